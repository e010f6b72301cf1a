/*
 * Screen measurements taken from the context's DisplayMetrics. Pixel values come straight from
 * widthPixels and heightPixels. The dp versions pass those values through pxToDp, which divides by
 * density and rounds to nearest. The full height is the display height plus the status bar height,
 * found through the system "status_bar_height" dimension.
 */
package app.ads.reward.stats;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidthDp(Context context) {
        int widthPixels = getScreenWidthPx(context);
        return pxToDp(context, (float) widthPixels);
    }

    public static int getFullScreenHeight(Context context) {
        // Example: a height of 2000 px plus a 72 px status bar gives 2072.
        return (int) ((float) getScreenHeightPx(context) + getStatusBarHeight(context));
    }

    public static int getScreenHeightDp(Context context) {
        int heightPixels = getScreenHeightPx(context);
        return pxToDp(context, (float) heightPixels);
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getStatusBarHeight(Context context) {
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and in that case the status bar
        // adds 0 to the result.
        return (float) (resourceId > 0 ? context.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0);
    }

    public static int pxToDp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest. Example: 1080 px at density 2.75 is
        // 392.7, which becomes 393.
        return (int) (pxValue / density + 0.5f);
    }
}
