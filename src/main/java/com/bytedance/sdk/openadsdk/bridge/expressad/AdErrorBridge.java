/*
 * Adapts a Bridge into a CSJAdError. The error code and message are not stored here; each getter
 * reads them from the bridge's value store under a fixed id.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJAdError;

import sdk.bridge.call.params.builder.impl.BridgeCallBuilder;

/**
 * Reads {@link CSJAdError} values from a {@link Bridge} by numeric value id.
 */
public class AdErrorBridge extends CSJAdError {

    public final Bridge bridge;

    public AdErrorBridge(Bridge bridge) {
        // A null argument is replaced with BridgeCallBuilder.EMPTY_BRIDGE, so the getters can
        // dereference the field without checks.
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public int getCode() {
        return bridge.values().intValue(263001);
    }

    @Override
    public String getMsg() {
        return bridge.values().objectValue(263002, String.class);
    }

}
