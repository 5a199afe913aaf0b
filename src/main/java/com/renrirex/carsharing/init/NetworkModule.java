/*
 * Builds the networking objects: a Gson with the project's converters and a yyyy-MM-dd date
 * format, a CookieContainer backed by the injected SharedPreferences, and a Retrofit RestAdapter.
 * The RestAdapter's OkClientExt both records cookies from responses and attaches them to requests.
 * The container is a singleton, so every RestAdapter built here shares one session cookie.
 */
package com.renrirex.carsharing.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.carsharing.ext.gson.Converters;
import com.renrirex.carsharing.ext.retrofit.CookieContainer;
import com.renrirex.carsharing.ext.retrofit.OkClientExt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

@Module(
        library = true,
        complete = false,
        includes = {AppModule.class}
)
public class NetworkModule {
    @Provides
    public Gson provideGson() {
        return Converters.registerAll(new GsonBuilder())
                .setDateFormat("yyyy-MM-dd")
                .create();
    }

    @Singleton
    @Provides
    public CookieContainer provideCookieContainer(final SharedPreferences sharedPreferences) {
        return new CookieContainer() {
            // Holds the cookie in memory; while it is null, each getCookie call reads the stored
            // "cookie" key again, so a value saved in an earlier run is picked up.
            protected String cookie = null;

            @Override
            public String getCookie() {
                if (cookie == null) {
                    cookie = sharedPreferences.getString("cookie", null);
                    System.out.println("-------取出的Cookie-------------------");
                }
                return cookie;
            }

            @Override
            public void setCookie(String cookie) {
                this.cookie = cookie;
                // apply writes to disk asynchronously, so the in-memory field, set first, is what
                // later getCookie calls return at once.
                sharedPreferences.edit().putString("cookie", cookie).apply();
                System.out.println("*******保存的的Cookie******************");
            }
        };
    }

    @Provides
    public RestAdapter provideRestAdapter(
            Gson gson
            , final CookieContainer cookieContainer
            , Context context) {
        OkClientExt ok = new OkClientExt();
        ok.setCookieContainer(cookieContainer);

        return new RestAdapter.Builder()
                        .setEndpoint("https://api.example:8443/api/")
                        .setClient(ok)
                        .setRequestInterceptor(ok)
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setConverter(new GsonConverter(gson))
                        .build()
                ;
    }
}
