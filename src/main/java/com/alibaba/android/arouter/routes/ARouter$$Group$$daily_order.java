/*
 * Adds one FRAGMENT route, "/daily_order/pay/fragment" for DailyOrderPayFragment, in group
 * "daily_order", to the map given to loadInto. The underscore is kept in both the key and the
 * group string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_order.fragment.DailyOrderPayFragment;

import java.util.Map;

public class ARouter$$Group$$daily_order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/daily_order/pay/fragment", RouteMeta.build(RouteType.FRAGMENT, DailyOrderPayFragment.class, "/daily_order/pay/fragment", "daily_order", null, -1, Integer.MIN_VALUE));
  }
}
