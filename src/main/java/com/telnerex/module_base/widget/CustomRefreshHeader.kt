/*
 * A pull-to-refresh header that shows a Lottie loading animation above a line of text. The library
 * drives it through its callbacks. The animation plays once the drag goes past the header height,
 * on release and while refreshing, and it pauses when the state returns to PullDownToRefresh. The
 * text comes from CommonConfig.refreshDownContent, and a new line is picked 500 ms after each
 * successful finish, matching the 500 that onFinish returns.
 */
package com.telnerex.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.R
import com.telnerex.module_base.utils.IOUtils
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {

    /**
     * Holds the Lottie view, despite its name.
     */
    private lateinit var imageView: LottieAnimationView

    private lateinit var textView: TextView

    init {
        // 加载自定义布局文件
        LayoutInflater.from(context).inflate(R.layout.custom_refresh_header, this)
        // 初始化视图组件
        imageView = findViewById(R.id.lottieAnimationView)
        textView = findViewById(R.id.textView)
        // 设置动画与文本内容
        imageView.setAnimation("loading_24.json")
        // Picks the first text at construction, before any refresh has happened.
        setDownContent()
    }

    // 文案含"#"时按"#"拆分后随机取一条
    private fun setDownContent(){
        // For "a#b#c", split gives three entries and Random.nextInt(3) picks index 0, 1 or 2. For
        // "a#", the entries are "a" and "", so an empty line can be shown.
        if(CommonConfig.refreshDownContent.contains("#")){
            val strList = CommonConfig.refreshDownContent.split("#")
            textView.text = strList[Random.nextInt(strList.size)]
        }else{
            // Without "#", the whole configured string is shown every time.
            textView.text = CommonConfig.refreshDownContent
        }
    }

    override fun getView(): View = this

    /**
     * With Translate, the header moves with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    /**
     * percent is offset divided by header height. Dragging 120 px on a 100 px header gives 1.2,
     * which plays; 80 px gives 0.8, which cancels.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // 在下拉移动时被调用
        if (percent > 1f) {
            // 当下拉超过header高度时，播放Lottie动画
            imageView.playAnimation()
        } else {
            // 当下拉未超过header高度时，停止动画
            imageView.cancelAnimation()
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // 在下拉释放后被调用
        imageView.playAnimation()
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // 在结束时被调用，返回正数表示延迟时间
        if (success) {
            // 刷新成功时，延时恢复刷新内容
            IOUtils.ioScope.launch {
                // Waits the same 500 ms that onFinish returns, so the new text appears once the
                // finish delay is over.
                delay(500)
                setDownContent()
            }
        }
        // Returned whether or not the refresh succeeded; only success triggers a new text pick.
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // 在状态改变时被调用
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                // 下拉刷新
                imageView.pauseAnimation()
            }
            RefreshState.Refreshing -> {
                // 正在刷新
                imageView.playAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * Returning false means horizontal drag is not supported, and onHorizontalDrag does nothing.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }
}
