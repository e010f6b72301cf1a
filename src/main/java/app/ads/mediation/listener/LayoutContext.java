package app.ads.mediation.listener;

/**
 * Base of the TopOn native adapter: the placement id is its unit id, the style its layout style.
 */
public abstract class LayoutContext extends ads.render.ad.listener.LayoutContext {
    public String unitId;
    public int layoutStyle;
    public boolean autoRefresh;

    @Override
    public ads.render.ad.listener.LayoutContext setPlacementId(String placementId) {
        unitId = placementId;
        return super.setPlacementId(placementId);
    }

    @Override
    public ads.render.ad.listener.LayoutContext setStyle(int style) {
        layoutStyle = style;
        return super.setStyle(style);
    }
}
