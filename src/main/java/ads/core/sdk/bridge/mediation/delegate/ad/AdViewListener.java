/*
 * Wraps a TTFeedAd so it can be handed out as a TTFeedAd while also being a NativeAdDelegate built
 * from the same ad, code id and count. Each feed-specific method below passes the call straight to
 * the wrapped ad and returns its result.
 */
package ads.core.sdk.bridge.mediation.delegate.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class AdViewListener extends NativeAdDelegate implements TTFeedAd {
    /**
     * The feed-typed reference that the six forwarding methods use, while the superclass receives
     * the same object through its constructor.
     */
    public final TTFeedAd feedAd;

    public AdViewListener(TTFeedAd feedAd, String codeID, int count) {
        super(feedAd, codeID, count);
        this.feedAd = feedAd;
    }

    @Override
    public int getAdViewHeight() {
        return this.feedAd.getAdViewHeight();
    }

    @Override
    public int getAdViewWidth() {
        return this.feedAd.getAdViewWidth();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return this.feedAd.getCustomVideo();
    }

    @Override
    public double getVideoDuration() {
        return this.feedAd.getVideoDuration();
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.feedAd.setVideoAdListener(videoAdListener);
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener videoRewardListener) {
        this.feedAd.setVideoRewardListener(videoRewardListener);
    }

}
