// Stand-in for the Pangle ad SDK (a remote ad service): the privacy switches the app may override.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() { return true; }
}
