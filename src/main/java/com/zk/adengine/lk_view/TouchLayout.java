/*
 * Hosts ad view nodes as children and turns raw touches into tap, repeated-tap, long-press and
 * fling callbacks on clickable targets from the shared AdContext. On a down, onInterceptTouchEvent
 * records the enabled targets under the finger with their touch time and cancels any target
 * touched again within 300 ms. On an up, targets released within 100 ms become active. Main-looper
 * messages then deliver the touch point and, 300 ms later, press the active targets unless a new
 * down removed them. Down, move, up and cancel events write dp coordinates into the context, and
 * every event then feeds a GestureDetector.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.engine.core.callback.AdCallback;
import ad.view.fling.AdContext;
import sdk.engine.core.context.node.LayoutContext;
import sdk.engine.core.context.node.ViewNode;
import app.image.bitmap.metrics.AnimationNode;

public class TouchLayout extends ViewGroup {

    public AdContext adContext;
    /**
     * Views registered through addChildView. The list is updated at once on the calling thread,
     * while the real addView may still be waiting on the main thread; getMyChildCount and
     * getMyChildAt read this list.
     */
    public ArrayList<View> childViews;

    /**
     * 记录首次按下的时间;
     */
    public long downTime = 0;

    /**
     * 记录当前按下的控件
     */
    public List<LayoutContext> curClickable;

    /**
     * 控件最后一次touch时间（防止敲击速度过快）
     */
    public HashMap<LayoutContext, Long> touchTimes;

    //匹配的touch目标;
    public List<LayoutContext> pressedTargets;

    /**
     * 抬起时在100ms内命中的目标，延时300ms后触发press;
     */
    public List<LayoutContext> activeTargets;

    /**
     * Called from onTouchEvent after the action handlers, each with a null view; initGestures
     * registers the one that feeds the GestureDetector.
     */
    public ArrayList<OnTouchListener> touchListeners;

    /**
     * When non-null, draw clips the canvas to it; setClipRect assigns it and requests a redraw.
     */
    public Rect clipRect;

    /**
     * Handles three message codes on the main looper: 0 presses the active targets, 1 clears the
     * target lists and reports a long press, and 2 delivers an up point to the current targets.
     */
    public Handler handler;

    public GestureDetector gestureDetector;

    public boolean flinged;

    /**
     * Latest up point in pixels. onActionUp writes it before the gesture detector sees the same
     * up, so onFling reads the point of the current release.
     */
    public float lastX = 0;
    public float lastY = 0;

    public boolean longPressed;


    /**
     * Moves this view's translation in computeScroll, easing it with a bounce curve.
     */
    public Scroller scroller;

    public TouchLayout(final AdContext context) {

        super(context.context);

        this.adContext = context;

        childViews = new ArrayList<View>();
        // Copy-on-write lists let loops such as the delayed press run over a snapshot while
        // targets are added or removed, without ConcurrentModificationException.
        curClickable = new CopyOnWriteArrayList<LayoutContext>();
        touchTimes = new HashMap<LayoutContext, Long>();
        pressedTargets = new CopyOnWriteArrayList<LayoutContext>();
        activeTargets  = new CopyOnWriteArrayList<LayoutContext>();
        touchListeners = new ArrayList<OnTouchListener>();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Arrives 300 ms after an up that had active targets. A repeated down in between
                // removes that target from activeTargets, so only single taps get pressed.
                if (msg.what == 0) {
                    try {
                        if (!activeTargets.isEmpty()) {
                            for (LayoutContext target : activeTargets) {
                                target.press();
                            }
                        }
                    } catch (Throwable t) {}
                } else if (msg.what == 1) {
                    // Clearing both lists means a delayed press message arriving afterwards finds
                    // nothing to press.
                    if (pressedTargets != null) pressedTargets.clear();
                    if (activeTargets != null) activeTargets.clear();
                    if (adContext != null && adContext.layoutContext != null) {
                        adContext.layoutContext.onLongPress();
                    }
                } else {
                    try {
                        // Skipped only when both pressedTargets and activeTargets are non-empty.
                        if (msg.what == 2 && (pressedTargets.isEmpty() || activeTargets.isEmpty())) {
                            for (LayoutContext target : curClickable) {
                                // msg.obj is the TouchPoint built in onActionUp; its getters read
                                // the point passed to them.
                                TouchPoint point = (TouchPoint) msg.obj;
                                target.onTouch(point.getX(point), point.getY(point));
                                target.onFlingMove(point.getX(point), point.getY(point));
                            }
                        }
                    } catch (Throwable t) {}
                }
            }
        };

        BounceInterpolator interpolator = new BounceInterpolator();
        scroller = new Scroller(adContext.context, interpolator);

        if (this.adContext != null) {
            // The GestureDetector is created on the context's main thread, directly or by posting,
            // so gestureDetector stays null until then and the touch listener checks for it.
            if (Thread.currentThread() == adContext.mainThread) {
                initGestures();
            } else {
                adContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initGestures();
                    }
                });
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the current offset into translation and
        // schedules another redraw, which calls computeScroll again until it finishes.
        if (scroller.computeScrollOffset()) {
            setTranslationY(scroller.getCurrY());
            setTranslationX(scroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * 只处理Index为0的触点的事件，ACTION_POINTER_UP当作ACTION_UP处理，
     * 以过滤多点操作对手势类型的影响；
     */
    public int activePointerId;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /**
         * 禁止点击
         */
        if (adContext.touchDisabled) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Remember the first finger's id; later events are followed only while that pointer is
            // at index 0.
            activePointerId = event.getPointerId(0);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Active targets are collected before super dispatches the up to onTouchEvent, so
            // onActionUp already sees them when it schedules the delayed press.
            collectActiveTargets(event);
        }

        // Events where the first finger is not at index 0, or is absent (-1), are reported as
        // handled without reaching children or onTouchEvent.
        if (event.findPointerIndex(activePointerId) != 0) return true;
        // getAction keeps the pointer index bits, so this matches only when the lifted pointer is
        // index 0. The event then continues as a plain up, without the collectActiveTargets step
        // above.
        if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            event.setAction(MotionEvent.ACTION_UP);
        }
        return super.dispatchTouchEvent(event);
    }



    /**
     * 抬起时收集命中坐标、未被取消且在100ms内按下的目标；
     */
    private void collectActiveTargets(MotionEvent event) {
        // Example: a down at 1000 ms and an up at 1080 ms give 80 ≤ 100, so the target becomes
        // active; an up at 1150 ms gives 150 and it does not. Targets cancelled as repeats on this
        // down stay in pressedTargets and are left out.
        try {
            activeTargets.clear();
            float x = event.getX();
            float y = event.getY();
            long currTime = SystemClock.uptimeMillis();
            for (final LayoutContext target : adContext.clickables) {
                if (target.isDisabled()) continue;
                if (target.contains(x, y)) {
                    if (!pressedTargets.contains(target) && curClickable.contains(target) &&
                            currTime - touchTimes.get(target) <= 100) {
                        activeTargets.add(target);
                    }
                }
            }
        } catch (Throwable t) {}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Always returns false, so this only keeps records and never takes the gesture from
            // children.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX(), y = event.getY();
                // Coordinates are stored as dp strings; for example, x = 300 px at density 2.0 is
                // stored as "150.0".
                adContext.putValue("touch_x", "" + x/adContext.density);
                adContext.putValue("touch_y", "" + y/adContext.density);
                adContext.putValue("touch_begin_x", "" + x/adContext.density);
                adContext.putValue("touch_begin_y", "" + y/adContext.density);

                // Rebuilt on each down so it holds only the targets repeated by this down.
                pressedTargets.clear();
                long currTime = SystemClock.uptimeMillis();
                if (downTime == 0) {
                    downTime = currTime;
                }
                for (final LayoutContext target : adContext.clickables) {
                    // Targets no longer under the finger lose their history, so a later touch on
                    // them starts fresh.
                    if (target.isDisabled() || !target.contains(x, y)) {
                        curClickable.remove(target);
                        touchTimes.remove(target);
                        continue;
                    }

                    // A second down on the same target within 300 ms counts as a repeat: a
                    // previous down at 5000 ms and this one at 5250 ms give 250 ≤ 300. The target
                    // is taken out of activeTargets so the pending delayed press skips it.
                    if (curClickable.contains(target) &&
                            currTime - touchTimes.get(target) <= 300) {
                        pressedTargets.add(target);
                        activeTargets.remove(target);
                    }
                    // The time is refreshed for repeats too, so the next window counts from this
                    // down.
                    touchTimes.put(target, currTime);
                    if (!curClickable.contains(target)) {
                        curClickable.add(target);
                    }
                }

                // onDown goes to every current target only when nothing repeated; otherwise only
                // the repeated targets get onCancel and the rest get nothing.
                if (pressedTargets.isEmpty()) {
                    for (LayoutContext target : curClickable) {
                        target.onDown(x, y);
                    }
                } else {
                    for (LayoutContext target : pressedTargets) {
                        activeTargets.remove(target);
                        target.onCancel();
                    }
                }
            }
        } catch (Throwable e) {}
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed at the top-left corner at its measured size; the bounds passed in
        // are not used.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this view's own specs, unchanged by padding.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw limits the background, content and children alike.
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.draw(canvas);
    }

    public Rect getClipRect() {
        return clipRect;
    }


    public List<LayoutContext> getCurClickable() {
        return curClickable;
    }

    public int getMyChildCount() {
        // Counts the tracked list rather than the real children, which can lag while an addView
        // waits on the main thread.
        if (childViews != null) {
            return childViews.size();
        }
        return super.getChildCount();
    }

    public void setClipRect(Rect rect) {
        clipRect = rect;
        invalidate();
    }

    public void addChildView(final View child) {
        childViews.add(child);
        if (Thread.currentThread() == adContext.mainThread) {
            addView(child);
        } else {
            adContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addView(child);
                }
            });
        }
    }

    public void removeChildView(final View view) {
        try {
            childViews.remove(view);
            if (Thread.currentThread() == adContext.mainThread) {
                removeView(view);
            } else {
                adContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addTouchListener(OnTouchListener listener) {
        touchListeners.add(listener);
    }

    public View getMyChildAt(int i) {
        // Falls back to the real child at i only when i is past the end of the tracked list.
        if (childViews != null && i < childViews.size()) {
            return childViews.get(i);
        }
        return super.getChildAt(i);
    }

    public void registerNode(ViewNode viewNode) {
        // Nodes that are views are added directly, and an AnimationNode is walked recursively so
        // its view descendants are added flat into this layout. Any other node is ignored.
        if (viewNode instanceof BaseLkView
                || viewNode instanceof TextView) {
            addChildView((View) viewNode);
        } else if (viewNode instanceof AnimationNode) {
            List<ViewNode> children = ((AnimationNode) viewNode).getChildren();
            for (ViewNode node : children) {
                registerNode(node);
            }
        }
    }



    private void initGestures() {

        // GestureDetector still tracks the whole gesture even though onDown returns false, because
        // the touch listener feeds it every event directly.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (adContext != null && adContext.layoutContext != null) {
                        adContext.layoutContext.onFling(e1, e2, velocityX, velocityY);
                        flinged = true;
                    }

                    // Only targets that are AdCallback instances receive the release point of the
                    // fling.
                    for (LayoutContext target : curClickable) {
                        if (target instanceof AdCallback) {
                            target.onTouch(lastX, lastY);
                            target.onFlingMove(lastX, lastY);
                        }
                    }
                } catch (Throwable t) {}
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (adContext != null && adContext.layoutContext != null) {
                    // Unlike handler message 1, this path leaves pendingTargets and activeTargets
                    // unchanged.
                    adContext.layoutContext.onLongPress();
                    longPressed = true;
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {}

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        addTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }



    public float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(event, x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(event, x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    onActionUp(event, x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onActionCancel(event, x, y);
                    break;
            }

            for (OnTouchListener listener:touchListeners) {
                listener.onTouch(null, event);
            }
        } catch (Throwable t) {}

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }






    private void onActionUp(MotionEvent event, float x, float y) {

        adContext.putValue("touch_x", "" + x / adContext.density);
        adContext.putValue("touch_y", "" + y / adContext.density);
        if (adContext.layoutContext != null) {
            adContext.layoutContext.onRelease(event, (int) x, (int) y);
        }

        if (adContext.touchPressureEnabled) {
            adContext.putValue("touch_pressure", "" + event.getPressure());
        }

        if (handler != null) {
            // Dropping queued messages 1 and 2 discards a pending long press and an older up
            // point, so only this release is delivered.
            handler.removeMessages(1);
            handler.removeMessages(2);

            Message message = Message.obtain();
            message.what = 2;
            message.obj = new TouchPoint(x, y);
            handler.sendMessage(message);
        }

        lastX = x;
        lastY = y;
        // The press waits 300 ms so that a second down within that time can remove the target
        // first.
        if (!activeTargets.isEmpty() && handler != null) {
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    private void onActionCancel(MotionEvent event, float x, float y) {

        adContext.putValue("touch_x", "" + x / adContext.density);
        adContext.putValue("touch_y", "" + y / adContext.density);

        if (adContext.touchPressureEnabled) {
            adContext.putValue("touch_pressure", "" + event.getPressure());
        }

        // Targets get a touch and a release at the cancel point unless both pressed and active
        // targets are present.
        if (pressedTargets.isEmpty() || activeTargets.isEmpty()) {
            for (final LayoutContext target : curClickable) {
                target.onTouch(x, y);
                target.onRelease(x, y);
            }
        }
    }

    private void onActionDown(MotionEvent event, float x, float y) {

        // Starting point for the movement distance check in onActionMove.
        downX = x;
        downY = y;

        adContext.putValue("touch_x", "" + x / adContext.density);
        adContext.putValue("touch_y", "" + y / adContext.density);
        if (adContext.layoutContext != null) {
            adContext.layoutContext.onPress(event, (int) x, (int) y);
        }
        if (adContext.touchPressureEnabled) {
            adContext.putValue("touch_pressure", "" + event.getPressure());
        }
    }

    private void onActionMove(MotionEvent event, float x, float y) {

        adContext.putValue("touch_x", "" + x / adContext.density);
        adContext.putValue("touch_y", "" + y / adContext.density);
        if (adContext.layoutContext != null) {
            adContext.layoutContext.onMove(event, (int) x, (int) y);
        }

        if (adContext.touchPressureEnabled) {
            adContext.putValue("touch_pressure", "" + event.getPressure());
        }

        // Move points reach targets only while this gesture is not a repeat tap.
        if (pressedTargets.isEmpty()) {
            for (LayoutContext target : curClickable) {
                target.onTouch(x, y);
            }
        }

        try{
            // Moving more than 10 dp from the down point drops a queued long-press message. At
            // density 3 the limit is 30 px: a move of (18, 24) px gives exactly 30 and keeps it,
            // while (21, 24) gives about 31.9 and drops it.
            float distanceX = downX - x, distanceY = downY - y;
            double dist = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            if (dist > 10 * adContext.context.getResources().getDisplayMetrics().density) {
                handler.removeMessages(1);
            }
        }catch(Throwable e){}
    }



    /**
     * Carries an up point from onActionUp to handler message 2.
     */
    public class TouchPoint {

        public float x, y;

        /**
         * Returns the x of the given point, not of this instance; the handler passes the same
         * instance.
         */
        public float getX(TouchPoint point) {
            return point.x;
        }

        public float getY(TouchPoint point) {
            return point.y;
        }

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }


}
