/*
 * Draws a horizontal rounded bar filled with a gradient through colorArray, plus a circular thumb
 * placed by progress, a fraction from 0 to 1. Touches move the thumb and report the color under
 * it. The gradient and its evenly spaced stop positions are built lazily and dropped whenever the
 * colors or the view size change. calculateCurrentColor reuses those positions to blend the two
 * neighbouring stops. Every progress change goes through invokeCallback, which notifies the
 * listener and redraws.
 */
package com.sc.wifi.yaomaster.view

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.sc.wifi.yaomaster.R

class GradientColorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var xDown: Float = 0f
    private var progress: Float = 0f
    private var linearGradient: LinearGradient? = null
    private lateinit var positions: FloatArray
    /**
     * Clearing linearGradient makes the next draw or color lookup rebuild both the gradient and
     * positions, so positions always has the same length as the current array.
     */
    var colorArray: IntArray = intArrayOf(0xFFFF0000.toInt(), 0xFFFFFF00.toInt(), 0xFF00FF00.toInt(), 0xFF00FFFF.toInt(), 0xFF0000FF.toInt(), 0xFFFF00FF.toInt(), 0xFFFF0000.toInt())
        set(value) {
            field = value
            linearGradient = null
            invalidate()
        }
    private var progressBarHeight = 20
    private var thumbColor = 0xFF000000.toInt()
    private var thumbSize = 50
    private val rectF = RectF()

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }
    private var radius = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorSeekBar)
        thumbColor = typedArray.getColor(R.styleable.GradientColorSeekBar_thumbColor, 0xFF000000.toInt())
        // The default thumb size of 50 and the default bar height of 20 are raw pixel counts, not
        // dp.
        thumbSize = typedArray.getDimensionPixelSize(R.styleable.GradientColorSeekBar_thumbSize, 50)
        progressBarHeight = typedArray.getDimensionPixelSize(R.styleable.GradientColorSeekBar_progressBarHeight, 20)
        radius = typedArray.getDimension(R.styleable.GradientColorSeekBar_progressBarRadio, 0f)
        typedArray?.recycle()


    }


    /**
     * Builds the gradient on first use after any reset, so callers never see null.
     */
    private fun getLinearGradient(): LinearGradient {
        if (null == linearGradient) {
            initLinearGradient()
        }
        return linearGradient!!
    }

    var listener: OnSelectColorChangedListener? = null

    interface OnSelectColorChangedListener {
        fun onSelectColorChanged(view: View, curKey: String)
    }

    /**
     * Formats the color as six lowercase hex digits RRGGBB with alpha dropped and each channel
     * zero-padded. For example, 0xFF0A80FF becomes "0a80ff".
     */
    private fun invokeCallback() {
        val currentColor = calculateCurrentColor()
        val buffer = StringBuffer()
        var color = Integer.toHexString(Color.red(currentColor))
        color = if (color.length < 2) "0$color" else color
        buffer.append(color)

        color = if (Integer.toHexString(Color.green(currentColor)).length < 2)
            "0" + Integer.toHexString(Color.green(currentColor))
        else
            Integer.toHexString(Color.green(currentColor))
        buffer.append(color)

        color = if (Integer.toHexString(Color.blue(currentColor)).length < 2)
            "0" + Integer.toHexString(Color.blue(currentColor))
        else
            Integer.toHexString(Color.blue(currentColor))
        buffer.append(color)
        listener?.onSelectColorChanged(this, buffer.toString())
        invalidate()
    }

    fun getSelectColor(): Int {
        return calculateCurrentColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.shader = getLinearGradient()
        // The bar is vertically centred and inset by half the thumb on each side. With width 300
        // and thumbSize 50 it spans x 25 to 275.
        rectF.set((thumbSize / 2).toFloat(), (height / 2 - progressBarHeight / 2).toFloat(), width.toFloat() - thumbSize / 2, (height / 2 + progressBarHeight / 2).toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        drawButtonThumb(canvas)

    }

    private fun drawButtonThumb(canvas: Canvas) {
        // Clearing the gradient shader lets the thumb be filled with a solid color.
        paint.shader = null
        paint.color = thumbColor
        // At progress 0 the thumb centre sits on the bar's left end, and at 1 on its right end.
        // With width 300, thumbSize 50 and progress 0.5, the centre is 25 + 250 * 0.5 = 150.
        canvas.drawCircle((thumbSize / 2) + (width - thumbSize) * progress, (height / 2).toFloat(), (thumbSize / 2).toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Under AT_MOST the height limit is swapped for thumbSize, so View's default measuring
        // makes the height exactly thumbSize.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(thumbSize, MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for every event, including DOWN, keeps MOVE events arriving. The callback
        // runs only when progress really changed.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = event.rawX
                val preProgress = progress
                // DOWN jumps to the touched x less half the thumb, scaled by the track length width - thumbSize.
                progress = ((event.getX() - thumbSize / 2) / (width - thumbSize)).coerceIn(0f, 1f)
                if (preProgress != progress) {
                    invokeCallback()
                }


            }
            MotionEvent.ACTION_MOVE -> {
                val preProgress = progress
                // Adds the horizontal finger movement since the last event, scaled to the track
                // length. xDown is reset afterwards, so each MOVE applies only its own step.
                progress += (event.rawX - xDown) / (width - thumbSize)
                if (progress < 0) {
                    progress = 0f
                }
                if (progress > 1) {
                    progress = 1f
                }
                if (preProgress != progress) {
                    invokeCallback()
                }
                xDown = event.rawX
            }
            MotionEvent.ACTION_UP -> {

            }
        }
        return true

    }

    private fun calculateCurrentColor(): Int {
        var unit: Float
        var color: Int
        var color1: Int
        // The end cases return early, which also guarantees that the i + 1 index used in the loop
        // exists when progress is below 1.
        if (progress == 0f) {
            return colorArray.first()
        }
        if (progress >= 1f) {
            return colorArray.last()
        }
        // positions is filled only by initLinearGradient, so the gradient is built here if missing.
        getLinearGradient()
        var i = positions.size - 1
        color = 0
        color1 = 0
        unit = 0f
        // Interpolate between the two colors around the current progress
        while (i >= 0) {
            // Finds the highest stop at or below progress. With 7 colors the stops are 1/6 apart,
            // so progress 0.25 picks i = 1 and unit ≈ (0.25 - 0.1667) / 0.1667 = 0.5, halfway
            // between colorArray[1] and colorArray[2].
            if (progress >= positions[i]) {
                color = colorArray[i]
                color1 = colorArray[i + 1]
                unit = (progress - positions[i]) / (positions[i + 1] - positions[i])
                break
            }
            i--
        }

        return ArgbEvaluator().evaluate(unit, color, color1) as Int
    }

    private fun initLinearGradient() {

        // Stop i sits at i / (size - 1), giving 0, 1/6, …, 1 for 7 colors.
        positions = FloatArray(colorArray.size)
        for (index in colorArray.indices) {
            positions[index] = index.toFloat() * (1.0f / (colorArray.size - 1))
        }
        // The gradient runs horizontally over the bar, which is inset by half the thumb on each
        // side.
        linearGradient = LinearGradient((thumbSize / 2).toFloat(), 0f, this.measuredWidth.toFloat() - thumbSize / 2, 0f, colorArray, positions, Shader.TileMode.CLAMP)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient's end x comes from measuredWidth, so a size change must force a rebuild.
        linearGradient = null
    }

    fun setOnselectColorListener(lis: OnSelectColorChangedListener) {
        listener = lis
    }

    /**
     * Stores the value unclamped, unlike the touch path, and fires the callback even when the
     * value is unchanged.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invokeCallback()

    }

}
