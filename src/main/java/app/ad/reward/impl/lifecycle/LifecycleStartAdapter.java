package app.ad.reward.impl.lifecycle;

import androidx.annotation.NonNull;

/**
 * Starts a releasable as soon as it is added; stopping does nothing.
 */
public class LifecycleStartAdapter implements CipherUtil {

    /**
     * Starts directly and keeps no state, so each call starts again.
     */
    @Override
    public void start(@NonNull Releasable releasable) {
        releasable.onStart();
    }


    @Override
    public void stop(@NonNull Releasable releasable) {

    }


}
