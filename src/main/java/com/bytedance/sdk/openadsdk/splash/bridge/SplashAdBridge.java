/*
 * Converts Bridge events into CSJSplashAd.SplashAdListener callbacks for show, click and close.
 * For each of the codes 111101 to 111103, index 0 of the incoming ValueSet holds a Bridge. That
 * Bridge is wrapped in a new CSJSplashAdBridge so the listener receives a CSJSplashAd, and the
 * close event also reads an int close type from index 1.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.bridge.expressad.CSJSplashAdBridge;

import app.core.proto.value.builder.impl.LayoutContext;

public class SplashAdBridge implements Bridge {

  public final CSJSplashAd.SplashAdListener listener;
  public ValueSet valueSet;

  public SplashAdBridge(CSJSplashAd.SplashAdListener listener) {
    this.listener = listener;
    this.valueSet = LayoutContext.EMPTY_VALUE_SET;
  }

  @Override
  public <T> T call(final int i, final ValueSet valueSet, final Class<T> cls) {
    if (listener == null) {
      return null;
    }

    switch (i) {
      case 111101 : {
        // A fresh wrapper is built for each event, so two callbacks for the same ad receive
        // different CSJSplashAd objects.
        final CSJSplashAd _ad =
            new CSJSplashAdBridge(valueSet.objectValue(0, Bridge.class));
        listener.onSplashAdShow(_ad);
        break;
      }
      case 111102 : {
        final CSJSplashAd _ad =
            new CSJSplashAdBridge(valueSet.objectValue(0, Bridge.class));
        listener.onSplashAdClick(_ad);
        break;
      }
      case 111103 : {
        final CSJSplashAd _ad =
            new CSJSplashAdBridge(valueSet.objectValue(0, Bridge.class));
        final int closeType = valueSet.intValue(1);
        listener.onSplashAdClose(_ad, closeType);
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
