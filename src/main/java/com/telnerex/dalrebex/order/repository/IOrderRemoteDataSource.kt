/*
 * Declares the remote calls the order feature makes, covering fees and payment, door control,
 * pick-up and return, cancellation, advance bookings and face checks. Every method returns a
 * Flowable of Either, so a subscriber receives either an Errors value or an HttpResult wrapping
 * the typed entity. Calls typed HttpResult<Void> carry no payload, so their outcome is read only
 * from the wrapper or the Errors side. Many calls are keyed by an order sequence string, usually
 * nullable, while others take a whole OrderInfo. The interface holds no state and sets no call
 * order of its own.
 */
package com.telnerex.dalrebex.order.repository

import arrow.core.Either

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
import com.telnerex.reframe.base.common.Errors
import com.telnerex.reframe.base.common.HttpResult
import com.telnerex.reframe.base.repository.IRemoteDataSource

import io.reactivex.Flowable

interface  IOrderRemoteDataSource : IRemoteDataSource {

    /**
     * Unlike most calls here, the order sequence must be non-null, and chooseMode is passed
     * through as a plain Int.
     */
    fun queryOrderRealFeeDetail(orderSeq: String, chooseMode: Int): Flowable<Either<Errors, HttpResult<CostDetailInfo>>>

    /**
     * The whole charge request may be null, and the ChargeResult type comes from the com.renrirex
     * package rather than the module's own entities.
     */
    fun orderPay(requestInfo: ChargeAccountInput?): Flowable<Either<Errors, HttpResult<ChargeResult>>>

    /**
     * Latitude comes before longitude here, which is the reverse of getSendVehicleAreaByPoint and
     * updateReturnCarShop, so positional arguments must be checked when switching between these
     * calls.
     */
    fun controlDoor(currentOrderInfo: OrderInfo?, operationType: Int, currentLatitude: Double, currentLongitude: Double): Flowable<Either<Errors, HttpResult<ControlDoorOutput>>>

    /**
     * Door status, result and reason travel as plain Ints and the time as a nullable string.
     */
    fun reportOpenOrCloseDoor(orderSeq: String?, time: String?, doorStatus: Int, result: Int, reason: Int, vin: String?): Flowable<Either<Errors, HttpResult<Void>>>

    fun updateReturnTaskHandOverStatus(orderSeq: String?, handOverStatus: Int): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * operateTime is non-null here, while reportOpenOrCloseDoor accepts a null time.
     */
    fun queryOpenDoorStatus(operationType: Int, operateTime: String, currentOrderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<Void>>>

    fun queryPlatformPhone(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?): Flowable<Either<Errors, HttpResult<PlatformPhone>>>

    /**
     * The coupon must be non-null, and isUseECoin and isEnterprisePay are Int flags rather than
     * Booleans.
     */
    fun queryPaymentDetailsInfo(orderSeq: String?, coupon: String, isUseECoin: Int, isEnterprisePay: Int): Flowable<Either<Errors, HttpResult<PaymentDetailsInfo>>>

    fun queryDailyOrderRealFeeDetail(orderSeq: String?): Flowable<Either<Errors, HttpResult<DailyOrderRealFeeDetail>>>

    /**
     * The lookup uses duid rather than an order sequence and returns a list of OrderInfo, so
     * callers must handle zero or several entries.
     */
    fun queryCurrentOrderInfo(duid: String): Flowable<Either<Errors, HttpResult<List<OrderInfo>>>>

    fun pickUpVehicle(orderSeq: String?): Flowable<Either<Errors, HttpResult<PickVehicleDeposit>>>

    fun queryPayOrderRecordRealFeeDetail(orderSeq: String?): Flowable<Either<Errors, HttpResult<PayOrderRecordInfo>>>

    fun querypayedHistory(orderSeq: String?): Flowable<Either<Errors, HttpResult<PayOrderRecordBeans>>>

    /**
     * Longitude is the first argument and latitude the second, both as Doubles.
     */
    fun getSendVehicleAreaByPoint(planPickPointLongitude: Double, planPickPointLatitude: Double): Flowable<Either<Errors, HttpResult<SendVehicleResultInfo>>>

    fun getOrgServiceTimeByCityName(cityName: String?): Flowable<Either<Errors, HttpResult<SendServiceTimeInfo>>>

    fun updatePostponeStatus(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * The first four arguments match confirmAdvancePicVehicle, so a caller can price an advance
     * booking and then confirm it with the same values.
     */
    fun getPayAdvanceAmount(orderSeq: String, planReturnDatetime: String, planPickUpDatetime: String, packageId: Long, useCoin: Int, billId: Long): Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>>

    fun confirmAdvancePicVehicle(orderSeq: String, planReturnDatetime: String, planPickUpDatetime: String, packageId: Long): Flowable<Either<Errors, HttpResult<AdvanceBillInfo>>>

    /**
     * billId is a nullable Int here, but a Long in getPayAdvanceAmount, getOrderAdvanceAmount and
     * cancelAdvancePickVehicle, so callers convert between the two types.
     */
    fun queryAdvancePackageInfo(orderSeq: String?, billId: Int?): Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>>

    fun getFaceCertificationInfo(orderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<FaceCertificationInfo>>>

    fun confirmReturnShop(orderSeq: String, shopSeq: Int): Flowable<Either<Errors, HttpResult<ConfirmReturn>>>

    fun queryTagInfoList(tagType: Int?, orderSeq: String): Flowable<Either<Errors, HttpResult<AssessTags>>>

    fun queryDailyOrderPackage(orderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<DailyOrderPackage>>>

    /**
     * Longitude precedes latitude, and both are Ints, unlike the Double coordinates used by
     * controlDoor.
     */
    fun updateReturnCarShop(orderSeq: String?, longitude: Int, latitude: Int, shopSeq: Int): Flowable<Either<Errors, HttpResult<Void>>>


    fun checkCancelOrderCondition(orderSeq: String?): Flowable<Either<Errors, HttpResult<CancelOrderCondition>>>


    fun checkOrderPickVehCondition(orderSeq: String?): Flowable<Either<Errors, HttpResult<OrderPickVehCondition>>>

    /**
     * type is a plain Int chosen by the caller; the same parameter name appears on
     * cancelSmqcService.
     */
    fun checkCancelOrderPickUpCondition(orderSeq: String?, type: Int): Flowable<Either<Errors, HttpResult<OrderPickUpCondition>>>

    fun checkReturnVehicleCondition(orderSeq: String?, returnShopSeq: Int): Flowable<Either<Errors, HttpResult<ReturnVehicleCondition>>>

    fun checkInspectorLocation(inspectorId: String, vin: String?): Flowable<Either<Errors, HttpResult<RoadLocationInfo>>>

    /**
     * This is the only check-style call with no arguments at all.
     */
    fun cancelOrderCount(): Flowable<Either<Errors, HttpResult<CancelCountInfo>>>


    /**
     * Times and cityName are strings, and isSendVehService and isPickUpCar are Int flags;
     * queryPlatformPhone takes isSendVehService as a nullable Int.
     */
    fun checkSendPlanPickTime(shopSeq: Int, planpickupdatetime: String, planReturnTime: String, cityName: String, isSendVehService: Int, isPickUpCar: Int): Flowable<Either<Errors, HttpResult<CheckSendTImeData>>>

    fun cancleOrderVehicle(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * The assessment type is an Int, and the free-text description may be null.
     */
    fun submitAssessInfo(orderSeq: String, assessType: Int, otherQuestionDesc: String?): Flowable<Either<Errors, HttpResult<Void>>>

    fun findCar(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>>


    /**
     * reRent and isUseECoin are Int flags, and the return time is passed as a string.
     */
    fun getOrderAdvanceAmount(orderSeq: String, billId: Long, planReturnCarTime: String, reRent: Int, isUseECoin: Int): Flowable<Either<Errors, HttpResult<AdvanceInfo>>>

    /**
     * 获取当前用户已接受的订单数
     */
    fun getPickedUpOrderCount(): Flowable<Either<Errors, HttpResult<PickedUpOrderCount>>>


    /**
     * Both images are sent as nullable Base64 strings, and the Void payload means the comparison
     * outcome comes only from the wrapper or the Errors side.
     */
    fun getFaceContrastResult(imageBase64: String?, dataBase64: String?, orderSeq: String?, supply: Int): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * 查询车辆当前剩余油量
     */
    fun getVehicleCurrentOil(vin: String?): Flowable<Either<Errors, HttpResult<OilInfo>>>

    /**
     * 取消预约单
     */
    fun cancelAdvancePickVehicle(orderSeq: String, billId: Long): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * 查询用户行程码信息
     */
    fun checkUserHealthCode(): Flowable<Either<Errors, HttpResult<HealthCodeBean>>>


    fun confirmChangeVehicle(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>>

    /** 上传人脸图片*/
    fun updateFaceRecognitionPic(imageBase64: String?, dataBase64: String?, liveDelta: String?): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * 创建上门取车单
     * */
    fun createSmqcService(orderSeq: String, planReturnStoreSeq: String, planReturnPointName: String, planReturnPointAddress: String, planReturnPointLatitude: Double, planReturnPointLongitude: Double, planReturnPointAreaCode: Int, planReturnPointDistance: Float, planReturnDatetime: String): Flowable<Either<Errors, HttpResult<Void>>>

    /**
     * 取消上门取车单
     * */
    fun cancelSmqcService(orderSeq: String?, type: Int): Flowable<Either<Errors, HttpResult<Void>>>
}
