/*
 * Initializes the TTAdSdk for the ATSDK mediation layer through a single shared instance. When the
 * TTATInitManager class is present and its isMediationCSJ reports true, initSDK and the three
 * setters forward to that manager by reflection. Otherwise initSDK lets only one caller start an
 * init, queueing the other callers' callbacks under a lock. That init builds a TTAdConfig on the
 * main thread from the app id, the app label and the configured options, then starts the SDK. The
 * start result notifies and clears every queued callback. Setter values are read when the config
 * is built, so values set after that do not reach the running init.
 */
package ads.mediation;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.MediationInitCallback;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GromoreInitAdapter extends ATInitMediation {

    public static final String TAG = getTag();

    /**
     * Guards callbacks and the check-and-set of initializing, so a concurrent initSDK either
     * queues its callback or starts the init, never both.
     */
    public final Object lock = new Object();
    public final String ttInitManagerClass = "com.anythink.network.toutiao.TTATInitManager";
    /**
     * Set once in the constructor from TTATInitManager.isMediationCSJ; when true, initSDK and the
     * setters delegate to that manager.
     */
    public boolean csjMediation = false;

    /**
     * True from the initSDK that starts an init until notifyCallbacks runs; while it is true,
     * later callers only queue.
     */
    public AtomicBoolean initializing = new AtomicBoolean(false);

    /**
     * Set only after TTAdSdk.start reports success; with TTAdSdk.isSdkReady it lets initSDK report
     * success at once without a new init.
     */
    public boolean sdkStarted;

    public GromoreInitAdapter() {
        initCsjFlag();
    }

    public static volatile GromoreInitAdapter instance;

    public static String getTag() {
        return "\u30f4\u30f4\u20b1\u311e\u20b1";
    }

    /**
     * Double-checked locking on the volatile field means the constructor, and its reflective
     * probe, runs once per process.
     */
    public static GromoreInitAdapter getInstance() {
        if (instance == null) {
            synchronized (GromoreInitAdapter.class) {
                if (instance == null) {
                    instance = new GromoreInitAdapter();
                }
            }
        }
        return instance;
    }

    // Whether direct downloads are allowed on all network types (default true) or only on type 2
    public boolean isOpenDirectDownload = true;
    /**
     * customController and mediationConfigBuilder are optional and are applied to the config only
     * if non-null when the main-thread runnable builds it.
     */
    public TTCustomController customController;
    public MediationConfig.Builder mediationConfigBuilder;

    private void initCsjFlag() {
        // Any failure leaves csjMediation false, including a missing manager class or a null
        // manager that throws on getClass; the trace is printed only with network debug logging
        // on.
        try {
            Object ta = getCsjManager();
            Method method = ta.getClass().getMethod("isMediationCSJ");
            Object r = method.invoke(ta);
            if (r instanceof Boolean) {
                csjMediation = (boolean) r;
            }
        } catch (Throwable th) {
            if (ATSDK.isNetworkLogDebug()) {
                th.printStackTrace();
            }
        }
    }

    // com.anythink.network.toutiao.TTATInitManager
    private Object getCsjManager() {
        // Loads the class by name, creates a throwaway instance through its no-arg declared
        // constructor made accessible, then calls getInstance on it to reach the shared manager;
        // returns null on any failure.
        try {
            Class<?> cl = Class.forName(ttInitManagerClass);
            Class<? extends ATInitMediation> cssl = cl.asSubclass(ATInitMediation.class);
            Constructor<? extends ATInitMediation> cst = cssl.getDeclaredConstructor();
            cst.setAccessible(true);
            ATInitMediation instance = cst.newInstance();
            Method m = instance.getClass().getMethod("getInstance");
            return m.invoke(instance);
        } catch (Throwable th) {
            if (ATSDK.isNetworkLogDebug()) {
                th.printStackTrace();
            }
        }
        return null;
    }

    private void notifyCallbacks(boolean success, String errorCode, String errorMessage) {
        // Each non-null queued callback gets onSuccess, or onFail with "code | message", e.g. code
        // "40000" and message "bad id" give "40000 | bad id". Clearing the queue and initializing
        // afterwards lets the next initSDK start a fresh attempt.
        synchronized (lock) {
            int len = this.callbacks.size();

            for (int i = 0; i < len; ++i) {
                MediationInitCallback callback = this.callbacks.get(i);
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        String message = errorCode + " | " + errorMessage;
                        callback.onFail(message);
                    }
                }
            }

            this.callbacks.clear();
            this.initializing.set(false);
        }
    }

    /**
     * Created lazily by the first initSDK that starts an init; it holds the callers waiting on the
     * current attempt.
     */
    public List<MediationInitCallback> callbacks;

    @Override
    public void initSDK(final Context context, Map<String, Object> serviceExtras, MediationInitCallback mediationInitCallback) {
        // Runs before the delegation check, so the plugin cache update happens on both paths, and
        // at most once per process.
        GromoreUtil.fbPluginUpdate(context, serviceExtras);
        // A successful reflective delegation returns early; if the call throws, control falls
        // through to initializing the SDK here.
        if (csjMediation) {
            try {
                Object ta = getCsjManager();
                Method m = ta.getClass().getMethod("initSDK", Context.class, Map.class, MediationInitCallback.class);
                m.invoke(ta, context, serviceExtras, mediationInitCallback);
                return;
            } catch (Throwable th) {
                if (ATSDK.isNetworkLogDebug()) {
                    th.printStackTrace();
                }
            }
        }

        // An SDK that is already ready or started skips the queue entirely and reports success in
        // the else branch.
        if (!TTAdSdk.isSdkReady() && !sdkStarted) {
            synchronized (this.lock) {
                // An init is already in flight: the caller only enqueues, and that init's
                // completion will notify it.
                if (this.initializing.get()) {
                    if (mediationInitCallback != null) {
                        this.callbacks.add(mediationInitCallback);
                    }
                    return;
                }

                if (this.callbacks == null) {
                    this.callbacks = new ArrayList();
                }

                // Setting the flag inside the same lock as the check makes this thread the only
                // one that goes on to build the config.
                this.initializing.set(true);
                // The callback is added under the lock, as later callers queue theirs.
                if (mediationInitCallback != null) {
                    this.callbacks.add(mediationInitCallback);
                }
            }

            final String appId = getStringFromMap(serviceExtras, "app_id");

            final int[] s = isOpenDirectDownload ? new int[]{1, 2, 3, 4, 5} : new int[]{2};

            // The application context and label are read on the calling thread; the label becomes
            // the config's appName.
            final Context applicationContext = context.getApplicationContext();
            final String name = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            // TTAdSdk.init and start run on the main thread through the base class's
            // runOnMainThread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (ATSDK.isNetworkLogDebug()) {
                        Log.d(GromoreInitAdapter.getTag(), "start init,includeCSJMediationAdapter: " + isCsjMediation(GromoreInitAdapter.this));
                    }

                    try {
                        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                                .appId(appId)
                                .useMediation(true)
                                .useTextureView(true)
                                .appName(name)
                                .titleBarTheme(1)
                                .directDownloadNetworkType(s)
                                .supportMultiProcess(false);

                        if (ATSDK.isNetworkLogDebug()) {
                            builder.debug(true);
                        }
                        if (customController != null) {
                            builder.customController(customController);
                        }

                        if (mediationConfigBuilder != null) {
                            builder.setMediationConfig(mediationConfigBuilder.build());
                        }

                        // init must come before start, and start's callback is what eventually
                        // drives notifyCallbacks.
                        TTAdSdk.init(applicationContext, builder.build());
                        TTAdSdk.start(new TTAdSdk.Callback() {
                            @Override
                            public void success() {
                                // Success moves to the thread pool, where sdkStarted is set before
                                // notifying, so a caller that arrives once initializing is cleared
                                // takes the fast path.
                                runOnThreadPool(new Runnable() {
                                    @Override
                                    public void run() {
                                        sdkStarted = true;
                                        notifyCallbacks(true, null, null);
                                    }
                                });
                            }

                            @Override
                            public void fail(int errCode, String errMsg) {
                                // On failure sdkStarted stays false, so a later initSDK retries;
                                // an errCode of 40000 becomes the string "40000".
                                notifyCallbacks(false, errCode + "", errMsg);
                            }
                        });

                    } catch (Throwable th) {
                        // Any exception while building or starting reports failure with an empty
                        // code, giving " | message".
                        notifyCallbacks(false, "", th.getMessage());
                    }
                }
            });

        } else {
            if (mediationInitCallback != null) {
                mediationInitCallback.onSuccess();
            }
        }
    }

    /**
     * Each setter stores its value locally and, when delegating, also forwards it to the manager
     * by reflection, silently ignoring any failure.
     */
    public void setMediationConfigBuilder(MediationConfig.Builder mediationConfigBuilder) {
        this.mediationConfigBuilder = mediationConfigBuilder;
        if (csjMediation) {
            try {
                Object ta = getCsjManager();
                Method method = ta.getClass().getMethod("setMediationConfigBuilder", MediationConfig.Builder.class);
                method.invoke(ta, mediationConfigBuilder);
            } catch (Throwable ignored) {
            }
        }
    }

    public void setTtCustomController(TTCustomController customController) {
        this.customController = customController;
        if (csjMediation) {
            try {
                Object ta = getCsjManager();
                Method method = ta.getClass().getMethod("setTtCustomController", TTCustomController.class);
                method.invoke(ta, this.customController);
            } catch (Throwable ignored) {
            }
        }
    }

    public void setIsOpenDirectDownload(boolean isOpenDirectDownload) {
        this.isOpenDirectDownload = isOpenDirectDownload;
        if (csjMediation) {
            try {
                Object ta = getCsjManager();
                Method method = ta.getClass().getMethod("setIsOpenDirectDownload", boolean.class);
                method.invoke(ta, isOpenDirectDownload);
            } catch (Throwable ignored) {
            }
        }
    }


    @Override
    public String getNetworkName() {
        return "Gromore";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.bytedance.sdk.openadsdk.TTAdSdk";
    }

    /**
     * Returns "" if the SDK manager cannot be queried; GromoreUtil.fbPluginUpdate parses this
     * string.
     */
    @Override
    public String getNetworkVersion() {
        try {
            return TTAdSdk.getAdManager().getSDKVersion();
        } catch (Throwable th) {
            Log.e(TAG, "getNetworkVersion() >>> " + th.getMessage());
            return "";
        }
    }

    @Override
    public List getProviderStatus() {
        // Builds a new list of the two provider class names on each call.
        List<String> providerStatus = new ArrayList<>();
        providerStatus.add("com.bytedance.sdk.openadsdk.multipro.TTMultiProvider");
        providerStatus.add("com.bytedance.sdk.openadsdk.TTFileProvider");
        return providerStatus;
    }

    /**
     * These static accessors expose the adapter's state and private or inherited methods to
     * callers outside the instance; setSdkStarted returns the value it stored.
     */
    public static boolean isCsjMediation(GromoreInitAdapter adapter) {
        return adapter.csjMediation;
    }

    public static void notifyAdapterCallbacks(GromoreInitAdapter adapter, boolean success, String errorCode, String errorMessage) {
        adapter.notifyCallbacks(success, errorCode, errorMessage);
    }

    public static boolean setSdkStarted(GromoreInitAdapter adapter, boolean started) {
        adapter.sdkStarted = started;
        return started;
    }

    public static void postOnThreadPool(GromoreInitAdapter adapter, Runnable runnable) {
        adapter.runOnThreadPool(runnable);
    }
}
