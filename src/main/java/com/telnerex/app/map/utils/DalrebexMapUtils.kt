/*
 * Copies map style files bundled under customConfigdir in the assets into the app's private files
 * directory, sets up a periodic location client, and converts GPS coordinates to Baidu's. Both
 * copy methods read the whole asset into one byte array, delete any earlier copy, write a fresh
 * file, and close their streams in finally. setMapCustomFile applies the copied style itself,
 * while getNewStyleFilePath hands the path back to the caller.
 */
package com.telnerex.app.map.utils

import android.app.Notification
import android.content.Context
import android.util.Log

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.telnerex.app.map.clusterutil.entity.InfoWindowLabel
import com.telnerex.app.map.clusterutil.entity.MarkerItem

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object DalrebexMapUtils {

    /**
     * Applies the style only after the copy succeeds: a null context, a missing asset or a write
     * error is printed and returns early, so the previous style path stays in place.
     */
    fun setMapCustomFile(context: Context?, fileName: String) {
        var inputStream: InputStream? = null
        var os: FileOutputStream? = null
        var moduleName: String? = null

        try {
            inputStream = context?.getAssets()?.open("customConfigdir/$fileName")
            val b = ByteArray(inputStream!!.available())
            inputStream.read(b)

            moduleName = context?.getFilesDir()?.absolutePath
            // moduleName holds the files directory path, and the same path is passed to MapView
            // after the try block.
            val f = File("$moduleName/$fileName")
            // 先删除旧文件，再写入资源中的样式文件
            if (f.exists()) {
                f.delete()
            }
            f.createNewFile()

            os = FileOutputStream(f)
            os.write(b)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        } finally {
            try {
                inputStream?.close()
                os?.close()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }

        }
        //加载自定义地图样式
        MapView.setCustomMapStylePath("$moduleName/$fileName")

    }

    /**
     * Same copy as setMapCustomFile for the fixed custom_config.sty, but returns the written
     * file's path; an IOException is logged and gives an empty string, so callers should check for
     * it before using the path.
     */
    fun getNewStyleFilePath(context: Context): String {
        var `is`: InputStream? = null
        var os: FileOutputStream? = null
        try {
            `is` = context.assets.open("customConfigdir/custom_config.sty")
            val b = ByteArray(`is`!!.available())
            `is`!!.read(b)

            val dir = context.filesDir.absolutePath

            val file = File("$dir/custom_config.sty")
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            os = FileOutputStream(file)
            os.write(b)

            return file.path
        } catch (e: IOException) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e)
            return ""
        } finally {
            try {
                if (`is` != null) {
                    `is`!!.close()
                }
                if (os != null) {
                    os!!.close()
                }
            } catch (e: IOException) {
                Log.e("CustomMapDemo", "Close stream failed", e)
            }

        }
    }

    /**
     * The safe call makes this a no-op when no map is attached yet.
     */
    fun hideInfoWindow(baiduMap: BaiduMap?) {
        baiduMap?.hideInfoWindow()
    }

    /**
     * The client is returned registered and configured but not started, so the caller decides when
     * to call start and stop on it.
     */
    @Throws(Exception::class)
    fun initLocation(context: Context?, listener: BDAbstractLocationListener, notification: Notification?): LocationClient {
        val mLocationClient = LocationClient(context)
        mLocationClient.registerLocationListener(listener)
        val option = LocationClientOption()
        // Fixes are reported in BD09 latitude/longitude, the same system gpsTobaidu converts into,
        // so both can be placed on the same map.
        option.coorType = "bd09ll"
        // Requests a new fix every 15000 ms, that is every 15 seconds.
        option.scanSpan = 15000
        option.isNeedAddress = true
        option.isOpenGps = true
        option.isLocationNotify = true
        option.setIgnoreKillProcess(false)
        option.setEnableSimulateGps(false)
        mLocationClient.locOption = option
        // Keeps location running in the foreground with the supplied notification shown.
        mLocationClient.enableLocInForeground(1001, notification)
        return mLocationClient
    }

    fun gpsTobaidu(latitude: Int, longtitue: Int): LatLng {
        // Inputs are whole millionths of a degree: 10E5 is 1,000,000, so 39904200 becomes 39.9042.
        val sourceLatLng = LatLng(latitude / 10E5, longtitue / 10E5)
        val converter = CoordinateConverter()
        // The source is raw GPS coordinates, and convert returns the point shifted into Baidu's
        // system.
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(sourceLatLng)
        val desLatLng = converter.convert()
        return desLatLng
    }

    fun showInfoWindow(context: Context?, markerItem: MarkerItem?, labels: List<InfoWindowLabel>, baiduMap: BaiduMap?) {
    }

    private var recyclerViewWidth = 0

}
