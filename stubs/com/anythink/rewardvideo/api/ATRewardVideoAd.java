// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. A reward video: show() puts the placeholder over the activity; tapping it watches
// it to the end (reward), its close button (android.R.id.closeButton) closes it, with the reward
// only if it was watched.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInCache;

import standin.AdStandIn;
import standin.Overlay;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) { this.listener = listener; }

    public boolean isAdReady() { return StandInCache.has("reward", placementId); }

    public void load() {
        AdStandIn.later(() -> {
            AdError error = AdError.check(placementId);
            if (error == null) StandInCache.add("reward", placementId);
            if (listener == null) return;
            if (error != null) listener.onRewardedVideoAdFailed(error);
            else listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!StandInCache.take("reward", placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId);
        Overlay.show(activity,
                () -> {
                    if (listener == null) return;
                    listener.onReward(info);
                    listener.onRewardedVideoAdPlayEnd(info);
                },
                () -> { if (listener != null) listener.onRewardedVideoAdClosed(info); });
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
    }
}
