// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The init manager of the Pangle (Toutiao) network.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    public boolean useMediation = true;
    public TTCustomController customController;

    public static TTATInitManager getInstance() { return INSTANCE; }

    public void setUseMediation(boolean use) { useMediation = use; }

    public void setTtCustomController(TTCustomController controller) { customController = controller; }
}
