/*
 * Fetches images over HTTP or from local files on background threads and hands the decoded Bitmap
 * to a RestCallback through the inherited handler. The DownloadImage overload without a file path
 * decodes straight from the network stream. The overload with filePath first saves the body to
 * disk, then decodes the saved file. LoadImage only decodes a file that already exists. Each
 * method returns immediately, reports later through onServiceDone or onException, and passes the
 * caller's parameter back unchanged; each method handles a null decode result differently, and
 * with a null handler nothing is reported.
 */
package com.renrirex.imap.rest.client;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends RestClient {

    public ImageDownloader(RestActivity act) {
        super(act);
    }

    public ImageDownloader(RestApp app, Handler handler) {
        super(app, handler);
    }


    /**
     * download picture
     *
     * @param url
     * @param callback
     * @param parameter if add ,in the callback ,can get it, enforcement of the callback interface
     */
    public void DownloadImage(final String url, final RestCallback<Bitmap> callback, final Object parameter) {
        // Unlike the overload below, this path calls no reset(), sets no timeouts and never checks
        // isUserCanceled(), so once started it runs until the stream ends or fails.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url0 = new URL(url);
                    // openStream() is called on the URL directly, without the NBSInstrumentation
                    // wrapper or the connection settings the file-saving overload applies.
                    InputStream stream = url0.openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream);
                    } finally {
                        stream.close();
                    }

                    // No null check comes before this post, so whatever decodeStream returned
                    // reaches onServiceDone unchecked.
                    if (handler != null)
                        handler.post(new Runnable() {// callback runs on the main thread
                            public void run() {
                                if (callback != null)
                                    callback.onServiceDone(bitmap, parameter);
                            }
                        });
                } catch (final Exception e) {
                    e.printStackTrace();

                    final String msg = e.getMessage();
                    // A message-less exception gets a fixed text; otherwise the text is prefixed
                    // with DownloadImage, so a malformed URL, for example, arrives as
                    // DownloadImage followed by the MalformedURLException message.
                    if (msg != null) {
                        Log.e(TAG, msg);
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException("DownloadImage " + msg, parameter);
                                }
                            });
                    } else {
                        Log.e(TAG, "ImageDownloader Exception.getMessage return Null pointer.");
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException(
                                                "ImageDownloader Exception.getMessage return Null pointer.", parameter);
                                }
                            });
                    }
                }
            }
        }).start();
    }

    /**
     * Saves the response body to filePath and then decodes that saved file, so the same image can
     * later be read back with LoadImage using the same path; reset() runs first on the caller's
     * thread.
     */
    public void DownloadImage(final String url, final String filePath, final RestCallback<Bitmap> callback,
                              final Object parameter) {
        reset();
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL u = new URL(url);

                    HttpURLConnection c = (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());
                    c.setUseCaches(false);
                    // The connect step and each read are limited to 15000 ms (15 s).
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);

                    InputStream in = c.getInputStream();
                    FileOutputStream fileOutputStream = null;

                    // Copies in chunks of at most 65535 bytes and checks isUserCanceled() before
                    // each read, so cancellation takes effect between chunks.
                    byte[] buffer = new byte[65535];
                    int total = 0;

                    try {
                        fileOutputStream = new FileOutputStream(filePath);

                        while (!isUserCanceled()) {
                            int len = in.read(buffer);
                            if (len == -1)
                                break;

                            total += len;
                            Log.i(TAG, "Downloaded " + total + " bytes, " + url);

                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        // The nested finally blocks keep each release independent: if closing the
                        // file throws, the input stream is still closed and the connection still
                        // disconnected, and the close failure propagates to the outer catch.
                        try {
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                        } finally {
                            // Close the input stream when we're done
                            if (in != null) {
                                in.close();
                            }
                            c.disconnect();
                        }
                    }

                    // Decoding starts only after every stream is closed, so the whole written file
                    // is read back from disk.
                    if (!isUserCanceled()) {
                        Log.i(TAG, "DownloadImage Finished. File Size " + total + " bytes, " + url);

                        FileInputStream fileInputStream = new FileInputStream(filePath);

                        // The bitmap is posted before the file stream closes; post only queues the
                        // callback, so it may run on the handler's thread while this thread is
                        // still closing the file.
                        final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fileInputStream);

                        // If the file does not decode, onException fires through the catch below.
                        if (bitmap != null)
                            if (handler != null)
                                handler.post(new Runnable() {// callback runs on the main thread
                                    public void run() {
                                        if (callback != null)
                                            callback.onServiceDone(bitmap, parameter);
                                    }
                                });

                        fileInputStream.close();
                        // Throwing after the close turns a null decode into onException with
                        // DownloadFile DownloadImage decode failed followed by the URL.
                        if (bitmap == null)
                            throw new Exception("DownloadImage decode failed, " + url);
                    } else {
                        String msg = "DownloadImage Canceled by User, " + url;
                        Log.i(TAG, msg);
                        // Cancellation becomes an exception so it shares the catch below; the
                        // partial file is left at filePath and never decoded.
                        throw new Exception(msg);
                    }

                } catch (final Exception e) {
                    e.printStackTrace();

                    final String msg = e.getMessage();
                    // A null message is replaced by a fixed text; otherwise the message is sent
                    // with the prefix DownloadFile.
                    if (msg != null) {
                        Log.e(TAG, msg);
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException("DownloadFile " + msg, parameter);
                                }
                            });
                    } else {
                        Log.e(TAG, "ImageDownloader Exception.getMessage return Null pointer.");
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException(
                                                "ImageDownloader Exception.getMessage return Null pointer.", parameter);
                                }
                            });
                    }
                }
            }
        }).start();
    }

    /**
     * Decodes an image already on disk at path, with no network access; reset() runs first on the
     * caller's thread, though no cancellation check follows.
     */
    public void LoadImage(final String path, final RestCallback<Bitmap> callback, final Object parameter) {
        reset();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A missing or unreadable file throws here, for example a
                    // FileNotFoundException, and is reported through onException.
                    FileInputStream fileInputStream = new FileInputStream(path);

                    final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fileInputStream);

                    // A null result is dropped silently.
                    if (bitmap != null)
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onServiceDone(bitmap, parameter);
                                }
                            });

                    fileInputStream.close();

                } catch (final Exception e) {
                    e.printStackTrace();

                    final String msg = e.getMessage();
                    if (msg != null) {
                        Log.e(TAG, msg);
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException("DownloadFile " + msg, parameter);
                                }
                            });
                    } else {
                        Log.e(TAG, "ImageDownloader Exception.getMessage return Null pointer.");
                        if (handler != null)
                            handler.post(new Runnable() {// callback runs on the main thread
                                public void run() {
                                    if (callback != null)
                                        callback.onException(
                                                "ImageDownloader Exception.getMessage return Null pointer.", parameter);
                                }
                            });
                    }
                }
            }
        }).start();
    }
}
