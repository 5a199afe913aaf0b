/*
 * Builds a Retrofit service whose OkHttp client reports download progress: each network response
 * body is replaced by a ProgressResponseBody that feeds the given listener.
 */
package com.telnerex.module_base.appversion;

import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.ServerSettingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 生成带下载进度的 Retrofit 服务；下载地址为服务端给的完整地址，基础地址取 App 的网络配置
 */
public class ServiceGenerator {

    public static <T> T createResponseService(Class<T> serviceClass, final ProgressResponseListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        ServerSettingInterceptor.install(builder);
        // As a network interceptor it wraps the body as it comes off the network, so the listener
        // sees bytes as the caller reads the streamed body.
        builder.addNetworkInterceptor(chain -> {
            Response original = chain.proceed(chain.request());
            return original.newBuilder()
                    .body(new ProgressResponseBody(original.body(), listener))
                    .build();
        });
        // The base URL only satisfies Retrofit's builder; an @Url argument holding a full address
        // replaces it for that call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ExHttp.RETROFIT().baseUrl())
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
