/*
 * Runs BaseEventTask work on a cached thread pool of its own, owned by a lazily created singleton.
 * enqueue forwards to submit, which logs a failed hand-off and reports it to the task's listener.
 */
package app.net.http.dispatch;

import android.util.Log;

import app.analytics.events.NamedThreadFactory;
import app.error.AdError2;
import app.event.post.BaseEventTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LayoutContext {

  public LayoutContext() {}

  public static class LayoutHolder {
    /**
     * Built on first use of LayoutHolder, which class initialization guarantees happens only once.
     */
    public static final LayoutContext INSTANCE = new LayoutContext();

    public static LayoutContext getInstance() {
      return INSTANCE;
    }
  }
  public final Executor executor = Executors.newCachedThreadPool(
      new NamedThreadFactory("IPDDSP-ad"));

  public static void enqueue(BaseEventTask task) {
    LayoutHolder.getInstance().submit(task);
  }

  public final void submit(BaseEventTask task) {
    try {
      executor.execute(task);
    } catch (Throwable e) {
      Log.w(task.TAG, "unexpected req error", e);
      if (task.listener != null) {
        // The listener receives the code and message of a fresh AdError2, together with the caught
        // throwable.
        AdError2 error = AdError2.create();
        task.listener.onError(error.errorCode, error.errorMsg, e);
      }
    }
  }
}
