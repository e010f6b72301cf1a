/*
 * Sends ad monitoring requests for a list of URLs and passes each request's result to a shared
 * result notifier. The constructor captures the monitor type, the URLs, the ad data and the global
 * activity checker. commit() checks each URL and hands every valid one to a separate task run
 * through ThreadHelper. That task builds an HTTP request with fixed timeouts, retries and a
 * User-Agent header, then sends it through the checker's ad options. AdCallback receives the
 * outcome and schedules a success or failure notification carrying the same CommitCallback.
 */
package ad.monitor.report;

import android.net.Uri;
import android.text.TextUtils;

import com.tanx.exposer.achieve.AdMonitorCommitResult;
import com.tanx.exposer.achieve.AdMonitorType;

import java.util.List;

import ad.model.event.MonitorEventLogger;
import ad.model.thread.ThreadHelper;
import ad.monitor.CommitCallback;
import ad.monitor.event.MonitorResultNotifier;
import ad.track.monitor.ActivityChecker;
import ad.track.monitor.AdData;
import ad.track.monitor.AdReportManager;
import ad.track.monitor.AppGlobals;
import ad.track.monitor.model.event.AdOptions;
import ad.track.monitor.model.event.HttpRequestBuilder;
import ad.track.monitor.model.event.ResultCallback;

public class LayoutContext {
    public AdData adData;
    public ActivityChecker activityChecker;
    public List<String> urls;
    public AdMonitorType monitorType;

    /**
     * Values are in milliseconds, so 30 * 1000 gives a 30000 ms read limit and 20 * 1000 gives a
     * 20000 ms connect limit.
     */
    private static final int DEFAULT_READ_TIME_OUT = 30 * 1000; // 读取超时
    private static final int DEFAULT_CONNECT_TIME_OUT = 20 * 1000; // 连接超时
    private static final int DEFAULT_RETRY_COUNT = 3; // 重试请求次数

    public LayoutContext(AdMonitorType monitorType, List<String> urls, AdData adData) {
        this.monitorType = monitorType;
        this.urls = urls;
        this.adData = adData;
        // The checker is read once here, and every request task built by commit() later uses this
        // same instance.
        this.activityChecker = AppGlobals.Holder.INSTANCE.getChecker();
    }

    /**
     * Returns COMMITED even when every URL is skipped, because sending happens later inside the
     * scheduled tasks.
     */
    public AdMonitorCommitResult commit(){
        for (final String url : urls) {
            final String adHash = AdReportManager.hashOf(url);
            // A bad entry is logged and skipped, and the loop goes on with the remaining URLs.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(adHash)) {
                MonitorEventLogger.logFailure(adData, monitorType, "url_is_empty_or_hash_error");
                continue;
            }
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            // A URL without a host, such as a relative path like "/track", is rejected here before
            // any request is scheduled.
            if (TextUtils.isEmpty(host)) {
                MonitorEventLogger.logFailure(adData, monitorType, "domain_not_right");
                continue;
            }

            // Each URL gets its own task with zero delay, capturing its own url, host and hash.
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no ad data the URL is sent unchanged, otherwise the ad id is appended
                    // as a parameter.
                    final String urlWithAdId = (adData == null) ? url :
                            AdReportManager.appendParam(url, adData.getId());
                    MonitorEventLogger.logEvent(adData, monitorType, host, adHash);

                    final CommitCallback commitCallback = new CommitCallback(
                            url, urlWithAdId, monitorType, host, adHash, activityChecker.getConfig());
                    commitCallback.adData = adData;

                    AdOptions options = activityChecker.getAdOptions();
                    // The false flag becomes reportEnabled, which is forwarded to the notifier for
                    // both success and failure.
                    AdCallback callback = new AdCallback(commitCallback, false);
                    HttpRequestBuilder.Builder builder = new HttpRequestBuilder.Builder(urlWithAdId)
                            .setConnectTimeout(DEFAULT_CONNECT_TIME_OUT)
                            .setReadTimeout(DEFAULT_READ_TIME_OUT)
                            .setRetryCount(DEFAULT_RETRY_COUNT);
                    builder.addHeader("User-Agent", AdReportManager.getUserAgent());
                    options.send(builder.build(), callback);
                }
            }, 0L);

        }
        return AdMonitorCommitResult.COMMITED;
    }

    // 将请求结果转交给结果通知器处理
    public static class AdCallback implements ResultCallback {
        public CommitCallback commitCallback;
        public final boolean reportEnabled;

        public AdCallback(CommitCallback commitCallback, boolean reportEnabled) {
            this.commitCallback = commitCallback;
            this.reportEnabled = reportEnabled;
        }

        /**
         * Success is forwarded by a newly scheduled task rather than handled directly on the
         * thread that called this method.
         */
        @Override
        public void tanxc_do() {
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    MonitorResultNotifier.Holder.INSTANCE.
                            notifySuccess(commitCallback, reportEnabled);
                }
            }, 0L);
        }

        /**
         * The code and message are passed to the notifier unchanged, together with the shared
         * CommitCallback.
         */
        @Override
        public void onFail(final int code, final String message) {
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    MonitorResultNotifier.Holder.INSTANCE.
                            notifyFailure(commitCallback, code, message, reportEnabled);
                }
            }, 0L);
        }
    }
}
