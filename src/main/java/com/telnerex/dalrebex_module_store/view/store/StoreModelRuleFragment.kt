/*
 * Shows a store model rules web page inside a bridged WebView, and lets either the page or a close
 * icon dismiss the fragment. A caller creates it through one of the two newInstance overloads,
 * which pack the rental details into the arguments Bundle. initView reads those arguments back
 * into the fields and assembles ruleUrl, which getUrl returns to the base class. The optional
 * pageFrom argument changes the URL in only one case: it names the customer service page and no
 * contract id is given.
 */
package com.telnerex.dalrebex_module_store.view.store

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.base.BaseJsWebFragment
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StoreModelRuleFragment : BaseJsWebFragment() {
    var type = 0
    /**
     * Stays empty until initView builds it, and getUrl returns whatever it holds at that moment.
     */
    var ruleUrl: String = ""
    /**
     * Stays empty when the fragment is created through the overload without pageFrom, which sends
     * initView down the default URL branch.
     */
    var pageFrom = ""
    var orgCode: String? = ""
    var storeId: Long = 0
    var contractId: String? = ""
    var goodsModelId = 0
    var vin: String? = ""
    /**
     * Expected as text in yyyyMMddHHmmss form; only the getTime() of its parsed value goes into
     * the URL, and planReturnDateTime is handled the same way.
     */
    var planPickUpTime: String? = ""
    var retOrgCode: String? = ""
    var appversion: String? = ""
    var planReturnDateTime: String? = ""
    override fun getUrl(): String? {
        return ruleUrl
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_storemodel_rule
    }

    override fun getWebViewParent(): View? {
        // The !! throws if this is called before the fragment's view exists.
        return getView()!!.findViewById<RelativeLayout>(R.id.rl_model_webview)
    }

    override fun callJs() {
        //注册js交易处理程序
        mBridgeWebView.registerHandler(
            "goBack"
        ) { `s`: String?, callBackFunction: CallBackFunction? -> pop() }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        appversion = AppInfoUtil.getAppVersionName(_mActivity)
        ToolsAnalysysBury.pageview("用车规则", "")
        // Without arguments no field is read and ruleUrl stays empty.
        if (getArguments() != null) {
            // Bundle.getString with a default returns that default for a missing key or a stored
            // null, so these String? fields are non-null after this block.
            pageFrom = getArguments()!!.getString("pageFrom", "")
            type = getArguments()!!.getInt("type", 0)
            orgCode = getArguments()!!.getString("orgCode", "")
            storeId = getArguments()!!.getLong("storeId", 0)
            contractId = getArguments()!!.getString("contractId", "")
            goodsModelId = getArguments()!!.getInt("goodsModelId", 0)
            vin = getArguments()!!.getString("vin", "")
            planPickUpTime = getArguments()!!.getString("planPickUpTime", "")
            retOrgCode = getArguments()!!.getString("retOrgCode", "")
            planReturnDateTime = getArguments()!!.getString("planReturnDateTime", "")
            // Both plan times are parsed with the same pattern before either is placed in the URL.
            val planDateResult =
                DateNewUtil.getDateStr(planPickUpTime, "yyyyMMddHHmmss")
            val planReturnDateResult =
                DateNewUtil.getDateStr(planReturnDateTime, "yyyyMMddHHmmss")
            // All three branches send the same query parameters, including the login token, and
            // join the values without URL encoding.
            if (TextUtils.isEmpty(pageFrom)) {
                ruleUrl =
                    ApiUtils.getClauseAddressByKey(_mActivity, "storeModelRule") + "?token=" + ApiUtils.getToken(
                        _mActivity
                    ) + "&type=" + type + "&orgCode=" + orgCode + "&storeId=" + storeId + "&contractId=" + contractId + "&goodsModelId=" + goodsModelId + "&vin=" + vin + "&planPickUpTime=" + planDateResult.getTime() + "&retOrgCode=" + retOrgCode + "&after050702=true&appVersion=" + appversion + "&planReturnTime=" + planReturnDateResult.getTime()
            } else {
                // Only the customer service case with an empty contractId differs, by appending
                // withData=false.
                if (pageFrom == "CustomerServiceFragment") {   //客服页面调用的接口，contract为空
                    // For example, pageFrom "CustomerServiceFragment" with an empty contractId
                    // yields ...&contractId=&...&withData=false. The same pageFrom with a contract
                    // id yields the default URL.
                    if (TextUtils.isEmpty(contractId)) {
                        ruleUrl =
                            ApiUtils.getClauseAddressByKey(_mActivity, "storeModelRule") + "?token=" + ApiUtils.getToken(
                                _mActivity
                            ) + "&type=" + type + "&orgCode=" + orgCode + "&storeId=" + storeId + "&contractId=" + contractId + "&goodsModelId=" + goodsModelId + "&vin=" + vin + "&planPickUpTime=" + planDateResult.getTime() + "&retOrgCode=" + retOrgCode + "&after050702=true&appVersion=" + appversion + "&planReturnTime=" + planReturnDateResult.getTime() + "&withData=false"
                    } else {
                        ruleUrl =
                            ApiUtils.getClauseAddressByKey(_mActivity, "storeModelRule") + "?token=" + ApiUtils.getToken(
                                _mActivity
                            ) + "&type=" + type + "&orgCode=" + orgCode + "&storeId=" + storeId + "&contractId=" + contractId + "&goodsModelId=" + goodsModelId + "&vin=" + vin + "&planPickUpTime=" + planDateResult.getTime() + "&retOrgCode=" + retOrgCode + "&after050702=true&appVersion=" + appversion + "&planReturnTime=" + planReturnDateResult.getTime()
                    }
                } else {
                    ruleUrl =
                        ApiUtils.getClauseAddressByKey(_mActivity, "storeModelRule") + "?token=" + ApiUtils.getToken(
                            _mActivity
                        ) + "&type=" + type + "&orgCode=" + orgCode + "&storeId=" + storeId + "&contractId=" + contractId + "&goodsModelId=" + goodsModelId + "&vin=" + vin + "&planPickUpTime=" + planDateResult.getTime() + "&retOrgCode=" + retOrgCode + "&after050702=true&appVersion=" + appversion + "&planReturnTime=" + planReturnDateResult.getTime()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Looked up here because the view exists by now. A tap pops the fragment first and then
        // reports the click to the SensorsData auto-track helper.
        getView()!!.findViewById<ImageView>(R.id.iv_rule_close)
            .setOnClickListener {
                pop()
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
    }

    companion object {
        /**
         * Leaves pageFrom out of the Bundle, so initView reads it as empty and builds the default
         * URL.
         */
        fun newInstance(
            type: Int,
            orgCode: String,
            storeId: Long,
            contractId: String,
            goodsModelId: Int,
            vin: String,
            planPickUpTime: String,
            retOrgCode: String,
            planReturnDateTime: String
        ): StoreModelRuleFragment {
            // Keys must match the ones initView reads, or those fields fall back to their
            // defaults.
            val args = Bundle()
            args.putInt("type", type)
            args.putString("orgCode", orgCode)
            args.putLong("storeId", storeId)
            args.putString("contractId", contractId)
            args.putInt("goodsModelId", goodsModelId)
            args.putString("vin", vin)
            args.putString("planPickUpTime", planPickUpTime)
            args.putString("retOrgCode", retOrgCode)
            args.putString("planReturnDateTime", planReturnDateTime)
            val fragment = StoreModelRuleFragment()
            // Arguments are attached before the fragment is shown, so initView can read them.
            fragment.arguments = args
            return fragment
        }

        /**
         * Identical to the other overload except that it also stores pageFrom, which initView uses
         * to choose the URL branch.
         */
        fun newInstance(
            pageFrom: String,
            type: Int,
            orgCode: String,
            storeId: Long,
            contractId: String,
            goodsModelId: Int,
            vin: String,
            planPickUpTime: String,
            retOrgCode: String,
            planReturnDateTime: String
        ): StoreModelRuleFragment {
            val args = Bundle()
            args.putString("pageFrom", pageFrom)
            args.putInt("type", type)
            args.putString("orgCode", orgCode)
            args.putLong("storeId", storeId)
            args.putString("contractId", contractId)
            args.putInt("goodsModelId", goodsModelId)
            args.putString("vin", vin)
            args.putString("planPickUpTime", planPickUpTime)
            args.putString("retOrgCode", retOrgCode)
            args.putString("planReturnDateTime", planReturnDateTime)
            val fragment = StoreModelRuleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
