/*
 * Flattens an AdSlot into a ValueSet keyed by the codes 260001 to 260027 for passing across a
 * bridge. Most getters are read once and stored as strings, ints, floats or booleans. The external
 * AB vid, the ad load type and the mediation ad slot are stored as the objects the slot returns,
 * without conversion. The reward name, reward amount and icon-style flag are wrapped in
 * ValueGetter callbacks so they are read from the slot each time get() is invoked. A null slot
 * yields null.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;

import app.sdk.bridge.proto.values.builder.BridgeCallBuilder;

public class AdSlotValues {
  public static final ValueSet toValueSet(final AdSlot slot) {
    BridgeCallBuilder builder = BridgeCallBuilder.create();
    // A null slot returns null, not an empty set, even though a builder has already been created.
    if (slot == null) {
      return null;
    }
    builder.putString(260001, slot.getAdId());
    builder.putString(260002, slot.getCreativeId());
    builder.putString(260003, slot.getExt());
    builder.putString(260004, slot.getCodeId());
    builder.putBoolean(260005, slot.isAutoPlay());
    builder.putInt(260006, slot.getImgAcceptedWidth());
    builder.putInt(260007, slot.getImgAcceptedHeight());
    // The express view width and height are kept as floats, unlike the int image sizes above.
    builder.putFloat(260008, slot.getExpressViewAcceptedWidth());
    builder.putFloat(260009, slot.getExpressViewAcceptedHeight());
    builder.putBoolean(260010, slot.isSupportDeepLink());
    builder.putBoolean(260011, slot.isSupportRenderConrol());
    builder.putInt(260012, slot.getAdCount());
    builder.putString(260013, slot.getMediaExtra());
    builder.putString(260014, slot.getUserID());
    builder.putInt(260015, slot.getOrientation());
    builder.putInt(260016, slot.getNativeAdType());
    // Stored as the returned object itself; no nested value set is built for it.
    builder.putObject(260017, slot.getExternalABVid());
    builder.putInt(260018, slot.getAdloadSeq());
    builder.putString(260019, slot.getPrimeRit());
    builder.putInt(260020, slot.getAdType());
    builder.putString(260021, slot.getBidAdm());
    builder.putString(260022, slot.getUserData());
    builder.putObject(260023, slot.getAdLoadType());
    // Deferred: get() asks the slot for its reward name on every call, so a name set after
    // conversion is still seen.
    builder.putObject(260024,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public String value() {
                return slot.getRewardName();
              }
            });
    builder.putObject(260025,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Integer value() {
                return slot.getRewardAmount();
              }
            });
    // The icon-style flag uses the same deferred pattern and is boxed as a Boolean by value().
    builder.putObject(260026,
            new ValueSet.ValueGetter() {
              @Override
              public Object get() {
                return value();
              }

              public Boolean value() {
                return slot.isSupportIconStyle();
              }
            });
    // The mediation ad slot is passed as-is, unlike the mediation config in AdConfigValues, which
    // is converted.
    builder.putObject(260027, slot.getMediationAdSlot());

    return builder.build();
  }
}
