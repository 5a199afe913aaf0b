/*
 * Root table mapping the group names "newvehicle" and "rent" to the classes that load each group's
 * routes on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$dalrebex_module_vehicle implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("newvehicle", ARouter$$Group$$newvehicle.class);
    routes.put("rent", ARouter$$Group$$rent.class);
  }
}
