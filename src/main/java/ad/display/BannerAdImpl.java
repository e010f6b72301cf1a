/*
 * Wraps one ad data object as a banner ad. Bid price and listener are stored first, then the first
 * getBannerView call builds a BannerAdView from them, shows it with a usable context and caches
 * it. When no context can be found, an error event is reported and the listener gets an error
 * instead of a view.
 */
package ad.display;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ads.activity.AppContextHolder;
import app.error.AdError2;
import mediation.sdk.internal.core.report.EventReporter;
import ad.interstitial.dialog.BannerAdView;
import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.internal.d1.d;

public class BannerAdImpl implements DspBannerAd {
    public final d adData;
    /**
     * Created on the first getBannerView call that has a usable context, then reused, so later
     * calls return the same view.
     */
    public BannerAdView adView;
    public InteractionListener interactionListener;
    /**
     * Set by biddingSuccess; it reaches the view only if set before the view is built, and the
     * same holds for the listener.
     */
    public int bidPrice;

    public BannerAdImpl(d adData) {
        this.adData = adData;
    }

    @Override
    public View getBannerView(Context context) {
        if (context == null) {
            // Fall back to the application context of the activity held by AppContextHolder
            try {
                Context ctx = AppContextHolder.getInstance().getContext();
                if (ctx != null) {
                    context = ctx.getApplicationContext();
                }
            } catch (Throwable ignored) {

            }
        }
        // Reached when neither the caller nor the holder gives a context, or the holder lookup
        // threw; the caller then gets null.
        if (context == null) {
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 adError2 = AdError2.getError();
            if (interactionListener != null) {
                interactionListener.onBannerAdShowError(adError2.code, adError2.message);
            }
            return null;
        }

        if (adView == null) {
            adView = new BannerAdView(adData);
            adView.setBidPrice(bidPrice);
            adView.setListener(interactionListener);
            adView.show(context);
        }
        return adView.getView();
    }

    @Override
    public int getEcpm() {
        return adData != null ? adData.q : 0;
    }

    @Override
    public void setInteractionListener(InteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    @Override
    public void biddingSuccess(int ecpm) {
        bidPrice = ecpm;
    }

    @Override
    public void biddingFail(int lossReason, int winPrice) {
        Log.d("IPDDsp", "biddingFail:" + lossReason + "-" + winPrice);
    }
}
