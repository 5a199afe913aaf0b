/*
 * Builds request parameters and headers for the store module's network calls, hands them to
 * Retrofit service interfaces, and returns each call as an RxJava Observable of HttpResult. A
 * StoreModel created with a Context creates its service proxies once. After that, every method
 * reads the app version names from that context, fills a map or takes a request object, and builds
 * the global headers from the same data. It either sends the data as it is or first turns it into
 * JSON and AES-encrypts it. Most calls go through storeMDService, a handful through storeService,
 * and the two car-user lists through mdVehicleUserService. No state is kept between calls: each
 * method builds a fresh map and a fresh Observable, and subscribing is left to the caller.
 */
package com.telnerex.dalrebex_module_store.mvp.model

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap

import com.alibaba.fastjson.JSON
import com.telnerex.dalrebex_module_store.entity.StoreIdInfo
import com.telnerex.dalrebex_module_store.net.StoreService
import com.telnerex.dalrebex_module_store.net.VehicleUserService
import com.telnerex.lib_ble.QuatefenBleUtils
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.aes.AesUtil
import com.telnerex.module_base.entity.AliAfsDtoInfo
import com.telnerex.module_base.entity.BookVehicleModel
import com.telnerex.module_base.entity.CalAmountForModifyContractReq
import com.telnerex.module_base.entity.CalAmountForModifyContractRes
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceReq
import com.telnerex.module_base.entity.CalContractAmountUseCardCouponAndServiceRes
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.CreateContractChannelReq
import com.telnerex.module_base.entity.CreateContractReq
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean
import com.telnerex.module_base.entity.GetAfterContractCanCancelPickUpRes
import com.telnerex.module_base.entity.GetCancelContractCardRes
import com.telnerex.module_base.entity.GetCancelContractConditionRes
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.entity.GetCarInfoRes
import com.telnerex.module_base.entity.GetContractOperationLogRes
import com.telnerex.module_base.entity.GetContractPrePayInfoRes
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.GetEffectiveRentDaysRes
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppReq
import com.telnerex.module_base.entity.GetEffectiveServiceFeeForAppRes
import com.telnerex.module_base.entity.GetEvaluateReasonsRes
import com.telnerex.module_base.entity.GetGoodsModelDetailRes
import com.telnerex.module_base.entity.GetGoodsModelIdByAssertModelIdRes
import com.telnerex.module_base.entity.GetNewCancelContractCardRes
import com.telnerex.module_base.entity.GetPackageRentAmountListReq
import com.telnerex.module_base.entity.GetPackageRentAmountListRes
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes
import com.telnerex.module_base.entity.GetRecentlyVisitedCityRes
import com.telnerex.module_base.entity.GetRestrictTravelRuleByCityRes
import com.telnerex.module_base.entity.GetRestrictTravelRuleByIdRes
import com.telnerex.module_base.entity.GetStoreAvailableReduceActivityRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp
import com.telnerex.module_base.entity.GetVehicleEvaluateRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.HealthCodeAuthInfo
import com.telnerex.module_base.entity.ListContractBaseInfoRes
import com.telnerex.module_base.entity.ModifyContractButtonRes
import com.telnerex.module_base.entity.NightServiecFeeDetailRes
import com.telnerex.module_base.entity.OrderVehicleInfo
import com.telnerex.module_base.entity.QueryGuaranteeServiceFeesRes
import com.telnerex.module_base.entity.QueryUserSuiXiangCardListRes
import com.telnerex.module_base.entity.ReCalculatePriceRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SearchContractDetailInfoRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractDiscountRecommendRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.SearchDrivingRecordRes
import com.telnerex.module_base.entity.SearchPayedHistoryRes
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreCityInfo
import com.telnerex.module_base.entity.StoreListInfo
import com.telnerex.module_base.entity.SubmitEvaluateReq
import com.telnerex.module_base.entity.SubmitReturnCarEvaluateRes
import com.telnerex.module_base.entity.UnFinishOrderCountRes
import com.telnerex.module_base.entity.UpdateContractPickUpReq
import com.telnerex.module_base.entity.UpdateContractReturnStoreReq
import com.telnerex.module_base.entity.UpdateContractReturnStoreRes
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes
import com.telnerex.module_base.storebean.GetDiscountServiceFeeListRes
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.ExHttp
import com.telnerex.mylibrary.net.core.RxHelper
import com.telnerex.mylibrary.net.mode.HttpResult
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the context and service proxies that every request method shares. The no-argument
 * constructor leaves the context and all services null. On such an instance, methods that call a
 * service through ?. return null instead of an Observable, and methods that use !! throw
 * NullPointerException at once. Only the Context constructor below makes the model usable.
 */
class StoreModel() {
    /**
     * Passed to every AppInfoUtil and ApiUtils call for version names, headers, token, login phone
     * and stored values. It is never checked for null in this class.
     */
    var context: Context? = null
    /**
     * Built on ExHttp's Retrofit. It serves only the verification-code, token, booking,
     * health-code, face-picture, STS token and assessment calls, and each of those passes false as
     * the header builder's boolean. It is public and mutable, so a caller can swap it after
     * construction.
     */
    var storeService: StoreService? = null
    /**
     * Built on the ApiUtils MD Retrofit. Every store call not listed for storeService goes through
     * it, and each of those passes true as the header builder's boolean together with its own
     * parameter map.
     */
    private var storeMDService: StoreService? = null
    private var storeMockService: StoreService? = null
    /**
     * Car-user service on the same MD Retrofit instance as storeMDService. It is used only by
     * getCarUserList and getCarUserListDistribution.
     */
    private var mdVehicleUserService: VehicleUserService? = null
    /**
     * Creates all four services in one pass from two Retrofit sources. This is the only place
     * where the service fields become non-null, so every request method depends on this
     * constructor having run.
     */
    constructor(context: Context?) : this() {
        this.context = context
        storeService = ExHttp.RETROFIT().create(StoreService::class.java)
        storeMDService = ApiUtils.getMDApiRequest().create(StoreService::class.java)
        storeMockService = ApiUtils.getMockApiRequest().create(StoreService::class.java)
        mdVehicleUserService = ApiUtils.getMDApiRequest().create(VehicleUserService::class.java)
    }

    /**
     * 发送验证码
     */
    fun getSMSVerifyCode(mobilePhone: String, type: Int, verifyCodeType: Int, aliAfsDto: AliAfsDtoInfo): Observable<HttpResult<Void>>? {
        // The four fields go into one HashMap, fastjson turns it into a JSON string, and AesUtil
        // encrypts it. The resulting ciphertext is the whole request body, so no field travels in
        // clear. The header builder gets mode "input" and an empty map rather than these values.
        val inputs = HashMap<String, Any>()
        inputs["mobilePhone"] = mobilePhone
        inputs["type"] = type
        inputs["verifyCodeType"] = verifyCodeType
        inputs["aliAfsDto"] = aliAfsDto
        val encryptedData = AesUtil.Encrypt(JSON.toJSONString(inputs))
        return storeService?.getSMSVerifyCode(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", false, java.util.HashMap<Any, Any>()),
            encryptedData
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 校验验证码
     */
    fun checkVerifyCode(mobilePhone: String, type: Int, verifyCode: String): Observable<HttpResult<Void>>? {
        // Follows the same encrypted path as getSMSVerifyCode, carrying verifyCode instead of
        // verifyCodeType and the captcha object. handleResult2 keeps the HttpResult wrapper, so
        // the caller gets the server's result object rather than an unwrapped payload.
        val inputs = HashMap<String, Any>()
        inputs["mobilePhone"] = mobilePhone
        inputs["type"] = type
        inputs["verifyCode"] = verifyCode
        val encryptedData = AesUtil.Encrypt(JSON.toJSONString(inputs))
        return storeService?.checkVerifyCode(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", false, java.util.HashMap<Any, Any>()),
            encryptedData
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 校验token
     */
    fun checkToken(): Observable<HttpResult<String>>? {
        // The body is an empty ArrayMap and no token is put into it. The only other input is the
        // header set built in mode "both", unlike the "input" mode used by the calls that encrypt
        // a body.
        val map = ArrayMap<String, Any>()
        return storeService?.checkToken(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "both", false, HashMap<String, Any>()), map
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 预约用车
     *
     * @param isSendVehService：是否送车服务 1:是
     * @param isSmqcSerivce：是否上门取车服务
     * @param shopInfo：预计取车网点
     * @param planPickupDate：预计取车时间
     * @param planReturnDate：预计还车时间
     * @param returnShop ： 预计还车地点
     */
    fun appointmentCar(
        isSendVehService: Int, isSmqcSerivce: Int, shopInfo: ShopInfo?, planPickupDate: String?, planReturnDate: String?, planUseDay: Float, bookVehicleModel: BookVehicleModel?,
        returnShop: ShopInfo?, userCardNo: Long, activityId: Long, couponSeq: String, stagingNum: Int
    ): Observable<HttpResult<OrderVehicleInfo>>? {
        // Builds one flat parameter map from three sources: the arguments, login data read through
        // ApiUtils (authId, token, phone), and values stored earlier under feeId, returnShopId,
        // returnLat, returnLog and serviceFeeId. Insertion order does not matter, because the map
        // is sent as a whole.
        val urlMap: MutableMap<String, Any> = ArrayMap()

        urlMap.put("authId", ApiUtils.getAuthId(context))
        // vin is always sent as an empty string. The booking names a vehicle model through
        // vehicleModelSeq further down, not a specific car.
        urlMap.put("vin", "")
        // In Kotlin, toString on a null String? gives the text "null". A missing pickup date is
        // therefore sent as that four-letter word rather than left out, and planReturnDate below
        // behaves the same.
        urlMap.put("planpickupdatetime", planPickupDate.toString())
        // When shopInfo is null, the planpickupstoreseq key is omitted, and the send-car point
        // block further down adds nothing even if isSendVehService is 1.
        if (null != shopInfo) {
            urlMap.put("planpickupstoreseq", shopInfo.shopSeq)
        }
        urlMap.put("planreturndatetime", planReturnDate.toString())
        urlMap.put("token", ApiUtils.getToken(context))
        var mobilePhone = ApiUtils.getLoginPhone(context)

        urlMap.put("mobilePhone", mobilePhone)
        // origin here and rentMode below are constants, so every booking made by this method
        // carries the same two values whatever the arguments are.
        urlMap.put("origin", "evcardandroid")
        urlMap.put("isDriverInsurance", 0) //不要保险

        // ComUtility.objectToInteger converts the stored value, and !! turns a null result into a
        // NullPointerException. That exception is thrown synchronously from appointmentCar before
        // any request exists, not delivered as an Observable error.
        var feeId = ComUtility.objectToInteger(ApiUtils.getValue(context, "feeId"))!!
        urlMap.put("feeId", feeId)

        // The stored return-store id is sent under planreturnstoreseq. Like feeId, it must convert
        // to a non-null integer, or the !! throws here.
        var planReturnOrgCode = ComUtility.objectToInteger(ApiUtils.getValue(context, "returnShopId"))!!
        urlMap.put("planreturnstoreseq", planReturnOrgCode)
        // The stored return coordinates pass through the same integer conversion and !! check
        // before being sent as planLatitude and planLongitude.
        var returnLat = ComUtility.objectToInteger(ApiUtils.getValue(context, "returnLat"))!!
        urlMap.put("planLatitude", returnLat)
        var returnLog = ComUtility.objectToInteger(ApiUtils.getValue(context, "returnLog"))!!
        urlMap.put("planLongitude", returnLog)

        urlMap.put("rentMode", 3)
        if (null != bookVehicleModel) {
            urlMap.put("vehicleModelSeq", bookVehicleModel.vehicleModelSeq)
        }
        // serviceFeeIds is sent as whatever ApiUtils.getValue returned, with none of the integer
        // conversion or null check applied to feeId above.
        val serviceFeeId = ApiUtils.getValue(context, "serviceFeeId")
        urlMap.put("serviceFeeIds", serviceFeeId)

        // The Float rental length goes in unchanged, so a fractional value such as 1.5 is sent as
        // a fraction under rentDay.
        urlMap.put("rentDay", planUseDay)

        urlMap.put("isSendVehService", isSendVehService)
        urlMap.put("isSmqcSerivce", isSmqcSerivce)
        //送车服务网点
        if (isSendVehService == 1) {
            // Only the value 1 for isSendVehService adds the pick-point fields. For example,
            // isSendVehService = 1 with isSmqcSerivce = 0 adds the six planPickPoint keys from
            // shopInfo and none of the planReturnPoint keys. Any other flag value, or a null
            // shopInfo, leaves them out, although both flags are still sent above.
            if (shopInfo != null) {
                urlMap.put("planPickPointName", shopInfo.shopName)
                urlMap.put("planPickPointAddress", shopInfo.address)
                urlMap.put("planPickPointLongitude", shopInfo.baidu_lng)
                urlMap.put("planPickPointLatitude", shopInfo.baidu_lat)
                urlMap.put("planPickPointAreaCode", shopInfo.adCode)
                urlMap.put("planPickPointDistance", shopInfo.planPointDistance)
            }

        }
        //上门取车服务
        if (isSmqcSerivce == 1) {
            // Mirrors the send-car block but reads returnShop. With isSmqcSerivce = 1 and a null
            // returnShop, the flag is sent but no planReturnPoint details go with it.
            if (returnShop != null) {

                urlMap.put("planReturnPointName", returnShop.shopName)
                urlMap.put("planReturnPointAddress", returnShop.address)
                urlMap.put("planReturnPointLongitude", returnShop.baidu_lng)
                urlMap.put("planReturnPointLatitude", returnShop.baidu_lat)
                urlMap.put("planReturnPointAreaCode", returnShop.adCode)
                urlMap.put("planReturnPointDistance", returnShop.planPointDistance)
            }
        }
        // userCardNo, activityId, couponSeq and stagingNum are put in unchanged, so a zero id or
        // an empty couponSeq is transmitted rather than dropped.
        urlMap.put("userCardNo", userCardNo)
        urlMap.put("activityId", activityId)
        urlMap.put("couponSeq", couponSeq)
        urlMap.put("stagingNum", stagingNum)
        // This is the only call here with no transformer applied. The raw HttpResult stream gets
        // io subscription and main-thread delivery directly, and the header builder receives an
        // empty map, not urlMap.
        return storeService?.appointmentCar(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, false, HashMap<Any, Any>()),
            urlMap
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends exactly one identifying key: vin when it is non-empty, otherwise shopSeq. For example,
     * vin = "" with shopSeq = 12 sends only shopSeq = 12, while any non-empty vin makes shopSeq
     * unused. The headers are built from an empty map, not from input.
     */
    fun checkUserNeedHealthCodeAuth(vin: String, shopSeq: Int):
            Observable<HttpResult<HealthCodeAuthInfo>>? {
        val input = HashMap<String, Any>()
        if(!TextUtils.isEmpty(vin)){
            input["vin"] = vin
        }
        else{
            input["shopSeq"] = shopSeq
        }
        return storeService?.checkUserNeedHealthCodeAuth(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, false, HashMap<String, Any>()), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 预约用车上传人脸识别
     */
    fun orderVehicleUpdateFaceRecognitionPic(liveDelta: String, imageBase64: String, dataBase64: String): Observable<HttpResult<Void>>? {
        // The liveness delta and the two Base64 strings go as plain map values, not encrypted.
        // This is the only call here that both applies handleResult2 and sets io subscription with
        // main-thread delivery itself.
        val urlMap: MutableMap<String, Any> = ArrayMap()
        urlMap.put("liveDelta", liveDelta)
        urlMap.put("imageBase64", imageBase64)
        urlMap.put("dataBase64", dataBase64)
        return storeService?.orderVehicleUpdateFaceRecognitionPic(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, HashMap<Any, Any>()), urlMap
        )
            ?.compose(RxHelper.handleResult2())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }

    //获取STS Token
    fun getSTSToken(type: String): Observable<String>? {
        // Uses handleResult instead of handleResult2, so the Observable emits a plain String
        // rather than an HttpResult. It is also the only call here that builds headers in mode
        // "output", with an empty map.
        val input = HashMap<String, Any>()
        input["type"] = type
        return storeService?.getSTSToken(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "output", false, HashMap<Any, Any>()), input
        )
            ?.compose(RxHelper.handleResult())
    }

    /**
     * 提交订单评价
     * @param assessType 评价类型
     * @param vehicleCleanPic  otherQuestionPic 车辆卫生问题图片，为空时不传
     * @param otherQuestionDesc  otherQuestionDesc 其他问题描述
     * @param otherQuestionTagIds otherQuestionTagIds 其他问题标签id
     * @param conditionDetailTagIds conditionDetailTagIds 车况问题标签id
     */
    fun submitAssessInfo(
        satisfactionStarLevel: Int,
        orderSeq: String,
        assessType: Int,
        vehicleCleanPic: String,
        otherQuestionDesc: String,
        otherQuestionTagIds: String,
        conditionDetailTagIds: String
    ): Observable<HttpResult<Void>>? {
        // The login token is read from ApiUtils and put into the body itself. The header builder
        // receives an empty map, so none of these fields reach the headers.
        val input = HashMap<String, Any>()
        input["token"] = ApiUtils.getToken(context)
        input["orderSeq"] = orderSeq
        input["assessType"] = assessType
        input["satisfactionStarLevel"] = satisfactionStarLevel
        // The tag id lists and the description are sent exactly as received, empty strings
        // included; only the picture has a skip rule.
        input["otherQuestionTagIds"] = otherQuestionTagIds
        input["conditionDetailTagIds"] = conditionDetailTagIds
        input["otherQuestionDesc"] = otherQuestionDesc
        // Only the exact empty string is skipped, and the picture is sent under the key
        // otherQuestionPic. A string of spaces, for example, is still sent.
        if (vehicleCleanPic != "") {
            input["otherQuestionPic"] = vehicleCleanPic
        }
        return storeService?.submitAssessInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, HashMap<Any, Any>()), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 新的获取最近的网点
     *
     * @param takeTime            取车时间
     * @param baiduLongitude：百度经纬度x
     * @param baiduLatitude：百度经纬度y
     */
    fun getNearestStore(
        takeTime: String,
        baiduLongitude: String,
        baiduLatitude: String,
        takeStoreId: Long
    ): Observable<HttpResult<StoreBaseInfoForApp>>? {
        // takeStoreId is sent even when it is zero. The same map is handed to the header builder
        // in the return statement, which runs after the cityId branch below, so the headers see
        // the final set of keys.
        val input = ArrayMap<String, Any>()
        input["takeTime"] = takeTime
        input["baiduLongitude"] = baiduLongitude
        input["baiduLatitude"] = baiduLatitude
        input["takeStoreId"] = takeStoreId
        // A city counts as chosen only if MapUtil has both a non-empty city name and a non-zero
        // id. For example, a saved name with id 0 falls back to the fixed id. The fallback here is
        // the String "310100", while the chosen value comes from selectCityId.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity()) && MapUtil.getSelectCityId() != 0) { //判断有无选择城市
            input["cityId"] = MapUtil.selectCityId
        } else { //无则使用上海
            input["cityId"] = "310100"
        }
        return storeMDService?.getNearestStore(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取取还车列表
     */
    fun getStoreListByIds(ids: List<StoreIdInfo>): Observable<HttpResult<StoreListInfo>>? {
        // The whole list is stored as one value under idInfo. An empty list is still sent, and the
        // header builder receives the same map holding the list.
        val input = ArrayMap<String, Any>()
        input["idInfo"] = ids
        return storeMDService?.getStoreListByIds(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 根据车型查询 全城网点列表
     */
    fun getCurCityAllStoreByGoodsModel(
        cityId: Int,
        storeName: String,
        goodsModelId: Int,
        takeTime: String,
        returnTime: String
    ): Observable<HttpResult<GetCurCityAllStoreRes>>? {
        val input = ArrayMap<String, Any>()
        // A cityId of 0 is replaced by the fixed Int 310100. Any other value, including a negative
        // one, goes through unchanged. The four remaining arguments are always sent.
        if (cityId == 0) {
            input["cityId"] = 310100
        } else {
            input["cityId"] = cityId
        }
        input["storeName"] = storeName
        input["goodsModelId"] = goodsModelId
        input["takeTime"] = takeTime
        input["returnTime"] = returnTime
        return storeMDService?.getCurCityAllStoreByGoodsModel(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, input), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取全城网点
     */
    fun getCurCityAllStore(cityId: Int, storeName: String, takeTime: String): Observable<HttpResult<GetCurCityAllStoreRes>>? {

        // Applies the same 0-to-310100 city fallback as getCurCityAllStoreByGoodsModel, but sends
        // only cityId, storeName and takeTime.
        val input = ArrayMap<String, Any>()
        if (cityId == 0) {
            input["cityId"] = 310100
        } else {
            input["cityId"] = cityId
        }
        input["storeName"] = storeName
        input["takeTime"] = takeTime
        return storeMDService?.getCurCityAllStore(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取所有城市+网点
     */
    fun getStoreModeAllCity():Observable<HttpResult<StoreCityInfo>>?{

        // No parameters are put in. The same empty ArrayMap is both the body and the header
        // builder's input.
        val input= ArrayMap<String, Any>()

        return storeMDService?.getStoreModeAllCity(
            AppInfoUtil.getAppReleaseVersionName(context ),
            AppInfoUtil.getAppPreVersionName(context ),
            ApiUtils.getGlobalHeaders(context ,true ,input ),input )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取列表最近访问的城市
     */
    fun getRecentlyVisitedCity():Observable<HttpResult<GetRecentlyVisitedCityRes>>?{
        // Also parameterless: body and header input are one empty ArrayMap, so the request differs
        // from getStoreModeAllCity only by endpoint and result type.
        val input = ArrayMap<String, Any>()
        return storeMDService?.getRecentlyVisitedCity(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * Sends all six arguments unconditionally. Unlike getCurCityAllStore, a cityId of 0 is passed
     * through as 0 rather than replaced.
     */
    fun getCurCityStoreReturnList2(cityId: Int, storeType: Int, storeId: Long, shopSeq: Long, storeName: String, planReturnTime: String):
            Observable<HttpResult<GetCurCityAllStoreRes>>? {
        val input = ArrayMap<String, Any>()
        input["cityId"] = cityId
        input["storeType"] = storeType
        input["storeId"] = storeId
        input["shopSeq"] = shopSeq
        input["storeName"] = storeName
        input["planReturnTime"] = planReturnTime
        return storeMDService?.getCurCityStoreReturnList2(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, input),
            input
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * The single contract id fills a map that serves both as the body and as the header builder's
     * input.
     */
    fun queryFulfillmentDriverList(contractId: String): Observable<HttpResult<FulfillmentOrderDriverBean>>? {
        val urlMap: MutableMap<String, Any> = ArrayMap()
        urlMap["contractId"] = contractId
        return storeMDService?.queryFulfillmentDriverList(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, urlMap), urlMap
        )
            ?.compose(RxHelper.handleResult2())

    }

    /**
     * 取消订单时车辆上门取车时间和扣除里程
     */
    fun getCancelPickUpServiceDamageTime(contractId: String): Observable<HttpResult<GetCancelPickUpServiceDamageTimeRes>>? {

        // contractId is sent even when it is empty, unlike getCancelContractCard, which drops an
        // empty id.
        val urlMap = ArrayMap<String?, Any>()
        urlMap["contractId"] = contractId
        return storeMDService?.getCancelPickUpServiceDamageTime(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, urlMap), urlMap
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * Same single-contract request shape as getCancelPickUpServiceDamageTime, sent to its own
     * endpoint and parsed into GetAfterContractCanCancelPickUpRes.
     */
    fun getAfterContractCanCancelPickUp(contractId: String): Observable<HttpResult<GetAfterContractCanCancelPickUpRes>>? {

        val urlMap: MutableMap<String, Any?> = ArrayMap()
        urlMap.put("contractId", contractId)
        return storeMDService?.getAfterContractCanCancelPickUp(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, urlMap),
            urlMap
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * Identifies the store by three keys at once: storeType, storeId and shopSeq. All three are
     * sent even when zero.
     */
    fun getStoreDetailInfoForApp(storeType: Int, storeId: Long, shopSeq: Long):
            Observable<HttpResult<GetStoreDetailInfoForAppRes>>? {

        val urlMap: MutableMap<String, Any?> = ArrayMap()
        urlMap.put("storeType", storeType)
        urlMap.put("storeId", storeId)
        urlMap.put("shopSeq", shopSeq)
        return storeMDService?.getStoreDetailInfoForApp(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, urlMap),
            urlMap
        )
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取订单取消信息
     * @param contractId
     */
    fun getCancelContractCard(contractId: String, orgCode: String, storeId: Long):
            Observable<HttpResult<GetCancelContractCardRes>>? {
        // An empty or null contractId leaves that key out, while orgCode and storeId are always
        // sent. For example, contractId "" with orgCode "A1" and storeId 5 sends just orgCode and
        // storeId.
        val input: MutableMap<String, Any> = ArrayMap()
        if (!TextUtils.isEmpty(contractId)) {
            input["contractId"] = contractId
        }
        input["orgCode"] = orgCode
        input["storeId"] = storeId
        return storeMDService?.getCancelContractCard(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())

    }

    /**
     * 获取有效租车时长
     * @param orgCode
     */
    fun getLongEstRentDays(
                           contractId :String,
                        orgCode: String,
                           storeId: Long,
                            planPickUpTime: String,
                            goodsModelId: Int):
            Observable<HttpResult<GetEffectiveRentDaysRes>>? {

        // Five values go into one map. planPickUpTime is the only one transformed before sending,
        // and the contract id is sent even when it is empty.
        val input= ArrayMap<String, Any>()

        input["orgCode"] = orgCode
        input["storeId"] = storeId
        // DateNewUtil.getFormatDate receives the raw time and the pattern yyyy-MM-dd HH:mm:ss. Its
        // result, not the original string, is sent under planPickUpTime.
        val formatDate = DateNewUtil.getFormatDate(planPickUpTime ,"yyyy-MM-dd HH:mm:ss")
        input["planPickUpTime"] = formatDate
        input["contractId"] = contractId
        input["goodsModelId"] = goodsModelId
        return storeMDService?.getLongEstRentDays(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input),
            input)
            ?.compose(RxHelper.handleResult2())
    }



    /**
     * 行驶记录
     * @param contractId
     */
    fun searchDrivingRecord(contractId: String): Observable<HttpResult<SearchDrivingRecordRes>>? {
        // A one-key request; the driving record comes back inside HttpResult through
        // handleResult2.
        val input = ArrayMap<String, Any>()
        input.put("contractId", contractId)
        return storeMDService?.searchDrivingRecord(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input),input )
            ?.compose(RxHelper.handleResult2())
    }

     /**
     * 获取订单预付信息
     * @param contractId
     */
    fun getStoreOrderPrepaymentInfo(contractId: String,isUseECoin:Int):
            Observable<HttpResult<GetStoreOrderPrepaymentInfoRes>> {
        // isUseECoin is forwarded as given. The return type is non-null, so storeMDService!!
        // throws NullPointerException on a model without services instead of returning null as the
        // ?. methods do.
        val input = ArrayMap<String, Any>()
        input.put("contractId", contractId)
        input.put("isUseECoin", isUseECoin)
        return storeMDService!!.getStoreOrderPrepaymentInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2())
    }

    /**
     * 支付历史
     * @param contractId
     */
    fun searchPayedHistory(contractId: String): Observable<HttpResult<SearchPayedHistoryRes>>? {
        // Contract id only. It shares its request shape with searchDrivingRecord but calls a
        // separate endpoint and parses SearchPayedHistoryRes.
        val input  = ArrayMap<String, Any>()
        input.put("contractId", contractId)
        return storeMDService?.searchPayedHistory(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input),
            input)
                ?.compose(RxHelper.handleResult2())
    }
    /**
     * 获取订单结算预付信息
     * @param contractId
     */
    fun getContractPrePayInfo(contractId: String, payType :Int):
            Observable<HttpResult<GetContractPrePayInfoRes>>? {

        // payType is forwarded unchanged alongside contractId. getSupplementPrePayInfo sends the
        // identical pair and parses the same GetContractPrePayInfoRes, differing only in the
        // endpoint.
        val input  = ArrayMap<String, Any>()
        input.put("contractId", contractId)
        input.put("payType", payType)
        return storeMDService?.getContractPrePayInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input),
            input)
            ?.compose(RxHelper.handleResult2())
    }


    /**
     * 获取补付信息
     */
    fun getSupplementPrePayInfo(contractId: String, payType :Int):
            Observable<HttpResult<GetContractPrePayInfoRes>>? {

        // Same two keys and result type as getContractPrePayInfo, so a caller can handle both
        // results with one code path.
        val input  = ArrayMap<String, Any>()
        input.put("contractId", contractId)
        input.put("payType", payType)
        return storeMDService?.getSupplementPrePayInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 车辆详情
     */
    fun getVehicleDetailInfoForApp(goodsModelId: Int , orgCode :String ):
            Observable<HttpResult<GetVehicleDetailInfoForApp>>? {

        // Sends goodsModelId and orgCode only. getVehicleDetailInfoForAppNew adds
        // storeVehicleModelId and returns the same result type.
        val input  = ArrayMap<String, Any?>()
        input.put("goodsModelId", goodsModelId)
        input.put("orgCode", orgCode)
        return storeMDService?.getVehicleDetailInfoForApp(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 车辆详情
     */
    fun getVehicleDetailInfoForAppNew( goodsModelId: Int,
                                       orgCode       :String,
                                       storeVehicleModelId     :Long)
            :Observable<HttpResult<GetVehicleDetailInfoForApp>>?{
        // storeVehicleModelId is sent even when it is 0. The method always adds it and never falls
        // back to the two-key form above.
        val input  = ArrayMap<String, Any>()
        input.put("goodsModelId", goodsModelId)
        input.put("orgCode", orgCode)
        input.put("storeVehicleModelId", storeVehicleModelId)
        return storeMDService?.getVehicleDetailInfoForAppNew(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }


    /**
     * 修改返还网点
     * @param updateContractReturnStoreReq 修改返还网点请求参数
     */
    fun updateContractReturnStore(updateContractReturnStoreReq : UpdateContractReturnStoreReq)
            : Observable<HttpResult<UpdateContractReturnStoreRes>>?{
        // The request object itself is the body. ComUtility.objectToMap converts the same object
        // into a map only for the header builder, so a field changed on the object affects both
        // body and headers.
        return storeMDService?.updateContractReturnStore(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true,
                ComUtility.objectToMap(updateContractReturnStoreReq)),
            updateContractReturnStoreReq
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取取消合同条件
     */
    fun getCancelContractCondition(contractId :String):
            Observable<HttpResult<GetCancelContractConditionRes>>? {

        // One contract-id key; the cancellation conditions come back as
        // GetCancelContractConditionRes.
        val input  = ArrayMap<String, Any>()
        input.put("contractId" ,contractId)
        return storeMDService?.getCancelContractCondition(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input),
            input)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 取消上门取车
     */
    /**
     * Cancels the door-to-door service booked on a contract (the pick-up appointment), keeping the
     * contract's own return store.
     */
    fun cancelAppointment(contractId: String): Observable<HttpResult<Void>>? {
        // Sends only cancelWay 1 and the contract id. It is encrypted the same way as
        // cancelContractPickUp and goes to the same cancelContractPickUp endpoint; the only
        // difference is that no returnOrgCode, returnStoreId or returnShopSeq keys are present.
        val input = ArrayMap<String, Any?>()
        input.put("cancelWay", 1)
        input.put("contractId", contractId)
        // fastjson serializes the plain map before AesUtil encrypts it. The unencrypted map is
        // also given to the secret header builder in mode "input".
        val encryptedData = AesUtil.Encrypt(JSON.toJSONString(input))
        return storeMDService?.cancelContractPickUp(AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", true, input), encryptedData)?.compose(RxHelper.handleResult2())
    }

    /**
     * Adds the chosen return store to the cancel request: org code, store id and shop seq, each
     * sent even if empty or zero. The resulting five-key map is then encrypted and sent as in
     * cancelAppointment.
     */
    fun cancelContractPickUp(contractId: String,
                             returnOrgCode: String,
                             returnStoreId: Long,
                             returnShopSeq: Long):
            Observable<HttpResult<Void>>? {

        val input  = ArrayMap<String, Any?>()
        input.put("cancelWay" , 1)
        input.put("contractId" ,contractId)
        input.put("returnOrgCode" ,returnOrgCode)
        input.put("returnStoreId" ,returnStoreId)
        input.put("returnShopSeq" ,returnShopSeq)
        val encryptedData = AesUtil.Encrypt(JSON.toJSONString(input))
        return storeMDService?.cancelContractPickUp(AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", true, input), encryptedData )?.compose(RxHelper.handleResult2())
    }


    /**
     *全城网点 - 可还车网点
     * @param cityId 城市cityId
     * @param orgCode 网点编码
     */
    fun getAllCityStoreReturnList(cityId :Int,orgCode :String):
            Observable<HttpResult<StoreCityInfo>>? {

        // cityId is sent as given, so 0 is not replaced here, unlike the all-store list calls.
        val input  = ArrayMap<String, Any>()
        input.put("cityId" ,cityId)
        input.put("orgCode" ,orgCode)
        return storeMDService?.getAllCityStoreReturnList(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }
    /**
     * 日期下所有车型的定价信息
     */
    fun getPackageRentAmountList(mGetPackageRentAmountListReq :GetPackageRentAmountListReq):Observable<HttpResult<GetPackageRentAmountListRes>>?{
        // The request object is the body and an objectToMap copy feeds the headers, the same
        // pattern as updateContractReturnStore.
        return storeMDService?.getPackageRentAmountList(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(mGetPackageRentAmountListReq)) ,
            mGetPackageRentAmountListReq
        )?.compose(RxHelper.handleResult2())
    }
    /**
     * 获取网点可用的立减活动信息
     */
    fun getStoreAvailableReduceActivity(storeId :Long, goodsModelId :Int):Observable<HttpResult<GetStoreAvailableReduceActivityRes>>? {
        // storeId and goodsModelId are both sent unconditionally, and the same two-key map feeds
        // the headers.
        val input  = ArrayMap<String, Any>()
        input.put("storeId" ,storeId)
        input.put("goodsModelId" ,goodsModelId)
        return storeMDService?.getStoreAvailableReduceActivity(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 使用卡券和服务计算合同实付金额
     * @param calContractAmountUseCardCouponAndServiceReq 下单信息
     */
    fun calContractAmountUseCardCouponAndService(calContractAmountUseCardCouponAndServiceReq : CalContractAmountUseCardCouponAndServiceReq)
            : Observable<HttpResult<CalContractAmountUseCardCouponAndServiceRes>>? {

        // The request object is sent unencrypted, with objectToMap of it for the headers.
        // createContract, by contrast, encrypts its Gson JSON, so these two calls use different
        // wire formats.
        return storeMDService?.calContractAmountUseCardCouponAndService(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(calContractAmountUseCardCouponAndServiceReq)) ,
            calContractAmountUseCardCouponAndServiceReq
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 改单获取合同列表
     */
    fun listContractBaseInfo(info :List<String>):Observable<HttpResult<ListContractBaseInfoRes>>?{
        // The whole list is one value under contractId, so a single request covers every id.
        // getContractInfo uses the same key with a one-element list.
        val input  = ArrayMap<String, Any>()
        input.put("contractId" ,info)
        return storeMDService?.listContractBaseInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 计算修改合同自需回传费用
     */
    fun calAmountForModifyContract(calAmountForModifyContractReq :CalAmountForModifyContractReq):Observable<HttpResult<CalAmountForModifyContractRes>>?{
        // Sends its own request object unencrypted, while modifyContract sends a CreateContractReq
        // encrypted; the two calls take different request classes.
        return storeMDService?.calAmountForModifyContract(
            AppInfoUtil.getAppReleaseVersionName(context) ,
                    AppInfoUtil.getAppPreVersionName(context) ,
                    ApiUtils.getGlobalHeaders(context ,true ,ComUtility.objectToMap(calAmountForModifyContractReq)) ,
            calAmountForModifyContractReq
        )?.compose(RxHelper.handleResult2())
    }


    /**
     * 获取修改合同 开关，进度按钮 权限控制开关
     */
    fun modifyContractButton(contractId :String):Observable<HttpResult<ModifyContractButtonRes>>?{
        // One contract-id key, used as both body and header input; the switches come back as
        // ModifyContractButtonRes.
        val input = ArrayMap<String, Any>()
        input.put("contractId" , contractId)
        return storeMDService?.modifyContractButton(
            AppInfoUtil.getAppReleaseVersionName(context) ,
                    AppInfoUtil.getAppPreVersionName(context) ,
                    ApiUtils.getGlobalHeaders(context ,true ,input ) ,
            input
        )?.compose(RxHelper.handleResult2())
    }
    /**
     * 修改合同
     */
    fun modifyContract(createContractReq: CreateContractReq): Observable<HttpResult<CreateContractRes>>? {
        // Gson, not fastjson, serializes the request before AesUtil encrypts it. The secret header
        // builder gets mode "input" and objectToMap of the same request, so ciphertext and headers
        // come from one object.
        val encryptedData = AesUtil.Encrypt(Gson().toJson(createContractReq)) //AesUtil加密后的数据
        return storeMDService?.modifyContract(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", true, ComUtility.objectToMap(createContractReq)),
            encryptedData)
            ?.compose(RxHelper.handleResult2())
    }
    /**
     * 获取有效服务费
     */
    fun getEffectiveServiceFeeForApp(effectiveServiceFeeForAppReq :GetEffectiveServiceFeeForAppReq):Observable<HttpResult<GetEffectiveServiceFeeForAppRes>>?{
        // The request object is the body and its objectToMap copy feeds the headers.
        return storeMDService?.getEffectiveServiceFeeForApp(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true ,ComUtility.objectToMap(effectiveServiceFeeForAppReq)) ,
            effectiveServiceFeeForAppReq
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 查询可用保障服务费
     */
    fun queryGuaranteeServiceFees(contractId :String,
                                  goodsModelId :Int,
                                  orgCode :String,
                                  pickUpStoreId :Long,
                                  planPickUpDateTime :String,
                                  storeVehicleModelId :Long):Observable<HttpResult<QueryGuaranteeServiceFeesRes>>?{
        // All six values go in unconditionally. planPickUpDateTime is sent as received, with no
        // reformatting as in getLongEstRentDays.
        val input = HashMap<String, Any>()
        input.put("contractId" , contractId)
        input.put("goodsModelId" , goodsModelId)
        input.put("orgCode" , orgCode)
        input.put("pickUpStoreId" , pickUpStoreId)
        input.put("planPickUpDateTime" , planPickUpDateTime)
        input.put("storeVehicleModelId" , storeVehicleModelId)
        return storeMDService?.queryGuaranteeServiceFees(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true , input) ,
            input
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 计算金额
     *
     * @param priceDetailId 价格id
     * @param selectAddServiceType 附加服务类型
     */
    fun reCalculatePrice(priceDetailId: Long, selectAddServiceType: Int): Observable<HttpResult<ReCalculatePriceRes>>? {
        // Both ids are sent as given; the recalculated amount comes back as ReCalculatePriceRes.
        val input = HashMap<String, Any>()
        input["priceDetailId"] = priceDetailId
        input["selectAddServiceType"] = selectAddServiceType
        return storeMDService?.reCalculatePrice(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input
        )?.compose(RxHelper.handleResult2())
    }
    /**
     * 渠道下单
     * 创建合同
     */
    fun createContractChannel(createContractReq :CreateContractChannelReq):Observable<HttpResult<CreateContractRes>>?{
        // Calls storeMDService.createContract, the same endpoint as createContract. Only the
        // request class given to Gson differs, so its fields decide what the server receives.
        val encryptedData = AesUtil.Encrypt(Gson().toJson(createContractReq)) //AesUtil加密后的数据
        return storeMDService?.createContract(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", true, ComUtility.objectToMap(createContractReq)),
            encryptedData)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取用车人列表
     */
    fun getCarUserList():Observable<HttpResult<GetCarUserListRes>>?{
        // Runs on mdVehicleUserService with an empty map as body and header input.
        val input = HashMap<String, Any>()
        return mdVehicleUserService?.getCarUserList(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true ,input) ,
            input
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * Same empty request and result type as getCarUserList, sent to a separate endpoint on
     * mdVehicleUserService.
     */
    fun getCarUserListDistribution():Observable<HttpResult<GetCarUserListRes>>?{
        val input = HashMap<String, Any>()
        return mdVehicleUserService?.getCarUserListDistribution(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true ,input) ,
            input
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 获取定价信息*渠道下单用
     *
     * @param goodsVehicleModel 定价标记、取还车网点编码、车型编码（可为Null）
     * @param rentVehicleInfo 取还车时间、地点信息（可为Null）
     */
    fun getPriceDetailForDistribution(goodsVehicleModel: GoodsVehicleModel?, rentVehicleInfo: RentVehicleInfo?): Observable<HttpResult<GetPriceDetailForDistributionRes>>? {
        // Starts empty and adds each time or location field only when it is non-empty, so a null
        // rentVehicleInfo or goodsVehicleModel contributes no keys. For example, with both
        // arguments null the map holds only distributionSecondAppKey.
        val input = HashMap<String, Any>()
        if (rentVehicleInfo != null) {
            // TextUtils.isEmpty is true for null and for "", so each !! runs only after its value
            // has passed that check.
            if (!TextUtils.isEmpty(rentVehicleInfo.pickTime)) {
                input["takeTime"] = rentVehicleInfo.pickTime!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnTime)) {
                input["returnTime"] = rentVehicleInfo.returnTime!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoilongitude)) {
                // Property names and wire keys differ: pickPoilongitude becomes pickUpLongitude,
                // pickPoinAddress becomes pickUpAddress, and so on. Renaming a key here changes
                // what the server receives, not the entity.
                input["pickUpLongitude"] = rentVehicleInfo.pickPoilongitude!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoilatitude)) {
                input["pickUpLatitude"] = rentVehicleInfo.pickPoilatitude!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoinAddress)) {
                input["pickUpAddress"] = rentVehicleInfo.pickPoinAddress!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.pickCityCode)) {
                input["pickUpCityCode"] = rentVehicleInfo.pickCityCode!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoilongitude)) {
                input["returnLongitude"] = rentVehicleInfo.returnPoilongitude!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoilatitude)) {
                input["returnLatitude"] = rentVehicleInfo.returnPoilatitude!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoinAddress)) {
                input["returnAddress"] = rentVehicleInfo.returnPoinAddress!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnCityCode)) {
                input["returnCityCode"] = rentVehicleInfo.returnCityCode!!
            }
            // returnAddress was already set from the same property a few lines above, so this
            // write stores the same value under the same key again.
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoinAddress)) {
                input["returnAddress"] = rentVehicleInfo.returnPoinAddress!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.pickPoiName)) {
                input["pickUpPoiName"] = rentVehicleInfo.pickPoiName!!
            }
            if (!TextUtils.isEmpty(rentVehicleInfo.returnPoiName)) {
                input["returnPoiName"] = rentVehicleInfo.returnPoiName!!
            }
        }

        // Added from CommonConfig on every call, whether or not either argument is null. Its place
        // between the two optional groups makes no difference to a HashMap.
        input["distributionSecondAppKey"] = CommonConfig.secondAppKey

        if (goodsVehicleModel != null) {
            // The four goods fields are independent. A model with only priceMark set, for example,
            // sends just that key plus the app key.
            if (!TextUtils.isEmpty(goodsVehicleModel.priceMark)) {
                input["priceMark"] = goodsVehicleModel.priceMark!!
            }
            if (!TextUtils.isEmpty(goodsVehicleModel.pickUpStoreCode)) {
                input["pickUpStoreCode"] = goodsVehicleModel.pickUpStoreCode!!
            }
            if (!TextUtils.isEmpty(goodsVehicleModel.returnStoreCode)) {
                input["returnStoreCode"] = goodsVehicleModel.returnStoreCode!!
            }
            if (!TextUtils.isEmpty(goodsVehicleModel.vehicleCode)) {
                input["vehicleCode"] = goodsVehicleModel.vehicleCode!!
            }
        }
        return storeMDService?.getPriceDetailForDistribution(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true ,input) ,
            input
        )?.compose(RxHelper.handleResult2())
    }

    /**
     * 创建合同
     */
    fun createContract(createContractReq: CreateContractReq): Observable<HttpResult<CreateContractRes>>? {
        // Gson serializes the whole request and AesUtil encrypts it; the encrypted string is the
        // body. objectToMap of the plain request feeds the secret header builder in mode "input".
        val encryptedData = AesUtil.Encrypt(Gson().toJson(createContractReq)) //AesUtil加密后的数据
        return storeMDService?.createContract(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeadersAddSecret(context, "input", true, ComUtility.objectToMap(createContractReq)),
            encryptedData)
            ?.compose(RxHelper.handleResult2())
    }

    /**
     获取最早可预定取车时间。
     deliveryService为2时才传送车点id
     */
    fun getEarliestOrderCalendar(orgCode: String?,
                                 storeId: Int ,
                                 storeType: Int,
                                 shopSeq: Int,
                                 deliveryService: Int,
                                 deliveryServiceId:Int,
                                 goodsModelId: Int): Observable<HttpResult<EarliestOrderCalendarRes>> ?{
        // orgCode.toString() turns a null orgCode into the text "null", so this key is always
        // present.
        val input = HashMap<String, Any?>()
        input["orgCode"] = orgCode.toString()
        input["storeId"] = storeId
        input["storeType"] = storeType
        input["shopSeq"] = shopSeq
        input["deliveryService"] = deliveryService
        // deliveryServiceId is sent only when deliveryService is 2. With deliveryService 1, for
        // example, the map holds six keys and the id argument is ignored.
        if (deliveryService == 2) {
            input["deliveryServiceId"] = deliveryServiceId // 送车点id
        }
        input["goodsModelId"] = goodsModelId
        return storeMDService?.getEarliestOrderCalendar(AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)?.compose(RxHelper.handleResult2())
    }


    /**
     * 查询合同详情
     * @param contractId
     */
    fun searchContractDetailInfo(contractId: String): Observable<HttpResult<SearchContractDetailInfoRes>> {
        // Non-null return: storeMDService!! throws NullPointerException when the services were
        // never created.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId

        return storeMDService!!.searchContractDetailInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2());
    }


    /**
     * 评价下拉列表
     * @param feedbackType  评价内容类型
     */
    fun getEvaluateReasons(feedbackType: Int): Observable<HttpResult<GetEvaluateReasonsRes>> {
        // Only feedbackType is sent; the list comes back inside HttpResult through handleResult2.
        val input = HashMap<String, Any>()
        input["feedbackType"] = feedbackType

        return storeMDService!!.getEvaluateReasons(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2());
    }

    /**
     * 获取评价详情
     * @param contractId
     */

    fun getVehicleEvaluate(contractId: String): Observable<HttpResult<GetVehicleEvaluateRes>> {
        // This overload leaves vehicleType out entirely rather than sending a default. Both
        // overloads call the same endpoint.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId

        return storeMDService!!.getVehicleEvaluate(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2());
    }



    /**
     * 获取评价详情
     * @param contractId
     * @param vehicleType
     */
    fun getVehicleEvaluate(contractId: String,vehicleType:Int): Observable<HttpResult<GetVehicleEvaluateRes>> {
        // Adds vehicleType next to the contract id; otherwise identical to the one-argument
        // overload.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId
        input["vehicleType"] = vehicleType

        return storeMDService!!.getVehicleEvaluate(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2());
    }


    /**
     * 提交评价
     */

    fun submitEvaluate(mSubmitEvaluateReq :SubmitEvaluateReq):Observable<HttpResult<Void>>{
        // The SubmitEvaluateReq object is the unencrypted body, and its objectToMap copy is the
        // header input.
        return storeMDService!!.submitEvaluate(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true ,ComUtility.objectToMap(mSubmitEvaluateReq)) ,
                mSubmitEvaluateReq)
            .compose(RxHelper.handleResult2())
    }

    /**
     * 获取车辆信息
     * @param vin
     */

    fun getCarInfo(vin :String, contractId :String): Observable<HttpResult<GetCarInfoRes>> {
        // contractId and vin are both sent as given, together with the phone id read below on
        // every call.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId
        input["vin"] = vin
        // duid is the phone UUID from QuatefenBleUtils and is sent alongside vin and contractId.
        val duid = QuatefenBleUtils.getPhoneUUID()
        input["duid"] = duid
        return storeMDService!!.getCarInfo(
            AppInfoUtil.getAppReleaseVersionName(context) ,
            AppInfoUtil.getAppPreVersionName(context) ,
            ApiUtils.getGlobalHeaders(context ,true ,input) ,
            input)
            .compose(RxHelper.handleResult2());
    }


    /**
     * type is fixed at 3 and each nullable argument has a default. The mapping is:
     * planReturnOrgCode fills pickUpOrgCode (default "-1"), planReturnStoreId fills pickUpStoreId
     * (default 0L), planReturnDateTime fills pickUpTime, and planPickUpDateTime fills sendTime
     * (both default ""). With all four null, the map is type=3, pickUpOrgCode="-1",
     * pickUpStoreId=0, pickUpTime="", sendTime="".
     */
    fun getDiscountServiceFeeList(planPickUpDateTime: String?, planReturnOrgCode: String?, planReturnStoreId: Long?, planReturnDateTime: String?): Observable<HttpResult<GetDiscountServiceFeeListRes>> {
        val input: MutableMap<String, Any?> = ArrayMap()
        input["type"] = 3
        input["pickUpOrgCode"] = planReturnOrgCode ?: "-1"
        input["pickUpStoreId"] = planReturnStoreId ?: 0L
        input["pickUpTime"] = planReturnDateTime ?: ""
        input["sendTime"] = planPickUpDateTime ?: ""
        return storeMDService!!.getDiscountServiceFeeList(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, input), input)
            .compose(RxHelper.handleResult2())
    }


    fun searchCurrentStoreContract(contractId: String): Observable<HttpResult<SearchCurrentStoreContractRes>> {
        // An empty contractId leaves the map empty, so the request then carries no contract key at
        // all.
        val urlMap: MutableMap<String, Any> = HashMap()
        if (!TextUtils.isEmpty(contractId)) {
            urlMap["contractId"] = contractId
        }
        return storeMDService!!.searchCurrentStoreContract(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context, true, urlMap), urlMap)
            .compose(RxHelper.handleResult2())

    }

    /**
     *查询虚拟网点送车能力
     *@param type:虚拟网点类型
     *@param storeId
     *@param returnTime
     */
    fun getReturnStoreSendAbility(type :Int , storeId :Long, returnTime :String?):Observable<HttpResult<GetStoreSendAbilityRes>>{

        // The same returnTime is formatted twice: getFormatDateTime2 fills date and
        // getFormatDateTime fills datetime. The request goes to getVirtualStoreSendAbility, whose
        // name differs from this method's.
        val urlMap = HashMap<String, Any>()
        urlMap["type"] = type
        urlMap["storeId"] = storeId
        val formatDateTime2 = DateNewUtil.getFormatDateTime2(returnTime)
        urlMap["date"] = formatDateTime2
        val formatDateTime = DateNewUtil.getFormatDateTime(returnTime)
        urlMap["datetime"] = formatDateTime
        val storeAbility = storeMDService!!.getVirtualStoreSendAbility(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context ,true , urlMap) ,urlMap)
                .compose(RxHelper.handleResult2())
        return storeAbility

    }


    /*
    * 合同完成前，用户修改取车时间、网点信息等
    */
    fun updateContractPickUp(updateContractPickUpReq :UpdateContractPickUpReq):Observable<HttpResult<Void>>{
        // Serialized with fastjson, while createContract and modifyContract use Gson. The library
        // chosen decides how the object's properties become JSON before AesUtil encrypts it;
        // objectToMap of the same request feeds the headers.
        val encryptedData = AesUtil.Encrypt(JSON.toJSONString(updateContractPickUpReq)) //AesUtil加密后的数据

        return storeMDService!!.updateContractPickUp(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeadersAddSecret(context, "input", true, ComUtility.objectToMap(updateContractPickUpReq)) ,
                encryptedData)
                .compose(RxHelper.handleResult2())

    }


    /**
     * 获取订单操作日志信息
     */
    fun getContractOperationLog(contractId: String):Observable<HttpResult<GetContractOperationLogRes>>?{
        // One contract-id key, used as both body and header input.
        val input = ArrayMap<String, Any?>()
        input.put("contractId" , contractId)
        return storeMDService?.getContractOperationLog(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            ApiUtils.getGlobalHeaders(context,true,input),
            input
        )?.compose(RxHelper.handleResult2())
    }
    /**
     * Looks up by orgCode alone. The non-null return depends on storeMDService!!, which throws on
     * a model without services.
     */
    fun getNightServiecFeeDetailOrgCode(orgCode: String):Observable<HttpResult<NightServiecFeeDetailRes>> {
        val input = HashMap<String, Any>()
        input["orgCode"] = orgCode
        return storeMDService!!.getNightServiecFeeDetailOrgCode(
            AppInfoUtil.getAppReleaseVersionName(context) ,
                    AppInfoUtil.getAppPreVersionName(context) ,
                    ApiUtils.getGlobalHeaders(context ,true , input)  ,
            input
        )
            .compose(RxHelper.handleResult2());
    }


    /**
     * Sends only fixed values: useCardStatus 1, pageNum 1 and pageSize 1000. No later page is ever
     * requested, so one call asks for at most 1000 entries.
     */
    fun queryUserSuiXiangCardList(): Observable<HttpResult<QueryUserSuiXiangCardListRes>> {
        val input = HashMap<String, Any>()
        val useCardStatus = 1
        input["useCardStatus"] = useCardStatus

        val pageNum = 1
        input["pageNum"] = pageNum

        val pageSize = 1000
        input["pageSize"] = pageSize

        return storeMDService!!.queryUserSuiXiangCardList(
            AppInfoUtil.getAppReleaseVersionName(context) ,
                    AppInfoUtil.getAppPreVersionName(context) ,
                    ApiUtils.getGlobalHeaders(context ,true , input) ,
            input
        )
            .compose(RxHelper.handleResult2());
    }


    /**
     * 获取车型详情
     * @param id
     */
    fun getGoodsModelDetail(id:Long):Observable<HttpResult<GetGoodsModelDetailRes>> {
        // The id is sent under the key id, shared with getRestrictTravelRuleById but against a
        // different endpoint.
        val input = HashMap<String, Any>()
        input["id"] = id

        return storeMDService!!.getGoodsModelDetail(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        )
                .compose(RxHelper.handleResult2())
    }
    /**
     * 获取车型id
     * @param id
     */
    fun getGoodsModelIdByAssertModelId(id:Long):Observable<HttpResult<GetGoodsModelIdByAssertModelIdRes>> {
        // The argument named id is sent under vehicleModelSeq, the same key appointmentCar uses
        // for the booked model.
        val input = HashMap<String, Any>()
        input["vehicleModelSeq"] = id

        return storeMDService!!.getGoodsModelIdByAssertModelId(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        )
                .compose(RxHelper.handleResult2())
    }

    /**
     * 获取取消订单信息
     */
    fun getNewCancelContractCard(contractId:String , pickUpCarTime:String , planPickUpStoreId:Long, planReturnDateTime:String)
            :Observable<HttpResult<GetNewCancelContractCardRes>> {

        // Unlike getCancelContractCard, all four keys are sent unconditionally, including an empty
        // contractId.
        val input = HashMap<String, Any>()
        input.put("contractId" ,contractId)
        input.put("pickUpCarTime" ,pickUpCarTime)
        input.put("planPickUpStoreId" ,planPickUpStoreId)
        input.put("planReturnDateTime" ,planReturnDateTime)

        return storeMDService!!.getNewCancelContractCard(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input)
                .compose(RxHelper.handleResult2())
    }

    /**
     * 全局-未完成订单数量
     */
    fun unFinishOrderCount():Observable<HttpResult<UnFinishOrderCountRes>> {
        // No parameters; the same empty HashMap is both body and header input.
        val input = HashMap<String, Any>()

        return storeMDService!!.unFinishOrderCount(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }


    /**
     * 根据城市id、查询禁行规则 */
    fun getRestrictTravelRuleByCity(cityId:Int):Observable<HttpResult<GetRestrictTravelRuleByCityRes>> {
        // cityId is sent as given, with no replacement for 0.
        val input = HashMap<String, Any>()
        input["cityId"] = cityId

        return storeMDService!!.getRestrictTravelRuleByCity(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        )
                .compose(RxHelper.handleResult2())
    }

    /**
     * 根据禁行规则id、查询禁行规则 */
    fun getRestrictTravelRuleById(id:Long):Observable<HttpResult<GetRestrictTravelRuleByIdRes>> {
        // The rule id is sent under key id, as the only parameter.
        val input = HashMap<String, Any>()
        input["id"] = id

        return storeMDService!!.getRestrictTravelRuleById(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }

    /**
     * 续用车-查询合同推荐的优惠券和代金券信息 */
    fun searchCurrentStoreContractDiscountRecommend(contractId:String):Observable<HttpResult<SearchCurrentStoreContractDiscountRecommendRes>> {
        // One contract-id key; the recommendation comes back as
        // SearchCurrentStoreContractDiscountRecommendRes.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId

        return storeMDService!!.searchCurrentStoreContractDiscountRecommend(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }

    /**
     * Wraps the single id in a one-element list under contractId, the list form
     * listContractBaseInfo also uses. An empty id becomes a list holding one empty string.
     */
    fun getContractInfo(contractId: String):Observable<HttpResult<ContractOrderInfo>> {
        val input = HashMap<String, Any>()
        val contractIds = ArrayList<String?>()
        contractIds.add(contractId)
        input["contractId"] = contractIds

        return storeMDService!!.getContractInfo(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }


    /**
     * 反馈信息保存与提交 */
    fun submitReturnCarEvaluate(contractId:String ,
                                vehicleHardwareScore:Int,
                                vehicleCleanScore:Int,
                                serviceLevelScore:Int,
                                pickupReturnEaseScore: Int,
                                feedbackImgUrl :String,
                                feedbackVideoUrl :String,
                                feedbackContent :String):Observable<HttpResult<SubmitReturnCarEvaluateRes>> {
        // All eight values are put in unconditionally. The parameters are non-null types, so none
        // of these !! operators can throw, and empty URLs or content go out as empty strings.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId!!
        input["vehicleHardwareScore"] = vehicleHardwareScore!!

        input["vehicleCleanScore"] = vehicleCleanScore!!

        input["serviceLevelScore"] = serviceLevelScore!!

        input["pickupReturnEaseScore"] = pickupReturnEaseScore!!
        input["feedbackImgUrl"] = feedbackImgUrl!!
        input["feedbackVideoUrl"] = feedbackVideoUrl!!
        input["feedbackContent"] = feedbackContent!!

        return storeMDService!!.submitReturnCarEvaluate(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }


    /** Mileage price of the contract's car model. */
    fun getGoodsModelRentPrice(contractId: String): Observable<HttpResult<com.telnerex.dalrebex_module_store.entity.GoodsModelRentPriceRes>> {
        // One contract-id key. The result type comes from the store module's own entity package,
        // referenced by its full name.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId
        return storeMDService!!.getGoodsModelRentPrice(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }

    /** Whether the pre-return check of the contract is done. */
    fun isCompletedTuolai(contractId: String): Observable<HttpResult<Boolean>> {
        // One contract-id key; the payload inside HttpResult is a Boolean.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId
        return storeMDService!!.isCompletedTuolai(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }

    /** Hands the car back at the store; the answer says whether the face must be checked first. */
    fun take(contractId: String): Observable<HttpResult<com.telnerex.dalrebex_module_store.entity.TakeRes>> {
        // One contract-id key. TakeRes is referenced by its full name from the store module's
        // entity package rather than module_base.
        val input = HashMap<String, Any>()
        input["contractId"] = contractId
        return storeMDService!!.take(
                AppInfoUtil.getAppReleaseVersionName(context) ,
                AppInfoUtil.getAppPreVersionName(context) ,
                ApiUtils.getGlobalHeaders(context ,true , input) ,
                input
        ).compose(RxHelper.handleResult2())
    }
}
