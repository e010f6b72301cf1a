/*
 * Exposes a native ad's display fields, view registration and dislike handling by forwarding each
 * request to a Bridge. Simple getters send an empty argument list and read back one typed value.
 * registerView packs its six arguments by position, with the binder wrapped in cq. The two
 * getDislikeDialog overloads and getNativeAdAppInfo each return a new wrapper
 * (MediationDislikeBridge or NativeAdAppInfoBridge) around a nested Bridge, so the result is
 * itself a forwarding object. The nested bridge is fetched again on every call rather than cached.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.nativeinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.l.l.bk.cq;

import java.util.List;
import java.util.Map;

import app.core.bridge.call.args.builder.BridgeCallBuilder;

/**
 * Forwards native ad info calls to the wrapped bridge, each under its numeric call id.
 */
public class NativeAdInfoBridge implements IMediationNativeAdInfo {

  public final Bridge bridge;

  public NativeAdInfoBridge(Bridge bridge) {
    // A null bridge is replaced by BridgeCallBuilder.EMPTY, so every method has a call target.
    this.bridge = bridge == null ? BridgeCallBuilder.EMPTY : bridge;
  }

  @Override
  public String getTitle() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268001, builder.build(), String.class);
  }

  @Override
  public String getDescription() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268002, builder.build(), String.class);
  }

  @Override
  public String getIconUrl() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268003, builder.build(), String.class);
  }

  @Override
  public String getImageUrl() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268004, builder.build(), String.class);
  }

  @Override
  public String getActionText() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268005, builder.build(), String.class);
  }

  @Override
  public double getStarRating() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    // Passing double.class requests a primitive-typed result, which is unboxed into the double
    // return value.
    return this.bridge.call(268006, builder.build(), double.class);
  }

  @Override
  public List<String> getImageList() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    // List.class is raw, so the result is assigned to List<String> unchecked.
    return this.bridge.call(268007, builder.build(), List.class);
  }

  @Override
  public String getSource() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268008, builder.build(), String.class);
  }

  @Override
  public int getAdImageMode() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268009, builder.build(), int.class);
  }

  @Override
  public int getInteractionType() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268010, builder.build(), int.class);
  }

  @Override
  public void registerView(Activity activity, ViewGroup group, List<View> firstViews, List<View> secondViews,
      List<View> thirdViews, IMediationViewBinder binder) {
    // There are six slots, filled at indexes 0 to 5 in parameter order: activity, container, the
    // three view lists, then the wrapped binder. The index is the argument's position in the built
    // call, so changing the put order changes which value sits at which position.
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(6);
    builder.put(0, activity);
    builder.put(1, group);
    builder.put(2, firstViews);
    builder.put(3, secondViews);
    builder.put(4, thirdViews);
    // The binder is not passed as is; it is wrapped in cq first.
    builder.put(5, new cq(binder));
    this.bridge.call(268011, builder.build(), Void.class);
  }

  @Override
  public boolean hasDislike() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(268012, builder.build(), boolean.class);
  }

  @Override
  public MediationAdDislike getDislikeDialog(Activity activity) {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
    builder.put(0, activity);
    // The call returns a Bridge, not a dislike object, so it is wrapped in MediationDislikeBridge.
    // That constructor turns a null result into BridgeCallBuilder.EMPTY.
    return new MediationDislikeBridge(this.bridge.call(268102, builder.build(), Bridge.class));
  }

  @Override
  public MediationNativeAdAppInfo getNativeAdAppInfo() {
    // Unlike the other methods, this reads a stored value under id 268101 from the bridge's
    // values() instead of making a call. No argument builder is needed.
    return new NativeAdAppInfoBridge(this.bridge.values().objectValue(268101, Bridge.class));
  }

  @Override
  public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> map) {
    // Works like the one-argument overload, but with the map at index 1 and its own call id,
    // 268103.
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(2);
    builder.put(0, activity);
    builder.put(1, map);
    return new MediationDislikeBridge(this.bridge.call(268103, builder.build(), Bridge.class));
  }
}
