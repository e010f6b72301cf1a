/*
 * Builds a full-screen ad panel: an image whose width comes from the screen width and whose height
 * follows the material's aspect ratio, a close button at the top end, an ad label at the bottom
 * end, and, for portrait material only, a randomly chosen interaction hint. The constructor runs
 * initData before initViews, because initViews reads the orientation and aspectRatio that initData
 * sets. Visibility and detach events are forwarded to the optional DetailAction, and release drops
 * every child view and reference.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdMaterial;
import com.garlaren.dsp.internal.guide.BaseHintView;
import com.garlaren.dsp.internal.guide.PointerHintView;
import com.garlaren.dsp.internal.guide.RotateGuideView;
import com.garlaren.dsp.internal.guide.ShakeGuideView;
import com.garlaren.dsp.internal.guide.SlideHintView;
import com.garlaren.dsp.internal.guide.SlideTrailView;
import com.garlaren.dsp.internal.nativead.AdLabelView;
import com.garlaren.dsp.internal.layout.AdBaseLayout;
import com.garlaren.dsp.internal.image.AdImageAttr;
import com.garlaren.dsp.internal.image.AdImageView;
import com.garlaren.dsp.internal.util.ImageLoader;
import ads.activity.DisplayUtils;
import ads.activity.ErrorLogger;
import ad.interstitial.dialog.AdResponse.DetailAction;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("ViewConstructor")
public class AdContentView extends AdBaseLayout {

    public BaseHintView animView;
    public AdImageView image;
    public final AdData adData;
    public ImageView closeBtn;
    /**
     * Set to true only by createAnimView when it picks the slide hint; initViews then adds
     * slideTrail as a child.
     */
    public boolean pressed;
    public SlideTrailView slideTrail;
    @Nullable
    public DetailAction detailAction;
    /**
     * The material's value replaces this default in initData; any value other than "portrait" gets
     * the landscape layout.
     */
    public String orientation = "landscape";
    public float aspectRatio;
    public final boolean useMotionGuide;
    public final boolean useSlideGuide;

    public AdContentView(@NonNull Context context, AdData adData,
            @Nullable DetailAction detailAction, boolean useMotionGuide, boolean useSlideGuide) {
        super(context);
        this.adData = adData;
        this.detailAction = detailAction;
        this.useMotionGuide = useMotionGuide;
        this.useSlideGuide = useSlideGuide;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // This order matters: without initData first, initViews would lay out with the default
        // orientation and an aspectRatio of 0.
        initData(adData);
        initViews(context);
    }

    public BaseHintView getAnimView() {
        return animView;
    }

    /**
     * Falls back to a new empty list when there is no hint, which is always the case for landscape
     * material, or when the hint throws.
     */
    public ArrayList<View> getClickableViews() {
        if (animView != null) {
            try {
                return animView.getClickableViews();
            } catch (Throwable e) {
                // ignore
            }
        }
        return new ArrayList<>();
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    public ImageView getImage() {
        return image;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detailAction != null) {
            detailAction.onDetachedFromWindow();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both INVISIBLE and GONE go to onInvisible; changedView may be this view or one of its
        // ancestors.
        if (visibility == View.VISIBLE) {
            if (detailAction != null) {
                detailAction.onVisible();
            }
        } else {
            if (detailAction != null) {
                detailAction.onInvisible();
            }
        }
    }

    public final void initViews(Context context) {
        int closeBtnPadding = (int) DisplayUtils.dp2px(context, 2f);
        int albLabelPadding = (int) DisplayUtils.dp2px(context, 4f);
        int closeSize = (int) DisplayUtils.dp2px(context, 30f);

        image = new AdImageView(context);
        int width;
        // For example, on a 1080 px wide screen, portrait material gives an 810 px image and any
        // other orientation gives 918 px.
        switch (orientation) {
            case "portrait":
                width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
                break;
            case "landscape":
            default:
                width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
                break;
        }
        image.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The height is derived from the fixed width and aspectRatio, so the image keeps the
        // material's proportions while FIT_XY fills the bounds.
        image.setRatio(AdImageAttr.DATUM_WIDTH, aspectRatio, 1f);
        ImageLoader.loadImage(image, adData.imageUrl);
        addView(image);
        // A failure while building the hint is logged, and the close button and label are still
        // added below.
        if (isPortrait()) {
            try {
                animView = createAnimView(context);
                animView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                addView(animView);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
            // The trail is added after the hint so it draws on top of it; pressed is set before
            // the hint view is built, so an exception thrown while building it can still leave the
            // trail to be added.
            if (pressed && slideTrail != null) {
                addView(slideTrail);
            }
        }
        // Added after the image and hint so it draws above them: a 30 dp square with 2 dp padding
        // and a 4 dp top and end margin.
        closeBtn = new ImageView(context);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.END);
        closeParams.setMargins(0, albLabelPadding, albLabelPadding, 0);
        closeBtn.setLayoutParams(closeParams);
        closeBtn.setPadding(closeBtnPadding, closeBtnPadding, closeBtnPadding, closeBtnPadding);
        closeBtn.setImageResource(R.drawable.ipd_close);
        closeBtn.setBackgroundResource(R.drawable.ipd_bg_circle);
        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(closeBtn);
        AdLabelView adLabelView = new AdLabelView(context);
        adLabelView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(adLabelView);
    }

    public boolean isPortrait() {
        return "portrait".equals(orientation);
    }

    /**
     * After this the getters return null and DetailAction stops receiving visibility and detach
     * events, so the view should not be reused.
     */
    public void release() {
        removeAllViews();
        image = null;
        closeBtn = null;
        slideTrail = null;
        animView = null;
        detailAction = null;
    }


    public final void initData(AdData adData) {
        AdMaterial adMaterial = adData.material;
        orientation = adMaterial.orientation;
        // The material's ratio string is parsed, with 1.777777778f (16:9) passed as the value to
        // use when it cannot be.
        aspectRatio = AdMaterial.parseRatio(adMaterial.ratio, 1.777777778f);
    }

    // Picks a random interaction hint; the slide hint also needs its trail view added
    public final BaseHintView createAnimView(Context context) {
        if (useMotionGuide) {
            // The motion guide takes priority over the slide guide; nextInt(3) yields 0, 1 or 2,
            // where 0 picks the rotate hint and 1 or 2 pick a shake hint with that argument.
            int i = new Random().nextInt(3);
            switch (i) {
                case 1:
                    return new ShakeGuideView(context, 1);
                case 2:
                    return new ShakeGuideView(context, 2);
                default:
                    return new RotateGuideView(context);
            }
        }
        if (useSlideGuide) {
            // The slide hint is chosen only when nextInt(2) returns 1; otherwise control falls
            // through to the pointer hint, which is also the result when neither guide is enabled.
            int slideType = new Random().nextInt(2);
            if (slideType == 1) {
                pressed = true;
                slideTrail = new SlideTrailView(context);
                return new SlideHintView(context, slideTrail, new Random().nextInt(3));
            }
        }
        return new PointerHintView(context);
    }
}
