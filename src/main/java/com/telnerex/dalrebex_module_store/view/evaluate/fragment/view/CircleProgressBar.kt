/*
 * A round button that must be held to record. A press starts a linear animation from 0 to 1
 * lasting MAX_TAKE_MS and calls start. Each animation frame redraws the green arc. finish stops
 * the animation, resets the ring and reports either end or error once for that press.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Hold-to-record shutter of the evaluation video: pressing starts a recording and a ring that
 * fills over the longest allowed take; letting go (or a full ring) ends it. Letting go before the
 * shortest take reports an error instead.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A press calls start, then either end (full ring, or released after at least MIN_TAKE_MS) or
     * error (released sooner).
     */
    interface CircleProListener {
        fun start()
        fun end()
        fun error()
    }

    private var listener: CircleProListener? = null
    private var progress = 0f
    private var pressStart = 0L
    private var animator: ValueAnimator? = null
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.rgb(0x2B, 0xB8, 0x69) }
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()

    fun setCircleProListener(listener: CircleProListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new press while recording is swallowed, so a take cannot restart partway
                // through.
                if (animator?.isRunning == true) return true
                pressStart = System.currentTimeMillis()
                listener?.start()
                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = MAX_TAKE_MS
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        progress = it.animatedValue as Float
                        invalidate()
                        // When the ring fills at 15 000 ms, finish(false) reports end. The UP that
                        // comes later finds no animator and does nothing.
                        if (progress >= 1f) finish(false)
                    }
                    start()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (animator?.isRunning == true) {
                    // Example: a release 600 ms after the press gives 600 < 1 000 and reports
                    // error; a release at 4 000 ms reports end.
                    finish(System.currentTimeMillis() - pressStart < MIN_TAKE_MS)
                }
            }
        }
        // Returning true for every action keeps this view receiving the UP of the same press.
        return true
    }

    private fun finish(tooShort: Boolean) {
        val running = animator ?: return
        // Clearing the field and the update listeners before cancel stops a late frame or a second
        // call from reporting twice.
        animator = null
        running.removeAllUpdateListeners()
        running.cancel()
        progress = 0f
        invalidate()
        if (tooShort) listener?.error() else listener?.end()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a twelfth of the shorter side. A 120 px view gets a 10 px ring inset by 5
        // px so it is not clipped, and a white disc of radius 60 − 15 = 45 px.
        val stroke = width.coerceAtMost(height) / 12f
        ringPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        val half = stroke / 2
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, ringPaint)
        canvas.drawCircle(width / 2f, height / 2f, width.coerceAtMost(height) / 2f - stroke * 1.5f, innerPaint)
        // The arc starts at −90° (twelve o'clock) and sweeps clockwise, so progress 0.5 draws
        // 180°.
        if (progress > 0f) canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint)
    }

    companion object {
        /** Longest take: the ring is full after this long. */
        private const val MAX_TAKE_MS = 15_000L
        /** A take shorter than this is reported as an error. */
        private const val MIN_TAKE_MS = 1_000L
    }
}
