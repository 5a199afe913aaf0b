/*
 * Builds the order module's violation-related requests. Each public method fills a parameter map
 * and calls the matching ViolationService method with the app's release and pre version names and
 * a header map. It returns the resulting Observable without subscribing, so nothing is sent until
 * a caller subscribes. The service is created once in the constructor and reused by every call,
 * and the stored context supplies the token, version names and headers. The first three methods
 * run on the io scheduler and deliver on the Android main thread, while the last three set no
 * schedulers and leave threading to the subscriber.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.IllegalInfoBean;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.RiskOrderResult;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.ViolationService;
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

public class ViolationModel {

    /**
     * Read on every request for the token, version names and headers, so it has to remain usable
     * for as long as this model is.
     */
    private Context context;
    private ViolationService service;

    public ViolationModel(Context context) {
        this.context = context;
        // The service proxy is built once from the shared Retrofit instance here and reused by all
        // six request methods.
        service = ExHttp.RETROFIT().create(ViolationService.class);
    }

    /**
     * 应用：用户违章-违章信息查询
     */
    public Observable<IllegalInfoBean> queryIllegalInfo(String illegalSeq) {
        // Passed as the service call's last argument; the token entry is shared by the first three
        // methods, and the remaining keys are specific to each endpoint.
        Map<String, Object> map = new HashMap<>();
        //公共部分
        map.put("token", ApiUtils.getToken(context));
        //接口独自部分
        map.put("illegalSeq", illegalSeq);
        // compose(RxHelper.handleResult()) turns the service response into the
        // Observable<IllegalInfoBean> this method declares.
        return service.queryIllegalInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map) .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 应用：违规提醒订单信息查询
     */
    public Observable<RiskOrderResult> queryRiskOrderInfo(String riskOrderSeq) {
        Map<String, Object> map = new HashMap<>();
        //公共部分
        map.put("token", ApiUtils.getToken(context));
        //接口独自部分
        map.put("riskOrderSeq", riskOrderSeq);
        return service.queryRiskOrderInfo(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map) .compose(RxHelper.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 应用：提交凭证上传图片
     */
    public Observable<HttpResult<Void>> submitVoucherPicture(String illegalSeq, String images) {
        Map<String, Object> map = new HashMap<>();
        //公共部分
        map.put("token", ApiUtils.getToken(context));
        //接口独自部分
        map.put("illegalSeq", illegalSeq);
        // images is sent as one string, so combining several pictures into it is up to the caller.
        map.put("images", images);
        // handleResult2 is used here instead of handleResult, and the stream keeps the
        // HttpResult<Void> type, so subscribers read the code and message themselves.
        return service.submitVoucherPicture(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map) .compose(RxHelper.handleResult2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 应用：获取STS临时账号信息
     */
    public Observable<String> getSTSToken(String type) {
        // No token entry is added here, unlike the three methods above.
        Map<String, Object> map = new HashMap<>();
        //接口独自部分
        map.put("type", type);
        // Headers come from getGlobalHeadersAddSecret with "output" instead of getGlobalHeaders,
        // and no subscribeOn or observeOn is applied.
        return service.getSTSToken(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeadersAddSecret(context, "output", false, new HashMap<>()),
                map) .compose(RxHelper.handleResult());
    }

    /**
     * 应用：用户违章警告列表查询
     *
     * @param dealResult 处理状态
     */
    public Observable<List<Violation>> queryIllegalAndRiskOrderList(int dealResult) {
        Map<String, Object> map = new HashMap<>();
        //公共部分
        new ArrayList<>().add(ApiUtils.getAuthId(context));

        //接口独自部分
        map.put("dealStatus", dealResult);
        // dealResult is sent under the key dealStatus, the only entry in the map.
        return service.queryIllegalAndRiskOrderList(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map).compose(RxHelper.handleResult());
    }

    /**
     * 应用：查询会员服务协议地址信息
     */
    public Observable<QueryMemberClauseAddressrResult> queryMemberClauseAddress() {
        // The map stays empty because this request sends no per-call parameters and no token.
        HashMap<String, Object> map = new HashMap<>();
        return service.queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context, false, new HashMap<>()),
                map).compose(RxHelper.handleResult());
    }
}
