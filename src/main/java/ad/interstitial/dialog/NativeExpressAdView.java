/*
 * Hosts a non-video native express ad in an AdLayoutView and forwards the view's show, error,
 * click and close callbacks to an optional DspNativeExpressAd.InteractionListener, with clicks
 * also recorded. Detaching the view from its window tears the whole ad down, releasing the view,
 * removing it from its parent, clearing the listener and destroying the base.
 */
package ad.interstitial.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.internal.ad.AdLayoutView;
import com.garlaren.dsp.internal.data.AdData;

import mediation.sdk.internal.core.report.EventReporter;

public class NativeExpressAdView extends AdResponse {

    public DspNativeExpressAd.InteractionListener interactionListener;

    public NativeExpressAdView(AdData adData) {
        super(adData);
    }

    @Override
    public void initView(@NonNull Context context) {
        // Subclass checks and casts below depend on this being an AdLayoutView.
        adLayout = new AdLayoutView(context, adData);

        //设置内部回调
        ((AdLayoutView) adLayout).setInternalListener(new AdLayoutView.InternalListener() {
            // Keeps the onVisible report and the show callback to a single call, however often the
            // view is shown.
            public boolean visibleReported = false;

            @Override
            public void onShown() {
                // onVisible上报和onNativeExpressAdShow回调只执行一次
                if (visibleReported) {
                    return;
                }
                visibleReported = true;
                EventReporter.reportEvent(adData, viewKey, "onVisible");
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdShow();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Render failures are only forwarded to the listener; unlike the video ad, nothing
                // is reported here.
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdRenderFail(code, message);
                }
            }

            @Override
            public void onAdClicked() {
                recordClick();
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdClick();
                }
            }

            @Override
            public void onClose() {
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdClose();
                }
            }

            @Override
            public void onDetachedFromWindow() {
                // Release and parent removal run only if adLayout is still an AdLayoutView;
                // listener clearing and base destroy run regardless.
                if (adLayout instanceof AdLayoutView) {
                    ((AdLayoutView) adLayout).release();
                    final ViewParent parent = adLayout.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adLayout);
                    }
                }
                interactionListener = null;
                try {
                    // Qualified super call reaches the base destroy from inside the anonymous
                    // listener, and its throwables are swallowed so teardown during detach cannot
                    // throw.
                    NativeExpressAdView.super.destroy();
                } catch (Throwable ignore) {

                }
            }
        });
        ((AdLayoutView) adLayout).load();
    }

    public void setInteractionListener(DspNativeExpressAd.InteractionListener mRenderListener) {
        this.interactionListener = mRenderListener;
    }

}
