/*
 * Registers the screens, dialogs and the one service of the "user" route group with ARouter by
 * filling a path-to-RouteMeta map. The router hands its route table to loadInto, which adds one
 * entry per path. Each entry pairs a path string with a route kind (activity, fragment or
 * provider), the class to create, a lowercased copy of the path, the group name, and fixed
 * parameter, priority and extra values. The class keeps no state. Each call writes the same
 * entries into whatever map it is given, so loading twice into one map only replaces each key with
 * a newly built entry of the same contents.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_user.UserModuleService;
import com.telnerex.module_user.activity.DetopitActivity;
import com.telnerex.module_user.activity.EditEmailActivity;
import com.telnerex.module_user.activity.InvoiceDetailActivity;
import com.telnerex.module_user.activity.ModifyPhoneActivity;
import com.telnerex.module_user.activity.NewRegisterScanActivity;
import com.telnerex.module_user.activity.UserCouponActivity;
import com.telnerex.module_user.activity.WithHoldResultActivity;
import com.telnerex.module_user.activity.ZhiMaActivity;
import com.telnerex.module_user.dialog.AccountAgreementDialog;
import com.telnerex.module_user.dialog.HealthWarningDialog;
import com.telnerex.module_user.dialog.OpenNotificationDialog;
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment;
import com.telnerex.module_user.flutter.DepositAmountFlutterFragment;
import com.telnerex.module_user.fragment.AliPayCreditFragment;
import com.telnerex.module_user.fragment.AlipayDepositFragment;
import com.telnerex.module_user.fragment.AuthenticationNewFragment;
import com.telnerex.module_user.fragment.AuthorizedHealthCodeFragment;
import com.telnerex.module_user.fragment.BindPhoneNumberFragment;
import com.telnerex.module_user.fragment.BusinessIntegralH5Fragment;
import com.telnerex.module_user.fragment.BusinessLicensesFragment;
import com.telnerex.module_user.fragment.CarTypeFragment;
import com.telnerex.module_user.fragment.CarbonH5Fragment;
import com.telnerex.module_user.fragment.CheckUpSuccessFragment;
import com.telnerex.module_user.fragment.ChooseECardFragment;
import com.telnerex.module_user.fragment.CreditNoFragment;
import com.telnerex.module_user.fragment.CreditResultFragment;
import com.telnerex.module_user.fragment.DriveCertificationFailFragment;
import com.telnerex.module_user.fragment.DriveCertificationFragment;
import com.telnerex.module_user.fragment.DriveElementsAuthFragment;
import com.telnerex.module_user.fragment.DriveNewFailFragment;
import com.telnerex.module_user.fragment.EBFragment;
import com.telnerex.module_user.fragment.ECardShopDetailFragment;
import com.telnerex.module_user.fragment.ECardShopFragment;
import com.telnerex.module_user.fragment.EbDetailFragment;
import com.telnerex.module_user.fragment.EmptyFragment;
import com.telnerex.module_user.fragment.FaceCertificationFragment;
import com.telnerex.module_user.fragment.ForeignCertificationFragment;
import com.telnerex.module_user.fragment.FreeCardDetailFragment;
import com.telnerex.module_user.fragment.GiftBagRegisterFragment;
import com.telnerex.module_user.fragment.GuideAuthorizeFragment;
import com.telnerex.module_user.fragment.IdCardAuthenticationFragment;
import com.telnerex.module_user.fragment.IdCardSuccessFragment;
import com.telnerex.module_user.fragment.IdentityGuideFragment;
import com.telnerex.module_user.fragment.InviteFriendFragment;
import com.telnerex.module_user.fragment.MessageCenterFragment;
import com.telnerex.module_user.fragment.MyCardDetailFragment;
import com.telnerex.module_user.fragment.MyCardListFragment;
import com.telnerex.module_user.fragment.MyCardListPayFragment;
import com.telnerex.module_user.fragment.NewLoginFragment;
import com.telnerex.module_user.fragment.NewUserActivityCenterFragment;
import com.telnerex.module_user.fragment.PersonalCenterFragment;
import com.telnerex.module_user.fragment.ProvisionExpFragment;
import com.telnerex.module_user.fragment.RechargeEBFragment;
import com.telnerex.module_user.fragment.RecommendNewFragment;
import com.telnerex.module_user.fragment.RecommendNewStoreFragment;
import com.telnerex.module_user.fragment.RegisterRuleFragment;
import com.telnerex.module_user.fragment.RegisterRuleStartFragment;
import com.telnerex.module_user.fragment.SelectCityWithFreeCardFragment;
import com.telnerex.module_user.fragment.SelectCityWithLongRentFragment;
import com.telnerex.module_user.fragment.StudentIdFragment;
import com.telnerex.module_user.fragment.SuperviseAccountDetailFragment;
import com.telnerex.module_user.fragment.SuperviseAccountFragment;
import com.telnerex.module_user.fragment.TaskCenterFragment;
import com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment;
import com.telnerex.module_user.fragment.UpFailDriveFragment;
import com.telnerex.module_user.fragment.UpPerfectDriveFragment;
import com.telnerex.module_user.fragment.UploadDocumentsFragment;
import com.telnerex.module_user.fragment.UserActivityTaskFragment;
import com.telnerex.module_user.fragment.UserCouponNewFragment;
import com.telnerex.module_user.fragment.UserGuideFragment;
import com.telnerex.module_user.fragment.UserHongBaoFragment;
import com.telnerex.module_user.fragment.UserInfoFragment;
import com.telnerex.module_user.fragment.UserVerifyFragment;
import com.telnerex.module_user.fragment.WebViewExplainFragment;
import com.telnerex.module_user.fragment.WithholdCreditResultFragment;
import com.telnerex.module_user.fragment.YearBillFragment;
import com.telnerex.module_user.fragment.ZhiMaResultFragment;

import java.util.Map;

/**
 * Implements ARouter's IRouteGroup contract. With no fields, one instance can load its routes into
 * any number of maps.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  /**
   * Adds every route of the group to atlas with Map.put, keyed by the path exactly as written,
   * mixed case included. The map is neither cleared nor read, so entries already placed by other
   * groups stay, and a key already present is replaced by the new RouteMeta. A null atlas fails at
   * the first put with a NullPointerException, before any route is added.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every call has one shape: RouteMeta.build(type, destination class, path, group, parameter
    // types, priority, extra). The key keeps its capitals while the stored path is all lowercase:
    // key /user/EbDetailFragment carries path /user/ebdetailfragment, so anything comparing
    // against the RouteMeta's path sees the lowercase form. Null means no parameter types are
    // declared, -1 is the priority and -2147483648 (Integer.MIN_VALUE) is the extra value. Every
    // entry in this method uses these same three values and the group "user".
    atlas.put("/user/EbDetailFragment", RouteMeta.build(RouteType.FRAGMENT, EbDetailFragment.class, "/user/ebdetailfragment", "user", null, -1, -2147483648));
    atlas.put("/user/FreeCardDetailFragment", RouteMeta.build(RouteType.FRAGMENT, FreeCardDetailFragment.class, "/user/freecarddetailfragment", "user", null, -1, -2147483648));
    atlas.put("/user/ReturnDepositDialogFragment", RouteMeta.build(RouteType.FRAGMENT, ReturnDepositDialogFragment.class, "/user/returndepositdialogfragment", "user", null, -1, -2147483648));
    // First of the eight ACTIVITY entries, all under /user/activity/. Navigating to one of these
    // makes ARouter start the Activity class instead of handing back a Fragment instance.
    atlas.put("/user/activity/couponslist", RouteMeta.build(RouteType.ACTIVITY, UserCouponActivity.class, "/user/activity/couponslist", "user", null, -1, -2147483648));
    // Sits under /user/activity/ yet is registered as FRAGMENT. The route type is given by the
    // first argument, not by the path prefix, so navigation yields a CreditNoFragment instance
    // rather than a started Activity.
    atlas.put("/user/activity/creditno", RouteMeta.build(RouteType.FRAGMENT, CreditNoFragment.class, "/user/activity/creditno", "user", null, -1, -2147483648));
    atlas.put("/user/activity/detopit", RouteMeta.build(RouteType.ACTIVITY, DetopitActivity.class, "/user/activity/detopit", "user", null, -1, -2147483648));
    atlas.put("/user/activity/invoicedetail", RouteMeta.build(RouteType.ACTIVITY, InvoiceDetailActivity.class, "/user/activity/invoicedetail", "user", null, -1, -2147483648));
    atlas.put("/user/activity/modifyemail", RouteMeta.build(RouteType.ACTIVITY, EditEmailActivity.class, "/user/activity/modifyemail", "user", null, -1, -2147483648));
    atlas.put("/user/activity/modifyphone", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneActivity.class, "/user/activity/modifyphone", "user", null, -1, -2147483648));
    atlas.put("/user/activity/scan", RouteMeta.build(RouteType.ACTIVITY, NewRegisterScanActivity.class, "/user/activity/scan", "user", null, -1, -2147483648));
    atlas.put("/user/activity/withholdresult", RouteMeta.build(RouteType.ACTIVITY, WithHoldResultActivity.class, "/user/activity/withholdresult", "user", null, -1, -2147483648));
    atlas.put("/user/activity/zhima", RouteMeta.build(RouteType.ACTIVITY, ZhiMaActivity.class, "/user/activity/zhima", "user", null, -1, -2147483648));
    // The three dialog classes are registered as FRAGMENT. Navigation therefore hands back an
    // instance, and showing it is left to the caller.
    atlas.put("/user/dialog/accountagreement", RouteMeta.build(RouteType.FRAGMENT, AccountAgreementDialog.class, "/user/dialog/accountagreement", "user", null, -1, -2147483648));
    atlas.put("/user/dialog/healthwarningdialog", RouteMeta.build(RouteType.FRAGMENT, HealthWarningDialog.class, "/user/dialog/healthwarningdialog", "user", null, -1, -2147483648));
    atlas.put("/user/dialog/opennotification", RouteMeta.build(RouteType.FRAGMENT, OpenNotificationDialog.class, "/user/dialog/opennotification", "user", null, -1, -2147483648));
    // Keys under /user/fragment/ mix CamelCase, snake_case and lowercase spellings. Only the
    // stored path field is lowercased, so a caller must match the key character for character.
    atlas.put("/user/fragment/BindPhoneNumberFragment", RouteMeta.build(RouteType.FRAGMENT, BindPhoneNumberFragment.class, "/user/fragment/bindphonenumberfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/CheckUpSuccess", RouteMeta.build(RouteType.FRAGMENT, CheckUpSuccessFragment.class, "/user/fragment/checkupsuccess", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/NewUserActivityCenterFragment", RouteMeta.build(RouteType.FRAGMENT, NewUserActivityCenterFragment.class, "/user/fragment/newuseractivitycenterfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/SelectCityWithFreeCardFragment", RouteMeta.build(RouteType.FRAGMENT, SelectCityWithFreeCardFragment.class, "/user/fragment/selectcitywithfreecardfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/SelectCityWithLongRentFragment", RouteMeta.build(RouteType.FRAGMENT, SelectCityWithLongRentFragment.class, "/user/fragment/selectcitywithlongrentfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/UserCouponNewFragment", RouteMeta.build(RouteType.FRAGMENT, UserCouponNewFragment.class, "/user/fragment/usercouponnewfragment", "user", null, -1, -2147483648));
    // The key keeps its capitals and underscores, User_Fragment_alipaycredit, while the path
    // stored inside is /user/fragment/user_fragment_alipaycredit.
    atlas.put("/user/fragment/User_Fragment_alipaycredit", RouteMeta.build(RouteType.FRAGMENT, AliPayCreditFragment.class, "/user/fragment/user_fragment_alipaycredit", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/activitytask", RouteMeta.build(RouteType.FRAGMENT, UserActivityTaskFragment.class, "/user/fragment/activitytask", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/alipaydeposit", RouteMeta.build(RouteType.FRAGMENT, AlipayDepositFragment.class, "/user/fragment/alipaydeposit", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/authenticationnew", RouteMeta.build(RouteType.FRAGMENT, AuthenticationNewFragment.class, "/user/fragment/authenticationnew", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/authorizehealthcode", RouteMeta.build(RouteType.FRAGMENT, AuthorizedHealthCodeFragment.class, "/user/fragment/authorizehealthcode", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/business", RouteMeta.build(RouteType.FRAGMENT, BusinessLicensesFragment.class, "/user/fragment/business", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/carbon", RouteMeta.build(RouteType.FRAGMENT, CarbonH5Fragment.class, "/user/fragment/carbon", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/cartype", RouteMeta.build(RouteType.FRAGMENT, CarTypeFragment.class, "/user/fragment/cartype", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/chooseecard", RouteMeta.build(RouteType.FRAGMENT, ChooseECardFragment.class, "/user/fragment/chooseecard", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/creditresult", RouteMeta.build(RouteType.FRAGMENT, CreditResultFragment.class, "/user/fragment/creditresult", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/driveCertificationFailFragment", RouteMeta.build(RouteType.FRAGMENT, DriveCertificationFailFragment.class, "/user/fragment/drivecertificationfailfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/driveCertificationFragment", RouteMeta.build(RouteType.FRAGMENT, DriveCertificationFragment.class, "/user/fragment/drivecertificationfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/drive_new_fail_fragment", RouteMeta.build(RouteType.FRAGMENT, DriveNewFailFragment.class, "/user/fragment/drive_new_fail_fragment", "user", null, -1, -2147483648));
    // The key is spelled as shown. Renaming it here without changing every caller leaves no entry
    // in this map matching the old path.
    atlas.put("/user/fragment/driveelementframgnrt", RouteMeta.build(RouteType.FRAGMENT, DriveElementsAuthFragment.class, "/user/fragment/driveelementframgnrt", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/eb", RouteMeta.build(RouteType.FRAGMENT, EBFragment.class, "/user/fragment/eb", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/ecarddetail", RouteMeta.build(RouteType.FRAGMENT, ECardShopDetailFragment.class, "/user/fragment/ecarddetail", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/ecardshop", RouteMeta.build(RouteType.FRAGMENT, ECardShopFragment.class, "/user/fragment/ecardshop", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/empty", RouteMeta.build(RouteType.FRAGMENT, EmptyFragment.class, "/user/fragment/empty", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/explain", RouteMeta.build(RouteType.FRAGMENT, WebViewExplainFragment.class, "/user/fragment/explain", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/faceCertification", RouteMeta.build(RouteType.FRAGMENT, FaceCertificationFragment.class, "/user/fragment/facecertification", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/foreigncertification", RouteMeta.build(RouteType.FRAGMENT, ForeignCertificationFragment.class, "/user/fragment/foreigncertification", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/giftbigregister", RouteMeta.build(RouteType.FRAGMENT, GiftBagRegisterFragment.class, "/user/fragment/giftbigregister", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/guideauthorize", RouteMeta.build(RouteType.FRAGMENT, GuideAuthorizeFragment.class, "/user/fragment/guideauthorize", "user", null, -1, -2147483648));
    // Registered as FRAGMENT even though the key contains the word activity. Here too the first
    // argument, not the path text, decides the route type.
    atlas.put("/user/fragment/hongbaoactivity", RouteMeta.build(RouteType.FRAGMENT, UserHongBaoFragment.class, "/user/fragment/hongbaoactivity", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/idCardAuthenticationFragment", RouteMeta.build(RouteType.FRAGMENT, IdCardAuthenticationFragment.class, "/user/fragment/idcardauthenticationfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/idCardSuccessFragment", RouteMeta.build(RouteType.FRAGMENT, IdCardSuccessFragment.class, "/user/fragment/idcardsuccessfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/invitefriend", RouteMeta.build(RouteType.FRAGMENT, InviteFriendFragment.class, "/user/fragment/invitefriend", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/menu", RouteMeta.build(RouteType.FRAGMENT, PersonalCenterFragment.class, "/user/fragment/menu", "user", null, -1, -2147483648));
    // /user/fragment/modifyphone maps to a different class than /user/activity/modifyphone. The
    // two keys differ only in the middle segment. Changing either prefix to match the other would
    // merge them into one key, and the later put in this method would win.
    atlas.put("/user/fragment/modifyphone", RouteMeta.build(RouteType.FRAGMENT, UnauthorizedModifyPhoneFragment.class, "/user/fragment/modifyphone", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/mycarddetail", RouteMeta.build(RouteType.FRAGMENT, MyCardDetailFragment.class, "/user/fragment/mycarddetail", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/mycardlist", RouteMeta.build(RouteType.FRAGMENT, MyCardListFragment.class, "/user/fragment/mycardlist", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/mycardpaylist", RouteMeta.build(RouteType.FRAGMENT, MyCardListPayFragment.class, "/user/fragment/mycardpaylist", "user", null, -1, -2147483648));
    // /user/fragment/new_detopit maps to DepositAmountFlutterFragment from the flutter package,
    // while /user/activity/detopit maps to DetopitActivity. They are separate entries with
    // different route types and are reached by different paths.
    atlas.put("/user/fragment/new_detopit", RouteMeta.build(RouteType.FRAGMENT, DepositAmountFlutterFragment.class, "/user/fragment/new_detopit", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/provisionexp", RouteMeta.build(RouteType.FRAGMENT, ProvisionExpFragment.class, "/user/fragment/provisionexp", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/rechargeeb", RouteMeta.build(RouteType.FRAGMENT, RechargeEBFragment.class, "/user/fragment/rechargeeb", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/registerrule", RouteMeta.build(RouteType.FRAGMENT, RegisterRuleFragment.class, "/user/fragment/registerrule", "user", null, -1, -2147483648));
    // /user/fragment/registerrule and /user/fragment/registerrule_start are different keys even
    // though one is a prefix of the other. Map lookup compares whole strings, so neither path
    // reaches the other's class.
    atlas.put("/user/fragment/registerrule_start", RouteMeta.build(RouteType.FRAGMENT, RegisterRuleStartFragment.class, "/user/fragment/registerrule_start", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/spaccountdetail", RouteMeta.build(RouteType.FRAGMENT, SuperviseAccountDetailFragment.class, "/user/fragment/spaccountdetail", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/studentIdFragment", RouteMeta.build(RouteType.FRAGMENT, StudentIdFragment.class, "/user/fragment/studentidfragment", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/superviseaccount", RouteMeta.build(RouteType.FRAGMENT, SuperviseAccountFragment.class, "/user/fragment/superviseaccount", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/taskcenter", RouteMeta.build(RouteType.FRAGMENT, TaskCenterFragment.class, "/user/fragment/taskcenter", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/upfaildrive", RouteMeta.build(RouteType.FRAGMENT, UpFailDriveFragment.class, "/user/fragment/upfaildrive", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/uploaddocuments", RouteMeta.build(RouteType.FRAGMENT, UploadDocumentsFragment.class, "/user/fragment/uploaddocuments", "user", null, -1, -2147483648));
    // The key and class name differ: /user/fragment/uploaddrivenew resolves to
    // IdentityGuideFragment. The class behind a route can only be found from the second argument,
    // not from the path text.
    atlas.put("/user/fragment/uploaddrivenew", RouteMeta.build(RouteType.FRAGMENT, IdentityGuideFragment.class, "/user/fragment/uploaddrivenew", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/upperfectdrive", RouteMeta.build(RouteType.FRAGMENT, UpPerfectDriveFragment.class, "/user/fragment/upperfectdrive", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/userguide", RouteMeta.build(RouteType.FRAGMENT, UserGuideFragment.class, "/user/fragment/userguide", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/userinfo", RouteMeta.build(RouteType.FRAGMENT, UserInfoFragment.class, "/user/fragment/userinfo", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/verify", RouteMeta.build(RouteType.FRAGMENT, UserVerifyFragment.class, "/user/fragment/verify", "user", null, -1, -2147483648));
    // Keys may have more than one segment after /user/fragment/. This one, withhold/creditresult,
    // maps to WithholdCreditResultFragment and is distinct from /user/fragment/creditresult, which
    // maps to CreditResultFragment.
    atlas.put("/user/fragment/withhold/creditresult", RouteMeta.build(RouteType.FRAGMENT, WithholdCreditResultFragment.class, "/user/fragment/withhold/creditresult", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/yearbill", RouteMeta.build(RouteType.FRAGMENT, YearBillFragment.class, "/user/fragment/yearbill", "user", null, -1, -2147483648));
    atlas.put("/user/fragment/zhimaresult", RouteMeta.build(RouteType.FRAGMENT, ZhiMaResultFragment.class, "/user/fragment/zhimaresult", "user", null, -1, -2147483648));
    // /user/login is a FRAGMENT route to NewLoginFragment. The keys under /user/login/ that follow
    // are separate entries, not children of this one, because the map matches each key only as a
    // whole string.
    atlas.put("/user/login", RouteMeta.build(RouteType.FRAGMENT, NewLoginFragment.class, "/user/login", "user", null, -1, -2147483648));
    // Keys under /user/login/ need not be login screens: this one resolves to
    // MessageCenterFragment, and the next to BusinessIntegralH5Fragment.
    atlas.put("/user/login/MessageCenterFragment", RouteMeta.build(RouteType.FRAGMENT, MessageCenterFragment.class, "/user/login/messagecenterfragment", "user", null, -1, -2147483648));
    atlas.put("/user/login/business/integral", RouteMeta.build(RouteType.FRAGMENT, BusinessIntegralH5Fragment.class, "/user/login/business/integral", "user", null, -1, -2147483648));
    atlas.put("/user/recommend/new/fragment", RouteMeta.build(RouteType.FRAGMENT, RecommendNewFragment.class, "/user/recommend/new/fragment", "user", null, -1, -2147483648));
    atlas.put("/user/recommend/newstore/fragment", RouteMeta.build(RouteType.FRAGMENT, RecommendNewStoreFragment.class, "/user/recommend/newstore/fragment", "user", null, -1, -2147483648));
    // The only PROVIDER entry in the group. For this type ARouter treats UserModuleService as a
    // service: it creates the instance on first lookup and returns that same instance afterwards,
    // rather than a screen. The class has to implement ARouter's IProvider for this route type to
    // work.
    atlas.put("/user/service", RouteMeta.build(RouteType.PROVIDER, UserModuleService.class, "/user/service", "user", null, -1, -2147483648));
  }
}
