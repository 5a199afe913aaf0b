/*
 * Draws a green arc clockwise from twelve o'clock inside a square centred in the view, with a
 * sweep of progress out of MAX. Once progress reaches MAX, it adds a three-segment tick drawn with
 * the same paint. progress is volatile and setProgress uses postInvalidate, so the next onDraw on
 * the UI thread reads the latest value.
 */
package com.telnerex.module_order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The return-car progress ring: setProgress fills the ring (out of MAX); once full it draws a
 * tick (hook) inside. setProgress may be called from any thread.
 */
class DrawHookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    @Volatile
    private var progress = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#48D391")
    }
    private val oval = RectF()
    private val hook = Path()

    fun setProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses the shorter side so the ring stays round and centred in a view that is not square.
        // A zero size, as before layout, draws nothing.
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        // The stroke width is a twentieth of the side, so a 200-pixel square gives a 10-pixel
        // stroke.
        paint.strokeWidth = size / 20f
        // The oval is inset by one full stroke width. Since the stroke extends half its width
        // outward, the ring keeps a half-stroke gap from the square's edge.
        val half = paint.strokeWidth
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        oval.set(left + half, top + half, left + size - half, top + size - half)
        // Progress above MAX is clamped to a full circle. For example, 2500 gives 360 × 2500 /
        // 10000 = 90 degrees.
        val sweep = 360f * minOf(progress, MAX) / MAX
        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90f, sweep, false, paint)
        if (progress >= MAX) {
            // The path is reused across draws, so it is reset before it is rebuilt.
            hook.reset()
            // The points are fractions of the side, so the tick scales with the view. For a
            // 200-pixel square at the origin, it runs from (56,104) to (90,136) to (146,76).
            hook.moveTo(left + size * 0.28f, top + size * 0.52f)
            hook.lineTo(left + size * 0.45f, top + size * 0.68f)
            hook.lineTo(left + size * 0.73f, top + size * 0.38f)
            canvas.drawPath(hook, paint)
        }
    }

    companion object {
        const val MAX = 10000
    }
}
