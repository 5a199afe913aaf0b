package com.telnerex.mylibrary.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server setting: when System property {@code carsharing.server} holds a URL (for example
 * http://127.0.0.1:18080/), every request goes to that scheme, host and port, keeping its own path
 * and query. Without the property requests go where the code sends them. Every OkHttp client of
 * the app adds this interceptor first ({@link #install}).
 */
public class ServerSettingInterceptor implements Interceptor {

    public static final String PROPERTY = "carsharing.server";

    private static final ServerSettingInterceptor INSTANCE = new ServerSettingInterceptor();

    public static ServerSettingInterceptor get() {
        return INSTANCE;
    }

    /** Adds the interceptor to a client builder, once. */
    public static okhttp3.OkHttpClient.Builder install(okhttp3.OkHttpClient.Builder builder) {
        if (!builder.interceptors().contains(INSTANCE)) {
            builder.interceptors().add(0, INSTANCE);
        }
        return builder;
    }

    /** The server of the setting, or null when it is not set (or not a URL). */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    /** The URL as it is sent under the setting: same path and query on the set server. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || url == null) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        if (url == request.url() || url.equals(request.url())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
