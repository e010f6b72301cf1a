/*
 * Adapts a Bridge into a TTWidgetManager. Its one method sends a widget type and its JSON values
 * as a two-slot bridge call and returns the bridge's boolean answer.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTWidgetManager;

import org.json.JSONObject;

import sdk.bridge.call.params.builder.impl.BridgeCallBuilder;

/**
 * Forwards {@link TTWidgetManager} calls to a {@link Bridge} by numeric call id.
 */
public class WidgetManagerBridge extends TTWidgetManager {

    public final Bridge bridge;

    public WidgetManagerBridge(Bridge bridge) {
        // A null bridge is replaced with BridgeCallBuilder.EMPTY_BRIDGE before any call is made.
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public boolean updateWidgetWithType(int type, JSONObject widgetValues) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(2);
        builder.putInt(0, type);
        builder.putObject(1, widgetValues);
        // Slot 0 holds the type as an int and slot 1 the JSONObject. The result is requested as
        // boolean and unboxed with booleanValue.
        return bridge.call(264001, builder.build(), boolean.class).booleanValue();
    }

}
