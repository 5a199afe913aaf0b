/*
 * Glide transformation that redraws a decoded bitmap with rounded corners; the radius is given in
 * dp and converted to pixels once, in the constructor.
 */
package com.telnerex.module_base.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Glide 圆角变换，radius 为 dp
 */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation(context) {
    /**
     * For example, 8 dp at density 3 gives 24 px.
     */
    private val radius: Float = context.resources.displayMetrics.density * radiusDp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output keeps the source's size rather than outWidth/outHeight; a pooled bitmap is
        // reused when the pool returns one, and a new one is created otherwise.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radius, radius, paint)
        return result
    }

    /**
     * The id carries the pixel radius, so cached results for different radii stay apart.
     */
    override fun getId(): String = "GlideRoundTransform$radius"
}
