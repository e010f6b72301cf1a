/*
 * Receives numbered callbacks through the Bridge interface and forwards them to a draw-feed video
 * listener: id 171101 calls onClick and 171102 calls onClickRetry. Every id, known or not, then
 * reaches dispatchExtra, unless the listener is null, in which case nothing runs.
 */
package com.bytedance.sdk.openadsdk.draw.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class DrawVideoBridge implements Bridge {
    public final TTDrawFeedAd.DrawVideoListener listener;
    public ValueSet valueSet;
    public DrawVideoBridge(TTDrawFeedAd.DrawVideoListener listener) {
        this.listener = listener;
        this.valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> valueType) {
        // A null listener returns before the switch, so dispatchExtra is skipped as well.
        if (listener == null) {
            return null;
        }

        switch (method) {
            case 171101:
                listener.onClick();
                break;
            case 171102:
                listener.onClickRetry();
                break;
        }

        dispatchExtra(method, values, valueType);

        // The result is null for every method id, whatever valueType asks for.
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    // Hook for subclasses, invoked after every call.
    public void dispatchExtra(int method, ValueSet values, Class valueType) {

    }
}
