/*
 * Draws an animated swipe hint in which a hand moves along a track while the track background is
 * revealed behind it, then both fade out, looping for as long as the animator runs. The
 * constructor decodes the bitmaps, rotates the background and sizes the track for the chosen
 * direction, then builds a value animator whose updates call updateHandPosition and invalidate the
 * drawable. draw reads the progress, trackRect and handRect that those updates change, so the
 * image stays on its initial frame until start is called.
 */
package app.slide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;

import com.garlaren.dsp.R;

import ads.activity.DisplayUtils;

public class SlideHintDrawable extends AnimationDrawable {
    /**
     * Direction codes for type: TOP sweeps the track upward, LEFT sweeps it leftward and RIGHT
     * sweeps it rightward.
     */
    final static int TOP = 0,
            LEFT = 1,
            RIGHT = 2;
    public final Bitmap handBitmap, handLeftTopBitmap, handLeftBottomBitmap, handRightTopBitmap, handRightBottomBitmap;
    public Bitmap bgBitmap;
    public final Paint bgPaint, handPaint;
    public final RectF handRect;
    public final PorterDuffXfermode xfermode;
    public final Paint bitmapPaint;
    public final int type;
    public final ValueAnimator animator;
    public final RectF trackRect;
    public int trackWidth, trackHeight;
    public final int handWidth, handHeight, trackPadding;
    public float offsetX, offsetY;
    /**
     * Current animated value, which rises from 0 to 6 and then to 11 in each cycle; the first part
     * moves the hand and the second fades everything out.
     */
    public float progress;

    public SlideHintDrawable(Context context, int type) {
        this.type = type;
        this.handWidth = (int) DisplayUtils.dpToPx(context, 51);
        this.handHeight = (int) DisplayUtils.dpToPx(context, 61);
        this.handBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand);
        this.handLeftTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_lt);
        this.handLeftBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_lb);
        this.handRightTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_rt);
        this.handRightBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_hand_rb);
        // One background image serves all three directions: it is rotated 270 degrees for LEFT, 90
        // degrees for RIGHT and used as is for TOP.
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ipd_ic_slide_bg);
        switch (type) {
            case LEFT:
                Matrix matrix1 = new Matrix();
                matrix1.postRotate(270);
                this.bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix1, true);
                break;
            case RIGHT:
                Matrix matrix2 = new Matrix();
                matrix2.postRotate(90);
                this.bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix2, true);
                break;
            case TOP:
                this.bgBitmap = bgBitmap;
                break;
            default:
                break;
        }
        this.trackPadding = (int) DisplayUtils.dpToPx(context, 10);
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // k is the fraction of the hand width by which the hand is shifted left of the track edge,
        // 0.2 for LEFT and the default 0.5 for RIGHT; TOP instead shifts it up by 22 percent of
        // the hand height and right by 8 percent of the track width.
        float k = 0.5f;
        switch (type) {
            case LEFT:
                trackHeight = (int) DisplayUtils.dpToPx(context, 60);
                trackWidth = (int) DisplayUtils.dpToPx(context, 168);
                this.offsetY = trackHeight * 0.09f;
                k = 0.2f;
                this.offsetX = -this.handWidth * k;
                break;
            case RIGHT:
                trackHeight = (int) DisplayUtils.dpToPx(context, 60);
                trackWidth = (int) DisplayUtils.dpToPx(context, 168);
                this.offsetY = trackHeight * 0.09f;
                this.offsetX = -this.handWidth * k;
                break;
            case TOP:
                trackHeight = (int) DisplayUtils.dpToPx(context, 168);
                trackWidth = (int) DisplayUtils.dpToPx(context, 60);
                this.offsetY = -this.handHeight * 0.22f;
                this.offsetX = trackWidth * 0.08f;
                break;
            default:
                break;
        }
        this.trackRect = new RectF(0, 0, trackWidth, trackHeight);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.handPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.handPaint.setDither(true);
        // Until the first animator update, the hand sits at the top right corner of the full
        // track.
        this.handRect = new RectF(trackRect.right - handWidth, 0, trackRect.right, handHeight);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // The three values are spaced evenly in time, so the sweep from 0 to 6 takes the first
        // half of each 1100 ms cycle and the fade from 6 to 11 takes the second half.
        this.animator = ValueAnimator.ofFloat(0, 6, 11);
        animator.setDuration(1100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                updateHandPosition(progress);
                invalidateSelf();
            }
        });
        // Each repeat starts again at 0, which resets the background alpha to 0 and moves the
        // track edge back to its starting side.
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }


    @Override
    public void draw(Canvas canvas) {
        if (trackRect == null) {
            return;
        }
        canvas.save();
        // Centers the track inside the intrinsic bounds, which are larger by the hand size so the
        // hand can extend past the track; integer division means an odd difference such as 153 px
        // gives a 76 px margin.
        canvas.translate((getIntrinsicWidth() - trackWidth) / 2, (getIntrinsicHeight() - trackHeight) / 2);
        // Up to 6 the background fades in with the sweep while the hand stays opaque; progress 3
        // gives a background alpha of 127.
        if (progress <= 6) {
            bgPaint.setAlpha((int) (255 * progress / 6));
            handPaint.setAlpha(255);
        } else {
            // From 6 to 11 both fade out together: progress 8.5 gives (1 - 0.5) * 255 = 127, and
            // 11 gives 0.
            int alpha = (int) ((1 - (progress - 6) / 5) * 255);
            bgPaint.setAlpha(alpha);
            handPaint.setAlpha(alpha);
        }
        int saveCount = canvas.save();
        // The background goes into an offscreen layer bounded by trackRect and is scaled into the
        // current swept area, so the DST_OUT drawing below erases only this layer.
        int layerId = canvas.saveLayer(trackRect, bgPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bgBitmap, null, trackRect, bgPaint);
        // The hand shapes are cut out of the background layer
        bitmapPaint.setXfermode(xfermode);
        // LEFT and TOP also erase their extra hand pieces from the background, while RIGHT erases
        // only the main hand shape.
        switch (type) {
            case LEFT:
                canvas.drawBitmap(handLeftTopBitmap, null, handRect, bitmapPaint);
                canvas.drawBitmap(handLeftBottomBitmap, null, handRect, bitmapPaint);
                break;
            case TOP:
                canvas.drawBitmap(handRightTopBitmap, null, handRect, bitmapPaint);
                canvas.drawBitmap(handRightBottomBitmap, null, handRect, bitmapPaint);
                break;
            default:
                break;
        }
        // The hand's own outline is erased too, which leaves a hole in the background where the
        // hand is then painted.
        canvas.drawBitmap(handBitmap, null, handRect, bitmapPaint);
        // Restoring to layerId composites the layer onto the canvas, and the hand is then drawn
        // normally on top using handPaint's alpha.
        canvas.restoreToCount(layerId);
        canvas.drawBitmap(handBitmap, null, handRect, handPaint);
        canvas.restoreToCount(saveCount);
        // Pops the save made at the start of draw, which undoes the centering translation.
        canvas.restore();

    }

    @Override
    public int getIntrinsicHeight() {
        // The hand size and padding are added so that the hand, which is offset past the track
        // edges, still fits inside the bounds.
        return trackHeight + handHeight + trackPadding;
    }

    @Override
    public int getIntrinsicWidth() {
        return trackWidth + handWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void start() {
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Moves the leading edge of trackRect with the sweep and pins handRect to that edge plus the
     * per-type offsets; the animator calls it with each new progress value.
     */
    public final void updateHandPosition(float progress) {
        float percent;
        // At 6 and above nothing moves, so during the fade the track and hand stay where the last
        // frame below 6 left them.
        if (progress < 6) {
            percent = progress / 6;
            switch (type) {
                case TOP:
                    // For example, progress 3 gives percent 0.5, which puts trackRect.top at half
                    // the track height with the hand following that top edge.
                    trackRect.top = trackHeight * (1 - percent);
                    handRect.offsetTo(trackRect.left + offsetX, trackRect.top + offsetY);
                    break;
                case LEFT:
                    trackRect.left = trackWidth * (1 - percent);
                    handRect.offsetTo(trackRect.left + offsetX, trackRect.top + offsetY);
                    break;
                case RIGHT:
                    // RIGHT grows from the left edge, so the hand follows trackRect.right instead
                    // of left.
                    trackRect.right = trackWidth * percent;
                    handRect.offsetTo(trackRect.right + offsetX, trackRect.top + offsetY);
                    break;
                default:
                    break;
            }
        }
    }
}
