/*
 * Loads and submits data for illegal records and contracts through two IllegalInfoService proxies.
 * Contract queries go to the ApiUtils.getMDApiRequest() client and pass their own parameter map to
 * getGlobalHeaders with the flag true. Illegal-record calls go to the ExHttp client with the flag
 * false and an empty map. Every method subscribes on io and observes on the main thread. All but
 * submitVoucherPicture unwrap the payload with RxHelper.handleResult.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes;
import com.telnerex.module_base.storebean.SearchContractByIdRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.IllegalInfoService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class IllegalInfoModel {

    private IllegalInfoService service;
    /**
     * Proxy on the ApiUtils.getMDApiRequest() client, used by searchContractById and
     * queryOrderChannelInfo.
     */
    private IllegalInfoService mdService;
    private Context context;
    public IllegalInfoModel(Context context){
        this.context =context;
        service = ExHttp.RETROFIT().create(IllegalInfoService.class);
        mdService= ApiUtils.getMDApiRequest().create(IllegalInfoService.class);
    }

    public Observable<SearchContractByIdRes> searchContractById(String contractId){
        Map<String, Object> params = new HashMap<>();
        params.put("contractId", contractId);
        // The same params map is handed both to the header builder, with true, and as the request
        // body.
        return mdService.searchContractById(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<IllegalInfoResult> queryNewIllegalInfo(int illegalSeq) {
        Map<String, Object> params = new HashMap<>();
        // Record calls put the token in the map, while the contract calls do not.
        params.put("token", ApiUtils.getToken(context));
        // Here illegalSeq is sent as an int.
        params.put("illegalSeq",illegalSeq);
        return service.queryNewIllegalInfo( AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<String> queryIllegalConfig(int illegalSeq) {

        Map<String, Object> params = new HashMap<>();
        // illegalSeq is turned into a String here, so 42 becomes "42", whereas queryNewIllegalInfo
        // sends the same value as a number.
        params.put("illegalSeq",""+illegalSeq);
        return service.queryIllegalConfig(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HttpResult<Void>> submitVoucherPicture(String illegalSeq, String images) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        // In this method illegalSeq arrives as a String, and images is a single String. Both are
        // sent unchanged.
        params.put("illegalSeq",illegalSeq);
        params.put("images",images);
        // handleResult2 keeps the HttpResult<Void> wrapper, since a Void result has no payload to
        // unwrap.
        return service.submitVoucherPicture(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询该订单支持的渠道信息
     */
    public Observable<QueryOrderChannelInfoRes> queryOrderChannelInfo(String contractId){
        Map<String, Object> params = new HashMap<>();
        params.put("contractId", contractId);
        // This call is built like searchContractById: the params map goes to the header builder
        // with true and is also sent as the body.
        return mdService.queryOrderChannelInfo(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,true,params),params)
                .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
