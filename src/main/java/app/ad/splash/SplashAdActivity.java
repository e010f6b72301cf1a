/*
 * Hosts a full-screen ad page in an activity and forwards the page's lifecycle callbacks to the
 * shared adapter for reporting. onCreate builds the PageView from the serialized "data" intent
 * extra, starts it and arms a five-second main-thread timeout. onShown disarms that timeout; if it
 * fires first, handleTimeout reports an error and stops the page. onClose reports skip and close
 * events only when the page was shown, releases the adapter, handler and view, then finishes the
 * activity, and onError funnels into it.
 */
package app.ad.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.garlaren.dsp.internal.ad.PageView;
import com.garlaren.dsp.internal.model.AdData;

import app.analytics.events.EventUrls;
import app.error.AdError2;
import ad.interstitial.dialog.RewardVideoAdAdapter;
import mediation.sdk.internal.core.report.EventReporter;
import app.ad.sdk.core.log.AdReportManager;

public class SplashAdActivity extends BaseActivity implements PageView.PageListener {

    public PageView pageView;
    public boolean shown;
    public boolean pageFinished = false;
    public RewardVideoAdAdapter adapter;
    public Handler handler;

    @Override
    public void onPageFinished(String currentUrl) {
        pageFinished = true;
        // The adapter is set to null by onClose, so callbacks arriving after close skip reporting.
        if (adapter != null) {
            adapter.reportPageFinished();
        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    public final AdData getAdData() {
        return adapter != null ? adapter.adData : null;
    }

    @Override
    public void onClose() {
        AdData data = getAdData();
        // Skip and close tracking fire only after onShown set shown; a null adapter also yields
        // null data here.
        if (data != null && shown) {
            // Closing before the page finished counts as a skip.
            if (!pageFinished) {
                EventReporter.report(data, EventUrls.getSkipUrls(), "skip");
            }
            EventReporter.report(data, EventUrls.getCloseUrls(), "close_linear");
        }
        if (adapter != null) {
            adapter.reportClose();
            // Clearing the adapter means a repeated onClose no longer calls reportClose.
            adapter = null;
        }
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable t) {
                AdReportManager.logError(t);
            }
        }
        if (pageView != null) {
            try {
                pageView.destroy();
                pageView.removeAllViews();
            } catch (Throwable t) {
            } finally {
                // Clearing the field in finally drops the view even when destroy or removeAllViews
                // throws.
                pageView = null;
            }
        }
        getActivity().finish();
    }

    @Override
    public void onPageStarted() {
        if (adapter != null) {
            adapter.reportPageStarted(pageView.getTouchCoords().toPoint(), true);
        }
    }

    @Override
    public void onShown() {
        shown = true;
        if (adapter != null) {
            adapter.reportShown();
        }
        if (handler != null) {
            // Removing the pending callbacks cancels the five-second timeout, so a page that has
            // been shown is never stopped by it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        if (adapter != null) {
            adapter.reportError(code, message);
        }
        // Every error closes the activity; skip and close events are still sent only if the page
        // was shown.
        onClose();
    }

    public final void handleTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the field cleared, a later onClose finds no handler to clean up.
            handler = null;
        }
        PageView pageView = this.pageView;
        if (adapter != null) {
            String currUrl = null;
            if (pageView != null) {
                try {
                    currUrl = pageView.getCurrUrl();
                } catch (Throwable t) {
                }
            }
            // A missing or empty URL is replaced by a fixed fallback message, which
            // AdError2.fromMessage turns into the reported code and message.
            if (currUrl == null || currUrl.length() == 0) {
                currUrl = "网络错误";
            }
            AdError2 adError = AdError2.fromMessage(currUrl);
            adapter.reportError(adError.code, adError.message);
        }
        if (pageView != null){
            // The page is stopped and hidden, but the activity stays open until onClose runs.
            pageView.stopLoading(true);
            pageView.hideContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Activity activity = getActivity();
        this.adapter = RewardVideoAdAdapter.getInstance();
        AdData adData = (AdData) activity.getIntent().getSerializableExtra("data");
        this.pageView = new PageView(activity, adData, getPageConfig(), this);
        activity.setContentView(pageView);
        if (pageView != null) {
            pageView.start();
        }
        // Give up on the page if it has not been shown within five seconds.
        handler = new Handler(Looper.getMainLooper());
        // Posting on the main looper makes the timeout run on the same thread as the page
        // callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTimeout();
            }
        }, 5000L);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageView != null) {
                // With no page view the back key is still consumed, so it does nothing.
                return pageView.handleBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode);
    }

    @Override
    public void onPause() {
        // Content is paused and resumed only once the page has been shown.
        if (shown && pageView != null) {
            pageView.pauseContent();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (shown && pageView != null) {
            pageView.resumeContent();
        }
        super.onResume();
    }
}
