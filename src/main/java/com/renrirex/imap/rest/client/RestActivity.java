package com.renrirex.imap.rest.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Activity whose REST clients answer on its main-thread handler.
 */
public class RestActivity extends Activity {
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public RestApp getRestApp() {
        return (RestApp) getApplication();
    }

    public Handler getHandler() {
        return handler;
    }
}
