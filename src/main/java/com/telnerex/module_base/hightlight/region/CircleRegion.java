/*
 * Adds a float radius to the RectF inherited from RectRegion; the RectF supplies the circle's
 * center.
 */
package com.telnerex.module_base.hightlight.region;

import android.graphics.RectF;

/**
 * 圆形挖空区域：圆心为 rectF 的中心
 */
public class CircleRegion extends RectRegion {
    public float radius;

    public CircleRegion(RectF rectF, float radius) {
        super(rectF);
        this.radius = radius;
    }
}
