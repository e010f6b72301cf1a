// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The SDK's cache of loaded ads, by placement id, shared by all instances as in the real SDK.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public final class StandInCache {
    private static final Map<String, Integer> READY = new HashMap<>();

    private StandInCache() {}

    public static void add(String kind, String placementId) {
        READY.merge(kind + placementId, 1, Integer::sum);
    }

    public static boolean has(String kind, String placementId) {
        return READY.getOrDefault(kind + placementId, 0) > 0;
    }

    /** Takes one loaded ad out of the cache; false when none is there. */
    public static boolean take(String kind, String placementId) {
        if (!has(kind, placementId)) return false;
        READY.merge(kind + placementId, -1, Integer::sum);
        return true;
    }

    public static void clear() { READY.clear(); }
}
