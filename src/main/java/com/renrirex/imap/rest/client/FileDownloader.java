/*
 * Downloads a URL into a local file on a background thread and reports the outcome through a
 * RestCallback posted to the inherited handler. DownloadFile calls reset() on the caller's thread.
 * A new thread then opens the connection, copies the response body into filePath in chunks, and
 * checks isUserCanceled() before each read. Success posts onServiceDone with the file path, while
 * cancellation and every exception end in onException. The streams and the connection are released
 * in the finally block whatever the outcome.
 */
package com.renrirex.imap.rest.client;

import android.os.Handler;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends RestClient {

    public FileDownloader(RestActivity run) {
        super(run);
    }

    public FileDownloader(RestApp app, Handler handler) {
        super(app, handler);
    }

    /**
     * Swallows any close failure so that cleanup in the finally block cannot replace the exception
     * already being reported; null is skipped because a stream may never have been opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }


    /**
     * Returns at once with no result. The caller only hears back later through onServiceDone or
     * onException, each carrying the same parameter object. If handler is null the file is still
     * written, but neither callback is ever invoked.
     */
    public void DownloadFile(final String url, final String filePath, final RestCallback<String> callback,
                             final Object parameter) {
        reset();
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection c = null;
                InputStream in = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL u = new URL(url);

                    c = (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());

                    c.setUseCaches(false);
                    // The connect step and each read are limited to 15000 ms (15 s).
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);

                    in = c.getInputStream();
                    fileOutputStream = new FileOutputStream(filePath);

                    // Each read fills at most 65535 bytes, and only the len bytes actually read
                    // are written; for example, a 150000-byte body takes at least three reads.
                    byte[] buffer = new byte[65535];
                    int total = 0;

                    // Cancellation is seen only between reads, so a blocked read can still wait up
                    // to the 15 s read timeout before the flag is checked again.
                    while (!isUserCanceled()) {
                        int len = in.read(buffer);
                        if (len == -1)
                            break;

                        total += len;
                        Log.i(TAG, "Downloaded " + total + " bytes, " + url);

                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();

                    // Close the input stream when we're done
                    if (in != null) {
                        in.close();
                    }

                    if (!isUserCanceled()) {
                        Log.i(TAG, "Download Finished. File Size " + total + " bytes, " + url);
                        if (handler != null)
                            handler.post(new Runnable() {// HTTPServiceDone
                                // 回调的方法会生
                                // 成在主线程中
                                public void run() {
                                    if (callback != null)
                                        callback.onServiceDone(filePath, parameter);
                                }
                            });
                    } else {
                        String msg = "Download Canceled by User, " + url;
                        Log.i(TAG, msg);
                        // Turning cancellation into an exception sends it through the same catch,
                        // so the callback gets DownloadFile Download Canceled by User followed by
                        // the URL; the partly written file stays at filePath.
                        throw new Exception(msg);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();

                    final String msg = e.getMessage();
                    // getMessage() can be null, for instance for a bare NullPointerException, so a
                    // fixed text is sent in its place.
                    if (msg != null) {
                        Log.e(TAG, msg);
                        if (handler != null)
                            handler.post(new Runnable() {// HTTPServiceDone 回调的方法会生
// 成在主线程中
                                public void run() {
                                    if (callback != null)
                                        callback.onException("DownloadFile " + msg, parameter);
                                }
                            });
                    } else {
                        Log.e(TAG, "FileDownloader Exception.getMessage return Null pointer.");
                        if (handler != null)
                            handler.post(new Runnable() {// HTTPServiceDone 回调的方法会生
// 成在主线程中
                                public void run() {
                                    if (callback != null)
                                        callback.onException("FileDownloader Exception.getMessage return Null pointer.",
                                                parameter);
                                }
                            });
                    }
                } finally {
                    closeQuietly(fileOutputStream);
                    closeQuietly(in);
                    if (c != null)
                        c.disconnect();
                }
            }
        }).start();
    }
}
