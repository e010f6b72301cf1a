// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. An image of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) { super(context); }

    public void setImage(String url) {}
}
