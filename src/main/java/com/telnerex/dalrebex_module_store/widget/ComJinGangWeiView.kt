/*
 * A compound tile that inflates view_jin_gang_wei into itself and lets callers set an image, a
 * title, a red-dot marker and a coupon-count text. Every constructor delegates to the
 * three-argument one, which runs initView, so the child views exist before any setter runs. Each
 * setter looks up its child by id when it is called, instead of caching it. The companion keeps a
 * weak reference to the most recently initialized tile.
 */
package com.telnerex.dalrebex_module_store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import java.lang.ref.WeakReference

class ComJinGangWeiView : RelativeLayout {
    companion object {
        /**
         * Every instance's initView overwrites this, so it refers to the most recently initialized
         * view. The reference is weak, so the view and its activity can still be collected once
         * that activity is destroyed.
         */
        var comJinGangWeiView: WeakReference<ComJinGangWeiView>? = null
    }
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }
    private fun initView() {
        // When inflate is given a root and attaches to it, it returns that root, so the cast
        // succeeds and the stored reference is this instance.
        comJinGangWeiView = WeakReference(LayoutInflater.from(context).inflate(R.layout.view_jin_gang_wei, this) as ComJinGangWeiView)
    }
    fun setImageResource(img: Int) {
        // This line uses no safe call, so the inflated layout must contain imageView. The same
        // holds for textView in setTitle.
        val iv = findViewById<ImageView>(R.id.imageView)
        iv.setImageResource(img)
    }
    fun setTitle(title: String) {
        val tv = findViewById<TextView>(R.id.textView)
        tv.text = title
    }

    fun showHot(isShow: Boolean) { //是否显示小红点
        if (isShow) {
            // The safe calls make this a no-op if the layout has no ivtHot.
            findViewById<ImageView>(R.id.ivtHot)?.visible()
        } else {
            findViewById<ImageView>(R.id.ivtHot)?.gone()
        }
    }

    fun setCouponsSize(size: String) { //设置优惠券的内容
        // This sets only the text, and showCouponsSize controls visibility, so showing a count
        // takes both calls.
        findViewById<TextView>(R.id.tvCouponsSize).text = size
    }

    fun showCouponsSize(isShow: Boolean) { //是否显示优惠券的张数
        if (isShow) {
            findViewById<TextView>(R.id.tvCouponsSize)?.visible()
        } else {
            findViewById<TextView>(R.id.tvCouponsSize)?.gone()
        }
    }
}
