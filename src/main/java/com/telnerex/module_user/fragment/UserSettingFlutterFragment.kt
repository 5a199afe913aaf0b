/*
 * Shows the settings screen as a Flutter page that runs in a cached engine, and turns its channel
 * calls into native navigation, logout and analytics. initView starts the engine under engineId
 * and mounts a FlutterFragment for it. It then opens the "dalrebex_app" MethodChannel, pushes the
 * login state through "refresh_login_state" and asks the presenter for version data. setVersion
 * recomputes versionNum and showArrow and pushes the same map again. Logout runs from the dialog
 * through presenter.loginOut and loginOutSuccess to logout, which clears the session and opens the
 * login page. onDestroyView detaches the handler and removes the Flutter fragment.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.LoginDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.VersionResultBean
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.fluttermanager.FlutterEngineManager
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.MyWebFragment
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.UserSettingPresenter
import com.telnerex.module_user.mvp.view.UserSettingView
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.event.BusManager
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.Subscribe

/**
 * 设置：flutterView
 */
class UserSettingFlutterFragment :
    BaseMvpFragment<UserSettingView, UserSettingPresenter>(), UserSettingView, ANSAutoPageTracker {

    /**
     * Set in initView and cleared of its handler in onDestroyView; every native-to-Dart push goes
     * through it, so pushes made before initView are skipped by the safe call.
     */
    private var channel: MethodChannel? = null

    /**
     * Built lazily by loginOutDialog and nulled by hideLoginOutDialog, so each logout prompt after
     * a dismissal gets a fresh dialog.
     */
    private var loginDialog: LoginDialog? = null
    /**
     * Added to the activity's fragment manager in initView and removed in onDestroyView; the !!
     * there assumes initView has run.
     */
    private var fragment_cache: FlutterFragment? = null
    private var oldVersion: String? = ""
    /**
     * Version reported by the server; the "7" cell compares it with the installed release name to
     * decide whether to open AboutVersionFragment.
     */
    private var serverVersion: String? = ""
    private var grayScaleVersion = ""
    private var versionNum = ""
    /**
     * Sent to Flutter as showArrow: "2" when the installed release and pre-release both match the
     * server, "1" otherwise.
     */
    private var showArrow = "2"
    /**
     * initView appends the header string from ApiUtils.getFlutterHeader to this, and the result
     * becomes the engine's route.
     */
    private var route = "/SettingView?"
    /**
     * Key that FlutterEngineManager caches the engine under; withCachedEngine and
     * FlutterEngineCache.get must use the same value.
     */
    private val engineId = "toSetting"

    companion object {
        fun newInstance(): UserSettingFlutterFragment {
            val args = Bundle()
            val fragment = UserSettingFlutterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initPresenter(): UserSettingPresenter {
        return UserSettingPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_flutter_setting
    }

    override fun initView(view: View?) {
        ToolsAnalysysBury.trackViewScreen(_mActivity, "设置", "", "UserSettingFlutterFragment")
        val ll_sp_view = view?.findViewById<LinearLayout>(R.id.ll_sp_view)
        val et_sp_view = view?.findViewById<EditText>(R.id.et_sp_view)
        val btn_sp_view = view?.findViewById<Button>(R.id.btn_sp_view)

        var headerStr = ApiUtils.getFlutterHeader(_mActivity)
        route += headerStr

        // Must run before the fragment is built and before the cache lookup below, because both
        // find the engine only by engineId.
        FlutterEngineManager.initFlutterManager(_mActivity, route, engineId)

        fragment_cache = FlutterFragment.withCachedEngine(engineId)
            .renderMode(RenderMode.texture)
            .shouldAttachEngineToActivity(false)
            .build<FlutterFragment>()

        val transaction = _mActivity.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.flutter_view_container, fragment_cache!!)
            .commitAllowingStateLoss()

        //获取缓存引擎对象
        val flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        // The !! throws if no engine is cached under engineId, so it relies on initFlutterManager
        // having stored one.
        val messenger = flutterEngine?.dartExecutor!!.binaryMessenger
        channel = MethodChannel(messenger, "dalrebex_app")
        // Arguments are matched as strings "0" to "7"; any other value, or an unknown method name,
        // falls through and does nothing.
        channel?.setMethodCallHandler { call, result ->
            if (call.method == "didSelectSettingCell") {
                if (call.arguments == "0") {//账户与安全
                    ToolsAnalysysBury.btn_click(_mActivity, "设置", "", "账户与安全")
                    start(UserAccountSafeFragment.newInstance())
                } else if (call.arguments == "1") {//个人信息收集清单
                    ToolsAnalysysBury.btn_click(_mActivity, "设置", "", "个人信息收集清单")
                    // isLogin() is true when no token is stored, so a logged-out user is sent to
                    // the login page and a logged-in user sees the clause web page.
                    if (isLogin()) {
                        start(NewLoginFragment.newInstance(false))
                    } else {
                        start(
                            MyWebFragment.newInstance(
                                ApiUtils.getClauseAddressByKey(
                                    _mActivity,
                                    "personalInformationCollection"
                                ), "", false
                            )
                        )
                    }
                } else if (call.arguments == "2") {//第三方信息共享清单
                    ToolsAnalysysBury.btn_click(_mActivity, "设置", "", "第三方信息共享清单")
                    if (isLogin()) {
                        start(NewLoginFragment.newInstance(false))
                    } else {
                        start(
                            MyWebFragment.newInstance(
                                ApiUtils.getClauseAddressByKey(
                                    _mActivity,
                                    "thirdPartyAgreement"
                                ), "", false
                            )
                        )
                    }
                } else if (call.arguments == "3") {//隐私政策摘要
                    if (isLogin()) {
                        start(NewLoginFragment.newInstance(false))
                    } else {
                        start(
                            MyWebFragment.newInstance(
                                ApiUtils.getClauseAddressByKey(
                                    _mActivity,
                                    "summaryOfPrivacyPolicy"
                                ), "", false
                            )
                        )
                    }
                } else if (call.arguments == "4") {//隐私政策管理
                    if (isLogin()) {
                        start(NewLoginFragment.newInstance(false))
                        ToolsAnalysysBury.btn_click(
                            _mActivity, "设置", "", "隐私政策管理登录"
                        )
                    } else {
                        start(PrivacyPolicyManagementFragment.newInstance())
                        ToolsAnalysysBury.btn_click(
                            _mActivity, "设置", "隐私政策管理", "隐私政策管理"
                        )
                    }
                } else if (call.arguments == "5") {//系统权限管理
                    ToolsAnalysysBury.btn_click(
                        _mActivity,
                        "设置",
                        "系统权限管理",
                        "管理APP使用的位置、相机、蓝牙等系统权限"
                    )
                    start(SystemAuthorityManagementFragment.newInstance())
                } else if (call.arguments == "6") {//个性化选项
                    ToolsAnalysysBury.btn_click(_mActivity, "设置", "", "个性化选项")
                    start(IndividuationFragment())
                } else if (call.arguments == "7") {//版本信息
                    // Opens AboutVersionFragment only when the installed release name differs from
                    // serverVersion or the pre-release name differs from grayScaleVersion.
                    // Example: installed 3.2.0 against server 3.2.1 opens it, while an exact match
                    // on both does nothing.
                    if (serverVersion != null) {
                        if (AppInfoUtil.getAppReleaseVersionName(_mActivity) != serverVersion ||
                            AppInfoUtil.getAppPreVersionName(_mActivity) != grayScaleVersion
                        ) {
                            start(
                                AboutVersionFragment.newInstance(
                                    oldVersion
                                )
                            )
                        }
                    }
                }
            } else if (call.method == "dimiss") {//返回键
                pop()
            } else if (call.method == "login") {//关闭还是退出
                CommonConfig.identityPageName = "身份认证"
                if (isLogin()) {
                    // startWithPop replaces the settings page with the login page when no token
                    // exists; otherwise the tap asks the user to confirm logout.
                    startWithPop(NewLoginFragment.newInstance(false))
                } else {
                    loginOutDialog()
                    ToolsAnalysysBury.btn_click(
                        _mActivity, "设置", "", "退出当前账号"
                    )
                }
            } else if (call.method == "push_icp_web") {
                // The casts throw if the arguments are not a map or if "url" is missing, so the
                // Dart side must send a map that contains a string url.
                var url = (call.arguments as HashMap<*, *>).get("url") as String

                if (!TextUtils.isEmpty(url)) {
                    start(UserActivityHotFragment.newInstance(url, "ICP备案号查询"))
                }
            }
        }
        //登录与否
        val isLogin = if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) "1" else "2"
        var arguments = HashMap<String, String?>()
        arguments.put("login_state", isLogin)
        // At this point versionNum is still empty and showArrow is "2"; setVersion sends updated
        // values once the version data arrives.
        arguments.put("appVersion", versionNum)
        arguments.put("showArrow", showArrow)
        arguments.put("token", ApiUtils.getToken(_mActivity))
        channel?.invokeMethod("refresh_login_state", arguments)
        //获取版本检测
        presenter?.getVersion()
    }

    private fun onSureClick(et_sp_view: EditText?, view: View?) {
        hideSoftInput()
        ApiUtils.x_dyeing = et_sp_view?.text.toString().trim()
        pop()
    }

    /**
     * Does nothing for a null bean, so Flutter keeps the values from the first push.
     */
    override fun setVersion(versionResultBean: VersionResultBean?) {
        if (versionResultBean != null) {
            serverVersion = versionResultBean.version
            oldVersion = AppInfoUtil.getAppReleaseVersionName(_mActivity)
            grayScaleVersion = "" + versionResultBean.grayScaleVersion
            // A pre-release name of "0" gives a plain label; for example, release 3.2.0 with
            // pre-release "0" gives "v 3.2.0", and with pre-release "2" gives "v 3.2.0(beta:2)".
            if (AppInfoUtil.getAppPreVersionName(_mActivity) == "0") {
                versionNum =
                    "v " + AppInfoUtil.getAppReleaseVersionName(_mActivity)
            } else {
                versionNum =
                    "v " + AppInfoUtil.getAppReleaseVersionName(_mActivity) + "(beta:" + AppInfoUtil.getAppPreVersionName(
                        _mActivity
                    ) + ")"
            }

            // When the server version is empty, showArrow keeps its previous value.
            if (!TextUtils.isEmpty(versionResultBean.version)) {
                if (AppInfoUtil.getAppReleaseVersionName(_mActivity) == versionResultBean.version && AppInfoUtil.getAppPreVersionName(
                        _mActivity
                    ) == "" + versionResultBean.grayScaleVersion
                ) {
                    showArrow = "2"
                } else {
                    showArrow = "1"
                }
            }

            //登录与否
            val isLogin = if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) "1" else "2"
            var arguments = HashMap<String, String?>()
            arguments.put("login_state", isLogin)
            arguments.put("appVersion", versionNum)
            arguments.put("showArrow", showArrow)
            arguments.put("token", ApiUtils.getToken(_mActivity))
            channel?.invokeMethod("refresh_login_state", arguments)
        }
    }

    /**
     * Calls logout directly with operationType 1, the only value logout acts on.
     */
    override fun loginOutSuccess() {
        logout(DialogSureEvent(1))
    }

    private fun loginOutDialog() {
        if (loginDialog == null) {
            loginDialog = LoginDialog(_mActivity, "是否退出账号？", "", "取消", "确认")
            loginDialog?.let {
                it.setCancelable(true)
            }
            // The sure button only closes the dialog; the presenter.loginOut request is sent from
            // the handler attached through setOnClickCacncle.
            loginDialog?.setOnClickSure {
                hideLoginOutDialog()
            }
            loginDialog?.setOnClickCacncle {
                hideLoginOutDialog()
                if (presenter != null) {
                    presenter.loginOut(
                        ApiUtils.getAuthId(_mActivity),
                        ApiUtils.getOrgUser(_mActivity)
                    )
                }
            }

        }
        loginDialog?.show()
    }

    /**
     * EventBus subscriber; any DialogSureEvent with operationType 1 clears the session through
     * UserUtil.loginOut and opens the login page.
     */
    @Subscribe
    fun logout(dialogSureEvent: DialogSureEvent?) {
        if (dialogSureEvent != null && dialogSureEvent!!.operationType == 1) {
            UserUtil.loginOut(_mActivity)
            toLoginfragement()
        }
    }

    private fun toLoginfragement() {
        // Runs after UserUtil.loginOut, so with the token cleared this tells Flutter login_state
        // "2" before the login page is started.
        if (isLogin()) {
            val isLogin = if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) "1" else "2"
            var arguments = HashMap<String, String?>()
            arguments.put("login_state", isLogin)
            arguments.put("appVersion", versionNum)
            arguments.put("showArrow", showArrow)
            arguments.put("token", ApiUtils.getToken(_mActivity))
            channel?.invokeMethod("refresh_login_state", arguments)

        }
        start(
            NewLoginFragment.newInstance(false), 2
        )
    }

    // true when no token is stored, i.e. the user still has to log in
    private fun isLogin(): Boolean {
        return TextUtils.isEmpty(
            ApiUtils.getToken(_mActivity)
        )
    }

    /**
     * Also called from onDestroyView, so a dialog that is still showing is closed with the view
     * and the next prompt builds a new one.
     */
    private fun hideLoginOutDialog() {
        if (loginDialog != null) {
            loginDialog?.dismiss()
            loginDialog = null
        }
    }


    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun showProgressDialog(msg: String?) {
        // msg is ignored; loading is shown by posting a BaseLoadingEvent on the shared bus.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 0))
    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun registerPageUrl() = ""

    /**
     * Page properties for ANSAutoPageTracker, matching the page name passed to trackViewScreen in
     * initView.
     */
    override fun registerPageProperties(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["page_name"] = "设置"
        map["desc"] = ""
        return map
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideLoginOutDialog()
        // Detaching the handler stops later Dart calls from running start or pop against a
        // destroyed view.
        channel?.setMethodCallHandler(null)

        var manager = fragmentManager
        if (manager != null) {
            // Removes only the FlutterFragment; the engine stays in FlutterEngineCache under
            // engineId.
            val transaction = manager.beginTransaction()?.remove(fragment_cache!!)
            transaction?.commitAllowingStateLoss()
        }
    }
}
