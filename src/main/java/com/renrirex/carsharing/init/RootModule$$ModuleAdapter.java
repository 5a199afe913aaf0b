/*
 * Registers RootModule as the complete, non-library root of the graph: it declares member
 * injection for CarsharingApplication and LoadActivity, pulls in ServiceModule and has no provider
 * bindings of its own.
 */
package com.renrirex.carsharing.init;

import dagger.internal.ModuleAdapter;

public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { "members/com.renrirex.carsharing.init.CarsharingApplication", "members/com.renrirex.carsharing.ui.LoadActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      ServiceModule.class,
  };

  public RootModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override protected RootModule newModule() {
    return new RootModule();
  }
}
