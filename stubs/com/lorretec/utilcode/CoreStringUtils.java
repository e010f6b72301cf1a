// Stand-in for the vendor's core SDK string helpers.
package com.lorretec.utilcode;

import com.lorretec.core.CoreApplication;

public class CoreStringUtils {
    public static String getString(int resId) {
        return CoreApplication.mApplicationContext.getString(resId);
    }

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
}
