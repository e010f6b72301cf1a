/*
 * Shows a WindMill rewarded video for one placement and passes the SDK's events on to the
 * inherited adListener. showAd reuses a ready ad cached in ObjectRegistry, or calls loadRewardAd,
 * whose AdCallback shows the ad as soon as it loads. When play starts, the eCPM divided by 100 is
 * reported and forwarded, and loadAdIfEnabled may preload the next ad. rewardEarned and
 * rewardValue are set during playback and read on close to choose onRewardComplete or
 * onRewardNoComplete. Load, play and thrown errors end in release, which destroys the ad.
 */
package ads.render.ad.windmill.nativeloader;

import android.util.Log;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;
import ads.render.ad.dialog.ObjectRegistry;

public class WindmillRewardAdapter extends SplashAdBuilder {

    /**
     * The ad being shown or loaded, set by showAd or loadRewardAd and nulled by release after
     * destroy.
     */
    public WMRewardAd rewardAd;
    /**
     * Stays 0 unless onVideoAdClicked sets it to 1, and is handed to onRewardComplete on close.
     */
    public int rewardValue;
    /**
     * Set by onVideoAdPlayEnd or onVideoRewarded and never reset in this class, so it stays true
     * for later closes on the same adapter.
     */
    public boolean rewardEarned = false;
    public String logTag = "SigRewardVideo";
    @Override
    public void showAd() {
        try {
            if (adListener != null) {
                adListener.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
            }
            AdReporter.getInstance().reportRecords();
            // Reuse an ad cached under this placement when it is ready, otherwise load a new one
            if (ObjectRegistry.getInstance().getData(placementId) != null && ObjectRegistry.getInstance().getData(placementId) instanceof WMRewardAd) {
                rewardAd = (WMRewardAd) ObjectRegistry.getInstance().getData(placementId);
                if (rewardAd.isReady()) {
                    Log.e(logTag,"有缓存 to show");
                    // The cache entry is cleared before showing, so a later showAd call cannot
                    // pick up this same instance again.
                    ObjectRegistry.getInstance().putData(placementId, null);
                    // The cached ad still holds the listener it was loaded with, so it is replaced
                    // to send its events to this adapter.
                    rewardAd.setRewardedAdListener(new AdCallback());
                    rewardAd.show(activity, null);
                } else {
                    Log.e(logTag,"无缓存 isReady ${it.isReady}");
                    loadRewardAd();
                }
            } else {
                Log.e(logTag,"无缓存  windRewardedVideoAd null");
                loadRewardAd();
            }

        } catch (Exception e) {
            // An exception from the lookup, the load or the show is reported as a failure, and the
            // ad is released.
            if (adListener != null) {
                adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, e.getMessage());
            }
            release();
        }
    }


    public final void loadRewardAd() {
        rewardAd = new WMRewardAd(activity, new WMRewardAdRequest(placementId, null, null));
        rewardAd.setRewardedAdListener(new AdCallback());
        // Loading is asynchronous and its result arrives in onVideoAdLoadSuccess or
        // onVideoAdLoadError, while reportCount records the request right away.
        rewardAd.loadAd();
        AdReporter.getInstance().reportCount();
    }

    public class AdCallback implements WMRewardAdListener {

        public AdCallback() {
        }

        @Override
        public void onVideoAdLoadSuccess(String adPlacementId) {
            Log.d(logTag, "onVideoAdLoadSuccess");
            // The ad is shown as soon as it loads. If it was released or is not ready, this is
            // reported as a close rather than a failure.
            if (rewardAd != null && rewardAd.isReady()) {
                rewardAd.show(activity, null);
            } else {
                ObjectRegistry.getInstance().putData(placementId, null);
                if (adListener != null) {
                    adListener.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
                }
                release();
            }
        }

        @Override
        public void onVideoAdPlayStart(AdInfo adInfo) {
            Log.d(logTag, "onVideoAdPlayStart " + adInfo.geteCPM());
            // The eCPM string is divided by 100 to one decimal place, so 1250 becomes 12.5. The
            // same value goes to the report and to onSuccess.
            AdReporter.getInstance().report(2,PriceUtils.divide(adInfo.geteCPM(), "100", 1));
            if (adListener != null) {
                adListener.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100", 1), String.valueOf(adInfo.getNetworkId()), null);
            }
            // Once a show has started, a replacement is preloaded only when loadEnabled is set.
            loadAdIfEnabled();
        }

        @Override
        public void onVideoAdPlayError(WindMillError error, String adPlacementId) {
            Log.d(logTag, "onVideoAdPlayError " + error.getMessage());
            if (adListener != null) {
                adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, "VideoError " + error.getMessage());
            }
            release();
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            Log.d(logTag, "onVideoAdPlayEnd");
            // Playing to the end alone counts as earning the reward, even if onVideoRewarded never
            // fires.
            rewardEarned = true;
        }

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            Log.d(logTag, "onVideoAdClicked");
            rewardValue=1;
            if (adListener != null) {
                adListener.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
            }
        }

        @Override
        public void onVideoAdLoadError(WindMillError error, String adPlacementId) {
            Log.d(logTag, "onVideoAdLoadError " + error.getMessage());
            if (adListener != null) {
                adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, "VideoError " + error.getMessage());
            }
            release();
        }

        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            Log.d(logTag, "onVideoAdClosed");
            if (adListener != null) {
               adListener.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
               // When a listener exists, onClose is sent first, then exactly one reward callback
               // chosen by rewardEarned. The reported value uses the same divide-by-100 eCPM as
               // onSuccess.
               if(rewardEarned){
                   adListener.onRewardComplete(rewardValue, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
               }else{
                   adListener.onRewardNoComplete();

               }
            }
        }

        @Override
        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
            Log.d(logTag, "激励广告下发激励......");
            rewardEarned = true;
        }
    }



    public final void loadAdIfEnabled() {
        if (loadEnabled) {
            // The preload goes through WindmillAdLoader with this activity and placement, and it
            // does not touch rewardAd.
            ads.render.ad.dialog.tracking.WindmillAdLoader.loadRewardVideo(activity, placementId, null, null);
        }
    }

    @Override
    public void release() {
        // The null check means a second release call skips destroy and only reaches the superclass
        // release.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        super.release();
    }
}
