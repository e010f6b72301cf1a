/*
 * Wraps a TTNativeExpressAd so that its interaction events pass through one ExpressListener, which
 * calls q0 hooks and then forwards to whatever listener the app set. The constructor hands the ad,
 * post id and pool id to LayoutContext and installs that wrapper on the ad. The other
 * TTNativeExpressAd methods delegate straight to the wrapped ad. Listener setters never reach the
 * ad; they only change which listener the wrapper forwards to, so the hooks keep running however
 * often the app swaps listeners.
 */
package ads.delegate;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.util.q0;

import java.util.Map;

public class AdData extends LayoutContext<TTNativeExpressAd> implements TTNativeExpressAd {
    /**
     * Created once per ad and installed on it in the constructor; being final, the ad and this
     * field keep pointing at the same object.
     */
    public final ExpressListener listenerWrapper;

    public AdData(TTNativeExpressAd ad, String mediationHubAdPostId, int poolId) {
        super(ad, mediationHubAdPostId, poolId);
        listenerWrapper = new ExpressListener(mediationHubAdPostId, poolId);
        // Must run after listenerWrapper is assigned, otherwise the ad would be given null.
        ad.setExpressInteractionListener(listenerWrapper);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        ad.setVideoAdListener(listener);
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return ad.getDislikeDialog(activity);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        ad.setDislikeDialog(dialog);
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return ad.getDislikeInfo();
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        ad.setDislikeCallback(activity, callback);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        ad.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public int getImageMode() {
        return ad.getImageMode();
    }

    @Override
    public View getExpressAdView() {
        return ad.getExpressAdView();
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        ad.setDownloadListener(listener);
    }

    @Override
    public void render() {
        ad.render();
    }

    /**
     * Changes only the wrapper's target; sending the listener to ad.setExpressInteractionListener
     * instead would take the wrapper off the ad, and the q0 calls in onAdClicked and onAdShow
     * would stop.
     */
    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        listenerWrapper.setListener(listener);
    }

    /**
     * Goes to the same wrapper as the other overload; registering this subtype is what lets
     * onAdDismiss reach the app.
     */
    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        listenerWrapper.setListener(listener);
    }

    @Override
    public void setSlideIntervalTime(int interval) {
        ad.setSlideIntervalTime(interval);
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        ad.showInteractionExpressAd(activity);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    /**
     * Keeps the app's listener in AdCallback; when it is null, click and show events still call q0
     * and the other events are dropped.
     */
    public static class ExpressListener extends AdCallback<ExpressAdInteractionListener> implements
            TTNativeExpressAd.AdInteractionListener {
        public ExpressListener(String mediationHubAdPostId, int poolId) {
            super(mediationHubAdPostId, poolId);
        }

        @Override
        public void onAdClicked(View view, int type) {
            // Called before the app listener, and also when none is registered.
            q0.a(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdClicked(view, type);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            q0.b(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdShow(view, type);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (listener != null) {
                listener.onRenderFail(view, msg, code);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        }

        // Only forwarded when the registered listener also handles dismissal
        @Override
        public void onAdDismiss() {
            if (listener instanceof AdInteractionListener){
                ((AdInteractionListener) listener).onAdDismiss();
            }
        }
    }
}
