/*
 * Builds the requests for the send-car and pick-up flow as RxJava Observables, each passed through
 * RxHelper.handleResult2() and returned without subscribing. Each method fills a parameter map and
 * passes it to a SendCarService method together with the two version names from AppInfoUtil and a
 * header map from ApiUtils. The constructor creates two services: one from ExHttp's Retrofit, used
 * for areas, cities, shops, prices and ratings, and one from ApiUtils.getMDApiRequest(), used for
 * pick-up points, contracts and calendars. Calls to the second service pass their own populated
 * map and true to getGlobalHeaders; the others pass an empty map and false.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;
import android.util.Log;

import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.LatLngPoint;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendPickUpStoreInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.SendCarService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method builds its parameter map on the calling thread, while the Context and the two
 * services stay fixed for the model's whole life.
 */
public class SendCarModel {
    private Context context;
    private SendCarService sendCarService;
    /**
     * This list belongs to the model instance and is emptied at the start of every getGeohashShop
     * call, before the request is even built.
     */
    private List<LatLngPoint> geoHashLatlng =new ArrayList<>();

    /**
     * This second service is reached through ApiUtils.getMDApiRequest(). Every call through it
     * passes true and its filled parameter map to getGlobalHeaders.
     */
    private SendCarService storeMDService;

    public SendCarModel(Context context) {
        this.context = context;
        // Both services are built once here and reused by every call.
        sendCarService = ExHttp.RETROFIT().create(SendCarService.class);
        storeMDService = ApiUtils.getMDApiRequest().create(SendCarService.class);
    }

    /**
     * 送车上门-接口-按点查询是否在围栏中接口
     *
     * @param lng
     * @param lat
     * @return
     */
    public Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(double lng, double lat) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("planPickPointLongitude", lng);
        paramMap.put("planPickPointLatitude", lat);

        Observable<HttpResult<SendVehicleResultInfo>> observable = sendCarService.getSendVehicleAreaByPoint(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<SendVehicleResultInfo>handleResult2());
        return observable;
    }

    /**
     * 送车上门-接口-送车上门城市列表查询接口
     *
     * @return
     */
    public Observable<HttpResult<List<CityBean>>> getSendVehicleCityInfo() {
        // Takes no parameters; only the version names and headers are sent.
        Observable<HttpResult<List<CityBean>>> observable = sendCarService.getSendVehicleCityInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>())).compose(RxHelper.<List<CityBean>>handleResult2());
        return observable;
    }

    /**
     * 送车上门获取城市配置的管控物品列表
     */
    public Observable<HttpResult<List<CityBean>>> getCanUseGoodsList() {
        // Also typed as a list of CityBean and sent with no parameters; it differs from
        // getSendVehicleCityInfo only in the service method it calls.
        Observable<HttpResult<List<CityBean>>> observable = sendCarService.getCanUseGoodsList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>())).compose(RxHelper.<List<CityBean>>handleResult2());
        return observable;
    }


    /**
     * 请求可选地图的车辆的geohash
     *
     * @param cityId
     * @return
     */
    public Observable<HttpResult<List<VehicleShop>>> getGeohashShop(int cityId, String cityName) {
        // The shared list is emptied even if the request below is never subscribed.
        geoHashLatlng.clear();

        Map<String, Object> paramMap = new HashMap<>();
        // Every request sends the same fixed values (systemType 0, returnVehicle 0, carToDoorType
        // 1, restrict 0, serviceCharge 0, orderVehicleType 2, businessTag 2); only cityId and the
        // city name change.
        paramMap.put("systemType", 0);
        paramMap.put("returnVehicle", 0);
        paramMap.put("carToDoorType", 1);
        paramMap.put("cityId", cityId);
        paramMap.put("city", cityName);
        paramMap.put("restrict", 0);
        paramMap.put("serviceCharge", 0);
        paramMap.put("orderVehicleType", 2);
        paramMap.put("businessTag", 2);

        Observable<HttpResult<List<VehicleShop>>> observable = sendCarService.getGeohashShop(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<List<VehicleShop>>handleResult2());
        return observable;
    }


    /**
     * 查询评价标签列表
     *
     * @return
     */
    public Observable<HttpResult<AssessTags>> queryAssessTags(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        // The token goes into the body as well as the headers; tagType is always 1 here, while
        // MyOrderModel lets the caller choose it.
        paramMap.put("token", ApiUtils.getToken(context));
        paramMap.put("orderSeq", orderSeq);
        paramMap.put("tagType", 1);

        Observable<HttpResult<AssessTags>> observable = sendCarService.queryAssessTags(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<AssessTags>handleResult2());
        return observable;
    }


    /**
     * 提交全局评价
     * @return
     */
    public Observable<HttpResult<Void>> submitAssessInfo(String orderSeq,String otherQuestionTagIds,String otherQuestionDesc,String otherQuestionPic){
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("token", ApiUtils.getToken(context));
        paramMap.put("orderSeq",orderSeq);
        // assessType is always 3. otherQuestionPic is sent even when it is empty or null, unlike
        // MyOrderModel.submitAssessInfo, which leaves out an empty picture.
        paramMap.put("assessType",3);
        paramMap.put("otherQuestionTagIds",otherQuestionTagIds);
        paramMap.put("otherQuestionDesc",otherQuestionDesc);
        paramMap.put("otherQuestionPic",otherQuestionPic);

        Observable<HttpResult<Void>> observable=sendCarService.submitAssessInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());

        return observable;
    }

    /**
     * 按城市名获取送还车服务时间
     *
     * @param cityName
     * @return
     */
    public Observable<HttpResult<SendServiceTimeInfo>> getOrgServiceTimeByCityName(String cityName) {
        Map<String, Object> paramMap = new HashMap<>();
        // The city is looked up by name, not id; the name is sent exactly as given.
        paramMap.put("cityName", cityName);

        Observable<HttpResult<SendServiceTimeInfo>> observable = sendCarService.getOrgServiceTimeByCityName(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<SendServiceTimeInfo>handleResult2());
        return observable;
    }

    /**
     * 按城市获取可还车门店列表
     *
     * @param cityId
     * @return
     */
    public Observable<HttpResult<List<VehicleShop>>> getHubShopsByCityId(String cityId) {
        Map<String, Object> paramMap = new HashMap<>();
        // cityId is a String here, while getGeohashShop and getHubShopPrice take an int.
        paramMap.put("cityId", cityId);

        Observable<HttpResult<List<VehicleShop>>> observable = sendCarService.getHubShopsByCityId(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<List<VehicleShop>>handleResult2());
        return observable;
    }

    /**
     * 获取送车服务的价格规则
     */
    public Observable<HttpResult<PriceRuleInfo>> getSendCarGoodsDto(String cityId,int serviceType) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("cityId", cityId);
        // serviceType is passed through unchanged next to the string cityId.
        paramMap.put("serviceType", serviceType);

        Observable<HttpResult<PriceRuleInfo>> observable = sendCarService.getSendCarGoodsDto(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<PriceRuleInfo>handleResult2());
        return observable;
    }

    /**
     * 根据经纬度获取附近的门店价格
     *
     * @param lat
     * @param lng
     * @return
     */
    public Observable<HttpResult<HubShopPriceInfo>> getHubShopPrice(double lat, double lng, int cityId) {
        Map<String, Object> paramMap = new HashMap<>();
        // The arguments are in lat, lng order, the reverse of getSendVehicleAreaByPoint.
        paramMap.put("lat", lat);
        paramMap.put("lng", lng);
        paramMap.put("cityId", cityId);

        Observable<HttpResult<HubShopPriceInfo>> observable = sendCarService.getHubShopPrice(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<HubShopPriceInfo>handleResult2());
        return observable;
    }

    /**
     * 保存推荐取车点信息
     * @return
     */
    public Observable<HttpResult<Void>> saveRecommendedPickUpLocation(String cityId, int locationType, String province,
                                                                      String city, String area, String address, double longitude, double latitude){
        Map<String,Object> paramMap=new HashMap<>();
        // All eight values are sent as given. longitude and latitude are doubles, while the
        // MD-service calls pass coordinates as strings.
        paramMap.put("cityId", cityId);
        paramMap.put("locationType", locationType);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("area", area);
        paramMap.put("address", address);
        paramMap.put("longitude", longitude);
        paramMap.put("latitude", latitude);

        Observable<HttpResult<Void>> observable=sendCarService.saveRecommendedPickUpLocation(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());
        return observable;

    }

    /**
     * 是否在可取车围栏内
     *
     * @param baiduLatitude
     * @param baiduLongitude
     * @param cityId
     * @return
     */
    public Observable<HttpResult<IsSendOrPickUpAreaRes>> isSendOrPickUpArea(String baiduLatitude, String baiduLongitude, int cityId) {
        // Coordinates arrive as strings and are forwarded unchanged, so any number formatting is
        // up to the caller.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("baiduLatitude", baiduLatitude);
        paramMap.put("baiduLongitude", baiduLongitude);
        paramMap.put("cityId", cityId);

        // The header builder receives the same map as the request, so every key must be put in
        // before this call.
        Observable<HttpResult<IsSendOrPickUpAreaRes>> observable = storeMDService.isSendOrPickUpArea(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<IsSendOrPickUpAreaRes>handleResult2());
        return observable;
    }


    /**
     * 按模式获取城市的送车点/取车点
     *
     * @param cityId
     * @param storeId
     * @param planPickUpTime
     * @param takeTime
     * @param returnTime
     * @param goodsModelId
     * @return
     */
    public Observable<HttpResult<SendPickUpStoreInfo>> getCitySendPickUpStoreByGoodsModel(int cityId, long storeId, String planPickUpTime, int goodsModelId,
                                                                                          String takeTime, String returnTime) {
        // storeId is a long and the three times are strings passed through unchanged. This request
        // differs from getCitySendPickUpStore only by goodsModelId, takeTime and returnTime.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("cityId", cityId);
        paramMap.put("storeId", storeId);
        paramMap.put("planPickUpTime", planPickUpTime);
        paramMap.put("goodsModelId", goodsModelId);
        paramMap.put("takeTime", takeTime);
        paramMap.put("returnTime", returnTime);

        // The request goes to the MD service and wraps the same SendPickUpStoreInfo result as
        // getCitySendPickUpStore.
        Observable<HttpResult<SendPickUpStoreInfo>> observable = storeMDService.getCitySendPickUpStoreByGoodsModel(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<SendPickUpStoreInfo>handleResult2());
        return observable;
    }

    /**
     * 获取送车/取车点
     */
    public Observable<HttpResult<SendPickUpStoreInfo>> getCitySendPickUpStore(int cityId, long storeId, String planPickUpTime) {
        // Sends only the city, store and planned pick-up time, the three keys shared with
        // getCitySendPickUpStoreByGoodsModel.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("cityId", cityId);
        paramMap.put("storeId", storeId);
        paramMap.put("planPickUpTime", planPickUpTime);

        Observable<HttpResult<SendPickUpStoreInfo>> observable = storeMDService.getCitySendPickUpStore(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<SendPickUpStoreInfo>handleResult2());
        return observable;
    }

    /**
     * 推荐取车点，
     *
     * @param baiduLongitude
     * @param baiduLatitude
     * @return
     */
    public Observable<HttpResult<Void>> recommendSendPoint(String baiduLongitude, String baiduLatitude) {
        Map<String, Object> paramMap = new HashMap<>();
        // Longitude comes before latitude in this signature, the reverse of isSendOrPickUpArea.
        paramMap.put("baiduLongitude", baiduLongitude);
        paramMap.put("baiduLatitude", baiduLatitude);

        Observable<HttpResult<Void>> observable = storeMDService.recommendSendPoint(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<Void>handleResult2());
        return observable;
    }


    /**
     * 查询合同后续是否可取车
     */
    public Observable<HttpResult<GetAfterContractCanPickUpRes>> getAfterContractCanPickUp(String contractId, String planPickUpOrgCode, long planPickUpStoreId,
                                                                                          long planPickUpShopSeq, long planDeliveryServiceId, String rentPickUpTime) {
        // All six values are sent even when zero or null. The three ids are longs, so a caller
        // with no store, shop or delivery service passes a number such as 0 rather than leaving it
        // out.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("contractId", contractId);
        paramMap.put("planPickUpOrgCode", planPickUpOrgCode);
        paramMap.put("planPickUpStoreId", planPickUpStoreId);
        paramMap.put("planPickUpShopSeq", planPickUpShopSeq);
        paramMap.put("planDeliveryServiceId", planDeliveryServiceId);
        paramMap.put("rentPickUpTime", rentPickUpTime);

        Observable<HttpResult<GetAfterContractCanPickUpRes>> observable = storeMDService.getAfterContractCanPickUp(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<GetAfterContractCanPickUpRes>handleResult2());
        return observable;
    }


    /**
     * @param orgCode  机构code
     * @param storeId  取车点id
     * @param shopSeq  取车门店id
     * @param deliveryService  为2时附带deliveryServiceId
     * @return
     */
    public Observable<HttpResult<EarliestOrderCalendarRes>> getEarliestOrderCalendar(String orgCode, long storeId, int storeType, long shopSeq, int deliveryService,
                                                                                     long deliveryServiceId, int goodsModelId, String planPickUpTime) {
        // Fills the calendar query from the caller's pick-up point, shop, delivery service, goods
        // model and planned pick-up time.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orgCode", orgCode);
        paramMap.put("storeId", storeId);
        paramMap.put("storeType", storeType);
        paramMap.put("shopSeq", shopSeq);
        paramMap.put("deliveryService", deliveryService);
        // The deliveryServiceId key is added only when deliveryService is 2. For example,
        // deliveryService 1 with deliveryServiceId 55 sends no deliveryServiceId key at all.
        if (deliveryService == 2) {
            paramMap.put("deliveryServiceId", deliveryServiceId);
        }
        paramMap.put("goodsModelId", goodsModelId);
        paramMap.put("planPickUpTime", planPickUpTime);
        // channel is always 1.
        paramMap.put("channel", 1);

        // The finished map is written to logcat as JSON at error level on every call, before the
        // request is built.
        Log.e("paramMap", new Gson().toJson(paramMap).toString());

        // The map must be final before this call because it is handed to both the header builder
        // and the request.
        Observable<HttpResult<EarliestOrderCalendarRes>> observable = storeMDService.getEarliestOrderCalendar(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<EarliestOrderCalendarRes>handleResult2());
        return observable;
    }


}
