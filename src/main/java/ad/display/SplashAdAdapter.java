/*
 * Adapts an ad data object to the splash ad interface. show resolves a context, builds a
 * SplashAdView once and attaches its view to the caller's container, reporting failures through
 * the listener's onSplashAdShowError. setInteractionListener must be called before show, since
 * show does nothing without a listener, and the listener and ecpm reach the view only when it is
 * created.
 */
package ad.display;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.d1.d;

import app.error.AdError2;
import ad.loader.AdRequestInfo;
import ad.dsp.sdk.mediation.manager.AdCallback;
import mediation.sdk.internal.core.report.EventReporter;
import ad.interstitial.dialog.SplashAdView;

public class SplashAdAdapter implements DspSplashAd, AdRequestInfo {
    public final d adData;
    public int ecpm;
    public InteractionListener interactionListener;
    public SplashAdView splashAdView;

    public SplashAdAdapter(d adData) {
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
        return adData != null ? adData.q : 0;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public int getAdNum() {
        // Returns the same field q as getEcpm, or 0 when adData is null.
        return adData != null ? adData.q : 0;
    }

    @Override
    public void show(Context context, ViewGroup container) {
        // Without a listener, nothing is shown and no error can be delivered, so the call returns
        // silently.
        if (interactionListener == null) return;

        Context renderContext = context;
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
        // When the context lookup fails, an error event is reported before the listener is
        // notified; a null container, checked afterwards, is not reported as an event.
        if (renderContext == null) {
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 error = AdError2.create();
            interactionListener.onSplashAdShowError(error.code, error.message);
            return;
        }

        if (container == null) {
            AdError2 error = AdError2.createRenderError();
            interactionListener.onSplashAdShowError(error.code, error.message);
            return;
        }

        if (splashAdView == null) {
            splashAdView = new SplashAdView(adData);
            splashAdView.setEcpm(ecpm);
            splashAdView.setListener(interactionListener);
            splashAdView.render(renderContext);
        }
        View adView = splashAdView.getView();
        // A view already attached elsewhere, for example by an earlier show, is detached first,
        // because addView throws for a child that already has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }
}
