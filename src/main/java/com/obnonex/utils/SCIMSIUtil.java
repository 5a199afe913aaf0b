/*
 * Collects the subscriber IDs (IMSI) of the device's SIM subscriptions into a set, provided
 * READ_PHONE_STATE is granted. Before Android M, or when only one subscription is active, it asks
 * TelephonyManager once. With several subscriptions, it finds a getSubscriberId overload that
 * takes an int or a long by reflection, falls back to MSimTelephonyManager, and calls it for
 * indexes 0 through 8. Failures at any step are swallowed, so callers get an empty string or an
 * empty or partial set rather than an exception.
 */
package com.obnonex.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashSet;

public class SCIMSIUtil {
    private static String TAG = "SCIMSIUtil";

    /**
     * 获取当前设备的所有的IMSI
     * @param context 上下文
     * @return 当前设备的所有的IMSI
     */
    public static HashSet<String> getAllIMSI(final Context context){
        // A set drops repeats, so two indexes that return the same ID leave one entry.
        HashSet<String> imsis = new HashSet<>();
        // On the pre-M path the set always holds exactly one element, which is an empty string
        // when the ID could not be read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String imsi = getIMSI(context);
            imsis.add(imsi);
        } else {
            imsis.addAll(getIMSIS(context));
        }
        return imsis;
    }

    /**
     * 获取当前设备的IMSI
     * @param context 上下文
     * @return 当前设备的IMSI
     */
    public static String getIMSI(Context context) {
        // Stays null unless the permission is granted and the call succeeds; the return line maps
        // null to an empty string.
        String imsi = null;

        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception from the lookup, for example a SecurityException, is swallowed and leaves
        // imsi null.
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imsi = tManager.getSubscriberId();
            }
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }

        return imsi != null ? imsi : "";
    }

    /**
     * 获取当前设备的所有的IMSI
     * @param context 上下文
     * @return 当前设备的所有的IMSI
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static HashSet<String> getIMSIS(Context context) {
        HashSet<String> imsis = new HashSet<>();

        // Checked before the SubscriptionManager query below, which itself needs this permission;
        // without it, an empty set is returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imsis;
        }

        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        int count = sm.getActiveSubscriptionInfoCount();
        // A count of zero skips both branches and returns an empty set.
        if (count == 1) {
            imsis.add(SCIMSIUtil.getIMSI(context));
        } else {
            if (count > 1) {
                Object telephonyService = context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = telephonyService.getClass();
                // Searches the runtime class of the service, so a subclass that adds a per-index
                // getSubscriberId is found.
                IMSIMethod imsiMethod = getIMSIMethod(telephonyClass);
                if (imsiMethod == null) {
                    try {
                        // getDefault is static, hence the invoke with a null receiver; its result
                        // becomes the object the method is called on.
                        Class msimClass = Class.forName("android.telephony.MSimTelephonyManager");
                        Method getDefaultMethod = msimClass.getMethod("getDefault");
                        telephonyService = getDefaultMethod.invoke(null);
                        imsiMethod = getIMSIMethod(msimClass);
                        Log.d(TAG, "get imsi from MSimTelephonyManager");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (imsiMethod != null) {
                    // Tries indexes 0 through 8 in turn; a failure is caught per index, so later
                    // indexes are still tried.
                    for (long slotId = 0; slotId < 9; slotId++) {
                        try {
                            Object result = null;
                            switch (imsiMethod.getType()) {
                                case 1:
                                    Log.d(TAG, "params type is int");
                                    // Type 1 matches an int parameter, so the long counter is
                                    // narrowed before the reflective call; type 2 passes it boxed
                                    // as a Long.
                                    result = imsiMethod.getMethod().invoke(telephonyService, (int) slotId);
                                    break;
                                case 2:
                                    Log.d(TAG, "params type is long");
                                    result = imsiMethod.getMethod().invoke(telephonyService, slotId);
                                    break;
                            }
                            if (result != null) {
                                imsis.add(result.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return imsis;
    }

    /**
     * 获取IMSIMethod
     * @param telephonyService telephonyService
     * @return IMSIMethod
     */
    private static IMSIMethod getIMSIMethod(Class telephonyService) {
        IMSIMethod imsiMethod = null;
        try {
            // The int overload is tried first; getMethod throws NoSuchMethodException when it is
            // absent, which triggers the long lookup.
            Method method = telephonyService.getMethod("getSubscriberId", int.class);
            if (method != null) {
                imsiMethod = new IMSIMethod();
                imsiMethod.setMethod(method);
                imsiMethod.setType(1);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            try {
                Method method = telephonyService.getMethod("getSubscriberId", long.class);
                if (method != null) {
                    imsiMethod = new IMSIMethod();
                    imsiMethod.setMethod(method);
                    imsiMethod.setType(2);
                }
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
        }
        return imsiMethod;
    }

    /**
     * 定义可以序列化的IMSI Method
     */
    private static class IMSIMethod implements Serializable {
        /**
         * Holds the reflected getSubscriberId overload; type is 1 for an int parameter, 2 for a
         * long one, and -1 until set, a value the switch in getIMSIS matches no case for.
         */
        Method method = null;
        int type = -1;

        public Method getMethod() {
            return method;
        }

        public void setMethod(Method method) {
            this.method = method;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
