// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. A splash ad: show() puts the placeholder into the container, with a skip button
// (android.R.id.closeButton); tapping the placeholder is a click; it closes itself after 3 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInCache;

import java.util.Map;

import standin.AdStandIn;

public class ATSplashAd {
    /** How long a shown splash stays before it closes itself, in ms. */
    public static final long SHOW_MS = 3000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean dismissed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout, String defaultConfig) {
        this(context, placementId, listener);
    }

    public void setLocalExtra(Map<String, Object> extra) {}

    public boolean isAdReady() { return StandInCache.has("splash", placementId); }

    public void loadAd() {
        AdStandIn.later(() -> {
            AdError error = AdError.check(placementId);
            if (error == null) StandInCache.add("splash", placementId);
            if (listener == null) return;
            if (error != null) listener.onNoAdError(error);
            else listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!StandInCache.take("splash", placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId);
        FrameLayout ad = new FrameLayout(activity);
        TextView body = AdStandIn.placeholder(activity, "AD");
        body.setOnClickListener(v -> { if (listener != null) listener.onAdClick(info); });
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(activity);
        skip.setId(android.R.id.closeButton);
        skip.setText("跳过");
        skip.setPadding(24, 12, 24, 12);
        skip.setBackgroundColor(0x99000000);
        skip.setTextColor(0xFFFFFFFF);
        skip.setOnClickListener(v -> dismiss(container, ad, info));
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShow(info);
        AdStandIn.later(() -> dismiss(container, ad, info), SHOW_MS);
    }

    private void dismiss(ViewGroup container, FrameLayout ad, ATAdInfo info) {
        if (dismissed) return;
        dismissed = true;
        container.removeView(ad);
        if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
