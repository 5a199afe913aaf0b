/*
 * Asks the server for the HuaBeiInfo entries that match a given pay amount through
 * OrderApiService, returning them inside an HttpResult through RxHelper.handleResult2.
 */
package com.telnerex.module_order.mvp.model;

import android.content.Context;

import com.telnerex.module_base.entity.HuaBeiInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_order.net.OrderApiService;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaBeiModel {

    private Context context;
    private OrderApiService service;

    public HuaBeiModel(Context context){
        this.context =context;
        service = ExHttp.RETROFIT().create(OrderApiService.class);
    }

    public Observable<HttpResult<List<HuaBeiInfo>>> getHuaBeiStagingFee(BigDecimal payAmount) {

        Map<String, Object> params = new HashMap<>();
        // payAmount keeps its BigDecimal value in the map, with no conversion to float or double
        // here. A null amount is put as is.
        params.put("payAmount",payAmount);
        // No scheduler operators are applied here, so the caller decides the threads.
        return service.getHuaBeiStagingFee( AppInfoUtil.getAppReleaseVersionName(context),AppInfoUtil.getAppPreVersionName(context),ApiUtils.getGlobalHeaders(context,false, new HashMap<String, Object>()),params)
                .compose(RxHelper.handleResult2());
    }

}
