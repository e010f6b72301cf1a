/*
 * Reads compliance details through a Bridge. Each getter asks bridge.values() for the object
 * stored under its own numeric key and returns it as the requested type. No calls are issued and
 * nothing is cached, so each getter reads the bridge again every time.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.ComplianceInfo;

import java.util.Map;

import app.sdk.core.bridge.proto.call.BridgeCallBuilder;

public class BridgeComplianceInfo implements ComplianceInfo {
    public final Bridge bridge;

    /**
     * Null is swapped for the shared empty bridge, so getters query that object instead of
     * dereferencing a null field.
     */
    public BridgeComplianceInfo(Bridge bridge) {
        this.bridge = bridge == null ? BridgeCallBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public String getAppName() {
        return bridge.values().objectValue(250001, String.class);
    }

    @Override
    public String getAppVersion() {
        return bridge.values().objectValue(250002, String.class);
    }

    @Override
    public String getDeveloperName() {
        return bridge.values().objectValue(250003, String.class);
    }

    @Override
    public String getPrivacyUrl() {
        return bridge.values().objectValue(250004, String.class);
    }

    @Override
    public String getPermissionUrl() {
        return bridge.values().objectValue(250005, String.class);
    }

    /**
     * The map is requested with the raw Map.class, so its key and value types are not checked in
     * this method.
     */
    @Override
    public Map<String, String> getPermissionsMap() {
        return bridge.values().objectValue(250006, Map.class);
    }

    @Override
    public String getFunctionDescUrl() {
        return bridge.values().objectValue(250007, String.class);
    }
}
