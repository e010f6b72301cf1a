/*
 * Forwards Bridge calls to a TTRewardVideoAd.RewardAdPlayAgainController. The one handled id,
 * 122101, reads an int from slot 0 and a Bridge from slot 1. It gives that Bridge to a new l
 * instance and passes the int and the l to getPlayAgainCondition. Call returns null for every id.
 */
package com.bytedance.sdk.openadsdk.reward.bridge2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class RewardPlayAgainBridge implements Bridge {
    public final TTRewardVideoAd.RewardAdPlayAgainController playAgainController;
    public ValueSet valueSet;

    public RewardPlayAgainBridge(TTRewardVideoAd.RewardAdPlayAgainController playAgainController) {
        this.playAgainController = playAgainController;
        this.valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> valueType) {
        // With no controller, call returns before the switch and dispatchExtra never runs.
        if (playAgainController == null) {
            return null;
        }

        switch (method) {
            case 122101:
                int index = values.intValue(0);
                com.bytedance.sdk.openadsdk.b.l.l.l.l.l playAgainBridge =
                        new com.bytedance.sdk.openadsdk.b.l.l.l.l.l(values.objectValue(1, Bridge.class));
                playAgainController.getPlayAgainCondition(index, playAgainBridge);
                break;
        }

        dispatchExtra(method, values, valueType);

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
