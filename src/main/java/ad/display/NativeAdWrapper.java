/*
 * Wraps one ad data record as a native ad. The constructor builds the click action from the data
 * and may attach this object to it. bindAdView connects the trigger views to onClick and hooks the
 * container's layout, window-attach and touch events. The first tall enough layout reports the
 * impression, touches fill in the click coordinates, and detaching from the window calls release.
 * A click reports the event with the recorded click id and win price, then the report callback
 * updates the click URL and runs the action.
 */
package ad.display;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import ad.download.action.AdAction;
import mediation.sdk.internal.core.report.EventReporter;
import app.error.AdError2;
import app.jsbridge.AdClickData;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.internal.data.AdData;

import java.util.List;

public class NativeAdWrapper implements DspNativeAd, View.OnClickListener, AdAction.Lifecycle {
    /**
     * Set by biddingSuccess and sent with both the impression and the click reports; it stays 0 if
     * biddingSuccess is never called.
     */
    public int winPrice;
    public AdClickData clickData;
    public AdData adData;
    public ViewGroup container;
    public List<View> views;
    public DspNativeAd.InteractionListener interactionListener;
    public AdAction adAction;
    /**
     * Starts as true, can be changed through isDimBehind, and is returned by shouldDimBehind.
     */
    public boolean dimBehind = true;

    public NativeAdWrapper(AdData adData) {
        this.adData = adData;
        this.adAction = AdAction.create(this.adData);
        // Only actions that implement Attachable get this object, so that they can reach its
        // Lifecycle callbacks.
        if (adAction instanceof AdAction.Attachable) {
            ((AdAction.Attachable) adAction).attach(this);
        }
    }

    @Override
    public boolean shouldDimBehind() {
        return dimBehind;
    }

    @Override
    public void biddingFail(int reason, int err) {
        Log.d("IPDDsp", "biddingFail:" + reason + "-" + err);
    }

    @Override
    public void biddingSuccess(int win) {
        winPrice = win;
    }

    @Override
    public void bindAdView(ViewGroup adContainer, List<View> adTriggerViews) {
        container = adContainer;
        views = adTriggerViews;
        // A null list skips click wiring, but the container hooks below are still installed.
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
        if (container != null) {
            // Each binding with a container gets a new AdClickData, which replaces any earlier one
            // and its touch data.
            clickData = new AdClickData();
            // Reports the impression once the container has been laid out with a visible height.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (container == null) {
                        return;
                    }
                    // Layout passes where the height is 50 pixels or less are ignored and the
                    // listener stays registered, for example height 0 while collapsed. The first
                    // pass above 50 reports the impression and then unregisters.
                    if (container.getHeight() > 50) {
                        EventReporter.reportEvent(adData, winPrice, "onVisible");
                        if (interactionListener != null) {
                            interactionListener.onNativeAdShow();
                        }
                        try {
                            // Removing the listener here keeps the impression to one report per
                            // binding.
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
            container.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {

                }

                @Override
                public void onWindowDetached() {
                    // The container can already be null if release ran earlier.
                    if (container != null) {
                        container.setOnTouchListener(null);
                        container.getViewTreeObserver().removeOnWindowAttachListener(this);
                    }
                    // After release, clickData is null, so later clicks return early from
                    // handleClick.
                    release();
                }
            });
            // Records touch coordinates so they can be sent along with the click report.
            container.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (container == null || clickData == null) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The container size is recorded only on the down event.
                            clickData.setSize(container.getWidth(), container.getHeight());
                            int[] locationOfScreen = new int[2];
                            container.getLocationOnScreen(locationOfScreen);
                            // Passes the touch point, which is relative to the view, together with
                            // the container's screen offset.
                            clickData.onDown(event.getX(), event.getY(), locationOfScreen[0], locationOfScreen[1]);
                            break;
                        case MotionEvent.ACTION_UP:
                            locationOfScreen = new int[2];
                            container.getLocationOnScreen(locationOfScreen);
                            clickData.onUp(event.getX(), event.getY(), locationOfScreen[0], locationOfScreen[1]);
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the view's own click handling run. A clickable container
                    // still claims the gesture, so the matching ACTION_UP reaches this listener too.
                    return false;
                }
            });
        } else if (interactionListener != null) {
            // With no container, only a listener set before binding receives the default error,
            // and no hooks are installed.
            AdError2 adError = AdError2.defaultError();
            interactionListener.onNativeAdError(adError.code, adError.message);
        }
    }

    @Override
    public String getDesc() {
        return adData.desc;
    }

    @Override
    public int getEcpm() {
        if (adData != null) {
            return adData.ecpm;
        }
        return 0;
    }

    @Override
    public String getImage() {
        return adData.image;
    }

    @Override
    public String getLogo() {
        return adData.logo;
    }

    @Override
    public String getTitle() {
        return adData.title;
    }

    @Override
    public boolean isAppAd() {
        // The match is exact and case-sensitive against "App".
        return "App".equals(adData.adInfo.adType);
    }

    @Override
    public void isDimBehind(boolean b) {
        dimBehind = b;
    }

    @Override
    public void onClick(View v) {
        // The click is reported and the action is started first, and then the listener is told
        // about the click.
        handleClick();
        if (interactionListener != null) {
            interactionListener.onNativeAdClick();
        }
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        if (interactionListener != null) {
            // Exceptions thrown by the listener are swallowed so they cannot break the action's
            // dialog flow.
            try {
                interactionListener.onDownloadConfirmDialogDismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        if (interactionListener != null) {
            try {
                interactionListener.onDownloadConfirmDialogShow();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void setInteractionListener(DspNativeAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public final void release() {
        // The two try blocks are separate so that a failure while clearing the views still lets
        // the data and action be released.
        try {
            if (views != null) {
                for (View view : views) {
                    try {
                        view.setOnClickListener(null);
                    } catch (Throwable ignored) {

                    }
                }
                // This empties the caller's own list, because views holds the same reference that
                // was passed to bindAdView.
                views.clear();
                views = null;
            }
            clickData = null;
            container = null;
        } catch (Throwable ignored) {

        }
        try {
            adData = null;
            interactionListener = null;
            if (adAction != null) {
                adAction.release();
                adAction = null;
            }
        } catch (Throwable ignored) {

        }
    }

    public final void handleClick() {
        // clickData is null before a binding with a container and after release, so the click is
        // dropped without any report.
        if (clickData == null) {
            return;
        }
        // The data is captured in a local variable so the callback still has it if release nulls
        // the field in the meantime.
        final AdData data = adData;
        EventReporter.report(data, "EVENT_CLICK", clickData.getClickId(), winPrice, new EventReporter.Callback<String>() {
            @Override
            public void onResult(String clickUrl) {
                // A null or empty URL from the report keeps the click URL the data already has.
                if (!TextUtils.isEmpty(clickUrl)) {
                    data.adInfo.clickUrl = clickUrl;
                }
                if (adAction != null) {
                    adAction.performClick();
                } else {
                    // Reached when adAction is null, for example after release, so the click ends
                    // in an error event instead of an action.
                    EventReporter.reportError(data, "EVENT_ERROR",
                            "unknown click type [" + data.adInfo.adType + "]");
                }
            }
        });
    }
}
