// Stand-in for the Kuaishou ad SDK (a remote ad service): the privacy switches the app may override.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() { return true; }
}
