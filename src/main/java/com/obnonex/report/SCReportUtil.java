/*
 * Static helpers for the report module: an su-binary check, stack-trace text from SCToString,
 * closing without throwing, and a network label built from SCNetworkHelper.
 */
package com.obnonex.report;

import android.content.Context;

import com.obnonex.utils.SCNetworkHelper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Helpers of the report module.
 */
final class SCReportUtil {

    /**
     * isRoot looks only at these paths, so an su binary at any other path is not seen.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/usr/we-need-root/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    };

    private SCReportUtil() {
    }

    /**
     * Whether an su binary is on the device.
     */
    static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    static String getExceptionStackString(Throwable e) {
        return SCToString.of(e);
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * "WIFI", "MOBILE-LTE" and the like, or "Unknown" offline.
     */
    static String networkType(Context context) {
        String[] status = SCNetworkHelper.getNetworkStatus(context);
        // status[0] is the network kind and status[1] its subtype: {"MOBILE","LTE"} gives
        // "MOBILE-LTE", while a null or empty subtype leaves only status[0], for example "WIFI".
        return status[1] == null || status[1].isEmpty() ? status[0] : status[0] + "-" + status[1];
    }
}
