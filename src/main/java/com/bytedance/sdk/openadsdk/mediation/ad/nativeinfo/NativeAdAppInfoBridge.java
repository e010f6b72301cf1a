/*
 * Reads app details from an ad object held behind a Bridge: name, author, package size, permission
 * link and map, privacy text, version, an extra map and a function description link. Each getter
 * builds an empty argument list and asks the bridge for one value by its call id, typed by the
 * class passed in. NativeAdInfoBridge.getNativeAdAppInfo creates instances from a bridge it reads
 * out of its own values. The only state is the final bridge field, and the getters need no call
 * order.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.nativeinfo;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;

import java.util.Map;

import app.core.bridge.call.args.builder.BridgeCallBuilder;

/**
 * Forwards app info calls to the wrapped bridge, each under its numeric call id.
 */
public class NativeAdAppInfoBridge extends MediationNativeAdAppInfo {

  public final Bridge bridge;

  public NativeAdAppInfoBridge(Bridge bridge) {
    // A null bridge becomes BridgeCallBuilder.EMPTY, so the getters have a call target instead of
    // a null field.
    this.bridge = bridge == null ? BridgeCallBuilder.EMPTY : bridge;
  }

  @Override
  public String getAppName() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271035, builder.build(), String.class);
  }

  @Override
  public String getAuthorName() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271036, builder.build(), String.class);
  }

  @Override
  public long getPackageSizeBytes() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    // Passing long.class asks for a primitive-typed result, which is unboxed into the long return
    // value.
    return this.bridge.call(271037, builder.build(), long.class);
  }

  @Override
  public String getPermissionsUrl() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271038, builder.build(), String.class);
  }

  @Override
  public Map<String, String> getPermissionsMap() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    // Map.class is a raw type, so the result is assigned to Map<String, String> unchecked. The
    // entry types are whatever the bridge supplies.
    return this.bridge.call(271039, builder.build(), Map.class);
  }

  @Override
  public String getPrivacyAgreement() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271040, builder.build(), String.class);
  }

  @Override
  public String getVersionName() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271041, builder.build(), String.class);
  }

  @Override
  public Map<String, Object> getAppInfoExtra() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    // This uses the same raw Map.class as getPermissionsMap, here assigned unchecked to
    // Map<String, Object>.
    return this.bridge.call(271042, builder.build(), Map.class);
  }

  @Override
  public String getFunctionDescUrl() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return this.bridge.call(271047, builder.build(), String.class);
  }
}
