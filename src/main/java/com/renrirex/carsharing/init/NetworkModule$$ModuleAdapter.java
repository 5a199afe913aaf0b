/*
 * Wires NetworkModule into the Dagger graph by registering bindings for Gson, CookieContainer and
 * RestAdapter under their fully qualified type names. Each binding requests its dependencies from
 * the linker in attach, lists them in getDependencies and, in get, calls the module's provider
 * with their resolved values. RestAdapter depends on Gson, CookieContainer and the Context, and
 * CookieContainer depends on SharedPreferences; AppModule, listed in INCLUDES, supplies both the
 * Context and SharedPreferences.
 */
package com.renrirex.carsharing.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.carsharing.ext.retrofit.CookieContainer;
import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class NetworkModule$$ModuleAdapter extends ModuleAdapter<NetworkModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      AppModule.class,
  };

  public NetworkModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override protected NetworkModule newModule() {
    return new NetworkModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.put("com.renrirex.carsharing.ext.retrofit.CookieContainer", new ProvideCookieContainerProvidesAdapter(module));
    map.put("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
  }

  public static final class ProvideGsonProvidesAdapter extends Binding<Gson> implements Provider<Gson> {
    private final NetworkModule module;

    public ProvideGsonProvidesAdapter(NetworkModule module) {
      // false because provideGson has no @Singleton, so every get builds a new Gson; the
      // CookieContainer binding below passes true and is shared.
      super("com.google.gson.Gson", null, false, "com.renrirex.carsharing.init.NetworkModule.provideGson()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideCookieContainerProvidesAdapter extends Binding<CookieContainer> implements Provider<CookieContainer> {
    private final NetworkModule module;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideCookieContainerProvidesAdapter(NetworkModule module) {
      super("com.renrirex.carsharing.ext.retrofit.CookieContainer", null, true, "com.renrirex.carsharing.init.NetworkModule.provideCookieContainer()");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requested by key string; it resolves only because AppModule registers the same
      // "android.content.SharedPreferences" key, and the second argument names this module as the
      // requester.
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", NetworkModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferences);
    }

    /**
     * Because the binding is a singleton, every injection shares one container, so a cookie
     * captured by one RestAdapter's client is visible to every other client.
     */
    @Override public CookieContainer get() {
      return module.provideCookieContainer(sharedPreferences.get());
    }
  }

  public static final class ProvideRestAdapterProvidesAdapter extends Binding<RestAdapter> implements Provider<RestAdapter> {
    private final NetworkModule module;
    private Binding<Gson> gson;
    private Binding<CookieContainer> cookieContainer;
    private Binding<Context> context;

    public ProvideRestAdapterProvidesAdapter(NetworkModule module) {
      // Not a singleton: each injection of RestAdapter runs provideRestAdapter again and builds a
      // new client, while the CookieContainer it receives stays the shared one.
      super("retrofit.RestAdapter", null, false, "com.renrirex.carsharing.init.NetworkModule.provideRestAdapter()");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", NetworkModule.class);
      cookieContainer = (Binding<CookieContainer>) linker.requestBinding("com.renrirex.carsharing.ext.retrofit.CookieContainer", NetworkModule.class);
      context = (Binding<Context>) linker.requestBinding("android.content.Context", NetworkModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(cookieContainer);
      getBindings.add(context);
    }

    /**
     * Resolves all three dependencies on every call; the argument order must match
     * provideRestAdapter(Gson, CookieContainer, Context).
     */
    @Override public RestAdapter get() {
      return module.provideRestAdapter(gson.get(), cookieContainer.get(), context.get());
    }
  }
}
