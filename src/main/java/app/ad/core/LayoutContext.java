/*
 * Maps a short platform key to its ScreenUtils code; for example "csj" gives 3. Matching is exact
 * and case-sensitive, so "CSJ" gives -1.
 */
package app.ad.core;

public class LayoutContext {
    public static int platformId(String id) {
        // Switching on a null String throws NullPointerException, so null bypasses the switch and
        // reaches the final PLATFORM_UNKNOWN return.
        if (id != null) switch (id) {
            case "ks":
                return ScreenUtils.PLATFORM_KS;
            case "tx":
                return ScreenUtils.PLATFORM_TX;
            case "bd":
                return ScreenUtils.PLATFORM_BD;
            case "csj":
                return ScreenUtils.PLATFORM_CSJ;
            case "sigmob":
                return ScreenUtils.PLATFORM_SIGMOB;
            case "jlym":
                return ScreenUtils.PLATFORM_JLYM;
            case "beizi":
                return ScreenUtils.PLATFORM_BEIZI;
            case "jiaji":
                return ScreenUtils.PLATFORM_JIAJI;
            case "octopus":
                return ScreenUtils.PLATFORM_OCTOPUS;
            default:
                return ScreenUtils.PLATFORM_UNKNOWN;
        }
        return ScreenUtils.PLATFORM_UNKNOWN;
    }
}
