/*
 * Wraps an ad data object as a native express ad. The bidding callbacks record or log the price,
 * and getNativeExpressView builds a NativeExpressAdView on its first call and reuses it
 * afterwards. The listener and ecpm must be set before that first call, because they are copied
 * into the view only when it is created.
 */
package ad.display;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.internal.d1.d;

import app.error.AdError2;
import ad.dsp.sdk.mediation.manager.AdCallback;
import mediation.sdk.internal.core.report.EventReporter;
import ad.interstitial.dialog.NativeExpressAdView;

/**
 * Dsp 信息流广告实现类。
 */
public class AdReportManager implements DspNativeExpressAd {
    public final d adData;
    public int ecpm;
    public InteractionListener interactionListener;
    public NativeExpressAdView nativeExpressAdView;

    public AdReportManager(d adData) {
        this.adData = adData;
    }

    @Override
    public void biddingFail(int winEcpm, int reason) {
        Log.d("IPDDsp", "biddingFail:" + winEcpm + "-" + reason);
    }

    @Override
    public void biddingSuccess(int ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public int getEcpm() {
        // Reports field q of adData rather than the ecpm stored by biddingSuccess; a null adData
        // yields 0.
        return adData != null ? adData.q : 0;
    }

    @Override
    public View getNativeExpressView(Context context) {
        Context renderContext = context;
        // With no caller context, this falls back to the application context of AdCallback's
        // context. Any Throwable there is swallowed so the null check below handles it.
        if (renderContext == null) {
            try {
                Context callbackContext = AdCallback.getInstance().getContext();
                if (callbackContext != null) {
                    renderContext = callbackContext.getApplicationContext();
                }
            } catch (Throwable e) {
                // fall through to the error path below
            }
        }
        if (renderContext == null) {
            // When no context is usable, an error event is reported and the listener is told
            // through onNativeExpressAdRenderFail before null is returned; without a listener the
            // failure is only reported.
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 error = AdError2.create();
            if (interactionListener != null) {
                interactionListener.onNativeExpressAdRenderFail(error.code, error.message);
            }
            return null;
        }

        // The view is created once, so later calls return the same view and ignore a different
        // context, listener or ecpm.
        if (nativeExpressAdView == null) {
            nativeExpressAdView = new NativeExpressAdView(adData);
            nativeExpressAdView.setEcpm(ecpm);
            nativeExpressAdView.setListener(interactionListener);
            nativeExpressAdView.render(renderContext);
        }
        return nativeExpressAdView.getView();
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setVolumeOn(boolean enable) {

    }
}
