// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. What a self-rendered native ad shows; the stand-in's is its placeholder.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import standin.AdStandIn;

public class ATNativeMaterial {
    public String getTitle() { return "AD"; }
    public String getDescriptionText() { return ""; }
    public View getAdIconView() { return null; }
    public String getIconImageUrl() { return ""; }
    public String getCallToActionText() { return ""; }
    public View getAdMediaView(ViewGroup parent) { return AdStandIn.placeholder(parent.getContext(), "AD"); }
    public int getMainImageHeight() { return 0; }
    public int getMainImageWidth() { return 0; }
    public String getMainImageUrl() { return ""; }
    public View getShakeView(int width, int height, Object listener) { return null; }
}
