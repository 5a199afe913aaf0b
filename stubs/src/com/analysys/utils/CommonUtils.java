// Stand-in for Analysys Ark analytics (com.analysys.utils), not served by the registry: the one helper the app calls.
package com.analysys.utils;

import android.app.Application;
import android.content.Context;

public final class CommonUtils {
    private static volatile Application application;

    private CommonUtils() {
    }

    /** The running Application: the one the agent was given, else the process's current Application. */
    public static Application getApplication() {
        if (application != null) return application;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) application = (Application) app;
        } catch (ReflectiveOperationException ignored) {
            // not on Android: no Application
        }
        return application;
    }

    /** Remembers the Application of a context the agent is given. */
    public static void setApplication(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
    }
}
