/*
 * Forwards express render listener registration for a draw feed ad across the bridge it was built
 * with, which is the same bridge passed to the superclass. setExpressRenderListener wraps the
 * listener in one of two adapters, chosen by its type, packs it with a flag, and sends both as
 * call 140111.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.BridgeDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.adapter.listener.ExpressRenderListenerBridge;
import com.bytedance.sdk.openadsdk.nativead.bridge.adapter.listener.ExpressRenderListenerWrapper;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class ExpressRenderBridge extends BridgeDrawFeedAd {
    public Bridge bridge;

    public ExpressRenderBridge(Bridge feedAdBridge) {
        super(feedAdBridge);
        this.bridge = feedAdBridge;
    }

    @Override
    public void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener) {
        // Index 0 holds the wrapped listener, and the flag at index 1 tells which of the two
        // wrappers that is.
        BridgeCallBuilder valueSetBuilder = BridgeCallBuilder.create(1);
        // Index 1 is 1 for a mediation listener, 0 for a plain one.
        if (listener instanceof MediationExpressRenderListener) {
            valueSetBuilder.putObject(0, new ExpressRenderListenerBridge((MediationExpressRenderListener) listener));
            valueSetBuilder.putInt(1, 1);
        } else {
            valueSetBuilder.putObject(0, new ExpressRenderListenerWrapper(listener));
            valueSetBuilder.putInt(1, 0);
        }
        // With a null bridge, the wrapper is built and then dropped, and the listener is never
        // registered.
        if (bridge != null) {
            bridge.call(140111, valueSetBuilder.build(), Void.class);
        }
    }
}
