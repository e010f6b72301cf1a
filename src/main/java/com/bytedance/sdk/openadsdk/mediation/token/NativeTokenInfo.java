/*
 * Loads a native feed ad from an adm string by forwarding it, together with the listener, across a
 * Bridge in one call.
 */
package com.bytedance.sdk.openadsdk.mediation.token;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.bridge.proxy.listener.FeedAdListenerWrapper;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeTokenInfo;

import app.core.proto.bridge.call.args.BridgeCallBuilder;

public class NativeTokenInfo implements IMediationNativeTokenInfo {

	public final Bridge bridge;

	public NativeTokenInfo(Bridge bridge) {
		// A null bridge is replaced with the default, so loadNativeAdByAdm always has a target.
		this.bridge = bridge != null ? bridge : BridgeCallBuilder.DEFAULT_BRIDGE;
	}

	@Override
	public void loadNativeAdByAdm(String adm, TTAdNative.FeedAdListener feedAdListener) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(2);
		builder.putString(keys, adm);
		// Slot 0 holds the adm string and slot 1 the wrapped listener, which carries the load
		// result back because the call returns Void.
		builder.put(keys + 1, new FeedAdListenerWrapper(feedAdListener));
		this.bridge.call(270028, builder.build(), Void.class);
	}
}
