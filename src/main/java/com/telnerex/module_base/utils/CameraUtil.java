/*
 * Starts the system camera or the image picker from a Fragment, so the result arrives in that
 * fragment's onActivityResult under the given request code.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraUtil {

    /**
     * 拍照功能
     * @param ctx 上下文
     * @param tempFile 存储文件
     * @param CAMERA_REQUEST_CODE 请求码
     */
    public static void toFragmentCamera(Context ctx, File tempFile, int CAMERA_REQUEST_CODE, Fragment fragment ){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // setFlags replaces any existing flags and grants the camera app read access to the
            // URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d("take phone","APPLICATION_ID :" + AppInfoUtil.getAppPackageName(ctx) + ".fileProvider  file:" + tempFile.getAbsolutePath());
            uri = FileProvider.getUriForFile(ctx, AppInfoUtil.getAppPackageName(ctx) + ".fileProvider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        // The camera app writes the captured photo into tempFile through this URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * 打开相册
     */
    public static void toFragmentAlbum(Context context, int send_pictures_code, Fragment fragment){
        //激活系统图库
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为send_pictures_code
        fragment.startActivityForResult(intent, send_pictures_code);
    }
}
