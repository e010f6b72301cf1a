/*
 * Builds a black horizontal title bar of a given height holding an ad label on the left, a
 * one-line centered title that takes all remaining width, and a close button on the right. The
 * close button starts invisible, so it keeps its space and the title stays in place, and
 * showCloseButton reveals it later; its clicks go to the listener passed to the constructor.
 * setTitle either shows a countdown line built from a number of seconds or sets text directly.
 * After destroy the child references are null and the other methods do nothing.
 */
package com.garlaren.dsp.internal.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.nativead.AdLabelView;

import java.util.Locale;

import ads.activity.DisplayUtils;

@SuppressLint("ViewConstructor")
public class TitleBar extends LinearLayout {

    public TextView titleView;
    public ImageView closeView;
    public AdLabelView adLabel;

    public TitleBar(Context context, final int height, final OnClickListener listener) {
        super(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The 12dp value is used both as the bar's side padding and as the margin on every side of
        // the label and close button; both of those are 36dp squares.
        int padding = (int) DisplayUtils.dp2px(context, 12);
        int size = (int) DisplayUtils.dp2px(context, 36);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(0xFF000000);
        setOrientation(HORIZONTAL);

        adLabel = new AdLabelView(context, "#00000000");
        LayoutParams labelParams = new LayoutParams(size, size);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        labelParams.setMargins(padding, padding, padding, padding);
        addView(adLabel, labelParams);

        titleView = new TextView(context);
        // Zero width with weight 1 makes the title fill whatever width the label, close button and
        // their margins leave.
        LayoutParams textParams = new LayoutParams(0, height);
        textParams.weight = 1.0f;
        titleView.setLayoutParams(textParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.ipd_close);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        closeView.setVisibility(View.INVISIBLE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        LayoutParams closeViewParams = new LinearLayout.LayoutParams(size, size);
        closeViewParams.setMargins(padding, padding, padding, padding);
        addView(closeView, closeViewParams);
    }

    public void setTitle(int seconds) {
        if (titleView != null) {
            // Formats the seconds with the default locale into a line meaning "keep browsing N
            // seconds to finish the task".
            titleView.setText(String.format(Locale.getDefault(), "继续浏览%s秒完成任务", seconds));
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Clears the close listener so the passed listener is no longer reachable through it; the
     * views stay attached to this bar.
     */
    public void destroy() {
        if (closeView != null) {
            closeView.setOnClickListener(null);
            closeView = null;
        }
        titleView = null;
        adLabel = null;
    }

    public void showCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(VISIBLE);
        }
    }
}
