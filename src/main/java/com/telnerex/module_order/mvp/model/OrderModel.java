/*
 * Builds request parameter maps for the order, return, door, payment, appeal, assessment and
 * refund flows and turns each one into an RxJava Observable from a Retrofit service. Most calls go
 * through a service created from ExHttp.RETROFIT(). Store payment and violation account calls use
 * a second service from ApiUtils.getMDApiRequest(). Door control and STS token calls create a
 * service on each call from ApiUtils.getOlderApiRequest(). Every request carries the app's release
 * and pre-release version names and a header map from ApiUtils, and three bodies are AES-encrypted
 * JSON strings instead of maps. The only state kept between calls is the rent method, the last
 * fetched list of current orders and the order picked from it: queryCurrentOrderInfo fills these,
 * and getOrder and getCurrentOrderInfo read them.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.AdvanceBackInfo;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.AppealInfo;
import com.telnerex.module_base.entity.AssessById;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.AvailableCardInfo;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ChargeModeForPayOrder;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.dalrebex.order.entity.ControlDoorOutput;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FaceCertificationInfo;
import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.entity.LateRulesData;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import com.telnerex.module_base.entity.PayActivityInfo;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.PaymentDetailsInfo;
import com.telnerex.module_base.entity.PickedUpOrderCount;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.ReturnVehicleLocationBean;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.module_order.net.ViolationService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds its own services and its own cached orders, so screens that need the same
 * cached current order have to share one instance; the Context is kept for tokens, auth ids,
 * headers and version names.
 */
public class OrderModel {
    /**
     * Order picked from orderInfoList by getOrder; it stays null until a list with a matching rent
     * method arrives, and it keeps its last value when a later list has no match.
     */
    private OrderInfo orderInfo = null;
    private Context context;
    private OrderApiService orderApiService;
    /**
     * Second service built on the MD request base; calls made on it pass the body map itself into
     * header building with the flag true.
     */
    private OrderApiService orderMDApiService;
    /**
     * Rent method that getOrder uses to choose among the current orders; it is 0 until
     * setRentMethod is called.
     */
    private int rentMethod;
    /**
     * Last list returned by queryCurrentOrderInfo; it is replaced by whatever getData returns,
     * which may be null, and getOrder allows for that.
     */
    private List<OrderInfo> orderInfoList = new ArrayList<>();

    public OrderModel(Context context) {
        this.context = context;
        // Both services are created once here and reused by every call on this model, while
        // controlDoor and getSTSToken build a fresh service each time.
        orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
        orderMDApiService = ApiUtils.getMDApiRequest().create(OrderApiService.class);
    }

    /**
     * The order is chosen from the list at the moment getOrder runs, so set this before
     * queryCurrentOrderInfo delivers, or call getOrder again afterwards.
     */
    public void setRentMethod(int rentMethod) {
        this.rentMethod = rentMethod;
    }

    /**
     * RxHelper.handleResult turns the reply into its bare payload, as the SystemTime return type
     * shows; no schedulers are set here, so threading depends on the caller and the transformer.
     */
    public Observable<SystemTime> querySystemTimeV2() {
        return orderApiService.querySystemTimeV2(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.handleResult());
    }

    /**
     * Asks for the prepayment amount of an order. When a send-vehicle service is chosen, the
     * planned return point is added to the order, time, coupon, E-coin and package fields.
     */
    public Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(String orderSeq, long billId, String planCarReturnTime, int couponReduceFlag, int isUseECoin, long pricePackageId, SendVehicleResultInfo sendVehicleSeriver) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        // A couponReduceFlag of -1 leaves out billId, yet the flag itself is still sent as reRent
        // below, so the server receives -1 in that case.
        if (couponReduceFlag != -1) {
            map.put("billId", billId);
        }
        map.put("planReturnCarTime", planCarReturnTime);
        map.put("reRent", couponReduceFlag);
        map.put("isUseECoin", isUseECoin);
        map.put("pricePackageId", pricePackageId);
        // A non-null service selection adds isSmqcSerivce 1 and copies the shop number, point of
        // interest name, address, coordinates and area code from it.
        if (sendVehicleSeriver != null) {
            map.put("isSmqcSerivce", 1);
            map.put("planReturnStoreSeq", sendVehicleSeriver.getShopSeq());
            map.put("planReturnPointName", sendVehicleSeriver.getPoiName());
            map.put("planReturnPointAddress", sendVehicleSeriver.getPoiAddress());
            map.put("planReturnPointLongitude", sendVehicleSeriver.getBaidu_lng());
            map.put("planReturnPointLatitude", sendVehicleSeriver.getBaidu_lat());
            map.put("planReturnPointAreaCode",sendVehicleSeriver.getAdCode());
            // The distance is divided by 1000 and truncated to one decimal place. For example,
            // 2567 gives 2.567, RoundingMode.DOWN cuts that to 2.5, and the float 2.5 is sent;
            // negative values also move toward zero.
            map.put("planReturnPointDistance",new BigDecimal(sendVehicleSeriver.getDistance()/1000.0).setScale(1, RoundingMode.DOWN).floatValue());
        }

        // No result transformer is applied, so the caller gets the raw HttpResult and checks
        // success itself; the request runs on the IO scheduler and results arrive on the main
        // thread.
        return orderApiService.getOrderAdvanceAmount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String orderSeq, int vehicleType) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        // The orderSeq argument is sent under the key duid, next to the token.
        map.put("duid", orderSeq);
        // handleResult2 keeps the HttpResult wrapper, so doOnNext can test isSuccess. The cache is
        // updated before subscribers see the item, on whichever thread emits it, because no
        // schedulers are set here.
        return orderApiService.queryCurrentOrderInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).doOnNext(new Consumer<HttpResult<List<OrderInfo>>>() {
            @Override
            public void accept(HttpResult<List<OrderInfo>> listHttpResult) throws Exception {
                if (listHttpResult.isSuccess()) {
                    // The whole list is replaced rather than merged, so orders missing from the
                    // new reply are dropped from the cache.
                    orderInfoList = listHttpResult.getData();
                    // The return value is ignored; this call is made only so that orderInfo is
                    // reselected from the new list.
                    getOrder();
                }
            }
        });
    }

    /**
     * Scans the cached list in order and stores the first order whose rentMethod equals the
     * model's. For entries with rent methods 1 and 2 and a model rentMethod of 2, it picks the
     * second entry. With a null or empty list, or no match, it returns the order chosen earlier,
     * which is null before any match.
     */
    public OrderInfo getOrder() {
        if (orderInfoList != null) {
            for (int i = 0; i < orderInfoList.size(); i++) {
                if (orderInfoList.get(i).rentMethod == rentMethod) {
                    orderInfo = orderInfoList.get(i);
                    return orderInfo;
                }
            }
        }
        return orderInfo;
    }


    public Observable<HttpResult<List<CancelContent>>> getCancelReason() {
        // tagType is fixed at 0 here, while queryAssessTags sends its own value under the same
        // key; the HttpResult comes back without a transformer.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("tagType", 0);
        return orderApiService.getCancelReason(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<ConfirmReturn>> confirmReturnShop(String orderSeq, int sendVehicleShopSeq) {
        // Confirms the shop for the return, sending the order number and shop number with the
        // token.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        map.put("shopSeq", sendVehicleShopSeq);
        return orderApiService.confirmReturnShop(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> returnVehicle(String orderSeq, int sendVehPosShopSeq) {
        // Requests the car return with the user's last known location; returnWithParkFlag is
        // always 1 in this request.
        LatLng curLoc = MapUtil.getCurrentLocation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("shopSeq", sendVehPosShopSeq);
        map.put("orderSeq", orderSeq);
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("returnWithParkFlag", 1);
        // With no location fix both coordinates fall back to 0 rather than being left out, so the
        // latitude and longitude keys are present in every request.
        if (curLoc != null) {
            map.put("latitude", curLoc.latitude);
            map.put("longitude", curLoc.longitude);
        } else {
            map.put("latitude", 0);
            map.put("longitude", 0);
        }

        return orderApiService.returnVehicle(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as the two-argument overload with returnOperateType added; fields added to one
     * map may also be needed in the other.
     */
    public Observable<HttpResult<Void>> returnVehicle(String orderSeq, int sendVehPosShopSeq, int returnOperateType) {
        LatLng curLoc = MapUtil.getCurrentLocation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("shopSeq", sendVehPosShopSeq);
        map.put("orderSeq", orderSeq);
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("returnWithParkFlag", 1);
        if (curLoc != null) {
            map.put("latitude", curLoc.latitude);
            map.put("longitude", curLoc.longitude);
        } else {
            map.put("latitude", 0);
            map.put("longitude", 0);
        }
        map.put("returnOperateType", returnOperateType);

        return orderApiService.returnVehicle(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the cached order without rescanning the list, so after setRentMethod it still holds
     * the old choice until getOrder runs.
     */
    public OrderInfo getCurrentOrderInfo() {
        return orderInfo;
    }

    public Observable<HttpResult<Void>> reportReturnVehicle(int sendVehPosShopSeq, String orderSeq, String time, int status, int reason) {
        // Reports a return attempt with its time, result code and reason code, plus the current
        // location, or 0 for both coordinates when there is no fix.
        LatLng curLoc = MapUtil.getCurrentLocation();
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("orderSeq", orderSeq);
        map.put("shopSeq", sendVehPosShopSeq);
        map.put("returnTime", time);
        map.put("result", status);
        map.put("reason", reason);
        if (curLoc != null) {
            map.put("latitude", curLoc.latitude);
            map.put("longitude", curLoc.longitude);
        } else {
            map.put("latitude", 0);
            map.put("longitude", 0);
        }

        return orderApiService.reportReturnVehicle(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ControlDoorOutput> controlDoor(String orderSeq, int vehicleType, int controlType) {
        // Sends a door operation through a service created on each call from the older request
        // base; the vehicleType argument goes out under the key shopSeq, and controlType as
        // operationType.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("shopSeq", vehicleType);
        params.put("operationType", controlType);
        // Coordinates here are integers in millionths of a degree: a longitude of 121.5 becomes
        // 121500000, and the int cast truncates toward zero. With no fix, both are 0.
        if (MapUtil.getCurrentLocation() == null) {
            params.put("lon", 0);
            params.put("lat", 0);
        } else {
            params.put("lon", (int) (MapUtil.getCurrentLocation().longitude * 1E6));
            params.put("lat", (int) (MapUtil.getCurrentLocation().latitude * 1E6));
        }
        // This call sends positionFlag 1, while getFaceCertificationInfo sends 2 with coordinates
        // in plain degrees.
        params.put("positionFlag", 1);

        // The reply arrives as ControlDoorOutput directly, with no HttpResult wrapper or result
        // transformer.
        return ApiUtils.getOlderApiRequest().create(OrderApiService.class).controlDoor(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> queryOpenDoorStatus(int musicBreathFlag, String vin, String timeStamp) {
        // Checks the result of a door operation for the vehicle given by vin; musicBreathFlag is
        // sent as operationType and timeStamp as operateTime.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("operationType", musicBreathFlag);
        map.put("vin", vin);
        map.put("operateTime", timeStamp);
        return orderApiService.queryOpenDoorStatus(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PaymentDetailsInfo> queryPaymentDetailsInfo(String orderSeq, String couponSeq, int isDiscount, int isForEnterprise) {

        // Returns the unwrapped payment details for an order, using the chosen coupon and the
        // E-coin and enterprise balance switches; this variant also puts the token in the body.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        map.put("couponSeq", couponSeq);
        map.put("isUseECoin", isDiscount);     //是否使用E币抵扣 0：不使用E币抵扣；1：使用E币抵扣
        map.put("isEnterprisePay", isForEnterprise);   //是否企业余额支付 0：不使用企业支付；1：使用企业支付

        return orderApiService.queryPaymentDetailsInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //订单实时费用页面数据接口
    public Observable<OrderPaymentDetailsInfo> queryOrderPaymentDetailsInfo(String orderSeq, String couponSeq, int isDiscount, int isForEnterprise, int chooseMode, long userCardNo, long activityId) {

        // Unlike queryPaymentDetailsInfo, no token goes into the body; chooseMode, userCardNo and
        // activityId carry the chosen card mode, card and activity, and handleResult unwraps the
        // reply.
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        map.put("couponSeq", couponSeq);
        map.put("isUseECoin", isDiscount);     //是否使用E币抵扣 0：不使用E币抵扣；1：使用E币抵扣
        map.put("isEnterprisePay", isForEnterprise);   //是否企业余额支付 0：不使用企业支付；1：使用企业支付
        map.put("chooseMode", chooseMode);
        map.put("userCardNo", userCardNo);
        map.put("activityId", activityId);
        return orderApiService.queryOrderPaymentDetailsInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //选择权益卡支付模式
    public Observable<ChargeModeForPayOrder> chooseChargeModeForPayOrder(String orderSeq, int chooseMode) {
        // Sends only the order number and the chosen card mode and returns the unwrapped
        // ChargeModeForPayOrder.
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        map.put("chooseMode", chooseMode);
        return orderApiService.chooseChargeModeForPayOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<PayOrderRes>> payStoreOrder(ChargeAccountInput chargeAccountInput){
        // Pays a store order using the nested pay order request of the input, so getPayOrderReq
        // has to return an object here; the body goes to the MD service.
        Map map=new HashMap();
        map.put("payOrderNo",chargeAccountInput.getPayOrderReq().getPayOrderNo());
        map.put("payByAgency",chargeAccountInput.getPayOrderReq().getPayByAgency());
        // payChannel and realAmount are turned into strings by concatenation, while the other
        // fields keep the types their getters return.
        map.put("payChannel",""+chargeAccountInput.getPayType());
        map.put("realAmount",""+chargeAccountInput.getRealPayment());
        map.put("stagingNum",chargeAccountInput.getPayOrderReq().getStagingNum());
        map.put("ebAmount",chargeAccountInput.getPayOrderReq().getEbAmount());
        // The same map is handed to header building with the flag true, so every field has to be
        // in the map before this line runs.
        return orderMDApiService.payStoreOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,map), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //押金订单支付
    public Observable<HttpResult<PayOrderRes>> payStoreDepositOrder(ChargeAccountInput chargeAccountInput){
        // Deposit payment sends only the pay order number, the channel and the amount, with the
        // last two turned into strings as in payStoreOrder.
        Map map=new HashMap();
        map.put("payOrderNo",chargeAccountInput.getPayOrderReq().getPayOrderNo());
        map.put("payChannel",""+chargeAccountInput.getPayType());
        map.put("realAmount",""+chargeAccountInput.getRealPayment());
        return orderMDApiService.payStoreDepositOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,map), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单支付接口
     */
    public Observable<HttpResult<PayOrderRes>> payStoreOrderByOther(ChargeAccountInput chargeAccountInput) {
        // Builds the store payment from the flat fields of the input rather than its nested pay
        // order request, then posts it to the same payStoreOrder endpoint on the MD service.
        Map<String, Object> map = new HashMap<>();
        map.put("payOrderNo", chargeAccountInput.getSettlementOrderNo());
        // An agency id of "1" selects agency payment, so payByAgency is 1 and payByEb is not sent;
        // equals is called on the id, so the id has to be non-null.
        if (chargeAccountInput.getAgencyId().equals("1")) {
            map.put("payByAgency", 1);
            map.put("ebAmount", chargeAccountInput.getEamount());
        } else {
            map.put("payByAgency", 0);
            // Otherwise payByEb is 0 only when the E amount is null, empty or exactly "0"; a value
            // such as "0.00" fails the string test and gives payByEb 1. ebAmount is sent unchanged
            // in every branch.
            if (TextUtils.isEmpty(chargeAccountInput.getEamount()) || chargeAccountInput.getEamount().equals("0")) {
                map.put("payByEb", 0);
                map.put("ebAmount", chargeAccountInput.getEamount());
            } else {
                map.put("payByEb", 1);
                map.put("ebAmount", chargeAccountInput.getEamount());
            }

        }
        map.put("payChannel", chargeAccountInput.getPayType());
        map.put("realAmount", chargeAccountInput.getAmount());
        map.put("advanceAmount", chargeAccountInput.getAdvanceAmount());
        map.put("stagingNum", chargeAccountInput.getStagingNum());
        // A null or empty addOilEb is sent as an empty string, so the key is present in every
        // request.
        if (chargeAccountInput.getAddOilEb() != null && !TextUtils.isEmpty(chargeAccountInput.getAddOilEb())) {
            map.put("addOilEb", chargeAccountInput.getAddOilEb());
        } else {
            map.put("addOilEb", "");
        }
        // The map is complete by this point, which matters because header building reads it here
        // as well.
        return orderMDApiService.payStoreOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, map), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ChargeResult> payOrder(ChargeAccountInput chargeAccountInput) {
        // Pays through the main service, with the token in the body and the full set of charge,
        // coupon, card, staging and deposit fields; the ChargeResult arrives without an HttpResult
        // wrapper.
        Map map = new HashMap();
        map.put("token", ApiUtils.getToken(context));
        map.put("chargeType", chargeAccountInput.getChargeType());
        map.put("agencyId", chargeAccountInput.getAgencyId());
        map.put("amount", chargeAccountInput.getAmount());
        map.put("eamount", chargeAccountInput.getEamount());
        map.put("orderSeq", chargeAccountInput.getOrderSeq());
        map.put("payType", chargeAccountInput.getPayType());
        map.put("couponSeq", chargeAccountInput.getCouponSeq());
        // vehicleAmount is the only field in this map that is turned into a string before sending.
        map.put("vehicleAmount", chargeAccountInput.getVehicleAmount()+"");
        map.put("payItem", chargeAccountInput.getPayItem());
        map.put("billPaymentId", chargeAccountInput.getBillPaymentId());
        map.put("advanceAmount", chargeAccountInput.getAdvanceAmount());
        map.put("couponDiscount", chargeAccountInput.getCouponDiscount());
        map.put("userCardNo", chargeAccountInput.getUserCardNo());
        map.put("cardDiscountAmount", chargeAccountInput.getCardDiscountAmount());
        map.put("activityId", chargeAccountInput.getActivityCardId());
        map.put("cardAmount", chargeAccountInput.getCardAmount());
        map.put("purchaseId", chargeAccountInput.getPurchaseId());//10次卡ids 1,2,3,4,5
        map.put("stagingNum", chargeAccountInput.getStagingNum());
        map.put("depositDeductTag", chargeAccountInput.getDepositDeductTag()); //押金支付方式 2 押金＋1个订单号结算 3 押金＋多个订单号结算
        map.put("depositAmount", chargeAccountInput.getDepositAmount());//押金金额(单位:元, 两位小数)
        map.put("riskOrderSeq", chargeAccountInput.getRiskOrderSeq()); //风险订单号(押金条款)

        return orderApiService.payOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询已提车订单数量及可点击的订单
     */
    public Observable<HttpResult<PickedUpOrderCount>> getPickedUpOrderCount() {
        // Sends no body, only the version names and headers, and keeps the HttpResult wrapper for
        // the caller.
        return orderApiService.getPickedUpOrderCount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {
        // The only call in this class that uses ApiUtils.getGlobalHeader instead of
        // getGlobalHeaders.
        return orderApiService.queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeader(context)).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> undoUserAppeal(String orderSeq) {
        // Withdraws the user's appeal on an order, identified by the token and the order number.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        return orderApiService.undoUserAppeal(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<AppealInfo>> queryUserAppealInfo(String orderSeq) {
        // Reads the appeal using the same token and order number pair that undoUserAppeal sends.
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        return orderApiService.queryUserAppealInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 远程开门后的照片对比数据
     *
     * @param picName  图片唯一标识
     * @param orderSeq 订单号
     * @param reqFrom  序列号 0-车机，1-APP ，2-租车柜
     */
    public Observable<Void> getFaceContrastResult(String picName, String orderSeq, int reqFrom) {
        // The picture key and the request origin are sent as openDoorFaceImage and supplier; the
        // Void payload means the caller learns only whether the call succeeded.
        Map<String, Object> map = new HashMap<>();
        map.put("openDoorFaceImage", picName);
        map.put("orderSeq", orderSeq);
        map.put("supplier", reqFrom);
        return orderApiService.getFaceContrastResult(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map).compose(RxHelper.handleResult());
    }

    public Observable<List<PayActivityInfo>> getUnionPayActivityInfo(int payScene) {
        Map<String, Object> params = new HashMap<>();
        //支付订单类型 0 商城订单,1 E嗨订单,2 E嗨余额订单,3 长租订单
        params.put("payOrderType", payScene);
        // handleResult unwraps the activity list; no schedulers are set here.
        return orderApiService.getUnionPayActivityInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult());
    }


    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String orderSeq) {
        // Overload without a card mode; the overload below sends the same map to the same endpoint
        // with chooseMode added.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        return orderApiService.queryOrderRealFeeDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult());
    }

    /**
     * 订单实时计费接口
     */
    public Observable<CostDetailInfo> queryOrderRealFeeDetail(String orderSeq,int chooseMode) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", chooseMode);
        return orderApiService.queryOrderRealFeeDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult());
    }

    /**
     * 订单实时计费之后更改最佳扣费模式选择权益卡
     */
    public Observable<HttpResult<Void>> updateChooseMode(String orderSeq,int chooseMode) {
        // Stores a new card mode for the order and keeps the HttpResult so the caller can read the
        // server's status.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", chooseMode);
        return orderApiService.updateChooseMode(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),params).compose(RxHelper.handleResult2());
    }

    public Observable<FaceCertificationInfo> getFaceCertificationInfo(OrderInfo orderInfo) {
        // The parameter hides the cached orderInfo field, so the order passed in is used rather
        // than the cached one, and it has to be non-null for getOrderSeq.
        Map<String, Object> params = new HashMap<>();
        LatLng curLoc = MapUtil.getCurrentLocation();
        // Coordinates are sent in plain degrees here, or 0 for both with no fix.
        if (curLoc != null) {
            params.put("lon", curLoc.longitude);
            params.put("lat", curLoc.latitude);
        } else {
            params.put("lon", 0);
            params.put("lat", 0);
        }
        params.put("positionFlag", 2);
        params.put("orderSeq", orderInfo.getOrderSeq());
        params.put("token", ApiUtils.getToken(context));
        return orderApiService.getFaceCertificationInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult());
    }

    public Observable<HttpResult<Void>> updateReturnCarShop(String orderSeq, int longitude, int latitude, int shopSeq) {
        Map<String, Object> params = new HashMap<>();
        // Both coordinates at -1 mean that no position is given, so only the order and shop are
        // sent; if only one is -1, for example (-1, 31000000), both are still sent.
        if (longitude == -1 && latitude == -1) {
            params.put("orderSeq", orderSeq);
            params.put("shopSeq", shopSeq);
        } else {
            params.put("orderSeq", orderSeq);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("shopSeq", shopSeq);
        }
        return orderApiService.updateReturnCarShop(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> submitReturnVehiclePicture(String orderSeq, String picture, int returnVehiclePicNum) {
        // The picture number is sent as type, so each picture goes in its own request.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("type", returnVehiclePicNum);
        return orderApiService.submitReturnVehiclePicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<HttpResult<Void>> submitReturnVehiclePictureV2(String orderSeq, String picture, int returnVehiclePicNum,
                                                                     String locationDetail, String parkDesc, String carNum) {
        // Posts to the same submitReturnVehiclePicture endpoint as the short form, adding parking
        // details; parkDesc goes out as locationDesc and carNum as parkNum.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("type", returnVehiclePicNum);
        params.put("locationDetail", locationDetail);
        params.put("locationDesc", parkDesc);
        params.put("parkNum", carNum);
        return orderApiService.submitReturnVehiclePicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 主动停车接口
     *
     * @param orderSeq       订单seq
     * @param picture        照片路径
     * @param locationDesc   位置描述
     * @param locationDetail 位置备注
     * @param parkNum        车牌号
     */
    public Observable<HttpResult<Void>> voluntaryStop(String orderSeq, String picture, String locationDesc, String locationDetail, String parkNum, String parkAmount) {
        // Reports a parked car with its picture, location text and plate number.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("locationDesc", locationDesc);
        params.put("locationDetail", locationDetail);
        params.put("parkNum", parkNum);
        // parkAmount arrives as text and is turned into a float by ComUtility.objectToFloat before
        // sending.
        params.put("parkAmount", ComUtility.objectToFloat(parkAmount));
        return orderApiService.voluntaryStop(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    public Observable<HttpResult<Void>> submitVehiclePicture(String orderSeq, String picture, String reason) {
        // reason is sent as vehicleDesc next to the picture.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("picture", picture);
        params.put("vehicleDesc", reason);
        return orderApiService.submitVehiclePicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<OrderDetailInfo>> queryOrderDetailInfo(String orderSeq) {
        // Returns the raw HttpResult on the main thread, leaving the success check to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        return orderApiService.queryOrderDetailInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param assessSeq 服务订单id
     */
    public Observable<HttpResult<AssessById>> queryAssessById(String assessSeq) {
        // Looks up an assessment by its sequence alone, with no order number or token in the body.
        Map<String, Object> params = new HashMap<>();
        params.put("assessSeq", assessSeq);
        return orderApiService.queryAssessById(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<List<OrderHistoryInfo>>> queryOrderHistory(String orderSeq) {
        // Order history keeps the HttpResult wrapper and gets no result transformer, like
        // queryOrderDetailInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        return orderApiService.queryOrderHistory(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<AdvanceBackInfo>> queryPrepayRefundAccount() {
        // An empty body map is sent, so only the version names and headers identify the request.
        Map<String, Object> params = new HashMap<>();

        return orderApiService.queryPrepayRefundAccount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<Void>> submitPrepayRefundAccount(String payItemId, String outTradeSeq, String userName, String bankName, String bankAccount) {
        Map<String, Object> params = new HashMap<>();

        params.put("payItemId", payItemId);
        // outTradeSeq is left out when it is null or empty, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(outTradeSeq)) {
            params.put("outTradeSeq", outTradeSeq);
        }
        params.put("name", userName);
        params.put("bankName", bankName);
        params.put("account", bankAccount);
        // The map is turned into JSON by fastjson and AES-encrypted into one string that becomes
        // the whole body, so every field has to be put before this line; the "input" secret
        // headers go with it.
        String enString = AesUtil.Encrypt(JSON.toJSONString(params));


        return orderApiService.submitPrepayRefundAccount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), enString).compose(RxHelper.handleResult2());
    }

    /**
     * 提交违章账户
     *
     * @param contractId  扣款协议id
     * @param userName   持卡人名称
     * @param bankName   开户行
     * @param bankAccount 银行卡号
     */
    public Observable<HttpResult<Void>> submitTortuousRefundInfot(String contractId, String userName, String bankName, String bankAccount) {
        // Sent to the MD service unencrypted, with the map also given to header building, unlike
        // submitPrepayRefundAccount.
        Map<String, Object> params = new HashMap<>();
        params.put("contractId", contractId);
        params.put("userName", userName);
        params.put("bankName", bankName);
        params.put("bankAccount", bankAccount);

     return orderMDApiService.submitTortuousRefundInfot(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, true, params),
                params).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<Void>> getSMSVerifyCode(String changedPhone, int sendTypeText, int type, AliAfsDtoInfo aliAfsDto) {
        // aliAfsDto is nested in the JSON as an object before encryption; sendTypeText goes out as
        // type and the code type as verifyCodeType.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", changedPhone);
        map.put("type", sendTypeText);
        map.put("verifyCodeType", type);
        map.put("aliAfsDto", aliAfsDto);
        String enString = AesUtil.Encrypt(JSON.toJSONString(map));
        return orderApiService.getSMSVerifyCode(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), enString).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<Void>> checkVerifyCode(String phone, int sendTypeText, String verifyCode) {
        // Uses the same encrypted body and "input" headers as getSMSVerifyCode, with the same
        // mobilePhone and type keys plus the entered code.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", phone);
        map.put("type", sendTypeText);
        map.put("verifyCode", verifyCode);
        String enString = AesUtil.Encrypt(JSON.toJSONString(map));
        return orderApiService.checkVerifyCode(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeadersAddSecret(context, "input", false, new HashMap<>()), enString).compose(RxHelper.handleResult2());
    }

    /**
     * 订单页数据
     */
    public Observable<HttpResult<ReturnVehicleLocationBean>> returnVehicleLocation(String orderSeq) {
        Map<String, Object> params = new HashMap<>();
        // Return location data for the order comes back with the HttpResult wrapper kept by
        // handleResult2.
        params.put("orderSeq", orderSeq);
        return orderApiService.returnVehicleLocation(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    /**
     * 账户余额支持接口
     *
     * @param depositAmount 押金金额
     * @return AccountSupportData 对象
     */
    public Observable<HttpResult<AccountSupportData>> queryDepositAccountPay(float depositAmount) {
        Map<String, Object> params = new HashMap<>();
        // The deposit amount is sent as a float, so it carries float precision only.
        params.put("depositAmount", depositAmount);
        return orderApiService.queryDepositAccountPay(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    /**
     * 账户余额签约提交接口
     */
    public Observable<HttpResult<AccountSupportData>> signDepositSecurity() {
        // Sends no body; the reply reuses the AccountSupportData type of queryDepositAccountPay.
        return orderApiService.signDepositSecurity(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.handleResult2());
    }

    /**
     * 查询订单可用权益卡
     */
    public Observable<HttpResult<AvailableCardInfo>> getAvailableCardByOrder(String orderSeq, int isPayEft) {
        Map<String, Object> params = new HashMap<>();
        // isPayEft is sent under the key chooseMode, the same key that the fee and payment calls
        // use for the card mode.
        params.put("orderSeq", orderSeq);
        params.put("chooseMode", isPayEft);
        return orderApiService.getAvailableCardByOrder(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<AssessTags>> queryAssessTags(String orderSeq, int assessType) {
        // assessType is sent under tagType, the key that getCancelReason fixes at 0.
        Map<String, Object> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        params.put("tagType", assessType);
        return orderApiService.queryAssessTags(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    public Observable<String> getSTSToken(String type) {
        // The service is created on each call from the older request base; the "output" secret
        // headers are used, and handleResult unwraps the reply to a plain string.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return ApiUtils.getOlderApiRequest().create(ViolationService.class).getSTSToken(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<>()), params).compose(RxHelper.handleResult());
    }

    public Observable<HttpResult<Void>> submitAssessInfo(int level, String orderSeq, int type, String piccUrl, String accessInfo, String appLabelIds) {
        // The star level, tag ids and free text are sent as satisfaction and question fields along
        // with the token.
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("assessType", type);
        params.put("satisfactionStarLevel", level);
        params.put("otherQuestionTagIds", appLabelIds);
        params.put("otherQuestionDesc", accessInfo);
        // The picture key is left out when piccUrl is empty; equals is called on piccUrl, so it
        // has to be non-null.
        if (!piccUrl.equals("")) {
            params.put("otherQuestionPic", piccUrl);
        }
        return orderApiService.submitAssessInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    /**
     * @param orderSeq          订单seq
     * @param isSendVehService  是否送取车
     * @param inspectorShopName 车主上传车辆检查附近网点
     */
    public Observable<HttpResult<LateRulesData>> getInspectorOverTimeRules(String orderSeq, int isSendVehService, String inspectorShopName) {
        Map<String, Object> params = new HashMap<>();
        // Uses the city selected in the map utility, falling back to the fixed city name below
        // when none is set.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity())) {
            params.put("cityName", MapUtil.getSelectCity());
        } else {
            params.put("cityName", "上海市");
        }
        params.put("orderSeq", orderSeq);
        params.put("isSendVehService", isSendVehService);
        // inspectorShopName is sent under the key shopSeq, next to the order and the send-vehicle
        // flag.
        params.put("shopSeq", inspectorShopName);
        return orderApiService.getInspectorOverTimeRules(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<List<HuaBeiInfo>>> getHuaBeiStagingFee(BigDecimal realAmount) {
        Map<String, Object> params = new HashMap<>();
        // The BigDecimal amount goes into the map as payAmount without any rounding, and the reply
        // keeps its HttpResult wrapper.
        params.put("payAmount", realAmount);
        return orderApiService.getHuaBeiStagingFee(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.handleResult2());
    }

}
