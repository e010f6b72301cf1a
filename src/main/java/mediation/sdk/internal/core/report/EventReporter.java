/*
 * Sends ad lifecycle reports for an AdData. Each reporting method takes the ad's parameter map,
 * adds fields such as a device uuid, the event text and a price, and posts it as a SignedEventTask
 * through AdCallback. The Disposal callbacks mostly only write debug logs; the click path also
 * reads the response body. Clicks and exposures go to fixed endpoints from EventUrls,
 * reportWithStatus goes to a URL the caller gives, and reportEvent uses the task's constructor
 * that takes no URL. After posting, the status, click and expose paths also fire the ad's own
 * tracking or click URLs as plain requests, and errors thrown while building or posting a report
 * are caught and handed to ErrorLogger.
 */
package mediation.sdk.internal.core.report;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.model.AdData;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import mediation.sdk.internal.core.net.AdCallback;
import app.analytics.events.EventUrls;
import app.event.post.SignedEventTask;
import app.event.post.UrlRequest;
import mediation.sdk.internal.core.util.ActivityChecker;
import mediation.sdk.internal.core.util.ErrorLogger;

public class EventReporter {
    public static final String EVENT_LOAD = "EVENT_LOAD";
    public static final String EVENT_ERROR = "EVENT_ERROR";
    public static final String EVENT_START = "EVENT_START";
    public static final String EVENT_FINISH = "EVENT_FINISH";
    public static final String EVENT_CLICK = "EVENT_CLICK";
    public static final String EVENT_CLOSE = "EVENT_CLOSE";
    public static final String EVENT_COMPLETED = "EVENT_COMPLETED";

    public static final String EVENT_PAGE_OPEN = "EVENT_PAGE_OPEN";
    public static final String EVENT_PAGE_CLOSE = "EVENT_PAGE_CLOSE";
    public static final String EVENT_DOWNLOAD_FAIL = "EVENT_DOWNLOAD_FAIL";
    public static final String EVENT_INSTALL_SUCCESS = "EVENT_INSTALL_SUCCESS";
    public static final String EVENT_INSTALL_FAIL = "EVENT_INSTALL_FAIL";
    public static final String EVENT_PAGE_OPEN_FAIL = "EVENT_PAGE_OPEN_FAIL";
    public static final String ON_VISIBLE = "onVisible";
    public static final String EVENT_OTHER = "EVENT_OTHER";
    // video
    public static final String START = "start";
    public static final String MID_POINT = "mid_point";
    public static final String FIRST_QUARTILE = "first_quartile";
    public static final String THIRD_QUARTILE = "third_quartile";
    public static final String COMPLETE = "complete";
    /**
     * 恢复
     */
    public static final String RESUME = "resume";
    /**
     * 暂停
     */
    public static final String PAUSE = "pause";
    /**
     * 跳过
     */
    public static final String SKIP = "skip";
    /**
     * 声音
     */
    public static final String MUTE = "mute";
    public static final String UNMUTE = "unmute";
    /**
     * 全屏
     */
    public static final String FULLSCREEN = "fullscreen";
    /**
     * 视频关闭
     */
    public static final String CLOSE_LINEAR = "close_linear";
    public static final String DL_START = "dl_start";
    public static final String INST_START = "inst_start";
    public static final String DL_SUCC = "dl_succ";
    public static final String DPL_SUCC = "dpl_succ";

    /**
     * Receives one result from a report; reportClick uses it to hand back the dl_url value read
     * from the click response.
     */
    public interface ResultCallback<T> {
        public void onResult(T result);
    }

    /**
     * Posts the event to the given url with uuid, wx_open_sdk_status and message added, then fires
     * data.trackUrls. If data is null, getParams throws inside the try, the error is logged, and
     * the null check further down skips the tracking URLs.
     */
    public static void reportWithStatus(final AdData data, String url, String event) {
        try {
            Map<String, Object> params = data.getParams();
            params.put("uuid", ActivityChecker.getInstance().getUuid());
            params.put("wx_open_sdk_status", ActivityChecker.getInstance().getWxOpenSdkStatus());
            params.put("message", event);

            // A fresh id for each report lets the start log line be matched with its later posted
            // or failure line when debug logging is on.
            final String traceId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + traceId + "] " + event);
            }

            AdCallback.post(new SignedEventTask(url, params, new AdCallback.Disposal() {
                @Override
                public void onSuccess(String body) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + traceId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String information, Throwable throwable) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + traceId + "] " + code + "-" + information, throwable);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
        // Runs outside the try, so the tracking URLs are still fired when building or posting the
        // signed report failed.
        if (data != null) {
            if (data.trackUrls != null && data.trackUrls.length > 0) {
                reportUrls(data.trackUrls);
            }
        }
    }

    /**
     * Posts a click to the click endpoint and then fires data.clickUrls. When callback is not null
     * it receives dl_url from the JSON response.
     */
    public static void reportClick(final AdData data, String event, Map<String, Object> extraParams, int price, final ResultCallback<String> callback) {
        try {
            Map<String, Object> params = data.getParams();
            params.put("uuid", ActivityChecker.getInstance().getUuid());
            params.put("message", event);
            // One timestamp feeds both fields, for example ts 1700000000123 gives report_ts
            // 1700000000 in whole seconds and report_ms 1700000000123 unchanged.
            long ts = System.currentTimeMillis();
            params.put("report_ts", ts / 1000);
            params.put("report_ms", ts);

            // Extra params are merged after the standard keys, so on a key clash they replace
            // uuid, message or the timestamps. trans_price is set afterwards and so always holds
            // the price argument.
            if (extraParams != null) {
                params.putAll(extraParams);
            }

            params.put("trans_price",price);

            final String traceId = UUID.randomUUID().toString();

            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + traceId + "] click");
            }
            AdCallback.post(new SignedEventTask(EventUrls.getClickUrl(), params, new AdCallback.Disposal() {
                @Override
                public void onSuccess(String body) {

                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + traceId + "] posted");
                    }
                    try {
                        // optString gives an empty string when dl_url is missing, so the callback
                        // still runs. A body that is not JSON only logs a message, and the
                        // callback is not called.
                        JSONObject object = new JSONObject(body);
                        if (callback != null) {
                            callback.onResult(object.optString("dl_url"));
                        }
                    } catch (JSONException e) {
                        Log.d("Log", "parse json error");
                    }
                }

                @Override
                public void onFailure(int code, String information, Throwable throwable) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + traceId + "] " + code + "-" + information, throwable);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }

        // Like the status path, the click URLs fire even if the signed click report threw, as long
        // as data is not null.
        if (data != null) {
            if (data.clickUrls != null && data.clickUrls.length > 0) {
                reportUrls(data.clickUrls);
            }
        }
    }

    /**
     * Sends one exposure as two posts, first to the expose URL and then to the visible URL, and
     * afterwards fires data.trackUrls.
     */
    public static void reportExpose(final AdData data, int price, String event) {
        try {
            Map<String, Object> params = data.getParams();
            params.put("uuid", ActivityChecker.getInstance().getUuid());
            params.put("wx_open_sdk_status", ActivityChecker.getInstance().getWxOpenSdkStatus());
            params.put("message", event);
            params.put("trans_price", price);

            final  String traceId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + traceId + "] expose");
            }


            AdCallback.post(new SignedEventTask(EventUrls.getExposeUrl(), params, new AdCallback.Disposal() {
                @Override
                public void onSuccess(String body) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + traceId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String information, Throwable throwable) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + traceId + "] " + code + "-" + information, throwable);
                    }
                }
            }));

            // The same params map and traceId serve both posts, so both bodies carry the same
            // fields and both log pairs share one id.
            AdCallback.post(new SignedEventTask(EventUrls.getVisibleUrl(), params, new AdCallback.Disposal() {
                @Override
                public void onSuccess(String body) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + traceId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String information, Throwable throwable) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + traceId + "] " + code + "-" + information, throwable);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
        if (data != null) {
            if (data.trackUrls != null && data.trackUrls.length > 0) {
                reportUrls(data.trackUrls);
            }
        }
    }

    /**
     * Posts through the SignedEventTask constructor that takes no URL. It adds only event and
     * message, with no uuid or price, and fires no third-party URLs.
     */
    public static void reportEvent(final AdData data, String event, String message) {
        try {
            Map<String, Object> params = data.getParams();
            params.put("event", event);
            params.put("message", message);
            final String traceId = UUID.randomUUID().toString();

            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + traceId + "] " + event);
            }
            AdCallback.post(new SignedEventTask(params, new AdCallback.Disposal() {
                @Override
                public void onSuccess(String body) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + traceId + "] posted");
                    }

                }

                @Override
                public void onFailure(int code, String information, Throwable throwable) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + traceId + "] " + code + "-" + information, throwable);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }

    /**
     * Each URL gets its own request with a null second argument, and a failure on one is logged
     * while the loop goes on to the rest. The array itself must not be null, since the loop sits
     * outside the try; callers in this class check for null and empty before calling.
     */
    public static void reportUrls(@NonNull String[] urls) {
        for (String url : urls) {
            try {
                UrlRequest request = new UrlRequest(url, null);
                AdCallback.request(request);
            } catch (Throwable throwable) {
                ErrorLogger.logError(throwable);
            }
        }
    }

    /**
     * The event name is used as both the event and the message.
     */
    public static void reportSimpleEvent(AdData data, String event) {
        reportEvent(data, event, event);
    }
}
