/*
 * Loads a draw ad from an adm string by forwarding it, together with the listener, across a Bridge
 * in one call.
 */
package com.bytedance.sdk.openadsdk.mediation.token;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.adapter.bridge.proxy.listener.DrawFeedAdListenerWrapper;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawTokenInfo;

import app.core.proto.bridge.call.args.BridgeCallBuilder;

public class DrawTokenInfo implements IMediationDrawTokenInfo {

	public final Bridge bridge;

	public DrawTokenInfo(Bridge bridge) {
		// A null bridge falls back to the default, so loadDrawAdByAdm never calls on null.
		this.bridge = bridge != null ? bridge : BridgeCallBuilder.DEFAULT_BRIDGE;
	}

	@Override
	public void loadDrawAdByAdm(String adm, TTAdNative.DrawFeedAdListener drawFeedAdListener) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(2);
		builder.putString(keys, adm);
		// The listener is wrapped so results come back through it; the call itself returns Void.
		builder.put(keys + 1, new DrawFeedAdListenerWrapper(drawFeedAdListener));
		this.bridge.call(270031, builder.build(), Void.class);
	}
}
