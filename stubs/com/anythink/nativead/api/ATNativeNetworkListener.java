// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. Native load events.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();
    void onNativeAdLoadFail(AdError adError);
}
