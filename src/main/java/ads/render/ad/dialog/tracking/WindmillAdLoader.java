/*
 * Preloads Windmill SDK ads of several formats (self-rendered native, express native feed,
 * interstitial, full-screen interstitial, splash and rewarded video) and caches each loaded ad
 * object in ObjectRegistry under its placement key. Each loader first stores null under the key,
 * then starts an asynchronous load whose callbacks store the ad on success or null on failure, so
 * a reader of the registry finds either a usable ad or nothing. Callback-taking loaders report
 * failures through LuckManager and then notify the LuckSceneCallBack. Every load callback that has
 * a SplashStepListener advances the shared static counter and passes the new value to that
 * listener.
 */
package ads.render.ad.dialog.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorretec.core.CoreManager;
import com.lorretec.core.entry.CoreEntry;
import com.lorretec.support.R;
import com.lorretec.support.callback.LuckSceneCallBack;
import com.lorretec.support.utils.LuckManager;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.SigSplashAdapter;
import ads.render.ad.listener.SplashStepListener;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.ScreenUtils;
import app.ads.reward.stats.ScreenUtils2;

/**
 * Stateless apart from the shared counter; every loader is static and hands its result back only
 * through ObjectRegistry, the optional callback and the optional step listener.
 */
public class WindmillAdLoader {
    /**
     * Shared by all loaders and never reset here, so the value passed to onStep is the running
     * total of finished loads across every format since the class was loaded, not a per-call
     * count.
     */
    public static int count;

    /**
     * Preloads a native ad and keeps it only if it is self-rendered; an express result counts as a
     * failure here, the reverse of loadNativeFeed.
     */
    public static void loadNativeRender(Context mContext, final String key, LuckSceneCallBack callback, SplashStepListener stepListener) {
        // Clears any ad cached by an earlier load, so the key reads as empty until this load
        // succeeds.
        ObjectRegistry.getInstance().putData(key, null);
        // Looked up before loading so the failure reports can name the position.
        CoreEntry coreEntry = AdReporter.getInstance().findEntry(CoreManager.LUCK_NATIVE_RENDER);
        // Requested width is 80 percent of the screen width, truncated to int; for example, a 1080
        // px wide screen gives 864. A height of 0 is passed with it.
        Map<String, Object> hashMap = new HashMap<>();
        //广告期望的宽高
        hashMap.put("ad_key_width", (int) (ScreenUtils2.getScreenWidthPx(mContext) * 0.8));
        hashMap.put("ad_key_height", 0);
        WMNativeAd nativeAd = new WMNativeAd(mContext, new WMNativeAdRequest(key, null, 3, hashMap));
        final WMNativeAd finalNativeAd = nativeAd;
        // Only the first entry of the returned list decides which branch runs.
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                List<WMNativeAdData> nativeADDataList = finalNativeAd.getNativeADDataList();
                // If the list is null or empty, the key stays null and the callback is never
                // called, though the step listener below still advances.
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    // Non-express data is the self-rendered kind this loader wants, so the whole
                    // WMNativeAd, not the data item, is cached.
                    if (!nativeADDataList.get(0).isExpressAd()) {
                        Log.e("sig", "预缓存 自渲染信息流成功");
                        ObjectRegistry.getInstance().putData(key, finalNativeAd);
                        if (callback != null) {
                            callback.success();
                        }
                    } else {
                        // An express ad is rejected: the key is cleared, and when a callback
                        // exists a status 0 report and a status 2 report with the reason are sent
                        // before callback.error.
                        Log.e("sig", "预缓存 自渲染信息流失败 是原生");
                        ObjectRegistry.getInstance().putData(key, null);
                        if (callback != null) {
                            LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                                    key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                            LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                                    key, "自渲染信息流失败 是原生", coreEntry.getPositionName(), coreEntry.getPositionId());
                            callback.error("自渲染信息流失败 是原生");
                        }
                    }
                }
                // Runs on success, on rejection and on an empty list alike, so the listener is
                // stepped once per completed load.
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }

            @Override
            public void onError(WindMillError error, String placementId) {
                // On an SDK error the key is cleared; the two status reports and callback.error
                // run only when a callback was supplied, using the SDK message as the reason.
                Log.e("sig", "预加载  自渲染信息流失败" + error.getMessage());
                ObjectRegistry.getInstance().putData(key, null);
                if (callback != null) {
                    LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                    LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, error.getMessage(), coreEntry.getPositionName(), coreEntry.getPositionId());
                    callback.error(error.getMessage());
                }
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }
        });
        // Called right after loadAd starts, so it counts the request, not its outcome.
        AdReporter.getInstance().reportCount();
    }

    /**
     * Same request as loadNativeRender but keeps only express ads, and it has no callback, no
     * status reports and no step listener; the caller learns the result only by reading the
     * registry.
     */
    public static void loadNativeFeed(Context mContext, final String key) {
        ObjectRegistry.getInstance().putData(key, null);
        Map<String, Object> hashMap = new HashMap<>();
        //广告期望的宽高
        hashMap.put("ad_key_width", (int) (ScreenUtils2.getScreenWidthPx(mContext) * 0.8));
        hashMap.put("ad_key_height", 0);
        WMNativeAd nativeAd = new WMNativeAd(mContext, new WMNativeAdRequest(key, null, 3, hashMap));
        final WMNativeAd finalNativeAd = nativeAd;
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                List<WMNativeAdData> nativeADDataList = finalNativeAd.getNativeADDataList();
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    // Express ads are accepted here; a self-rendered first entry clears the key
                    // instead.
                    if (nativeADDataList.get(0).isExpressAd()) {
                        Log.e("sig", "预缓存 信息流成功");
                        ObjectRegistry.getInstance().putData(key, finalNativeAd);
                    } else {
                        Log.e("sig", "预缓存 信息流失败 是自渲染");
                        ObjectRegistry.getInstance().putData(key, null);
                    }
                }
            }

            @Override
            public void onError(WindMillError error, String placementId) {
                Log.e("sig", "预加载  信息流失败 " + error.getMessage());
                // Failure only clears the key and logs the message.
                ObjectRegistry.getInstance().putData(key, null);
            }
        });
        AdReporter.getInstance().reportCount();
    }

    /**
     * Preloads an interstitial ad; the Context must be an Activity, or the cast throws
     * ClassCastException before any load starts.
     */
    public static void loadInterstitial(Context mContext, final String key, LuckSceneCallBack callback, SplashStepListener stepListener) {
        ObjectRegistry.getInstance().putData(key, null);
        // Position entry used for the failure reports in the listener below.
        CoreEntry coreEntry = AdReporter.getInstance().findEntry(CoreManager.LUCK_INTERSTITIAL);
        WMInterstitialAd interstitialAd = new WMInterstitialAd((Activity) mContext, new WMInterstitialAdRequest(key, null, null));
        final WMInterstitialAd finalInterstitialAd = interstitialAd;

        //插屏回调
        finalInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            /** 插屏广告加载成功 */
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Success is accepted only if the SDK also says the ad is ready; otherwise the
                // load is treated as a failure with the fixed reason "isAdReady为false".
                if (finalInterstitialAd != null && finalInterstitialAd.isReady()) {
                    Log.e("sig", "预缓存成功 插屏");
                    ObjectRegistry.getInstance().putData(key, finalInterstitialAd);
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    // Not ready after a load: the key is cleared and, when a callback exists, the
                    // same two status reports are sent before callback.error.
                    Log.e("sig", "预缓存失败isAdReady为false 插屏");
                    ObjectRegistry.getInstance().putData(key, null);
                    if (callback != null) {
                        LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                        LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "isAdReady为false", coreEntry.getPositionName(), coreEntry.getPositionId());
                        callback.error("windInterstitialAd isAdReady为false");
                    }
                }
                // Stepped on both the ready and not-ready branches.
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }

            /** 插屏广告加载失败 */
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // Load error: the key is cleared; reports and callback.error run only with a
                // callback, then the step listener advances.
                Log.e("sig", "预加载 插屏 失败" + windMillError.getMessage());
                ObjectRegistry.getInstance().putData(key, null);
                if (callback != null) {
                    LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                    LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, windMillError.getMessage(), coreEntry.getPositionName(), coreEntry.getPositionId());
                    callback.error(windMillError.getMessage());
                }
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }

            /** 插屏广告播放错误 */
            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {

            }

            /** 插屏广告开始播放 */
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {

            }

            /** 插屏广告播放结束 */
            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            /** 插屏广告点击 */
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            /** 插屏广告关闭 */
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {

            }
        });
        // The listener is set first so the load callbacks reach it. If the ad already reports
        // ready, no load is issued, nothing is counted, the key stays null and neither the
        // callback nor the step listener is ever called.
        if (!finalInterstitialAd.isReady()) {
            ObjectRegistry.getInstance().putData(key, null);
            finalInterstitialAd.loadAd();
            AdReporter.getInstance().reportCount();
        }
    }

    /**
     * Same flow as loadInterstitial on a WMInterstitialAd, but the failure reports use the
     * full-video position entry and the logs say full screen; the Context must again be an
     * Activity.
     */
    public static void loadFullVideo(Context mContext, final String key, LuckSceneCallBack callback, SplashStepListener stepListener) {
        ObjectRegistry.getInstance().putData(key, null);
        CoreEntry coreEntry = AdReporter.getInstance().findEntry(CoreManager.LUCK_FULLVIDEO);
        WMInterstitialAd interstitialAd = new WMInterstitialAd((Activity) mContext, new WMInterstitialAdRequest(key, null, null));
        final WMInterstitialAd finalInterstitialAd = interstitialAd;

        //插屏回调
        finalInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            /** 插屏广告加载成功 */
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Ready check after load, as in loadInterstitial; a not-ready ad is cached as null
                // and reported as an error.
                if (finalInterstitialAd != null && finalInterstitialAd.isReady()) {
                    Log.e("sig", "预缓存成功 全屏");
                    ObjectRegistry.getInstance().putData(key, finalInterstitialAd);
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    Log.e("sig", "预缓存失败isAdReady为false 全屏");
                    ObjectRegistry.getInstance().putData(key, null);
                    if (callback != null) {
                        LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                        LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "isAdReady为false", coreEntry.getPositionName(), coreEntry.getPositionId());
                        callback.error("windInterstitialAd isAdReady为false");
                    }
                }
                // Advances the shared counter for either outcome of a successful load callback.
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }

            /** 插屏广告加载失败 */
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // Load error clears the key; reports and callback.error happen only when a
                // callback is given.
                Log.e("sig", "预加载 全屏失败" + windMillError.getMessage());
                ObjectRegistry.getInstance().putData(key, null);
                if (callback != null) {
                    LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                    LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, windMillError.getMessage(), coreEntry.getPositionName(), coreEntry.getPositionId());
                    callback.error(windMillError.getMessage());
                }
                if (stepListener != null) {
                    stepListener.onStep(++count);
                }
            }

            /** 插屏广告播放错误 */
            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {

            }

            /** 插屏广告开始播放 */
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {

            }

            /** 插屏广告播放结束 */
            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            /** 插屏广告点击 */
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            /** 插屏广告关闭 */
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {

            }
        });
        // Load is started only for a not-ready ad, so only then does reportCount run or any
        // callback fire.
        if (!finalInterstitialAd.isReady()) {
            ObjectRegistry.getInstance().putData(key, null);
            finalInterstitialAd.loadAd();
            AdReporter.getInstance().reportCount();
        }
    }

    /**
     * Preloads the splash ad for the fixed splash placement; the load outcome goes to
     * SigSplashAdapter, which receives the callback, so this method never calls it.
     */
    public static void loadSplash(Context context, LuckSceneCallBack callback) {
        Map<String, Object> options = new HashMap<>();
        // Requested size is the screen size plus 100 dp converted to pixels on each axis, so the
        // request is larger than the screen.
        options.put("ad_key_width", ScreenUtils.getScreenWidthPx(context) + ScreenUtils2.dpToPx(100.0F));
        options.put("ad_key_height", ScreenUtils.getScreenHeightPx(context) + ScreenUtils2.dpToPx(100.0F));

        // Splash uses a fixed placement id rather than a caller key, so this is the registry key
        // cleared below.
        String placementId = AdPlacementIds.splashId;
        WMSplashAdRequest splashRequest = new WMSplashAdRequest(placementId, null, options);
        // The adapter is both the SDK listener and the object registered in ObjectRegistry, so
        // other code can reach the current splash flow through the registry.
        SigSplashAdapter finalActChecker = new SigSplashAdapter(context, callback);
        ObjectRegistry.getInstance().setAdapter(finalActChecker);
        WMSplashAd splashAd = new WMSplashAd((Activity) context, splashRequest, finalActChecker);
        // The adapter must exist before the ad, since it is passed to the constructor, so the ad
        // is attached to it afterwards.
        finalActChecker.setSplashAd(splashAd);
        // Unlike the other loaders, the registry entry is cleared only when a load is actually
        // started; loadAdOnly is the SDK's load call, and no show call is made here.
        if (!splashAd.isReady()) {
            ObjectRegistry.getInstance().putData(placementId, null);
            splashAd.loadAdOnly();
            AdReporter.getInstance().reportCount();
        }
    }


    /**
     * Preloads a rewarded video under the caller's key; the Context must be an Activity, and the
     * listener must be set before loadAd is called.
     */
    public static void loadRewardVideo(Context context, String key, LuckSceneCallBack callback, SplashStepListener listener) {
        ObjectRegistry.getInstance().putData(key, null);
        CoreEntry coreEntry = AdReporter.getInstance().findEntry(CoreManager.LUCK_REWARDVIDEO);
        WMRewardAd rewardAd = new WMRewardAd((Activity) context, new WMRewardAdRequest(key, null, null));
        WMRewardAd finalRewardAd = rewardAd;
        // Only the two load callbacks act; the play, click, reward and close callbacks are left
        // empty.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            /** 视频广告加载完成 */
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // Success requires isReady as well; a loaded but not-ready ad is cached as null
                // and reported with a fixed reason.
                if (finalRewardAd != null && finalRewardAd.isReady()) {
                    Log.e("sig", "预缓存 激励成功");
                    ObjectRegistry.getInstance().putData(key, finalRewardAd);
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    Log.e("sig", "预缓存 激励失败isAdReady为false");
                    ObjectRegistry.getInstance().putData(key, null);
                    if (callback != null) {
                        LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                        LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                                key, "isAdReady为false", coreEntry.getPositionName(), coreEntry.getPositionId());
                        callback.error("windRewardedVideoAd isAdReady为false");
                    }
                }
                if (listener != null) {
                    listener.onStep(++count);
                }
            }

            /** 视频广告加载失败 */
            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                // Load error: the key is cleared, reports and callback.error need a callback, and
                // the step listener advances the shared counter.
                Log.e("sig", "预缓存 激励失败 " + error.getMessage());
                ObjectRegistry.getInstance().putData(key, null);
                if (callback != null) {
                    LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, "", coreEntry.getPositionName(), coreEntry.getPositionId());
                    LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                            key, error.getMessage(), coreEntry.getPositionName(), coreEntry.getPositionId());
                    callback.error(error.getMessage());
                }
                if (listener != null) {
                    listener.onStep(++count);
                }
            }

            /** 视频广告开始播放 */
            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {

            }

            /** 视频广告播放错误 */
            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {

            }

            /** 视频广告播放结束 */
            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {

            }

            /** 点击视频广告 */
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {

            }

            /** 视频广告达到奖励条件 */
            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {

            }

            /** 视频广告关闭 */
            @Override
            public void onVideoAdClosed(AdInfo adInfo) {

            }
        });
        // If the ad is already ready, nothing loads, nothing is counted and no callback fires,
        // leaving the key null from the first line.
        if (!finalRewardAd.isReady()) {
            ObjectRegistry.getInstance().putData(key, null);
            finalRewardAd.loadAd();
            AdReporter.getInstance().reportCount();
        }
    }
}
