/*
 * Lays out a horizontal native ad card: a square icon on the left, the title and description to
 * its right, a call-to-action button at the right edge and an ad badge in the bottom-right corner.
 * FrameLayout stacks children at its origin, so every position comes from the fixed margins and
 * gravities set in initViews, which the constructor runs once. setData then fills the text and
 * icon from an AdData, and getCtaBtn exposes the button.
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
 * 横向广告view
 */

public class HorizontalAdView extends FrameLayout {
    public TextView descView;
    public ImageView imageView;
    public TextView titleView;
    public AccentView ctaButton;

    public HorizontalAdView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Returns the AccentView typed as Button; the assignment compiles because AccentView is a
     * Button subclass.
     */
    public Button getCtaBtn() {
        return ctaButton;
    }

    /**
     * adData must be non-null. The button label is fixed and does not come from the data, and the
     * icon view and raw URL are handed to ImageLoader.
     */
    public void setData(AdData adData) {
        titleView.setText(adData.title);
        descView.setText(adData.description);
        ctaButton.setText("查看详情");
        ImageLoader.loadImage(imageView, adData.iconUrl);
    }

    public final void initViews(Context context) {
        // Each size is DisplayUtils.dipToPx truncated to int. The multiples of ten are derived
        // after truncation, so if ten came out as 27 px, h20 would be 54.
        int offset = (int) DisplayUtils.dipToPx(context, 6F);
        int mar = (int) DisplayUtils.dipToPx(context, 8F);
        int ten = (int) DisplayUtils.dipToPx(context, 10F);
        int h16 = (int) DisplayUtils.dipToPx(context, 16F);
        int h20 = ten * 2;
        int h30 = ten * 3;
        int h32 = (int) DisplayUtils.dipToPx(context, 32F);
        int h50 = ten * 5;
        int h66 = (int) DisplayUtils.dipToPx(context, 66F);
        int h80 = ten * 8;
        int w200 = ten * 20;

        imageView = new ImageView(context);
        LayoutParams imageViewParams = new LayoutParams(h50, h50);
        // With 8-dip margins, the 50-dip icon spans 8 to 58 dip from the left, so the text
        // starting at h66 leaves an 8-dip gap.
        imageViewParams.setMargins(mar, mar, mar, mar);
        imageViewParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imageViewParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        titleView = new TextView(context);
        titleView.setMaxWidth(w200);
        LayoutParams titleViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h20);
        // The 80-dip right margin keeps the title off the strip used by the 80-dip button, which
        // sits 8 dip from the right edge.
        titleViewParams.setMargins(h66, offset, h80, 0);
        titleView.setLayoutParams(titleViewParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(14);
        addView(titleView);

        descView = new TextView(context);
        descView.setMaxWidth(w200);
        LayoutParams descViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h16);
        // A top margin of 32 puts the description under the title, whose 20-dip box starts at 6
        // dip and ends at 26.
        descViewParams.setMargins(h66, h32, h80, 0);
        descView.setLayoutParams(descViewParams);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setMaxLines(2);
        descView.setTextColor(Color.parseColor("#FF666666"));
        descView.setTextSize(12);
        addView(descView);

        ctaButton = new AccentView(context);
        LayoutParams ctaButtonParams = new LayoutParams(h80, h30);
        // END together with CENTER_VERTICAL pins the button to the right edge and centers it in
        // the card's height, whatever the text margins are.
        ctaButtonParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ctaButtonParams.setMargins(0, 0, mar, 0);
        ctaButton.setBackgroundResource(R.drawable.ipd_bg_light);
        ctaButton.setLayoutParams(ctaButtonParams);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(12);
        addView(ctaButton);

        // The badge gets an opaque white color instead of the translucent grey default, and
        // END|BOTTOM gravity places it in the lower-right corner, below the button.
        AdLabelView adLabelView = new AdLabelView(context, "#FFFFFFFF");
        LayoutParams adLabelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLabelParams.gravity = Gravity.END | Gravity.BOTTOM;
        adLabelParams.setMargins(0, 0, mar, mar);
        adLabelView.setLayoutParams(adLabelParams);
        addView(adLabelView);
    }
}
