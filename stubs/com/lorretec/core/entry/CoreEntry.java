// Stand-in for the vendor's core SDK: one ad position of the remote config.
package com.lorretec.core.entry;

public class CoreEntry {
    private final String positionId;
    private final String positionName;
    private final int luckTypeId;
    private final String luckId;

    public CoreEntry(String positionId, String positionName, int luckTypeId, String luckId) {
        this.positionId = positionId;
        this.positionName = positionName;
        this.luckTypeId = luckTypeId;
        this.luckId = luckId;
    }

    public String getPositionId() { return positionId; }
    public String getPositionName() { return positionName; }
    public int getLuckTypeId() { return luckTypeId; }
    public String getLuckId() { return luckId; }
}
