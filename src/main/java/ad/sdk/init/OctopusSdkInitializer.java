/*
 * Initializes the Octopus SDK on the main thread with an appId, the LayoutContext context and,
 * when one is configured, a permission controller, then applies the personalized-recommendation
 * setting. The empty-appId check runs synchronously on the caller's thread, while the rest is
 * posted to the main looper. As a result, init returns before the SDK is initialized, and errors
 * surface only in the log.
 */
package ad.sdk.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garlaren.dsp.DspCustomController;
import com.octopus.group.OctopusCustomController;
import com.octopus.group.OctopusGroup;

import ad.dsp.sdk.mediation.core.LayoutContext;
import ads.activity.DeviceInfoCollector;

/**
 * 章鱼 (Octopus) SDK 初始化器。
 */
public class OctopusSdkInitializer {

    public static final String TAG = "init";

    /**
     * 在主线程上用广告平台分配的 appId 初始化 Octopus SDK。
     *
     * @param appId 广告平台分配的应用 ID；为空则直接返回并打印错误。
     */
    public static void init(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "OctopusGroup.appId is empty");
            return;
        }

        // Posting always defers the work, even when init is already called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context ctx = LayoutContext.getInstance().getContext();

                try {
                    // Each of the five controller methods delegates to a customController check,
                    // two of them to canUseAndroidId.
                    DspCustomController customController = DeviceInfoCollector.getConfig().getCustomController();
                    if (customController != null) {
                        OctopusCustomController controller = new OctopusCustomController() {
                            public boolean ㄞ₱₱₱() {
                                return customController.canUseAndroidId();
                            }

                            public boolean ヴヴㄞヴ₱₱() {
                                return customController.canUseAndroidId();
                            }

                            public boolean ヴ₱₱ヴ₱() {
                                return customController.canUsePhoneState();
                            }

                            public boolean ㄞㄞ₱ヴㄞ() {
                                return customController.canReadLocation();
                            }

                            public boolean ㄞヴ₱ヴ() {
                                return customController.canUseMacAddress();
                            }
                        };

                        OctopusGroup.init(ctx, appId, controller);
                    } else {
                        OctopusGroup.init(ctx, appId);
                    }

                    // This runs after either init branch but is skipped if init throws.
                    OctopusGroup.setSupportPersonalized(LayoutContext.getInstance().getPersonalRecommend());
                } catch (Throwable e) {
                    Log.e(TAG, "init OctopusGroup error", e);
                }
            }
        });
    }
}
