/*
 * Requests the current user's home-delivery car information through OrderApiService, sending the
 * token with the usual version names and global headers and keeping the HttpResult wrapper through
 * RxHelper.handleResult2.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.DeliverCarInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HomeDeliveryModel {
    private OrderApiService orderApiService;
    private Context context;
    public HomeDeliveryModel(Context context){
        this.context =context;
        // Each model instance creates its own proxy on the ExHttp.RETROFIT() client.
        orderApiService = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    public Observable<HttpResult<DeliverCarInfo>> queryDeliveryInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiUtils.getToken(context));
        // No schedulers are added here, so the threads depend on the caller and on handleResult2.
        return orderApiService.queryDeliveryInfo( AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult2());
    }
}
