/*
 * Builds request parameters for a car-rental booking flow and sends them to a remote API through
 * Retrofit proxies of MainApiService, returning RxJava Observables to the caller. Nearly every
 * method follows the same path: read the app's release and pre-release version names and the
 * global headers from the Context, fill a parameter map, call the matching service method, and
 * compose either RxHelper.handleResult (subscribers get the bare payload type) or handleResult2
 * (subscribers get the HttpResult wrapper). Several methods also read shared state: the static
 * location and selected city in MapUtil, the stored vehicle filter from ScreenHelper, and the
 * stored select_lat/select_lon values. Only queryUserDepositInfo sets schedulers, so every other
 * caller chooses its own threads.
 */
package com.telnerex.module_main.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.CanReturnCar;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ServerServiceDiscountInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopIsSameInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_main.mvp.net.MainApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state, so one instance can serve many calls; every method builds a fresh
 * parameter map and a fresh header map.
 */
public class TimeRentModel {
    /**
     * Proxy on the default ExHttp Retrofit instance, used by most methods in this class.
     */
    private MainApiService mainApiService;
    /**
     * Proxy on the Retrofit instance from ApiUtils.getMasApiRequest(); only queryBannerConfig and
     * getServerServiceDiscountInfo send through it.
     */
    private MainApiService mainMasApiService;
    private MainApiService mainMDApiService;
    /**
     * Kept for the lifetime of the model and used for version names, headers, the token, the
     * ScreenHelper database and the BLUtils stored values.
     */
    private Context context;
    /**
     * Creates all three service proxies up front, so the Retrofit setup in ExHttp and ApiUtils
     * must be ready before this model is built.
     */
    public TimeRentModel(Context context) {
        this.context = context;
        mainApiService = ExHttp.RETROFIT().create(MainApiService.class);
        mainMasApiService = ApiUtils.getMasApiRequest().create(MainApiService.class);
        mainMDApiService = ApiUtils.getMDApiRequest().create(MainApiService.class);
    }

    public Observable<ShopVehicleInfo> getVehicleInfoList(int id,int type) {
        /**
         * 获取筛选规则
         */
        Screening screening = ScreenHelper.getInstance(context).select();
        Map<String, Object> params = new ArrayMap<>();
        params.put("shopSeq", id);
        // vehicleModelSeq depends on type: type 1 uses the stored car type only when a filter
        // exists and getCarFilter() is 1, otherwise an empty string; type 3 sends "216"; any other
        // type, for example 2 or 0, falls to "202". The key is present in every case.
        if(type==1){
            if(screening!=null&&screening.getCarFilter()==1){
                params.put("vehicleModelSeq",screening.getCarType());
            }else{
                params.put("vehicleModelSeq","");
            }
        }else if(type==3){
            params.put("vehicleModelSeq", "216");
        }else {
            params.put("vehicleModelSeq", "202");
        }
        params.put("displayPlatform", 0);
        // handleResult gives subscribers a ShopVehicleInfo directly, unlike the handleResult2
        // methods, which keep the HttpResult wrapper.
        Observable<ShopVehicleInfo> call = mainApiService.getVehicleInfoList(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<ShopVehicleInfo>handleResult());
        return call;
    }

    /**
     * 获取未完成订单信息
     */
    public Observable<OngoingTaskInfo> getOngoingTaskInfo() {
        // Sends no body parameters, only the version names and global headers.
        Observable<OngoingTaskInfo> call = mainApiService.getOngoingTaskInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.<OngoingTaskInfo>handleResult());
        return call;
    }
    public Observable<LatesUseShop> getLatesUseShop(double lon, double lat, int positionFlag, int restrict,
                                                    int usualCar, String modelList,int brandType,
                                                    int orderVehicleType) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("positionFlag", positionFlag);
        params.put("restrict", restrict);
        // The usualCar argument goes out under the key serviceCharge, so the argument name and the
        // wire key differ.
        params.put("serviceCharge", usualCar);
        // modelList is passed through as given, with no check for null or empty.
        params.put("modelList", modelList);
        params.put("brandType", brandType);
        params.put("orderVehicleType", orderVehicleType);
        Observable<LatesUseShop> call = mainApiService.getLatesUseShop(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<LatesUseShop>handleResult());
        return call;
    }

    /***
     * 查询用户押金信息
     */
    public
    Observable<HttpResult<DepositInfo>> queryUserDepositInfo(){
        Map<String, Object> params = new ArrayMap<>();
        params.put("token",ApiUtils.getToken(context));
        // The city is sent only when location succeeded and MapUtil.getCity() is non-empty; in
        // every other case the key is still sent, as an empty string.
        if(MapUtil.islocationSuccess){
            if(!TextUtils.isEmpty(MapUtil.getCity()))
                params.put("city",MapUtil.getCity());
            else
                params.put("city","");
        }else{
            params.put("city","");
        }
       // The only method here that sets schedulers: the request runs on the IO scheduler and
       // results are delivered on the Android main thread.
       return mainApiService.queryUserDepositInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),params).compose(RxHelper.<DepositInfo>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询能预约的车辆等级和数量
     */
    public Observable<HttpResult<List<ModelFilter>>> getVehicleModelByCity(String cityName) {
        Map<String, Object> params = new ArrayMap<>();
        // cityName is passed through as given; unlike other methods, there is no fallback to the
        // selected or default city.
        params.put("cityName",cityName);
        return mainApiService.getVehicleModelLevelByCity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<List<ModelFilter>>handleResult2());
    }

    /**
     * 查询当前订单信息
     */
    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String duid){
        Map<String, Object> params = new ArrayMap<>();
        params.put("token",ApiUtils.getToken(context));
        // Sends the stored token together with the caller's duid.
        params.put("duid",duid);
        return mainApiService.queryCurrentOrderInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<List<OrderInfo>>handleResult2());
    }

        /**
         * 校验Token
         */
    public Observable<HttpResult<String>> checkToken(){
        Map<String, Object> params = new ArrayMap<>();
        params.put("token",ApiUtils.getToken(context));
        // Uses getGlobalHeadersAddSecret with "output" instead of the plain getGlobalHeaders that
        // every other method here uses.
        return mainApiService.checkToken(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<>()), params).compose(RxHelper.<String>handleResult2());
    }

    /**
     * 获取网点详情
     */
    public Observable<ShopInfo> getShopDetailInfo (int shopSeq) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("shopSeq", shopSeq);
        // Unwrapped through handleResult, so subscribers get a ShopInfo directly, while
        // getLatesBookingShop returns the same type inside an HttpResult.
        Observable<ShopInfo> call = mainApiService.getShopDetailInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),params).compose(RxHelper.<ShopInfo>handleResult());
        return call;
    }

    /**
     * 根据定位点的经纬度获取最近的网点
     */
    public Observable<HttpResult<ShopInfo>> getLatesBookingShop(double lon, double lat) {
        Map<String, Object> params = new ArrayMap<>();
        // When the located city is known and differs from the selected city, the stored selection
        // point replaces the caller's coordinates. If getCity() is null, the else branch sends the
        // caller's lon/lat unchanged.
        if(MapUtil.getCity()!=null&&!MapUtil.getCity().equals(MapUtil.getSelectCity())){
            // Stored values default to "0". Double.parseDouble throws NumberFormatException on a
            // stored value that is not numeric, and because that happens inside this method, the
            // exception comes from the call itself rather than from the Observable.
            double select_lat = Double.parseDouble(BLUtils.getStringValue(context, "select_lat", "0"));
            double select_lon = Double.parseDouble(BLUtils.getStringValue(context, "select_lon", "0"));
            // If either stored coordinate is exactly 0, both fall back to the fixed pair below.
            // For example, located city A, selected city B and select_lat still at "0" sends the
            // fixed coordinates even when select_lon is stored.
            if(select_lat==0||select_lon==0){
                params.put("lon", 121.473701);
                params.put("lat", 31.2304153);
            }else {
                params.put("lon", select_lon);
                params.put("lat", select_lat);
            }
        }else {
            params.put("lon", lon);
            params.put("lat", lat);
        }
        // cityName uses the selected city when non-empty, otherwise the fixed "上海市"; this depends
        // on the selected city only, not on which coordinate branch ran above.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity())){
            params.put("cityName", MapUtil.getSelectCity());
        }else {
            params.put("cityName", "上海市");
        }
        // positionFlag is fixed at 2 here, while getLatesUseShop takes it from the caller.
        params.put("positionFlag", 2);
        Observable<HttpResult<ShopInfo>> call = mainApiService.getLatesBookingShop(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<ShopInfo>handleResult2());
        return call;
    }


    /**
     * 查请车辆、还车车辆可预约时间段
     * 根据网点查询可预约的时间
     */
    public Observable<AppointChooseResponse> getInspectionWorkTime(int isSendVehService, int isPickUpCar, int pickUpShopSeq, int returnShopSeq) {
        Map<String, Object> params = new ArrayMap<>();
        // A shop sequence of 0 means "not chosen" and its key is left out. For example,
        // pickUpShopSeq 0 and returnShopSeq 12 send only returnShopSeq, the two flags and the city
        // if one is selected.
        if (pickUpShopSeq != 0) {
            params.put("shopSeq", pickUpShopSeq);
        }
        params.put("isSendVehService", isSendVehService);//是否选择送车上门
        params.put("isPickUpCar", isPickUpCar);//是否选择取车上门
        String selectCity = MapUtil.getSelectCity();
        // cityName is left out entirely when no city is selected; there is no default city as in
        // getLatesBookingShop.
        if (!TextUtils.isEmpty(selectCity)) {
            params.put("cityName", selectCity);
        }
        if (returnShopSeq != 0) {
            params.put("returnShopSeq", returnShopSeq);
        }
        return mainApiService.getInspectionWorkTime(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<AppointChooseResponse>handleResult());
    }

    /**
     * 查询下单车辆
     */
    public Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(int shopSeq, String pickupdatetime,
                                                                             String returnTime, int isSendVehService,
                                                                             float planPickPointDistance) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("shopSeq", shopSeq);//选择取车网点
        params.put("planpickupdatetime", pickupdatetime);//取车时间
        params.put("planReturnTime", returnTime);//还车时间
        params.put("displayPlatform", 0);
        // isSendVehService is always sent; the distance key is added only when it equals 1, so any
        // other value, for example 0 or 2, leaves planPickPointDistance out.
        params.put("isSendVehService", isSendVehService); //1是送车上门
        if(isSendVehService==1){
            params.put("planPickPointDistance", planPickPointDistance);//距离
        }
        Observable<HttpResult<VehicleListInfo>> call = mainApiService.queryBookVehicleModelList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<VehicleListInfo>handleResult2());
        return call;
    }

    /**
     * 获取下单顶部banner数据
     */
    public Observable<HttpResult<AppointBannerData>> queryBannerConfig() {
        Map<String, Object> params = new ArrayMap<>();
        // Same selected-city-or-"上海市" fallback as getLatesBookingShop, but the request goes
        // through the Mas proxy.
        if (!TextUtils.isEmpty(MapUtil.getSelectCity())){
            params.put("cityName", MapUtil.getSelectCity());
        }else {
            params.put("cityName", "上海市");
        }
        params.put("displayPlatform", 0);
        return mainMasApiService.queryBannerConfig(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<AppointBannerData>handleResult2());
    }

    /**
     * 用户活动信息
     */
    public Observable<HttpResult<UserPageInfo>> getUserLotteryInfo() {
        // Sends no body parameters, only the version names and global headers.
        Observable<HttpResult<UserPageInfo>> call = mainApiService.getUserLotteryInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.<UserPageInfo>handleResult2());
        return call;
    }

    /**
     * 根据定位信息获取送车网点
     * */
    public Observable<HttpResult<SendVehicleResultInfo>> getSendVehicleAreaByPoint(double planPickPointLongitude, double planPickPointLatitude){
        Map<String, Object> params = new HashMap<>();
        // Coordinates are sent as the caller gives them, with no selected-city substitution and no
        // zero check.
        params.put("planPickPointLongitude", planPickPointLongitude);//上车点经度
        params.put("planPickPointLatitude", planPickPointLatitude); //上车点纬度
        Observable<HttpResult<SendVehicleResultInfo>> call;
        call = mainApiService.getSendVehicleAreaByPoint(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<SendVehicleResultInfo>handleResult2());
        return call;
    }


    /**
     * 查询送车价格
     *
     * @param lng 上车点经度
     * @param lat 上车点纬度
     */
    public Observable<HttpResult<SendVehicleResultInfo>> getHubShopPrice(double lng, double lat, String cityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lng", lng);//上车点经度
        params.put("lat", lat); //上车点纬度
        // cityId is a String and is passed through without validation.
        params.put("cityId", cityId);
        Observable<HttpResult<SendVehicleResultInfo>> call;
        call = mainApiService.getHubShopPrice(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<SendVehicleResultInfo>handleResult2());
        return call;
    }

    /**
     * 验证时间是否可用(选择完取车网点，返回网点，送车上门 取车时间后调用此接口)
     * */
    public Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(int shopSeq, int planReturnShopSeq,
                                                                           String planpickupdatetime, String planReturnTime,
                                                                           String cityName, int isSendVehService, int isPickUpCar) {
        // All keys are always sent, including shop sequences of 0, unlike getInspectionWorkTime,
        // which leaves zero shop sequences out.
        Map<String, Object> params = new HashMap<>();
        params.put("shopSeq", shopSeq);
        params.put("planpickupdatetime", planpickupdatetime);
        params.put("planReturnTime", planReturnTime);
        params.put("planReturnShopSeq", planReturnShopSeq);
        params.put("cityName", cityName);
        params.put("isSendVehService", isSendVehService);
        params.put("isPickUpCar", isPickUpCar);
        // isSpecial is always 1 here; callers cannot change it.
        params.put("isSpecial", 1);
        Observable<HttpResult<CheckSendTImeData>> call = mainApiService.checkSendPlanPickTime(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<CheckSendTImeData>handleResult2());
        return call;
    }

    /**
     * 查询最近的有配车能力的时间
     * @param shopSeq 取车网点
     * @param startRentDays 用车时长
     * @param sendVehPlanTime 预先选中的送取的时间
     * @param pickUpPlanTime 预先选中的取车的时间
     * @param cityName 取车网点所在城市
     * */
    public Observable<HttpResult<CheckSendTImeData>> recentHaveDeployCapabilityTime(int shopSeq,
                                                                                    int startRentDays,
                                                                                    String sendVehPlanTime,
                                                                                    String pickUpPlanTime,
                                                                                    String cityName) {
        // Every argument is sent as given; empty plan-time strings and a zero shop sequence are
        // not filtered out.
        Map<String, Object> params = new HashMap<>();
        params.put("shopSeq", shopSeq);
        params.put("sendVehPlanTime", sendVehPlanTime);
        params.put("pickUpPlanTime", pickUpPlanTime);
        params.put("cityName", cityName);
        params.put("startRentDays", startRentDays);
        return mainApiService.recentHaveDeployCapabilityTime(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<CheckSendTImeData>handleResult2());
    }

    /**
     * 查询是否是支持还车
     * */
    public Observable<HttpResult<CanReturnCar>> isCanReturnCar(int pickUpShopSeq, int returnShopSeq) {
        // Sends the same two keys as queryNearbyReturnShopDetailV1 but returns the wrapped
        // HttpResult<CanReturnCar>.
        Map<String, Object> params = new HashMap<>();
        params.put("pickUpShopSeq", pickUpShopSeq);
        params.put("returnShopSeq", returnShopSeq);
        return mainApiService.isCanReturnCar(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<CanReturnCar>handleResult2());
    }

    /**
     * 根据两个网点查询是否属于同一城市
     */
    public Observable<HttpResult<ShopIsSameInfo>> isShopInTheSameCity(int shopSeqOne, int shopSeqTwo) {
        // The two shop sequences are sent as given; a pair with the same value is not
        // short-circuited on the client.
        Map<String, Object> params = new HashMap<>();
        params.put("shopSeqOne", shopSeqOne);
        params.put("shopSeqTwo", shopSeqTwo);
        return mainApiService.isShopInTheSameCity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<ShopIsSameInfo>handleResult2());
    }

    /**
     * 查询是否有个人年度报告
     */
    public Observable<HttpResult<AnnualSummaryData>> getAnnualSummaryActivity() {
        // Sends no body parameters, only the version names and global headers.
        return mainApiService.getAnnualSummaryActivity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>())).compose(RxHelper.<AnnualSummaryData>handleResult2());
    }

    /**
     * 获取车辆筛选列表
     * */
    public Observable<ShopVehicleInfo> getVehicleInfoList1(int shopSeq,int type) {
        // Builds vehicleModelSeq by the same type and stored-filter rules as getVehicleInfoList
        // but calls the getVehicleInfoList1 endpoint; the two selections are written out
        // separately, so a change to one does not reach the other.
        Screening screening = ScreenHelper.getInstance(context).select();
        Map<String, Object> params = new ArrayMap<>();
        params.put("shopSeq", shopSeq);
        if(type==1){
            if(screening!=null&&screening.getCarFilter()==1){
                params.put("vehicleModelSeq",screening.getCarType());
            }else{
                params.put("vehicleModelSeq","");
            }
        }else if(type==3){
            params.put("vehicleModelSeq", "216");
        }else {
            params.put("vehicleModelSeq", "202");
        }
        params.put("displayPlatform",0);
        Observable<ShopVehicleInfo> call = mainApiService.getVehicleInfoList1(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),params)
                .compose(RxHelper.<ShopVehicleInfo>handleResult());
        return call;
    }

    /**
     * 查询最近的还车网点，判断是否可还车
     * @param pickUpShopSeq 取车网点
     * @param returnShopSeq 订单结束网点
     */
    public Observable<NearbyReturnBean> queryNearbyReturnShopDetailV1(int pickUpShopSeq, int returnShopSeq) {
        // Sends the same pickUpShopSeq/returnShopSeq pair as isCanReturnCar, but handleResult
        // unwraps the result into a bare NearbyReturnBean.
        Map<String, Object> params = new ArrayMap<>();
        params.put("pickUpShopSeq", pickUpShopSeq);
        params.put("returnShopSeq", returnShopSeq);
        return mainApiService.queryNearbyReturnShopDetail(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()), params).compose(RxHelper.<NearbyReturnBean>handleResult());
    }

    /**
     * 批量获取补贴信息
     * */
    public Observable<ServerServiceDiscountInfo> getServerServiceDiscountInfo(String cityName){
        Map<String, Object> params = new ArrayMap<>();
        // The cityName argument is sent under the key city, and the request goes through the Mas
        // proxy rather than the default one.
        params.put("city",cityName);
        return mainMasApiService.getServerServiceDiscountInfo(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),params).compose(RxHelper.<ServerServiceDiscountInfo>handleResult());
    }

}
