/*
 * Loads native express (feed) ads: load records the request's ad count and listener, then starts
 * the base loader with doLoad. applySettings stamps only the placement onto each AdData, convert
 * wraps every item that constructs without error, and the whole resulting list goes to the
 * listener on success.
 */
package ad.loader;

import androidx.annotation.NonNull;

import app.sdk.dsp.core.report.ErrorReporter;

import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.request.DspNativeExpressAdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdLoader extends AdLoaderBase<DspNativeExpressAd> {

    public DspLoadManager.NativeExpressAdListener adListener;

    @Override
    public void applySettings(@NonNull List<? extends AdData> dataList) {
        for (AdData data : dataList) {
            data.settings.placement = placement;
        }
    }

    public void load(@NonNull DspNativeExpressAdRequest request, @NonNull DspLoadManager.NativeExpressAdListener listener) {
        initRequest(request, "Feed");
        // The requested ad number is passed to the base loader before doLoad, so it applies to
        // this load.
        setAdCount(request.getAdNum());
        adListener = listener;
        doLoad();
    }

    @Override
    public void onLoadSuccess(@NonNull List<DspNativeExpressAd> ads) {
        if (adListener != null) {
            adListener.onNativeExpressAdLoad(ads);
        }
    }

    @Override
    public void onLoadFail(int errorCode, @NonNull String errorMessage) {
        if (adListener != null) {
            adListener.onLoadError(errorCode, errorMessage);
        }
    }

    @Override
    public List<DspNativeExpressAd> convert(@NonNull List<AdData> in) {
        List<DspNativeExpressAd> out = new ArrayList<>();
        for (AdData data : in) {
            try {
                // There is no break here: each item is tried, failures are reported and skipped,
                // so three items with one failing yield two ads.
                out.add(new app.sdk.dsp.core.ad.NativeExpressAdImpl(data));
            } catch (Throwable ignore) {
                ErrorReporter.report(ignore);
            }
        }
        return out;
    }


}
