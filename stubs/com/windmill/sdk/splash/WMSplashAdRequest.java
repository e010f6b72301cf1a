// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. A splash request.
package com.windmill.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    public final String placementId;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
