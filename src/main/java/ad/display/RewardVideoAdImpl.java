/*
 * Wraps one ad data object as a reward video that can be shown once. Volume, bid price and
 * listener are stored by setters and handed to a RewardVideoAdAdapter on the first showRewardVideo
 * call that has a context, after which valid turns false and isValid reports it. A missing context
 * gives an error event and listener error; a repeated show gives an invalid-ad error instead.
 */
package ad.display;

import android.content.Context;
import android.util.Log;

import ads.activity.AppContextHolder;
import app.error.AdError2;
import mediation.sdk.internal.core.report.EventReporter;
import ad.interstitial.dialog.RewardVideoAdAdapter;
import ad.loader.AdRequestInfo;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.d1.d;

public class RewardVideoAdImpl implements DspRewardVideoAd,AdRequestInfo {
    public final d adData;
    public RewardVideoAdAdapter adapter;
    public InteractionListener interactionListener;
    /**
     * Defaults to on; copied to the adapter only when it is created.
     */
    public boolean volumeOn = true;
    public int bidPrice;
    /**
     * Starts true and is cleared right after the first show, so repeat show calls fall into the
     * invalid-ad branch.
     */
    public boolean valid = true;

    public RewardVideoAdImpl(d adData) {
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

    @Override
    public void setVolumeOn(boolean isVolumeOn) {
        volumeOn = isVolumeOn;
    }

    @Override
    public void showRewardVideo(Context context) {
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
        if (context == null) {
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 adError2 = AdError2.getError();
            if (interactionListener != null) {
                interactionListener.onRewardVideoError(adError2.code, adError2.message);
            }
            return;
        }
        // The ad can be shown only once
        if (adapter == null && valid) {
            adapter = new RewardVideoAdAdapter(adData);
            adapter.setBidPrice(bidPrice);
            adapter.setVolumeOn(volumeOn);
            adapter.setListener(interactionListener);
            adapter.show(context);
            valid = false;
        } else {
            // Without a listener a repeated call fails silently, and unlike the missing-context
            // case no error event is reported.
            if(interactionListener!=null){
                AdError2 e2 = AdError2.getInvalidAdError();
                interactionListener.onRewardVideoError(e2.code, e2.message);
            }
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

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public int getAdNum() {
        // Returns the same value as getEcpm, or 0 when there is no ad data.
        return adData != null ? adData.q : 0;
    }
}
