/*
 * Wraps one ad data object as a full-screen ad and hands the actual display to a reward-video
 * adapter. showFullScreenAd first resolves a Context, falling back to the application context from
 * AppContextHolder. If no context can be found, it reports an error event and a listener error. On
 * the first show it builds the adapter from the stored bid price and volume flag and relays the
 * adapter's events to the full-screen listener. Later calls get a repeat-show error.
 */
package mediation.core.core.core.display;

import android.content.Context;
import android.util.Log;

import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.d1.d;
import ad.interstitial.dialog.RewardVideoAdAdapter;
import app.error.AdError2;
import ads.activity.AppContextHolder;
import mediation.sdk.internal.core.report.EventReporter;

/**
 * - **功能**：全屏广告实现类，负责全屏广告的展示、Context获取和适配器创建。
 * - **主要方法**：
 * - showFullScreenAd：显示全屏广告，Context为空时从AppContextHolder获取ApplicationContext。
 * - **设计逻辑**：
 * 1. 将激励视频的交互事件转发给全屏广告监听器。
 * 2. 仅在首次展示时实例化RewardVideoAdAdapter进行展示，再次展示时回调错误。
 * - **依赖关系**：Context、RewardVideoAdAdapter。
 */
public class ActivityChecker implements DspFullScreenAd {
    public final d adData;
    /**
     * Stays 0 until biddingSuccess sets it. It is copied into the adapter only when the adapter is
     * built, so biddingSuccess and setVolumeOn must come before the first show to take effect.
     */
    public int bidEcpm;
    public boolean volumeOn = true;
    public DspFullScreenAd.InteractionListener interactionListener;

    public RewardVideoAdAdapter adapter;
    /**
     * Cleared once the adapter's show call returns. Together with a non-null adapter it selects
     * the repeat-show branch.
     */
    public boolean canCreateAdapter = true;

    public ActivityChecker(d adData) {
        this.adData = adData;
    }

    @Override
    public void showFullScreenAd(Context context) {
        if (context == null) {
            // Any throwable from the holder lookup is swallowed, so the null check below reports
            // the failure instead.
            try {
                Context appCtx = AppContextHolder.getInstance().getContext();
                if (appCtx != null) {
                    context = appCtx.getApplicationContext();
                }
            } catch (Throwable ignore) {
            }
        }
        if (context == null) {
            EventReporter.report(adData, "EVENT_ERROR");
            AdError2 error = AdError2.create();
            if (interactionListener != null) {
                interactionListener.onFullScreenAdError(error.code, error.message);
            }
            return;
        }
        // If either condition fails, the call gets the repeat-show error. For example, a second
        // call after a successful show finds the adapter set and the flag false. If adapter.show
        // throws, the adapter is already assigned, so the next call also takes the error branch.
        if (adapter == null && canCreateAdapter){
            adapter = new RewardVideoAdAdapter(adData);
            adapter.setEcpm(bidEcpm);
            adapter.setVolumeOn(volumeOn);
            // Each callback reads the listener when its event fires, so a listener set after show
            // still receives later events. With no listener set, the event is dropped.
            adapter.setInteractionListener(new DspRewardVideoAd.InteractionListener() {

                @Override
                public void onRewardVideoClick() {

                    if (getInteractionListener() != null) {
                        getInteractionListener().onFullScreenAdClick();
                    }
                }

                @Override
                public void onRewardVideoClose() {

                    if (getInteractionListener() != null) {
                        getInteractionListener().onFullScreenAdClose();
                    }
                }

                @Override
                public void onRewardVideoComplete() {

                    if (getInteractionListener() != null) {
                        getInteractionListener().onFullScreenAdComplete();
                    }
                }

                @Override
                public void onRewardVideoError(int code, String message) {

                    if (getInteractionListener() != null) {
                        getInteractionListener().onFullScreenAdError(code, message);
                    }
                }

                @Override
                public void onRewardVideoShow() {

                    if (getInteractionListener() != null) {
                        getInteractionListener().onFullScreenAdShow();
                    }
                }

                @Override
                public void onRewardVideoVerify() {

                }
            });
            adapter.show(context);
            canCreateAdapter = false;
        }else {
            if (interactionListener != null) {
                AdError2 error = AdError2.repeatShowError();
                interactionListener.onFullScreenAdError(error.code, error.message);
            }
        }
    }

    @Override
    public int getEcpm() {

        // Without ad data the reported price is 0.
        if (adData != null) {
            return adData.q;
        } else {
            return 0;
        }
    }

    @Override
    public void biddingSuccess(int price) {

        bidEcpm = price;
    }

    @Override
    public void biddingFail(int lossReason, int price) {

        Log.d("IPDDsp", "biddingFail" + ":" + lossReason + "-" + price);
    }

    @Override
    public void setVolumeOn(boolean isVolumeOn) {

        volumeOn = isVolumeOn;
    }

    private InteractionListener getInteractionListener() {

        return interactionListener;
    }

    @Override
    public void setInteractionListener(DspFullScreenAd.InteractionListener interactionListener) {

        this.interactionListener = interactionListener;
    }
}
