// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The Kuaishou network's privacy switches.
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

public abstract class KSATCustomController {
    public abstract KsCustomController getKsCustomeController();
}
