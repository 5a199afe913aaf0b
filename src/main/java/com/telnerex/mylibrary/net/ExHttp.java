/*
 * Holds the app's single OkHttp client and Retrofit, built lazily from the shared HttpGlobalConfig
 * and kept in static fields. init() stores the application context and drops both. Every config
 * setter calls reset(), so the next getOkHttpClient() or RETROFIT() builds them again with the new
 * settings. RETROFIT() needs a base URL and builds on the client. UPLOAD and DOWNLOAD only create
 * request objects for absolute URLs.
 */
package com.telnerex.mylibrary.net;

import android.content.Context;

import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.request.DownloadRequest;
import com.telnerex.mylibrary.net.request.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: init(context) and CONFIG() at start, then RETROFIT() for the Retrofit
 * services and UPLOAD/DOWNLOAD for multipart uploads and file downloads. Every client it builds
 * carries the server setting ({@link ServerSettingInterceptor}).
 */
public final class ExHttp {

    /**
     * Application context, used for the cache directory. It stays null until init() is called.
     */
    private static Context context;
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();
    /**
     * Both are null until first use and again after each reset(); every access goes through the
     * synchronized methods.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;

    private ExHttp() {
    }

    public static void init(Context ctx) {
        // The application context is taken so that an activity passed in is not kept alive by this
        // static field.
        context = ctx != null ? ctx.getApplicationContext() : null;
        reset();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("ExHttp.init(context) was not called");
        }
        return context;
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    /**
     * Package-private: HttpGlobalConfig calls it on every change. A Retrofit built earlier and
     * still held by a caller keeps the old client.
     */
    static synchronized void reset() {
        client = null;
        retrofit = null;
    }

    /** The client of the configured settings. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    /** The Retrofit of the configured base URL, client and factories. */
    public static synchronized Retrofit RETROFIT() {
        if (retrofit == null) {
            // The base URL is checked here rather than at init, so CONFIG() can be filled in any
            // order before first use.
            if (CONFIG.baseUrl == null) {
                throw new IllegalStateException("ExHttp.CONFIG().baseUrl(...) was not set");
            }
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(CONFIG.baseUrl)
                    .client(getOkHttpClient());
            List<Converter.Factory> converters = CONFIG.converterFactories;
            // Gson is the default only while no converter has been added. Adding any converter
            // drops Gson unless it is added too.
            if (converters.isEmpty()) {
                builder.addConverterFactory(GsonConverterFactory.create());
            } else {
                for (Converter.Factory factory : converters) {
                    builder.addConverterFactory(factory);
                }
            }
            List<CallAdapter.Factory> adapters = CONFIG.callAdapterFactories;
            // Likewise, RxJava2 adapters are the default only when none are configured.
            if (adapters.isEmpty()) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            } else {
                for (CallAdapter.Factory factory : adapters) {
                    builder.addCallAdapterFactory(factory);
                }
            }
            retrofit = builder.build();
        }
        return retrofit;
    }

    /** A multipart POST to an absolute URL; progress and failure of the upload go to callback. */
    public static UploadRequest UPLOAD(String url, UCallback callback) {
        return new UploadRequest(url, callback);
    }

    /** A GET of a file to an absolute URL, written where setRootName/setDirName/setFileName say. */
    public static DownloadRequest DOWNLOAD(String url) {
        return new DownloadRequest(url);
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(CONFIG.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(CONFIG.writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(CONFIG.connectTimeout, TimeUnit.SECONDS);
        // The server setting goes in at index 0, so every later interceptor and every retry sees
        // the rewritten URL.
        ServerSettingInterceptor.install(builder);
        if (CONFIG.retryCount > 0) {
            // Retry sits before the configured interceptors, so each new try runs them again.
            builder.addInterceptor(new RetryInterceptor(CONFIG.retryCount, CONFIG.retryDelayMillis));
        }
        for (Interceptor interceptor : CONFIG.interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (CONFIG.cookie) {
            builder.cookieJar(new MemoryCookieJar());
        }
        // The cache is skipped when init() was never called. Otherwise it is 10 MiB under
        // cacheDir/http.
        if (CONFIG.httpCache && context != null) {
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024));
        }
        return builder.build();
    }

    /** Cookies kept for the life of the process, per host. */
    private static final class MemoryCookieJar implements CookieJar {
        /**
         * Keyed by exact host, so cookies are not shared between subdomains even when their domain
         * attribute would allow it.
         */
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merge rule: a new cookie replaces any stored cookie of the same name. Stored a and b
            // plus new b' gives a, b'.
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = store.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie fresh : cookies) {
                        if (fresh.name().equals(cookie.name())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(cookies);
            store.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> cookies = store.get(url.host());
            if (cookies != null) {
                // Expired cookies are filtered out when sending, but they stay in the store until
                // replaced.
                long now = System.currentTimeMillis();
                for (Cookie cookie : cookies) {
                    // matches() applies the cookie's own domain, path and secure rules to the
                    // request URL.
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
