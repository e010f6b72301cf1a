// Stand-in for the WindMill (ToBid) ad SDK: a load or play error.
package com.windmill.sdk;

public class WindMillError {
    private final String message;

    public WindMillError(String message) { this.message = message; }

    public String getMessage() { return message; }

    /** What the stand-in answers for an empty placement id. */
    static WindMillError noPlacement() { return new WindMillError("placement id is empty"); }

    public static WindMillError check(String placementId) {
        return placementId == null || placementId.isEmpty() ? noPlacement() : null;
    }
}
