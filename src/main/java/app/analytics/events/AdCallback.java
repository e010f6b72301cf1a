package app.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.http.dispatch.AdDispatcher;
import app.net.http.dispatch.EventDispatcher;
import app.net.http.dispatch.TrackingDispatcher;
import mediation.sdk.internal.core.event.LayoutEvent;
import mediation.sdk.internal.core.event.ScreenUtils;
import app.event.post.SignedEventTask;

/**
 * Static entry points that hand each request to its dispatcher.
 */
public class AdCallback {
    /**
     * Receives log messages and errors.
     */
    public interface LayoutContext {
        void log(String message);
        /**
         * throwable may be null when there is no underlying exception to pass on.
         */
        void onError(int code, String message, @Nullable Throwable throwable);
    }

    /**
     * Passes the request to {@link TrackingDispatcher}.
     *
     * @param request Request to dispatch.
     */
    public static void onScreen(@NonNull ScreenUtils request) {
        // @NonNull is only an annotation and is not checked here. Each method hands its argument
        // to its dispatcher unchanged and does nothing else.
        TrackingDispatcher.send(request);
    }

    /**
     * Passes the request to {@link AdDispatcher}.
     *
     * @param context Request to dispatch.
     */
    public static void onLayout(@NonNull LayoutEvent context) {
        AdDispatcher.send(context);
    }


    /**
     * Passes the task to {@link EventDispatcher}.
     *
     * @param frame Task to dispatch.
     */
    public static void onTask(@NonNull SignedEventTask frame) {
        EventDispatcher.send(frame);
    }
}
