/*
 * Lets the bridge query an IMediationPreloadRequestInfo. Unlike the listener bridges, call returns
 * data: type 271044 returns getAdType, 271045 returns getAdSlot, and 271046 returns
 * getPrimeRitList. Only unknown types reach onUnhandledCall, and they return null, as a null
 * requestInfo also does.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class PreloadRequestInfoBridge implements Bridge {

    public final IMediationPreloadRequestInfo requestInfo;
    public ValueSet valueSet;

    public PreloadRequestInfoBridge(IMediationPreloadRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet object, Class<T> cls) {
        if (requestInfo == null) {
            return null;
        }
        T t;
        // cls is never consulted, so the caller must ask for a type that matches what each case
        // returns, such as Integer for 271044.
        switch (type) {
            case 271044:
                // Integer.class.cast boxes the ad type, and the cast to T is unchecked, so a
                // mismatch shows up only where the caller uses the result.
                t = (T) Integer.class.cast(requestInfo.getAdType());
                return t;
            case 271045:
                t = (T) requestInfo.getAdSlot();
                return t;
            case 271046:
                t = (T) requestInfo.getPrimeRitList();
                return t;
            default:
                onUnhandledCall(type, object, cls);
                return null;
        }
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    // Hook for calls not handled above; subclasses may override.
    public void onUnhandledCall(int i, ValueSet valueSet, Class cls) {
    }
}
