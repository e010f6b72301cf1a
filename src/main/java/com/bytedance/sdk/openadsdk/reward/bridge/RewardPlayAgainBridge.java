/*
 * Works in the opposite direction to the listener bridges: it implements the SDK callback and
 * forwards onConditionReturn into a held Bridge as event 123101, with the Bundle at index 0.
 */
package com.bytedance.sdk.openadsdk.reward.bridge;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.core.proto.value.builder.impl.LayoutContext;

public class RewardPlayAgainBridge implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {

  public final Bridge bridge;

  public RewardPlayAgainBridge(Bridge bridge) {
    this.bridge = bridge != null ? bridge : LayoutContext.EMPTY_BRIDGE;
  }

  @Override
  public void onConditionReturn(Bundle bundle) {
    final LayoutContext valueSet = LayoutContext.create(1);
    valueSet.add(0, bundle);
    bridge.call(123101, valueSet.build(), Void.class);
  }
}
