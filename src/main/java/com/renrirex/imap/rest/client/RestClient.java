/*
 * Each doService call clears any earlier cancel, copies the current timeout, and does the whole
 * exchange on a new thread. Every failure is turned into a message for onException, including a
 * missing URL, a non-200 status, a cancel, or a parse error. Results and errors both go through
 * post, so nothing reaches the callback when the handler is null.
 */
package com.renrirex.imap.rest.client;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the legacy service clients. A call posts the request bean as JSON to the application's
 * service URL followed by the service name, reads the reply into the given class and hands it to
 * the callback on the handler's thread.
 */
public class RestClient {
    protected static final String TAG = "RestClient";
    private static final Gson GSON = new Gson();
    /**
     * Shared by every client. setTimeout affects only calls started afterwards, because doService
     * copies the value when it starts.
     */
    private static int timeout = 30 * 1000;

    protected RestApp restApp;
    protected Handler handler;
    /**
     * Volatile because cancel() runs on the caller's thread while the worker thread reads the
     * flag.
     */
    private volatile boolean userCanceled;

    public RestClient(RestActivity activity) {
        this(activity.getRestApp(), activity.getHandler());
    }

    public RestClient(RestApp restApp, Handler handler) {
        this.restApp = restApp;
        this.handler = handler;
    }

    public static void setTimeout(int millis) {
        timeout = millis;
    }

    public void cancel() {
        userCanceled = true;
    }

    public boolean isUserCanceled() {
        return userCanceled;
    }

    protected void reset() {
        userCanceled = false;
    }

    protected <T> void doService(final String serviceName, final Object request, final Class<T> replyClass,
                                 final RestCallback<T> callback, final Object parameter) {
        // Starting a call clears the flag, so a cancel() made before doService has no effect on
        // it.
        reset();
        final int callTimeout = timeout;
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection c = null;
                try {
                    String base = restApp == null ? null : restApp.getServiceURL();
                    // Thrown here so that a missing service URL reaches the caller through
                    // onException like any other failure.
                    if (base == null) {
                        throw new IllegalStateException("no service URL");
                    }
                    // The name is appended with no separator, e.g. ".../service/" + "login".
                    c = (HttpURLConnection) new URL(base + serviceName).openConnection();
                    c.setConnectTimeout(callTimeout);
                    c.setReadTimeout(callTimeout);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(GSON.toJson(request).getBytes("UTF-8"));
                    out.close();
                    int code = c.getResponseCode();
                    // Any status other than 200 fails, even another 2xx, with a message such as
                    // "login HTTP 500".
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new Exception(serviceName + " HTTP " + code);
                    }
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    in.close();
                    // Cancel is checked only after the whole reply has been read; the request
                    // itself still completes, and the caller then gets "<name> canceled by user"
                    // through onException.
                    if (isUserCanceled()) {
                        throw new Exception(serviceName + " canceled by user");
                    }
                    // A malformed body throws and is reported below. Gson returns null for an
                    // empty body, so onServiceDone can receive a null result.
                    final T result = GSON.fromJson(body.toString("UTF-8"), replyClass);
                    post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onServiceDone(result, parameter);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, serviceName + ": " + e);
                    // Some exceptions carry no message, so the exception's own text is passed
                    // instead.
                    final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onException(msg, parameter);
                            }
                        }
                    });
                } finally {
                    // Runs on success and failure alike, releasing the connection after the
                    // callback has been posted.
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * With no handler, the result is dropped and the callback never runs.
     */
    private void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }
}
