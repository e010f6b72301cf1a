/*
 * Base for reward video loaders and the ads they produce: a subclass implements load and reports
 * back through notifyLoaded, which wraps one ad in a list with its cost, or notifyFailed, which
 * passes null and zero. BufferProvider, the ad base, turns playback events into an EventReporter
 * report followed by the matching listener callback, skipping either part once its reference is
 * null. Closing the ad clears both the context and the listener, so later events report nothing.
 */
package app.ad.reward.impl.load;

import mediation.sdk.internal.core.report.EventReporter;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.model.AdContext;

import java.util.ArrayList;
import java.util.List;

public abstract class RewardVideoLoader {

    /**
     * 广告上下文
     */
    public AdContext adContext;

    public app.ad.reward.impl.callback.Callbacks.LoadCallback<List<DspRewardVideoAd>> callback;

    public RewardVideoLoader(AdContext adContext, app.ad.reward.impl.callback.Callbacks.LoadCallback<List<DspRewardVideoAd>> callback) {
        this.adContext = adContext;
        this.callback = callback;
    }

    public abstract void load();

    public void notifyLoaded(DspRewardVideoAd data, int cost) {
        if (callback != null) {
            // On success the callback gets a list with exactly one element, so a non-null list
            // always means a loaded ad.
            ArrayList<DspRewardVideoAd> result = new ArrayList<>();
            result.add(data);
            callback.onResult(result, cost);
        }
    }

    public void notifyFailed() {
        if (callback != null) {
            // A null list with zero cost marks failure, so the callback must handle a null result.
            callback.onResult(null, 0);
        }
    }

    public static abstract class BufferProvider implements DspRewardVideoAd {

        /**
         * Slot index sent with show and click reports; it is fixed at construction.
         */
        public final int position;
        public AdContext adContext;
        public DspRewardVideoAd.InteractionListener interactionListener;

        /**
         * Defaults to on until setVolumeOn changes it.
         */
        public boolean volumeOn = true;

        public BufferProvider(AdContext adContext, int position) {
            this.adContext = adContext;
            this.position = position;
        }

        @Override
        public final int getEcpm() {
            // Falls back to zero once release has cleared the context, for example after the ad is
            // closed.
            return adContext != null ? adContext.ecpm : 0;
        }

        @Override
        public final void biddingSuccess(int ecpm) {

        }

        @Override
        public final void biddingFail(int ecpm, int winEcpm) {

        }

        @Override
        public final void setInteractionListener(InteractionListener listener) {
            interactionListener = listener;
        }

        /**
         * Reports the finish event before notifying the listener, so the report goes out even when
         * no listener is set.
         */
        public void onVerify() {
            if (adContext != null) {
                EventReporter.reportEventWithCallback(adContext, "EVENT_FINISH", "onRewardVideoAdReward");
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoVerify();
            }
        }

        @Override
        public final void setVolumeOn(boolean volumeOn) {
            this.volumeOn = volumeOn;
        }

        public void onAdShow() {
            if (adContext != null) {
                EventReporter.reportVisible(adContext, position, "onVisible");
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoShow();
            }
        }

        public void onAdClick() {
            if (adContext != null) {
                EventReporter.report(adContext, "EVENT_CLICK", null, position, null);
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoClick();
            }
        }

        public void onAdComplete() {
            if (adContext != null) {
                EventReporter.reportEventWithCallback(adContext, "EVENT_COMPLETED", "onRewardVideoAdVideoComplete");
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoComplete();
            }
        }

        public void onAdClose() {
            if (adContext != null) {
                EventReporter.reportEvent(adContext, "EVENT_CLOSE");
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoClose();
            }
            // Release runs after the close callback so the listener still sees close; any later
            // event on this ad reaches neither the reporter nor the listener.
            release();
        }

        /**
         * Only the generic error event is reported; the code and message go to the listener alone.
         */
        public void onError(int code, String message) {
            if (adContext != null) {
                EventReporter.reportEvent(adContext, "EVENT_ERROR");
            }
            if (interactionListener != null) {
                interactionListener.onRewardVideoError(code, message);
            }
        }

        public void release() {
            interactionListener = null;
            adContext = null;
        }
    }

}
