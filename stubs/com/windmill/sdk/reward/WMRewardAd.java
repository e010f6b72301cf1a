// Stand-in for the WindMill (ToBid) ad SDK: a reward video. show() puts the placeholder over the
// activity; tapping it watches it to the end (reward), its close button closes it.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;
import standin.Overlay;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Context context, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) { this.listener = listener; }

    public void loadAd() {
        AdStandIn.later(() -> {
            WindMillError error = WindMillError.check(request.placementId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onVideoAdLoadError(error, request.placementId);
            else listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() { return ready; }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> list = new ArrayList<>();
        if (ready) list.add(AdInfo.of(request.placementId));
        return list;
    }

    /**
     * In this stub show plays no video: tapping the placeholder at once ends play and grants the
     * reward, unlike the real SDK, which shows a video ad.
     */
    public void show(Activity activity, Map<String, Object> options) {
        ready = false;
        AdInfo info = AdInfo.of(request.placementId);
        Overlay.show(activity,
                () -> {
                    if (listener == null) return;
                    listener.onVideoAdPlayEnd(info);
                    listener.onVideoRewarded(info, new WMRewardInfo());
                },
                () -> { if (listener != null) listener.onVideoAdClosed(info); });
        if (listener != null) listener.onVideoAdPlayStart(info);
    }

    public void destroy() { ready = false; }
}
