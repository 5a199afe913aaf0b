/*
 * Wraps the shared SensorsDataAPI instance for app analytics. A flag set from outside decides
 * whether needFlush pushes queued events. enableAutoTrack turns on automatic start and end events.
 * setRegisterSuperProperty collects common properties (city, AB test label, scaled coordinates,
 * operation mode) and registers them with the SDK. Every call except trackFragmentAppViewScreen
 * catches and prints any exception, so analytics failures do not reach callers.
 */
package com.telnerex.module_base.utils

import android.content.Context
import android.text.TextUtils
import com.telnerex.module_base.CommonConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsDataUtils {

    /**
     * Defaults to false, so needFlush does nothing until setNeedFlush(true) is called.
     */
    private var isNeedFlush = false

    fun isNeedFlush(): Boolean {
        return isNeedFlush
    }

    fun setNeedFlush(isNeedFlush: Boolean) {
        this.isNeedFlush = isNeedFlush
    }

    /**
     * 强制数据发送
     */
    fun needFlush() {
        try {
            if (isNeedFlush)
                SensorsDataAPI.sharedInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 自动采集启动/退出事件
     */
    fun enableAutoTrack() {
        try {
            // Only APP_START and APP_END are enabled; no other auto-track type is added to the
            // list.
            val eventTypeList =  ArrayList<SensorsDataAPI.AutoTrackEventType>()
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START)
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END)
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册公共属性
     */
    fun setRegisterSuperProperty(context: Context) {
        try {
            val properties = HashMap<String, Any>()
            //当前GPS/定位城市
            if (!TextUtils.isEmpty(MapUtil.getCity())) {
                // gps_city is left out of the map when the city is null or empty, since
                // TextUtils.isEmpty treats null as empty.
                properties["gps_city"] = MapUtil.getCity()
            }
            //AB测试标识
            if (ComUtility.objectToInteger(
                    AppInfoUtil.getAppPreVersionName(context)).toInt() > 0) {
                // Set only when the number that ComUtility.objectToInteger gives for the pre
                // version name is above 0. For example, release "2.3.0" with pre version "5" gives
                // "2.3.0(beta:5)".
                properties["ab_test"] = "${AppInfoUtil.getAppReleaseVersionName(context)}(beta:${AppInfoUtil.getAppPreVersionName(context)})"
            } else {
                // Any other case still registers the key, with an empty string.
                properties["ab_test"]= ""
            }
            //当前经纬度（放大1000倍）
            val currentLocation = MapUtil.getCurrentLocation()
            if (currentLocation != null) {
                // Coordinates are multiplied by 1000, so a longitude of 116.404 is sent as
                // 116404.0. With no location, both keys are sent as 0.0.
                properties["lon"] = currentLocation.longitude * 1000
                properties["lat"] = currentLocation.latitude * 1000
            } else {
                properties["lon"] = 0.0
                properties["lat"] = 0.0
            }
            if(CommonConfig.isStoreModule){
                //门店模式
                properties["operation_model"] = "门店"
            }else{
                //大库模式
                properties["operation_model"] = "大库"
            }

            SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject(properties))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackFragmentAppViewScreen() {
        // Not wrapped in try/catch, unlike the other calls, so SDK exceptions reach the caller.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
    }

}
