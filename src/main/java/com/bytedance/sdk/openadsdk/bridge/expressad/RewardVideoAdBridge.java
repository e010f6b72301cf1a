/*
 * Adapts a Bridge into a TTRewardVideoAd, following the same pattern as the full-screen adapter.
 * Value getters read by id, and every other method builds an argument list and issues a bridge
 * call by id. Three setters wrap their argument in an adapter type. The main and play-again
 * interaction listeners share one wrapper type and differ only in call id. The bidding and
 * interaction methods send the 2101xx ids that full-screen video ads also use. The only field is
 * the bridge, fixed at construction.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.bytedance.sdk.openadsdk.mediation.manager.bridge.BridgeRewardManager;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AdInteractionListenerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AppDownloadListenerBridge;
import com.bytedance.sdk.openadsdk.reward.bridge2.RewardInteractionBridge;
import com.bytedance.sdk.openadsdk.reward.bridge2.RewardPlayAgainBridge;

import java.util.Map;

import sdk.bridge.call.params.builder.impl.BridgeCallBuilder;

/**
 * Forwards {@link TTRewardVideoAd} calls to a {@link Bridge} by numeric call id.
 */
public class RewardVideoAdBridge implements TTRewardVideoAd {

    public final Bridge bridge;

    public RewardVideoAdBridge(Bridge bridge) {
        // A null bridge becomes BridgeCallBuilder.EMPTY_BRIDGE, so the field is never null once
        // the object exists.
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public int getInteractionType() {
        return this.bridge.values().intValue(120001);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The listener is wrapped in RewardInteractionBridge. The play-again setter below uses the
        // same wrapper and is told apart only by call id, 120101 here versus 120102.
        builder.putObject(0, new RewardInteractionBridge(listener));
        this.bridge.call(120101, builder.build(), Void.class);
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new RewardInteractionBridge(listener));
        this.bridge.call(120102, builder.build(), Void.class);
    }

    @Override
    public void setRewardPlayAgainController(RewardAdPlayAgainController controller) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The controller gets its own wrapper type, RewardPlayAgainBridge, unlike the listener
        // setters.
        builder.putObject(0, new RewardPlayAgainBridge(controller));
        this.bridge.call(120103, builder.build(), Void.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new AppDownloadListenerBridge(listener));
        this.bridge.call(120104, builder.build(), Void.class);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The Activity travels as an unwrapped object in slot 0.
        builder.putObject(0, activity);
        this.bridge.call(120105, builder.build(), Void.class);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The flag is stored as a primitive boolean slot via putBoolean, unlike the object slots
        // used elsewhere.
        builder.putBoolean(0, show);
        this.bridge.call(120107, builder.build(), Void.class);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        // Three slots are filled by position: activity at 0, scene enum at 1 and scene name at 2,
        // the same layout as the full-screen overload.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(3);
        builder.putObject(0, activity);
        builder.putObject(1, scenes);
        builder.putString(2, sceneName);
        this.bridge.call(120106, builder.build(), Void.class);
    }

    @Override
    public MediationRewardManager getMediationManager() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        // The Bridge returned by the call is wrapped in a fresh BridgeRewardManager on every
        // invocation; no manager is cached.
        return new BridgeRewardManager(this.bridge.call(121109, builder.build(), Bridge.class));
    }

    @Override
    public int getRewardVideoAdType() {
        return bridge.values().intValue(120003);
    }

    @Override
    public long getExpirationTimestamp() {
        // Read as a long from the value store, unlike the int getters above.
        return bridge.values().longValue(120004);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The map is fetched through the raw Map class, so its entry types are not checked here.
        return bridge.values().objectValue(120002, Map.class);
    }

    @Override
    public void setPrice(Double eCPM) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The eCPM is sent as a boxed object, so a null value passes through without unboxing.
        builder.putObject(0, eCPM);
        this.bridge.call(210103, builder.build(), Void.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener interactionListener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new AdInteractionListenerBridge(interactionListener));
        this.bridge.call(210104, builder.build(), Void.class);
    }

    @Override
    public void loss(Double loss, String reason, String bidder) {
        // Three slots are filled by position: loss price at 0, reason at 1 and bidder at 2.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(3);
        builder.putObject(0, loss);
        builder.putString(1, reason);
        builder.putString(2, bidder);
        this.bridge.call(210102, builder.build(), Void.class);
    }

    @Override
    public void win(Double win) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, win);
        this.bridge.call(210101, builder.build(), Void.class);
    }

}
