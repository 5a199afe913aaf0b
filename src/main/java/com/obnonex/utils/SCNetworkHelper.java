/*
 * Reports whether the device has a connected active network, and of which kind, through the older
 * NetworkInfo API. Each public check goes through activeInfo and treats a null result as "not
 * connected". The checks also require isConnected, so a network that is still connecting counts as
 * absent.
 */
package com.obnonex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network connection.
 */
@SuppressWarnings("deprecation")
public final class SCNetworkHelper {

    private SCNetworkHelper() {
    }

    /**
     * Yields null when the connectivity service is unavailable or when reading network state
     * throws a SecurityException (as it does without the network-state permission). Callers then
     * see "no network" rather than a crash.
     */
    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // The type is only compared once the network is connected, so a Wi-Fi network that is
        // still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * {access type, access subtype}: e.g. {"WIFI", ""} or {"MOBILE", "LTE"}; {"Unknown", ""} when
     * there is no connection.
     */
    public static String[] getNetworkStatus(Context context) {
        // This default is returned unchanged when there is no connected network.
        String[] res = new String[]{"Unknown", ""};
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return res;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            res[0] = "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            res[0] = "MOBILE";
            // A null subtype name becomes "", so the second slot is never null; a mobile
            // connection can therefore give {"MOBILE", ""}.
            res[1] = info.getSubtypeName() == null ? "" : info.getSubtypeName();
        } else {
            // Other connection types report the system's type name, falling back to "Unknown" when
            // that name is null.
            res[0] = info.getTypeName() == null ? "Unknown" : info.getTypeName();
        }
        return res;
    }
}
