package ads.sdk.core.internal.jsbridge;

public interface AdCallback {
    LayoutContext getTouchCoords();
}
