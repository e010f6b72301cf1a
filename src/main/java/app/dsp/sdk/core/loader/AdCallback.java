/*
 * Routes each of the eight ad-format load requests in the DspLoadManager interface to a handler
 * object chosen for that format. Every method builds a new handler and passes the request and
 * listener straight to its load method. Results reach the caller only through the listener.
 */
package app.dsp.sdk.core.loader;

import androidx.annotation.NonNull;

import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspBannerAdRequest;
import com.garlaren.dsp.request.DspExpressVideoAdRequest;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.garlaren.dsp.request.DspInterstitialAdRequest;
import com.garlaren.dsp.request.DspNativeAdRequest;
import com.garlaren.dsp.request.DspNativeExpressAdRequest;
import com.garlaren.dsp.request.DspRewardVideoAdRequest;
import com.garlaren.dsp.request.DspSplashAdRequest;

import app.dsp.sdk.core.ads.BannerAdLoader;
import ad.loader.NativeExpressAdLoader;
import ad.loader.SplashAdLoader;
import app.dsp.sdk.core.ads.AdReportManager;
import ad.loader.ExpressVideoAdLoader;
import ad.loader.NativeAdLoader;
import app.dsp.sdk.core.ads.IndexEntry;
import app.dsp.sdk.core.ads.AdViewListener;

/**
 * Holds no fields. LayoutContext.getAdManager creates one instance lazily and reuses it, which
 * works because each call builds its own handler.
 */
public class AdCallback implements DspLoadManager {
    @Override
    public void loadNativeAd(@NonNull DspNativeAdRequest request,
                             @NonNull NativeAdListener listener) {
        // A fresh loader per call means separate native requests never share loader state. NonNull
        // is only an annotation, so null arguments still reach the loader unchecked.
        new NativeAdLoader().load(request, listener);
    }

    @Override
    public void loadExpressVideoAd(@NonNull DspExpressVideoAdRequest request,
                                   @NonNull ExpressVideoAdListener listener) {
        new ExpressVideoAdLoader().load(request, listener);
    }

    @Override
    public void loadNativeExpressAd(@NonNull DspNativeExpressAdRequest request,
                                    @NonNull NativeExpressAdListener listener) {
        new NativeExpressAdLoader().load(request, listener);
    }

    @Override
    public void loadInterstitialAd(@NonNull DspInterstitialAdRequest request,
                                   @NonNull InterstitialAdListener listener) {
        // Interstitial requests are served by a new AdReportManager, whose load takes the
        // interstitial request and listener.
        new AdReportManager().load(request, listener);
    }

    @Override
    public void loadFullScreenAd(@NonNull DspFullScreenAdRequest request,
                                 @NonNull FullScreenAdListener listener) {
        // Full-screen requests go to a new AdViewListener, and reward-video requests below go to
        // IndexEntry. The format-to-class pairing is fixed only here, so changing which class
        // serves a format means editing these lines.
        new AdViewListener().load(request, listener);
    }

    @Override
    public void loadBannerAd(@NonNull DspBannerAdRequest request,
                             @NonNull BannerAdListener listener) {
        new BannerAdLoader().load(request, listener);
    }

    @Override
    public void loadRewardVideoAd(@NonNull DspRewardVideoAdRequest request,
                                  @NonNull RewardVideoAdListener listener) {
        new IndexEntry().load(request, listener);
    }

    @Override
    public void loadSplashAd(@NonNull DspSplashAdRequest request,
                             @NonNull SplashAdListener listener) {
        new SplashAdLoader().load(request, listener);
    }
}
