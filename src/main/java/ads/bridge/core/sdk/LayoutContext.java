/*
 * Keeps one shared LayoutContext in INSTANCE, which getInstance returns; its DefaultAdCallback is
 * created once in the constructor.
 */
package ads.bridge.core.sdk;

import ads.bridge.core.sdk.loader.DefaultAdCallback;

public class LayoutContext {
    public final DefaultAdCallback callback;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final LayoutContext INSTANCE = new LayoutContext();

    public LayoutContext() {
        callback = new DefaultAdCallback();
    }

    public static LayoutContext getInstance() {
        return INSTANCE;
    }

    /**
     * adType is ignored, so every type gets the same DefaultAdCallback instance.
     */
    public AdCallback getCallback(int adType) {
        return callback;
    }
}
