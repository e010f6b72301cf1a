/*
 * Maps a numeric service type to the base URL of its host, built from the app theme name that
 * CoreManager reports. LayoutContext.createService calls getBaseUrl each time it creates a
 * service, and the debug flag is read on every call.
 */
package app.net.client.api;

import com.lorretec.core.CoreManager;

public class AdCallback {

    /**
     * These are type codes passed to getBaseUrl. Any value not listed here, such as 1 or 3, falls
     * through to an empty URL.
     */
    public static int TYPE_API = 2;

    public static int TYPE_LOG = 4;

    public static int TYPE_AD_LOG = 5;

    public static int TYPE_DEVICE = 6;

    public static int TYPE_TAG = 7;

    public static int TYPE_RISK = 8;

    public static int TYPE_APP_API = 9;

    /** Returns the base URL for the given service type; debug builds use the "t-" hosts. */
    public static String getBaseUrl(int type) {
        String appName = CoreManager.builder().getAppTheme();
        String apiUrl = "https://api." + appName + ".com/";
        String testUrl = "https://t-api." + appName + ".com/";
        String logUrl = "https://log." + appName + ".com/";
        String testLogUrl = "https://t-log." + appName + ".com/";
        String adLogUrl = "https://adlog." + appName + ".com/";
        String testAdLogUrl = "https://t-adlog." + appName + ".com/";
        String deviceUrl = "https://device." + appName + ".com/";
        String testDeviceUrl = "https://t-device." + appName + ".com/";
        // TYPE_TAG resolves to the two tag hosts, and TYPE_RISK resolves to the two risk hosts
        // below.
        String testRisk = "https://t-tag." + appName + ".com/";
        String Risk = "https://tag." + appName + ".com/";
        String openRisk = "https://t-risk." + appName + ".com/";
        String openUrl = "https://risk." + appName + ".com/";
        // Only the app-api hosts carry a path prefix. It ends in a slash, so relative endpoint
        // paths are appended after it rather than replacing its last segment.
        String liveUrl = "https://app-api." + appName + ".com/ntyyap/agmbrv/";
        String testLiveUrl = "https://t-app-api." + appName + ".com/ntyyap/agmbrv/";

        return type == TYPE_API ? CoreManager.builder().isDebug() ? testUrl : apiUrl
                : type == TYPE_LOG ? CoreManager.builder().isDebug() ? testLogUrl : logUrl
                : type == TYPE_AD_LOG ? CoreManager.builder().isDebug() ? testAdLogUrl : adLogUrl
                : type == TYPE_DEVICE ? CoreManager.builder().isDebug() ? testDeviceUrl : deviceUrl
                : type == TYPE_TAG ? CoreManager.builder().isDebug() ? testRisk : Risk
                : type == TYPE_RISK ? CoreManager.builder().isDebug() ? openRisk : openUrl
                : type == TYPE_APP_API ? CoreManager.builder().isDebug() ? testLiveUrl : liveUrl
                : "";
    }
}
