/*
 * Works in both directions over method ids 241101 to 241108. Built around a remote Bridge, it
 * implements FilterWord by sending each getter or setter through that bridge. Built around a local
 * FilterWord, it implements Bridge, and call dispatches the same ids to that word. addOption and
 * getOptions wrap each element so each side always receives the type it expects. The constructor
 * chosen leaves the other role inert: a local wrapper forwards to EMPTY_BRIDGE, and a remote
 * wrapper has no local word, so its call returns null.
 */
package com.bytedance.sdk.openadsdk.bridge.expressad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

import app.bridge.proto.values.common.builder.BridgeCallBuilder;

public final class FilterWordBridge implements Bridge, FilterWord {

    public final Bridge bridge;
    /**
     * Set only by the FilterWord constructor; null in wrappers built from a Bridge.
     */
    public FilterWord filterWord;

    public FilterWordBridge(FilterWord filterWord) {
        this.filterWord = filterWord;
        // A wrapper around a local word has no remote side to forward its own FilterWord methods
        // to.
        this.bridge = BridgeCallBuilder.EMPTY_BRIDGE;
    }

    public FilterWordBridge(Bridge bridge) {
        this.bridge = ( bridge != null ? bridge : BridgeCallBuilder.EMPTY_BRIDGE );
    }

    @Override
    public <T> T call(int methodId, ValueSet valueSet, Class<T> returnClass) {
        // Wrappers built from a Bridge hold no local word, so incoming calls return null straight
        // away and handleOther is not reached.
        if (filterWord == null) return null;

        switch (methodId) {
            case 241101:
                // The incoming option arrives as a bridge and is wrapped so the local word
                // receives a FilterWord proxy.
                Bridge x = valueSet.objectValue(0, Bridge.class);
                FilterWordBridge option = new FilterWordBridge(x);
                filterWord.addOption(option);
                break;
            case 241102:
                boolean isSelected = valueSet.booleanValue(0);
                filterWord.setIsSelected(isSelected);
                break;
            case 241103:
                return (T) filterWord.getId();
            case 241104:
                return (T) filterWord.getName();
            case 241105:
                // Boolean results are boxed so they fit the generic return type T.
                return (T) Boolean.class.cast(filterWord.getIsSelected());
            case 241106:
                return (T) Boolean.class.cast(filterWord.hasSecondOptions());
            case 241107:
                return (T) Boolean.class.cast(filterWord.isValid());
            case 241108:
                // Wraps each option of the local word so that the other side receives bridges.
                List<FilterWord> options = filterWord.getOptions();
                // A null options list is returned as null, which getOptions on the remote side
                // turns into an empty list.
                if (options == null) return null;
                List<Bridge> optionBridges = new ArrayList<>(options.size());
                for (FilterWord o : options) {
                    optionBridges.add(new FilterWordBridge(o));
                }
                return (T) optionBridges;
            default:
                break;
        }

        // Only ids that return nothing get here: 241101, 241102 and unknown ids; the result is
        // null in every such case.
        handleOther(methodId, valueSet, returnClass);
        return null;
    }

    /**
     * Empty hook for subclasses, reached only for ids whose case does not return a value.
     */
    public void handleOther(int methodId, ValueSet valueSet, Class resultType) {
    }

    @Override
    public ValueSet values() {
        // Exposes no values; every query goes through call.
        return BridgeCallBuilder.EMPTY_VALUE_SET;
    }

    @Override
    public void addOption(FilterWord option) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        // The local option is wrapped so the remote side can call back into it with the ids
        // handled in call.
        bridgeBuilder.putObject(0,new FilterWordBridge(option));
        bridge.call(241101,bridgeBuilder.build(),Void.class);
    }

    @Override
    public String getId() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        return bridge.call(241103,bridgeBuilder.build(),String.class);
    }

    @Override
    public boolean getIsSelected() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        return bridge.call(241105,bridgeBuilder.build(),Boolean.TYPE);
    }

    @Override
    public String getName() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        return bridge.call(241104,bridgeBuilder.build(),String.class);
    }

    @Override
    public List<FilterWord> getOptions() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        List<Bridge> returnList = bridge.call(241108,bridgeBuilder.build(),List.class);
        // A missing list yields an empty result rather than null.
        List<Bridge> list = ( returnList == null ? new ArrayList<Bridge>(0) : returnList );
        List<FilterWord> filterWordList = new ArrayList<>();
        for (Bridge filterWord : list) {
            filterWordList.add(new FilterWordBridge(filterWord));
        }
        return filterWordList;
    }

    @Override
    public boolean hasSecondOptions() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        return bridge.call(241106,bridgeBuilder.build(),Boolean.TYPE);
    }

    @Override
    public boolean isValid() {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(0);
        return bridge.call(241107,bridgeBuilder.build(),Boolean.TYPE);
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        BridgeCallBuilder bridgeBuilder = BridgeCallBuilder.create(1);
        bridgeBuilder.putBoolean(0,isSelected);
        // Sent in slot 0, where the receiving call reads it with booleanValue(0).
        bridge.call(241102,bridgeBuilder.build(),Void.class);
    }
}
