/*
 * Runs BaseEventTask work on a bounded pool held by a lazily created singleton. enqueue goes
 * through submit, which logs any submission failure and forwards it to the task's listener.
 */
package app.net.http.dispatch;

import android.util.Log;

import app.analytics.events.NamedThreadFactory;
import app.error.AdError2;
import app.event.post.BaseEventTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdCallback {

  public AdCallback() {
    // The pool keeps one core thread. Extra tasks wait in this queue, which holds up to 10. Once
    // it is full, threads grow to a maximum of 10, and each extra thread ends after 5 idle
    // seconds. So with 10 busy threads and 10 queued tasks, the 21st task is dropped without any
    // error reaching this catch.
    LinkedBlockingQueue<Runnable> eventQueue = new LinkedBlockingQueue<>(10);
    // Tasks beyond the queue and pool capacity are silently dropped
    executor = new ThreadPoolExecutor(1, 10, 5, TimeUnit.SECONDS, eventQueue,
        new NamedThreadFactory("IPDDSP-event"), new ThreadPoolExecutor.DiscardPolicy());
  }

  public final Executor executor;

  public static class EventHolder {
    public static final AdCallback INSTANCE = new AdCallback();

    public static AdCallback getInstance() {
      return INSTANCE;
    }
  }

  public static void enqueue(BaseEventTask task) {
    EventHolder.getInstance().submit(task);
  }

  public final void submit(BaseEventTask task) {
    try {
      executor.execute(task);
    } catch (Throwable e) {
      Log.w(task.TAG, "unexpected event error", e);
      if (task.listener != null) {
        AdError2 error = AdError2.create();
        task.listener.onError(error.errorCode, error.errorMsg, e);
      }
    }

  }
}
