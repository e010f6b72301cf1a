/*
 * Draws a translucent finger trail while the user drags across the view and reports the outcome
 * through a single SlideTouchListener. A GestureDetector sees every event first; only a single tap
 * with a listener present is consumed there and reported as onSingleTapUp. All other events build
 * trailPath from the down through the moves, and on release the path is cleared and onSlide
 * receives the down and release coordinates.
 */
package com.garlaren.dsp.internal.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import ads.activity.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public class SlideTrailView extends ImageView {
    public final Path trailPath = new Path();
    public final Paint trailPaint = new Paint();
    public SlideTouchListener listener;
    /**
     * Down position kept for onSlide, and the last point added to the path, which updateTrail
     * advances.
     */
    public float startX, startY, lastX, lastY;
    public final GestureDetector gestureDetector;

    public SlideTrailView(Context context) {
        super(context);
        // 画笔
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        // Thick rounded stroke so the quadratic segments join into one smooth band.
        trailPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 15f));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setColor(Color.parseColor("#66FFFFFF"));
        trailPaint.setDither(true);
        gestureDetector =
                new GestureDetector(
                        context,
                        new GestureDetector.OnGestureListener() {
                            @Override
                            public boolean onDown(MotionEvent e) {
                                // Returns false so the down event also reaches the trail code in
                                // onTouchEvent.
                                return false;
                            }

                            @Override
                            public void onShowPress(MotionEvent e) {}

                            @Override
                            public boolean onSingleTapUp(MotionEvent e) {
                                if (listener != null) {
                                    listener.onSingleTapUp(e);
                                    // Consuming the tap here keeps onTouchEvent from treating its
                                    // release as a slide.
                                    return true;
                                }
                                // Without a listener the release falls through to the trail code,
                                // which then skips onSlide as well.
                                return false;
                            }

                            @Override
                            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                                // Returning false lets move events reach updateTrail.
                                return false;
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {}

                            @Override
                            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                                return false;
                            }
                        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the image first so the trail appears on top of it.
        super.onDraw(canvas);
        canvas.drawPath(trailPath, trailPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events the detector does not consume reach the trail logic.
        if (!gestureDetector.onTouchEvent(event)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears any earlier trail so each gesture starts from its own down point.
                    trailPath.reset();
                    startX = event.getX();
                    startY = event.getY();
                    lastX = startX;
                    lastY = startY;
                    trailPath.moveTo(lastX, lastY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateTrail(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // The trail disappears on release; invalidate redraws without it before the
                    // listener runs.
                    trailPath.reset();
                    invalidate();
                    if (listener != null) {
                        listener.onSlide(startX, startY, event.getX(), event.getY());
                    }
                    // Returns early, skipping the shared invalidate below.
                    return true;
                default:
                    // Other actions, such as cancel or extra pointers, leave the path as it is and
                    // trigger no redraw.
                    return true;
            }
            invalidate();
        }
        // Always true so the view keeps receiving the rest of the gesture after the down.
        return true;
    }

    public final void updateTrail(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves of 3 px or less on both axes are skipped without updating lastX and lastY, so
        // small steps add up until one passes; e.g. last (10,10) and new (20,14) draws a curve to
        // (15,12).
        if (dx > 3 || dy > 3) {
            // Uses the previous point as control and the midpoint as end, giving a smooth curve
            // through the samples.
            trailPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * onSlide gets the down and release points after a drag; onSingleTapUp gets a tap the detector
     * recognised.
     */
    public interface SlideTouchListener {

        void onSlide(float x1, float y1, float x2, float y2);

        void onSingleTapUp(MotionEvent event);
    }

    public void setOnSlideTouchListener(SlideTouchListener listener) {
        // Only one listener is held; setting another replaces it, and null disables both
        // callbacks.
        this.listener = listener;
    }
}
