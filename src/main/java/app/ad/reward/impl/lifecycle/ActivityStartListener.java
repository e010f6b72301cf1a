/*
 * Contract for being told an activity has started, given that activity.
 */
package app.ad.reward.impl.lifecycle;

import android.app.Activity;

public interface ActivityStartListener {

    void onActivityStart(Activity activity);
}
