/*
 * Registers one callback with the uni mini-program SDK that turns named events from a running
 * mini-program into native actions. The actions are phone calls behind the CALL_PHONE permission,
 * an invoice screen, ShareUtils.shareWxWeb sharing, switching the selected city, replies through
 * the JS callback, closing the mini-program, analytics clicks and a poster event. Payloads arrive
 * as untyped objects. Each is serialized to a JSON string with fastjson and then reparsed with
 * org.json or Gson. Results reach the rest of the app through BusManager posts and shared state in
 * MapUtil, LandPageCacheInfo and CommonConfig.
 */
package com.telnerex.module_base.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.module_base.entity.uniapp.LandPageBean
import com.telnerex.module_base.entity.uniapp.LandPageCacheInfo
import com.telnerex.module_base.entity.uniapp.OpenShareBean
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.ChangeScreenEvent
import com.telnerex.module_base.event.GoBackHomePageEvent
import com.telnerex.module_base.event.RefreshMainFragmentEvent
import com.telnerex.module_base.event.SelectCityEvent
import com.telnerex.module_base.event.user.GeneratePosterEvent
import com.telnerex.module_base.store_event.StoreSelectCityEvent
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.google.gson.Gson

import io.dcloud.feature.sdk.DCUniMPSDK

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CommonUniReceiveUtils {

    /**
     * The callback captures this context. The callPhone and openCustomerService branches cast it
     * to Activity, so a non-Activity context throws ClassCastException there, and the surrounding
     * catch only prints it.
     */
    fun onUniMPEventReceive(context: Context) {
        /*小程序会传过来数据，，所有在此处处理*/
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack { appId, event, data, dcUniMPJSCallback ->
            Log.e("CommonUniReceiveUtils", "onUniMPEventReceive: s_${appId}_s1_${event}_Object_${JSONObject.toJSONString(data)}" )

            // A null event is dropped. Event names not matched by the when do nothing and never
            // invoke dcUniMPJSCallback.
            if (event == null) return@setOnUniMPEventCallBack
            when (event) {
                "callPhone" -> {
                    try {
                        // getString throws JSONException when phoneNumber is absent, and the outer
                        // catch swallows it, so neither a permission prompt nor a call happens.
                        val jsonObject = org.json.JSONObject(JSONObject.toJSONString(data))
                        val phone = jsonObject.getString("phoneNumber")
                        // requestEach emits one result per requested permission, so this
                        // subscriber runs once for CALL_PHONE. On denial it shows a toast and
                        // opens an app settings page instead of dialing.
                        RxPermissions(context as Activity)
                            .requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    // ACTION_CALL dials straight away without a dialer
                                    // confirmation, which is why the grant above is checked first;
                                    // for example, phoneNumber "12345" becomes the URI tel:12345.
                                    val intent = Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:$phone")
                                    )
                                    // This runs later inside the Rx subscriber, outside the outer
                                    // try, so a failing startActivity has to be caught here.
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    ToastNoicon.getToastView(context, "请授权电话权限！")
                                    DeviceUtil.gotoAppDetailSetting(
                                        context,
                                        "com.renrirex.carsharing"
                                    )
                                }
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "openPDF" -> {
                    try {
                        val jsonObject = org.json.JSONObject(JSONObject.toJSONString(data))
                        // A missing url throws before RouteUtils is called, so no screen opens.
                        val url = jsonObject.getString("url")
                        RouteUtils.startInvoiceDetailActivity(
                            context,
                            url,
                            "查看发票"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "openCustomerService" -> {
                    try {
                        // The flow is the same as callPhone, but with a fixed number and a plain
                        // long Toast in place of ToastNoicon.
                        RxPermissions(context as Activity)
                            .requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    val intent = Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:4000000000")
                                    )
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    Toast.makeText(
                                        context,
                                        "请授权电话权限！",
                                        Toast.LENGTH_LONG
                                    )
                                        .show()
                                    DeviceUtil.gotoAppDetailSetting(
                                        context,
                                        "com.renrirex.carsharing"
                                    )
                                }
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "openShare" -> {
                    //h5 调用分享
                    try {
                        // Gson maps the serialized payload onto OpenShareBean. The trailing 1
                        // passed to shareWxWeb is a fixed argument, not taken from the payload.
                        val openShareBean = Gson().fromJson(JSONObject.toJSONString(data),OpenShareBean::class.java)
                        ShareUtils.shareWxWeb(
                            context,
                            openShareBean.title,
                            openShareBean.content,
                            openShareBean.shareUrl,
                            openShareBean.type,
                            1,
                        )
                        // This is set only after shareWxWeb returns without throwing. Type 1
                        // stores 2, and any other type stores 4.
                        CommonConfig.SHARE_TYPE = if (openShareBean.type == 1) 2 else 4
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
                "getLandPage" -> {
                    try {
                        // 校验数据是否为合法的 JSON
                        org.json.JSONObject(JSONObject.toJSONString(data))
                        val landPageBean = Gson().fromJson(JSONObject.toJSONString(data),LandPageBean::class.java)
                        if (landPageBean != null) {
                            // The bean goes into the LandPageCacheInfo singleton together with
                            // landPage = 1.
                            LandPageCacheInfo.instance.landPageBean = landPageBean
                            LandPageCacheInfo.instance.landPage = 1
                        }
                        /*做切换城市使用*/
                        val allCityBean = AllCityBean()
                        allCityBean.city = landPageBean.cityName
                        allCityBean.cityId =landPageBean.cityId

                        allCityBean.abbrCityName = landPageBean.abbrCityName
                        allCityBean.latitude = landPageBean.latitude
                        allCityBean.longitude = landPageBean.longitude

                        ToolsAnalysysBury.btn_click(
                            context,
                            "随享卡落地页",
                            allCityBean.city,
                            "选择城市"
                        )
                        // MapUtil's city, coordinates and id are updated, and the loading and
                        // screen events posted, only when the name differs from the current
                        // selection. The refresh, select and store events after this block are
                        // posted in both cases.
                        if (landPageBean.cityName != MapUtil.getSelectCity()) {
                            MapUtil.setSelectCity(landPageBean.cityName)
                            MapUtil.setSelectCityLocation(
                                LatLng(
                                    landPageBean.latitude,
                                    landPageBean.longitude
                                )
                            )
                            MapUtil.setSelectCityId(landPageBean.cityId)
                            BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
                            BusManager.getBus().post(ChangeScreenEvent())
                        }
                        BusManager.getBus().post(RefreshMainFragmentEvent())
                        BusManager.getBus().post(SelectCityEvent(allCityBean, 1))
                        BusManager.getBus()
                            .post(StoreSelectCityEvent(landPageBean.latitude, landPageBean.longitude))
                        //小程序切换城市成功后自动关闭小程序
                        RouteUtils.getUniMp().closeUniMP()
                        // GoBackHomePageEvent is posted on the main thread 100 ms after closeUniMP
                        // is called, through the MainScope held by IOUtils. If IOUtils.cancel has
                        // already run, the launched block does not execute.
                        IOUtils.getIoScope().launch(Dispatchers.Main){
                            delay(100)
                            BusManager.getBus().post(GoBackHomePageEvent())
                        }

                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                "getLocation" -> {
                    // With no current location the JS callback is never invoked, so the
                    // mini-program gets no reply. Coordinates are sent as strings; for example,
                    // latitude 31.2 becomes "31.2".
                    if (MapUtil.getCurrentLocation() != null) {
                        val location = MapUtil.getCurrentLocation()
                        val jsonObject = JSONObject()
                        jsonObject.put("latitude", "" + location.latitude)
                        jsonObject.put("longitude", "" + location.longitude)
                        /*用于回调数据给小程序*/
                        dcUniMPJSCallback.invoke(jsonObject)
                    }
                }
                "quitMini" -> {
                    // The mini-program is closed only when an instance exists and reports itself
                    // running, so a repeated quitMini does nothing.
                    if (RouteUtils.getUniMp() != null && RouteUtils.getUniMp().isRuning) {
                        RouteUtils.getUniMp().closeUniMP()
                    }
                }
                "initMini" -> {
                    //获取header 等一些参数
                    dcUniMPJSCallback.invoke(ApiUtils.getUniHeader(context));
                }
                "sensorsBtnclick" -> {
                    //埋点数据
                    try {
                        val jsonObject = org.json.JSONObject(JSONObject.toJSONString(data))
                        // A missing or non-numeric type throws and is caught. Types outside 1 to 5
                        // record nothing.
                        when (jsonObject.getInt("type")) {
                            1 -> {
                                ToolsAnalysysBury.btn_click(
                                    context,
                                    "邀请好友",
                                    "",
                                    "面对面邀请"
                                )
                            }
                            2 -> {
                                ToolsAnalysysBury.btn_click(
                                    context,
                                    "邀请好友",
                                    "",
                                    "生成分享海报"
                                )
                            }
                            3 -> {
                                ToolsAnalysysBury.btn_click(
                                    context,
                                    "邀请好友",
                                    "",
                                    "转发"
                                )
                            }
                            4 -> {
                                ToolsAnalysysBury.btn_click(
                                    context,
                                    "邀请好友",
                                    "",
                                    "礼包明细"
                                )
                                // Types 4 and 5 also report an element_click with the same page
                                // and button label.
                                ToolsAnalysysBury.element_click("邀请好友","按钮","礼包明细","","","")
                            }
                            5 -> {
                                ToolsAnalysysBury.btn_click(
                                    context,
                                    "邀请好友",
                                    "",
                                    "立即邀请"
                                )
                                ToolsAnalysysBury.element_click("邀请好友","按钮","立即邀请","","","")
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                "genPoster" -> {
                    // The payload is ignored. Only a GeneratePosterEvent is posted, for
                    // subscribers on the bus to handle.
                    BusManager.getBus().post(GeneratePosterEvent())
                }
            }
        }
    }
}
