/*
 * Implements DownloadStatusController by turning each method into a bridge call that takes no
 * arguments and returns nothing. The bridge given at construction receives every call, and nothing
 * else is kept between calls.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.DownloadStatusController;

import sdk.bridge.call.params.builder.impl.BridgeCallBuilder;

/**
 * Forwards {@link DownloadStatusController} calls to a {@link Bridge} by numeric call id.
 */
public class DownloadStatusBridge implements DownloadStatusController {

    public final Bridge bridge;

    public DownloadStatusBridge(Bridge bridge) {
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void cancelDownload() {
        // Zero argument slots are requested because neither download action passes parameters; the
        // result type is Void.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        this.bridge.call(222102, builder.build(), Void.class);
    }

    @Override
    public void changeDownloadStatus() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        this.bridge.call(222101, builder.build(), Void.class);
    }

}
