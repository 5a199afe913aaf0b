/*
 * Gives one short vibration: a 10 ms wait, then 2 ms of vibration, not repeated.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    public static void Vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //pattern 交替为等待时长与震动时长，如果repeat值为-1表示不重复，如果repeat值为0表示一直重复震动。
        long[] pattern = {10, 2}; // 等待10ms, 震动2ms
        vibrator.vibrate(pattern, -1); // 不重复
    }
}
