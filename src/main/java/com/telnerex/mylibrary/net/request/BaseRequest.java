package com.telnerex.mylibrary.net.request;

import android.os.Handler;
import android.os.Looper;

import com.telnerex.mylibrary.net.exception.ApiException;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * What the upload and download requests share: their URL and tag, and the way back to the main
 * thread.
 */
abstract class BaseRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String url;
    Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    static int codeOf(IOException e) {
        return e instanceof SocketTimeoutException ? ApiException.TIMEOUT_ERROR : ApiException.NETWORK_ERROR;
    }
}
