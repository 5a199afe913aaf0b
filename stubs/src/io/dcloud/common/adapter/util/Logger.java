// Stand-in for the DCloud uni-MP SDK (io.dcloud.common.adapter.util.Logger): debug logging through android.util.Log.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
