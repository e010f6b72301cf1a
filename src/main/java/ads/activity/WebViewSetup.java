/*
 * Configures a com.tencent.smtt WebView to show pages inside an activity, and tears it down
 * afterwards. setup turns on JavaScript, DOM storage, app cache in the activity cache directory,
 * zoom and wide viewport, then installs three callbacks: a chrome client that logs console output,
 * confirms alerts, refuses geolocation and copies page titles to the activity; a view client that
 * routes every navigation through UrlHandler.shouldOverrideUrl and logs load errors; and a
 * download listener that passes download URLs to UrlHandler.openInBrowser. release is the
 * counterpart to call once the view is no longer needed.
 */
package ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class WebViewSetup {

    /**
     * Separate from UrlHandler.TAG, so page-event logs and navigation logs can be filtered apart.
     */
    public static final String TAG = "AdX5WebView";
    
    /**
     * Null is ignored; the page is first replaced with empty HTML and JavaScript is switched off,
     * so no script from the old page keeps running during teardown.
     */
    public static void release(WebView webView) {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(false);

            // These calls share one try: a failure skips the rest of them but still lets the
            // parent removal below run.
            try {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();

            } catch (Throwable ignore) { }


            // Detaches the view from its layout; a null or non-ViewGroup parent throws and is
            // ignored.
            try {
                ViewGroup parent = (ViewGroup) ((View)webView).getParent();
                parent.removeView(webView);
            } catch (Throwable ignore) { }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setup(final WebView webView, final Activity activity) {
        final WebSettings webSetting = webView.getSettings();

        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);
        // App cache limit of 1024*1024*8 = 8,388,608 bytes, stored in the activity's cache
        // directory.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(true);
        webSetting.setTextZoom(100);
        // LOAD_NO_CACHE fetches each load from the network rather than the HTTP cache, even with
        // app cache enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        // Lets page scripts open new windows without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setBlockNetworkImage(false);
        webSetting.setUseWideViewPort(true);
        // 兼容模式: 不安全的脚本不进入安全页面, 图片等仍可加载
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new WebChromeClient() {

            // Lacks @Override but still overrides by signature; each console message is logged
            // with level, text, source and line, and returning true marks it handled.
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "console[" + consoleMessage.messageLevel() + ":" + consoleMessage.message() + "(" + consoleMessage.sourceId()+ "-" + consoleMessage.lineNumber() + ")]");
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Geolocation is always denied, and the false retain flag means the decision is
                // not remembered, before the superclass handling runs.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // No dialog is shown: the alert text is logged and confirmed at once, and true
                // tells the view it was handled.
                Log.e(TAG, "onJsAlert [" + message + "]");
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Null or empty titles are skipped so the activity keeps its previous title;
                // setTitle failures are only logged.
                if (title != null && !title.equals("")) {
                    try {
                        activity.setTitle(title);
                    } catch (Throwable throwable) {
                        ErrorLogger.log(throwable);
                    }
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                // A true result keeps the URL out of the WebView.
                return UrlHandler.shouldOverrideUrl(activity, urlStr);
            }

            public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                            WebResourceResponse resp) {
                // Defaults let whatever was read before a failure still be logged; code stays -21
                // when the status could not be read.
                String url = null, content = null;
                Map urlHeader = null, resHeader = null;
                int code = -21;
                try {
                    url = request.getMethod() + ":" + request.getUrl().toString();
                    urlHeader = request.getRequestHeaders();

                    code = resp.getStatusCode();
                    resHeader = resp.getResponseHeaders();
                    // The body stream is drained into the log line; a null stream from getData
                    // logs as null.
                    content = UrlHandler.readStream(resp.getData());
                } catch (Throwable error) {
                    ErrorLogger.log(error);
                }

                Log.e(TAG, "onReceivedHttpError.url=" + url + "&reqHeader=" + urlHeader
                        + "&resCode="+ code + "&resHeader=" + resHeader + "&content=" + content);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Older callback: i is the error code, s the description and s1 the failing URL.
                Log.e(TAG, "onReceivedError.url = " + s1 +"&code=" + i + "&desc=" + s);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                String url = request.getUrl().toString();
                String desc = null;
                int code = -21;
                // Code and description are read only on API 23 and later; older devices log code
                // -21 and desc null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        code = error.getErrorCode();
                        desc = error.getDescription().toString();
                    } catch (Throwable throwable) { ErrorLogger.log(throwable); }
                }
                Log.e(TAG, "onReceivedError.url=" + url + "&code=" + code + "&desc=" + desc);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Reduces the request overload to the string overload, so both share UrlHandler's
                // rules.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // SSL errors fall through to the superclass default; nothing here proceeds past a
                // certificate error.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String ua, String cd, String mime, long length) {
                Log.i(TAG, "onDownloadStart...url=[" + url + "]&ua=[" + ua + "]&cd=[" + cd + "]&mime=[" + mime + "]&length=[" + length + "]");
                UrlHandler.openInBrowser(activity, url);
            }
        });
    }
}
