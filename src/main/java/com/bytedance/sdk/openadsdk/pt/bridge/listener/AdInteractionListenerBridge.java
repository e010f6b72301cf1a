/*
 * Receives ad events from the other side: call with id 100101 reads an int event type from slot 0
 * and an extras map from slot 1 and passes both to the wrapped TTAdInteractionListener. Every call
 * returns null whatever its id.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;

import java.util.Map;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

/**
 * Bridge wrapper for {@link TTAdInteractionListener}.
 */
public class AdInteractionListenerBridge implements Bridge {

    /**
     * Public and mutable; values() hands it out, and it is empty unless reassigned.
     */
    public ValueSet valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    public final TTAdInteractionListener listener;

    public AdInteractionListenerBridge(TTAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> returnClass) {
        // With a null listener the call returns at once, so handleOther is skipped as well.
        if (listener == null) return null;
        switch (methodId) {
            case 100101:
                int type = valueSet.intValue(
                        0);
                Map extras = valueSet.objectValue(
                        1, Map.class);
                listener.onAdEvent(type, extras);
                break;
            default:
                break;
        }
        // Reached for every id, known or not, whenever the listener is non-null.
        handleOther(methodId, valueSet, returnClass);
        return null;
    }

    /**
     * Hook for subclasses, invoked after every {@link #call(int, ValueSet, Class)}.
     */
    public void handleOther(int methodId, ValueSet valueSet, Class resultType) {
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }
}
