/*
 * Singleton that reports satellite signal strengths and one GPS fix to a caller's callback. init
 * must run first to obtain the LocationManager. Without it, the null-safe calls silently register
 * nothing. checkGpsStrength registers a GnssStatus.Callback on API N and above, or a legacy
 * GpsStatus.Listener below that. In both cases it first removes any previous registration and then
 * requests a single GPS update. stop unregisters everything and clears the manager, so init is
 * needed again before another check.
 */
package com.obnonex.report.demo

import android.annotation.SuppressLint
import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle

@SuppressLint("StaticFieldLeak")
object GpsStrengthCheckUtil {
    interface GpsStrengthCallBack {
        fun onSatelliteState(count: Int, satelliteSrength: MutableList<Float>)
        fun onLocationChange(location: Location)
    }

    /**
     * Null until init and again after stop. Every use below goes through ?. so a missing manager
     * turns registration into a no-op.
     */
    var locationManager: LocationManager? = null

    fun init(context: Context) {
        locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    var gpsCallback: GnssStatus.Callback? = null
    var gpsListener: GpsStatus.Listener? = null
    private var locationListener: LocationListener? = null
    /**
     * Each call replaces the previous listeners, so only one set is active at a time. Strengths
     * are C/N0 in dB-Hz on API N and above, and SNR on older releases.
     */
    fun checkGpsStrength(callBack: GpsStrengthCallBack?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unregistering first keeps repeated calls from stacking callbacks that would each
            // invoke the caller.
            gpsCallback?.let { locationManager?.unregisterGnssStatusCallback(it) }
            gpsCallback = object : GnssStatus.Callback() {
                override fun onSatelliteStatusChanged(status: GnssStatus) {
                    super.onSatelliteStatusChanged(status)
                    val count = status.satelliteCount
                    val strengthList = mutableListOf<Float>()
                    for (i in 0 until count) {
                        val strength = status.getCn0DbHz(i)
                        strengthList.add(strength)
                    }
                    callBack?.onSatelliteState(count, strengthList)
                }
            }

            // Without a Handler, status updates arrive on the Looper of the thread that calls this
            // method.
            locationManager?.registerGnssStatusCallback(gpsCallback!!)
        } else {
            gpsListener?.let { locationManager?.removeGpsStatusListener(it) }
            gpsListener = GpsStatus.Listener { event ->
                when (event) {
                    GpsStatus.GPS_EVENT_SATELLITE_STATUS -> {
                        val gpsStatus = locationManager!!.getGpsStatus(null)!!
                        gpsStatus.apply {
                            val maxSatellites = maxSatellites
                            val iters = satellites.iterator()
                            val strengthList = mutableListOf<Float>()
                            while (iters.hasNext()) {
                                val satellite = iters.next()
                                strengthList.add(satellite.snr)
                            }
                            // The count passed is the number of satellites actually iterated, not
                            // maxSatellites.
                            callBack?.onSatelliteState(strengthList.size, strengthList)
                        }
                    }
                    else->{
                        // Started, stopped and first-fix events report zero satellites with an
                        // empty list, so a caller can see a 0 between real status updates.
                        callBack?.onSatelliteState(0, mutableListOf())
                    }
                }

            }
            locationManager?.addGpsStatusListener(gpsListener)
        }
        locationListener?.let { locationManager?.removeUpdates(it) }
        // Delivers one fix and then stops. The null Looper means delivery on the calling thread's
        // Looper. The listener is kept in locationListener so stop can cancel it if no fix has
        // arrived.
        locationManager?.requestSingleUpdate(
                LocationManager.GPS_PROVIDER,
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        callBack?.onLocationChange(location)
                    }

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                    override fun onProviderEnabled(provider: String) {}

                    override fun onProviderDisabled(provider: String) {}
                }.also { locationListener = it },
                null
        )
    }
    /**
     * Also nulls locationManager, so a later checkGpsStrength does nothing until init is called
     * again.
     */
    fun stop(){
        if (gpsCallback!=null&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager?.unregisterGnssStatusCallback(gpsCallback!!)
            gpsCallback=null
        }
        if (gpsListener!=null){
            locationManager?.removeGpsStatusListener(gpsListener)
            gpsListener=null
        }
        locationListener?.let { locationManager?.removeUpdates(it) }
        locationListener=null
        locationManager=null
    }
}
