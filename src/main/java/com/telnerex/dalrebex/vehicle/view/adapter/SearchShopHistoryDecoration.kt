/*
 * Reserves space above list rows flagged as group headers and paints a labeled band there. A row
 * counts as a header when its isFirstUsedShop is 1 ("最近使用网点") or 2 ("搜索历史"). getItemOffsets opens
 * a gap of topGap or topGap2 above the row. onDraw paints into that same gap: a white background,
 * centered gray text and a bottom divider. For value 2 it also adds a gray strip at the top of the
 * band. Both methods index searchShops by adapter position, so the list must stay in step with the
 * adapter's data.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex.vehicle.R
import com.telnerex.dalrebex.vehicle.entity.SearchShopInfo

/**
 * 预定网点搜索历史分割线
 */
class SearchShopHistoryDecoration(context: Context, var searchShops: List<SearchShopInfo>?) :
    RecyclerView.ItemDecoration() {

    private var paint: Paint? = null
    private var textPaint: TextPaint? = null
    private var linePaint: Paint? = null
    private var grayPaint: Paint? = null
    /**
     * Overwritten by onDraw for every header it paints, so it holds the label of the last header
     * drawn.
     */
    var text = ""
    private var fontMetrics: Paint.FontMetrics? = null

    /**
     * Band height for rows whose isFirstUsedShop is 1, while topGap2 is used for value 2.
     */
    private var topGap = 0
    private var topGap2 = 0
    private var leftMargin = 0f
    private var grayHeight = 0f



    /**
     * All sizes come from dimension resources; the colors are fixed.
     */
    init {
        val resources = context.resources
        paint = Paint()
        paint?.color = Color.parseColor("#ffffff")
        textPaint = TextPaint()
        linePaint = Paint()
        grayPaint = Paint()
        textPaint?.apply {
            isAntiAlias = true
            textSize = resources.getDimension(R.dimen.vehicle_shop_search_shop_history_text_size)
            color = Color.parseColor("#888888")
        }
        linePaint?.color = Color.parseColor("#888888")
        grayPaint?.color = Color.parseColor("#F1F1F1")
        linePaint?.strokeWidth = 1f
        textPaint?.getFontMetrics(fontMetrics)
        textPaint?.textAlign = Paint.Align.LEFT
        fontMetrics = Paint.FontMetrics()
        topGap =
            resources.getDimensionPixelSize(R.dimen.vehicle_shop_search_shop_history_header_height)
        topGap2 =
            resources.getDimensionPixelSize(R.dimen.vehicle_shop_search_shop_history_header2_height)
        leftMargin = resources.getDimension(R.dimen.vehicle_shop_search_shop_history_left_margin)
        grayHeight =
            resources.getDimension(R.dimen.vehicle_shop_search_shop_history_header2_gray_height)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        var isGroupHeader = false
        // A position of -1 (for example a row being removed) or one past the end of searchShops
        // leaves the row as an ordinary row.
        if (searchShops != null && position >= 0 && searchShops!!.size > position) {
            val searchShopContent = searchShops!![position]

            if (searchShopContent.isFirstUsedShop == 1 || searchShopContent.isFirstUsedShop == 2) {
                isGroupHeader = true
                if (searchShopContent.isFirstUsedShop == 2) {
                    //搜索历史
                    outRect.top = topGap2
                } else {
                    //最近使用网点
                    outRect.top = topGap
                }
            }
        }
        // Only header rows are offset; every other row sits directly below the previous one.
        if (!isGroupHeader) {
            outRect.top = 0
        }

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        var left: Float
        var right: Float
        var top: Float
        var bottom: Float
        val count = parent.childCount
        // Shadows the field of the same name and holds the current header's band height.
        var topGap = 0
        val bound = Rect()
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            var isGroupHeader = false
            var searchShopContent: SearchShopInfo? = null
            if (searchShops != null && position >= 0 && searchShops!!.size > position) {
                searchShopContent = searchShops!![position]
                // Uses the same flag test as getItemOffsets, so each painted band exactly fills
                // the space reserved for it.
                if (searchShopContent.isFirstUsedShop == 1||searchShopContent.isFirstUsedShop==2) {
                    isGroupHeader = true
                    if (searchShopContent.isFirstUsedShop == 1) {
                        text = "最近使用网点"
                        topGap = this.topGap
                    } else if (searchShopContent.isFirstUsedShop==2){
                        text="搜索历史"
                        topGap=this.topGap2
                    }else{
                        text=""
                        topGap=0
                    }
                }
            }
            if (isGroupHeader) {
                left = parent.paddingLeft.toFloat()
                // The band runs from child.top minus the gap up to child.top. With child.top 300
                // and a gap of 80, it spans 220 to 300.
                top = child.top - topGap.toFloat()
                right = (parent.width - parent.paddingRight).toFloat()
                bottom = child.top.toFloat()
                if (textPaint != null) {
                    // The measured text height is used below to center the label vertically.
                    textPaint!!.getTextBounds(text, 0, text.length, bound)
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint!!)
                }
                if (textPaint != null) {
                    // The baseline sits at top + (gap + textHeight) / 2. With a gap of 80 and a
                    // text height of 20, it lands 50 below top, so the text fills about 30 to 50
                    // and is centered.
                    c.drawText(
                        text, left + leftMargin, top + (topGap + bound.height()) / 2f,
                        textPaint!!
                    )
                }
                if (linePaint != null) {
                    // The divider runs along the band's bottom edge and is inset by leftMargin on
                    // both sides.
                    c.drawLine(
                        left + leftMargin,
                        bottom,
                        right - leftMargin,
                        bottom,
                        linePaint!!
                    )
                }

                // This is drawn after the white background so the gray strip of grayHeight stays
                // visible at the top of the band.
                if (searchShopContent!!.isFirstUsedShop == 2) {
                    bottom=top+grayHeight
                    if (grayPaint != null) {
                        c.drawRect(left,top,right,bottom,grayPaint!!)
                    }
                }
            }
        }
    }
}
