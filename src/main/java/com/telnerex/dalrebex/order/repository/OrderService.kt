/*
 * Describes the order module's HTTP API as a Retrofit interface. Every method is a POST to a
 * relative path, so Retrofit resolves it against the base URL of the Retrofit instance that builds
 * the implementation, and that base URL needs a trailing slash for the api/ prefix to be appended.
 * Each call carries the query parameters Release and no and a caller-built header map. All but two
 * calls also send a body map, which that instance's converter serializes. Responses are parsed
 * into HttpResult around the declared entity and delivered as an RxJava stream, so an RxJava 2
 * call adapter must be registered on the builder.
 */
package com.telnerex.dalrebex.order.repository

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
import com.telnerex.module_base.entity.ServerServiceDiscountInfo
import com.telnerex.reframe.base.common.HttpResult

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderService {
    /**
     * 订单列表
     */
    @POST("api/v2/queryCurrentOrderInfo")
    @JvmSuppressWildcards
    fun queryCurrentOrderInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<List<OrderInfo>>>

    @POST("api/getServerServiceDiscountInfoByOrder")
    @JvmSuppressWildcards
    fun getServerServiceDiscountInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Observable<HttpResult<ServerServiceDiscountInfo>>


    /**
     * 查询日订单预估费用表
     */
    @POST("api/queryDailyOrderPackage")
    @JvmSuppressWildcards
    fun queryDailyOrderPackage(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<DailyOrderPackage>>

    /**
     * The body here must be a HashMap, and the response is AdvanceInfo. The advance-related
     * endpoints answer with three different entity types: AdvanceInfo here, AdvancePackageInfo
     * from the next two calls, and AdvanceBillInfo from confirmAdvancePicVehicle. A caller moving
     * between these endpoints therefore cannot reuse one parsed object across them.
     */
    @POST("api/getOrderAdvanceAmount")
    @JvmSuppressWildcards
    fun getOrderAdvanceAmount(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<AdvanceInfo>>

    /**
     * This call posts to api/advancePickVehicleDetail but parses the reply into
     * AdvancePackageInfo, the same type used by queryAdvancePackageInfo. Renaming or retyping a
     * field of that entity therefore changes how both endpoints' responses are deserialized, and
     * both must still fit it.
     */
    @POST("api/advancePickVehicleDetail")
    @JvmSuppressWildcards
    fun getPayAdvanceAmount(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<AdvancePackageInfo>>

    /**
     * The cancel and confirm calls that follow take the same plain Map body.
     * cancelAdvancePickVehicle is typed HttpResult<Void>, so it yields no entity, and only what
     * HttpResult itself holds is available to judge the outcome. confirmAdvancePicVehicle returns
     * an AdvanceBillInfo.
     */
    @POST("api/queryAdvancePackageInfo")
    @JvmSuppressWildcards
    fun queryAdvancePackageInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<AdvancePackageInfo>>

    // 取消预取车订单
    @POST("api/cancelPickVehicle")
    @JvmSuppressWildcards
    fun cancelAdvancePickVehicle(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    // 支付订单预付金
    @POST("api/confirmAdvancePicVehicle")
    @JvmSuppressWildcards
    fun confirmAdvancePicVehicle(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<AdvanceBillInfo>>

    /**
     * queryPayOrderRecordRealFeeDetail further down posts to this same path,
     * api/queryDailyOrderRealFeeDetail. This method takes a HashMap body and reads the reply as
     * DailyOrderRealFeeDetail, while the other takes any Map and reads it as PayOrderRecordInfo.
     * The server's JSON is interpreted through whichever type the caller's chosen method declares,
     * so a change to the endpoint's response affects both entities.
     */
    @POST("api/queryDailyOrderRealFeeDetail")
    @JvmSuppressWildcards
    fun queryDailyOrderRealFeeDetail(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<DailyOrderRealFeeDetail>>

    /**
     * The body must be a HashMap, and the reply is parsed as PaymentDetailsInfo. It is distinct
     * from the CostDetailInfo returned by queryOrderRealFeeDetail and from the ChargeResult
     * returned by payOrder. ChargeResult is the only entity imported from outside the order and
     * module_base entity packages.
     */
    @POST("api/queryPaymentDetailsInfo")
    @JvmSuppressWildcards
    fun queryPaymentDetailsInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<PaymentDetailsInfo>>

    /**
     * The reply is parsed as RoadLocationInfo, and any Map is accepted as the body. Among the door
     * calls that follow, only controlVehForOrder returns an entity, ControlDoorOutput.
     * queryOpenDoorStatus and reportOpenOrCloseDoor are typed HttpResult<Void>, so a door status
     * can only be inferred from the HttpResult envelope, not from a parsed payload.
     */
    @POST("api/getInspectorLocation")
    @JvmSuppressWildcards
    fun getInspectorLocation(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<RoadLocationInfo>>

    /**
     * 车辆远程控制
     */
    @POST("api/controlVehForOrder")
    @JvmSuppressWildcards
    fun controlVehForOrder(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<ControlDoorOutput>>

    /**
     * 查询开关门状态
     */
    @POST("api/queryOpenDoorStatus")
    @JvmSuppressWildcards
    fun queryOpenDoorStatus(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 上传开关门状态
     */
    @POST("api/reportOpenOrCloseDoor")
    @JvmSuppressWildcards
    fun reportOpenOrCloseDoor(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 取车成功回调
     */
    @POST("api/pickUpVehicle")
    @JvmSuppressWildcards
    fun pickUpVehicle(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<PickVehicleDeposit>>

    /**
     * 提交评价信息
     */
    @POST("api/submitAssessInfo")
    @JvmSuppressWildcards
    fun cancleOrderVehicle(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 取消订单查询订单部分等所需信息
     */
    @POST("api/cancelOrderCount")
    @JvmSuppressWildcards
    fun cancelOrderCount(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<CancelCountInfo>>

    /**
     * 查询评价标签
     */
    @JvmSuppressWildcards
    @POST("api/queryAssessTags")
    fun queryTagInfoList(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<AssessTags>>

    /**
     * 获取取消订单查询取车部分等所需信息
     */
    @POST("api/checkCancelOrderCondition")
    @JvmSuppressWildcards
    fun checkCancelOrderCondition(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<CancelOrderCondition>>

    /**
     * 支付接口
     */
    @POST("api/payOrder")
    @JvmSuppressWildcards
    fun payOrder(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<ChargeResult>>


    /**
     * 查询订单明细账单费用
     */
    @POST("api/queryOrderRealFeeDetail")
    @JvmSuppressWildcards
    fun queryOrderRealFeeDetail(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<CostDetailInfo>>

    /**
     * 获取用户人脸信息
     */
    @POST("api/getFaceCertificationInfo")
    @JvmSuppressWildcards
    fun getFaceCertificationInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<FaceCertificationInfo>>

    /**
     * 获取人脸比对结果
     */
    @POST("api/getFaceContrastResult")
    @JvmSuppressWildcards
    fun getFaceContrastResult(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 上传人脸识别照片
     */
    @POST("api/updateFaceRecognitionPic")
    @JvmSuppressWildcards
    fun updateFaceRecognitionPic(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 查询订单实时费用明细
     */
    @POST("api/queryDailyOrderRealFeeDetail")
    @JvmSuppressWildcards
    fun queryPayOrderRecordRealFeeDetail(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<PayOrderRecordInfo>>

    /**
     * 查询订单能否取车
     */
    @POST("api/checkOrderPickVehCondition")
    @JvmSuppressWildcards
    fun checkOrderPickVehCondition(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<OrderPickVehCondition>>

    /**
     * 判断订单能否取消
     */
    @POST("api/checkCancelOrderPickUpCondition")
    @JvmSuppressWildcards
    fun checkCancelOrderPickUpCondition(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<OrderPickUpCondition>>

    /**
     * 订单申请换车请求
     */
    @POST("api/confirmChangeVehicle")
    @JvmSuppressWildcards
    fun confirmChangeVehicle(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 更新还车任务交接状态
     */
    @POST("api/updateReturnTaskHandOverStatus")
    @JvmSuppressWildcards
    fun updateReturnTaskHandOverStatus(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 根据城市名获取网点服务时间
     */
    @POST("api/getOrgServiceTimeByCityName")
    @JvmSuppressWildcards
    fun getOrgServiceTimeByCityName(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<SendServiceTimeInfo>>

    /**
     * 判断计划取车时间是否在工作时间内
     */
    @POST("api/checkSendPlanPickTime")
    @JvmSuppressWildcards
    fun checkSendPlanPickTime(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<CheckSendTImeData>>

    /**
     * 判断调配库存状态
     */
    @POST("api/isJudgeDeployStockStatus")
    @JvmSuppressWildcards
    fun isJudgeDeployStockStatus(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<CheckSendTImeData>>

    /**
     * 提交评价标记
     */
    @POST("api/submitAssessInfo/v2")
    @JvmSuppressWildcards
    fun submitAssessInfo(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 寻车
     */
    @POST("api/findCar")
    @JvmSuppressWildcards
    fun findCar(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 修改订单退车网点
     */
    @POST("api/updateReturnCarShop")
    @JvmSuppressWildcards
    fun updateReturnCarShop(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 检测还车条件
     */
    @POST("api/checkReturnVehicleCondition")
    @JvmSuppressWildcards
    fun checkReturnVehicleCondition(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<ReturnVehicleCondition>>

    /**
     * 确认还车接口
     */
    @POST("api/confirmReturnShop")
    @JvmSuppressWildcards
    fun confirmReturnShop(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<ConfirmReturn>>

    /**
     * 查询平台联系电话块接口
     */
    @POST("api/queryPlatformPhone")
    @JvmSuppressWildcards
    fun queryPlatformPhone(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: HashMap<String, Any?>
    ): Flowable<HttpResult<PlatformPhone>>

    /**
     * 获取车辆当前油量
     */
    @POST("api/getVehicleCurrentOil")
    @JvmSuppressWildcards
    fun getVehicleCurrentOil(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<OilInfo>>

    /**
     * 根据坐标获取送车区域
     */
    @POST("api/getSendVehicleAreaByPoint")
    @JvmSuppressWildcards
    fun getSendVehicleAreaByPoint(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<SendVehicleResultInfo>>

    /**
     * 获取用户健康码信息
     */
    @POST("api/checkUserHealthCode")
    @JvmSuppressWildcards
    fun checkUserHealthCode(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>
    ): Flowable<HttpResult<HealthCodeBean>>

    /**
     * 创建待办单
     */
    @POST("api/createSmqcService")
    @JvmSuppressWildcards
    fun createSmqcService(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>,
    ): Flowable<HttpResult<Void>>

    /**
     * 取消待办单
     */
    @POST("api/cancelSmqcService")
    @JvmSuppressWildcards
    fun cancelSmqcService(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    /**
     * 返回已取车订单数
     */
    @POST("api/getPickedUpOrderCount")
    @JvmSuppressWildcards
    fun getPickedUpOrderCount(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
    ): Flowable<HttpResult<PickedUpOrderCount>>

    /**
     * 更新订单延期识别状态
     */
    @POST("api/updatePostponeStatus")
    @JvmSuppressWildcards
    fun updatePostponeStatus(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<Void>>

    // 已支付历史订单
    @POST("api/payedHistory")
    @JvmSuppressWildcards
    fun querypayedHistory(
        @Query("Release") version: String,
        @Query("no") preVersion: String,
        @HeaderMap headerMap: Map<String, Any>,
        @Body paramsMap: Map<String, Any?>
    ): Flowable<HttpResult<PayOrderRecordBeans>>
}
