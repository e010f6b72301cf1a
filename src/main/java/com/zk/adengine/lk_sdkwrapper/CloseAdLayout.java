/*
 * Builds a full-screen overlay whose content a LayoutContext inflates from a URL made by adding
 * "close/" to the given canvas URL. The constructor derives that URL and fills the parent, then
 * load() calls inflateAd(), which adds the inflated content as this view's child and adds this
 * view to parentView. The listener passes only the "anim_end" event on, running the callback
 * stored by setAnimEndRunable() once. refresh() asks the same LayoutContext to refresh and does
 * nothing until inflation has created it.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.ad.reveal.layout.LayoutContext;
import app.ad.reveal.listener.AdListener2;

public class CloseAdLayout extends FrameLayout {
    public View contentView = null;
    public LayoutContext layoutContext;
    public Context context;
    public String closeUrl = null;
    public View parentView;
    /**
     * Runs at most once per assignment: the listener clears it after running it for an "anim_end"
     * event.
     */
    public Runnable animEndRunnable;

    public CloseAdLayout(Context context, View parentView, String canvasUrl) {
        super(context);
        this.context = context;

        // A null canvasUrl throws at endsWith and is caught here, so closeUrl and parentView stay
        // null and nothing is inflated or attached.
        try {
            // Exactly one slash joins the parts: "x/y" and "x/y/" both give "x/y/close/".
            if (!canvasUrl.endsWith("/")) {
                this.closeUrl = canvasUrl + "/close/";
            } else {
                this.closeUrl = canvasUrl + "close/";
            }

            this.parentView = parentView;

            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            this.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 子view全屏展示
        if (contentView != null) {
            // Pins the inflated content to the top-left corner at its measured size, whatever
            // position FrameLayout gave it.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (contentView != null) {
                // The content and each of its direct children get this view's own specs, so every
                // one is measured against the full area.
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                // Content that is not a ViewGroup makes this cast throw; the catch below then ends
                // measuring after the content itself.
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

    public void setAnimEndRunable(Runnable runnable) {
        this.animEndRunnable = runnable;
    }

    public AdListener2 listener = new AdListener2() {

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onEvent(String event, int code, String data) {
            if (event != null) {
                if (event.equals("anim_end")) {
                    if (animEndRunnable != null) {
                        animEndRunnable.run();
                        // Clearing the field stops a repeated "anim_end" from running the same
                        // callback again.
                        animEndRunnable = null;
                    }
                }
            }
        }

        @Override
        public void onReady() {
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
     * Shares this instance's lock with inflateAd(), so a refresh never overlaps an inflation.
     */
    public synchronized void doRefresh() {
        if (null == layoutContext) {
            return;
        }
        layoutContext.refresh();
    }

    public void refresh() {
        doRefresh();
    }

    public void load() {
        inflateAd();
    }

    public synchronized void inflateAd() {
        try {
            // Created lazily and kept, so a repeat inflation reuses the same context and its
            // listener target.
            if (layoutContext == null)
                layoutContext = new LayoutContext(context, 1, 0, 0);
            contentView = layoutContext.inflate(closeUrl, listener);
            if (contentView != null) {
                // The content is added only if it has no parent yet, so content that is already
                // attached elsewhere is left where it is.
                if (contentView.getParent() == null) {
                    this.addView(contentView);
                    this.invalidate();
                }
            }
            if (parentView != null) {
                ViewGroup group = (ViewGroup) parentView;
                // This view is attached right after inflation, so it appears in parentView without
                // waiting for any listener callback.
                group.addView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
