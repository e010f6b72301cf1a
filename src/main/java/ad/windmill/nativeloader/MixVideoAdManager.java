/*
 * Shows the highest-eCPM ad among four Windmill placements (interstitial, full-screen, reward
 * video and native), or loads all four when no cached ad can be shown. showAd reads cached ad
 * objects from ObjectRegistry under each placement id, keeps the best valid AdInfo per placement
 * and then the best overall via pickBestAd, and shows that one with a matching listener. Otherwise
 * it starts loadAllAds on a new thread. Each load listener stores its object in the registry and
 * bumps the shared loadCount, and a success that brings the count to four calls showAd again. Load
 * errors, not-ready loads and closes of the two interstitial-type ads call onDestroy, which
 * destroys every ad object this manager holds.
 */
package ad.windmill.nativeloader;

import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.core.CoreManager;
import com.lorretec.support.R;
import com.lorretec.support.sig.TobMixRenderActivity;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.BaseLuck;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;
import app.ads.reward.stats.ScreenUtils2;

/**
 * 所有视频加载器
 */
public class MixVideoAdManager extends BaseLuck {


    /**
     * Holds at most one AdInfo per placement, the best valid cache of each. It is rebuilt on every
     * showAd call, and pickBestAd then chooses among its entries.
     */
    public List<AdInfo> adInfos;

    //插屏
    public WMInterstitialAd interstitialAd;
    //全屏
    public WMInterstitialAd fullAd;
    //激励
    public WMRewardAd rewardAd;

    //信息流
    public WMNativeAd nativeAd;
    /**
     * Sent to the native request as ad_key_width. showAd runs initAdSizes before it can start
     * loadAllAds, so the native request gets the computed width rather than the default 0.
     */
    public int adKeyWidth;
    /**
     * Set only by initAdSizes, always to WRAP_CONTENT (-2), and passed as ad_key_height.
     */
    public int adKeyHeight;

    /**
     * This counts finished loads across all four placements, both successes and errors. It is
     * reset at the start of each load round.
     */
    public int loadCount = 0;

    /**
     * Tag used by every Log call in this class and its listeners.
     */
    public String logTag = "SigMixVideo";


    /**
     * Runs both from outside and from a success listener once loadCount reaches 4. Every call
     * re-reports, recomputes sizes and rescans the registry, so the second pass shows from the
     * slots the listeners just filled instead of loading again.
     */
    @Override
    public void showAd() {

        // Announces all four placements with the same source-type string before it is known
        // whether a cache hit or a fresh load follows.
        if (callback != null) {
            callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId);
            callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId);
            callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId);
            callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId);
        }

        //上报展示统计
        AdReporter.getInstance()
                .reportRecords();

        //计算广告尺寸
        initAdSizes();

        //获取所有缓存的广告
        adInfos = new ArrayList<>();
        // Registry values are cast to the SDK class that the matching load listener stores. A slot
        // is null if it was never loaded, after a load error or not-ready load, or after
        // reportRequests emptied it.
        WMInterstitialAd interstitialCache = (WMInterstitialAd) ObjectRegistry.getInstance().getData(AdPlacementIds.interstitialId);
        WMInterstitialAd fullCache = (WMInterstitialAd) ObjectRegistry.getInstance().getData(AdPlacementIds.fullVideoId);
        WMRewardAd rewardCache = (WMRewardAd) ObjectRegistry.getInstance().getData(AdPlacementIds.rewardVideoId);
        WMNativeAd nativeCache = (WMNativeAd) ObjectRegistry.getInstance().getData(AdPlacementIds.nativeId);

        // checkValidAdCaches may give null or an empty list. Only a non-empty list contributes, so
        // pickBestAd never receives an empty list from these blocks.
        if (interstitialCache != null) {
            List<AdInfo> interstitialInfos = interstitialCache.checkValidAdCaches();
            if (interstitialInfos != null && interstitialInfos.size() > 0) {
                AdInfo adInfo1 = pickBestAd(interstitialInfos);
                adInfos.add(adInfo1);
            }
        }

        if (fullCache != null) {
            List<AdInfo> fullInfos = fullCache.checkValidAdCaches();
            if (fullInfos != null && fullInfos.size() > 0) {
                AdInfo adInfo1 = pickBestAd(fullInfos);
                adInfos.add(adInfo1);
            }
        }

        if (rewardCache != null) {
            List<AdInfo> rewardInfos = rewardCache.checkValidAdCaches();
            if (rewardInfos != null && rewardInfos.size() > 0) {
                AdInfo adInfo1 = pickBestAd(rewardInfos);
                adInfos.add(adInfo1);
            }
        }

        if (nativeCache != null) {
            List<AdInfo> nativeInfos = nativeCache.checkValidAdCaches();
            if (nativeInfos != null && nativeInfos.size() > 0) {
                AdInfo adInfo1 = pickBestAd(nativeInfos);
                adInfos.add(adInfo1);
            }
        }

        // adInfos was just created and is never null here. The size check alone decides between
        // showing a cache and reloading.
        if (adInfos != null && adInfos.size() > 0) {
            //如果能取到缓存则直接显示缓存最高价广告
            AdInfo bestAdInfo = pickBestAd(adInfos);
            // The overall winner's placement id selects which SDK object to show. If that object
            // isn't ready, the other placements are not tried; control falls through to the reload
            // at the end.
            if (bestAdInfo.getPlacementId().equals(AdPlacementIds.interstitialId)) {
                if (interstitialCache != null) {
                    interstitialAd = interstitialCache;
                    if (interstitialAd.isReady()) {
                        Log.e(logTag, "有缓存 windInterstitialAd to show");
                        // Attaches a listener bound to this manager, so its callbacks, counters
                        // and onDestroy act on this instance's fields.
                        interstitialAd.setInterstitialAdListener(new InterstitialAdListener());
                        interstitialAd.show(activity, null);
                        //其他广告不再重新加载
                        return;
                    }
                }
            } else if (bestAdInfo.getPlacementId().equals(AdPlacementIds.fullVideoId)) {
                if (fullCache != null) {
                    fullAd = fullCache;
                    if (fullAd.isReady()) {
                        Log.e(logTag, "有缓存 windfullAd to show");
                        fullAd.setInterstitialAdListener(new FullScreenAdListener());
                        fullAd.show(activity, null);
                        return;
                    }
                }
            } else if (bestAdInfo.getPlacementId().equals(AdPlacementIds.rewardVideoId)) {
                if (rewardCache != null) {
                    rewardAd = rewardCache;
                    if (rewardAd.isReady()) {
                        Log.e(logTag, "有缓存 windRewardedVideoAd to show");
                        rewardAd.setRewardedAdListener(new RewardAdListener());
                        rewardAd.show(activity, null);
                        return;
                    }
                }
            } else if (bestAdInfo.getPlacementId().equals(AdPlacementIds.nativeId)) {
                if (nativeCache != null) {
                    nativeAd = nativeCache;
                    Log.e(logTag, "预缓存 wMNativeAd to show");
                    // Native has no isReady check here; a non-empty data list is what counts as
                    // showable.
                    if (nativeAd.getNativeADDataList() != null && nativeAd.getNativeADDataList().size() > 0) {
                        openNativeActivity();
                        return;
                    }
                }
            }
        }//否则重新加载
        // Reached when there is no usable cache, or when the winning ad can't show. The load round
        // runs off the calling thread, and showAd is re-entered from a listener after four
        // successful loads.
        new Thread(this::loadAllAds).start();
    }


    /**
     * Passes the current nativeAd field and this manager's callback to
     * TobMixRenderActivity.launch; showAd sets that field to the cached object before calling
     * this.
     */
    public final void openNativeActivity() {
        TobMixRenderActivity.launch(activity, nativeAd, callback);
    }


    /**
     * 动态计算广告尺寸
     */
    public final void initAdSizes() {
        // Example: on a 1080 px wide screen, orientation 0 gives 1080 minus 20 dp converted to px,
        // and any other orientation gives 864 px (80%). The int cast drops any fraction.
        if (orientation == 0) {
            adKeyWidth = ScreenUtils2.getScreenWidthPx(activity) - ScreenUtils2.dpToPx(20.0F);
        } else {
            adKeyWidth = (int) (ScreenUtils2.getScreenWidthPx(activity) * 0.8);
        }
        adKeyHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    /**
     * 上报请求
     */
    public final void reportRequests() {

        // Empties all four registry slots, not only the one that played, so the next showAd finds
        // no cache and starts a fresh load round. Each play-start handler calls this.
        ObjectRegistry.getInstance().putData(AdPlacementIds.interstitialId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.fullVideoId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.rewardVideoId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.nativeId, null);

    }


    /**
     * Unlike the other three loaders, this one reuses an existing nativeAd and builds a request
     * only when the field is null. The size extras therefore apply only when the object is first
     * built.
     */
    public final void loadNativeAd() {

        // With the slot cleared first, showAd sees no native cache until onFeedAdLoad stores the
        // freshly loaded object.
        ObjectRegistry.getInstance().putData(AdPlacementIds.nativeId, null);

        Map<String, Object> wmExtraData = new HashMap<>();
        wmExtraData.put("ad_key_width", adKeyWidth);
        wmExtraData.put("ad_key_height", adKeyHeight);

        if(nativeAd == null){
            WMNativeAdRequest mWMNativeAdRequest = new WMNativeAdRequest(AdPlacementIds.nativeId, null, 3, wmExtraData);
            nativeAd = new WMNativeAd(activity, mWMNativeAdRequest);
        }

        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                Log.d(logTag, "onFeedAdLoad:" + placementId);

                // Counts as one of the four finished loads. Only success handlers check the total,
                // so a round ends in showAd only when its fourth finished load is a success.
                loadCount++;
                //添加到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.nativeId, nativeAd);

                if (loadCount >= 4) {
                    showAd();
                }
            }

            @Override
            public void onError(WindMillError error, String placementId) {
                Log.d(logTag, "onError: " + error.getMessage());
                //添加null到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.nativeId, null);

                // An error counts as a finished load but never triggers showAd. The onDestroy call
                // below destroys all four held objects, including any whose load has not yet
                // reported.
                loadCount++;
                if (callback != null) {
                    callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId,
                            error.getMessage());
                }
                onDestroy();
            }
        });

        // reportCount runs once per load request, so four times per load round.
        AdReporter.getInstance().reportCount();
    }


    /**
     * Resets the shared counter before issuing the four loads, so results from this round are
     * counted from zero.
     */
    public final void loadAllAds() {
        loadCount = 0;
        loadInterstitialAd();

        loadFullAd();

        loadRewardAd();

        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // Destroys each held object and nulls its field. A listener that fires later then sees a
        // null field and takes its not-ready branch. Registry slots are left as they are.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (fullAd != null) {
            fullAd.destroy();
            fullAd = null;
        }

        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }

        if( nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    /**
     * The list must not be empty, because the first entry is the starting pick. eCPMs compare as
     * numbers; ties keep the earlier entry, since only a strictly greater eCPM replaces it.
     */
    public final AdInfo pickBestAd(List<AdInfo> infos) {
        // Example: with eCPMs 12.5, 30 and 30, the second entry wins. The first pass compares
        // entry 0 with itself and changes nothing.
        AdInfo bestAdInfo = infos.get(0);
        for (AdInfo info : infos ) {
            int compareTo = new java.math.BigDecimal(info.geteCPM()).compareTo(new java.math.BigDecimal(bestAdInfo.geteCPM()));
            if (compareTo > 0) {
                bestAdInfo = info;
            }
        }
        return bestAdInfo;
    }

    public final void loadFullAd() {

        // Builds a new object on every call. The listener's success check reads the fullAd field,
        // so it tests whatever object the field holds when the callback fires.
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(AdPlacementIds.fullVideoId, null, null);
        fullAd = new WMInterstitialAd(activity, request);
        fullAd.setInterstitialAdListener(new FullScreenAdListener());
        fullAd.loadAd();

        AdReporter.getInstance().reportCount();
    }


    //全屏监听
    public class FullScreenAdListener implements WMInterstitialAdListener {

        @Override
        public void onInterstitialAdClicked(AdInfo adInfo) {
            Log.d(logTag, "onFullClicked");
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId);
            }
        }

        /**
         * A close ends the session: onDestroy releases every ad object this manager holds, not
         * just the full-screen one.
         */
        @Override
        public void onInterstitialAdClosed(AdInfo adInfo) {
            Log.d(logTag, "onFullAdClosed");
            if (callback != null) {
                callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId);
            }
            onDestroy();
        }

        @Override
        public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onFullAdLoadError " + windMillError.getMessage());
            //添加到缓存
            ObjectRegistry.getInstance().putData(AdPlacementIds.fullVideoId, null);

            // Counted as finished, reported through onFail with a "VideoError " prefix, then
            // everything is torn down.
            loadCount++;
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId,
                        "VideoError " + windMillError.getMessage());
            }
            onDestroy();
        }

        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            Log.d(logTag, "onFullLoadSuccess");
            // A success whose object isn't ready, or whose field onDestroy has already cleared, is
            // not counted. It reports onClose rather than onFail and tears everything down.
            if (fullAd != null && fullAd.isReady()) {
                loadCount++;
                //添加到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.fullVideoId, fullAd);

                // Example: interstitial, reward and native succeed first (count 3); this success
                // makes 4, and showAd runs and now finds all four slots filled.
                if (loadCount >= 4) {
                    showAd();
                }
            } else {
                //添加null到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.fullVideoId, null);
                if (callback != null) {
                    callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId);
                }
                onDestroy();
            }
        }

        @Override
        public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            Log.d(logTag, "onFullPlayEnd");
        }

        @Override
        public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onFullPlayError");
        }

        /**
         * The eCPM passed through PriceUtils.divide with "100" is both reported and handed to
         * onSuccess, together with the network details and the findEntry result for the full-video
         * key.
         */
        @Override
        public void onInterstitialAdPlayStart(AdInfo adInfo) {
            Log.d(logTag, "onFullPlayStart " + adInfo.geteCPM());
            //上报价格
            AdReporter.getInstance().report(2, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
            if (callback != null) {
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.fullVideoId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100", 1), String.valueOf(adInfo.getNetworkId()), AdReporter.getInstance().findEntry(CoreManager.LUCK_FULLVIDEO));
            }

            //上报广告请求
            reportRequests();
            // Runs after reportRequests has emptied the slots. It hands this activity to
            // WindmillPreloader's preload with the arguments as given.
            ads.render.ad.dialog.tracking.WindmillPreloader.getInstance().preload(activity, null, true);
        }
    }


    public final void loadInterstitialAd() {

        WMInterstitialAdRequest request = new WMInterstitialAdRequest(AdPlacementIds.interstitialId, null, null);
        // Replaces the field on every call, like loadFullAd. The success check below reads the
        // field, not the object it was created with.
        interstitialAd = new WMInterstitialAd(activity, request);
        interstitialAd.setInterstitialAdListener(new InterstitialAdListener());
        interstitialAd.loadAd();

        AdReporter.getInstance().reportCount();
    }

    //插页监听
    public class InterstitialAdListener implements WMInterstitialAdListener {

        @Override
        public void onInterstitialAdClicked(AdInfo adInfo) {
            Log.d(logTag, "onInterClicked");
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId);
            }
        }

        @Override
        public void onInterstitialAdClosed(AdInfo adInfo) {
            Log.d(logTag, "onInterClosed");
            if (callback != null) {
                callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId);
            }
            // Same as the full-screen close: all held ads are destroyed.
            onDestroy();
        }

        @Override
        public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onInterLoadError " + windMillError.getMessage());
            //重置缓存数据
            ObjectRegistry.getInstance().putData(AdPlacementIds.interstitialId, null);

            // Counted as finished but never triggers showAd. The registry slot was nulled first,
            // so showAd cannot pick a failed interstitial.
            loadCount++;
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId,
                        "VideoError " + windMillError.getMessage());
            }
            onDestroy();
        }

        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            Log.d(logTag, "onInterLoadSuccess");
            // Same rule as the full-screen listener: only a ready object is stored and counted
            // toward the four.
            if (interstitialAd != null && interstitialAd.isReady()) {
                loadCount++;
                //添加到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.interstitialId, interstitialAd);
                if (loadCount >= 4) {
                    showAd();
                }
            } else {
                //添加null到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.interstitialId, null);
                if (callback != null) {
                    callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId);
                }
                onDestroy();
            }
        }

        @Override
        public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            Log.d(logTag, "onInterPlayEnd");
        }

        @Override
        public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onInterPlayError");
        }

        @Override
        public void onInterstitialAdPlayStart(AdInfo adInfo) {
            Log.d(logTag, "onInterLoadSuccess" + adInfo.geteCPM());

            //上报价格
            AdReporter.getInstance().report(2, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
            if (callback != null) {
                // Same reporting as the full-screen play start, with the interstitial placement id
                // and the LUCK_INTERSTITIAL key for findEntry.
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.interstitialId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100", 1), String.valueOf(adInfo.getNetworkId()), AdReporter.getInstance().findEntry(CoreManager.LUCK_INTERSTITIAL));
            }

            //上报广告请求
            reportRequests();
            // Called after the slots are emptied, as in the other play-start handlers.
            ads.render.ad.dialog.tracking.WindmillPreloader.getInstance().preload(activity, null, true);
        }
    }




    public final void loadRewardAd() {

        WMRewardAdRequest request = new WMRewardAdRequest(AdPlacementIds.rewardVideoId, null, null);
        // A fresh reward object each call; the success handler tests the rewardAd field when it
        // fires.
        rewardAd = new WMRewardAd(activity, request);
        rewardAd.setRewardedAdListener(new RewardAdListener());
        rewardAd.loadAd();

        AdReporter.getInstance().reportCount();
    }

    //激励监听
    public class RewardAdListener implements WMRewardAdListener {

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            Log.d(logTag, "onRewardAdClicked");
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId);
            }
        }

        /**
         * Unlike the two interstitial-type listeners, this close does not call onDestroy, so the
         * reward object stays held until another path destroys it.
         */
        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            Log.d(logTag, "onRewardAdClosed");
            if (callback != null) {
                callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId);
            }
        }

        @Override
        public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onRewardAdLoadError" + " " + windMillError.getMessage());
            //重置缓存数据
            ObjectRegistry.getInstance().putData(AdPlacementIds.rewardVideoId, null);

            // Counted as finished, reported through onFail and followed by onDestroy, the same as
            // the other error handlers.
            loadCount++;
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId,
                        "VideoError " + windMillError.getMessage());
            }
            onDestroy();
        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            Log.d(logTag, "onRewardLoadSuccess");
            // Only a ready reward object is stored and counted. Otherwise the slot is nulled,
            // onClose is sent, and everything is destroyed.
            if (rewardAd != null && rewardAd.isReady()) {
                loadCount++;
                //添加到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.rewardVideoId, rewardAd);
                if (loadCount >= 4) {
                    showAd();
                }
            } else {
                //添加null到缓存
                ObjectRegistry.getInstance().putData(AdPlacementIds.rewardVideoId, null);
                if (callback != null) {
                    callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId);
                }
                onDestroy();
            }
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            Log.d(logTag, "onRewardAdPlayEnd");
        }

        @Override
        public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
            Log.d(logTag, "onRewardAdPlayError");
        }

        @Override
        public void onVideoAdPlayStart(AdInfo adInfo) {
            Log.d(logTag, "onRewardAdPlayStart " + adInfo.geteCPM());

            //上报价格
            AdReporter.getInstance().report(2, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
            if (callback != null) {
                // Uses the reward placement id and the LUCK_REWARDVIDEO key for findEntry;
                // otherwise the same as the other play-start handlers.
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.rewardVideoId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100", 1), String.valueOf(adInfo.getNetworkId()), AdReporter.getInstance().findEntry(CoreManager.LUCK_REWARDVIDEO));
            }

            //上报广告请求
            reportRequests();
            ads.render.ad.dialog.tracking.WindmillPreloader.getInstance().preload(activity, null, true);
        }

        /**
         * Only logs. No reward event is passed on to the callback.
         */
        @Override
        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) {
            Log.d(logTag, "激励广告下发激励......");
        }
    }

}
