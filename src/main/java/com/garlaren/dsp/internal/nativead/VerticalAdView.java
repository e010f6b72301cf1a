/*
 * Lays out a vertical native ad card with its content centered horizontally: the icon at the top,
 * the title and description below it, a full-width call-to-action button, and an ad badge in the
 * bottom-left corner. FrameLayout stacks children at its origin, so initViews, which the
 * constructor runs once, places each child with a fixed top margin. setData fills the title,
 * description and icon from an AdData.
 */
package com.garlaren.dsp.internal.nativead;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.ImageLoader;

import ads.activity.DisplayUtils;

/**
 * 竖版广告view
 */

public class VerticalAdView extends FrameLayout {
    public TextView descView;
    public ImageView imageView;
    public TextView titleView;
    public AccentView ctaButton;

    public VerticalAdView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public Button getCtaBtn() {
        return ctaButton;
    }

    /**
     * As in the horizontal card, adData must be non-null, the button label is fixed, and
     * ImageLoader receives the icon view and its URL.
     */
    public void setData(AdData adData) {
        titleView.setText(adData.title);
        descView.setText(adData.description);
        ctaButton.setText("查看详情");
        ImageLoader.loadImage(imageView, adData.iconUrl);
    }

    public final void initViews(Context context) {
        // All sizes are DisplayUtils.dipToPx truncated to int; two0, h40 and h50 are multiples of
        // the already truncated ten.
        int mar = (int) DisplayUtils.dipToPx(context, 8F);
        int ten = (int) DisplayUtils.dipToPx(context, 10F);
        int two0 = ten * 2;
        int h27 = (int) DisplayUtils.dipToPx(context, 27F);
        int h40 = ten * 4;
        int h50 = ten * 5;
        int h96 = (int) DisplayUtils.dipToPx(context, 96F);
        int h138 = (int) DisplayUtils.dipToPx(context, 138F);
        int h195 = (int) DisplayUtils.dipToPx(context, 195F);

        imageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(h50, h50);
        // The 50-dip icon sits 8 dip from the top and ends at 58 dip, which leaves space above the
        // title at 96.
        imageParams.setMargins(mar, mar, mar, mar);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h27);
        titleParams.setMargins(0, h96, 0, 0);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleView.setLayoutParams(titleParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        addView(titleView);

        descView = new TextView(context);
        LayoutParams descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h27);
        // A top margin of 138 follows the title's 27-dip box, which ends at 123 dip.
        descParams.setMargins(0, h138, 0, 0);
        descParams.gravity = Gravity.CENTER_HORIZONTAL;
        descView.setLayoutParams(descParams);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setMaxLines(2);
        descView.setTextColor(Color.parseColor("#FF333333"));
        descView.setTextSize(14);
        addView(descView);

        ctaButton = new AccentView(context);
        LayoutParams ctaParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h40);
        // The button starts 195 dip down and is 40 dip tall, with 20 dip on each side and below,
        // so the card needs about 255 dip of height to show it in full.
        ctaParams.setMargins(two0, h195, two0, two0);
        ctaButton.setBackgroundResource(R.drawable.ipd_bg_light);
        ctaButton.setLayoutParams(ctaParams);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(16);
        addView(ctaButton);

        // The translucent white badge takes BOTTOM gravity with no horizontal gravity, so
        // FrameLayout puts it at the start edge; its 8-dip left and bottom margins hold it in the
        // lower-left corner.
        AdLabelView adLabelView = new AdLabelView(context, "#BBFFFFFF");
        LayoutParams adLabelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLabelParams.gravity = Gravity.BOTTOM;
        adLabelParams.setMargins(mar, 0, 0, mar);
        adLabelView.setLayoutParams(adLabelParams);
        addView(adLabelView);
    }
}
