/*
 * Base for a vertical hint layout that loops one animation: startAnimation builds it through
 * getAnimator, and after each natural end waits getAnimationDelayTime ms on the interaction view's
 * queue, then replays it. A cancel from a restart, from stop or from the first detach calls
 * resetState and ends the loop. stop also blocks any replay already queued.
 */
package com.garlaren.dsp.internal.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseHintView extends LinearLayout {
    /**
     * Starts true, and only detach clears it, so detach gets past its check once.
     */
    public final AtomicBoolean attached = new AtomicBoolean(true);
    /**
     * Current loop; the queued replay compares against it, so an animator that has since been
     * replaced never restarts.
     */
    public Animator animator;
    /**
     * Never cleared here, so after stop a later startAnimation plays once without repeating.
     */
    public boolean stopped = false;
    /**
     * Filled by subclasses; the getter hands out this same list.
     */
    public final ArrayList<View> clickableViews = new ArrayList<>();

    public BaseHintView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract View getInteractionView();

    public abstract Animator getAnimator();

    public abstract void resetState();

    public abstract int getAnimationDelayTime();

    public ArrayList<View> getClickableViews() {
        return clickableViews;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attached.get()) {
            Log.d("IPDDsp", "onViewAttached");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached.getAndSet(false)) {
            Log.d("IPDDsp", "onViewDetached");
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public final void startAnimation() {
        if (animator != null) {
            // Cancelling runs the old animator's cancel listener, so resetState restores the view
            // before the new set is built.
            animator.cancel();
            animator = null;
        }

        animator = getAnimator();
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                // Animator calls onAnimationEnd after onAnimationCancel too; this flag keeps a
                // cancelled run from queueing a replay.
                private boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    cancelled = true;
                    resetState();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!stopped && !cancelled) {
                        getInteractionView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A replay queued before stop or before another startAnimation is
                                // dropped here.
                                if (!stopped && animation == animator) {
                                    animation.start();
                                }
                            }
                        }, getAnimationDelayTime());
                    }
                }
            });
            animator.start();
        }
    }

    public void stop() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
        }
    }
}
