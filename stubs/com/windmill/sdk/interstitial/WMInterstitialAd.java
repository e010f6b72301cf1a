// Stand-in for the WindMill (ToBid) ad SDK: an interstitial or full-screen ad. show() puts the
// placeholder over the activity; tapping it is a click, its close button closes it.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;
import standin.Overlay;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) { this.listener = listener; }

    /**
     * Loading here makes no request: only an empty or null placement id fails, unlike the real
     * SDK, which fetches an ad from its servers.
     */
    public void loadAd() {
        AdStandIn.later(() -> {
            WindMillError error = WindMillError.check(request.placementId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onInterstitialAdLoadError(error, request.placementId);
            else listener.onInterstitialAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() { return ready; }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> list = new ArrayList<>();
        if (ready) list.add(AdInfo.of(request.placementId));
        return list;
    }

    public void show(Activity activity, Map<String, Object> options) {
        ready = false;
        AdInfo info = AdInfo.of(request.placementId);
        Overlay.show(activity,
                () -> { if (listener != null) listener.onInterstitialAdClicked(info); },
                () -> { if (listener != null) listener.onInterstitialAdClosed(info); });
        if (listener != null) listener.onInterstitialAdPlayStart(info);
    }

    public void destroy() { ready = false; }
}
