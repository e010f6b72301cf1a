/*
 * Exposes image properties held behind a Bridge. Each getter reads one value from bridge.values()
 * by numeric key, using the typed accessor that matches the getter's return type.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTImage;

import app.sdk.core.bridge.proto.call.BridgeCallBuilder;

public class BridgeImage extends TTImage {
    public final Bridge bridge;

    /**
     * A null bridge is replaced by the shared empty bridge instead of being stored as null.
     */
    public BridgeImage(Bridge bridge) {
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public boolean isValid() {
        return bridge.values().booleanValue(230005);
    }

    @Override
    public int getWidth() {
        return bridge.values().intValue(230001);
    }

    @Override
    public int getHeight() {
        return bridge.values().intValue(230002);
    }

    @Override
    public String getImageUrl() {
        return bridge.values().objectValue(230003, String.class);
    }

    @Override
    public double getDuration() {
        return bridge.values().doubleValue(230004);
    }
}
