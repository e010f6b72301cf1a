/*
 * Wraps one ad data object as an interstitial ad shown through an InterstitialAdView on an
 * activity. Bid price and listener must be set before the first showInterstitialAd call, since
 * they are copied into the view only when it is created. A null activity is replaced by the one
 * held by AppContextHolder; with none, or a finishing one, an error event is reported and the
 * listener is notified.
 */
package ad.display;

import android.app.Activity;
import android.util.Log;

import ads.activity.AppContextHolder;
import app.error.AdError2;
import mediation.sdk.internal.core.report.EventReporter;
import ad.interstitial.dialog.InterstitialAdView;
import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.internal.d1.d;

public class InterstitialAdImpl implements DspInterstitialAd {
    public final d adData;
    public InterstitialAdView adView;
    public InteractionListener interactionListener;
    public int bidPrice;

    public InterstitialAdImpl(d adData) {
        this.adData = adData;
    }

    @Override
    public int getEcpm() {
        return adData != null ? adData.q : 0;
    }

    @Override
    public void setInteractionListener(InteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    /**
     * The volume flag is ignored here.
     */
    @Override
    public void setVolumeOn(boolean isVolumeOn) {

    }

    @Override
    public void showInterstitialAd(Activity activity) {
        if (activity == null) {
            // Fall back to the activity held by AppContextHolder
            try {
                Activity currentActivity = AppContextHolder.getInstance().getContext();
                if (currentActivity != null) {
                    activity = currentActivity;
                }
            } catch (Throwable ignored) {

            }
        }
        // A finishing activity is rejected as well, so the view is not shown on an activity that
        // is closing.
        if (activity == null || activity.isFinishing()) {
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 adError2 = AdError2.getError();
            if (interactionListener != null) {
                interactionListener.onInterstitialAdError(adError2.code, adError2.message);
            }
            return;
        }
        // Once a view exists, further show calls do nothing and report no error.
        if (adView == null) {
            adView = new InterstitialAdView(adData);
            adView.setBidPrice(bidPrice);
            adView.setListener(interactionListener);
            adView.show(activity);
        }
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
