// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The init manager of one network TopOn mediates.
package com.anythink.network.baidu;

public class BaiduATInitManager {
    private static final BaiduATInitManager INSTANCE = new BaiduATInitManager();
    public BaiduATCustomController customController;

    public static BaiduATInitManager getInstance() { return INSTANCE; }

    public void setBaiduATCustomController(BaiduATCustomController controller) { customController = controller; }
}
