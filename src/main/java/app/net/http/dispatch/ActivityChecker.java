/*
 * Runs BaseEventTask work on one shared cached thread pool held by a lazily created singleton.
 * enqueue hands the task to submit. If the hand-off fails, the failure is logged and reported to
 * the task's listener rather than thrown to the caller.
 */
package app.net.http.dispatch;

import android.util.Log;

import app.analytics.events.NamedThreadFactory;
import app.error.AdError2;
import app.event.post.BaseEventTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ActivityChecker {

  public ActivityChecker() {

  }

  public final Executor executor = Executors.newCachedThreadPool(new NamedThreadFactory("IPDDSP-tp"));

  public static class TrackingHolder {
    public static final ActivityChecker INSTANCE = new ActivityChecker();

    public static ActivityChecker getInstance() {
      return INSTANCE;
    }
  }

  public static void enqueue(BaseEventTask task) {
    TrackingHolder.getInstance().submit(task);
  }

  public final void submit(BaseEventTask task) {
    try {
      executor.execute(task);
    } catch (Throwable e) {
      Log.w(task.TAG, "unexpected req error", e);
      // The caller never sees a submission exception. It gets only this warning, plus the listener
      // callback when a listener is set.
      if (task.listener != null) {
        AdError2 error = AdError2.create();
        task.listener.onError(error.errorCode, error.errorMsg, e);
      }
    }
  }

}
