/*
 * A title bar that inflates view_head_title into itself and offers setters for the back icon, the
 * centre title, the right text, the right image, the margins and the click handlers. Every setter
 * looks up its child by id on each call, so the ids in that layout must stay in step with this
 * class. The first title text comes from the ComTitleView_title attribute. The companion field is
 * overwritten by every instance that gets built.
 */
package com.telnerex.module_base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.telnerex.module_base.R
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools

/**
 * @Description 自定义头部view
 */
class ComTitleView : RelativeLayout {
    /**
     * Passes null attrs, so no title attribute applies and the layout's own text stays.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor reaches this one and inflates view_head_title, so the child views that
     * every setter below expects always exist.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //在构造函数中获取我们自定义的属性
        val typedArray =
            context?.obtainStyledAttributes(attrs, R.styleable.ComTitleView, defStyleAttr, 0)
        // This is null when the attribute is not set in XML or when the context is null.
        val title: String? =
            typedArray?.getString(com.telnerex.module_base.R.styleable.ComTitleView_title)
        typedArray?.recycle()//typedArray用完回收,避免内存的浪费

        // Inflating before any setter call is what lets findViewById succeed later.
        initView(title)
    }

    /**
     * This one static field is shared by every instance, and it keeps a reference to the last bar
     * created.
     */
    companion object {
        //最近一次初始化的头部view
        lateinit var comTitleView: ComTitleView
    }

    // 初始化customview布局 等等
    private fun initView(titleStr: String?) {
        // With a root given, inflate attaches the layout to this view and returns the root, so the
        // cast succeeds and the field ends up pointing at this instance.
        comTitleView = LayoutInflater.from(context).inflate(
            com.telnerex.module_base.R.layout.view_head_title,
            this
        ) as ComTitleView
        // A null or empty attribute leaves the title text that the layout defines.
        if (!TextUtils.isEmpty(titleStr)) {
            findViewById<TextView>(com.telnerex.module_base.R.id.tvTitle).text = titleStr
        }
    }

    /**
     * 设置返回键icon
     */
    fun setBackImageResource(img: Int) {
        (findViewById<ImageView>(R.id.ivBack) ).setImageResource(img)
    }

    /**
     * Plain text replacement; unlike the right title, this does not change visibility.
     */
    fun setTitle(title: String) {
        (findViewById<TextView>(R.id.tvTitle)).text = title
    }

    /**
     * Reads whatever text the TextView currently shows, including text from the XML attribute.
     */
    fun getTitle(): String {
        return  findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    /**
     * Expects a color resource id and resolves it through ContextCompat. An id that is not a color
     * resource throws.
     */
    fun setTitleColor(color: Int) {
        ( findViewById<TextView>(R.id.tvTitle)).setTextColor(
            ContextCompat.getColor(context, color)
        )
    }

    /**设置标题字体*/
    fun setTitleSize(textSize: Float) {
        (findViewById<TextView>(R.id.tvTitle)).textSize = textSize
    }

    /**设置右侧标题*/
    fun setRightTitle(rightTitle: String) {
        ( findViewById<TextView>(R.id.tvRightTitle)).visible()
        ( findViewById<TextView>(R.id.tvRightTitle)).text = rightTitle
    }

    /**
     * Unlike setTitleColor, this takes a color value directly, not a resource id, and it also
     * makes the right text visible.
     */
    fun setRightTitleColor(color: Int) {
        (findViewById<TextView>(R.id.tvRightTitle)).visible()
        (findViewById<TextView>(R.id.tvRightTitle)).setTextColor(color)
    }

    /**设置返回键start的margin,单位dp */
    fun setStartMargin(margin: Float) {
        // The cast assumes ivBack sits inside a ConstraintLayout; any other parent throws
        // ClassCastException.
        val layoutParams = (findViewById<ImageView>(R.id.ivBack)).layoutParams as ConstraintLayout.LayoutParams
        // The margin is given in dp and converted to pixels with Tools.dip2px before it is stored.
        layoutParams.marginStart = Tools.dip2px(context, margin)
        (findViewById<ImageView>(R.id.ivBack)).layoutParams = layoutParams
    }

    /**设置右侧标题end的margin,单位dp */
    fun setEndMargin(margin: Float) {
        // Like setStartMargin, this needs a ConstraintLayout parent and converts dp to pixels.
        val layoutParams = (findViewById<TextView>(R.id.tvRightTitle)).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginEnd = Tools.dip2px(context, margin)
        (findViewById<TextView>(R.id.tvRightTitle)).layoutParams = layoutParams
    }


    /**
     * Setting an image also reveals it, so no separate isShowRightImg(true) call is needed.
     */
    fun setRightImageResource(img: Int) {
        findViewById<ImageView>(R.id.ivRightImg).visible()
        (findViewById<ImageView>(R.id.ivRightImg)).setImageResource(img)
    }

    /**
     * false uses gone, so the image stops taking space instead of only being hidden.
     */
    fun isShowRightImg(show: Boolean) {
        if (show) {
            findViewById<ImageView>(R.id.ivRightImg).visible()
        } else {
            findViewById<ImageView>(R.id.ivRightImg).gone()
        }

    }

    /**
     * Each call sets the click action again through the click extension.
     */
    fun setBackClick(click: () -> Unit) {
        (findViewById<ImageView>(R.id.ivBack)).click { click.invoke() }
    }

    fun setRightTvClick(click: () -> Unit) {
        (findViewById<TextView>(R.id.tvRightTitle)).click { click.invoke() }
    }

    fun setRightImgClick(click: () -> Unit) {
        (findViewById<ImageView>(R.id.ivRightImg)).click { click.invoke() }
    }

    /**
     * Resource id 0 clears the background of clHead.
     */
    fun setTransparent() {
        (findViewById<ConstraintLayout>(R.id.clHead)).setBackgroundResource(0)
    }

    /**
     * Hides the divider view with gone, so it takes no space.
     */
    fun lineGone(){
        findViewById<View>(R.id.viewLine).gone()
    }
}
