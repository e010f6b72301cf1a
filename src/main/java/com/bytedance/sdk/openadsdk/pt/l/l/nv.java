/*
 * Implements TTNativeAd by forwarding each method to a single Bridge held in one final field, so
 * the class keeps no other state of its own. Property getters read from the bridge's values()
 * store by a numeric key. Nested values come back as Bridge objects and are passed to constructors
 * of other types to produce the interface return types. Actions fill the numbered slots of a
 * BridgeCallBuilder bundle, then pass it to call() with a numeric id and the class expected back.
 * Listener, callback and binder arguments go into the bundle inside newly built objects rather
 * than as passed.
 */
package com.bytedance.sdk.openadsdk.pt.l.l;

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
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bridge.call.params.values.builder.BridgeCallBuilder;

/**
 * TTNativeAd that forwards every call to the underlying bridge, addressed by numeric call ids.
 */
public class nv implements TTNativeAd {

    /**
     * Every method delegates to this bridge. It is assigned once in the constructor and is final,
     * so an instance stays bound to the same bridge for its lifetime.
     */
    public final Bridge l;

    public nv(Bridge bridge) {
        // A null argument is replaced with BridgeCallBuilder.DEFAULT_BRIDGE, which is why no
        // method below checks l for null before using it.
        this.l = bridge == null ? BridgeCallBuilder.DEFAULT_BRIDGE : bridge;
    }

    @Override
    public void destroy() {
        // create takes the slot count. Calls with no arguments still build and pass an empty
        // bundle.
        BridgeCallBuilder builder = BridgeCallBuilder.create(0);
        l.call(140114, builder.build(), Void.class);
    }

    @Override
    public Bitmap getAdLogo() {
        // Read-only properties use values() with a key and a requested class instead of call(), so
        // no argument bundle is built.
        return l.values().objectValue(140002, Bitmap.class);
    }

    @Override
    public View getAdView() {
        return l.values().objectValue(140016, View.class);
    }

    @Override
    public int getAppCommentNum() {
        // Numeric properties use intValue, so the result is a primitive and never null.
        return l.values().intValue(140006);
    }

    @Override
    public int getAppScore() {
        return l.values().intValue(140005);
    }

    @Override
    public int getAppSize() {
        return l.values().intValue(140007);
    }

    @Override
    public String getButtonText() {
        return l.values().objectValue(140018, String.class);
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        // The nested value is requested as Bridge.class and handed to a constructor whose result
        // is returned as the ComplianceInfo. getDislikeInfo, getDownloadStatusController, getIcon
        // and getVideoCoverImage follow the same pattern with their own keys.
        return new pt(l.values().objectValue(140014, Bridge.class));
    }

    @Override
    public String getDescription() {
        return l.values().objectValue(140004, String.class);
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        // The caller's dialog fills slot 0 of a one-slot bundle. The two getDislikeDialog
        // overloads differ only in the argument's type and the call id, and each wraps the
        // returned Bridge before returning it.
        builder.add(0, dislikeDialog);
        return new xl(l.call(140102, builder.build(), Bridge.class));
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity ownerActivity) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, ownerActivity);
        return new xl(l.call(140101, builder.build(), Bridge.class));
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return new b(l.values().objectValue(140013, Bridge.class));
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return new cq(l.values().objectValue(140015, Bridge.class));
    }

    @Override
    public TTImage getIcon() {
        return new r(l.values().objectValue(140009, Bridge.class));
    }

    @Override
    public List<TTImage> getImageList() {
        // The raw List is assigned to List<Bridge> without checking elements, so a non-Bridge
        // element would fail only when it is used in the loop below.
        List<Bridge> values = l.values().objectValue(140010, List.class);
        if (values == null) {
            // A missing list yields an empty result instead of null.
            values = new ArrayList<>(0);
        }
        // Each Bridge becomes one TTImage in the same order. For example, two bridges give a
        // two-element list, and a null lookup gives an empty list.
        List<TTImage> list = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            list.add(new r(values.get(i)));
        }
        return list;
    }

    @Override
    public int getImageMode() {
        return l.values().intValue(140012);
    }

    @Override
    public int getInteractionType() {
        return l.values().intValue(140011);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The raw Map from the store is returned under an unchecked cast to Map<String, Object>.
        return l.values().objectValue(140017, Map.class);
    }

    @Override
    public MediationNativeManager getMediationManager() {
        BridgeCallBuilder builder = BridgeCallBuilder.create(0);
        // This is a no-argument call that expects a Bridge back, which is then passed to a manager
        // class's constructor.
        return new com.bytedance.sdk.openadsdk.mediation.manager.l.l.l.b(l.call(140116,
                builder.build(), Bridge.class));
    }

    @Override
    public String getSource() {
        return l.values().objectValue(140008, String.class);
    }

    @Override
    public String getTitle() {
        return l.values().objectValue(140003, String.class);
    }

    @Override
    public TTImage getVideoCoverImage() {
        return new r(l.values().objectValue(140001, Bridge.class));
    }

    @Override
    public void loss(Double d, String reason, String bidder) {
        // Three slots are created. The Double goes in slot 0 through add, and the two strings go
        // in slots 1 and 2 through addString. The receiver reads by slot index, so the order here
        // must stay as it is.
        BridgeCallBuilder builder = BridgeCallBuilder.create(3);
        builder.add(0, d);
        builder.addString(1, reason);
        builder.addString(2, bidder);
        // Void.class is requested because nothing is returned, and the call's result is discarded.
        l.call(210102, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView,
            TTNativeAd.AdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(3);
        builder.add(0, container);
        builder.add(1, clickView);
        // The listener is not passed as is. A new object is built around it for every registration
        // and placed in slot 2.
        builder.add(2, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140103, builder.build(), Void.class);
    }

    @Override
    public void render() {
        BridgeCallBuilder builder = BridgeCallBuilder.create(0);
        l.call(140110, builder.build(), Void.class);
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, activity);
        l.call(140109, builder.build(), Void.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        // This listener is wrapped by a different class than the AdInteractionListener used in
        // registerViewForInteraction.
        builder.add(0, new com.bytedance.sdk.openadsdk.pt.l.bk.l(listener));
        l.call(210104, builder.build(), Void.class);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(2);
        builder.add(0, activity);
        // Slot 0 holds the activity and slot 1 holds an object built around the callback, so the
        // bundle carries two slots.
        builder.add(1, new com.bytedance.sdk.openadsdk.c.l.l.l.l(dislikeCallback));
        l.call(140112, builder.build(), Void.class);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dislikeDialog) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, dislikeDialog);
        l.call(140113, builder.build(), Void.class);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, new com.bytedance.sdk.openadsdk.pt.l.bk.bk(listener));
        l.call(140108, builder.build(), Void.class);
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, new com.bytedance.sdk.openadsdk.n.l.l.l.bk(listener));
        l.call(140111, builder.build(), Void.class);
    }

    @Override
    public void setPrice(Double d) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, d);
        // setPrice, win and loss each send the bid value alone or first, in slot 0, as a Double
        // object.
        l.call(210103, builder.build(), Void.class);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, activity);
        l.call(140115, builder.build(), Void.class);
    }

    @Override
    public void win(Double d) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(1);
        builder.add(0, d);
        l.call(210101, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            TTNativeAd.AdInteractionListener listener) {
        // Each registerViewForInteraction overload creates a bundle sized to its own parameter
        // count and uses its own call id. The listener object always fills the last slot.
        BridgeCallBuilder builder = BridgeCallBuilder.create(4);
        builder.add(0, container);
        builder.add(1, clickViews);
        builder.add(2, creativeViews);
        builder.add(3, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140104, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(
            ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View videoView, TTNativeAd.AdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(5);
        builder.add(0, container);
        builder.add(1, clickViews);
        builder.add(2, creativeViews);
        // videoView is in slot 3 here but moves to slot 4 in the next overload, because that
        // overload adds a logo-view list first.
        builder.add(3, videoView);
        builder.add(4, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140105, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(
            ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> mAdLogoViewList,
            View videoView, AdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(6);
        builder.add(0, container);
        builder.add(1, clickViews);
        builder.add(2, creativeViews);
        // The logo-view list takes slot 3, which pushes the video view and the listener one slot
        // later than in the previous overload.
        builder.add(3, mAdLogoViewList);
        builder.add(4, videoView);
        builder.add(5, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140106, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> mAdLogoViewList, List<View> clickButtonViews, View videoView, AdInteractionListener listener) {
        BridgeCallBuilder builder = BridgeCallBuilder.create(7);
        builder.add(0, container);
        builder.add(1, clickViews);
        builder.add(2, creativeViews);
        builder.add(3, mAdLogoViewList);
        // The click-button views take slot 4, so videoView moves to slot 5 and the listener to
        // slot 6.
        builder.add(4, clickButtonViews);
        builder.add(5, videoView);
        builder.add(6, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140107, builder.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> otherViews, TTNativeAd.AdInteractionListener listener, IMediationViewBinder binder) {
        // The bundle has the same seven slots as the previous overload but a different layout: the
        // activity is at 0, the listener at 5 and the binder at 6. Only the call id tells the
        // receiver which layout it has been given.
        BridgeCallBuilder builder = BridgeCallBuilder.create(7);
        builder.add(0, activity);
        builder.add(1, container);
        builder.add(2, clickViews);
        builder.add(3, creativeViews);
        builder.add(4, otherViews);
        builder.add(5, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        // The binder is also wrapped in a new object rather than passed directly.
        builder.add(6, new com.bytedance.sdk.openadsdk.mediation.ad.l.l.bk.cq(binder));
        l.call(140117, builder.build(), Void.class);
    }
}
