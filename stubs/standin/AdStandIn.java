// Shared by the ad SDK stand-ins of stubs/ (ad networks are remote services that are not rebuilt):
// an ad "loads" a moment after the app asks for it, and what it shows is a plain placeholder, a
// solid view labelled "AD".
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdStandIn {
    /** How long a stand-in ad takes to load, in ms. */
    public static final long LOAD_MS = 300;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static void later(Runnable r) {
        MAIN.postDelayed(r, LOAD_MS);
    }

    public static void later(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** The placeholder the stand-in shows for an ad. */
    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xE6, 0x7E, 0x22));
        view.setMinHeight(200);
        view.setContentDescription("AD");
        return view;
    }
}
