// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. An interstitial (or full-screen video): show() puts the placeholder over the
// activity; tapping it is a click, its close button (android.R.id.closeButton) closes it.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInCache;

import standin.AdStandIn;
import standin.Overlay;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) { this.listener = listener; }

    public boolean isAdReady() { return StandInCache.has("inter", placementId); }

    public void load() {
        AdStandIn.later(() -> {
            AdError error = AdError.check(placementId);
            if (error == null) StandInCache.add("inter", placementId);
            if (listener == null) return;
            if (error != null) listener.onInterstitialAdLoadFail(error);
            else listener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!StandInCache.take("inter", placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId);
        Overlay.show(activity,
                () -> { if (listener != null) listener.onInterstitialAdClicked(info); },
                () -> { if (listener != null) listener.onInterstitialAdClose(info); });
        if (listener != null) listener.onInterstitialAdShow(info);
    }
}
