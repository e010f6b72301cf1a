/*
 * Turns Bridge calls into TTNativeExpressAd.AdInteractionListener callbacks. call switches on the
 * int event code, reads that event's positional arguments from the incoming ValueSet and invokes
 * the matching listener method. It then hands the same code and arguments to onOtherCall for
 * subclasses. The result is always null; values only returns the public valueSet field, which
 * starts as LayoutContext.EMPTY_VALUE_SET.
 */
package com.bytedance.sdk.openadsdk.express.bridge;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.core.proto.value.builder.impl.LayoutContext;

public class AdInteractionBridge implements Bridge {
    public ValueSet valueSet;
    public final TTNativeExpressAd.AdInteractionListener listener;

    public AdInteractionBridge(TTNativeExpressAd.AdInteractionListener listener) {
        this.listener = listener;
        valueSet = LayoutContext.EMPTY_VALUE_SET;
    }

    @Override
    public <T> T call(int i, final ValueSet valueSet, final Class<T> cls) {
        // A null listener returns here, before the switch, so onOtherCall is not reached either.
        if (listener == null) {
            return null;
        }
        switch (i) {
            case 151101:
                // Codes 151101 and 151102 share one layout: a View at index 0 and an int type at
                // index 1.
                final View clickedView = valueSet.objectValue(0, View.class);
                final int clickType = valueSet.intValue(1);
                listener.onAdClicked(clickedView, clickType);
                break;
            case 151102:
                final View shownView = valueSet.objectValue(0, View.class);
                final int showType = valueSet.intValue(1);
                listener.onAdShow(shownView, showType);
                break;
            case 151103:
                final View failedView = valueSet.objectValue(0, View.class);
                final String message = valueSet.objectValue(1, String.class);
                final int code = valueSet.intValue(2);
                listener.onRenderFail(failedView, message, code);
                break;
            case 151104:
                final View renderedView = valueSet.objectValue(0, View.class);
                // Width and height are read as floats from indices 1 and 2, while index 0 holds
                // the View.
                final float width = valueSet.floatValue(1);
                final float height = valueSet.floatValue(2);
                listener.onRenderSuccess(renderedView, width, height);
                break;
            case 151105:
                listener.onAdDismiss();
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
