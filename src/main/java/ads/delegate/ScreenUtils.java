/*
 * Wraps a TTDrawFeedAd, passing it with the post id and pool id to AdViewListener. It keeps its
 * own TTDrawFeedAd reference for the three draw-specific calls, which all go straight to the ad.
 */
package ads.delegate;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class ScreenUtils extends AdViewListener implements TTDrawFeedAd {
    public final TTDrawFeedAd drawAd;

    public ScreenUtils(TTDrawFeedAd drawAd, String mediationHubAdPostId, int poolId) {
        super(drawAd, mediationHubAdPostId, poolId);
        this.drawAd = drawAd;
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener listener) {
        // The listener is handed to the ad as given, with no wrapper around it.
        drawAd.setDrawVideoListener(listener);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        drawAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int i) {
        drawAd.setPauseIcon(bitmap, i);
    }
}
