/*
 * Exposes one ad-load result held in a Bridge as a MediationAdLoadInfo; each getter reads a single
 * entry from the bridge's value set by a fixed numeric key, strings via objectValue and the error
 * code via intValue, and nothing is cached between calls.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;

import app.bridge.proto.values.builder.impl.BridgeCallBuilder;

public class bk implements MediationAdLoadInfo {

    public final Bridge l;

    public bk(Bridge bridge) {
        // b, c and cq wrap list elements without checking them, so a null element lands here and
        // gets the default bridge.
        if (bridge == null) {
            bridge = BridgeCallBuilder.DEFAULT_BRIDGE;
        }
        this.l = bridge;
    }

    @Override
    public String getAdType() {
        return (String) l.values().objectValue(271003, String.class);
    }

    @Override
    public String getAdnName() {
        return (String) l.values().objectValue(271002, String.class);
    }

    @Override
    public int getErrCode() {
        return l.values().intValue(271004);
    }

    @Override
    public String getErrMsg() {
        return (String) l.values().objectValue(271005, String.class);
    }

    @Override
    public String getMediationRit() {
        return (String) l.values().objectValue(271001, String.class);
    }


}
