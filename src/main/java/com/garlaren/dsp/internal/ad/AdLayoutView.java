/*
 * Builds and shows one native ad inside a white, padded container. The container arranges the
 * image, title, description, label and close button according to the position string in the ad
 * material. The constructor stores the ad data and its ratios, and renderAd then builds a
 * HorizontalAdLayout or VerticalAdLayout, fills it with new child views and adds it. Any failure
 * in that step is logged and reported through the listener rather than thrown. The layouts are
 * inner classes, so clicks, close, visibility and detach all report to the one InternalListener
 * held by this view, and release undoes renderAd.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdMaterial;
import com.garlaren.dsp.internal.nativead.AdLabelView;
import com.garlaren.dsp.internal.widget.AdImageAttr;
import com.garlaren.dsp.internal.widget.AdImageView;
import com.garlaren.dsp.internal.widget.BaseAdView;
import com.garlaren.dsp.internal.util.ImageLoader;

import java.util.ArrayList;

import adsdk.core.common.internal.error.AdError;
import ads.activity.DisplayUtils;
import ads.activity.ErrorLogger;

@SuppressLint("ViewConstructor")
public class AdLayoutView extends BaseAdView {
    /**
     * Tag set on the close button in both the horizontal and the vertical arrangement.
     */
    public static final String CLOSE_TAG = "77055BBF9F4300B3";
    public AdData adData;
    public float autoRatio;
    public float heightRatio;
    /**
     * Holds "center" only until setAdData copies the material's position over it in the
     * constructor, so the value seen by renderAd comes from the material.
     */
    public String position = "center";
    public InternalListener internalListener;
    /**
     * Kept so that release can clear the click listeners registered by the layout that renderAd
     * added; it stays null until renderAd reaches the assignment.
     */
    public BaseAdLayout adLayout;


    /**
     * setAdData must run before initView, because initView passes autoRatio, which setAdData
     * computes, to setDatumValue. A null adData or a null adData.material makes the constructor
     * throw.
     */
    public AdLayoutView(@NonNull Context context, AdData adData) {
        super(context);
        setAdData(adData);
        initView();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (internalListener != null) internalListener.onDetachedFromWindow();
    }

    /**
     * Android calls this when this view or any of its ancestors changes visibility, so onShown can
     * fire more than once, for example on each return from GONE or INVISIBLE to VISIBLE.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (internalListener != null) internalListener.onShown();
        }
    }

    public void setInternalListener(InternalListener internalListener) {
        this.internalListener = internalListener;
    }

    /**
     * Fixes the container's own layout parameters, its auto sizing from autoRatio, a white
     * background and 5dp padding on every side; no children are added until renderAd runs.
     */
    public final void initView() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setDatumValue(AdImageAttr.DATUM_AUTO, autoRatio, 1);

        setBackgroundColor(Color.WHITE);
        int padding = (int) DisplayUtils.dpToPx(getContext(), 5);
        setPadding(padding, padding, padding, padding);

    }


    /**
     * Maps position to a layout: "left" and "right" give a horizontal row with the image first or
     * last, "top" and "bottom" give a vertical stack with the image first or the text first, and
     * "center" or any unknown value gives the image alone. "portrait" and "landscape" throw on
     * purpose, so they go down the error path like any other failure.
     */
    public void renderAd() {
        try {
            BaseAdLayout adLayout;
            // A null position makes the string switch throw NullPointerException, which the catch
            // below turns into an onError call.
            switch (position) {
                case "portrait":
                case "landscape":
                    throw new IllegalArgumentException();
                case "left":
                    adLayout = new HorizontalAdLayout(getContext(), true);
                    break;
                case "right":
                    adLayout = new HorizontalAdLayout(getContext(), false);
                    break;
                case "top":
                    adLayout = new VerticalAdLayout(getContext(), VerticalAdLayout.IMAGE_FIRST);
                    break;
                case "bottom":
                    adLayout = new VerticalAdLayout(getContext(), VerticalAdLayout.TEXT_FIRST);
                    break;
                case "center":
                default:
                    adLayout = new VerticalAdLayout(getContext(), VerticalAdLayout.IMAGE_ONLY);
                    break;
            }
            this.adLayout = adLayout;
            // The layout's children are built and bound before the layout is attached; if binding
            // throws, the layout is never added, but this.adLayout still refers to it.
            adLayout.bindData(adData, heightRatio);
            addView(this.adLayout);
        } catch (Throwable throwable) {
            // Only the logger sees the real throwable; the listener receives the generic code and
            // message from AdError.defaultError(), whatever the cause.
            ErrorLogger.logError(throwable);
            if (internalListener != null) {
                final AdError adError = AdError.defaultError();
                internalListener.onError(adError.code, adError.message);
            }
        }
    }

    /**
     * Safe to call more than once: adLayout is nulled and the listener dropped, so a second call
     * only removes the (now absent) children.
     */
    public void release() {
        removeAllViews();
        if (adLayout != null) {
            adLayout.clearClickListeners();
            adLayout = null;
        }
        internalListener = null;
    }

    /**
     * Both ratios are parsed from strings in the material, each with its own fixed fallback
     * argument; heightRatio is only used later, when renderAd passes it to bindData.
     */
    public final void setAdData(AdData adData) {
        this.adData = adData;
        this.autoRatio = AdMaterial.parseRatio(adData.material.autoValue, 1.6519824F);
        final AdMaterial material = adData.material;
        this.position = material.position;
        this.heightRatio = AdMaterial.parseRatio(material.heightValue, 1.7777778F);
    }

    /**
     * An inner class, so onClick and the close handlers reach the enclosing view's
     * internalListener and can remove and hide the whole container.
     */
    public abstract class BaseAdLayout extends LinearLayout implements View.OnClickListener {
        /**
         * Every view given a click listener by bindData is recorded here, including the close
         * button, so clearClickListeners can detach them all later.
         */
        public ArrayList<View> clickViews = new ArrayList<>();

        public BaseAdLayout(Context context) {
            super(context);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }

        public abstract void bindData(AdData adData, float heightRatio);

        /**
         * Shared by the image, title and description views; the close button has its own listener,
         * so tapping it reports onClose and never onAdClicked.
         */
        @Override
        public void onClick(View v) {
            if (internalListener != null) {
                internalListener.onAdClicked();
            }
        }

        /**
         * Nulls the list after clearing it, so the null check makes a repeated call do nothing;
         * exceptions from individual views are swallowed so one failure does not stop the rest.
         */
        public final void clearClickListeners() {
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    try {
                        clickView.setOnClickListener(null);
                    } catch (Throwable ignored) {
                    }
                }
                clickViews.clear();
                clickViews = null;
            }
        }
    }

    /**
     * A row with the image on one side and a weighted text column on the other; imageFirst true
     * (position "left") puts the image on the left.
     */
    public class HorizontalAdLayout extends BaseAdLayout {

        public final boolean imageFirst;

        public HorizontalAdLayout(Context context, boolean imageFirst) {
            super(context);
            setOrientation(HORIZONTAL);
            this.imageFirst = imageFirst;
        }

        @Override
        public void bindData(final AdData adData, float heightRatio) {
            // Sizes in dp converted to pixels: 2dp inner padding, 3dp horizontal gap, 4dp gap
            // above the description and a 14dp square close button.
            int padding = (int) DisplayUtils.dpToPx(getContext(), 2);
            int space = (int) DisplayUtils.dpToPx(getContext(), 3);
            int spaceV = (int) DisplayUtils.dpToPx(getContext(), 4);
            int size = (int) DisplayUtils.dpToPx(getContext(), 14);
            AdImageView imageView = new AdImageView(getContext());
            final View imageV = imageView;
            imageView.setDatumValue(AdImageAttr.DATUM_HEIGHT, heightRatio, 1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(imageView, adData.imageUrl);
            // The image takes its width from its content and fills the row's height, and it is
            // centred in the row.
            LinearLayout.LayoutParams layoutParamsImageView
                    = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            layoutParamsImageView.gravity = Gravity.CENTER;
            // With the image first, its 3dp right margin and the text column's 3dp left margin
            // give a 6dp gap between them.
            layoutParamsImageView.setMargins(0, 0, space, 0);
            imageV.setLayoutParams(layoutParamsImageView);
            clickViews.add(imageV);
            imageV.setOnClickListener(this);

            LinearLayout llTv = new LinearLayout(getContext());
            // Zero width with weight 1 gives the text column all the width left after the image
            // and its margins.
            LinearLayout.LayoutParams layoutParamsLLTv = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsLLTv.weight = 1;
            layoutParamsLLTv.setMargins(space, 0, 0, 0);
            llTv.setLayoutParams(layoutParamsLLTv);
            llTv.setOrientation(VERTICAL);
            llTv.setPadding(padding, padding, padding, padding);


            LinearLayout llTv2 = new LinearLayout(getContext());
            // Zero height with weight 1 lets the title and description area fill the column height
            // not used by the dashboard row below it.
            LinearLayout.LayoutParams layoutParamsLLTv2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParamsLLTv2.weight = 1;
            llTv2.setLayoutParams(layoutParamsLLTv2);
            llTv2.setOrientation(LinearLayout.VERTICAL);

            TextView tvContent = new TextView(super.getContext());
            LinearLayout.LayoutParams layoutParamsTvContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvContent.setLayoutParams(layoutParamsTvContent);
            tvContent.setGravity(Gravity.CENTER_VERTICAL);
            tvContent.setMaxLines(2);
            tvContent.setTextSize(14);
            tvContent.setTextColor(Color.parseColor("#FF333333"));
            tvContent.setTypeface(Typeface.DEFAULT_BOLD);
            tvContent.setText(adData.title);
            clickViews.add(tvContent);
            tvContent.setOnClickListener(this);
            llTv2.addView(tvContent);

            // A null or empty description adds no view, so only the title appears above the label
            // and close row.
            if (!TextUtils.isEmpty(adData.desc)) {
                TextView description = new TextView(super.getContext());
                LinearLayout.LayoutParams layoutParamsDescription = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsDescription.setMargins(0, spaceV, 0, 0);
                description.setLayoutParams(layoutParamsDescription);
                description.setGravity(Gravity.CENTER_VERTICAL);
                description.setMaxLines(1);
                description.setTextSize(12);
                description.setTextColor(Color.parseColor("#FF666666"));
                description.setText(adData.desc);
                clickViews.add(description);
                description.setOnClickListener(this);
                llTv2.addView(description);
            }


            // The bottom row overlays the ad label on the start edge and the close button on the
            // end edge, both vertically centred.
            FrameLayout dashboard = new FrameLayout(getContext());
            LinearLayout.LayoutParams layoutParamsDashboard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsDashboard.setMargins(0, padding, 0, 0);
            dashboard.setLayoutParams(layoutParamsDashboard);

            final AdLabelView adLabelView = new AdLabelView(getContext());
            final FrameLayout.LayoutParams layoutParamsLabel = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParamsLabel.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            adLabelView.setLayoutParams(layoutParamsLabel);
            dashboard.addView(adLabelView);

            ImageView imageClose = new ImageView(super.getContext());
            FrameLayout.LayoutParams layoutParamsClose = new FrameLayout.LayoutParams(size, size);
            layoutParamsClose.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // With 2dp of padding on each side, the 14dp button leaves a 10dp area for the close
            // drawable.
            imageClose.setPadding(padding, padding, padding, padding);
            imageClose.setLayoutParams(layoutParamsClose);
            imageClose.setImageResource(R.drawable.ipd_close_dark);
            imageClose.setTag(CLOSE_TAG);
            clickViews.add(imageClose);
            imageClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hides the whole ad view, not only this layout
                    AdLayoutView.this.removeAllViews();
                    AdLayoutView.this.setVisibility(GONE);
                    if (internalListener != null) internalListener.onClose();
                }
            });

            dashboard.addView(imageClose);

            llTv.addView(llTv2);
            llTv.addView(dashboard);
            // The two ternaries place the image and text column in opposite order, so each is
            // added exactly once.
            addView(imageFirst ? imageV : llTv);
            addView(imageFirst ? llTv : imageV);

        }

    }

    /**
     * A vertical stack: IMAGE_ONLY gives the image alone, while IMAGE_FIRST ("top") and TEXT_FIRST
     * ("bottom") also add the title and, if present, the description, always followed by the label
     * and close row.
     */
    public class VerticalAdLayout extends BaseAdLayout {
        public static final int IMAGE_ONLY = 0;
        public static final int IMAGE_FIRST = 1;
        public static final int TEXT_FIRST = 2;

        public final int variant;


        public VerticalAdLayout(Context context, int variant) {
            super(context);
            setOrientation(VERTICAL);
            this.variant = variant;

        }

        @Override
        public void bindData(final AdData adData, float heightRatio) {
            int padding = (int) DisplayUtils.dpToPx(getContext(), 2);
            int spaceV = (int) DisplayUtils.dpToPx(getContext(), 4);
            int size = (int) DisplayUtils.dpToPx(getContext(), 14);
            AdImageView imageView = new AdImageView(getContext());
            final View imageV = imageView;
            imageView.setDatumValue(AdImageAttr.DATUM_HEIGHT, heightRatio, 1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(imageView, adData.imageUrl);
            LinearLayout.LayoutParams LayoutParamsImage
                    = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            LayoutParamsImage.gravity = Gravity.CENTER;
            LayoutParamsImage.weight = 1;
            imageV.setLayoutParams(LayoutParamsImage);
            clickViews.add(imageV);
            imageV.setOnClickListener(this);

            if (variant != IMAGE_ONLY) {
                TextView tvContent = new TextView(super.getContext());
                LinearLayout.LayoutParams layoutParamsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsContent.setMargins(0, spaceV, 0, padding);
                tvContent.setLayoutParams(layoutParamsContent);
                tvContent.setGravity(Gravity.CENTER_VERTICAL);
                tvContent.setMaxLines(2);
                tvContent.setTextSize(14);
                tvContent.setTextColor(Color.parseColor("#FF333333"));
                tvContent.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent.setText(adData.title);
                clickViews.add(tvContent);
                tvContent.setOnClickListener(this);
                // The first child is the image for IMAGE_FIRST and the title for TEXT_FIRST.
                addView(variant == IMAGE_FIRST ? imageV : tvContent);


                if (!TextUtils.isEmpty(adData.desc)) {
                    TextView description = new TextView(super.getContext());
                    LinearLayout.LayoutParams layoutParamsDescription = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsDescription.setMargins(0, padding, 0, spaceV);
                    description.setLayoutParams(layoutParamsDescription);
                    description.setGravity(Gravity.CENTER_VERTICAL);
                    description.setMaxLines(1);
                    description.setTextSize(12);
                    description.setTextColor(Color.parseColor("#FF666666"));
                    description.setText(adData.desc);
                    clickViews.add(description);
                    description.setOnClickListener(this);
                    // With a description, IMAGE_FIRST yields image, title, description, and
                    // TEXT_FIRST yields title, description, image; the dashboard is appended last
                    // in every case.
                    addView(variant == IMAGE_FIRST ? tvContent : description);
                    addView(variant == IMAGE_FIRST ? description : imageV);
                } else {
                    // Without a description, IMAGE_FIRST yields image then title, and TEXT_FIRST
                    // yields title then image.
                    addView(variant == IMAGE_FIRST ? tvContent : imageV);
                }


            } else {
                addView(imageV);
            }

            FrameLayout dashboard = new FrameLayout(getContext());
            LinearLayout.LayoutParams layoutParamsDashboard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsDashboard.setMargins(0, padding, 0, 0);
            dashboard.setLayoutParams(layoutParamsDashboard);

            final AdLabelView adLabelView = new AdLabelView(getContext());
            final FrameLayout.LayoutParams layoutParamsLabel = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsLabel.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            adLabelView.setLayoutParams(layoutParamsLabel);
            dashboard.addView(adLabelView);

            ImageView imageClose = new ImageView(super.getContext());
            FrameLayout.LayoutParams layoutParamsClose = new FrameLayout.LayoutParams(size, size);
            layoutParamsClose.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            imageClose.setPadding(padding, padding, padding, padding);
            imageClose.setLayoutParams(layoutParamsClose);
            imageClose.setImageResource(R.drawable.ipd_close_dark);
            imageClose.setTag(CLOSE_TAG);
            clickViews.add(imageClose);
            imageClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hides the whole ad view, not only this layout
                    AdLayoutView.this.removeAllViews();
                    AdLayoutView.this.setVisibility(GONE);
                    if (internalListener != null) internalListener.onClose();
                }
            });

            dashboard.addView(imageClose);
            addView(dashboard);
        }

    }

    /**
     * Callback set shared by the container and its layouts: onError comes from a failed renderAd,
     * onShown from each change to VISIBLE, onAdClicked from the registered content views, onClose
     * from either close button, and onDetachedFromWindow from the container leaving its window.
     */
    public interface InternalListener {

        void onError(int code, String message);


        void onShown();

        void onAdClicked();

        void onClose();

        void onDetachedFromWindow();
    }
}
