/*
 * Presents an express ad through a Bridge. Getters read values by numeric key from
 * bridge.values(), while actions and setters go through bridge.call. Each call carries a
 * BridgeCallBuilder argument list whose size matches the number of slots filled. Listeners and
 * callbacks are wrapped in bridge adapter objects before they are sent. Results that are
 * themselves bridges are wrapped again, in BridgeAdDislike, DislikeInfoBridge or
 * BridgeNativeManager, so callers only see the SDK interfaces.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.manager.bridge.BridgeNativeManager;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AdInteractionListenerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AppDownloadListenerBridge;
import com.bytedance.sdk.openadsdk.dislike.bridge.DislikeBridge;
import com.bytedance.sdk.openadsdk.express.bridge.AdInteractionBridge;
import com.bytedance.sdk.openadsdk.express.bridge.ExpressInteractionBridge;
import com.bytedance.sdk.openadsdk.express.bridge.ExpressVideoBridge;

import java.util.Map;

import app.sdk.core.bridge.proto.call.BridgeCallBuilder;

public class BridgeNativeExpressAd implements TTNativeExpressAd {
    public final Bridge bridge;

    /**
     * As in the other wrappers, a null bridge is replaced with the shared empty bridge.
     */
    public BridgeNativeExpressAd(Bridge bridge) {
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void win(Double bidPrice) {
        bridge.call(210101, BridgeCallBuilder.obtain(1)
                .put(0, bidPrice).build(), Void.class);
    }

    /**
     * Arguments fill slots 0 to 2 in parameter order: first the winning price as a boxed Double
     * via put, then the two strings via putString.
     */
    @Override
    public void loss(Double winBidPrice, String lossReason, String winBidder) {
        bridge.call(210102, BridgeCallBuilder.obtain(3)
                .put(0, winBidPrice)
                .putString(1, lossReason)
                .putString(2, winBidder)
                .build(), Void.class);
    }

    @Override
    public void setPrice(Double price) {
        bridge.call(210103, BridgeCallBuilder.obtain(1)
                .put(0, price)
                .build(), Void.class);
    }

    /**
     * A new AdInteractionListenerBridge is created around the listener on each call and is passed
     * in place of the listener.
     */
    @Override
    public void setAdInteractionListener(TTAdInteractionListener callback) {
        bridge.call(210104, BridgeCallBuilder.obtain(1)
                .put(0, new AdInteractionListenerBridge(callback))
                .build(), Void.class);
    }

    @Override
    public View getExpressAdView() {
        return bridge.values().objectValue(150001, View.class);
    }

    @Override
    public int getImageMode() {
        return bridge.values().intValue(150002);
    }

    /**
     * A new DislikeInfoBridge is built on every call around whatever Bridge is stored under the
     * key, so two calls return distinct objects.
     */
    @Override
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfoBridge(bridge.values().objectValue(150003, Bridge.class));
    }

    @Override
    public int getInteractionType() {
        return bridge.values().intValue(150004);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return bridge.values().objectValue(150005, Map.class);
    }

    /**
     * The two overloads differ in the code they send and the adapter they use. This one wraps an
     * ExpressAdInteractionListener in ExpressInteractionBridge, and the next wraps an
     * AdInteractionListener in AdInteractionBridge.
     */
    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener callback) {
        bridge.call(150101, BridgeCallBuilder.obtain(1)
                .put(0, new ExpressInteractionBridge(callback))
                .build(), Void.class);
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener callback) {
        bridge.call(150102, BridgeCallBuilder.obtain(1)
                .put(0, new AdInteractionBridge(callback))
                .build(), Void.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        bridge.call(150103, BridgeCallBuilder.obtain(1)
                .put(0, new AppDownloadListenerBridge(listener))
                .build(), Void.class);
    }

    @Override
    public void render() {
        bridge.call(150104, BridgeCallBuilder.obtain(0)
                .build(), Void.class);
    }

    /**
     * The activity goes unwrapped into slot 0, and the callback, wrapped in a DislikeBridge, goes
     * into slot 1.
     */
    @Override
    public void setDislikeCallback(Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        bridge.call(150106, BridgeCallBuilder.obtain(2)
                .put(0, activity)
                .put(1, new DislikeBridge(callback))
                .build(), Void.class);
    }

    /**
     * Unlike the listeners, the dialog object is passed as is, without an adapter.
     */
    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        bridge.call(150107, BridgeCallBuilder.obtain(1)
                .put(0, dialog)
                .build(), Void.class);
    }

    /**
     * The Bridge returned by the call is wrapped in BridgeAdDislike. If the call yields null, that
     * constructor falls back to the empty bridge, so a non-null TTAdDislike is still returned.
     */
    @Override
    public TTAdDislike getDislikeDialog(Activity ownerActivity) {
        return new BridgeAdDislike(bridge.call(150108, BridgeCallBuilder.obtain(1)
                .put(0, ownerActivity)
                .build(), Bridge.class));
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        bridge.call(150109, BridgeCallBuilder.obtain(1)
                .put(0, activity)
                .build(), Void.class);
    }

    /**
     * The interval is sent as a primitive int via putInt, with no range check in this method.
     */
    @Override
    public void setSlideIntervalTime(int time) {
        bridge.call(150110, BridgeCallBuilder.obtain(1)
                .putInt(0, time)
                .build(), Void.class);
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener expressVideoListener) {
        bridge.call(150111, BridgeCallBuilder.obtain(1)
                .put(0, new ExpressVideoBridge(expressVideoListener))
                .build(), Void.class);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        bridge.call(150112, BridgeCallBuilder.obtain(1)
                .putBoolean(0, canInterrupt)
                .build(), Void.class);
    }

    /**
     * Each call issues a new bridge call and wraps its Bridge result in a fresh
     * BridgeNativeManager.
     */
    @Override
    public MediationNativeManager getMediationManager() {
        return new BridgeNativeManager(bridge.call(150113, BridgeCallBuilder.obtain(0)
                .build(), Bridge.class));
    }

    /**
     * Sends an empty argument list under its own code, like render. This class holds no state
     * besides the bridge, so it has nothing of its own to release.
     */
    @Override
    public void destroy() {
        bridge.call(150105, BridgeCallBuilder.obtain(0)
                .build(), Void.class);
    }
}
