package mediation.sdk.internal.core.config;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.garlaren.dsp";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "pro";

    public static final String VERSION_NAME = "1.8.0";

    public static final boolean DEBUG = false;
}
