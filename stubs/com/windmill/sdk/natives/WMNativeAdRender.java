// Stand-in for the WindMill (ToBid) ad SDK, a remote ad service: not rebuilt. The app's renderer of a self-rendered native ad.
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender<T> {
    View createView(Context context, int layoutType);

    void renderAdView(View view, T adData);
}
