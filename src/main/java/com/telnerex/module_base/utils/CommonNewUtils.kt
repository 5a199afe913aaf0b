/*
 * Static helpers for an Android app: phone-number checking, location-service and permission
 * checks, city-name trimming, TextView height and size fixes, picking a device IP address, and
 * storing a chosen city in MapUtil. The methods share no state of their own; setSelectCityData
 * writes into MapUtil. The two layout helpers defer their work to the first global layout pass and
 * then remove their listener. getIPv6Addresses tries two IPv6 interfaces in turn and falls back to
 * the private Wi-Fi IPv4 helpers.
 */
package com.telnerex.module_base.utils

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.baidu.mapapi.model.LatLng
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.tbruyelle.rxpermissions2.RxPermissions
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.regex.Matcher
import java.util.regex.Pattern

object CommonNewUtils {

    /**
     * 判断手机号是否合法
     */
    fun isLegalPhone(phone: String): Boolean {
        // Needs exactly 11 digits with a leading 1, so "13800000000" matches, while
        // "+8613800000000", numbers with spaces and the empty string fail.
        val expression = "^(1)\\d{10}\$"
        val inputStr: CharSequence = phone
        // The pattern is compiled again on every call.
        val pattern: Pattern = Pattern.compile(expression)
        val matcher: Matcher = pattern.matcher(inputStr)
        return matcher.matches()
    }

    /**
     * 是否开启定位服务
     * @return true：开启  false:没开启
     */
    fun isLocServiceEnable(context: Context): Boolean {
        // Returns true if either the GPS or the network provider is on, so network-only location
        // still counts as enabled.
        val manager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        //gps模块是否开启定位服务
        val isGpsProvider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        //网络定位是否开启
        val isNetworkProvider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        //判断手机定位服务是否开启
        return (isGpsProvider || isNetworkProvider)
    }

    /**
     * 定位权限 true:开启  false：没开启
     */
    fun isLocationPermissionEnabled(fragment: Fragment): Boolean {
        // Only checks ACCESS_FINE_LOCATION and never requests it; coarse-only grants give false.
        val rxPermission = RxPermissions(fragment)
        return rxPermission.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }


    /**
     * 格式化，多字
     */
    fun getFormatCity(city: String): String {
        // Checks run in order and the first match wins. A name ending in 市 just loses that last
        // character, even if it also starts with one of the two prefixes. Other matching names are
        // cut down to the prefix, and anything else, including "", comes back unchanged.
        var finalCity = city
        if (city.endsWith("市")) {
            finalCity = finalCity.substring(0, finalCity.length - 1)
        } else if (city.startsWith("西双版纳")) {
            finalCity = "西双版纳"
        } else if (city.startsWith("大理")) {
            finalCity = "大理"
        }
        return finalCity
    }


    /**根据行数设置TextView的高度*/
    fun setTextViewHeight(context: Context, textView: TextView) {
        val vto = textView.viewTreeObserver
        // Line count and line height are only known after layout, so the height is set in the
        // first global layout callback.
        vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lineHeight = textView.lineHeight
                val lineCount = textView.lineCount
                // For example, 3 lines at a 40 px line height give 120 px, plus 5 dp as converted
                // by Tools.dip2px.
                val height = lineCount * lineHeight + Tools.dip2px(context, 5F)
                val finalHeight = height

                val layoutParams: ViewGroup.LayoutParams = textView.layoutParams
                layoutParams.height = finalHeight
                textView.layoutParams = layoutParams
                // Setting layoutParams starts another layout, so the listener removes itself to
                // run only once.
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun getIPv6Addresses(context: Context): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())

            // 1、先获取 ccmni0 的IPv6地址，如果失败则继续尝试获取其他网络的IPv6地址
            for (ni in interfaces) {
                for (addr in Collections.list(ni.inetAddresses)) {
                    if (addr is Inet6Address && ni.name == "ccmni0") {
                        if (!addr.getHostAddress().contains("%ccmni0")) {
                            return addr.getHostAddress()
                        }
                    }
                }
            }
            // 2.再获取wlan0地址
            for (ni in interfaces) {
                for (addr in Collections.list(ni.inetAddresses)) {
                    if (addr is Inet6Address && ni.name == "wlan0") {
                        if (!addr.getHostAddress().contains("%wlan0")) {
                            return addr.getHostAddress()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            System.err.println("Exception during IPv6 address fetch: $e")
        }
        //最后一种方式，根据连接的wifi获取本地IPv4地址，但是该方式只能获取wifi 的IPv4地址
        return getIpAddress(context)
    }

    //获取当前连接wifi的IPv4地址
    private fun getIpAddress(context: Context): String {
        val wifiManager =
            context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo = wifiManager.getConnectionInfo()
        val ipAddress = wifiInfo.getIpAddress()
        // WifiInfo gives the address packed into an Int with the first octet in the low byte.
        return formatIpAddress(ipAddress)
    }

    private fun formatIpAddress(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() + "." +
                (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." +
                (ipAddress shr 24 and 0xFF)
    }


    /**
     * Enables or disables the return-city field with matching colour and hint. This overload also
     * sets the arrow icon to INVISIBLE rather than GONE, so its layout space is kept.
     */
    fun setTvReturnCityUI(
        context: Context,
        tvReturnCity: TextView,
        isClick: Boolean = false,
        imgReturnMoreCity: ImageView
    ) {
        if (isClick) {
            //色值：2c4155
            tvReturnCity.isEnabled = true
            tvReturnCity.setTextColor(ContextCompat.getColor(context, R.color.color_2c4155))
            tvReturnCity.setHint(R.string.cross_city)
            imgReturnMoreCity.visibility = View.VISIBLE
        } else {
            //"不可选" -0.6透明度，色值为：992c4155
            tvReturnCity.setTextColor(ContextCompat.getColor(context, R.color.color_992c4155))
            tvReturnCity.setHint(R.string.not_cross_city)
            tvReturnCity.isEnabled = false
            imgReturnMoreCity.visibility = View.INVISIBLE

        }
    }
    /**
     * Same as the overload above but without the arrow icon.
     */
    fun setTvReturnCityUI(
        context: Context,
        tvReturnCity: TextView,
        isClick: Boolean = false
    ) {
        if (isClick) {
            //色值：2c4155
            tvReturnCity.isEnabled = true
            tvReturnCity.setTextColor(ContextCompat.getColor(context, R.color.color_2c4155))
            tvReturnCity.setHint(R.string.cross_city)
        } else {
            //"不可选" -0.6透明度，色值为：992c4155
            tvReturnCity.setTextColor(ContextCompat.getColor(context, R.color.color_992c4155))
            tvReturnCity.setHint(R.string.not_cross_city)
            tvReturnCity.isEnabled = false
        }
    }

    /**
     * 设置选中的城市数据
     */
    fun setSelectCityData(pickShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?) {
        // If both are non-null, the sendPoiInfo values are written second and overwrite the
        // shop's. A null id maps to 0, a null name to "" and null coordinates to 0.0.
        if (pickShopInfo != null) {
            MapUtil.setSelectCityId(pickShopInfo.cityCode?.toInt() ?: 0)
            MapUtil.setSelectCity(pickShopInfo.cityName ?: "")
            MapUtil.setSelectCityLocation(
                LatLng(
                    pickShopInfo.baiduLatitude?.toDouble() ?: 0.0,
                    pickShopInfo.baiduLongitude?.toDouble() ?: 0.0
                )
            )
        }
        if (sendPoiInfo != null) {
            MapUtil.setSelectCityId(sendPoiInfo.cityId?.toInt() ?: 0)
            MapUtil.setSelectCity(sendPoiInfo.cityName ?: "")
            MapUtil.setSelectCityLocation(LatLng(sendPoiInfo.baidu_lat, sendPoiInfo.baidu_lng))
        }
    }

    /** Sets the text size in sp. */
    fun setTextViewSize(context: Context, textView: TextView, size: Float) {
        // The context parameter is not used here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /**多于一行时缩小字号并固定TextView高度*/
    fun setTextViewSize(context: Context, textView: TextView) {
        val vto = textView.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lineCount = textView.lineCount
                // Single-line text is left as it is. Only the first layout's line count is
                // checked, because the listener is removed afterwards either way.
                if (lineCount > 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14F)
                    val lineHeight = textView.lineHeight
                    val height = lineHeight - Tools.dip2px(context, 10F)
                    val finalHeight = Tools.dip2px(context, 40F)
                    val layoutParams: ViewGroup.LayoutParams = textView.layoutParams
                    // Wrapped text is set to 14 sp and given a fixed 40 dp height, whatever the
                    // number of lines.
                    layoutParams.height = finalHeight
                    textView.layoutParams = layoutParams
                }
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
