/*
 * Takes a TopOn splash through one lifecycle. load reports the request and either shows an ad that
 * is already ready or starts a load, and the inner listener finishes the job when the SDK answers.
 * Each failure path and the dismissal end in release. Through the base chain, release reaches
 * destroyAd, which drops splashAd, and then clears the activity and the container's views.
 */
package app.ads.mediation.interstitial;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;

import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;

/**
 * Topon 开屏: shows a TopOn splash in the container as soon as it is loaded, or at once when the
 * SDK already holds one, forwarding load, fail, show, click and close to the listener.
 */
public class ToponSplashAdapter extends SplashAdBuilder {

    public String tag = "ToponSplash";
    public ATSplashAd splashAd;

    /**
     * This class overrides load itself, so the show and loadAd path in SplashAdBuilder is not used
     * by it.
     */
    @Override
    public void load() {
        try {
            if (callback != null) {
                callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
            }
            AdReporter.getInstance().reportRecords();
            // One ATSplashAd is created per adapter, with the listener attached at construction,
            // and a second load reuses it until destroyAd clears it.
            if (splashAd == null) {
                splashAd = new ATSplashAd(activity, placementId, new SplashAdListener());
            }
            // reportRecords runs on both paths, but reportCount runs only when a network request
            // is actually made.
            if (splashAd.isAdReady()) {
                Log.i(tag, "SplashAd is ready to show.");
                splashAd.show(activity, container);
            } else {
                Log.i(tag, "SplashAd isn't ready to show, start to request.");
                splashAd.loadAd();
                AdReporter.getInstance().reportCount();
            }
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    /**
     * The catch block and every listener error path share this method: onFail is sent first, then
     * release tears the adapter down.
     */
    public final void fail(String msg) {
        if (callback != null) {
            callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, msg);
        }
        release();
    }

    /**
     * Reached from release through destroy. Clearing splashAd means the next load builds a new
     * ATSplashAd.
     */
    @Override
    public void destroyAd() {
        splashAd = null;
        super.destroyAd();
    }

    public class SplashAdListener implements ATSplashAdListener {
        @Override
        public void onAdLoaded(boolean isTimeout) {
            // A load that timed out counts as a failure even though onAdLoaded fired. The null
            // check covers a load callback that arrives after destroyAd.
            if (isTimeout) {
                fail("开屏加载超时");
            } else if (splashAd != null) {
                splashAd.show(activity, container);
            }
        }

        @Override
        public void onAdLoadTimeout() {
            fail("开屏加载超时");
        }

        @Override
        public void onNoAdError(AdError adError) {
            fail(adError.getFullErrorInfo());
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            // The eCPM is passed on as TopOn reports it, only turned into a string, with report
            // type 1.
            AdReporter.getInstance().report(1, String.valueOf(entity.getEcpm()));
            if (callback != null) {
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_t), placementId, entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()), String.valueOf(entity.getNetworkFirmId()), null);
            }
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
            }
        }

        /**
         * Dismissal sends onClose and then releases, which ends the lifecycle.
         */
        @Override
        public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extraInfo) {
            if (callback != null) {
                callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_t), placementId);
            }
            release();
        }
    }
}
