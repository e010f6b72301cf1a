// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt.
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    public String appId;

    public static WindMillAd sharedAds() { return INSTANCE; }

    public void setAdult(boolean adult) {}
    public void setPersonalizedAdvertisingOn(boolean on) {}
    public void setDebugEnable(boolean debug) {}

    public void startWithAppId(Context context, String appId, WMAdConfig config) {
        this.appId = appId;
    }
}
