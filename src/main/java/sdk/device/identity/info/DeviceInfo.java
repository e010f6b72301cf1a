/*
 * Reads device identity values: a platform version taken from a system property, and the phone
 * IMEI, which is cached in MMKV storage under a key read from a string resource.
 * getPlatformVersion depends on getSystemProperty, which calls the hidden
 * android.os.SystemProperties.get through reflection.
 */
package sdk.device.identity.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorretec.core.R;
import com.lorretec.core.application.CoreApplication;
import com.lorretec.utilcode.CoreMmkvUtils;
import com.lorretec.utilcode.CoreStringUtils;

import java.lang.reflect.Method;

public class DeviceInfo {
    public DeviceInfo() {
    }
    public static String getPlatformVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }
    @SuppressLint("MissingPermission")
    public static String getImei() {
        String imeiKye = CoreStringUtils.getString(R.string.core_net_imei);
        // Return the cached IMEI if one was stored before
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(imeiKye, ""))){
            return  CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_imei), "");
        }
        String  imei = "";
        TelephonyManager telephonyManager = null;
        try {
            // Any exception here, such as a SecurityException when the phone permission is not
            // granted, leaves imei as the empty string.
            telephonyManager = (TelephonyManager) CoreApplication.mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getImei() != null){
                imei = telephonyManager.getImei();
            }
        } catch (Exception e) {

        }
        try {
            if (!TextUtils.isEmpty(imei)){
                imei = imei;
            }
        } catch (Exception e) {
        }
        // Only a non-empty IMEI is cached, so a failed read is tried again on the next call.
        if (CoreStringUtils.isNotEmpty(imei)){
            CoreMmkvUtils.set(CoreStringUtils.getString(R.string.core_net_imei), imei);
        }
        return imei;
    }
    public static String getSystemProperty(String propName, String defValue) {
        String value;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The static method ignores the receiver, so passing the Class object works. A null or
            // empty result falls through to defValue below.
            value = (String) method.invoke(clazz, propName);
            if (TextUtils.isEmpty(value)) {
                value = defValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = defValue;
        }
        return value;
    }
}
