/*
 * Draws a speed gauge: a 240-degree ring, nine scale labels placed around it, and a needle rotated
 * to the current value. setCreditValue divides its input by 1024 and animates creditValue toward
 * the result, calling invalidate on each frame. onDraw then maps creditValue to an angle with
 * valueToAngle. That angle picks each label's color and sets the needle's rotation. onMeasure must
 * run before any drawing, because it fills in the center, radius and the rectangles that onDraw
 * and the shader helpers read.
 */
package com.sc.wifi.yaomaster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 速度仪表盘
 */
public class SpeedTestView extends View {

    public static final int WHITE_COLOR = Color.parseColor("#ffffff");
    public static final int BLUE_COLOR = Color.parseColor("#ff5894f0");

    public int radius;//大圆半径  外径
    /**
     * Degrees left empty at each end of the sweep, so values are spread over sweepAngle - 2 *
     * angleMargin = 238 degrees.
     */
    public int angleMargin = 1;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc goes from 150 through 270 (straight
     * up) to 390. It is symmetric about the top, and its midpoint is sweepAngle / 2 = 120 degrees
     * into the sweep.
     */
    public int startAngle = 150;
    public int sweepAngle = 240;
    /**
     * Compared against the raw input before it is divided by 1024; smaller inputs are ignored.
     */
    public int minCredit = 0;

    public int opaqueColor = Color.parseColor("#ffffffff");

    /**
     * Alpha ramp from faint to brighter white for the background ring's sweep gradient.
     */
    public int[] gradientColors = new int[]{
            0x4BFFFFFF,
            0xB3FFFFFF
    };

    /**
     * Nine labels bounding eight equal bands; valueToAngle's breakpoints repeat these numbers, and
     * onDraw reads indexes 0-3 on the left, 4 at the top and 5-8 on the right.
     */
    public String[] tickLabels = new String[]{
            "0", "1", "2", "5", "10", "25", "50", "75", "100",
    };

    public RectF arcRect;

    //内圆区域
    public RectF innerRect;

    /**
     * Shared by the ring and the needle; onDraw resets its style, width, color and shader before
     * each use, so each step depends on the settings made just before it.
     */
    public Paint arcPaint;

    public Path needlePath;

    //默认显示值
    public float creditValue = 0;

    public RectF labelRect;
    public int labelRadius;
    public Paint textPaint;
    public float labelOffset;

    public ValueAnimator creditAnimator;

    public SimpleDateFormat dateFormat;
    public int padding;
    public float basePadding;
    public int ringStrokeWidth;
    public int tickStrokeWidth;
    public float centerY;
    public float centerX;

    public SpeedTestView(final Context context) {
        this(context, null);
    }

    public SpeedTestView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestView(final Context context, final AttributeSet attrs, final int defSty) {
        super(context, attrs, defSty);
        // Every constructor ends here through the this(...) chain, so the paints and reusable
        // shapes exist before the first measure or draw.
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Forces software rendering for this view.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        ringStrokeWidth = dpToPx(8);
        tickStrokeWidth = dpToPx(1);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // dimColor is declared further down, but Java runs field initializers before the
        // constructor body, so it is already set here.
        textPaint.setColor(dimColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(10));
        arcRect = new RectF();
        innerRect = new RectF();
        needlePath = new Path();
        labelRect = new RectF();
    }

    private int dpToPx(int dpVal) {
        // Uses the system display metrics and truncates toward zero, e.g. 8dp at density 2.75
        // gives 22px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

    private int spToPx(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 数值除以1024后以动画方式更新显示值
     */
    public void setCreditValue(final float creditValue) {
        final float originCredit = this.creditValue;
        // Skips the animation when the scaled target equals the value currently shown, or when the
        // raw input is below minCredit.
        if (originCredit == (float) (creditValue / 1024d) || creditValue < minCredit) return;

        float value = (float) (creditValue / 1024d);

        // Cancelling first stops the previous animator's listener from writing creditValue at the
        // same time as the new one.
        if (creditAnimator != null && creditAnimator.isRunning()) {
            creditAnimator.cancel();
        }
        // Starts from whatever is on screen, even mid-animation, so a new value continues
        // smoothly. For example, 51200 animates to 50 over 300 ms.
        creditAnimator = ValueAnimator.ofFloat(originCredit, value).setDuration(300);
        creditAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                updateCreditValue((Float) animator.getAnimatedValue());
                invalidate();
            }
        });
        creditAnimator.start();
    }

    private float updateCreditValue(final float value) {
        return this.creditValue = value;
    }



    /**
     * 将信用分转换为角度value值
     */
    private float valueToAngle(final float credit) {
        // Zero and negative values map to the start of the arc.
        if (credit <= 0) return 0;
        final int matchWidth = sweepAngle - angleMargin * 2;
        //每个刻度区间占 pieceWidth 度，区间内线性插值
        int pieceWidth = matchWidth / 8;
        if (credit <= 1) return (float) (angleMargin + pieceWidth * (credit / 1d));

        if (credit <= 2) {
            return (float) (angleMargin + pieceWidth + pieceWidth * ((credit - 1) / 1d));
        }

        if (credit <= 5) {
            return (float) (angleMargin + pieceWidth * 2 + (pieceWidth) * ((credit - 2) / 3d));
        }

        // Example: 7.5 gives 1 + 29 * 3 + 29 * (2.5 / 5) = 102.5 degrees into the sweep.
        if (credit <= 10) {
            return (float) (angleMargin + pieceWidth * 3 + (pieceWidth) * ((credit - 5) / 5d));
        }

        if (credit <= 25) {
            return (float) (angleMargin + pieceWidth * 4 + (pieceWidth) * ((credit - 10) / 15d));
        }

        if (credit <= 50) {
            return (float) (angleMargin + pieceWidth * 5 + (pieceWidth) * ((credit - 25) / 25d));
        }

        if (credit <= 75) {
            return (float) (angleMargin + pieceWidth * 6 + (pieceWidth) * ((credit - 50) / 25d));
        }

        if (credit <= 100) {
            return (float) (angleMargin + pieceWidth * 7 + (pieceWidth) * ((credit - 75) / 25d));
        }

        // Values above 100 return matchWidth, i.e. 238.
        return matchWidth;
    }

    /**
     * Returns the scaled, displayed value, not the raw number passed to setCreditValue.
     */
    public double getCreditValue() {
        return creditValue;
    }

    //渐变填充型
    public int shaderRadius = dpToPx(93), gradientOffset = dpToPx(93);
    //刻度文字默认颜色
    public int dimColor = Color.parseColor("#1affffff");

    private LinearGradient createTrackGradient() {
        // Vertical gradient from the center up 93dp, faint at the center and opaque at the top.
        return new LinearGradient(centerX, centerY, centerX, centerY - dpToPx(93),
                new int[]{
                        Color.parseColor("#1fffffff"),
                        Color.parseColor("#ffffffff")
                }, null, Shader.TileMode.CLAMP);
    }

    private SweepGradient createRingSweep() {
        int[] sweepColors = {
                Color.argb(255, 253, 226, 104),
                Color.argb(255, 153, 237, 169),
        };
        float[] sweepStops = {0, 360};
        SweepGradient sweepGradient =
                new SweepGradient(centerX, centerY, sweepColors, sweepStops);
        Matrix sweepMatrix = new Matrix();
        // A SweepGradient starts at 3 o'clock; rotating it by startAngle - 1 moves its start to
        // one degree before the arc begins.
        sweepMatrix.setRotate(startAngle - 1, centerX, centerY);
        sweepGradient.setLocalMatrix(sweepMatrix);
        return sweepGradient;
    }

    //刻度
    private SweepGradient createArcGradient() {
        int[] sweepColors = {
                Color.parseColor("#ff5894f0"),
                Color.parseColor("#ff94fcf1"),
        };
        // Null positions spread the two colors evenly over the full circle, so the 240-degree arc
        // shows only about two thirds of the ramp.
        SweepGradient sweepGradient =
                new SweepGradient(centerX, centerY, sweepColors, null);
        Matrix sweepMatrix = new Matrix();
        sweepMatrix.setRotate(startAngle - 1, centerX, centerY);
        sweepGradient.setLocalMatrix(sweepMatrix);
        return sweepGradient;
    }

    //刻度发光
    private SweepGradient createGlowSweep() {
        int[] sweepColors = {
                Color.argb(0, 153, 237, 255),    // start: transparent
                Color.argb(200, 153, 237, 255), // end: 半透明
        };
        // The ramp ends at the needle's share of the full circle, e.g. 102.5 / 360 ≈ 0.285.
        float[] sweepStops = {0, valueToAngle(creditValue) / 360};

        SweepGradient gradient =
                new SweepGradient(centerX, centerY, sweepColors, sweepStops);
        // Edit gradient alignment
        Matrix sweepMatrix = new Matrix();
        sweepMatrix.setRotate(startAngle - 1, centerX, centerY);
        gradient.setLocalMatrix(sweepMatrix);
        return gradient;
    }

    //原点发光
    private RadialGradient createGlowGradient() {
        // Radius is half the center x, i.e. a quarter of the measured width.
        return new RadialGradient(centerX, centerY, centerX / 2,
                new int[]{
                        Color.parseColor("#0094FCF1"),
                        Color.parseColor("#195894F0"),
                }, null, Shader.TileMode.CLAMP);
    }

    /**
     * 计算以中心点为圆心、距离为 distance、角度为 angle 处的坐标
     */
    private float[] getCoordinatePoint(float distance, float angle) {
        // Canvas convention with y pointing down: each branch amounts to centerX + cos·distance
        // and centerY + sin·distance, with exact values at multiples of 90 degrees.
        float[] point = new float[2];
        if (angle < 90) {
            double arcAngle = Math.toRadians(angle);
            point[0] = (float) (centerX + Math.cos(arcAngle) * distance);
            point[1] = (float) (centerY + Math.sin(arcAngle) * distance);
        } else if (angle == 90) {
            point[0] = centerX;
            point[1] = centerY + distance;
        } else if (angle > 90 && angle < 180) {
            double arcAngle = (180 - angle) * Math.PI / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * distance);
            point[1] = (float) (centerY + Math.sin(arcAngle) * distance);
        } else if (angle == 180) {
            point[0] = centerX - distance;
            point[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            double arcAngle = (angle - 180) * Math.PI / 180.0;
            point[0] = (float) (centerX - Math.cos(arcAngle) * distance);
            point[1] = (float) (centerY - Math.sin(arcAngle) * distance);
        } else if (angle == 270) {
            point[0] = centerX;
            point[1] = centerY - distance;
        } else {
            double arcAngle = (360 - angle) * Math.PI / 180.0;
            point[0] = (float) (centerX + Math.cos(arcAngle) * distance);
            point[1] = (float) (centerY - Math.sin(arcAngle) * distance);
        }
        return point;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so it no longer updates and invalidates a detached view.
        if (creditAnimator != null && creditAnimator.isRunning()) {
            creditAnimator.cancel();
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the largest side as uniform padding so the square dial stays centered.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        basePadding = padding;
        float textTopOffset = Math.abs(textPaint.getFontMetrics().top);
        labelOffset = basePadding + ringStrokeWidth + textTopOffset + dpToPx(10);
        // Size comes only from the width spec. The height is 50dp shorter, which trims the bottom
        // of the square, where the arc leaves a gap between 30 and 150 degrees.
        final int defaultSize = resolveSize(dpToPx(220), widthMeasureSpec);
        radius = (defaultSize - padding * 2) / 2;
        setMeasuredDimension(defaultSize, defaultSize - dpToPx(50));
        //中心点
        centerY = centerX = getMeasuredWidth() / 2f;
        // Inset by half the stroke so the 8dp ring is drawn fully inside the padding. For example,
        // with a 440px width, no padding and density 2, the inset is 8px on each side.
        arcRect.set(basePadding + ringStrokeWidth / 2,
                basePadding + ringStrokeWidth / 2,
                getMeasuredWidth() - basePadding - ringStrokeWidth / 2,
                getMeasuredWidth() - basePadding - ringStrokeWidth / 2);
        innerRect.set(basePadding + ringStrokeWidth,
                basePadding + ringStrokeWidth,
                getMeasuredWidth() - basePadding - ringStrokeWidth,
                getMeasuredWidth() - basePadding - ringStrokeWidth);
        arcPaint.setTextSize(spToPx(10));
        int labelOffset = dpToPx(25);

        // Shrinks the ring's rectangle by another 25dp; in the 440px example this gives a width of
        // 324 and a labelRadius of 162.
        labelRect.set(basePadding + ringStrokeWidth / 2 + labelOffset, basePadding + ringStrokeWidth / 2 + labelOffset,
                getMeasuredWidth() - basePadding - ringStrokeWidth / 2 - labelOffset, getMeasuredWidth() - basePadding - ringStrokeWidth / 2 - labelOffset);
        labelRadius = (int) (labelRect.width() / 2);
    }

    private String getFormatTimeStr() {
        // Created on first use and then reused; the text is a label followed by today's date.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return String.format("评估时间:%s", dateFormat.format(new Date()));
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        //画刻度，background arcs
        arcPaint.setColor(WHITE_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringStrokeWidth);
        // Built on every draw; the rotation lines the gradient's start up with the arc's start.
        // The alpha rises from 0x4B to about 0x91, because the arc ends 241 degrees into the
        // 360-degree ramp.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        Matrix sweepMatrix = new Matrix();
        sweepMatrix.setRotate(startAngle - 1, centerX, centerY);
        sweepGradient.setLocalMatrix(sweepMatrix);
        arcPaint.setShader(sweepGradient);
        //底背景 外径的圆环
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

        // All later steps measure from the arc start using this angle, not a raw canvas angle.
        float angle = valueToAngle(creditValue);
        //设置默认刻度
        arcPaint.setAlpha(255);
        arcPaint.setColor(WHITE_COLOR);
        final int sweepWidth = (sweepAngle - angleMargin * 2);
        //用于unselected尺子
        arcPaint.setStrokeWidth(tickStrokeWidth);
        arcPaint.setShader(null);

        //画出0-1-2-5-10 刻度文字
        canvas.save();
        float dimension;
        arcPaint.setStyle(Paint.Style.FILL);
        final float middleAngle = sweepAngle / 2f;//120
        final int segment = sweepWidth / 8;
        int cnt = 4;
        // Color for labels the needle has reached; WHITE_COLOR is used for the others.
        int ty = -1;
        {
            // The top label "10" sits at the arc midpoint. It uses a strict comparison, unlike the
            // other labels, which use >=.
            textPaint.setColor(angle > middleAngle ? ty : WHITE_COLOR);
            // complementAngle turns the clockwise canvas angle 270 into the counter-clockwise
            // angle 90 that getLabelPosition expects, which places this label straight up.
            PointF label = getLabelPosition(complementAngle(270), tickLabels[cnt]);
            canvas.drawText(tickLabels[cnt], label.x, label.y, textPaint);
        }
        for (int i = 0; i < cnt; i++) {
            // Threshold for label i is its band start, 1, 30, 59 or 88 degrees, which equals
            // valueToAngle of 0, 1, 2 and 5.
            dimension = segment * i + angleMargin;
            arcPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(angle >= dimension ? ty : WHITE_COLOR);
            String label = tickLabels[i];
            // For i = 0: 270 - 29 * 4 = 154, which is next to the arc start at 150.
            int labelAngle = 270 - segment * (cnt - i);
            PointF labelPoint = getLabelPosition(complementAngle(labelAngle), label);
            canvas.drawText(label, labelPoint.x, labelPoint.y, textPaint);
        }
        canvas.restore();

        //画出25-50-75-100 刻度文字
        canvas.save();
        // Right-side thresholds begin at the midpoint and step by one band: 149, 178, 207 and 236.
        dimension = sweepAngle / 2f;
        for (int i = 0; i < cnt; i++) {
            dimension += (segment);
            textPaint.setColor(angle >= dimension ? ty : WHITE_COLOR);
            String label = tickLabels[cnt + i + 1];
            // Gives 299, 328, 357 and 386. Their complements, 61 down to -26, fall through to
            // getLabelPosition's last branch when negative.
            int labelAngle = 270 + segment * (i + 1);
            PointF labelPoint = getLabelPosition(complementAngle(labelAngle), label);
            canvas.drawText(label, labelPoint.x, labelPoint.y, textPaint);
        }
        canvas.restore();
        canvas.save();

        //指针
        final float rotation = angle - sweepAngle / 2f;
        canvas.rotate(rotation, centerX, centerY);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.WHITE);
        needlePath.reset();
        // A quadrilateral 63dp long, 8dp wide at the center and 3dp wide at the tip.
        needlePath.moveTo(centerX, centerY - dpToPx(63));
        needlePath.rLineTo(-dpToPx(3), 0);
        needlePath.rLineTo(-dpToPx(3), dpToPx(63));
        needlePath.rLineTo(dpToPx(8), 0);
        needlePath.rLineTo(-dpToPx(3), -dpToPx(63));
        needlePath.close();
        canvas.drawPath(needlePath, arcPaint);
        arcPaint.setShader(null);
        canvas.restore();
    }

    /**
     * Expects a counter-clockwise angle with y pointing up, which is why sin is subtracted. For
     * the angles used here, every branch amounts to the center plus cos·labelRadius horizontally.
     */
    private PointF getLabelPosition(double angle, String label) {
        Rect rect2 = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), rect2);
        float labelX, labelY;
        if (angle <= 90 && angle >= 0) {
            labelY = labelRect.top + labelRect.width() / 2 - (float) (labelRadius * Math.sin(Math.toRadians(angle)));
            labelX = labelRect.left + labelRect.width() / 2 + (float) Math.abs((labelRadius * Math.cos(Math.toRadians(angle))));
        } else if (angle > 90 && angle <= 180) {
            labelY = labelRect.top + labelRect.width() / 2 - (float) (labelRadius * Math.sin(Math.toRadians(angle)));
            labelX = labelRect.left + labelRect.width() / 2 - (float) Math.abs((labelRadius * Math.cos(Math.toRadians(angle))));
        } else if (angle > 180 && angle <= 270) {
            labelY = labelRect.top + labelRect.width() / 2 - (float) (labelRadius * Math.sin(Math.toRadians(angle)));
            labelX = labelRect.left + labelRect.width() / 2 - (float) Math.abs((labelRadius * Math.cos(Math.toRadians(angle))));
        } else {
            labelY = labelRect.top + labelRect.width() / 2 - (float) (labelRadius * Math.sin(Math.toRadians(angle)));
            labelX = labelRect.left + labelRect.width() / 2 + (float) Math.abs((labelRadius * Math.cos(Math.toRadians(angle))));
        }
        // drawText positions the baseline, so the text height is added to move the glyphs down
        // next to the computed point; with centered alignment, x is already the text's middle.
        labelY += rect2.height();
        return new PointF(labelX, labelY);
    }

    private double complementAngle(double angle) {
        // Mirrors a clockwise canvas angle into the counter-clockwise convention, e.g. 206 for
        // 154.
        return 360 - angle;
    }

}
