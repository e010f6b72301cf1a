/*
 * Exposes a DownloadEventConfig through the Bridge interface. values() packs the config's tags,
 * click labels, scene, event flags and extra objects into one integer-keyed ValueSet, and call()
 * lets the other side change the download scene or the referrer by method id. Every accessor
 * forwards to the wrapped config and returns null, 0 or false when it is null, in which case the
 * two setters do nothing. Because values() reads the getters each time, a change made through
 * call() appears in any value set built after it.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

import app.bridge.proto.value.builder.impl.BridgeCallBuilder;

public class DownloadEventConfigBridge implements Bridge {

    /**
     * Public and not final. Each accessor reads it at call time, so a null here makes the bridge
     * report only default values.
     */
    public DownloadEventConfig config;

    public DownloadEventConfigBridge(DownloadEventConfig config) {
        this.config = config;
    }

    public String getClickButtonTag() {
        if (config != null) {
            return config.getClickButtonTag();
        }
        return null;
    }

    public String getClickItemTag() {
        if (config != null) {
            return config.getClickItemTag();
        }
        return null;
    }

    public String getRefer() {
        if (config != null) {
            return config.getRefer();
        }
        return null;
    }

    /**
     * Sets the referrer on the config when one is wrapped. Otherwise the value is discarded, and
     * getRefer keeps returning null.
     */
    public void setRefer(String refer) {
        if (config != null) {
            config.setRefer(refer);
        }
    }

    public int getDownloadScene() {
        if (config != null) {
            return config.getDownloadScene();
        }
        return 0;
    }

    public void setDownloadScene(int downloadScene) {
        if (config != null) {
            config.setDownloadScene(downloadScene);
        }
    }

    public String getClickLabel() {
        if (config != null) {
            return config.getClickLabel();
        }
        return null;
    }

    public String getClickStartLabel() {
        if (config != null) {
            return config.getClickStartLabel();
        }
        return null;
    }

    public String getClickPauseLabel() {
        if (config != null) {
            return config.getClickPauseLabel();
        }
        return null;
    }

    public String getClickContinueLabel() {
        if (config != null) {
            return config.getClickContinueLabel();
        }
        return null;
    }

    public String getClickInstallLabel() {
        if (config != null) {
            return config.getClickInstallLabel();
        }
        return null;
    }

    public String getStorageDenyLabel() {
        if (config != null) {
            return config.getStorageDenyLabel();
        }
        return null;
    }

    public Object getExtraEventObject() {
        if (config != null) {
            return config.getExtraEventObject();
        }
        return null;
    }

    public boolean isEnableClickEvent() {
        if (config != null) {
            return config.isEnableClickEvent();
        }
        return false;
    }

    public boolean isEnableV3Event() {
        if (config != null) {
            return config.isEnableV3Event();
        }
        return false;
    }

    public JSONObject getExtraJson() {
        if (config != null) {
            return config.getExtraJson();
        }
        return null;
    }

    public JSONObject getParamsJson() {
        if (config != null) {
            return config.getParamsJson();
        }
        return null;
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> cls) {
        switch (method) {
            case 223515:
                if (valueSet != null) {
                    setDownloadScene(valueSet.objectValue(223516, Integer.class));
                }
                break;
            case 223517:
                if (valueSet != null) {
                    setRefer(valueSet.objectValue(223518, String.class));
                }
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        // Built fresh on each call from the live getters. Without a config, the string keys carry
        // null, the scene is 0 and both flags are false.
        return BridgeCallBuilder.create()
                .putString(223500, getRefer())
                .putString(223501, getClickButtonTag())
                .putString(223502, getClickItemTag())
                .putString(223503, getClickLabel())
                .putString(223504, getClickStartLabel())
                .putString(223505, getClickPauseLabel())
                .putString(223506, getClickContinueLabel())
                .putString(223507, getClickInstallLabel())
                .putString(223508, getStorageDenyLabel())
                .putObject(223509, getExtraEventObject())
                .putInt(223510, getDownloadScene())
                .putBoolean(223511, isEnableClickEvent())
                .putBoolean(223512, isEnableV3Event())
                .putObject(223513, getExtraJson())
                .putObject(223514, getParamsJson())
                .build();
    }
}
