/*
 * Preloads Windmill SDK ads on a background thread and reports through a LuckSceneCallBack whether
 * a cached ad is ready to show. preload starts a load only for a placement whose registry entry is
 * missing or not ready; for a placement that is already ready, it counts that placement at once.
 * The counted placements are the interstitial, full-video, native-render and reward-video ids.
 * Loads given a PreloadStepListener add their step to the shared requestCount when onStep is
 * called, and every addition runs checkAndLoad. Once the count is high enough, loadAds picks the
 * highest-eCPM cached entry across those four ads and calls success if that ad is ready, or error
 * when none has a valid cache.
 */
package ads.render.ad.dialog.tracking;

import android.content.Context;
import android.util.Log;

import com.lorretec.core.CoreManager;
import com.lorretec.support.callback.LuckSceneCallBack;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.util.ArrayList;
import java.util.List;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.SplashStepListener;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;
import app.ads.reward.stats.SwitchConfig;

/**
 * One instance is shared through getInstance, and each preload call resets its public fields.
 */
public class WindmillPreloader {
    public static WindmillPreloader getInstance() {
        return Holder.instance;
    }

    /**
     * Holds the sum of steps reported since the last preload or the last dispatch; checkAndLoad
     * sets it back to 0 when it dispatches.
     */
    public int requestCount;
    /**
     * Receives the single success or error outcome and is replaced by each preload call.
     */
    public LuckSceneCallBack callback;
    /**
     * Set by checkAndLoad before it dispatches and cleared only by preload, so steps that keep
     * arriving cause at most one dispatch per preload call.
     */
    public boolean isLoading;

    /**
     * Passing true for mustNewBid skips the splash, the native feed and every default-placement
     * load, leaving only the four counted placements.
     */
    public void preload(Context context, LuckSceneCallBack luckSceneCallBack, boolean mustNewBid) {
        Log.e("new androidx component:", "preloadad sigmob");
        // The count, flag and loader counter are reset before the thread starts, so this round's
        // steps start from zero and dispatch to the callback given here.
        requestCount = 0;
        isLoading = false;
        callback = luckSceneCallBack;
        WindmillAdLoader.count = 0;
        // preload returns at once; the outcome arrives later on whichever thread completes the
        // count.
        Thread preLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The splash loads only when the open-screen switch reads 1, a splash id is set
                // and no fresh bid is forced.
                if (AdReporter.getInstance().getOpenScreenSwitch() == 1 && SwitchConfig.isNotEmpty(AdPlacementIds.splashId) && !mustNewBid) { // preload splash
                    if (ObjectRegistry.getInstance().getData(AdPlacementIds.splashId) == null) {
                        WindmillAdLoader.loadSplash(context, null);
                    } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.splashId) instanceof WMSplashAd) {
                        if (!((WMSplashAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.splashId))).isReady()) {
                            WindmillAdLoader.loadSplash(context, null);
                        }
                    }
                }

                // A missing or not-ready entry starts a load that reports through a new listener.
                if (ObjectRegistry.getInstance().getData(AdPlacementIds.interstitialId) == null) {
                    WindmillAdLoader.loadInterstitial(context, AdPlacementIds.interstitialId, null, new PreloadStepListener());
                } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.interstitialId) instanceof WMInterstitialAd) {
                    if (!((WMInterstitialAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.interstitialId))).isReady()) {
                        WindmillAdLoader.loadInterstitial(context, AdPlacementIds.interstitialId, null, new PreloadStepListener());
                    } else {
                        // A ready cache is counted immediately, as the listener would count it
                        // after a load; if this brings the count to 4, the dispatch runs right
                        // here on the worker thread.
                        addRequestCount(1);
                        triggerLoad();
                    }
                }

                // The default load needs no forced bid, a non-empty default id and the core
                // builder's isPreDefaultLuck flag; the full-video, native and reward defaults
                // below use the same gate.
                if (!mustNewBid && SwitchConfig.isNotEmpty(AdPlacementIds.defaultInterstitialId) && CoreManager.builder().isPreDefaultLuck()) {
                    WindmillAdLoader.loadInterstitial(context, AdPlacementIds.defaultInterstitialId, null, null);
                }

                // The full-video placement is held as a WMInterstitialAd and follows the
                // interstitial rule: a missing or not-ready entry loads, and a ready one counts 1.
                if (ObjectRegistry.getInstance().getData(AdPlacementIds.fullVideoId) == null) {
                    WindmillAdLoader.loadFullVideo(context, AdPlacementIds.fullVideoId, null, new PreloadStepListener());
                } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.fullVideoId) instanceof WMInterstitialAd) {
                    if (!((WMInterstitialAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.fullVideoId))).isReady()) {
                        WindmillAdLoader.loadFullVideo(context, AdPlacementIds.fullVideoId, null, new PreloadStepListener());
                    } else {
                        addRequestCount(1);
                        triggerLoad();
                    }
                }
                if (!mustNewBid && SwitchConfig.isNotEmpty(AdPlacementIds.defaultFullVideoId) && CoreManager.builder().isPreDefaultLuck()) {
                    WindmillAdLoader.loadFullVideo(context, AdPlacementIds.defaultFullVideoId, null, null);
                }

                // The native feed reloads only when its data list is null or empty.
                if (!mustNewBid) {
                    if (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeId) == null) {
                        WindmillAdLoader.loadNativeFeed(context, AdPlacementIds.nativeId);
                    } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeId) instanceof WMNativeAd) {
                        WMNativeAd ad = (WMNativeAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeId));
                        List<WMNativeAdData> adDataList = ad.getNativeADDataList();
                        if (adDataList == null || adDataList.size() == 0) {
                            WindmillAdLoader.loadNativeFeed(context, AdPlacementIds.nativeId);
                        }
                    }
                    if (SwitchConfig.isNotEmpty(AdPlacementIds.defaultNativeId) && CoreManager.builder().isPreDefaultLuck()) {
                        WindmillAdLoader.loadNativeFeed(context, AdPlacementIds.defaultNativeId);
                    }
                }

                // Native render has no isReady check, so readiness means a non-empty
                // getNativeADDataList: a present list with zero entries loads again, while one
                // with one entry counts 1.
                if (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeRenderId) == null) {
                    WindmillAdLoader.loadNativeRender(context, AdPlacementIds.nativeRenderId, null, new PreloadStepListener());
                } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeRenderId) instanceof WMNativeAd) {
                    WMNativeAd ad = (WMNativeAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.nativeRenderId));
                    List<WMNativeAdData> adDataList = ad.getNativeADDataList();
                    if (adDataList != null && adDataList.size() > 0) {
                        addRequestCount(1);
                        triggerLoad();
                    } else {
                        WindmillAdLoader.loadNativeRender(context, AdPlacementIds.nativeRenderId, null, new PreloadStepListener());
                    }
                }

                // With all four placements already ready at preload time, this is where the count
                // reaches 4 and loadAds runs on the worker thread.
                if (ObjectRegistry.getInstance().getData(AdPlacementIds.rewardVideoId) == null) {
                    WindmillAdLoader.loadRewardVideo(context, AdPlacementIds.rewardVideoId, null, new PreloadStepListener());
                } else if (ObjectRegistry.getInstance().getData(AdPlacementIds.rewardVideoId) instanceof WMRewardAd) {
                    if (!((WMRewardAd) (ObjectRegistry.getInstance().getData(AdPlacementIds.rewardVideoId))).isReady()) {
                        WindmillAdLoader.loadRewardVideo(context, AdPlacementIds.rewardVideoId, null, new PreloadStepListener());
                    } else {
                        addRequestCount(1);
                        triggerLoad();
                    }
                }

                if (!mustNewBid && SwitchConfig.isNotEmpty(AdPlacementIds.defaultRewardVideoId) && CoreManager.builder().isPreDefaultLuck()) {
                    Log.e("new androidx component:", "isPreDefaultLuck tobid switch " + CoreManager.builder().isPreDefaultLuck());
                    WindmillAdLoader.loadRewardVideo(context, AdPlacementIds.defaultRewardVideoId, null, null);
                }

            }
        });
        preLoadThread.start();
    }

    /**
     * The loader's step is added as given, so a step of 2 from one load counts as two placements
     * toward the threshold.
     */
    public class PreloadStepListener implements SplashStepListener {
        @Override
        public void onStep(int step) {
            addRequestCount(step);
            triggerLoad();
        }
    }

    private void triggerLoad() {
        checkAndLoad();
    }

    // Once all four placements have reported, pick the best cached ad
    public final synchronized void checkAndLoad() {
        Log.e("new androidx component:", "request num " + requestCount);
        // Each of INTERSTITIAL_1, INTERSTITIAL_2, NATIVE and REWARD adds 1, either at once when
        // already cached or later through PreloadStepListener. The bid, splash and fallback loads pass no
        // listener and never count, so the threshold is 4.
        if (requestCount >= 4) {
            // Returning here leaves requestCount unreset, so the next step checks again with a
            // count of 4 or more.
            if (callback == null || isLoading)
                return;
            // Setting isLoading before loadAds, while holding the instance lock, stops a second
            // thread or a later step from dispatching again in this round.
            isLoading = true;
            requestCount = 0;
            WindmillAdLoader.count = 0;
            loadAds();
        }
    }

    /**
     * This method locks the same instance monitor as checkAndLoad, so an increment cannot
     * interleave with the reset there.
     */
    private synchronized int addRequestCount(int step) {
        requestCount += step;
        return requestCount;
    }

    /**
     * loadAds runs inside checkAndLoad's lock. It takes each ad's best cache, then the best of
     * those, and calls success only if the winning ad is ready; if the winner is not ready,
     * neither success nor error is called.
     */
    public final void loadAds() {
        List<AdInfo> capList = new ArrayList<>();

        WMInterstitialAd interstitialAd1 = (WMInterstitialAd) ObjectRegistry.getInstance().getData(AdPlacementIds.interstitialId);
        WMInterstitialAd interstitialAd2 = (WMInterstitialAd) ObjectRegistry.getInstance().getData(AdPlacementIds.fullVideoId);
        WMRewardAd rewardAd = (WMRewardAd) ObjectRegistry.getInstance().getData(AdPlacementIds.rewardVideoId);
        WMNativeAd nativeAd = (WMNativeAd) ObjectRegistry.getInstance().getData(AdPlacementIds.nativeRenderId);

        // Each ad adds at most one entry, its own highest-eCPM cache, so capList ends with zero to
        // four entries.
        if (interstitialAd1 != null) {
            List<AdInfo> list = interstitialAd1.checkValidAdCaches();
            if (list != null && list.size() > 0) {
                capList.add(pickHighestEcpm(list));
            }
        }

        if (interstitialAd2 != null) {
            List<AdInfo> list = interstitialAd2.checkValidAdCaches();
            if (list != null && list.size() > 0) {
                capList.add(pickHighestEcpm(list));
            }
        }

        if (rewardAd != null) {
            List<AdInfo> list = rewardAd.checkValidAdCaches();
            if (list != null && list.size() > 0) {
                capList.add(pickHighestEcpm(list));
            }
        }

        if (nativeAd != null) {
            List<AdInfo> list = nativeAd.checkValidAdCaches();
            if (list != null && list.size() > 0) {
                capList.add(pickHighestEcpm(list));
            }
        }

        // For example, cached maxima of 3 for the interstitial and 7 for the reward video make the
        // reward video the winner, and its isReady alone decides the success call.
        if (capList.size() > 0) {
            AdInfo info = pickHighestEcpm(capList);
            // The winner is matched to its ad by comparing placement ids with equals, so
            // getPlacementId must not return null.
            if (info.getPlacementId().equals(AdPlacementIds.interstitialId)) {
                if (interstitialAd1 != null) {
                    if (interstitialAd1.isReady() && callback != null) {
                        callback.success();
                    }
                }
            } else if (info.getPlacementId().equals(AdPlacementIds.fullVideoId)) {
                if (interstitialAd2 != null) {
                    if (interstitialAd2.isReady() && callback != null) {
                        callback.success();
                    }
                }
            } else if (info.getPlacementId().equals(AdPlacementIds.rewardVideoId)) {
                if (rewardAd != null) {
                    if (rewardAd.isReady() && callback != null) {
                        callback.success();
                    }
                }
            } else if (info.getPlacementId().equals(AdPlacementIds.nativeRenderId)) {
                if (nativeAd != null) {
                    // As in preload, native readiness means a non-empty data list.
                    if (nativeAd.getNativeADDataList() != null && nativeAd.getNativeADDataList().size() > 0 && callback != null) {
                        callback.success();
                    }
                }
            }
        } else {
            // error is reached only when none of the four ads has a valid cache; an ad absent from
            // the registry counts as having no cache.
            if (callback != null)
                callback.error("all load failed");
        }
    }
    /**
     * The list must not be empty, because get(0) fails on an empty list; every caller checks size
     * first. eCPMs compare as numbers, strictly, so ties keep the earliest entry. For example,
     * eCPMs of 5, 8, 8 give the first 8, and 9, 10 give 10.
     */
    public final AdInfo pickHighestEcpm(List<AdInfo> list) {
        // Starting from the first entry means the loop compares it with itself once, which changes
        // nothing because the comparison is strict.
        AdInfo ans = list.get(0);
        for (AdInfo info : list) {
            if (PriceUtils.isGreaterThan(info.geteCPM(), ans.geteCPM())) {
                ans = info;
            }
        }
        return ans;
    }

    /**
     * The holder class creates the single WindmillPreloader when getInstance first touches it.
     */
    public static class Holder {
        /**
         * getInstance returns whatever this public field holds when it is called.
         */
        public static WindmillPreloader instance = new WindmillPreloader();
    }
}
