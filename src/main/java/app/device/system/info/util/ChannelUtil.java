/*
 * Reads the distribution channel name from the app's manifest meta-data. If that lookup throws, it
 * falls back to the analytics library's channel, and it never returns null.
 */
package app.device.system.info.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;

/**
 * 描述：获取渠道工具类
 */

public class ChannelUtil {

    public static String getChannel(Context context) {
        String channel = getChannelFromMetaData(context);
        return channel;
    }

    public static String getChannelFromMetaData(Context context) {
        if (context == null) {
            return "";
        }
        String umeng_channel = "";
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // If the UMENG_CHANNEL entry is absent, the channel stays empty.
                    Object value = appInfo.metaData.get("UMENG_CHANNEL");
                    if (value != null) {
                        // String.valueOf turns a non-text value, such as a number given in the
                        // manifest, into its text form.
                        umeng_channel = String.valueOf(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 读取失败时改用友盟统计的渠道
            umeng_channel = AnalyticsConfig.getChannel(context);
        }
        // The fallback call may give null, so null is mapped to an empty string here.
        if (umeng_channel == null) {
            umeng_channel = "";
        }
        return umeng_channel;
    }

}
