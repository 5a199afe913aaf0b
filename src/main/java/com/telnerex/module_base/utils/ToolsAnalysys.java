/*
 * Wraps the Analysys agent: setAuthId links the device's distinct id to a user id, and addHeader
 * fills a caller-supplied map with location, user and device fields. Both catch and print any
 * exception, so a failure can leave the map partly filled.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;

import java.util.Map;

public class ToolsAnalysys {
    public static void setAuthId(Context context, String authId) {
        try {
            String ids = AnalysysAgent.getDistinctId(context);
            // A distinct id of 32 or more characters, or one already equal to authId, takes alias
            // then identify; any other id, including an empty one, takes identify then alias.
            if ((!TextUtils.isEmpty(ids) && ids.length() >= 32) || (!TextUtils.isEmpty(ids) && ids.equals(authId))) {
                //设置了唯一ID且为用户id时：创建别名后登陆多个帐号都属于同一个别名；
                AnalysysAgent.alias(context, authId);
                AnalysysAgent.identify(context, authId);
            } else {
                //仅设置了唯一ID时：先登陆多个帐号属于多个别名，在设置别名后并登陆，全部汇总到同一次别名；
                AnalysysAgent.identify(context, authId);
                AnalysysAgent.alias(context, authId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addHeader(Context context, Map<String, Object> properties) {
        if (properties != null) {
            try {
                String city = MapUtil.getCity();
                properties.put("cityName", city);
                String selectCity = MapUtil.getSelectCity();
                // The selected city's stored coordinates are sent unless the GPS city and selected
                // city are both present and equal; only then is the live location used.
                if (TextUtils.isEmpty(city)||TextUtils.isEmpty(selectCity)||!city.equals(selectCity)) {
                    properties.put("lat", CommonConfig.select_lat + "");
                    properties.put("lon", CommonConfig.select_lng + "");
                } else {
                    LatLng latLng = MapUtil.getCurrentLocation();
                    if (latLng != null) {
                        properties.put("lon", latLng.longitude + "");
                        properties.put("lat", latLng.latitude + "");
                    } else {
                        // Without a current fix, lat and lon are sent as empty strings rather than
                        // left out.
                        properties.put("lon", "");
                        properties.put("lat", "");
                    }
                }

                properties.put("userID", ApiUtils.getValue(context,"authId"));
                properties.put("mobile", ApiUtils.getValue(context,"mobilePhone"));
                properties.put("userName", ApiUtils.getValue(context,"user_Name"));
                properties.put("user_GPSLocationCity", city);//GPS定位城市VARCHAR
                properties.put("user_mobileOperatingSystem", "安卓");//操作系统VARCHAR
                properties.put("user_mobileOperatingSystemVersion", "Android " + android.os.Build.VERSION.RELEASE);//操作系统版本VARCHAR
                // BRAND and MODEL are joined with no space between them.
                properties.put("user_mobileModelName", android.os.Build.BRAND + android.os.Build.MODEL);//手机型号名称VARCHAR
                properties.put("user_appVersionNumber", AppInfoUtil.getAppVersionName(context)); //APP版本号VARCHAR
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
