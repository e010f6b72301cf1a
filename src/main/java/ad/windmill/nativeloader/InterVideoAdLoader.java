/*
 * Loads one native ad for the current placement and shows it in an AdDialog. load() reports the
 * start to callback and computes the ad size. It then takes a WMNativeAd pre-cached in
 * ObjectRegistry under placementId if one is there, and shows it at once when it already holds ad
 * data. Otherwise it falls back to requestAd(), whose load listener calls showDialog() once data
 * arrives. Each failure path reports onFail and calls destroy(), which releases the ad data, the
 * WMNativeAd and then the base class state. initSize() must run before requestAd() because the
 * request map reads adWidth and adHeight.
 */
package ad.windmill.nativeloader;

import android.app.Dialog;
import android.util.Log;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.render.ad.dialog.AdDialog;
import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.BaseLuck;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.ScreenUtils2;

public class InterVideoAdLoader extends BaseLuck {

    public String tag = "SigRenderInterVideo";

    /**
     * Set by showDialog() from the loaded ad's list so that destroy() can destroy each item.
     */
    public List<WMNativeAdData> adDataList;
    public WMNativeAd nativeAd;

    public int adWidth, adHeight;

    @Override
    public void load() {
        try {
            if (callback != null) {
                callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
            }
            AdReporter.getInstance().reportRecords();

            initSize();
            if (ObjectRegistry.getInstance().getData(placementId) != null
                    && ObjectRegistry.getInstance().getData(placementId) instanceof WMNativeAd) {
                // nativeAd is replaced here; a cached object whose list turns out empty is kept
                // and reused by requestAd() instead of a new one being built.
                nativeAd = (WMNativeAd) ObjectRegistry.getInstance().getData(placementId);
                Log.e(tag, "预缓存 to show");
                // Clearing the slot means a cached ad is consumed by at most one load.
                ObjectRegistry.getInstance().putData(placementId, null);
                if (nativeAd != null && nativeAd.getNativeADDataList().size() > 0) {
                    showDialog();
                } else {
                    requestAd();
                }
            } else {
                Log.e(tag, "广告object为null -> 重新加载");
                requestAd();
            }
        } catch (Exception e) {
            // Any exception from reporting, sizing or the cache lookup ends this loader: the
            // failure goes to callback and the ad objects are released.
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, e.getMessage());
            }
            destroy();
        }
    }

    public final void initSize() {
        // Example: on a 1080px-wide screen with orientation 0 the width is 1080 minus 20dp
        // converted to pixels; with any other orientation it is (int) (1080 * 0.8) = 864.
        adWidth = orientation == 0 ? ScreenUtils2.getScreenWidthPx(activity) - ScreenUtils2.dpToPx(20.0F) : (int) (ScreenUtils2.getScreenWidthPx(activity) * 0.8);
        adHeight = 0;
    }

    public final void requestAd() {
        // Emptied again so that no earlier cached ad remains once a fresh request starts.
        ObjectRegistry.getInstance().putData(placementId, null);
        Map<String, Object> map = new HashMap<>();
        map.put("ad_key_width", adWidth);
        map.put("ad_key_height", adHeight);
        if (nativeAd == null) {
            nativeAd = new WMNativeAd(activity, new WMNativeAdRequest(placementId, null, 3, map));
        }
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String advertId) {
                Log.d(tag, "onError:" + error.getMessage());
                if (callback != null) {
                    callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, error.getMessage());
                }
                destroy();
            }

            @Override
            public void onFeedAdLoad(String advertId) {
                showDialog();
            }
        });
        // Counted right after loadAd is issued, before the listener reports success or error.
        AdReporter.getInstance().reportCount();
    }

    @Override
    public void destroy() {
        if (adDataList != null && adDataList.size() > 0) {
            for (WMNativeAdData adData : adDataList) {
                adData.destroy();
            }
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    public final void showDialog() {
        try {
            if (nativeAd != null) {
                List<WMNativeAdData> dataList = nativeAd.getNativeADDataList();
                // A null list throws here and is handled by the catch below like any other
                // failure.
                if (!dataList.isEmpty()) {
                    adDataList = dataList;
                    if (!adDataList.get(0).isExpressAd()) {
                        Dialog dialog = new AdDialog(activity, nativeAd, callback);
                        // Showing a dialog on a finishing or destroyed activity fails with a
                        // window token error, so that case is reported as a failure instead.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        } else {
                            if (callback != null) {
                                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, "activity is finishing or destroyed");
                            }
                            destroy();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, e.getMessage());
            }
            destroy();
        }
    }
}
