/*
 * Builds the splash-screen ad request: the constructor gets an AppStartService proxy from the
 * shared ExHttp Retrofit instance, and queryAppDisplayIcon fills the body and query values and
 * unwraps the response.
 */
package com.dalrebex.mvp.model;

import android.content.Context;

import com.dalrebex.fragment.net.AppStartService;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashModel {


    private Context context;
    private AppStartService appStartService;
    private Map<String, Object> headerMap;


    public SplashModel(Context context) {
        this.context = context;
        appStartService= ExHttp.RETROFIT().create(AppStartService.class);

    }

    public Observable<List<DisplayIcon>> queryAppDisplayIcon(int systemType, String updateTime){
        Map<String,Object> data = new HashMap<>();
        data.put("systemType",systemType);
        data.put("updateTime",updateTime);
        // The getAppReleaseVersionName value goes to the "Release" parameter and the
        // getAppPreVersionName value to "no"; handleResult turns the HttpResult wrapper into the
        // bare list, as the declared return type shows.
        return appStartService.queryAppDisplayIcon(AppInfoUtil.getAppReleaseVersionName(context) , AppInfoUtil.getAppPreVersionName(context) , ApiUtils.getGlobalHeader(context) , data)
                .compose(RxHelper.handleResult());
    }
}
