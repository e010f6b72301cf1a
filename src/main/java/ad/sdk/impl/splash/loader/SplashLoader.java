/*
 * Base class for splash loaders that stores the config object and the result callback, and turns
 * outcomes into onResult calls. Failure sends null with 0; success sends a one-element list with
 * its price. DownloadAction, the shown ad object, forwards show, click, dismiss and error events
 * to EventReporter and the registered InteractionListener until clear nulls both.
 */
package ad.sdk.impl.splash.loader;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.d1.i;
import mediation.sdk.internal.core.report.EventReporter;
import ad.sdk.impl.splash.load.LoadManager.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class SplashLoader {

    public LoadCallback<List<DspSplashAd>> callback;
    public i info;

    public SplashLoader(i info, LoadCallback<List<DspSplashAd>> callback) {
        this.info = info;
        this.callback = callback;
    }

    public abstract void load();

    public void fail() {
        // Failure is signalled by a null list and a price of 0; with no callback nothing happens.
        if (callback != null) callback.onResult(null, 0);
    }

    public void success(DspSplashAd adImpl, int ecpm) {
        if (callback != null) {
            final List<DspSplashAd> result = new ArrayList<>();
            result.add(adImpl);
            callback.onResult(result, ecpm);
        }
    }

    public static abstract class DownloadAction implements DspSplashAd {
        public final int index;
        public i info;
        public InteractionListener listener;

        public DownloadAction(i info, int index) {
            this.info = info;
            this.index = index;
        }

        /**
         * Bidding outcomes are ignored, and the method is final so subclasses cannot react to
         * them.
         */
        @Override
        public final void biddingSuccess(int price) {
        }

        @Override
        public final void biddingFail(int price, int type) {
        }

        @Override
        public final int getEcpm() {
            // Returns info.q while info is present and 0 after clear; the constructor's index is
            // used only as the event index in reports.
            if (this.info != null) {
                return this.info.q;
            }

            return 0;
        }


        @Override
        public final void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }


        public void reportVisible() {
            if (info != null) {
                EventReporter.reportShow(info, index, "onVisible");
            }
            if (listener != null) {
                listener.onSplashAdShow();
            }
        }

        public void onClick() {
            if (info != null) {
                EventReporter.reportAction(info, "EVENT_CLICK", null, index, null);
            }
        }

        public void onDismiss() {
            // The listener is notified before clear, because clear nulls the listener.
            if (listener != null) {
                listener.onSplashAdDismiss();
            }
            clear();
        }

        public void clear() {
            this.info = null;
            this.listener = null;
        }

        /**
         * Errors do not clear the object themselves; show in the subclass calls clear after
         * reporting.
         */
        public void onError(int code, String message) {
            if (info != null) {
                EventReporter.reportEvent(info, "EVENT_ERROR");
            }
            if (listener != null) {
                listener.onSplashAdShowError(code, message);
            }
        }
    }
}
