// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
