/*
 * Writes a Bitmap to a given path as JPEG and keeps the last successful path in static state that
 * getImgPath returns; it is empty until a save succeeds, and a failed save leaves the previous
 * path in place.
 */
package com.telnerex.module_base.surface;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存拍照结果；getImgPath 返回最近一次保存成功的路径
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static String imgPath = "";

    public static String getImgPath() {
        return imgPath;
    }

    /** 以 JPEG（质量 90）保存，成功时记下路径 */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created first; the mkdirs result is not checked, so a failure
        // surfaces as the IOException from opening the stream.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                Log.e(TAG, "save bitmap failed: compress returned false");
                return false;
            }
            out.flush();
            // The path is recorded only after compress and flush succeed; try-with-resources then
            // closes the stream.
            imgPath = path;
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save bitmap failed", e);
            return false;
        }
    }
}
