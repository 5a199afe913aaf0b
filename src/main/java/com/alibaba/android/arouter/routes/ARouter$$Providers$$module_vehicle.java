/*
 * Registers VehicleModuleService as the provider for the IVehicleModuleService interface name, so
 * a router lookup by that interface finds it at path "/vehicle/service" in group "vehicle".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.telnerex.module_vehicle.VehicleModuleService;

import java.util.Map;

public class ARouter$$Providers$$module_vehicle implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A second put under this same interface key would replace this entry.
    providers.put("com.telnerex.module_base.service.IVehicleModuleService", RouteMeta.build(RouteType.PROVIDER, VehicleModuleService.class, "/vehicle/service", "vehicle", null, -1, -2147483648));
  }
}
