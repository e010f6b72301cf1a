/*
 * Holds the shared state of an event request and turns its outcome into listener callbacks.
 * Subclasses perform the request in run() and pass the raw body to handleResponse or a failure to
 * dispatchError. handleResponse falls back to dispatchError when the reply carries no data object
 * or cannot be parsed. Error callbacks always run on the main thread. Data callbacks also run
 * there, except for SyncEventTask, which receives them on the thread that ran the task.
 */
package app.event.post;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlaren.dsp.internal.t1.b;

import java.util.Map;

import org.json.JSONObject;

import app.endpoint.ApiEndpoints;
import app.ad.sdk.core.error.AdError;
import app.ad.sdk.core.events.EventApi;
import ads.activity.ErrorLogger;

public abstract class BaseEventTask implements Runnable {
    public final String url;
    public final Map<String, Object> params;
    public final String eventName;
    public final EventApi.LayoutContext listener;
    public final int timeoutSeconds;

    public BaseEventTask(@NonNull String eventName,
                         @NonNull String url,
                         @Nullable Map<String, Object> params,
                         int timeout,
                         @Nullable EventApi.LayoutContext listener) {
        this.eventName = eventName;
        this.url = url;
        this.params = params;
        this.listener = listener;
        // Clamps the timeout to between 2 and 10 seconds, so 0 becomes 2, 30 becomes 10 and 5
        // stays 5.
        this.timeoutSeconds = Math.max(2, Math.min(10, timeout));
    }

    public void dispatchError(final @NonNull AdError error, final @Nullable Throwable throwable) {
        // A throwable of type b has its b field passed to onResponseCode, whether or not a listener
        // is set.
        if (throwable instanceof b) {
            ApiEndpoints.getInstance().onResponseCode(((b) throwable).b);
        }
        if (listener != null) {
            // A new main-looper Handler is made per error, so onError always runs on the main
            // thread, after this method has already returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error.code, error.message, throwable);
                }
            });
        }
    }

    /**
     * The body is only parsed when a listener exists. A missing or non-object data field yields an
     * AdError built from the reply's code and msg. A parse error, or any throwable raised inside
     * the try, is logged and reported as a network error.
     */
    public void handleResponse(String responseText) {
        if (listener != null) {
            try {
                JSONObject json = new JSONObject(responseText);
                final int code = json.optInt("code");
                String msg = json.optString("msg");
                final JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    if (this instanceof SyncEventTask) {
                        listener.onResponse(data.toString());
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(data.toString());
                            }
                        });
                    }
                } else {
                    dispatchError(new AdError(code, msg), null);
                }
            } catch (Throwable throwable) {
                ErrorLogger.logError(throwable);
                dispatchError(AdError.networkError(), throwable);
            }
        }
    }
}
