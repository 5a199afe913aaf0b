/*
 * Renders the whole content of a NestedScrollView, including parts scrolled out of sight, into one
 * bitmap, then saves that bitmap to the device gallery. saveImage picks a save path by API level.
 * Below Q it writes a JPEG file to external storage and broadcasts a media scan. From Q on it
 * inserts a pending MediaStore row, streams a PNG into it, then clears the pending flag, deleting
 * the row if writing fails. Either way the outcome is shown as a toast. The capture needs a
 * laid-out view, because Bitmap.createBitmap throws IllegalArgumentException for a zero width or
 * height.
 */
package com.telnerex.dalrebex_module_store.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.telnerex.dalrebex_module_store.R;
import com.telnerex.mylibrary.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>通过ScrollView 滑动截屏
 *
 * <p>保存 图片
 *
 *
 */
public class ScrollCaptureUtil {

    /**
     * 通过ScrollView 截屏
     *
     * @param scrollView  实现滑动的容器
     * @return  bitmap   ScrollView 滑动后生成的图片
     */
    public static Bitmap capturePicByScrollView(NestedScrollView scrollView) {

        // The bitmap height is the sum of the direct children's heights, which is the full
        // scrollable content. Each child's background is set to white as a lasting side effect, so
        // the view keeps that background on screen afterwards.
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(ContextCompat.getColor(scrollView.getContext(),R.color.white));
        }

        int w = scrollView.getWidth();

        //创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Filling the canvas white first keeps areas the view does not paint opaque instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        // Lays the view out at full content height so draw renders everything. The original
        // bounds are restored afterwards.
        int left = scrollView.getLeft();
        int top = scrollView.getTop();
        int right = scrollView.getRight();
        int bottom = scrollView.getBottom();
        scrollView.layout(0, 0, w, h);
        scrollView.draw(canvas);
        scrollView.layout(left, top, right, bottom);
        return bitmap;
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        boolean saved;
        // Devices below Android Q take the file-path route; Q and later use MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saved = saveImageToGallery(context, bitmap);
        } else {
            saved = saveImageToGallery1(context, bitmap);
        }

        if (saved) {
            ToastUtil.showToast("已保存⾄相册");
        } else {
            ToastUtil.showToast("保存图片失败，请稍后重试");
        }
    }

    // 保存图片sdcard 方式
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // mkdir creates only this one folder and its result is ignored; if the folder is missing,
        // the FileOutputStream constructor throws and the method returns false.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Dalrebex";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // Names the file after the current millisecond, so two saves in the same millisecond write
        // to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dirFile, fileName);

        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // saved reflects only what compress returned; the media-scan broadcast below is sent
            // even when compress returns false.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();

            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (saved)
            return true;
        else
            return false;
    }


    // 保存图片 MediaStore
    public static boolean saveImageToGallery1(Context context, Bitmap bitmap){
        //获取时间戳作为文件名字
        long time = System.currentTimeMillis();
        String fileName = String.format("store_%s.png",
                new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(time)));

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "store");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000);
        // IS_PENDING 1 hides the row from other apps until the update below sets it to 0.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);//标记该行数据为正在处理
        //插入这个对象。并且获得对应的Uri
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                // A false return from compress is turned into an IOException so the catch block
                // deletes the half-written row.
                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
                if (!success) {
                    throw new IOException("compress returned false");
                }
            }

            //更新数据 把正在处理标志值去掉
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            // Clearing IS_PENDING publishes the finished image to the gallery.
            contentResolver.update(uri, values, null, null);

            return true;
        } catch (Exception e){
            //删除这一行数据
            if (uri != null) {
                // Removes the pending row so that no empty gallery entry is left behind; the null
                // check covers an insert that returned no Uri.
                contentResolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
