/*
 * Wraps a TTFullScreenVideoAd the same way. The constructor passes the ad, post id and pool id to
 * LayoutContext and installs a FullScreenListener on the ad, and every other call goes straight to
 * the ad. The listener setter only changes the wrapper's target, so bar-click and show events
 * always run q0 hooks before the app sees them.
 */
package ads.delegate;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.mobilead.util.q0;

import java.util.Map;

public class AdReportManager extends LayoutContext<TTFullScreenVideoAd> implements
        TTFullScreenVideoAd {
    public final FullScreenListener listenerWrapper;

    public AdReportManager(TTFullScreenVideoAd ad, String mediationHubAdPostId, int poolId) {
        super(ad, mediationHubAdPostId, poolId);
        listenerWrapper = new FullScreenListener(mediationHubAdPostId, poolId);
        // Installed once here; later calls to setFullScreenVideoAdInteractionListener must not
        // reach the ad, or they would replace this wrapper.
        ad.setFullScreenVideoAdInteractionListener(listenerWrapper);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(
            FullScreenVideoAdInteractionListener listener) {
        // The app's listener is kept in the wrapper, not on the ad; passing null stops forwarding,
        // but the q0 calls still run.
        listenerWrapper.setListener(listener);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes,
                                      String s) {
        ad.showFullScreenVideoAd(activity, ritScenes, s);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        ad.setShowDownLoadBar(show);
    }

    @Override
    public int getFullVideoAdType() {
        return ad.getFullVideoAdType();
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public long getExpirationTimestamp() {
        return ad.getExpirationTimestamp();
    }

    /**
     * Only onAdVideoBarClick and onAdShow do extra work, calling q0.a and q0.b; close, skip and
     * completion events are passed on only when a listener is set.
     */
    public static class FullScreenListener extends
            AdCallback<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener>
            implements FullScreenVideoAdInteractionListener {
        public FullScreenListener(String mediationHubAdPostId, int poolId) {
            super(mediationHubAdPostId, poolId);
        }

        @Override
        public void onAdVideoBarClick() {
            // Runs even when no app listener is registered, and before the app's callback.
            q0.a(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }

        @Override
        public void onAdShow() {
            q0.b(ad, mediationHubAdPostId);
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) {
                listener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }
}
