/*
 * Lets callers register a dislike callback on an ad object and open its dislike dialog, where that
 * object is reached only through a Bridge. The callback is first wrapped in bk and sent as the
 * only argument. Showing the dialog sends no arguments.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.nativeinfo;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.l.l.bk.bk;

import app.core.bridge.call.args.builder.BridgeCallBuilder;

/**
 * Forwards dislike calls to the wrapped bridge, each under its numeric call id.
 */
public class MediationDislikeBridge implements MediationAdDislike {

  public final Bridge bridge;

  public MediationDislikeBridge(Bridge bridge) {
    // A null bridge is swapped for BridgeCallBuilder.EMPTY, so the methods below have an object to
    // call instead of failing on null.
    this.bridge = bridge == null ? BridgeCallBuilder.EMPTY : bridge;
  }

  @Override
  public void setDislikeCallback(IMediationDislikeCallback callback) {
    // The builder is sized for one argument, which is filled at index 0 below. The call yields
    // nothing, hence Void.class.
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
    builder.put(0, new bk(callback));
    this.bridge.call(270033, builder.build(), Void.class);
  }

  @Override
  public void showDislikeDialog() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    this.bridge.call(270032, builder.build(), Void.class);
  }
}
