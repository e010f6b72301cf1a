/*
 * Implements the draw-feed ad interface by turning every method into an exchange with one wrapped
 * Bridge. Actions build a positional argument set with BridgeCallBuilder and send it through
 * bridge.call under a fixed numeric code. Property getters read a numeric key through
 * bridge.values(). Caller listeners are wrapped in matching bridge adapters before they are sent.
 * Bridge objects that come back are wrapped in typed adapters such as BridgeImage or
 * BridgeAdDislike. No state is kept besides the bridge field, so calls can come in any order and
 * nothing is cached between them.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AdInteractionListenerBridge;
import com.bytedance.sdk.openadsdk.pt.bridge.listener.AppDownloadListenerBridge;
import com.bytedance.sdk.openadsdk.dislike.bridge.DislikeBridge;
import com.bytedance.sdk.openadsdk.draw.bridge.DrawVideoBridge;
import com.bytedance.sdk.openadsdk.feed.videobridge.FeedVideoAdBridge;
import com.bytedance.sdk.openadsdk.feed.videobridge.FeedVideoRewardBridge;
import com.bytedance.sdk.openadsdk.feed.bridge.CustomizeVideoBridge;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.proxy.binder.MediationViewBinderWrapper;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.manager.bridge.BridgeNativeManager;
import com.bytedance.sdk.openadsdk.nativead.bridge.proxy.listener.AdInteractionListenerWrapper;
import com.bytedance.sdk.openadsdk.nativead.bridge.proxy.listener.ExpressRenderListenerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sdk.bridge.proto.value.builder.BridgeCallBuilder;

/**
 * 将 TTDrawFeedAd 的调用按功能编号和取值编号转发给 Bridge 的代理类
 */
public class BridgeDrawFeedAd implements TTDrawFeedAd {

    /**
     * Every call and value read goes to this object. The constructor guarantees it is non-null,
     * which is why no method checks it.
     */
    public final Bridge bridge;

    public BridgeDrawFeedAd(Bridge bridge) {
        // A null argument is replaced by BridgeCallBuilder.EMPTY, so the methods below never
        // dereference null through this field.
        this.bridge = bridge != null ? bridge : BridgeCallBuilder.EMPTY;
    }

    @Override
    public void render() {
        // Calls with no arguments still build an empty argument set with obtain(0). Void.class
        // marks the call as returning no result.
        bridge.call(140110, BridgeCallBuilder.obtain(0).build(), Void.class);
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        // The capacity given to obtain matches the number of slots filled. Slot indices are
        // positional (0..n-1), so their order must match what the receiving side expects for the
        // code.
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, activity);
        bridge.call(140109, args.build(), Void.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        // A new AppDownloadListenerBridge is made on each call, so registering the same listener
        // twice passes two distinct wrapper objects.
        args.put(0, new AppDownloadListenerBridge(listener));
        bridge.call(140108, args.build(), Void.class);
    }

    @Override
    public void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, new ExpressRenderListenerWrapper(listener));
        bridge.call(140111, args.build(), Void.class);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // Two slots are used here: the activity at 0 and the wrapped dislike callback at 1.
        BridgeCallBuilder args = BridgeCallBuilder.obtain(2);
        args.put(0, activity);
        args.put(1, new DislikeBridge(callback));
        bridge.call(140112, args.build(), Void.class);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract ttdda) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, ttdda);
        bridge.call(140113, args.build(), Void.class);
    }

    @Override
    public void destroy() {
        bridge.call(140114, BridgeCallBuilder.obtain(0).build(), Void.class);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, activity);
        bridge.call(140115, args.build(), Void.class);
    }

    @Override
    public MediationNativeManager getMediationManager() {
        // The call returns a Bridge rather than Void, and that Bridge is wrapped. Each invocation
        // makes a new BridgeNativeManager, so repeated calls return distinct manager objects.
        return new BridgeNativeManager(bridge.call(140116, BridgeCallBuilder.obtain(0).build(), Bridge.class));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener listener) {
        // Each overload of registerViewForInteraction has its own code (140103 to 140107, then
        // 140117) and slot count. For the first five overloads, the listener wrapper always takes
        // the last slot.
        BridgeCallBuilder args = BridgeCallBuilder.obtain(3);
        args.put(0, container);
        args.put(1, clickView);
        args.put(2, new AdInteractionListenerWrapper(listener));
        bridge.call(140103, args.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTNativeAd.AdInteractionListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(4);
        args.put(0, container);
        args.put(1, clickViews);
        args.put(2, creativeViews);
        args.put(3, new AdInteractionListenerWrapper(listener));
        bridge.call(140104, args.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(5);
        args.put(0, container);
        args.put(1, clickViews);
        args.put(2, creativeViews);
        args.put(3, dislikeView);
        args.put(4, new AdInteractionListenerWrapper(listener));
        bridge.call(140105, args.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> shakeViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(6);
        args.put(0, container);
        args.put(1, clickViews);
        args.put(2, creativeViews);
        args.put(3, shakeViews);
        args.put(4, dislikeView);
        args.put(5, new AdInteractionListenerWrapper(listener));
        bridge.call(140106, args.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> shakeViews, List<View> hotSpotViews, View dislikeView, TTNativeAd.AdInteractionListener listener) {
        // The list-heaviest overload fills seven slots. For example, hotSpotViews goes to slot 4,
        // dislikeView to 5 and the listener wrapper to 6.
        BridgeCallBuilder args = BridgeCallBuilder.obtain(7);
        args.put(0, container);
        args.put(1, clickViews);
        args.put(2, creativeViews);
        args.put(3, shakeViews);
        args.put(4, hotSpotViews);
        args.put(5, dislikeView);
        args.put(6, new AdInteractionListenerWrapper(listener));
        bridge.call(140107, args.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> hotSpotViews, TTNativeAd.AdInteractionListener listener, IMediationViewBinder viewBinder) {
        // This also uses seven slots, but in a different layout: activity first, listener wrapper
        // at 5, view-binder wrapper at 6. Only the code 140117 tells the receiving side which
        // layout it gets.
        BridgeCallBuilder args = BridgeCallBuilder.obtain(7);
        args.put(0, activity);
        args.put(1, container);
        args.put(2, clickViews);
        args.put(3, creativeViews);
        args.put(4, hotSpotViews);
        args.put(5, new AdInteractionListenerWrapper(listener));
        args.put(6, new MediationViewBinderWrapper(viewBinder));
        bridge.call(140117, args.build(), Void.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, new AdInteractionListenerBridge(listener));
        bridge.call(210104, args.build(), Void.class);
    }

    @Override
    public void win(Double aDouble) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        // The boxed Double is passed with put rather than a primitive setter, so a null price
        // reaches the bridge unchanged.
        args.put(0, aDouble);
        bridge.call(210101, args.build(), Void.class);
    }

    @Override
    public void loss(Double aDouble, String loseReason, String adn_name) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(3);
        args.put(0, aDouble);
        // The reason and name strings go through putString, while the price in slot 0 goes through
        // put.
        args.putString(1, loseReason);
        args.putString(2, adn_name);
        bridge.call(210102, args.build(), Void.class);
    }

    @Override
    public void setPrice(Double aDouble) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, aDouble);
        bridge.call(210103, args.build(), Void.class);
    }

    @Override
    public String getTitle() {
        // Getters take no arguments and read through values() on every call, so each result
        // reflects whatever the bridge holds at that moment.
        return bridge.values().objectValue(140003, String.class);
    }

    @Override
    public String getDescription() {
        return bridge.values().objectValue(140004, String.class);
    }

    @Override
    public int getAppScore() {
        // Primitive properties use intValue instead of objectValue, so there is no null check or
        // unboxing here.
        return bridge.values().intValue(140005);
    }

    @Override
    public int getAppCommentNum() {
        return bridge.values().intValue(140006);
    }

    @Override
    public int getAppSize() {
        return bridge.values().intValue(140007);
    }

    @Override
    public List<TTImage> getImageList() {
        // The raw List from objectValue is treated as a list of Bridge without a runtime element
        // check.
        List<Bridge> list = bridge.values().objectValue(140010, List.class);
        // A missing list becomes an empty one, so the method returns an empty list instead of
        // null.
        list = list == null ? new ArrayList<Bridge>(0) : list;
        List<TTImage> result = new ArrayList<>();
        // Each element is wrapped in order. For example, two image bridges give a two-element
        // result with the same ordering, and a fresh list is built on every call.
        for (Bridge imageBridge : list) {
            result.add(new BridgeImage(imageBridge));
        }
        return result;
    }

    @Override
    public int getInteractionType() {
        return bridge.values().intValue(140011);
    }

    @Override
    public int getImageMode() {
        return bridge.values().intValue(140012);
    }

    @Override
    public Bitmap getAdLogo() {
        return bridge.values().objectValue(140002, Bitmap.class);
    }

    @Override
    public TTImage getIcon() {
        // Unlike getImageList, there is no null substitution. Whatever objectValue returns goes
        // straight to the BridgeImage constructor, and a new wrapper is made per call.
        return new BridgeImage(bridge.values().objectValue(140009, Bridge.class));
    }

    @Override
    public String getButtonText() {
        return bridge.values().objectValue(140018, String.class);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The raw Map is returned as-is with an unchecked conversion.
        return bridge.values().objectValue(140017, Map.class);
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        // Compliance info, the download status controller and dislike info follow the same
        // pattern: read a Bridge by key, then wrap it in a new adapter on each call.
        return new BridgeComplianceInfo(bridge.values().objectValue(140014, Bridge.class));
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return new DownloadStatusBridge(bridge.values().objectValue(140015, Bridge.class));
    }

    @Override
    public View getAdView() {
        return bridge.values().objectValue(140016, View.class);
    }

    @Override
    public TTImage getVideoCoverImage() {
        return new BridgeImage(bridge.values().objectValue(140001, Bridge.class));
    }

    @Override
    public String getSource() {
        return bridge.values().objectValue(140008, String.class);
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfoBridge(bridge.values().objectValue(140013, Bridge.class));
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, dialog);
        // The dialog overload uses code 140102, and the Activity overload below uses 140101. Both
        // wrap the returned Bridge in a new BridgeAdDislike.
        return new BridgeAdDislike(bridge.call(140102, args.build(), Bridge.class));
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, activity);
        return new BridgeAdDislike(bridge.call(140101, args.build(), Bridge.class));
    }

    @Override
    public int getAdViewWidth() {
        // Width and height are read from the 1600xx key group, not the 1400xx group used by the
        // common feed getters.
        return bridge.values().intValue(160003);
    }

    @Override
    public int getAdViewHeight() {
        return bridge.values().intValue(160004);
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return new CustomizeVideoBridge(bridge.values().objectValue(160002, Bridge.class));
    }

    @Override
    public double getVideoDuration() {
        // Duration is read with doubleValue, the only getter here that returns a double.
        return bridge.values().doubleValue(160001);
    }

    @Override
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        // Feed video callbacks are wrapped in FeedVideoAdBridge before being sent. The reward
        // listener below uses FeedVideoRewardBridge with the neighbouring code 160102.
        args.put(0, new FeedVideoAdBridge(listener));
        bridge.call(160101, args.build(), Void.class);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        // Booleans go through putBoolean, which keeps the flag primitive in slot 0.
        args.putBoolean(0, canInterruptVideoPlay);
        bridge.call(170101, args.build(), Void.class);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int widthDp) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(2);
        args.put(0, bitmap);
        // Mixed slots: the bitmap object at 0 via put, and the width in dp at 1 via putInt.
        args.putInt(1, widthDp);
        bridge.call(170102, args.build(), Void.class);
    }

    @Override
    public void setVideoRewardListener(TTFeedAd.VideoRewardListener listener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        args.put(0, new FeedVideoRewardBridge(listener));
        bridge.call(160102, args.build(), Void.class);
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener drawVideoListener) {
        BridgeCallBuilder args = BridgeCallBuilder.obtain(1);
        // The draw-video listener is wrapped in DrawVideoBridge, following the same wrap-then-call
        // pattern as the other listener setters.
        args.put(0, new DrawVideoBridge(drawVideoListener));
        bridge.call(170103, args.build(), Void.class);
    }
}
