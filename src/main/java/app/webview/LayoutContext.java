/*
 * Configures a platform android.webkit WebView with the same settings and callbacks that
 * AdViewListener gives its X5 view. configure enables JavaScript and storage, sets app cache only
 * through reflection on SDK levels below 33, installs chrome, page and download callbacks, and
 * returns the user agent string. Non-http navigation and downloads go to ActivityChecker, and
 * errors are only logged. Unlike the X5 version, clear detaches the view from its parent before
 * destroying it.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import ads.activity.ErrorLogger;
import app.dsp.loader.AppContextHolder;

public class LayoutContext {
    public static final String TAG = "ZJWebView";

    @SuppressLint("SetJavaScriptEnabled")
    public static String configure(Context context, WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // app cache setters are invoked reflectively below API 33
        if (android.os.Build.VERSION.SDK_INT < 33) {
            try {
                // The three setters share one try, so the first missing method or failed call
                // skips the rest and is swallowed. The int 8388608 is boxed to Integer, and
                // Method.invoke unboxes it and widens it to the long parameter.
                WebSettings.class
                        .getMethod("setAppCacheMaxSize", new Class<?>[]{long.class})
                        .invoke(settings,new Object[]{8*1024*1024});
                WebSettings.class
                        .getMethod("setAppCacheEnabled", new Class<?>[]{boolean.class})
                        .invoke(settings,new Object[]{true});
                WebSettings.class
                        .getMethod("setAppCachePath", new Class<?>[]{String.class})
                        .invoke(settings,new Object[]{context.getCacheDir().getAbsolutePath()});
            } catch (Throwable ignore) {}
        }

        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        // Every load fetches from the network rather than the HTTP cache. File access stays
        // allowed.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        // Lets an https page load some http subresources, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        web.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d(TAG, "console[" + consoleMessage.messageLevel()+
                        ":" + consoleMessage.message() +
                        "(" + consoleMessage.sourceId()
                        + "-" + consoleMessage.lineNumber() +
                        ")]");
                // Returning true marks the message as handled, so it is reported only through this
                // TAG.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Each geolocation request is denied and the decision is not remembered, before
                // super runs.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert [" + message + "]");
                // confirm() releases the waiting script without showing a dialog.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads end in ActivityChecker.handleUrl; true keeps non-http links out
                // of the WebView.
                return shouldOverrideUrlLoading(view,  request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return ActivityChecker.handleUrl(url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Older callback form: s1 is the failing URL, i the code and s the description.
                Log.e(TAG, "onReceivedError" +
                        ".url = " + s1 +
                        "&code=" + i +
                        "&desc=" + s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String url = request.getUrl().toString();
                int code = -21;
                String desc = null;

                // Below SDK 23 the WebResourceError getters are not called, so the log shows -21
                // and null.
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

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                String url = null;
                int code = -21;
                Map<String, String> reqHeader = null;
                Map<String, String> resHeader = null;
                String content = null;
                // Assignments run in order, so if one throws, it and every later value keep their
                // defaults. readStream pulls the whole body into memory for the log.
                try {
                    url = request.getMethod() + ":" + request.getUrl().toString();
                    reqHeader = request.getRequestHeaders();
                    code = response.getStatusCode();
                    resHeader = response.getResponseHeaders();
                    content = ActivityChecker.readStream(response.getData());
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

            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // In debug mode the load proceeds past any SSL error. Otherwise the default
                // implementation decides.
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
                // Downloads are not handled in the WebView; the URL goes to openExternal, which
                // shows a toast if nothing can open it.
                ActivityChecker.openExternal(s);

            }
        });

        // Read after configuration, so it reflects the settings above.
        return settings.getUserAgentString();
    }

    /**
     * Cookies are removed for every platform WebView in the process. A blank page is loaded and
     * JavaScript disabled so running scripts stop. The view is then detached from its parent and
     * destroyed last. Separate try blocks mean a view with no parent still gets destroyed.
     */
    public static void clear(WebView web) {
        if (web != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            web.loadDataWithBaseURL(null,"","text/html", "utf-8",null);
            web.getSettings().setJavaScriptEnabled(false);
            try {
                ((ViewGroup) web.getParent()).removeView(web);
            } catch (Throwable e) {
            }

            try {
                web.setWebViewClient(null);
                web.setWebChromeClient(null);
                web.removeAllViews();
                web.destroy();
            } catch (Throwable e) {
            }
        }
    }
}
