// Stand-in for the Sigmob ad SDK (a remote ad service): the privacy switches the app may override.
package com.sigmob.windad;

public abstract class WindCustomController {
    public boolean isCanUseAppList() { return true; }
}
