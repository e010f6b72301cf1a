/*
 * Turns the download library's item-click callback into event 223200. The model, event config and
 * controller are passed to the inherited sendEvent as bridge objects inside one value set.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.api.BaseCallback;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import app.bridge.proto.value.builder.impl.AdCallback;
import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadItemClickListener extends BaseCallback implements OnItemClickListener {

    public DownloadItemClickListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        // Each argument is wrapped in a new bridge even when it is null; the event config and
        // controller bridges then fall back to default values. When isListenerNull is true, all
        // wrapping is skipped and null is sent instead. DownloadStatusListener.onDownloadStart
        // reuses keys 223201 and 223203 for the model and controller.
        sendEvent(223200,
                isListenerNull() ? null : AdCallback.create()
                        .setValues(BridgeCallBuilder.create().
                                putObject(223201, new DownloadModelBridge(downloadModel)).
                                putObject(223202, new DownloadEventConfigBridge(downloadEventConfig)).
                                putObject(223203, new DownloadControllerBridge(downloadController)).
                                build()).build());
    }
}
