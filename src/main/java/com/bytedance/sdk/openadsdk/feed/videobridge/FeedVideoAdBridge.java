/*
 * Decodes numbered video events from a Bridge into TTFeedAd.VideoAdListener callbacks. Ids 161101,
 * 161103, 161104, 161105 and 161107 pass the Bridge at slot 0 into a new n and hand that to the
 * listener. Id 161102 passes two ints and 161106 passes two longs. With a non-null listener every
 * call then reaches dispatchExtra, and call returns null.
 */
package com.bytedance.sdk.openadsdk.feed.videobridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.n;

import app.bridge.proto.value.call.builder.BridgeCallBuilder;

public class FeedVideoAdBridge implements Bridge {
    public final TTFeedAd.VideoAdListener listener;
    public ValueSet valueSet;

    public FeedVideoAdBridge(TTFeedAd.VideoAdListener listener) {
        this.listener = listener;
        this.valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> valueType) {
        if (listener == null) {
            return null;
        }

        switch (method) {
            case 161101:
                // Each of these cases builds its own n from slot 0, so the listener gets a new n
                // instance for every event rather than a shared one.
                n ad = new n(values.objectValue(0, Bridge.class));
                listener.onVideoLoad(ad);
                break;
            case 161102:
                // Slots 0 and 1 are read as ints and passed to onVideoError in that order.
                int width = values.intValue(0);
                int height = values.intValue(1);
                listener.onVideoError(width, height);
                break;
            case 161103:
                ad = new n(values.objectValue(0, Bridge.class));
                listener.onVideoAdPaused(ad);
                break;
            case 161104:
                ad = new n(values.objectValue(0, Bridge.class));
                listener.onVideoAdStartPlay(ad);
                break;
            case 161105:
                ad = new n(values.objectValue(0, Bridge.class));
                listener.onVideoAdContinuePlay(ad);
                break;
            case 161106:
                // Slot 0 becomes the first argument of onProgressUpdate and slot 1 the second, so
                // values 3000 and 15000 arrive as (3000, 15000).
                long progress = values.longValue(0);
                long duration = values.longValue(1);
                listener.onProgressUpdate(progress, duration);
                break;
            case 161107:
                ad = new n(values.objectValue(0, Bridge.class));
                listener.onVideoAdComplete(ad);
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
