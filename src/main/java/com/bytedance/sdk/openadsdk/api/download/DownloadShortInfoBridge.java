/*
 * Wraps a DownloadShortInfo for the Bridge interface: values() copies its public fields into an
 * integer-keyed ValueSet, and call() answers hash and equality queries by delegating to the
 * wrapped info. With no info, the getters return fixed fallbacks: -1 for id, status and byte
 * counts, 0 for the fail status, an empty file name, and false for Wi-Fi only.
 * DownloadStatusListener creates one per status callback.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadShortInfoBridge implements Bridge {
    public DownloadShortInfo info;

    public DownloadShortInfoBridge(DownloadShortInfo info) {
        this.info=info;
    }

    public long getId() {
        if(info!=null){
            return info.id;
        }
        return -1;
    }

    public String getFileName() {
        if(info!=null){
            return info.fileName;
        }
        return "";
    }

    public int getStatus() {
        if(info!=null){
            return info.status;
        }
        return -1;
    }

    public int getFailStatus() {
        if(info!=null){
            return info.failStatus;
        }
        return 0;
    }

    public long getTotalBytes() {
        if(info!=null){
            return info.totalBytes;
        }
        return -1;
    }

    public long getCurrentBytes() {
        if(info!=null){
            return info.currentBytes;
        }
        return -1;
    }

    public boolean isOnlyWifi() {
        if(info!=null){
            return info.onlyWifi;
        }
        return false;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223701:
                // The hash is computed and handed back to the caller.
                return (T) Integer.valueOf(hashCode());
            case 223700:
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            default:
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return BridgeCallBuilder.create()
                .putLong(223702, getId())
                .putInt(223703, getStatus())
                .putLong(223704, getTotalBytes())
                .putLong(223705, getCurrentBytes())
                .putString(223706, getFileName())
                .putInt(223707, getFailStatus())
                .putBoolean(223708, isOnlyWifi())
                .build();
    }

    @Override
    public boolean equals(Object obj) {
        if(info!=null){
            return info.equals(obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if(info!=null){
            return info.hashCode();
        }
        return 0;
    }
}
