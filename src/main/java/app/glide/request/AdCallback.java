/*
 * Builds Glide image-request options whose fluent methods all return this subclass, so chained
 * calls keep the subclass type. The static `with...` factories either return a lazily created
 * shared instance for six argument-free presets, or build a fresh instance and apply one setting
 * to it. Each instance override only delegates to the Glide parent and casts the result back. The
 * cast holds because the parent returns either this object or a copy made by `clone`, and
 * `Object.clone` keeps the runtime class.
 */
package app.glide.request;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so no further subclass can make the casts in the overrides below return an
 * unexpected type.
 */
public final class AdCallback extends RequestOptions implements Cloneable {

    /**
     * Shared presets are created on first use and then reused. Each one is locked with auto-clone
     * turned on, so a caller who modifies a preset receives a modified copy and the cached preset
     * stays as it was.
     */
    @Nullable
    public static AdCallback centerCropOptions;
    @Nullable
    public static AdCallback dontTransformOptions;
    @Nullable
    public static AdCallback fitCenterOptions;
    @Nullable
    public static AdCallback centerInsideOptions;
    @Nullable
    public static AdCallback circleCropOptions;
    @Nullable
    public static AdCallback dontAnimateOptions;

    @CheckResult
    @NonNull
    public static AdCallback withCenterCrop() {
        // A null check is the only guard, so the first call builds the preset and every later call
        // returns the same instance.
        if (centerCropOptions == null) {
            // `autoClone` must come after `centerCrop`. Once the object is locked, `centerCrop`
            // would act on a copy, and the copy would not be the cached object. For example,
            // `withCenterCrop().override(100)` returns a new 100x100 center-crop copy, and the
            // shared preset keeps no size override.
            centerCropOptions = new AdCallback().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static AdCallback withFitCenter() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new AdCallback().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static AdCallback withCircleCrop() {
        if (circleCropOptions == null) {
            circleCropOptions = new AdCallback().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @CheckResult
    @NonNull
    public static AdCallback withCenterInside() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new AdCallback().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static AdCallback withDontAnimate() {
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new AdCallback().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static AdCallback withDontTransform() {
        // `dontTransform` removes every transformation set so far, so this preset loads images
        // without any crop or fit step.
        if (dontTransformOptions == null) {
            dontTransformOptions = new AdCallback().dontTransform().autoClone();
        }
        return dontTransformOptions;
    }

    /**
     * Unlike the cached presets, this factory and every factory after it create a new unlocked
     * instance on each call. Callers can change the result in place.
     */
    @CheckResult
    @NonNull
    public static AdCallback withDecode(@NonNull Class<?> resourceClass) {
        return new AdCallback().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static AdCallback withTimeout(@IntRange(from = 0) int value) {
        return new AdCallback().timeout(value);
    }

    /**
     * Width and height are passed through unchanged. Glide treats `Target.SIZE_ORIGINAL`
     * specially, so that value does not mean a literal pixel size.
     */
    @CheckResult
    @NonNull
    public static AdCallback withOverride(int width, int height) {
        return new AdCallback().override(width, height);
    }

    /**
     * A single size becomes a square target. For example, `withOverride(200)` gives the same
     * result as `withOverride(200, 200)`.
     */
    @CheckResult
    @NonNull
    public static AdCallback withOverride(int size) {
        return new AdCallback().override(size);
    }

    @CheckResult
    @NonNull
    public static AdCallback withPlaceholder(@Nullable Drawable drawable) {
        return new AdCallback().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static AdCallback withPlaceholder(@DrawableRes int id) {
        return new AdCallback().placeholder(id);
    }

    @CheckResult
    @NonNull
    public static AdCallback withFormat(@NonNull DecodeFormat format) {
        return new AdCallback().format(format);
    }

    /**
     * The 0 to 100 range is a lint annotation only. Values outside it are passed on to Glide
     * unchecked here.
     */
    @CheckResult
    @NonNull
    public static AdCallback withEncodeQuality(@IntRange(from = 0, to = 100) int value) {
        return new AdCallback().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static AdCallback withFrame(@IntRange(from = 0) long value) {
        return new AdCallback().frame(value);
    }

    @CheckResult
    @NonNull
    public static AdCallback withError(@DrawableRes int id) {
        return new AdCallback().error(id);
    }

    @CheckResult
    @NonNull
    public static AdCallback withError(@Nullable Drawable drawable) {
        return new AdCallback().error(drawable);
    }

    @CheckResult
    @NonNull
    public static AdCallback withSignature(@NonNull Key key) {
        return new AdCallback().signature(key);
    }

    @CheckResult
    @NonNull
    public static AdCallback withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new AdCallback().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static AdCallback withSkipMemoryCache(boolean value) {
        return new AdCallback().skipMemoryCache(value);
    }

    /**
     * Glide rejects multipliers outside 0 to 1. For example, a value of 0.5 on a 400x300 target
     * loads the image at 200x150.
     */
    @CheckResult
    @NonNull
    public static AdCallback withSizeMultiplier(
            @FloatRange(from = 0f, to = 1f) float value) {
        return new AdCallback().sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public static AdCallback withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return new AdCallback().encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static AdCallback withDownsample(@NonNull DownsampleStrategy strategy) {
        return new AdCallback().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static AdCallback withPriority(@NonNull Priority priority) {
        return new AdCallback().priority(priority);
    }

    @CheckResult
    @NonNull
    public static AdCallback withTransform(@NonNull Transformation<Bitmap> transformation) {
        return new AdCallback().transform(transformation);
    }

    /**
     * The value is keyed by the `Option`, so a second call with the same option on one instance
     * replaces the earlier value instead of adding another.
     */
    @CheckResult
    @NonNull
    public static <T> AdCallback withOption(@NonNull Option<T> option, @NonNull T value) {
        return new AdCallback().set(option, value);
    }


    /**
     * The settings that were explicitly set on `other` overwrite the matching ones here, and
     * settings left unset on `other` stay as they are. When this instance is an auto-cloned
     * preset, the merge goes into a copy.
     */
    @Override
    @NonNull
    @CheckResult
    public AdCallback apply(@NonNull BaseRequestOptions<?> other) {
        return (AdCallback) super.apply(other);
    }

    /**
     * After locking, any further change throws unless auto-clone was also turned on.
     */
    @Override
    @NonNull
    public AdCallback lock() {
        return (AdCallback) super.lock();
    }

    /**
     * Turns on copy-on-write and then locks. The shared presets above rely on this order so that
     * they stay unchanged.
     */
    @Override
    @NonNull
    public AdCallback autoClone() {
        return (AdCallback) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public AdCallback centerCrop() {
        return (AdCallback) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public AdCallback fitCenter() {
        return (AdCallback) super.fitCenter();
    }

    /**
     * Returns a separate, unlocked copy, so it is the way to get a changeable instance from a
     * locked preset.
     */
    @CheckResult
    @Override
    public AdCallback clone() {
        return (AdCallback) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> AdCallback set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AdCallback) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public AdCallback decode(@NonNull Class<?> resourceClass) {
        return (AdCallback) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback centerInside() {
        return (AdCallback) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback timeout(@IntRange(from = 0) int value) {
        return (AdCallback) super.timeout(value);
    }

    @Deprecated
    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final AdCallback transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (AdCallback) super.transforms(transformations);
    }

    @CheckResult
    @Override
    @SafeVarargs
    @NonNull
    public final AdCallback transform(@NonNull Transformation<Bitmap>... transformations) {
        return (AdCallback) super.transform(transformations);
    }

    /**
     * A circle crop replaces any earlier crop or fit choice on this instance instead of being
     * stacked with it.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback circleCrop() {
        return (AdCallback) super.circleCrop();
    }

    /**
     * Keeps decoded bitmaps out of hardware memory, so their pixels can still be read or drawn in
     * software.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback disallowHardwareConfig() {
        return (AdCallback) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback format(@NonNull DecodeFormat format) {
        return (AdCallback) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback frame(@IntRange(from = 0) long value) {
        return (AdCallback) super.frame(value);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (AdCallback) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback downsample(@NonNull DownsampleStrategy strategy) {
        return (AdCallback) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback priority(@NonNull Priority priority) {
        return (AdCallback) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback placeholder(@Nullable Drawable drawable) {
        return (AdCallback) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback placeholder(@DrawableRes int resourceId) {
        return (AdCallback) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback fallback(@Nullable Drawable drawable) {
        return (AdCallback) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback fallback(@DrawableRes int resourceId) {
        return (AdCallback) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback theme(@Nullable Resources.Theme theme) {
        return (AdCallback) super.theme(theme);
    }

    /**
     * This is the size the image is decoded and transformed to, and it takes the place of the size
     * measured from the target view.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback override(int width, int height) {
        return (AdCallback) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback override(int size) {
        return (AdCallback) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback signature(@NonNull Key signature) {
        return (AdCallback) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback error(@Nullable Drawable drawable) {
        return (AdCallback) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback error(@DrawableRes int resourceId) {
        return (AdCallback) super.error(resourceId);
    }

    /**
     * Registers the transformation only for resources of `clazz` and marks it as required. A load
     * whose resource type has no matching transformation fails instead of being left unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> AdCallback transform(@NonNull Class<Y> clazz,
                                          @NonNull Transformation<Y> transformation) {

        return (AdCallback) super.transform(clazz, transformation);
    }

    /**
     * Applies the bitmap transformation to bitmaps and to the drawable types Glide derives from
     * bitmaps, also as a required step.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback transform(@NonNull Transformation<Bitmap> transformation) {
        return (AdCallback) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AdCallback) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback useAnimationPool(boolean flag) {
        return (AdCallback) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback onlyRetrieveFromCache(boolean flag) {
        return (AdCallback) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Clears every transformation set earlier on this instance. Transformations added after this
     * call still apply.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback dontTransform() {
        return (AdCallback) super.dontTransform();
    }

    /**
     * Stops animated images from playing, so only a still frame is shown.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback dontAnimate() {
        return (AdCallback) super.dontAnimate();
    }

    /**
     * `true` bypasses the in-memory cache for this load only. Disk caching is controlled
     * separately by `diskCacheStrategy`.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback skipMemoryCache(boolean skip) {
        return (AdCallback) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback sizeMultiplier(
            @FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (AdCallback) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AdCallback) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AdCallback) super.encodeFormat(format);
    }

    /**
     * Unlike `transform`, the optional variant skips resource types without a matching
     * transformation instead of failing the load.
     */
    @Override
    @CheckResult
    @NonNull
    public <T> AdCallback optionalTransform(@NonNull Class<T> resourceClass,
                                            @NonNull Transformation<T> transformation) {
        return (AdCallback) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AdCallback) super.optionalTransform(transformation);
    }

    /**
     * Each optional crop or fit preset behaves like its required form, except that it is skipped
     * silently for resource types it cannot transform.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback optionalCenterCrop() {
        return (AdCallback) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback optionalCenterInside() {
        return (AdCallback) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AdCallback optionalFitCenter() {
        return (AdCallback) super.optionalFitCenter();
    }

    /**
     * This is the last of the delegating overrides. Any new parent option needs an override of the
     * same shape here, or chaining through it returns the parent type.
     */
    @Override
    @CheckResult
    @NonNull
    public AdCallback optionalCircleCrop() {
        return (AdCallback) super.optionalCircleCrop();
    }
}
