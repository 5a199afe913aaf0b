/*
 * Wraps the DealService calls for the membership clause address, illegal-record material e-mails,
 * road-rescue tasks, inspector location and rescue assessments. Each method builds a parameter map
 * where the call needs one and passes the two app version names and ApiUtils.getGlobalHeaders with
 * an empty map. It then composes the call with RxHelper.handleResult2 to keep the HttpResult
 * wrapper, or with handleResult to hand back only the payload. Only the first two methods set the
 * io and main-thread schedulers themselves.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RescueAssessInfo;
import com.telnerex.module_base.entity.RoadLocationInfo;
import com.telnerex.module_base.entity.RoadRescueInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.DealService;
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

public class DealModel {

    private DealService service;
    private Context context;
    public DealModel(Context context){
        this.context =context;
        // One DealService proxy on the ExHttp.RETROFIT() client serves every method.
        service = ExHttp.RETROFIT().create(DealService.class);
    }

    public Observable<HttpResult<QueryMemberClauseAddressrResult>> queryMemberClauseAddress() {

        // This request has no parameter map; it sends only the version names and the global
        // headers.
        return service.queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()))
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<HttpResult<Void>>submitIllegalMaterialEmail(String city,String illegalSeq,String email, boolean synUserEmailFlag){

        Map<String, Object> params = new HashMap<>();
        // The token is read from the Context on each call rather than cached.
        params.put("token",ApiUtils.getToken(context));
        params.put("city",city);
        params.put("illegalSeq",illegalSeq);
        params.put("email",email);

        // The boolean is sent as 1 when true and 0 when false.
        if (synUserEmailFlag){
            params.put("synUserEmailFlag",1);
        }else {
            params.put("synUserEmailFlag",0);
        }

        return service.submitIllegalMaterialEmail(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据订单编号获取道路救援任务列表
     */
    public Observable<List<RoadRescueInfo>> getRescueTaskOrderList(String orderSeq) {

        Map<String, Object> params = new HashMap<>();
        // Only orderSeq is put in the map, with no token, and this method sets no schedulers.
        params.put("orderSeq", orderSeq);

        return service.getRescueTaskOrderList( AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult());
    }

    /**
     * 查询巡检人员的当前位置
     */
    public Observable<RoadLocationInfo> getInspectorLocation( String inspectorId,String vin) {
        Map<String, Object> params = new HashMap<>();
        // inspectorId and vin are sent together, and handleResult unwraps the reply to a single
        // RoadLocationInfo.
        params.put("inspectorId", inspectorId);
        params.put("vin", vin);
        return service.getInspectorLocation(AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult());

    }


    /**
     * 提交道路救援评价
     */
    public Observable<HttpResult<Void>> submitRescueAssess(ArrayList<RescueAssessInfo> submitRescueAssess) {
        Map<String, Object> params = new HashMap<>();
        // The whole list goes in as one map value under submitRescueAssess. Nothing here checks it
        // for null or empty.
        params.put("submitRescueAssess", submitRescueAssess);
        return service.submitRescueAssess( AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult2());
    }
}
