/*
 * Tells Dagger's runtime linker how to build a DalrebexService from ServiceModule. getBindings
 * registers one binding. When it is linked, that binding asks the linker for the RestAdapter
 * binding, reports that as its only dependency, and on get() passes the RestAdapter instance to
 * provideLoginService. NetworkModule is listed as an include so it is loaded alongside this
 * module.
 */
package com.renrirex.carsharing.init;

import com.renrirex.carsharing.service.DalrebexService;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
     NetworkModule.class,
  };

  public ServiceModule$$ModuleAdapter() {
    // The flags mark the module as not overriding other bindings, incomplete (it may rely on
    // bindings from other modules) and a library (unused bindings are not reported).
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override protected ServiceModule newModule() {
    return new ServiceModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // The key must be the fully qualified type name, or injection sites asking for DalrebexService
    // will not find this binding.
    map.put("com.renrirex.carsharing.service.DalrebexService", new ProvideLoginServiceProvidesAdapter(module));
  }

  /**
   * Provides Binding for {@link com.renrirex.carsharing.service.DalrebexService}.
   */
  public static final class ProvideLoginServiceProvidesAdapter extends Binding<DalrebexService> implements Provider<DalrebexService> {
    private final ServiceModule module;
    private Binding<RestAdapter> restAdapter;

    /**
     * Creates a new binding to {@code com.renrirex.carsharing.service.DalrebexService}.
     */
    public ProvideLoginServiceProvidesAdapter(ServiceModule module) {
      // Arguments are the provided key, no members-injection key, singleton scope matching
      // @Singleton, and the provider method named in linker error messages.
      super("com.renrirex.carsharing.service.DalrebexService", null, true, "com.renrirex.carsharing.init.ServiceModule.provideLoginService()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get(), since restAdapter stays null until then. ServiceModule is
      // passed as the requester so link errors can name it.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ServiceModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public DalrebexService get() {
      // Each call asks the RestAdapter binding for its instance and builds the service through the
      // module method.
      return module.provideLoginService(restAdapter.get());
    }
  }
}
