/*
 * Builds the request parameters and RxJava streams for the vehicle module's network calls, such as
 * map shops and vehicles, return shops, reminders, deposits, scans, charging status, city lists
 * and long-rent requests. Each public method puts its parameters into a fresh key-value map,
 * adding the user token, location or a saved filter where it needs them. It then passes that map
 * to one of two service proxies made in the constructor, together with the release and pre-release
 * version names and the global headers. Some streams are passed through an RxHelper transformer,
 * and some subscribe on the I/O scheduler and deliver on the main thread, while the rest leave
 * threading to the subscriber. The only state that calls share is the corner-point list, which
 * both geohash queries clear and refill, plus the vehicle fields stored by setVehicleNo.
 */
package com.telnerex.module_vehicle.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ChargingResult;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.LatLngPoint;
import com.telnerex.module_base.entity.LoopVehicleData;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.entity.RestrictShopBean;
import com.telnerex.module_base.entity.RuleAmountInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_vehicle.net.VehicleApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.OSUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleModel {
    /**
     * Proxy created from the Retrofit instance that ExHttp.RETROFIT() returns; most methods below
     * send through it.
     */
    private VehicleApiService vehicleApiService;
    /**
     * Proxy of the same interface, created from ApiUtils.getOlderApiRequest(), so its calls use
     * that client's configuration; getVehicles, getVehicleRemind and getVehicleModelByCity go
     * through this one.
     */
    private VehicleApiService vehicleOlderApiService;
    /**
     * Held for the model's whole life and read on every request for the token, auth id, version
     * names and global headers.
     */
    private Context context;
    private Vehicle vehicle;
    private int riskOrderCount = 0;
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    private String vehicleNo = "";
    /**
     * Scratch list that getGeohashShop and getGeohashReturnShop both clear and refill, so after
     * either call it holds either no points or the two current corner points.
     */
    private List<LatLngPoint> geoHashLatlng = new ArrayList<>();

    /**
     * Both proxies are created once here, so every method of one model instance reuses the same
     * two service objects.
     */
    public VehicleModel(Context context) {
        this.context = context;
        vehicleApiService = ExHttp.RETROFIT().create(VehicleApiService.class);
        vehicleOlderApiService = ApiUtils.getOlderApiRequest().create(VehicleApiService.class);
    }

    /**
     * Stores both values as given, with no null check; each call replaces the earlier pair
     * together.
     */
    public void setVehicleNo(String vehicleNo, Vehicle vehicle) {
        this.vehicleNo = vehicleNo;
        this.vehicle = vehicle;
    }

    /**
     * Takes no body map, only the two version names and headers. handleResult yields a bare
     * SystemTime, as the return type requires, and no schedulers are set, so the subscriber
     * chooses the threads.
     */
    public Observable<SystemTime> querySystemTimeV2() {
        return vehicleApiService.querySystemTimeV2(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.handleResult());

    }

    /**
     * The map is filled when this method runs, not when the stream is subscribed, so the version
     * names and city are read at the moment of the call.
     */
    public Observable<VersionResultBean> getVersion() {

        Map<String, Object> map = new HashMap<>();
        map.put("appType", 1);
        map.put("version", AppInfoUtil.getAppVersionName(context));
        map.put("grayScaleVersion", AppInfoUtil.getAppPreVersionName(context));
        String city = MapUtil.getCity();
        // TextUtils.isEmpty is true for both null and "", so cityName is always present and never
        // null; for example, a null city is sent as "".
        if (TextUtils.isEmpty(city)) {
            map.put("cityName", "");
        } else {
            map.put("cityName", city);
        }
        // The body map also repeats the version names that the first two arguments send.
        return vehicleApiService.getVersion(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult());

    }

    /**
     * The only body entry is a fixed shopSeq string. The stream subscribes on the I/O scheduler
     * and emits on the main thread, so a subscriber can update views directly.
     */
    public Observable<List<HongbaoActivityBean>> queryActivityShopInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", "");
        return vehicleApiService.queryActivityShopInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the field list itself, not a copy, so any change a caller makes to it is seen by
     * this model.
     */
    public List<ShopInfo> getShopInfoAllList() {
        return shopInfoList;
    }

    public int getRiskOrderCount() {
        return riskOrderCount;
    }

    /**
     * shopSeq 门店序列号
     * canRent 是否可租
     */
    public Observable<ShopVehicleInfo> getVehicles(int shopSeq, int vehicleType) {

        // Reads the saved filter from the local store; it can be null when nothing has been saved,
        // and it is only consulted when vehicleType is 1.
        Screening screening = ScreenHelper.getInstance(context).select();

        Map<String, Object> map = new ArrayMap<>();
        map.put("shopSeq", shopSeq);
        // canRent is fixed at 1 for every call and is not a parameter.
        map.put("canRent", 1);
        // The token is read when the map is built, so a token that changes later is not picked up
        // by a stream that has already been created.
        map.put("token", ApiUtils.getToken(context));
        // Chooses vehicleModelSeq in three cases. Type 1 sends the saved car type, or "" when
        // there is no filter or its car type is empty. Type 3 sends the fixed string "216". Any
        // other value, such as 2 or 0, falls through to "202".
        if (vehicleType == 1) {
            if (screening == null || TextUtils.isEmpty(screening.getCarType())) {
                map.put("vehicleModelSeq", "");
            } else {
                map.put("vehicleModelSeq", screening.getCarType());
            }
        } else if (vehicleType == 3) {
            map.put("vehicleModelSeq", "216");
        } else {
            map.put("vehicleModelSeq", "202");
        }
        // Goes through the older proxy, and both subscription and delivery happen on the I/O
        // scheduler, so a subscriber must switch to the main thread before it touches views.
        return vehicleOlderApiService.getVehicleInfoList(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


    /**
     * 车辆上线提醒
     */
    public Observable<HttpResult<RemindBean>> vehicleOnlineRemind(int shopSeq, int optionType, int remindSeq, String remindTime) {
        // All four caller values are sent as given with the token. No result transformer is
        // applied, so the subscriber receives the HttpResult wrapper exactly as the service emits
        // it, on the main thread.
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("shopSeq", shopSeq);
        map.put("optionType", optionType);
        map.put("remindSeq", remindSeq);
        map.put("remindTime", remindTime);
        return vehicleApiService.vehicleOnlineRemind(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<TransferStation>> checkTsOrderVehicle(int shopSeq, String vin) {
        // The body holds only vin and shopSeq; unlike most calls here, no token entry is added to
        // the map.
        Map<String, Object> map = new ArrayMap<>();
        map.put("vin", vin);
        map.put("shopSeq", shopSeq);

        // The full HttpResult reaches the subscriber untransformed, delivered on the main thread.
        return vehicleApiService.checkTsOrderVehicle(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<VehicleRemind> getVehicleRemind() {
        // The only body entry is the token.
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        // Uses the older proxy and applies no transformer, so the service's own stream type,
        // VehicleRemind, is returned with main-thread delivery.
        return vehicleOlderApiService.getVehicleRemind(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<DepositInfo>> queryUserDepositInfo() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        // handleResult2 keeps the HttpResult wrapper in the element type, in contrast to
        // handleResult, which yields the bare payload type in the methods that use it.
        return vehicleApiService.queryUserDepositInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The cityName is passed through as given, even when it is null or empty.
     */
    public Observable<HttpResult<List<ModelFilter>>> getVehicleModelByCity(String cityName) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cityName", cityName);

        // Uses the older proxy and keeps the HttpResult wrapper. No schedulers are set here, so
        // the caller must add them.
        return vehicleOlderApiService.getVehicleModelLevelByCity(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2());
    }

    public Observable<HttpResult<List<Integer>>> queryFilterShopList(FilterShopList param) {
        // Copies five getters from the parameter object into the map one for one; a null param
        // throws a NullPointerException before any request is made.
        Map<String, Object> map = new ArrayMap<>();
        map.put("notInternalLimit", param.getNotInternalLimit());
        map.put("freeServiceCharge", param.getFreeServiceCharge());
        map.put("onlyReachNowShop", param.getOnlyReachNowShop());
        map.put("onlyReturnShop", param.getOnlyReturnShop());
        map.put("orderSeq", param.getOrderSeq());
        return vehicleApiService.queryFilterShopList(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2());
    }

    /**
     * Takes no body map; the bare ReachNowInfo payload is delivered on the main thread.
     */
    public Observable<ReachNowInfo> showReachNowPopwindow() {
        return vehicleApiService.queryReachNowInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //上传用户坐标给后台
    public Observable<HttpResult<Void>> reportLoacation(float latitude, float longitude) {
        Map<String, Object> map = new ArrayMap<>();
        // The current epoch milliseconds are sent as a decimal string rather than a number.
        map.put("time", System.currentTimeMillis() + "");
        map.put("authId", ApiUtils.getAuthId(context));
        map.put("memberType", ApiUtils.getOrgUser(context));
        map.put("appVersion", AppInfoUtil.getAppVersionName(context));
        // systemType is a fixed 0 in this report.
        map.put("systemType", 0);
        // The system version comes from the detected ROM type, not from the Android API level.
        map.put("systemVersion", OSUtils.getRomType().getVersion());
        map.put("mobileManufacturer", DeviceUtil.getDeviceBrand()); //制造商
        map.put("mobileModel", DeviceUtil.getSystemModel()); //设备型号
        // Province, city and district are read from MapUtil at the moment of the call and sent as
        // returned, with no empty-string fallback, unlike cityName in getVersion.
        map.put("province", MapUtil.getProvince());
        map.put("city", MapUtil.getCity());
        map.put("area", MapUtil.getDistrict());
        // The coordinates are sent as the raw float degrees, without the scaling to integers that
        // queryNearbyReturnShopList applies.
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Keeps the HttpResult wrapper and sets no schedulers, so the subscriber decides where the
        // upload runs.
        return vehicleApiService.reportUserLastLoginLog(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2());

    }

    //查询因法定节日等原因停运的门店
    public Observable<HttpResult<List<RestrictShopBean>>> queryRestrictShop() {
        Map<String, Object> map = new ArrayMap<>();
        // The only body entry is the token.
        map.put("token", ApiUtils.getToken(context));
        return vehicleApiService.queryRestrictShop(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取跳转到驾安全H5的token信息
    public Observable<String> getAuthInfo() {
        // The only body entry is the token. handleResult yields the bare String payload, delivered
        // on the main thread.
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        return vehicleApiService.getAuthInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<HttpResult<Void>> scan(String orderSeq, String twoBarCode, int type) {
        // Sends the order number and scanned code with the token. The HttpResult is returned
        // untransformed and delivered on the main thread.
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("orderSeq", orderSeq);
        map.put("twoBarCode", twoBarCode);
        map.put("type", type); //1、取车扫码 2、还车扫码
        return vehicleApiService.scan(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     *  查询车辆充电中
     */
    public Observable<HttpResult<ChargingResult>> queryCharging(String vin) {
        // The body holds the token and vin. No transformer is applied, so the subscriber receives
        // the whole HttpResult<ChargingResult> on the main thread.
        Map<String, Object> map = new ArrayMap<>();
        map.put("token", ApiUtils.getToken(context));
        map.put("vin", vin);
        return vehicleApiService.queryCharging(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UnprocessedIllegalCount> queryUnprocessedIllegalCount() {
        // The body map is empty, and no token entry is added to it.
        ArrayMap<String, Object> map = new ArrayMap<>();
        // handleResult yields the bare count object, and no schedulers are set.
        return vehicleApiService.queryUnprocessedIllegalCount(AppInfoUtil.getAppReleaseVersionName(
                context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map
        ).compose(RxHelper.handleResult());
    }

    public Observable<ShopInfo> getShopDetailInfo(int shopSeq) {
        // The only body entry is the shop sequence number. The bare ShopInfo payload is returned
        // with no schedulers set.
        Map<String, Object> map = new ArrayMap<>();
        map.put("shopSeq", shopSeq);
        return vehicleApiService.getShopDetailInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * 获取异地还车门店
     */
    public Observable<List<NearbyReturnBean>> queryNearbyReturnShopList(int pickUpShopSeq,
                                                                        String vin,
                                                                        double lon,
                                                                        double lat,
                                                                        int positionFlag,
                                                                        long distance,
                                                                        int vehicleModelSeq,
                                                                        String rentMethod) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pickUpShopSeq", pickUpShopSeq);
        map.put("vin", vin);
        // Coordinates are sent as degrees times one million, cast to int, which truncates toward
        // zero. For example, lon 116.5 becomes 116500000 and lat -33.25 becomes -33250000. A
        // product that lands just below a whole number loses one unit, and 180 degrees, at
        // 180000000, still fits in an int.
        map.put("lon", (int) (lon * 1000000));
        map.put("lat", (int) (lat * 1000000));
        // positionFlag, distance, vehicleModelSeq and rentMethod are passed through unchanged; the
        // distance keeps its long type in the map.
        map.put("positionFlag", positionFlag);
        map.put("distance", distance);
        map.put("vehicleModelSeq", vehicleModelSeq);
        map.put("rentMethod", rentMethod);
        return vehicleApiService.queryNearbyReturnShopList(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * 查询异地还车门店详情
     */
    public Observable<NearbyReturnBean> queryNearbyReturnShopDetail(int pickUpShopSeq,
                                                                    int returnShopSeq,
                                                                    String vin,
                                                                    int vehicleModelSeq) {
        // Passes the four identifiers through unchanged, without scaling or token. The result is
        // unwrapped to a single NearbyReturnBean with no schedulers set.
        Map<String, Object> map = new HashMap<>();
        map.put("pickUpShopSeq", pickUpShopSeq);
        map.put("vin", vin);
        map.put("returnShopSeq", returnShopSeq);
        map.put("vehicleModelSeq", vehicleModelSeq);
        return vehicleApiService.queryNearbyReturnShopDetail(AppInfoUtil.getAppReleaseVersionName(
                context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), map
        ).compose(RxHelper.handleResult());
    }

    /**
     * 查询首页图标和工单车位
     *
     * @param lon             经度
     * @param lat             维度
     * @param restrict        是否限行 0-尾号限行 1-不限行
     * @param serviceCharge   是否含服务费0：不包含 1：包含
     * @param returnVehicle   是否异地还车 1: 否 2: 是
     * @param orderSeq        工单编号 非必填
     * @param modelList       多车型列表
     * @param brandType       品牌类型：0->全部；1->电瓶车；2->国产燃油车；3->进口燃油车；（品牌类型是车型的聚合项） {"code":3}
     * @param systemType      地图等级
     * @param type            否必填，当地图等级<=10时，选传，=2时，要么不传，要么传1
     * @param dotType         点类型，[0,30)为门店，30代表营业部，31代表代还车联动
     * @param stack           是否压层
     */
    public Observable<List<VehicleShop>> getGeohashShop(double lon,
                                                        double lat,
                                                        int restrict,
                                                        int serviceCharge,
                                                        int returnVehicle,
                                                        String orderSeq,
                                                        String modelList,
                                                        int orderVehicleType,
                                                        int brandType,
                                                        int systemType,
                                                        int type,
                                                        int reserved,
                                                        int dotType,
                                                        int stack
                                                        ) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("lon", lon);
        map.put("lat", lat);
        // positionFlag is fixed at 2 for this query. The lon and lat values are sent as raw
        // doubles, unlike the scaled integers in queryNearbyReturnShopList.
        map.put("positionFlag", 2);
        map.put("restrict", restrict);
        map.put("serviceCharge", serviceCharge);
        // Maps the caller's 1/2 convention onto 0/1. For example, returnVehicle 2 sends 1, while
        // 1, or any other value such as 0, sends 0.
        if (returnVehicle == 2) {
            map.put("returnVehicle", 1);
        } else {
            map.put("returnVehicle", 0);
        }
        // orderSeq is added only when it is non-null and non-empty; otherwise the key is absent,
        // not sent as "". modelList on the next line is put even when it is null.
        if (orderSeq != null && !orderSeq.isEmpty()) map.put("orderSeq", orderSeq);
        map.put("modelList", modelList);
        map.put("orderVehicleType", orderVehicleType);
        map.put("brandType", brandType);
        // The systemType key is always 0; the caller's systemType argument is sent under the key
        // level on the next line.
        map.put("systemType", 0);
        map.put("level", systemType);
        map.put("businessTag", 0);
        map.put("queryOrderType", 1);
        map.put("dotType", dotType);
        map.put("stack", stack);
        // Emptied on every call, so a call that finds no usable corners leaves the list empty
        // rather than holding the previous corners.
        geoHashLatlng.clear();
        double leftToplng = CommonConfig.leftToplng;
        double leftToplat = CommonConfig.leftToplat;
        double rightBottomlng = CommonConfig.rightBottomlng;
        double rightBottomlat = CommonConfig.rightBottomlat;
        // The visible-area corners come from shared CommonConfig fields. If any one of them is
        // exactly 0, no points entry is sent; for example, a leftToplat of 0.0 drops the points
        // even when the other three are set.
        if (leftToplng != 0 && leftToplat != 0 && rightBottomlng != 0 && rightBottomlat != 0) {
            LatLngPoint leftTopPoint = new LatLngPoint(CommonConfig.leftToplng,
                    CommonConfig.leftToplat, 2);
            LatLngPoint rightBottomPoint = new LatLngPoint(CommonConfig.rightBottomlng,
                    CommonConfig.rightBottomlat, 2);
            geoHashLatlng.add(leftTopPoint);
            geoHashLatlng.add(rightBottomPoint);
            // The map holds a copy of the field list, so a later query cannot change it.
            map.put("points", new ArrayList<LatLngPoint>(geoHashLatlng));
        }
        // The city is sent only when one is selected and it is not the picker's prompt text;
        // otherwise city is "". A null city therefore also sends "".
        String selectCity = MapUtil.getSelectCity();
        if (selectCity != null && !selectCity.equals("选择城市")) {
            map.put("city", selectCity);
        } else {
            map.put("city", "");
        }
        // Map.put replaces the queryOrderType set above, so the server receives the caller's type;
        // for example, type 2 sends 2.
        map.put("queryOrderType", type);
        // handleResult yields the bare shop list, and no schedulers are set here.
        return vehicleApiService.getGeohashShop(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult());

    }

    /**
     * 查询异地还车门店
     * 参数涵义参考首页门店和车辆查询
     *
     * @param systemType       地图等级
     * @param type             否必填，当地图等级<=10时，选传，=2时，要么不传，要么传1
     * @param vin              车架号
     */
    public Observable<List<VehicleShop>> getGeohashReturnShop(double lon,
                                                              double lat,
                                                              int restrict,
                                                              int serviceCharge,
                                                              int returnVehicle,
                                                              String orderSeq,
                                                              String modelList,
                                                              int orderVehicleType,
                                                              int brandType,
                                                              int systemType,
                                                              int type,
                                                              int reserved,
                                                              String vin,
                                                              int pickUpShopSeq) {

        // Builds the same map as getGeohashShop, except that queryOrderType starts at 2, vin and
        // pickUpShopSeq are added, and dotType and stack are not sent.
        Map<String, Object> map = new ArrayMap<>();
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("positionFlag", 2);
        map.put("restrict", restrict);
        map.put("serviceCharge", serviceCharge);
        // Same translation as the shop query: returnVehicle 2 sends 1, and every other value sends
        // 0.
        if (returnVehicle == 2) {
            map.put("returnVehicle", 1);
        } else {
            map.put("returnVehicle", 0);
        }
        if (orderSeq != null && !orderSeq.isEmpty()) map.put("orderSeq", orderSeq);
        map.put("modelList", modelList);
        map.put("orderVehicleType", orderVehicleType);
        map.put("brandType", brandType);
        map.put("systemType", 0);
        // As in getGeohashShop, the caller's systemType travels as level while the systemType key
        // stays 0.
        map.put("level", systemType);
        map.put("businessTag", 0);
        map.put("queryOrderType", 2);
        map.put("vin", vin);
        map.put("pickUpShopSeq", pickUpShopSeq);
        // This clears the same field list that getGeohashShop fills. Request maps hold copies of
        // it, so a map built earlier keeps its own points.
        geoHashLatlng.clear();
        double leftToplng = CommonConfig.leftToplng;
        double leftToplat = CommonConfig.leftToplat;
        double rightBottomlng = CommonConfig.rightBottomlng;
        double rightBottomlat = CommonConfig.rightBottomlat;
        // Points are sent only when all four CommonConfig corners are non-zero; otherwise the
        // request goes without a points key.
        if (leftToplng != 0 && leftToplat != 0 && rightBottomlng != 0 && rightBottomlat != 0) {
            LatLngPoint leftTopPoint = new LatLngPoint(CommonConfig.leftToplng,
                    CommonConfig.leftToplat, 2);
            LatLngPoint rightBottomPoint = new LatLngPoint(CommonConfig.rightBottomlng,
                    CommonConfig.rightBottomlat, 2);
            geoHashLatlng.add(leftTopPoint);
            geoHashLatlng.add(rightBottomPoint);
            map.put("points", new ArrayList<LatLngPoint>(geoHashLatlng));
        }
        // Falls back to "" when there is no selected city or when it equals the picker prompt,
        // matching getGeohashShop.
        String selectCity = MapUtil.getSelectCity();
        if (selectCity != null && !selectCity.equals("选择城市")) {
            map.put("city", selectCity);
        } else {
            map.put("city", "");
        }
        // Replaces the queryOrderType of 2 put earlier, so the value sent is the caller's type.
        map.put("queryOrderType", type);
        return vehicleApiService.getGeohashReturnShop(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());

    }

    public Observable<InspectionWorkTimeInfo> getInspectionWorkTime(int shopSeq) {
        // The only body entry is shopSeq. The bare InspectionWorkTimeInfo payload is returned with
        // no schedulers set.
        Map<String, Object> map = new HashMap<>();
        map.put("shopSeq", shopSeq);
        return vehicleApiService.getInspectionWorkTime(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult());

    }

    public Observable<List<CityInfo>> getAllCityList() {
        // Takes no body map; handleResult yields the bare city list with no schedulers set.
        return vehicleApiService.getAllCityList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.handleResult());
    }


    /**
     * 申请长租服务
     *
     * @param fixedTelephone   固定电话
     * @param eMail            邮箱
     */
    public Observable<HttpResult<Void>> applyLongRent(int billingType,
                                                      long vehicleModelSeq,
                                                      String vehicleModelName,
                                                      int amount,
                                                      String name,
                                                      String phone,
                                                      int cityId,
                                                      String cityName,
                                                      int rentTime,
                                                      String businessName,
                                                      String fixedTelephone,
                                                      String eMail) {
        // Every argument is put as given, so null strings become null values in the map; no field
        // is checked before sending. The stream keeps the HttpResult wrapper and is delivered on
        // the main thread.
        Map<String, Object> map = new HashMap<>();
        map.put("billingType", billingType);
        map.put("vehicleModelSeq", vehicleModelSeq);
        map.put("vehicleModelName", vehicleModelName);
        map.put("amount", amount);
        map.put("name", name);
        map.put("phone", phone);
        map.put("cityId", cityId);
        map.put("cityName", cityName);
        map.put("rentTime", rentTime);
        map.put("businessName", businessName);
        map.put("fixedTelephone", fixedTelephone);
        map.put("eMail", eMail);
        return vehicleApiService.applyLongRent(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 测算任务奖励
     */
    public Observable<HongbaoInfo> getTaskReward() {
        // Takes no body map; handleResult yields the bare HongbaoInfo, with I/O subscription and
        // main-thread delivery.
        return vehicleApiService.getTaskReward(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()))
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 长租首页车型加载等接口
     */
    public Observable<List<LoopVehicleData>> getLongRentHomeInfo() {
        Map<String, Object> map = new HashMap<>();
        String selectCity = MapUtil.getSelectCity();
        // Sends "" when the selected city is null or empty. Unlike the geohash queries, it is not
        // compared with the picker prompt, so any non-empty value from getSelectCity is sent.
        if (TextUtils.isEmpty(selectCity)) {
            map.put("cityName", "");
        } else {
            map.put("cityName", selectCity);
        }

        // handleResult yields the bare list, and no schedulers are set.
        return vehicleApiService.getLongRentHomeInfo(AppInfoUtil.getAppReleaseVersionName(context),
                                AppInfoUtil.getAppPreVersionName(context),
                                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                                map)
                .compose(RxHelper.handleResult());
    }

    /**
     * 获取长租计费规则
     */
    public Observable<HttpResult<List<RuleAmountInfo>>> getLongRentBillingRules(String cityName) {
        // The cityName is passed through as given. handleResult2 keeps the HttpResult wrapper, and
        // no schedulers are set.
        Map<String, Object> map = new HashMap<>();
        map.put("cityName", cityName);
        return vehicleApiService.getLongRentBillingRules(AppInfoUtil.getAppReleaseVersionName(
                context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map)
                .compose(RxHelper.handleResult2());
    }


}
