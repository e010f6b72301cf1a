package ads.sdk.core.util;

import android.app.Activity;

/** Whether an activity can still show an ad. */
public class ActivityChecker {
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
