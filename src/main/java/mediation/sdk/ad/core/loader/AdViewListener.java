/*
 * Deprecated contract whose single method loadAd receives a Context, an AdLoadListener and an
 * AdLoader; ActivityChecker combines it with AdCallback, and ScreenUtils gives it an empty
 * default.
 */
package mediation.sdk.ad.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import u30f4u20b1u20b1u30f4u20b1.u30f4u30f4u311eu30f4u20b1u20b1.u30f4u30f4u311eu30f4u20b1u20b1.u30f4u30f4u311eu30f4u20b1u20b1.u311eu311eu20b1u311e.AdLoader;

import mediation.sdk.ad.core.api.listener.AdLoadListener;

@Deprecated
public interface AdViewListener {

    void loadAd(@NonNull Context context, @NonNull AdLoadListener callback, @NonNull AdLoader loader);
}
