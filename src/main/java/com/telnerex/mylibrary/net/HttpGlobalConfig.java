package com.telnerex.mylibrary.net;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * The settings of {@link ExHttp}'s client, set once at start through {@link ExHttp#CONFIG()}.
 * Every change makes ExHttp build its client and Retrofit again on next use.
 */
public class HttpGlobalConfig {
    String baseUrl;
    long readTimeout = 30;
    long writeTimeout = 30;
    long connectTimeout = 30;
    int retryCount;
    long retryDelayMillis = 1000;
    boolean cookie;
    boolean httpCache;
    final List<Interceptor> interceptors = new ArrayList<>();
    final List<Converter.Factory> converterFactories = new ArrayList<>();
    final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

    HttpGlobalConfig() {
    }

    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return changed();
    }

    /** seconds */
    public HttpGlobalConfig readTimeout(long seconds) {
        this.readTimeout = seconds;
        return changed();
    }

    /** seconds */
    public HttpGlobalConfig writeTimeout(long seconds) {
        this.writeTimeout = seconds;
        return changed();
    }

    /** seconds */
    public HttpGlobalConfig connectTimeout(long seconds) {
        this.connectTimeout = seconds;
        return changed();
    }

    /** how many times a request is sent again after a connection failure */
    public HttpGlobalConfig retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return changed();
    }

    public HttpGlobalConfig retryDelayMillis(long retryDelayMillis) {
        this.retryDelayMillis = Math.max(0, retryDelayMillis);
        return changed();
    }

    /** keep the cookies the server sets (in memory) and send them back */
    public HttpGlobalConfig setCookie(boolean cookie) {
        this.cookie = cookie;
        return changed();
    }

    /** an HTTP cache in the app's cache directory */
    public HttpGlobalConfig setHttpCache(boolean httpCache) {
        this.httpCache = httpCache;
        return changed();
    }

    public HttpGlobalConfig interceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return changed();
    }

    public HttpGlobalConfig converterFactory(Converter.Factory factory) {
        if (factory != null) {
            converterFactories.add(factory);
        }
        return changed();
    }

    public HttpGlobalConfig callAdapterFactory(CallAdapter.Factory factory) {
        if (factory != null) {
            callAdapterFactories.add(factory);
        }
        return changed();
    }

    private HttpGlobalConfig changed() {
        ExHttp.reset();
        return this;
    }
}
