/*
 * Implements the splash ad interface by forwarding every method to a wrapped Bridge, so the ad
 * itself lives on the other side of that bridge. Getters read values keyed by numeric ids straight
 * from bridge.values(). Actions and listener setters pack their arguments by slot into a ValueSet
 * built with BridgeCallBuilder, then invoke bridge.call with a method id. Listeners are wrapped in
 * listener bridges so the other side can call back into them through method ids of its own. The
 * constructor fills in EMPTY_BRIDGE for null, so the field is never null.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.splash.bridge.SplashAdBridge;
import com.bytedance.sdk.openadsdk.splash.bridge.SplashCardBridge;
import com.bytedance.sdk.openadsdk.splash.bridge.SplashClickEyeBridge;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.bytedance.sdk.openadsdk.mediation.manager.bridge.BridgeSplashManager;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AdInteractionListenerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AppDownloadListenerBridge;

import java.util.Map;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

/**
 * Bridge wrapper for {@link CSJSplashAd}.
 */
public class CSJSplashAdBridge implements CSJSplashAd {

    /**
     * Target of every forwarded read and call; non-null after construction.
     */
    public final Bridge bridge;

    public CSJSplashAdBridge(Bridge bridge) {
        // Substituting EMPTY_BRIDGE for null lets every method below use the field without a null
        // check.
        this.bridge = (bridge != null ? bridge : BridgeCallBuilder.EMPTY_BRIDGE);
    }

    @Override
    public View getSplashView() {
        // Plain getters read the bridge's value set under a key rather than going through call.
        return bridge.values().objectValue(110001, View.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // The builder is created with the number of arguments it carries, here one, placed in slot
        // 0.
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        // The listener is wrapped so the other side can trigger its callbacks by method id; a null
        // listener is still wrapped, and that wrapper's call then does nothing.
        bridgeBuilder.putObject(0, new AppDownloadListenerBridge(downloadListener));
        bridge.call(110102, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void setSplashClickEyeListener(SplashClickEyeListener splashClickEyeListener) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, new SplashClickEyeBridge(splashClickEyeListener));
        bridge.call(110105, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void setSplashCardListener(SplashCardListener splashCardListener) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, new SplashCardBridge(splashCardListener));
        bridge.call(110106, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, new SplashAdBridge(splashAdListener));
        bridge.call(110103, bridgeBuilder.build(), Void.class);
    }

    @Override
    public MediationSplashManager getMediationManager() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        // This local shadows the field, so the call goes through this.bridge, and the returned
        // bridge becomes the backing of the manager.
        Bridge bridge = this.bridge.call(110110, bridgeBuilder.build(), Bridge.class);
        return new BridgeSplashManager(bridge);
    }

    @Override
    public void startClickEye() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        bridge.call(110104, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void showSplashView(ViewGroup container) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        // The container is passed as is, not wrapped, unlike the listeners.
        bridgeBuilder.putObject(0, container);
        bridge.call(110108, bridgeBuilder.build(), Void.class);
    }

    @Override
    public int getInteractionType() {
        return bridge.values().intValue(110004);
    }

    @Override
    public View getSplashCardView() {
        return bridge.values().objectValue(110003, View.class);
    }

    @Override
    public View getSplashClickEyeView() {
        return bridge.values().objectValue(110002, View.class);
    }

    @Override
    public void showSplashCardView(ViewGroup container, Activity activity) {
        // The two arguments go in a fixed order, container in slot 0 and activity in slot 1, which
        // the receiving side reads by the same slots.
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(2);
        bridgeBuilder.putObject(0, container);
        bridgeBuilder.putObject(1, activity);
        bridge.call(110109, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void showSplashClickEyeView(ViewGroup container) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, container);
        bridge.call(110107, bridgeBuilder.build(), Void.class);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The raw Map.class lookup is assigned unchecked to Map<String, Object>.
        return bridge.values().objectValue(
                110005, Map.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener interactionListener) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, new AdInteractionListenerBridge(interactionListener));
        // This setter and the bidding calls below use ids in the 210xxx range, while the
        // splash-specific calls use 110xxx.
        bridge.call(210104, bridgeBuilder.build(), Void.class);
    }

    @Override
    public int[] getSplashClickEyeSizeToDp() {
        return bridge.values().objectValue(110006, int[].class);
    }

    @Override
    public void win(Double price) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        // The price goes in as an object rather than a primitive, so a null Double is passed
        // through unchanged.
        bridgeBuilder.putObject(0, price);
        bridge.call(210101, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void setPrice(Double price) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putObject(0, price);
        bridge.call(210103, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void loss(Double winPrice, String lossWinnerRit, String lossReason) {
        // Three arguments: winning price as an object in slot 0, then the two strings in slots 1
        // and 2.
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(3);
        bridgeBuilder.putObject(0, winPrice);
        bridgeBuilder.putString(1, lossWinnerRit);
        bridgeBuilder.putString(2, lossReason);
        bridge.call(210102, bridgeBuilder.build(), Void.class);
    }

    @Override
    public void hideSkipButton() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        // No arguments, so the builder is created empty.
        bridge.call(110101, bridgeBuilder.build(), Void.class);
    }
}
