/*
 * Wraps the main screen's backend calls: each method builds a small parameter map, adds the
 * release and pre-release version names and global headers, calls one of four MainApiService
 * instances and returns the reply as an RxJava Observable. The four instances share one interface
 * but come from different Retrofit setups, so the instance a method uses decides which backend it
 * reaches. Methods that return Observable<HttpResult<T>> go through RxHelper.handleResult2 and
 * keep the wrapper, while the rest go through handleResult and emit T alone. Only getTaskReward
 * picks its own schedulers, so callers of every other method must choose threads themselves.
 * Mutable state kept across calls is the daily launch counter in BLUtils preferences and the
 * corner list reused by getGeohashReturnShop.
 */
package com.telnerex.module_main.mvp.model;

import android.content.Context;
import android.util.ArrayMap;

import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.CardInfoBean;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.GetAllTopCityInfoRes;
import com.telnerex.module_base.entity.GetCityIdRes;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.HotfixPatchConfig;
import com.telnerex.module_base.entity.LatLngPoint;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.LongRentVehicleModel;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OutletsCarsIcon;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.ReadFeedbackReply;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.storebean.GetStoreModeAllCityRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.entity.FeedBackInfo;
import com.telnerex.module_main.mvp.entity.ProvisionGroupsRes;
import com.telnerex.module_main.mvp.entity.ProvisionNodesOfGroupBean;
import com.telnerex.module_main.mvp.net.MainApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no request state of its own apart from the corner list further down, so one instance can
 * serve repeated calls from the same screen.
 */
public class MainModel {
    /**
     * Kept for the model's whole life, since every method reads version names, preferences or
     * headers through it.
     */
    private Context context;
    private MainApiService mainApiService;
    private MainApiService mainMasApiService;
    private MainApiService mainMDApiService;
    private MainApiService mainFAQApiService;

    /**
     * Builds all four service proxies at once. The Mas proxy is used only by getServiceByCity. The
     * MD proxy serves getCityInfoNew, getSupportStoreMode, getCityId, getStoreModeAllCity,
     * queryFailOrderContractId and openAppLog. The FAQ proxy serves the two provision queries, and
     * the ExHttp proxy serves everything else.
     */
    public MainModel(Context context) {
        this.context = context;
        mainApiService = ExHttp.RETROFIT().create(MainApiService.class);
        // Every call made through the MD proxy passes true as the second argument of
        // getGlobalHeaders, and every call through the other proxies passes false, so a method
        // moved between proxies should change that flag with it.
        mainMasApiService = ApiUtils.getMasApiRequest().create(MainApiService.class);
        mainMDApiService = ApiUtils.getMDApiRequest().create(MainApiService.class);
        mainFAQApiService = ApiUtils.getFAQApiRequest().create(MainApiService.class);
    }


    /**
     * 获取首页广告图
     *
     * @return
     */
    public Observable<List<Advertising>> queryAdPage(String city1) {
        // Sends the given city under the key "city", and the list of ads comes back already
        // unwrapped by handleResult.
        Map<String, Object> map = new ArrayMap<>();
        map.put("city", city1);
        return mainApiService.queryAdPage(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), map)
                .compose(RxHelper.<List<Advertising>>handleResult());
    }

    /**
     * 获取欢迎页
     *
     */
    public Observable<HttpResult<SplashWelcomeRespones>> getWelcomePage() {
        Map<String, Object> params = new HashMap<>();
        // Falls back to the stored default city when the user has never chosen one, so the request
        // always carries a non-null city.
        String selectCity = BLUtils.getStringValue(context, "select_city", "上海市");
        params.put("city", selectCity);
        // The stored timestamp and counter drive the "openNum" sent to the server; with nothing
        // saved, both read as 0.
        long today_time = BLUtils.getLongValue(context, "today_time", 0);
        int today_count = BLUtils.getIntValue(context, "today_count", 0);
        long nowTime = new Date().getTime();
        // Same calendar day as the last call: the counter grows by one, so the first call of a day
        // sends 0, the second 1 and the third 2. The timestamp is rewritten on every call, so it
        // always holds the most recent launch.
        if (Tools.isSameDay(today_time, nowTime)) {
            int todayCount = today_count + 1;
            BLUtils.setLongValue(context, "today_time", nowTime);
            BLUtils.setIntValue(context, "today_count", todayCount);
            params.put("openNum", todayCount);
        } else {
            // A new day, or no earlier record, resets the counter to 0 before sending, so counts
            // never carry over from one day to the next.
            BLUtils.setLongValue(context, "today_time", nowTime);
            BLUtils.setIntValue(context, "today_count", 0);
            params.put("openNum", 0);
        }
        return mainApiService.queryWelcomePage(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<SplashWelcomeRespones>handleResult2());
    }


    /**
     * 获取客服热线
     *
     */
    public Observable<CityService> getServiceByCity(String cityName) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("city", cityName);
        return mainMasApiService.getServiceByCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                map)
                .compose(RxHelper.<CityService>handleResult());
    }

    /**
     * 校验token
     */

    public Observable<HttpResult<String>> checkToken() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The only method that builds headers through getGlobalHeadersAddSecret with the "both"
        // option, and it sends an empty body map; the token it checks therefore travels in the
        // headers alone.
        return mainApiService.checkToken(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "both", false, new HashMap<String, Object>()),
                params)
                .compose(RxHelper.<String>handleResult2());
    }

    /**
     * 校验驾照
     */

    public Observable<HttpResult<Void>> licenseAuthenticate() {
        // Sends no body at all, and the Void payload means callers can only act on the HttpResult
        // wrapper or an error.
        return mainApiService.licenseAuthenticate(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()))
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 问题反馈回复消息提示
     */

    public Observable<HttpResult<ReadFeedbackReply>> queryUnReadFeedbackReply() {
        Map<String, Object> params = new ArrayMap<>();
        // The token goes into the body here as well, so a logged-out user sends whatever
        // ApiUtils.getToken returns in that state.
        params.put("token", ApiUtils.getToken(context));
        return mainApiService.queryUnReadFeedbackReply(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<ReadFeedbackReply>handleResult2());
    }

    /**
     * 安卓热更新
     */
    public Observable<HotfixPatchConfig> getHotUpdateInfo() {
        // Returns the patch config unwrapped, so a failed result reaches subscribers through the
        // error path rather than as a wrapper they can inspect.
        return mainApiService.getHotUpdateInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()))
                .compose(RxHelper.<HotfixPatchConfig>handleResult());
    }

    public Observable<HttpResult<GetAllTopCityInfoRes>> getCityInfoNew() {
        // Takes no arguments and builds its headers from a fresh empty map, so the city list it
        // returns does not depend on the current selection.
        return mainMDApiService.getAllTopCityInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, new HashMap<String, Object>()))
                .compose(RxHelper.<GetAllTopCityInfoRes>handleResult2());
    }

    /**
     * 新首页查询
     * @param cityName
     * @return
     */
    public Observable<HttpResult<HomePageInfo>> homePageInfo(String cityName) {
        Map<String, Object> params = new ArrayMap<>();
        // Unlike the other calls, the version values also go into the body: "version" uses
        // getAppVersionName while the path arguments use the release name, and "grayScaleVersion"
        // repeats the pre-release name. appType and serviceType are fixed at 1 and 0.
        params.put("appType", 1);
        params.put("version", AppInfoUtil.getAppVersionName(context));
        params.put("grayScaleVersion", AppInfoUtil.getAppPreVersionName(context));
        params.put("cityName", cityName);
        params.put("serviceType", 0);
        return mainApiService.homePageInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<HomePageInfo>handleResult2());
    }

    /**
     * 红包
     * @return
     */
    public Observable<HongbaoInfo> getTaskReward() {
        // Subscribes on the IO pool and delivers on the Android main thread, so callers can
        // subscribe straight from UI code. Adding another observeOn downstream would move delivery
        // off the main thread.
        return mainApiService.getTaskReward(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()))
                .compose(RxHelper.<HongbaoInfo>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取未处理违章数量
     */

    public Observable<UnprocessedIllegalCount> queryUnprocessedIllegalCount() {
        // The body map is created empty, so the count depends only on the caller's identity in the
        // headers.
        ArrayMap<String, Object> params = new ArrayMap<>();
        return mainApiService.queryUnprocessedIllegalCount(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<UnprocessedIllegalCount>handleResult());
    }

    /**
     * 问题投诉反馈
     *
     * @param requestMap
     * @return
     */

    public Observable<HttpResult<Void>> reportProblemFeedback(Map<String, Object> requestMap) {
        // The caller's map is passed on unchanged; the caller owns all its keys, and nothing here
        // checks or adds to them.
        return mainApiService.reportProblemFeedback(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                requestMap)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 问题反馈列表
     */

    public Observable<HttpResult<List<FeedBackInfo>>> queryProblemFeedbackList() {

        // Sends no body and returns the whole feedback list inside the HttpResult wrapper.
        return mainApiService.queryProblemFeedbackList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()))
                .compose(RxHelper.<List<FeedBackInfo>>handleResult2());
    }

    /**
     * 获取首页视频图
     *
     * @return
     */
    public Observable<HttpResult<HomeAdCityInfo>> getHomeAdByCity(String cityName, int businessTag) {
        // businessTag is passed through as given, together with the city, to pick which set of ads
        // comes back.
        Map<String, Object> map = new ArrayMap<>();
        map.put("city", cityName);
        map.put("businessTag", businessTag);
        return mainApiService.getHomeAdByCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), map)
                .compose(RxHelper.<HomeAdCityInfo>handleResult2());
    }

    /**
     * 获取最近的门店距离
     */

    public Observable<LatesUseShop> getLatesUseShop(double lat, double lon, int orderVehicleType) {
        // Takes latitude before longitude, the reverse of getGeohashReturnShop, so callers must
        // watch the order of the arguments. The other filter values sent alongside are fixed.
        Map<String, Object> params = new ArrayMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("positionFlag", 2);
        params.put("restrict", 0);
        params.put("serviceCharge", 0);
        params.put("modelList", "");
        params.put("brandType", 0);//0：低速
        params.put("orderVehicleType", orderVehicleType);//0代表混合
        return mainApiService.getLatesUseShop(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<LatesUseShop>handleResult());
    }

    //GeoHash算法 maxX maxY  minX minY
    private List<LatLngPoint> geoHashLatlng = new ArrayList<>();

    /**
     * Takes longitude before latitude. The visible map corners come from CommonConfig rather than
     * from parameters, so the map view must store them before this call for a bounded search; the
     * other filter values are fixed apart from level.
     */
    public Observable<List<VehicleShop>> getGeohashReturnShop(double lon, double lat, int level) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("positionFlag", 2);
        params.put("restrict", 0);
        params.put("serviceCharge", 0);
        params.put("returnVehicle", 0);
        params.put("orderSeq", "");
        params.put("modelList", "");
        params.put("orderVehicleType", 2);//0：混合，1：MC,2:普通车
        params.put("brandType", 0);//0: low speed ,1: high speed
        params.put("systemType", 0);//系统类型:0=安卓,1=IOS
        params.put("level", level);//请求区域范围等级 int
        params.put("businessTag", 0);//是否企业车辆 0:个人 1:企业
        params.put("queryOrderType", 2);//短租/长租标识：1-短租，2-长租
        params.put("vin", "");//车辆vin码
        params.put("pickUpShopSeq", -1);//取车门点ID
        // geoHashLatlng is a field shared across calls, so params gets a copy of it. It is cleared
        // first so the corners of an earlier viewport do not pile up in this
        // request.
        geoHashLatlng.clear();
        // Reads the current corners into locals just to test them; the points themselves are built
        // from the CommonConfig fields again.
        double lngLeftTop = CommonConfig.leftToplng;
        double latLeftTop = CommonConfig.leftToplat;
        double lngRightBottom = CommonConfig.rightBottomlng;
        double latRightBottom = CommonConfig.rightBottomlat;
        // A corner value of exactly 0 in any of the four fields leaves "points" out of the
        // request, so a map that has not yet reported its bounds sends only the centre and level.
        if (lngLeftTop != 0 && latLeftTop != 0 && lngRightBottom != 0 && latRightBottom != 0) {
            LatLngPoint latLngPoint1 = new LatLngPoint(CommonConfig.leftToplng, CommonConfig.leftToplat, 2);
            LatLngPoint latLngPoint2 = new LatLngPoint(CommonConfig.rightBottomlng, CommonConfig.rightBottomlat, 2);
            geoHashLatlng.add(latLngPoint1);
            geoHashLatlng.add(latLngPoint2);
            // A new list is handed over, so clearing geoHashLatlng on the next call cannot change
            // a request that is still being serialized.
            params.put("points", new ArrayList<LatLngPoint>(geoHashLatlng));
        }
        String selectedCityName = MapUtil.getSelectCity();
        // A null selection and the placeholder label both become an empty string, so the server
        // never receives the placeholder text as a city.
        if (selectedCityName == null || selectedCityName.equals("选择城市")) {
            selectedCityName = "";
        }
        params.put("city", selectedCityName);
        // The shop list is unwrapped, so callers get the list or an error and never see the result
        // code.
        return mainApiService.getGeohashReturnShop(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<List<VehicleShop>>handleResult());
    }


    /**
     * 获取门店数据
     */
    public Observable<ShopInfo> getShopDetailInfo(int shopSeq) {
        Map<String, Object> params = new ArrayMap<>();
        // The single integer shop ID is the only filter for this lookup.
        params.put("shopSeq", shopSeq);

        return mainApiService.getShopDetailInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<ShopInfo>handleResult());
    }

    /**
     * 获取附近还车门点
     */
    public Observable<NearbyReturnBean> queryNearbyReturnShopDetailV1(int pickUpShopSeq, int shopSeq) {
        Map<String, Object> params = new ArrayMap<>();
        // The second argument goes out under the key "returnShopSeq", not "shopSeq", and pairs the
        // return shop with the pick-up shop for the lookup.
        params.put("pickUpShopSeq", pickUpShopSeq);
        params.put("returnShopSeq", shopSeq);
        return mainApiService.queryNearbyReturnShopDetail(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<NearbyReturnBean>handleResult());
    }

    /**
     * 获取长租首页车型数据
     */
    public Observable<List<LongRentVehicleModel>> getLongRentVehicleModelList(String cityName) {
        //城市名称
        Map<String, Object> params = new ArrayMap<>();
        // The city name is forwarded as given, and the model list comes back unwrapped by
        // handleResult.
        params.put("cityName", cityName);
        return mainApiService.getLongRentVehicleModelList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<List<LongRentVehicleModel>>handleResult());
    }

    /**
     * 获取绑定好车地址
     */

    public Observable<HttpResult<OutletsCarsIcon>> queryOutletsCarsIcon() {
        // No parameters are sent, and the icon data keeps its HttpResult wrapper.
        return mainApiService.queryOutletsCarsIcon(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()))
                .compose(RxHelper.<OutletsCarsIcon>handleResult2());
    }

    /**
     * 根据城市ID判断业务代理模式、查询催流失营销活动配置数据、开放城市下拉配置
     *
     * @param cityId
     * @return
     */
    public Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(int cityId) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("cityId", cityId);

        // The same params map goes to both the header builder and the body, as it also does in
        // getCityId, queryFailOrderContractId and openAppLog, so anything the header builder reads
        // from it reflects the body keys.
        return mainMDApiService.getSupportStoreMode(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<SupportStoreModeRes>handleResult2());
    }

    /**
     * 获取当前订单列表
     * @param duid
     * @return
     */
    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String duid) {
        Map<String, Object> params = new ArrayMap<>();
        // Carries both the session token and the caller's device ID in the body alongside the
        // usual headers.
        params.put("token", ApiUtils.getToken(context));
        params.put("duid", duid);

        return mainApiService.queryCurrentOrderInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<List<OrderInfo>>handleResult2());
    }


    /**
     * 城市定位匹配开放城市信息
     *
     * @param areaId
     * @return
     */

    public Observable<HttpResult<GetCityIdRes>> getCityId(int areaId) {
        // The area ID from location lookup is the only key; the result says which open city it
        // matches.
        Map<String, Object> params = new ArrayMap<>();
        params.put("areaId", areaId);
        return mainMDApiService.getCityId(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<GetCityIdRes>handleResult2());
    }

    /**
     * 查询门店模式的全部城市
     *
     * @return
     */
    public Observable<HttpResult<GetStoreModeAllCityRes>> getStoreModeAllCity() {

        // Takes no parameters, and the headers are built from a fresh empty map, not from a body
        // map.
        return mainMDApiService.getStoreModeAllCity(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, new HashMap<String, Object>()))
                .compose(RxHelper.<GetStoreModeAllCityRes>handleResult2());
    }

    /**
     * 获取有效福利卡列表
     * @param city
     * @return
     */
    public Observable<HttpResult<CardInfoBean>> getEffectiveActivityCardList(String city) {
        // The city is sent as given, with no fallback; a null city is put into the map as null.
        Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        return mainApiService.getEffectiveActivityCardList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),params)
                .compose(RxHelper.<CardInfoBean>handleResult2());
    }

    /**
     * 签约失败例外需返回待缴费的params["ContractId"]参数。
     */
    public Observable<HttpResult<QueryFailOrderContractIdRes>> queryFailOrderContractId() {
        HashMap<String, Object> params = new HashMap<>();

        // The body map is empty, yet it is still passed to the header builder, in the same way as
        // the other MD calls.
        return mainMDApiService.queryFailOrderContractId(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<QueryFailOrderContractIdRes>handleResult2());
    }

    /**
     * 应用埋点
     */
    public Observable<HttpResult<Void>> openAppLog() {
        // Both device fields are fixed values, so every launch log reports the same platform and
        // device type no matter what the hardware is.
        Map<String, Object> params = new HashMap<>();
        params.put("devicePlatform", 2);//设备平台：1、IOS，2、Android',
        params.put("deviceType", 2);//设备类型：1、手机，2、平板',
        // deviceCode is read from QuatefenBleUtils on every call.
        params.put("deviceCode", QuatefenBleUtils.getPhoneUUID());
        // The same map is used for the headers and the body, so the device fields reach the header
        // builder too.
        return mainMDApiService.openAppLog(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, params), params)
                .compose(RxHelper.<Void>handleResult2());
    }

    /**
     * 查询常见问题一级目录
     *
     * @return
     */
    public Observable<HttpResult<ProvisionGroupsRes>> getProvisionGroups() {
        // The group type is fixed, so this method cannot fetch question groups of any other type.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);//1:短租(默认)2:长租3:移动4:门店5:出行大客户6:企业版

        return mainFAQApiService.getProvisionGroups(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<ProvisionGroupsRes>handleResult2());
    }

    /**
     * 查询常见问题二级目录(具体问题)
     *
     * @param groupId
     * @return
     */
    public Observable<HttpResult<List<ProvisionNodesOfGroupBean>>> getProvisionNodesOfGroup(int groupId) {
        // groupId should be an ID from the groups that getProvisionGroups returns, which makes
        // this the second step of a two-level lookup through the FAQ proxy.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);

        return mainFAQApiService.getProvisionNodesOfGroup(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), params)
                .compose(RxHelper.<List<ProvisionNodesOfGroupBean>>handleResult2());
    }

}
