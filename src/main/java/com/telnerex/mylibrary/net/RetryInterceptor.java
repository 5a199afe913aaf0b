package com.telnerex.mylibrary.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again after a failure of the connection (IOException), up to retryCount more
 * times with retryDelayMillis between the tries. An answer of the server, whatever its status,
 * is not retried.
 */
public class RetryInterceptor implements Interceptor {
    private final int retryCount;
    private final long retryDelayMillis;

    public RetryInterceptor(int retryCount, long retryDelayMillis) {
        this.retryCount = retryCount;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            if (attempt > 0) {
                if (chain.call().isCanceled()) {
                    break;
                }
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("Canceled");
    }
}
