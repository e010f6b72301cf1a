// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. One loaded native ad. It is self-rendered: connectAdToView asks the app's renderer
// for its view and shows it (exposure); the views the renderer binds report clicks, and its
// dislike view a dislike.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.List;

import standin.AdStandIn;

public class WMNativeAdData {
    private final AdInfo info;
    private final Context context;
    private NativeAdInteractionListener interactionListener;
    private DislikeInteractionCallback dislikeCallback;

    public WMNativeAdData(AdInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);
        void onADClicked(AdInfo adInfo);
        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();
        void onVideoError(WindMillError error);
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoCompleted();
    }

    public interface AppDownloadListener {
        void onIdle();
        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
        void onDownloadFinished(long totalBytes, String fileName, String appName);
        void onInstalled(String fileName, String appName);
    }

    public interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }

    public interface AppInfo {
        String getAppName();
        String getAppVersion();
        String getDeveloperName();
        String getPermissionInfoUrl();
        String getPrivacyUrl();
        String getFunctionDescUrl();
    }

    public boolean isExpressAd() { return false; }
    public int getAdPatternType() { return 1; }
    public int getInteractionType() { return 0; }
    public AppInfo getAppInfo() { return null; }
    /**
     * Fixed text in this stub; the real SDK gives the loaded ad's own title.
     */
    public String getTitle() { return "AD"; }
    public String getDesc() { return ""; }
    public String getIconUrl() { return ""; }
    public String getCTAText() { return "查看"; }

    public void setInteractionListener(NativeAdInteractionListener l) { interactionListener = l; }
    /**
     * The listener is dropped here, so no video events ever arrive, unlike the real SDK, which
     * reports a video ad's playback to it.
     */
    public void setMediaListener(NativeADMediaListener l) {}
    public void setDownloadListener(AppDownloadListener l) {}
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback c) { dislikeCallback = c; }

    /** An express ad is drawn by the SDK: its placeholder. */
    public void render() {
        View view = AdStandIn.placeholder(context, "AD");
        if (interactionListener != null) interactionListener.onADRenderSuccess(info, view, -1, -2);
    }

    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender<WMNativeAdData> render) {
        View view = render.createView(activity, getAdPatternType());
        render.renderAdView(view, this);
        container.addView(view);
        if (interactionListener != null) interactionListener.onADExposed(info);
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        for (View v : clickViews) v.setOnClickListener(c -> clicked());
        for (View v : creativeViews) v.setOnClickListener(c -> clicked());
        if (dislikeView != null) {
            dislikeView.setOnClickListener(c -> {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
            });
        }
    }

    /**
     * Each image view only gets a solid colour here; the real SDK loads the ad's images into them.
     */
    public void bindImageViews(Context context, List<ImageView> images, int defaultImage) {
        for (ImageView image : images) image.setBackgroundColor(Color.rgb(0xE6, 0x7E, 0x22));
    }

    public void bindMediaView(Context context, ViewGroup mediaLayout) {
        mediaLayout.addView(AdStandIn.placeholder(context, "AD"));
    }

    public void destroy() {}

    private void clicked() {
        if (interactionListener != null) interactionListener.onADClicked(info);
    }
}
