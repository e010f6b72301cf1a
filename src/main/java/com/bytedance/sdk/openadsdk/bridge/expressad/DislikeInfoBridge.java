/*
 * Adapts a Bridge into DislikeInfo: filter words come from a list of bridges under key 243001,
 * each wrapped in FilterWordBridge, and the personalization prompt is the bridge under key 243002
 * wrapped in PersonalizationPromptBridge.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import java.util.ArrayList;
import java.util.List;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

public class DislikeInfoBridge implements DislikeInfo {
    public final Bridge bridge;

    public DislikeInfoBridge(Bridge bridge) {
        this.bridge = ( bridge != null ? bridge : BridgeCallBuilder.EMPTY_BRIDGE );
    }


    @Override
    public List<FilterWord> getFilterWords() {
        List<Bridge> returnList = bridge.values().objectValue(243001, List.class);
        // A missing list yields an empty result rather than null.
        List<Bridge> list = ( returnList == null ? new ArrayList<Bridge>(0) : returnList );
        List<FilterWord> filterWordList = new ArrayList<>();
        for (Bridge filterWord : list) {
            filterWordList.add(new FilterWordBridge(filterWord));
        }
        return filterWordList;
    }

    @Override
    public PersonalizationPrompt getPersonalizationPrompt() {
        // A wrapper is returned even when the key is absent, because the wrapper's constructor
        // replaces a null bridge with EMPTY_BRIDGE.
        return new PersonalizationPromptBridge(bridge.values().objectValue(243002, Bridge.class));
    }

}
