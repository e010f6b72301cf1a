/*
 * Maps Bridge calls onto a CSJSplashAd.SplashClickEyeListener. Code 113101 delivers a CSJSplashAd
 * built by wrapping the Bridge at index 0 of the ValueSet, while 113102 and 113103 trigger the
 * click and close callbacks with no arguments. Every path returns null, and values returns the
 * public valueSet field.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.CSJSplashAdBridge;

import app.core.proto.value.builder.impl.LayoutContext;

public class SplashClickEyeBridge implements Bridge {

  public final CSJSplashAd.SplashClickEyeListener listener;
  public ValueSet valueSet;

  public SplashClickEyeBridge(CSJSplashAd.SplashClickEyeListener listener) {
    this.listener = listener;
    this.valueSet = LayoutContext.EMPTY_VALUE_SET;
  }

  @Override
  public <T> T call(final int i, final ValueSet valueSet, final Class<T> cls) {
    // A null listener ends the call here, so onOtherCall only runs when a listener exists.
    if (listener == null) {
      return null;
    }

    switch (i) {
      case 113101 : {
        final CSJSplashAd _ad =
            new CSJSplashAdBridge(valueSet.objectValue(0, Bridge.class));
        listener.onSplashClickEyeReadyToShow(_ad);
        break;
      }
      case 113102 : {
        listener.onSplashClickEyeClick();
        break;
      }
      case 113103 : {
        listener.onSplashClickEyeClose();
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
