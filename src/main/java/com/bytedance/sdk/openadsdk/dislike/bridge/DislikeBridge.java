/*
 * Adapts a TTAdDislike.DislikeInteractionCallback to the Bridge interface. The other side calls
 * call with an int event code and a ValueSet of arguments, and the code is routed to onShow,
 * onSelected or onCancel. Every call returns null, and values exposes the public valueSet field.
 */
package com.bytedance.sdk.openadsdk.dislike.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import app.core.proto.value.builder.impl.LayoutContext;

public class DislikeBridge implements Bridge {
    public ValueSet valueSet;
    public final TTAdDislike.DislikeInteractionCallback listener;
    
    public DislikeBridge(TTAdDislike.DislikeInteractionCallback listener) {
        this.listener = listener;
        valueSet = LayoutContext.EMPTY_VALUE_SET;
    }
    
    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (listener == null) {
            return null;
        }
        switch (i) {
            case 244101:
                listener.onShow();
                break;
            case 244102:
                // For 244102 the arguments are positional: an int at index 0, a String at 1 and a
                // boolean at 2, passed to onSelected in that order.
                final int position = valueSet.intValue(0);
                final String value = valueSet.objectValue(1, String.class);
                final boolean enforce = valueSet.booleanValue(2);
                listener.onSelected(position, value, enforce);
                break;
            case 244103:
                listener.onCancel();
                break;
        }
        onOtherCall(i, valueSet, cls);
        
        return null;
    }
    
    // Called after every event, handled or not; subclasses may override.
    public void onOtherCall(int i, ValueSet valueSet, Class cls) {
    }
    
    @Override
    public ValueSet values() {
        return valueSet;
    }
}
