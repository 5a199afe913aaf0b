/*
 * Queries the coupons a user can apply, either for an existing order or before an order is placed.
 * Each method fills a parameter map and adds the two app version names and the global headers from
 * ApiUtils. It then composes the CouponsListService call with RxHelper.handleResult, so the caller
 * gets a plain List<CouponNewInfo> rather than an HttpResult. Only queryCouponList also sets the
 * io and main-thread schedulers.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.CouponsListService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsListModel {

    private Context context;
    private CouponsListService couponsListService;
    public CouponsListModel(Context context){
        this.context = context;
        // A single proxy on the ExHttp.RETROFIT() client is shared by both queries.
        couponsListService = ExHttp.RETROFIT().create(CouponsListService.class);
    }

    public Observable<List<CouponNewInfo>> queryCouponList( String orderSeq, int sort, int vehicleModel, long userCardNo, long prdAccountSeq) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        params.put("sort", sort);
        // The server key differs from the argument name: vehicleModel is sent as chooseMode.
        params.put("chooseMode", vehicleModel);
        params.put("userCardNo",userCardNo);
        // prdAccountSeq is sent under the key activityId.
        params.put("activityId",prdAccountSeq);
        // handleResult is composed before subscribeOn and observeOn. The subscription runs on the
        // io scheduler, and observers receive the unwrapped list on the main thread.
        return  couponsListService.queryCouponList(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下单前查询可用劵
     * pickupTime、returnTime 为 yyyyMMddHHmmss 时转换为 yyyy-MM-dd HH:mm:ss
     */
    public Observable<List<CouponNewInfo>>queryBeforePlaceOrderCoupon(final float amount, final int activityType,
                                                                      final String pickupTime, final String returnTime,
                                                                      final String costTime, final long pickshopSeq,
                                                                      final long returnshopSeq, final int vehicleModel,
                                                                      final int rentMethod, final int sort, final String vehicleNo,
                                                                      final String packageIds, final int serviceType, final String pickupStoreId,
                                                                      final String returnStoreId,final String goodsModelId,final String serviceTags,
                                                                      final String oldOrderSeq,final String oldCouponSeq,long storeVehicleModelId,
                                                                      long useSuiXiangCardId,long uesSelfActivityId,long useMemberCardId){
        // Unlike queryCouponList, this method puts no token in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("activityType", activityType);
        // Only a value of at least 14 characters is reformatted. Its first 14 characters are split
        // 4-2-2 and 2-2-2 and joined with '-', a space and ':', so YYYYMMDDhhmmss becomes
        // YYYY-MM-DD hh:mm:ss. Any characters after the 14th are dropped. Shorter, empty or null
        // values go into the map exactly as given.
        if (!TextUtils.isEmpty(pickupTime) && pickupTime.length() >= 14) {
            String pickat = pickupTime.substring(0, 4) + "-" + pickupTime.substring(4, 6) + "-" + pickupTime.substring(6, 8) + " " + pickupTime.substring(8, 10) + ":" + pickupTime.substring(10, 12) + ":" + pickupTime.substring(12, 14);
            params.put("pickupTime", pickat);
        } else {
            params.put("pickupTime", pickupTime);
        }
        // returnTime follows the same 14-character rule as pickupTime.
        if (!TextUtils.isEmpty(returnTime) && returnTime.length() >= 14) {
            String returnat = returnTime.substring(0, 4) + "-" + returnTime.substring(4, 6) + "-" + returnTime.substring(6, 8) + " " + returnTime.substring(8, 10) + ":" + returnTime.substring(10, 12) + ":" + returnTime.substring(12, 14);
            params.put("returnTime", returnat);
        } else {
            params.put("returnTime", returnTime);
        }
        // costTime is sent as given, with no reformatting.
        params.put("costTime", costTime);
        //接车网点ID
        params.put("pickshopSeq", pickshopSeq);
        //还车网点ID
        params.put("returnshopSeq", returnshopSeq);
        params.put("vehicleModel", vehicleModel);
        params.put("rentMethod", rentMethod);
        params.put("sort", sort);
        //车牌号
        params.put("vehicleNo", vehicleNo);
        params.put("packageIds", packageIds);

        params.put("serviceType", serviceType);
        params.put("pickupStoreId", pickupStoreId);
        params.put("returnStoreId", returnStoreId);
        params.put("goodsModelId", goodsModelId);
        params.put("serviceTags", serviceTags);
        // oldOrderSeq and oldCouponSeq are put even when null, since HashMap accepts null values.
        params.put("oldOrderSeq", oldOrderSeq);
        params.put("oldCouponSeq", oldCouponSeq);
        // These long IDs are boxed into the map as Long values. A value of 0 is still sent,
        // because nothing here filters it out.
        params.put("storeVehicleModelId", storeVehicleModelId);
        params.put("useSuiXiangCardId", useSuiXiangCardId);
        params.put("uesSelfActivityId", uesSelfActivityId);
        params.put("useMemberCardId", useMemberCardId);

        // No schedulers are added here, so the threads depend on where the caller subscribes and
        // on RxHelper.handleResult.
        return couponsListService.queryBeforePlaceOrderCoupon(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult());

    }
}
