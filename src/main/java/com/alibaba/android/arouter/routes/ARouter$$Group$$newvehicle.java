/*
 * Registers the routes of the "newvehicle" group into the map given to loadInto. Every route is a
 * FRAGMENT destination, drawn from the calendar, fragment, dialog and vehicleDetail packages. Each
 * key is paired with its lowercased copy as the stored path and with the group string
 * "newvehicle", the key's first segment. The keys are distinct, so repeated calls replace entries
 * rather than adding more, and no state is kept between calls.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarAppointmentFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectAppointFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectAppointRentFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarSelectTimeDayRentFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.CalendarViewFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.DayReturnTimeFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.ModifyReturnDataFragment;
import com.telnerex.dalrebex.vehicle.view.calendar.ShowDayRentTimeFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListStoreFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListStoreQinluFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.AppointmentPickTimeFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.CarDamageDescDialog;
import com.telnerex.dalrebex.vehicle.view.fragment.CarDamageFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.CarListFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.DailyRentFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.DepositModeFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.SearchShopListFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.SearchShopMainFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.SelectPickShopFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsFragment;
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsStoreFragment;
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment;
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.VehicleDetailAdvancePayFragment;

import java.util.Map;

/**
 * Has no fields; its whole effect is the sequence of 25 put calls in loadInto. Because no key
 * repeats, the order of those calls does not change the resulting map.
 */
public class ARouter$$Group$$newvehicle implements IRouteGroup {
  /**
   * Writes only into atlas. Passing null throws NullPointerException before any entry is added,
   * and keys already present from an earlier call are overwritten.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The segment after the group is "cardamage" rather than "fragment", and CarDamageDescDialog
    // is still registered as RouteType.FRAGMENT. The type argument, not the path or class name,
    // records the destination kind.
    atlas.put("/newvehicle/cardamage/descdialog", RouteMeta.build(RouteType.FRAGMENT, CarDamageDescDialog.class, "/newvehicle/cardamage/descdialog", "newvehicle", null, -1, Integer.MIN_VALUE));
    // Mixed-case keys such as this one are stored with a lowercased path,
    // "/newvehicle/fragment/carlistfragment". A lookup with that lowercase string would not find
    // this entry by key.
    atlas.put("/newvehicle/fragment/CarListFragment", RouteMeta.build(RouteType.FRAGMENT, CarListFragment.class, "/newvehicle/fragment/carlistfragment", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/DepositModeFragment", RouteMeta.build(RouteType.FRAGMENT, DepositModeFragment.class, "/newvehicle/fragment/depositmodefragment", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/advancePay", RouteMeta.build(RouteType.FRAGMENT, VehicleDetailAdvancePayFragment.class, "/newvehicle/fragment/advancepay", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/appointCarList", RouteMeta.build(RouteType.FRAGMENT, AppointCarListFragment.class, "/newvehicle/fragment/appointcarlist", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/appointCarListStore", RouteMeta.build(RouteType.FRAGMENT, AppointCarListStoreFragment.class, "/newvehicle/fragment/appointcarliststore", "newvehicle", null, -1, Integer.MIN_VALUE));
    // The key spells "qinlu" in lowercase while the class name has "Qinlu". The key string, not
    // the class name, is what a lookup must match.
    atlas.put("/newvehicle/fragment/appointCarListqinluStore", RouteMeta.build(RouteType.FRAGMENT, AppointCarListStoreQinluFragment.class, "/newvehicle/fragment/appointcarlistqinlustore", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/appointmentpickTime", RouteMeta.build(RouteType.FRAGMENT, AppointmentPickTimeFragment.class, "/newvehicle/fragment/appointmentpicktime", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/calendar", RouteMeta.build(RouteType.FRAGMENT, CalendarViewFragment.class, "/newvehicle/fragment/calendar", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/calendarAppointment", RouteMeta.build(RouteType.FRAGMENT, CalendarAppointmentFragment.class, "/newvehicle/fragment/calendarappointment", "newvehicle", null, -1, Integer.MIN_VALUE));
    // Key and class names cross here. "calendarAppointmentRent" leads to
    // CalendarSelectAppointFragment, while the next key, "calendarAppointmentRentService", leads
    // to CalendarSelectAppointRentFragment. Pairing them by name similarity would route to the
    // other fragment.
    atlas.put("/newvehicle/fragment/calendarAppointmentRent", RouteMeta.build(RouteType.FRAGMENT, CalendarSelectAppointFragment.class, "/newvehicle/fragment/calendarappointmentrent", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/calendarAppointmentRentService", RouteMeta.build(RouteType.FRAGMENT, CalendarSelectAppointRentFragment.class, "/newvehicle/fragment/calendarappointmentrentservice", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/calendarTimeDayRent", RouteMeta.build(RouteType.FRAGMENT, CalendarSelectTimeDayRentFragment.class, "/newvehicle/fragment/calendartimedayrent", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/cardamage", RouteMeta.build(RouteType.FRAGMENT, CarDamageFragment.class, "/newvehicle/fragment/cardamage", "newvehicle", null, -1, Integer.MIN_VALUE));
    // The key segment "dalitrent" is used exactly as written and maps to DailyRentFragment.
    // Renaming it to match the class would change the string every lookup must use.
    atlas.put("/newvehicle/fragment/dalitrent", RouteMeta.build(RouteType.FRAGMENT, DailyRentFragment.class, "/newvehicle/fragment/dalitrent", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/dayreturnTime", RouteMeta.build(RouteType.FRAGMENT, DayReturnTimeFragment.class, "/newvehicle/fragment/dayreturntime", "newvehicle", null, -1, Integer.MIN_VALUE));
    // KnockDetailsDialogFragment comes from the dialog package but is routed as a FRAGMENT like
    // the rest.
    atlas.put("/newvehicle/fragment/knockDetails", RouteMeta.build(RouteType.FRAGMENT, KnockDetailsDialogFragment.class, "/newvehicle/fragment/knockdetails", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/modifyReturnData", RouteMeta.build(RouteType.FRAGMENT, ModifyReturnDataFragment.class, "/newvehicle/fragment/modifyreturndata", "newvehicle", null, -1, Integer.MIN_VALUE));
    // The offer and offerStore keys lead to two separate classes, VehicleOfferDetailsFragment and
    // VehicleOfferDetailsStoreFragment, whose stored paths end in "offer" and "offerstore".
    atlas.put("/newvehicle/fragment/offer", RouteMeta.build(RouteType.FRAGMENT, VehicleOfferDetailsFragment.class, "/newvehicle/fragment/offer", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/offerStore", RouteMeta.build(RouteType.FRAGMENT, VehicleOfferDetailsStoreFragment.class, "/newvehicle/fragment/offerstore", "newvehicle", null, -1, Integer.MIN_VALUE));
    // Per the import, this SelectPickShopFragment comes from
    // com.telnerex.dalrebex.vehicle.view.fragment. The main group routes a different class with the
    // same simple name, so changing one import would swap the destination without any compile
    // error.
    atlas.put("/newvehicle/fragment/pickshop", RouteMeta.build(RouteType.FRAGMENT, SelectPickShopFragment.class, "/newvehicle/fragment/pickshop", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/search", RouteMeta.build(RouteType.FRAGMENT, SearchShopMainFragment.class, "/newvehicle/fragment/search", "newvehicle", null, -1, Integer.MIN_VALUE));
    atlas.put("/newvehicle/fragment/searchlist", RouteMeta.build(RouteType.FRAGMENT, SearchShopListFragment.class, "/newvehicle/fragment/searchlist", "newvehicle", null, -1, Integer.MIN_VALUE));
    // "showCalendar" leads to ShowDayRentTimeFragment, not to CalendarViewFragment, which sits
    // under "/newvehicle/fragment/calendar".
    atlas.put("/newvehicle/fragment/showCalendar", RouteMeta.build(RouteType.FRAGMENT, ShowDayRentTimeFragment.class, "/newvehicle/fragment/showcalendar", "newvehicle", null, -1, Integer.MIN_VALUE));
    // The stored path "/newvehicle/fragment/timevehicledetail" is the lowercased key, the same
    // pattern all 25 entries in this group follow.
    atlas.put("/newvehicle/fragment/timeVehicleDetail", RouteMeta.build(RouteType.FRAGMENT, TimeVehicleDetailFragment.class, "/newvehicle/fragment/timevehicledetail", "newvehicle", null, -1, Integer.MIN_VALUE));
  }
}
