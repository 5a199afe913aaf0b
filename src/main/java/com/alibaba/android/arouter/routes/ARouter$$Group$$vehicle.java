/*
 * Registers the routes of the "vehicle" group into the map that ARouter passes in, keyed by path.
 * Each entry pairs a route type (activity, fragment or provider) with its target class, the stored
 * path, the group name "vehicle", a null parameter-type map, priority -1 and extra value
 * Integer.MIN_VALUE. ARouter reaches this class through the root table that maps the group name
 * "vehicle" to it. It calls loadInto when a path in this group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_vehicle.VehicleModuleService;
import com.telnerex.module_vehicle.activity.AgentWebActivity;
import com.telnerex.module_vehicle.activity.ScanActivity;
import com.telnerex.module_vehicle.activity.VehicleUseActivity;
import com.telnerex.module_vehicle.fragment.BillingPackageFragment;
import com.telnerex.module_vehicle.fragment.CroseAreaFeeFragment;
import com.telnerex.module_vehicle.fragment.PickShopCardBottomFragment;
import com.telnerex.module_vehicle.fragment.PickerViewTimeFragment;
import com.telnerex.module_vehicle.fragment.PreviewPhotoFragment;
import com.telnerex.module_vehicle.fragment.SearchPoiFragment;
import com.telnerex.module_vehicle.fragment.SelectReturnShopFragment;
import com.telnerex.module_vehicle.fragment.ShopDetailsFragment;
import com.telnerex.module_vehicle.fragment.ShopH5Fragment;
import com.telnerex.module_vehicle.fragment.StopCarFragment;
import com.telnerex.module_vehicle.fragment.StopWithEH5Fragment;
import com.telnerex.module_vehicle.fragment.TransferStationH5Fragment;
import com.telnerex.module_vehicle.fragment.VehicleIdentifyFragment;

import java.util.Map;

/**
 * Holds no state. loadInto only writes into the map it is given, so a second call puts the same
 * seventeen keys again, each with a newly built RouteMeta.
 */
public class ARouter$$Group$$vehicle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three ACTIVITY routes share the /vehicle/activity/ prefix, and in each one the map key
    // and the stored path are the same string.
    atlas.put("/vehicle/activity/agentwebad", RouteMeta.build(RouteType.ACTIVITY, AgentWebActivity.class, "/vehicle/activity/agentwebad", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/activity/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/vehicle/activity/scan", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/activity/usedcar", RouteMeta.build(RouteType.ACTIVITY, VehicleUseActivity.class, "/vehicle/activity/usedcar", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/areafee", RouteMeta.build(RouteType.FRAGMENT, CroseAreaFeeFragment.class, "/vehicle/areafee", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/billing", RouteMeta.build(RouteType.FRAGMENT, BillingPackageFragment.class, "/vehicle/fragment/billing", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/home/stopcar", RouteMeta.build(RouteType.FRAGMENT, StopCarFragment.class, "/vehicle/fragment/home/stopcar", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/picktime", RouteMeta.build(RouteType.FRAGMENT, PickerViewTimeFragment.class, "/vehicle/fragment/picktime", "vehicle", null, -1, Integer.MIN_VALUE));
    // The map key keeps the capital P, but the path stored in RouteMeta is all lower case. A
    // lookup in this map must use the mixed-case key. The shopDetail and shopTransferStation
    // entries follow the same pattern.
    atlas.put("/vehicle/fragment/previewPhoto", RouteMeta.build(RouteType.FRAGMENT, PreviewPhotoFragment.class, "/vehicle/fragment/previewphoto", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/shopDetail", RouteMeta.build(RouteType.FRAGMENT, ShopDetailsFragment.class, "/vehicle/fragment/shopdetail", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/shoph5", RouteMeta.build(RouteType.FRAGMENT, ShopH5Fragment.class, "/vehicle/fragment/shoph5", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/fragment/vehicleidentify", RouteMeta.build(RouteType.FRAGMENT, VehicleIdentifyFragment.class, "/vehicle/fragment/vehicleidentify", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/pick/bottom", RouteMeta.build(RouteType.FRAGMENT, PickShopCardBottomFragment.class, "/vehicle/pick/bottom", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/searchpoi", RouteMeta.build(RouteType.FRAGMENT, SearchPoiFragment.class, "/vehicle/searchpoi", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/select_return_shop", RouteMeta.build(RouteType.FRAGMENT, SelectReturnShopFragment.class, "/vehicle/select_return_shop", "vehicle", null, -1, Integer.MIN_VALUE));
    // This is the only PROVIDER route in this group. VehicleModuleService is reached by the path
    // "/vehicle/service" rather than through a providers table keyed by interface name.
    atlas.put("/vehicle/service", RouteMeta.build(RouteType.PROVIDER, VehicleModuleService.class, "/vehicle/service", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/shopTransferStation", RouteMeta.build(RouteType.FRAGMENT, TransferStationH5Fragment.class, "/vehicle/shoptransferstation", "vehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehicle/stopwithfragment", RouteMeta.build(RouteType.FRAGMENT, StopWithEH5Fragment.class, "/vehicle/stopwithfragment", "vehicle", null, -1, Integer.MIN_VALUE));
  }
}
