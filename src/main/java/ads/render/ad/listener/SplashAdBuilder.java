package ads.render.ad.listener;

import android.view.ViewGroup;

/**
 * Base of the WindMill and TopOn full-screen, reward and native loaders. They read the listener,
 * placement id and container under these names too; the entry point is loadAd and the teardown
 * destroyAd for those that start or end there.
 */
public abstract class SplashAdBuilder extends BaseLuck {
    public LuckCallback listener;
    public LuckCallback adListener;
    public String posId;
    public ViewGroup adContainer;
    public int widthMode;
    public boolean autoReload;
    public boolean needsReload;
    public boolean needReport;
    public boolean loadEnabled;

    @Override
    public BaseLuck setCallback(LuckCallback callback) {
        listener = callback;
        adListener = callback;
        return super.setCallback(callback);
    }

    @Override
    public BaseLuck setPlacementId(String placementId) {
        posId = placementId;
        return super.setPlacementId(placementId);
    }

    @Override
    public BaseLuck setContainer(ViewGroup container) {
        adContainer = container;
        return super.setContainer(container);
    }

    @Override
    public void show() {
        loadAd();
    }

    public void loadAd() {
    }

    @Override
    public void destroy() {
        destroyAd();
    }

    public void destroyAd() {
        super.destroy();
    }
}
