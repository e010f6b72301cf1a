/*
 * Adapts a Bridge into a TTFullScreenVideoAd, so callers use the ad interface while the bridge
 * does the work. Getters read values from the bridge's value store by numeric id. The setters,
 * show, bidding and mediation methods pack their arguments into numbered slots of a
 * BridgeCallBuilder and issue a call by id. Listeners are wrapped in bridge adapter types before
 * being sent. The mediation manager is a new wrapper around the Bridge that the call returns. The
 * only state held here is the final bridge field.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.fullvideo.proxy.bridge.listener.FullScreenVideoAdListenerBridge;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.bridge.FullScreenMediationManagerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AdInteractionListenerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AppDownloadListenerBridge;

import java.util.Map;

import sdk.bridge.call.params.builder.impl.BridgeCallBuilder;

/**
 * Forwards {@link TTFullScreenVideoAd} calls to a {@link Bridge} by numeric call id.
 */
public class FullScreenVideoAdBridge implements TTFullScreenVideoAd {

    public final Bridge bridge;

    public FullScreenVideoAdBridge(Bridge bridge) {
        // A null argument is swapped for BridgeCallBuilder.EMPTY_BRIDGE, so every method below can
        // use the field without a null check.
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public int getInteractionType() {
        return bridge.values().intValue(130001);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        // The size passed to obtain matches the number of slots filled before build. Here that is
        // one slot, index 0, holding the wrapped listener rather than the raw listener.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new FullScreenVideoAdListenerBridge(listener));
        bridge.call(130101, builder.build(), Void.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new AppDownloadListenerBridge(downloadListener));
        bridge.call(130102, builder.build(), Void.class);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        // The Activity is sent unwrapped, as a plain object in slot 0.
        builder.putObject(0, activity);
        this.bridge.call(130103, builder.build(), Void.class);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putBoolean(0, show);
        bridge.call(130105, builder.build(), Void.class);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneName) {
        // Three slots are filled by position: activity at 0, the scene enum at 1 and the scene
        // name at 2. Swapping the indexes changes which value each argument is sent as.
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(3);
        builder.putObject(0, activity);
        builder.putObject(1, scenes);
        builder.putString(2, sceneName);
        this.bridge.call(130104, builder.build(), Void.class);
    }

    @Override
    public MediationFullScreenManager getMediationManager() {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(0);
        // A Bridge is requested as the call result and wrapped in
        // FullScreenMediationManagerBridge. A new wrapper is built on every call, so two calls
        // return distinct objects.
        return new FullScreenMediationManagerBridge(this.bridge.call(130106, builder.build(), Bridge.class));
    }

    @Override
    public int getFullVideoAdType() {
        return this.bridge.values().intValue(130003);
    }

    @Override
    public long getExpirationTimestamp() {
        // Read as a long from the same value store as the int getters, under its own id.
        return this.bridge.values().longValue(130004);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The map comes straight from the value store, cast through the raw Map class.
        return bridge.values().objectValue(130002, Map.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener interactionListener) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, new AdInteractionListenerBridge(interactionListener));
        // The interaction and bidding methods use ids in the 2101xx group, the same ids
        // RewardVideoAdBridge sends for these methods.
        bridge.call(210104, builder.build(), Void.class);
    }

    @Override
    public void loss(Double loss, String reason, String bidder) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(3);
        // The boxed Double goes in as an object, so a null loss value is passed through without
        // being unboxed here.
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

    @Override
    public void setPrice(Double price) {
        BridgeCallBuilder builder = BridgeCallBuilder.obtain(1);
        builder.putObject(0, price);
        this.bridge.call(210103, builder.build(), Void.class);
    }

}
