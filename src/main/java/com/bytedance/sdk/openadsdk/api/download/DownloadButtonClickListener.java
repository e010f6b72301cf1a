/*
 * Adapts the download library's button-click callbacks into integer-keyed events for the inherited
 * sendEvent, using one event id per callback. Where a callback has data, the value set is built
 * only when isListenerNull reports false.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseCallback;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

import app.bridge.proto.value.builder.impl.AdCallback;
import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadButtonClickListener extends BaseCallback implements IDownloadButtonClickListener {

    public DownloadButtonClickListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleComplianceDialog(boolean show) {
        // The show flag travels under key 223101. When isListenerNull is true, no payload is built
        // and null is passed in its place.
        sendEvent(223100,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create().
                                putBoolean(223101, show).
                                build()).build());
    }

    @Override
    public void handleMarketFailedComplianceDialog() {
        // Uses the id-only form of sendEvent, so no value set is built for this callback.
        sendEvent(223110);
    }
}
