/*
 * Shows the screen that follows a successful prepayment. It reads a contract id, pickup store id
 * and pickup time from the arguments set by newInstance, and shows the time as month/day
 * hour:minute. Closing, by button or back key, pops the screen and posts an event chosen by
 * whether StoreOrderFragment is in the stack. The add button opens a WeChat mini program page for
 * the pickup store.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.store_event.StoreJumpOrderEvent
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.fragment_store_city_tip.*

import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

class StoreCityTipFragment : BaseFragment() {
    /**
     * The injection container extends the parent's container, so bindings from the parent stay
     * available here.
     */
    override val kodein: LazyKodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Both fields keep these defaults when arguments are missing; the close handler and the mini
     * program path read them.
     */
    private var contractId = ""
    private var pickUpStoreId = 0

    override val layoutId: Int
        get() = R.layout.fragment_store_city_tip

    override fun initEvent(view: View?) {
        super.initEvent(view)
        ToolsAnalysysBury.pageView(_mActivity,"预付款支付成功","");
        if (arguments != null) {
            contractId = arguments?.getString("contractId", "") ?: ""
            pickUpStoreId = arguments?.getInt("pickUpStoreId", 0) ?: 0
            var pickTime = arguments?.getString(
                "pickTime", ""
            )
            // Time strings shorter than 12 characters leave tv_advance_time as it was.
            if (!TextUtils.isEmpty(pickTime)) {
                // pickTime is formatted as yyyyMMddHHmm...
                if (pickTime!!.length >= 12) {
                    // Characters 4 to 11 are read in pairs and shown as "MM/dd HH:mm"; the year in
                    // characters 0 to 3 is dropped.
                    val month = pickTime.substring(4, 6)
                    val date = pickTime.substring(6, 8)
                    val hour = pickTime.substring(8, 10)
                    val minute = pickTime.substring(10, 12)
                    tv_advance_time.text = "$month/$date $hour:$minute"
                }
            }
        }
        iv_store_tip_close.setOnClickListener {
            pop()
            CommonConfig.showGuarantee = true
            // If no StoreOrderFragment is in the stack, a jump event carrying contractId is
            // posted; otherwise the existing screens are only told to refresh.
            if (findFragment(StoreOrderFragment::class.java) == null) {
                BusManager.getBus().post(StoreJumpOrderEvent(contractId))
            } else {
                BusManager.getBus().post(RefreshUserFragmentData())
            }
        }
        tv_to_set.setOnClickListener {
            toWechatApp()
            ToolsAnalysysBury.btn_click(_mActivity,"预付款支付成功","","去添加")
        }
    }

    /**
     * 跳转到微信小程序
     */
    private fun toWechatApp() {
        val ghId = "MINI_PROGRAM_ORIGINAL_ID_PLACEHOLDER" // 小程序原始ID
        val path = "/pages/store/detail/weComContact/weComContact?storeId=$pickUpStoreId" // 拉起小程序页面的可带参路径,路径与 query 之间使用 ? 分割.不填默认拉起小程序首页
        ApiUtils.getToken(_mActivity)
        val api = WXAPIFactory.createWXAPI(_mActivity, "WECHAT_APP_ID_PLACEHOLDER")
        // Without WeChat installed, a toast is shown and the screen stays open.
        if (api != null && !api.isWXAppInstalled) {
            ToastUtil.showToast("请先安装微信")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = ghId // 填小程序原始id
        req.path = path
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
        // The screen closes right after the request is sent, and no jump or refresh event is
        // posted.
        pop()
    }

    override fun onBackPressedSupport(): Boolean {
         // Back is routed through the close button so both exits share the same events; returning
         // true consumes the back press.
         iv_store_tip_close.callOnClick()
        return true
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    companion object {
        /**
         * The keys written here must match the ones initEvent reads.
         */
        fun newInstance(contractId: String, pickUpStoreId: Int, pickTime: String?): StoreCityTipFragment {
            val args = Bundle()
            args.putString("contractId", contractId)
            args.putInt("pickUpStoreId", pickUpStoreId)
            args.putString("pickTime", pickTime)
            val fragment = StoreCityTipFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
