/*
 * Saves a remote image into the device gallery off the calling thread and reports the outcome as a
 * toast. donwloadImg starts a thread that, holding the class lock, copies its arguments into
 * static fields and runs saveFileRunnable. That runnable downloads and decodes the bitmap, writes
 * it through MediaStore with saveToGallery, and posts the result to messageHandler.
 */
package com.telnerex.module_base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telnerex.module_base.dialog.ToastNoicon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * All state is static, so calls run one at a time and each result carries its own context,
 * message and type to the toast.
 */
public class DownloadSaveImg {

    private static Context context;
    /**
     * mSaveMessage is not reset per call. Every exception replaces it with a failure message.
     */
    private static String mSaveMessage = "失败";
    /**
     * Bitmap decoded by the latest download. saveToGallery recycles it after writing, so it cannot
     * be drawn afterwards.
     */
    private static Bitmap mBitmap;
    private static String filePath;

    /**
     * Caller-supplied type, carried as Message.what. Types 0 and 1 also trigger a click record in
     * the handler.
     */
    private static int downloadType;

    public static void donwloadImg(final Context mcontext, final String path, final int type) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadSaveImg.class) {
                    context = mcontext;
                    filePath = path;
                    downloadType = type;
                    saveFileRunnable.run();
                }
            }
        });//开启一个线程来保存图片
        thread.start();
    }

    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    URL url = new URL(filePath);
                    InputStream inputStream = url.openStream();
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                // Exceptions from saveToGallery, including its wrapped compress failure, land in
                // the catch blocks below and set the failure message. A normal return sets the
                // success message.
                saveToGallery(mBitmap);
                mSaveMessage = "已保存至系统相册";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e){
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }

            //发送空消息，通知主线程提示结果
            messageHandler.sendMessage(messageHandler.obtainMessage(downloadType, new Object[]{context, mSaveMessage}));
        }

    };

    /**
     * Resolves the ContentResolver from the static context, so donwloadImg must have set it first.
     * The file is named from the current epoch milliseconds.
     */
    public static void saveToGallery(Bitmap bitmap) {
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From API level Q, MediaStore places the file by RELATIVE_PATH under DCIM. Older levels
        // take an absolute path in DATA under DCIM/Camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/" + System.currentTimeMillis() + ".jpg");
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) return;
        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri);
            // Saves as JPEG at quality 80. A false result from compress is turned into an
            // exception so it follows the same cleanup path as a stream error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                throw new IOException("compress returned false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the inserted row keeps an empty or partial entry out of the gallery before
            // the error is rethrown unchecked.
            contentResolver.delete(uri, null, null);
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on success and failure alike, so the caller must not use it
            // after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that initializes this class, and the toast
     * and click record run there.
     */
    private static Handler messageHandler = new Handler() {//在这个函数中处理消息（更新UI）。
        @Override
        public void handleMessage(Message msg) {
            Context context = (Context) ((Object[]) msg.obj)[0];
            String mSaveMessage = (String) ((Object[]) msg.obj)[1];
            int downloadType = msg.what;
            ToastNoicon.getToastView(context, mSaveMessage);
            // Types 0 and 1 pass different labels and the result message to
            // ToolsAnalysysBury.btn_click. Any other type only shows the toast.
            if (downloadType == 0)
                ToolsAnalysysBury.btn_click(context,"行驶证正本",mSaveMessage, "保存");
            else if (downloadType == 1)
                ToolsAnalysysBury.btn_click(context,"行驶证副本",mSaveMessage, "保存");

        }

    };

}
