/*
 * Assembles a full-screen splash ad view from stacked children: a center-cropped image, a randomly
 * chosen interaction hint at the bottom, an optional slide trail, a skip button at the top-end and
 * an ad label at the bottom-end. Each child is built in its own try block, so one failing child is
 * logged and the rest are still added. createAnimView decides the hint type and, as a side effect,
 * whether a slide trail exists; initViews reads that result afterwards. Visibility and detach
 * events are passed on to the detail action, and destroy removes all children and drops their
 * references.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sdk.core.common.dialog.LayoutContext;
import ads.activity.DisplayUtils;
import ads.activity.ErrorLogger;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.guide.BaseHintView;
import com.garlaren.dsp.internal.guide.PointerHintView;
import com.garlaren.dsp.internal.guide.RotateGuideView;
import com.garlaren.dsp.internal.guide.ShakeGuideView;
import com.garlaren.dsp.internal.guide.SlideHintView;
import com.garlaren.dsp.internal.guide.SlideTrailView;
import com.garlaren.dsp.internal.nativead.AdLabelView;
import com.garlaren.dsp.internal.widget.AdBaseLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * 开屏广告容器
 */
@SuppressLint("ViewConstructor")
public class SplashContainer extends AdBaseLayout {

    public ImageView mainImg;
    public TextView skipBtn;
    /**
     * Created by createAnimView; getClickableViews reads it directly, so it is only usable once
     * initViews has built it.
     */
    public BaseHintView animView;

    public SlideTrailView slideTrailView;
    public LayoutContext.DetailAction detailAction;
    public final boolean useFixedAnim;
    public final boolean allowSlide;
    /**
     * Set only inside createAnimView when a slide hint is chosen; initViews checks it to decide
     * whether to add slideTrailView.
     */
    public boolean hasSlideHint;

    /**
     * The flags are assigned before initViews because createAnimView reads them while the children
     * are built.
     */
    public SplashContainer(@NonNull Context context, LayoutContext.DetailAction detailAction, boolean useFixedAnim, boolean allowSlide) {
        super(context);
        this.detailAction = detailAction;
        this.useFixedAnim = useFixedAnim;
        this.allowSlide = allowSlide;
        initSelf();
        initViews(context);
    }

    public BaseHintView getAnimView() {
        return animView;
    }

    public ArrayList<View> getClickableViews() {
        return animView.getClickableViews();
    }

    public ImageView getMainImg() {
        return mainImg;
    }

    public TextView getSkipBtn() {
        return skipBtn;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != detailAction) {
            detailAction.onDetachedFromWindow();
        }
    }

    /**
     * Any state other than VISIBLE, whether INVISIBLE or GONE, is reported as invisible; the local
     * copy plus null check keeps this harmless after destroy clears the action.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LayoutContext.DetailAction action = this.detailAction;
        if (visibility == View.VISIBLE) {
            if (null != action) {
                action.onVisible();
            }
        } else {
            if (null != action) {
                action.onInvisible();
            }
        }
    }

    public final void initViews(Context context) {

        // pad is 10dp in whole pixels, and the skip button's width and margins are multiples of
        // it; with pad = 20, the button is 140px wide, 60px from the top and 40px from the end.
        int pad = (int) DisplayUtils.dip2px(context, 10);
        int pad2 = pad * 2;
        int pad3 = pad * 3;

        int skipHei = (int) DisplayUtils.dip2px(context, 22);
        int skipWi = pad * 7;

        try {
            // 背景图片
            mainImg = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            mainImg.setLayoutParams(params);
            mainImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mainImg.setBackgroundColor(Color.TRANSPARENT);
            addView(mainImg);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

        try {
            animView = createAnimView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            // Full width with wrap-content height, pinned to the bottom edge above the background
            // image.
            params.gravity = Gravity.BOTTOM;
            animView.setLayoutParams(params);
            addView(animView);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

        // Must follow the animView block, because createAnimView is what sets hasSlideHint and
        // slideTrailView; added after the hint, the trail draws on top of it.
        if (hasSlideHint && null != slideTrailView) {
            addView(slideTrailView);
        }

        try {
            // 跳过按钮
            skipBtn = new TextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    skipWi,
                    skipHei
            );
            params.gravity = Gravity.END;
            params.setMargins(
                    0,
                    pad3,
                    pad2,
                    0
            );
            skipBtn.setLayoutParams(params);
            skipBtn.setBackgroundResource(R.drawable.ipd_bg_ret);
            skipBtn.setTextColor(Color.WHITE);
            skipBtn.setTextSize(12);
            skipBtn.setGravity(Gravity.CENTER);
            // Added after the image and hint, so the skip button draws above them.
            addView(skipBtn);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

        try {
            // 广告标识
            View label = new AdLabelView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Anchored to the bottom-end corner with one pad of margin, and added last so it draws
            // above every other child.
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.setMargins(
                    0,
                    0,
                    pad,
                    pad
            );
            label.setLayoutParams(params);
            addView(label);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
    }

    public void destroy() {
        // Children are removed before the references are cleared; getClickableViews must not be
        // called after this.
        removeAllViews();
        mainImg = null;
        skipBtn = null;
        animView = null;

        slideTrailView = null;
        detailAction = null;
    }

    public final void initSelf() {
        setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(params);
    }

    public final BaseHintView createAnimView(Context context) {
        if (useFixedAnim) {
            // Each of the three outcomes is equally likely: 0 gives RotateGuideView, while 1 and 2
            // give ShakeGuideView built with that same number.
            int index = new Random().nextInt(3);
            switch (index) {
                case 1:
                    return new ShakeGuideView(context, 1);
                case 2:
                    return new ShakeGuideView(context, 2);
                case 0:
                default:
                    return new RotateGuideView(context);
            }
        } else {
            // Slide hints need allowSlide and then a one-in-two draw; the trail view is created
            // here and shared with SlideHintView, which gets a further random value from 0 to 2.
            if (allowSlide && new Random().nextInt(2) == 1) {
                hasSlideHint = true;
                slideTrailView = new SlideTrailView(context);
                return new SlideHintView(context, slideTrailView, new Random().nextInt(3));
            } else {
                return new PointerHintView(context);
            }
        }
    }
}
