/*
 * Static pass-through to Glide's singleton for setup, teardown, photo cache lookup and per-scope
 * request managers. Each with() overload forwards to the matching Glide.with and casts the result
 * to ScreenUtils. Glide must therefore be set up to build ScreenUtils as its request manager, or
 * these calls throw ClassCastException.
 */
package app.wifi.module.module.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // After teardown the next get or with builds a new singleton, so tests can pair this with
        // init to swap configurations.
        Glide.tearDown();
    }
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Installs a singleton built from this builder; it takes effect for every later get and
        // with call.
        Glide.init(context, builder);
    }
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        // Can return null when no cache directory resolves, so callers must check before use.
        return Glide.getPhotoCacheDir(context, cacheName);
    }
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @NonNull
    public static ScreenUtils with(@NonNull Context context) {
        return (ScreenUtils) Glide.with(context);
    }

    @NonNull
    public static ScreenUtils with(@NonNull Activity activity) {
        return (ScreenUtils) Glide.with(activity);
    }

    @NonNull
    public static ScreenUtils with(@NonNull FragmentActivity activity) {
        return (ScreenUtils) Glide.with(activity);
    }

    /**
     * @noinspection deprecation
     */
    @Deprecated
    @NonNull
    public static ScreenUtils with(@NonNull Fragment fragment) {
        // Takes the framework Fragment rather than the AndroidX one below, so callers holding
        // either fragment type get a request manager tied to it.
        return (ScreenUtils) Glide.with(fragment);
    }

    @NonNull
    public static ScreenUtils with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ScreenUtils) Glide.with(fragment);
    }

    @NonNull
    public static ScreenUtils with(@NonNull View view) {
        // Glide resolves the lifecycle from the fragment or activity that holds the view.
        return (ScreenUtils) Glide.with(view);
    }
}
