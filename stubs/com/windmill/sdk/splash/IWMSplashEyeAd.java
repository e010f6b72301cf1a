// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. A splash ad's zoom-out ("eye") view; the stand-in has none.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
