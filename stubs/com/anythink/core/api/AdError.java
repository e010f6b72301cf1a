// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. A load or play error.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String msg;

    public AdError(String code, String msg) { this.code = code; this.msg = msg; }

    public String getFullErrorInfo() { return "code:" + code + " msg:" + msg; }
    public String getPlatformCode() { return code; }
    public String getPlatformMSG() { return msg; }

    /** What the stand-in answers for an empty placement id, else null. */
    public static AdError check(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("4001", "placement id is empty") : null;
    }
}
