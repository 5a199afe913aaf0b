/*
 * Adds nothing to RectRegion; only its type differs from the parent.
 */
package com.telnerex.module_base.hightlight.region;

import android.graphics.RectF;

/**
 * 椭圆挖空区域（内切于 rectF）
 */
public class OvalRegion extends RectRegion {
    public OvalRegion(RectF rectF) {
        super(rectF);
    }
}
