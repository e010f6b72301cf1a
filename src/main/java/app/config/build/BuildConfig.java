package app.config.build;

public final class BuildConfig {

	public final static boolean DEBUG = false;
	public final static String APPLICATION_ID = "com.shawnlin.numberpicker";
	public final static String BUILD_TYPE = "release";

	public final static String FLAVOR = "";
	public final static String VERSION_NAME = "2.4.6";
	public final static int VERSION_CODE = 14;
}
