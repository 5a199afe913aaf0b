/*
 * Sends a multipart POST built from values that the chained setters collect into insertion-ordered
 * maps, read only when request() runs. request() turns params into text parts and files into file
 * parts. It wraps the body in ProgressBody so each chunk written reports to the UCallback, then
 * enqueues the call. The answer is read in full and closed, then passed on as the raw string or
 * parsed with Gson into the ApiCallback's type. HTTP status and parse result decide whether it
 * goes to onSuccess, onFail or onError.
 */
package com.telnerex.mylibrary.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A multipart/form-data POST of form fields and files through ExHttp's client. The upload's
 * progress and a failure to send it go to the UCallback; the answer, read as the ApiCallback's
 * type, to the ApiCallback.
 */
public class UploadRequest extends BaseRequest {
    private final UCallback uCallback;
    /**
     * Re-adding a key replaces its value but keeps the key's first position, so parts and headers
     * go out in the order keys were first added.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public UploadRequest(String url, UCallback uCallback) {
        super(url);
        this.uCallback = uCallback;
    }

    public UploadRequest addParam(String key, Object value) {
        if (key != null && value != null) {
            // A null key or value is dropped silently; any other value is stored as its
            // String.valueOf text, so 3 becomes "3".
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public UploadRequest addFile(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
        return this;
    }

    public UploadRequest addHeaders(Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    public UploadRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public <T> void request(final ApiCallback<T> callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // The part's type is guessed from the file name, so photo.png gives image/png; a name
            // with no known extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
            // The file's bytes are read when the body is written, not here, so the file must still
            // exist when the call is sent.
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file.getValue()));
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(new ProgressBody(multipart.build()));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces an earlier value of the same name, so each header name carries one
            // value.
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // Resolved before enqueueing; with no ApiCallback the body is kept as a plain string, and
        // nothing receives it.
        final Type type = callback != null ? callback.getType() : Object.class;
        ExHttp.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failed send is reported to both callbacks, the UCallback first.
                final int code = codeOf(e);
                onMain(() -> {
                    if (uCallback != null) {
                        uCallback.onFail(code, e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(code, e.getMessage());
                    }
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                // The status is captured before the response is closed in the finally below.
                final boolean ok = response.isSuccessful();
                final int status = response.code();
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A body that can't be read counts as a failed send, so both callbacks hear of
                    // it.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final T data;
                try {
                    // String or Object asks for the raw body. Any other type is parsed by Gson,
                    // which gives null for an empty body.
                    data = type == String.class || type == Object.class
                            ? (T) body : (T) new Gson().fromJson(body, type);
                } catch (JsonParseException e) {
                    onMain(() -> {
                        if (callback != null) {
                            // A parse error on a 2xx answer is PARSE_ERROR; on an error status,
                            // the status itself is reported, such as 500.
                            callback.onError(ok ? ApiException.PARSE_ERROR : status, e.getMessage());
                        }
                    });
                    return;
                }
                onMain(() -> {
                    if (callback == null) {
                        return;
                    }
                    if (data == null) {
                        // A null result, such as an empty 2xx body, counts as a parse error; on an
                        // error status, that status is reported.
                        callback.onError(ok ? ApiException.PARSE_ERROR : status, "empty answer");
                    } else if (ok) {
                        callback.onSuccess(data);
                    } else {
                        // An error status whose body still parses goes to onFail as data, so the
                        // caller can read the server's error object.
                        callback.onFail(data);
                    }
                });
            }
        });
    }

    /** Reports how much of the body has been written. */
    private final class ProgressBody extends RequestBody {
        /**
         * The multipart body does the real writing; this wrapper only counts bytes on their way
         * out.
         */
        private final RequestBody delegate;

        ProgressBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // May be -1 when a part's length is unknown, and the progress then shows 0 percent.
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per pass, so every progress call of that pass shares the same total.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                // Fresh for each writeTo call, so if the body is written again the count restarts
                // from zero.
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are passed on before they are counted, so progress never runs ahead of
                    // what the sink accepted.
                    super.write(source, byteCount);
                    written += byteCount;
                    // written keeps changing, so the lambda gets a fixed copy: after 250 of 1000
                    // bytes it reports 250, 1000 and 25.0.
                    final long current = written;
                    if (uCallback != null) {
                        onMain(() -> uCallback.onProgress(current, total,
                                total > 0 ? current * 100f / total : 0f));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Without this flush, bytes left in the buffer would not reach the sink, or the
            // progress callbacks, before writeTo returns.
            buffered.flush();
        }
    }
}
