// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. The views of a self-rendered native ad.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    public List<View> clickViews;
    public View closeView;

    public void setTitleView(View v) {}
    public void setDescView(View v) {}
    public void setIconView(View v) {}
    public void setCtaView(View v) {}
    public void setMainImageView(View v) {}
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams lp) {}
    public void setCloseView(View v) { closeView = v; }
    public void setClickViewList(List<View> views) { clickViews = views; }
}
