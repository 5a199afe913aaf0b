/*
 * Builds the network requests behind the order screens and returns each one as an RxJava
 * Observable without subscribing to it. Each method fills a parameter map, then passes that map to
 * a service method together with the two version names from AppInfoUtil and a header map from
 * ApiUtils.getGlobalHeaders. The constructor creates two OrderApiService instances, and every
 * method that names one of them reuses it. returnMyOrder, queryOrderDetailInfo and
 * queryVehicleCleanActivity instead create a fresh service from another ApiUtils request builder
 * on each call. Most results pass through RxHelper.handleResult2(); the rest set io and
 * main-thread schedulers themselves.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.InvitingBgPicInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderFinishAdInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryVehicleCleanBean;
import com.telnerex.module_base.entity.RescueAssessBean;
import com.telnerex.module_base.entity.RescueAssessInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.RewardInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SearchStoreContractListRes;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context is kept for the model's whole life and is read on every call to look up version
 * names, tokens and headers.
 */
public class MyOrderModel {
    private Context context;
    private OrderApiService orderService;
    /**
     * This service is bound to ApiUtils.getMDApiRequest(). Every call through it passes true and
     * its own populated parameter map to getGlobalHeaders; the other calls pass false and an empty
     * map.
     */
    private OrderApiService storeMDService;

    public MyOrderModel(Context context) {
        this.context = context;
        // Both services are created once here, not once per request, so every later call that
        // names them shares the same instances.
        orderService = ExHttp.RETROFIT().create(OrderApiService.class);

        storeMDService = ApiUtils.getMDApiRequest().create(OrderApiService.class);
    }


    /**
     * Builds the contract query on the MD service; the Observable is returned unsubscribed, so no
     * request is made until the caller subscribes.
     */
    public Observable<HttpResult<SearchCurrentStoreContractRes>> searchCurrentStoreContract(String contractId) {
        Map<String, Object> paramMap = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either value sends an empty map rather
        // than a blank contractId.
        if (!TextUtils.isEmpty(contractId)) {
            paramMap.put("contractId", contractId);
        }
        // The same paramMap goes into both the header builder and the request, so it must be
        // complete before this call.
        return storeMDService.searchCurrentStoreContract(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap)
                .compose(RxHelper.<SearchCurrentStoreContractRes>handleResult2());

    }


    /**
     * 获取当前订单
     */
    public Observable<HttpResult<List<OrderInfo>>> queryCurrentOrderInfo(String authId) {
        Map<String, Object> paramMap = new HashMap<>();
        // The token is read from ApiUtils on each call, so a token that changes between calls is
        // picked up by the next request.
        paramMap.put("token", ApiUtils.getToken(context));
        // The caller's authId is sent under the key "duid".
        paramMap.put("duid", authId);

        Observable<HttpResult<List<OrderInfo>>> observable = orderService.queryCurrentOrderInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<List<OrderInfo>>handleResult2());
        return observable;
    }


    /**
     * 获取我的订单
     */
    public Observable<HttpResult<List<MyOrderInfo>>> getOrderList(String orderSeq, String sortTime) {
        Map<String, Object> paramMap = new HashMap<>();
        // The display status is stored as text and parsed here. A non-numeric or null value throws
        // NumberFormatException when this method is called, before any Observable exists.
        paramMap.put("displayStatus", Integer.parseInt(ApiUtils.getDisplayStatus(context)));
        paramMap.put("orderSeq", orderSeq);
        paramMap.put("sortTime", sortTime);

        // This request does not use handleResult2; it is subscribed on the io scheduler and its
        // results are delivered on the Android main thread.
        Observable<HttpResult<List<MyOrderInfo>>> observable = orderService.getMyOrderList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }


    /**
     * 取消订单
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<Void>> cancleVehicleOrder(String orderSeq){
        Map<String, Object> paramMap = new HashMap<>();
        // Only orderSeq is sent; the token and other context reach the server through the global
        // headers.
        paramMap.put("orderSeq",orderSeq);

        Observable<HttpResult<Void>> observable=orderService.cancleVehicleOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;

    }

    /**
     * Builds the return request from the stored authId and token, fixed flag values, the caller's
     * park flag and the current map location. The result is a raw ReturnVehicle, not an HttpResult
     * wrapper.
     */
    public Observable<ReturnVehicle> returnMyOrder(String orderSeq,  int returnWithParkFlag) {
        // The location is read once, when the method is called, not when the Observable is
        // subscribed.
        LatLng latLng = MapUtil.getCurrentLocation();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("authId", ApiUtils.getAuthId(context));
        paramMap.put("orderSeq", orderSeq);
        paramMap.put("token", ApiUtils.getToken(context));
        // accFlag, shopSeq and blType are the same constants on every call; only orderSeq,
        // returnWithParkFlag and the location vary.
        paramMap.put("accFlag", 0);
        paramMap.put("shopSeq", -1);
        paramMap.put("blType", 0);
        paramMap.put("returnWithParkFlag", returnWithParkFlag);
        // With no known location, the server receives latitude 0 and longitude 0 instead of
        // missing keys.
        if(latLng != null) {
            paramMap.put("latitude", latLng.latitude);
            paramMap.put("longitude", latLng.longitude);
        } else {
            paramMap.put("latitude", 0);
            paramMap.put("longitude", 0);
        }
        // A new service is created from getOlderApiRequest() on every call, so this request does
        // not use either service built in the constructor.
        Observable<ReturnVehicle> observable = ApiUtils.getOlderApiRequest().create(OrderApiService.class).returnMyOrder(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     点击进入订单详情
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<OrderDetailInfo>> queryOrderDetailInfo(String orderSeq){
        Map<String,Object> paramMap =new HashMap<>();
        paramMap.put("token",ApiUtils.getToken(context));
        paramMap.put("orderSeq",orderSeq);

        // The detail query also builds its own service, here from getnewApiRequest(), and sets the
        // io and main-thread schedulers directly.
        Observable<HttpResult<OrderDetailInfo>> observable=ApiUtils.getnewApiRequest().create(OrderApiService.class).queryOrderDetailInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()), paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * 获取评价标签列表
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<AssessTags>> queryAssessTags(String orderSeq, int tagType) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderSeq", orderSeq);
        // tagType is passed through unchanged; SendCarModel's version of this request always sends
        // 1.
        paramMap.put("tagType", tagType);

        Observable<HttpResult<AssessTags>> observable = orderService.queryAssessTags(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<AssessTags>handleResult2());
        return observable;
    }


//      查询最新清洗活动
    public Observable<HttpResult<List<QueryVehicleCleanBean>>> queryVehicleCleanActivity(String vehicleModelSeq){
        Map<String,Object> paramMap=new HashMap<>();
        paramMap.put("token",ApiUtils.getToken(context));
        // The city comes from MapUtil at call time, so the result follows the last known city, not
        // one the caller chooses.
        paramMap.put("city", MapUtil.getCity());
        paramMap.put("vehicleModelSeq",vehicleModelSeq);
        // Like returnMyOrder, this request uses a fresh service from getOlderApiRequest() and sets
        // its own schedulers.
        Observable<HttpResult<List<QueryVehicleCleanBean>>> observable=ApiUtils.getOlderApiRequest().create(OrderApiService.class).queryVehicleCleanActivity(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        return observable;

    }

    /**
     * 提交全局评价
     *
     * @return
     */
    public Observable<HttpResult<Void>> submitAssessInfo(int satisfactionStarLevel, String orderSeq, int assessType,
                                                         String otherQuestionPic, String otherQuestionDesc, String otherQuestionTagIds) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", ApiUtils.getToken(context));
        paramMap.put("orderSeq", orderSeq);
        paramMap.put("assessType", assessType);
        paramMap.put("satisfactionStarLevel", satisfactionStarLevel);
        // Tag ids travel as one caller-built string, and the description is sent even when it is
        // null or empty.
        paramMap.put("otherQuestionTagIds", otherQuestionTagIds);
        paramMap.put("otherQuestionDesc", otherQuestionDesc);
        // otherQuestionPic must not be null, because equals is called on it. An empty string
        // leaves the key out entirely, so "" and a missing picture look the same to the server.
        if (!otherQuestionPic.equals("")) {
            paramMap.put("otherQuestionPic", otherQuestionPic);
        }
        Observable<HttpResult<Void>> observable = orderService.submitAssessInfo(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());
        return observable;
    }

    /**
     * 获取救援单评价数据
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<RescueAssessBean>> queryRescueAssess(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderSeq", orderSeq);

        Observable<HttpResult<RescueAssessBean>> observable = orderService.queryRescueAssess(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<RescueAssessBean>handleResult2());
        return observable;
    }

    /**
     * 提交救援单评价
     *
     * @return
     */
    public Observable<HttpResult<Void>> submitRescueAssess(ArrayList<RescueAssessInfo> rescueAssessInfos) {
        Map<String, Object> paramMap = new HashMap<>();
        // The whole list is placed under a single key, so it is serialised as one nested value
        // rather than as separate fields.
        paramMap.put("submitRescueAssess", rescueAssessInfos);

        Observable<HttpResult<Void>> observable = orderService.submitRescueAssess(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());
        return observable;
    }

    /**
     * 查询订单完成邀请好友背景图
     *
     * @return
     */
    public Observable<HttpResult<InvitingBgPicInfo>> queryCo2BgPic() {
        // No parameter map is sent; only the version names and headers reach the server.
        Observable<HttpResult<InvitingBgPicInfo>> observable = orderService.queryCo2BgPic(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>())).compose(RxHelper.<InvitingBgPicInfo>handleResult2());
        return observable;
    }

    /**
     * 查询订单完成广告轮播
     *
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<List<OrderFinishAdInfo>>> queryOrderCompleteAdList(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderSeq", orderSeq);
        // displayPlatform is always 0.
        paramMap.put("displayPlatform", 0);

        Observable<HttpResult<List<OrderFinishAdInfo>>> observable = orderService.queryOrderCompleteAdList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<List<OrderFinishAdInfo>>handleResult2());
        return observable;
    }

    public Observable<HttpResult<Void>> orderCompleteShare(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        // Sends only the order number; the Observable emits a Void result, so callers can react
        // only to success or error.
        paramMap.put("orderSeq", orderSeq);

        Observable<HttpResult<Void>> observable = orderService.orderCompleteShare(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());
        return observable;
    }

    public Observable<HttpResult<RewardInfo>> getRewardInfoByOrderSeq(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        // Fetches the reward for an order; receiveCouponsByOrderSeq then claims it using the same
        // orderSeq.
        paramMap.put("orderSeq", orderSeq);

        Observable<HttpResult<RewardInfo>> observable = orderService.getRewardInfoByOrderSeq(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<RewardInfo>handleResult2());
        return observable;
    }

    /**
     * 获取奖励
     * @param orderSeq
     * @return
     */
    public Observable<HttpResult<Void>> receiveCouponsByOrderSeq(String orderSeq) {
        Map<String, Object> paramMap = new HashMap<>();
        // Sends the same single-key map as getRewardInfoByOrderSeq, so both requests work from
        // orderSeq alone.
        paramMap.put("orderSeq", orderSeq);

        Observable<HttpResult<Void>> observable = orderService.receiveCouponsByOrderSeq(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, false, new HashMap<String, Object>()),
                paramMap).compose(RxHelper.<Void>handleResult2());
        return observable;
    }



    /**
     *  查询门店合同
     */
    public Observable<HttpResult<SearchStoreContractListRes>> searchStoreContractList(String contractId,int orderTag) {
        Map<String,Object> paramMap=new HashMap<>();
        // Unlike searchCurrentStoreContract, contractId is put into the map even when it is null
        // or empty.
        paramMap.put("contractId",contractId);
        paramMap.put("orderTag",orderTag);
        // operateType is always 1.
        paramMap.put("operateType",1);

        Observable<HttpResult<SearchStoreContractListRes>> observable=storeMDService.searchStoreContractList(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap), paramMap).
                compose(RxHelper.<SearchStoreContractListRes>handleResult2());
        return observable;

    }

    // 获取城市支持的取还车模式
    public Observable<HttpResult<SupportStoreModeRes>> getSupportStoreMode(int cityId) {
        // android.util.ArrayMap is used here, while the other methods use HashMap; both go through
        // the same Map interface to the header builder and the service.
        Map<String,Object> paramMap=new ArrayMap<>();
        paramMap.put("cityId",cityId);

        Observable<HttpResult<SupportStoreModeRes>> observable=storeMDService.getSupportStoreMode(AppInfoUtil.getAppReleaseVersionName(context),
                AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeaders(context, true, paramMap),
                paramMap).compose(RxHelper.<SupportStoreModeRes>handleResult2());
        return observable;

    }
}
