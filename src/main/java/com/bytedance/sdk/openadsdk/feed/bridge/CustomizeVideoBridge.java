/*
 * Turns the TTFeedAd.CustomizeVideo calls into method-id calls on a wrapped Bridge, with one id
 * per method from 162101 to 162109. Each method sizes a BridgeCallBuilder by its argument count,
 * puts the arguments at slots 0, 1, 2 in order, builds the ValueSet and sends it. Only getVideoUrl
 * uses the bridge's return value.
 */
package com.bytedance.sdk.openadsdk.feed.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class CustomizeVideoBridge implements TTFeedAd.CustomizeVideo {

    public final Bridge bridge;

    public CustomizeVideoBridge(Bridge bridge) {
        // A null bridge is replaced by BridgeCallBuilder.EMPTY_BRIDGE, so the later bridge.call
        // lines never dereference null.
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public String getVideoUrl() {
        // There are no arguments, so the builder is obtained with size 0, and the String the
        // bridge returns is handed back as is.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        return bridge.call(162101, builder.build(), String.class);
    }

    @Override
    public void reportVideoAutoStart() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        bridge.call(162107, builder.build(), Void.class);
    }

    @Override
    public void reportVideoBreak(long percent) {
        // The percent goes in slot 0, and reportVideoContinue and reportVideoPause use the same
        // one-slot layout under ids 162104 and 162103.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putLong(0, percent);
        bridge.call(162106, builder.build(), Void.class);
    }

    @Override
    public void reportVideoContinue(long percent) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putLong(0, percent);
        bridge.call(162104, builder.build(), Void.class);
    }

    @Override
    public void reportVideoError(long percent, int errorCode, int extraCode) {
        // Slot 0 holds the long percent and slots 1 and 2 hold the two int codes, matching
        // obtain(3), and the receiver must read them at these indices.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(3);
        builder.putLong(0, percent);
        builder.putInt(1, errorCode);
        builder.putInt(2, extraCode);
        bridge.call(162109, builder.build(), Void.class);
    }

    @Override
    public void reportVideoFinish() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        bridge.call(162105, builder.build(), Void.class);
    }

    @Override
    public void reportVideoPause(long percent) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putLong(0, percent);
        bridge.call(162103, builder.build(), Void.class);
    }

    @Override
    public void reportVideoStart() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        bridge.call(162102, builder.build(), Void.class);
    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(2);
        builder.putInt(0, errorCode);
        builder.putInt(1, extraCode);
        bridge.call(162108, builder.build(), Void.class);
    }
}
