/*
 * Builds the order-cancellation requests and returns them as RxJava Observables for a caller to
 * subscribe to. The constructor creates two OrderApiService proxies from different Retrofit
 * sources, and each method uses one of them. Vehicle cancellation goes through the ExHttp client
 * with a plain parameter map. Contract cancellation goes through the ApiUtils.getMDApiRequest()
 * client with an AES-encrypted JSON body. Both calls read the token, version names and global
 * headers from the stored Context at call time.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.VehMalfunction;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderModel {

    /**
     * Proxy on the ExHttp.RETROFIT() client, used only by cancleOrderVehicle.
     */
    private OrderApiService orderApiService;
    /**
     * Proxy on the ApiUtils.getMDApiRequest() client, used only by cancelContract.
     */
    private OrderApiService orderMDApiService;
    private Context context;
    public CancelOrderModel(Context context){
        this.context =context;
        orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
        orderMDApiService= ApiUtils.getMDApiRequest().create(OrderApiService.class);
    }

    public Observable<HttpResult<VehMalfunction>> cancleOrderVehicle(String orderSeq, String otherQuestionTagIds, String otherQuestionDesc, String otherQuestionPic) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        params.put("orderSeq", orderSeq);
        // assessType is always sent as 0 from this method.
        params.put("assessType", 0);
        params.put("otherQuestionTagIds", otherQuestionTagIds);
        params.put("otherQuestionDesc", otherQuestionDesc);
        params.put("otherQuestionPic", otherQuestionPic);

        // Threads are set here: the request is subscribed on the io scheduler and its result is
        // delivered on the Android main thread. The HttpResult wrapper reaches the caller as the
        // service returns it.
        return orderApiService.cancleOrderVehicle(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>>cancelContract(String contractId,String cancelReason, String loginId,String token){
        Map<String,Object> params=new HashMap<>();
        params.put("contractId",contractId);
        // cancelWay is fixed at 1 for every call.
        params.put("cancelWay",1);
        params.put("cancelReason", cancelReason);
        // The map is serialized to JSON with fastjson and then encrypted, and the body carries
        // only that encrypted string. The plain map is still handed to the header builder below.
        String  mRequestStr= AesUtil.Encrypt(JSON.toJSONString(params));
        // Unlike cancleOrderVehicle, no subscribeOn or observeOn is added here, so the threading
        // is left to the caller and to RxHelper.handleResult2.
        return orderMDApiService.cancelContract(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),
                ApiUtils.getGlobalHeadersAddSecret(context,"input",true,params),mRequestStr)
                .compose(RxHelper.handleResult2());
    }
}
