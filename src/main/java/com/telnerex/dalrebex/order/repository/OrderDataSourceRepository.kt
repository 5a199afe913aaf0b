/*
 * Gives the order screens one entry point for order data by forwarding each call to one of two
 * sources held by the BaseRepositoryBoth parent: remoteDataSource for server requests and
 * localDataSource for stored values. Remote methods return the Flowable that the remote source
 * produces, carrying either an Errors value or an HttpResult that wraps the typed payload. The
 * repository never subscribes to, maps or retries these streams, so threading and error handling
 * belong to the caller. Local methods are plain synchronous reads and writes. Nothing in this
 * class keeps state beyond the two sources or forces an order on its calls.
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
import com.telnerex.reframe.base.repository.BaseRepositoryBoth

import io.reactivex.Flowable

/**
 * Both sources come in through the constructor and are handed straight to the parent, which is
 * where remoteDataSource and localDataSource are read from. Passing other implementations, such as
 * fakes, changes what every method does without touching this class.
 */
class OrderDataSourceRepository(remoteDataSource: IOrderRemoteDataSource, localDataSource: IOrderLocalDataSource) : BaseRepositoryBoth<IOrderRemoteDataSource, IOrderLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     *查询当前进行中订单信息
     */
    fun queryCurrentOrderInfo(duid: String): Flowable<Either<Errors, HttpResult<List<OrderInfo>>>> {
        // The result type is a list, so callers must handle zero or several OrderInfo entries even
        // though the name suggests a single current order.
        return remoteDataSource.queryCurrentOrderInfo(duid = duid)
    }

    /**
     * 获取订单费用明细
     */
    fun queryOrderRealFeeDetail(orderSeq: String, chooseMode: Int): Flowable<Either<Errors, HttpResult<CostDetailInfo>>> {
        // chooseMode is forwarded unchanged; this class does not check its range, so any invalid
        // value reaches the remote source.
        return remoteDataSource.queryOrderRealFeeDetail(orderSeq = orderSeq, chooseMode = chooseMode)
    }

    /**
     * 查询日租费用明细
     */
    fun queryDailyOrderRealFeeDetail(orderSeq: String?): Flowable<Either<Errors, HttpResult<DailyOrderRealFeeDetail>>> {
        // orderSeq may be null and is passed on as is; any handling of a null order belongs to the
        // remote source.
        return remoteDataSource.queryDailyOrderRealFeeDetail(orderSeq = orderSeq)
    }

    /**
     * 取车获取押金接口
     */
    fun pickUpVehicle(orderSeq: String?): Flowable<Either<Errors, HttpResult<PickVehicleDeposit>>> {
        return remoteDataSource.pickUpVehicle(orderSeq = orderSeq)
    }

    /**
     * 开关车门
     */
    fun controlDoor(currentOrderInfo: OrderInfo?, operationType: Int, currentLatitude: Double, currentLongitude: Double):
            Flowable<Either<Errors, HttpResult<ControlDoorOutput>>> {
        // The whole OrderInfo, possibly null, is forwarded together with the operation type and
        // the Double coordinates; no field is read from the order here.
        return remoteDataSource.controlDoor(currentOrderInfo = currentOrderInfo, operationType = operationType, currentLatitude = currentLatitude, currentLongitude = currentLongitude)
    }

    /**
     * 开关门车门状态反馈接口
     */
    fun queryOpenDoorStatus(operationType: Int, operateTime: String, currentOrderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<Void>>> {
        // The payload type is Void, so the HttpResult body carries no data. operateTime is a plain
        // String and keeps whatever format the caller gives it.
        return remoteDataSource.queryOpenDoorStatus(operationType = operationType, operateTime = operateTime, currentOrderInfo = currentOrderInfo)
    }

    /**
     * 保存多车点击数据提醒
     */
    fun saveValueRemind(setValue: String) {
        // Unlike the remote calls, this writes synchronously and returns Unit, which is just the
        // local call's own result passed back.
        return localDataSource.saveValueRemind(setValue)
    }

    /**
     * 查询多车点击数据提醒
     */
    fun queryValueRemind(): String {
        // Synchronously reads back the value that saveValueRemind writes through the same local
        // source.
        return localDataSource.queryValueRemind()
    }

    /**
     * 取消订单数
     */
    fun cancelOrderCount(): Flowable<Either<Errors, HttpResult<CancelCountInfo>>> {
        return remoteDataSource.cancelOrderCount()
    }

    /**
     * 查询评价标签列表
     */
    fun queryTagInfoList(tagType: Int?, orderSeq: String): Flowable<Either<Errors, HttpResult<AssessTags>>> {
        // tagType is a nullable Int while orderSeq is non-null, so only the tag type may be left
        // out by callers.
        return remoteDataSource.queryTagInfoList(tagType = tagType, orderSeq = orderSeq)
    }

    /**
     * 预先授权金额获取
     */
    fun getOrderAdvanceAmount(orderSeq: String, billId: Long, planReturnCarTime: String, reRent: Int, isUseECoin: Int): Flowable<Either<Errors, HttpResult<AdvanceInfo>>> {
        // reRent and isUseECoin are both Int flags. Named arguments keep these same-typed values,
        // and billId, from being passed in the wrong slot.
        return remoteDataSource.getOrderAdvanceAmount(orderSeq = orderSeq, billId = billId, planReturnCarTime = planReturnCarTime, reRent = reRent, isUseECoin = isUseECoin)
    }

    /**
     * 保存电子环岛 防盗蓝牙范围超出提示
     */
    fun savelivenessTipValue(setValue: Boolean) {
        // Same synchronous local pattern as saveValueRemind, but the value is a Boolean and is
        // read back by querylivenessTipValue.
        return localDataSource.savelivenessTipValue(setValue)
    }

    /**
     * 查询电子环岛 防盗蓝牙范围超出提示
     */
    fun querylivenessTipValue(): Boolean {
        return localDataSource.querylivenessTipValue()
    }

    /**
     * 获取人脸识别结果
     */
    fun getFaceContrastResult(imageBase64: String?, dataBase64: String?, orderSeq: String?, supply: Int): Flowable<Either<Errors, HttpResult<Void>>> {
        // The image and data arrive as base64 Strings, so the whole encoded payload is held in
        // memory and passed through without decoding.
        return remoteDataSource.getFaceContrastResult(imageBase64 = imageBase64, dataBase64 = dataBase64, orderSeq = orderSeq, supply = supply)
    }

    /**
     * 保存token
     */
    fun saveToken(token: String) {
        // Has no return keyword, unlike saveValueRemind, but behaves the same: a synchronous local
        // write that returns Unit.
        localDataSource.saveToken(token = token)
    }

    /**
     * 确认还车服务门店
     */
    fun confirmReturnShop(orderSeq: String, shopSeq: Int): Flowable<Either<Errors, HttpResult<ConfirmReturn>>> {
        return remoteDataSource.confirmReturnShop(orderSeq = orderSeq, shopSeq = shopSeq)
    }

    /**
     * 判断订单是否符合取消
     */
    fun checkCancelOrderCondition(orderSeq: String?): Flowable<Either<Errors, HttpResult<CancelOrderCondition>>> {
        return remoteDataSource.checkCancelOrderCondition(orderSeq = orderSeq)
    }

    /**
     * 取消用车
     */
    fun cancleOrderVehicle(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>> {
        return remoteDataSource.cancleOrderVehicle(orderSeq = orderSeq)
    }

    /**
     * 查询账单详情
     */
    fun queryPaymentDetailsInfo(orderSeq: String?, coupon: String, isUseECoin: Int, isEnterprisePay: Int): Flowable<Either<Errors, HttpResult<PaymentDetailsInfo>>> {
        // coupon is non-null while orderSeq is nullable; isUseECoin and isEnterprisePay are both
        // Int and are kept apart by named arguments.
        return remoteDataSource.queryPaymentDetailsInfo(orderSeq = orderSeq, coupon = coupon, isUseECoin = isUseECoin, isEnterprisePay = isEnterprisePay)
    }

    /**
     * 还车扣款
     */
    fun orderPay(requestInfo: ChargeAccountInput?): Flowable<Either<Errors, HttpResult<ChargeResult>>> {
        // The request object is nullable and forwarded whole, and the ChargeResult payload type
        // comes from a different package than the other entities.
        return remoteDataSource.orderPay(requestInfo = requestInfo)
    }

    /**
     * 查询官方客服电话
     */
    fun queryPlatformPhone(shopSeq: Int?, isSendVehService: Int?, orderSeq: String?): Flowable<Either<Errors, HttpResult<PlatformPhone>>> {
        return remoteDataSource.queryPlatformPhone(shopSeq = shopSeq, isSendVehService = isSendVehService, orderSeq = orderSeq)
    }

    /**
     * 获取人脸识别配置信息
     */
    fun getFaceCertificationInfo(orderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<FaceCertificationInfo>>> {
        return remoteDataSource.getFaceCertificationInfo(orderInfo = orderInfo)
    }

    /**
     * 修改最后还车门店
     */
    fun updateReturnCarShop(orderSeq: String?, longitude: Int, latitude: Int, shopSeq: Int): Flowable<Either<Errors, HttpResult<Void>>> {
        // longitude and latitude arrive as Int, unlike the Double coordinates in controlDoor and
        // getSendVehicleAreaByPoint. No conversion or scaling happens here, so callers must supply
        // them in whatever integer form the remote source takes.
        return remoteDataSource.updateReturnCarShop(orderSeq = orderSeq, longitude = longitude, latitude = latitude, shopSeq = shopSeq)
    }

    /**
     * 修正订单-人脸识别图片信息
     */
    fun updateFaceRecognitionPic(imageBase64: String?, dataBase64: String?, liveDelta: String?): Flowable<Either<Errors, HttpResult<Void>>> {
        // The arguments go positionally, and all three are nullable Strings, so a swap would still
        // compile; their order must match the remote source's parameters.
        return remoteDataSource.updateFaceRecognitionPic( imageBase64,  dataBase64,  liveDelta)
    }

    /**
     * 上传车辆关门状态信息给平台
     */
    fun reportOpenOrCloseDoor( orderSeq: String?, time: String?, doorStatus:Int, result: Int, reason: Int,vin:String?): Flowable<Either<Errors, HttpResult<Void>>> {
        // There are six positional arguments, three of them Int (doorStatus, result, reason). The
        // compiler cannot catch a reordering among them, so the call must follow the remote
        // signature's order.
        return remoteDataSource.reportOpenOrCloseDoor(orderSeq, time, doorStatus, result, reason, vin)
    }

    /**
     * 鸣笛闪灯寻车
     */
    fun findCar(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>> {
        return remoteDataSource.findCar(orderSeq)
    }


    /**
     * 获取车辆当前油量
     */
    fun getVehicleCurrentOil(vin: String?): Flowable<Either<Errors, HttpResult<OilInfo>>> {
        // The vehicle is identified by vin rather than orderSeq, and a null vin is forwarded
        // unchanged.
        return remoteDataSource.getVehicleCurrentOil(vin)
    }

    /**
     * 判断车辆是否可以还车
     */
    fun checkReturnVehicleCondition(orderSeq: String?, returnShopSeq: Int): Flowable<Either<Errors, HttpResult<ReturnVehicleCondition>>> {
        // Positional call with one nullable String and one Int, so the types alone keep the two
        // arguments from being swapped.
        return remoteDataSource.checkReturnVehicleCondition(orderSeq, returnShopSeq)
    }

    /**
     * 订单费用明细查询
     */
    fun queryPayOrderRecordRealFeeDetail( orderSeq: String?): Flowable<Either<Errors, HttpResult<PayOrderRecordInfo>>> {
        return remoteDataSource.queryPayOrderRecordRealFeeDetail( orderSeq)
    }

    /**
     * 预授权费用明细查询
     */
    fun querypayedHistory( orderSeq: String?): Flowable<Either<Errors, HttpResult<PayOrderRecordBeans>>> {
        // Shares its nullable orderSeq input with queryPayOrderRecordRealFeeDetail but returns a
        // PayOrderRecordBeans payload instead of PayOrderRecordInfo.
        return remoteDataSource.querypayedHistory( orderSeq)
    }

    /**
     * 查询用户当前预授权信息
     */
    fun queryAdvancePackageInfo( orderSeq: String?,billId:Int?): Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>> {
        // billId is a nullable Int here, while getOrderAdvanceAmount, getPayAdvanceAmount and
        // cancelAdvancePickVehicle take a Long; the value is passed on without conversion.
        return remoteDataSource.queryAdvancePackageInfo( orderSeq,billId)
    }

    /**
     * 查询日租套餐包计费
     */
    fun queryDailyOrderPackage(orderInfo: OrderInfo?): Flowable<Either<Errors, HttpResult<DailyOrderPackage>>>{
        return remoteDataSource.queryDailyOrderPackage( orderInfo)
    }

    /**
     *  判断用户是否满足还车条件
     */
    fun checkUserHealthCode(): Flowable<Either<Errors, HttpResult<HealthCodeBean>>>{
        return remoteDataSource.checkUserHealthCode()
    }

    /**
     * 获取待支付金额
     */
    fun getPayAdvanceAmount(orderSeq: String, planReturnDatetime: String, planPickUpDatetime: String, packageId: Long, useCoin: Int,billId:Long): Flowable<Either<Errors, HttpResult<AdvancePackageInfo>>>{
        // This is a positional call in which the two date Strings are adjacent, and packageId and
        // billId are both Long. A reordering in either pair would compile, so the order must
        // mirror the remote signature. It returns the same AdvancePackageInfo type as
        // queryAdvancePackageInfo.
        return remoteDataSource.getPayAdvanceAmount(orderSeq, planReturnDatetime, planPickUpDatetime, packageId, useCoin,billId)
    }

    /**
     * 取消预授权支付
     */
    fun cancelAdvancePickVehicle( orderSeq: String,billId:Long): Flowable<Either<Errors, HttpResult<Void>>>{
        return remoteDataSource.cancelAdvancePickVehicle( orderSeq,billId)
    }

    /**
     * 支付金额
     */
    fun confirmAdvancePicVehicle(orderSeq: String, planReturnDatetime: String, planPickUpDatetime: String, packageId: Long): Flowable<Either<Errors, HttpResult<AdvanceBillInfo>>>{
        // Takes the same first four inputs as getPayAdvanceAmount but no coin flag or billId, and
        // returns an AdvanceBillInfo.
        return remoteDataSource.confirmAdvancePicVehicle( orderSeq, planReturnDatetime, planPickUpDatetime, packageId)
    }

    /**
     * 已取车订单数
     */
    fun getPickedUpOrderCount():Flowable<Either<Errors, HttpResult<PickedUpOrderCount>>>{
        return remoteDataSource.getPickedUpOrderCount()
    }

    /**
     * 换车
     */
    fun confirmChangeVehicle( orderSeq: String?):Flowable<Either<Errors, HttpResult<Void>>>{
        return remoteDataSource.confirmChangeVehicle( orderSeq)
    }

    /**
     * 检查取车条件
     */
    fun checkOrderPickVehCondition(orderSeq: String?): Flowable<Either<Errors, HttpResult<OrderPickVehCondition>>> {
        return remoteDataSource.checkOrderPickVehCondition(orderSeq = orderSeq)
    }

    /**
     * 用车服务评价
     */
    fun submitAssessInfo(orderSeq: String, assessType: Int, otherQuestionDesc: String): Flowable<Either<Errors, HttpResult<Void>>> {
        return remoteDataSource.submitAssessInfo(orderSeq = orderSeq, assessType = assessType, otherQuestionDesc = otherQuestionDesc)
    }

    /**
     * 地图定位，判断围栏
     */
    fun getSendVehicleAreaByPoint(planPickPointLongitude: Double, planPickPointLatitude: Double): Flowable<Either<Errors, HttpResult<SendVehicleResultInfo>>> {
        // Named arguments matter here: both coordinates are Double, so a positional swap of
        // longitude and latitude would compile silently.
        return remoteDataSource.getSendVehicleAreaByPoint(planPickPointLongitude = planPickPointLongitude, planPickPointLatitude = planPickPointLatitude)
    }

    /**
     * 重置延后状态
     */
    fun updatePostponeStatus(orderSeq: String?): Flowable<Either<Errors, HttpResult<Void>>> {
        return remoteDataSource.updatePostponeStatus(orderSeq = orderSeq)
    }

    /**
     * 取消e洗时修改状态
     */
    fun cancelSmqcService(orderSeq: String?, type: Int): Flowable<Either<Errors, HttpResult<Void>>> {
        // type is an Int forwarded unchanged; this class gives no meaning to its values.
        return remoteDataSource.cancelSmqcService(orderSeq = orderSeq, type = type)
    }

    /**
     * 取消取车检查准备实体
     */
    fun checkCancelOrderPickUpCondition(orderSeq: String?, type: Int): Flowable<Either<Errors, HttpResult<OrderPickUpCondition>>> {
        // Takes the same orderSeq and type pair as cancelSmqcService but returns an
        // OrderPickUpCondition payload instead of Void.
        return remoteDataSource.checkCancelOrderPickUpCondition(orderSeq = orderSeq, type = type)
    }

    /**
     * 查询巡检员位置信息
     */
    fun checkInspectorLocation(inspectorId: String, vin: String): Flowable<Either<Errors, HttpResult<RoadLocationInfo>>> {
        return remoteDataSource.checkInspectorLocation(inspectorId = inspectorId, vin = vin)
    }

    /**
     * 修改交接车状态
     */
    fun updateReturnTaskHandOverStatus(orderSeq: String?, handOverStatus: Int): Flowable<Either<Errors, HttpResult<Void>>> {
        return remoteDataSource.updateReturnTaskHandOverStatus(orderSeq = orderSeq, handOverStatus = handOverStatus)
    }

    /**
     * 判断是否满足同步计划取车时间 & 判断取车地址是否在服务附近
     */
    fun checkSendPlanPickTime(shopSeq:Int,planpickupdatetime:String,planReturnTime:String,cityName:String,isSendVehService:Int,isPickUpCar:Int): Flowable<Either<Errors, HttpResult<CheckSendTImeData>>> {
        // These six arguments are positional, and isSendVehService and isPickUpCar are adjacent
        // Int flags, so swapping them would compile. Both date values are plain Strings passed
        // through without parsing.
        return remoteDataSource.checkSendPlanPickTime(shopSeq, planpickupdatetime, planReturnTime, cityName, isSendVehService, isPickUpCar)
    }

    /**
     * E洗取送
     */
    fun createSmqcService(orderSeq: String, planReturnStoreSeq: String, planReturnPointName: String,
                          planReturnPointAddress: String, planReturnPointLatitude: Double, planReturnPointLongitude: Double, planReturnPointAreaCode: Int, planReturnPointDistance: Float, planReturnDatetime: String): Flowable<Either<Errors, HttpResult<Void>>> {
        // This passes nine positional arguments, including several adjacent Strings and two
        // adjacent Double coordinates. Any edit must keep the order identical to the remote
        // createSmqcService parameters.
        return remoteDataSource.createSmqcService( orderSeq,  planReturnStoreSeq,  planReturnPointName,
               planReturnPointAddress,  planReturnPointLatitude,  planReturnPointLongitude,  planReturnPointAreaCode,  planReturnPointDistance,  planReturnDatetime)
    }

    /**
     * 代驾服务时间回显
     */
    fun getOrgServiceTimeByCityName(cityName: String?): Flowable<Either<Errors, HttpResult<SendServiceTimeInfo>>> {
        // cityName may be null and is forwarded as is.
        return remoteDataSource.getOrgServiceTimeByCityName(cityName)
    }
}
