/*
 * Copies a named map style file from the app's assets into its private files directory, then
 * passes that copy's path to MapView.setCustomMapStylePath.
 */
package com.telnerex.dalrebex.map.utils

import android.content.Context

import com.baidu.mapapi.map.MapView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object BaiduUtils {
    /**
     * 设置地图自定义样式
     * @param context
     * @param fileName 样式文件名
     */

    fun setMapCustomFile(context: Context?, fileName: String) {
        var outputStream: FileOutputStream? = null
        var inputStream: InputStream? = null
        var moduleName: String? = null
        try {
            //自定义个性化地图文件位于 assets/customConfigdir/ 下
            inputStream = context?.getAssets()?.open("customConfigdir/" + fileName)
            // The whole asset is read into one in-memory buffer before the target file is touched.
            val b = ByteArray(inputStream!!.available())
            inputStream?.read(b)
            moduleName = context?.getFilesDir()?.getAbsolutePath()
            val file = File("$moduleName/$fileName")
            // Any existing copy is deleted and recreated so the written file holds only this
            // asset's bytes.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            outputStream = FileOutputStream(file)
            outputStream?.write(b)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Runs after the finally block even when an IOException was caught, using the path built
        // from moduleName.
        MapView.setCustomMapStylePath("$moduleName/$fileName")
    }
}
