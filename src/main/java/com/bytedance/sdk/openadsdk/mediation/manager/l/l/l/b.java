/*
 * Adapts a MediationNativeManager onto one Bridge. Each operation packs its arguments into a
 * ValueSet and sends it with l.call under a fixed numeric key, except hasDislike and isExpress,
 * which read flags straight from the bridge's own value set. Replies that arrive as Bridge objects
 * are wrapped in bk (load details) or l (eCPM details), so callers only see interface types. The
 * wrapped bridge is the only state and is fixed in the constructor.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationShakeViewListener;
import com.bytedance.sdk.openadsdk.mediation.ad.l.l.bk.a;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;

import app.bridge.proto.values.builder.impl.BridgeCallBuilder;

public class b implements MediationNativeManager {

    /**
     * Receiver of every call and value read; it is final and set once in the constructor, so all
     * methods share the same bridge.
     */
    public final Bridge l;

    public b(Bridge bridge) {
        // A null argument is replaced by the default bridge, so later methods can dereference l
        // without their own null checks.
        if (bridge == null) {
            bridge = BridgeCallBuilder.DEFAULT_BRIDGE;
        }
        this.l = bridge;
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        // Query calls pass an empty argument set built with create(0); the reply is expected to be
        // a List whose elements are Bridge objects.
        ValueSet values = BridgeCallBuilder.create(0).build();
        List arr = (List) l.call(270002, values, List.class);
        // A null reply becomes an empty list, so callers never receive null: a null reply yields
        // [], while a reply holding two bridges yields two bk wrappers in the same order.
        if (arr == null) {
            arr = new ArrayList<Bridge>(0);
        }
        List<MediationAdLoadInfo> list = new ArrayList<MediationAdLoadInfo>();
        for (Object obj : arr) {
            // Each element is cast to Bridge, so any other element type throws ClassCastException;
            // a null element is still wrapped, and bk falls back to the default bridge.
            list.add(new bk((Bridge) obj));
        }
        return list;
    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        Bridge obj = (Bridge) l.call(270004, values, Bridge.class);
        // The reply isn't checked for null; l's constructor substitutes the default bridge, so
        // this method always returns a non-null object.
        return new l(obj);
    }

    @Override
    public List<MediationAdEcpmInfo> getCacheList() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        List arr = (List) l.call(270005, values, List.class);
        // Same null-to-empty rule as getAdLoadInfo, but elements are wrapped as eCPM info through
        // l.
        if (arr == null) {
            arr = new ArrayList<Bridge>(0);
        }
        List<MediationAdEcpmInfo> list = new ArrayList<MediationAdEcpmInfo>();
        for (Object obj : arr) {
            list.add(new l((Bridge) obj));
        }
        return list;
    }

    @Override
    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        // Same shape as getCacheList under a different key, so the two lists differ only in what
        // the bridge returns for each key.
        List arr = (List) l.call(270003, values, List.class);
        if (arr == null) {
            arr = new ArrayList<Bridge>(0);
        }
        List<MediationAdEcpmInfo> list = new ArrayList<MediationAdEcpmInfo>();
        for (Object obj : arr) {
            list.add(new l((Bridge) obj));
        }
        return list;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        Bridge obj = (Bridge) l.call(270006, values, Bridge.class);
        return new l(obj);
    }

    @Override
    public boolean hasDislike() {
        // Read from the bridge's value set by key instead of through call, so no argument set is
        // built.
        return l.values().booleanValue(270008);
    }

    @Override
    public boolean isExpress() {
        return l.values().booleanValue(270011);
    }

    @Override
    public boolean isReady() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        boolean arr = (boolean) l.call(270001, values, boolean.class);
        return arr;
    }

    @Override
    public void onPause() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        // Void.class means the reply is ignored; onResume follows the same pattern under its own
        // key.
        l.call(271049, values, Void.class);
    }

    @Override
    public void onResume() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        l.call(271048, values, Void.class);
    }

    @Override
    public void setShakeViewListener(MediationShakeViewListener listener) {
        BridgeCallBuilder build =  BridgeCallBuilder.create(1);
        // The listener travels wrapped in a, as the single argument at index 0, matching the
        // create(1) above.
        build.setObject(0, new a(listener));
        ValueSet values = build.build();
        l.call(270010, values, Void.class);
    }

    @Override
    public void setUseCustomVideo(boolean useCustomVideo) {
        BridgeCallBuilder build =  BridgeCallBuilder.create(1);
        // One boolean argument at index 0, built the same way as the listener argument in
        // setShakeViewListener.
        build.setBoolean(0, useCustomVideo);
        ValueSet values = build.build();
        l.call(270009, values, Void.class);
    }


}
