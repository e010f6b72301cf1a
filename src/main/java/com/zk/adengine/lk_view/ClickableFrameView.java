/*
 * A touchable frame for an ad layout that is set up from XML attributes. It can be enabled,
 * disabled or toggled, and can paint a background image under its own content. It lets touches
 * fall through when disabled or when they land on the view named "jump". It can send one layout
 * report to the ad manager, and it passes its own visibility to a registered callback.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import ad.view.core.fling.ActivityChecker;
import ad.view.core.image.ImageSource;

public class ClickableFrameView extends BaseLkView
{

    /**
     * Receives the frame's own visibility value, not the value Android gives for the view that
     * changed.
     */
    public interface AdCallback
    {
        void onVisibilityChange(View container, int visibility);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ImageSource background;

    public AdCallback visibilityListener;
    public boolean enabled = true;
    /**
     * Bounds of the "jump" view, cached on each ACTION_DOWN and reused for the rest of that
     * gesture.
     */
    public Rect jumpRect = null;

    public ClickableFrameView(ActivityChecker activityChecker)
    {
        super(activityChecker);
    }

    @Override
    public void setEnabledMode(String mode)
    {
        // Any value other than "true", "false" or "toggle" leaves the state unchanged; mode must
        // not be null, since equals is called on it.
        if (mode.equals("true"))
        {
            this.enabled = true;
        }
        else if (mode.equals("false"))
        {
            this.enabled = false;
        }
        else if (mode.equals("toggle"))
        {
            this.enabled = !this.enabled;
        }
    }

    @Override
    public boolean isClickable()
    {
        return enabled;
    }

    /**
     * Only ACTION_DOWN looks up "jump" again, so MOVE and UP events test against the bounds taken
     * when the gesture began; a missing or unsupported jump view gives null bounds, which never
     * hit.
     */
    private boolean isJumpHit(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            View jumpView = activityChecker.findView("jump");
            jumpRect = getViewRect(jumpView);
        }
        if (jumpRect != null)
        {
            return jumpRect.contains((int)event.getX(), (int)event.getY());
        }

        return false;
    }

    /**
     * A null view fails both instanceof tests, so the result is null, as it is for any other view
     * type.
     */
    private Rect getViewRect(View v) {
        Rect rect = null;
        if (v instanceof BaseLkView) {
            rect = activityChecker.getBaseRect((BaseLkView) v);
        } else if (v instanceof MediaContainerView) {
            rect = activityChecker.getMediaRect((MediaContainerView) v);
        }

        return rect;
    }

    private void setLayoutListener(String viewlistener)
    {
        try
        {
            // Only the exact value "1" installs the listener; a missing attribute or any other
            // value installs nothing.
            if (!TextUtils.isEmpty(viewlistener) && "1".equals(viewlistener))
            {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        try
                        {
                            // 仅在 activityChecker 和 adManager 非空时上报
                            if (null == activityChecker || null == activityChecker.adManager)
                            {
                                return;
                            }
                            Map<String, String> params = new HashMap<String, String>();
                            if (!TextUtils.isEmpty(name))
                            {
                                params.put("name", name);
                            }
                            params.put("type", "onGlobalLayout");

                            activityChecker.adManager.report(ClickableFrameView.this, params);
                            // The listener removes itself after one report, so the report is sent
                            // on the first layout pass only; the early return above leaves it in
                            // place, so a later pass tries again.
                            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                            layoutListener = null;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when parseAttributes fails or when any step throws, for example an empty "bg"
     * value (charAt(0) throws) or a color string that Color.parseColor rejects.
     */
    public boolean parseXml(XmlPullParser parser, String surfaceType)
    {
        try
        {
            parseBaseAttributes(parser);

            String viewlistener = parser.getAttributeValue(null, "viewlistener");
            setLayoutListener(viewlistener);

            // Background
            String bg = parser.getAttributeValue(null, "bg");
            if (bg != null)
            {
                // A leading '#' marks a color string such as "#FF0000"; any other value is loaded
                // as an image.
                if (bg.charAt(0) == '#')
                {
                    setBackgroundColor(Color.parseColor(bg));
                }
                else
                {
                    background = activityChecker.createImage(bg, this, 3);
                }
            }

            if (!parseAttributes(parser, surfaceType))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The bitmap is drawn at (0,0) without scaling and before super.draw, so the view's own
        // background and its children paint over it.
        if (background != null && background.getBitmap() != null)
        {
            canvas.drawBitmap(background.getBitmap(), 0, 0, null);
        }

        super.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Returning false consumes nothing, so a parent or the view below receives the touch;
        // while disabled the cached jump bounds are not refreshed either.
        if(!enabled) {
            return false;
        }

        // Touches inside the jump bounds are passed on rather than handled by this frame or its
        // children.
        if (isJumpHit(event))
        {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this frame or one of its ancestors, so the frame's own visibility is
        // read and sent instead.
        visibility = getVisibility();
        if (visibilityListener != null)
        {
            visibilityListener.onVisibilityChange(changedView, visibility);
        }

    }

    public void setFrameVisibilityChanged(AdCallback callback)
    {
        visibilityListener = callback;
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The callback is cleared before the children are removed; any Throwable from removal is
        // ignored.
        visibilityListener = null;
        try
        {
            if (getChildCount() > 0)
            {
                removeAllViews();
            }
        }
        catch (Throwable e)
        {
        }
    }

}
