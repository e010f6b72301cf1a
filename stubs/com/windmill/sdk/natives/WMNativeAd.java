// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. Loads one native ad (self-rendered) for its placement.
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> data = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    /**
     * No ad is fetched here: a non-empty placement id always yields one placeholder ad, unlike the
     * real SDK, which loads ads from its servers.
     */
    public void loadAd(NativeAdLoadListener listener) {
        AdStandIn.later(() -> {
            WindMillError error = WindMillError.check(request.placementId);
            if (error == null) {
                data.clear();
                data.add(new WMNativeAdData(AdInfo.of(request.placementId), context));
            }
            if (listener == null) return;
            if (error != null) listener.onError(error, request.placementId);
            else listener.onFeedAdLoad(request.placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() { return data; }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> list = new ArrayList<>();
        if (!data.isEmpty()) list.add(AdInfo.of(request.placementId));
        return list;
    }

    public void destroy() { data.clear(); }
}
