/*
 * Loads and shows a rewarded video through the octopus RewardedVideoAd SDK inside the shared
 * LayoutContext flow. load creates the SDK ad with a new AdCallback on the main thread and starts
 * loading, and the SDK then reports back through that callback. On onLoaded the callback builds a
 * RewardAd, which takes over the SDK ad from the loader and becomes the callback's listener, so
 * later show, click, reward and close events reach it. After onLoaded or onError the callback
 * clears its link to the loader, so further load results no longer reach it.
 */
package app.ad.reward.impl.load;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.activity.AppContextHolder;
import app.ad.reward.impl.callback.Callbacks;
import app.ad.reward.impl.error.AdError;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.internal.d1.i;
import com.octopus.group.RewardedVideoAd;
import com.octopus.group.RewardedVideoAdListener;

import java.util.List;

public class ActivityChecker extends LayoutContext {
    public AdCallback callback;
    public RewardedVideoAd rewardedVideoAd;

    public static class RewardAd extends LayoutContext.DownloadAction {
        public RewardedVideoAd rewardedVideoAd;

        public RewardAd(ActivityChecker activityChecker, int ecpm) {
            super(activityChecker.request, ecpm);
            // Moves the SDK ad into the wrapper and clears the loader's field, so the loader keeps
            // no reference to it. Registering with the callback routes later playback events to
            // this wrapper.
            this.rewardedVideoAd = activityChecker.rewardedVideoAd;
            activityChecker.rewardedVideoAd = null;
            activityChecker.callback.setListener(this);
        }

        @Override
        public void destroy() {
            this.rewardedVideoAd = null;
            super.destroy();
        }

        @Override
        public boolean isValid() {
            // Reads the field once, so the null check and isLoaded use the same reference even if
            // destroy clears the field meanwhile.
            RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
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
                // With no usable activity the creation error is reported but the wrapper is not
                // destroyed, unlike the catch below, so a later show can still use the loaded ad.
                if (activity == null) {
                    AdError error = AdError.create();
                    notifyResult(error.code, error.message);
                    return;
                }
                this.rewardedVideoAd.showAd(activity);
            } catch (Throwable e) {
                // Any throw from the SDK is reported under the exception's simple class name, and
                // the wrapper is then destroyed.
                AdError error = AdError.fromException(e.getClass().getSimpleName());
                notifyResult(error.code, error.message);
                destroy();
            }
        }
    }

    /**
     * Bridges SDK callbacks to two targets: loader is set from construction until the first load
     * result, and listener is set by the RewardAd constructor.
     */
    public static class AdCallback implements RewardedVideoAdListener {
        public RewardAd listener;
        public ActivityChecker loader;

        public AdCallback(ActivityChecker activityChecker) {
            this.loader = activityChecker;
        }

        public final void release() {
            this.listener.destroy();
            this.listener = null;
        }

        public final void setListener(RewardAd rewardAd) {
            this.listener = rewardAd;
        }

        @Override
        public void onAdClick() {
            RewardAd rewardAd = this.listener;
            if (rewardAd != null) {
                rewardAd.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            RewardAd rewardAd = this.listener;
            if (rewardAd != null) {
                rewardAd.onAdClose();
            }
            // Closing destroys and detaches the wrapper, so a closed ad cannot be shown again
            // through it.
            release();
        }

        @Override
        public void onAdComplete() {
            RewardAd rewardAd = this.listener;
            if (rewardAd != null) {
                // Completion of playback is what grants the reward here.
                rewardAd.onReward();
            }
        }

        @Override
        public void onAdShow() {
            RewardAd rewardAd = this.listener;
            if (rewardAd != null) {
                rewardAd.onAdShow();
            }
        }

        @Override
        public void onError(int code) {
            ActivityChecker activityChecker = this.loader;
            if (activityChecker != null) {
                // Fails the load and then unlinks both sides, so any later load event from the SDK
                // is ignored.
                activityChecker.fail();
                this.loader.callback = null;
            }
            this.loader = null;
        }

        @Override
        public void onLoaded() {
            ActivityChecker activityChecker = this.loader;
            if (activityChecker == null) {
                return;
            }
            try {
                // When request.w is set the eCPM is read from the loaded SDK ad; otherwise
                // request.x is used. For example, with w false and x = 150, both RewardAd and
                // notifyLoaded receive 150.
                int ecpm = activityChecker.request.w ? this.loader.rewardedVideoAd.getECPM() : this.loader.request.x;
                RewardAd rewardAd = new RewardAd(this.loader, ecpm);
                this.loader.notifyLoaded(rewardAd, ecpm);
            } catch (Throwable e) {
                this.loader.fail();
            }
            // Runs after both success and failure, so each load reports exactly one result to the
            // loader.
            this.loader.callback = null;
            this.loader = null;
        }
    }

    public ActivityChecker(i request, Callbacks.ResultCallback<List<DspRewardVideoAd>> resultCallback) {
        super(request, resultCallback);
    }

    @Override
    public void load() {
        // Posts the SDK setup to the main looper, so load returns before the ad is created.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Activity activity = AppContextHolder.getInstance().getActivity();
                // Without a current activity no SDK request is made and the load fails at once.
                if (activity == null) {
                    ActivityChecker.this.fail();
                    return;
                }
                try {
                    ActivityChecker activityChecker = ActivityChecker.this;
                    // The callback is assigned inside the argument list, so loader.callback is set
                    // before the RewardedVideoAd constructor runs; 3500L is passed as given.
                    activityChecker.rewardedVideoAd = new RewardedVideoAd(activity, activityChecker.request.v, activityChecker.callback = new AdCallback(activityChecker), 3500L);
                    ActivityChecker.this.rewardedVideoAd.loadAd();
                } catch (Throwable e) {
                    ActivityChecker.this.fail();
                }
            }
        });
    }
}
