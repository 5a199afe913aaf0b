/*
 * Registers the routes of the "app" group into the map passed to loadInto. There is one RouteMeta
 * per route path: 21 are ACTIVITY entries and one is a FRAGMENT entry. Each entry pairs its path
 * key with the destination class, a lowercased copy of that path, and the group string "app",
 * which is the first segment of every key. The method only writes into the caller's map and keeps
 * no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renrirex.carsharing.ui.AccountInfoActivity;
import com.renrirex.carsharing.ui.ActivityCityActivity;
import com.renrirex.carsharing.ui.AmountDetails;
import com.renrirex.carsharing.ui.BankInfoActivity;
import com.renrirex.carsharing.ui.DepositBaMoreActivity;
import com.renrirex.carsharing.ui.DepositHaveActivity;
import com.renrirex.carsharing.ui.EditAddressActivity;
import com.renrirex.carsharing.ui.ElectronicInvoiceActivity;
import com.renrirex.carsharing.ui.GiftDetailActivity;
import com.renrirex.carsharing.ui.H5Activity;
import com.renrirex.carsharing.ui.HelpRegisterActivate;
import com.renrirex.carsharing.ui.IdentityNewReviewActivity;
import com.renrirex.carsharing.ui.IdentityReviewActivity;
import com.renrirex.carsharing.ui.LoginActivity;
import com.renrirex.carsharing.ui.MaintenancePayActivity;
import com.renrirex.carsharing.ui.OrgUserMeaageActivity;
import com.renrirex.carsharing.ui.ProvisionExpActivity;
import com.renrirex.carsharing.ui.RefundActivity;
import com.renrirex.carsharing.ui.WebViewGiftActivity;
import com.renrirex.carsharing.ui.WebViewInviteHistoryActivity;
import com.renrirex.carsharing.ui.WebViewReportCarInfoActivity;
import com.dalrebex.fragment.MemberShipCodeFragment;

import java.util.Map;

/**
 * Has no fields, so one instance can fill any number of maps. The routes it adds are set entirely
 * by the put calls below.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds 22 entries to atlas without reading it. A null atlas throws NullPointerException on the
   * first put. Entries already present under the same keys are replaced. Since no key repeats
   * here, a second call leaves the same key set, and entries from other groups stay as they were.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case while the path argument is lowercased: key
    // "/app/activity/HelpRegister" is stored with path "/app/activity/helpregister". Map lookups
    // go through equals, so only the exact key string finds this entry. The null, -1 and
    // Integer.MIN_VALUE arguments are the same on every route in these groups.
    atlas.put("/app/activity/HelpRegister", RouteMeta.build(RouteType.ACTIVITY, HelpRegisterActivate.class, "/app/activity/helpregister", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/WebViewReportCarInfo", RouteMeta.build(RouteType.ACTIVITY, WebViewReportCarInfoActivity.class, "/app/activity/webviewreportcarinfo", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/accountInfo", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/app/activity/accountinfo", "app", null, -1, Integer.MIN_VALUE));
    // When the key is already all lowercase, as here, the key and the path argument are the same
    // string.
    atlas.put("/app/activity/bankinfos", RouteMeta.build(RouteType.ACTIVITY, BankInfoActivity.class, "/app/activity/bankinfos", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/city", RouteMeta.build(RouteType.ACTIVITY, ActivityCityActivity.class, "/app/activity/city", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/depositHave", RouteMeta.build(RouteType.ACTIVITY, DepositHaveActivity.class, "/app/activity/deposithave", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/depositbamore", RouteMeta.build(RouteType.ACTIVITY, DepositBaMoreActivity.class, "/app/activity/depositbamore", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/editAddress", RouteMeta.build(RouteType.ACTIVITY, EditAddressActivity.class, "/app/activity/editaddress", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/electronicInvoice", RouteMeta.build(RouteType.ACTIVITY, ElectronicInvoiceActivity.class, "/app/activity/electronicinvoice", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/giftdetail", RouteMeta.build(RouteType.ACTIVITY, GiftDetailActivity.class, "/app/activity/giftdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/h5", RouteMeta.build(RouteType.ACTIVITY, H5Activity.class, "/app/activity/h5", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identityNewReview", RouteMeta.build(RouteType.ACTIVITY, IdentityNewReviewActivity.class, "/app/activity/identitynewreview", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identityReview", RouteMeta.build(RouteType.ACTIVITY, IdentityReviewActivity.class, "/app/activity/identityreview", "app", null, -1, Integer.MIN_VALUE));
    // The key segment need not follow the class name. "invitehistory" leads to
    // WebViewInviteHistoryActivity, and the next key, "invoiceAmountDetail", leads to
    // AmountDetails.
    atlas.put("/app/activity/invitehistory", RouteMeta.build(RouteType.ACTIVITY, WebViewInviteHistoryActivity.class, "/app/activity/invitehistory", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/invoiceAmountDetail", RouteMeta.build(RouteType.ACTIVITY, AmountDetails.class, "/app/activity/invoiceamountdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/activity/login", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/maintenancepayActivity", RouteMeta.build(RouteType.ACTIVITY, MaintenancePayActivity.class, "/app/activity/maintenancepayactivity", "app", null, -1, Integer.MIN_VALUE));
    // This route is registered as RouteType.FRAGMENT even though its path sits under
    // /app/activity. The RouteType argument, not the path text, records what kind of destination
    // the class is.
    atlas.put("/app/activity/membership", RouteMeta.build(RouteType.FRAGMENT, MemberShipCodeFragment.class, "/app/activity/membership", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/orgUserMeaage", RouteMeta.build(RouteType.ACTIVITY, OrgUserMeaageActivity.class, "/app/activity/orgusermeaage", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/provision", RouteMeta.build(RouteType.ACTIVITY, ProvisionExpActivity.class, "/app/activity/provision", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/refund", RouteMeta.build(RouteType.ACTIVITY, RefundActivity.class, "/app/activity/refund", "app", null, -1, Integer.MIN_VALUE));
    // This key uses a webview segment instead of activity. Its group is still "app", matching its
    // first segment as every entry here does.
    atlas.put("/app/webview/gift", RouteMeta.build(RouteType.ACTIVITY, WebViewGiftActivity.class, "/app/webview/gift", "app", null, -1, Integer.MIN_VALUE));
  }
}
