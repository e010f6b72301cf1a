/*
 * Fixed build constants for the application: its identifier, build type, flavor, and version name
 * and code, all compile-time values.
 */
package app.device.system.info;

public final class AppInfo {

    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.sc.wifi.yaomaster";
    public final static String BUILD_TYPE = "release";

    public final static String FLAVOR = "baidu";
    public final static String VERSION_NAME = "1.0.1";
    public final static int VERSION_CODE = 2;
}
