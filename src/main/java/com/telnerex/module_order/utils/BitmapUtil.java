package com.telnerex.module_order.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the camera screen.
 */
public class BitmapUtil {

    /** Decodes JPEG bytes, keeping one pixel in every sampleSize (in each direction). */
    public static Bitmap byteToBitmap(byte[] data, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
