/*
 * Turns store-order operations (renewal, pricing, payment, evaluation, driver and contract
 * lookups) into RxJava requests on a StoreService interface. Each method fills a parameter map,
 * then calls the service with the release and pre-release version names, headers from ApiUtils
 * built over that same map, and the map as the body. Every call is composed with
 * RxHelper.handleResult2 before it is returned. Most calls go through storeService with a header
 * flag of true; the order list, reward, coupon, share and background-picture calls go through
 * storeOldService with a flag of false and an empty map for the headers. leaseRenewalContract and
 * cancelUnPayModifyContract send the map as AES-encrypted JSON instead.
 */
package com.telnerex.dalrebex_module_store.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.dalrebex_module_store.entity.SearchRenewInfoRes;
import com.telnerex.dalrebex_module_store.entity.ValidateOrderTimeRes;
import com.telnerex.dalrebex_module_store.net.StoreService;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.CheckVehicleModelStockRes;
import com.telnerex.module_base.entity.ContractOrderInfo;
import com.telnerex.module_base.entity.FulfillmentOrderDriverBean;
import com.telnerex.module_base.entity.GetCarInfoRes;
import com.telnerex.module_base.entity.GetEvaluateReasonsRes;
import com.telnerex.module_base.entity.GetOrderDistributionInfoRes;
import com.telnerex.module_base.entity.GetPriceCalendarRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.GetVehicleDetailInfoForApp;
import com.telnerex.module_base.entity.GetVehicleEvaluateRes;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.NightServiecFeeDetailRes;
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.SearchContractDetailInfoRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchDrivingRecordRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.SubmitEvaluateReq;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.storebean.GetContinuePackageRentAmountListRes;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes;
import com.telnerex.module_base.storebean.LeaseRenewalContractRes;
import com.telnerex.module_base.storebean.QueryCollectFulfillmentOrderRes;
import com.telnerex.module_base.storebean.RenewCalContractAmountUseCardCouponAndServiceRes;
import com.telnerex.module_base.storebean.SearchWaitPayContractFeeRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreOrderModel {
    /**
     * Used only to read the app version names and to build headers and the token; it is held for
     * the lifetime of the model.
     */
    private Context context;
    /**
     * Service built from ExHttp's Retrofit instance; only the queryCurrentOrderInfo, reward,
     * coupon, share and background-picture calls use it, each with a false header flag and an
     * empty header map.
     */
    private StoreService storeOldService;
    /**
     * Service built from ApiUtils.getMDApiRequest(); every other call in this class goes through
     * it, with headers computed over the request's own parameter map.
     */
    private StoreService storeService;

    /**
     * Both services are created here from the same StoreService interface, so one interface serves
     * two base configurations; callers need no setup beyond this constructor.
     */
    public StoreOrderModel(Context context) {
        this.context = context;
        this.storeOldService = ExHttp.RETROFIT().create(StoreService.class);
        storeService = ApiUtils.getMDApiRequest().create(StoreService.class);
    }

    /**
     * 根据车辆接驳单号获取接驳司机信息
     *
     * @param contractId 订单号
     */
    public Observable<HttpResult<GetOrderDistributionInfoRes>> getOrderDistributionInfo(String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // contractId is left out of the map entirely when it is null or empty, so the server gets
        // no key at all rather than an empty value.
        if (!TextUtils.isEmpty(contractId)) {
            params.put("contractId", contractId);
        }
        // The finished map is passed both to getGlobalHeaders and as the body, so every key must
        // be in the map before this call; handleResult2 is typed with the response class that the
        // Observable emits.
        return storeService.getOrderDistributionInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetOrderDistributionInfoRes>handleResult2());
    }

    /**
     * 车管家车厂id查询当前取得车的车管家车厂id
     *
     * @param contractId 订单号
     */
    public Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract( String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same rule as getOrderDistributionInfo: an empty or null contractId means the key is
        // absent from the request.
        if (!TextUtils.isEmpty(contractId)) {
            params.put("contractId", contractId);
        }
        return storeService.searchCurrentStoreContract(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<SearchCurrentStoreContractRes>handleResult2());
    }


    /**
     * 车辆评价原因(评价优化）
     **/
    public Observable<HttpResult<GetEvaluateReasonsRes>> getEvaluateReasons(int feedbackType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // feedbackType is the only parameter; the same endpoint also serves
        // getCancelEvaluateReasons with extra keys.
        params.put("feedbackType", feedbackType);
        return storeService.getEvaluateReasons(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetEvaluateReasonsRes>handleResult2());
    }

    /**
     * Cancel reasons of one contract: the evaluate-reasons request with the contract, its pick-up
     * org and whether a delivery service was chosen.
     */
    public Observable<HttpResult<GetEvaluateReasonsRes>> getCancelEvaluateReasons(String orgCode, boolean sendService, int feedbackType, String contractId) {
        // Reuses the getEvaluateReasons endpoint, adding org, delivery choice and contract to
        // narrow the reasons to one contract.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feedbackType", feedbackType);
        params.put("orgCode", orgCode);
        // The boolean is sent as a code: true becomes 2 and false becomes 1, so a caller with
        // sendService=false sends chooseSendService=1.
        params.put("chooseSendService", sendService ? 2 : 1);
        params.put("contractId", contractId);
        return storeService.getEvaluateReasons(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetEvaluateReasonsRes>handleResult2());
    }

    /**
     * App 获取车辆 七日租车价格日历
     *
     * @param planPickUpOrgCode   计划取车车厂CODE
     * @param planPickUpStoreId   计划取车门店Id
     * @param goodsModelId        车型ID
     * @param planPickUpDateTime  计划取车时间
     * @param contractId          续租的订单ID
     * @param storeVehicleModelId 租赁车型Id
     * @param shopSeq             门店编号 虚拟门店必传，实体门店非必传
     */
    public Observable<HttpResult<GetPriceCalendarRes>> getPriceCalendar(String planPickUpOrgCode, String planPickUpStoreId, int goodsModelId,
                                                                        String planPickUpDateTime, String contractId,
                                                                        long storeVehicleModelId, long shopSeq) {
        // All seven keys are always sent; String arguments that are null go in as null values,
        // while the int and long arguments are boxed and always carry a number.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("planPickUpOrgCode", planPickUpOrgCode);
        params.put("planPickUpStoreId", planPickUpStoreId);
        params.put("goodsModelId", goodsModelId);
        params.put("planPickUpDateTime", planPickUpDateTime);
        params.put("contractId", contractId);
        params.put("storeVehicleModelId", storeVehicleModelId);
        params.put("shopSeq", shopSeq);
        return storeService.getPriceCalendar(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetPriceCalendarRes>handleResult2());
    }

    /**
     * App 获取维保计费明细列表
     *
     * @param contractId         续租的订单ID
     * @param planPickUpDateTime 计划取车时间
     * @param planReturnDateTime 计划还车时间
     */
    public Observable<HttpResult<GetContinuePackageRentAmountListRes>> getContinuePackageRentAmountList( String contractId,
                                                                                                         String planPickUpDateTime, String planReturnDateTime) {
        // Contract and the planned pick-up and return times are sent as given, with no
        // reformatting of the time strings.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        params.put("planPickUpDateTime", planPickUpDateTime);
        params.put("planReturnDateTime", planReturnDateTime);
        return storeService.getContinuePackageRentAmountList(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetContinuePackageRentAmountListRes>handleResult2());
    }

    /**
     * 租金计算（使用优惠券及陪练卡)
     *
     * @param packageId          租赁方案ID
     * @param contractId         续租的订单ID
     * @param planPickUpDateTime 计划取车时间
     * @param planReturnDateTime 计划还车时间
     */
    public Observable<HttpResult<RenewCalContractAmountUseCardCouponAndServiceRes>> renewCalContractAmountUseCardCouponAndService( int packageId,
                                                                                                                                  String contractId, String planPickUpDateTime,
                                                                                                                                  String planReturnDateTime, int choosePickVehService,
                                                                                                                                  String pickVehDistance, int isEarlyBird, String bestMatchAmount, long planPickUpDeliveryServiceId) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Each argument is sent under its own name, except that the card id is fixed below rather
        // than taken from the caller.
        params.put("packageId", packageId);
        params.put("contractId", contractId);
        params.put("planPickUpDateTime", planPickUpDateTime);
        params.put("planReturnDateTime", planReturnDateTime);
        params.put("choosePickVehService", choosePickVehService);
        params.put("pickVehDistance", pickVehDistance);
        params.put("isEarlyBird", isEarlyBird);
        // The pricing request always sends -1 for the card id, while leaseRenewalContract sends
        // the caller's cardId when the renewal is submitted.
        params.put("userAccompanyingCardId", -1);
        params.put("bestMatchAmount", bestMatchAmount);
        // Only the delivery-service id is a long; the distance and best-match amount pass through
        // as the strings the caller holds.
        params.put("planPickUpDeliveryServiceId", planPickUpDeliveryServiceId);
        return storeService.renewCalContractAmountUseCardCouponAndService(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<RenewCalContractAmountUseCardCouponAndServiceRes>handleResult2());
    }


    /**
     * 获取指定订单编号的任务信息
     *
     * @param contractId 订单号
     */
    public Observable<HttpResult<SearchDrivingRecordRes>> searchDrivingRecord( String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Single-key request; contractId is sent even when null, unlike the two lookups at the top
        // of the class.
        params.put("contractId", contractId);
        return storeService.searchDrivingRecord(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<SearchDrivingRecordRes>handleResult2());
    }
    /**
     * 查询车辆状态信息
     *
     * @param contractId   订单 ID
     */
    public Observable<HttpResult<GetCarInfoRes>> getCarInfo(String contractId, String vin) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both the contract and the vehicle identification number are sent; either may be null and
        // is put as is.
        params.put("contractId", contractId);
        params.put("vin", vin);
        return storeService.getCarInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetCarInfoRes>handleResult2());
    }

    /**
     * App 根据车型编码和车厂编码，查询这个门店下的这辆车有几车位  如（5座，7座）
     * */
    public Observable<HttpResult<GetVehicleDetailInfoForApp>> getVehicleDetailInfoForApp(int goodsModelId, String orgCode, Long storeVehicleModelId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goodsModelId", goodsModelId);
        // storeVehicleModelId is a boxed Long here, so a null value goes into the map unchanged.
        params.put("orgCode", orgCode);
        params.put("storeVehicleModelId", storeVehicleModelId);
        // Calls the service's getVehicleDetailInfoForAppNew method, not a method named after this
        // one.
        return storeService.getVehicleDetailInfoForAppNew(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetVehicleDetailInfoForApp>handleResult2());
    }

    /**
     * 取车订单查询待履约
     * */
    public Observable<HttpResult<QueryCollectFulfillmentOrderRes>> getCollectFulfillmentOrder(String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the contract id is needed to look up the pending pick-up fulfilment.
        params.put("contractId", contractId);
        return storeService.getCollectFulfillmentOrder(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<QueryCollectFulfillmentOrderRes>handleResult2());
    }

    /**
     * APP 车管家App合同预付款信息查询
     * @param contractId 订单号
     * @param payByEb 是否使用E币付款
     * */
    public Observable<HttpResult<GetStoreOrderPrepaymentInfoRes>> getStoreOrderPrepaymentInfo(String contractId, int payByEb) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        // The caller's payByEb flag travels under the server key isUseECoin.
        params.put("isUseECoin", payByEb);
        return storeService.getStoreOrderPrepaymentInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<GetStoreOrderPrepaymentInfoRes>handleResult2());
    }

    /**
     * APP车管家套餐外待支付费用查询
     * @param contractId 订单号
     * @param payByEb 是否使用E币付款
     * @param payByEnterprisePay 是否使用企业支付
     * */
    public Observable<HttpResult<SearchWaitPayContractFeeRes>> searchWaitPayContractFee(String contractId, int payByEb, int payByEnterprisePay) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        // payByEb is sent as isUseECoin and payByEnterprisePay as isEnterprisePay; both pass
        // through as given ints.
        params.put("isUseECoin", payByEb);
        params.put("isEnterprisePay", payByEnterprisePay);
        return storeService.searchWaitPayContractFee(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<SearchWaitPayContractFeeRes>handleResult2());
    }

    /**
     * （取消使用优惠券）车管家套餐外待支付费用查询
     *
     * @param contractId 订单号
     */
    public Observable<HttpResult<SearchWaitPayContractFeeRes>> searchWaitPayContractFeeNoPay(String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        // Same contract key as searchWaitPayContractFee but a different endpoint and no payment
        // flags.
        return storeService.searchWaitPayContractFeeNoPay(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<SearchWaitPayContractFeeRes>handleResult2());
    }



    /**
     * APP 车管家App合同预付款确认支付（原先的押金和欠费）
     * */
    public Observable<HttpResult<PayOrderRes>> payStoreOrder(final ChargeAccountInput input){
        // Builds the payment body from a ChargeAccountInput; getAgencyId() must not return null,
        // because equals is called on it directly.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("payOrderNo",input.getSettlementOrderNo());
        // Agency payment path: payByAgency is 1 and only ebAmount is added, so no payByEb key is
        // sent in this branch.
        if (input.getAgencyId().equals("1")) {
            params.put("payByAgency", 1);
            params.put("ebAmount",input.getEamount());//eb数量
        } else {
            // Non-agency path: payByAgency is 0 and payByEb is derived from the E-coin amount
            // string.
            params.put("payByAgency", 0);
            // The check is a plain string compare: an Eamount of null, "" or "0" gives payByEb 0,
            // while "20" gives 1 and so does "0.00", since it does not equal "0".
            if(TextUtils.isEmpty(input.getEamount())||input.getEamount().equals("0")) {
                params.put("payByEb", 0);
                // ebAmount is sent with the raw Eamount value in every branch, including null or
                // empty.
                params.put("ebAmount",input.getEamount());//eb数量
            }else {
                params.put("payByEb", 1);
                params.put("ebAmount",input.getEamount());//eb数量
            }
        }
        // Channel, amounts, staging count and densityFree are copied from the input without
        // checks, whichever branch ran above.
        params.put("payChannel",input.getPayType());//支付方式
        params.put("realAmount",input.getAmount());
        params.put("advanceAmount",input.getAdvanceAmount());
        params.put("stagingNum",input.getStagingNum());
        // A null or empty addOilEb becomes "", so the key is always present and never carries
        // null.
        if(input.getAddOilEb() != null&&!TextUtils.isEmpty(input.getAddOilEb())) {
            params.put("addOilEb", input.getAddOilEb());
        }else{
            params.put("addOilEb", "");
        }
        params.put("densityFree", input.getDensityFree());
        // Writes the whole parameter map to logcat at error level under the tag payStoreOrder
        // before the request is built.
        Log.e("payStoreOrder",params.toString());
        return storeService.payStoreOrder(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<PayOrderRes>handleResult2());
    }


    /**
     * 获取当前可用订单
     *
     * @param duid 设备ID
     */
    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String duid) {
        // An ArrayMap is used here; the token is placed in the body itself, because this
        // old-service call builds its headers from an empty map with the flag false.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("duid", duid);
        return storeOldService.queryCurrentOrderInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<String, Object>()),params)
                .compose(RxHelper.<List<OrderInfo>>handleResult2());
    }

    /**
     * 获取可取车的日期
     *
     * @param sendPickUpInfo     参数实体类
     * @param rentPickUpTime     当前选择的取车时间
     * @param renewalGoodsModeId 续租的订单ID
     */
    public Observable<HttpResult<GetAfterContractCanPickUpRes>> getAfterContractCanPickUp(SendPickUpInfo sendPickUpInfo, String rentPickUpTime, String renewalGoodsModeId) {
        // sendPickUpInfo must be non-null, since its getters are called without a check.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("planPickUpOrgCode",sendPickUpInfo.getOperOrgCode());//计划取车门店编号
        params.put("planPickUpStoreId",sendPickUpInfo.getId());//配送点
        params.put("planPickUpShopSeq",sendPickUpInfo.getShopSeq());
        params.put("planDeliveryServiceId",sendPickUpInfo.getDeliveryServiceId());
        params.put("rentPickUpTime",rentPickUpTime);
        // The parameter named renewalGoodsModeId is the contract id of the order being renewed and
        // is sent as contractId.
        params.put("contractId",renewalGoodsModeId);
        return storeService.getAfterContractCanPickUps(AppInfoUtil.getAppReleaseVersionName(context)
                ,AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true, params), params)
                .compose(RxHelper.<GetAfterContractCanPickUpRes>handleResult2());
    }


    /**
     * App 车管家到站取车续租接口
     * @param  renewalGoodsModeId 续租的订单ID
     * @param  rentStartDate      续租的开始租车日期
     * @param  rentEndDate        续租的结束租车日期
     * @param  packageId          选中的套餐Id
     * @param  sendPickUpInfo     门店选择(派送点)
     * @param  mStoreInfo         门店选择(门店)
     * */
    public  Observable<HttpResult<LeaseRenewalContractRes>> leaseRenewalContract( String renewalGoodsModeId,
                                               String rentStartDate, String rentEndDate,
                                               int packageId, SendPickUpInfo sendPickUpInfo,
                                               StoreBaseInfoForApp mStoreInfo, long cardId,
                                               int isEarlyBird,long selfOperatedDiscountId){
        // Common renewal fields are set first; which return-location keys follow depends on
        // whether a delivery point was chosen.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("contractId",  renewalGoodsModeId);
        params.put("planPickUpDateTime", rentStartDate);
        params.put("planReturnDateTime", rentEndDate);
        params.put("packageId", packageId);
        params.put("isEarlyBird",isEarlyBird);
        // Unlike the pricing call, which always sends -1, the caller's cardId is sent here.
        params.put("userAccompanyingCardId",cardId);
        params.put("selfOperatedDiscountId",selfOperatedDiscountId);

        // A non-null sendPickUpInfo wins: delivery-point mode is used even when mStoreInfo is also
        // given.
        if (sendPickUpInfo != null) {
            //选取派送点
            params.put("choosePickUpService",  1);
            params.put("planReturnStoreOrgCode",  sendPickUpInfo.getOperOrgCode());
            params.put("planReturnStoreId", sendPickUpInfo.getId());
            params.put("planPickUpPointName",sendPickUpInfo.getPoiName());
            params.put("planPickUpPointAddress", sendPickUpInfo.getPoiAddress());
            // Coordinates are sent as strings built from the point's double lat and lng.
            params.put("planPickUpPointLongitude",String.valueOf(sendPickUpInfo.getBaidu_lng()));
            params.put("planPickUpPointLatitude", String.valueOf(sendPickUpInfo.getBaidu_lat()));
            // Distance between the delivery point and the lat and lng held as strings, divided by
            // 1000: a result of 2500 sends "2.5". getBaiduLatitude and getBaiduLongitude must hold
            // numeric text, or Double.parseDouble throws before any request exists.
            params.put("planPickUpPointDistance",String.valueOf(MapUtil.getDistanceFromAToB(new LatLng(sendPickUpInfo.getBaidu_lat(),sendPickUpInfo.getBaidu_lng())
                    ,new LatLng(Double.parseDouble(sendPickUpInfo.getBaiduLatitude()),Double.parseDouble(sendPickUpInfo.getBaiduLongitude()))) / 1000.0f));
            params.put("planPickUpDeliveryServiceId",sendPickUpInfo.getDeliveryServiceId());
        } else {
            //选取门店
            params.put("choosePickUpService",  2);
            // If mStoreInfo is also null, only choosePickUpService 2 is sent, with no return-store
            // keys.
            if (mStoreInfo!=null){

                params.put("planReturnStoreId",  mStoreInfo.getId());
                params.put("planReturnShopSeq", mStoreInfo.getShopSeq());//分行的门店ID
                params.put("planReturnStoreOrgCode",mStoreInfo.getOperOrgCode());
            }
        }

        // The complete map is serialized to JSON with fastjson and encrypted, so every key must be
        // added before this line; the encrypted string becomes the request body.
        String en = AesUtil.Encrypt(JSON.toJSONString(params));

        // Headers come from getGlobalHeadersAddSecret with the name "input" and the plaintext map,
        // while the body carries the encrypted JSON.
        return storeService.leaseRenewalContract(AppInfoUtil.getAppReleaseVersionName(context)
                ,AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", true,params),
                en).compose(RxHelper.<LeaseRenewalContractRes>handleResult2());

    }
    /**
     * 获取虚拟门店还车可取车信息
     *
     * @param  suppliersCode   供应商代码
     * @param  planReturnTime  计划还车时间
     */
    public Observable<HttpResult<GetStoreSendAbilityRes>> getReturnStoreSendAbility(long suppliersCode, String planReturnTime) {
        Map<String, Object> params = new HashMap<String, Object>();
        // type is fixed at 2 for this return-side query, and the supplier code is sent under the
        // key storeId.
        params.put("type",  2);
        params.put("storeId",  suppliersCode);
        // The return time is converted by DateNewUtil.getFormatDateTime before sending, so callers
        // pass the time in whatever form that helper accepts.
        params.put("date", DateNewUtil.getFormatDateTime(planReturnTime));
        return storeService.getVirtualStoreSendAbility(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<GetStoreSendAbilityRes>handleResult2());
    }



    /**
     * APP 获取门店详情
     * @param storeId 门店Id
     * @param storeType 门店类型
     * @param shopSeq 门店编号
     */
    public Observable<HttpResult<GetStoreDetailInfoForAppRes>> getStoreDetailInfoForApp(long storeId, int storeType, long shopSeq){
        Map<String, Object> params = new HashMap<String, Object>();
        // All three values are primitives, so every key always carries a number.
        params.put("storeId", storeId);
        params.put("storeType", storeType);
        params.put("shopSeq", shopSeq);
        return storeService.getStoreDetailInfoForApp(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<GetStoreDetailInfoForAppRes>handleResult2());
    }


    /**
     * 获取邀请好友（订单返现和优惠券）
     *
     * @param orderNo 订单编号
     */
    public Observable<HttpResult<RewardInfo>> getRewardInfoByOrderSeq(String orderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The order number is sent under the key orderSeq, not contractId as in the storeService
        // calls.
        params.put("orderSeq",orderNo);
        return storeOldService.getRewardInfoByOrderSeq(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<String, Object>()),params)
                .compose(RxHelper.<RewardInfo>handleResult2());
    }

    /**
     * 领取优惠券
     *
     * @param orderNo 订单编号
     */
    public Observable<HttpResult<Void>> receiveCouponsByOrderSeq(String orderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same orderSeq body as getRewardInfoByOrderSeq; the response carries no data, so the
        // Observable is typed Void.
        params.put("orderSeq",orderNo);
        return storeOldService.receiveCouponsByOrderSeq(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<String, Object>()),params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询邀请好友背景图片
     */
    public Observable<HttpResult<InvitingBgPicInfo>> queryCo2BgPic(){
        // The only call with no body map; just the versions and headers go to the old service.
        return storeOldService.queryCo2BgPic(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<String, Object>()))
                .compose(RxHelper.<InvitingBgPicInfo>handleResult2());
    }


    /**
     * 查询订单详情
     * @param orderNo 订单号
     */
    public Observable<HttpResult<SearchContractDetailInfoRes>> searchContractDetailInfo(String orderNo){
        Map<String, Object> params = new HashMap<String, Object>();
        // The order number goes out as contractId.
        params.put("contractId", orderNo);
        return storeService.searchContractDetailInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<SearchContractDetailInfoRes>handleResult2());
    }


    /**
     * 订单完成分享
     * @param orderNo 订单编号
     */
    public Observable<HttpResult<Void>> orderCompleteShare(String orderNo){
        Map<String, Object> params = new HashMap<String, Object>();
        // Shares via the old service with the orderSeq key, like the reward and coupon calls.
        params.put("orderSeq",orderNo);
        return storeOldService.orderCompleteShare(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,false,new HashMap<String, Object>()),params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询接驳司机信息
     * @param orderNo 订单号
     */
    public Observable<HttpResult<FulfillmentOrderDriverBean>> queryFulfillmentDriverList(String orderNo){
        Map<String, Object> params = new HashMap<String, Object>();
        // The order number goes out as contractId; the result is a single
        // FulfillmentOrderDriverBean.
        params.put("contractId", orderNo);
        return storeService.queryFulfillmentDriverList(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<FulfillmentOrderDriverBean>handleResult2());
    }


    /**
     * 车辆评价
     * @param contractId 订单号
     * @param vehicleType 车辆类型 1、车管家 2、原共享车2.0(默认)；
     */
    public Observable<HttpResult<GetVehicleEvaluateRes>> getVehicleEvaluate(String contractId, int vehicleType){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        // vehicleType passes through as given; the method does not enforce the codes listed in the
        // Javadoc.
        params.put("vehicleType", vehicleType);
        return storeService.getVehicleEvaluate(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params).compose(RxHelper.<GetVehicleEvaluateRes>handleResult2());
    }


    /**
     * 提交评价
     * @param req   套餐订单/搬车单，同时提交评价
     */
    public Observable<HttpResult<Void>> submitEvaluate(SubmitEvaluateReq req){
        // No map is built: the request object itself is the body, and headers are computed from
        // ComUtility.objectToMap(req), so both come from the same fields.
        return storeService.submitEvaluate(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true, ComUtility.objectToMap(req)),req).compose(RxHelper.<Void>handleResult2());
    }


    /**
     * 获取车厂夜间服务费
     * @param planPickDeliveryOrgCode   计划送车门店车厂CODE
     * @param rentCommonParam  计划送车时间
     */
    public  Observable<HttpResult<NightServiecFeeOrgCodeRes>> getNightServiecFeeOrgCode( String planPickDeliveryOrgCode, String rentCommonParam,String contractId){
        Map<String, Object> params = new HashMap<String, Object>();
        // The org code and time are sent under the server keys alsoOrgCode and alsoTime.
        params.put("alsoOrgCode",planPickDeliveryOrgCode);
        params.put("alsoTime",rentCommonParam);
        params.put("contractId",contractId);
        return storeService.getNightServiecFeeOrgCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,true,params),
                params).compose(RxHelper.<NightServiecFeeOrgCodeRes>handleResult2());
    }
    /**
     * 根据还车时间计算是否有库存接口
     * @param alsoTime  计划还车时间
     */
    public  Observable<HttpResult<CheckVehicleModelStockRes>> checkVehicleModelStock( String alsoTime,String contractId){
        Map<String, Object> params = new HashMap<String, Object>();
        // The alsoTime argument is sent under the key returnTime.
        params.put("returnTime",alsoTime);
        params.put("contractId",contractId);
        return storeService.checkVehicleModelStock(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,true,params),
                params).compose(RxHelper.<CheckVehicleModelStockRes>handleResult2());
    }

    /**
     * 获取车厂夜间服务费详情
     * @param planPickDeliveryOrgCode   计划送车门店车厂CODE
     */
    public  Observable<HttpResult<NightServiecFeeDetailRes>> getNightServiecFeeDetailOrgCode( String planPickDeliveryOrgCode){
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the org code is sent, under the key orgCode.
        params.put("orgCode",planPickDeliveryOrgCode);
        return storeService.getNightServiecFeeDetailOrgCode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,true,params),
                params).compose(RxHelper.<NightServiecFeeDetailRes>handleResult2());
    }

    /**
     * APP 车管家取消未支付的变更订单
     * @param contractId   续租的新旧合同的订单Id
     */
    public  Observable<HttpResult<Void>> cancelUnPayModifyContract( String contractId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId",  contractId);
        // Same encrypted scheme as leaseRenewalContract: JSON of the map, AES-encrypted, with
        // headers from getGlobalHeadersAddSecret using "input".
        String en = AesUtil.Encrypt(JSON.toJSONString(params));
        return storeService.cancelUnPayModifyContract(AppInfoUtil.getAppReleaseVersionName(context)
                ,AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", true,params),
                en).compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 获取合同明细
     * @param contractId 订单Id
     */
    public Observable<HttpResult<ContractOrderInfo>> getContractInfo(String contractId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The single contract id is wrapped in a one-element list, so contractId is a JSON array
        // here, unlike every other call in this class.
        List<String> orderNo = new ArrayList<>();
        orderNo.add(contractId);
        params.put("contractId", orderNo);
        return storeService.getContractInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context)
                ,ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.<ContractOrderInfo>handleResult2());
    }


    /**
     * 车管家客户取消续租
     * @param contractId 取消续租的新订单Id
     */
    public  Observable<HttpResult<Void>> cancelRenewalContract(String contractId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId",  contractId);
        // Sent as a plain map with ordinary headers, unlike cancelUnPayModifyContract, which
        // encrypts its body.
        return storeService.cancelRenewalContract(AppInfoUtil.getAppReleaseVersionName(context)
                ,AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true,params),
                params).compose(RxHelper.<Void>handleResult2());
    }

    /**
     *续租时间校验
     @param payOrderInfo 用车计划时间json串（开始时间和结束时间）
     * */
    public Observable<HttpResult<SearchRenewInfoRes>> searchRenewInfo(String payOrderInfo) {
        // An ArrayMap declared as Map; payOrderInfo is a JSON string built by the caller and
        // passed through as one value.
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("payOrderInfo", payOrderInfo);
        return storeService.searchRenewInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<SearchRenewInfoRes>handleResult2());
    }

    /*
    续租时新增充电体验服务
     */
    public Observable<HttpResult<Void>> addChargeWayService(String contractId, double chargeWayAmount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contractId", contractId);
        params.put("chargeWayAmount", chargeWayAmount);
        // operationType is fixed at 1 for adding the charging service; the amount is sent as a
        // double.
        params.put("operationType", 1);
        return storeService.addChargeWayService(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context)
                , ApiUtils.getGlobalHeaders(context, true, params), params).compose(RxHelper.<Void>handleResult2());
    }

    /*
    订单时间校验
     */
    public Observable<HttpResult<ValidateOrderTimeRes>> validateOrderTime(int operationType, String contractId, String planPickUpDateTime, String planReturnDateTime) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both times are reformatted to "yyyy-MM-dd HH:mm:ss" by DateNewUtil.getFormatDate before
        // sending, whatever format the caller passed in.
        String startTime = DateNewUtil.getFormatDate(planPickUpDateTime,"yyyy-MM-dd HH:mm:ss");
        String endTime = DateNewUtil.getFormatDate(planReturnDateTime,"yyyy-MM-dd HH:mm:ss");
        // The caller's operationType passes through unchanged, unlike addChargeWayService, which
        // fixes it at 1.
        params.put("operationType", operationType);
        params.put("contractId", contractId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return storeService.validateOrderTime(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context)
                , ApiUtils.getGlobalHeaders(context, true, params), params).compose(RxHelper.<ValidateOrderTimeRes>handleResult2());
    }

}
