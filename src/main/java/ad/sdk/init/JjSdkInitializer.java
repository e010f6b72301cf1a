/*
 * Initializes the Jj SDK with an appId and the LayoutContext context, returning early on an empty
 * appId and logging, not throwing, any failure.
 */
package ad.sdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syzj.views.JjSdk;

import ad.dsp.sdk.mediation.core.LayoutContext;

/**
 * Jj SDK 初始化器。
 */
public class JjSdkInitializer {

    public static final String TAG = "init";

    /**
     * 用广告平台分配的 appId 初始化 Jj SDK。
     *
     * @param appId 广告平台分配的应用 ID；为空则直接返回并打印错误。
     */
    public static void init(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "JjSdk.appId is empty");
            return;
        }

        try {
            // Here the context lookup is inside the try block, so its failures are logged too.
            Context ctx = LayoutContext.getInstance().getContext();
            JjSdk.init(ctx, appId);
        } catch (Throwable e) {
            Log.e(TAG, "init JjSdk error", e);
        }
    }
}
