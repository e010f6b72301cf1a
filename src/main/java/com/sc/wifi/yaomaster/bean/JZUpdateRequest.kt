/*
 * Three nullable strings that identify source, channel and config key. All start null.
 */
package com.sc.wifi.yaomaster.bean

class JZUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
