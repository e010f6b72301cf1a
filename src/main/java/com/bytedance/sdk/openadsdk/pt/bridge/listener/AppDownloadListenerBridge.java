/*
 * Turns download progress calls from the other side into TTAppDownloadListener callbacks. call
 * maps ids 221101 to 221106 onto onIdle, onDownloadActive, onDownloadPaused, onDownloadFailed,
 * onDownloadFinished and onInstalled, reading each argument from a fixed ValueSet slot, and it
 * returns null for every id.
 */
package com.bytedance.sdk.openadsdk.pt.bridge.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

/**
 * Bridge wrapper for {@link TTAppDownloadListener}.
 */
public class AppDownloadListenerBridge implements Bridge {

    /**
     * Public and mutable; values() hands it out, and it is empty unless reassigned.
     */
    public ValueSet valueSet = BridgeCallBuilder.EMPTY_VALUE_SET;
    public final TTAppDownloadListener listener;

    public AppDownloadListenerBridge(TTAppDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> returnClass) {
        // With a null listener the call returns at once, so handleOther is skipped as well.
        if (listener == null) return null;
        switch (methodId) {
            case 221102:
                // Active, paused and failed share one layout: total bytes in slot 0, current bytes
                // in slot 1, file name in slot 2, app name in slot 3; for example, 1000 and 250
                // report 250 of 1000 bytes.
                long totalBytes = valueSet.longValue(0);
                long currBytes = valueSet.longValue(1);
                String fileName = valueSet.objectValue(
                        2, String.class);
                String appName = valueSet.objectValue(
                        3, String.class);
                listener.onDownloadActive(
                        totalBytes,
                        currBytes,
                        fileName,
                        appName);
                break;
            case 221103:
                // The locals declared in the first case are reused, since all cases of a switch
                // share one scope.
                totalBytes = valueSet.longValue(0);
                currBytes = valueSet.longValue(1);
                fileName = valueSet.objectValue(2, String.class);
                appName = valueSet.objectValue(3, String.class);
                listener.onDownloadPaused(
                        totalBytes,
                        currBytes,
                        fileName,
                        appName);
                break;
            case 221104:
                totalBytes = valueSet.longValue(0);
                currBytes = valueSet.longValue(1);
                fileName = valueSet.objectValue(2, String.class);
                appName = valueSet.objectValue(3, String.class);
                listener.onDownloadFailed(
                        totalBytes,
                        currBytes,
                        fileName,
                        appName);
                break;
            case 221105:
                // Finished carries no current-bytes value, so the file and app names shift to
                // slots 1 and 2.
                totalBytes = valueSet.longValue(0);
                fileName = valueSet.objectValue(1, String.class);
                appName = valueSet.objectValue(2, String.class);
                listener.onDownloadFinished(
                        totalBytes,
                        fileName,
                        appName);
                break;
            case 221106:
                // Installed carries only the two names, in slots 0 and 1.
                fileName = valueSet.objectValue(0, String.class);
                appName = valueSet.objectValue(1, String.class);
                listener.onInstalled(fileName,
                        appName);
                break;
            case 221101:
                // Idle carries no arguments, so nothing is read from the value set.
                listener.onIdle();
                break;
            default:
                break;
        }
        // Reached for every id, known or not, whenever the listener is non-null.
        handleOther(methodId, valueSet, returnClass);
        return null;
    }

    /**
     * Hook for subclasses, invoked after every {@link #call(int, ValueSet, Class)}.
     */
    public void handleOther(int methodId, ValueSet valueSet, Class resultType) {
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

}
