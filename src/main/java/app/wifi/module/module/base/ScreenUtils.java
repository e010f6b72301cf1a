/*
 * Request manager whose builders are all ActivityChecker and whose stored options go through
 * AdCallback. Every typed builder is created in the overridden as(), and RequestManager's asX,
 * load and download methods reach builders through as(). That is why the downcasts in the other
 * overrides succeed. Options given directly or through the default-option methods end up in
 * setRequestOptions.
 */
package app.wifi.module.module.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ScreenUtils extends RequestManager {
    public ScreenUtils(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already AdCallback are kept as is. Any other RequestOptions are applied
        // onto a new AdCallback first, so the options stored for later loads go through that
        // subtype.
        if (toSet instanceof AdCallback) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AdCallback().apply(toSet));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<File> download(@Nullable Object model) {
        // Builds a File-typed builder through as(), so the cast holds.
        return (ActivityChecker<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable Bitmap bitmap) {
        // load(bitmap) starts from asDrawable(), which reaches the overridden as() and so yields
        // an ActivityChecker.
        return (ActivityChecker<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable byte[] model) {
        return (ActivityChecker<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable Object model) {
        return (ActivityChecker<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized ScreenUtils setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Routes through setRequestOptions above, so the new defaults are wrapped the same way; it
        // returns this manager for chaining.
        return (ScreenUtils) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable File file) {
        return (ActivityChecker<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<File> asFile() {
        // A File builder reports the downloaded file's location instead of a decoded image.
        return (ActivityChecker<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Bitmap> asBitmap() {
        return (ActivityChecker<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ActivityChecker<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<GifDrawable> asGif() {
        return (ActivityChecker<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable Uri uri) {
        return (ActivityChecker<Drawable>) super.load(uri);
    }

    @Deprecated
    @CheckResult
    @Override
    public ActivityChecker<Drawable> load(@Nullable URL url) {
        return (ActivityChecker<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    public ScreenUtils addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ScreenUtils) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable String string) {
        return (ActivityChecker<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> ActivityChecker<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Single place where builders are created. Changing the builder type here would break
        // every cast in this class.
        return new ActivityChecker<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<File> downloadOnly() {
        // Like download but with no model set yet; the caller chains load afterwards.
        return (ActivityChecker<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> asDrawable() {
        return (ActivityChecker<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public ActivityChecker<Drawable> load(@Nullable Drawable drawable) {
        return (ActivityChecker<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public synchronized ScreenUtils applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges onto the current defaults instead of replacing them, unlike
        // setDefaultRequestOptions.
        return (ScreenUtils) super.applyDefaultRequestOptions(requestOptions);
    }
}
