/*
 * Forwards Bridge calls to a TTNativeExpressAd.ExpressVideoAdListener. Each event code from 152101
 * to 152108 selects one listener method, and only the error and progress events carry arguments,
 * read from the ValueSet by index. Unmatched codes do nothing beyond the onOtherCall hook. call
 * always returns null, and values returns the public valueSet field.
 */
package com.bytedance.sdk.openadsdk.express.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.core.proto.value.builder.impl.LayoutContext;

public class ExpressVideoBridge implements Bridge {

    public ValueSet valueSet;
    public final TTNativeExpressAd.ExpressVideoAdListener listener;

    public ExpressVideoBridge(TTNativeExpressAd.ExpressVideoAdListener listener) {
        this.listener = listener;
        valueSet = LayoutContext.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int i, final ValueSet valueSet, final Class<T> cls) {
        // If listener is null nothing is dispatched, not even onOtherCall.
        if (listener == null) {
            return null;
        }
        switch (i) {
            case 152101: {
                listener.onVideoLoad();
                break;
            }
            case 152102: {
                // Both error values are ints: index 0 is passed as the error code and index 1 as
                // the extra code.
                final int errorCode = valueSet.intValue(0);
                final int extraCode = valueSet.intValue(1);
                listener.onVideoError(errorCode, extraCode);
                break;
            }
            case 152103: {
                listener.onVideoAdStartPlay();
                break;
            }
            case 152104: {
                listener.onVideoAdPaused();
                break;
            }
            case 152105: {
                listener.onVideoAdContinuePlay();
                break;
            }
            case 152106: {
                // Progress uses longs, with the current position at index 0 and the duration at
                // index 1, so large values are not narrowed to int.
                final long current = valueSet.longValue(0);
                final long duration = valueSet.longValue(1);
                listener.onProgressUpdate(current, duration);
                break;
            }
            case 152107: {
                listener.onVideoAdComplete();
                break;
            }
            case 152108: {
                listener.onClickRetry();
                break;
            }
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
