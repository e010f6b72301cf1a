// Stand-in for the vendor's ad/config core SDK (not served by any registry). Its remote config is
// one plain settings file, assets/core_config.properties: the ad switch, the luck (ad) source, the
// app ids and one entry per ad position. decode() decodes nothing. Reports are kept in `reports`.
package com.lorretec.core;

import android.content.Context;

import com.lorretec.core.entry.CoreEntry;
import com.lorretec.core.entry.CorePriceEntry;
import com.lorretec.core.listener.NetCallBack;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CoreManager {
    public static final String LUCK_SPLASH = "luck_splash";
    public static final String LUCK_INTERSTITIAL = "luck_interstitial";
    public static final String LUCK_FULLVIDEO = "luck_fullvideo";
    public static final String LUCK_REWARDVIDEO = "luck_rewardvideo";
    public static final String LUCK_NATIVE = "luck_native";
    public static final String LUCK_NATIVE_RENDER = "luck_native_render";
    public static final String LUCK_DEFAULT_REWARDVIDEO = "luck_default_rewardvideo";
    public static final String LUCK_DEFAULT_INTERSTITIAL = "luck_default_interstitial";
    public static final String LUCK_DEFAULT_NATIVE = "luck_default_native";
    public static final String LUCK_DEFAULT_FULLVIDEO = "luck_default_fullvideo";

    /** What the SDK would have sent to its server, in order. */
    public static final List<Object> reports = new ArrayList<>();

    private static Properties settings;
    private static Context settingsContext;

    /** The settings file, read once per app start; tests may change a value with settings().setProperty(..). */
    public static synchronized Properties settings() {
        Context context = CoreApplication.mApplicationContext;
        if (settings == null || settingsContext != context) {
            settings = new Properties();
            settingsContext = context;
            reports.clear();
            try (InputStream in = context.getAssets().open("core_config.properties")) {
                settings.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("core_config.properties", e);
            }
        }
        return settings;
    }

    static String get(String key) {
        return settings().getProperty(key, "");
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String getAppSource() { return get("app_source"); }
        public String getAppChannel() { return get("app_channel"); }
        public String getAppVersion() { return get("app_version"); }
        public String getAppUid() { return get("app_uid"); }
        public String getAppPackage() { return get("app_package"); }
        public String getToBixAppId() { return get("tobix_app_id"); }
        public String getTopOnAppId() { return get("topon_app_id"); }
        public String getTopOnAppkey() { return get("topon_app_key"); }
        public boolean isDebug() { return Boolean.parseBoolean(get("debug")); }
        public boolean isPreDefaultLuck() { return Boolean.parseBoolean(get("pre_default_luck")); }
    }

    /** Fetches the remote config: here, the settings file, answered on the main thread. */
    public static void requestAllConfig(NetCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            settings();
            callBack.success();
            callBack.finish();
        });
    }

    public static String decode(String value) {
        return value;
    }

    /** position=positionName,luckTypeId,luckId */
    public static CoreEntry findCoreEntryByPositionId(String positionId) {
        String value = settings().getProperty("position." + positionId);
        if (value == null || value.isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", -1);
        return new CoreEntry(positionId, parts[0], Integer.parseInt(parts[1].trim()), parts[2].trim());
    }

    public static boolean getCoreAllIsShow() { return Boolean.parseBoolean(get("all_is_show")); }
    public static boolean isCoreTagApp() { return Boolean.parseBoolean(get("tag_app")); }
    public static int getCoreAppLuckSource() { return Integer.parseInt(get("luck_source")); }
    public static int getUseMediation() { return Integer.parseInt(get("use_mediation")); }
    public static int getCoreOpenScreenSwitch() { return Integer.parseInt(get("open_screen_switch")); }

    public static CorePriceEntry getCoreKeyBehaviors() { return CorePriceEntry.of(get("key_behaviors")); }
    public static CorePriceEntry getCoreKeyTtArou() { return CorePriceEntry.of(get("key_tt_arou")); }

    public static boolean isCoreMarker() {
        reports.add("marker");
        return true;
    }

    public static void deviceCoreActive() { reports.add("active"); }
    public static void reportCoreAgreementClick() { reports.add("agreement_click"); }
    public static void reqCoreCount() { reports.add("count"); }
    public static void reqCoreReport(Object report) { reports.add(report); }
}
