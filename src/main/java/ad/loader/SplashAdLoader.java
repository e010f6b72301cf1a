/*
 * Loads splash ads, copying shake, falling-view and slide-view flags into each AdData's settings
 * like the interstitial loader. It also passes the request's fetch timeout to the base loader and
 * overrides loadAds to choose a task-specific loader. Each AdTask with type 7 or 9 gets its own
 * SplashLoader bound to the OffsetRecord. The converted list is cut to one ad, which onLoadSuccess
 * hands to the listener.
 */
package ad.loader;

import androidx.annotation.NonNull;

import app.sdk.dsp.core.report.ErrorReporter;
import ad.sdk.impl.splash.loader.SplashLoader;

import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.model.AdTask;
import com.garlaren.dsp.request.DspSplashAdRequest;

import java.util.ArrayList;
import java.util.List;

public class SplashAdLoader extends AdLoaderBase<DspSplashAd> {

    public DspLoadManager.SplashAdListener adListener;
    public boolean shakeable;
    public int shakeForce;
    public boolean disableFalling;
    public boolean slideView;

    @Override
    public void applySettings(@NonNull List<? extends AdData> dataList) {
        for (AdData data : dataList) {
            AdSettings2 settings = data.settings;
            settings.placement = placement;
            settings.shakeable = shakeable;
            settings.shakeForce = shakeForce;
            settings.disableFalling = disableFalling;
            settings.slideView = slideView;
        }
    }

    public void load(@NonNull DspSplashAdRequest request, @NonNull DspLoadManager.SplashAdListener listener) {
        initRequest(request, "Splash");
        shakeable = request.isShakeable();
        shakeForce = request.getShakeRequireForce();
        disableFalling = request.isDisableFallingView();
        slideView = request.isEnableSlideView();
        adListener = listener;
        // The timeout is set after the flags and listener and before doLoad, so the load uses it.
        setTimeout(request.getFetchTimeOut());
        doLoad();
    }

    @Override
    public void loadAds(AdTask task, OffsetRecord<List<DspSplashAd>> record) {
        SplashLoader loader = null;
        switch (task.taskType) {
            case 7:
                loader = new ad.sdk.impl.splash.loader.SplashTaskType7(task, record);
                break;
            case 9:
                loader = new app.sdk.dsp.core.splash.SplashTaskType9(task, record);
                break;
        }
        // Any other task type, for example 5, leaves loader null, so the record is completed at
        // once with null and 0 instead of loading.
        if (loader != null) {
            loader.load();
        } else {
            record.complete(null, 0);
        }
    }

    @Override
    public void onLoadSuccess(@NonNull List<DspSplashAd> ads) {
        if (adListener != null) {
            adListener.onSplashAdLoad(ads.get(0));
        }
    }

    @Override
    public void onLoadFail(int errorCode, @NonNull String errorMessage) {
        if (adListener != null) {
            adListener.onLoadError(errorCode, errorMessage);
        }
    }

    @Override
    public List<DspSplashAd> convert(@NonNull List<AdData> in) {
        List<DspSplashAd> out = new ArrayList<>();
        for (AdData data : in) {
            try {
                out.add(new app.sdk.dsp.core.ad.SplashAdImpl(data));
                // Only the first item that builds without throwing is kept; earlier failures are
                // reported, so the list holds zero or one splash ad.
                break;
            } catch (Throwable ignore) {
                ErrorReporter.report(ignore);
            }
        }
        return out;
    }


}
