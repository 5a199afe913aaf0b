/*
 * Builds every fragment's view from a shared root layout. onCreateView inflates the root, adds an
 * optional title bar and then the subclass content into baseStatus, and caches the title widgets
 * in fields. Lifecycle callbacks call the open hooks in a fixed order: initData during onCreate,
 * then the initView and initEvent overloads once the view exists. EventBus registration is opt-in
 * through userEventBus and is undone in onDestroyView. A transparent cover view can be laid over
 * the root frame to swallow taps, and the title setters do nothing when no title was inflated.
 */
package com.telnerex.reframe.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telnerex.reframe.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : InjectionFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is null whenever no view exists.
     */
    open var rootView: View? = null

    open var baseRootFl: FrameLayout? = null
    /**
     * 覆盖层
     */
    var coverView: View? = null

    open var baseStatus: LinearLayout? = null

    open var baseTitleContainer: RelativeLayout? = null

    open var baseTitleBackContainer: LinearLayout? = null

    open var baseTitleBackImage: ImageView? = null

    open var baseTitleText: TextView? = null

    open var baseTitleLine: View? = null

    open var baseRightText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (userEventBus()) EventBus.getDefault().register(this)
        // Runs before any view exists, so initData must not touch rootView or the title fields.
        this.initData(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.reframe_base_root,
                container, false)
        baseRootFl = rootView?.findViewById(R.id.reframe_base_root_fl) as FrameLayout?
        baseStatus = rootView?.findViewById(R.id.reframe_base_root_container) as LinearLayout?
        //title添加
        if (hasToolbar()) {
            val titleLayout = this.titleLayout
            // A value of zero or less skips the title, so every title field stays null and the
            // title setters do nothing.
            if (titleLayout > 0) {
                val titleView = inflater.inflate(titleLayout, container, false)
                initTitleView(titleView)
                baseStatus?.addView(titleView)
            }
        }
        //添加布局
        if (layoutId > 0) {
            // Added after the title, so the content appears below or after it in baseStatus.
            val contentView = inflater.inflate(layoutId, container, false)
            baseStatus?.addView(contentView)
        }
        //根布局拦截点击事件
        rootView?.isClickable = true

        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView unregisters, but a fragment returning from the back stack gets a new view
        // without a new onCreate. The isRegistered check re-registers it once and avoids
        // registering twice on the first pass.
        if (userEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The order is initView(rootView), initView(), initEvent(), initEvent(rootView); note that
        // the event hooks run in the reverse overload order.
        this.initView(rootView)
        this.initView()
        this.initEvent()
        this.initEvent(rootView)
    }

    /**
     * 显示覆盖视图
     */
    open fun showCoverView() {
        // The cover is created once and added as the last child of baseRootFl, so it draws above
        // the earlier children. Later calls only make it visible again.
        if (coverView == null) {
            coverView = View(activity)
            coverView?.setBackgroundColor(resources.getColor(android.R.color.transparent))
            coverView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Setting a click listener makes the view clickable, which is what lets the cover
            // absorb taps.
            coverView?.setOnClickListener { v -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }
            baseRootFl?.addView(coverView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            coverView?.visibility = View.VISIBLE
        } else {
            coverView?.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏覆盖视图
     */
    open fun hideCoverView() {
        // Only hides the cover, so a later showCoverView reuses the same view.
        if (coverView != null && coverView != null) {
            coverView?.visibility = View.GONE
        }
    }

    /**
     * 移除覆盖视图
     */
    open fun removeCoverView() {
        if (coverView != null) {
            // Detaching the cover and clearing the field makes the next showCoverView build a
            // fresh cover.
            baseRootFl?.removeView(coverView)
            coverView = null
        }
    }

    /**
     * 初始化titleView
     *
     * @param titleView
     */
    private fun initTitleView(titleView: View?) {
        // A custom title layout without one of these ids leaves the matching field null. A view
        // with that id but of another type throws ClassCastException.
        baseTitleContainer = titleView?.findViewById(R.id.reframe_title_rl) as RelativeLayout?
        baseTitleBackContainer = titleView?.findViewById(R.id.reframe_back_ll) as LinearLayout?
        baseTitleBackImage = titleView?.findViewById(R.id.reframe_back_iv) as ImageView?
        baseTitleText = titleView?.findViewById(R.id.reframe_title_tv) as TextView?
        baseTitleLine = titleView?.findViewById(R.id.reframe_title_line)
        baseRightText = titleView?.findViewById(R.id.reframe_right_tv) as TextView?
        this.setTitleBackListener()
    }

    /**
     * 处理back点击回调
     *
     * @param v
     */
    open fun titleBack(v: View?) {}

    /**
     * 获取布局id
     *
     * @return layoutResId
     */
    abstract val layoutId: Int

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * 初始化控件
     */
    open fun initView() {}

    /**
     * 初始化事件
     */
    open fun initEvent() {}

    open fun initView(view: View?) {}

    open fun initEvent(view: View?) {}

    /**
     * 自定义TitleView或NoTitle  默认有title
     *
     * @return
     */
    open fun hasToolbar(): Boolean {
        return true
    }

    /**
     * 获取titleLayout 布局id  hasToolbar true 可以复写该方法
     *
     * @return LayoutId
     */
    open val titleLayout: Int
        get() = R.layout.reframe_base_title

    open fun userEventBus(): Boolean {
        return false
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    open fun setStatusColor(color: Int) {
        // baseStatus holds both the title and the content, so the color shows behind both.
        baseStatus?.setBackgroundColor(color)
    }

    /**
     * 初始化title左侧返回监听事件
     */
    private fun setTitleBackListener() {
        // titleBack is empty by default, so the back area does nothing until a subclass overrides
        // it.
        baseTitleBackContainer?.setOnClickListener { v ->
            this@BaseFragment.titleBack(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 隐藏title下的底部分割线
     */
    open fun hideTitleBottomLine() {
        baseTitleLine?.visibility = View.GONE
    }

    /**
     * 显示title下的底部分割线
     */
    open fun showTitleBottomLine() {
        baseTitleLine?.visibility = View.VISIBLE
    }

    /**
     * 设置title左侧返回按钮
     *
     * @param resId
     */
    open fun setTitleBackImage(resId: Int) {
        baseTitleBackImage?.setImageResource(resId)
    }

    /**
     * 设置title名称
     *
     * @param title
     */
    open fun setTitleText(title: String) {
        baseTitleText?.text = title
    }

    /**
     * 设置title  字体大小
     *
     * @param dimens
     */
    open fun setTitleSize(dimens: Float) {
        // TextView.setTextSize(float) reads the value in sp, so 18f means 18sp.
        baseTitleText?.textSize = dimens
    }

    /**
     * 设置 title字体颜色
     *
     * @param color
     */
    open fun setBaseTitleColor(color: Int) {
        baseTitleText?.setTextColor(color)
    }

    /**
     * 设置title高度
     *
     * @param height
     */
    open fun setTitleHeight(height: Int) {
        // The value is in pixels and applies only when the title container already has layout
        // params.
        baseTitleContainer?.layoutParams?.height = height
    }

    open fun setTitleBackgroundColor(color: Int) {
        baseTitleContainer?.setBackgroundColor(color)
    }

    override fun onDestroyView() {
        // Removes the cover before the view hierarchy goes away, so the next view starts without
        // one.
        removeCoverView()
        super.onDestroyView()
        if (userEventBus()) EventBus.getDefault().unregister(this)
        // Releases the destroyed hierarchy while the fragment itself may live on in the back
        // stack.
        rootView = null
    }

}
