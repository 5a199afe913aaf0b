/*
 * Adds a single FRAGMENT route for NewVersionInviteFragment under "/base/fragment/newversion", in
 * group "base", to the map given to loadInto. The key is already lowercase, so key and stored path
 * are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_vehicle.fragment.NewVersionInviteFragment;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/fragment/newversion", RouteMeta.build(RouteType.FRAGMENT, NewVersionInviteFragment.class, "/base/fragment/newversion", "base", null, -1, Integer.MIN_VALUE));
  }
}
