/*
 * Ad banner view that takes its alignment and size from the ad's material, sizes itself through
 * the base view's datum attributes, and builds a horizontal row with the ad image plus, for left
 * alignment, a title and an optional description. The constructor calls bindData before
 * buildContent because building branches on align and sizes the image from height. The attached
 * detail action is told when the window becomes visible and when the view is detached; reset
 * removes the children and drops the action, after which neither event is forwarded.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.internal.data.AdData;
import com.garlaren.dsp.internal.data.AdMaterial;
import com.garlaren.dsp.internal.widget.AdImageAttr;
import com.garlaren.dsp.internal.widget.AdImageView;
import com.garlaren.dsp.internal.widget.BaseAdView;
import com.garlaren.dsp.internal.util.ImageLoader;

import ad.interstitial.dialog.AdResponse;
import ads.activity.DisplayUtils;

@SuppressLint("ViewConstructor")
public class AppInfoBanner extends BaseAdView {
    //对齐方式，默认为center，为"left"时图片靠左并显示标题和描述
    public String align = "center";
    /**
     * Fallback passed to parseSize when the material size is unusable, and also the width datum
     * value in initLayout.
     */
    public static final float DEFAULT_SIZE = 6.4f;
    /**
     * May be null, either as passed in or after reset, so every callback checks it first.
     */
    public AdResponse.DetailAction detailAction;
    public final AdData adData;
    /**
     * Set only by bindData; buildContent uses it as the image's height datum.
     */
    public float height;

    public AppInfoBanner(@NonNull Context context, AdData data, AdResponse.DetailAction detailAction) {
        super(context);
        this.adData = data;
        this.detailAction = detailAction;
        // Order matters: align and height must be bound before buildContent reads them, otherwise
        // the field defaults of "center" and 0 would be used.
        bindData(data);
        initLayout();
        buildContent(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null after reset, so detaching a reset banner forwards nothing.
        if (detailAction != null) {
            detailAction.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a change to VISIBLE is forwarded, and it is forwarded each time this happens, so
        // onVisible can run more than once for one banner.
        if (visibility == View.VISIBLE) {
            if (detailAction != null) {
                detailAction.onVisible();
            }
        }
    }

    public final void initLayout() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(frameLayoutParams);
        setDatumAttr(AdImageAttr.DATUM_WIDTH, DEFAULT_SIZE, 1f);
        setBackgroundColor(Color.WHITE);
    }


    public final void buildContent(Context context) {
        // Density is read from the default display here; it is used only for the text paddings of
        // the left layout.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout childContainer = new LinearLayout(context);
        childContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        childContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams childParams;
        AdImageView bannerImage = new AdImageView(context);
        // align must not be null, since a switch on a null String throws NullPointerException; any
        // value other than "left" falls through to the full-width center case.
        switch (align) {
            case "left":
                // For "left" the image wraps its width and fills the height so text can sit beside
                // it; otherwise the image fills the whole row.
                childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                childParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            case "center":
            default:
                childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                break;
        }
        bannerImage.setLayoutParams(childParams);
        bannerImage.setDatumSize(AdImageAttr.DATUM_HEIGHT, height, 1f);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(bannerImage, adData.imageUrl);
        childContainer.addView(bannerImage);
        if (align.equals("left")) {
            LinearLayout textContainer = new LinearLayout(context);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            textParams.gravity = Gravity.START;
            textContainer.setLayoutParams(textParams);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            int verticalPadding = (int) DisplayUtils.dpToPx(density, 8);
            int horizontalPadding = (int) DisplayUtils.dpToPx(density, 12);
            textContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            childContainer.addView(textContainer);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.START;
            // As the only weighted child, the title takes the leftover height of the text column,
            // which pushes the description down to the bottom.
            titleParams.weight = 2;
            TextView tvTitle = new TextView(context);
            tvTitle.setLayoutParams(titleParams);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setText(adData.title);
            tvTitle.setTextSize(14);
            textContainer.addView(tvTitle);
            // The description view is left out entirely when the text is null or empty, leaving
            // the title alone in the column.
            if (!TextUtils.isEmpty(adData.description)) {
                LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descParams.gravity = Gravity.START;
                TextView tvDesc = new TextView(context);
                tvDesc.setLayoutParams(descParams);
                tvDesc.setTextColor(Color.BLACK);
                tvDesc.setText(adData.description);
                tvDesc.setTextSize(10);
                textContainer.addView(tvDesc);
            }
        }
        addView(childContainer);
    }

    public final void bindData(AdData item) {
        // item.material must be non-null; its align replaces the "center" default and its size is
        // parsed, with DEFAULT_SIZE as the fallback.
        this.align = item.material.align;
        this.height = AdMaterial.parseSize(item.material.size, DEFAULT_SIZE);
    }

    public void reset() {
        // Clears every child view and drops the action so the lifecycle callbacks above stop
        // forwarding; the content is not rebuilt here.
        this.removeAllViews();
        detailAction = null;
    }
}
