/*
 * Builds a pointer hint: a tip text bubble with a pointer image and a ring image layered over it
 * in one frame, all sized from a 10 dp unit. Its animation tilts the pointer and back while the
 * ring grows and fades. The base class replays that after a 200 ms pause. The text, pointer and
 * ring are all registered as clickable.
 */
package com.garlaren.dsp.internal.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.R;

import ads.activity.DisplayUtils;

@SuppressLint("ViewConstructor")
public class PointerHintView extends BaseHintView {
    public final ImageView pointerView;
    public final ImageView ringView;

    public PointerHintView(Context context) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Unit for every size below; if dp2px gives 30 px, the pointer and ring become 150 px
        // squares and the tip text gets 60 px padding.
        final int margin = (int) DisplayUtils.dp2px(context, 10);

        // A FrameLayout stacks its children, so the text, pointer and ring overlap; later children
        // draw on top.
        final FrameLayout pointerContainer = new FrameLayout(context);
        final LinearLayout.LayoutParams pointerContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointerContainerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        pointerContainer.setLayoutParams(pointerContainerLayoutParams);

        final TextView tipTextView = new TextView(context);
        final LinearLayout.LayoutParams tipTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTextViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tipTextViewLayoutParams.topMargin = margin;
        tipTextViewLayoutParams.leftMargin = margin * 3;
        tipTextViewLayoutParams.rightMargin = margin * 3;
        tipTextView.setBackgroundResource(R.drawable.ipd_bg_ret);
        tipTextView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

        tipTextView.setLayoutParams(tipTextViewLayoutParams);
        tipTextView.setTextColor(Color.WHITE);
        tipTextView.setTextSize(16);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setText("点击跳转详情页或第三方应用");

        pointerContainer.addView(tipTextView);

        pointerView = new ImageView(context);
        // With center gravity, the 2-unit left margin shifts the pointer right of center; its top
        // and bottom margins make the frame at least 14 units tall.
        final FrameLayout.LayoutParams pointerViewLayoutParams = new FrameLayout.LayoutParams(margin * 5, margin * 5);
        pointerViewLayoutParams.topMargin = margin * 5;
        pointerViewLayoutParams.leftMargin = margin * 2;
        pointerViewLayoutParams.bottomMargin = margin * 4;
        pointerViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        pointerView.setLayoutParams(pointerViewLayoutParams);
        pointerView.setImageResource(R.drawable.ipd_ic_pointer);

        pointerContainer.addView(pointerView);

        ringView = new ImageView(context);
        // The ring starts 3 units down, 2 units above the pointer, overlapping it, and is nudged
        // left by half a unit.
        final FrameLayout.LayoutParams ringViewLayoutParams = new FrameLayout.LayoutParams(margin * 5, margin * 5);
        ringViewLayoutParams.topMargin = margin * 3;
        ringViewLayoutParams.rightMargin = margin / 2;
        ringViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        ringView.setLayoutParams(ringViewLayoutParams);
        ringView.setImageResource(R.drawable.ipd_ic_ring);
        ringView.setAlpha(0.8f);

        pointerContainer.addView(ringView);

        addView(pointerContainer);

        clickableViews.add(tipTextView);
        clickableViews.add(pointerView);
        clickableViews.add(ringView);
    }

    @Override
    public View getInteractionView() {
        return pointerView;
    }

    @Override
    public Animator getAnimator() {
        final View view = getInteractionView();
        if (view == null) {
            return null;
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        // Uses the height at call time; called before layout, it is 0 and the pivot lands on the
        // top edge.
        view.setPivotY(view.getHeight() / 2f);
        // Two 400 ms steps: tilt to -20 degrees, then back to 0, 800 ms in all.
        animatorSet.playSequentially(ObjectAnimator.ofFloat(view, "rotation", 0, -20).setDuration(400), ObjectAnimator.ofFloat(view, "rotation", -20, 0).setDuration(400));
        // These start with the set, alongside the tilt rather than after it, so one pass lasts 800
        // ms; with the 200 ms replay delay a cycle repeats every 1000 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(ringView, "scaleX", 1, 1.5f).setDuration(800)
                , ObjectAnimator.ofFloat(ringView, "scaleY", 1, 1.5f).setDuration(800)
                , ObjectAnimator.ofFloat(ringView, "alpha", 0.8f, 0.6f, 0.0f).setDuration(800));
        return animatorSet;

    }

    @Override
    public void resetState() {
        // Only the pointer's rotation is restored; the ring keeps the scale and alpha it had when
        // cancelled.
        getInteractionView().setRotation(0);
    }

    @Override
    public int getAnimationDelayTime() {
        return 200;
    }
}
