// Stand-in for the TopOn (AnyThink) ad SDK, a remote ad service: not rebuilt. One loaded native ad, rendered by the network (express): renderAdContainer puts the
// placeholder into the ad view with a close button (android.R.id.closeButton); prepare() counts the
// impression and makes the placeholder clickable.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import standin.AdStandIn;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId) { info = new ATAdInfo(placementId); }

    public void setNativeEventListener(ATNativeEventListener l) { eventListener = l; }
    public void setDislikeCallbackListener(ATNativeDislikeListener l) { dislikeListener = l; }
    public boolean isNativeExpress() { return true; }
    public ATNativeMaterial getAdMaterial() { return new ATNativeMaterial(); }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView != null) return;
        TextView body = AdStandIn.placeholder(adView.getContext(), "AD");
        body.setOnClickListener(v -> { if (eventListener != null) eventListener.onAdClicked(adView, info); });
        adView.addView(body, new FrameLayout.LayoutParams(-1, -2));
        TextView close = new TextView(adView.getContext());
        close.setId(android.R.id.closeButton);
        close.setText("×");
        close.setTextColor(0xFFFFFFFF);
        close.setPadding(16, 4, 16, 4);
        close.setOnClickListener(v -> { if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, info); });
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public void destory() { eventListener = null; dislikeListener = null; }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null && prepareInfo.clickViews != null) {
            for (View v : prepareInfo.clickViews) {
                v.setOnClickListener(c -> { if (eventListener != null) eventListener.onAdClicked(adView, info); });
            }
        }
        if (eventListener != null) eventListener.onAdImpressed(adView, info);
    }
}
