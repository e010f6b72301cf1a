/*
 * Shows the first entry of a Windmill native ad inside a transparent, non-cancelable dialog and
 * forwards the ad's events to a LuckCallback. onCreate inflates the layout and calls renderAd,
 * which takes the first ad data, registers listeners through bindAdData, then connects that data
 * to a WMNativeAdContainer placed in the layout's container. On exposure it reports the price and
 * preloads the next native render ad. An ad error or a dislike selection runs destroyAd, which
 * releases the ad and dismisses the dialog. The callbacks share the nativeAd, adContainer and
 * adListener fields.
 */
package ads.render.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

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
import ads.render.ad.listener.LuckCallback;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;

/**
 * 渲染插屏弹窗
 **/
public class AdDialog extends Dialog {
    public String TAG = "SigRenderInterVideo";
    /**
     * Host activity, used as the dialog's context, when connecting the ad view, for the dislike
     * callback and for the follow-up preload.
     */
    public Activity hAttr;
    public LuckCallback adListener;
    public FrameLayout adContainer;
    public WMNativeAd nativeAd;

    /**
     * Only stores the arguments; rendering waits for onCreate because the container view exists
     * only after setContentView.
     */
    public AdDialog(Activity hAttr, WMNativeAd nativeAd, LuckCallback adListener) {
        super(hAttr, R.style.RenderDialog);
        this.hAttr = hAttr;
        this.nativeAd = nativeAd;
        this.adListener = adListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_render_inter);
        // Neither an outside touch nor back closes the dialog, so it closes only through
        // destroyAd, on an ad error or a dislike selection.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        renderAd();
    }

    /**
     * Nulls nativeAd after destroying it, so a second call skips destroy but still calls dismiss.
     */
    public final void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
		dismiss();
    }

    public final void bindAdData(WMNativeAdData adData) {
        // Every listener callback checks adListener for null, so the dialog also works without a
        // callback.
        adData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                Log.d(TAG, "----------onADError----------:" + windMillError.getMessage());
                if (adListener != null) {
                    adListener.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeRenderId, windMillError.getMessage());
                }
                destroyAd();
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d(TAG, "----------onADExposed----------");
                if (adListener != null) {
                    // The price passed on is the SDK eCPM run through PriceUtils.divide by "100";
                    // the same value is reported just below.
                    adListener.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeRenderId,
                            adInfo.getNetworkPlacementId(), adInfo.getNetworkName(),
                            PriceUtils.divide(adInfo.geteCPM(), "100", 1),
                            String.valueOf(adInfo.getNetworkId()),
                            AdReporter.getInstance().findEntry(CoreManager.LUCK_NATIVE_RENDER));
                }
                AdReporter.getInstance().report(3, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
                Log.e(TAG, "预加载  自渲染信息流start");
                // Preloads another native render ad for the same placement once this one is
                // exposed, so a later show does not wait for a fresh load.
                ads.render.ad.dialog.tracking.WindmillAdLoader.loadNativeRender(hAttr,AdPlacementIds.nativeRenderId,null,null);
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                Log.d(TAG, "----------onADRenderSuccess---------");
                // Replaces whatever the container holds, including the WMNativeAdContainer added
                // in renderAd, with the view the SDK rendered.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d(TAG, "----------onADClicked----------");
                if (adListener != null) {
                    adListener.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeRenderId);
                }
            }
        });
        // interaction type 1: app download ad
        if (adData.getInteractionType() == 1) {
            // Download progress is only logged; the LuckCallback hears nothing about it.
            adData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.d(TAG, "----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d(TAG, "----------onInstalled----------");
                }
            });
        }
        // Dislike callback is bound to the host activity.
        adData.setDislikeInteractionCallback(hAttr, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d(TAG, "----------onShow----------");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                Log.d(TAG, "----------onSelected----------:" + i);
                // Clears the ad view before onClose and destroyAd, so nothing of the ad stays
                // visible while the dialog is being dismissed.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (adListener != null) {
                    adListener.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.nativeRenderId);
                }
                destroyAd();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "----------onCancel----------");
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById looks up the container in the inflated
     * layout. Only the first ad data is used. With a null ad or an empty list nothing is added and
     * the dialog stays open and empty.
     */
    public final void renderAd() {
        adContainer = findViewById(R.id.fl_container);
        Log.d(TAG, "RenderInterDialog onCreate:");
        if (nativeAd != null) {
            List<WMNativeAdData> nativeADDataList = nativeAd.getNativeADDataList();
            if (!nativeADDataList.isEmpty()) {
                final WMNativeAdData nativeAdData = nativeADDataList.get(0);
                Log.d(TAG, "nativeAdData: " + nativeAdData.isExpressAd());
                // Listeners are registered before connectAdToView so that events fired once the ad
                // is attached to the view already reach them.
                bindAdData(nativeAdData);
                WMNativeAdContainer container = new WMNativeAdContainer(hAttr);
                AdViewRender adCallback = new AdViewRender();
                // AdViewRender is handed to the SDK as the render callback for the new container.
                nativeAdData.connectAdToView(hAttr, container, adCallback);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(container);
                }
            }
        }
    }
}
