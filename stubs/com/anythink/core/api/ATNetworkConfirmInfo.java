// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
