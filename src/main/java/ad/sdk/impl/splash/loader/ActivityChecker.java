/*
 * Loads a splash ad on the main thread for the current foreground activity and returns it to the
 * load callback. load builds a SplashAd wired to an AdCallback, which sends the load result back
 * to this loader. On success, a SplashAdImpl takes over the SplashAd and registers with the same
 * AdCallback, so later click, show and close events go to the impl. After a load result the
 * callback drops its loader link, so repeated load events are ignored.
 */
package ad.sdk.impl.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.d1.i;
import com.octopus.group.AdListener;
import com.octopus.group.SplashAd;

import java.util.List;

import ads.activity.AppContextHolder;
import ads.activity.DisplayUtils;
import app.error.AdError2;
import ad.sdk.impl.splash.load.LoadManager.LoadCallback;

/**
 * 开屏广告加载器
 **/
public class ActivityChecker extends SplashLoader {
    public SplashAd splashAd;
    public AdCallback adCallback;

    public ActivityChecker(i info, LoadCallback<List<DspSplashAd>> callback) {
        super(info, callback);
    }

    @Override
    public void load() {
        // Work is posted to the main looper so that the activity lookup and the SplashAd creation
        // run on the UI thread, whichever thread calls load.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = AppContextHolder.getInstance().getCurrentActivity();
                if (activity == null) {
                    // Without a foreground activity there is nothing to host the ad, so the
                    // callback gets a failure at once.
                    fail();
                } else {
                    try {
                        // adCallback is assigned inside the constructor call, so the field is
                        // already set when onAdLoaded builds a SplashAdImpl, which calls setImpl
                        // on it.
                        splashAd = new SplashAd(activity, info.v,
                                adCallback = new AdCallback(ActivityChecker.this),
                                3500L);
                        final Pair size = DisplayUtils.getScreenSize(activity);
                        // The screen size pair holds Floats, and they are truncated to int before
                        // loading.
                        splashAd.loadAd(((Float) size.first).intValue(), ((Float) size.second).intValue());
                    } catch (Throwable e) {
                        // Errors from construction or loading still reach the callback as a
                        // failure.
                        fail();
                    }
                }
            }
        });
    }

    public static class SplashAdImpl extends DownloadAction {
        public SplashAd splashAd;

        /**
         * 接管加载器中已加载的开屏广告
         */
        public SplashAdImpl(ActivityChecker info, int price) {
            super(info.info, price);
            this.splashAd = info.splashAd;
            // Ownership moves to the impl: the loader's reference is dropped, and the callback now
            // sends click, show and close events here.
            info.splashAd = null;
            info.adCallback.setImpl(this);
        }

        @Override
        public void show(Context context, ViewGroup container) {
            // Without a container the ad cannot be shown, so the error is reported and the impl is
            // cleared.
            if (container == null) {
                final AdError2 error = AdError2.noContainer();
                onError(error.code, error.message);
                clear();
                return;
            }
            try {
                splashAd.show(container);
            } catch (Throwable e) {
                Log.e("Dsp", "show error", e);
                final AdError2 error = AdError2.showFailed(e.getClass().getSimpleName());
                onError(error.code, error.message);
                clear();
            }
        }

        @Override
        public void clear() {
            super.clear();
            splashAd = null;
        }
    }

    public static class AdCallback implements AdListener {
        public ActivityChecker checker;
        public SplashAdImpl impl;

        public AdCallback(ActivityChecker checker) {
            this.checker = checker;
        }

        public final void setImpl(SplashAdImpl impl) {
            this.impl = impl;
        }

        /**
         * 广告点击
         */
        public void onAdClicked() {
            if (impl != null) impl.onClick();
        }

        /**
         * 广告关闭
         */
        public void onAdClosed() {
            // Close is forwarded only once an impl is attached; clearing afterwards detaches it,
            // so a second close does nothing.
            if (impl != null) {
                impl.onDismiss();
                clear();
            }
        }

        public final void clear() {
            impl.clear();
            impl = null;
        }

        /**
         * 广告加载成功
         */
        public void onAdLoaded() {
            if (checker == null) return;
            try {
                // The price is the SDK-reported eCPM when info.w is set and info.x otherwise; the
                // same value goes to the impl and to success.
                final int price = checker.info.w ? checker.splashAd.getECPM() : checker.info.x;
                SplashAdImpl impl = new SplashAdImpl(checker, price);
                checker.success(impl, price);
            } catch (Throwable e) {
                checker.fail();
            }
            // Both links are cut after the first result, so a duplicate onAdLoaded or a later
            // onAdFailedToLoad returns early.
            checker.adCallback = null;
            checker = null;

        }

        /**
         * 广告加载失败
         */
        public void onAdFailedToLoad(int p0) {
            // A failure after success is ignored because checker is already null.
            if (checker != null) {
                checker.fail();
                checker.adCallback = null;
            }
            checker = null;
        }

        public void onAdTick(long l) {

        }

        /**
         * 展示广告
         */
        public void onAdShown() {
            // Shows reach reporting and the listener only after an impl has taken over the ad.
            if (impl != null) impl.reportVisible();
        }
    }
}
