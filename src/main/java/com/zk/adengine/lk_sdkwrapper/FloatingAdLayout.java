/*
 * Shows a floating overlay whose content is inflated from the canvas URL with "floating/" added.
 * The view starts hidden and unattached: the constructor calls init(), which inflates the content
 * into it. When the LayoutContext reports onReady, the listener reads the ad_width, ad_height,
 * ad_x and ad_y variables and moves to the main thread to add this view to parentView, offset by
 * ad_x and ad_y. show() makes the view visible and refreshes it, and refresh() does nothing until
 * a LayoutContext exists. The same LayoutContext, kept in layoutContext, serves both inflation and
 * refresh.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.ad.reveal.layout.LayoutContext;
import app.ad.reveal.listener.AdListener2;

public class FloatingAdLayout extends FrameLayout {
    public View contentView = null;
    public LayoutContext layoutContext;
    public Context context = null;
    public String resourceUrl = null;
    public View parentView;

    public FloatingAdLayout(Context context, View parentView, String canvasUrl) {
        super(context);
        this.context = context;
        try {
            // "x/y" and "x/y/" both give "x/y/floating/". A null canvasUrl throws here and the
            // catch leaves the view uninflated and parentView null.
            if (!canvasUrl.endsWith("/")) {
                this.resourceUrl = canvasUrl + "/floating/";
            } else {
                this.resourceUrl = canvasUrl + "floating/";
            }
            this.parentView = parentView;
            this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The view stays hidden while it is inflated and attached, and shows only once show()
            // is called.
            this.setVisibility(GONE);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null) {
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (contentView != null) {
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup childView = (ViewGroup) contentView;
                for (int i = 0; i < childView.getChildCount(); i++) {
                    View child = childView.getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visibility is set before refresh, so the refreshed content draws in a view that is already
     * visible.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        refresh();
    }

    /**
     * Holds this instance's lock, so it cannot overlap refresh().
     */
    public synchronized void loadView() {
        try {
            if (layoutContext == null) {
                layoutContext = new LayoutContext(context, 1, 0, 0);
            }
            contentView = layoutContext.inflate(resourceUrl, listener);
            if (contentView != null) {
                // Content that already has a parent is not added again, which keeps a repeat call
                // from adding it twice.
                if (contentView.getParent() == null) {
                    this.addView(contentView);
                    this.invalidate();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public AdListener2 listener = new AdListener2() {

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onEvent(String event, int code, String data) {
        }

        // Attaching waits for this callback, because position comes from variables the layout only
        // sets once it is ready.
        @Override
        public void onReady() {
            try {
                // If reading any of the four values, or converting it to int, fails, the outer
                // catch prints the error and nothing is posted, so the view is never attached.
                final int width = (int) layoutContext.getVariables().getValue("ad_width");
                final int height = (int) layoutContext.getVariables().getValue("ad_height");
                final int x = (int) layoutContext.getVariables().getValue("ad_x");
                final int y = (int) layoutContext.getVariables().getValue("ad_y");
                // The view-tree change is posted to the main looper, so it runs on the UI thread
                // whatever thread delivers onReady.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The parent check makes a repeated onReady harmless: once the view is
                            // attached, later calls change neither its parent nor its offsets.
                            if (FloatingAdLayout.this.getParent() == null) {
                                final FrameLayout.LayoutParams mIconViewLayoutParams = new FrameLayout.LayoutParams(width, height);
                                ViewGroup group = (ViewGroup) parentView;
                                // 添加到view里
                                group.addView(FloatingAdLayout.this);
                                // 设置坐标
                                setTranslationX(x);
                                setTranslationY(y);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onViewEvent(View view, Map params) {

        }

        @Override
        public void onTap(MotionEvent event, int x, int y) {

        }

        @Override
        public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {

        }

        @Override
        public void onElementAction(String name, int type, int x, int y, Map params) {

        }

        @Override
        public void onElementClick(String name, int type, int x, int y, Map params) {

        }

        @Override
        public void onTouch(MotionEvent event, int x, int y) {

        }

        @Override
        public void onElementShow(String name, int type, int x, int y, Map params) {

        }

        @Override
        public void onElementEvent(String name, int x, int y, Map params) {

        }

    };

    /**
     * Returns at once while layoutContext is null, which is the case when the constructor failed
     * before init().
     */
    public synchronized void refresh() {
        if (null == layoutContext) {
            return;
        }
        layoutContext.refresh();
    }

    /**
     * Called once from the constructor. Calling it again re-inflates into the same LayoutContext.
     */
    public void init() {
        loadView();
    }



}
