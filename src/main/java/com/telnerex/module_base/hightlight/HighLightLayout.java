/*
 * FrameLayout that paints a translucent layer over its whole area, with holes cut out where the
 * highlight regions lie. onDraw rebuilds one Path on each pass: a full-size rectangle, plus one
 * shape for each region added in the opposite direction. setRegion and setRegions replace the
 * region list and call invalidate to trigger a redraw. setBackgroundColor is redirected so that it
 * sets the overlay colour.
 */
package com.telnerex.module_base.hightlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telnerex.module_base.hightlight.region.CircleRegion;
import com.telnerex.module_base.hightlight.region.OvalRegion;
import com.telnerex.module_base.hightlight.region.RectRegion;
import com.telnerex.module_base.hightlight.region.RoundRectRegion;

import java.util.ArrayList;
import java.util.List;

public class HighLightLayout extends FrameLayout {

    private List<RectRegion> mRegions;
    /**
     * Reused on every draw through reset(), so onDraw creates no new Path on each frame.
     */
    private Path mPath=new Path();
    private Paint mPaint=new Paint();
    public HighLightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        // The default overlay colour is semi-transparent black, with alpha 0xAA out of 0xFF.
        mPaint.setColor(0xAA000000);

       /*
        API文档中的介绍：If this view overrides onDraw(Canvas) it is a good idea to set this flag to false
        意思是说如果你想要在FrameLayout的onDraw方法里面绘制点什么东西出来就必须禁用该标志位
        */
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();//重置绘制路径
        // Added counter-clockwise while each region is added clockwise, so under the Path's
        // default winding fill a point inside one region sums to 0 and is left unpainted. A point
        // where two regions overlap sums to +1 and is painted again.
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);//新增全屏的矩形
        for (RectRegion r :
                mRegions) {
            RectF rectF = r.rectF;
            if (r instanceof RoundRectRegion) {
                RoundRectRegion rr = (RoundRectRegion) r;
                // rx and ry are the corner radii that the region supplies.
                mPath.addRoundRect(rectF, rr.rx, rr.ry, Path.Direction.CW);
            } else if (r instanceof CircleRegion) {
                CircleRegion cr = (CircleRegion) r;
                // The circle centres on the rect's midpoint; for example, left 10 and right 50
                // give x 30. The radius comes from the region and not from the rect's size.
                float x = (rectF.right + rectF.left) / 2;
                float y = (rectF.bottom + rectF.top) / 2;
                mPath.addCircle(x, y, cr.radius, Path.Direction.CW);
            } else if (r instanceof OvalRegion) {
                // The oval is fitted inside rectF.
                mPath.addOval(rectF,Path.Direction.CW);
            } else {
                // Plain RectRegion objects, and any subclass not matched above, cut a plain
                // rectangle.
                mPath.addRect(rectF,Path.Direction.CW);
            }
        }

        // A single draw call paints the whole dimmed area with its holes.
        canvas.drawPath(mPath,mPaint);
    }

    /**
     * Keeps exactly one region, reusing the existing list when there is one.
     */
    public void setRegion(RectRegion region) {
        if(mRegions==null){
            mRegions=new ArrayList<>();
        }else{
            // If the list came from setRegions, this clear() and the add() below change the
            // caller's own list.
            mRegions.clear();
        }
        mRegions.add(region);
        invalidate();
    }

    public void setRegions(List<RectRegion> regions) {
        // Stores the caller's list reference, so edits the caller makes later appear on the next
        // redraw.
        this.mRegions = regions;
        invalidate();
    }

    /**
     * Super is not called, so the view's real background stays unchanged; only the overlay paint
     * changes, and the new colour shows at the next draw.
     */
    @Override
    public void setBackgroundColor(int color) {
        mPaint.setColor(color);
    }
}
