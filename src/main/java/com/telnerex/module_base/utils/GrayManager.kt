/*
 * Renders views in grayscale: one shared Paint carries a zero-saturation color-matrix filter, and
 * setColorThemeMode applies it as the paint of the view's hardware layer.
 */
package com.telnerex.module_base.utils

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object GrayManager {


    private var paint: Paint? = null
    private var colorMatrix: ColorMatrix? = null

    init {
        paint = Paint()
        colorMatrix = ColorMatrix()
        // setSaturation(0) 即变灰度 1则为原图 若想获得将不同程度的灰色，设置成[0.1-0.9]即可
        colorMatrix?.setSaturation(0f)
        paint?.colorFilter = ColorMatrixColorFilter(colorMatrix!!)
    }

    fun setColorThemeMode(view: View) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)

    }

}
