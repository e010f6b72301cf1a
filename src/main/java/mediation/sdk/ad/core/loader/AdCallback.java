/*
 * Deprecated callback contract whose only method, onReady, receives a Context and an
 * AdReadyListener.
 */
package mediation.sdk.ad.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import mediation.sdk.ad.core.api.listener.AdReadyListener;

@Deprecated
public interface AdCallback {

    void onReady(@NonNull Context context, @NonNull AdReadyListener checker);
}
