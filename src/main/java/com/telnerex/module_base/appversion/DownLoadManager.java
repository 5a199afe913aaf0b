/*
 * Streams a downloaded response body into a file named update.apk under a given directory, reports
 * success as a boolean, and dismisses any shown progress dialog once writing ends either way.
 */
package com.telnerex.module_base.appversion;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 把下载的安装包写到 dirPath/update.apk
 */
public class DownLoadManager {
    private static final String TAG = "DownLoadManager";
    public static final String APK_NAME = "update.apk";

    public static boolean writeResponseBodyToDisk(Context context, ProgressDialog progressDialog, ResponseBody body, String dirPath) {
        File dir = new File(dirPath);
        // Returns false when the directory is missing and cannot be created; an existing
        // update.apk is overwritten because FileOutputStream truncates it.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File apkFile = new File(dir, APK_NAME);
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[4096];
            in = body.byteStream();
            out = new FileOutputStream(apkFile);
            int read;
            // Copies in 4096-byte chunks until read returns -1, writing only the bytes actually
            // read so a short final chunk adds no padding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write apk failed", e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            // This sits in finally, so the dialog closes after success, an IOException or an
            // unchecked exception alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
