/*
 * Flattens an AdConfig into a ValueSet keyed by the codes 261001 to 261017, to be passed across a
 * bridge. Most fields are copied once, at conversion time. The custom controller and the mediation
 * config are converted into nested value sets. Plugin update config, age group and theme status
 * are stored as ValueGetter callbacks that read the config each time get() is invoked, so later
 * changes to those three fields remain visible. A null config yields null.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proto.config.MediationConfigValues;

import app.sdk.bridge.proto.values.builder.BridgeCallBuilder;

public class AdConfigValues {
  public static final ValueSet toValueSet(final AdConfig config) {
    BridgeCallBuilder builder = BridgeCallBuilder.create();
    // The null check runs after the builder is created, and it returns null rather than an empty
    // set.
    if (config == null) {
      return null;
    }
    builder.putString(261001, config.getAppId());
    builder.putString(261002, config.getAppName());
    builder.putBoolean(261003, config.isPaid());
    builder.putString(261004, config.getKeywords());
    builder.putString(261005, config.getData());
    builder.putInt(261006, config.getTitleBarTheme());
    builder.putBoolean(261007, config.isAllowShowNotify());
    builder.putBoolean(261008, config.isDebug());
    builder.putObject(261009, config.getDirectDownloadNetworkType());
    builder.putBoolean(261010, config.isUseTextureView());
    builder.putBoolean(261011, config.isSupportMultiProcess());
    final TTCustomController controller = config.getCustomController();

    // A missing controller is stored as an explicit null under 261012 instead of an empty nested
    // set.
    builder.putObject(261012,
            controller == null ? null :
                    CustomControllerValues.toValueSet(config.getCustomController()));
    // Stored as a callback instead of a value: get() reads config.getPluginUpdateConfig() on each
    // call, and the typed value() method supplies the Integer it returns.
    builder.putObject(261013,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Integer value() {
                return config.getPluginUpdateConfig();
              }
            });
    // Same deferred pattern for the age group, read from the config when get() is invoked.
    builder.putObject(261014,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Integer value() {
                return config.getAgeGroup();
              }
            });
    builder.putObject(261015,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Integer value() {
                return config.getThemeStatus();
              }
            });

    // The mediation config is converted now, and null stays null, as with the controller under
    // 261012.
    builder.putObject(261016, config.getMediationConfig() == null ? null : MediationConfigValues.toValueSet(config.getMediationConfig()));
    builder.putBoolean(261017, config.isUseMediation());

    return builder.build();
  }
}
