/*
 * Base highlight region holding one RectF, which the circle, oval and round-rect subclasses reuse.
 */
package com.telnerex.module_base.hightlight.region;

import android.graphics.RectF;

/**
 * 高亮引导中挖空的矩形区域
 */
public class RectRegion {
    public RectF rectF;

    public RectRegion(RectF rectF) {
        this.rectF = rectF;
    }
}
