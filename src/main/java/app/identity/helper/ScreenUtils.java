/*
 * Static entry points that forward each query to the object returned by AdCallback.instance for
 * the given context. Callers then need no reference to that object, and every result comes
 * straight from it.
 */
package app.identity.helper;

import android.content.Context;

/**
 * 辅助类，方便于外部获取信息
 */
public class ScreenUtils {

    /**
     * 根据字段名获取信息
     */
    public static String readValue(Context context, String key) {
        return AdCallback.instance(context).readValue(key);
    }

    /**
     * 根据字段名获取信息
     */
    public static String readAltValue(Context context, String key) {
        return AdCallback.instance(context).readAltValue(key);
    }

    /**
     * 获取ID
     */
    public static String getId(Context context) {
        return AdCallback.instance(context).getId();
    }

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        return AdCallback.instance(context).getVersion();
    }

    /**
     * 设备是否支持
     */
    public static boolean isSupported(Context context) {
        // Support is checked through the same instance lookup that the value getters use.
        return AdCallback.instance(context).isSupported();
    }
}
