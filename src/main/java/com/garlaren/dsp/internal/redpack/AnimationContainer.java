/*
 * Plays a sequence of animated item views in a frame layout, one item per data entry in order,
 * scheduling each next item through a Handler. start resets position and posts this Runnable; run
 * stops once position passes the data, otherwise attachItem takes a pooled or new ViewHolder, lets
 * the Adapter bind it and build its Animation, then reposts itself. Finished holders return to the
 * recycled pool for reuse. stop notifies the listener and calls reset, which nulls the handler and
 * pool, so a reset container cannot be started again.
 */
package com.garlaren.dsp.internal.redpack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 图层动画
 */
public class AnimationContainer extends FrameLayout implements Runnable {

    /**
     * Index of the next data entry to attach; incremented after each attach.
     */
    public int position;

    /**
     * Duration of the previously attached item, used to make the next post delay relative rather
     * than absolute.
     */
    public long lastDuration;

    public Handler handler;

    public Adapter<?> adapter;

    /**
     * Pool of holders whose animation ended; attachItem takes one instead of creating a view.
     */
    public HashSet<ViewHolder> recycled;

    public OnStopListener onStopListener;

    public AnimationContainer(Context context) {
        super(context);
        handler = new Handler();
        adapter = null;
        recycled = new HashSet<>();

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(4f);

        // ViewGroups skip onDraw by default; this turns drawing on for the invalidate calls in
        // run.
        setWillNotDraw(false);
    }

    @Override
    public void run() {
        if (adapter == null) {
            return;
        }
        // An index past the last entry means every item has been attached, so the sequence ends
        // here.
        if (adapter.data == null
                || adapter.data.isEmpty()
                || position > adapter.data.size() - 1) {
            stop();
            return;
        }

        attachItem(adapter);

        invalidate();
    }

    /**
     * 设置数据适配器
     */
    public <T> void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置停止监听器
     */
    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    /**
     * 重置数据
     */
    public final void reset() {
        // Dropping queued callbacks first keeps a pending run from attaching into a cleared
        // container.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (recycled != null) {
            try {
                recycled.clear();
            } catch (Throwable e) {
                //ignore
            }
            recycled = null;
        }

        // 清除动画
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View child = getChildAt(i);
                child.clearAnimation();
            } catch (Throwable e) {
                // 忽略
            }
        }

        removeAllViews();
    }

    public final void attachItem(Adapter<?> adapter) {
        // Returns when reset has already run, since both are nulled there.
        if (recycled == null || handler == null) {
            return;
        }
        final AnimationContainer.ViewHolder holder;
        if (recycled.isEmpty()) {
            View view = adapter.createView(getContext());

            holder = new AnimationContainer.ViewHolder(view);
        } else {
            // HashSet order is unspecified, so any pooled holder may be reused.
            Iterator<ViewHolder> iterator = recycled.iterator();

            holder = iterator.next();

            iterator.remove();
        }

        holder.position = position;

        addView(holder.view);

        adapter.bindView(this, holder);

        // bindView and createAnimation are the points where the adapter can set config.duration,
        // which is read below.
        holder.config.animation = adapter.createAnimation(this, holder);

        if (holder.config.animation != null) {
            holder.config.animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The holder goes back to the pool and its view leaves the layout only when
                    // its animation ends.
                    recycled.add(holder);

                    removeView(holder.view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            holder.view.startAnimation(holder.config.animation);
        }

        // Delay is the difference of consecutive durations: durations 1000 then 1500 post after
        // 1000 ms, then after 500 ms.
        handler.postDelayed(this, holder.config.duration - lastDuration);

        lastDuration = holder.config.duration;

        position++;
    }

    /**
     * 动画开始
     */
    public void start() {
        if (adapter == null) {
            return;
        }

        // Restarts from the first entry; lastDuration is not reset here.
        position = 0;

        if (handler != null) {
            handler.post(this);
        }
    }

    /**
     * 动画停止
     */
    public void stop() {
        // The listener is cleared after firing, so a second stop does not call it again.
        if (onStopListener != null) {
            onStopListener.onStop();
            onStopListener = null;
        }

        reset();
    }

    public static class ViewHolder {
        public final View view;
        /**
         * Per-item animation settings, filled in by the adapter.
         */
        public AnimationConfig config;
        public int position;

        public ViewHolder(View view) {
            this.view = view;
            this.config = new AnimationConfig();
            this.position = 0;
        }
    }

    public static class AnimationConfig {
        public Path path;
        public Animation animation;
        public long duration = 0;
    }

    public static abstract class Adapter<T> {
        public List<T> data;

        public abstract View createView(Context context);

        public abstract void bindView(ViewGroup parent, ViewHolder holder);

        public abstract Animation createAnimation(ViewGroup parent, ViewHolder holder);

        public abstract void release();
    }

    public interface OnStopListener {
        void onStop();
    }
}
