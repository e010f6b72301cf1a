/*
 * Initializes the BeiZi SDK with an appId and the context from LayoutContext, passing along the
 * host's privacy permissions when DeviceInfoCollector's config supplies a DspCustomController. An
 * empty appId is rejected before any SDK call, and any Throwable from the config lookup or the
 * init is logged instead of propagated.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.garlaren.dsp.DspCustomController;

import ad.dsp.sdk.mediation.core.LayoutContext;
import ads.activity.DeviceInfoCollector;

/**
 * BeiZi SDK 初始化器。
 */
public class BeiZiSdkInitializer {

    public static final String TAG = "init";

    /**
     * 用广告平台分配的 appId 初始化 BeiZi SDK。
     *
     * @param appId 广告平台分配的应用 ID；为空则直接返回并打印错误。
     */
    public static void init(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "BeiZis.appId is empty");
            return;
        }

        // The context lookup sits outside the try block, so a failure there propagates to the
        // caller.
        Context ctx = LayoutContext.getInstance().getContext();

        try {
            // When a controller exists, an anonymous BeiZiCustomController forwards each of its
            // five answers to a customController check, two of them to canUseAndroidId; otherwise
            // the plain two-argument init is used.
            DspCustomController customController = DeviceInfoCollector.getConfig().getCustomController();
            if (customController != null) {
                BeiZis.init(ctx, appId, new BeiZiCustomController() {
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

                    public boolean ㄞ₱₱₱() {
                        return customController.canUseAndroidId();
                    }
                });
            } else {
                BeiZis.init(ctx, appId);
            }
        } catch (Throwable e) {
            Log.e(TAG, "init BeiZis error", e);
        }
    }
}
