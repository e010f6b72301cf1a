/*
 * Runs a fling on the main thread in two phases and reports each 16 ms tick through FlingCallback.
 * It first follows the motion equation and reports the distance still remaining. After passing the
 * target, it moves from each snap point toward the next one and advances index when that point is
 * reached. Each start resets the public fields and cancels ticks still pending from an earlier
 * run.
 */
package ad.engine.view.fling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {
    public static float[] DEFAULT_SNAP_POINTS = {0f, 0f};
    public int index;
    public float velocity;
    public float acceleration;
    public float deceleration;
    public float decelerationStep;
    public float[] snapPoints;
    private Handler handler;

    /**
     * A null snapPoints keeps the previous call's array, and the default is used only when no
     * earlier array exists. A non-null array is cloned, so later edits by the caller do not affect
     * a fling that is running.
     */
    public void start(float velocity, float acceleration, final float distance, final FlingCallback callback, float[] snapPoints) {
        if (snapPoints != null) {
            this.snapPoints = snapPoints.clone();
        }
        if (this.snapPoints == null) {
            this.snapPoints = DEFAULT_SNAP_POINTS;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Starts at 1 because each snap step reads the pair snapPoints[index - 1] and
        // snapPoints[index].
        index = 1;
        this.velocity = 0;
        this.acceleration = 0;
        deceleration = 0.018f * 2;
        decelerationStep = 0.0006f;

        final long startTime = SystemClock.uptimeMillis();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                long delta = SystemClock.uptimeMillis() - startTime;
                float t = delta / 1000f;
                // Uses the start parameters, not the fields. For example, velocity 1000,
                // acceleration -2000 and distance 500 at t = 0.1 s give a travelled distance of
                // 90, so value is 0.82 and onUpdate receives 410.
                float value = (distance - (velocity * t + acceleration * t * t / 2f)) / distance;
                if (value < 0) {
                    // Once past the target, the acceleration field drops on each tick by
                    // deceleration, which itself shrinks down to 0.01. This makes value a growing
                    // negative offset.
                    FlingAnimator.this.acceleration -= deceleration;
                    deceleration -= decelerationStep;
                    if (deceleration < 0.01f) {
                        deceleration = 0.01f;
                    }
                    value = FlingAnimator.this.acceleration;
                }
                if (value > 0) {
                    sendEmptyMessageDelayed(0, 16);
                } else {
                    // With the default {0, 0}, the first snap tick clamps value to 0, index
                    // becomes 2 and no tick is queued. onUpdate(0) is then followed by onFinish.
                    if (FlingAnimator.this.snapPoints[FlingAnimator.this.index] >= FlingAnimator.this.snapPoints[FlingAnimator.this.index - 1]) {
                        value = FlingAnimator.this.snapPoints[FlingAnimator.this.index - 1] - value - FlingAnimator.this.velocity;
                        if (value >= FlingAnimator.this.snapPoints[FlingAnimator.this.index]) {
                            value = FlingAnimator.this.snapPoints[FlingAnimator.this.index];
                            FlingAnimator.this.velocity += Math.abs(FlingAnimator.this.snapPoints[FlingAnimator.this.index]) + Math.abs(FlingAnimator.this.snapPoints[FlingAnimator.this.index - 1]);
                            index += 1;
                        }
                        if (index < FlingAnimator.this.snapPoints.length) {
                            sendEmptyMessageDelayed(0, 16);
                        }
                    } else {
                        value = FlingAnimator.this.snapPoints[FlingAnimator.this.index - 1] + value + FlingAnimator.this.velocity;
                        if (value <= FlingAnimator.this.snapPoints[FlingAnimator.this.index]) {
                            value = FlingAnimator.this.snapPoints[FlingAnimator.this.index];
                            FlingAnimator.this.velocity += Math.abs(FlingAnimator.this.snapPoints[FlingAnimator.this.index]) + Math.abs(FlingAnimator.this.snapPoints[FlingAnimator.this.index - 1]);
                            index += 1;
                        }
                        if (index < FlingAnimator.this.snapPoints.length) {
                            sendEmptyMessageDelayed(0, 16);
                        }
                    }
                }
                callback.onUpdate(value * distance);
                // Completion is detected when this tick queued no further message.
                if (!hasMessages(0)) {
                    callback.onFinish();
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 16);
    }

    public interface FlingCallback {
        void onUpdate(float distance);

        void onFinish();
    }

}
