/*
 * Wraps a TTSplashAd: the constructor gives the ad, post id and pool id to LayoutContext and
 * installs a SplashListener on it, and the other methods delegate directly to the ad. Only
 * setSplashInteractionListener is intercepted, so clicks and shows reach q0.a and q0.b before the
 * app's listener, while skip and time-over are only forwarded. Click-eye, card and download
 * listeners are set on the ad itself and bypass the wrapper.
 */
package ads.delegate;

import android.view.View;

import com.bytedance.sdk.openadsdk.ISplashCardListener;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.mobilead.util.q0;

import java.util.Map;

public class OffsetRecordImpl extends LayoutContext<TTSplashAd> implements TTSplashAd {
    public final SplashListener listenerWrapper;

    public OffsetRecordImpl(TTSplashAd ad, String mediationHubAdPostId, int poolId) {
        super(ad, mediationHubAdPostId, poolId);
        listenerWrapper = new SplashListener(mediationHubAdPostId, poolId);
        // From here on the ad holds the wrapper; nothing in this class replaces it.
        ad.setSplashInteractionListener(listenerWrapper);
    }

    @Override
    public void renderExpressAd(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        // This listener reaches the ad as given, not through SplashListener, so no q0 call is
        // added around its callbacks.
        ad.renderExpressAd(listener);
    }

    @Override
    public View getSplashView() {
        return ad.getSplashView();
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        ad.setDownloadListener(listener);
    }

    @Override
    public void setNotAllowSdkCountdown() {
        ad.setNotAllowSdkCountdown();
    }

    @Override
    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        ad.setSplashClickEyeListener(listener);
    }

    @Override
    public void setSplashCardListener(ISplashCardListener listener) {
        ad.setSplashCardListener(listener);
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public int[] getSplashClickEyeSizeToDp() {
        return ad.getSplashClickEyeSizeToDp();
    }

    @Override
    public void splashClickEyeAnimationFinish() {
        ad.splashClickEyeAnimationFinish();
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        // Stores the listener in the wrapper only; with a null listener the click and show hooks
        // still run, while skip and time-over are dropped.
        listenerWrapper.setListener(listener);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public void startClickEye(boolean b) {
        ad.startClickEye(b);
    }

    @Override
    public void startClickEye() {
        ad.startClickEye();
    }

    public static class SplashListener extends AdCallback<TTSplashAd.AdInteractionListener>
            implements TTSplashAd.AdInteractionListener {
        public SplashListener(String mediationHubAdPostId, int poolId) {
            super(mediationHubAdPostId, poolId);
        }

        @Override
        public void onAdClicked(View view, int type) {
            q0.a(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdClicked(view, type);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // Same order as onAdClicked: the q0 call first, then the optional app listener.
            q0.b(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdShow(view, type);
            }
        }

        @Override
        public void onAdSkip() {
            if (listener != null) {
                listener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    }
}
