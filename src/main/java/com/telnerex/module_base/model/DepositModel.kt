/*
 * Builds the deposit requests for a rental contract: deposit type lookup, deposit state and
 * status, creating, freezing, topping up and withholding deposits, bank and refund info, deposit
 * history, member info and binding a ZFB user id. The Context constructor creates one proxy per
 * API request builder. The history and binding calls use the Mas proxy, and the rest use the MD
 * proxy. Each method fills a map, sends it as parameters and applies RxHelper.handleResult2. Most
 * methods also build headers from that same map. Every method asserts its proxy with !!, so it
 * throws if the model was built with the no-argument constructor.
 */
package com.telnerex.module_base.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.entity.deposit.CreateContractDepositRes
import com.telnerex.module_base.entity.deposit.FreezeAmountRes
import com.telnerex.module_base.entity.deposit.GetContractDepositStatusRes
import com.telnerex.module_base.entity.deposit.GetDepositTypeRes
import com.telnerex.module_base.entity.deposit.MemberFullInfo
import com.telnerex.module_base.entity.deposit.QueryContractDepositStateRes
import com.telnerex.module_base.entity.deposit.ReplenishDepositRes
import com.telnerex.module_base.entity.deposit.SearchContractDepositChangeHistoryRes
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes
import com.telnerex.module_base.entity.deposit.SearchDepositOrderRefundInfoRes
import com.telnerex.module_base.net.DepositService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.DateUtil
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable

import java.util.HashMap

/**
 * @Description：押金管理
 */
class DepositModel {

    /**
     * Proxy for the Mas API. Only getDepositDetailRecords and bindZFBUserId use it.
     */
    private var masService: DepositService? = null
    /**
     * Proxy for the MD API, used by every request method other than the two Mas calls.
     */
    private var mdDepositService: DepositService? = null
    private var mockDepositService: DepositService? = null
    var context: Context? = null

    constructor()

    /**
     * Creates all three proxies. Without this constructor, every request method throws on its !!
     * check.
     */
    constructor(context: Context) : this() {
        this.context = context
        masService = ApiUtils.getMasApiRequest().create(DepositService::class.java)
        mdDepositService = ApiUtils.getMDApiRequest().create(DepositService::class.java)
        mockDepositService = ApiUtils.getMockApiRequest().create(DepositService::class.java)
    }


    /**
     * 获取可用押金类型
     */
    fun getDepositType(
        goodsModelId: String,
        vehicleModelId: String,
        priceDetailId: Long
    ): Observable<HttpResult<GetDepositTypeRes>> {
        var headerParamsMap: HashMap<String, Any?> = HashMap()
        // Empty ids are left out rather than sent as empty strings. For example, goodsModelId ""
        // with vehicleModelId "V1" gives {vehicleModelId, priceDetailId}. priceDetailId is always
        // present.
        if (!TextUtils.isEmpty(goodsModelId)) {
            headerParamsMap["goodsModelId"] = goodsModelId
        }
        if (!TextUtils.isEmpty(vehicleModelId)) {
            headerParamsMap["vehicleModelId"] = vehicleModelId
        }
        headerParamsMap["priceDetailId"] = priceDetailId
        // The ?. followed by !! means a missing proxy ends in a NullPointerException, not a null
        // result. The same pattern repeats in the methods below.
        return mdDepositService?.getDepositType(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 判断合同是否交过押金
     */
    fun queryContractDepositState(contractId: String): Observable<HttpResult<QueryContractDepositStateRes>> {
        var headerParamsMap: HashMap<String, Any?> = HashMap()
        // An empty contractId is omitted, so the request then carries only operateType.
        if (!TextUtils.isEmpty(contractId)) {
            headerParamsMap["contractId"] = contractId
        }
        headerParamsMap["operateType"] = 1
        return mdDepositService?.queryContractDepositState(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true,
                headerParamsMap
            ),
            headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 租车结束后，记录订单结束时间
     */
    fun updateOrderEndTime(contractId: String): Observable<HttpResult<Void>> {
        var headerParamsMap: HashMap<String, Any> = HashMap()
        if (!TextUtils.isEmpty(contractId)) {
            headerParamsMap["contractId"] = contractId
        }
        // The end time is read from the device clock when this method runs, not when the returned
        // Observable is subscribed.
        headerParamsMap["orderEndTime"] = DateUtil.getSystemDateStr()

        return mdDepositService?.updateOrderEndTime(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 获取合同押金状态
     */
    fun getContractDepositStatus(contractId: String): Observable<HttpResult<GetContractDepositStatusRes>> {
        var headerParamsMap: HashMap<String, Any?> = HashMap()
        if (!TextUtils.isEmpty(contractId)) {
            headerParamsMap["contractId"] = contractId
        }
        headerParamsMap["operateType"] = 1
        return mdDepositService?.getContractDepositStatus(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true,
                headerParamsMap
            ),
            headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }


    /**创建合同押金单
     */
    fun createContractDeposit(
        contractId: String,
        depositWay: Int,
        goodsModelId: String,
        vehicleModelId: String
    ): Observable<HttpResult<CreateContractDepositRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // contractId and depositWay are sent as given, while the two model ids are dropped when
        // empty, as in getDepositType.
        headerParamsMap["contractId"] = contractId
        headerParamsMap["depositWay"] = depositWay
        // payChannel is a fixed string, the same one that freezeAmount sends.
        headerParamsMap["payChannel"] = "20"
        if (!TextUtils.isEmpty(goodsModelId)) {
            headerParamsMap["goodsModelId"] = goodsModelId
        }
        if (!TextUtils.isEmpty(vehicleModelId)) {
            headerParamsMap["vehicleModelId"] = vehicleModelId
        }
        headerParamsMap["operateType"] = 1
        return mdDepositService?.createContractDeposit(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true,
                headerParamsMap
            ),
            headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }


    /**冻结押金金额
     */
    fun freezeAmount(outOrderNo: String, amount: String): Observable<HttpResult<FreezeAmountRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // amount stays a String and is passed through unchanged; nothing here parses or formats
        // it.
        headerParamsMap["outOrderNo"] = outOrderNo
        headerParamsMap["amount"] = amount
        headerParamsMap["payChannel"] = "20"
        return mdDepositService?.freezeAmount(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 押金明细记录
     */
    fun getDepositDetailRecords(
        pageNum: Int,
        pageSize: Int
    ): Observable<HttpResult<SearchContractDepositChangeHistoryRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // The caller's pageNum goes out under the key pageNo, and type is fixed at 1.
        headerParamsMap["pageNo"] = pageNum
        headerParamsMap["pageSize"] = pageSize
        headerParamsMap["type"] = 1

        // Headers come from a fresh empty map with false. The paging values therefore appear only
        // as request parameters and are never fed to getGlobalHeaders.
        return masService!!.getDepositDetailRecords(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, false, HashMap()),
            headerParamsMap
        ).compose(RxHelper.handleResult2())

    }

    /**
     * 查询押金单卡收账信息
     */
    fun searchDepositOrderBankInfo(contractId: String): Observable<HttpResult<SearchDepositOrderBankInfoRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // An empty contractId is dropped, which leaves an empty parameter map.
        if (!TextUtils.isEmpty(contractId)) {
            headerParamsMap["contractId"] = contractId
        }
        return mdDepositService?.searchDepositOrderBankInfo(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true, headerParamsMap
            ), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 押金补缴
     * @param contractId 合同编号
     * @param amount 补缴金额
     */
    fun replenishDeposit(contractId: String, amount: String): Observable<HttpResult<ReplenishDepositRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        headerParamsMap["contractId"] = contractId
        headerParamsMap["amount"] = amount
        return mdDepositService?.replenishDeposit(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true, headerParamsMap
            ), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 申请内部抵扣可租金额--分期
     */
    fun withheldAmountDeposit(contractId: String, amount: String): Observable<HttpResult<Void>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // Takes the same parameters as replenishDeposit, but the result carries no data (Void).
        headerParamsMap["contractId"] = contractId
        headerParamsMap["amount"] = amount
        return mdDepositService?.withheldAmountDeposit(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true, headerParamsMap
            ), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 查询押金单退款信息
     */
    fun searchDepositOrderRefundInfo(contractId: String): Observable<HttpResult<SearchDepositOrderRefundInfoRes>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // Unlike searchDepositOrderBankInfo, this method puts contractId in without an empty
        // check, so an empty string is sent.
        headerParamsMap["contractId"] = contractId

        return mdDepositService?.searchDepositOrderRefundInfo(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true, headerParamsMap
            ), headerParamsMap
        )!!.compose(RxHelper.handleResult2())
    }

    /**
     * 获取会员信息
     */
    fun getSimpleMemberByMId(): Observable<HttpResult<MemberFullInfo>> {
        // With no parameters, the empty map only passes through getGlobalHeaders and the request.
        val headerParamsMap: HashMap<String, Any?> = HashMap()

        return mdDepositService!!.getSimpleMemberByMId(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(
                context,
                true, headerParamsMap
            ), headerParamsMap
        ).compose(RxHelper.handleResult2())

    }

    /**
     * 绑定支付宝的用户id
     * 授权码--接口加密
     */
    fun bindZFBUserId(authCode: String): Observable<HttpResult<Void>> {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        headerParamsMap["authCode"] = authCode

        // 参数转成 JSON 后经 AES 加密再提交
        val str = JSON.toJSONString(headerParamsMap)
        // Holds the encrypted JSON of the authCode map. This string, not the map, is passed as the
        // last argument.
        val amountCiphertext = AesUtil.Encrypt(str)
        // Headers come from getGlobalHeadersAddSecret with "input", false and an empty map, so
        // authCode is not fed to the header builder.
        return masService?.bindZFBUserId(
            AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(
                context,
                "input", false, HashMap()
            ), amountCiphertext
        )!!.compose(RxHelper.handleResult2())
    }
}
