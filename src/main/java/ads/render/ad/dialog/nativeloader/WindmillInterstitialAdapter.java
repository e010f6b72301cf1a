/*
 * Shows a Windmill SDK interstitial for one placement, reusing a preloaded ad from ObjectRegistry
 * when it is ready and otherwise loading a new one. show() tells the callback loading has begun,
 * then either shows the cached ad or calls loadAd(). The inner AdCallback gets the SDK events,
 * shows the ad once a load succeeds, and passes success, click, close and failure on to the
 * callback. Close, failure and a load that is not ready all end in destroy(). The interstitialAd
 * field is shared by show, loadAd, AdCallback and destroy.
 */
package ads.render.ad.dialog.nativeloader;

import android.util.Log;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;

/**
 *
 * 创建AdViewListener,实现show逻辑
 */
public class WindmillInterstitialAdapter extends SplashAdBuilder {

    public String tag="SigVideo";


    /**
     * Current ad, set from the registry in show() or created in loadAd(); AdCallback reads it, so
     * events act on whichever ad is current.
     */
    public WMInterstitialAd interstitialAd;


    @Override
    public void show() {
        try {

            if(callback!=null){
                callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s),placementId);
            }
          AdReporter.getInstance().reportRecords();

            //如果预加载过 直接使用预加载的广告
            if(ObjectRegistry.getInstance().getData(placementId)!=null &&ObjectRegistry.getInstance().getData(placementId) instanceof  WMInterstitialAd){
                interstitialAd = (WMInterstitialAd)ObjectRegistry.getInstance().getData(placementId);

                if(interstitialAd.isReady()){

                    Log.e(tag, "有缓存 to show");

                    // Clearing the registry slot before showing means a cached ad is shown at most
                    // once; the next show for this placement loads a new ad.
                    ObjectRegistry.getInstance().putData(placementId,null);
                    // A new listener is set so that events from the preloaded ad reach this
                    // adapter's callback.
                    interstitialAd.setInterstitialAdListener(new AdCallback());
                    interstitialAd.show(activity, null);
                }else{
                    Log.e(tag,"无缓存 isReady false");
                    loadAd();
                }

            }else{
                Log.e(tag, "无缓存  windInterstitialAd null");
                loadAd();
            }


        } catch (Exception e) {
            if (callback != null) {callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId,e.getMessage());}
            destroy();
        }

    }



    @Override
    public void destroy() {
        // The null check lets destroy() run more than once, since close, failure and the not-ready
        // load path all call it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.destroy();
    }

 public class AdCallback implements WMInterstitialAdListener {

        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            Log.d(tag, "onInterstitialAdLoadSuccess");
            // Loads come from loadAd(), started inside show(), so a successful load is shown at
            // once. A load that is not ready is reported as a close, not a failure.
            if(interstitialAd!=null && interstitialAd.isReady()){
                interstitialAd.show(activity,null);
            }else {
                ObjectRegistry.getInstance().putData(placementId,null);
                if (callback != null) {callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);}
                destroy();
            }

        }

     @Override
     public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
         Log.d(tag, "onInterstitialAdLoadError " + windMillError.getMessage());
         if (callback != null) {callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, "VideoError " + windMillError.getMessage());}
         destroy();
     }

        @Override
        public void onInterstitialAdPlayStart(AdInfo adInfo) {
            Log.d(tag, "onInterstitialAdPlayStart " + adInfo.geteCPM());

            // The price is eCPM divided by "100" with the argument 1. The same value goes to
            // reportArou and to onSuccess.
            AdReporter.getInstance().reportArou(2, PriceUtils.divide(adInfo.geteCPM(),"100",1));

            if (callback != null) {callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s),placementId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(),"100",1), String.valueOf(adInfo.getNetworkId()),null);}
            // Runs after onSuccess, so any follow-up preload starts only once this ad has begun
            // playing.
            reportByType();
        }

        @Override
        public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            Log.d(tag, "onInterstitialAdPlayEnd");

        }

        @Override
        public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
            Log.d(tag, "onInterstitialAdPlayError" + windMillError.getMessage());

        }

        @Override
        public void onInterstitialAdClicked(AdInfo adInfo) {
            Log.d(tag, "onInterstitialAdClicked");
            if (callback != null) {callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);}
        }

        @Override
        public void onInterstitialAdClosed(AdInfo adInfo) {
            Log.d(tag, "onInterstitialAdClosed");
            if (callback != null) {callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s),placementId);}
            destroy();
        }
    }

     public final void loadAd() {


         // Each call creates a new ad with a new listener. Loading is asynchronous, so showing
         // happens later in onInterstitialAdLoadSuccess.
         interstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(placementId, null, null));
         interstitialAd.setInterstitialAdListener(new AdCallback());
         interstitialAd.loadAd();
         AdReporter.getInstance().reportCount();
     }


    /**
     * When needReport is set, compares adType with integers decoded from two string resources. A
     * match starts an interstitial or full-video load for the same placement. Any other adType
     * does nothing.
     */
    public final void  reportByType(){
        if(needReport){
            if (adType==Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_inter)))) {
                ads.render.ad.dialog.tracking.WindmillAdLoader.loadInterstitial(activity, placementId, null,null);
            }else if (adType==Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_full)))) {
                ads.render.ad.dialog.tracking.WindmillAdLoader.loadFullVideo(activity, placementId, null,null);
            }
        }
    }

}
