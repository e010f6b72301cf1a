// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. A splash ad: showAd puts the placeholder into the container, with a skip button
// (android.R.id.closeButton); it closes itself after 3 s.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import standin.AdStandIn;
import standin.Overlay;

public class WMSplashAd {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;
    private boolean ready;
    private boolean closed;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public boolean isReady() { return ready; }

    public void loadAdOnly() {
        AdStandIn.later(() -> {
            WindMillError error = WindMillError.check(request.placementId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onSplashAdFailToLoad(error, request.placementId);
            else listener.onSplashAdSuccessLoad(request.placementId);
        });
    }

    public void showAd(ViewGroup container) {
        if (!ready) return;
        ready = false;
        AdInfo info = AdInfo.of(request.placementId);
        container.removeAllViews();
        Overlay.into(container, "跳过", () -> { if (listener != null) listener.onSplashAdClicked(info); }, () -> close(container, info));
        if (listener != null) listener.onSplashAdSuccessPresent(info);
        AdStandIn.later(() -> close(container, info), 3000);
    }

    private void close(ViewGroup container, AdInfo info) {
        if (closed) return;
        closed = true;
        container.removeAllViews();
        if (listener != null) listener.onSplashClosed(info, null);
    }

    public void destroy() { ready = false; }
}
