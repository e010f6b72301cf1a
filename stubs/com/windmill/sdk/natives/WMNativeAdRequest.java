// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. A native-ad request.
package com.windmill.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    public final String placementId;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
