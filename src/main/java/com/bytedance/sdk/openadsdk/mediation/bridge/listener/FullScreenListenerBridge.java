/*
 * Receives full-screen or interstitial ad events over the bridge and replays each one on an
 * IMediationInterstitialFullAdListener. Types 131101 through 131110 each map to exactly one
 * listener method. Most of these methods take no arguments, but show failure reads a code and a
 * message, and reward verification reads a Bundle. FullScreenVideoBridge builds this adapter for
 * mediation listeners and pairs it with flag 1.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.listener;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;

import app.sdk.proto.bridge.values.builder.BridgeCallBuilder;

public class FullScreenListenerBridge implements Bridge {
    public final IMediationInterstitialFullAdListener listener;
    public ValueSet valueSet;

    public FullScreenListenerBridge(IMediationInterstitialFullAdListener adListener) {
        this.listener = adListener;
        this.valueSet = BridgeCallBuilder.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        // A null listener makes every call a no-op and skips the hook as well.
        if (listener == null) {
            return null;
        }
        switch (type) {
            case 131101:
                listener.onAdShow();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            case 131106:
                // For type 131106, args hold an int code at index 0 and a message string at index
                // 1, the same layout as the token failure bridges use.
                int code = args.intValue(0);
                String msg = args.objectValue(1, String.class);
                this.listener.onInterstitialFullShowFail(code, msg);
                break;
            case 131107:
                listener.onVideoError();
                break;
            case 131108:
                listener.onAdOpened();
                break;
            case 131109:
                listener.onAdLeftApplication();
                break;
            case 131110:
                // The Bundle at index 0 goes to onRewardVerify as received, and its keys are
                // defined by the sender, not here.
                Bundle bundle = args.objectValue(0, Bundle.class);
                this.listener.onRewardVerify(bundle);
                break;
            default:
                break;
        }
        // The hook runs after all ten handled types as well as after unknown ones.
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
