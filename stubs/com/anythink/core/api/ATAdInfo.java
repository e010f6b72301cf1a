// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. What a shown ad reports; a stand-in ad bids 1.0.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) { this.placementId = placementId; }

    public double getEcpm() { return 1.0; }
    public String getNetworkPlacementId() { return placementId; }
    public String getAdsourceId() { return "standin"; }
    public int getNetworkFirmId() { return 0; }
}
