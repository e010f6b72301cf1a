/*
 * Displays an image inside the ad engine, drawing whichever source is present: a bitmap decoded on
 * a background thread by setSource, a bitmap handed in through setSourceBitmap, or the current
 * frame of a loader created from resolvedSrc. parseAttributes configures the view from XML.
 * Depending on the tag the parser is on afterwards, it also attaches a MaskView or a brush whose
 * path is built from touches. draw picks one path per frame, and a decoded cachedBitmap takes
 * precedence over all others. The decode thread and the UI thread share cachedBitmap and
 * decodeOptions, and both lock on the view itself while using them.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import ad.view.fling.AdContext;
import adsdk.engine.core.context.TouchTarget;
import adsdk.engine.core.expression.ActivityChecker;
import app.ui.text.Coordinate;
import adsdk.engine.core.graphics.LayoutContext;
import adsdk.engine.core.loader.AdEventListener;
import adsdk.engine.core.util.XfermodeUtils;

public class MaskImageView extends BaseLkView implements ActivityChecker.Companion, TouchTarget {
    public String src; //图片地址
    /**
     * Path actually handed to the loader: src unchanged, a value from setSrc, or src with a frame
     * number inserted by setFloatAttribute.
     */
    public String resolvedSrc;
    public AdEventListener loader;
    /**
     * Written by the decode thread while holding this view's lock; once non-null, draw shows only
     * this bitmap.
     */
    public Bitmap cachedBitmap;
    public Handler handler;
    public HandlerThread handlerThread;
    public BitmapFactory.Options decodeOptions;
    /**
     * While true, setSource returns without scheduling any decode.
     */
    public boolean sourceLocked;
    public Bitmap sourceBitmap; // 直接显示的图片
    public MaskView mask; //遮罩类

    public LayoutContext brushPaint; //涂抹画笔
    public Path path; //画笔路径
    public float lastX; //上次触摸的X位置
    public float lastY; //上次触摸的Y位置
    public float offsetX; //可视窗口的X偏移量
    public float offsetY; //可视窗口的Y偏移量

    /**
     * Last frame drawn on the plain path, redrawn when the loader has no frame ready.
     */
    public Bitmap lastBitmap = null;
    /**
     * Created only when an xfermode is parsed or onSetAlpha runs, so it may be null; drawBitmap
     * accepts a null paint and draws with default settings.
     */
    public Paint maskPaint = null;

    public String xfermode; //图层展示的效果
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener; //视图listener
    /**
     * Passed as-is to adContext.createLoader; an unparseable forceLoad attribute leaves this
     * default in place.
     */
    public int forceLoad = 3;
    public Bitmap decodedBitmap; //解码时复用的bitmap
    public MaskImageView(AdContext adContext) {
        super(adContext);
    }

    /**
     * True only when the view both belongs to an animation node and has a blend mode; this selects
     * the layer-compositing draw path.
     */
    @Override
    public boolean isAnimated() {
        return this.animationNode != null && !TextUtils.isEmpty(this.xfermode);
    }


    /**
     * While compositing, any nonzero translation is replaced with 0, so the view keeps its place;
     * with a mask whose align value is 1, a redraw is requested after each change.
     */
    @Override
    public void setTranslationX(float f) {
        if (f != 0 && isAnimated()) {
            f = 0;
        }
        super.setTranslationX(f);
        if (mask != null && mask.getMaskAlign() == 1) {
            invalidate();
        }
    }

    /**
     * Same rule as setTranslationX, applied to the vertical axis.
     */
    @Override
    public void setTranslationY(float f) {
        if (f != 0 && isAnimated()) {
            f = 0;
        }
        super.setTranslationY(f);
        if (mask != null && mask.getMaskAlign() == 1) {
            invalidate();
        }
    }

    /**
     * Returns bounds shifted by the current x and y coordinate offsets, e.g. bounds (0,0,100,50)
     * with offsets 10 and 20 give (10,20,110,70); each float added to an int field is truncated
     * back to int.
     */
    private Rect getRect() {
        Rect rect = new Rect(bounds);
        float xTrans= xCoordinate.getOffset();
        float yTrans= yCoordinate.getOffset();
        rect.left += xTrans;
        rect.top += yTrans;
        rect.right += xTrans;
        rect.bottom += yTrans;
        return rect;
    }
    private void drawMaskedBitmap(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The offscreen layer spans the whole screen so every mask bitmap, drawn at its own
        // shifted rect, lands in the same layer as this bitmap.
        int layer = canvas.saveLayer(0.0f, 0.0f, AdContext.screenWidth, AdContext.screenHeight, maskPaint, 31);
        // Mask bitmaps go into the layer first and with no paint, so they are what the blend mode
        // later combines this bitmap with.
        if (animationNode != null && animationNode.getMaskViews().size() > 0) {
            Iterator<MaskImageView> it = animationNode.getMaskViews().iterator();
            while (it.hasNext()) {
                MaskImageView next = it.next();
                Bitmap bitmap1 = next.getBitmap();
                Rect rect = next.getRect();
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, null, rect, null);
                }
            }
        }
        // A new Xfermode is built from the string on every draw.
        if (!TextUtils.isEmpty(xfermode)) {
            maskPaint.setXfermode(XfermodeUtils.create(xfermode));
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getRect(), maskPaint);
        }
        // Clearing the mode keeps later draws that reuse maskPaint, such as the cached and plain
        // paths, from blending.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
    /**
     * A mask, when present, overrides both the compositing and plain paths: it renders its frame,
     * and its result is scaled into bounds.
     */
    private void drawMaskOrBitmap(Canvas canvas) {
        if (mask != null) {
            mask.drawMaskedFrame();
            canvas.drawBitmap(mask.getMaskedBitmap(), null, bounds, null);
            return;
        }

        // getBitmap prefers sourceBitmap; otherwise it asks the loader, which may return null
        // while no frame is ready.
        Bitmap frameBitmap = getBitmap();

        if (isAnimated()) {
            drawMaskedBitmap(canvas, frameBitmap);
        } else if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, bounds, maskPaint);
            lastBitmap = frameBitmap;
        } else if(lastBitmap != null && !lastBitmap.isRecycled()) {
            canvas.drawBitmap(lastBitmap, null, bounds, maskPaint);
        }
    }

    /**
     * Only the exact value "1" registers a listener; any other value, including null or empty,
     * registers nothing.
     */
    private void setViewListener(String viewListener) {
        try {
            if (!TextUtils.isEmpty(viewListener) && "1".equals(viewListener)) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (adContext != null && adContext.reportManager != null) {
                                Map<String , String> map = new HashMap<>();
                                if (!TextUtils.isEmpty(name)) {
                                    map.put("name", name);
                                }
                                map.put("type", "onGlobalLayout");
                                adContext.reportManager.report(MaskImageView.this, map);
                                // The listener unregisters itself after its first report, but only
                                // when adContext and its reportManager exist; otherwise it stays
                                // registered and tries again on each later layout pass.
                                MaskImageView.this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The brush is installed only after a successful parse; attach and init run before
     * setBrushPaint records the offsets and adds this view to adContext.viewList.
     */
    private boolean parsePaint(XmlPullParser xmlPullParser) {
        LayoutContext paint = new LayoutContext(adContext);
        if (paint.parse(xmlPullParser)) {
            paint.attach(this);
            paint.init();
            setBrushPaint(paint);
            return true;
        }
        return false;
    }

    /**
     * Loads src unchanged as resolvedSrc; the parser argument is not read.
     */
    private boolean parseSrcFallback(XmlPullParser xmlPullParser) {
        resolvedSrc = src;
        if (!loadBitmap()) {
            return false;
        }
        return true;
    }
    /**
     * Path points are stored in view-local terms by subtracting the offsets captured in
     * setBrushPaint, e.g. a touch at (150,80) with offsets (100,50) starts the path at (50,30).
     */
    @Override
    public void onTouchDown(float x, float y) {
        if (brushPaint != null && getVisibility() == View.VISIBLE) {
            lastX = x;
            lastY = y;
            path.moveTo(x - offsetX, y - offsetY);
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        if (brushPaint != null && getVisibility() == View.VISIBLE) {
            // E.g. with lastX at 10, a move to 12 adds nothing, then a move to 14 is 4 px away and
            // adds a segment.
            float differX = Math.abs(x - lastX);
            float differY = Math.abs(y - lastY);
            // Steps of 3 px or less on both axes add no segment, and lastX and lastY stay put, so
            // small steps add up until they pass the threshold.
            if (differX > 3 || differY > 3) {
                path.lineTo(x - offsetX, y - offsetY);
                lastX = x;
                lastY = y;
            }
            // The redraw is requested on every move, even when no segment was added.
            invalidate();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        // Touches do nothing unless a brush is installed and the view is visible.
        if (brushPaint != null && getVisibility() == View.VISIBLE) {
            brushPaint.update();
        }
    }

    @Override
    public void onLongPress(float x, float y) {}

    /**
     * Returns true for every point, whatever its coordinates.
     */
    @Override
    public boolean onInterceptTouch(float f, float f2) {
        return true;
    }

    @Override
    public void reset() {

    }

    /**
     * Always reports unfinished.
     */
    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void onRelease() {

    }

    /**
     * Returns false when loading src, child parsing, mask parsing or paint parsing fails, or when
     * anything throws, e.g. an empty src makes charAt(0) throw.
     */
    public boolean parseAttributes(XmlPullParser xmlPullParser, String baseAdPath) {
        parseBaseAttributes(xmlPullParser);
        try {
            src = xmlPullParser.getAttributeValue(null, "src");
            setViewListener(xmlPullParser.getAttributeValue(null, "viewlistener"));
            xfermode = xmlPullParser.getAttributeValue(null, "xfermode");

            if (!TextUtils.isEmpty(xfermode)) {
                maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
            }

            if (src != null) {
                // A leading '@' marks a reference: the rest of the string is resolved through
                // adContext.resolver, and the result replaces src.
                if (src.charAt(0) == '@') {
                    src = adContext.resolver.resolve(src.substring(1));
                }
                String srcId = xmlPullParser.getAttributeValue(null, "srcid");
                // With srcid, no image loads here; setFloatAttribute handles the same "srcid" key
                // and builds the numbered path when a value arrives.
                if (srcId != null) {
                    // 获取图片的动态切图
                    new Coordinate(adContext, "srcid", srcId, 0, this, false);
                } else if (!parseSrcFallback(xmlPullParser)) {
                    return false;
                }
            } else {
                // Without src, an srcExp expression is given to an ActivityChecker with this view
                // as its companion.
                String exp = xmlPullParser.getAttributeValue(null, "srcExp");
                if (exp != null) {
                    new ActivityChecker(adContext, exp, this);
                }
            }

            String force = xmlPullParser.getAttributeValue((String)null, "forceLoad");
            if(!TextUtils.isEmpty(force)) {
                try {
                    this.forceLoad = Integer.parseInt(force);
                } catch (Throwable e) {
                }
            }

            if (!parseChildAttributes(xmlPullParser, baseAdPath)) {
                return false;
            }
            // The tag the parser is on after child parsing decides the extra part: Mask builds a
            // MaskView and returns its parse result, and Paint installs a brush.
            if (xmlPullParser.getName().equals("Mask")) {
                mask = new MaskView(adContext, this);
                return mask.parseMask(xmlPullParser, "Mask");
            } else if (xmlPullParser.getName().equals("Paint")) {
                return parsePaint(xmlPullParser);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For "srcid", inserts "_" plus the value truncated to int just before the last character with
     * code 46 in src, then reloads, e.g. 3.9 inserts "_3"; a null key is ignored, and other keys
     * go to the base class.
     */
    @Override
    public void setFloatAttribute(String key, float value) {
        if(key == null) {
          ;
        } else if(key.equals("srcid")) {
            int index = this.src.lastIndexOf(46);
            this.resolvedSrc = this.src.substring(0, index) + "_" + (int)value + this.src.substring(index);
            this.loadBitmap();
        } else {
            super.setFloatAttribute(key, value);
        }

    }

    /**
     * The decoded cachedBitmap is read under the same lock the decode thread holds while writing
     * it, and it wins outright; exceptions from any path are printed and swallowed.
     */
    @Override
    public void draw(Canvas canvas) {
        try{
            synchronized (this){
                if(cachedBitmap != null){
                    canvas.drawBitmap(cachedBitmap, null, bounds, maskPaint);
                    return;
                }
            }

            if(loader == null && sourceBitmap == null) {
                return ;
            }

            if (loader != null && brushPaint != null) {
                // A finished brush is released and dropped and the view is hidden, so later draws
                // skip this branch.
                if (brushPaint.isDone()){
                    brushPaint.release();
                    brushPaint = null;
                    setVisibility(GONE);
                } else {
                    // The whole path is stroked again onto the brush canvas each frame, and the
                    // brush bitmap is drawn at the canvas origin rather than into bounds.
                    brushPaint.getCanvas().drawPath(path, brushPaint.getPaint());
                    canvas.drawBitmap(brushPaint.getBitmap(), 0, 0, null);
                }
                return;
            }
            drawMaskOrBitmap(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * On API 19 and below, returning false leaves alpha to the framework; above that, alpha goes
     * through maskPaint after clamping to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
     */
    @Override
    public boolean onSetAlpha(int paramInt) {
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
        }
        if (paramInt < 0 ) paramInt = 0;
        if (paramInt>255) paramInt = 255;
        maskPaint.setAlpha(paramInt);
        return true;
    }

    /**
     * Throws when sourceBitmap and loader are both null; draw rules that out for this view before
     * calling drawMaskOrBitmap.
     */
    public Bitmap getBitmap() {
        return sourceBitmap != null ? sourceBitmap : loader.getLoadedBitmap();
    }

    public String getSrc() {
        return src;
    }

    public String getXfermode() {
        return this.xfermode;
    }

    /**
     * Changes only resolvedSrc, so src and the srcid numbering keep using the parsed value.
     */
    @Override
    public void setSrc(String src) {
        this.resolvedSrc=src;
        loadBitmap();
    }

    /**
     * Offsets are captured once here, so later coordinate changes do not shift new path points.
     */
    public void setBrushPaint(LayoutContext brushPaint) {
        this.brushPaint = brushPaint;
        this.path = new Path();
        this.offsetX = xCoordinate.getOffset();
        this.offsetY = yCoordinate.getOffset();
        this.adContext.viewList.add(this);
    }

    /**
     * The calling thread only sizes the view and queues work; the decode of basePath plus file
     * runs on the handler thread, and any Throwable is dropped silently.
     */
    @Override
    public void setSource(String file) {
        try {
            synchronized(this) {
                if(this.sourceLocked) {
                    return;
                }
                // With explicit height and width, the view keeps its size, and a reusable bitmap
                // is allocated once from the first file's bounds, only if both are positive; if
                // decodeOptions was never set, each decode allocates a new bitmap.
                if(this.hAttr.getOffset() != 0.0F && this.wAttr.getOffset() != 0.0F) {
                    if(this.decodedBitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(this.adContext.basePath + file, options);
                        int w = options.outWidth;
                        int h = options.outHeight;
                        if(w>0 && h>0) {
                            this.decodedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            this.decodeOptions = new BitmapFactory.Options();
                            this.decodeOptions.inMutable = true;
                            this.decodeOptions.inSampleSize = 1;
                            this.decodeOptions.inBitmap = this.decodedBitmap;
                        }

                    }
                }else {
                    BitmapFactory.Options temp = new BitmapFactory.Options();
                    temp.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(this.adContext.basePath + file, temp);
                    // Without an explicit size, the view takes the file's pixel size times
                    // density, rounded half up, e.g. 101 px at density 1.5 gives (int)(151.5 +
                    // 0.5) = 152.
                    this.loadProperties((int)((float)temp.outWidth * this.adContext.density + 0.5F), (int)((float)temp.outHeight * this.adContext.density + 0.5F));
                    this.requestLayout();
                    // inScaled false with inDensity 0 keeps each decode at the file's pixel size,
                    // matching the reused bitmap allocated from those same dimensions.
                    if(this.decodedBitmap == null) {
                        this.decodedBitmap = Bitmap.createBitmap(temp.outWidth, temp.outHeight, Bitmap.Config.ARGB_8888);
                        this.decodeOptions = new BitmapFactory.Options();
                        this.decodeOptions.inDensity = 0;
                        this.decodeOptions.inScaled = false;
                        this.decodeOptions.inMutable = true;
                        this.decodeOptions.inSampleSize = 1;
                        this.decodeOptions.inBitmap = this.decodedBitmap;
                    }
                }

                // One decode thread is created on first use and reused until the view is detached,
                // so frame decodes run one at a time and in the order requested.
                if(this.handlerThread == null) {
                    this.handlerThread = new HandlerThread("");
                    this.handlerThread.start();
                    this.handler = new Handler(this.handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            try {
                                synchronized(MaskImageView.this) {
                                    // Decoding while holding the view lock keeps draw from reading
                                    // cachedBitmap while the reused bitmap is being rewritten.
                                    MaskImageView.this.cachedBitmap = BitmapFactory.decodeFile(MaskImageView.this.adContext.basePath + message.obj, MaskImageView.this.decodeOptions);
                                }

                                // postInvalidate is the form that may be called from this non-UI
                                // thread.
                                MaskImageView.this.postInvalidate();
                            } catch (Throwable e) {
                            }

                        }
                    };
                }

                // Each request carries only the file name; requests queue behind one another on
                // the single thread.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = file;
                this.handler.sendMessage(msg);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Creates a new loader for resolvedSrc; when either size attribute is 0, the view takes the
     * loader's width and height. Returns false if anything throws; Exceptions are dropped silently
     * and other Throwables are printed.
     */
    public boolean loadBitmap() {
        try {
            loader = adContext.createLoader(resolvedSrc, this, forceLoad);
            if (hAttr.getOffset()==0||wAttr.getOffset()==0){
                loadProperties(loader.getWidth(), loader.getHeight());
            }
            invalidate();
            return true;
        } catch (Exception e) {
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Stops the decode thread and discards pending requests; the next setSource creates a fresh
     * thread.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (this.handlerThread != null) {
                this.handlerThread.quit();
                this.handlerThread = null;
                this.handler = null;
            }
        }
    }

    // 设置图片地址并直接显示图片
    public void setSourceBitmap(String file, Bitmap bitmap) {
        // sourceBitmap takes priority over the loader in getBitmap, though a non-null cachedBitmap
        // still wins in draw.
        src = file;
        sourceBitmap = bitmap;
        invalidate();
    }
}
