/*
 * Holds the SDK's process-wide settings and implements IDsp on top of them. init checks the
 * context and config, copies config values into fields and sets up endpoint hosts, device info,
 * the app context holder and the version probe. It then reports to the config's callback, and the
 * getters read those fields afterwards. init is synchronized and the flag is volatile, so after
 * one successful call later calls only report success.
 */
package app.dsp.sdk.core.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlaren.dsp.DspConfig;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.api.IDsp;

import app.endpoint.ApiEndpoints;
import app.dsp.sdk.core.device.AppContextHolder;
import ads.activity.DeviceInfoCollector;
import app.error.AdError2;
import app.sdk.SdkVersionProbe;

public class LayoutContext implements IDsp {
    public static final String TAG = "IPDDsp";
    @Nullable
    public Context context;
    public boolean debug;
    public boolean httpsOnly;
    /**
     * Set only after setup and the success report finish. If any step throws, it stays false, so a
     * later init runs the whole setup again.
     */
    public volatile boolean sdkInitialized = false;

    @Override
    public synchronized void init(Context context, DspConfig config) {
        // A repeat call never applies the new config: its appId, hosts and flags are ignored, and
        // its callback, if any, just receives onSuccess.
        if (sdkInitialized) {
            // Already initialized, notify success if callback provided
            if (config != null) {
                notifySuccess(config);
            }
            return;
        }

        try {
            // A null context, a null config, or a null or empty appId fails fast. notifyFail
            // ignores a null config, so in that case nothing is reported.
            if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
                Log.e(TAG, "Dsp init error, please check context and config item");
                notifyFail(config, AdError2.ofInitParams());
                return;
            }
            Log.d(TAG, "IPDDsp init appId = " + config.appId);
            // Stores the application context rather than the caller's, so an Activity passed in is
            // not retained here.
            this.context = context.getApplicationContext();
            this.debug = config.isDebug;
            this.appId = config.appId;
            this.personalRecommend = config.personalRecommend;
            this.programmaticRecommend = config.programmaticRecommend;
            this.httpsOnly = config.httpsOnly;
            this.wxOpenId = config.wxOpenId;
            // Initialize components
            initComponents(context, config);
            // Mark as initialized after notifying success
            notifySuccess(config);
            sdkInitialized = true;
        } catch (Throwable e) {
            Log.e(TAG, "Dsp init error", e);
            notifyFail(config, AdError2.ofCode10005(Log.getStackTraceString(e)));
        }
    }

    public final void initComponents(Context context, DspConfig config) {
        // 1. Initialize API endpoints with custom hosts
        ApiEndpoints.getInstance().setHosts(config.hosts);
        // 2. Initialize device info collector with custom controller
        DeviceInfoCollector.getInstance().setCustomController(config.customController);
        // Skipped when null, so a null oaid is never handed to the collector.
        if (config.oaid != null) {
            DeviceInfoCollector.getInstance().setOaid(config.oaid);
        }
        // 3. Initialize app context holder
        AppContextHolder.getInstance().init(context);
        // 4. Initialize SDK version probe
        SdkVersionProbe.getInstance().probeVersion();
    }

    public static void notifyFail(DspConfig config, AdError2 error) {
        try {
            // Exceptions thrown by the host's callback are swallowed so they cannot escape init.
            if (config != null && config.initCallback != null) {
                config.initCallback.onFail(error.code, error.message);
            }
        } catch (Throwable ignore) {
        }
    }

    public static void notifySuccess(DspConfig config) {
        try {
            if (config != null && config.initCallback != null) {
                config.initCallback.onSuccess();
            }
        } catch (Throwable ignore) {
        }
        // Clearing the callback makes onSuccess fire at most once per config object, even if that
        // same config is passed to init again.
        if (config != null) {
            config.initCallback = null;
        }
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isHttpsOnly() {
        return httpsOnly;
    }

    @Override
    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "dsp is not init mAppId is empty:" + sdkInitialized);
            // Returns an empty string instead of null before init, so callers must check for
            // emptiness.
            return "";
        }
        return appId;
    }

    @Override
    @Nullable
    public Context getContext() {
        if (context == null) {
            // Logs with a new exception so the log shows the caller's stack trace. The null is
            // still returned.
            Log.e(TAG, "getContext is null, mIsSdkInit:" + sdkInitialized,
                    new RuntimeException().fillInStackTrace());
        }
        return context;
    }

    /**
     * True until init copies the config value. The setter can change it at any point after that.
     */
    public volatile boolean personalRecommend = true;
    @Override
    public void setPersonalRecommend(boolean enable) {
        this.personalRecommend = enable;
    }

    @Override
    public boolean getPersonalRecommend() {
        return this.personalRecommend;
    }

    @Nullable
    public DspLoadManager adManager;
    @Override
    public DspLoadManager getAdManager() {
        if (adManager == null) {
            // Created on the first call and reused for every later call.
            adManager = new AdCallback();
        }
        return adManager;
    }

    public boolean programmaticRecommend = true;
    @Override
    public void setProgrammaticRecommend(boolean enable) {
        this.programmaticRecommend = enable;
    }

    @Override
    public boolean getProgrammaticRecommend() {
        return programmaticRecommend;
    }

    public String wxOpenId;
    public String appId;

    @Override
    public String getWxOpenId() {
        return wxOpenId;
    }

    public static LayoutContext getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE when InstanceHolder is first initialized, and
         * class-initialization rules make that creation thread-safe.
         */
        public static final LayoutContext INSTANCE = new LayoutContext();
        public static LayoutContext getInstance() {
            return INSTANCE;
        }
    }
    public LayoutContext() {
    }
}
