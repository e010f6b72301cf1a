/*
 * Abstract base that combines ScreenUtils' empty loadAd with an empty onReady, so subclasses
 * override only the callbacks they need; isEnabled defaults to true.
 */
package mediation.sdk.ad.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import mediation.sdk.ad.core.api.listener.AdReadyListener;

public abstract class LayoutContext extends ScreenUtils implements AdCallback {

    /**
     * 是否可用
     */
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onReady(@NonNull Context context, @NonNull AdReadyListener checker) {
        // no-op
    }
}
