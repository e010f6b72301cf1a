/*
 * Adapts WindMill splash-ad listener events to the app's reporting. A load is treated as
 * successful only if the held WMSplashAd exists and is ready. That ready ad is then stored in
 * ObjectRegistry under the splash placement id, and any failure stores null there instead. Display
 * events go to the LuckCallback, and a presentation always reports its price to AdReporter. A
 * presentation can also start a fresh preload when the open-screen switch allows it. setSplashAd
 * has to be called before the load finishes, or the load counts as failed.
 */
package ads.render.ad.listener;

import android.content.Context;
import android.util.Log;

import com.lorretec.core.CoreManager;
import com.lorretec.support.R;
import com.lorretec.support.callback.LuckSceneCallBack;
import com.lorretec.support.utils.LuckManager;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.dialog.tracking.WindmillPreloader;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.PriceUtils;

/**
 * Routes WindMill splash events to two listeners. The preload callback gets load results, and the
 * LuckCallback gets display events. Either may be null, and then events are only logged.
 */
public class SigSplashAdapter implements WMSplashAdListener {

    public Context context;

    /**
     * This is null until setSplashAd is called. It is checked when loading succeeds and becomes
     * the object stored in the registry.
     */
    public WMSplashAd splashAd;

    public LuckCallback adCallback;

    public String tag = "SigSplash";

    public LuckSceneCallBack luckCallBack;
    /**
     * This is set through setCallback. When it is true and the open-screen switch equals 1, a
     * successful presentation triggers another preload.
     */
    public boolean reportOnPresent;

    public SigSplashAdapter(final Context context, LuckSceneCallBack luckCallBack) {
        this.context = context;
        this.luckCallBack = luckCallBack;
    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        Log.d(tag, "onSplashAdClicked");
        if (adCallback != null) {
            adCallback.onClick(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.splashId);
        }
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
        Log.e(tag, "预加载 开屏失败 " + windMillError.getMessage());
        // Nulling the registry entry means a later display looks up nothing instead of an ad from
        // an earlier load.
        ObjectRegistry.getInstance().putData(AdPlacementIds.splashId, null);
        if (luckCallBack != null) {
            // Two status reports are sent in order: status 0 with an empty message, then status 2
            // with the SDK error. Both use the position name and id of the LUCK_SPLASH entry, and
            // they are sent only when a preload callback is present.
            LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                    AdPlacementIds.splashId, "",
                    AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionName(),
                    AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionId());
            LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                    AdPlacementIds.splashId, windMillError.getMessage(),
                    AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionName()
                    , AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionId());
            luckCallBack.error(windMillError.getMessage());
        }
    }

    @Override
    public void onSplashAdSuccessLoad(String s) {
        // A success event alone is not enough, because a null or not-ready ad takes the same path
        // as a load failure, with its own error text.
        if (splashAd == null || !splashAd.isReady()) {
            Log.e(tag, "预缓存 开屏失败isAdReady为false");
            ObjectRegistry.getInstance().putData(AdPlacementIds.splashId, null);
            if (luckCallBack != null) {
                LuckManager.getInstance().reportStatus(0, CoreStringUtils.getString(R.string.luck_source_type_s),
                        AdPlacementIds.splashId, "",
                        AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionName(),
                        AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionId());
                LuckManager.getInstance().reportStatus(2, CoreStringUtils.getString(R.string.luck_source_type_s),
                        AdPlacementIds.splashId, "isAdReady为false",
                        AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionName()
                        , AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH).getPositionId());
                luckCallBack.error("sigSplashAd isAdReady为false");
            }
        } else {
            Log.e(tag, "预缓存 开屏成功");
            // The ready ad is stored so that later display code can fetch it by the splash
            // placement id.
            ObjectRegistry.getInstance().putData(AdPlacementIds.splashId, splashAd);
            if (luckCallBack != null) {
                luckCallBack.success();
            }
        }
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        Log.d(tag, "onSplashAdSuccessPresent" + adInfo.geteCPM());
        if (adCallback != null) {
            adCallback.onSuccess(
                    CoreStringUtils.getString(R.string.luck_source_type_s),
                    AdPlacementIds.splashId,
                    adInfo.getNetworkPlacementId(),
                    adInfo.getNetworkName(),
                    PriceUtils.divide(adInfo.geteCPM(), "100", 1),
                    String.valueOf(adInfo.getNetworkId()), null);
        }
        // The price is reported even when adCallback is null, using the same converted value the
        // callback receives.
        AdReporter.getInstance().report(1, PriceUtils.divide(adInfo.geteCPM(), "100", 1));
        if (AdReporter.getInstance().getOpenScreenSwitch() == 1 && reportOnPresent) {
            // The preload is started with a null preload callback, so no LuckSceneCallBack gets
            // its result.
            WindmillPreloader.getInstance().preload(context, null, true);
        }
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
        Log.d(tag, "onSplashClosed");

        if (adCallback != null) {
            adCallback.onClose(CoreStringUtils.getString(R.string.luck_source_type_s), AdPlacementIds.splashId);
        }
    }

    /**
     * This must be called before the SDK's load-success event, because that handler reads the
     * field.
     */
    public void setSplashAd(WMSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    /**
     * Both fields are replaced together. The flag decides whether onSplashAdSuccessPresent starts
     * a new preload.
     */
    public void setCallback(LuckCallback callback, boolean shouldPresentAd) {
        this.adCallback = callback;
        this.reportOnPresent = shouldPresentAd;
    }
}
