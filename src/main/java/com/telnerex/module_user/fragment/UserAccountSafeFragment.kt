/*
 * Shows the account-and-security screen, where the user changes the password, opens account
 * cancellation, ends Alipay withholding, and binds or unbinds WeChat and Alipay logins. initView
 * binds the views, wires the click handlers, and asks the presenter for bind info and withholding
 * status. The presenter answers through the UserAccountSafeView callbacks (threeLoginBindInfo,
 * alipayView, alipayViewFail, reasonView, aliPayAuthInfo, bindSuccess), which update the labels
 * and layouts. The WeChat auth code and the withholding-release confirmation arrive as event-bus
 * events in the two @Subscribe handlers. Each successful bind triggers a fresh bind-info request,
 * so the labels follow the server state.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.alipay.sdk.app.AuthTask
import com.telnerex.module_base.alipay.AuthResult
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DialogHasTitleMoreMegOneButton
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.DialogHasTitleTowMegOneButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AlipayWithholdingInfo
import com.telnerex.module_base.event.DialogHasTitleTowButtonEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.WeChatLoginEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.dialog.UnbindThreeLoginDialog
import com.telnerex.module_user.entity.ThreeLoginBindInfo
import com.telnerex.module_user.mvp.presenter.UserAccountSafePresenter
import com.telnerex.module_user.mvp.view.UserAccountSafeView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

/**
 * Acts both as the MVP view and as the owner of its presenter, which it builds in initPresenter
 * with this fragment as the view.
 */
class UserAccountSafeFragment : BaseMvpFragment<UserAccountSafeView, UserAccountSafePresenter>(),
        UserAccountSafeView {

    //修改登录密码
    private var modifyPasswordRL: RelativeLayout? = null

    /**
     * Each dialog is created on first need and kept in its field, so later shows reuse the same
     * instance.
     */
    private var dialogHasTitleTowButton: DialogHasTitleTowButton? = null
    private var dialogHasTitleTowMegOneButton: DialogHasTitleTowMegOneButton? = null
    private var dialogHasTitleMoreMegOneButton: DialogHasTitleMoreMegOneButton? = null

    private var freezeAccount: LinearLayout? = null
    private var ll_alipay: LinearLayout? = null
    private var llRemove: LinearLayout? = null
    private var ll_remove_condition: LinearLayout? = null
    private var ll_alipay_no: LinearLayout? = null
    private var tv_alipay_status: TextView? = null
    private var tvBindWx: TextView? = null
    private var tvBindAlipay: TextView? = null
    /**
     * Set by alipayView and read when the release event arrives, so a release before the status
     * callback sends null.
     */
    private var agreementNo: String? = null
    /**
     * Starts empty, so the bind and unbind clicks do nothing until threeLoginBindInfo delivers a
     * non-empty list.
     */
    private var bindInfoList: List<ThreeLoginBindInfo> = ArrayList()

    override fun initPresenter(): UserAccountSafePresenter {
        return UserAccountSafePresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_account_safe
    }

    override fun initView(view: View) {
        ToolsAnalysysBury.trackViewScreen(_mActivity, "账户与安全", "", "UserAccountSafeFragment")
        modifyPasswordRL = view.findViewById(R.id.update_pass_btn)
        freezeAccount = view.findViewById(R.id.freeze_account)
        ll_alipay = view.findViewById(R.id.ll_alipay)
        llRemove = view.findViewById(R.id.ll_remove)
        ll_remove_condition = view.findViewById(R.id.ll_remove_condition)
        ll_alipay_no = view.findViewById(R.id.ll_alipay_no)
        tv_alipay_status = view.findViewById(R.id.tv_alipay_status)
        tvBindWx = view.findViewById(R.id.tv_bind_wx)
        tvBindAlipay = view.findViewById(R.id.tv_bind_alipay)
        // Must run after every findViewById above, because the handlers dereference these fields
        // with !!.
        initEvent()
        // The two requests are independent; their answers may come back in any order through
        // separate callbacks.
        presenter?.getBindInfo()
        presenter?.getAlipayWithholdingInfo()
    }

    private fun initEvent() {
        // isLogin is true when no token is stored, so a user without a token goes to
        // NewLoginFragment instead of the password screen.
        modifyPasswordRL!!.setOnClickListener {
            if (isLogin()) {
                start(NewLoginFragment.newInstance(false))
            } else {
                start(NewModifyPassWordFragment.newInstance())
            }
            ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "", "修改密码")

        }
        freezeAccount!!.setOnClickListener {
            if (isLogin()) {
                start(NewLoginFragment.newInstance(false))
            } else {
                // Opens cancellation without hiding this fragment; the tracking event fires only
                // on this branch.
                extraTransaction().startDontHideSelf(LogOutFragment.newInstance())
                ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "", "注销账户")
            }

        }
        // throttleFirst keeps the first click in each 1000 ms window, so a quick double tap opens
        // the dialog once.
        llRemove!!.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.ui).subscribe({
            if (dialogHasTitleTowButton == null) {
                // The final argument 100 is the operation code that releaseAlipayWithholding
                // checks before releasing.
                dialogHasTitleTowButton = DialogHasTitleTowButton(_mActivity, "确定解约支付宝免押/免密支付？", "解约后可能导致无法用车", "取消", "确定解约", 100)
            }
            dialogHasTitleTowButton!!.show()
            ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "支付宝免押/免密支付", "去解约")

        })
        ll_remove_condition!!.setOnClickListener {
            // Opens the conditions page through the bus rather than start(), so another receiver
            // handles the navigation.
            BusManager.getBus().post(StartMainBrotherFragmentEvent(UserRemoveConditionFragment()))
            ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "支付宝解约", "解约条件")

        }
        //微信登录绑定解绑
        tvBindWx!!.setOnClickListener {
            // Acts on every entry with type 1, the type threeLoginBindInfo maps to the WeChat
            // label; with no such entry the click does nothing.
            for (t in bindInfoList) {
                if (t.type == 1) {
                    if (t.isBind) {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "解绑", "微信")
                        // The lambda re-requests bind info so the label can be refreshed from the
                        // server.
                        val dialog = UnbindThreeLoginDialog(t) {
                            presenter?.getBindInfo()
                        }
                        dialog.show((context as FragmentActivity).supportFragmentManager, "UnbindThreeLoginDialog")
                    } else {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "绑定", "微信")
                        weChatLogin()
                    }
                }
            }
        }
        //支付宝登录绑定解绑
        tvBindAlipay!!.setOnClickListener {
            for (t in bindInfoList) {
                if (t.type == 2) {
                    if (t.isBind) {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "解绑", "支付宝")
                        val dialog = UnbindThreeLoginDialog(t) {
                            presenter?.getBindInfo()
                        }
                        dialog.show((context as FragmentActivity).supportFragmentManager, "UnbindThreeLoginDialog")
                    } else {
                        ToolsAnalysysBury.btn_click(_mActivity, "账户与安全", "绑定", "支付宝")
                        // Requests an auth string first; the presenter returns it via
                        // aliPayAuthInfo, which starts the Alipay auth flow.
                        presenter.getAliPayAuthInfo()
                    }
                }
            }
        }
    }

    private fun weChatLogin() {
        val api = WXAPIFactory.createWXAPI(_mActivity, "WECHAT_APP_ID")
        // Stops with a toast when WeChat is missing, so no request is sent.
        if (!api.isWXAppInstalled) {
            ToastUtil.showToast("未安装微信")
            return
        }
        val authReq = SendAuth.Req()
        authReq.scope = "snsapi_userinfo"
        authReq.state = "wechat_sdk_demo_test"
        // The response is handled in weChatLoginEvent, which binds its code as type 1.
        api.sendReq(authReq)
    }

    override fun aliPayAuthInfo(authInfo: String) {
        aliPayLogin(authInfo)
    }

    private fun aliPayLogin(authInfo: String) {
        if(!Tools.checkAliPayInstalled(_mActivity)){
            ToastUtil.showToast("请安装支付宝客户端")
            return
        }
        // authV2 blocks until the user finishes in Alipay, so it runs on the IO dispatcher; the
        // result is then handled on Main, where toasts and presenter calls are made.
        IOUtils.ioScope.launch(Dispatchers.IO) {
            val authTask = AuthTask(requireActivity())
            // The second argument true lets the SDK show its own loading UI during auth.
            val result = authTask.authV2(authInfo,true) as Map<String, String>
            withContext(Dispatchers.Main){
                val authResult = AuthResult(result, true)
                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode,
                                "200")) {
                    ToastNoicon.getToastView(_mActivity, "授权成功")
                    // Binds with type 2, the Alipay type; bindSuccess then reloads bind info.
                    presenter?.bindThirdAccount(authResult.authCode, 2)
                } else {
                    // A non-success result with no auth code is reported as cancelled; with a
                    // code, the failure toast includes that code.
                    if (TextUtils.isEmpty(authResult.authCode)) {
                        ToastNoicon.getToastView(_mActivity, "授权取消")
                    } else {
                        ToastNoicon.getToastView(_mActivity, String.format("授权失败_authCode:%s", authResult.authCode))
                    }
                }
            }
        }

    }

    /**
     * Receives the WeChat auth response and binds its code as type 1, matching the WeChat entry in
     * bindInfoList.
     */
    @Subscribe
    fun weChatLoginEvent(weChatLoginEvent: WeChatLoginEvent) {
        val resp = weChatLoginEvent.authResp
        presenter?.bindThirdAccount(resp.code, 1)
    }


    /**
     * Reloads the list so the bind labels switch after a bind.
     */
    override fun bindSuccess() {
        presenter?.getBindInfo()
    }

    /**
     * 判断用户支付宝免押/免密支付
     */
    override fun alipayView(alipayWithholdingInfo: AlipayWithholdingInfo) {
        agreementNo = alipayWithholdingInfo.agreementNo
        // Status 0 shows the not-signed layout and hides the signed one; any other value, such as
        // 1, does the reverse.
        if (alipayWithholdingInfo.authorizationStatus == 0) {
            ll_alipay!!.visibility = View.GONE
            ll_alipay_no!!.visibility = View.VISIBLE
        } else {
            ll_alipay!!.visibility = View.VISIBLE
            ll_alipay_no!!.visibility = View.GONE
        }
    }

    /**
     * 三方登录 是否绑定信息
     */
    override fun threeLoginBindInfo(list: List<ThreeLoginBindInfo>?) {
        // A null or empty list returns early, so the old list and labels stay as they were.
        if (list.isNullOrEmpty()) {
            return
        }
        // Stored for the click handlers, which read it to choose between the unbind dialog and a
        // new bind.
        bindInfoList = list
        // Type 1 sets the WeChat label and type 2 the Alipay one; bound entries read 解绑 in grey,
        // unbound ones 绑定 in green.
        for (t in list) {
            if(t.type==1) {
                if (t.isBind) {
                    tvBindWx?.text = "解绑"
                    tvBindWx?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_992c4155))
                } else {
                    tvBindWx?.text = "绑定"
                    tvBindWx?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_38B43C))
                }
            }
            if(t.type==2) {
                if (t.isBind) {
                    tvBindAlipay?.text = "解绑"
                    tvBindAlipay?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_992c4155))
                } else {
                    tvBindAlipay?.text = "绑定"
                    tvBindAlipay?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_38B43C))
                }
            }
        }
    }

    /**
     * On failure the screen falls back to the not-signed layout and also hides the status text.
     */
    override fun alipayViewFail() {
        tv_alipay_status!!.visibility = View.GONE
        ll_alipay!!.visibility = View.GONE
        ll_alipay_no!!.visibility = View.VISIBLE
    }

    override fun reasonView(stringList: List<String>) {
        if (stringList.isNotEmpty()) {
            // Picks the dialog by count: 1 or 2 reasons use the two-message dialog, 3 or more use
            // the longer one, and an empty list shows nothing.
            if (stringList.size < 3) {
                if (dialogHasTitleTowMegOneButton == null) {
                    dialogHasTitleTowMegOneButton = DialogHasTitleTowMegOneButton(_mActivity, "暂未满足以下退押条件", stringList, "我知道了")
                }
                dialogHasTitleTowMegOneButton!!.show()
            } else {
                if (dialogHasTitleMoreMegOneButton == null) {
                    dialogHasTitleMoreMegOneButton = DialogHasTitleMoreMegOneButton(_mActivity, "暂未满足以下退押条件", stringList, "我知道了")
                }
                dialogHasTitleMoreMegOneButton!!.show()
            }
        }

    }

    /**
     * Any DialogHasTitleTowButtonEvent reaches this handler, but only operation 100, the code the
     * release dialog was built with, releases withholding using the stored agreementNo.
     */
    @Subscribe
    fun releaseAlipayWithholding(dialogHasTitleTowButtonEvent: DialogHasTitleTowButtonEvent) {
        if (dialogHasTitleTowButtonEvent.operation == 100) {
            presenter!!.releaseAlipayWithholding(agreementNo)
        }
    }

    override fun showMessage(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Returns true when the stored token is empty; callers treat true as needing to log in.
     */
    private fun isLogin(): Boolean {
        return TextUtils.isEmpty(ApiUtils.getToken(_mActivity))
    }

    override fun getToolbarTitle(): String {
        return "账户与安全"
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Left empty, so presenter requests show no progress dialog on this screen.
     */
    override fun hideProgressDialog() {

    }

    override fun showProgressDialog(msg: String) {

    }

    override fun userEventBus(): Boolean {
        return true
    }

    companion object {

        @JvmStatic
        fun newInstance(): UserAccountSafeFragment {
            val fragment = UserAccountSafeFragment()
            val bundle = Bundle()
            // The bundle is empty; it is attached only so that arguments is non-null.
            fragment.arguments = bundle
            return fragment
        }
    }
}
