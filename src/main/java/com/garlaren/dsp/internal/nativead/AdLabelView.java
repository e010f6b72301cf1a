/*
 * Draws a small ad badge: a 10-dip icon and the text "广告", stacked in a FrameLayout over a
 * rounded, filled background. The constructors store the color, then initLayout sets the badge's
 * own layout params and initContent adds both children. The background is built only in onLayout,
 * once the view has bounds, so a color string that Color.parseColor rejects throws at the first
 * layout rather than in the constructor.
 */
package com.garlaren.dsp.internal.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.dsp.R;

import ads.activity.DisplayUtils;

/**
 * 广告角标
 */

public class AdLabelView extends FrameLayout {

    /**
     * Built lazily in onLayout and reused until a layout reports changed bounds.
     */
    public ShapeDrawable backgroundDrawable;

    /**
     * Any form Color.parseColor accepts, such as #AARRGGBB; being final, the badge color cannot
     * change after construction.
     */
    public final String backgroundColor;

    public AdLabelView(Context context) {
        this(context, "#90CCCCCC");
    }

    public AdLabelView(Context context, String backgroundColor) {
        super(context);
        this.backgroundColor = backgroundColor;
        initLayout(context);
        initContent(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (backgroundDrawable == null || changed) {
            // 设置圆角半径
            float w4 = 4;
            // The eight values are the x and y radius of each of the four corners, in pixels, so
            // the corner stays 4 px at any density.
            float[] outerRadii = {w4, w4, w4, w4, w4, w4, w4, w4};
            // No inset rectangle is given, so nothing is cut out and the whole rounded shape is
            // painted.
            RectF inset = null;
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, inset, null);
            backgroundDrawable = new ShapeDrawable(roundRectShape);
            backgroundDrawable.getPaint().setColor(Color.parseColor(backgroundColor));
            backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
            // A zero padding rect keeps setBackground from adding padding to the badge.
            Rect paddings = new Rect(0, 0, 0, 0);
            backgroundDrawable.setPadding(paddings);
            setBackground(backgroundDrawable);
        }
    }

    /**
     * A parent that calls setLayoutParams after construction, as both ad views here do, replaces
     * these params and their 2-dip margins.
     */
    public final void initLayout(Context context) {
        int offset = (int) DisplayUtils.dipToPx(context, 2F);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(offset, offset, offset, offset);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
    }

    public final void initContent(Context context) {
        int ten = (int) DisplayUtils.dipToPx(context, 10F);
        // Twelve dip rather than ten: FrameLayout draws the text at the same origin as the 10-dip
        // icon, so this left margin moves the text clear of the icon with a 2-dip gap.
        int mar3 = (int) DisplayUtils.dipToPx(context, 12F);

        ImageView iconIv = new ImageView(context);
        LayoutParams ivParams = new LayoutParams(ten, ten);
        ivParams.gravity = Gravity.CENTER_VERTICAL;
        iconIv.setLayoutParams(ivParams);
        iconIv.setScaleType(ImageView.ScaleType.FIT_XY);
        iconIv.setImageResource(R.drawable.ipd_dsp_icon);
        addView(iconIv);

        TextView textView = new TextView(context);
        // The height is the same 10 dip as the icon, so both center on the same line; the 8 sp
        // text is centered inside that box.
        LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ten);
        tvParams.setMargins(mar3, 0, 0, 0);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(tvParams);
        textView.setTextColor(Color.parseColor("#FF999999"));
        textView.setTextSize(8);
        textView.setGravity(Gravity.CENTER);
        textView.setText("广告");
        addView(textView);
    }
}
