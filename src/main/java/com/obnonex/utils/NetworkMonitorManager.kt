/*
 * Reports network traffic through the platform NetworkStatsManager, which init must store before
 * any query. Until then the shared field is null, so queryAll logs a null total and queryByUid
 * reports CODE_FAIL. queryByUid walks the summary buckets for one network type and keeps only
 * those whose uid equals this app's uid. It sums received and sent bytes and hands both raw and
 * byteFormat text results to a NetworkCallBack. hasPermissionToReadNetworkStats checks the
 * usage-stats app op and opens its settings screen when the op is not allowed.
 */
package com.obnonex.utils

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Process
import android.os.RemoteException
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import java.util.Calendar
import java.util.Date

object NetworkMonitorManager {
    /**
     * Null until init runs; every query reads it through the ?. operator, so a missing init gives
     * no data instead of an exception.
     */
    var networkStatsManager: NetworkStatsManager? = null

    fun init(context: Context) {
        networkStatsManager =
            context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
    }

    /**
     * Binary units where each step multiplies by 1024, so LENGTH_GB is 1,073,741,824 bytes;
     * byteFormat uses them as range bounds.
     */
    val LENGTH_KB: Long = 1024
    val LENGTH_MB = LENGTH_KB * 1024
    val LENGTH_GB = LENGTH_MB * 1024
    val LENGTH_TB = LENGTH_GB * 1024

    /**
     * Status codes passed as the first argument of both NetworkCallBack methods.
     */
    val CODE_SUCCEED = 0
    val CODE_FAIL = -1

    @Throws(RemoteException::class)
    fun queryAll() {
        // Device-wide Wi-Fi summary from epoch 0 until now, with an empty subscriber id; only the
        // summed rx plus tx bytes are logged.
        val summaryForAll =
            networkStatsManager?.querySummaryForDevice(
                ConnectivityManager.TYPE_WIFI, "", 0, System.currentTimeMillis()
            )
        Log.i(
            "NetworkMonitorManager_1",
            "\nTotal: " + summaryForAll?.let { it.rxBytes + it.txBytes } + "\n"
        )
    }

    @Throws(RemoteException::class)
    fun queryByUid(
        context: Context,
        networkType: Int,
        startTime: Long,
        endTime: Long,
        callback: NetworkCallBack?
    ) {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var rxBytes: Long = 0
        var txBytes: Long = 0
        var totalBytes: Long = 0

        val bucket = NetworkStats.Bucket()
        // The window runs from one day (86,400,000 ms) before getTodayMorning up to
        // getTodayMorning, that is, the previous local day. From Android Q on, the subscriber id
        // is passed as null instead of being read from TelephonyManager.
        val stats =
            networkStatsManager?.querySummary(
                networkType,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) null else manager.subscriberId,
                getTodayMorning() - 86400000L,
                getTodayMorning()
            )
        if (stats != null) {
            // This app's uid; each bucket is compared with it, so traffic of other uids in the
            // summary is skipped.
            val id = getUidByPackageName(context)
            do {
                stats.getNextBucket(bucket)
                // Several buckets may share the uid, so bytes are accumulated rather than
                // replaced: two buckets with 1,000 rx each give rxBytes 2,000.
                if (id == bucket.uid) {
                    rxBytes += bucket.rxBytes
                    txBytes += bucket.txBytes
                    Log.i(
                        "NetworkMonitorManager_2",
                        "networkType "
                                + (if (networkType == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
                                + "   uid:" + bucket.uid + " rx:" + byteFormat(bucket.rxBytes) + " tx:" + byteFormat(
                            bucket.txBytes
                        )
                                + "    total:" + byteFormat(bucket.rxBytes + bucket.txBytes)
                                + "   startTime:" + SCTimeHelper.millis2String(bucket.startTimeStamp)
                                + "  endTime:" + SCTimeHelper.millis2String(bucket.endTimeStamp)
                    )
                    totalBytes += bucket.rxBytes + bucket.txBytes
                }
            } while (stats.hasNextBucket())
            stats.close()
            // onResult is called before onResultFormat, both with CODE_SUCCEED and the same three
            // sums, first raw and then as byteFormat text.
            callback?.onResult(CODE_SUCCEED, rxBytes, txBytes, totalBytes)
            callback?.onResultFormat(
                CODE_SUCCEED, byteFormat(rxBytes), byteFormat(txBytes), byteFormat(totalBytes)
            )
            Log.i(
                "NetworkMonitorManager_2",
                "networkType" + (if (networkType == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE") + "   uid:" + bucket.uid + " total:" + byteFormat(
                    totalBytes
                )
            )
            return
        }
        // Reached only when querySummary gave no result, for instance when init was never called;
        // the callback gets CODE_FAIL with every sum 0, which byteFormat renders as 0.00B.
        callback?.onResult(CODE_FAIL, rxBytes, txBytes, totalBytes)
        callback?.onResultFormat(
            CODE_FAIL, byteFormat(rxBytes), byteFormat(txBytes), byteFormat(totalBytes)
        )
    }


    /**
     * Below Android M no check is made and true is returned. Otherwise only MODE_ALLOWED counts as
     * granted; any other mode opens the usage-access settings screen and returns false, so the
     * caller has to check again after the user comes back.
     */
    fun hasPermissionToReadNetworkStats(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode: Int = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
            context.packageName
        )
        val granted: Boolean = mode == AppOpsManager.MODE_ALLOWED
        if (!granted) {
            requestReadNetworkStats(context)
        }
        return granted
    }

    /**
     * 跳转到设置useStats的界面让用户打开权限
     *
     * @param context 上下文
     */
    private fun requestReadNetworkStats(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        context.startActivity(intent)
    }


    /**
     * Looks up this app's own package; on NameNotFoundException the -1 default is returned.
     */
    private fun getUidByPackageName(context: Context): Int {
        var id = -1
        val pm = context.packageManager
        try {
            val ai = pm.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            id = ai.applicationInfo!!.uid
            Log.i("NetworkMonitorManager_3", "\n" + ai.packageName + " uid:" + id + "\n")
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return id
    }

    /**
     * Sets hour, minute and second of the current local time to 0 and returns that instant as
     * epoch milliseconds.
     */
    fun getTodayMorning(): Long {
        val cal = Calendar.getInstance()
        cal.time = Date()

        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0

        val time = cal.time

        return time.time
    }


    /**
     * Both methods are called once per queryByUid call, onResult first, with the same status code.
     */
    interface NetworkCallBack {
        /**
         * 获取数据使用情况
         *
         * @param code      状态
         * @param rxByte    接收字节
         * @param txByte    发送字节
         * @param totalByte 总字节
         */
        fun onResult(code: Int, rxByte: Long, txByte: Long, totalByte: Long)

        /**
         * 获取数据使用情况,格式化
         *
         * @param code      状态
         * @param rxByte    接收字节
         * @param txByte    发送字节
         * @param totalByte 总字节
         */
        fun onResultFormat(code: Int, rxByte: String, txByte: String, totalByte: String)
    }

    @SuppressLint("DefaultLocale")
    private fun byteFormat(len: Long): String {
        var resultDouble = 0.0
        var formatUnit = ""

        var unit: Long = 0
        when {// "B"
            0 <= len && LENGTH_KB > len -> {
                formatUnit = "B"
                unit = 1
            }

            LENGTH_KB <= len && LENGTH_MB > len -> {// "KB"
                formatUnit = "KB"
                unit = LENGTH_KB
            }

            LENGTH_MB <= len && LENGTH_GB > len -> {// "MB"
                formatUnit = "MB"
                unit = LENGTH_MB
            }

            LENGTH_GB <= len && LENGTH_TB > len -> {// "GB"
                formatUnit = "GB"
                unit = LENGTH_GB
            }
        }

        // Values outside [0, TB) keep 0.0 with no unit
        if (unit > 0) {
            resultDouble = len.toDouble() / unit
        }

        return String.format("%.2f", resultDouble) + formatUnit
    }
}
