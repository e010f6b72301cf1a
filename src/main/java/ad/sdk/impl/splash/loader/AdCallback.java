/*
 * Loads a splash ad on the main thread for the current activity and, on success, hands the
 * mediation chain an object that can show it. load builds a SplashAd bound to a SplashListener
 * that holds this loader. When loading succeeds, the listener works out an eCPM, builds a
 * SplashCallback that takes over the SplashAd, and passes it on through notifyLoaded. Later show,
 * click and close events go to that callback. On failure, onFailed is called and the listener's
 * link to the loader is dropped.
 */
package ad.sdk.impl.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.internal.d1.i;

import java.util.List;

import ads.activity.AppContextHolder;
import ads.activity.DisplayUtils;
import ad.sdk.impl.splash.error.AdError2;
import ad.sdk.impl.splash.mediation.ActivityChecker;

public class AdCallback extends LayoutContext {

    public AdCallback(i request, ActivityChecker.mediation<List<DspSplashAd>> chain) {
        super(request, chain);
    }

    private SplashAd splashAd;

    // 作为监听实现, 也是持有者
    private SplashListener listener;

    @Override
    public void load() {
        // All loading work is posted to the main looper, so load returns before any SplashAd
        // exists.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppContextHolder.getInstance().getCurrentActivity();
                if (activity == null) {
                    onFailed();
                    return;
                }
                try {
                    // The listener field is set inside the constructor call, so it exists before
                    // any callback fires; the SplashCallback constructor later reads it to
                    // register itself.
                    splashAd = new SplashAd(activity, null, request.v, listener = new SplashListener(AdCallback.this), 3500);
                    Pair<Float, Float> size = DisplayUtils.getSize(activity);
                    // The float screen size is cut to int, so a width of 1080.7 is passed as 1080.
                    splashAd.loadAd(size.first.intValue(), size.second.intValue());
                } catch (Throwable t) {
                    onFailed();
                }
            }
        });
    }

    // 作为监听器, 也是持有者. 可以说是持有者的持有者
    public static class SplashListener implements AdListener {
        private AdCallback owner;
        private SplashCallback callback;

        private SplashListener(AdCallback owner) {
            this.owner = owner;
        }

        // 加载成功
        @Override
        public void ₱₱₱₱ㄞヴ() {
            AdCallback ow = owner;
            if (ow == null) {
                return;
            }
            try {
                i result = ow.request;
                int ecpm;
                // When w is set, the eCPM comes from the loaded SplashAd; otherwise the request's
                // x value is used.
                if (result.w) {
                    ecpm = ow.splashAd.getECPM();
                } else {
                    ecpm = result.x;
                }
                // This constructor moves splashAd out of the loader and reads the loader's
                // listener, so it must run before the listener field is cleared below.
                SplashCallback splashCallback = new SplashCallback(owner, ecpm);
                ow.notifyLoaded(splashCallback, ecpm);
            } catch (Throwable t) {
                owner.onFailed();
            }
            // Clearing both links makes any repeated load-result call a no-op; the listener then
            // keeps only its callback, for click, show and close.
            owner.listener = null;
            owner = null;
        }

        // 加载失败
        @Override
        public void ㄞㄞ₱ヴㄞ(int code) {
            // Clearing owner means a second failure or a late success does nothing.
            AdCallback ow = owner;
            if (ow != null) {
                ow.onFailed();
                ow.listener = null;
            }
            owner = null;
        }

        // 点击
        @Override
        public void ₱ㄞ₱ヴㄞㄞヴㄞㄞ() {
            SplashCallback c = callback;
            if (c != null) {
                c.onClick();
            }
        }

        // 关闭
        @Override
        public void ヴヴ₱ㄞ₱() {
            // Close forwards first, then releases; release runs only when the callback is present,
            // because it calls dispose on it.
            SplashCallback c = callback;
            if (c != null) {
                c.onClose();
                release();
            }
        }

        private void release() {
            callback.dispose();
            callback = null;
        }

        /**
         * Countdown ticks are ignored.
         */
        @Override
        public void ㄞ₱₱₱(long millisUntilFinished) {

        }

        // 展示
        @Override
        public void ㄞ₱ㄞ₱() {
            SplashCallback c = callback;
            if (c != null) {
                c.onShow();
            }
        }

        private void setCallback(SplashCallback callback) {
            this.callback = callback;
        }
    }

    public static class SplashCallback extends DownloadAction {
        private SplashAd splashAd;

        private SplashCallback(AdCallback enclosor, int ecpm) {
            super(enclosor.request, ecpm);
            // Ownership of the SplashAd moves here; the loader keeps no reference.
            splashAd = enclosor.splashAd;
            enclosor.splashAd = null;
            enclosor.listener.setCallback(this);
        }

        @Override
        public void show(Context context, ViewGroup parent) {
            // With no container, a fallback error is reported and the ad is disposed without
            // calling show.
            if (parent == null) {
                AdError2 err = AdError2.fallback();
                reportError(err.owner, err.callback);
                dispose();
                return;
            }
            try {
                splashAd.show(parent);
            } catch (Throwable t) {
                Log.e("Dsp", "show error", t);
                AdError2 err = AdError2.create(t.getClass().getSimpleName());
                reportError(err.owner, err.callback);
                dispose();
            }
        }

        @Override
        public void dispose() {
            // The SplashAd is dropped before the parent's cleanup runs.
            splashAd = null;
            super.dispose();
        }
    }
}
