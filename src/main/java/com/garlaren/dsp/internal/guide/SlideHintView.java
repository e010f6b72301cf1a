/*
 * Builds a swipe guide overlay: an animated direction icon above a gradient panel holding a title
 * chosen by direction and a fixed caption. It also wires a SlideTrailView so that a drag long
 * enough counts as a click on the icon, while a tap is forwarded to whatever view lies under the
 * touch point. The constructor registers the trail listener, lays out the children, and adds the
 * icon and both texts to the inherited views list. Animation runs through hintDrawable:
 * getAnimator starts it and returns no Animator, and stopAnimation stops it after the base stop.
 */
package com.garlaren.dsp.internal.guide;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.activity.DisplayUtils;
import app.slide.SlideHintDrawable;
import app.slide.ViewHitFinder;

/** 滑动引导View */
@SuppressLint("ViewConstructor")
public class SlideHintView extends BaseHintView {

    /**
     * Animated icon drawable built for the given direction; kept as a field because getAnimator
     * and stopAnimation start and stop it.
     */
    public final SlideHintDrawable hintDrawable;
    /**
     * Minimum swipe length, compared against DisplayUtils.pxToDp of the drag distance.
     */
    public final double threshold = 50;
    /**
     * Picks the title in getTitle, where 1 and 2 have their own titles and any other value gets
     * the upward one; also passed to SlideHintDrawable.
     */
    public final int direction;

    public SlideHintView(final Context context, SlideTrailView trailView, int direction) {
        super(context);
        // The trail view holds a single listener, so this replaces any earlier one; the callbacks
        // only run on later touches, after construction has finished.
        trailView.setOnSlideTouchListener(
                new SlideTrailView.SlideTouchListener() {
                    @Override
                    public void onSingleTapUp(MotionEvent e) {
                        ViewParent parent = SlideHintView.this.getParent();
                        // Searches the parent when it is a ViewGroup so views beside this hint can
                        // be hit; otherwise only this view's own children are searched. The tap's
                        // x and y from the trail view are used unchanged.
                        ViewGroup container =
                                parent instanceof ViewGroup ? (ViewGroup) parent : SlideHintView.this;
                        View view = ViewHitFinder.findViewAt(container, (int) e.getX(), (int) e.getY());
                        // A tap on empty space finds no view and is dropped.
                        if (view != null) {
                            view.performClick();
                        }
                    }

                    @Override
                    public void onSlide(float startX, float startY, float endX, float endY) {
                        // Straight-line length from touch down to release, ignoring the path
                        // between; e.g. (0,0) to (30,40) px gives 50 px.
                        double distance = Math.sqrt(Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
                        if (DisplayUtils.pxToDp(context, (float) distance) >= threshold) {
                            // Child 0 is the first child added to this view, which in this
                            // constructor is the icon, so a long enough swipe acts as a click on
                            // it.
                            getChildAt(0).performClick();
                        }
                    }
                });
        this.direction = direction;
        MarginLayoutParams layoutParams =
                new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the hint 60 dp above the bottom of a parent that honours margins.
        layoutParams.bottomMargin = (int) DisplayUtils.dpToPx(context, 60);
        setLayoutParams(layoutParams);
        ImageView imgIcon = new ImageView(context);
        LinearLayout.LayoutParams imgLp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgIcon.setLayoutParams(imgLp);
        hintDrawable = new SlideHintDrawable(context, direction);
        imgIcon.setImageDrawable(hintDrawable);
        addView(imgIcon);
        LinearLayout contentWrapper = new LinearLayout(context);
        contentWrapper.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Fades from transparent at the top to translucent black at the bottom so the white text
        // stays readable.
        gradientDrawable.setColors(new int[] {Color.parseColor("#00000000"), Color.parseColor("#80000000")});
        contentWrapper.setBackground(gradientDrawable);
        TextView tvTitle = new TextView(context);
        LinearLayout.LayoutParams titleLp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleLp.topMargin = (int) DisplayUtils.dpToPx(context, 30);
        tvTitle.setLayoutParams(titleLp);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(20f);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setShadowLayer(4, 1, 2, Color.parseColor("#66000000"));
        tvTitle.setText(getTitle());
        contentWrapper.addView(tvTitle);
        TextView tvContent = new TextView(context);
        LinearLayout.LayoutParams contentLp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.gravity = Gravity.CENTER_HORIZONTAL;
        contentLp.topMargin = (int) DisplayUtils.dpToPx(context, 4);
        contentLp.bottomMargin = (int) DisplayUtils.dpToPx(context, 26);
        tvContent.setLayoutParams(contentLp);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setTextSize(14f);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setShadowLayer(4, 1, 2, Color.parseColor("#66000000"));
        tvContent.setText("跳转详情页或第三方应用");
        contentWrapper.addView(tvContent);
        addView(contentWrapper);
        // Adds the icon and both texts, but not the wrapper, to the inherited views list.
        views.add(imgIcon);
        views.add(tvTitle);
        views.add(tvContent);
    }

    private String getTitle() {
        switch (direction) {
            case 1:
                return "向左滑动";
            case 2:
                return "向右滑动";
            default:
                return "向上滑动";
        }
    }

    @Override
    public View getInteractionView() {
        // No single interaction view is supplied; input arrives through the trail view listener
        // set in the constructor.
        return null;
    }

    @Override
    public int getAnimationDelayTime() {
        // Fixed delay of 200 handed to the base class.
        return 200;
    }

    @Override
    public Animator getAnimator() {
        // Starts the drawable's own animation as a side effect and returns no Animator.
        hintDrawable.start();
        return null;
    }

    @Override
    public void stopAnimation() {
        // Runs the base stop first, then halts the drawable started in getAnimator.
        super.stopAnimation();
        hintDrawable.stop();
    }

    /**
     * Nothing extra to free; the listener stays set on the trail view.
     */
    @Override
    public void release() {}
}
