/*
 * Builds requests to a payment backend for the pay activities on offer and for HuaBei staging
 * fees, returning Rx Observables. The Context constructor creates the service proxies and keeps
 * the context that supplies version names and global headers. Each call then builds a parameter
 * map, sends it with those values and passes the stream through RxHelper.handleResult2().
 */
package com.telnerex.module_base.model

import android.content.Context

import com.telnerex.module_base.entity.PayActivityInfo
import com.telnerex.module_base.entity.thirdpayment.HuaBeiStageRes
import com.telnerex.module_base.net.ThirdPaymentService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable

import java.util.HashMap

class ThirdPaymentModel {
    private var masService: ThirdPaymentService? = null
    private var mdThirdPaymentService: ThirdPaymentService? = null
    var context: Context? = null

    constructor() {}

    /**
     * Only this constructor creates the service proxies, and the methods dereference masService
     * with !!, so they need an instance built here.
     */
    constructor(context: Context?) : this() {
        this.context = context
        masService = ApiUtils.getMasApiRequest().create(ThirdPaymentService::class.java)
        mdThirdPaymentService = ApiUtils.getMDApiRequest().create(ThirdPaymentService::class.java)
    }

    /**
     * 获取付款信息接口
     *
     * @param payOrderType 订单类型
     */
    fun getUnionPayActivityInfo( payOrderType: Int): Observable<HttpResult<List<PayActivityInfo>>> {
        val map = HashMap<String, Any>()
        map["payOrderType"] = payOrderType
        // Fixed at 1 for every call; only payOrderType varies.
        map["isNeedHuaBei"] = 1
        return masService!!.getUnionPayActivityInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, HashMap()), map).compose(RxHelper.handleResult2())
    }

    fun getHuaBeiStagingFee(payAmount: String): Observable<HttpResult<HuaBeiStageRes>> {
        val map = HashMap<String, Any>()
        map["payAmount"] = payAmount
        // Headers are built with false and an empty map, so payAmount does not feed into them,
        // unlike UserModel, which passes its params.
        return masService!!.getHuaBeiStagingFee(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, HashMap()), map).compose(RxHelper.handleResult2())
    }

}
