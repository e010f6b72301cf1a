/*
 * Drives one interstitial ad through an ATInterstitial object for the builder's placement and
 * forwards its lifecycle to the builder's listener. load() reports, creates or reuses the ad
 * object, attaches a fresh InterstitialAdListener, then either shows a cached ad at once or
 * requests one. The inner listener shows the ad as soon as it loads. It turns a load failure, a
 * video error or a close into a listener callback followed by release(). release() detaches the
 * listener and drops the ad object, so the next load() builds a new one.
 */
package app.ads.mediation.interstitial;

import android.content.Context;
import android.util.Log;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;

public class TopOnInterstitialAdapter extends SplashAdBuilder {

    /**
     * Null before the first load() and again after release(); load() reuses it while it is
     * non-null.
     */
    public ATInterstitial interstitialAd;
    public String logTag = "ToponVideo";

    @Override
    public void load() {
        try {
            // Every listener callback passes the same resource string and the placement id, so the
            // receiver can tell which source and slot an event belongs to.
            if (this.listener != null) {
                this.listener.onLoad(CoreStringUtils.getString(R.string.luck_source_type_t), this.placementId);
            }
            AdReporter.getInstance().reportRecords();
            if (this.interstitialAd == null) {
                this.interstitialAd = new ATInterstitial(this.activity, this.placementId);
            }
            // A new listener is set on every call, replacing any earlier one on a reused ad
            // object, so only the latest InterstitialAdListener receives events.
            this.interstitialAd.setAdListener(new InterstitialAdListener());
            // When an ad is already cached it is shown directly and no request is made or counted.
            // Otherwise a request is issued and then counted through reportCount().
            if (this.interstitialAd.isAdReady()) {
                Log.i(this.logTag, "InteractionAd is ready to show.");
                this.interstitialAd.show(this.activity);
            } else {
                Log.i(this.logTag, "InteractionAd isn't ready to show, start to request.");
                this.interstitialAd.load();
                AdReporter.getInstance().reportCount();
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), this.placementId, e.getMessage());
            }
            release();
        }
    }

    @Override
    public void release() {
        if (this.interstitialAd != null) {
            // Detaching before dropping the reference stops the discarded ad object from calling
            // this listener afterwards.
            this.interstitialAd.setAdListener(null);
            this.interstitialAd = null;
        }
        super.release();
    }

    public class InterstitialAdListener implements ATInterstitialExListener {
        @Override
        public void onInterstitialAdLoaded() {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onInterstitialAdLoaded");
            // If release() ran before the load finished, the field is null and nothing is shown.
            if (TopOnInterstitialAdapter.this.interstitialAd != null) {
                TopOnInterstitialAdapter.this.interstitialAd.show(TopOnInterstitialAdapter.this.activity);
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onInterstitialAdLoadFail " + adError.getFullErrorInfo());
            if (TopOnInterstitialAdapter.this.listener != null) {
                TopOnInterstitialAdapter.this.listener.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), TopOnInterstitialAdapter.this.placementId, "AdLoadFail " + adError.getFullErrorInfo());
            }
            TopOnInterstitialAdapter.this.release();
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onInterstitialAdClicked");
            if (TopOnInterstitialAdapter.this.listener != null) {
                TopOnInterstitialAdapter.this.listener.onClick(CoreStringUtils.getString(R.string.luck_source_type_t), TopOnInterstitialAdapter.this.placementId);
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onInterstitialAdShow");
            // The eCPM is turned into a string for both the report and onSuccess, so success is
            // signalled when the ad is shown rather than when it loads.
            AdReporter.getInstance().report(2, String.valueOf(atAdInfo.getEcpm()));
            if (TopOnInterstitialAdapter.this.listener != null) {
                TopOnInterstitialAdapter.this.listener.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_t), TopOnInterstitialAdapter.this.placementId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), String.valueOf(atAdInfo.getEcpm()), String.valueOf(atAdInfo.getNetworkFirmId()), null);
            }
            // Preload the next ad once this one is shown
            if (TopOnInterstitialAdapter.this.autoReload) {
                new ATInterstitial(TopOnInterstitialAdapter.this.activity, TopOnInterstitialAdapter.this.placementId).load();
                AdReporter.getInstance().reportCount();
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onVideoError" + adError.getFullErrorInfo());
            // Platform code 5002 is not treated as a failure
            if (!"5002".equals(adError.getPlatformCode())) {
                // Any other platform code ends the attempt the same way as a load failure: the
                // failure is reported, then state is released.
                if (TopOnInterstitialAdapter.this.listener != null) {
                    TopOnInterstitialAdapter.this.listener.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), TopOnInterstitialAdapter.this.placementId, "VideoError " + adError.getFullErrorInfo());
                }
                TopOnInterstitialAdapter.this.release();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            Log.d(TopOnInterstitialAdapter.this.logTag, "onInterstitialAdClose");
            if (TopOnInterstitialAdapter.this.listener != null) {
                TopOnInterstitialAdapter.this.listener.onClose(CoreStringUtils.getString(R.string.luck_source_type_t), TopOnInterstitialAdapter.this.placementId);
            }
            // A close ends this adapter's cycle, so showing another ad needs a new load(), which
            // creates a fresh ad object.
            TopOnInterstitialAdapter.this.release();
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {

        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

        }
    }
}
