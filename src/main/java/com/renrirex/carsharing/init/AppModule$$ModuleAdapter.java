/*
 * Registers AppModule's three providers with the Dagger object graph, one binding each, keyed by
 * the fully qualified type name. The SharedPreferences and LayoutInflater bindings ask the linker
 * for the Context binding in attach, report it in getDependencies and, in get, call the matching
 * module method with the resolved Context. The superclass flags match the module annotation:
 * library true, complete false, nothing injected or included.
 */
package com.renrirex.carsharing.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override protected AppModule newModule() {
    return new AppModule();
  }

  /**
   * These keys must match the strings that other bindings request; for example,
   * "android.content.Context" is what the SharedPreferences and LayoutInflater bindings ask for in
   * attach.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.put("android.content.SharedPreferences", new ProvideDefaultSharedPreferencesProvidesAdapter(module));
    map.put("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
  }

  public static final class ProvideAppContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final AppModule module;

    public ProvideAppContextProvidesAdapter(AppModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on
      // provideAppContext; the last argument names the provider method this binding stands for.
      super("android.content.Context", null, true, "com.renrirex.carsharing.init.AppModule.provideAppContext()");
      this.module = module;
      // Marks the binding as belonging to a library module, matching library = true on AppModule.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideAppContext();
    }
  }

  public static final class ProvideDefaultSharedPreferencesProvidesAdapter extends Binding<SharedPreferences> implements Provider<SharedPreferences> {
    private final AppModule module;
    private Binding<Context> context;

    public ProvideDefaultSharedPreferencesProvidesAdapter(AppModule module) {
      super("android.content.SharedPreferences", null, true, "com.renrirex.carsharing.init.AppModule.provideDefaultSharedPreferences()");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // context stays null until attach runs, so get depends on the graph having been linked
      // first.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AppModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * Resolves the Context on each call and passes it to the module, which opens the sessionToken
     * preferences file.
     */
    @Override public SharedPreferences get() {
      return module.provideDefaultSharedPreferences(context.get());
    }
  }

  public static final class ProvideLayoutInflaterProvidesAdapter extends Binding<LayoutInflater> implements Provider<LayoutInflater> {
    private final AppModule module;
    private Binding<Context> context;

    public ProvideLayoutInflaterProvidesAdapter(AppModule module) {
      super("android.view.LayoutInflater", null, true, "com.renrirex.carsharing.init.AppModule.provideLayoutInflater()");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AppModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public LayoutInflater get() {
      return module.provideLayoutInflater(context.get());
    }
  }
}
