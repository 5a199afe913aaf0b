/*
 * Downloads a URL with GET into a file and reports through an ApiCallback. request() first
 * resolves the target path: the root, then an optional subfolder, then a name from the setter or
 * from the URL. It then builds the request and enqueues it. When the transfer ends, the callback
 * either reports the HTTP status or streams the body to disk and hands back the File. A write or
 * folder failure ends on the same path as a network failure, and every answer to the caller goes
 * through onMain.
 */
package com.telnerex.mylibrary.net.request;

import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * A GET of a file through ExHttp's client, saved as rootName/dirName/fileName. onSuccess gets the
 * saved File; an HTTP error or a failed transfer goes to onError (a partial file is removed).
 */
public class DownloadRequest extends BaseRequest {
    private String rootName;
    private String dirName;
    private String fileName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest setRootName(String rootName) {
        this.rootName = rootName;
        return this;
    }

    public DownloadRequest setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void request(final ApiCallback<T> callback) {
        // Without a root, the file goes under the app's private files directory, which needs
        // ExHttp to hold a context.
        File dir = rootName != null ? new File(rootName) : ExHttp.getContext().getFilesDir();
        if (dirName != null && !dirName.isEmpty()) {
            dir = new File(dir, dirName);
        }
        String name = fileName;
        if (name == null || name.isEmpty()) {
            String path = okhttp3.HttpUrl.parse(url) != null ? okhttp3.HttpUrl.parse(url).encodedPath() : url;
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        final File target = new File(dir, name);
        Request request;
        try {
            // Builder.url rejects a malformed URL with IllegalArgumentException, which is reported
            // as NETWORK_ERROR before anything is enqueued.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            onMain(() -> {
                if (callback != null) {
                    callback.onError(com.telnerex.mylibrary.net.exception.ApiException.NETWORK_ERROR, e.getMessage());
                }
            });
            return;
        }
        ExHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Also reached from onResponse after a mkdirs or write failure, so a half-written
                // target is removed; its sink is already closed by then.
                target.delete();
                final int code = codeOf(e);
                onMain(() -> {
                    if (callback != null) {
                        callback.onError(code, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status, or a response without a body, passes the server's code and
                    // message and writes no file.
                    if (!response.isSuccessful() || response.body() == null) {
                        final int code = response.code();
                        final String message = response.message();
                        onMain(() -> {
                            if (callback != null) {
                                callback.onError(code, message);
                            }
                        });
                        return;
                    }
                    File parent = target.getParentFile();
                    // A folder that can't be created becomes an IOException, so it takes the
                    // onFailure path below.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
                        // writeAll streams the whole body into the file, and try-with-resources
                        // closes the file even when the stream fails.
                        sink.writeAll(response.body().source());
                    }
                    onMain(() -> {
                        if (callback != null) {
                            // The cast is unchecked, so the callback's type must accept a File.
                            callback.onSuccess((T) target);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the response on every path, the early return for
                    // an HTTP error included.
                    response.close();
                }
            }
        });
    }
}
