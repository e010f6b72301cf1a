/*
 * Ties a sample record's registration in the shared lifecycle registry to start and stop: starting
 * registers the record, stopping unregisters it, and destroy does nothing.
 */
package app.ad.reward.impl.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garlaren.dsp.internal.registry.LifecycleRegistry;

public final class RewardVideoLifecycleObserver implements ActivityChecker {

    public final Context appContext;
    public final ActivityChecker.SampleRecord sampleRecord;

    public RewardVideoLifecycleObserver(@NonNull Context context, @NonNull ActivityChecker.SampleRecord record) {
        // Keeps the application context rather than the one passed in, so an activity context is
        // not held; both registry lookups use it.
        appContext = context.getApplicationContext();
        sampleRecord = record;
    }

    @Override
    public void onStart() {
        registerRecord();
    }

    @Override
    public void onStop() {
        unregisterRecord();
    }

    @Override
    public void onDestroy() {

    }

    public final void registerRecord() {
        LifecycleRegistry.getInstance(appContext).register(sampleRecord);
    }

    public final void unregisterRecord() {
        LifecycleRegistry.getInstance(appContext).unregister(sampleRecord);
    }

}
