/*
 * Shows a ready ad cached in the registry through the registry's adapter, or else builds a new ad
 * tied to a fresh adapter, loads it without showing, and shows it from the success callback;
 * either way the placement's registry entry is cleared before showing.
 */
package ad.windmill.nativeloader;

import android.view.ViewGroup;

import com.lorretec.support.R;
import com.lorretec.support.callback.LuckSceneCallBack;
import com.lorretec.utilcode.CoreStringUtils;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdRequest;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.listener.SigSplashAdapter;
import ads.render.ad.listener.SplashAdBuilder;
import app.ads.reward.stats.AdReporter;

/**
 * WindMill 开屏: shows the preloaded splash in the container when it is ready, else loads one and
 * shows it once loaded. SigSplashAdapter passes the events on to the listener.
 */
public class WindmillSplashAdapter extends SplashAdBuilder {

    public WMSplashAd splashAd;

    @Override
    public void load() {
        if (callback != null) {
            callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_s), placementId);
        }
        AdReporter.getInstance().reportRecords();
        Object cached = ObjectRegistry.getInstance().getData(placementId);
        SigSplashAdapter preloaded = ObjectRegistry.getInstance().getAdapter();
        // If any check fails, a fresh load runs, and the cached entry stays until success clears
        // it.
        if (cached instanceof WMSplashAd && ((WMSplashAd) cached).isReady() && preloaded != null) {
            ObjectRegistry.getInstance().putData(placementId, null);
            splashAd = (WMSplashAd) cached;
            preloaded.setCallback(callback, false);
            splashAd.showAd(container);
            return;
        }
        // Captured now, so success shows the ad in the container held at load time.
        final ViewGroup target = container;
        SigSplashAdapter adapter = new SigSplashAdapter(activity, new LuckSceneCallBack() {
            @Override
            public void success() {
                // Reads the splashAd field when it runs, which holds the ad created below.
                ObjectRegistry.getInstance().putData(placementId, null);
                splashAd.showAd(target);
            }

            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_s), placementId, msg);
                }
            }
        });
        adapter.setCallback(callback, false);
        splashAd = new WMSplashAd(activity, new WMSplashAdRequest(placementId, null, null), adapter);
        // Linked afterwards because the ad's constructor takes the adapter as its listener.
        adapter.setSplashAd(splashAd);
        splashAd.loadAdOnly();
        // The cached path returns early, so only fresh requests are counted.
        AdReporter.getInstance().reportCount();
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        super.destroyAd();
    }
}
