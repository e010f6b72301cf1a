// Stand-in for the vendor's core SDK key-value store (MMKV in the real one): SharedPreferences.
package com.lorretec.utilcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretec.core.CoreApplication;

public class CoreMmkvUtils {
    private static SharedPreferences prefs() {
        return CoreApplication.mApplicationContext.getSharedPreferences("core_mmkv", Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, value == null ? null : String.valueOf(value));
        e.apply();
    }

    public static boolean getBoolean(String key) { return getBoolean(key, false); }
    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static int getInt(String key, int def) { return prefs().getInt(key, def); }
    public static long getLong(String key) { return prefs().getLong(key, 0L); }
    public static String getString(String key) { return prefs().getString(key, ""); }
}
