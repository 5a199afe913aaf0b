/*
 * Declares the Retrofit endpoints used while an order is in progress: prepaid packages, pickup and
 * return checks, fees and payment, face checks, and vehicle and door control. Every method sends a
 * POST with the same two query parameters, "Release" and "no", plus a header map, and most also
 * send a map as the request body. Because each method returns an RxJava Observable, the Retrofit
 * instance that builds this interface needs an RxJava call adapter. The request runs only when the
 * caller subscribes. @JvmSuppressWildcards keeps Kotlin's Map<String, Any> from becoming a
 * wildcard type in the Java signature, because Retrofit rejects wildcard parameter types when it
 * parses a method. Most methods wrap their result in HttpResult, but queryCurrentOrderInfo decodes
 * a bare List<OrderInfo>.
 */
package com.telnerex.dalrebex_module_store.net

import com.telnerex.dalrebex.order.entity.AdvancePackageInfo
import com.telnerex.dalrebex.order.entity.ControlDoorOutput
import com.telnerex.dalrebex.order.entity.CostDetailInfo
import com.telnerex.dalrebex.order.entity.DailyOrderRealFeeDetail
import com.telnerex.dalrebex.order.entity.FaceCertificationInfo
import com.telnerex.dalrebex.order.entity.PayOrderRecordBeans
import com.telnerex.dalrebex.order.entity.PayOrderRecordInfo
import com.telnerex.dalrebex.order.entity.PickVehicleDeposit
import com.telnerex.dalrebex.order.entity.ReturnVehicleCondition
import com.telnerex.module_base.entity.AdvanceBillInfo
import com.telnerex.module_base.entity.AssessTags
import com.telnerex.module_base.entity.CancelOrderCondition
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
import com.telnerex.module_base.entity.RoadLocationInfo
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandReq
import com.telnerex.module_base.entity.SendRemoteVehicleDoorCommandRes
import com.telnerex.module_base.entity.SendSeekVehicleCommandRes
import com.telnerex.module_base.entity.SendServiceTimeInfo
import com.telnerex.module_base.entity.SendVehicleResultInfo
import com.telnerex.mylibrary.net.mode.HttpResult

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * <p>
 *     文件名：OrderOngoingService
 *     用途说明：订单 进行中的 请求
 */
@JvmSuppressWildcards
interface  OrderOngoingService{

    /**
     * 查询预授权套餐信息
     */
    @POST("api/queryAdvancePackageInfo")
    fun queryAdvancePackageInfo(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<AdvancePackageInfo>>

    /**
     * 查询预授权取车详情
     */
    @POST("api/advancePickVehicleDetail")
    fun getPayAdvanceAmount(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<AdvancePackageInfo>>

    @POST("api/confirmAdvancePicVehicle")
    fun confirmAdvancePicVehicle(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<AdvanceBillInfo>>

    /**
     * 查询支付该订单记录
     */
    @POST("api/payedHistory")
    fun querypayedHistory(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<PayOrderRecordBeans>>

    /**
     * 查询支付记录的费用明细
     */
    @POST("api/queryDailyOrderRealFeeDetail")
    fun queryPayOrderRecordRealFeeDetail(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<PayOrderRecordInfo>>

    /**
     * 用车中
     * 查询回访标签信息
     */
    @POST("api/queryAssessTags")
    fun queryTagInfoList(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap HeaderMap: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<AssessTags>>

    /**
     * 用车中
     * 用户快捷找车
     */
    @POST("order/sendSeekVehicleCommand")
    fun sendSeekVehicleCommand(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<SendSeekVehicleCommandRes>>

    /**
     * 车况上报
     */
    @POST("api/submitAssessInfo/v2")
    fun submitAssessInfo(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>?, @Body paramMap: Map<String, Any?>?): Observable<HttpResult<Void>>

    /**
     * 用车中
     * 预约取车
     */
    @POST("api/getSendVehicleAreaByPoint")
    fun getSendVehicleAreaByPoint(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<SendVehicleResultInfo>>

    /**
     * 用车中
     * 获取预约取车时间段
     */
    @POST("api/checkSendPlanPickTime")
    fun checkSendPlanPickTime(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<CheckSendTImeData>>

    /**
     * 查询订单
     */
    @POST("api/v2/queryCurrentOrderInfo")
    fun queryCurrentOrderInfo(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<List<OrderInfo>>

    /**
     * 必要取车条件：是否到达门店范围以内
     */
    @POST("api/checkOrderPickVehCondition")
    fun checkOrderPickVehCondition(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<OrderPickVehCondition>>

    /**
     * 必要取车条件检测接口：校验是否达到了取车条件
     */
    @POST("api/checkCancelOrderPickUpCondition")
    fun checkCancelOrderPickUpCondition(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<OrderPickUpCondition>>

    /**
     * 必要还车条件检测
     */
    @POST("api/checkReturnVehicleCondition")
    fun checkReturnVehicleCondition(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<ReturnVehicleCondition>>

    /**
     * Posts to api/updateReturnCarShop. The type argument Void means the HttpResult wrapper
     * carries no payload to read. Only the wrapper itself, or a transport error, tells the caller
     * whether the change succeeded. Unlike the nullable parameters near the top of the interface,
     * the header map and body here are non-null. Kotlin callers must therefore supply both, and
     * any Map implementation is accepted. The same Void pattern repeats for the other update,
     * report and cancel calls below. Each of them is used only to learn success or failure.
     */
    @POST("api/updateReturnCarShop")
    fun updateReturnCarShop(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 还车 :获取当前平台电话
     */
    @POST("api/queryPlatformPhone")
    fun queryPlatformPhone(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<PlatformPhone>>

    /**
     * 支付费用
     */
    @POST("api/payOrder")
    fun payOrder(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<ChargeResult>>

    /**
     * 指定订单
     * 查询还车任务确认订单：1.经过检测判定是否可以还车，2.更新车辆钥匙
     */
    @POST("api/confirmReturnShop")
    fun confirmReturnShop(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body mServiceBodyReq: Map<String, Any?>): Observable<HttpResult<ConfirmReturn>>

    /**
     * 获取费用明细
     */
    @POST("api/queryOrderRealFeeDetail")
    fun queryOrderRealFeeDetail(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<CostDetailInfo>>

    /**
     * Posts to api/queryDailyOrderPackage and decodes into DailyOrderPackage. The body is typed as
     * Map, while the neighbouring pickUpVehicle and queryOrderRealFeeDetail require HashMap. That
     * difference only limits what callers may pass, since Retrofit hands either one to the same
     * body converter. Note that two other methods share paths: queryPayOrderRecordRealFeeDetail
     * and queryDailyOrderRealFeeDetail both post to api/queryDailyOrderRealFeeDetail, but decode
     * into different types. A change to that response shape must therefore keep both
     * PayOrderRecordInfo and DailyOrderRealFeeDetail decodable.
     */
    @POST("api/queryDailyOrderPackage")
    fun queryDailyOrderPackage(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramsMap: Map<String, Any?>): Observable<HttpResult<DailyOrderPackage>>

    /**
     * 获取取车订单详情
     */
    @POST("api/pickUpVehicle")
    fun pickUpVehicle(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<PickVehicleDeposit>>

    /**
     * 车辆控制接口
     */
    @POST("api/controlVehForOrder")
    fun controlVehForOrder(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<ControlDoorOutput>>

    /**
     * 取车前用户修改车辆信息
     */
    @POST("api/confirmChangeVehicle")
    fun confirmChangeVehicle(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 查询服务网点服务时长
     */
    @POST("api/getOrgServiceTimeByCityName")
    fun getOrgServiceTimeByCityName(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<SendServiceTimeInfo>>

    /**
     * 取消订单原因接口
     */
    @POST("api/submitAssessInfo")
    fun cancleOrderVehicle(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 获取日租订单费用明细
     */
    @POST("api/queryDailyOrderRealFeeDetail")
    fun queryDailyOrderRealFeeDetail(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<DailyOrderRealFeeDetail>>

    /**
     * 获取实时位置
     */
    @POST("api/getInspectorLocation")
    fun getInspectorLocation(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<RoadLocationInfo>>

    /**
     * 取消订单（原因，说明，照片
     */
    @POST("api/cancelPickVehicle")
    fun cancelAdvancePickVehicle(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 取车中点击车况上报
     * 查询 是否允许取消
     */
    @POST("api/checkCancelOrderCondition")
    fun checkCancelOrderCondition(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap HeaderMap: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<CancelOrderCondition>>

    /**
     * 核对面部信息
     */
    @POST("api/getFaceCertificationInfo")
    fun getFaceCertificationInfo(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap HeaderMap: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<FaceCertificationInfo>>

    /**
     * 取车中 - 验证上报的面部照片
     */
    @POST("api/getFaceContrastResult")
    fun getFaceContrastResult(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap HeaderMap: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<Void>>

    @POST("api/updateFaceRecognitionPic")
    fun updateFaceRecognitionPic(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap HeaderMap: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 检测疫情模块
     */
    @POST("api/checkUserHealthCode")
    fun checkUserHealthCode(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>): Observable<HttpResult<HealthCodeBean>>

    /**
     * 查询车辆当前油量
     */
    @POST("api/getVehicleCurrentOil")
    fun getVehicleCurrentOil(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body mServiceBodyReq: Map<String, Any?>): Observable<HttpResult<OilInfo>>

    /**
     * 汇报开关门
     */
    @POST("api/reportOpenOrCloseDoor")
    fun reportOpenOrCloseDoor(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body mServiceBodyReq: Map<String, Any?>): Observable<HttpResult<Void>>

    @POST("api/queryOpenDoorStatus")
    fun queryOpenDoorStatus(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap headers: Map<String, Any>, @Body paramsMap: HashMap<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 查询当前完成订单的 数量
     */
    @POST("api/getPickedUpOrderCount")
    fun getPickedUpOrderCount(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>): Observable<HttpResult<PickedUpOrderCount>>

    // ============远程开关门============
    //查询尾门状态
    @POST("order/getVehicleDoorStatus")
    fun getVehicleDoorStatus(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>, @Body mGetVehicleDoorStatusReq: GetVehicleDoorStatusReq): Observable<HttpResult<GetVehicleDoorStatusRes>>?
    //下发远程控制
    @POST("order/sendRemoteVehicleDoorCommand")
    fun sendRemoteVehicleDoorCommand(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap mHeaderMap: Map<String, Any>, @Body mSendRemoteVehicleDoorCommandReq: SendRemoteVehicleDoorCommandReq): Observable<HttpResult<SendRemoteVehicleDoorCommandRes>>

    /**
     * 更新延期状态
     */
    @POST("api/updatePostponeStatus")
    fun updatePostponeStatus(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    /**
     * 还车任务接口：1、给订单重新分配还车门店 2、给订单重新分配人员：
     */
    @POST("api/updateReturnTaskHandOverStatus")
    fun updateReturnTaskHandOverStatus(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    //  创建安全免赔数据
    @POST("api/createSmqcService")
    fun createSmqcService(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>

    //  取消 安全免赔数据
    @POST("api/cancelSmqcService")
    fun cancelSmqcService(@Query("Release") Release: String?, @Query("no") preVersion: String?, @HeaderMap map: Map<String, Any>, @Body paramMap: Map<String, Any?>): Observable<HttpResult<Void>>
}
