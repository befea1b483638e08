/*
 * Keeps each thumb as a fraction of the bar between 0 and 1 and converts to real values only at
 * the edges. normalize maps a value in, valueOf maps a fraction out in the number type of the
 * minimum, and toScreen and toNormalized map fractions to and from pixels. A press picks a thumb,
 * each drag moves it while keeping the min at or below the max, and the listener hears the
 * release, or every move when notifyWhileDragging is set.
 */
package com.obvomex.app12380.filter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.obvomex.app12380.R

/**
 * Horizontal bar with two thumbs that select a range between an absolute minimum and maximum,
 * used for the price range of the filter screen. Values are reported in the number type of the
 * minimum given to setRangeValues, e.g. Int for setRangeValues(0, 10000).
 */
class RangeSeekBar<T : Number> : View {

    /**
     * Typed as Number so defaults exist before setRangeValues is called; valueOf picks its result
     * type from this field, so with the default 0 the results are Int.
     */
    private var absoluteMinValue: Number = 0
    private var absoluteMaxValue: Number = 100
    // Thumb positions as fractions of the bar, 0.0 at the minimum and 1.0 at the maximum.
    private var normalizedMin = 0.0
    private var normalizedMax = 1.0
    private var pressedThumb = NO_THUMB
    private var notifyWhileDragging = false
    private var listener: ((RangeSeekBar<T>, T, T) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val lineHeight = 4 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val activeColor = ContextCompat.getColor(context, R.color.colorAccent)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Sets the bounds of the bar. The thumbs keep their relative positions.
     */
    fun setRangeValues(min: T, max: T) {
        // Only the bounds change and the fractions stay, so the selected values shift with them.
        // For example, thumbs at 0.25 and 0.75 on 0..100 read 25 and 75, and after
        // setRangeValues(0, 200) they read 50 and 150. Set the bounds before setting the selected
        // values.
        absoluteMinValue = min
        absoluteMaxValue = max
        invalidate()
    }

    var selectedMinValue: T
        get() = valueOf(normalizedMin)
        set(value) {
            // The value is clamped to the bar and can never pass the max thumb. For example, on
            // 0..100 with the max at 40, setting 60 leaves the min thumb at fraction 0.4, which
            // reads 40.
            normalizedMin = Math.min(normalize(value), normalizedMax)
            invalidate()
        }

    var selectedMaxValue: T
        get() = valueOf(normalizedMax)
        set(value) {
            // The value is clamped to the bar and can never fall below the min thumb, which keeps
            // the two fractions in order.
            normalizedMax = Math.max(normalize(value), normalizedMin)
            invalidate()
        }

    /**
     * With true the listener hears every move of a thumb, otherwise only its release.
     */
    fun setNotifyWhileDragging(flag: Boolean) {
        notifyWhileDragging = flag
    }

    fun setOnRangeSeekBarChangeListener(listener: (bar: RangeSeekBar<T>, minValue: T, maxValue: T) -> Unit) {
        this.listener = listener
    }

    private fun normalize(value: Number): Double {
        val min = absoluteMinValue.toDouble()
        val max = absoluteMaxValue.toDouble()
        // Equal bounds would divide by zero, so every value maps to the start of the bar instead.
        if (max == min) return 0.0
        return Math.min(1.0, Math.max(0.0, (value.toDouble() - min) / (max - min)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun valueOf(normalized: Double): T {
        val min = absoluteMinValue.toDouble()
        val value = min + normalized * (absoluteMaxValue.toDouble() - min)
        // Integer types are rounded to the nearest whole number; for example, fraction 0.333 on
        // 0..10000 gives 3330. Double and any other Number type come back as Double, so the
        // unchecked cast relies on T matching the type of the minimum.
        return when (absoluteMinValue) {
            is Int -> Math.round(value).toInt()
            is Long -> Math.round(value)
            is Float -> value.toFloat()
            is Short -> Math.round(value).toShort()
            is Byte -> Math.round(value).toByte()
            else -> value
        } as T
    }

    /**
     * The bar is inset by one thumb radius on each side so that a thumb centred on either end is
     * drawn in full.
     */
    private fun barStart() = paddingLeft + thumbRadius

    private fun barWidth() = width - paddingLeft - paddingRight - 2 * thumbRadius

    private fun toScreen(normalized: Double) = (barStart() + normalized * barWidth()).toFloat()

    private fun toNormalized(x: Float): Double {
        // Before layout, or when the padding is wider than the view, the width is zero or less, so
        // every touch reads as the start instead of being divided by that width.
        if (barWidth() <= 0) return 0.0
        return Math.min(1.0, Math.max(0.0, ((x - barStart()) / barWidth()).toDouble()))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width constraint the bar asks for 200dp; otherwise it takes the size it is
        // offered.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) (200 * density).toInt()
        else MeasureSpec.getSize(widthMeasureSpec)
        // The wanted height is one thumb diameter plus vertical padding; for example, a 20dp
        // diameter at density 2 gives 40px plus padding.
        val wanted = (2 * thumbRadius).toInt() + paddingTop + paddingBottom
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec)
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec))
        else wanted
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = (paddingTop + (height - paddingTop - paddingBottom) / 2).toFloat()
        // whole bar, then the selected part between the thumbs
        paint.color = Color.LTGRAY
        canvas.drawRect(barStart(), centerY - lineHeight / 2, barStart() + barWidth(), centerY + lineHeight / 2, paint)
        paint.color = activeColor
        canvas.drawRect(toScreen(normalizedMin), centerY - lineHeight / 2, toScreen(normalizedMax), centerY + lineHeight / 2, paint)
        canvas.drawCircle(toScreen(normalizedMin), centerY, thumbRadius, paint)
        canvas.drawCircle(toScreen(normalizedMax), centerY, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; when both sit at the same place, the one that can
                // still move toward the touch is.
                val minDistance = Math.abs(event.x - toScreen(normalizedMin))
                val maxDistance = Math.abs(event.x - toScreen(normalizedMax))
                // For example, with both thumbs at the right end and a touch to their left, the
                // distances are equal and the touch lies left, so the min thumb is taken; a touch
                // to their right takes the max thumb.
                pressedThumb = if (minDistance < maxDistance || (minDistance == maxDistance && event.x < toScreen(normalizedMin))) MIN_THUMB else MAX_THUMB
                // Stops a scrolling parent from claiming the drag as its own scroll until the
                // thumb is released.
                parent?.requestDisallowInterceptTouchEvent(true)
                trackTouch(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedThumb != NO_THUMB) {
                    trackTouch(event)
                    if (notifyWhileDragging) notifyListener()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressedThumb != NO_THUMB) {
                    // The release position is applied before the listener runs, so the listener
                    // reports where the finger left the bar.
                    trackTouch(event)
                    pressedThumb = NO_THUMB
                    parent?.requestDisallowInterceptTouchEvent(false)
                    notifyListener()
                }
            }
        }
        // Returns true for every event so that the view keeps receiving the move and up events
        // after the press.
        return true
    }

    private fun trackTouch(event: MotionEvent) {
        val position = toNormalized(event.x)
        if (pressedThumb == MIN_THUMB) {
            // Each thumb stops at the other one, which keeps normalizedMin at or below
            // normalizedMax.
            normalizedMin = Math.min(position, normalizedMax)
        } else if (pressedThumb == MAX_THUMB) {
            normalizedMax = Math.max(position, normalizedMin)
        }
        invalidate()
    }

    private fun notifyListener() {
        // Both values pass through valueOf, so the listener sees them rounded and in the number
        // type of the minimum.
        listener?.invoke(this, selectedMinValue, selectedMaxValue)
    }

    companion object {
        private const val NO_THUMB = 0
        private const val MIN_THUMB = 1
        private const val MAX_THUMB = 2
    }
}
