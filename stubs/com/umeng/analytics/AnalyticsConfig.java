// Stand-in for the Umeng analytics SDK: the channel it was started with.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class AnalyticsConfig {
    public static String getChannel(Context context) {
        return UMConfigure.channel;
    }
}
