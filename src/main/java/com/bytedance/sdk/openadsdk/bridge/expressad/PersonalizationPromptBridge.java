/*
 * Reads the prompt's name and URL as strings from the wrapped bridge's values under keys 242002
 * and 242001, after the constructor replaces a null bridge with EMPTY_BRIDGE.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

public class PersonalizationPromptBridge implements PersonalizationPrompt {

    public final Bridge bridge;

    public PersonalizationPromptBridge(Bridge bridge) {
        this.bridge = ( bridge != null ? bridge : BridgeCallBuilder.EMPTY_BRIDGE );
    }

    @Override
    public String getName() {
        return bridge.values().objectValue(242002, String.class);
    }

    @Override
    public String getUrl() {
        return bridge.values().objectValue(242001, String.class);
    }

}
