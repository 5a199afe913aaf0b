/*
 * Builds and sends the app's vehicle-rental requests and returns each as an RxJava Observable.
 * Every public method fills a fresh parameter map from its arguments and from shared sources:
 * values kept through ApiUtils.getValue, the login token and phone, the city and location in
 * MapUtil, and keys in CommonConfig. It then calls one of the VehicleApiService proxies made in
 * the constructor, passing the release and pre-release version names and headers.
 * RxHelper.handleResult unwraps the response to its data, while handleResult2 keeps the HttpResult
 * envelope. The request methods read only the context and the proxies, so they need no particular
 * call order once the model is built.
 */
package com.telnerex.dalrebex.vehicle.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo;
import com.telnerex.dalrebex.vehicle.net.VehicleApiService;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.AvailableCardByOrderInfo;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.CheckSendTImeData;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DailyRentNum;
import com.telnerex.module_base.entity.DayPriceCalendar;
import com.telnerex.module_base.entity.DayRentPriceAndHourlyPriceInfo;
import com.telnerex.module_base.entity.HealthCodeAuthInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.HuaBeiList;
import com.telnerex.module_base.entity.InspectionWorkTimeInfo;
import com.telnerex.module_base.entity.JudgeDeployStockStatus;
import com.telnerex.module_base.entity.LatLngPoint;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderPackageRequest;
import com.telnerex.module_base.entity.OrderVehicleInfo;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.QueryDailyIdInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.QueryTrimInfo;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UserDamagePictureInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq;
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes;
import com.telnerex.module_base.storebean.GetHolidayCfgForAppRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.MapUtil;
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

import okhttp3.ResponseBody;

public class VehicleModel {
    private int riskOrderCount = 0;//风险订单数
    /**
     * The constructor fills these five proxies of the same VehicleApiService interface, each from
     * a different Retrofit instance. Which proxy a method calls decides which client sends the
     * request, so moving a call to another field changes where it goes.
     */
    private VehicleApiService vehicleApiService;
    private VehicleApiService vehicleOlderApiService;
    private VehicleApiService vehicleMasApiService;
    private VehicleApiService storeMDService;
    private VehicleApiService storeMockService;
    /**
     * Every request reads the version names, global headers, token and stored values through this
     * context, so it must stay valid for as long as requests are made.
     */
    private Context context;
    private List<ShopInfo> shopInfoAllList = new ArrayList<>();
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    private String vehicleNo = "";
    private Vehicle vehicle;
    private List<LatLngPoint> geoHashLatlng = new ArrayList<>();

    /**
     * Builds all the proxies up front, so each request method can use its service at once without
     * any lazy setup or null checks.
     */
    public VehicleModel(Context context) {
        this.context = context;
        vehicleApiService = ExHttp.RETROFIT().create(VehicleApiService.class);
        vehicleOlderApiService = ApiUtils.getOlderApiRequest().create(VehicleApiService.class);
        vehicleMasApiService = ApiUtils.getMasApiRequest().create(VehicleApiService.class);
        storeMDService = ApiUtils.getMDApiRequest().create(VehicleApiService.class);
        storeMockService = ApiUtils.getMockApiRequest().create(VehicleApiService.class);
    }

    /**
     * Keeps the vehicle number and vehicle object on this instance. It sends no request and does
     * not touch the shared lists.
     */
    public void setVehicleNo(String vehicleNo,Vehicle vehicle){
        this.vehicleNo = vehicleNo;
        this.vehicle = vehicle;

    }

    /**
     * Sends no body, only the version names and default headers. handleResult strips the envelope,
     * so subscribers get the SystemTime itself. No schedulers are set here, so the caller picks
     * the threads.
     */
    public Observable<SystemTime> querySystemTimeV2(){
        return vehicleApiService.querySystemTimeV2(
                AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<>())).compose(RxHelper.<SystemTime>handleResult());
    }

    /**
     * Only rentMode 2 sends the return time as given, along with the chosen service fee id. Every
     * other mode sends an empty fee id and appends "00" to a non-empty return time, which makes it
     * two digits longer. An empty or null return time is sent as an empty string, not as "00".
     * isSendVehService is always sent as 0 here.
     */
    public Observable<PrepaidInfo> queryOrderRealFeeDetail(String vin, String planreturndatetime, int planreturnstoreseq, int rentMode, int vehicleModelSeq, int pickUpShopSeq, String planpickupdatetime,double rentDay,String chooseServiceFeeId,int packageId) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("vin", vin);
        if(rentMode == 2){
            paramsMap.put("planreturndatetime", planreturndatetime);
            paramsMap.put("chooseServiceFeeId", chooseServiceFeeId);
        }else {
            if (TextUtils.isEmpty(planreturndatetime)){
                paramsMap.put("planreturndatetime","");
            }else {
                paramsMap.put("planreturndatetime", planreturndatetime + "00");
            }
            paramsMap.put("chooseServiceFeeId", "");
        }
        paramsMap.put("planreturnstoreseq", planreturnstoreseq);
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("pickUpShopSeq", pickUpShopSeq);
        paramsMap.put("planpickupdatetime", planpickupdatetime);
        paramsMap.put("packageId", packageId);
        paramsMap.put("isSendVehService",0);
        return vehicleApiService.queryOrderRealFeeDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<PrepaidInfo>handleResult());
    }

    /**
     * Passes the four arguments straight through under the same keys, and returns the unwrapped
     * calendar list.
     */
    public Observable<List<DayPriceCalendar>> getDayPriceCalendar(int shopSeq, int vehicleModelSeq, String pickupDateTime, String orderSeq){
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("pickupDateTime", pickupDateTime);
        paramsMap.put("orderSeq", orderSeq);
        return vehicleApiService.getDayPriceCalendar(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<DayPriceCalendar>>handleResult());
    }


    /**
     * The argument named orderSeq is sent under the key "city", so callers pass the city here, not
     * an order number.
     */
    public Observable<List<Advertising>> queryAdPage(String orderSeq) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("city", orderSeq);//Current query city
        return vehicleApiService.queryAdPage(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<Advertising>>handleResult());
    }

    /**
     * Sends the same request as queryAdPage to the same queryAdPage endpoint, with serviceType set
     * to 1 as the only difference.
     */
    public Observable<List<Advertising>> queryMarvelAdPage(String orderSeq) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("city", orderSeq);//Current query city
        paramsMap.put("serviceType", 1);
        return vehicleApiService.queryAdPage(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<Advertising>>handleResult());
    }

    /**
     * appType is fixed at 1. The version is the app version name and the grayscale version is the
     * pre-release name.
     */
    public Observable<VersionResultBean> getVersion() {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("appType", 1);
        paramsMap.put("version", AppInfoUtil.getAppVersionName(context));
        paramsMap.put("grayScaleVersion", AppInfoUtil.getAppPreVersionName(context));
        String city = MapUtil.getCity();
        // A null or empty city from MapUtil is sent as an empty string, so the server always
        // receives the cityName key.
        if(TextUtils.isEmpty(city)){
            paramsMap.put("cityName", "");
        }else {
            paramsMap.put("cityName", city);
        }
        return vehicleApiService.getVersion(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<VersionResultBean>handleResult());
    }

    /**
     * An empty shopSeq is sent. The request runs on the IO scheduler and delivers on the Android
     * main thread, so callers can update views directly.
     */
    public Observable<List<HongbaoActivityBean>> queryActivityShopInfo() {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("shopSeq", "");
        return vehicleApiService.queryActivityShopInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<HongbaoActivityBean>>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw ResponseBody without RxHelper unwrapping, so the caller parses it itself.
     * The token is sent in the body as well as through the headers.
     */
    public Observable<ResponseBody> getShopBaseInfo(String updatedTime) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("token", ApiUtils.getToken(context));
        paramsMap.put("updatedTime", updatedTime);
        // Both subscribe and observe are on IO, so the body is read and parsed off the main
        // thread. The caller must switch to the main thread before it touches views.
        return vehicleApiService.getShopBaseInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Like getShopBaseInfo, this hands back the raw body from the gzip endpoint, delivered on an
     * IO thread for the caller to decode.
     */
    public Observable<ResponseBody> getShopRealInfo(String vehicleModelSeq) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);

        return vehicleApiService.getShopRealInfoGzip(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Keeps the whole HttpResult without RxHelper, so the subscriber must check the code itself.
     * The result arrives on the main thread.
     */
    public Observable<HttpResult<TransferStation>> checkTsOrderVehicle(int shopSeq,String vin) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("shopSeq", shopSeq);
        return vehicleApiService.checkTsOrderVehicle(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Uses a plain HashMap with the token in the body. It returns the raw HttpResult on the main
     * thread, with no RxHelper handling.
     */
    public Observable<HttpResult<Void>> scan(String orderSeq,String twoBarCode,int type){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", ApiUtils.getToken(context));
        paramsMap.put("orderSeq", orderSeq);
        paramsMap.put("twoBarCode", twoBarCode);
        paramsMap.put("type", type);
        return vehicleApiService.scan(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the saved Screening from the local database on the calling thread before the request
     * is built, so the database lookup is not part of the Observable.
     */
    public Observable<ShopVehicleInfo> getVehicleInfoList(int shopSeq, int type) {
        Screening screening = ScreenHelper.getInstance(context).select();
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("shopSeq", shopSeq);
        // type 1 takes the model from the saved filter, but only when a Screening exists and its
        // carFilter is 1; otherwise an empty model is sent. type 3 sends "216" and every other
        // type sends "202", so type 2 gets "202".
        if(type==1){
            if (screening != null && screening.getCarFilter() == 1) {
                paramsMap.put("vehicleModelSeq",screening.getCarType());
            } else {
                paramsMap.put("vehicleModelSeq", "");
            }
        }else if(type==3){
            paramsMap.put("vehicleModelSeq", "216");
        }else {
            paramsMap.put("vehicleModelSeq", "202");
        }
        // displayPlatform is fixed at 0. No schedulers are set here, so the caller decides
        // threading for the unwrapped ShopVehicleInfo.
        paramsMap.put("displayPlatform", 0);
        return vehicleApiService.getVehicleInfoList(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<ShopVehicleInfo>handleResult());
    }

    /**
     * vins is sent as one string exactly as the caller built it. handleResult2 keeps the
     * HttpResult wrapper, and the list arrives on the main thread.
     */
    public Observable<HttpResult<List<VehicleDetail>>> getVehicleDetailInfoList(int shopSeq, String vins) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("vins", vins);
        return vehicleApiService.getVehicleDetailInfoList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<VehicleDetail>>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only shopSeq and unwraps the envelope to the ShopInfo.
     */
    public Observable<ShopInfo> getShopDetailInfo(int shopSeq) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shopSeq", shopSeq);
        return vehicleApiService.getShopDetailInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<ShopInfo>handleResult());
    }

    /**
     * Places a booking with rentMode 3 and an empty vin. pickUpShopInfo is always read for its
     * shop seq, so it must not be null. returnShopInfo is read only when isSmqcSerivce is 1, so it
     * may be null otherwise.
     */
    public Observable<HttpResult<OrderVehicleInfo>> appointmentCar(int isSendVehService, int isSmqcSerivce, ShopInfo pickUpShopInfo, String pickUpDate, String returnDate, float rentDay, BookVehicleModel bookVehicleModel, ShopInfo returnShopInfo,long userCardNo,long activityId,String couponSeq,int stagingNum){
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("authId", ApiUtils.getAuthId(context));
        paramsMap.put("vin", "");
        paramsMap.put("planpickupdatetime", pickUpDate);
        paramsMap.put("planpickupstoreseq", pickUpShopInfo.getShopSeq());//取车店铺id
        paramsMap.put("planreturndatetime", returnDate);
        paramsMap.put("token", ApiUtils.getToken(context));
        paramsMap.put("mobilePhone", ApiUtils.getLoginPhone(context));
        paramsMap.put("origin", "evcardandroid");
        paramsMap.put("isDriverInsurance", 0);
        // The fee id, return shop and return coordinates are not arguments: they are read from
        // values kept under "feeId", "returnShopId", "returnLat" and "returnLog", and each goes
        // through ComUtility.objectToInteger. Those values must be stored before this call.
        paramsMap.put("feeId", ComUtility.objectToInteger(ApiUtils.getValue(context,"feeId")));
        paramsMap.put("planreturnstoreseq", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnShopId")));
        paramsMap.put("planLatitude", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnLat")));
        paramsMap.put("planLongitude", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnLog")));
        paramsMap.put("rentMode", 3);//预约用车
        paramsMap.put("vehicleModelSeq", bookVehicleModel.getVehicleModelSeq());
        // The service fee ids go in exactly as stored under "serviceFeeId", with no conversion.
        paramsMap.put("serviceFeeIds", ApiUtils.getValue(context,"serviceFeeId"));
        paramsMap.put("rentDay", rentDay);
        paramsMap.put("isSendVehService",isSendVehService);//否需要送车到上门服务，0：否，1：是
        paramsMap.put("isSmqcSerivce",isSmqcSerivce);//否需要取还车服务 0：否，1：是
        if(isSendVehService==1){//送车上门信息，非送车上门服务则不传递此处所有字段
            paramsMap.put("planPickPointName", pickUpShopInfo.getShopName());//用车点名称
            paramsMap.put("planPickPointAddress", pickUpShopInfo.getAddress());//用车点地址
            paramsMap.put("planPickPointLongitude", pickUpShopInfo.getBaidu_lng());//用车点经度
            paramsMap.put("planPickPointLatitude", pickUpShopInfo.getBaidu_lat());//用车点纬度
            paramsMap.put("planPickPointAreaCode", pickUpShopInfo.getAdCode());//用车点城市编码（百度）
            paramsMap.put("planPickPointDistance", pickUpShopInfo.getPlanPointDistance());//用车点与网点的距离，单位：公里
        }
        if(isSmqcSerivce==1){//取还车上门信息 非取还车上门服务则不传递此字段
            paramsMap.put("planReturnPointName",returnShopInfo.getShopName()); //还车点名称（新），已下字段预约单必填
            paramsMap.put("planReturnPointAddress",returnShopInfo.getAddress()); //还车点地址（新），已下字段预约单必填
            paramsMap.put("planReturnPointLongitude",returnShopInfo.getBaidu_lng()); //还车点经度（新），已下字段预约单必填
            paramsMap.put("planReturnPointLatitude",returnShopInfo.getBaidu_lat()); //还车点纬度（新），已下字段预约单必填
            paramsMap.put("planReturnPointAreaCode",returnShopInfo.getAdCode()); //还车点城市编码（百度）（新），已下字段预约单必填
            paramsMap.put("planReturnPointDistance", returnShopInfo.getPlanPointDistance());//还车点与网点的距离，单位：公里
        }
        paramsMap.put("userCardNo",userCardNo); //弹劈usercardNo，没有则0
        paramsMap.put("activityId",activityId);//弹劈活动ID，没有则0
        paramsMap.put("couponSeq",couponSeq);//优惠券seq
        paramsMap.put("stagingNum",stagingNum);
        // Returns the full HttpResult on the main thread, so the caller reads the code and the
        // OrderVehicleInfo.
        return vehicleApiService.appointmentCar(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends to the same appointmentCar endpoint as appointmentCar, but with the caller's vin and
     * an empty pickup time. The return details come from stored values, not from arguments.
     */
    public Observable<HttpResult<OrderVehicleInfo>> immediateCar(int pickUpShopSeq,String vin,int rentMode,int vehicleModelSeq,double rentDay,long userCardNo,long activityId,String couponSeq,int stagingNum){
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("authId", ApiUtils.getAuthId(context));
        paramsMap.put("vin", vin);
        paramsMap.put("planpickupstoreseq", pickUpShopSeq);
        paramsMap.put("planpickupdatetime", "");
        paramsMap.put("token", ApiUtils.getToken(context));
        paramsMap.put("mobilePhone", ApiUtils.getLoginPhone(context));
        paramsMap.put("origin", "evcardandroid");
        paramsMap.put("isDriverInsurance", 0);
        paramsMap.put("feeId",ComUtility.objectToInteger(ApiUtils.getValue(context,"feeId")));
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("serviceFeeIds", ApiUtils.getValue(context,"serviceFeeId"));
        paramsMap.put("userCardNo",userCardNo);
        paramsMap.put("activityId",activityId);
        paramsMap.put("couponSeq",couponSeq);
        // rentMode 2 reads the keys ending in "Appoint" and is the only branch that adds
        // stagingNum. Any other mode reads "planReturnDatetime", "returnShopId", "returnLatTime"
        // and "returnLogTime". The branch must match the keys the calling screen stored, or the
        // server gets nulls or zeros.
        if(rentMode == 2) {
            paramsMap.put("planreturndatetime", ApiUtils.getValue(context, "returnTimeAppoint"));
            paramsMap.put("planreturnstoreseq", ComUtility.objectToInteger(ApiUtils.getValue(context, "returnAppointShopId")));
            paramsMap.put("planLatitude", ComUtility.objectToInteger(ApiUtils.getValue(context, "returnLatAppoint")));
            paramsMap.put("planLongitude", ComUtility.objectToInteger(ApiUtils.getValue(context, "returnLogAppoint")));
            paramsMap.put("stagingNum", stagingNum);
        }else{
            paramsMap.put("planreturndatetime", ApiUtils.getValue(context,"planReturnDatetime"));
            paramsMap.put("planreturnstoreseq", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnShopId")));
            paramsMap.put("planLatitude", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnLatTime")));
            paramsMap.put("planLongitude", ComUtility.objectToInteger(ApiUtils.getValue(context,"returnLogTime")));
        }
        // Unlike appointmentCar, this observes on IO, so the subscriber runs on a background
        // thread and must switch to the main thread for views.
        return vehicleApiService.appointmentCar(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<HttpResult<OrderVehicleInfo>>() {
                    @Override
                    public void accept(HttpResult<OrderVehicleInfo> response) throws Exception {
                        if(response!=null){
                            response.getCode();
                        }
                    }
                });
    }

    /**
     * All four values are sent under their own names in a HashMap. The result is the unwrapped
     * NearbyReturnBean.
     */
    public Observable<NearbyReturnBean> queryNearbyReturnShopDetail(int pickUpShopSeq,int returnShopSeq,String vin,int vehicleModelSeq) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pickUpShopSeq", pickUpShopSeq);
        paramsMap.put("vin", vin);
        paramsMap.put("returnShopSeq", returnShopSeq);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        return vehicleApiService.queryNearbyReturnShopDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<NearbyReturnBean>handleResult());
    }

    /**
     * This overload sends only the shop and returns InspectionWorkTimeInfo from the
     * getInspectionWorkTime endpoint.
     */
    public Observable<InspectionWorkTimeInfo> getInspectionWorkTime(int shopSeq) {
        Map<String, Object> paramsMap = new ArrayMap<>();

        paramsMap.put("shopSeq", shopSeq);
        return vehicleApiService.getInspectionWorkTime(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<InspectionWorkTimeInfo>handleResult());
    }

    /**
     * This overload calls a different endpoint, getInspectionWorkTimes, with the return shop and
     * the two service flags, and returns AppointChooseResponse. Overload resolution picks between
     * the two by argument count alone.
     */
    public Observable<AppointChooseResponse> getInspectionWorkTime(int shopSeq,int returnShopSeq,int isSendVehService,int isPickUpCar) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("returnShopSeq", returnShopSeq);
        paramsMap.put("isSendVehService", isSendVehService);
        paramsMap.put("isPickUpCar", isPickUpCar);
        return vehicleApiService.getInspectionWorkTimes(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<AppointChooseResponse>handleResult());
    }



    /**
     * Sends the coordinates, flags, model list and type filters as given, and returns the
     * unwrapped LatesUseShop.
     */
    public Observable<LatesUseShop> getLatesUseShop(double lon, double lat,int positionFlag, int restrict, int serviceCharge, String modelList, int brandType, int orderVehicleType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("lon", lon);
        paramsMap.put("lat", lat);
        paramsMap.put("positionFlag", positionFlag);// 是否允许跨网点
        paramsMap.put("restrict", restrict);// 是否过滤城市
        paramsMap.put("serviceCharge", serviceCharge);// 是否收服务费
        paramsMap.put("modelList", modelList);
        paramsMap.put("brandType", brandType);
        paramsMap.put("orderVehicleType", orderVehicleType);
        return vehicleApiService.getLatesUseShop(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<LatesUseShop>handleResult());
    }


    /**
     * The three strings, including two Base64 payloads, go in the request map as they are. The
     * result keeps the HttpResult envelope and arrives on the main thread.
     */
    public Observable<HttpResult<Void>> orderVehicleUpdateFaceRecognitionPic(String liveDelta, String imageBase64, String dataBase64) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("liveDelta", liveDelta);
        paramsMap.put("imageBase64", imageBase64);
        paramsMap.put("dataBase64", dataBase64);
        return vehicleApiService.orderVehicleUpdateFaceRecognitionPic(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<Void>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an empty map as the body. This is the only call here whose headers come from
     * getGlobalHeadersAddSecret with "both", not from getGlobalHeaders.
     */
    public Observable<HttpResult<String>> checkToken(){
        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        return vehicleApiService.checkToken(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeadersAddSecret(context,"both",false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<String>handleResult2());
    }


    /**
     * Sends no parameter map at all, only the version names and default headers.
     */
    public Observable<List<QueryTrimInfo>> queryTrimInfo() {
        return vehicleApiService.queryTrimInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()))
                .compose(RxHelper.<List<QueryTrimInfo>>handleResult());

    }

    /**
     * The whole list of picture objects goes in the map under "submitDamagePictureDto", so the
     * converter serializes it as a nested array. The vehicleNo argument is sent, not the field set
     * by setVehicleNo.
     */
    public Observable<HttpResult<Void>> submitDamagePicture(List<UserDamagePictureInfo> damagePictures,String orderSeq, String vehicleNo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("submitDamagePictureDto", damagePictures);
        paramsMap.put("orderSeq", orderSeq);
        paramsMap.put("vehicleNo", vehicleNo);
        return vehicleApiService.submitDamagePicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<Void>handleResult2());

    }

    /**
     * Sends the order number under "orderSeq" and keeps the envelope around
     * QueryUserDamagePictureInfo.
     */
    public Observable<HttpResult<QueryUserDamagePictureInfo>> queryUserDamagePicture(String ordeSeq) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderSeq", ordeSeq);
        return vehicleApiService.queryUserDamagePicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<QueryUserDamagePictureInfo>handleResult2());
    }

    /**
     * Sends the shop and vin, and keeps the envelope around RentDayFeeDetail so the caller can
     * read the server code.
     */
    public Observable<HttpResult<RentDayFeeDetail>> rentDayFeeDetail(int shopSeq,String vin) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("vin", vin);
        return vehicleApiService.rentDayFeeDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<RentDayFeeDetail>handleResult2());
    }


    /**
     * Copies nine fields from requestPackageInfo under the same keys. The return time goes under
     * "planReturnupdatetime", spelled like that. requestPackageInfo must not be null.
     */
    public Observable<HttpResult<DailyOrderPackage>> queryDailyOrderPackage(RequestPackageInfo requestPackageInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", requestPackageInfo.getVin());
        paramsMap.put("planreturnstoreseq", requestPackageInfo.getPlanreturnstoreseq());
        paramsMap.put("rentMode", requestPackageInfo.getRentMode());
        paramsMap.put("vehicleModelSeq", requestPackageInfo.getVehicleModelSeq());
        paramsMap.put("pickUpShopSeq", requestPackageInfo.getPickUpShopSeq());
        paramsMap.put("planpickupdatetime", requestPackageInfo.getPlanpickupdatetime());
        paramsMap.put("planReturnupdatetime", requestPackageInfo.getPlanReturnupdatetime());
        paramsMap.put("id", requestPackageInfo.getId());
        paramsMap.put("orderSeq", requestPackageInfo.getOrderSeq());


        return vehicleApiService.queryDailyOrderPackage(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<DailyOrderPackage>handleResult2());
    }

    /**
     * Builds the same nine fields as queryDailyOrderPackage but calls the queryDailyOrderPackageV1
     * endpoint and gets QueryDailyPackAgeInfo back.
     */
    public Observable<HttpResult<QueryDailyPackAgeInfo> > queryDailyOrderPackageNew(RequestPackageInfo requestPackageInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", requestPackageInfo.getVin());
        paramsMap.put("planreturnstoreseq", requestPackageInfo.getPlanreturnstoreseq());
        paramsMap.put("rentMode", requestPackageInfo.getRentMode());
        paramsMap.put("vehicleModelSeq", requestPackageInfo.getVehicleModelSeq());
        paramsMap.put("pickUpShopSeq", requestPackageInfo.getPickUpShopSeq());
        paramsMap.put("planpickupdatetime", requestPackageInfo.getPlanpickupdatetime());
        paramsMap.put("planReturnupdatetime", requestPackageInfo.getPlanReturnupdatetime());
        paramsMap.put("id", requestPackageInfo.getId());
        paramsMap.put("orderSeq", requestPackageInfo.getOrderSeq());


        return vehicleApiService.queryDailyOrderPackageV1(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<QueryDailyPackAgeInfo>handleResult2());
    }
    /**
     * Calls the same queryOrderRealFeeDetail endpoint as queryOrderRealFeeDetail, but copies every
     * field from the request unchanged: there is no rentMode branch and no "00" suffix. It adds
     * the door-service flags and distances, and keeps the envelope.
     */
    public Observable<HttpResult<PrepaidInfo>> queryOrderPackagePrepaidInfo(OrderPackageRequest request) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", request.getVin());
        paramsMap.put("planreturndatetime", request.getPlanreturndatetime());
        paramsMap.put("planreturnstoreseq", request.getPlanreturnstoreseq());
        paramsMap.put("rentMode", request.getRentMode());
        paramsMap.put("vehicleModelSeq", request.getVehicleModelSeq());
        paramsMap.put("pickUpShopSeq", request.getPickUpShopSeq());
        paramsMap.put("planpickupdatetime", request.getPlanpickupdatetime());
        paramsMap.put("rentDay", request.getRentDay());
        paramsMap.put("chooseServiceFeeId", request.getChooseServiceFeeId());
        paramsMap.put("packageId", request.getPackageId());
        paramsMap.put("isSendVehService", request.getIsSendVehService());
        paramsMap.put("planPickPointDistance", request.getPlanPickPointDistance());
        paramsMap.put("isSmqcSerivce", request.getIsSmqcSerivce());
        paramsMap.put("planReturnPointDistance", request.getPlanReturnPointDistance());



        // The result is delivered on the main thread, while the wrapped PrepaidInfo stays inside
        // HttpResult.
        return vehicleApiService.queryOrderRealFeeDetail(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<PrepaidInfo>handleResult2()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The pickup time is sent under "planPickDate", not under the argument's name. scenes goes
     * through unchanged.
     */
    public Observable<HttpResult<RentDayPriceCalendarInfo>> queryRentDayPriceCalendar(String vin, String orderSeq,int vehicleModelSeq,int rentMode,int shopSeq,String pickupDateTime,int scenes) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("orderSeq", orderSeq);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("planPickDate", pickupDateTime);
        paramsMap.put("scenes", scenes);
        return vehicleApiService.queryRentDayPriceCalendar(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<RentDayPriceCalendarInfo>handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * returnUpdatetime is sent under "returnVehicleTime". The response has no data, so callers
     * read only the HttpResult code.
     */
    public Observable<HttpResult<Void>> queryIdsStock(String orderSeq, String returnUpdatetime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderSeq", orderSeq);
        paramsMap.put("returnVehicleTime", returnUpdatetime);
        return vehicleApiService.queryIdsStock(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<Void>handleResult2());
    }
    /**
     * billId -1 and reRent 2 are fixed, and E-coin deduction is always off. With a null returnInfo
     * no door-return fields are sent. Otherwise isSmqcSerivce is set to 1 and the return point
     * fields are filled.
     */
    public Observable<HttpResult<AdvanceInfo>> getOrderAdvanceAmount(String orderSeq, String returnUpdatetime, int pricePackageId, SendVehicleResultInfo returnInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderSeq", orderSeq);//订单号
        paramsMap.put("billId", -1);//还车单ID，新增还车单时传-1
        paramsMap.put("planReturnCarTime", returnUpdatetime);//预计还车时间
        paramsMap.put("reRent", 2);
        paramsMap.put("isUseECoin", 0);//是否使用E币抵扣，是：1，否：0
        paramsMap.put("pricePackageId", pricePackageId);//套餐ID
        if(returnInfo != null){//取还车上门信息 非取还车上门服务则不传递此字段
            paramsMap.put("isSmqcSerivce",1); //是否需要取还车服务，1：是
            paramsMap.put("planReturnPointName",returnInfo.getPoiName()); //还车点名称（新），已下字段预约单必填
            paramsMap.put("planReturnPointAddress",returnInfo.getPoiAddress()); //还车点地址（新），已下字段预约单必填
            paramsMap.put("planReturnPointLongitude",returnInfo.getBaidu_lng()); //还车点经度（新），已下字段预约单必填
            paramsMap.put("planReturnPointLatitude",returnInfo.getBaidu_lat()); //还车点纬度（新），已下字段预约单必填
            paramsMap.put("planReturnPointAreaCode",returnInfo.getAdCode()); //还车点城市编码（百度）（新），已下字段预约单必填
            paramsMap.put("planReturnStoreSeq",returnInfo.getShopSeq()); //还车点所属网点SEQ（新），已下字段预约单必填
            // The distance is divided by 1000 and cut to one decimal with RoundingMode.DOWN, so it
            // is truncated, not rounded. For example, 2567 becomes 2.567 and then 2.5, and 999
            // becomes 0.9.
            paramsMap.put("planReturnPointDistance",new BigDecimal(returnInfo.getDistance()/1000.0).setScale(1,RoundingMode.DOWN).floatValue()); //还车点与网点的距离，单位：公里，已下字段预约单必填
        }
        return vehicleApiService.getOrderAdvanceAmount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<AdvanceInfo>handleResult2()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the duid and returns the list of orders inside HttpResult, delivered on the main
     * thread.
     */
    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String duid) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("duid", duid);
        return vehicleApiService.queryCurrentOrderInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<OrderInfo>>handleResult2()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses a raw Map. The int pickVehicleDate is turned into a string with "000000" appended, so
     * 12345678 is sent as "12345678000000".
     */
    public Observable<HttpResult<DailyRentNum>> queryDailyRentNum(int shopSeq, int pickVehicleDate, int isSendVehService, int isPickUpCar) {
        Map paramsMap = new HashMap();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("isSendVehService",isSendVehService);
        paramsMap.put("isPickUpCar",isPickUpCar);
        paramsMap.put("pickVehicleTime", pickVehicleDate+"000000");//注意此处请求需要将pickDate拼接上000000
        return vehicleApiService.queryDailyRentNum(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<DailyRentNum>handleResult2());
    }

    /**
     * displayPlatform is fixed at 0. The pickup point distance is added only when isSendVehService
     * is 1. For self-pickup the key is left out, not sent as 0.
     */
    public Observable<HttpResult<VehicleListInfo>> queryBookVehicleModelList(int shopSeq, String pickDate, String returnUpdatetime,int isSendVehService,float distance) {
        Map paramsMap = new HashMap();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("planpickupdatetime",pickDate);
        paramsMap.put("planReturnTime",returnUpdatetime);
        paramsMap.put("displayPlatform",0);
        paramsMap.put("isSendVehService",isSendVehService);
        //如果是通过送车上门进入，需设置值，且不为0（自取点进入不需要计算）
        if(isSendVehService==1){
            paramsMap.put("planPickPointDistance",distance);
        }
        return vehicleApiService.queryBookVehicleModelList(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<VehicleListInfo>handleResult2());
    }

    /**
     * Copies the package request fields plus the comma-free or comma-joined packageIds string
     * exactly as the caller built it. The request's id field is not sent here.
     */
    public Observable<HttpResult<List<DailyPackageAverage>>> queryDailyPackageAverage(RequestPackageInfo requestPackageInfo, String packageIds) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", requestPackageInfo.getVin());
        paramsMap.put("planreturnstoreseq", requestPackageInfo.getPlanreturnstoreseq());
        paramsMap.put("rentMode", requestPackageInfo.getRentMode());
        paramsMap.put("vehicleModelSeq", requestPackageInfo.getVehicleModelSeq());
        paramsMap.put("pickUpShopSeq", requestPackageInfo.getPickUpShopSeq());
        paramsMap.put("planpickupdatetime", requestPackageInfo.getPlanpickupdatetime());
        paramsMap.put("planReturnupdatetime", requestPackageInfo.getPlanReturnupdatetime());
        paramsMap.put("packageIds", packageIds);

        paramsMap.put("orderSeq", requestPackageInfo.getOrderSeq());

        return vehicleApiService.queryDailyPackageAverage(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<DailyPackageAverage>>handleResult2());

    }
    /**
     * Builds exactly the same body as queryDailyPackageAverage and calls the same
     * queryDailyPackageAverage endpoint.
     */
    public Observable<HttpResult<List<DailyPackageAverage>>> queryDailyPackageAverages(RequestPackageInfo requestPackageInfo, String packageIds) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", requestPackageInfo.getVin());
        paramsMap.put("planreturnstoreseq", requestPackageInfo.getPlanreturnstoreseq());
        paramsMap.put("rentMode", requestPackageInfo.getRentMode());
        paramsMap.put("vehicleModelSeq", requestPackageInfo.getVehicleModelSeq());
        paramsMap.put("pickUpShopSeq", requestPackageInfo.getPickUpShopSeq());
        paramsMap.put("planpickupdatetime", requestPackageInfo.getPlanpickupdatetime());
        paramsMap.put("planReturnupdatetime", requestPackageInfo.getPlanReturnupdatetime());
        paramsMap.put("packageIds", packageIds);

        paramsMap.put("orderSeq", requestPackageInfo.getOrderSeq());

        return vehicleApiService.queryDailyPackageAverage(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<DailyPackageAverage>>handleResult2());

    }

    /**
     * Sends only one of the two keys: the vin when it is non-empty, otherwise the shop seq. A
     * non-empty vin wins and shopSeq is dropped.
     */
    public Observable<HttpResult<HealthCodeAuthInfo>> checkUserNeedHealthCodeAuth(String vin,int shopSeq) {
        Map<String, Object> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(vin)){
            paramsMap.put("vin", vin);
        }else {
            paramsMap.put("shopSeq", shopSeq);
        }
        return vehicleApiService.checkUserNeedHealthCodeAuth(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<HealthCodeAuthInfo>handleResult2());
    }

    /**
     * Passes the city name and plan time unchanged and keeps the envelope around
     * JudgeDeployStockStatus.
     */
    public Observable<HttpResult<JudgeDeployStockStatus>> isJudgeDeployStockStatus(String cityName,String planTime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cityName", cityName);
        paramsMap.put("planTime", planTime);
        return vehicleApiService.isJudgeDeployStockStatus(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<JudgeDeployStockStatus>handleResult2());
    }

    /**
     * The return shop goes under "planReturnShopSeq", next to the pickup and return times and the
     * city.
     */
    public Observable<HttpResult<CheckSendTImeData>> checkSendPlanPickTime(int shopSeq,int returnShopSeq,String planpickupdatetime,String planReturnTime,String cityName,int isSendVehService,int isPickUpCar) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shopSeq", shopSeq);
        paramsMap.put("planpickupdatetime",planpickupdatetime);
        paramsMap.put("planReturnTime",planReturnTime);
        paramsMap.put("planReturnShopSeq",returnShopSeq);
        paramsMap.put("cityName", cityName);
        paramsMap.put("isSendVehService", isSendVehService);//提交标记是否是送车上门，0：否，1：是
        paramsMap.put("isPickUpCar", isPickUpCar);//提交标记是否是取还车上门，0：否，1：是
        return vehicleApiService.checkSendPlanPickTime(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<CheckSendTImeData>handleResult2());
    }

    /**
     * The coupon code argument is sent under "couponSeq". The result is unwrapped to PrepaidInfo,
     * and no schedulers are set.
     */
    public Observable<PrepaidInfo> queryTimeOrderPrepaidInfo(String vin, String planreturndatetime, int planreturnstoreseq, String chooseServiceFeeId, long userCardNo, long activityId, String couponSequenceCode) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("planreturndatetime", planreturndatetime);
        paramsMap.put("chooseServiceFeeId", chooseServiceFeeId);
        paramsMap.put("planreturnstoreseq", planreturnstoreseq);
        paramsMap.put("userCardNo", userCardNo);
        paramsMap.put("activityId", activityId);
        paramsMap.put("couponSeq", couponSequenceCode);
        return vehicleApiService.queryTimeOrderPrepaidInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<PrepaidInfo>handleResult());
    }

    /**
     * mileAmount is sent as "unitPrice", isSameCity as "activityType" and rentMode as
     * "rentMethod". The two dates are reformatted before sending.
     */
    public Observable<AvailableCardByOrderInfo> getAvailableCardByUseCondition(float orderAmount, float rentAmount, float mileAmount, int isSameCity, String orderPickUpDate, String orderReturnDate, String orderCostTime, long pickUpShopSeq, long returnShopSeq, int vehicleModelSeq, int rentMode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderAmount", orderAmount);
        paramsMap.put("rentAmount", rentAmount);
        paramsMap.put("unitPrice", mileAmount);
        paramsMap.put("activityType", isSameCity);
        // A null, empty or shorter-than-14 date is sent unchanged. Longer values are cut into date
        // and time fields from their first 14 characters, so "12345678901234" becomes "1234-56-78
        // 90:12:34".
        if (TextUtils.isEmpty(orderPickUpDate) || orderPickUpDate.length() < 14) {
            paramsMap.put("orderPickUpDate", orderPickUpDate);
        } else {
            paramsMap.put("orderPickUpDate", orderPickUpDate.substring(0, 4) + "-" + orderPickUpDate.substring(4, 6) + "-" + orderPickUpDate.substring(6, 8) + " " + orderPickUpDate.substring(8, 10) + ":" + orderPickUpDate.substring(10, 12) + ":" + orderPickUpDate.substring(12, 14));
        }
        if (TextUtils.isEmpty(orderReturnDate) || orderReturnDate.length() < 14) {
            paramsMap.put("orderReturnDate", orderReturnDate);
        } else {
            paramsMap.put("orderReturnDate", orderReturnDate.substring(0, 4) + "-" + orderReturnDate.substring(4, 6) + "-" + orderReturnDate.substring(6, 8) + " " + orderReturnDate.substring(8, 10) + ":" + orderReturnDate.substring(10, 12) + ":" + orderReturnDate.substring(12, 14));
        }

        paramsMap.put("orderCostTime", orderCostTime);
        paramsMap.put("pickUpShopSeq", pickUpShopSeq);
        paramsMap.put("returnShopSeq", returnShopSeq);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("rentMethod", rentMode);

        return vehicleApiService.getAvailableCardByUseCondition(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<AvailableCardByOrderInfo>handleResult());
    }

    /**
     * Builds the same body as getAvailableCardByUseCondition, including the date reformatting,
     * adds the store and goods model ids, and calls the same endpoint.
     */
    public Observable<AvailableCardByOrderInfo> getAvailableCardByUseConditionByStore(float orderAmount, float rentAmount, float mileAmount, int isSameCity, String orderPickUpDate, String orderReturnDate, String orderCostTime, long pickUpShopSeq, long returnShopSeq, int vehicleModelSeq, int rentMode, String pickupStoreId ,String returnStoreId,String goodsModelId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderAmount", orderAmount);
        paramsMap.put("rentAmount", rentAmount);
        paramsMap.put("unitPrice", mileAmount);
        paramsMap.put("activityType", isSameCity);
        if (TextUtils.isEmpty(orderPickUpDate) || orderPickUpDate.length() < 14) {
            paramsMap.put("orderPickUpDate", orderPickUpDate);
        } else {
            paramsMap.put("orderPickUpDate", orderPickUpDate.substring(0, 4) + "-" + orderPickUpDate.substring(4, 6) + "-" + orderPickUpDate.substring(6, 8) + " " + orderPickUpDate.substring(8, 10) + ":" + orderPickUpDate.substring(10, 12) + ":" + orderPickUpDate.substring(12, 14));
        }
        if (TextUtils.isEmpty(orderReturnDate) || orderReturnDate.length() < 14) {
            paramsMap.put("orderReturnDate", orderReturnDate);
        } else {
            paramsMap.put("orderReturnDate", orderReturnDate.substring(0, 4) + "-" + orderReturnDate.substring(4, 6) + "-" + orderReturnDate.substring(6, 8) + " " + orderReturnDate.substring(8, 10) + ":" + orderReturnDate.substring(10, 12) + ":" + orderReturnDate.substring(12, 14));
        }

        paramsMap.put("orderCostTime", orderCostTime);
        paramsMap.put("pickUpShopSeq", pickUpShopSeq);
        paramsMap.put("returnShopSeq", returnShopSeq);
        paramsMap.put("vehicleModelSeq", vehicleModelSeq);
        paramsMap.put("rentMethod", rentMode);
        paramsMap.put("pickupStoreId", pickupStoreId);
        paramsMap.put("returnStoreId", returnStoreId);
        paramsMap.put("goodsModelId", goodsModelId);

        return vehicleApiService.getAvailableCardByUseCondition(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<AvailableCardByOrderInfo>handleResult());
    }



    /**
     * Goes through vehicleMasApiService, not the default proxy. The fields common to both modes
     * are sent first.
     */
    public Observable<HttpResult<PrepaidInfo>> queryDailyOrderPrepaidInfo2(String chooseServiceFeeId, String vin, int vehicleModelSeq, int rentMode, int pickUpShopSeq, int planreturnstoreseq, String planreturnupdatetime, String planpickupdatetime, long packageId, long userCardNo, long activityId, String couponSeq,int isSendVehService,float planPickPointDistance,int isSmqcSerivce,float planReturnPointDistance) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("planreturnstoreseq", planreturnstoreseq);
        paramsMap.put("planReturnupdatetime", planreturnupdatetime);
        paramsMap.put("vin", vin);
        paramsMap.put("packageId", packageId);
        paramsMap.put("chooseServiceFeeId", chooseServiceFeeId);
        paramsMap.put("userCardNo", userCardNo);
        paramsMap.put("activityId", activityId);
        paramsMap.put("couponSeq", couponSeq);

        //预约租车
        if (rentMode == 3) {
            paramsMap.put("planpickupdatetime", planpickupdatetime);
            paramsMap.put("vehicleModelSeq", vehicleModelSeq);
            paramsMap.put("pickUpShopSeq", pickUpShopSeq);
            paramsMap.put("isSendVehService",isSendVehService);
            paramsMap.put("planPickPointDistance", planPickPointDistance);
            paramsMap.put("isSmqcSerivce",isSmqcSerivce);
            paramsMap.put("planReturnPointDistance", planReturnPointDistance);
        }
        return vehicleMasApiService.queryDailyOrderPrepaidInfo2(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<PrepaidInfo>handleResult2());
    }

    /**
     * Sends only the vin, mode, return shop, return time and order, and calls the same
     * queryDailyOrderPackageV1 endpoint as queryDailyOrderPackageNew.
     */
    public Observable<HttpResult<QueryDailyPackAgeInfo>> queryDailyOrderPackageV1( String vin, int rentMode, int planreturnstoreseq, String planreturnupdatetime, String orderSeq) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("planreturnstoreseq", planreturnstoreseq);
        paramsMap.put("planReturnupdatetime", planreturnupdatetime);
        paramsMap.put("orderSeq", orderSeq);


        return vehicleApiService.queryDailyOrderPackageV1(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<QueryDailyPackAgeInfo>handleResult2());
    }

    /**
     * Adds the card, activity, coupon and package ids to the fields sent by
     * queryDailyOrderPackageV1. Here couponSeq is a long, not a String as in the other calls.
     */
    public Observable<HttpResult<QueryDailyIdInfo>> queryDailyOrderPackageByPackageId( String vin, int rentMode, int planreturnstoreseq, String planreturnupdatetime, String orderSeq,long userCardNo,long activityId,long couponSeq,long packageId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("rentMode", rentMode);
        paramsMap.put("planreturnstoreseq", planreturnstoreseq);
        paramsMap.put("planReturnupdatetime", planreturnupdatetime);
        paramsMap.put("orderSeq", orderSeq);
        paramsMap.put("userCardNo", userCardNo);
        paramsMap.put("activityId", activityId);
        paramsMap.put("couponSeq", couponSeq);
        paramsMap.put("packageId", packageId);

        return vehicleApiService.queryDailyOrderPackageByPackageId(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<QueryDailyIdInfo>handleResult2());
    }

    /**
     * Sends only the amount to pay and returns the list of staging options inside HttpResult.
     */
    public Observable<HttpResult<List<HuaBeiList>>> getHuaBeiStagingFee(float payAmount) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("payAmount", payAmount);
        return vehicleApiService.getHuaBeiStagingFee(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<List<HuaBeiList>>handleResult2());
    }

    /**
     * Passes the vin and serverType unchanged and keeps the envelope.
     */
    public Observable<HttpResult<DayRentPriceAndHourlyPriceInfo>> getDayRentPriceAndHourlyPriceInfo(String vin, int serverType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vin", vin);
        paramsMap.put("serverType", serverType);
        return vehicleApiService.getDayRentPriceAndHourlyPriceInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,false,new HashMap<>()), paramsMap)
                .compose(RxHelper.<DayRentPriceAndHourlyPriceInfo>handleResult2());
    }

    /**
     * Calls the storeMDService proxy. Unlike the calls above, getGlobalHeaders gets true and the
     * request map itself, so the headers are built from the body contents. The map must therefore
     * be complete before this line.
     */
    public Observable<HttpResult<AvailableGoodsModelListRes>> availableGoodsModelList(String orgCode,long storeId, int storeType,long shopSeq, String takeTime, String returnTime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgCode", orgCode);
        paramsMap.put("storeId", storeId);
        paramsMap.put("storeType", storeType);
        paramsMap.put("shopSeq", shopSeq);//非开店网点传0
        paramsMap.put("takeTime", takeTime);//取车时间
        paramsMap.put("returnTime", returnTime);//还车时间
        return storeMDService.availableGoodsModelList(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListRes>handleResult2());
    }

    /**
     * The store id, return store id and both times are passed as given. The coordinates come from
     * MapUtil's selected city location.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNew(String orgCode,long storeId, String takeTime, String returnTime, long returnStoreId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgCode", orgCode);
        paramsMap.put("storeId", storeId);
        paramsMap.put("takeTime", takeTime);//取车时间
        paramsMap.put("returnTime", returnTime);//还车时间
        paramsMap.put("returnStoreId", returnStoreId);//还车门店ID
        Double baiduLatitude = 31.2304153d;
        Double baiduLongitude = 121.473701;
        // Each coordinate falls back to its fixed default separately when the location is null or
        // that coordinate is exactly 0. A location with latitude 0 and a real longitude sends the
        // default latitude with the real longitude.
        if (MapUtil.getSelectCityLocation() != null) {
            if (MapUtil.getSelectCityLocation().latitude != 0) {
                paramsMap.put("baiduLatitude", MapUtil.getSelectCityLocation().latitude);
            } else {
                paramsMap.put("baiduLatitude", baiduLatitude);
            }
            if (MapUtil.getSelectCityLocation().longitude != 0) {
                paramsMap.put("baiduLongitude", MapUtil.getSelectCityLocation().longitude);
            } else {
                paramsMap.put("baiduLongitude", baiduLongitude);
            }
        } else {
            paramsMap.put("baiduLatitude", baiduLatitude);
            paramsMap.put("baiduLongitude", baiduLongitude);
        }
        return storeMDService.availableGoodsModelListNew(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListNewRes>handleResult2());
    }

    /**
     * Only non-empty pickup and return fields are added, so a missing point leaves its keys out
     * instead of sending empty strings. rentVehicleInfo itself must not be null.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> getChannelVehicleListNoLogin(RentVehicleInfo rentVehicleInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoilongitude()))paramsMap.put("pickUpLongitude", rentVehicleInfo.getPickPoilongitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoilatitude()))paramsMap.put("pickUpLatitude", rentVehicleInfo.getPickPoilatitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoinAddress()))paramsMap.put("pickUpAddress", rentVehicleInfo.getPickPoinAddress());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickCityCode()))paramsMap.put("pickUpCityCode", rentVehicleInfo.getPickCityCode());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoilongitude()))paramsMap.put("returnLongitude", rentVehicleInfo.getReturnPoilongitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoilatitude()))paramsMap.put("returnLatitude", rentVehicleInfo.getReturnPoilatitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoinAddress()))paramsMap.put("returnAddress", rentVehicleInfo.getReturnPoinAddress());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnCityCode()))paramsMap.put("returnCityCode", rentVehicleInfo.getReturnCityCode());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickTime()))paramsMap.put("takeTime", rentVehicleInfo.getPickTime());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnTime()))paramsMap.put("returnTime", rentVehicleInfo.getReturnTime());
        // distributionSecondAppKey is always sent, taken from the shared CommonConfig value, and
        // it also feeds into the headers built from this map.
        paramsMap.put("distributionSecondAppKey", CommonConfig.secondAppKey);

        return storeMDService.getChannelVehicleListNoLogin(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListNewRes>handleResult2());
    }

    /**
     * Builds the same body as getChannelVehicleListNoLogin but calls the getChannelVehicleListNew
     * endpoint.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> getChannelVehicleListNew(RentVehicleInfo rentVehicleInfo) {
        Map<String, Object> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoilongitude()))paramsMap.put("pickUpLongitude", rentVehicleInfo.getPickPoilongitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoilatitude()))paramsMap.put("pickUpLatitude", rentVehicleInfo.getPickPoilatitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickPoinAddress()))paramsMap.put("pickUpAddress", rentVehicleInfo.getPickPoinAddress());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickCityCode()))paramsMap.put("pickUpCityCode", rentVehicleInfo.getPickCityCode());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoilongitude()))paramsMap.put("returnLongitude", rentVehicleInfo.getReturnPoilongitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoilatitude()))paramsMap.put("returnLatitude", rentVehicleInfo.getReturnPoilatitude());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnPoinAddress()))paramsMap.put("returnAddress", rentVehicleInfo.getReturnPoinAddress());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnCityCode()))paramsMap.put("returnCityCode", rentVehicleInfo.getReturnCityCode());
        if(!TextUtils.isEmpty(rentVehicleInfo.getPickTime()))paramsMap.put("takeTime", rentVehicleInfo.getPickTime());
        if(!TextUtils.isEmpty(rentVehicleInfo.getReturnTime()))paramsMap.put("returnTime", rentVehicleInfo.getReturnTime());
        paramsMap.put("distributionSecondAppKey", CommonConfig.secondAppKey);

        return storeMDService.getChannelVehicleListNew(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListNewRes>handleResult2());
    }

    /**
     * Both SendPickUpInfo objects are read without null checks, so both are required. The
     * coordinate fallback works as in availableGoodsModelListNew.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNewNoLogin(SendPickUpInfo pickUpInfo, SendPickUpInfo returnInfo, String takeTime, String returnTime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgCode", pickUpInfo.getOperOrgCode());
        paramsMap.put("storeId", pickUpInfo.getId());
        paramsMap.put("takeTime", takeTime);//取车时间
        paramsMap.put("returnTime", returnTime);//还车时间
        paramsMap.put("returnStoreId", returnInfo.getId());//还车门店ID
        Double baiduLatitude = 31.2304153d;
        Double baiduLongitude = 121.473701;
        if (MapUtil.getSelectCityLocation() != null) {
            if (MapUtil.getSelectCityLocation().latitude != 0) {
                paramsMap.put("baiduLatitude", MapUtil.getSelectCityLocation().latitude);
            } else {
                paramsMap.put("baiduLatitude", baiduLatitude);
            }
            if (MapUtil.getSelectCityLocation().longitude != 0) {
                paramsMap.put("baiduLongitude", MapUtil.getSelectCityLocation().longitude);
            } else {
                paramsMap.put("baiduLongitude", baiduLongitude);
            }
        } else {
            paramsMap.put("baiduLatitude", baiduLatitude);
            paramsMap.put("baiduLongitude", baiduLongitude);
        }
        paramsMap.put("isCheckStoreTime", true);
        // The delivery service code depends only on the service id: an id of 0 or less sends 1,
        // and any positive id such as 15 sends 2. The id itself is also sent.
        paramsMap.put("takeDeliveryService", pickUpInfo.getDeliveryServiceId() > 0 ? 2 : 1);
        paramsMap.put("takeDeliveryServiceId", pickUpInfo.getDeliveryServiceId());
        paramsMap.put("takeStoreType", pickUpInfo.getStoreType());
        paramsMap.put("takeShopSeq", pickUpInfo.getShopSeq());
        paramsMap.put("returnDeliveryService", returnInfo.getDeliveryServiceId() > 0 ? 2 : 1);
        paramsMap.put("returnDeliveryServiceId", returnInfo.getDeliveryServiceId());
        paramsMap.put("returnStoreType", returnInfo.getStoreType());
        paramsMap.put("returnShopSeq", returnInfo.getShopSeq());
        paramsMap.put("takeDistance", pickUpInfo.getDistance());
        paramsMap.put("returnDistance", returnInfo.getDistance());
        // The brand model filter comes from global CommonConfig state and is added only when it is
        // non-empty, so a value left over from an earlier screen still applies.
        if (!TextUtils.isEmpty(CommonConfig.selectedBrandModelId)) {
            paramsMap.put("selectedBrandModelId", CommonConfig.selectedBrandModelId);
        }
        return storeMDService.availableGoodsModelListNewNoLogin(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListNewRes>handleResult2());
    }

    /**
     * Builds the same body as availableGoodsModelListNewNoLogin, but calls the
     * availableGoodsModelListNew endpoint, the one used by the String-based overload.
     */
    public Observable<HttpResult<AvailableGoodsModelListNewRes>> availableGoodsModelListNew(SendPickUpInfo pickUpInfo, SendPickUpInfo returnInfo, String takeTime, String returnTime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgCode", pickUpInfo.getOperOrgCode());
        paramsMap.put("storeId", pickUpInfo.getId());
        paramsMap.put("takeTime", takeTime);//取车时间
        paramsMap.put("returnTime", returnTime);//还车时间
        paramsMap.put("returnStoreId", returnInfo.getId());//还车门店ID
        Double baiduLatitude = 31.2304153d;
        Double baiduLongitude = 121.473701;
        if (MapUtil.getSelectCityLocation() != null) {
            if (MapUtil.getSelectCityLocation().latitude != 0) {
                paramsMap.put("baiduLatitude", MapUtil.getSelectCityLocation().latitude);
            } else {
                paramsMap.put("baiduLatitude", baiduLatitude);
            }
            if (MapUtil.getSelectCityLocation().longitude != 0) {
                paramsMap.put("baiduLongitude", MapUtil.getSelectCityLocation().longitude);
            } else {
                paramsMap.put("baiduLongitude", baiduLongitude);
            }
        } else {
            paramsMap.put("baiduLatitude", baiduLatitude);
            paramsMap.put("baiduLongitude", baiduLongitude);
        }
        paramsMap.put("isCheckStoreTime", true);
        paramsMap.put("takeDeliveryService", pickUpInfo.getDeliveryServiceId() > 0 ? 2 : 1);
        paramsMap.put("takeDeliveryServiceId", pickUpInfo.getDeliveryServiceId());
        paramsMap.put("takeStoreType", pickUpInfo.getStoreType());
        paramsMap.put("takeShopSeq", pickUpInfo.getShopSeq());
        paramsMap.put("returnDeliveryService", returnInfo.getDeliveryServiceId() > 0 ? 2 : 1);
        paramsMap.put("returnDeliveryServiceId", returnInfo.getDeliveryServiceId());
        paramsMap.put("returnStoreType", returnInfo.getStoreType());
        paramsMap.put("returnShopSeq", returnInfo.getShopSeq());
        paramsMap.put("takeDistance", pickUpInfo.getDistance());
        paramsMap.put("returnDistance", returnInfo.getDistance());
        if (!TextUtils.isEmpty(CommonConfig.selectedBrandModelId)) {
            paramsMap.put("selectedBrandModelId", CommonConfig.selectedBrandModelId);
        }
        return storeMDService.availableGoodsModelListNew(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<AvailableGoodsModelListNewRes>handleResult2());
    }

    /**
     * Turns two time strings into a list of day strings and sends that list as "dayDate". Only the
     * first eight characters of each time are used.
     */
    public Observable<HttpResult<GetHolidayCfgForAppRes>> getHolidayCfgForApp(String startTime,String endTime) {
        String startDate = "";
        String endDate = "";

        // Values shorter than 8 characters, or empty, leave the bound as an empty string.
        // Otherwise "12345678…" becomes "1234-56-78", and that empty or formatted value is what
        // goes to DateNewUtil.getBetweenDate.
        if (!TextUtils.isEmpty(startTime) && startTime.length() >= 8) {//年月日

            startDate = startTime.substring(0, 4) + "-" + startTime.substring(4, 6) + "-" + startTime.substring(6, 8);
        }

        if (!TextUtils.isEmpty(endTime) && endTime.length() >= 8) {//年月日

            endDate = endTime.substring(0, 4) + "-" + endTime.substring(4, 6) + "-" + endTime.substring(6, 8);
        }

        // The list returned by DateNewUtil.getBetweenDate is placed in the map as it is, and the
        // same map is used to build the headers.
        List<String> list = DateNewUtil.getBetweenDate(startDate, endDate);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dayDate", list);

        return storeMDService.getHolidayCfgForApp(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context), ApiUtils.getGlobalHeaders(context,true,paramsMap), paramsMap)
                .compose(RxHelper.<GetHolidayCfgForAppRes>handleResult2());

    }
    /**
     * Sends the request object itself as the body. A map copy from ComUtility.objectToMap is used
     * only to build the headers, so both describe the same fields.
     */
    public Observable<HttpResult<AppStoreCheckGroupRes>> appStoreCheckGroup(AppStoreCheckGroupReq req) {

        return storeMDService.appStoreCheckGroup(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true, ComUtility.objectToMap(req)),req)
                .compose(RxHelper.<AppStoreCheckGroupRes>handleResult2());

    }


}
