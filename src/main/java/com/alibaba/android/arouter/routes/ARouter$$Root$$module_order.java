/*
 * Root table mapping the group names "daily_order" and "order" to the classes that load each
 * group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_order implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("daily_order", ARouter$$Group$$daily_order.class);
    routes.put("order", ARouter$$Group$$order.class);
  }
}
