/*
 * Compile-time build constants; since they are static final, code that reads them gets the values
 * inlined.
 */
package app.identity.helper;

/**
 * 构建信息常量
 */
public final class LibraryInfo {

    public static final String JAR_NAME = "1.0.0.1.jar";

    public static final String SUFFIX = "";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final int BUILD_NUMBER = 1;

    public static final String VIVO_PACKAGE = "com.vivo.identifier";

}
