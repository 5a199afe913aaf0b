// Stand-in for the Baidu Map SDK entry (com.baidu.mapapi.SDKInitializer): keeps the consent flag and the context; there is no map engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean agreePrivacy;
    private static volatile Context appContext;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        remember(context);
        agreePrivacy = agree;
    }

    /** As the SDK: refuses to start before the user has agreed to the privacy terms. */
    public static void initialize(Context context) {
        remember(context);
        if (!agreePrivacy) {
            throw new com.baidu.mapapi.common.BaiduMapSDKException("not agree privacyMode, please invoke SDKInitializer.setAgreePrivacy(Context, boolean) function");
        }
    }

    /** The context given at consent or initialisation, else the running application. */
    public static Context getContext() {
        Context c = appContext;
        if (c != null) return c;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    private static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
