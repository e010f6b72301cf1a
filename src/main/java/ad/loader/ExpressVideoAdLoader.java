/*
 * Loads express video ads. loadAd records the request under the "ExpressFullVideoFeed" label, the
 * ad count and the listener, then calls startLoad. convertAds wraps each raw item in an
 * ExpressVideoAdParser. The loaded ads, or an error code and message, go to the listener held in
 * the listener field.
 */
package ad.loader;

import androidx.annotation.NonNull;

import ad.display.ExpressVideoAdParser;
import ad.util.ErrorLogger;
import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.request.DspExpressVideoAdRequest;

import java.util.ArrayList;
import java.util.List;

public class ExpressVideoAdLoader
    extends AdLoaderBase<DspExpressVideoAd> {

  public DspLoadManager.ExpressVideoAdListener listener;

  @Override
  public void applyLoaderTag(@NonNull List<? extends d> ads) {
    // Writes this loader's loaderTag into the r.b field of each raw item. An empty list changes
    // nothing.
    for (d ad : ads) {
      ad.r.b = this.loaderTag;
    }
  }

  public void loadAd(@NonNull DspExpressVideoAdRequest params, @NonNull DspLoadManager.ExpressVideoAdListener listener) {
    setRequest(params, "ExpressFullVideoFeed");
    setAdNum(params.getAdNum());
    this.listener = listener;
    startLoad();
  }

  @Override
  public void onAdLoaded(@NonNull List<DspExpressVideoAd> ads) {
    if (this.listener != null) {
      this.listener.onExpressVideoAdLoad(ads);
    }
  }

  @Override
  public void onAdLoadFailed(int code, @NonNull String msg) {
    if (this.listener != null) {
      this.listener.onLoadError(code, msg);
    }
  }

  @Override
  public List<DspExpressVideoAd> convertAds(@NonNull List<d> arr) {
    List<DspExpressVideoAd> list = new ArrayList<>();
    for (d adData : arr) {
      // An item whose wrapper constructor throws is logged and dropped, so the returned list can
      // be shorter than arr. An empty arr gives an empty list.
      try {
        list.add(new ExpressVideoAdParser(adData));
      } catch (Throwable e) {
        ErrorLogger.logError(e);
      }
    }
    return list;
  }
}
