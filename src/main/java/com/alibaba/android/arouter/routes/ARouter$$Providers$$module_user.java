/*
 * Registers UserModuleService as the provider for the IUserModuleService interface name, so a
 * router lookup by that interface finds it at path "/user/service" in group "user".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.telnerex.module_user.UserModuleService;

import java.util.Map;

public class ARouter$$Providers$$module_user implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A second put under this same interface key would replace this entry.
    providers.put("com.telnerex.module_base.service.IUserModuleService", RouteMeta.build(RouteType.PROVIDER, UserModuleService.class, "/user/service", "user", null, -1, -2147483648));
  }
}
