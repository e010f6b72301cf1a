package app.net.api.client

import com.sc.wifi.yaomaster.R
import com.sc.wifi.yaomaster.app.JZMyApplication

/**
 * 接口地址列表
 */
object ApiHosts {
    const val DEBUG = false

    const val HOST_TYPE_APP = 1
    const val APP_API_HOST = "https://app-api.appvendor.example/"
    const val TEST_APP_API_HOST = "https://t-app-api.appvendor.example/"

    const val HOST_TYPE_JISU = 3
    const val JISU_API_HOST = "https://api.jisuapi.com/"

    const val APP_ID = "appvendor"

    /**
     * This lets Java callers use ApiHosts.getHost(type) without INSTANCE.
     */
    @JvmStatic
    fun getHost(hostType: Int): String {
        // 未知类型时 host 未初始化，读取时抛出 UninitializedPropertyAccessException
        lateinit var host: String
        // Only HOST_TYPE_APP and HOST_TYPE_JISU are mapped.
        when (hostType) {
            // The hosts are settings (string resources): README says how they point at this machine.
            HOST_TYPE_APP -> host = JZMyApplication.getAppContext().getString(R.string.app_api_host)
            HOST_TYPE_JISU -> host = JZMyApplication.getAppContext().getString(R.string.jisu_api_host)
        }
        return host
    }
}
