/*
 * Image helpers with three jobs: decode a file downscaled relative to a base size, resolve a
 * content URI to the file path in the media DATA column, and save a bitmap as a PNG file. The
 * methods share no state. The two lookups are static, while saving needs an instance.
 */
package com.renrirex.carsharing.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像显示和处理工具类
 * @ClassName: ImageUtil
 */
public class ImageUtil {
	public static final String TAG = ImageUtil.class.getSimpleName();
	
	public static final int BASE_SIZE_160	= 160;
	public static final int BASE_SIZE_320	= 320;
	public static final int BASE_SIZE_480	= 480;
	
	/**
	 * 把图片压缩到专门的大小
	 * @param filePath
	 * @param baseSize
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath, int baseSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions into options and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int w = options.outWidth;
		int h = options.outHeight;
		Log.i(TAG, "--img src,w:" +w + " h:"+h);
		// The sample factor is the shorter side divided by baseSize, using integer division. For a
		// 3000x2000 file with base 480, that is 2000/480 = 4, giving about 750x500. BitmapFactory
		// rounds other factors down to a power of two.
		int sampleSize = w < h ? w : h;
		sampleSize = sampleSize / baseSize;
		// Images whose shorter side is smaller than baseSize yield 0 here and are decoded at full
		// size.
		if (sampleSize <= 0){
			sampleSize = 1;
		}
		options.inSampleSize = sampleSize;			// 压缩倍数
		options.inJustDecodeBounds = false;
		
		// Returns null when the file cannot be decoded, and that null is passed on to the caller.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		if (bitmap != null) {
			Log.i(TAG, "--img dst,w:" +bitmap.getWidth() + " h:"+ bitmap.getHeight());
		}
		
		return bitmap;
    }
	
	/**
	 * 获取相册图片路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getAlbumImagePath(Context context, Uri uri) {
		String[] projection = {Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			// Returns the DATA value of the first row, and the finally block closes the cursor
			// even if reading throws.
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			
			cursor.moveToFirst();
			String path = cursor.getString(column_index);

			return path;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes the bitmap as a PNG, where the quality argument of 100 has no effect. A null bitmap
	 * or a directory that cannot be created makes it return without writing. On an I/O exception
	 * the partly written file is deleted, and the stream is closed in every case.
	 */
	public void saveBitmap(Bitmap bitmap, String path, String fileName) {  
        if (bitmap != null) {  
            File dirs = new File(path);  
            if (!dirs.exists()) {  
                boolean succ = dirs.mkdirs();  
                if (!succ) {  
                    return;  
                }  
            }  
            FileOutputStream out = null;  
            File file = new File(path, fileName);  
  
            try {  
                out = new FileOutputStream(file);  
  
                boolean succ = bitmap.compress(Bitmap.CompressFormat.PNG, 100,  
                         out);  
                if (succ) {  
                     out.flush();  
                }  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
                file.delete();  
            } catch (IOException e) {  
                e.printStackTrace();  
                file.delete();  
            } finally {  
                try {  
                    if (out != null) {  
                        out.close();  
                    }  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
    }  
}
