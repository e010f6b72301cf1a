/*
 * Packs a LocationProvider's latitude and longitude into a ValueSet under 262001 and 262002, or
 * returns null for a null location; CustomControllerValues uses it for its 262102 entry.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.config;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

import app.sdk.bridge.proto.values.builder.BridgeCallBuilder;

public class LocationValues {
  public static final ValueSet toValueSet(final LocationProvider location) {
    BridgeCallBuilder builder = BridgeCallBuilder.create();
    if (location == null) {
      return null;
    }

    // Both coordinates are copied as doubles at conversion time, so later changes to the provider
    // are not seen.
    builder.putDouble(262001, location.getLatitude());
    builder.putDouble(262002, location.getLongitude());

    return builder.build();
  }

}
