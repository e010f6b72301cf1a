/*
 * Exposes a TTCustomController as a ValueSet keyed by the same 2621xx codes that
 * ControllerBridge.call answers. Every answer except the mediation privacy config is wrapped in a
 * ValueGetter, so the controller is queried only when get() is invoked, and again on each
 * invocation. The location is converted through LocationValues at read time. The privacy config is
 * converted once, while the set is built, and is stored under 262113. AdConfigValues uses this to
 * fill its 261012 entry, and a null controller yields null.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proto.config.MediationPrivacyConfigValues;

import app.sdk.bridge.proto.values.builder.BridgeCallBuilder;

public class CustomControllerValues {
  /**
   * The controller is captured by each anonymous getter, so the returned set keeps it reachable
   * and reflects its answers at read time.
   */
  public static final ValueSet toValueSet(final TTCustomController controller) {
    BridgeCallBuilder builder = BridgeCallBuilder.create();
    if (controller == null) {
      return null;
    }

    // Each getter's value() gives a typed result, and get() returns it as Object; the boolean here
    // is boxed into a Boolean.
    builder.putObject(262101,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUseLocation();
              }
            });
    // The location is converted only when read; if the controller then returns null,
    // LocationValues returns null and that is what get() yields.
    builder.putObject(262102,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public ValueSet value() {
                return LocationValues.toValueSet(controller.getTTLocation());
              }
            });
    builder.putObject(262103,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.alist();
              }
            });
    builder.putObject(262104,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUsePhoneState();
              }
            });
    builder.putObject(262105,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public String value() {
                return controller.getDevImei();
              }
            });
    builder.putObject(262106,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUseWifiState();
              }
            });
    builder.putObject(262107,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public String value() {
                return controller.getMacAddress();
              }
            });
    builder.putObject(262108,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUseWriteExternal();
              }
            });
    builder.putObject(262109,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public String value() {
                return controller.getDevOaid();
              }
            });
    builder.putObject(262110,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUseAndroidId();
              }
            });
    // Unlike every other entry, this one is evaluated now, so a privacy config that the controller
    // returns later is not picked up; a null config is stored as null.
    builder.putObject(262113, controller.getMediationPrivacyConfig() == null ? null : MediationPrivacyConfigValues.toValueSet(controller.getMediationPrivacyConfig()));
    // The Android ID goes under 262112, the same code that ControllerBridge.call maps to
    // getAndroidId; the order of the puts does not change which key holds which value.
    builder.putObject(262112,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public String value() {
                return controller.getAndroidId();
              }
            });
    // The audio-recording permission flag, read lazily like the others, under 262111.
    builder.putObject(262111,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return controller.isCanUsePermissionRecordAudio();
              }
            });

    return builder.build();
  }
}
