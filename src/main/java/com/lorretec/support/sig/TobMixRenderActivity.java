/*
 * Shows the first item of a WindMill native ad full screen and forwards its events to a
 * LuckCallback. launch stores the ad and callback in static fields, then starts the activity.
 * onCreate attaches listeners through bindAd and then either renders an express ad, whose view
 * arrives later in onADRenderSuccess, or draws a self-rendered ad into a new WMNativeAdContainer.
 * Exposure reports success and price, clears registry entries and starts a preload. An error or a
 * dislike selection reports failure or close and ends in destroyAd, which releases the ad, drops
 * the callback and finishes.
 */
package com.lorretec.support.sig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorretec.core.CoreManager;
import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.List;

import ads.render.ad.dialog.AdViewRender;
import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.dialog.tracking.WindmillPreloader;
import ads.render.ad.listener.LuckCallback;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;

public class TobMixRenderActivity extends AppCompatActivity {
    /**
     * The ad and callback are handed over in static fields because the ad object can't travel in
     * an Intent. A second launch overwrites both. They outlive this activity until destroyAd
     * clears both.
     */
    public static WMNativeAd nativeAd;
    public static LuckCallback callback;
    public FrameLayout adContainer;
    public String tag = "SigMixVideo";

    /**
     * The statics are set before startActivity so that onCreate, which runs later, can read them.
     */
    public static void launch(Activity activity, WMNativeAd ad, LuckCallback callback) {
        TobMixRenderActivity.nativeAd = ad;
        TobMixRenderActivity.callback = callback;
        Intent intent = new Intent(activity, TobMixRenderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sig_render_native);
        adContainer = findViewById(R.id.fl_container);
        Log.d(tag, "RenderNativeActivity onCreate:");
        // With no ad or an empty data list nothing can be bound, so a failure is reported and the
        // activity closes.
        if (nativeAd == null || nativeAd.getNativeADDataList().isEmpty()) {
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId, "no native ad data");
            }
            destroyAd();
            return;
        }
        if (nativeAd != null) {
            List<WMNativeAdData> nativeADDataList = nativeAd.getNativeADDataList();
            if (!nativeADDataList.isEmpty()) {
                // Only the first data item is shown; any further items in the list are ignored.
                WMNativeAdData nativeAdData = nativeADDataList.get(0);
                Log.d(tag, "nativeAdData: " + nativeAdData.isExpressAd());
                // Listeners are attached before render or connectAdToView, so the render success,
                // error and exposure events that follow have a handler.
                bindAd(nativeAdData);
                // An express ad builds its own view, which is added to the container only when
                // onADRenderSuccess fires. Otherwise the ad is drawn into a fresh
                // WMNativeAdContainer through AdViewRender, which then replaces whatever the
                // container held.
                if (nativeAdData.isExpressAd()) {
                    nativeAdData.render();
                } else {
                    WMNativeAdContainer nativeAdContainer = new WMNativeAdContainer(this);
                    nativeAdData.connectAdToView(this, nativeAdContainer, new AdViewRender());
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(nativeAdContainer);
                    }
                }
            }
        }
    }

    // The back key is swallowed so the ad can't be dismissed with it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores null under each of the four placement ids in ObjectRegistry; it sends no report
     * itself.
     */
    public final void reportEvents() {
        ObjectRegistry.getInstance().putData(AdPlacementIds.interstitialId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.fullVideoId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.rewardVideoId, null);
        ObjectRegistry.getInstance().putData(AdPlacementIds.nativeId, null);
    }

    public final void bindAd(WMNativeAdData nativeAdData) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d(tag, "----------onADExposed----------");
                if (callback != null) {
                    // The price given to the callback is PriceUtils.divide of the eCPM string by
                    // "100", the same value the next line reports.
                    callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId, adInfo.getNetworkPlacementId(), adInfo.getNetworkName(), PriceUtils.divide(adInfo.geteCPM(), "100", 1), String.valueOf(adInfo.getNetworkId()), AdReporter.getInstance().findEntry(CoreManager.LUCK_NATIVE_RENDER));
                }
                AdReporter.getInstance().report(3, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
                reportEvents();
                // After exposure the activity asks WindmillPreloader to preload, passing itself as
                // the context.
                WindmillPreloader.getInstance().preload(TobMixRenderActivity.this, null, true);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                Log.d(tag, "----------onADError----------:" + windMillError.getMessage());
                if (callback != null) {
                    callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId, windMillError.getMessage());
                }
                // An error ends the activity through destroyAd without calling onClose, so the
                // caller only sees onFail.
                destroyAd();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d(tag, "----------onADClicked----------");
                if (callback != null) {
                    callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId);
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                Log.d(tag, "----------onADRenderSuccess---------");
                // The rendered express view replaces any previous content of the container.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }
        });
        // A download listener is attached only when getInteractionType() returns 1, and each of
        // its callbacks only logs.
        if (nativeAdData.getInteractionType() == 1) {
            nativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.d(tag, "----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String file, String appName) {
                    Log.d(tag, "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String file, String appName) {
                    Log.d(tag, "----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String file, String appName) {
                    Log.d(tag, "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String file, String appName) {
                    Log.d(tag, "----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String file, String appName) {
                    Log.d(tag, "----------onInstalled----------");
                }
            });
        }
        nativeAdData.setDislikeInteractionCallback(this, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Log.d(tag, "----------onCancel----------");
            }

            // Choosing a dislike reason is the one path here that calls onClose. It empties the
            // container first, then reports the close and tears down through destroyAd.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d(tag, "----------onSelected----------:" + position);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (callback != null) {
                    callback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeId);
                }
                destroyAd();
            }

            @Override
            public void onShow() {
                Log.d(tag, "----------onShow----------");
            }
        });
    }

    /**
     * Nulling the static ad means a later onCreate without a new launch takes the no-data branch.
     * Nulling the callback makes any SDK event that arrives after teardown skip the callback. A
     * second call finds the ad already null, so it only clears the callback again and calls finish
     * again.
     */
    public final void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        callback = null;
        finish();
    }
}
