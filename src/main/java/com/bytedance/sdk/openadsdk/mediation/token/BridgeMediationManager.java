/*
 * Implements the mediation manager interface by forwarding every method across a single Bridge.
 * Each method fills a BridgeCallBuilder with its arguments at integer slots counted up from 0,
 * then calls bridge.call with a fixed numeric operation id and the type it expects back. Callback,
 * listener and controller arguments are wrapped in bridge adapter objects first, so they go across
 * the bridge and results come back through them. The bridge chosen at construction is the only
 * state, and no method depends on another having been called first.
 */
package com.bytedance.sdk.openadsdk.mediation.token;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.bridge.expressad.ControllerBridge;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationAppDialogClickListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.listener.AppDialogClickBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.listener.DrawAdTokenBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.listener.NativeAdTokenBridge;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import java.util.List;
import java.util.Map;

import app.core.proto.bridge.call.args.BridgeCallBuilder;

public class BridgeMediationManager implements IMediationManager {

	/**
	 * Target of every call in this class; it is never null after construction, because a null
	 * argument is replaced with BridgeCallBuilder.DEFAULT_BRIDGE.
	 */
	public final Bridge bridge;

	public BridgeMediationManager(Bridge bridge) {
		this.bridge = bridge != null ? bridge : BridgeCallBuilder.DEFAULT_BRIDGE;
	}

    @Override
	public Map<String, Object> getMediationExtraInfo() {
		// Capacity 0 because this operation takes no arguments; the result is requested as a raw
		// Map, so its entries are typed only by whatever the bridge returns.
		final BridgeCallBuilder builder = BridgeCallBuilder.create(0);
		return this.bridge.call(270024, builder.build(), Map.class);
	}

    @Override
	public void loadDrawToken(Context context, AdSlot adSlot, IMediationDrawAdTokenCallback callback) {
		final int keys = 0;
		// Capacity 3 matches the three puts: context at slot 0, ad slot at 1, wrapped callback at
		// 2. Arguments are identified only by slot index, so reordering the puts changes what is
		// sent under each index.
		final BridgeCallBuilder builder = BridgeCallBuilder.create(3);
		builder.put(keys, context);
		builder.put(keys + 1, adSlot);
		// The token arrives later through the wrapped callback, which is why the call itself asks
		// for Void.
		builder.put(keys + 2, new DrawAdTokenBridge(callback));
		this.bridge.call(270022, builder.build(), Void.class);
	}

    @Override
	public void loadNativeToken(Context context, AdSlot adSlot, IMediationNativeAdTokenCallback callback) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(3);
		builder.put(keys, context);
		builder.put(keys + 1, adSlot);
		builder.put(keys + 2, new NativeAdTokenBridge(callback));
		// Same slot layout as loadDrawToken, but with the native callback wrapper and a different
		// operation id.
		this.bridge.call(270021, builder.build(), Void.class);
	}

    @Override
	public Object mtool(int type, ValueSet valueSet) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(2);
		// The int goes in through putInt and the ValueSet through put. The reply comes back as a
		// plain Object, so callers must cast it themselves.
		builder.putInt(keys, type);
		builder.put(keys + 1, valueSet);
		return this.bridge.call(271043, builder.build(), Object.class);
	}

    @Override
	public void preload(Activity activity, List<IMediationPreloadRequestInfo> list, int adType, int waterfallType) {
		final int keys = 0;
		// Four slots: activity 0, request list 1, adType 2, waterfallType 3. The two ints use
		// putInt while the others use put.
		final BridgeCallBuilder builder = BridgeCallBuilder.create(4);
		builder.put(keys, activity);
		builder.put(keys + 1, list);
		builder.putInt(keys + 2, adType);
		builder.putInt(keys + 3, waterfallType);
		this.bridge.call(270013, builder.build(), Void.class);
	}

    @Override
	public void requestPermissionIfNecessary(Context context) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		builder.put(keys, context);
		this.bridge.call(270017, builder.build(), Void.class);
	}

    @Override
	public void setPulisherDid(String d) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		builder.putString(keys, d);
		this.bridge.call(270015, builder.build(), Void.class);
	}

    @Override
	public void setThemeStatus(int status) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		builder.putInt(keys, status);
		this.bridge.call(270019, builder.build(), Void.class);
	}

    @Override
	public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfoForSegment) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		builder.put(keys, userInfoForSegment);
		this.bridge.call(270014, builder.build(), Void.class);
	}

    @Override
	public int showOpenOrInstallAppDialog(MediationAppDialogClickListener listener) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		builder.put(keys, new AppDialogClickBridge(listener));
		// The int the bridge returns is handed straight back to the caller.
		return this.bridge.call(270020, builder.build(), int.class);
	}

    @Override
	public void updatePrivacyConfig(TTCustomController ttCustomController) {
		final int keys = 0;
		final BridgeCallBuilder builder = BridgeCallBuilder.create(1);
		// The controller is wrapped in ControllerBridge rather than passed directly, unlike the
		// other plain arguments.
		builder.put(keys, new ControllerBridge(ttCustomController));
		this.bridge.call(270016, builder.build(), Void.class);
	}

    @Override
	public void requestPermissionIfNecessary(Context context, int[] permissionSetId) {
		final int keys = 0;
		// Two-argument overload: the permission id array goes in slot 1 as an object, and it uses
		// its own operation id, separate from the one-argument version.
		final BridgeCallBuilder builder = BridgeCallBuilder.create(2);
		builder.put(keys, context);
		builder.put(keys + 1, permissionSetId);
		this.bridge.call(270018, builder.build(), Void.class);
	}
}
