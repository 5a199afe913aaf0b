/*
 * Wraps the store and rental booking HTTP endpoints as RxJava Observables. It turns plain
 * arguments, entity objects and the selected city held in MapUtil into request parameter maps.
 * Every public method follows one path: build a map or take a request object, add the release and
 * pre-release version names and the global headers from ApiUtils, call one of three StoreService
 * proxies, then apply an RxHelper transformer. getOrderAdvanceAmount and payOrder are the only
 * exceptions; they just switch threads. The instance shares only its Context and the three
 * proxies, while the selected city name, id and location are read from MapUtil at call time, so a
 * request depends on what was selected before the call.
 */
package com.telnerex.dalrebex_module_store.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes;
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceReq;
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes;
import com.telnerex.dalrebex_module_store.entity.PageStaticInterfaceReq;
import com.telnerex.dalrebex_module_store.entity.ValidateOrderTimeRes;
import com.telnerex.dalrebex_module_store.net.StoreService;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.CanReturnCar;
import com.telnerex.module_base.entity.CanReturnVehicleRes;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.CheckStoreGrayFlagRes;
import com.telnerex.module_base.entity.ContractOrderInfo;
import com.telnerex.module_base.entity.CurCityStoreReturnListRes;
import com.telnerex.module_base.entity.DailyRentNum;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.GetCrossReturnFeeRes;
import com.telnerex.module_base.entity.GetDeliveryServiceByIdRes;
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes;
import com.telnerex.module_base.entity.GetTakeReturnCarTimeAvailableRes;
import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.entity.HuaBeiList;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.NightServiecFeeDetailRes;
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes;
import com.telnerex.module_base.entity.PayOrderReq;
import com.telnerex.module_base.entity.PayOrderRes;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.QueryNotEvaluateContractIdRes;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendPickUpServiceFeeRes;
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ServerServiceDiscountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopIsSameInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes;
import com.telnerex.module_base.entity.storerent.GetMostVehicleStoreByCityAndStoreVehicleModelIdRes;
import com.telnerex.module_base.entity.storerent.GetPrimeActByCityRes;
import com.telnerex.module_base.entity.storerent.GetRecommendStoreForBrandRelatedRes;
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes;
import com.telnerex.module_base.entity.storerent.SxCardRelatedParam;
import com.telnerex.module_base.entity.uniapp.LandPageBean;
import com.telnerex.module_base.entity.uniapp.LandPageCacheInfo;
import com.telnerex.module_base.storebean.GetDiscountServiceFeeListRes;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreMainModel {

    /**
     * Supplies the version names, the global headers, the session token and the stored select_lat
     * and select_lon preferences; it is kept for the whole life of the model.
     */
    private Context context;
    /**
     * Proxy from ExHttp.RETROFIT(); every method using it passes false and a fresh empty map to
     * ApiUtils.getGlobalHeaders, so its headers never depend on the request parameters.
     */
    private StoreService storeService;
    /**
     * Proxy from ApiUtils.getMasApiRequest(); used by the service discount, banner and violation
     * count calls, each with false and an empty header map.
     */
    private StoreService storeMasService;
    /**
     * Proxy from ApiUtils.getMDApiRequest(); calls through it pass true plus the request's own
     * parameters to the header builder. cancelUnPayModifyContract is the exception and uses
     * getGlobalHeadersAddSecret instead.
     */
    private StoreService storeMDService;

    /**
     * The three proxies are created once here and reused by every method, rather than being
     * created again per request.
     */
    public StoreMainModel(Context context) {
        this.context = context;
        storeService = ExHttp.RETROFIT().create(StoreService.class);
        storeMasService = ApiUtils.getMasApiRequest().create(StoreService.class);
        storeMDService = ApiUtils.getMDApiRequest().create(StoreService.class);
    }

    /**
     * Looks up a booking store near a point. If no located city is known, or it equals the
     * selected city, the given coordinates are sent. Otherwise the arguments are ignored and the
     * coordinates saved for the selected city are used. For example, located in one city while
     * another is selected sends the saved select_lat and select_lon.
     */
    public Observable<HttpResult<ShopInfo>> getLatesBookingShop(double longitude, double latitude) {
        Map<String, Object> map = new ArrayMap<>();
        // If getSelectCity() returns null while getCity() does not, equals is false and the saved
        // coordinates are used as well.
        if (MapUtil.getCity() == null || MapUtil.getCity().equals(MapUtil.getSelectCity())) {
            map.put("lon", longitude);
            map.put("lat", latitude);
        } else {
            // Both preferences default to "0", so a missing value parses to 0.0.
            String selectCityLat = BLUtils.getStringValue(context, "select_lat", "0");
            String selectCityLon = BLUtils.getStringValue(context, "select_lon", "0");
            // A stored value that is not a number makes Double.parseDouble throw
            // NumberFormatException here, before the Observable is returned.
            double selectLat = Double.parseDouble(selectCityLat);
            double selectLon = Double.parseDouble(selectCityLon);
            map.put("lon", selectLon);
            map.put("lat", selectLat);
        }
        // An empty or null selected city falls back to a fixed default city name, the same default
        // queryBannerConfig uses.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity())) {
            map.put("cityName", MapUtil.getSelectCity());
        } else {
            map.put("cityName", "上海市");
        }
        map.put("positionFlag", 2);//返回网点预约标识,1：升级后 app取service的坐标逻辑,2：升级后 app取网点的坐标逻辑
        return storeService.getLatesBookingShop(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Finds the nearest store through the MD proxy, sending the coordinates under the
     * baiduLongitude and baiduLatitude keys.
     */
    public Observable<HttpResult<StoreBaseInfoForApp>> getNearestStore(double longitude, double latitude) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("baiduLongitude", longitude);
        map.put("baiduLatitude", latitude);
        // Either an empty selected city name or a selected id of 0 triggers the fixed default
        // "310100", sent as a String. A real selection sends MapUtil.selectCityId as it is.
        if (TextUtils.isEmpty(MapUtil.getSelectCity()) || MapUtil.getSelectCityId() == 0) {
            map.put("cityId", "310100");
        } else {
            map.put("cityId", MapUtil.selectCityId);
        }
        // The finished map is also the header input, so every key must be in it before this call;
        // anything added afterwards would not reach the headers.
        return storeMDService.getNearestStore(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Fetches work-time slots for send and pick-up service. handleResult() is applied, so the
     * Observable emits the AppointChooseResponse itself rather than an HttpResult wrapper.
     */
    public Observable<AppointChooseResponse> getInspectionWorkTime(int isSendVehService, int isPickUpCar, int shopSeq, int orderSeq) {
        Map<String, Object> map = new ArrayMap<>();
        // A shopSeq of 0 is treated as "no store" and leaves the key out instead of sending 0.
        if (shopSeq!=0){
            map.put("shopSeq", shopSeq);
        }
        map.put("isSendVehService", isSendVehService);
        map.put("isPickUpCar", isPickUpCar);
        String cityName =MapUtil.getSelectCity();
        // The city name comes from MapUtil; unlike getLatesBookingShop, an empty selection sends
        // no cityName at all instead of a default.
        if (!TextUtils.isEmpty(cityName)) {
            map.put("cityName", cityName);
        }
        // orderSeq is sent under the key returnShopSeq and, like shopSeq, is dropped when 0. For
        // example, shopSeq 12 with orderSeq 0 sends shopSeq but no returnShopSeq.
        if (orderSeq!=0){
            map.put("returnShopSeq", orderSeq);
        }
        return storeService.getInspectionWorkTime(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * Queries bookable vehicle models for one store and time window; both times are passed through
     * unchanged as strings.
     */
    public Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(int shopSeq, String planpickupdatetime, String planReturnTime, int isSendVehService, float planPickPointDistance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("shopSeq", shopSeq);//网点标识,如"2410105"
        map.put("planpickupdatetime", planpickupdatetime);//计划取车时间,
        map.put("planReturnTime", planReturnTime);//计划还车时间,
        map.put("displayPlatform", 0);//DMS 4最新标识，小程序是1 ，0：app
        map.put("isSendVehService", isSendVehService);

        // The distance is attached only when isSendVehService is 1. Any other value leaves
        // planPickPointDistance out, even if a distance was passed.
        if (isSendVehService == 1) {
            map.put("planPickPointDistance", planPickPointDistance);
        }

        return storeService.queryBookVehicleModelList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Asks the plain store proxy for hub-store pricing at a point. cityId is forwarded as given,
     * with no fallback to the selected city.
     */
    public Observable<HttpResult<SendVehicleResultInfo>> getHubShopPrice(double lng, double lat, String cityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("cityId", cityId);
        return storeService.getHubShopPrice(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Resolves the send-vehicle area for a point. Only the two coordinates are sent, so the result
     * does not depend on the selected city.
     */
    public Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(double longitude, double latitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("planPickPointLongitude", longitude);
        map.put("planPickPointLatitude", latitude);
        return storeService.getSendVehicleAreaByPoint(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    //检查预约时间
    public Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(int shopSeq, int planReturnShopSeq, String planpickupdatetime, String planReturnTime, String cityName, int isSendVehService, int isPickUpCar, int isSpecial) {
        // Every argument is put into the map as it is, with no defaults or omissions, so a 0 store
        // number or a null cityName is forwarded unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", shopSeq);
        map.put("planpickupdatetime", planpickupdatetime);
        map.put("planReturnTime", planReturnTime);
        map.put("planReturnShopSeq", planReturnShopSeq);
        map.put("cityName", cityName);
        map.put("isSendVehService", isSendVehService);
        map.put("isPickUpCar", isPickUpCar);
        map.put("isSpecial", isSpecial);//是否超过自助取还时间1：是；0：否
        return storeService.checkSendPlanPickTime(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    //附近网点是否有一个可以参与这个预约时间的网点
    public Observable<HttpResult<CheckSendTImeData>> recentHaveDeployCapabilityTime(int shopSeq, int isSendVehService, String sendVehPlanTime, String pickUpPlanTime, String cityName) {
        // All five arguments go into the map unchanged, and cityName comes from the caller rather
        // than from MapUtil.
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", shopSeq);
        map.put("sendVehPlanTime", sendVehPlanTime);
        map.put("pickUpPlanTime", pickUpPlanTime);
        map.put("cityName", cityName);
        map.put("startRentDays", isSendVehService);

        return storeService.recentHaveDeployCapabilityTime(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    //是否能够异地还车(点位)
    public Observable<HttpResult<CanReturnCar>> isCanReturnCar(int pickUpShopSeq, int returnShopSeq) {
        // The order of the two arguments matters: the first is sent as pickUpShopSeq and the
        // second as returnShopSeq.
        Map<String, Object> map = new HashMap<>();
        map.put("pickUpShopSeq", pickUpShopSeq);
        map.put("returnShopSeq", returnShopSeq);

        return storeService.isCanReturnCar(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    //是否是同一个城市
    public Observable<HttpResult<ShopIsSameInfo>> isShopInTheSameCity(int shopSeqOne, int shopSeqTwo) {
        // The two stores are sent under the neutral keys shopSeqOne and shopSeqTwo, each taken
        // directly from its argument.
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeqOne", shopSeqOne);
        map.put("shopSeqTwo", shopSeqTwo);

        return storeService.isShopInTheSameCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Sends the same two keys as isCanReturnCar but calls queryNearbyReturnShopDetail. It applies
     * handleResult(), so callers receive the NearbyReturnBean payload directly.
     */
    public Observable<NearbyReturnBean> queryNearbyReturnShopDetailV1(int pickUpShopSeq, int returnShopSeq) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pickUpShopSeq", pickUpShopSeq);
        map.put("returnShopSeq", returnShopSeq);
        return storeService.queryNearbyReturnShopDetail(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * Sends the city argument under the key city through the MAS proxy and unwraps the response
     * with handleResult().
     */
    public Observable<ServerServiceDiscountInfo> getServerServiceDiscountInfo(String cityId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("city", cityId);
        return storeMasService.getServerServiceDiscountInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * Checks daily rent capacity for one store on one day; the map here is a raw untyped Map.
     */
    public Observable<HttpResult<DailyRentNum>> queryDailyRentNum(int shopSeq, int pickVehicleDate, int isSendVehService, int isPickUpCar) {

        Map map = new HashMap();
        map.put("shopSeq", shopSeq);
        map.put("isSendVehService", isSendVehService);
        map.put("isPickUpCar", isPickUpCar);
        // The int day becomes a timestamp string by appending six zeros as text, so 12345678
        // becomes "12345678000000". The int is written in decimal without padding, so a value with
        // fewer digits gives a shorter string.
        map.put("pickVehicleTime", pickVehicleDate + "000000");
        return storeService.queryDailyRentNum(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * @param orderSeq            续租原订单编号
     * @param billId              交易号
     * @param planReturnCarTime   最新还车时间
     * @param isRentNew           是否续租订单 1：是，0：否
     * @param isUseECoin          是否使用E币
     * @param pricePackageId      租车计划ID
     * @param selectReturnVehicle
     * @return
     */
    public Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(String orderSeq, long billId, String planReturnCarTime,
                                                                     int isRentNew, int isUseECoin, long pricePackageId, SendVehicleResultInfo selectReturnVehicle) {
        // Requests the advance amount for an order, optionally with a chosen return point.
        Map<String, Object> map = new HashMap<>();
        map.put("orderSeq", orderSeq);//续租原订单编号
        // -1 is the only value of isRentNew that suppresses billId; any other value sends it.
        // reRent always carries isRentNew, including -1.
        if (isRentNew != -1) {
            map.put("billId", billId);//交易号
        }
        map.put("planReturnCarTime", planReturnCarTime);
        map.put("reRent", isRentNew);
        map.put("isUseECoin", isUseECoin);
        map.put("pricePackageId", pricePackageId);

        // A non-null return selection turns on the return-point fields: a flag set to 1, then
        // store, name, address, coordinates and area code copied from the selection. With null,
        // none of these keys appear.
        if (selectReturnVehicle != null) {
            map.put("isSmqcSerivce", 1);
            map.put("planReturnStoreSeq", selectReturnVehicle.getShopSeq());
            map.put("planReturnPointName", selectReturnVehicle.getPoiName());
            map.put("planReturnPointAddress", selectReturnVehicle.getPoiAddress());
            map.put("planReturnPointLongitude", selectReturnVehicle.getBaidu_lng());
            map.put("planReturnPointLatitude", selectReturnVehicle.getBaidu_lat());
            map.put("planReturnPointAreaCode", selectReturnVehicle.getAdCode());
            // The distance is divided by 1000.0 and truncated to one decimal place, not rounded.
            // For example, 2567 gives 2.567 and then 2.5, and 999 gives 0.9.
            BigDecimal bigDecimal = new BigDecimal(selectReturnVehicle.getDistance() / 1000.0).setScale(1, RoundingMode.DOWN);
            map.put("planReturnPointDistance", bigDecimal.floatValue());
        }
        // No RxHelper transformer is applied here. The call is only moved to the io scheduler and
        // observed on the Android main thread, so the HttpResult reaches the caller as the service
        // emits it.
        return storeService.getOrderAdvanceAmount(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 花呗分期手续费
     *
     * @return
     */
    public Observable<HttpResult<List<HuaBeiList>>> getHuaBeiStagingFee(float amount) {
        // Requests the instalment fee list for a payment amount; the float goes into the map as it
        // is.
        Map<String, Object> map = new HashMap<>();
        map.put("payAmount", amount);
        return storeService.getHuaBeiStagingFee(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Fetches prepayment details for a store contract through the MD proxy; the map is also the
     * header input.
     */
    public Observable<HttpResult<GetStoreOrderPrepaymentInfoRes>> getStoreOrderPrepaymentInfo(String contractId, int isUseECoin, int isOpenEnterprisePay, int payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("contractId", contractId);
        map.put("isUseECoin", isUseECoin);
        map.put("isOpenEnterprisePay", isOpenEnterprisePay);
        // A payType of 0 leaves the key out, so no payment type is sent rather than 0.
        if (payType != 0) {
            map.put("payType", payType);
        }
        return storeMDService.getStoreOrderPrepaymentInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * E币充值
     *
     * @param accountInput
     * @return
     */
    public Observable<ChargeResult> payOrder(ChargeAccountInput accountInput) {
        // Builds the E-coin charge request entirely from the ChargeAccountInput. The session token
        // from ApiUtils.getToken is placed in the body next to the charge fields.
        Map<String, Object> map = new HashMap();
        map.put("token", ApiUtils.getToken(context));
        map.put("chargeType", accountInput.getChargeType());
        map.put("agencyId", accountInput.getAgencyId());
        map.put("amount", accountInput.getAmount());
        map.put("eamount", accountInput.getEamount());
        map.put("orderSeq", accountInput.getOrderSeq());
        map.put("payType", accountInput.getPayType());
        map.put("couponSeq", accountInput.getCouponSeq());
        // vehicleAmount is concatenated into its String form, while the other amounts keep the
        // types their getters return.
        map.put("vehicleAmount", accountInput.getVehicleAmount() + "");
        map.put("payItem", accountInput.getPayItem());
        map.put("billPaymentId", accountInput.getBillPaymentId());

        map.put("advanceAmount", accountInput.getAdvanceAmount());
        map.put("couponDiscount", accountInput.getCouponDiscount());
        map.put("userCardNo", accountInput.getUserCardNo());
        map.put("cardDiscountAmount", accountInput.getCardDiscountAmount());//卡优惠金额
        // The activityId key is filled from getActivityCardId, so the key name and the getter name
        // differ.
        map.put("activityId", accountInput.getActivityCardId());
        map.put("cardAmount", accountInput.getCardAmount());//用卡已支付金额
        map.put("purchaseId", accountInput.getPurchaseId());//购买记录ID，用于前台跳转判断
        map.put("stagingNum", accountInput.getStagingNum());//花呗分期期数:6,
        // Like getOrderAdvanceAmount, only scheduling is applied; the ChargeResult is emitted
        // without any RxHelper handling.
        return storeService.payOrder(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies nine fields of the RequestPackageInfo into the request one to one. Both id and
     * orderSeq are sent, and key spellings such as planreturnstoreseq must stay as they are.
     */
    public Observable<HttpResult<QueryDailyPackAgeInfo>> queryDailyOrderPackageNew(RequestPackageInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("vin", info.getVin());//订单vin码
        map.put("planreturnstoreseq", info.getPlanreturnstoreseq());//订座网点
        map.put("rentMode", info.getRentMode());//租赁模式
        map.put("vehicleModelSeq", info.getVehicleModelSeq());//车型编码
        map.put("pickUpShopSeq", info.getPickUpShopSeq());//取车门店编码
        map.put("planpickupdatetime", info.getPlanpickupdatetime());//订单取车时间
        map.put("planReturnupdatetime", info.getPlanReturnupdatetime());//订单还车时间
        map.put("id", info.getId());//订单号
        map.put("orderSeq", info.getOrderSeq());//订单号
        return storeService.queryDailyOrderPackageV1(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 租车页同城异店接口
     *
     * @param cityId          城市Id
     * @param storeId         取车门店ID
     * @param storeType       取车门店类型（1-租赁点 2-网点）
     * @param curReturnStoreId 网点编码
     * @return
     */
    public Observable<HttpResult<CurCityStoreReturnListRes>> getCurCityStoreReturnList(int cityId, int storeId, int storeType, int curReturnStoreId) {
        // curReturnStoreId is sent under the key shopSeq, next to the pick-up storeId and
        // storeType.
        Map<String, Object> map = new HashMap<>();
        map.put("cityId", cityId);
        map.put("storeId", storeId);
        map.put("storeType", storeType);
        map.put("shopSeq", curReturnStoreId);
        return storeMDService.getCurCityStoreReturnList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 月租车型查询最近档期
     * @param orgCode            组织code
     * @param storeId            门店ID
     * @param storeType          门店类型（1-租赁点 2-网点）
     * @param shopSeq            shopSeq
     * @param deliveryService    交付的服务（1-租赁点自取 2-上门交付）
     * @param deliveryServiceId  订单上门交付服务ID
     * @param goodsModelId       租赁车型id
     * @param planPickUpTime     当前订单预计取车时间（yyyy-MM-dd HH:mm:ss）
     * @return
     */
    public Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(String orgCode, long storeId, int storeType, long shopSeq,int deliveryService,long deliveryServiceId,int goodsModelId,String planPickUpTime) {
        // Every argument is sent except deliveryServiceId, which is conditional, and channel is
        // fixed at 1.
        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", orgCode);
        map.put("storeId", storeId);
        map.put("storeType", storeType);
        map.put("shopSeq", shopSeq);
        map.put("deliveryService", deliveryService);
        // deliveryServiceId is attached only when deliveryService is 2; for any other value the
        // argument is ignored.
        if (deliveryService == 2) map.put("deliveryServiceId", deliveryServiceId);
        map.put("goodsModelId", goodsModelId);
        map.put("planPickUpTime", planPickUpTime);
        map.put("channel", 1);//0：DMS或共享支柱对接,1：微服务对接
        // Logs the whole parameter map as JSON under the tag paramMap at error level on every
        // call. Gson.toJson already returns a String, so toString() adds nothing.
        Log.e("paramMap", new Gson().toJson(map).toString());

        return storeMDService.getEarliestOrderCalendar(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 网点圈起 根据交付网点id列表计算夜间服务费上午和下午的网点
     * @param alsoOrgCodeAm  上午下单网点标识
     * @param alsoTimeAm     上午下单时间
     * @param tekeOrgCodePm  下午下单网点标识
     * @param tekeTimePm     下午下单时间
     * @return
     */
    public Observable<HttpResult<NightServiecFeeOrgCodeRes>> getNightServiecFeeOrgCode(String alsoOrgCodeAm, String alsoTimeAm,
                                                                                       String tekeOrgCodePm, String tekeTimePm) {
        // Maps the morning and afternoon arguments onto the keys alsoOrgCode/alsoTime and
        // tekeOrgCode/tekeTime, whose spelling must be kept.
        Map<String, Object> map = new HashMap<>();
        map.put("alsoOrgCode", alsoOrgCodeAm);
        map.put("alsoTime", alsoTimeAm);
        map.put("tekeOrgCode", tekeOrgCodePm);
        map.put("tekeTime", tekeTimePm);
        return storeMDService.getNightServiecFeeOrgCode(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 同城异店还车费用查询
     * @param takeStoreId       取车门店ID
     * @param returnStoreId     还车门店ID
     * @return
     */
    public Observable<HttpResult<GetCrossReturnFeeRes>> getCrossReturnFeeRes(long takeStoreId, long returnStoreId) {
        // Both store ids are longs sent unchanged, with no check that they differ.
        Map<String, Object> map = new HashMap<>();
        map.put("takeStoreId", takeStoreId);
        map.put("returnStoreId", returnStoreId);
        return storeMDService.getCrossReturnFeeRes(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 校验网点是否可还或网点圈起
     * @param takeInfo          取车门店
     * @param returnInfo        还车门店
     * @return
     */
    public Observable<HttpResult<CanReturnVehicleRes>> canReturnVehicle(SendPickUpInfo takeInfo, SendPickUpInfo returnInfo) {
        // Builds the take half and the return half of the check the same way: store id, store type
        // and shop number, then a mode chosen from the delivery service id.
        Map<String, Object> map = new HashMap<>();
        //取车门店信息
        map.put("takeStoreId", takeInfo.getId());
        map.put("takeStoreType", takeInfo.getStoreType());
        map.put("takeShopSeq", takeInfo.getShopSeq());
        // A delivery service id above 0 sends takeType 2 plus sendDeliveryServiceId. An id of 0 or
        // below sends takeType 1 and no id key.
        if (takeInfo.getDeliveryServiceId() > 0) {
            //订单上门取车交付
            map.put("takeType", 2);// 1:门店  2:交付
            map.put("sendDeliveryServiceId", takeInfo.getDeliveryServiceId());
        } else {
            map.put("takeType", 1);
        }
        //还车门店信息
        map.put("returnStoreId", returnInfo.getId());
        map.put("returnStoreType", returnInfo.getStoreType());
        map.put("returnShopSeq", returnInfo.getShopSeq());
        // Mirrors the take side. For example, a return with delivery service id 7 sends returnType
        // 2 and pickUpDeliveryServiceId 7, while id 0 sends returnType 1 only.
        if (returnInfo.getDeliveryServiceId() > 0) {
            //订单上门还车交付
            map.put("returnType", 2);// 1:门店  2:交付
            map.put("pickUpDeliveryServiceId", returnInfo.getDeliveryServiceId());
        } else {
            map.put("returnType", 1);
        }
        return storeMDService.canReturnVehicle(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 选择取车门店后判断能否用车或订座
     * @param pickInfo  取车门店信息
     * @param takeTime  取车预计时间
     * @return          是否能订座
     */
    public Observable<HttpResult<GetTakeReturnCarTimeAvailableRes>> checkTakeCarTimeAvailable(SendPickUpInfo pickInfo, String takeTime) {
        // Asks whether the pick-up store can serve at takeTime.
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", pickInfo.getId());
        // The mode key is returnType even on this pick-up check. It becomes 2 with
        // deliveryServiceId when the id is above 0, and 1 otherwise.
        if (pickInfo.getDeliveryServiceId() > 0) {
            map.put("deliveryServiceId", pickInfo.getDeliveryServiceId());
            map.put("returnType", 2);   // 1-租赁点自取 2-上门取车
        } else {
            map.put("returnType", 1);   // 1-租赁点自取 2-上门取车
        }
        map.put("judgeType", 1);    // 1:取车/订座  2:还车
        map.put("shopSeq", pickInfo.getShopSeq()); //网点ID
        map.put("storeType", pickInfo.getStoreType()); //门店类型  1: 租赁点 2:网点
        map.put("time", takeTime);
        return storeMDService.getTakeReturnCarTimeAvailable(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 选择还车门店后判断能否用车或订座
     * @param returnInfo    还车门店信息
     * @param returnTime    还车预计时间
     * @return              是否能订座
     */
    public Observable<HttpResult<GetTakeReturnCarTimeAvailableRes>> checkReturnCarTimeAvailable(SendPickUpInfo returnInfo, String returnTime) {
        // Builds the same fields as checkTakeCarTimeAvailable from the return-side info and time,
        // and calls the same getTakeReturnCarTimeAvailable endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", returnInfo.getId());
        if (returnInfo.getDeliveryServiceId() > 0) {
            map.put("deliveryServiceId", returnInfo.getDeliveryServiceId());
            map.put("returnType", 2);   // 1-租赁点自取 2-上门取车
        } else {
            map.put("returnType", 1);   // 1-租赁点自取 2-上门取车
        }
        map.put("judgeType", 1);    // 1:取车/订座  2:还车
        map.put("shopSeq", returnInfo.getShopSeq()); //网点ID
        map.put("storeType", returnInfo.getStoreType()); //门店类型  1: 租赁点 2:网点
        map.put("time", returnTime);
        return storeMDService.getTakeReturnCarTimeAvailable(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 查询可选车型列表
     * @param info             取车/还车门店信息
     * @param planPickUpTime   取车预计时间
     * @param planReturnTime   还车预计时间
     * @return                 车型列表
     */
    public Observable<HttpResult<AvailableGoodsModelListRes>> getAvailableGoodsModelList(SendPickUpInfo info,String planPickUpTime,String planReturnTime) {
        // Lists available models for one store between two times; the organisation code comes from
        // getOperOrgCode.
        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", info.getOperOrgCode()); //门店组织编码
        map.put("storeId", info.getId()); //门店id
        map.put("storeType", info.getStoreType()); //门店类型
        map.put("shopSeq", info.getShopSeq()); //网点编码
        map.put("takeTime", planPickUpTime);
        map.put("returnTime", planReturnTime);
        return storeMDService.getAvailableGoodsModelList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Sends only the two stores, the organisation code and the times, with no coordinates, unlike
     * availableGoodsModelListNew.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNewNoLogin(String orgCode, long storeId, String takeTime, String returnTime, long returnStoreId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", orgCode); //门店组织编码
        map.put("storeId", storeId); //门店id
        map.put("takeTime", takeTime);
        map.put("returnTime", returnTime);
        map.put("returnStoreId", returnStoreId);//还车门店ID

        return storeMDService.availableGoodsModelListNewNoLogin(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Sends the same five parameters as availableGoodsModelListNewNoLogin, plus the selected
     * city's coordinates with fixed fallback values.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNew(String orgCode, long storeId, String takeTime, String returnTime, long returnStoreId){
        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", orgCode); //门店组织编码
        map.put("storeId", storeId); //门店id
        map.put("takeTime", takeTime);
        map.put("returnTime", returnTime);
        map.put("returnStoreId", returnStoreId);//还车门店ID
        //百度坐标经度
        Double sLongitude = 121.473701;
        //百度坐标纬度
        Double sLatitude = 31.2304153;

        // Each coordinate falls back on its own. A location with latitude 0 and longitude 120.5
        // sends the fallback latitude with longitude 120.5, and a null location sends both
        // fallback values.
        if (MapUtil.getSelectCityLocation()!=null){
            if (MapUtil.getSelectCityLocation().latitude == 0) {
                map.put("baiduLatitude", sLatitude);
            } else {
                map.put("baiduLatitude", MapUtil.getSelectCityLocation().latitude);
            }
            if (MapUtil.getSelectCityLocation().longitude == 0) {
                map.put("baiduLongitude", sLongitude);
            } else {
                map.put("baiduLongitude", MapUtil.getSelectCityLocation().longitude);
            }
        }else {
            map.put("baiduLatitude", 31.2304153);
            map.put("baiduLongitude", 121.473701);
        }
        return storeMDService.availableGoodsModelListNew(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }
    /**
     * 取车门店服务能力
     * @param pickInfo
     * @param takeTime  取车时间
     * @return
     */
    public Observable<HttpResult<GetStoreSendAbilityRes>> getPickStoreSendAbility(SendPickUpInfo pickInfo, String takeTime) {
        // Queries the send ability of the pick-up store; the type key depends on how the store is
        // served.
        Map<String, Object> map = new HashMap<>();
        // With a delivery service id above 0 the type is 3. Otherwise only storeType 2 sends type
        // 1, and any other store type leaves type out entirely.
        if (pickInfo.getDeliveryServiceId() > 0) {
            map.put("type", 3); //状态  0:全都支持 1: 还车支持 2:取车支持 3:取还车都不支持
        } else {
            if (pickInfo.getStoreType() == 2) {
                map.put("type", 1); //状态  0:全都支持 1: 还车支持 2:取车支持 3:取还车都不支持
            }
        }
        map.put("storeId", pickInfo.getId()); //网点ID
        // date and datetime come from the same takeTime through two different DateNewUtil
        // formatters; the return-side method sends only date, built with getFormatDateTime.
        map.put("date", DateNewUtil.getFormatDateTime2(takeTime)); //1801  小时和分钟
        map.put("datetime", DateNewUtil.getFormatDateTime(takeTime)); //1801  小时和分钟
        return storeMDService.getVirtualStoreSendAbility(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 还车门店服务能力
     * @param info
     * @param returnTime  还车时间
     * @return
     */
    public Observable<HttpResult<GetStoreSendAbilityRes>> getReturnStoreSendAbility(SendPickUpInfo info, String returnTime) {
        // Return-side counterpart of getPickStoreSendAbility on the same endpoint. It sends type 4
        // for a delivery service id above 0, type 2 for storeType 2, and otherwise no type.
        Map<String, Object> map = new HashMap<>();
        if (info.getDeliveryServiceId() > 0) {
            map.put("type", 4); //状态  0:全都支持 1: 还车支持 2:取车支持 3:取还车都不支持
        } else {
            if (info.getStoreType() == 2) {
                map.put("type", 2); //状态  0:全都支持 1: 还车支持 2:取车支持 3:取还车都不支持
            }
        }
        map.put("storeId", info.getId()); //网点ID
        map.put("date", DateNewUtil.getFormatDateTime(returnTime)); //1801  小时和分钟
        return storeMDService.getVirtualStoreSendAbility(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    //计算送取车费用
    public Observable<HttpResult<SendPickUpServiceFeeRes>> getSendPickUpServiceFee(SendPickUpInfo sendInfo, SendPickUpInfo pickUpInfo,
                                                                    int sendOrPick, String takeTime, String returnTime, int day, String cityName) {
        // Computes service fees. sendOrPick 1 builds the send part, 2 builds the pick-up part, and
        // any other value builds both.
        Map<String, Object> map = new HashMap<>();
        // Each branch is skipped silently when its info is null. The map then holds only
        // planPickupTime1 and planReturnTime1, and no type is sent.
        if (sendOrPick == 1) {
            if (sendInfo != null) {
                map.put("type", 1);
                map.put("sendOrgCode", sendInfo.getOperOrgCode());//门店组织编码
                map.put("sendStoreId", sendInfo.getId());//门店
                map.put("planSendTime", takeTime);//取车时间
                map.put("planPickUpTime", returnTime);//还车时间
                map.put("rentDay", day);//租赁天数
                LatLng point1 = new LatLng(sendInfo.getBaidu_lat(), sendInfo.getBaidu_lng());
                // The second point is parsed from the getBaiduLatitude and getBaiduLongitude
                // strings. A null string throws NullPointerException and a non-numeric one throws
                // NumberFormatException, both before the Observable is returned.
                LatLng point2 = new LatLng(Double.parseDouble(sendInfo.getBaiduLatitude()), Double.parseDouble(sendInfo.getBaiduLongitude()));
                // The value from MapUtil.getDistanceFromAToB is divided by 1000 and truncated to
                // one decimal place. For example, 3456.7 gives 3.4567 and is sent as the string
                // "3.4".
                float distance = MapUtil.getDistanceFromAToB(point1, point2) / 1000.0F;
                // Going through String.valueOf makes BigDecimal start from the float's printed
                // decimal form instead of its exact binary value.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(distance)).setScale(1, RoundingMode.DOWN);
                map.put("sendDistant", bigDecimal.toString());
                map.put("orgCode", sendInfo.getOperOrgCode());
            }
        } else if (sendOrPick == 2) {
            // Pick-up-only mode repeats the same distance steps for pickDistant, using the pick-up
            // info's two coordinate pairs.
            if (pickUpInfo != null) {
                map.put("type", 2);
                map.put("pickUpOrgCode", pickUpInfo.getOperOrgCode());//门店组织编码
                map.put("pickUpStoreId", pickUpInfo.getId());//门店
                map.put("planSendTime", takeTime);//取车时间
                map.put("planPickUpTime", returnTime);//还车时间
                map.put("rentDay", day);//租赁天数
                LatLng point1 = new LatLng(pickUpInfo.getBaidu_lat(), pickUpInfo.getBaidu_lng());
                LatLng point2 = new LatLng(Double.parseDouble(pickUpInfo.getBaiduLatitude()), Double.parseDouble(pickUpInfo.getBaiduLongitude()));
                float distance = MapUtil.getDistanceFromAToB(point1, point2) / 1000.0F;
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(distance)).setScale(1, RoundingMode.DOWN);
                map.put("pickDistant", bigDecimal.toString());
                // Here orgCode takes the cityName argument, whereas the send-only and combined
                // modes use the send store's organisation code.
                map.put("orgCode", cityName);
            }
        } else {
            // Combined mode (type 3) requires both infos. If either is null, only the two trailing
            // time keys are sent.
            if (sendInfo != null && pickUpInfo != null) {
                map.put("type", 3);

                map.put("sendOrgCode", sendInfo.getOperOrgCode());//门店组织编码
                map.put("sendStoreId", sendInfo.getId());//门店
                map.put("planSendTime", takeTime);//取车时间
                LatLng point1 = new LatLng(sendInfo.getBaidu_lat(), sendInfo.getBaidu_lng());
                LatLng point2 = new LatLng(Double.parseDouble(sendInfo.getBaiduLatitude()), Double.parseDouble(sendInfo.getBaiduLongitude()));
                float distance = MapUtil.getDistanceFromAToB(point1, point2) / 1000.0F;
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(distance)).setScale(1, RoundingMode.DOWN);
                map.put("sendDistant", bigDecimal.toString());

                map.put("pickUpOrgCode", pickUpInfo.getOperOrgCode());//门店组织编码
                map.put("pickUpStoreId", pickUpInfo.getId());//门店
                map.put("planPickUpTime", returnTime);//还车时间
                map.put("rentDay", day);//租赁天数
                LatLng point3 = new LatLng(pickUpInfo.getBaidu_lat(), pickUpInfo.getBaidu_lng());
                LatLng point4 = new LatLng(Double.parseDouble(pickUpInfo.getBaiduLatitude()), Double.parseDouble(pickUpInfo.getBaiduLongitude()));
                float distance1 = MapUtil.getDistanceFromAToB(point3, point4) / 1000.0F;
                BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(distance1)).setScale(1, RoundingMode.DOWN);
                map.put("pickDistant", bigDecimal1.toString());
                map.put("orgCode", sendInfo.getOperOrgCode());
            }
        }
        // These two keys are added in every mode, even when no branch above filled the map.
        map.put("planPickupTime1", takeTime);//取车时间
        map.put("planReturnTime1", returnTime);//还车时间
        return storeMDService.getSendPickUpServiceFee(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }


    /**
     * Sends the send info's delivery service id for sendOrPick 1, or the pick-up info's for 2. Any
     * other mode, or a null info, sends an empty map.
     */
    public Observable<HttpResult<GetDeliveryServiceByIdRes>> getDeliveryServiceById(SendPickUpInfo sendInfo, SendPickUpInfo pickUpInfo,int sendOrPick) {
        Map<String, Object> map = new HashMap<>();
        if (sendOrPick==1){
            if (sendInfo!=null){
                map.put("deliveryServiceId", sendInfo.getDeliveryServiceId());

            }
        }else if (sendOrPick==2){
            if (pickUpInfo!=null){
                map.put("deliveryServiceId", pickUpInfo.getDeliveryServiceId());
            }
        }
        return storeMDService.getDeliveryServiceById(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 获取当前选择城市支持的取车/还车网点信息
     * @param lon  经度（百度经纬度）
     * @param lat  纬度（百度经纬度）
     * @return
     */
    public Observable<HttpResult<SendPickUpStoreBaseInfoForApp>> isSendOrPickUpArea(double lon, double lat){
        // Uses MapUtil.selectCityId directly with no fallback, unlike getNearestStore; the
        // overload below takes the city id from the caller instead.
        Map<String, Object> map = new HashMap<>();
        map.put("baiduLongitude", lon);
        map.put("baiduLatitude", lat);
        map.put("cityId", MapUtil.selectCityId);
        return storeMDService.isSendOrPickUpArea(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 获取指定城市支持的取车/还车网点信息
     * @param lon       经度（百度经纬度）
     * @param lat       纬度（百度经纬度）
     * @param cityId    城市id
     * @return
     */
    public Observable<HttpResult<SendPickUpStoreBaseInfoForApp>> isSendOrPickUpArea(double lon, double lat, int cityId){
        // Same request as the two-argument overload, but cityId comes from the caller instead of
        // MapUtil.
        Map<String, Object> map = new HashMap<>();
        map.put("baiduLongitude", lon);
        map.put("baiduLatitude", lat);
        map.put("cityId", cityId);
        return storeMDService.isSendOrPickUpArea(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     *网点圈子预支付
     * @param payOrderReq      支付单号
     * @return
     */
    public Observable<HttpResult<PayOrderRes>> payStoreOrder(PayOrderReq payOrderReq) {
        // Submits a store order payment. All six fields are put into the map as their PayOrderReq
        // getters return them, with no conditions.
        Map<String, Object> map = new HashMap<>();
        map.put("payOrderNo", payOrderReq.getPayOrderNo());//支付单号
        map.put("payByAgency", payOrderReq.getPayByAgency());//支付方式：1-微信，3-支付宝 5-e币
        map.put("ebAmount", payOrderReq.getEbAmount());//E币支付金额
        map.put("payChannel", payOrderReq.getPayChannel());//支付渠道（不明传0）
        map.put("realAmount", payOrderReq.getRealAmount());//第三方支付金额
        map.put("stagingNum", payOrderReq.getStagingNum());//花呗分期数，如果选择花呗则必填，其他不填
        return storeMDService.payStoreOrder(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 预约页面获取预约banner
     *
     * @return
     */
    public Observable<HttpResult<AppointBannerData>> queryBannerConfig() {
        // Loads the booking banner for the selected city, using the same default city name as
        // getLatesBookingShop when none is selected.
        Map<String, Object> map = new ArrayMap<>();
        if (!TextUtils.isEmpty(MapUtil.getSelectCity())) {
            map.put("cityName", MapUtil.getSelectCity());
        } else {
            map.put("cityName", "上海市");
        }
        map.put("displayPlatform", 0);//DMS 4最新标识，小程序是1 ，0：app
        return storeMasService.queryBannerConfig(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 根据条件获取可使用的服务费列表
     * @param sendOrPick    1-送车为全免费，2-取车为全免费，其他按正常计算
     * @param sendInfo      送车门店信息
     * @param pickUpInfo    取车门店信息
     * @param sendTime      送车时间
     * @param pickTime      取车时间
     * @return
     */
    public Observable<HttpResult<GetDiscountServiceFeeListRes>> getDiscountServiceFeeList(int sendOrPick, SendPickUpInfo sendInfo, SendPickUpInfo pickUpInfo, String sendTime, String pickTime) {
        // Lists usable service-fee discounts. type is always sent as sendOrPick, and it decides
        // which other keys follow.
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", sendOrPick);         //1-送车为全免费，2-取车为全免费，3-正常计费
        if (sendOrPick == 1) {
            if (sendInfo != null) {
                map.put("sendOrgCode", sendInfo.getOperOrgCode());   //送车网点组织id
                map.put("sendStoreId", sendInfo.getId());            //送车网点租赁点id
                map.put("sendTime", sendTime);                       //计划取车时间
            }
        }
        if (sendOrPick == 2) {
            if (pickUpInfo != null) {
                map.put("pickUpOrgCode",pickUpInfo.getOperOrgCode());  //取车网点组织id
                map.put("pickUpStoreId", pickUpInfo.getId());          //取车网点租赁点id
                map.put("pickUpTime", pickTime);                       //计划还车时间
            }
        }
        if (sendOrPick == 3) {
            if (sendInfo != null) {
                map.put("sendOrgCode", sendInfo.getOperOrgCode());   //送车网点组织id
                map.put("sendStoreId", sendInfo.getId());            //送车网点租赁点id
                map.put("sendTime", sendTime);                       //计划取车时间
            }
            if (pickUpInfo != null) {
                map.put("pickUpOrgCode",pickUpInfo.getOperOrgCode());  //取车网点组织id
                map.put("pickUpStoreId", pickUpInfo.getId());           //取车网点租赁点id
                map.put("pickUpTime", pickTime);                       //计划还车时间
            }
        }
        // Mode 4 uses neither info. It sends the selected city id, or the fixed int 310100 when
        // that id is 0, plus both times. Values other than 1 to 4 send type alone.
        if (sendOrPick == 4) {
            if (MapUtil.selectCityId == 0) {
                map.put("cityId", 310100);         //城市id
            } else {
                map.put("cityId", MapUtil.selectCityId);         //城市id
            }
            map.put("sendTime", sendTime);         //计划取车时间
            map.put("pickUpTime", pickTime);      //计划还车时间
        }
        return storeMDService.getDiscountServiceFeeList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }


    /**
     * 【常规】年度报告活动入口配置接口
     *
     * @return
     */
    public Observable<HttpResult<AnnualSummaryData>> annualSummaryActivity() {
        // Takes no parameters; only the version names and the empty-map global headers go with the
        // request.
        return storeService.getAnnualSummaryActivity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.handleResult2());
    }

    /**
     * 【常规】用户年度抽奖次数、礼包领取状态查询接口
     *
     * @return
     */
    public Observable<HttpResult<UserPageInfo>> userLotteryInfo() {
        // Same request shape as annualSummaryActivity, sent to the lottery info endpoint.
        return storeService.getUserLotteryInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.handleResult2());
    }

    /**
     * Store-side instalment fee list; payAmount keeps its BigDecimal type in the untyped map.
     */
    public Observable<HttpResult<List<HuaBeiInfo>>> getStoreHuaBeiStagingFee(BigDecimal payAmount) {
        Map map = new HashMap();
        map.put("payAmount", payAmount);
        return storeService.getStoreHuaBeiStagingFee(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 探测当前门店是否存在合同
     *
     * @return
     */
    public Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(String modifyContractId) {
        // A null or empty modifyContractId leaves contractId out, so an empty map is sent.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(modifyContractId)) {
            map.put("contractId", modifyContractId);
        }
        return storeMDService.searchCurrentStoreContract(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 检查合同记录是否存在对接城市，校验当前订单能否修改城市
     *
     * @param modifyContractId
     * @return
     */
    public Observable<HttpResult<Void>> checkDockingCity(String modifyContractId) {
        // Unlike searchCurrentStoreContract, contractId is always put in, even when null or empty.
        // The response carries no payload (Void).
        Map<String, Object> map = new HashMap<>();
        map.put("contractId", modifyContractId);
        return storeMDService.checkDockingCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Looks up store details by type, id and shop number, all sent unchanged under storeType,
     * storeId and shopSeq.
     */
    public Observable<HttpResult<GetStoreDetailInfoForAppRes>> getStoreDetailInfoForApp(int type, long id, long shopSeq) {
        Map<String, Object> map = new HashMap<>();
        map.put("storeType", type);
        map.put("storeId", id);
        map.put("shopSeq", shopSeq);
        return storeMDService.getStoreDetailInfoForApp(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 网点圈起 根据交付网点id计算是否支持自助服务及服务费标准（单个城市）
     *
     * @param orgCode 交付网点组织id
     * @return
     */
    public Observable<HttpResult<NightServiecFeeDetailRes>> getNightServiecFeeDetailOrgCode(String orgCode) {
        // Sends a single orgCode to get the night service fee detail for that organisation.
        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", orgCode);
        return storeMDService.getNightServiecFeeDetailOrgCode(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 取消待支付合同
     *
     * @return
     */
    public Observable<HttpResult<Void>> cancelUnPayModifyContract(String contractId) {
        // Cancels an unpaid modify contract; it is the only method here whose body is an encrypted
        // string.
        Map<String, Object> map = new HashMap<>();
        map.put("contractId", contractId);
        // The parameter map is serialised with fastjson and encrypted by AesUtil.Encrypt, and the
        // resulting string becomes the body.
        String paramsAes = AesUtil.Encrypt(JSON.toJSONString(map));
        // The header builder still receives the plain, unencrypted map, together with the name
        // "input", through getGlobalHeadersAddSecret.
        return storeMDService.cancelUnPayModifyContract(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "input", true, map),
                paramsAes)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 查询失败合同ID
     *
     * @return
     */
    public Observable<HttpResult<QueryFailOrderContractIdRes>> queryFailOrderContractId() {
        // Sends an empty parameter map, which is also what the header builder receives.
        HashMap<String, Object> map = new HashMap<>();
        return storeMDService.queryFailOrderContractId(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 查询用户未评价合同ID
     *
     * @return
     */
    public Observable<HttpResult<QueryNotEvaluateContractIdRes>> queryNotEvaluateContractId() {
        // Same empty-map request shape as queryFailOrderContractId.
        HashMap<String, Object> map = new HashMap<>();
        return storeMDService.queryNotEvaluateContractId(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 查询租赁点或网点的名单黑白名单标识
     *
     * @param storeId 门店ID
     * @return
     */
    public Observable<HttpResult<CheckStoreGrayFlagRes>> checkStoreGrayFlag(long storeId) {
        // Sends only the store id for the gray-flag check.
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);
        return storeMDService.checkStoreGrayFlag(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 融合取车计划和还车计划,并校验租赁点能下单+信用后续操作权限+管控门店
     *
     * @return
     */
    public Observable<HttpResult<AppStoreCheckGroupRes>> appStoreCheckGroup(AppStoreCheckGroupReq req) {
        // The request object itself is the body. For the headers it is converted with
        // ComUtility.objectToMap, so the header input and the body come from the same fields.
        return storeMDService.appStoreCheckGroup(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(req)),
                req)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 查询订单
     *
     * @return
     */
    public Observable<HttpResult<ContractOrderInfo>> getContractInfo(String contractId) {
        // The single contractId is wrapped in a one-element list, and that list is the value of
        // the contractId key.
        Map<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(contractId);
        map.put("contractId", list);
        return storeMDService.getContractInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Puts the session token and the given city in the body and returns the bare UserPageInfo
     * through handleResult().
     */
    public Observable<UserPageInfo> getUserCenterDisplayInfo(String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("city", city);
        return storeService.getUserCenterDisplayInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * 车型+用卡订座页面通过品牌获取品牌门店的接口
     *
     * @param currentStoreId 当前门店ID
     * @return
     */
    public Observable<HttpResult<GetRecommendStoreForBrandRelatedRes>> getRecommendStoreForBrandRelated(long currentStoreId) {
        // Finds brand stores related to the current store, adding card context and the selected
        // city's coordinates.
        Map<String, Object> map = new ArrayMap<>();
        map.put("currentStoreId", currentStoreId);
        // The card filter is sent only when a landing-page bean is cached in LandPageCacheInfo. It
        // becomes a one-element list holding that bean's free card id and goods model id.
        LandPageBean landPageBean = LandPageCacheInfo.Companion.getInstance().getLandPageBean();
        if (landPageBean != null) {
            List<SxCardRelatedParam> sxCardReq = new ArrayList<>();
            SxCardRelatedParam sxCardRelatedParam = new SxCardRelatedParam();
            sxCardRelatedParam.setSxCardId(landPageBean.getFreeCardId());
            sxCardRelatedParam.setGoodsModelId(landPageBean.getGoodsModelId());
            sxCardReq.add(sxCardRelatedParam);
            map.put("sxCardReq", sxCardReq); //车型id
        }
        // Same city fallback as getNearestStore: an empty selected city name or an id of 0 sends
        // the string "310100" as cityCode.
        if (TextUtils.isEmpty(MapUtil.getSelectCity()) || MapUtil.getSelectCityId() == 0) {
            map.put("cityCode", "310100");
        } else {
            map.put("cityCode", MapUtil.selectCityId);
        }

        //百度坐标经度
        Double sLongitude = 121.473701;
        //百度坐标纬度
        Double sLatitude = 31.2304153;

        // Follows the coordinate fallback of availableGoodsModelListNew. Each zero coordinate is
        // replaced on its own, and a null location sends both fixed values.
        if (MapUtil.getSelectCityLocation() != null) {
            if (MapUtil.getSelectCityLocation().latitude == 0) {
                map.put("baiduLatitude", sLatitude);
            } else {
                map.put("baiduLatitude", MapUtil.getSelectCityLocation().latitude);
            }
            if (MapUtil.getSelectCityLocation().longitude == 0) {
                map.put("baiduLongitude", sLongitude);
            } else {
                map.put("baiduLongitude", MapUtil.getSelectCityLocation().longitude);
            }
        } else {
            map.put("baiduLatitude", 31.2304153);
            map.put("baiduLongitude", 121.473701);
        }

        return storeMDService.getRecommendStoreForBrandRelated(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }


    /**
     * 获取当前城市月租套餐
     *
     * @return
     */
    public Observable<HttpResult<GetPrimeActByCityRes>> getPrimeActByCity() {
        // Sends MapUtil.getSelectCityId() with no fallback, so an id of 0 goes out as 0.
        Map<String, Object> map = new ArrayMap<>();
        map.put("cityId", MapUtil.getSelectCityId());
        return storeMDService.getPrimeActByCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 长租预约city 车型品牌列表
     * @return
     */
    public Observable<List<LongRentVehicleModel>> getLongRentVehicleModelList(String cityName) {
        // The city name comes from the caller, and handleResult() unwraps the response to the list
        // itself.
        Map<String, Object> map = new ArrayMap<>();
        map.put("cityName", cityName);
        return storeService.getLongRentVehicleModelList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * 静态化全局弹窗接口
     *
     * @param req
     * @return
     */
    public Observable<HttpResult<PageStaticInterfaceRes>> pageStaticInterface(PageStaticInterfaceReq req) {
        // Sends the static popup request object as the body, with headers built from its
        // objectToMap form.
        return storeMDService.pageStaticInterface(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(req)),
                req)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 动态化全局弹窗接口
     *
     * @param req
     * @return
     */
    public Observable<HttpResult<PageDynamicInterfaceRes>> pageDynamicInterface(PageDynamicInterfaceReq req) {
        // Dynamic counterpart of pageStaticInterface, with the same handling of body and headers.
        return storeMDService.pageDynamicInterface(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, ComUtility.objectToMap(req)),
                req)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 根据城市和车型列表获取车辆最多的门店
     *
     * @param cityCode                城市ID
     * @param storeVehicleModelIdList 车型列表
     * @return
     */
    public Observable<HttpResult<GetMostVehicleStoreByCityAndStoreVehicleModelIdRes>> getMostVehicleStoreByCityAndStoreVehicleModelId(int cityCode, List<Long> storeVehicleModelIdList) {
        // The model id list goes into the map as the List object itself, next to the city id.
        Map<String, Object> map = new ArrayMap<>();
        map.put("cityId", cityCode);
        map.put("storeVehicleModelIdList", storeVehicleModelIdList);
        return storeMDService.getMostVehicleStoreByCityAndStoreVehicleModelId(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    //获取未处理的违章数量
    public Observable<HttpResult<UnprocessedIllegalCount>> queryUnprocessedIllegalCount() {
        // Sends an empty ArrayMap through the MAS proxy to get the unprocessed violation count.
        ArrayMap<String, Object> map = new ArrayMap<>();
        return storeMasService.queryUnprocessedIllegalCount(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * 包含订座前校验与调整订座/订单时间的检查
     *
     * @param operationType
     * @param startTime
     * @param endTime
     * @return
     */
    public Observable<HttpResult<ValidateOrderTimeRes>> validateOrderTime(int operationType, String startTime, String endTime) {
        // Checks an order time window for a given operation type.
        Map<String, Object> map = new HashMap<>();
        // Both inputs pass through DateNewUtil.getFormatDate with the pattern yyyy-MM-dd HH:mm:ss,
        // and only the formatted results are sent.
        String startTimeNew = DateNewUtil.getFormatDate(startTime, "yyyy-MM-dd HH:mm:ss");
        String endTimeNew = DateNewUtil.getFormatDate(endTime, "yyyy-MM-dd HH:mm:ss");
        map.put("operationType", operationType);
        map.put("startTime", startTimeNew);
        map.put("endTime", endTimeNew);
        return storeMDService.validateOrderTime(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Fetches cancellation notices with an empty parameter map, which is also the header input.
     */
    public Observable<HttpResult<GetCancelOrderNoticeListRes>> getCancelOrderNoticeList() {
        HashMap<String, Object> map = new HashMap<>();
        return storeMDService.getCancelOrderNoticeList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, map),
                map)
                .compose(RxHelper.handleResult2());
    }
}
