/*
 * Supplies three app-wide objects to the dependency graph: the application context taken from the
 * CarsharingApplication instance, a private SharedPreferences file named sessionToken, and a
 * LayoutInflater for that context. The last two receive the context from the first provider, and
 * all three are singletons.
 */
package com.renrirex.carsharing.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true,
        complete = false)
public class AppModule {
    @Singleton
    @Provides
    Context provideAppContext() {
        return CarsharingApplication.getInstance().getApplicationContext();
    }

    @Singleton
    @Provides
    SharedPreferences provideDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences("sessionToken",
                Context.MODE_PRIVATE);
    }


    @Singleton
    @Provides
    LayoutInflater provideLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

}
