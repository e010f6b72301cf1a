/*
 * Forwards the download library's status callbacks to the inherited sendEvent, with one event id
 * per callback from 223600 to 223606; finish uses 223606 and install uses 223605. Callbacks that
 * carry data wrap it in bridges inside a value set: the DownloadShortInfo goes under 223607, the
 * int argument under 223608 for active and paused, and the model and controller for a start. The
 * payload is built only when isListenerNull returns false; otherwise null takes its place. onIdle
 * sends its id with no payload.
 */
package com.bytedance.sdk.openadsdk.api.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import app.bridge.proto.value.builder.impl.AdCallback;
import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadStatusListener extends BaseCallback implements DownloadStatusChangeListener {

    public DownloadStatusListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIdle() {
        sendEvent(223600);
    }

    @Override
    public void onDownloadStart(@NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController) {
        // Reuses keys 223201 and 223203 from DownloadItemClickListener for the model and
        // controller, so a receiver can read both events the same way. The controller may be null,
        // in which case its bridge reports default values.
        sendEvent(223601,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223201, new DownloadModelBridge(downloadModel))
                                .putObject(223203, new DownloadControllerBridge(downloadController))
                                .build())
                        .build());
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int i) {
        // The int argument is passed through unchanged under 223608. Active and paused share this
        // layout and differ only in the event id.
        sendEvent(223602,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223607, new DownloadShortInfoBridge(downloadShortInfo))
                                .putInt(223608, i)
                                .build())
                        .build());
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int i) {
        sendEvent(223603,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223607, new DownloadShortInfoBridge(downloadShortInfo))
                                .putInt(223608, i)
                                .build())
                        .build());
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        // Failure, finish and install send only the info bridge under 223607. A null info still
        // becomes a bridge, whose values fall back to -1, 0, an empty name or false.
        sendEvent(223604,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223607, new DownloadShortInfoBridge(downloadShortInfo))
                                .build())
                        .build());
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        sendEvent(223606,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223607, new DownloadShortInfoBridge(downloadShortInfo))
                                .build())
                        .build());
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        sendEvent(223605,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create()
                                .putObject(223607, new DownloadShortInfoBridge(downloadShortInfo))
                                .build())
                        .build());
    }
}
