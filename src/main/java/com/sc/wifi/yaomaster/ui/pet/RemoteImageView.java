/*
 * Loads images from a URI, URL string or resource id into this view through Glide instead of
 * setting them directly. Each public setter picks one private load helper, which builds new
 * request options from the current fields (placeholder, error image and optional transformations),
 * asks for a half-size thumbnail first and targets this view. The fields are read only when a load
 * starts, so they must be set before the setter that starts the load.
 */
package com.sc.wifi.yaomaster.ui.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.sc.wifi.yaomaster.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;

public class RemoteImageView extends AppCompatImageView {

    /**
     * Shown while a load is in progress. Changing it affects only loads started afterwards.
     */
    public int defaultImageResId=R.mipmap.trans_logo;;

    public int errorResId=R.mipmap.trans_logo;;
    /**
     * Optional corner rounding, where null means none. Its presence also switches on the fixed
     * rounded stack in loadRounded.
     */
    public RoundedCornersTransformation cornerTransformation;
    public BitmapTransformation adViewTransformation;
    /**
     * Only checked for null in loadRounded, which then adds its own contrast filter of strength 90
     * rather than this instance. It is ignored when no corner transformation is set.
     */
    public ContrastFilterTransformation contrastFilterTransformation;


    public RemoteImageView(Context context) {
        super(context);


    }

    public RemoteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public RemoteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Loads at a fixed square size. Glide's single-argument override uses the value for both width
     * and height, so 200 requests a 200 by 200 pixel image.
     */
    private void loadSized(RequestBuilder<Drawable> requestBuilder,int sizeTime_MIL) {
        RequestOptions options = new RequestOptions()
                // 占位图
                .placeholder(defaultImageResId)
                // 错误取代图
                .error(errorResId);
        if (adViewTransformation != null) {
            options.centerCrop().transform(adViewTransformation);
        }

        // 圆角
        if (cornerTransformation != null) {
            options.transform(cornerTransformation);
        }
        // A copy of the same source at half the target size is shown first, until the full image
        // arrives.
        requestBuilder.thumbnail(0.5f);
        requestBuilder.apply(options);
        requestBuilder.override(sizeTime_MIL);
        requestBuilder.into(this);
    }

    /**
     * 圆角
     * @param requestBuilder
     */
    private void loadRounded(RequestBuilder<Drawable> requestBuilder,int sizeTime_MIL) {
        RequestOptions options = new RequestOptions().placeholder(defaultImageResId).error(errorResId);
        if (adViewTransformation != null) {
            options.centerCrop().transform(adViewTransformation);
        }

        if (cornerTransformation != null) {
            // Builds a fixed stack instead of using the corner field: center crop, then corners of
            // radius 10 with no margin on all sides, then contrast if that field is set. With both
            // fields set, the list holds three transformations, and MultiTransformation applies
            // them in that order.
            List<Transformation<Bitmap>> transformations = new ArrayList<Transformation<Bitmap>>();
            transformations.add(new CenterCrop());
            transformations.add(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
            if(contrastFilterTransformation!=null) {
                transformations.add(new ContrastFilterTransformation(90));
            }
            MultiTransformation multiTransformation=new MultiTransformation(transformations);
            options.transform(multiTransformation);
        }

        requestBuilder.thumbnail(0.5f);
        requestBuilder.apply(options);
        requestBuilder.override(sizeTime_MIL);
        requestBuilder.into(this);
    }
    /**
     * Forces a fresh fetch. The signature is the current time in milliseconds, so each call gets a
     * new cache key and does not reuse a cached result for the same URI. Unlike the other helpers,
     * it sets no size override and cross-fades the new image over 300 ms.
     */
    private void loadWithSignature(RequestBuilder<Drawable> requestBuilder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                // 占位图
                .placeholder(defaultImageResId)
                // 错误取代图
                .error(errorResId)
                // 上传图片后立即更新,立即更新缓存，而不是使用原文件名
                .signature(new ObjectKey(System.currentTimeMillis()));
        if (adViewTransformation != null) {
            options.centerCrop().transform(adViewTransformation);
        }

        // 圆角
        if (cornerTransformation != null) {
            options.transform(cornerTransformation);
        }
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory
                .Builder(300)
                .setCrossFadeEnabled(true).build();
        requestBuilder.thumbnail(0.5f);
        requestBuilder.apply(options).transition(DrawableTransitionOptions.with(factory));
        requestBuilder.into(this);
    }

    /**
     * Width and height are separate pixel sizes, so the target need not be square.
     */
    private void loadOverride(RequestBuilder<Drawable> requestBuilder, int width, int height) {
        RequestOptions options = new RequestOptions().placeholder(defaultImageResId).error(errorResId);
        if (adViewTransformation != null) {
            options.centerCrop().transform(adViewTransformation);
        }

        // 圆角
        if (cornerTransformation != null) {
            options.transform(cornerTransformation);
        }
        requestBuilder.thumbnail(0.5f);
        requestBuilder.apply(options);
        requestBuilder.override(width, height);
        requestBuilder.into(this);
    }

    /**
     * There is no size override, so Glide sizes the request from this view's laid-out dimensions.
     */
    private void loadPlain(RequestBuilder<Drawable> requestBuilder) {
        RequestOptions options = new RequestOptions().placeholder(defaultImageResId).error(errorResId);
        if (adViewTransformation != null) {
            options.centerCrop().transform(adViewTransformation);
        }

        if (cornerTransformation != null) {
            options.transform(cornerTransformation);
        }

        requestBuilder.thumbnail(0.5f);
        requestBuilder.apply(options);
        requestBuilder.into(this);
    }

    /**
     * The boxed Integer is unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setDefaultImageResource(Integer image){
        defaultImageResId=image;
    }
    public void setErrorImageResource(Integer image){
        errorResId=image;
    }
    /**
     * Overrides the platform setter so that resource ids also go through Glide and get the
     * placeholder, error image and transformations.
     */
    @Override
    public void setImageResource(int resId) {
        loadPlain(Glide.with(this.getContext()).load(resId));
    }

    public void setImageUri(String uri) {
        loadPlain(Glide.with(this.getContext()).load(uri));
    }

    /**
     * Only stores the filter. It takes effect on the next rounded load, and only if a corner
     * transformation is also set.
     */
    public void setTransformation(ContrastFilterTransformation transformation){
        contrastFilterTransformation=transformation;
    }
    public void setUpdateImageUri(String uri){
        loadWithSignature(Glide.with(this.getContext()).load(uri));
    }
    public void setRoundedImageUri(String uri,int sizeTime_MIL) {
        loadRounded(Glide.with(this.getContext()).load(uri),sizeTime_MIL);
    }

    public void setSizedImageUri(String uri,int sizeTime_MIL) {
        loadSized(Glide.with(this.getContext()).load(uri),sizeTime_MIL);
    }
    public void setRoundedImageResource(int resId,int sizeTime_MIL) {
        loadRounded(Glide.with(this.getContext()).load(resId),sizeTime_MIL);
    }

    public void setImageUriSize(String uri, int width, int height) {
        loadOverride(Glide.with(this.getContext()).load(uri), width, height);
    }

    /**
     * Behaves exactly like setImageUri: the string is loaded with no size override.
     */
    public void setImageResource(String url) {
        loadPlain(Glide.with(this.getContext()).load(url));
    }

    /**
     * Replaces any corner transformation, including the one the rounded-corner subclass installs.
     * Passing null turns rounding off for later loads.
     */
    public void setTransformation(RoundedCornersTransformation transformation){
        cornerTransformation=transformation;
    }
}
