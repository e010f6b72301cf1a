/*
 * Loads native ads. loadAd stores the request under the "Native" label, the listener and the ad
 * count, then calls startLoad. convertAds wraps each raw item in a NativeAdWrapper, and the
 * callbacks pass the ads, or an error code and message, to the stored listener.
 */
package ad.loader;

import androidx.annotation.NonNull;

import ad.display.NativeAdWrapper;
import ad.util.ErrorLogger;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.request.DspNativeAdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader
    extends AdLoaderBase<DspNativeAd> {

  public DspLoadManager.NativeAdListener listener;

  @Override
  public void applyLoaderTag(@NonNull List<? extends d> ads) {
    for (d ad : ads) {
      ad.r.b = this.loaderTag;
    }
  }

  public void loadAd(DspNativeAdRequest params, DspLoadManager.NativeAdListener listener) {
    setRequest(params, "Native");
    this.listener = listener;
    setAdNum(params.getAdNum());
    startLoad();
  }

  @Override
  public void onAdLoaded(@NonNull List<DspNativeAd> ads) {
    // If no listener is set, loaded ads are dropped without notice, and so are errors.
    if (this.listener != null) {
      this.listener.onNativeAdLoad(ads);
    }
  }

  @Override
  public void onAdLoadFailed(int code, @NonNull String msg) {
    if (this.listener != null) {
      this.listener.onLoadError(code, msg);
    }
  }

  @Override
  public List<DspNativeAd> convertAds(@NonNull List<d> arr) {
    List<DspNativeAd> list = new ArrayList<>();
    for (d adData : arr) {
      // A failing item is logged and skipped rather than stopping the whole batch.
      try {
        list.add(new NativeAdWrapper(adData));
      } catch (Throwable e) {
        ErrorLogger.logError(e);
      }
    }
    return list;
  }
}
