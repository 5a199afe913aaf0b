/*
 * Sends order, payment, door-control, face-check and return-vehicle requests to the order service
 * that serviceManager supplies, with one method per request. Every method follows the same path:
 * it gathers its arguments into a key-value map (two methods send none), passes that map with
 * appReleaseVersionName, appPreVersionName and getGlobalHeaders() to the matching service call,
 * subscribes on the io scheduler and wraps each emitted HttpResult in Either.right. No method here
 * builds a left value, so a failed request reaches subscribers as a Flowable error rather than as
 * Errors. The class keeps no mutable state of its own, and no method here needs another to have
 * run first.
 */
package com.telnerex.dalrebex.order.repository

import arrow.core.Either

import com.telnerex.dalrebex.order.di.OrderPrefsHelper
import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.CancelCountInfo
import com.telnerex.dalrebex.order.entity.ControlDoorOutput
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.entity.PickVehicleDeposit
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.dalrebex.order.utils.ApiUtils.appPreVersionName
import com.telnerex.dalrebex.order.utils.ApiUtils.appReleaseVersionName
import com.telnerex.dalrebex.order.utils.ApiUtils.getGlobalHeaders
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.AdvanceInfo
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.CancelOrderCondition
import com.telnerex.module_base.entity.ChargeAccountInput
import com.renrirex.isv.app.domain.ChargeResult
import com.telnerex.module_base.entity.CheckSendTImeData
import com.telnerex.module_base.entity.ConfirmReturn
import com.telnerex.module_base.entity.DailyOrderPackage
import com.telnerex.module_base.entity.HealthCodeBean
import com.telnerex.module_base.entity.OilInfo
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.OrderPickUpCondition
import com.telnerex.module_base.entity.OrderPickVehCondition
import com.telnerex.module_base.entity.PaymentDetailsInfo
import com.telnerex.module_base.entity.PickedUpOrderCount
import com.telnerex.module_base.entity.PlatformPhone
import com.telnerex.module_base.entity.RoadLocationInfo
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.reframe.base.common.Errors
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.util.RxSchedulers

import io.reactivex.Flowable

/**
 * Implements IOrderRemoteDataSource by delegating to serviceManager.getOrderService(), which is
 * called again in every method rather than held in a field. getGlobalHeaders() is likewise called
 * for each request, so each request carries whatever headers it returns at the moment the method
 * runs.
 */
class OrderRemoteDataSource(val serviceManager: OrderServiceManager,
                            val pres: OrderPrefsHelper
) : IOrderRemoteDataSource {

    /**
     * The map is built with hashMapOf, so a null orderSeq is stored as a null value under
     * "orderSeq" instead of being left out. handOverStatus is forwarded as given, with no range
     * check. The map and headers are evaluated when this method is called, not when the Flowable
     * is subscribed.
     */
    override fun updateReturnTaskHandOverStatus(orderSeq: String?,  handOverStatus: Int)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().updateReturnTaskHandOverStatus(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "handOverStatus" to handOverStatus))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Unlike most methods, the map is declared as HashMap<String, Any> and filled one key at a
     * time. This works because every parameter is non-null; a nullable argument could not be
     * stored without changing the type. Keys are sent exactly as written, so the lower-case
     * "planpickupdatetime" beside the camel-case "planReturnTime" must be kept as is.
     */
    override fun checkSendPlanPickTime(shopSeq: Int, planpickupdatetime: String, planReturnTime: String,
                                       cityName: String, isSendVehService: Int, isPickUpCar: Int)
            : Flowable<Either<Errors, HttpResult<CheckSendTImeData>>> {
        val map = HashMap<String, Any>()
        map["shopSeq"] = shopSeq
        map["planpickupdatetime"] = planpickupdatetime
        map["planReturnTime"] = planReturnTime
        map["cityName"] = cityName
        map["isSendVehService"] = isSendVehService
        map["isPickUpCar"] = isPickUpCar

        // subscribeOn(RxSchedulers.io) starts the subscription on the io scheduler. With no
        // observeOn, the Either.right mapping and the subscriber's callbacks run on whatever
        // thread the service emits on, so UI callers must switch threads themselves.
        return serviceManager.getOrderService().checkSendPlanPickTime(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                map
        )
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Forwards nine return-point values unchanged, each keeping its own type in the map: latitude
     * and longitude as Double, area code as Int and distance as Float. Any rounding or unit
     * conversion must happen before calling. planReturnStoreSeq is a String here, while other
     * methods pass shop numbers as Int.
     */
    override fun createSmqcService(orderSeq: String, planReturnStoreSeq: String,
                                   planReturnPointName: String, planReturnPointAddress: String,
                                   planReturnPointLatitude: Double, planReturnPointLongitude: Double,
                                   planReturnPointAreaCode: Int, planReturnPointDistance: Float,
                                   planReturnDatetime: String)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().createSmqcService(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf(
                        "orderSeq" to orderSeq,
                        "planReturnStoreSeq" to planReturnStoreSeq,
                        "planReturnPointName" to planReturnPointName,
                        "planReturnPointAddress" to planReturnPointAddress,
                        "planReturnPointLatitude" to planReturnPointLatitude,
                        "planReturnPointLongitude" to planReturnPointLongitude,
                        "planReturnPointAreaCode" to planReturnPointAreaCode,
                        "planReturnPointDistance" to planReturnPointDistance,
                        "planReturnDatetime" to planReturnDatetime))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * cityName may be null and is then sent as a null value. No trimming or empty check is done
     * here, so an empty city name goes through as given.
     */
    override fun getOrgServiceTimeByCityName(cityName:String?)
            : Flowable<Either<Errors, HttpResult<SendServiceTimeInfo>>> {
        return serviceManager.getOrderService().getOrgServiceTimeByCityName(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("cityName" to cityName))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Sends orderSeq and type in the same two-key shape that cancelSmqcService uses, so the same
     * pair of values fits both calls.
     */
    override fun checkCancelOrderPickUpCondition(orderSeq: String?, type: Int)
            : Flowable<Either<Errors, HttpResult<OrderPickUpCondition>>> {
        return serviceManager.getOrderService().checkCancelOrderPickUpCondition(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "type" to type))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Sends only orderSeq and type. None of the return-point values that createSmqcService sends
     * are repeated here.
     */
    override fun cancelSmqcService(orderSeq: String?, type: Int)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().cancelSmqcService(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "type" to type))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * postponeStatus is fixed at 1, so this method can only send that one value. A caller needing
     * any other value would need a new parameter.
     */
    override fun updatePostponeStatus(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().updatePostponeStatus(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "postponeStatus" to 1))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }
    /**
     * Unlike most methods, observeOn(RxSchedulers.ui) comes before map, so the Either.right
     * wrapping and every downstream callback run on the ui scheduler. Longitude is the first
     * parameter and latitude the second, the reverse of controlDoor. A caller who swaps the two
     * Doubles gets no compile error, and the values are sent under the wrong keys.
     */
    override fun getSendVehicleAreaByPoint(planPickPointLongitude: Double, planPickPointLatitude:Double)
            : Flowable<Either<Errors, HttpResult<SendVehicleResultInfo>>> {
        return serviceManager.getOrderService().getSendVehicleAreaByPoint(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("planPickPointLongitude" to planPickPointLongitude, "planPickPointLatitude" to planPickPointLatitude))
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .map { Either.right(it) }
    }

    /**
     * The public name says check, but it calls the service's getInspectorLocation. inspectorId
     * must be non-null, while vin may be null and is then sent as a null value.
     */
    override fun checkInspectorLocation(inspectorId: String, vin: String?)
            : Flowable<Either<Errors, HttpResult<RoadLocationInfo>>> {
        return serviceManager.getOrderService().getInspectorLocation(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("inspectorId" to inspectorId, "vin" to vin))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Sends only orderSeq. The returned OrderPickVehCondition is passed through unchanged inside
     * Either.right.
     */
    override fun checkOrderPickVehCondition(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<OrderPickVehCondition>>> {
        return serviceManager.getOrderService().checkOrderPickVehCondition(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * The token is read from getGlobalHeaders() a second time and copied into the body, so it
     * travels both as a header and as a body field. otherQuestionDesc is optional and is sent as
     * null when absent.
     */
    override fun submitAssessInfo(orderSeq: String, assessType: Int, otherQuestionDesc: String?)
            : Flowable<Either<Errors, HttpResult<Void>>>{
        return serviceManager.getOrderService().submitAssessInfo(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
                        "orderSeq" to orderSeq, "assessType" to assessType,
                        "otherQuestionDesc" to otherQuestionDesc))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it)}
    }

    /**
     * Sends only orderSeq. A null orderSeq is not rejected here and reaches the service call as a
     * null map value.
     */
    override fun confirmChangeVehicle(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().confirmChangeVehicle(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * One of two methods with no body map. Nothing but the version names and the global headers is
     * sent.
     */
    override fun getPickedUpOrderCount()
        :Flowable<Either<Errors, HttpResult<PickedUpOrderCount>>>{
        return serviceManager.getOrderService()
                .getPickedUpOrderCount(appReleaseVersionName,
                        appPreVersionName,
                        getGlobalHeaders())
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    //查询日租套餐
    override fun queryDailyOrderPackage(orderInfo: OrderInfo?)
            : Flowable<Either<Errors, HttpResult<DailyOrderPackage>>> {
        // Every value is read through safe calls, so a null orderInfo, vehicleInfoDto,
        // pickupVehicleInfoDto or returnVehicleInfoDto yields null entries instead of a
        // NullPointerException, and the request is still sent. rentMode is fixed at 2 and id at 0,
        // so callers cannot choose them. Example: with only orderSeq and vehicleInfoDto set, the
        // map holds vin, vehicleModelSeq and orderSeq plus the two fixed values, and the four
        // pickup and return keys are null. Keys such as "planreturnstoreseq" and
        // "planReturnupdatetime" are sent exactly as spelled.
        return serviceManager.getOrderService().queryDailyOrderPackage(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf(
                        "vin" to orderInfo?.vehicleInfoDto?.vin,
                        "planreturnstoreseq" to orderInfo?.returnVehicleInfoDto?.planReturnStoreSeq,
                        "rentMode" to 2,
                        "vehicleModelSeq" to orderInfo?.vehicleInfoDto?.vehicleModelSeq,
                        "pickUpShopSeq" to orderInfo?.pickupVehicleInfoDto?.pickupStoreSeq,
                        "planpickupdatetime" to orderInfo?.pickupVehicleInfoDto?.planPickupDateTime,
                        "planReturnupdatetime" to orderInfo?.returnVehicleInfoDto?.planReturnDateTime,
                        "id" to 0,
                        "orderSeq" to orderInfo?.orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * vin may be null. The fuel data comes back as OilInfo wrapped in Either.right, with no local
     * check.
     */
    override fun getVehicleCurrentOil(vin: String?): Flowable<Either<Errors, HttpResult<OilInfo>>> {
        return serviceManager.getOrderService().getVehicleCurrentOil(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("vin" to vin))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Written as an expression body, but it runs the same pipeline as the block-bodied methods: an
     * orderSeq map, an io subscription and Either.right.
     */
    override fun findCar(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>> = serviceManager.getOrderService().findCar(
            appReleaseVersionName,
            appPreVersionName,
            getGlobalHeaders(),
            hashMapOf("orderSeq" to orderSeq))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }

    /**
     * All six values go into one map without checks. The three Int codes doorStatus, result and
     * reason are forwarded unchanged, and time is passed as the caller's string with no formatting
     * here.
     */
    override fun reportOpenOrCloseDoor(orderSeq: String?, time: String?, doorStatus: Int, result: Int, reason: Int, vin: String?)
            : Flowable<Either<Errors, HttpResult<Void>>> = serviceManager.getOrderService().reportOpenOrCloseDoor(
            appReleaseVersionName,
            appPreVersionName,
            getGlobalHeaders(),
            hashMapOf("orderSeq" to orderSeq, "time" to time, "doorStatus" to doorStatus, "result" to result, "reason" to reason, "vin" to vin))
            .subscribeOn(RxSchedulers.io)
            .map { Either.right(it) }

    /**
     * The parameter mageBase64 is sent under the key "imageBase64". Renaming the parameter does
     * not change the request, but changing the key does. All three strings may be null.
     */
    override fun updateFaceRecognitionPic(mageBase64: String?, dataBase64: String?, liveDelta: String?)
            : Flowable<Either<Errors, HttpResult<Void>>> =
            serviceManager.getOrderService().updateFaceRecognitionPic(
                    appReleaseVersionName,
                    appPreVersionName,
                    getGlobalHeaders(),
                    hashMapOf("liveDelta" to liveDelta, "imageBase64" to mageBase64, "dataBase64" to dataBase64))
                    .subscribeOn(RxSchedulers.io)
                    .map { Either.right(it) }

    /**
     * Chooses between two map shapes, depending on whether the coordinates carry the -1 pair.
     */
    override fun updateReturnCarShop(orderSeq: String?, longitude: Int, latitude: Int, shopSeq: Int)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        // Coordinates are left out only when both longitude and latitude are -1. If just one is
        // -1, the else branch runs and -1 is sent. Example: longitude = -1 and latitude = -1 give
        // a two-key map of orderSeq and shopSeq, while longitude = -1 and latitude = 30 give all
        // four keys, with longitude -1. Coordinates are Int here, not Double as in the location
        // methods.
        val map = if (longitude == -1 && latitude == -1) {
            hashMapOf(
                    "orderSeq" to orderSeq,
                    "shopSeq" to shopSeq
            )
        } else {
            // This four-key shape is used for every other pair, including 0 and 0, which are sent
            // as real values.
            hashMapOf(
                    "orderSeq" to orderSeq,
                    "shopSeq" to shopSeq,
                    "longitude" to longitude,
                    "latitude" to latitude
            )
        }
        // The map from either branch is passed unchanged to the single service call.
        return serviceManager.getOrderService().updateReturnCarShop(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                map
        )
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * All three arguments are nullable. When one is absent, the map still contains its key, with a
     * null value.
     */
    override fun queryPlatformPhone(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<PlatformPhone>>> {
        return serviceManager.getOrderService().queryPlatformPhone(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("shopSeq" to shopSeq, "isSendVehService" to isSendVehService,
                        "orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Calls the service's payOrder, not a method named orderPay. Every field except token is read
     * through requestInfo?., so a null requestInfo still sends a request whose twelve other
     * entries are all null. The token comes from getGlobalHeaders() and is sent in both the
     * headers and the body. Values such as amount, eamount and couponDiscount are copied as is; no
     * sums or checks are done here.
     */
    override fun orderPay(requestInfo: ChargeAccountInput?)
            : Flowable<Either<Errors, HttpResult<ChargeResult>>> {
        return serviceManager.getOrderService().payOrder(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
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
                        "couponDiscount" to requestInfo?.couponDiscount))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Repeats the header token in the body alongside orderSeq. coupon is non-null here, while
     * isUseECoin and isEnterprisePay are forwarded as Int values unchanged.
     */
    override fun queryPaymentDetailsInfo(orderSeq: String?, coupon: String, isUseECoin: Int, isEnterprisePay: Int)
            : Flowable<Either<Errors, HttpResult<PaymentDetailsInfo>>> {
        return serviceManager.getOrderService().queryPaymentDetailsInfo(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"], "orderSeq" to orderSeq,
                        "coupon" to coupon, "isUseECoin" to isUseECoin,
                        "isEnterprisePay" to isEnterprisePay))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it)}
    }

    /**
     * The name cancleOrderVehicle matches the interface method it overrides and the service method
     * it calls, so renaming it means renaming both. assessType and cancelReasonTagIds are fixed,
     * so this method never sends caller-chosen values for them; submitAssessInfo is the method
     * here that takes an assessType.
     */
    override fun cancleOrderVehicle(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().cancleOrderVehicle(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
                        "orderSeq" to orderSeq, "assessType" to 0,
                        "cancelReasonTagIds" to ""))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it)}
    }

    /**
     * Checks only by orderSeq. The returned CancelOrderCondition is handed back untouched, so any
     * decision on whether cancelling is allowed is left to the caller.
     */
    override fun checkCancelOrderCondition(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<CancelOrderCondition>>> {
        return serviceManager.getOrderService().checkCancelOrderCondition(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * The parameter supply is sent under the key "supplier". The two Base64 strings are forwarded
     * as given, with no encoding or size check here, and may be null.
     */
    override fun getFaceContrastResult(imageBase64: String?, dataBase64: String?,
                                       orderSeq: String?, supply: Int)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().getFaceContrastResult(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "supplier" to supply,
                        "imageBase64" to imageBase64, "dataBase64" to dataBase64))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * billId is a Long here. planReturnCarTime is passed as a string with no parsing, and reRent
     * and isUseECoin are forwarded unchanged.
     */
    override fun getOrderAdvanceAmount(orderSeq: String, billId: Long,
                                       planReturnCarTime: String, reRent: Int, isUseECoin: Int)
            : Flowable<Either<Errors, HttpResult<AdvanceInfo>>> {
        return serviceManager.getOrderService().getOrderAdvanceAmount(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "billId" to billId,
                        "planReturnCarTime" to planReturnCarTime, "reRent" to reRent,
                        "isUseECoin" to isUseECoin))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Reads MapUtil.getCurrentLocation() twice, once for longitude and once for latitude, when
     * this method is called rather than when the Flowable is subscribed, and sends positionFlag 2.
     * controlDoor instead takes coordinates from its caller and sends positionFlag 1. Only
     * orderSeq is taken from orderInfo, via a safe call, so a null orderInfo sends a null
     * orderSeq.
     */
    override fun getFaceCertificationInfo(orderInfo: OrderInfo?)
            : Flowable<Either<Errors, HttpResult<FaceCertificationInfo>>> {
        return serviceManager.getOrderService().getFaceCertificationInfo(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("lon" to MapUtil.getCurrentLocation().longitude,
                "lat" to MapUtil.getCurrentLocation().latitude,
                        "positionFlag" to 2,"orderSeq" to orderInfo?.orderSeq,
                        "token" to getGlobalHeaders()["token"]))
        .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * vin is taken from currentOrderInfo?.vehicleInfoDto?.vin, so a missing order or vehicle gives
     * a null vin. operateTime is the caller's string, and the token is repeated in the body.
     */
    override fun queryOpenDoorStatus(operationType: Int, operateTime: String,
                                     currentOrderInfo: OrderInfo?)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().queryOpenDoorStatus(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
                        "operationType" to operationType,
                        "vin" to currentOrderInfo?.vehicleInfoDto?.vin,
                        "operateTime" to operateTime))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Calls the service's controlVehForOrder. The parameters arrive latitude first, but each is
     * placed under its own key, "lon" for longitude and "lat" for latitude, so the argument order
     * does not leak into the request. shopSeq is always -1 and positionFlag is always 1, and no
     * vin is sent, unlike queryOpenDoorStatus.
     */
    override fun controlDoor(currentOrderInfo: OrderInfo?, operationType: Int,
                             currentLatitude: Double, currentLongitude: Double)
            : Flowable<Either<Errors, HttpResult<ControlDoorOutput>>> {
        return serviceManager.getOrderService().controlVehForOrder(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf(
                        "orderSeq" to currentOrderInfo?.orderSeq,
                        "shopSeq" to -1,
                        "operationType" to operationType,
                        "lon" to currentLongitude,
                        "lat" to currentLatitude,
                        "positionFlag" to 1
                ))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Returns a PickVehicleDeposit. The body carries orderSeq and a copy of the header token.
     */
    override fun pickUpVehicle(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<PickVehicleDeposit>>> {
        return serviceManager.getOrderService().pickUpVehicle(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
                        "orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * duid must be non-null. The result is a list of OrderInfo passed through unchanged, and an
     * empty list is not treated specially here.
     */
    override fun queryCurrentOrderInfo(duid: String)
            : Flowable<Either<Errors, HttpResult<List<OrderInfo>>>> {
        return serviceManager.getOrderService().queryCurrentOrderInfo(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("duid" to duid))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * chooseMode is forwarded unchanged. orderSeq is non-null here, while
     * queryDailyOrderRealFeeDetail accepts a null orderSeq.
     */
    override fun queryOrderRealFeeDetail(orderSeq: String, chooseMode: Int)
            : Flowable<Either<Errors, HttpResult<CostDetailInfo>>> {
        return serviceManager.getOrderService().queryOrderRealFeeDetail(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "chooseMode" to chooseMode))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Uses the same single-key shape as queryPayOrderRecordRealFeeDetail and querypayedHistory.
     * The three differ only in which service method is called and which result type comes back.
     */
    override fun queryDailyOrderRealFeeDetail(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<DailyOrderRealFeeDetail>>> {
        return serviceManager.getOrderService().queryDailyOrderRealFeeDetail(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Takes no arguments. The body holds only the token copied from the headers.
     */
    override fun cancelOrderCount()
            : Flowable<Either<Errors, HttpResult<CancelCountInfo>>> {
        return serviceManager.getOrderService().cancelOrderCount(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"]))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * tagType is nullable and is sent as null when absent, while orderSeq is required.
     */
    override fun queryTagInfoList(tagType: Int?, orderSeq: String)
            : Flowable<Either<Errors, HttpResult<AssessTags>>> {
        return serviceManager.getOrderService().queryTagInfoList(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("token" to getGlobalHeaders()["token"],
                        "tagType" to tagType, "orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Like getSendVehicleAreaByPoint, this observes on the ui scheduler before mapping, so
     * subscribers get the ConfirmReturn result on that scheduler without switching.
     */
    override fun confirmReturnShop(orderSeq: String, shopSeq: Int)
            : Flowable<Either<Errors, HttpResult<ConfirmReturn>>> {
        return serviceManager.getOrderService().confirmReturnShop(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "shopSeq" to shopSeq))
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .map { Either.right(it) }
    }

    /**
     * Sends the shop under "returnShopSeq", not "shopSeq" as confirmReturnShop does. It also
     * delivers on the ui scheduler.
     */
    override fun checkReturnVehicleCondition(orderSeq: String?, returnShopSeq: Int)
            : Flowable<Either<Errors, HttpResult<ReturnVehicleCondition>>> {
        return serviceManager.getOrderService().checkReturnVehicleCondition(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "returnShopSeq" to returnShopSeq))
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .map { Either.right(it) }
    }

    /**
     * Returns PayOrderRecordInfo. A null orderSeq is not rejected here.
     */
    override fun queryPayOrderRecordRealFeeDetail(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<PayOrderRecordInfo>>> {
        return serviceManager.getOrderService().queryPayOrderRecordRealFeeDetail(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Returns PayOrderRecordBeans. The spelling querypayedHistory matches the service method it
     * calls.
     */
    override fun querypayedHistory(orderSeq: String?)
            : Flowable<Either<Errors, HttpResult<PayOrderRecordBeans>>> {
        return serviceManager.getOrderService().querypayedHistory(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * billId is an Int? here, while getPayAdvanceAmount and cancelAdvancePickVehicle take a Long.
     * A null billId is sent as a null value.
     */
    override fun queryAdvancePackageInfo(orderSeq: String?, billId: Int?)
            : Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>> {
        return serviceManager.getOrderService().queryAdvancePackageInfo(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "billId" to billId))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * The second method with no body map; only the version names and global headers go out.
     */
    override fun checkUserHealthCode()
            : Flowable<Either<Errors, HttpResult<HealthCodeBean>>> {
        return serviceManager.getOrderService().checkUserHealthCode(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders())
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * The parameters are camel-case, but the keys are "planreturndatetime" and
     * "planpickupdatetime". Both dates are strings passed without parsing. Returns the same
     * AdvancePackageInfo type as queryAdvancePackageInfo.
     */
    override fun getPayAdvanceAmount(orderSeq: String, planReturnDatetime: String,
                                     planPickUpDatetime: String, packageId: Long,
                                     useCoin: Int, billId: Long)
            : Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>> {
        return serviceManager.getOrderService().getPayAdvanceAmount(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "planreturndatetime" to planReturnDatetime,
                        "planpickupdatetime" to planPickUpDatetime, "packageId" to packageId,
                        "useCoin" to useCoin, "billId" to billId))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Identifies the advance bill by orderSeq and the Long billId, and has a Void result type.
     */
    override fun cancelAdvancePickVehicle(orderSeq: String, billId: Long)
            : Flowable<Either<Errors, HttpResult<Void>>> {
        return serviceManager.getOrderService().cancelAdvancePickVehicle(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "billId" to billId))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }

    /**
     * Sends the same four values as getPayAdvanceAmount, with the same lower-case date keys, but
     * no useCoin or billId. Returns AdvanceBillInfo instead of AdvancePackageInfo.
     */
    override fun confirmAdvancePicVehicle(orderSeq: String, planReturnDatetime: String,
                                          planPickUpDatetime: String, packageId: Long)
            : Flowable<Either<Errors, HttpResult<AdvanceBillInfo>>> {
        return serviceManager.getOrderService().confirmAdvancePicVehicle(
                appReleaseVersionName,
                appPreVersionName,
                getGlobalHeaders(),
                hashMapOf("orderSeq" to orderSeq, "planreturndatetime" to planReturnDatetime,
                        "planpickupdatetime" to planPickUpDatetime, "packageId" to packageId))
                .subscribeOn(RxSchedulers.io)
                .map { Either.right(it) }
    }
}
