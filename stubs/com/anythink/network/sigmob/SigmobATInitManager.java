// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The init manager of the Sigmob network.
package com.anythink.network.sigmob;

import com.sigmob.windad.WindCustomController;

public class SigmobATInitManager {
    private static final SigmobATInitManager INSTANCE = new SigmobATInitManager();
    public WindCustomController customController;

    public static SigmobATInitManager getInstance() { return INSTANCE; }

    public void setWindCustomController(WindCustomController controller) { customController = controller; }
}
