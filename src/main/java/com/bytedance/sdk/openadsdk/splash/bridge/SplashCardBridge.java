/*
 * Dispatches Bridge event codes to a CSJSplashAd.SplashCardListener. Code 112101 wraps the Bridge
 * found at index 0 of the ValueSet in a CSJSplashAdBridge and passes it to
 * onSplashCardReadyToShow. Codes 112102 and 112103 take no arguments.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.CSJSplashAdBridge;

import app.core.proto.value.builder.impl.LayoutContext;

public class SplashCardBridge implements Bridge {

  public final CSJSplashAd.SplashCardListener listener;
  public ValueSet valueSet;

  public SplashCardBridge(CSJSplashAd.SplashCardListener listener) {
    this.listener = listener;
    this.valueSet = LayoutContext.EMPTY_VALUE_SET;
  }

  @Override
  public <T> T call(final int i, final ValueSet valueSet, final Class<T> cls) {
    // With no listener the call returns null immediately and skips onOtherCall.
    if (listener == null) {
      return null;
    }

    switch (i) {
      // Case order does not affect dispatch, since the switch matches on value; listing 112101
      // last changes nothing.
      case 112102 : {
        listener.onSplashCardClick();
        break;
      }
      case 112103 : {
        listener.onSplashCardClose();
        break;
      }
      case 112101 : {
        final CSJSplashAd _ad =
            new CSJSplashAdBridge(valueSet.objectValue(0, Bridge.class));
        listener.onSplashCardReadyToShow(_ad);
        break;
      }
    }
    onOtherCall(i, valueSet, cls);

    return null;
  }

  // Called after every event, handled or not; subclasses may override.
  public void onOtherCall(int i, ValueSet valueSet, Class cls) {}

  @Override
  public ValueSet values() {
    return valueSet;
  }
}
