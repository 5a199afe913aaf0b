package com.telnerex.dalrebex_module_store.view.evaluate.fragment.photoutils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import com.telnerex.module_base.entity.StoreEvaluateCheckInfo
import java.io.File

/**
 * Media-store access of the trip evaluation: the photos and videos the user may attach, and
 * registering a cut video so the gallery shows it. File types follow the evaluation pages: 4 is a
 * photo, 5 a video.
 */
object PhotoUtil {
    private const val TYPE_PHOTO = 4
    private const val TYPE_VIDEO = 5

    /** Every photo on the device, newest first. */
    fun getAllPhotoInfo(context: Context): List<StoreEvaluateCheckInfo> {
        val list = mutableListOf<StoreEvaluateCheckInfo>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val path = cursor.getString(data) ?: continue
                if (File(path).exists()) list.add(StoreEvaluateCheckInfo(TYPE_PHOTO, path, path))
            }
        }
        return list
    }

    /** Every video on the device, newest first. */
    fun getAllVideoInfo(context: Context, resolver: ContentResolver): MutableList<StoreEvaluateCheckInfo> {
        val list = mutableListOf<StoreEvaluateCheckInfo>()
        resolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA), null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            while (cursor.moveToNext()) {
                val path = cursor.getString(data) ?: continue
                if (File(path).exists()) list.add(StoreEvaluateCheckInfo(TYPE_VIDEO, path, ""))
            }
        }
        return list
    }

    /** Registers the video file at [path] in the media store under [name]. */
    fun savaVideoToMediaStore(context: Context, path: String?, name: String, description: String, mimeType: String) {
        if (path.isNullOrEmpty() || !File(path).exists()) return
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, name)
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.DESCRIPTION, description)
            put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Video.Media.DATA, path)
        }
        try {
            context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
