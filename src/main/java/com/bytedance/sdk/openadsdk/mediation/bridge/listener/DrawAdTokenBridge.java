/*
 * Turns bridge calls into IMediationDrawAdTokenCallback events for loading a draw ad token. On
 * success, type 270029 carries a token string at index 0 and a Bridge at index 1, which is wrapped
 * as DrawTokenInfo. On failure, type 270030 carries an int code at index 0 and a message at index
 * 1. call always returns null, so results reach the caller only through the callback.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.token.DrawTokenInfo;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class DrawAdTokenBridge implements Bridge {
    public final IMediationDrawAdTokenCallback tokenCallback;
    public ValueSet valueSet;

    public DrawAdTokenBridge(IMediationDrawAdTokenCallback callback) {
        this.tokenCallback = callback;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        if (tokenCallback == null) {
            return null;
        }
        switch (type) {
            case 270029:
                String token1 = args.objectValue(0, String.class);
                Bridge bridge1 = args.objectValue(1, Bridge.class);
                // The raw Bridge is not read here and is handed to DrawTokenInfo, which gives the
                // callback its typed view.
                DrawTokenInfo tokenInfo1 = new DrawTokenInfo(bridge1);
                this.tokenCallback.onAdTokenLoaded(token1, tokenInfo1);
                break;
            case 270030:
                int code = args.intValue(0);
                String msg = args.objectValue(1, String.class);
                this.tokenCallback.onAdTokenLoadedFail(code, msg);
                break;
            default:
                break;
        }
        // Handled types reach the hook too, so an override sees 270029 and 270030 as well as
        // unknown types.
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
