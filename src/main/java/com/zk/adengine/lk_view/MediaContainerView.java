/*
 * A ViewGroup that holds one MediaView, makes it fill the group and passes every playback call and
 * query to it. While the media view is not playing and a path is set, a still image decoded from
 * that path is drawn over it. Each new frame from the media view recycles that still and schedules
 * a redraw. Other members only relay to mediaView.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import ad.view.core.fling.ActivityChecker;
import ad.view.core.fling.api.AdReportManager;

public class MediaContainerView extends ViewGroup implements AdReportManager
{
    public MediaView mediaView;
    public ActivityChecker activityChecker;
    public String path;
    /**
     * Still image decoded lazily from path; it is set to null once recycled.
     */
    public Bitmap cachedBitmap;

    public MediaContainerView(ActivityChecker activityChecker)
    {
        super(activityChecker.context);
        this.activityChecker = activityChecker;
        RecycleCallback callback = new RecycleCallback();
        mediaView = new MediaView(activityChecker, callback);
        addView(mediaView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // 强制MediaView覆盖整个布局区域
        mediaView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // The still is drawn after the children, so it covers the media view until playback
        // starts.
        if (!mediaView.playing && path != null)
        {
            // Decoding happens once per cached value; if decodeFile returns null, the next draw
            // tries again.
            if (cachedBitmap == null)
            {
                cachedBitmap = BitmapFactory.decodeFile(path);
            }
            if (cachedBitmap != null)
            {
                // Scaled to the measured size, so its aspect ratio is not kept.
                canvas.drawBitmap(cachedBitmap, (Rect)null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        mediaView.measure(widthMeasureSpec, heightMeasureSpec);
        // The container takes exactly the size the media view measures.
        setMeasuredDimension(mediaView.getMeasuredWidth(), mediaView.getMeasuredHeight());
    }

    @Override
    public String getName()
    {
        return mediaView.getName();
    }

    @Override
    public void onPlayStart(String msg)
    {

    }

    @Override
    public void onPlayEnd(String msg)
    {

    }

    public boolean parseXml(XmlPullParser parser, String surfaceType)
    {
        return mediaView.parseXml(parser);
    }

    public void stopPlayback()
    {
        mediaView.stopPlayback();
    }

    /**
     * Other methods use mediaView without a null check, so after release only release itself may
     * be called again.
     */
    public void release()
    {
        if (mediaView != null)
        {
            mediaView.release();
            mediaView = null;
        }
    }

    public void startPlayback()
    {
        mediaView.startPlayback();
    }

    public void setVideoMute(boolean mute)
    {
        mediaView.setVideoMute(mute);
    }

    public void setPlayOptions(final boolean autoplay, final boolean isContinuous)
    {
        mediaView.setPlayOptions(autoplay,isContinuous);
    }

    public float getXValue()
    {
        return this.mediaView.getXValue();
    }

    public float getYValue()
    {
        return this.mediaView.getYValue();
    }

    public float getWidthValue()
    {
        return this.mediaView.getWidthValue();
    }

    public float getHeightValue()
    {
        return this.mediaView.getHeightValue();
    }

    public MediaPlayer getCurMediaplay()
    {
        return this.mediaView.getmMediaPlayer();
    }

    public int getCurPlayCount()
    {
        return this.mediaView.getCurPlayCount();
    }

    public float getCurProcess()
    {
        return this.mediaView.getCurProcess();
    }

    public void setSound(float sound)
    {
        mediaView.setSound(sound);
    }

    public void setDataSource(String url, int volume,String clientAdId, String deviceDataPath, String cls_device)
    {
        mediaView.setDataSource(url, volume,clientAdId, deviceDataPath, cls_device);
    }

    @Override
    public void setSource(String link)
    {
        mediaView.loadSource(link);
    }

    public void setPath(String src)
    {
        // Joined with no separator: base path "/ads/" and src "a.jpg" give "/ads/a.jpg". A still
        // that is already decoded is kept until a frame callback clears it.
        this.path = activityChecker.basePath + src;
    }

    public class RecycleCallback implements MediaView.FrameListener
    {

        @Override
        public void onFrameChanged()
        {
            // Recycling frees the still as soon as video frames exist; nulling the field lets
            // dispatchDraw decode it again if playback stops.
            if (getCachedBitmap(MediaContainerView.this) != null && !getCachedBitmap(MediaContainerView.this).isRecycled())
            {
                getCachedBitmap(MediaContainerView.this).recycle();
                setCachedBitmap(MediaContainerView.this, null);
            }
            // getHandler is null while the view is detached, and then no redraw is scheduled;
            // posting runs invalidate on the handler's thread.
            Handler handler = getHandler();
            if (handler != null)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        invalidate();
                    }
                }, 0);
            }
        }
    }

    /**
     * Static accessors that read and write cachedBitmap on a given container; the setter returns
     * the value it stored.
     */
    public static Bitmap getCachedBitmap(MediaContainerView view)
    {
        return view.cachedBitmap;
    }

    public static Bitmap setCachedBitmap(MediaContainerView view, Bitmap cachedBitmap)
    {
        view.cachedBitmap = cachedBitmap;
        return cachedBitmap;
    }

}
