/*
 * Builds the requests for shared lookups: a trace upload, store lists and return times by city,
 * stores by pickup time, battery service fee, supported store modes and owner or buyer info. The
 * Context constructor stores the context and creates the service proxies. Each method fills a map,
 * passes that same map to ApiUtils.getGlobalHeaders along with the release and pre-release version
 * names, and then sends the map again as the request parameters. Each result stream passes through
 * RxHelper.handleResult2 before it is returned. When the proxy was never created, which is the
 * case after the no-argument constructor, every method except uploadTrace returns null.
 */
package com.telnerex.module_base.model

import android.content.Context
import android.util.ArrayMap

import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.entity.GetAllCityStoreReturnListRes
import com.telnerex.module_base.entity.StoreCityInfo
import com.telnerex.module_base.entity.SupportStoreModeRes
import com.telnerex.module_base.entity.goods.GetBatteryServiceFeeRes
import com.telnerex.module_base.entity.storerent.GetHubStoreByCityRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserOrBuyerInfoRes
import com.telnerex.module_base.net.CommonService
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.util.BLUtils

import io.reactivex.Observable

import java.util.HashMap

/**
 * @Description：公共数据管理
 */
class CommonModel {

    private var mockCommonService: CommonService? = null
    /**
     * Proxy for the MD API, built only in the Context constructor. It stays null after the
     * no-argument constructor, so uploadTrace throws in that case while the other methods yield
     * null.
     */
    private var mdCommonService: CommonService? = null
    /**
     * Public and mutable. Every request reads it for version names and headers, so replacing it
     * changes what later calls send.
     */
    var context: Context? = null

    constructor()

    /**
     * This is the only path that creates the service proxies, so callers that need working
     * requests must use this constructor.
     */
    constructor(context: Context) : this() {
        this.context = context
        mdCommonService = ApiUtils.getMDApiRequest().create(CommonService::class.java)
        mockCommonService = ApiUtils.getMockApiRequest().create(CommonService::class.java)
    }


    /**
     * 用户埋点事件
     * @param traceType 埋点类型
     */
    fun uploadTrace(traceType: Int): Observable<HttpResult<Void>> {
        // Falls back to a fixed text when the JVM has no http.agent property, so the map never
        // holds a null user agent.
        var userAgent = System.getProperty("http.agent") ?: "Unknown User-Agent"
        //获取经纬度
        var lat = BLUtils.getStringValue(context, "currentLatitude", "031.2304153")
        var lng = BLUtils.getStringValue(context, "currentLongitude", "0121.473701")
        // The same map feeds both the header builder and the request parameters, so any key added
        // below reaches both.
        var headerParamsMap: HashMap<String, Any> = HashMap()
        headerParamsMap["traceType"] = traceType.toString()
        headerParamsMap["userAgent"] = userAgent
        // Needs a non-null context. The !! throws when the model was made with the no-argument
        // constructor.
        headerParamsMap["ipAddr"] = CommonNewUtils.getIPv6Addresses(context!!)
        headerParamsMap["lat"] = lat
        headerParamsMap["lng"] = lng
        headerParamsMap["idfa"] = QuatefenBleUtils.getPhoneUUID()
        headerParamsMap["second_channel"] = "second_evcardapp"
        headerParamsMap["deviceNumber"] = ApiUtils.getImei(context)
        headerParamsMap["systemFlag"] = "Android"

        // Uses !! rather than ?., so this method throws when the proxy is missing, unlike the
        // other methods, which return null.
        return mdCommonService!!
            .uploadTrace(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
                headerParamsMap
            )
            .compose(RxHelper.handleResult2())
    }

    /**
     * 获取全国所有门店信息接口
     */
    fun getStoreModeAllCity(): Observable<HttpResult<StoreCityInfo>>? {
        // The map stays empty because this call has no parameters of its own, but it still goes
        // through getGlobalHeaders.
        val headerParamsMap: ArrayMap<String, Any?> = ArrayMap()
        return mdCommonService?.getStoreModeAllCity(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }

    /**获取城市下属网点的还车时间
     */
    fun getAllCityStoreReturnList(
        cityId: Int,
        orgCode: String
    ): Observable<HttpResult<GetAllCityStoreReturnListRes>>? {
        val headerParamsMap: ArrayMap<String, Any?> = ArrayMap()
        // orgCode is put in without an empty check, so an empty string is still sent.
        headerParamsMap["cityId"] = cityId
        headerParamsMap["orgCode"] = orgCode
        return mdCommonService?.getAllCityStoreReturnList(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }

    /**按城市和取车时间获取门店
     */
    fun getHubStoreByCity(cityId: Int, takeTime: String): Observable<HttpResult<GetHubStoreByCityRes>>? {
        val headerParamsMap: ArrayMap<String, Any?> = ArrayMap()
        headerParamsMap["cityId"] = cityId
        headerParamsMap["takeTime"] = takeTime
        return mdCommonService?.getHubStoreByCity(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }

    /**电池服务费获取
     *  mdModelId 大于 0 时才上传
     */
    fun getBatteryServiceFee(storeId: Long, mdModelId: Long): Observable<HttpResult<GetBatteryServiceFeeRes>>? {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        headerParamsMap["storeId"] = storeId
        // For example, mdModelId 0 or -1 leaves the map as {storeId} only, while 5 gives {storeId,
        // mdModelId}.
        if (mdModelId > 0) {
            headerParamsMap["mdModelId"] = mdModelId
        }
        return mdCommonService?.getBatteryServiceFee(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }


    /**获取支持的商业模式
     */
    fun getSupportStoreMode(selectCityId: Int): Observable<HttpResult<SupportStoreModeRes>>? {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        // The argument goes out under the key cityId, not selectCityId.
        headerParamsMap["cityId"] = selectCityId
        return mdCommonService?.getSupportStoreMode(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }


    /**获取车主或购车人的开户行等信息接口
     *  contractId：合同id，唯一标识合同的id（必须），operateType：操作类型（必须）
     */
    fun getCarUserOrBuyerInfo(contractId: String): Observable<HttpResult<GetCarUserOrBuyerInfoRes>>? {
        val headerParamsMap: HashMap<String, Any?> = HashMap()
        headerParamsMap["contractId"] = contractId
        // operateType is fixed at 1 here, so callers cannot send another value through this
        // method.
        headerParamsMap["operateType"] = 1
        return mdCommonService?.getCarUserOrBuyerInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, headerParamsMap),
            headerParamsMap
        )?.compose(RxHelper.handleResult2())

    }


}
