/*
 * Builds the parameter maps sent with the app's network requests, one builder per request kind,
 * each mixing app identity from CoreManager with device details. Device identifiers go through the
 * helpers at the bottom and are sent only as MD5 hashes. The MAC and Android ID hashes are cached
 * in MMKV after the first successful read, while the OAID is re-read on each call and only once
 * privacy consent is given. When no fingerprint is stored, a builder starts a fetch and returns
 * its map without that key, so the key can appear only on a later call.
 */
package app.base.common.rx;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.lorretec.core.CoreManager;
import com.lorretec.core.R;
import com.lorretec.core.application.CoreApplication;
import com.lorretec.core.listener.NetCallBack;
import com.lorretec.utilcode.CoreDeviceUtils;
import com.lorretec.utilcode.CoreMD5Utils;
import com.lorretec.utilcode.CoreMmkvUtils;
import com.lorretec.utilcode.CoreStringUtils;

import sdk.device.identity.info.DeviceInfo;
import app.base.common.privacy.ConsentManager;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    //    /base参数
    public static HashMap<String, Object> buildBaseParams(String orderOd) {
        // Every identifier here is sent even when unavailable: a missing OAID, order id, Android
        // ID or MAC becomes an empty string rather than an absent key, so the server always
        // receives the same key set from this builder.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        params.put("appver", CoreManager.builder().getAppVersion());
        params.put("os", "0");
        params.put("azem", getOaidMd5());
        params.put("od", md5OrEmpty(orderOd));
        params.put("azidm", getAndroidIdMd5());
        params.put("mcm", getMacMd5());
        //增加机型信息
        params.put("brand", CoreDeviceUtils.getManufacturer().toLowerCase());
        params.put("ml", CoreDeviceUtils.getModel());
        // Reads the system WebView's default user agent, which needs
        // CoreApplication.mApplicationContext to be set before any builder that sends "uua" is
        // called.
        params.put("uua", WebSettings.getDefaultUserAgent(CoreApplication.mApplicationContext));
        return params;
    }

    //    /base参数
    public static HashMap<String, Object> buildReportParams() {
        // Unlike the other builders, this one sends the version as an integer under "appVersion"
        // and the raw device id under "deviceId", and it carries no hashed identifiers.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        // The version string loses any suffix after its numbers and its dots, and becomes an
        // integer, so "1.2.3" and "1.2.3-beta" are both sent as 123.
        params.put("appVersion", Integer.parseInt(CoreManager.builder().getAppVersion().replaceAll("[^0-9.].*", "").replace(".", "")));
        params.put("deviceId", getDeviceId());
        params.put("os", "0");
        // Reads the stored fingerprint under the key named by R.string.core_net_fingerprint; the
        // same read-or-fetch block recurs in the cmd, order and aid builders.
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""))) {
            params.put("fingerprint", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""));
        } else {
            //指纹
            ScreenUtils.fetchFingerprint(new NetCallBack() {
                @Override
                public void finish() {
                }
            });
        }

        // The report channel is added only when one is stored; an empty stored value leaves the
        // key out instead of sending "".
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_report_channel), ""))) {
            params.put("aidReportChannel", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_report_channel), ""));
        }
        return params;
    }

    //    /base参数
    public static Map<String, Object> buildDeviceParams(String orderOd) {
        // A reduced device set keyed by "did", without channel, version or user agent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("brand", CoreDeviceUtils.getManufacturer().toLowerCase());
        params.put("did", getDeviceId());
        params.put("azem", getOaidMd5());
        params.put("od", md5OrEmpty(orderOd));

        params.put("mcm", getMacMd5());
        return params;
    }

    //    /base参数
    public static Map<String, Object> buildUserParams(String orderOd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        params.put("appver", CoreManager.builder().getAppVersion());
        params.put("brand", CoreDeviceUtils.getManufacturer().toLowerCase());
        params.put("os", "0");
        params.put("od", md5OrEmpty(orderOd));
        params.put("azidm", getAndroidIdMd5());
        params.put("azem", getOaidMd5());
        //增加机型信息
        params.put("uua", WebSettings.getDefaultUserAgent(CoreApplication.mApplicationContext));
        params.put("ml", CoreDeviceUtils.getModel());

        params.put("mcm", getMacMd5());
        params.put("did", getDeviceId());
        // The uid is added only when non-empty, so a logged-out request has no "uid" key at all
        // instead of an empty one.
        if (CoreStringUtils.isNotEmpty(CoreManager.builder().getAppUid())) {
            params.put("uid", CoreManager.builder().getAppUid());
        }

        return params;
    }

    //    /base参数
    public static Map<String, Object> buildCmdParams(String cmd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        params.put("appver", CoreManager.builder().getAppVersion());
        // The command goes out unhashed under "od", whereas the other builders pass their argument
        // through md5OrEmpty first.
        params.put("od", cmd);
        // "azid" and "mc" hold the same hashed Android ID and MAC that the other builders send as
        // "azidm" and "mcm".
        params.put("azid", getAndroidIdMd5());
        params.put("azem", getOaidMd5());
        params.put("os", "0");
        params.put("uua", WebSettings.getDefaultUserAgent(CoreApplication.mApplicationContext));
        params.put("ml", CoreDeviceUtils.getModel());
        //时间戳相关
        params.put("ts", System.currentTimeMillis());
        params.put("mc", getMacMd5());
        params.put("muid", getDeviceId());
        if (CoreStringUtils.isNotEmpty(CoreManager.builder().getAppUid())) {
            params.put("uid", CoreManager.builder().getAppUid());
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""))) {
            params.put("fingerprint", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""));
        } else {
            //指纹
            ScreenUtils.fetchFingerprint(new NetCallBack() {
                @Override
                public void finish() {
                }
            });
        }
        return params;
    }

    //base参数
    public static HashMap<String, Object> buildOrderParams(String orderOd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        params.put("appver", CoreManager.builder().getAppVersion());
        params.put("od", md5OrEmpty(orderOd));
        // The order id is sent twice: hashed under "od" and as given under "orgOd".
        params.put("orgOd", orderOd);

        params.put("azidm", getAndroidIdMd5());
        params.put("azem", getOaidMd5());
        params.put("os", "0");
        params.put("uua", WebSettings.getDefaultUserAgent(CoreApplication.mApplicationContext));
        params.put("ts", System.currentTimeMillis());
        //增加机型信息
        params.put("ml", CoreDeviceUtils.getModel());
        params.put("brand", CoreDeviceUtils.getManufacturer().toLowerCase());
        params.put("mcm", getMacMd5());
        params.put("pkg", CoreManager.builder().getAppPackage());
        params.put("muid", getDeviceId());
        if (CoreStringUtils.isNotEmpty(CoreManager.builder().getAppUid())) {
            params.put("uid", CoreManager.builder().getAppUid());
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""))) {
            params.put("fingerprint", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""));
        } else {
            //指纹
            ScreenUtils.fetchFingerprint(new NetCallBack() {
                @Override
                public void finish() {
                }
            });
        }
        return params;
    }

    //base参数
    public static Map<String, Object> buildAidParams(String orderOd) {
        HashMap<String, Object> params = new HashMap<>();
        // This builder alone uses snake case "app_source" and also sends the OS version name under
        // "osver".
        params.put("app_source", CoreManager.builder().getAppSource());
        params.put("channel", CoreManager.builder().getAppChannel());
        params.put("appver", CoreManager.builder().getAppVersion());
        params.put("brand", CoreDeviceUtils.getManufacturer().toLowerCase());
        params.put("os", "0");
        params.put("osver", CoreDeviceUtils.getSDKVersionName());
        params.put("azem", getOaidMd5());
        params.put("od", md5OrEmpty(orderOd));
        params.put("azidm", getAndroidIdMd5());
        params.put("did", getDeviceId());
        params.put("mcm", getMacMd5());
        params.put("ml", CoreDeviceUtils.getModel());

        //时间戳相关
        params.put("ts", System.currentTimeMillis());

        params.put("uua", WebSettings.getDefaultUserAgent(CoreApplication.mApplicationContext));
        if (CoreStringUtils.isNotEmpty(CoreManager.builder().getAppUid())) {
            params.put("uid", CoreManager.builder().getAppUid());
        }

        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""))) {
            params.put("fingerprint", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""));
        } else {
            //指纹
            ScreenUtils.fetchFingerprint(new NetCallBack() {
                @Override
                public void finish() {
                }
            });
        }
        // The aid is added only when the value stored under R.string.core_marker_jihua_aid is
        // non-empty.
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_jihua_aid)))) {
            params.put("aid", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_jihua_aid)));
        }
        return params;
    }

    // OAID的MD5，仅在已同意时获取
    public static String getOaidMd5() {
        String oaid = "";
        // Without consent the result stays empty and DeviceInfo is never queried, so no OAID is
        // read before the user agrees.
        if (ConsentManager.getInstance().isAgreed()) {
            // The OAID is not cached, so each call reads it again, and an empty OAID is returned
            // as "" rather than hashed.
            if (CoreStringUtils.isEmpty(DeviceInfo.getOaid())) {
                oaid = "";
            } else {
                oaid = CoreMD5Utils.stringToMD5(DeviceInfo.getOaid());
            }
        }
        return oaid;
    }

    // 设备did
    public static String getDeviceId() {
        // Lowercased, so "did", "deviceId" and "muid" always carry the same casing of the same id.
        return CoreDeviceUtils.getUniqueDeviceId().toLowerCase();
    }

    //MAC地址的MD5
    @SuppressLint("MissingPermission")
    public static String getMacMd5() {
        String mac = "";
        // A non-empty cached hash is returned as is and no new MAC read happens after the first
        // success.
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_mac), ""))) {
            mac = CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_mac), "");
        } else {
            String macTmp = CoreDeviceUtils.getMacAddress();
            // "02:00:00:00:00:00" is the fixed placeholder Android returns when the real MAC is
            // hidden, so it is treated like an empty address and never hashed.
            if (!CoreStringUtils.isEmpty(macTmp) && !"02:00:00:00:00:00".equals(macTmp)) {
                // Separators are removed and letters uppercased before hashing, so
                // "aa:bb:cc:dd:ee:ff" is hashed as "AABBCCDDEEFF" and both casings give the same
                // hash.
                mac = macTmp.replace(":", "").toUpperCase();
                mac = CoreMD5Utils.stringToMD5(mac);
                // Only a real hash is cached; when no MAC is found nothing is stored and the next
                // call tries again.
                CoreMmkvUtils.set(CoreStringUtils.getString(R.string.core_net_mac), mac);
            }
        }
        return mac;
    }


    //OD
    public static String md5OrEmpty(String cmd) {
        // Hashing is skipped for empty input so that an absent id is sent as "" and not as the
        // hash of an empty string.
        return CoreStringUtils.isEmpty(cmd) ? "" : CoreMD5Utils.stringToMD5(cmd);
    }

    //ANDROID_ID的MD5
    public static String getAndroidIdMd5() {
        String androidId = "";
        // The cached hash under R.string.core_net_android_id is returned first, so the system
        // setting is read only until one non-empty value has been stored.
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_android_id), ""))) {
            androidId = CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_android_id), "");
        } else {
            String androidIDTmp = Settings.System.getString(CoreApplication.mApplicationContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (CoreStringUtils.isNotEmpty(androidIDTmp)) {
                androidId = CoreMD5Utils.stringToMD5(androidIDTmp);
                // The hash, not the raw id, is stored; an empty lookup stores nothing and leaves
                // the next call to retry.
                CoreMmkvUtils.set(CoreStringUtils.getString(R.string.core_net_android_id), androidId);
            }
        }
        return androidId;
    }

}
