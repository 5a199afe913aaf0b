/*
 * Registers the eleven routes of the "main" group into a map supplied by the caller when loadInto
 * runs. Ten are FRAGMENT destinations and one is an ACTIVITY, MainActivity, at "/main/main". Every
 * key and stored path starts with the "main" segment that also serves as the group string. Only
 * the Service key differs from its lowercased path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.dialog.CouponsDialogFragment;
import com.telnerex.module_main.mvp.dialog.HongbaoTaskDialogFragment;
import com.telnerex.module_main.mvp.dialog.MainCouponsDialogFragment;
import com.telnerex.module_main.mvp.fragment.AppointPayFragment;
import com.telnerex.module_main.mvp.fragment.ChargeFaultFragment;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_main.mvp.fragment.HomePoiCardBottomFragment;
import com.telnerex.module_main.mvp.fragment.LongRentNew2Fragment;
import com.telnerex.module_main.mvp.fragment.SelectPickShopFragment;
import com.telnerex.module_main.mvp.fragment.ServiceDialogFragment;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Writes into atlas without reading it. A null map throws NullPointerException at the first put,
   * and entries already present under these keys are replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/chargefault/fragment", RouteMeta.build(RouteType.FRAGMENT, ChargeFaultFragment.class, "/main/chargefault/fragment", "main", null, -1, Integer.MIN_VALUE));
    // Lookups must use "/main/fragment/Service" with a capital S. The RouteMeta itself stores
    // "/main/fragment/service", which an equals-based lookup would not match as a key.
    atlas.put("/main/fragment/Service", RouteMeta.build(RouteType.FRAGMENT, ServiceDialogFragment.class, "/main/fragment/service", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/card_couponsdialog", RouteMeta.build(RouteType.FRAGMENT, MainCouponsDialogFragment.class, "/main/fragment/card_couponsdialog", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/couponsdialog", RouteMeta.build(RouteType.FRAGMENT, CouponsDialogFragment.class, "/main/fragment/couponsdialog", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/home_poi_choose", RouteMeta.build(RouteType.FRAGMENT, HomePoiCardBottomFragment.class, "/main/fragment/home_poi_choose", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/hongbaotask", RouteMeta.build(RouteType.FRAGMENT, HongbaoTaskDialogFragment.class, "/main/fragment/hongbaotask", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/long_rent", RouteMeta.build(RouteType.FRAGMENT, LongRentNew2Fragment.class, "/main/fragment/long_rent", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/main", RouteMeta.build(RouteType.FRAGMENT, HomePageFragment.class, "/main/fragment/main", "main", null, -1, Integer.MIN_VALUE));
    // SelectPickShopFragment here is the class from com.telnerex.module_main.mvp.fragment, not the
    // same-named class routed in the newvehicle group.
    atlas.put("/main/fragment/select_pick_shop", RouteMeta.build(RouteType.FRAGMENT, SelectPickShopFragment.class, "/main/fragment/select_pick_shop", "main", null, -1, Integer.MIN_VALUE));
    // This key has only two segments, "/main/fragment_appointpay", yet it still carries group
    // "main" from its first segment.
    atlas.put("/main/fragment_appointpay", RouteMeta.build(RouteType.FRAGMENT, AppointPayFragment.class, "/main/fragment_appointpay", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main", "main", null, -1, Integer.MIN_VALUE));
  }
}
