/*
 * dp and pixel conversions. dpToPx reads the system Resources' metrics, so it needs no Context.
 * The width helpers read the given context's metrics.
 */
package app.ads.reward.stats;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils2 {

    public static int dpToPx(float dpValue) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Rounds to nearest. Example: 16 dp at density 3 gives 48.5, which truncates to 48.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

}
