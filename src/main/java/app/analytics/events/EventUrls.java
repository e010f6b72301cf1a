/*
 * Maps each advert tracking action to its endpoint URL by appending a fixed relative path to the
 * address from ApiEndpoints.base(). Every getter asks base() again on each call and nothing is
 * cached in this class, so the URL follows whatever that base returns at call time.
 */
package app.analytics.events;

import app.endpoint.ApiEndpoints;

/**
 * Builds the tracking and advert endpoint URLs on top of the configured base address.
 */
public class EventUrls {
    /**
     * A static final primitive set from a constant, so Java inlines its value into any class that
     * reads it; changing it means recompiling those readers too.
     */
    public static final long BUILD_DATE = 20231130;

    /**
     * Segments are lower-case with underscores, and each getter's path differs from every other,
     * so a server route is changed by editing only its string here.
     */
    public static String sichtteilUrl() { return ApiEndpoints.base().path("api/v2/events/sichtteil"); }
    public static String skipUrl() { return ApiEndpoints.base().path("api/v2/events/skip"); }
    public static String muteUrl() { return ApiEndpoints.base().path("api/v2/events/mute"); }
    public static String startUrl() { return ApiEndpoints.base().path("api/v2/events/start"); }
    public static String firstQuartileUrl() { return ApiEndpoints.base().path("api/v2/events/first_quartile"); }
    public static String showUrl() { return ApiEndpoints.base().path("api/v2/events/show"); }
    public static String dlStartUrl() { return ApiEndpoints.base().path("api/v2/events/dl_start"); }
    public static String fullscreenUrl() { return ApiEndpoints.base().path("api/v2/events/fullscreen"); }
    public static String midPointUrl() { return ApiEndpoints.base().path("api/v2/events/mid_point"); }
    public static String completeUrl() { return ApiEndpoints.base().path("api/v2/events/complete"); }
    public static String resumeUrl() { return ApiEndpoints.base().path("api/v2/events/resume"); }
    /**
     * Unlike the neighbouring getters, this path and androidAdvertsUrl sit under api/v2/android
     * rather than api/v2/events.
     */
    public static String androidEventsUrl() { return ApiEndpoints.base().path("api/v2/android/events"); }
    public static String pauseUrl() { return ApiEndpoints.base().path("api/v2/events/pause"); }
    public static String thirdQuartileUrl() { return ApiEndpoints.base().path("api/v2/events/third_quartile"); }
    public static String dlSuccUrl() { return ApiEndpoints.base().path("api/v2/events/dl_succ"); }
    public static String androidAdvertsUrl() { return ApiEndpoints.base().path("api/v2/android/adverts"); }
    public static String unmuteUrl() { return ApiEndpoints.base().path("api/v2/events/unmute"); }
    public static String closeLinearUrl() { return ApiEndpoints.base().path("api/v2/events/close_linear"); }
    public static String dplSuccUrl() { return ApiEndpoints.base().path("api/v2/events/dpl_succ"); }
    public static String clickUrl() { return ApiEndpoints.base().path("api/v2/events/click"); }


    // Install events
    public static String instStartUrl() { return ApiEndpoints.base().path("api/v2/events/inst_start"); }
    /**
     * The install stages follow the same pattern, all under api/v2/events.
     */
    public static String instOpenUrl() { return ApiEndpoints.base().path("api/v2/events/inst_open"); }
    public static String instSuccUrl() { return ApiEndpoints.base().path("api/v2/events/inst_succ"); }
}
