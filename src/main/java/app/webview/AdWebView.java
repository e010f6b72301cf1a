/*
 * Wraps either a Tencent X5 WebView or the platform WebView behind one API, picking the engine
 * once in the constructor and exposing a JavaScript bridge object to pages under the name "ZJSdk".
 * Page events flow from the bridge through BridgeCallback to the PageView, and each forward is
 * guarded so nothing is delivered once destroy has cut those links. Lifecycle events flow the
 * other way: onResume, onPause and beforeClose call dispatchEvent, which asks the bridge for a
 * script and evaluates it in whichever view is active. After destroy, dispatchEvent, loadUrl,
 * goBack and getUrl do nothing or return null, and canGoBack returns false.
 */
package app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlaren.dsp.internal.ad.PageView;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import ads.activity.ErrorLogger;

public class AdWebView {
    public static final String JS_INTERFACE_NAME = "ZJSdk";

    public final boolean useX5;

    public android.webkit.WebView systemWebView;
    public WebView x5WebView;

    /**
     * Forwards each bridge event to the owning AdWebView's PageView. It keeps its own reference to
     * that AdWebView so detach can sever the link. After that, every callback does nothing, and
     * the ones that return a value give false or null.
     */
    public static class BridgeCallback implements BridgeScript.BridgeListener {
        public AdWebView adWebView;

        public BridgeCallback(AdWebView adWebView) {
            this.adWebView = adWebView;
        }

        @Override
        public void onRendered() {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyRendered();
            }
        }

        @Override
        public void onPageStarted(String url) {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyPageStarted(url);
            }
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            // With no PageView attached, the URL is reported as not overridden.
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                return AdWebView.getPageView(adWebView).handleUrlOverride(url);
            }
            return false;
        }

        @Override
        public void onLoadFinished(String url) {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyLoadFinished(url);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyProgressChanged(progress);
            }
        }

        @Override
        public void onError(String description) {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyError(description);
            }
        }

        @Override
        public void onAdClick() {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyAdClick();
            }
        }

        @Override
        public void onBeforeClose() {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                AdWebView.getPageView(adWebView).notifyBeforeClose();
            }
        }

        @Override
        public String getUrl() {
            if (adWebView != null) {
                // Returns the URL last passed to loadUrl, not what the view currently shows, which
                // can differ after in-page navigation.
                return AdWebView.getLastUrl(adWebView);
            }
            return null;
        }

        @Nullable
        @Override
        public Context getContext() {
            if (adWebView != null && AdWebView.getPageView(adWebView) != null) {
                return AdWebView.getPageView(adWebView).getContext();
            }
            return null;
        }

        /**
         * Called from destroy so that bridge calls arriving later reach nothing.
         */
        public void detach() {
            adWebView = null;
        }
    }

    /**
     * Set by loadUrl before the load starts and null until the first call; destroy does not clear
     * it.
     */
    public String lastUrl = null;
    public PageView pageView;

    public BridgeCallback bridgeCallback;
    public BridgeScript bridgeScript;

    /**
     * The layout params make the view fill its parent. The bridge source is built against the
     * concrete view, and BridgeScript is told which engine it serves through its boolean argument.
     */
    public AdWebView(Context context, boolean x5, PageView pageView) {
        useX5 = x5;
        this.pageView = pageView;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Must exist before either BridgeScript is built, because the script is constructed with
        // it as its listener.
        bridgeCallback = new BridgeCallback(this);

        if (x5) {
            x5WebView = new WebView(context);
            x5WebView.setBackgroundColor(0xffffffff);
            x5WebView.setLayoutParams(layoutParams);
            String bridge = WebViewHelper.buildBridgeSource(context, x5WebView);
            bridgeScript = new BridgeScript(bridge, true, bridgeCallback);
            x5WebView.addJavascriptInterface(bridgeScript, JS_INTERFACE_NAME);
        } else {
            systemWebView = new android.webkit.WebView(context);
            systemWebView.setBackgroundColor(0xffffffff);
            systemWebView.setLayoutParams(layoutParams);
            String bridge = SystemWebViewHelper.buildBridgeSource(context, systemWebView);
            bridgeScript = new BridgeScript(bridge, false, bridgeCallback);
            systemWebView.addJavascriptInterface(bridgeScript, JS_INTERFACE_NAME);
        }
    }

    public static String getLastUrl(AdWebView adWebView) {
        return adWebView.lastUrl;
    }

    public static PageView getPageView(AdWebView adWebView) {
        return adWebView.pageView;
    }

    // Not supported by this class; always throws a NullPointerException.
    public View getView() {
        throw null;
    }

    /**
     * Always returns true, so the back press counts as consumed even when there is no history to
     * go back to.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
        }
        return true;
    }

    public void onResume() {
        dispatchEvent("onResume");
    }

    public void loadUrl(String url) {
        lastUrl = url;

        HashMap<String, String> headers = new HashMap<>();
        // The Referer header is the target URL itself, e.g. loading a page sends that same page
        // address as its referrer.
        headers.put("Referer", url);

        // The null checks keep this a no-op once destroy has released the view.
        if (useX5 && x5WebView != null) {
            x5WebView.loadUrl(url, headers);
        } else if (systemWebView != null) {
            systemWebView.loadUrl(url, headers);
        }
    }

    public String getUrl() {
        if (useX5 && x5WebView != null) {
            return x5WebView.getUrl();
        } else if (systemWebView != null) {
            return systemWebView.getUrl();
        }
        return null;
    }

    public void onPause() {
        dispatchEvent("onPause");
    }

    /**
     * Unlike goBack, there is no null check here; after destroy the resulting NullPointerException
     * is caught, so false is returned. Catching Throwable also covers errors raised inside either
     * engine.
     */
    public final boolean canGoBack() {
        try {
            if (useX5) {
                return x5WebView.canGoBack();
            } else {
                return systemWebView.canGoBack();
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    public final void goBack() {
        if (useX5 && x5WebView != null) {
            x5WebView.goBack();
        } else if (systemWebView != null) {
            systemWebView.goBack();
        }
    }

    /**
     * Order matters here. pageView is cleared and the callback detached first, so bridge events
     * fired during teardown find no PageView. The JavaScript interface is then removed before the
     * helper releases the view.
     */
    public void destroy() {
        pageView = null;

        if (bridgeCallback != null) {
            bridgeCallback.detach();
            bridgeCallback = null;
        }
        if (bridgeScript != null) {
            bridgeScript.release();
            bridgeScript = null;
        }

        if (useX5 && x5WebView != null) {
            x5WebView.removeJavascriptInterface(JS_INTERFACE_NAME);
            WebViewHelper.release(x5WebView);
            x5WebView = null;
        } else if (systemWebView != null) {
            systemWebView.removeJavascriptInterface(JS_INTERFACE_NAME);
            SystemWebViewHelper.release(systemWebView);
            systemWebView = null;
        }
    }

    public void beforeClose() {
        dispatchEvent("beforeClose");
    }

    /**
     * Only the active engine runs the script, and its result is ignored because the callback is
     * null. A null bridge or an empty script skips the call, and any failure is logged instead of
     * being thrown to the lifecycle caller.
     */
    public final void dispatchEvent(String event) {
        if (bridgeScript == null) {
            return;
        }
        String script = bridgeScript.buildCallScript(event);
        if (TextUtils.isEmpty(script)) {
            return;
        }
        try {
            if (useX5 && x5WebView != null) {
                x5WebView.evaluateJavascript(script, null);
            } else if (systemWebView != null) {
                systemWebView.evaluateJavascript(script, null);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }

}
