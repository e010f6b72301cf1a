/*
 * Translates numbered reward-video events arriving through Bridge.call into
 * TTRewardVideoAd.RewardAdInteractionListener callbacks. Ids 121101 to 121105 and 121108 carry no
 * data, while 121106 and 121107 first unpack positional slots from the ValueSet. With a non-null
 * listener every id ends in dispatchExtra, and call returns null for all of them.
 */
package com.bytedance.sdk.openadsdk.reward.bridge2;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class RewardInteractionBridge implements Bridge {
    public final TTRewardVideoAd.RewardAdInteractionListener listener;
    public ValueSet valueSet;

    public RewardInteractionBridge(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
        this.valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> valueType) {
        if (listener == null) {
            return null;
        }

        switch (method) {
            case 121101:
                listener.onAdShow();
                break;
            case 121102:
                listener.onAdVideoBarClick();
                break;
            case 121103:
                listener.onAdClose();
                break;
            case 121104:
                listener.onVideoComplete();
                break;
            case 121105:
                listener.onVideoError();
                break;
            case 121106:
                // Layout for onRewardVerify: slot 0 is a boolean, slot 1 the int amount, slot 2
                // the String name, slot 3 an int error code and slot 4 a String message. The
                // sender must use exactly these indices.
                boolean rewardVerify = values.booleanValue(0);
                int rewardAmount = values.intValue(1);
                String rewardName = values.objectValue(2, String.class);
                int errorCode = values.intValue(3);
                String errorMsg = values.objectValue(4, String.class);
                listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                break;
            case 121107:
                // Layout for onRewardArrived: slot 0 is a boolean, slot 1 an int, and slot 2 a
                // Bundle read through objectValue.
                boolean result = values.booleanValue(0);
                int type = values.intValue(1);
                Bundle bundle = values.objectValue(2, Bundle.class);
                listener.onRewardArrived(result, type, bundle);
                break;
            case 121108:
                listener.onSkippedVideo();
                break;
        }


        // Unknown ids fall through the switch without any listener call and still get here.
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
