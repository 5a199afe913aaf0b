/*
 * Singleton that reports the signal strength of the current connection. If Wi-Fi is connected, it
 * reports the Wi-Fi RSSI once and checks nothing else. Otherwise, if mobile data is connected, it
 * registers a PhoneStateListener that reports operator name, generation label, level and GSM
 * strength on every signal change. With neither, it calls onNoNetwork. getTelephonyManager lazily
 * caches one TelephonyManager that both registration and destroy use, and destroy stops listening
 * and drops that cache.
 */
package com.obnonex.report.demo

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

import com.obnonex.utils.SCNetworkHelper

object NetworkStrengthCheckUtil {
    interface NetworkStrengthCallBack {
        fun onWifiStrengthState(strength: Int)
        fun onMobileStrengthState(name: String, type: String, level: Int, strength: Int)
        fun onNoNetwork()
    }

    /**
     * Shared cache filled by getTelephonyManager. destroy unregisters through this same field.
     */
    var telephonyManager: TelephonyManager? = null

    var phoneStateListener: PhoneStateListener? = null
    fun checkNetworkStrength(context: Context, callBack: NetworkStrengthCallBack?) {
        if (SCNetworkHelper.isWifiConnected(context)) {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectInfo = wifiManager.connectionInfo
            // RSSI is in dBm. A null connectionInfo reports 0.
            val wifiStrength = connectInfo?.rssi?:0
            callBack?.onWifiStrengthState(wifiStrength)
        } else if (SCNetworkHelper.isMobileConnected(context)) {
            // Type and operator are captured once at registration, so later reports keep these
            // values even if the network type changes.
            val networkType = getTelephonyManager(context).networkType
            val operatorName = getOperatorName(context)
            val netType = getNetMobileType(networkType)
            // Removes the earlier listener so repeated calls do not stack listeners.
            phoneStateListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
            phoneStateListener = object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                    super.onSignalStrengthsChanged(signalStrength)
                    // getLevel yields 0 to 4 on API M and above. Below that, -1 tells the caller
                    // the level is unavailable.
                    val level = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        signalStrength?.level?:0
                    } else {
                        -1
                    }
                    signalStrength?.cdmaDbm?:0
                    signalStrength?.evdoDbm?:0
                    // An ASU value where 99 means unknown. A null signalStrength reports 0.
                    val gsmStrength = signalStrength?.gsmSignalStrength?:0
                    callBack?.onMobileStrengthState(
                        operatorName,
                        netType,
                        level,
                        gsmStrength
                    )
                }
            }
            // The listener keeps reporting on every signal change until destroy() or the next call.
            getTelephonyManager(context).listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            )
        } else {
            callBack?.onNoNetwork()
        }
    }

    fun getOperatorName(context: Context): String {
        val operatorName = getTelephonyManager(context).simOperatorName
        return operatorName
    }

    /**
     * The first context's service is cached. Later contexts are ignored until destroy clears the
     * field.
     */
    fun getTelephonyManager(context: Context): TelephonyManager {
        if (telephonyManager == null) {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
        return telephonyManager!!
    }

    /**
     * Labels returned by getNetMobileType. They are readable outside, but only this object can
     * reassign them.
     */
    var NETWORK_2G = "2G"
        private set
    var NETWORK_3G = "3G"
        private set
    var NETWORK_4G = "4G"
        private set
    var NETWORK_MOBILE = "MOBILE"
        private set

    /**
     * For example, NETWORK_TYPE_LTE maps to "4G". Any unlisted type, NR included, falls to
     * "MOBILE".
     */
    fun getNetMobileType(networkType: Int): String {
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_1xRTT -> NETWORK_2G

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD -> NETWORK_3G

            TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_4G
            else -> NETWORK_MOBILE
        }
    }

    /**
     * After this call, the next check fetches a fresh TelephonyManager from its context.
     */
    fun destroy() {
        phoneStateListener?.apply {
            telephonyManager?.listen(this, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener=null
        telephonyManager=null
    }
}
