/*
 * A button whose background is a filled rounded rectangle with a corner radius of half its height,
 * which gives it pill-shaped ends. The fill color comes from getColor, which prefers a value
 * accepted by setColor and otherwise falls back to defaultColor. onLayout delegates to
 * layoutWithRoundBackground, which builds the drawable on the first layout and rebuilds it
 * whenever the bounds change.
 */
package com.garlaren.dsp.internal.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 圆角按钮
 */

public class RoundedButton extends AppCompatButton {

    public ShapeDrawable backgroundDrawable;
    public String color;
    public String defaultColor = "#90CCCCCC";

    public RoundedButton(@NonNull Context context) {
        super(context);
    }

    public RoundedButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the last color that setColor accepted, or defaultColor while none has been set.
     */
    public String getColor() {
        if (color != null) {
            return color;
        }
        return defaultColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutWithRoundBackground(changed, left, top, right, bottom);
    }

    // Lays out the button and applies a pill-shaped background in the current color
    public void layoutWithRoundBackground(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A color set after the first layout shows only after a later layout with changed bounds,
        // because the drawable is otherwise reused.
        if (backgroundDrawable == null || changed) {
            // 设置圆角半径
            float w4 = getHeight() / 2F;
            float[] outerRadii = {w4, w4, w4, w4, w4, w4, w4, w4};
            RectF inset = new RectF(0, 0, 0, 0);
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, inset, null);
            backgroundDrawable = new ShapeDrawable(roundRectShape);
            backgroundDrawable.getPaint().setColor(Color.parseColor(getColor()));
            backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
            Rect paddings = new Rect(0, 0, 0, 0);
            backgroundDrawable.setPadding(paddings);
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * A string that Color.parseColor rejects is dropped and the previous color stays, so the color
     * field never holds a rejected string.
     */
    public void setColor(String color) {
        try {
            Color.parseColor(color);
            this.color = color;
        } catch (Throwable ignored) {
            //ignore
        }
    }
}
