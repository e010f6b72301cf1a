/*
 * Drives a falling red-packet effect: the adapter supplies 30 image items, each given a random
 * tilt, a cover chosen by position, a start delay stepped by position and a curved path from just
 * above the parent down to its bottom edge. createAnimation builds the path first and then an
 * animation that walks it, so each item's path and motion come from one call. Path endpoints are
 * spread across three horizontal lanes held in the shared spans list, refilled once all three are
 * taken. The first click on any item is forwarded once to the container, and release drops the
 * adapter's references.
 */
package com.garlaren.dsp.internal.redpack;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.garlaren.dsp.R;

import java.util.ArrayList;
import java.util.Random;

import ads.activity.DisplayUtils;

public class RedPackView extends AnimationContainer {

    public RedPackView(final Context context) {
        super(context);
        setAdapter(new RedPackAdapter(this));
    }

    /**
     * 红包封面适配器
     */
    public static class RedPackAdapter extends Adapter<Integer> {

        /**
         * A horizontal interval [start, end] in parent pixels, used as one lane for a path's
         * control and end points.
         */
        public static class Span {
            public final float start, end;

            public Span(final float start, final float end) {
                this.start = start;
                this.end = end;
            }

            /**
             * Can be negative if end lies left of start, which the path code clamps before using
             * it as a random bound.
             */
            public final float length() {
                return end - start;
            }
        }

        /**
         * 动画时长
         */
        public static final long DURATION = 2500;

        /**
         * Fills items with 0..29, so the container gets 30 items whose values equal their
         * positions.
         */
        public RedPackAdapter(final AnimationContainer container) {
            this.container = container;
            this.random = new Random();

            items = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                items.add(i);
            }
        }

        public AnimationContainer container;

        public Random random;

        /**
         * Set on the first item click so only one performClick reaches the container, however many
         * items are tapped.
         */
        public volatile boolean clicked;

        /**
         * Lanes not yet used since the last refill; createPath removes one per call and refills
         * all three when empty.
         */
        public ArrayList<Span> spans = new ArrayList<>();

        @Override
        public View createView(final Context context) {
            final ImageView iv = new ImageView(context);
            final int size = (int) DisplayUtils.dp2px(context, 80);
            // Each item is 80dp wide and 160dp tall; the tilt is kept as the animation's target
            // angle.
            iv.setLayoutParams(new ViewGroup.LayoutParams(size, size * 2));
            int rotation = randomRotation();
            iv.setRotation(rotation);
            return iv;
        }

        @Override
        public void bindView(final ViewGroup parent, final ViewHolder holder) {
            // Positions 0, 10 and 20 get the first cover; the other 27 items get the second.
            if (holder.position % 10 == 0) {
                ((ImageView) holder.view).setImageResource(
                        R.drawable.ipd_ic_redpack_1);
            } else {
                ((ImageView) holder.view).setImageResource(
                        R.drawable.ipd_ic_redpack_2);
            }

            // Starts are staggered 166 ms apart, so item 29 waits 29 * 166 = 4814 ms.
            holder.container.delay = holder.position * 166L;
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!clicked) {
                        clicked = true;
                        container.performClick();
                    }
                }
            });
        }

        public final int randomRotation() {
            // nextInt(5) yields 0..4 and each value has its own case, so the result is one of 45,
            // 30, 0, -30 or -45 degrees.
            int rd = random.nextInt(5);
            int rotation = 45;

            switch (rd) {
                case 0:
                    rotation = 45;
                    break;
                case 1:
                    rotation = 30;
                    break;
                case 2:
                    rotation = 0;
                    break;
                case 3:
                    rotation = -30;
                    break;
                case 4:
                    rotation = -45;
                    break;
            }

            return rotation;
        }

        @Override
        public Animation createAnimation(final ViewGroup parent,
                final ViewHolder holder) {
            // The path is stored on the holder's container before the animation is built from it;
            // any Throwable while building either yields null instead of an animation.
            try {
                Path path = createPath(parent, holder.view);
                holder.container.path = path;
                Animation animation = createPathAnimation(path, holder.view);
                animation.setDuration(DURATION);
                return animation;
            } catch (Throwable e) {
            }

            return null;
        }

        public final Animation createPathAnimation(final Path path,
                final View target) {
            // Read before the animation runs: the tilt set in createView becomes the end angle,
            // and rotation grows from 0 toward it.
            final float startRotation = target.getRotation();

            return new Animation() {
                private final PathMeasure pathMeasure = new PathMeasure(path,
                        false);
                private final float[] position = new float[2];
                private final float[] tangent = new float[2];

                @Override
                public void applyTransformation(final float interpolatedTime,
                        final Transformation t) {
                    // Maps progress to distance along the path, e.g. on a 2000 px path at time
                    // 0.25 the point 500 px along is sampled.
                    pathMeasure.getPosTan(
                            pathMeasure.getLength() * interpolatedTime,
                            position, tangent);
                    // The path point becomes the view's horizontal center and its top edge; the
                    // tangent is filled but not used.
                    target.setX(position[0] - target.getMeasuredWidth() / 2.0F);
                    target.setY(position[1]);
                    target.setRotation(startRotation * interpolatedTime);
                }
            };
        }

        public final Path createPath(final ViewGroup parent, final View v) {
            Path path = new Path();
            // Measuring with zero specs (unspecified) gives the size the view wants, which sets
            // the lane bounds and the start height.
            v.measure(0, 0);
            int left = parent.getWidth() - v.getMeasuredWidth();
            int top = parent.getHeight();

            // Example: parent 1000 px wide and view 100 px gives left 900, width 300 and lanes
            // (50, 300), (300, 600), (600, 950).
            float width = left / 3.0F;
            // Three horizontal lanes; each lane is used once before the set is refilled
            if (spans.isEmpty()) {
                spans.add(new Span(v.getMeasuredWidth() / 2.0F, width));
                spans.add(new Span(width, width * 2));
                spans.add(new Span(width * 2,
                        parent.getWidth() - v.getMeasuredWidth() / 2.0F));
            }

            Span span = spans.size() == 1 ? spans.get(
                    0) : spans.get(random.nextInt(spans.size()));
            spans.remove(span);
            // Every random bound is raised to at least 2 because nextInt rejects a bound of zero
            // or less; the start y is minus the view height, so motion begins just above the
            // parent.
            path.moveTo(random.nextInt(Math.max(left, 2)) + 150,
                    -v.getMeasuredHeight());
            // The first control point sits in the upper half of the parent and the second in the
            // lower half; the end lands at the parent's bottom edge, 0 to 79 px left of the lane's
            // end.
            path.cubicTo(
                    random.nextInt(
                            Math.max((int) span.length() / 2, 2)) + span.start + 250,
                    random.nextInt(Math.max(top / 2, 2)),
                    random.nextInt(
                            Math.max((int) span.length(), 2)) + span.start + 125,
                    random.nextInt(Math.max(top / 2, 2)) + top / 2.0F,
                    span.start + (span.length() - random.nextInt(80)), top);
            return path;
        }

        @Override
        public void release() {
            // After this the adapter holds nothing: a later createPath or click would find
            // container, random, spans and items null.
            container = null;
            random = null;
            if (spans != null) {
                spans.clear();
                spans = null;
            }
            if (items != null) {
                items.clear();
                items = null;
            }
        }
    }
}
