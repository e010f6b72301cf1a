/*
 * Routes an appId to the SDK initializer selected by provider code; any code other than 7, 8 or 9
 * does nothing.
 */
package ad.sdk.init;

public class ScreenUtils {

    public static void dispatch(int provider, String appId) {
        switch (provider) {
            case 7:
                BeiZiSdkInitializer.init(appId);
                break;
            case 8:
                JjSdkInitializer.init(appId);
                break;
            case 9:
                OctopusSdkInitializer.init(appId);
                break;
        }
    }
}
