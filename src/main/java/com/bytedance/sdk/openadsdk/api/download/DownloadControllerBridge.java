/*
 * Wraps a DownloadController as a Bridge, so the other side can read its settings as one
 * integer-keyed ValueSet and change four of them by method id. Each getter forwards to the
 * controller and falls back to false, 0 or null when the controller is null; each setter then does
 * nothing. A bridge built around a null controller therefore still answers every call. values()
 * reads the getters at the moment it is called, so a change made through call() appears only in
 * value sets built afterwards. DownloadItemClickListener and DownloadStatusListener create one of
 * these per callback.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;

import org.json.JSONObject;

import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadControllerBridge implements Bridge {

    /**
     * Public and not final. Every method re-reads it, so replacing it redirects all later reads
     * and writes.
     */
    public DownloadController controller;

    public DownloadControllerBridge(DownloadController controller) {
        this.controller = controller;
    }

    public boolean isEnableMultipleDownload() {
        if (controller != null) {
            return controller.isEnableMultipleDownload();
        }
        return false;
    }

    public boolean isAddToDownloadManage() {
        if (controller != null) {
            return controller.isAddToDownloadManage();
        }
        return false;
    }

    public boolean shouldUseNewWebView() {
        if (controller != null) {
            return controller.shouldUseNewWebView();
        }
        return false;
    }

    public int getLinkMode() {
        if (controller != null) {
            return controller.getLinkMode();
        }
        return 0;
    }

    public boolean isEnableBackDialog() {
        if (controller != null) {
            return controller.isEnableBackDialog();
        }
        return false;
    }

    /**
     * Passes through whatever object the controller returns, without inspecting it, or null when
     * there is no controller.
     */
    public Object getExtraClickOperation() {
        if (controller != null) {
            return controller.getExtraClickOperation();
        }
        return null;
    }

    public int getDownloadMode() {
        if (controller != null) {
            return controller.getDownloadMode();
        }
        return 0;
    }

    public int getDowloadChunkCount() {
        if (controller != null) {
            return controller.getDowloadChunkCount();
        }
        return 0;
    }

    public int getInterceptFlag() {
        if (controller != null) {
            return controller.getInterceptFlag();
        }
        return 0;
    }

    public boolean isAutoDownloadOnCardShow() {
        if (controller != null) {
            return controller.isAutoDownloadOnCardShow();
        }
        return false;
    }

    public boolean enableShowComplianceDialog() {
        if (controller != null) {
            return controller.enableShowComplianceDialog();
        }
        return false;
    }

    public Object getExtraObject() {
        if (controller != null) {
            return controller.getExtraObject();
        }
        return null;
    }

    public boolean enableNewActivity() {
        if (controller != null) {
            return controller.enableNewActivity();
        }
        return false;
    }

    public JSONObject getExtraJson() {
        if (controller != null) {
            return controller.getExtraJson();
        }
        return null;
    }

    public boolean enableAH() {
        if (controller != null) {
            return controller.enableAH();
        }
        return false;
    }

    public boolean enableAM() {
        if (controller != null) {
            return controller.enableAM();
        }
        return false;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223312:
                if (valueSet != null) {
                    setLinkMode(valueSet.objectValue(223321, Integer.class));
                }
                break;
            case 223311:
                if (valueSet != null) {
                    setDownloadMode(valueSet.objectValue(223320, Integer.class));
                }
                break;
            case 223313:
                if (valueSet != null) {
                    setEnableShowComplianceDialog(valueSet.objectValue(223322, Boolean.class));
                }
                break;
            case 223317:
                if (valueSet != null) {
                    setEnableNewActivity(valueSet.objectValue(223323, Boolean.class));
                }
                break;
        }
        return null;
    }

    /**
     * Forwards to the controller only when one is present; with no controller the value is dropped
     * rather than stored in this bridge.
     */
    public void setLinkMode(int linkMode) {
        if (controller != null) {
            controller.setLinkMode(linkMode);
        }
    }

    public void setDownloadMode(int downloadMode) {
        if (controller != null) {
            controller.setDownloadMode(downloadMode);
        }
    }

    public void setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
        if (controller != null) {
            controller.setEnableShowComplianceDialog(enableShowComplianceDialog);
        }
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        if (controller != null) {
            controller.setEnableNewActivity(enableNewActivity);
        }
    }

    @Override
    public ValueSet values() {
        // Each entry calls its getter now rather than caching a value. With a null controller,
        // every key still appears, carrying false, 0 or null instead of being left out.
        return BridgeCallBuilder.create()
                .putInt(223300, getLinkMode())
                .putInt(223301, getDownloadMode())
                .putBoolean(223302, isEnableBackDialog())
                .putBoolean(223303, isAddToDownloadManage())
                .putBoolean(223304, isEnableMultipleDownload())
                .putInt(223305, getDowloadChunkCount())
                .putObject(223306, getExtraClickOperation())
                .putBoolean(223307, shouldUseNewWebView())
                .putInt(223308, getInterceptFlag())
                .putObject(223309, getExtraJson())
                .putObject(2233010, getExtraObject())
                .putObject(223309, getExtraJson())
                .putBoolean(223314, enableShowComplianceDialog())
                .putBoolean(223315, isAutoDownloadOnCardShow())
                .putBoolean(223316, enableNewActivity())
                .putBoolean(223318, enableAH())
                .putBoolean(223319, enableAM())
                .build();
    }
}
