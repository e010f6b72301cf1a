/*
 * Loads a rewarded video through JjSdk and adapts it to the LayoutContext flow. load hands the
 * request to JjSdk.requestIncentiveAd with the loader as listener. onLoaded wraps the IncentiveAd
 * in a JjRewardAdWrapper priced at request.x and passes it to notifyLoaded, while onError reports
 * a failed load. The wrapper registers itself for SDK interaction events only when it is shown,
 * and translates them: verify grants the reward, an error reports a play error, and a skip is
 * ignored.
 */
package app.ad.reward.impl.load;

import android.app.Activity;
import android.content.Context;

import ads.activity.AppContextHolder;
import app.ad.reward.impl.callback.Callbacks;
import app.ad.reward.impl.error.AdError;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.d1.i;
import com.syzj.open.AdManager;
import com.syzj.open.IncentiveAd;
import com.syzj.views.JjSdk;

import java.util.List;

public class JjRewardVideoLoader extends LayoutContext implements AdManager.IncentiveAdListener {

    public static class JjRewardAdWrapper extends LayoutContext.DownloadAction implements IncentiveAd.InteractionListener {
        public IncentiveAd incentiveAd;

        public JjRewardAdWrapper(i request, IncentiveAd incentiveAd) {
            // The price always comes from request.x; the SDK ad's own eCPM is never read.
            super(request, request.x);
            this.incentiveAd = incentiveAd;
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
        }

        @Override
        public void onAdComplete() {
            super.onAdComplete();
        }

        @Override
        public void onAdError() {
            // A playback error is reported as a result, but the wrapper is not destroyed.
            AdError error = AdError.playError();
            notifyResult(error.code, error.message);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdSkipped() {
        }

        @Override
        public void onAdVerify() {
            // The reward is granted on verification, not on completion.
            onReward();
        }

        @Override
        public void destroy() {
            // Runs the shared teardown first; errors from the SDK's destroy are swallowed, so the
            // field is still cleared.
            super.destroy();
            IncentiveAd incentiveAd = this.incentiveAd;
            if (incentiveAd != null) {
                try {
                    incentiveAd.destroy();
                } catch (Throwable e) {
                }
                this.incentiveAd = null;
            }
        }

        @Override
        public boolean isValid() {
            IncentiveAd incentiveAd = this.incentiveAd;
            return incentiveAd != null && incentiveAd.isAdEnable();
        }

        @Override
        public void showRewardVideo(Context context) {
            try {
                Activity activity = null;
                if (context instanceof Activity) {
                    Activity contextActivity = (Activity) context;
                    if (!contextActivity.isFinishing() && !contextActivity.isDestroyed()) {
                        activity = contextActivity;
                    }
                }
                // Fall back to the current activity when the given context cannot show the ad
                if (activity == null && (activity = AppContextHolder.getInstance().getActivity()) != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }
                if (activity == null) {
                    AdError error = AdError.create();
                    notifyResult(error.code, error.message);
                    return;
                }
                // The listener is attached right before showing, so interaction events reach the
                // wrapper only once a show is attempted.
                this.incentiveAd.setInteractionListener(this);
                this.incentiveAd.showAd(activity);
            } catch (Throwable e) {
                // A thrown error is reported under the exception's simple class name; the wrapper
                // is kept, unlike in ActivityChecker.
                AdError error = AdError.fromError(e.getClass().getSimpleName());
                notifyResult(error.code, error.message);
            }
        }
    }

    public JjRewardVideoLoader(i request, Callbacks.ResultCallback<List<DspRewardVideoAd>> resultCallback) {
        super(request, resultCallback);
    }

    @Override
    public void onError(int code, String message) {
        fail();
    }

    @Override
    public void onLoaded(IncentiveAd incentiveAd) {
        // The loader reports the same request.x price that the wrapper is built with.
        notifyLoaded(new JjRewardAdWrapper(this.request, incentiveAd), this.request.x);
    }

    @Override
    public void load() {
        // Returns at once; the outcome arrives later through onLoaded or onError on this object.
        JjSdk.requestIncentiveAd(this.request.v, this);
    }
}
