// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The init manager of one network TopOn mediates.
package com.anythink.network.ks;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();
    public KSATCustomController customController;

    public static KSATInitManager getInstance() { return INSTANCE; }

    public void setKSATCustomController(KSATCustomController controller) { customController = controller; }
}
