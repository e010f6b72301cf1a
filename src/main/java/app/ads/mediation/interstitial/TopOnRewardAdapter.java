/*
 * Runs one AnyThink rewarded video placement for the shared ad builder. loadAd reuses or creates
 * an ATRewardVideoAd: if it is already loaded it is shown at once, otherwise it is loaded and then
 * shown from the loaded callback. The inner listener turns SDK events into callback calls. It also
 * keeps reward and click state in fields shared with the outer class, and on close it reports
 * either a completed or an uncompleted reward. destroyAd detaches the listener and drops the ad.
 */
package app.ads.mediation.interstitial;

import android.util.Log;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;

public class TopOnRewardAdapter extends SplashAdBuilder {
    public String tag = "ToponReward";
    public ATRewardVideoAd rewardVideoAd;
    /**
     * Set by onReward or play end, cleared at play start; decides which reward callback fires on
     * close.
     */
    public boolean rewarded = false;
    /**
     * 0 after play start, 1 once the ad is clicked; passed to onRewardComplete.
     */
    public int status;
    @Override
    public void loadAd() {
        try {
            if (callback != null) {
                callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
            }
            AdReporter.getInstance().reportRecords();
            // The ad object is kept between calls, so an ad preloaded during an earlier playback
            // can be shown here without a new load.
            if(rewardVideoAd==null){
                rewardVideoAd = new ATRewardVideoAd(activity, placementId);
            }
            // A fresh listener is attached on every call, so its replaced flag starts false for
            // each load.
            rewardVideoAd.setAdListener(new RewardAdListener());
            if (rewardVideoAd.isAdReady()) {
                Log.i(tag, "RewardAd is ready to show.");
                rewardVideoAd.show(activity);
            } else {
                Log.i(tag, "load RewardAd is ready to show.");
                // No show here: onRewardedVideoAdLoaded shows the ad once loading finishes.
                rewardVideoAd.load();
                AdReporter.getInstance().reportCount();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, e.getMessage());
            }
            destroyAd();
        }
    }

    @Override
    public void destroyAd() {
        if (null != rewardVideoAd) {
            // The listener is detached before the reference is dropped, so late SDK events no
            // longer reach this adapter.
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        super.destroyAd();
    }

    public class RewardAdListener implements ATRewardVideoListener {
        /**
         * True once play start has swapped rewardVideoAd for a preloaded ad, so a later play
         * failure must not destroy that new ad.
         */
        private boolean replaced = false;

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            Log.d(tag, "激励广告下发激励......");
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.i(tag, "onRewardedVideoAdFailed " + adError.getFullErrorInfo());
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, adError.getPlatformMSG());
            }
            // A load failure ends this adapter, and a later loadAd builds a new ad object.
            destroyAd();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Log.i(tag, "onRewardedVideoAdPlayStart");
            // State is reset per playback. For example: play start sets status 0, a click sets it
            // to 1, play end sets rewarded true, and close then calls onRewardComplete(1, ecpm).
            rewarded = false;
            status = 0;
            AdReporter.getInstance().report(2, String.valueOf(entity.getEcpm()));
            if (callback != null) {
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()), String.valueOf(entity.getNetworkFirmId()), null);
            }
            // Preload the next ad while the current one is playing
            if (needsReload) {
                // The playing ad keeps running while this field now points at the new ad, which
                // loads without a listener attached.
                rewardVideoAd = new ATRewardVideoAd(activity, placementId);
                replaced = true;
                rewardVideoAd.load();
                AdReporter.getInstance().reportCount();
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.i(tag, "onRewardedVideoAdPlayEnd");
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(tag, "onRewardedVideoAdPlayFailed " + adError.getFullErrorInfo());
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, adError.getFullErrorInfo());
            }
            if (!replaced) {
                destroyAd();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.i(tag, "onRewardedVideoAdClosed");
            if (callback != null) {
                callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
                // Either onReward or onRewardedVideoAdPlayEnd is enough to count the reward as
                // earned.
                if (rewarded) {
                    callback.onRewardComplete(status, String.valueOf(entity.getEcpm()));
                }else{
                    callback.onRewardNoComplete();
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(tag, "onRewardedVideoAdLoaded");
            if (rewardVideoAd != null) {
                // Shows whatever ad the field references at the moment the load completes.
                rewardVideoAd.show(activity);
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Log.i(tag, "onRewardedVideoAdPlayClicked");
            status = 1;
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
            }
        }
    }
}
