/*
 * Holds the settings an ad loader needs and passes them on to subclasses. Chained setters fill the
 * fields, and each setter returns this. Calling load falls through showAd to show, which is empty
 * here. Calling release falls through destroy and onDestroy to clear. A subclass overrides
 * whichever link in each chain it starts from, and the shared fields carry the settings into that
 * code.
 */
package ads.render.ad.listener;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseLuck {
    public Activity activity;
    public ViewGroup container;
    public int layoutId;
    public int style;

    public LuckCallback callback;

    public int adType;
    public boolean showClose;
    public String placementId;

    public boolean isPreload;
    public int luckTypeId;
    public int orientation;

    public BaseLuck setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BaseLuck setAdType(int adType) {
        this.adType = adType;
        return this;
    }
    public BaseLuck setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }
    /**
     * Only the activity reference is dropped. The container keeps its reference but loses all its
     * child views, and the callback and other settings stay as they were.
     */
    public void clear(){
        if (activity != null){
            activity = null;
        }
        if (container != null){
            container.removeAllViews();
        }

    }


    public BaseLuck setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseLuck setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseLuck setStyle(int style) {
        this.style = style;
        return this;
    }

    public BaseLuck setCallback(LuckCallback callback) {
        this.callback = callback;
        return this;
    }

    public BaseLuck setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public BaseLuck setPreload(boolean preload) {
        this.isPreload = preload;
        return this;
    }

    public BaseLuck setLuckTypeId(int luckTypeId) {
        this.luckTypeId = luckTypeId;
        return this;
    }

    /**
     * The entry point LuckBuilder calls; a loader overrides load, showAd or show, whichever it
     * starts from.
     */
    public void load() {
        // Because of this fall-through, a subclass that overrides only showAd or only show still
        // runs when load is called.
        showAd();
    }

    public void showAd() {
        show();
    }

    /**
     * This does nothing by default, so a loader that overrides none of load, showAd or show shows
     * nothing.
     */
    public void show() {
    }

    /** LuckBuilder's teardown; a loader overrides release, destroy or onDestroy. */
    public void release() {
        // An override of release, destroy or onDestroy that does not call super skips clear, so
        // the activity and the container's views are kept.
        destroy();
    }

    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
        clear();
    }
}
