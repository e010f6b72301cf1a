/*
 * Adapts a MediationRewardManager onto one Bridge. Its bodies and numeric keys are the same as in
 * c, and the two classes differ only in the interface they implement. Each operation sends an
 * empty argument set through l.call. List replies are rebuilt as bk or l wrappers, with null
 * replaced by an empty list.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.ArrayList;
import java.util.List;

import app.bridge.proto.values.builder.impl.BridgeCallBuilder;

public class cq implements MediationRewardManager {

    public final Bridge l;

    public cq(Bridge bridge) {
        // Null falls back to the default bridge, so no method needs its own null check on l.
        if (bridge == null) {
            bridge = BridgeCallBuilder.DEFAULT_BRIDGE;
        }
        this.l = bridge;
    }

    @Override
    public void destroy() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        // Same key as c's destroy; the reply is discarded because Void.class is requested.
        l.call(270007, values, Void.class);
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        List arr = (List) l.call(270002, values, List.class);
        // A null reply yields an empty list, e.g. null gives [] and three bridges give three bk
        // wrappers in order.
        if (arr == null) {
            arr = new ArrayList<Bridge>(0);
        }
        List<MediationAdLoadInfo> list = new ArrayList<MediationAdLoadInfo>();
        for (Object obj : arr) {
            list.add(new bk((Bridge) obj));
        }
        return list;
    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        Bridge obj = (Bridge) l.call(270004, values, Bridge.class);
        // A null reply still yields a non-null object, because l's constructor substitutes the
        // default bridge.
        return new l(obj);
    }

    @Override
    public List<MediationAdEcpmInfo> getCacheList() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        List arr = (List) l.call(270005, values, List.class);
        // Elements are cast to Bridge one by one, so a foreign element type throws
        // ClassCastException partway through building the list.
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
        // Uses the same key as b and c for this list.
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
    public boolean isReady() {
        ValueSet values = BridgeCallBuilder.create(0).build();
        boolean arr = (boolean) l.call(270001, values, boolean.class);
        return arr;
    }


}
