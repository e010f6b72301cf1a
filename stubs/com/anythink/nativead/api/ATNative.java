// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. Loads native ads into the SDK's cache; getNativeAd() takes one out.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInCache;

import java.util.Map;

import standin.AdStandIn;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {}

    public void makeAdRequest() {
        AdStandIn.later(() -> {
            AdError error = AdError.check(placementId);
            if (error == null) StandInCache.add("native", placementId);
            if (listener == null) return;
            if (error != null) listener.onNativeAdLoadFail(error);
            else listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        return StandInCache.take("native", placementId) ? new NativeAd(placementId) : null;
    }
}
