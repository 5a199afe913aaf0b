/*
 * Wraps order-related HTTP endpoints declared on OrderOngoingService. Each method packs its
 * arguments into a request map, adds the app version names and global headers, and returns the
 * service's Observable. That Observable subscribes on the RxJava IO scheduler and delivers results
 * on the Android main thread. The one-argument constructor builds two service instances:
 * mOrderOngoingService backs most calls, and storeMDService backs only the two vehicle door calls
 * and the seek-vehicle call. Every method reaches its service through a safe call, so on an
 * instance whose service is null it returns null instead of throwing, and callers must check for
 * null before subscribing. Methods share no state beyond the two services and the context, so the
 * class imposes no call order and any sequencing of the order flow is left to its callers.
 */
package com.telnerex.dalrebex_module_store.mvp.model

import android.content.Context

import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.ControlDoorOutput
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.entity.PickVehicleDeposit
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.utils.ApiUtils
import com.telnerex.dalrebex_module_store.net.OrderOngoingService
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.CancelOrderCondition
import com.telnerex.module_base.entity.ChargeAccountInput
import com.renrirex.isv.app.domain.ChargeResult
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.GetVehicleDoorStatusReq
import com.telnerex.module_base.entity.GetVehicleDoorStatusRes
import com.telnerex.module_base.entity.HealthCodeBean
import com.telnerex.module_base.entity.OilInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.entity.OrderPickVehCondition
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.PlatformPhone
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.entity.RoadLocationInfo
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandReq
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandRes
import com.telnerex.module_base.entity.SendSeekVehicleCommandRes
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.utils.AppInfoUtil
import com.telnerex.module_base.utils.ComUtility
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.mylibrary.net.ExHttp
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Holds only the two service handles and the context. Each method builds a fresh map per call, so
 * one instance can serve any number of requests without carrying data from one to the next.
 */
class OrderOngoingModel {
    /**
     * Public and nullable: the one-argument constructor sets it, or outside code can assign it
     * after the no-argument constructor. While it is null, every method that uses it returns null.
     */
    var mOrderOngoingService: OrderOngoingService? = null
    /**
     * Read only by queryDailyOrderPackage, getFaceCertificationInfo and getFaceContrastResult,
     * which pass it to AppInfoUtil and to the module_base ApiUtils header builder. All other
     * methods take versions and headers from the imported order ApiUtils without it.
     */
    var context: Context? = null
    /**
     * Private, so only the one-argument constructor can set it. It backs
     * sendRemoteVehicleDoorCommand, sendSeekVehicleCommand and getVehicleDoorStatus, which
     * therefore always return null on an instance made with the no-argument constructor.
     */
    private var storeMDService: OrderOngoingService? = null

    /**
     * Leaves both services and the context null. Requests then return null unless
     * mOrderOngoingService is assigned later, and the three storeMDService methods return null
     * regardless.
     */
    constructor()

    /**
     * Builds both proxies from the same OrderOngoingService interface but through two different
     * builders: ExHttp.RETROFIT() here and the module_base ApiUtils MD request below. Which field
     * a method calls therefore decides which builder's setup its request goes through.
     */
    constructor(context: Context?) {
        mOrderOngoingService = ExHttp.RETROFIT().create(OrderOngoingService::class.java)
        this.context = context
        // Uses the fully qualified module_base ApiUtils, which is distinct from the imported order
        // ApiUtils that most methods below call by its short name.
        storeMDService = com.telnerex.module_base.utils.ApiUtils.getMDApiRequest().create(OrderOngoingService::class.java)
    }

    //查询日租套餐信息
    fun queryDailyOrderPackage(requestPackageInfo: RequestPackageInfo?): Observable<HttpResult<DailyOrderPackage>>? {
        // Every field is read through a safe call, so a null requestPackageInfo still sends the
        // request with all nine keys mapped to null. Keys such as lowercase planpickupdatetime
        // beside planReturnupdatetime are sent exactly as written, and renaming any of them
        // changes what the endpoint receives.
        return mOrderOngoingService?.queryDailyOrderPackage(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders(context,false,HashMap()),
            hashMapOf(
                "vin" to requestPackageInfo?.vin,
                "planreturnstoreseq" to requestPackageInfo?.planreturnstoreseq,
                "rentMode" to requestPackageInfo?.rentMode,
                "vehicleModelSeq" to requestPackageInfo?.vehicleModelSeq,
                "pickUpShopSeq" to requestPackageInfo?.pickUpShopSeq,
                "planpickupdatetime" to requestPackageInfo?.planpickupdatetime,
                "planReturnupdatetime" to requestPackageInfo?.planReturnupdatetime,
                "id" to requestPackageInfo?.id,
                "orderSeq" to requestPackageInfo?.orderSeq)
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //获取人脸认证信息
    fun getFaceCertificationInfo(orderInfo: OrderInfo?): Observable<HttpResult<FaceCertificationInfo>>? {
        // Reads the location from MapUtil at call time, once for longitude and once for latitude,
        // and tags it with positionFlag 2. The token is copied into the body from the order
        // ApiUtils headers, while the header map itself comes from the module_base builder with
        // context. controlDoor instead sends positionFlag 1 with coordinates supplied by its
        // caller.
        return mOrderOngoingService?.getFaceCertificationInfo(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders(context,false,HashMap()),
            hashMapOf(
                "lon" to  MapUtil.getCurrentLocation().longitude,
                "lat" to    MapUtil.getCurrentLocation().latitude,
                "positionFlag" to 2,
                "orderSeq" to orderInfo?.orderSeq,
                "token" to  com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders().get("token")
            ))?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //进行人脸识别对比
    fun getFaceContrastResult(
        imageBase64: String?,
        dataBase64: String?,
        orderSeq: String?,
        supply: Int
    ): Observable<HttpResult<Void>>? {
        // The supply argument goes out under the key supplier, and both base64 strings pass
        // through unchanged, null included. The payload type is Void, so only the HttpResult
        // wrapper comes back.
        return mOrderOngoingService?.getFaceContrastResult(
            AppInfoUtil.getAppReleaseVersionName(context),
            AppInfoUtil.getAppPreVersionName(context),
            com.telnerex.module_base.utils.ApiUtils.getGlobalHeaders(context,false,HashMap()),
            hashMapOf("orderSeq" to orderSeq,
                "supplier" to supply,
                "imageBase64" to imageBase64,
                "dataBase64" to dataBase64)
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //查询当前车辆用车信息
    fun queryCurrentOrderInfo(duid:String):Observable<List<OrderInfo>>?{
        // Unlike every other call here, the element type is a plain List<OrderInfo> rather than an
        // HttpResult, so subscribers receive the list directly. From this method on, versions and
        // headers come from the imported order ApiUtils, which takes no context.
        return mOrderOngoingService?.queryCurrentOrderInfo(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf("duid" to duid)
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

    }
    //查询费用详情
    fun queryOrderRealFeeDetail(orderSeq: String,chooseMode: Int):Observable<HttpResult<CostDetailInfo>>?{
        // orderSeq is non-null here, unlike most orderSeq parameters in this class, and chooseMode
        // is forwarded as an Int without any range check.
        return mOrderOngoingService?.queryOrderRealFeeDetail(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "chooseMode" to chooseMode
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //查询日租费用详情
    fun queryDailyOrderRealFeeDetail(orderSeq: String?):Observable<HttpResult<DailyOrderRealFeeDetail>>?{
        // Sends orderSeq alone. A null orderSeq is not rejected; it goes out as a null map value.
        return mOrderOngoingService?.queryDailyOrderRealFeeDetail(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //查询历史账单费用详情
    fun queryPayOrderRecordRealFeeDetail(orderSeq: String?):Observable<HttpResult<PayOrderRecordInfo>>?{
        // Uses the same single-key body as queryDailyOrderRealFeeDetail; only the service method
        // and the result type differ.
        return mOrderOngoingService?.queryPayOrderRecordRealFeeDetail(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //查询支付后的账单
    fun querypayedHistory(orderSeq: String?):Observable<HttpResult<PayOrderRecordBeans>>?{
        // Another orderSeq-only request, this time typed to PayOrderRecordBeans.
        return mOrderOngoingService?.querypayedHistory(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //去购买预付订单-查询预付勾选的信息
    fun queryAdvancePackageInfo(orderSeq: String?,billId:Int?): Observable<HttpResult<AdvancePackageInfo>>? {
        // billId is a nullable Int here, while getPayAdvanceAmount and cancelAdvancePickVehicle
        // take a non-null Long. All three send it under the same billId key.
        return mOrderOngoingService?.queryAdvancePackageInfo(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "billId" to billId
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //验证用户健康码信息
    fun checkUserHealthCode():Observable<HttpResult<HealthCodeBean>>?{
        // Sends no body map, so the user is identified only through the global headers.
        return mOrderOngoingService?.checkUserHealthCode(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders()
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //判断是否可以取车操作
    fun checkOrderPickVehCondition(orderSeq:String?):Observable<HttpResult<OrderPickVehCondition>>?{
        return mOrderOngoingService?.checkOrderPickVehCondition(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //取车完成
    fun pickUpVehicle(orderSeq: String?):Observable<HttpResult<PickVehicleDeposit>>?{
        // The token travels twice: once in the header map and again as a body field read from a
        // second getGlobalHeaders() call. If that map lacks a token key, get returns null and the
        // body carries a null token.
        return mOrderOngoingService?.pickUpVehicle(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "token" to   ApiUtils.getGlobalHeaders().get("token"),
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //获取标签信息
    fun queryTagInfoList(tagType:Int?,orderSeq:String):Observable<HttpResult<AssessTags>>?{
        // tagType may be null while orderSeq may not. The body token is copied from the headers,
        // as in pickUpVehicle.
        return mOrderOngoingService?.queryTagInfoList(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "token" to   ApiUtils.getGlobalHeaders().get("token"),
                "tagType" to tagType,
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //检查是否满足取消预定的条件
    fun checkCancelOrderCondition(orderSeq: String?):Observable<HttpResult<CancelOrderCondition>>?{
        // Sends orderSeq alone. The CancelOrderCondition result is returned unchanged, and this
        // class does not inspect it.
        return mOrderOngoingService?.checkCancelOrderCondition(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //取消用车
    fun cancleOrderVehicle(orderSeq: String?):Observable<HttpResult<Void>>?{
        // assessType 0 and cancelReasonTagIds are constants written into the body, so callers of
        // this method cannot pass cancel reasons. submitAssessInfo is the method that takes
        // assessType from its caller.
        return mOrderOngoingService?.cancleOrderVehicle(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "token" to   ApiUtils.getGlobalHeaders().get("token"),
                "orderSeq" to orderSeq,
                "assessType" to 0,
                "cancelReasonTagIds" to ""
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //下单付款
    fun orderPay(requestInfo: ChargeAccountInput?):Observable<HttpResult<ChargeResult>>?{
        // Forwards to the service method payOrder. Each ChargeAccountInput field is read through a
        // safe call, so a null requestInfo sends every payment field as null with only the token
        // filled. No amount is checked or computed here.
        return mOrderOngoingService?.payOrder(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "token" to   ApiUtils.getGlobalHeaders().get("token"),
                "chargeType" to requestInfo?.chargeType,
                "agencyId" to requestInfo?.agencyId,
                "amount" to requestInfo?.amount,
                "eamount" to requestInfo?.eamount,
                "orderSeq" to requestInfo?.orderSeq,
                "payType" to requestInfo?.payType,
                "couponSeq" to requestInfo?.couponSeq,
                "vehicleAmount" to requestInfo?.vehicleAmount,
                "payItem" to requestInfo?.payItem,
                "billPaymentId" to requestInfo?.billPaymentId,
                "advanceAmount" to requestInfo?.advanceAmount,
                "couponDiscount" to requestInfo?.couponDiscount
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //获取平台电话
    fun queryPlatformPhone(shopSeq:Int?,isSendVehService:Int?,orderSeq:String?):Observable<HttpResult<PlatformPhone>>?{
        // All three values are nullable and sent as they are. isSendVehService is an Int, as it is
        // in checkSendPlanPickTime.
        return mOrderOngoingService?.queryPlatformPhone(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "shopSeq" to shopSeq,
                "isSendVehService" to isSendVehService,
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //更新人脸识别录入的图片信息
    fun updateFaceRecognitionPic(mageBase64:String?,dataBase64:String?,liveDelta:String?):Observable<HttpResult<Void>>?{
        // The parameter mageBase64 is sent under the key imageBase64. No orderSeq is included, so
        // the request is tied to the user only through the headers.
        return mOrderOngoingService?.updateFaceRecognitionPic(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "liveDelta" to liveDelta,
                "imageBase64" to mageBase64,
                "dataBase64" to dataBase64
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Sends shopSeq fixed at -1 and positionFlag 1 with the caller's coordinates. The parameters
     * arrive latitude first but are mapped as lon from currentLongitude and lat from
     * currentLatitude, so a call site that swaps its arguments silently swaps the coordinates.
     */
    fun controlDoor(currentOrderInfo: OrderInfo?, operationType: Int,currentLatitude:Double,currentLongitude:Double):Observable<HttpResult<ControlDoorOutput>>?{
        // Forwards to the service method controlVehForOrder. orderSeq is null when
        // currentOrderInfo is null.
        return mOrderOngoingService?.controlVehForOrder(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf(
                        "orderSeq" to currentOrderInfo?.orderSeq,
                        "shopSeq" to -1,
                        "operationType" to operationType,
                        "lon" to currentLongitude,
                        "lat" to currentLatitude,
                        "positionFlag" to 1
                )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 发送远程控制车门指令接口
     */
    fun sendRemoteVehicleDoorCommand(sendRemoteVehicleDoorCommandReq: SendRemoteVehicleDoorCommandReq): Observable<HttpResult<SendRemoteVehicleDoorCommandRes>>? = run {
        // Goes through storeMDService. The request object is converted with ComUtility.objectToMap
        // and handed to the header builder with true, while the same object is sent as the body.
        // The = run { return ... } form returns from the function itself, so the result is the
        // service call or null.
        return storeMDService?.sendRemoteVehicleDoorCommand(com.telnerex.dalrebex.order.utils.ApiUtils.appReleaseVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.appPreVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders(true, ComUtility.objectToMap(sendRemoteVehicleDoorCommandReq)), sendRemoteVehicleDoorCommandReq)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     *获取车辆锁车状态
     */
    fun queryOpenDoorStatus(operationType: Int, operateTime: String, currentOrderInfo: OrderInfo?):Observable<HttpResult<Void>>?{
        // Headers come from the order ApiUtils written out in full, which is the same object as
        // the short ApiUtils name. vin is read through currentOrderInfo?.vehicleInfoDto?.vin, so
        // it is null if either the order or its vehicle info is null. operateTime is passed
        // through as a plain string.
        return mOrderOngoingService?.queryOpenDoorStatus(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders(),
                hashMapOf(
                        "token" to   ApiUtils.getGlobalHeaders().get("token"),
                        "operationType" to operationType,
                        "vin" to currentOrderInfo?.vehicleInfoDto?.vin,
                        "operateTime" to operateTime
                )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

    }
    //获取车辆油量
    fun getVehicleCurrentOil(vin:String?):Observable<HttpResult<OilInfo>>?{
        // vin may be null and is sent as is.
        return mOrderOngoingService?.getVehicleCurrentOil(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf(
                    "vin" to vin
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //确认orderSeq 还车
    fun confirmReturnShop(orderSeq:String,shopSeq:Int):Observable<HttpResult<ConfirmReturn>>?{
        // Both arguments are non-null, so orderSeq and shopSeq always carry values in this body.
        return mOrderOngoingService?.confirmReturnShop(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf(
                        "orderSeq" to orderSeq,
                        "shopSeq" to shopSeq
                )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 发送车辆寻车指令
     */
    fun sendSeekVehicleCommand(vin: String?, contractId: String?): Observable<HttpResult<SendSeekVehicleCommandRes>>? {
        // This map feeds only the header builder. Its value type is non-null Any, which is why
        // each argument is replaced by an empty string when null.
        val map: MutableMap<String, Any> = HashMap()
        map["vin"] = vin ?: ""
        map["contractId"] = contractId ?: ""
        // The body is a separate map built from the raw arguments. With vin = null, the header map
        // holds an empty string while the body holds null for vin, so a field added to one map
        // should be added to the other.
        return storeMDService?.sendSeekVehicleCommand(com.telnerex.dalrebex.order.utils.ApiUtils.appReleaseVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.appPreVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders(true,map),
                hashMapOf("vin" to vin, "contractId" to contractId)
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //检查是否可以还车
    fun checkReturnVehicleCondition(orderSeq: String?, returnShopSeq:Int): Observable<HttpResult<ReturnVehicleCondition>>? {
        // returnShopSeq is a non-null Int while orderSeq may be null. Both go out under the names
        // shown.
        return mOrderOngoingService?.checkReturnVehicleCondition(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                ApiUtils.getGlobalHeaders(),
                hashMapOf(
                    "orderSeq" to orderSeq,
                    "returnShopSeq" to returnShopSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //更新还车点信息
    fun updateReturnCarShop(orderSeq:String?,longitude:Int,latitude:Int,shopSeq:Int):Observable<HttpResult<Void>>?{
        // Longitude and latitude are Ints here, and -1 in both is the signal to leave the
        // coordinates out of the body.
        var map:HashMap<String,Any?>
        // The coordinates are dropped only when both equal -1. For example, longitude = -1 with
        // latitude = 30 falls to the else branch and sends both -1 and 30.
        map = if(longitude==-1&&latitude==-1){
            hashMapOf(
                "orderSeq" to orderSeq,
                "shopSeq" to shopSeq
            )
        }else{
            // Four keys: the two from the branch above plus longitude and latitude.
            hashMapOf(
                "orderSeq" to orderSeq,
                "shopSeq" to shopSeq,
                "longitude" to longitude,
                "latitude" to latitude
            )
        }
        // The map chosen above is the whole body; versions and headers are added as in the other
        // calls.
        return mOrderOngoingService?.updateReturnCarShop(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            map
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //开关门上报
    fun reportOpenOrCloseDoor(orderSeq: String?,time:String?,doorStatus: Int,result: Int,reason: Int,vin: String?):Observable<HttpResult<Void>>?{
        // All six values are reported unchanged. doorStatus, result and reason are integers chosen
        // by the caller, and no value is checked here.
        return mOrderOngoingService?.reportOpenOrCloseDoor(
                ApiUtils.appReleaseVersionName,
                ApiUtils.appPreVersionName,
                com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders(),
                hashMapOf(
                        "orderSeq" to orderSeq,
                        "time" to time,
                        "doorStatus" to doorStatus,
                        "result" to result,
                        "reason" to reason,
                        "vin" to vin
                )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //回显预付费用
    fun getPayAdvanceAmount(orderSeq:String,planReturnDatetime:String,planPickUpDatetime:String,packageId:Long,useCoin:Int,billId:Long): Observable<HttpResult<AdvancePackageInfo>>?{
        // Body keys are lowercase planreturndatetime and planpickupdatetime although the
        // parameters are camelCase. packageId and billId are Longs and useCoin is an Int, all
        // non-null.
        return mOrderOngoingService?.getPayAdvanceAmount(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "planreturndatetime" to planReturnDatetime,
                "planpickupdatetime" to planPickUpDatetime,
                "packageId" to packageId,
                "useCoin" to useCoin,
                "billId" to billId
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //取消预付购买订单
    fun cancelAdvancePickVehicle(orderSeq:String,billId:Long): Observable<HttpResult<Void>>?{
        // Sends orderSeq with the Long billId, under the same key getPayAdvanceAmount uses.
        return mOrderOngoingService?.cancelAdvancePickVehicle(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "billId" to billId
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //去支付领取预付套餐
    fun confirmAdvancePicVehicle(orderSeq:String,planReturnDatetime:String,planPickUpDatetime:String,packageId:Long): Observable<HttpResult<AdvanceBillInfo>>?{
        // Shares the lowercase date keys and packageId with getPayAdvanceAmount but sends no
        // useCoin or billId. Its result is an AdvanceBillInfo rather than an AdvancePackageInfo.
        return mOrderOngoingService?.confirmAdvancePicVehicle(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "planreturndatetime" to planReturnDatetime,
                "planpickupdatetime" to planPickUpDatetime,
                "packageId" to packageId
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    // 确认换车
    fun confirmChangeVehicle(orderSeq:String?): Observable<HttpResult<Void>>?{
        // Sends orderSeq alone, and the payload type is Void.
        return mOrderOngoingService?.confirmChangeVehicle(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //通过坐标点获取送车区域
    fun getSendVehicleAreaByPoint(planPickPointLongitude:Double,planPickPointLatitude:Double): Observable<HttpResult<SendVehicleResultInfo>>?{
        // Coordinates are Doubles here, unlike the Int coordinates of updateReturnCarShop, and
        // they are sent without rounding.
        return mOrderOngoingService?.getSendVehicleAreaByPoint(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "planPickPointLongitude" to planPickPointLongitude,
                "planPickPointLatitude" to planPickPointLatitude
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //获取当前用车订单数量
    fun getPickedUpOrderCount(): Observable<HttpResult<PickedUpOrderCount>>? {
        // No body map; the count is resolved from the headers alone.
        return mOrderOngoingService?.getPickedUpOrderCount(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders()
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //还车评价
    fun submitAssessInfo(orderSeq: String,assessType:Int,otherQuestionDesc: String): Observable<HttpResult<Void>>? {
        // Like pickUpVehicle, copies the header token into the body. assessType comes from the
        // caller here, whereas cancleOrderVehicle fixes it to 0.
        return mOrderOngoingService?.submitAssessInfo(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "token" to   ApiUtils.getGlobalHeaders().get("token"),
                "orderSeq" to orderSeq,
                "assessType" to assessType,
                "otherQuestionDesc" to otherQuestionDesc
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Forwards to the service method getInspectorLocation. Both inspectorId and vin are non-null
     * strings.
     */
    fun checkInspectorLocation(inspectorId:String,vin:String): Observable<HttpResult<RoadLocationInfo>>? {
        return mOrderOngoingService?.getInspectorLocation(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "inspectorId" to inspectorId,
                "vin" to vin
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //（待用车订单）顺延订单
    fun updatePostponeStatus(orderSeq:String?): Observable<HttpResult<Void>>? {
        // postponeStatus is fixed at 1, so the caller supplies only orderSeq.
        return mOrderOngoingService?.updatePostponeStatus(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to  orderSeq,
                "postponeStatus" to 1
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //检查取消订单的取车条件
    fun checkCancelOrderPickUpCondition(orderSeq:String?,type:Int): Observable<HttpResult<OrderPickUpCondition>>? {
        // type is passed through unchanged. cancelSmqcService sends the same two keys to a
        // different service method.
        return mOrderOngoingService?.checkCancelOrderPickUpCondition(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to  orderSeq,
                "type" to type
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //取消送车服务
    fun cancelSmqcService(orderSeq:String?,type:Int): Observable<HttpResult<Void>>? {
        return mOrderOngoingService?.cancelSmqcService(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "type" to type
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
    //更新还车任务交接状态
    fun updateReturnTaskHandOverStatus(orderSeq:String?,handOverStatus:Int): Observable<HttpResult<Void>>? {
        // handOverStatus is forwarded as given, with no range check in this method.
        return mOrderOngoingService?.updateReturnTaskHandOverStatus(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "handOverStatus" to handOverStatus
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //送车流程校验接口
    fun checkSendPlanPickTime(shopSeq:Int,planpickupdatetime:String,planReturnTime:String,cityName:String,isSendVehService:Int,isPickUpCar:Int): Observable<HttpResult<CheckSendTImeData>>? {
        // Declared as HashMap<String, Any> and filled from non-null parameters, so every key
        // always carries a value.
        val map = HashMap<String, Any>()
        map["shopSeq"] = shopSeq //门店Id
        map["planpickupdatetime"] = planpickupdatetime //计划取车时间
        map["planReturnTime"] = planReturnTime //计划还车时间
        map["cityName"] = cityName //城市名称
        map["isSendVehService"] = isSendVehService //是否送车服务
        map["isPickUpCar"] = isPickUpCar //是否取车
        return mOrderOngoingService?.checkSendPlanPickTime(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            map
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //创建送车服务
    fun createSmqcService(orderSeq:String,planReturnStoreSeq:String,planReturnPointName:String,planReturnPointAddress:String,
                          planReturnPointLatitude:Double,planReturnPointLongitude:Double,planReturnPointAreaCode:Int,
                          planReturnPointDistance:Float,planReturnDatetime:String): Observable<HttpResult<Void>>? {

        // All nine values are non-null. planReturnStoreSeq is a String here, while other shop
        // sequences in this class are Ints, and the distance goes out as a Float.
        return mOrderOngoingService?.createSmqcService(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "orderSeq" to orderSeq,
                "planReturnStoreSeq" to planReturnStoreSeq,
                "planReturnPointName" to planReturnPointName,
                "planReturnPointAddress" to planReturnPointAddress,
                "planReturnPointLatitude" to planReturnPointLatitude,
                "planReturnPointLongitude" to planReturnPointLongitude,
                "planReturnPointAreaCode" to planReturnPointAreaCode,
                "planReturnPointDistance" to planReturnPointDistance,
                "planReturnDatetime" to planReturnDatetime
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    //按城市名称获取服务时间配置信息
    fun getOrgServiceTimeByCityName(cityName:String?): Observable<HttpResult<SendServiceTimeInfo>>? {
        // cityName may be null and is sent as is.
        return mOrderOngoingService?.getOrgServiceTimeByCityName(
            ApiUtils.appReleaseVersionName,
            ApiUtils.appPreVersionName,
            ApiUtils.getGlobalHeaders(),
            hashMapOf(
                "cityName" to cityName
            )
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取车辆门状态接口
     */
    fun getVehicleDoorStatus(getVehicleDoorStatusReq: GetVehicleDoorStatusReq): Observable<HttpResult<GetVehicleDoorStatusRes>>? = run {
        // Follows the same pattern as sendRemoteVehicleDoorCommand: it uses storeMDService, maps
        // the request object through ComUtility.objectToMap for the headers, and sends the same
        // object as the body.
        return storeMDService?.getVehicleDoorStatus(com.telnerex.dalrebex.order.utils.ApiUtils.appReleaseVersionName,
            com.telnerex.dalrebex.order.utils.ApiUtils.appPreVersionName,
            com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders(true, ComUtility.objectToMap(getVehicleDoorStatusReq)), getVehicleDoorStatusReq)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    }
}
