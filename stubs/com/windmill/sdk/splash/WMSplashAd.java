// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. A splash ad: showAd puts the placeholder into the container, with a skip button
// (android.R.id.closeButton); it closes itself after 3 s.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import standin.AdStandIn;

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
        FrameLayout ad = new FrameLayout(container.getContext());
        TextView body = AdStandIn.placeholder(container.getContext(), "AD");
        body.setOnClickListener(v -> { if (listener != null) listener.onSplashAdClicked(info); });
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(container.getContext());
        skip.setId(android.R.id.closeButton);
        skip.setText("跳过");
        skip.setPadding(24, 12, 24, 12);
        skip.setBackgroundColor(0x99000000);
        skip.setTextColor(0xFFFFFFFF);
        skip.setOnClickListener(v -> close(container, ad, info));
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (listener != null) listener.onSplashAdSuccessPresent(info);
        AdStandIn.later(() -> close(container, ad, info), 3000);
    }

    private void close(ViewGroup container, FrameLayout ad, AdInfo info) {
        if (closed) return;
        closed = true;
        container.removeView(ad);
        if (listener != null) listener.onSplashClosed(info, null);
    }

    public void destroy() { ready = false; }
}
