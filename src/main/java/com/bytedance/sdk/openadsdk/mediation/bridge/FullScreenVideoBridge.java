/*
 * Sends full-screen video listener registration across the bridge as call 130101. A listener that
 * implements IMediationInterstitialFullAdListener is wrapped in FullScreenListenerBridge from this
 * document, with flag 1. Any other listener goes through FullScreenVideoAdListenerBridge, with
 * flag 0.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.FullScreenVideoAdBridge;
import com.bytedance.sdk.openadsdk.fullscreen.bridge.adapter.listener.FullScreenVideoAdListenerBridge;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.listener.FullScreenListenerBridge;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class FullScreenVideoBridge extends FullScreenVideoAdBridge {
    public Bridge bridge;

    public FullScreenVideoBridge(Bridge full) {
        super(full);
        this.bridge = full;
    }


    @Override
    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        BridgeCallBuilder valueSetBuilder = BridgeCallBuilder.create(1);
        // Index 1 is 1 for a mediation listener, 0 for a plain one.
        if (listener instanceof IMediationInterstitialFullAdListener) {
            valueSetBuilder.putObject(0, new FullScreenListenerBridge((IMediationInterstitialFullAdListener) listener));
            valueSetBuilder.putInt(1, 1);
        } else {
            valueSetBuilder.putObject(0, new FullScreenVideoAdListenerBridge(listener));
            valueSetBuilder.putInt(1, 0);
        }
        // A null bridge means the call is skipped and the built ValueSet is discarded.
        if (bridge != null) {
            bridge.call(130101, valueSetBuilder.build(), Void.class);
        }
    }

}
