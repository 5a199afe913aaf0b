/*
 * Builds a shared screen frame for subclasses: onCreate inflates a root layout, appends an
 * optional title bar and the subclass's layoutId content to one container, sets it as the content
 * view, styles the status bar, then calls the init hooks. Subclasses steer this with flags such as
 * hasToolbar, userEventBus and hasTranslucentStatusBar, and adjust the title bar later through
 * setters that do nothing when no title bar was built. Each instance registers with the
 * BaseActivityManager singleton, and with EventBus if asked, in onCreate and leaves both in
 * onDestroy. A transparent cover view can be laid over everything to catch clicks.
 */
package com.telnerex.reframe.base.view.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.telnerex.reframe.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus

/**
 * 传统的MVC的基类Activity
 */
abstract class BaseActivity : InjectionActivity(){

    /**
     * The same singleton gets this activity in onCreate and loses it in onDestroy.
     */
    open val activityManager: BaseActivityManager = BaseActivityManager.instance

    /**
     * Frame that the cover view is added to; baseStatus is the container the title and content are
     * appended to, in that order.
     */
    open var baseRootFl: FrameLayout? = null
    open var rootView: View? = null
    /**
     * Created by showCoverView and reset to null by hideCoverView.
     */
    var coverView: View? = null
    open var baseStatus: LinearLayout? = null

    /**
     * Filled only by initTitleView, so these stay null when hasToolbar is false or getTitleLayout
     * returns 0 or less.
     */
    open var baseTitleContainer: RelativeLayout? = null
    open var baseTitleBackContainer: LinearLayout? = null
    open var baseTitleBackImage: ImageView? = null
    open var baseTitleText: TextView? = null
    open var baseTitleLine: View? = null
    open var baseRightText: TextView? = null

    /**
     * Hooks run at the end of onCreate, after the content view is set, in the order initData,
     * initView(view), initView(), initEvent(view), initEvent().
     */
    open fun initData(savedInstanceState: Bundle?) { }

    open fun initEvent(view: View?) { }

    open fun initEvent() { }

    open fun initView(view: View?) { }

    open fun initView() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // userEventBus is read again in onDestroy, so it must give the same answer both times for
        // register and unregister to pair up.
        if (userEventBus()) {
            //EventBus初始化
            EventBus.getDefault().register(this)
        }

        activityManager.addActivity(this)
        //初始化ROOTVIEW
        rootView = LayoutInflater.from(this).inflate(R.layout.reframe_base_root, null, false)
        baseRootFl = rootView?.findViewById(R.id.reframe_base_root_fl)
        baseStatus = rootView?.findViewById(R.id.reframe_base_root_container)
        if (hasToolbar()) {
            val titleLayout = getTitleLayout()
            // A result of 0 or less skips the title bar.
            if (titleLayout > 0) {
                val titleView = LayoutInflater.from(this).inflate(titleLayout, null, false)
                initTitleView(titleView)
                // Full width, with the height taken from the framework's title height dimension.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.reframe_base_title_height))
                titleView.layoutParams = layoutParams
                baseStatus?.addView(titleView)
            }
        }
        if (layoutId > 0) {
            val layout = LayoutInflater.from(this).inflate(layoutId, null, false)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            layout.layoutParams = layoutParams
            // Appended after the title view, so it comes second in the container's child order.
            baseStatus?.addView(layout)
        }
        if (rootView != null) {
            setContentView(rootView)
        }
        // Runs after setContentView because translucentStatusBar reads the first child of the
        // content frame.
        if (hasTranslucentStatusBar()) {
            translucentStatusBar(lightStatusBar())
        }
        initData(savedInstanceState)
        initView(rootView)
        initView()
        initEvent(rootView)
        initEvent()
    }

    /**
     * Builds the cover once and reuses it; the parent check stops a second call from adding it
     * twice.
     */
    open fun showCoverView() {
        if (coverView == null) {
            coverView = View(this).apply {
                setBackgroundColor(resources.getColor(android.R.color.transparent))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // 拦截点击，防止穿透到下层
                setOnClickListener { v ->
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
        if (coverView?.parent == null) baseRootFl?.addView(coverView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Discards the cover, so the next showCoverView creates a new one.
     */
    open fun hideCoverView() {
        if (coverView != null) {
            baseRootFl?.removeView(coverView)
            coverView = null
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleView(titleView: View?) {
        baseTitleContainer = titleView?.findViewById(R.id.reframe_title_rl)
        baseTitleBackContainer = titleView?.findViewById(R.id.reframe_back_ll)
        baseTitleBackImage = titleView?.findViewById(R.id.reframe_back_iv)
        baseTitleText = titleView?.findViewById(R.id.reframe_title_tv)
        baseTitleLine = titleView?.findViewById(R.id.reframe_title_line)
        baseRightText = titleView?.findViewById(R.id.reframe_right_tv)
        // Set only after baseTitleBackContainer has been looked up.
        setTitleBackListener()
    }

    /**
     * 获取标题栏布局
     */
    open fun getTitleLayout(): Int= R.layout.reframe_base_title


    /**
     * 设置返回键事件
     *
     */
    private fun setTitleBackListener() {
        // A tap runs titleBack, which finishes the activity unless overridden.
        if (baseTitleBackContainer != null) {
            baseTitleBackContainer?.let {
                it.setOnClickListener { v ->
                    titleBack(rootView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    open fun setStatusColor(color: Int) {
        // Colors the container that holds the title bar and content.
        baseStatus?.setBackgroundColor(color)
    }


    open fun titleBack(view: View?) {
        finish()
    }

    open fun hideTitleBottomLine() {
        baseTitleLine?.visibility = View.GONE
    }

    open fun showTitleBottomLine() {
        baseTitleLine?.visibility = View.VISIBLE
    }

    open fun setTitleBackImage(res: Int) {
        baseTitleBackImage?.setImageResource(res)
    }

    /**
     * 标题栏文字
     */
    open fun setTitleText(title: String) {
        baseTitleText?.text = title
    }

    /**
     * 标题栏文字大小
     */
    open fun setTitleSize(dimens: Float) {
        // TextView.setTextSize(float) reads the value in sp.
        baseTitleText?.setTextSize(dimens)
    }

    open fun setBaseTitleColor(color:Int){
        baseTitleText?.setTextColor(color)
    }

    //设置头高
    open fun setTitleHeight(height: Int) {
        // Edits the existing layout params in place; the height is in pixels.
        baseTitleContainer?.layoutParams?.height = height
    }

    open fun setTitleBackgroundColor(color: Int) {
        baseTitleContainer?.setBackgroundColor(color)
    }

    /**
     * A value of 0 or less adds no content view.
     */
    abstract val layoutId: Int

    open fun userEventBus(): Boolean {
        return false
    }

    //默认有toolbar
    open fun hasToolbar(): Boolean {
        return true
    }

    /**
     * 状态栏字体颜色，默认为深色
     *
     * @return true 深色；false 白色
     */
    open fun lightStatusBar(): Boolean = true

    /**
     * 设置状态栏透明
     *
     * @return true 透明；false 非透明
     */
    open fun hasTranslucentStatusBar(): Boolean = true

    /**
     * Undoes the onCreate registrations and drops the root view reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        rootView = null
        activityManager.remove(this)
        if (userEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * On API 21 and up, swaps the translucent flag for drawing the bar background, then picks a
     * white bar with dark icons or a transparent bar, each with a fullscreen layout flag. Below
     * API 21, only the translucent flag is added.
     */
    fun translucentStatusBar(lightStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android5.0以上直接设置透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (lightStatusBar) {
                window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                window.statusBarColor = Color.WHITE

            } else if (!lightStatusBar) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = Color.TRANSPARENT

            }

            // Child 0 is the root set by setContentView; fitsSystemWindows pads it for the status
            // bar instead of drawing beneath it, and requestApplyInsets sends the insets again
            // after the change.
            val contentChild = (window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0)
            contentChild?.let {
                ViewCompat.setFitsSystemWindows(it, true)
                ViewCompat.requestApplyInsets(it)
            }
        } else {
            //Android4.4以上5.0以下通过设置代码实现透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

}
