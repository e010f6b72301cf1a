// Stand-in for the WindMill (ToBid) ad SDK: what a loaded ad reports; eCPM in cents, as a string.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;
    private final String eCPM;

    public AdInfo(String placementId, String eCPM) {
        this.placementId = placementId;
        this.eCPM = eCPM;
    }

    public String getPlacementId() { return placementId; }
    public String geteCPM() { return eCPM; }
    public String getNetworkPlacementId() { return placementId; }
    public String getNetworkName() { return "standin"; }
    public int getNetworkId() { return 0; }

    /** What a placement's stand-in ads bid, in cents, where a test sets it. */
    public static final java.util.Map<String, String> BIDS = new java.util.HashMap<>();

    /** A stand-in ad bids 100 cents, unless BIDS says otherwise. */
    public static AdInfo of(String placementId) {
        return new AdInfo(placementId, BIDS.getOrDefault(placementId, "100"));
    }
}
