/*
 * Adapts a TTCustomController to a Bridge, in a direction set by the constructor used. Built
 * around a local controller, call() answers numeric codes by running the matching controller
 * method, and values() publishes the controller's mediation privacy config. Built around a Bridge,
 * each overridden controller method instead sends its code with an empty argument set through that
 * bridge and returns the reply. Both directions use the same codes, so the codes one instance
 * sends are the ones another instance's call() switch handles.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import app.sdk.bridge.proto.values.builder.BridgeCallBuilder;

public final class ControllerBridge extends TTCustomController implements Bridge {

  /**
   * Target of every outgoing call; it falls back to BridgeCallBuilder.defaultBridge when no bridge
   * or a null one is given, so the forwarding methods always have something to call.
   */
  public final Bridge bridge;
  /**
   * Local source for call() and values(); it stays null when the instance is built from a Bridge,
   * and then call() returns null for every code and values() returns the static set.
   */
  public TTCustomController controller;

  /**
   * Serves a local controller; outgoing calls from this instance go to the default bridge.
   */
  public ControllerBridge(TTCustomController controller) {
    this.controller = controller;
    this.bridge = BridgeCallBuilder.defaultBridge;
  }

  /**
   * Forwards to the given bridge and leaves the controller null.
   */
  public ControllerBridge(Bridge bridge) {
    this.bridge = bridge != null ? bridge : BridgeCallBuilder.defaultBridge;
  }

  // Answers calls coming over the bridge from the wrapped controller, keyed by numeric call codes.
  @Override
  public <T> T call(int k, ValueSet values, Class<T> type) {
    // The field is public and mutable, so it is read once to keep the null check and the switch
    // below on the same instance.
    final TTCustomController controller = this.controller;
    if (controller == null) {
      return null;
    }
    switch (k) {
      case 262101: {
        // The boolean is boxed into a Boolean and returned through an unchecked cast to T,
        // whatever type the caller passed.
        return (T) Boolean.class.cast(controller.isCanUseLocation());
      }
      case 262102: {
        return (T) controller.getTTLocation();
      }
      case 262103: {
        return (T) Boolean.class.cast(controller.alist());
      }
      case 262104: {
        return (T) Boolean.class.cast(controller.isCanUsePhoneState());
      }
      case 262105: {
        return (T) controller.getDevImei();
      }
      case 262106: {
        return (T) Boolean.class.cast(controller.isCanUseWifiState());
      }
      case 262107: {
        return (T) controller.getMacAddress();
      }
      case 262108: {
        return (T) Boolean.class.cast(controller.isCanUseWriteExternal());
      }
      case 262109: {
        return (T) controller.getDevOaid();
      }
      // Case order has no effect on which case runs: 262112 returns the Android ID, while 262110
      // below asks whether it may be used.
      case 262112: {
        return (T) controller.getAndroidId();
      }
      case 262110: {
        return (T) Boolean.class.cast(controller.isCanUseAndroidId());
      }
      case 262111: {
        return (T) Boolean.class.cast(controller.isCanUsePermissionRecordAudio());
      }
    }
    // Codes with no case, including 262113 (sent in values() instead), reach this hook and then get
    // null.
    onUnhandledCall(k, values, type);
    return null;
  }

  /**
   * Empty by default; a subclass can override it to see codes that call() does not handle, but its
   * result is ignored and call() still returns null.
   */
  public void onUnhandledCall(int k, ValueSet values, Class type) { }

  @Override
  public boolean isCanUseLocation() {
    // Every forwarding method sends an empty argument set; the code alone tells the receiver which
    // controller method to run, matching the cases in call().
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262101, builder.build(), boolean.class);
  }

  @Override
  public LocationProvider getTTLocation() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262102, builder.build(), LocationProvider.class);
  }

  @Override
  public boolean alist() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262103, builder.build(), boolean.class);
  }

  @Override
  public boolean isCanUsePhoneState() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262104, builder.build(), boolean.class);
  }

  @Override
  public String getDevImei() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262105, builder.build(), String.class);
  }

  @Override
  public boolean isCanUseWifiState() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262106, builder.build(), boolean.class);
  }

  @Override
  public String getMacAddress() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262107, builder.build(), String.class);
  }

  @Override
  public boolean isCanUseWriteExternal() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262108, builder.build(), boolean.class);
  }

  @Override
  public String getDevOaid() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262109, builder.build(), String.class);
  }

  @Override
  public String getAndroidId() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262112, builder.build(), String.class);
  }

  @Override
  public boolean isCanUseAndroidId() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262110, builder.build(), boolean.class);
  }

  @Override
  public IMediationPrivacyConfig getMediationPrivacyConfig() {
    // Unlike the other getters, this issues no call; it reads the object that values() on the
    // other side publishes under 262113.
    return this.bridge.values().objectValue(262113, IMediationPrivacyConfig.class);
  }

  @Override
  public boolean isCanUsePermissionRecordAudio() {
    BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
    return bridge.call(262111, builder.build(), boolean.class);
  }

  @Override
  public ValueSet values() {
    // A wrapped controller's privacy config goes out under 262113, where getMediationPrivacyConfig
    // reads it; without a controller this is the builder's static value set.
    final TTCustomController controller = this.controller;
    // A new set is built on every call, so each read reflects whatever the controller returns at
    // that moment.
    return controller == null ? BridgeCallBuilder.values
            : BridgeCallBuilder.create().putObject(262113, controller.getMediationPrivacyConfig()).build();
  }

}
