/*
 * Builds a bottom guide panel that prompts the user to shake the phone, with two looks chosen by
 * type. Type 1 shows a hand image moved up and down; any other value shows a phone image rocked
 * side to side. Circles are painted behind the image container in dispatchDraw, using one shared
 * Paint that is reconfigured before each circle, and type 2 adds an inner ring. getAnimator builds
 * the matching sequence on the shake image. resetAnimation clears both the rotation and the
 * vertical offset that either sequence may leave behind.
 */
package com.garlaren.dsp.internal.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.R;

import ads.activity.DisplayUtils;

@SuppressLint("ViewConstructor")
public class ShakeGuideView extends BaseHintView {

    /**
     * A single Paint is reused for every circle. Each setter below resets it first, so the style,
     * stroke width and colour of the previous circle do not carry into the next.
     */
    public final Paint paint;
    /**
     * 1 selects the hand image and the translation animation. 2 adds the inner ring. Any other
     * value gets the phone image and the rotation animation with no inner ring.
     */
    public final int type;

    //区域大小为92dp
    public final FrameLayout circleContainer;
    /**
     * Diameter of the circle area in pixels (92dp). It sizes the container and also gives the
     * circle radius.
     */
    public final int circleSize;

    public final ImageView shakeImage;

    //圆的绘制
    public final float outerStrokeWidth = DisplayUtils.dp2px(getContext(), 1);
    public final int outerCircleColor = Color.parseColor("#4DFFFFFF");

    public final int circleBgColor = Color.parseColor("#66000000");

    public final int innerCircleColor = Color.parseColor("#B3FFFFFF");
    public final float innerStrokeWidth = DisplayUtils.dp2px(getContext(), 1);
    /**
     * The inner ring sits 10dp inside the outer one: with a 92dp diameter, the outer radius is
     * 46dp and the inner radius is 36dp.
     */
    public final float innerCircleInset = DisplayUtils.dp2px(getContext(), 10);

    public ShakeGuideView(Context context, int type) {
        super(context);
        paint = new Paint();
        this.type = type;
        // Computed before the container's layout params, which use it as both width and height.
        circleSize = (int) DisplayUtils.dp2px(context, 92);

        //初始化自身主体View
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        gradientDrawable.setColors(new int[]{Color.parseColor("#4D000000"), Color.parseColor("#00000000")});
        setBackground(gradientDrawable);
        setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, (int) DisplayUtils.dp2px(context, 30));

        //摇一摇绘制容器
        circleContainer = new FrameLayout(context);
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(circleSize, circleSize);
        circleParams.gravity = Gravity.CENTER_HORIZONTAL;
        circleParams.topMargin = (int) DisplayUtils.dp2px(context, 16);
        circleContainer.setLayoutParams(circleParams);

        //摇一摇展示图片
        shakeImage = new ImageView(context);
        FrameLayout.LayoutParams shakeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        shakeParams.gravity = Gravity.CENTER;
        shakeImage.setLayoutParams(shakeParams);
        // Hand image for type 1, phone image for any other type.
        shakeImage.setImageResource(type == 1 ?
                R.drawable.ipd_ic_shake_hand
                : R.drawable.ipd_ic_shake_phone);
        circleContainer.addView(shakeImage);
        // Added first, so the circle area sits at the top of the stack, above the two captions.
        addView(circleContainer);

        //标题
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = (int) DisplayUtils.dp2px(context, 8);
        titleParams.bottomMargin = (int) DisplayUtils.dp2px(context, 5);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("摇一摇");
        addView(titleView);

        TextView subTitleView = new TextView(context);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        subTitleView.setLayoutParams(subTitleParams);
        subTitleView.setTextColor(Color.WHITE);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setText("或点击跳转详情页/第三方应用");
        addView(subTitleView);

        // The container itself is not registered, only the image and the two captions.
        contentViews.add(shakeImage);
        contentViews.add(titleView);
        contentViews.add(subTitleView);

    }

    /**
     * A filled disc in about 40% black (alpha 0x66) forms the circle's background.
     */
    private void setBgCirclePaint(Paint blackPaint) {
        blackPaint.reset();
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(circleBgColor);
        blackPaint.setAntiAlias(true);
    }

    private void setInnerCirclePaint(Paint whitePaint) {
        whitePaint.reset();
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(innerStrokeWidth);
        whitePaint.setColor(innerCircleColor);
        whitePaint.setAntiAlias(true);
    }

    private void setOuterCirclePaint(Paint whitePaint) {
        whitePaint.reset();
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(outerStrokeWidth);
        whitePaint.setColor(outerCircleColor);
        whitePaint.setAntiAlias(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        //先绘制画圆
        float totalRadius = circleSize / 2f;
        // Circles are drawn before super.dispatchDraw so the children, including the shake image,
        // paint over them. The centre comes from the container's current position and size within
        // this view, so before layout it falls at the origin.
        setBgCirclePaint(paint);
        canvas.drawCircle(circleContainer.getX() + circleContainer.getWidth() / 2f,
                circleContainer.getY() + circleContainer.getHeight() / 2f,
                totalRadius,
                paint);
        // The outer ring uses the same radius as the disc, so it outlines the disc's edge; half of
        // its 1dp stroke falls outside the disc.
        setOuterCirclePaint(paint);
        canvas.drawCircle(circleContainer.getX() + circleContainer.getWidth() / 2f,
                circleContainer.getY() + circleContainer.getHeight() / 2f,
                totalRadius,
                paint);
        // The inner ring is drawn only for type 2; types 1 and others show just the disc and the
        // outer ring.
        if (type == 2) {
            setInnerCirclePaint(paint);
            float innerRadius = totalRadius - innerCircleInset;
            canvas.drawCircle(circleContainer.getX() + circleContainer.getWidth() / 2f,
                    circleContainer.getY() + circleContainer.getHeight() / 2f,
                    innerRadius,
                    paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public int getAnimationDelayTime() {
        // Constant 500 ms; nothing inside this class reads it.
        return 500;
    }

    @Override
    public Animator getAnimator() {

        View interactionView = getInteractionView();
        if (interactionView == null) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // One ease-in-out cubic curve (control points 0.33,0 and 0.36,1) is shared by every
        // translation step and by two of the rotation steps.
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.36f, 1);
        if (type == 1) {
            interactionView.setPivotX(interactionView.getWidth());
            interactionView.setPivotY(interactionView.getHeight());
            float offset = DisplayUtils.dp2px(getContext(), 8);
            // With a single target value, each animator starts from the view's current
            // translationY, so each step continues where the last stopped. The path is 0 to +8dp
            // in 100 ms, then -8dp, +8dp and -8dp at 200 ms each.
            ObjectAnimator show = ObjectAnimator.ofFloat(interactionView, "translationY", offset).setDuration(100);
            show.setInterpolator(pathInterpolator);
            ObjectAnimator up = ObjectAnimator.ofFloat(interactionView, "translationY", -offset).setDuration(200);
            up.setInterpolator(pathInterpolator);
            ObjectAnimator down = ObjectAnimator.ofFloat(interactionView, "translationY", offset).setDuration(200);
            down.setInterpolator(pathInterpolator);
            ObjectAnimator reset = ObjectAnimator.ofFloat(interactionView, "translationY", -offset).setDuration(200);
            reset.setInterpolator(pathInterpolator);

            // Ends with a 100 ms hold (alpha 1 to 1), for 800 ms in total. translationY is left at
            // -8dp until resetAnimation sets it back to 0.
            animatorSet.playSequentially(
                    show,
                    up,
                    down,
                    reset,
                    ObjectAnimator.ofFloat(interactionView, "alpha", 1, 1).setDuration(100)
            );
        } else {
            // The centre pivot makes the phone rock around its middle; it depends on the view
            // already having its laid-out size.
            interactionView.setPivotX(interactionView.getWidth() / 2f);
            interactionView.setPivotY(interactionView.getHeight() / 2f);
            //纯手机-两次摇完之间的一个停留
            ObjectAnimator stand = ObjectAnimator.ofFloat(interactionView, "alpha", 1, 1).setDuration(300);
            // The swing goes 0 to 16°, then 16 to -16, -16 to 16 and 16 to -16 at 200 ms each.
            // rotate3 keeps the animator's default interpolator, while rotate2 and rotate4 use the
            // shared curve.
            ObjectAnimator rotate1 = ObjectAnimator.ofFloat(interactionView, "rotation", 0, 16).setDuration(100);
            ObjectAnimator rotate2 = ObjectAnimator.ofFloat(interactionView, "rotation", 16, -16).setDuration(200);
            rotate2.setInterpolator(pathInterpolator);
            ObjectAnimator rotate3 = ObjectAnimator.ofFloat(interactionView, "rotation", -16, 16).setDuration(200);
            ObjectAnimator rotate4 = ObjectAnimator.ofFloat(interactionView, "rotation", 16, -16).setDuration(200);
            rotate4.setInterpolator(pathInterpolator);

            // The total run is 300 + 100 + 3×200 + 100 = 1100 ms, ending back at rotation 0.
            animatorSet.playSequentially(
                    stand,
                    rotate1,
                    rotate2,
                    rotate3,
                    rotate4,
                    ObjectAnimator.ofFloat(interactionView, "rotation", -16, 0).setDuration(100)
            );
        }


        return animatorSet;
    }

    @Override
    public View getInteractionView() {
        return shakeImage;
    }

    @Override
    public void resetAnimation() {
        // Both properties are cleared because type 1 moves translationY and the other types change
        // rotation.
        getInteractionView().setRotation(0);
        getInteractionView().setTranslationY(0);
    }
}
