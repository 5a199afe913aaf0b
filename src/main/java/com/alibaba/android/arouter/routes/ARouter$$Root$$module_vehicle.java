/*
 * Root table mapping the group names "base", "quality" and "vehicle" to their route-group classes.
 * The "vehicle" entry points at the group class that registers the seventeen vehicle routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_vehicle implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("quality", ARouter$$Group$$quality.class);
    routes.put("vehicle", ARouter$$Group$$vehicle.class);
  }
}
