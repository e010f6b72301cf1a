/*
 * Builds a bottom guide panel that prompts the user to twist the phone. It stacks a line image, a
 * phone image and two captions over a dark gradient, and the phone image is the view that gets
 * animated. getAnimator builds a fixed sequence that rotates the phone image left and right with
 * short wobbles and pauses. resetAnimation puts the rotation back to zero. The phone image and
 * both captions go into the inherited contentViews list during construction.
 */
package com.garlaren.dsp.internal.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.R;

import ads.activity.DisplayUtils;

/**
 * 扭转指示
 */

public class RotateGuideView extends BaseHintView {

    /**
     * 短促回摆的时长（毫秒）
     */
    public static final int SHORT_SWING_DURATION = 50;
    /**
     * 向左扭动的角度
     */
    public static final int ROTATE_LARGE_NEG = -25, ROTATE_SMALL_NEG = -12;
    /**
     * 向右扭动的角度
     */
    public static final int ROTATE_LARGE = 25, ROTATE_SMALL = 12;

    /**
     * Kept as a field because getInteractionView returns it, and both the animator and the reset
     * act on it.
     */
    public final ImageView phoneImage;

    public RotateGuideView(Context context) {
        super(context);
        //初始化自身主体View
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The gradient runs from about 30% black (alpha 0x4D) at the bottom to fully transparent
        // at the top, so only the area behind the captions is darkened.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        gradientDrawable.setColors(new int[]{Color.parseColor("#4D000000"), Color.parseColor("#00000000")});
        setBackground(gradientDrawable);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 34dp bottom padding keeps the captions off the lower edge; dp2px converts dp to
        // pixels for the current screen density.
        setPadding(0, 0, 0, (int) DisplayUtils.dp2px(context, 34));

        //初始化直线的图片
        ImageView lineImage = new ImageView(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) DisplayUtils.dp2px(context, 24.5f));
        lineParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lineParams.topMargin = (int) DisplayUtils.dp2px(context, 24);
        lineImage.setLayoutParams(lineParams);
        lineImage.setImageResource(R.drawable.ipd_ic_rotate_line);
        addView(lineImage);

        //初始化扭转展示的图片
        phoneImage = new ImageView(context);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) DisplayUtils.dp2px(context, 63.5f));
        phoneParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin of 2.5dp pulls the phone image up so it slightly overlaps the line
        // image above it.
        phoneParams.topMargin = (int) DisplayUtils.dp2px(context, -2.5f);
        phoneImage.setLayoutParams(phoneParams);
        phoneImage.setImageResource(R.drawable.ipd_ic_rotate_phone);
        addView(phoneImage);

        //标题
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setShadowLayer(1, 0, 1, Color.parseColor("#95000000"));
        titleView.setText("扭动手机");
        addView(titleView);

        TextView subTitleView = new TextView(context);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        subTitleView.setLayoutParams(subTitleParams);
        subTitleView.setTextColor(Color.WHITE);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setShadowLayer(1, 0, 1, Color.parseColor("#95000000"));
        subTitleView.setText("或点击跳转详情页/第三方应用");
        addView(subTitleView);

        // Only the phone image and the captions are registered; the line image is left out of
        // contentViews.
        contentViews.add(phoneImage);
        contentViews.add(titleView);
        contentViews.add(subTitleView);
    }

    @Override
    public int getAnimationDelayTime() {
        // Constant 500 ms; nothing inside this class reads it.
        return 500;
    }

    @Override
    public Animator getAnimator() {
        View interactionView = getInteractionView();
        // Callers must handle a null Animator, which is returned when there is no view to animate.
        if (interactionView == null) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        //动画设置
        interactionView.setPivotX(interactionView.getWidth() / 2f);
        // The pivot is the centre computed from the view's current size. Before layout, width and
        // height are 0, so the rotation would turn around the top-left corner instead.
        interactionView.setPivotY(interactionView.getHeight() / 2f);


        // Steps run one after another. First a 500 ms swing to -25°, then a 340 ms hold (alpha 1
        // to 1 changes nothing and only fills time), then a return and a +12°/-12° wobble at 50 ms
        // per leg. After a 500 ms hold, the same pattern mirrors to +25° with a -12°/+12° wobble.
        // The whole run lasts 2680 ms and ends at rotation 0.
        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_LARGE_NEG).setDuration((long) 500 * 1),
                ObjectAnimator.ofFloat(interactionView, "alpha", 1, 1).setDuration((long) 340 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_LARGE_NEG, 0).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_SMALL).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_SMALL, 0).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_SMALL_NEG).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_SMALL_NEG, 0).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "alpha", 1, 1).setDuration((long) 500 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_LARGE).setDuration((long) 500 * 1),
                ObjectAnimator.ofFloat(interactionView, "alpha", 1, 1).setDuration((long) 340 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_LARGE, 0).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_SMALL_NEG).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_SMALL_NEG, 0).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", 0, ROTATE_SMALL).setDuration((long) 50 * 1),
                ObjectAnimator.ofFloat(interactionView, "rotation", ROTATE_SMALL, 0).setDuration((long) 50 * 1)
        );

        // The set is returned unstarted.
        return animatorSet;
    }

    @Override
    public View getInteractionView() {
        return phoneImage;
    }

    @Override
    public void resetAnimation() {
        // Only rotation is reset, because it is the only property the sequence changes; alpha
        // stays at 1 throughout.
        getInteractionView().setRotation(0);
    }
}
