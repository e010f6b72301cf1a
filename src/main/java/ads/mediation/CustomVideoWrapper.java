/*
 * Adapts a TTFeedAd.CustomizeVideo to the ATCustomVideo interface by forwarding the video URL
 * lookup and each playback report to the wrapped object. Every method checks the wrapped reference
 * for null first. A wrapper built with null therefore returns null from getVideoUrl and ignores
 * all reports.
 */
package ads.mediation;

import com.anythink.core.api.ATCustomVideo;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class CustomVideoWrapper implements ATCustomVideo {
    /**
     * Public and mutable, so reassigning or clearing it redirects or silences every later call on
     * this wrapper.
     */
    public TTFeedAd.CustomizeVideo customizeVideo;
    public CustomVideoWrapper(TTFeedAd.CustomizeVideo customizeVideo) {
        this.customizeVideo = customizeVideo;
    }

    @Override
    public String getVideoUrl() {
        if (customizeVideo != null) {
            return customizeVideo.getVideoUrl();
        }
        // Null here means no wrapped object, not a missing URL.
        return null;
    }

    @Override
    public void reportVideoAutoStart() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoAutoStart();
        }
    }

    @Override
    public void reportVideoBreak(long position) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoBreak(position);
        }
    }

    @Override
    public void reportVideoContinue(long position) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoContinue(position);
        }
    }

    @Override
    public void reportVideoError(long position, int errorCode, int extraCode) {
        if (customizeVideo != null) {
            // Position and both codes are passed through unchanged and in the same order.
            customizeVideo.reportVideoError(position,errorCode, extraCode);
        }
    }

    @Override
    public void reportVideoFinish() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoFinish();
        }
    }

    @Override
    public void reportVideoPause(long position) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoPause(position);
        }
    }

    @Override
    public void reportVideoStart() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoStart();
        }
    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoStartError(errorCode, extraCode);
        }
    }
}
