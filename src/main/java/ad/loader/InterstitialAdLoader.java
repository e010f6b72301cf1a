/*
 * Loads interstitial ads: load stores the request's shake, falling-view and slide-view flags plus
 * the listener, then starts the base loader with doLoad. The base-class hooks then work on that
 * stored state: applySettings copies placement and the flags onto each AdData's settings, convert
 * wraps the data into at most one ad, and onLoadSuccess or onLoadFail forward the outcome to the
 * listener.
 */
package ad.loader;

import androidx.annotation.NonNull;

import app.sdk.dsp.core.report.ErrorReporter;

import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.request.DspInterstitialAdRequest;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdLoader extends AdLoaderBase<DspInterstitialAd> {

    public DspLoadManager.InterstitialAdListener adListener;
    public boolean shakeable;
    public int shakeForce;
    public boolean disableFalling;
    public boolean slideView;

    @Override
    public void applySettings(@NonNull List<? extends AdData> dataList) {
        // Writes the same values into every item, so each ad built from the list carries this
        // request's display options.
        for (AdData data : dataList) {
            AdSettings2 settings = data.settings;
            settings.placement = placement;
            settings.shakeable = shakeable;
            settings.shakeForce = shakeForce;
            settings.disableFalling = disableFalling;
            settings.slideView = slideView;
        }
    }

    public void load(@NonNull DspInterstitialAdRequest request, @NonNull DspLoadManager.InterstitialAdListener listener) {
        // initRequest runs before the flags are copied and doLoad runs last, so every field is set
        // before loading begins.
        initRequest(request, "Interstitial");
        shakeable = request.isShakeable();
        shakeForce = request.getShakeRequireForce();
        disableFalling = request.isDisableFallingView();
        slideView = request.isEnableSlideView();
        adListener = listener;
        doLoad();
    }

    @Override
    public void onLoadSuccess(@NonNull List<DspInterstitialAd> ads) {
        if (adListener != null) {
            // Only the first ad is handed over, matching convert, which keeps one.
            adListener.onInterstitialAdLoad(ads.get(0));
        }
    }

    @Override
    public void onLoadFail(int errorCode, @NonNull String errorMessage) {
        if (adListener != null) {
            adListener.onLoadError(errorCode, errorMessage);
        }
    }

    @Override
    public List<DspInterstitialAd> convert(@NonNull List<AdData> in) {
        List<DspInterstitialAd> out = new ArrayList<>();
        for (AdData data : in) {
            try {
                out.add(new ad.display.InterstitialAdImpl(data));
                // Stops after the first item that constructs without throwing; a throwing item is
                // reported and the next one tried, so the result holds zero or one ad.
                break;
            } catch (Throwable ignore) {
                ErrorReporter.report(ignore);
            }
        }
        return out;
    }


}
