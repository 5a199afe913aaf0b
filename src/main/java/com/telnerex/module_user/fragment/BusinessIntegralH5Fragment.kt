/*
 * Hosts a points-mall web page inside the app and links it to native screens through a JavaScript
 * bridge. initView builds the page address from the login token, works out a city, and starts two
 * background requests. Those requests fill driverLicenseInfo, url05 and url06, which the bridge
 * handlers in callJs read later when the page asks to open native screens. Until the responses
 * arrive, the matching page actions find nothing and do nothing. The fromActivity argument decides
 * whether leaving closes the host activity or pops this fragment.
 */
package com.telnerex.module_user.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.telnerex.module_base.base.BaseJsWebFragment
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.DeviceUtil
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class BusinessIntegralH5Fragment : BaseJsWebFragment() {
    private var driverLicenseInfo: DriverLicenseInfo? = null
    private var token = ""
    private var appsource: String? = ""
    private var pay_redirect_url: String? = ""
    private var url: String? = ""
    private var fromActivity : Boolean?=false
    private var url05 : String? = ""
    private var url06 : String? = ""
    private var myCity = ""
    private var selectCity = ""

    /**
     * Returns the address that initView assembled; before initView runs it is still the empty
     * string.
     */
    override fun getUrl(): String {
      return url!!
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_business_intergral_h5
    }

    /**
     * view!! throws if this is called while the fragment has no view.
     */
    override fun getWebViewParent(): View {
        return view!!.findViewById<RelativeLayout>(R.id.user_business_webview)
    }

    override fun callJs() {
        // Without a bridge no handlers are registered, so every page call to native is lost.
        if (mBridgeWebView == null) return
        mBridgeWebView!!.registerHandler("exitNative") { _, _ ->
            if (fromActivity!!){
                _mActivity.finish()
            }else{
                pop()
            }
        }
        mBridgeWebView!!.registerHandler("couponNative") { _, _ -> RouteUtils.startUserCouponActivity(_mActivity) }

        // Replies with JSON such as {"version":1,"deviceInfo":"Brand Model","citycode":"..."};
        // citycode is sent as "" only while myCity is still empty, which is before initView has
        // run.
        mBridgeWebView!!.registerHandler("getNativeVersion") { _: String?, function: CallBackFunction? ->
            val modelMap = HashMap<String, Any?>()
            modelMap["version"] = 1
            modelMap["deviceInfo"] = DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel()
            if (TextUtils.isEmpty(myCity)) {
                modelMap["citycode"] = ""
            } else {
                modelMap["citycode"] = myCity
            }
            val gsonValue = Gson().toJson(modelMap)

            function!!.onCallBack(gsonValue)
        }
        // Expects JSON with a "url" field holding a two-digit code; codes other than 01 to 06 are
        // ignored.
        mBridgeWebView!!.registerHandler("navigateToNative") { data, _ ->
            try {
                val jsonObject = JSONObject(data)
                // getString throws JSONException when the field is missing, and the catch below
                // just logs it.
                val url = jsonObject.getString("url")
                if (url != null) {
                    when(url){
                        "01" -> {startIdentity()}
                        "02" -> {start(UserInfoFragment.newInstance())}
                        "03" -> {RouteUtils.toInviteFriendsUniApp(_mActivity)}
                        "04" -> {
                                if (fromActivity!!) {
                                    _mActivity.finish()
                                } else {
                                    if (fragmentManager != null) {
                                        // Flag 0 pops back to the entry named by the main
                                        // fragment's id but keeps that entry.
                                        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
                                    }
                                }
                        }
                        "05" -> {start(TaskCenterFragment.newInstance(url05))}
                        "06" -> {start(TaskCenterFragment.newInstance(url06))}
                    }

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val bundle = arguments
        // If there are no arguments, this is null.
        fromActivity = bundle?.getBoolean("fromActivity")
        appsource = "&appsource=01"
        pay_redirect_url = "&pay_redirect_url=YOUR_WECHAT_APP_ID"
        token = ApiUtils.getToken(context as Activity)
        // With token "abc" the query ends "token=abc&appsource=01" followed by pay_redirect_url,
        // so the token comes before the two fixed parameters.
        url = "https://points-mall.example/bp/mobile/autotrophy/index/?channel=app&token=" + token + appsource + pay_redirect_url
        // The stored city is used first; only if it is empty does the code fall back to the map
        // city and then to a nationwide default.
        selectCity = BLUtils.getStringValue(_mActivity,"select_city","上海市")
        if (!TextUtils.isEmpty(selectCity)){
            myCity = selectCity
        }else if (!TextUtils.isEmpty(MapUtil.getCity())){
            myCity =  MapUtil.getCity()
        }else{
            myCity = "全国"
        }
        // Both requests run in parallel and their results land asynchronously; nothing here waits
        // for them.
        queryUserInfo()
        queryMemberClauseAddress()
    }

    fun queryUserInfo() {
        // bindToLifecycle ties the request to the fragment's lifecycle so the result is not
        // delivered after the fragment is gone.
        UserModel(context as Activity)
            .driverLicenseInfo
            .compose(bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<DriverLicenseInfo?>?>() {
                override fun _onNext(infoHttpResult: HttpResult<DriverLicenseInfo?>?) {
                    if (infoHttpResult != null) {
                        // A storeCode of 0 marks success; only then is the licence info stored for
                        // startIdentity.
                        if (infoHttpResult.storeCode == 0) {
                            driverLicenseInfo = infoHttpResult.data
                        } else {
                            if (!TextUtils.isEmpty(infoHttpResult.message)) {
                                Toast.makeText(_mActivity, infoHttpResult.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show()
                    }
                }
            })

    }

    fun queryMemberClauseAddress() {
        UserModel(context as Activity)
            .queryMemberClauseAddress()
            .compose(bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<QueryMemberClauseAddressrResult?>>() {
                override fun _onNext(userInfoResult: HttpResult<QueryMemberClauseAddressrResult?>) {
                    // This response is judged by code, not storeCode as in queryUserInfo.
                    if (userInfoResult.code == 0) {
                        val bean = userInfoResult.data
                        // These feed navigation codes 05 and 06.
                        url05 = bean?.memberSignIn
                        url06 = bean?.memberUserCenter
                    } else {
                        if (!TextUtils.isEmpty(userInfoResult.message)) {
                            Toast.makeText(_mActivity, userInfoResult.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    // Opens the screen that matches the driver licence review state
    private fun startIdentity() {
        // While the licence request has not succeeded, code 01 does nothing, and states outside 1
        // to 8 are ignored.
        if (driverLicenseInfo != null) {
            when (driverLicenseInfo!!.state) {
                // States 3, 5 and 6 all open the same success screen with the licence info.
                3 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo))
                1 -> start(DriveCertificationFragment())
                2 -> RouteUtils.startIdentityReview(_mActivity)
                4 -> start(DriveCertificationFailFragment.newInstance(driverLicenseInfo))
                5 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo))
                6 -> start(CheckUpSuccessFragment.newInstance(driverLicenseInfo))
                7 -> start(DriveNewFailFragment.newInstance(driverLicenseInfo))
                8 -> RouteUtils.startIdentityNewReview(_mActivity)
            }
        }
    }

    companion object{
        /**
         * Stores the flag under "fromActivity", the key that initView reads back.
         */
        fun newInstance(fromActivity : Boolean) : BusinessIntegralH5Fragment {
            val integralH5Fragment = BusinessIntegralH5Fragment()
            val bundle = Bundle()
            bundle.putBoolean("fromActivity", fromActivity)
            integralH5Fragment.arguments = bundle
            return integralH5Fragment
        }
    }
    override fun getToolbarTitle(): String {
        return "积分商城"
    }

    override fun hasToolbar(): Boolean {
        return false
    }

}
