/*
 * Delivers app dialog button clicks from the bridge to a MediationAppDialogClickListener. Type
 * 270025 passes its int argument to onButtonClick, and then every type reaches onUnhandledCall.
 * When the listener is null, call returns null without running the hook.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationAppDialogClickListener;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class AppDialogClickBridge implements Bridge {
    public final MediationAppDialogClickListener listener;
    public ValueSet valueSet;

    public AppDialogClickBridge(MediationAppDialogClickListener appListener) {
        this.listener = appListener;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {

        if (listener == null) {
            return null;
        }
        switch (type) {
            case 270025:
                // args must carry an int at index 0, and its meaning is left to the listener.
                int value = args.intValue(0);
                this.listener.onButtonClick(value);
                break;
            default:
                break;
        }
        onUnhandledCall(type, args, cls);
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    // Hook invoked after every call; subclasses may override.
    public void onUnhandledCall(int i, ValueSet valueSet, Class cls) {

    }
}
