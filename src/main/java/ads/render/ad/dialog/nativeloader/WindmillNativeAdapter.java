/*
 * Loads and shows a Windmill native ad for position posId, either from an ad object cached in
 * ObjectRegistry or from a new WMNativeAd request, and places it in adContainer. load() sizes the
 * ad and then takes the cached object or calls loadNativeAd(). A successful load leads to
 * renderNativeAd(), which attaches the interaction, media, download and dislike listeners through
 * bindAdListeners(). It then either renders an express ad or binds a self-rendered one into a
 * WMNativeAdContainer. Load, render and interaction errors go to adListener.onFail followed by
 * destroy(), and success is reported only when the ad is exposed.
 */
package ads.render.ad.dialog.nativeloader;

import android.util.Log;
import android.view.View;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.render.ad.dialog.AdViewRender;
import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.dialog.tracking.WindmillAdLoader;
import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;
import app.ads.reward.stats.ScreenUtils;
import app.ads.reward.stats.ScreenUtils2;

/**
 * 原生广告加载器
 */
public class WindmillNativeAdapter extends SplashAdBuilder {
    public String tag = "SigNative";
    /**
     * Width in pixels sent with the load request; calculateAdSize() sets it before any request is
     * built.
     */
    public int adWidth;
    /**
     * Always set to 0 by calculateAdSize() and sent as the requested height.
     */
    public int adHeight;

    /**
     * Native ad object, either taken from ObjectRegistry or created in loadNativeAd(); destroy()
     * releases and clears it.
     */
    public WMNativeAd nativeAd;
    /**
     * Data items of the last rendered ad, kept only so destroy() can release each one.
     */
    public List<WMNativeAdData> nativeAdDataList;

    @Override
    public void load() {
        try {
            if (adListener != null) {
                adListener.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), posId);
            }
            AdReporter.getInstance().reportRecords();
            // Must run before loadNativeAd(), which copies adWidth and adHeight into the request
            // options.
            calculateAdSize();
            // A cached entry is used only when it is a WMNativeAd; null or any other object leads
            // to a fresh request.
            if (ObjectRegistry.getInstance().getData(posId) != null && ObjectRegistry.getInstance().getData(posId) instanceof WMNativeAd) {
                nativeAd = (WMNativeAd) ObjectRegistry.getInstance().getData(posId);
                Log.e(tag, "预缓存 to show");
                // The cache entry is cleared at once, so the same object is not picked up by
                // another load for this position.
                ObjectRegistry.getInstance().putData(posId, null);
                if (nativeAd != null && nativeAd.getNativeADDataList().size() > 0) {
                    renderNativeAd();
                } else {
                    // A cached ad with no data items falls through to loadNativeAd(), which keeps
                    // this non-null nativeAd and calls loadAd on it again instead of creating a
                    // new one.
                    loadNativeAd();
                }
            } else {
                Log.e(tag, "广告object为null -> 重新加载");
                loadNativeAd();
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), posId, e.getMessage());
            }
            destroy();
        }
    }

    public final void calculateAdSize() {
        // With widthMode 0 the ad spans the screen minus 20dp, otherwise 80% of the screen width,
        // truncated to int; for a 1080px screen where 20dp is 60px, that gives 1020 or 864.
        adWidth = widthMode == 0 ? ScreenUtils.getScreenWidthPx(activity) - ScreenUtils2.dpToPx(20.0F) : (int) (ScreenUtils.getScreenWidthPx(activity) * 0.8);
        adHeight = 0;
    }

    public final void renderNativeAd() {
        try {
            if (nativeAd == null) return;
            List<WMNativeAdData> nativeAdDataList = nativeAd.getNativeADDataList();
            // An empty list is reported as a failure and the loader is destroyed.
            if (nativeAdDataList.isEmpty()) {
                if (adListener != null) {
                    adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), posId, "native ad data list is empty");
                }
                destroy();
                return;
            }
            // Stored before rendering so destroy() can release these items even if a later step
            // throws.
            this.nativeAdDataList = nativeAdDataList;
            // Only the first item is shown; any further items are kept only so they can be
            // destroyed.
            WMNativeAdData wmNativeAdData = nativeAdDataList.get(0);
            Log.d(tag, "onFeedAdLoad: " + wmNativeAdData.isExpressAd());
            // Listeners are attached before render() or connectAdToView, so callbacks raised by
            // those calls have a listener to reach.
            bindAdListeners(wmNativeAdData);
            if (wmNativeAdData.isExpressAd()) {
                // For an express ad the view is not added here; onADRenderSuccess places it in
                // adContainer.
                wmNativeAdData.render();
            } else {
                // A self-rendered ad is bound into a new container wrapping the SDK view, with
                // AdViewRender as the click listener.
                WMNativeAdContainer container = new WMNativeAdContainer(activity);
                AdViewRender mAdClickListener = new AdViewRender();
                // 将广告数据绑定到容器
                wmNativeAdData.connectAdToView(activity, container, mAdClickListener);
                // 最后将容器 view 添加到 ViewGroup
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(container);
                }
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), posId, e.getMessage());
            }
            destroy();
        }
    }

    @Override
    public void destroy() {
        // Releases each data item, then the ad object, and clears both fields, so a second call
        // releases nothing and only repeats super.destroy().
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            for (WMNativeAdData data : nativeAdDataList) {
                data.destroy();
            }
        }
        nativeAdDataList = null;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    public final void bindAdListeners(WMNativeAdData ad) {
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d(tag, "----------onADExposed----------");
                if (adListener != null) {
                    // Success is reported on exposure, not on load, with the eCPM divided by 100
                    // using PriceUtils.divide with 1 as its last argument; for example, 500 is
                    // reported as 5. The same value is passed to AdReporter just below.
                    adListener.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), posId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100",1), String.valueOf(adInfo.getNetworkId()), null);
                }
                AdReporter.getInstance().report(3, PriceUtils.divide(adInfo.geteCPM(), "100",1));
                // In preload mode, an exposed ad starts a new load for the same posId through
                // WindmillAdLoader. It uses the feed loader for express ads and the render loader
                // otherwise.
                if (isPreload){
                    if (ad.isExpressAd()) {
                        Log.e(tag, "预加载  原生信息流start");
                        WindmillAdLoader.loadNativeFeed(activity, posId);
                    } else {
                        Log.e(tag, "预加载  自渲染信息流start");
                        WindmillAdLoader.loadNativeRender(activity, posId, null, null);
                    }
                }
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                Log.d(tag, "----------onADError----------:" + windMillError.getMessage());
                if (adListener != null) {
                    adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), posId, windMillError.getMessage());
                }
                // Destroying here also clears nativeAd, so a later loadNativeAd() builds a new
                // WMNativeAd.
                destroy();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d(tag, "----------onADClicked----------");
                if (adListener != null) {
                    adListener.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), posId);
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, final View view, final float v, float v1) {
                Log.d(tag, "----------onADRenderSuccess----------");
                if (adContainer != null) {
                    // Replaces whatever adContainer held, so only the newest rendered view is
                    // shown.
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }
        });
        // Only pattern type 4 gets a media listener, and each of its callbacks only logs.
        if (ad.getAdPatternType() == 4) {
            /**
             * 设置视频广告相关回调
             */
            ad.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    Log.d(tag, "----------onVideoLoad----------");
                }

                @Override
                public void onVideoError(WindMillError error) {
                    Log.d(tag, "----------onVideoError----------" + error.getMessage());
                }

                @Override
                public void onVideoStart() {
                    Log.d(tag, "----------onVideoStart----------");
                }

                @Override
                public void onVideoPause() {
                    Log.d(tag, "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    Log.d(tag, "----------onVideoResume----------");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(tag, "----------onVideoCompleted----------");
                }

            });
        }
        // Only interaction type 1 gets a download listener, which only logs the download and
        // install steps.
        if (ad.getInteractionType() == 1) {
            ad.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.d(tag, "----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(tag, "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(tag, "----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(tag, "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d(tag, "----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d(tag, "----------onInstalled----------");
                }
            });
        }
        ad.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d(tag, "----------onShow----------");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d(tag, "----------onSelected----------");
                // Choosing a dislike option removes the ad view from adContainer without calling
                // destroy(), so the ad objects stay held until destroy() runs elsewhere.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onCancel() {
                Log.d(tag, "----------onCancel----------");
            }
        });
    }

    public final void loadNativeAd() {
        // Clears this position's cache entry before a new request is made for it.
        ObjectRegistry.getInstance().putData(posId, null);
        Map<String, Object> sdkRequestOption = new HashMap<>();
        sdkRequestOption.put("ad_key_width", adWidth);
        sdkRequestOption.put("ad_key_height", adHeight);
        // An existing nativeAd, such as a cached one with an empty data list, is reused; the new
        // sizes in sdkRequestOption only reach a newly created request.
        if (nativeAd == null) {
            nativeAd = new WMNativeAd(activity, new WMNativeAdRequest(posId,  null, 3, sdkRequestOption));
        }
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError windMillError, String s) {
                Log.d(tag, "onError:" + windMillError.getMessage());
                if (adListener != null) {
                    adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), posId, windMillError.getMessage());
                }
                destroy();
            }

            @Override
            public void onFeedAdLoad(String placement) {
                // A successful load goes straight to renderNativeAd(), which reads the data list
                // from nativeAd.
                renderNativeAd();
            }
        });
        // Counted as soon as loadAd has been called, before and regardless of the request's
        // outcome.
        AdReporter.getInstance().reportCount();
    }
}
