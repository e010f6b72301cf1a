/*
 * Compile-time constants for build type, debug switch and a package identifier.
 */
package ad.track.config;

public final class AppConfig {

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String ONLY_ID_PACKAGE = "com.tanx.onlyid";

}
