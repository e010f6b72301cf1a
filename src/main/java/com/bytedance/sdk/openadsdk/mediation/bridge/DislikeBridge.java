/*
 * Adapts a MediationAdDislike to the Bridge call protocol, so the far side can open the dislike
 * dialog and register a dislike callback by numeric call type. If the ad is null, call returns
 * null at once and skips onUnhandledCall; otherwise every type, handled or not, reaches that hook.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class DislikeBridge implements Bridge {

    public final MediationAdDislike dislikeAd;
    public ValueSet valueSet;

    public DislikeBridge(MediationAdDislike dlAd) {
        this.dislikeAd = dlAd;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        if (dislikeAd == null) {
            return null;
        }
        switch (type) {
            case 270032:
                this.dislikeAd.showDislikeDialog();
                break;
            case 270033:
                // Type 270033 expects a Bridge at index 0, which the adapter wraps so that the ad
                // can report dislike events back across the bridge.
                MediationDislikeBridgeAdapter dislikeAdapter = new MediationDislikeBridgeAdapter(args.objectValue(0, Bridge.class));
                this.dislikeAd.setDislikeCallback(dislikeAdapter);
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
