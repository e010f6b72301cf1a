/*
 * Adapts the dislike interface onto a Bridge. Each method packs its arguments with
 * BridgeCallBuilder and sends them through bridge.call under its own numeric code. Results are
 * discarded except in isShow, which returns the call's boolean result.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.dislike.bridge.DislikeBridge;

import app.sdk.core.bridge.proto.call.BridgeCallBuilder;

public class BridgeAdDislike implements TTAdDislike {
    public final Bridge bridge;

    /**
     * A null bridge is replaced by BridgeCallBuilder.EMPTY_BRIDGE rather than stored, so the
     * methods below call the field without null checks.
     */
    public BridgeAdDislike(Bridge bridge) {
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void showDislikeDialog() {
        bridge.call(240101, BridgeCallBuilder.obtain(0)
                .build(), Void.class);
    }

    /**
     * The callback is wrapped in a new DislikeBridge and placed in argument slot 0, so the other
     * side receives the wrapper rather than the callback itself.
     */
    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        bridge.call(240102, BridgeCallBuilder.obtain(1)
                .put(0, new DislikeBridge(callback))
                .build(), Void.class);
    }

    @Override
    public void setDislikeSource(String id) {
        bridge.call(240103, BridgeCallBuilder.obtain(1)
                .putString(0, id)
                .build(), Void.class);
    }

    @Override
    public void resetDislikeStatus() {
        bridge.call(240104, BridgeCallBuilder.obtain(0)
                .build(), Void.class);
    }

    @Override
    public boolean isShow() {
        return bridge.call(240105, BridgeCallBuilder.obtain(0)
                .build(), boolean.class);
    }
}
