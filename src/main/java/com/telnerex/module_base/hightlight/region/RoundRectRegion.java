/*
 * Keeps the inherited RectF and adds two floats, rx and ry, both set by the constructor.
 */
package com.telnerex.module_base.hightlight.region;

import android.graphics.RectF;

/**
 * 圆角矩形挖空区域
 */
public class RoundRectRegion extends RectRegion {
    public float rx;
    public float ry;

    public RoundRectRegion(RectF rectF, float rx, float ry) {
        super(rectF);
        this.rx = rx;
        this.ry = ry;
    }
}
