/*
 * Draws a ruler with one-millimetre ticks along the top and left edges of a SurfaceView, and lets
 * the user drag a vertical and a horizontal line to read positions in centimetres. initView turns
 * fixed dp and mm sizes into pixels and registers the surface callback. surfaceCreated draws the
 * first frame, and each later touch event or setOffset call redraws the whole frame through
 * drawRuler. drawRuler also records maxOffsetX and maxOffsetY, which the drag methods use as clamp
 * limits, so those limits exist only after the first frame has been drawn.
 */
package com.sc.wifi.yaomaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.sc.wifi.yaomaster.R;

public class RulerView extends SurfaceView implements SurfaceHolder.Callback {

    public Paint tickPaint;    // 画游标的画笔
    public Paint textPaint;    // 画文本的画笔
    public Paint linePaint;

    public float offsetX;      // 滑块圆心X坐标值
    public float offsetY;      // 滑块圆心Y坐标值

    public float indicatorRadius;// 滑块半径
    public float lineWidth;
    public float tickScale;     // 游标长度的比例
    public float origin;         // 游标开始绘制的位置
    public float maxOffsetX;    // 区域最大的坐标值
    public float maxOffsetY;    // 区域最大的坐标值
    public float stepX;          // 游标之间的间距
    public float stepY;          // 游标之间的间距
    public float tickLength;   // 游标的长度
    public float textSize;        // 文本大小

    public int viewWidth;    // 屏幕的宽度
    public int viewHeight;   // 屏幕的高度

    //选择的间距点数
    public int valueX;
    /**
     * Like valueX, counts whole tick steps from origin, so 23 steps is shown as "2.3cm" by
     * drawLabels.
     */
    public int valueY;

    public boolean draggingX = false;            // 移动滑块X标志位
    public boolean draggingY = false;            // 移动滑块Y标志位
    /**
     * Reset to -1 on release; it is only read while the matching dragging flag is true.
     */
    public float lastTouchX;          // 保存手动X位置
    public float lastTouchY;          // 保存手动Y位置
    public float touchDistanceX;      // 保存触点到滑块的X距离
    public float touchDistanceY;      // 保存触点到滑块的Y距离

    public Context context;
    public SurfaceHolder holder;

    public RulerView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView(context);
    }

    /**
     * Sizes come from the default display's metrics, so one step is one millimetre at the density
     * the display reports. viewWidth and viewHeight are the full display size, not the measured
     * size of this view.
     */
    private void initView(Context context) {

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        indicatorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, outMetrics);
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, outMetrics);
        // 每个刻度间隔1毫米
        stepX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, outMetrics);
        stepY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, outMetrics);
        tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, outMetrics);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, outMetrics);

        // Tick index 0 and both lines start at origin, so a value of 0 maps to this pixel
        // position.
        origin = textSize/2;

        viewWidth = outMetrics.widthPixels;
        viewHeight = outMetrics.heightPixels;

        holder = getHolder();
        holder.addCallback(this);

        tickPaint = new Paint();
        tickPaint.setColor(context.getResources().getColor(R.color.colorAccent));

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.colorAccent));
        linePaint.setStrokeWidth(2);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.colorAccent));

        offsetX = origin;
        offsetY = origin;

        valueX=0;
        valueY=0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first frame is drawn on a separate thread; later redraws run on the thread that
        // delivers touch events.
        new Thread() {
            @Override
            public void run() {
                drawRuler();
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void drawRuler() {

        Canvas localCanvas = null;
        try {
            // If lockCanvas returns null, drawColor throws and the catch ends the frame with
            // nothing drawn. The finally block posts only a canvas that was actually locked.
            localCanvas = holder.lockCanvas();

            localCanvas.drawColor(Color.WHITE);

            int index = 0;
            float tickX = origin;

            // Places ticks every stepX pixels and stops once the next tick would fall within
            // origin of the right edge.
            while (viewWidth - origin - tickX > 0) {
                tickScale = 0.5f;

                // Every fifth tick is three-quarter length, and every tenth is full length with a
                // centimetre number. For example, index 20 gets a full tick labelled "2".
                if ((index % 5) == 0) {
                    if((index % 10) == 0){
                        tickScale = 1.0f;

                        String mat_index = String.valueOf(index / 10);
                        Rect rect = new Rect();
                        //文字总宽度
                        float dstWidth = textPaint.measureText(mat_index);
                        // The "0" label is shifted 15 px right and 80 px up so it does not sit on
                        // the corner.
                        if(mat_index.equals("0")){
                            textPaint.getTextBounds(mat_index, 0, mat_index.length(), rect);

                            localCanvas.drawText(mat_index, tickX+15,
                                    tickLength + textSize / 2 + rect.height()-80, textPaint);

                        }else{
                            textPaint.getTextBounds(mat_index, 0, mat_index.length(), rect);

                            localCanvas.drawText(mat_index, tickX - dstWidth / 2,
                                    tickLength + textSize / 2 + rect.height(), textPaint);
                        }
                    }else{
                        tickScale = 0.75f;
                    }
                }

                RectF tick = new RectF();
                tick.left = tickX - 1;
                tick.top = 0;
                tick.right = tickX + 1;
                tick.bottom = tickLength * tickScale;

                // Ticks with index 0 to 4 are not painted, although their positions still advance
                // tickX.
                if(index>=5) {
                    localCanvas.drawRect(tick, tickPaint);
                }

                tickX += stepX;
                index++;
            }
            // The last tick placed becomes the right-hand drag limit for the vertical line.
            maxOffsetX = tickX - stepX;

            index = 0;
            float tickY= origin;

            // The vertical axis stops 160 px short of the bottom, which leaves room for the bottom
            // handle.
            while (viewHeight - origin - tickY -160 > 0) {
                tickScale = 0.5f;

                if ((index % 5) == 0) {
                    if((index % 10) == 0){
                        tickScale = 1.0f;

                        String mat_index = String.valueOf(index/10);

                        // No "0" is drawn on this axis because the top axis already labels the
                        // corner.
                        if(!mat_index.equals("0")){
                            Rect rect = new Rect();
                            //文字总宽度
                            float dstWidth = textPaint.measureText(mat_index);
                            textPaint.getTextBounds(mat_index, 0, mat_index.length(), rect);
                            localCanvas.drawText(mat_index, tickLength+textSize/2,
                                    tickY + dstWidth / 2, textPaint);
                        }
                    }else{
                        tickScale = 0.75f;
                    }
                }

                RectF tick = new RectF();
                tick.left = 0;
                tick.top = tickY + 1;
                tick.right =0+ tickLength * tickScale;
                tick.bottom = tickY - 1;
                if(index>=5) {
                    localCanvas.drawRect(tick, tickPaint);
                }
                tickY += stepY;
                index++;
            }
            // The last tick placed becomes the lower drag limit for the horizontal line.
            maxOffsetY = tickY - stepY;

            //画滑块和读数
            drawLabels(localCanvas);

        } catch (Exception e) {

        }
        finally {
            if (localCanvas != null) {
                holder.unlockCanvasAndPost(localCanvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both axes are tested on every event, so a touch near the crossing point can move both
        // lines together. Returning true keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDragX(event.getX(), event.getY());
                startDragY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDragX(event.getX(), event.getY());
                stopDragY(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                dragX(event.getX(), event.getY());
                dragY(event.getX(), event.getY());
                break;
        }
        return true;
    }

    private void startDragX(float pX, float pY) {
        // 检查touchDistanceX是否靠近滑块
        touchDistanceX = Math.abs(pX - offsetX);
        // Accepts a touch within origin*2 (one text size) horizontally of the vertical line, at
        // any height.
        if (touchDistanceX <= (origin * 2)) {
            lastTouchX = pX;
            draggingX = true;
        }
    }

    private void dragX(float pX, float pY) {
        if (draggingX == true) {
            // Moves the line by the finger's change since the last event, so the finger's distance
            // from the line is kept during the drag.
            offsetX = offsetX + (pX - lastTouchX);

            if (offsetX < origin) {
                offsetX = origin;
            } else if (offsetX > maxOffsetX) {
                offsetX = maxOffsetX;
            }

            // offsetX itself is not snapped to a tick. With stepX 10 and origin 20, offsetX 145
            // gives 12.5, which rounds to 13 and reads "1.3cm".
            valueX = Math.round((offsetX-origin)/stepX);

            lastTouchX = pX;

            drawRuler();
        }
    }

    /**
     * Redraws even when nothing was dragged, so one ACTION_UP causes two full redraws, one here
     * and one in stopDragY.
     */
    private void stopDragX(float pX, float pY) {
        draggingX = false;
        lastTouchX = -1;

        drawRuler();
    }

    private void startDragY(float pX, float pY) {
        touchDistanceY = Math.abs(pY - offsetY);
        // Mirrors startDragX: a touch at any x within one text size of the horizontal line starts
        // the drag.
        if (touchDistanceY <= (origin * 2)) {
            lastTouchY = pY;
            draggingY = true;
        }
    }

    private void dragY(float pX, float pY) {
        if (draggingY == true) {
            offsetY = offsetY + (pY - lastTouchY);

            if (offsetY < origin) {
                offsetY = origin;
            } else if (offsetY > maxOffsetY) {
                offsetY = maxOffsetY;
            }

            // Uses the same rounding as valueX; offsetY is clamped to [origin, maxOffsetY] first.
            valueY = Math.round((offsetY-origin)/stepY);

            lastTouchY = pY;

            drawRuler();
        }
    }

    private void stopDragY(float pX, float pY) {
        draggingY = false;
        lastTouchY = -1;

        drawRuler();
    }

    /**
     * Draws the two lines and a filled circle handle on each, with the reading inside the circle.
     * The handles sit at fixed distances from the display edges: 200 px above the bottom and 30 px
     * in from the right.
     */
    private void drawLabels(Canvas canvas) {

        // Splits the step count into whole centimetres and tenths, so 7 steps becomes "0.7cm".
        String labelX =  String.valueOf(valueX / 10)+"."+String.valueOf(valueX % 10)+"cm";
        String labelY = String.valueOf(valueY / 10)+"."+String.valueOf(valueY % 10)+"cm";

        Paint paint= new Paint();
        paint.setAntiAlias(true);//消除锯齿
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
        // The vertical line stops above the bottom handle, and the horizontal line stops before
        // the right handle.
        canvas.drawLine(offsetX, 0, offsetX, viewHeight-indicatorRadius*2-200, linePaint);

        canvas.drawLine(0, offsetY, viewWidth-indicatorRadius*2-30, offsetY, linePaint);

        Paint circlePaint=new Paint();
        circlePaint.setColor(context.getResources().getColor(R.color.colorAccent));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        Paint textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        //文字总宽度
        float dstWidth = textPaint.measureText(labelX);
        Rect textRect=new Rect();
        textPaint.getTextBounds(labelX,0,labelX.length(),textRect);

        canvas.drawCircle(offsetX, viewHeight-indicatorRadius-200, indicatorRadius, circlePaint);
        canvas.drawText(labelX, offsetX - dstWidth/2, viewHeight-indicatorRadius-200+textRect.height()/2, textPaint);

        canvas.drawCircle( viewWidth-indicatorRadius-30, offsetY, indicatorRadius, circlePaint);
        // Vertical centring reuses the text bounds measured for labelX, while horizontal centring
        // measures labelY itself.
        canvas.drawText(labelY, viewWidth-indicatorRadius-30-textPaint.measureText(labelY)/2, offsetY+textRect.height()/2, textPaint);
    }

    /**
     * Takes view pixel coordinates, recomputes both values the same way the drag methods do, and
     * redraws at once. If the surface is not ready, the frame is dropped inside drawRuler.
     */
    public void setOffset(float X, float Y) {
        offsetX = X;
        offsetY = Y;

        valueX = Math.round((offsetX-origin)/stepX);
        valueY = Math.round((offsetY-origin)/stepY);

        drawRuler();
    }
}
