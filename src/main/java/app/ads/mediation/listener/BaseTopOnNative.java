package app.ads.mediation.listener;

/**
 * Base of the TopOn native adapter: the placement id is its unit id, the style its layout style.
 */
public abstract class BaseTopOnNative extends ads.render.ad.listener.BaseLuck {
    public String unitId;
    public int layoutStyle;
    public boolean autoRefresh;

    @Override
    public ads.render.ad.listener.BaseLuck setPlacementId(String placementId) {
        unitId = placementId;
        return super.setPlacementId(placementId);
    }

    @Override
    public ads.render.ad.listener.BaseLuck setStyle(int style) {
        layoutStyle = style;
        return super.setStyle(style);
    }
}
