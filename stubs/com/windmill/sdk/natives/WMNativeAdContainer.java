// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. The view a self-rendered native ad is connected to.
package com.windmill.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) { super(context); }
}
