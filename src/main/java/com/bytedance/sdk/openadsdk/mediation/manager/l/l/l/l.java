/*
 * Presents eCPM and bidding details held in a Bridge as a MediationAdEcpmInfo. Each getter reads
 * one entry from the bridge's value set under its own numeric key. All but getReqBiddingType fetch
 * objects through objectValue with the expected class, and getReqBiddingType reads an int. Values
 * are read on every call, so they reflect the bridge at that moment.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.Map;

import app.bridge.proto.values.builder.impl.BridgeCallBuilder;

public class l extends MediationAdEcpmInfo {

    /**
     * The field shares the class's name; inside the methods, l refers to this field.
     */
    public final Bridge l;


    public l(Bridge bridge) {
        // b, c and cq pass single replies and list elements here without checking them, so a null
        // still yields an object backed by the default bridge.
        if (bridge == null) {
            bridge = BridgeCallBuilder.DEFAULT_BRIDGE;
        }
        this.l = bridge;
    }

    @Override
    public String getAbTestId() {
        return l.values().objectValue(271019, String.class);
    }

    @Override
    public String getChannel() {
        return l.values().objectValue(271017, String.class);
    }

    @Override
    public Map<String, String> getCustomData() {
        // The raw Map result is returned as Map<String, String> through an unchecked conversion,
        // and the types of its entries aren't checked here.
        return l.values().objectValue(271006, Map.class);
    }

    @Override
    public String getCustomSdkName() {
        return l.values().objectValue(271008, String.class);
    }

    @Override
    public String getEcpm() {
        return l.values().objectValue(271011, String.class);
    }

    @Override
    public String getErrorMsg() {
        return l.values().objectValue(271013, String.class);
    }

    @Override
    public String getLevelTag() {
        return l.values().objectValue(271010, String.class);
    }

    @Override
    public int getReqBiddingType() {
        // The only primitive getter here, read with intValue rather than objectValue.
        return l.values().intValue(271012);
    }

    @Override
    public String getRequestId() {
        return l.values().objectValue(271014, String.class);
    }

    @Override
    public String getRitType() {
        return l.values().objectValue(271015, String.class);
    }

    @Override
    public String getScenarioId() {
        return l.values().objectValue(271020, String.class);
    }

    @Override
    public String getSdkName() {
        return l.values().objectValue(271007, String.class);
    }

    @Override
    public String getSegmentId() {
        return l.values().objectValue(271016, String.class);
    }

    @Override
    public String getSlotId() {
        return l.values().objectValue(271009, String.class);
    }

    @Override
    public String getSubChannel() {
        return l.values().objectValue(271018, String.class);
    }


}
