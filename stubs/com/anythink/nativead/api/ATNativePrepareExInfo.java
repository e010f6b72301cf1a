// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public void setCreativeClickViewList(List<View> views) {}
}
