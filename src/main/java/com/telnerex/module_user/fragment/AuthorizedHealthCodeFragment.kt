/*
 * A health-code authorization screen. It styles its texts with bundled DIN Pro fonts, and a tap on
 * the authorize button logs a click, asks AuthorizedHealthCodePresenter to authorize and disables
 * the button. The presenter answers through authorizeSuccess or authorizeFailed. On success the
 * fragment stores "1" under "authorizeHealthCode" in shared preferences, closes itself with pop()
 * and posts a HealthAuthSuccessEvent carrying the code's color on EventBus. On failure the button
 * is enabled again.
 */
package com.telnerex.module_user.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.HealthCodeBean
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.HealthAuthSuccessEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.AuthorizedHealthCodePresenter
import com.telnerex.module_user.mvp.view.AuthorizedHealthCodeView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_authorize_health_code.*

import org.greenrobot.eventbus.EventBus

class AuthorizedHealthCodeFragment : BaseMvpFragment<AuthorizedHealthCodeView, AuthorizedHealthCodePresenter>(),
    AuthorizedHealthCodeView {

  private var regularTypeface: Typeface? = null // 正文字体
  private var mediumTypeFace: Typeface? = null // 非正文字体
  private var blodTypeFace: Typeface? = null // 非正文字体


  /**
   * The presenter gets this fragment as its view, so its results come back through
   * authorizeSuccess, authorizeFailed and the dialog methods below.
   */
  override fun initPresenter(): AuthorizedHealthCodePresenter {
    return AuthorizedHealthCodePresenter(context, this)
  }

  override fun initView(view: View) {
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_authorize_health_code
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initUI(view)
    //对确认授权按钮设置点击监听
    btAuthorize
        .clicks()
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribeOn(RxSchedulers.ui)
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe {
          // throttleFirst drops any tap within one second of an accepted one, and AutoDispose ends
          // this subscription at ON_DESTROY.
          ToolsAnalysysBury.btn_click(_mActivity,"健康码授权页","","确定授权");
          presenter.authorizeHealthCode()
          // The button is disabled while the request is pending, so later taps do not reach the
          // presenter until it is enabled again.
          setAuthorizeButtonState(false)
        }
  }

  private fun initUI(view: View) {
    ToolsAnalysysBury.pageView(_mActivity,"健康码授权页","");

    //非正文字体
    blodTypeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Bold.otf")
    mediumTypeFace = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Medium.otf")
    //正文字体
    regularTypeface = Typeface.createFromAsset(context?.assets, "fonts/DINPro-Regular.otf")

    //文字设置字体
    tvHealthCodeTitle.typeface = blodTypeFace
    tvHealthCodeContent.typeface = regularTypeface
    btAuthorize.typeface = regularTypeface

  }

  /**
   * The preference is written before pop() and the event is posted after it, so a receiver of
   * HealthAuthSuccessEvent can already read the new authorization flag.
   */
  override fun authorizeSuccess(healthCode: HealthCodeBean) {
    //本地健康码授权状态切换
    ApiUtils.setSharedPreferencesValue(context, "authorizeHealthCode", "1")
    //关闭当前授权界面
    pop()

    //给健康码界面发通知健康码授权成功了
    val event = HealthAuthSuccessEvent()
    // Of the returned HealthCodeBean, only its color is passed on to receivers.
    event.color = healthCode.color
    EventBus.getDefault().post(event)
  }

  /**
   * This puts back the enabled state and the "确定授权" label that were replaced when the tap was
   * handled.
   */
  override fun authorizeFailed() {
    setAuthorizeButtonState(true)
  }

  override fun showMessage(msg: String) {
    ToastNoicon.getToastView(_mActivity, msg)
  }

  /**
   * The msg text is not displayed. A BaseLoadingEvent posted on BusManager's bus asks for the
   * loading indicator, and hideProgressDialog posts the matching hide event.
   */
  override fun showProgressDialog(msg: String) {
    BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
  }

  override fun hideProgressDialog() {
    BusManager.getBus().post(BaseLoadingEvent(0, 1))
  }

  //设置授权按钮状态
  private fun setAuthorizeButtonState(enabled: Boolean) {
    btAuthorize.isEnabled = enabled
    // Both branches set the same background, so only the label and the enabled flag tell the two
    // states apart.
    if (enabled) {
      btAuthorize.text = "确定授权"
      btAuthorize.setBackgroundResource(R.drawable.base_green_shape_20)
    } else {
      btAuthorize.text = "授权中..."
      btAuthorize.setBackgroundResource(R.drawable.base_green_shape_20)
    }
  }

  override fun getToolbarTitle(): String {
    return "健康码授权"
  }

  override fun hasToolbar(): Boolean {
    return true
  }
}
