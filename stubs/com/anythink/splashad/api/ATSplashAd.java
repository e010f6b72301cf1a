// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. A splash ad: show() puts the placeholder into the container, with a skip button
// (android.R.id.closeButton); tapping the placeholder is a click; it closes itself after 3 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInCache;

import java.util.Map;

import standin.AdStandIn;
import standin.Overlay;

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
        container.removeAllViews();
        Overlay.into(container, "跳过", () -> { if (listener != null) listener.onAdClick(info); }, () -> dismiss(container, info));
        if (listener != null) listener.onAdShow(info);
        AdStandIn.later(() -> dismiss(container, info), SHOW_MS);
    }

    private void dismiss(ViewGroup container, ATAdInfo info) {
        if (dismissed) return;
        dismissed = true;
        container.removeAllViews();
        if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
    }
}
