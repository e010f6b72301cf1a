/*
 * Routes Bridge event codes 151101 to 151104 onto a
 * TTNativeExpressAd.ExpressAdInteractionListener, decoding each event's arguments by index from
 * the ValueSet passed to call. After the switch the code goes to onOtherCall, so any other code,
 * 151105 included, reaches only that hook. call returns null in every path.
 */
package com.bytedance.sdk.openadsdk.express.bridge;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.core.proto.value.builder.impl.LayoutContext;

public class ExpressInteractionBridge implements Bridge {

    public ValueSet valueSet;
    public final TTNativeExpressAd.ExpressAdInteractionListener listener;

    public ExpressInteractionBridge(TTNativeExpressAd.ExpressAdInteractionListener listener) {
        this.listener = listener;
        valueSet = LayoutContext.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int i, final ValueSet valueSet, final Class<T> cls) {
        // With no listener the method returns null at once and skips onOtherCall as well.
        if (listener == null) {
            return null;
        }
        switch (i) {
            // Each case has its own braces, so the local names _view and type can be reused across
            // cases.
            case 151101: {
                final View _view = valueSet.objectValue(0, View.class);
                final int type = valueSet.intValue(1);
                listener.onAdClicked(_view, type);
                break;
            }
            case 151102: {
                final View _view = valueSet.objectValue(0, View.class);
                final int type = valueSet.intValue(1);
                listener.onAdShow(_view, type);
                break;
            }
            case 151103: {
                // A render failure carries the View at index 0, the message String at index 1 and
                // the int code at index 2.
                final View _view = valueSet.objectValue(0, View.class);
                final String message = valueSet.objectValue(1, String.class);
                final int code = valueSet.intValue(2);

                listener.onRenderFail(_view, message, code);
                break;
            }
            case 151104: {
                final View _view = valueSet.objectValue(0, View.class);
                final float width = valueSet.floatValue(1);
                final float height = valueSet.floatValue(2);
                listener.onRenderSuccess(_view, width, height);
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
