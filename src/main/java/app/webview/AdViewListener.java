/*
 * Configures an X5 WebView and tears it down again. configure turns off scroll bars, applies
 * JavaScript, storage, zoom and cache settings, installs chrome, page and download callbacks, and
 * returns the resulting user agent string. Navigation goes through ActivityChecker.handleUrl and
 * downloads through ActivityChecker.openExternal. Load errors are only logged. clear is the
 * counterpart for when the view is done; afterwards the WebView is destroyed and must not be used
 * again.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

import ads.activity.ErrorLogger;
import app.dsp.loader.AppContextHolder;

public class AdViewListener {
    public static final String TAG = "ZJX5WebView";


    public static String configure(Context context, WebView web) {

        IX5WebViewExtension webViewExtension = web.getX5WebViewExtension();
        // When getX5WebViewExtension returns null, the scroll bars are turned off on the view
        // returned by getView instead.
        if (webViewExtension != null) {
            webViewExtension.setVerticalScrollBarEnabled(false);
            webViewExtension.setHorizontalScrollBarEnabled(false);
        } else {
            web.getView().setVerticalScrollBarEnabled(false);
            web.getView().setHorizontalScrollBarEnabled(false);
        }

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored under the app's cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());

        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        // LOAD_NO_CACHE makes every page load fetch from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);
        // Compatibility mode lets an https page load some http subresources, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert [" + message + "]");
                // confirm() unblocks the script waiting on alert(). Returning true tells the
                // WebView the alert was handled, so no dialog appears.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "console[" + consoleMessage.messageLevel() +
                        ":" + consoleMessage.message() +
                        "(" + consoleMessage.sourceId()
                        + "-" + consoleMessage.lineNumber() +
                        ")]");
                // Returning true marks the message as handled, so it is reported only through this
                // TAG.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // Passes allow=false and retain=false, so each geolocation request is denied and
                // the decision is not remembered.
                geolocationPermissionsCallback.invoke(s, false, false);
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }
        });

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return ActivityChecker.handleUrl(s);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                String url = null;
                // The assignments below run in order, so an exception keeps the defaults for every
                // later value. If getUrl throws, for example, url, both header maps and content
                // stay null and code stays -21.
                int code = -21;
                Map<String, String> reqHeader = null;
                Map<String, String> resHeader = null;
                String content = null;
                try {
                    url = webResourceRequest.getMethod() + ":" + webResourceRequest.getUrl().toString();
                    reqHeader = webResourceRequest.getRequestHeaders();
                    code = webResourceResponse.getStatusCode();
                    resHeader = webResourceResponse.getResponseHeaders();
                    // Reads the whole error body into memory so it can be logged.
                    content = ActivityChecker.readStream(webResourceResponse.getData());
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                Log.e(TAG, "onReceivedHttpError" +
                        ".url=" + url +
                        "&reqHeader=" + reqHeader +
                        "&resCode=" + code +
                        "&resHeader=" + resHeader +
                        "&content=" + content);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                Log.e(TAG, "onReceivedError" +
                        ".url = " + s1 +
                        "&code=" + i +
                        "&desc=" + s);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // The request-based overload funnels into the String overload, so both callback
                // paths share ActivityChecker.handleUrl.
                return shouldOverrideUrlLoading(webView,  webResourceRequest.getUrl().toString());
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String url = request.getUrl().toString();
                int code = -21;
                String desc = null;

                // Below SDK 23 the error is not queried, and the log shows code -21 and desc null.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    try {
                        code = error.getErrorCode();
                        desc = error.getDescription().toString();
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }

                Log.e(TAG, "onReceivedError" +
                        ".url=" + url +
                        "&code=" + code +
                        "&desc=" + desc);
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // In debug mode any SSL error is passed over and the load continues. Otherwise the
                // decision is left to the default implementation.
                if (AppContextHolder.getInstance().isDebug()) {
                    Log.d(TAG, "onReceivedSslError:ignored");
                    handler.proceed();
                } else {
                    super.onReceivedSslError(webView, handler, error);
                }
            }

        });

        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Log.i(TAG, "onDownloadStart..." +
                        "url=[" + s + "]" +
                        "&ua=[" + s1 + "]" +
                        "&cd=[" + s2 + "]" +
                        "&mime=[" + s3 + "]" +
                        "&length=[" + l + "]");

                // The WebView does not download anything itself; the URL is handed to an external
                // activity.
                ActivityChecker.openExternal(s);
            }
        });

        // Read after all settings are applied, so it is the user agent these pages will see.
        return settings.getUserAgentString();
    }

    /**
     * Clearing the cookies affects every WebView in the process, since CookieManager is a
     * singleton. A blank page is loaded and JavaScript is disabled before teardown, so scripts
     * still running stop. The view is destroyed first and removed from its parent afterwards. The
     * two steps sit in separate try blocks, so a failure in one does not skip the other.
     */
    public static void clear(WebView web) {
        if (web != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            // With a null callback the removal runs without completion notice; flush then writes
            // the cookie store out.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            web.loadDataWithBaseURL(null,"","text/html", "utf-8",null);
            web.getSettings().setJavaScriptEnabled(false);
            try {
                web.setWebViewClient(null);
                web.setWebChromeClient(null);
                ((ViewGroup) web).removeAllViews();
                web.setVisibility(View.GONE);
                web.destroy();
            } catch (Throwable e) {
            }

            // If the view has no parent, the cast or the call throws and is ignored.
            try {
                ((ViewGroup) ((View) web).getParent()).removeView(web);
            } catch (Throwable e) {
            }
        }
    }

}
