/*
 * Presents a feed ad whose data and actions all go through one Bridge held in field l. Getters
 * read a value from l.values() by integer key and then either return it as is or wrap Bridge
 * results in adapter objects. Actions build a positional argument list with
 * BridgeCallBuilder.obtain(n), fill slots 0 to n-1, and pass it to l.call with an integer id and
 * the expected return class. Listeners and callbacks are wrapped in adapters before they cross the
 * bridge. The Bridge is the only state kept, so this class imposes no call order of its own.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sdk.bridge.call.args.builder.BridgeCallBuilder;

/**
 * Feed ad backed by a {@link Bridge}: values are read by numeric key and actions are
 * forwarded as numeric calls with positional arguments.
 */
public class n implements TTFeedAd {
    /**
     * Never null after construction, so every method can use l without a null check.
     */
    public final Bridge l;

    public n(Bridge bridge) {
        // A null bridge is replaced with BridgeCallBuilder.EMPTY rather than rejected, so
        // constructing with null does not throw here.
        this.l = bridge == null ? BridgeCallBuilder.EMPTY : bridge;
    }

    @Override
    public Bitmap getAdLogo() {
        return l.values().objectValue(140002, Bitmap.class);
    }

    @Override
    public List<TTImage> getImageList() {
        // The unchecked cast only assumes the stored list holds Bridge elements. Because of
        // erasure, a non-Bridge element fails with ClassCastException in the loop below, not on
        // this line.
        List<Bridge> list = l.values().objectValue(140010, List.class);
        // A missing list becomes an empty one, so the loop runs zero times. The method then
        // returns an empty list rather than null.
        list = list == null ? new ArrayList<Bridge>(0) : list;
        // A fresh list is returned on each call, so changes a caller makes to it do not reach the
        // stored list.
        List<TTImage> result = new ArrayList<>();
        for (Bridge bridge : list) {
            // Each Bridge element gets its own wrapper, one per element in the same order. For
            // example, three stored images yield three wrappers.
            result.add(new r(bridge));
        }
        return result;
    }

    @Override
    public String getTitle() {
        return l.values().objectValue(140003, String.class);
    }

    @Override
    public String getSource() {
        return l.values().objectValue(140008, String.class);
    }

    @Override
    public String getDescription() {
        return l.values().objectValue(140004, String.class);
    }

    @Override
    public TTImage getIcon() {
        Bridge bridge = l.values().objectValue(140009, Bridge.class);
        // A new wrapper is built on every call, and the value read from key 140009 is passed on
        // without a null check.
        return new r(bridge);
    }

    @Override
    public String getButtonText() {
        return l.values().objectValue(140018, String.class);
    }

    @Override
    public int getImageMode() {
        return l.values().intValue(140012);
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        // The builder is sized to the number of arguments, and the receiver reads them by slot
        // index. Slot numbers here must match what call id 140109 expects.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, activity);
        l.call(140109, build.build(), Void.class);
    }

    @Override
    public TTAdDislike getDislikeDialog(
            TTDislikeDialogAbstract dialog) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, dialog);
        // The Bridge returned by call 140102 is wrapped, so each call yields a new dislike object.
        // This overload differs from the Activity one only in call id and argument type.
        return new xl(l.call(140102, build.build(), Bridge.class));
    }

    @Override
    public void setDownloadListener(
            TTAppDownloadListener listener) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        // The download listener is wrapped in an adapter so that only a bridge-compatible object
        // is sent. The caller's listener is not passed directly.
        build.put(0, new com.bytedance.sdk.openadsdk.pt.l.bk.bk(listener));
        l.call(140108, build.build(), Void.class);
    }

    @Override
    public int getInteractionType() {
        return l.values().intValue(140011);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener adInteractionListener) {
        // This is the smallest click-view overload: container, one click view and the listener in
        // slots 0 to 2. Each registerViewForInteraction overload uses its own call id, so the
        // receiver tells them apart by id, not by argument count.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(3);
        build.put(0, container);
        build.put(1, clickView);
        build.put(2, new com.bytedance.sdk.openadsdk.n.l.l.l.l(adInteractionListener));
        l.call(140103, build.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> recyclerViews, List<View> clickViews, List<View> creativeViews, View adLogoView, TTNativeAd.AdInteractionListener listener) {
        // The listener goes last, in slot 5, after the four view arguments. Reordering these puts
        // would misalign every argument for call 140106.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(6);
        build.put(0, container);
        build.put(1, recyclerViews);
        build.put(2, clickViews);
        build.put(3, creativeViews);
        build.put(4, adLogoView);
        build.put(5, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140106, build.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> recyclerViews, List<View> clickViews, List<View> creativeViews, List<View> extraViews, View adLogoView, TTNativeAd.AdInteractionListener listener) {
        // Compared with the six-argument overload, extraViews takes slot 4. This shifts adLogoView
        // to 5 and the listener to 6, and a separate id, 140107, is used.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(7);
        build.put(0, container);
        build.put(1, recyclerViews);
        build.put(2, clickViews);
        build.put(3, creativeViews);
        build.put(4, extraViews);
        build.put(5, adLogoView);
        build.put(6, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140107, build.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> recyclerViews, List<View> clickViews, List<View> creativeViews, TTNativeAd.AdInteractionListener listener, IMediationViewBinder binder) {
        // In this overload the Activity comes first and the view binder follows the listener. Both
        // the listener and the binder are wrapped before sending.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(7);
        build.put(0, activity);
        build.put(1, container);
        build.put(2, recyclerViews);
        build.put(3, clickViews);
        build.put(4, creativeViews);
        build.put(5, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        build.put(6, new com.bytedance.sdk.openadsdk.mediation.ad.l.l.bk.cq(binder));
        l.call(140117, build.build(), Void.class);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(2);
        build.put(0, activity);
        // The dislike callback is wrapped and sent together with the Activity in slots 0 and 1.
        build.put(1, new com.bytedance.sdk.openadsdk.c.l.l.l.l(callback));
        l.call(140112, build.build(), Void.class);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, dialog);
        l.call(140113, build.build(), Void.class);
    }

    @Override
    public int getAdViewWidth() {
        return l.values().intValue(160003);
    }

    @Override
    public int getAdViewHeight() {
        return l.values().intValue(160004);
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        // The controller read from key 140015 is wrapped anew on each call, so two calls return
        // distinct objects.
        cq downloadStatusController = new cq(
                l.values()
                        .objectValue(140015, Bridge.class));
        return downloadStatusController;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        // Like the other Bridge-valued getters, the raw value is wrapped without a null check.
        return new pt(l.values().objectValue(140014, Bridge.class));
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return new b(l.values().objectValue(140013, Bridge.class));
    }

    @Override
    public void setExpressRenderListener(
            TTNativeAd.ExpressRenderListener expressRenderListener) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        // The render listener is registered through call 140111. It is separate from render(),
        // which sends call 140110 with no arguments.
        build.put(0, new com.bytedance.sdk.openadsdk.n.l.l.l.bk(expressRenderListener));
        l.call(140111, build.build(), Void.class);
    }

    @Override
    public void render() {
        // obtain(0) produces an empty argument list. The call id alone selects the action.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(0);
        l.call(140110, build.build(), Void.class);
    }

    @Override
    public View getAdView() {
        return l.values().objectValue(140016, View.class);
    }

    @Override
    public void destroy() {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(0);
        l.call(140114, build.build(), Void.class);
    }

    @Override
    public MediationNativeManager getMediationManager() {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(0);
        // The mediation manager is fetched with a call, not a value lookup, and the returned
        // Bridge is then wrapped.
        Bridge result = l.call(140116, build.build(), Bridge.class);
        return new com.bytedance.sdk.openadsdk.mediation.manager.l.l.l.b(result);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // The Map is returned as stored, through an unchecked cast, so its key and value types are
        // not checked here.
        return l.values().objectValue(140017, Map.class);
    }

    @Override
    public int getAppScore() {
        return l.values().intValue(140005);
    }

    @Override
    public int getAppCommentNum() {
        return l.values().intValue(140006);
    }

    @Override
    public int getAppSize() {
        return l.values().intValue(140007);
    }

    @Override
    public TTImage getVideoCoverImage() {
        Bridge bridge = l.values().objectValue(140001, Bridge.class);
        return new r(bridge);
    }

    @Override
    public TTFeedAd.CustomizeVideo getCustomVideo() {
        // The custom video object comes from value key 160002 and is wrapped like the other Bridge
        // values.
        return new com.bytedance.sdk.openadsdk.xp.l.l.l.l(
                l.values().objectValue(160002, Bridge.class));
    }

    @Override
    public double getVideoDuration() {
        // This is the only getter that reads a double. All the others use objectValue or intValue.
        return l.values().doubleValue(160001);
    }

    @Override
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        // The video ad listener and the reward listener each get their own adapter and their own
        // call id, 160101 and 160102.
        build.put(0, new com.bytedance.sdk.openadsdk.xp.l.l.bk.l(listener));
        l.call(160101, build.build(), Void.class);
    }

    @Override
    public void setVideoRewardListener(TTFeedAd.VideoRewardListener listener) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, new com.bytedance.sdk.openadsdk.xp.l.l.bk.bk(listener));
        l.call(160102, build.build(), Void.class);
    }

    @Override
    public void win(Double bidPrice) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        // The boxed Double is put as is, so a null bid price is forwarded without any check.
        build.put(0, bidPrice);
        l.call(210101, build.build(), Void.class);
    }

    @Override
    public void loss(Double bidPrice, String lossWinnerBid, String adnName) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(3);
        build.put(0, bidPrice);
        // The two String arguments use putString, while the price uses put. Slot order is price,
        // then winner bid, then network name.
        build.putString(1, lossWinnerBid);
        build.putString(2, adnName);
        l.call(210102, build.build(), Void.class);
    }

    @Override
    public void setPrice(Double bidPrice) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, bidPrice);
        l.call(210103, build.build(), Void.class);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        // The interaction listener is wrapped before being sent through call 210104.
        build.put(0, new com.bytedance.sdk.openadsdk.pt.l.bk.l(listener));
        l.call(210104, build.build(), Void.class);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, activity);
        l.call(140115, build.build(), Void.class);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, final List<View> clickViews, final List<View> creativeViews, View adLogoView, TTNativeAd.AdInteractionListener listener) {
        // This overload has no recycler-view list, so adLogoView sits in slot 3 and the listener
        // in slot 4, sent under id 140105.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(5);
        build.put(0, container);
        build.put(1, clickViews);
        build.put(2, creativeViews);
        build.put(3, adLogoView);
        build.put(4, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140105, build.build(), Void.class);
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        BridgeCallBuilder build = BridgeCallBuilder.obtain(1);
        build.put(0, activity);
        return new xl(l.call(140101, build.build(), Bridge.class));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, final List<View> clickViews, final List<View> creativeViews, TTNativeAd.AdInteractionListener listener) {
        // This is the four-argument overload without a logo view. It uses slots 0 to 3 and id
        // 140104.
        BridgeCallBuilder build = BridgeCallBuilder.obtain(4);
        build.put(0, container);
        build.put(1, clickViews);
        build.put(2, creativeViews);
        build.put(3, new com.bytedance.sdk.openadsdk.n.l.l.l.l(listener));
        l.call(140104, build.build(), Void.class);
    }

}
