// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The Baidu network's privacy switches.
package com.anythink.network.baidu;

public class BaiduATCustomController {
    public boolean getPermissionAppList() { return true; }
}
