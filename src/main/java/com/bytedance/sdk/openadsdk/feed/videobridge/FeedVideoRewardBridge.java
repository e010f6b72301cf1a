/*
 * Forwards Bridge calls to a TTFeedAd.VideoRewardListener, where the only handled id is 163101,
 * which passes the int at slot 0 to onFeedRewardCountDown. A null listener makes call return at
 * once; otherwise dispatchExtra runs for every id.
 */
package com.bytedance.sdk.openadsdk.feed.videobridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class FeedVideoRewardBridge implements Bridge {
    public final TTFeedAd.VideoRewardListener listener;
    public ValueSet valueSet;

    public FeedVideoRewardBridge(TTFeedAd.VideoRewardListener listener) {
        this.listener = listener;
        this.valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> valueType) {
        if (listener == null) {
            return null;
        }

        switch (method) {
            case 163101:
                int remainTime = values.intValue(0);
                listener.onFeedRewardCountDown(remainTime);
                break;
        }

        // Ids other than 163101 reach this hook without touching the listener, so a subclass can
        // handle them here.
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
