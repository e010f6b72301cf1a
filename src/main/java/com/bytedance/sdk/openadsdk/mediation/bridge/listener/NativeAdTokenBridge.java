/*
 * Follows the same pattern as DrawAdTokenBridge, but for native ads. Type 270026 carries a token
 * string at index 0 and a Bridge at index 1, which is wrapped in NativeTokenInfo before
 * onAdTokenLoaded. Type 270027 carries an int error code at index 0 and a message at index 1 for
 * onAdTokenLoadedFail. call returns null for every type, and a null callback also skips the hook.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.token.NativeTokenInfo;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class NativeAdTokenBridge implements Bridge {

    public final IMediationNativeAdTokenCallback tokenCallback;
    public ValueSet valueSet;

    public NativeAdTokenBridge(IMediationNativeAdTokenCallback callback) {
        this.tokenCallback = callback;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        if (tokenCallback == null) {
            return null;
        }
        switch (type) {
            case 270026:
                String token = args.objectValue(0, String.class);
                Bridge bridge = args.objectValue(1, Bridge.class);
                // The Bridge is only wrapped here, and NativeTokenInfo decides how to read it.
                NativeTokenInfo tokenInfo = new NativeTokenInfo(bridge);
                this.tokenCallback.onAdTokenLoaded(token, tokenInfo);
                break;
            case 270027:
                int code = args.intValue(0);
                String msg = args.objectValue(1, String.class);
                this.tokenCallback.onAdTokenLoadedFail(code, msg);
                break;
            default:
                break;
        }
        // Unlike PreloadRequestInfoBridge, this bridge runs the hook for handled types too.
        onUnhandledCall(type, args, cls);
        return null;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    // Hook invoked after every call; subclasses may override.
    public void onUnhandledCall(int i, ValueSet valueSet, Class cls) {

    }
}
