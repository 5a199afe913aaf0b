/*
 * Adds a single provider to ARouter's providers map, keyed by a fully qualified service interface
 * name rather than by a route path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.telnerex.dalrebex_module_store.StoreModuleService;

import java.util.Map;

public class ARouter$$Providers$$dalrebex_module_store implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A lookup by that interface name gets StoreModuleService, which is registered under path
    // "/store/module" in group "store".
    providers.put("com.telnerex.module_base.service.IStoreModuleService", RouteMeta.build(RouteType.PROVIDER, StoreModuleService.class, "/store/module", "store", null, -1, Integer.MIN_VALUE));
  }
}
