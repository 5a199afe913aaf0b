/*
 * Holds the ARouter path of each screen, dialog and module service the app opens across modules,
 * plus static helpers that open them. Each helper packs its arguments into extras under fixed keys
 * and builds a postcard for one path. It then either starts the target through navigation(context)
 * or returns what ARouter creates. For a fragment route that is a new instance carrying those
 * extras as its arguments, and it is null when no class answers the path. Returned fragments are
 * not shown here, so the caller must start or show them. A few helpers open uni mini-program pages
 * through DCUniMPSDK and keep the last IUniMP in a static field. ARouter must be initialised
 * before any helper runs, since getInstance throws otherwise.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_base.entity.ActivityDeductionDto;
import com.telnerex.module_base.entity.ActivityDeductionInfo;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointChooseResponse;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.CalAccompanyingCardInfo;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.DayPackageInfo;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.ECardInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderVehicleDetail;
import com.telnerex.module_base.entity.PackageInfoNew;
import com.telnerex.module_base.entity.PersonalAccountInfo;
import com.telnerex.module_base.entity.PickUpVehOrderInfo;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.PreCouponInfo;
import com.telnerex.module_base.entity.RefundDTOLIstData;
import com.telnerex.module_base.entity.RentVehicleInfo;
import com.telnerex.module_base.entity.RequestOfferValue;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendVehOrderInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VehicleListInfo;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.entity.deposit.SearchDepositOrderBankInfoRes;
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes;
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_base.service.IStoreModuleService;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_base.service.IVehicleModuleService;
import com.telnerex.mylibrary.logger.AppLog;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class RouteUtils {

    public static final String Select_Pick_Bottom_Card_Vehicle = "/vehicle/pick/bottom";  //选择取车弹框

    public static final String Select_return_shopFragment = "/vehicle/select_return_shop";  //选择还车点

    public static final String Main_Activity_Login = "/app/activity/login";  //登录
    /**
     * Main_Activity_Main is the target of startMainActivity, which adds a msg extra.
     * Main_Activity_Login is started with no extras by startLoginActivity.
     */
    public static final String Main_Activity_Main = "/main/main";  //主页面
    public static final String Main_Activity_OrgUserMeaage = "/app/activity/orgUserMeaage";
    /**
     * Main_Activity_H5 is reached from startH5Activity and from startH5ActivityByDetopit. The
     * first sends page, the second sends current and iSResume, so the page receives one set or the
     * other but never both.
     */
    public static final String Main_Activity_H5 = "/app/activity/h5";
    public static final String Main_Activity_InviteHistory = "/app/activity/invitehistory";


    /**
     * UserFragment
     */
    public static final String User_Activity_IdentityReview = "/app/activity/identityReview";  //实名认证信息资料审核中
    /**
     * The two identity review paths are started by startIdentityNewReview and startIdentityReview.
     * Neither sends any extras, so the two pages differ only by route.
     */
    public static final String User_Activity_IdentityNewReview = "/app/activity/identityNewReview";  //实名认证信息资料审核中

    public static final String User_Activity_DriveSuccess = "/app/activity/driveSuccess";  //驾证认证信息资料审核通过
    public static final String User_Activity_DriveNewFail = "/app/activity/driveNewFail";  //驾证认证信息资料审核失败
    public static final String User_Activity_IdentityFail = "/app/activity/identityFail";  //实名认证信息资料审核失败

    public static final String User_Activity_EditAddress = "/app/activity/editAddress";  //修改地址信息
    public static final String User_Activity_CheckUpSuccess = "/app/activity/CheckUpSuccess";  //资料信息查看
    public static final String Main_Activity_Bankinfos = "/app/activity/bankinfos";
    public static final String Main_ACtivity_City = "/app/activity/city";  //切换城市选择页
    public static final String Main_Activity_Provision = "/app/activity/provision";  //服务条款
    /**
     * Main_Activity_Deposit is started by startDepositHaveActivity. Main_Activity_bamore is
     * started by both startDepositBaMoreActivity overloads, and only the longer one adds fromType.
     */
    public static final String Main_Activity_Deposit = "/app/activity/depositHave";  //缴纳押金
    public static final String Main_Activity_bamore = "/app/activity/depositbamore";  //缴纳押金
    public static final String Main_Activity_Refund = "/app/activity/refund";  //退押金
    public static final String Main_Activity_gift = "/app/webview/gift";  //礼品
    public static final String Main_Activity_HelpRegister = "/app/activity/HelpRegister";  //帮助注册
    /**
     * Main_Activity_MaintenancePayActivity receives its RiskOrderInfo under the key riskOrder, set
     * by startMaintenancePayActivityActivity.
     */
    public static final String Main_Activity_MaintenancePayActivity = "/app/activity/maintenancepayActivity";  //风控申诉记录详情页
    public static final String Main_Activity_GiftDetail = "/app/activity/giftdetail";  //新手优惠赠送页
    public static final String Main_Activity_ElectronicInvoice = "/app/activity/electronicInvoice";
    public static final String Main_Activity_WebViewReportCarInfo = "/app/activity/WebViewReportCarInfo";
    public static final String App_Activity_FaceExample = "/app/activity/face";  //人脸识别示例页面
    public static final String App_Activity_Identity = "/app/activity/identity";
    public static final String App_Activity_PassPort = "/app/activity/passport";  //护照认证
    public static final String App_Activity_membership = "/app/activity/membership";  //会员注册

    /**
     * App_Activity_AccountInfo is shared by two startAccountInfo overloads. One sends a
     * SearchDepositOrderBankInfoRes object and the other only an outRefundNo string; both send
     * applyType.
     */
    public static final String App_Activity_AccountInfo = "/app/activity/accountInfo";  //备案信息

    public static final String Channel_Vehicle_Fragment_CarListFragment = "channel/newvehicle/fragment/CarListFragment";  //渠道车型列表

    public static final String Home_Delivery_Order = "/order/home/delivery";

    /**
     * Base_Fragment_New_Version, Base_Webview_activity and Base_Webview_Nobridge are used in turn
     * by getVehicleNewVersionFragment, startBaseWebviewActivity and getNobridgeFragment.
     */
    public static final String Base_Fragment_New_Version = "/base/fragment/newversion";
    public static final String Base_Webview_activity = "/base/webview/activity";
    public static final String Base_Webview_Nobridge = "/base/webview/nobridge";

    /**
     * VehicleFragment
     */
    public static final String Vehicle_Activity_Scan = "/vehicle/activity/scan";  //二维码扫描
    public static final String Vehicle_Activity_CarMain = "/vehicle/activity/carmain";
    public static final String Vehicle_Activity_USEDCAR = "/vehicle/activity/usedcar";  //用车说明
    /**
     * Vehicle_Activity_agentweb is the target of getAgentWeb, which passes the url untouched. It
     * is also the target of gotoWebviewActivity, which resolves the address and extends it with a
     * query first.
     */
    public static final String Vehicle_Activity_agentweb = "/vehicle/activity/agentwebad";//内嵌可与网页交互的网页+data

    public static final String Vehicle_Fragment_reachnow = "/vehicle/reachnow"; // 首页的即刻用车

    /**
     * Vehicle_Fragment_Billing is reached by three getBillingPackageFragment overloads that send
     * different key sets. Any key the billing page reads may therefore be missing, depending on
     * which overload built it.
     */
    public static final String Vehicle_Fragment_Billing = "/vehicle/fragment/billing";  //计费说明
    public static final String Vehicle_Fragment_ShopDetail = "/vehicle/fragment/shopDetail";  //网点详情弹框
    /**
     * Vehicle_Fragment_ShopH5 is reached by both startReturnShopFee overloads and both startShopH5
     * overloads. All four send url, shopSeq, title and type, and each adds at most one more key.
     */
    public static final String Vehicle_Fragment_ShopH5 = "/vehicle/fragment/shoph5";  //网点详情H5
    public static final String Vehicle_Fragment_search_poi = "/vehicle/searchpoi";  //选择取车点附近地点搜索
    public static final String Vehicle_Fragment_Home_stopcar = "/vehicle/fragment/home/stopcar";
    public static final String Vehicle_Fragment_Car_Main = "/vehicle/fragment/appointmentCarMain";
    /**
     * Vehicle_Fragment_Picker_Time is opened by getVehiclePickTimeFragment, whose string arguments
     * land under keys named differently from the parameters.
     */
    public static final String Vehicle_Fragment_Picker_Time = "/vehicle/fragment/picktime";  //选择取车时间
    public static final String Vehicle_Fragment_Preview_Photo = "/vehicle/fragment/previewPhoto";  //预览图片
    /**
     * Vehicle_Fragment_VehicleIdentify gets its two picture paths from getVehicleIdentifyFragment,
     * under drivingLicenseFrontPage and drivingLicenseSupplementPage.
     */
    public static final String Vehicle_Fragment_VehicleIdentify = "/vehicle/fragment/vehicleidentify";  //车辆认证

    public static final String Shop_stopwith_Fragment = "/vehicle/stopwithfragment";  //停靠点详情页
    public static final String Shop_transferStation_Fragment = "/vehicle/shopTransferStation";  //网点详情弹框中换电站详情
    public static final String Shop_area_fee_Fragment = "/vehicle/areafee";  //表格化收费标准
    /**
     * CostDetailFragment
     */
    public static final String Cost_Detail_UserCar_Fragment = "/order/costDetail/fragment";  //用户订单费用详情展示


    /**
     * ServiceFragment
     */
    public static final String Main_Fragment_Main = "/main/fragment/main";
    /**
     * Main_Fragment_HongbaoTask, Main_Fragment_CouponDialog and Main_Fragment_CardCouponDialog are
     * cast to DialogFragment by getHongbaoDialog, showOrderCouponDialog and showMainCouponDialog.
     * Each must be registered on a DialogFragment subclass, or the cast throws ClassCastException.
     */
    public static final String Main_Fragment_HongbaoTask = "/main/fragment/hongbaotask";
    public static final String Main_Fragment_CouponDialog = "/main/fragment/couponsdialog";
    public static final String Main_Fragment_CardCouponDialog = "/main/fragment/card_couponsdialog";


    /**
     * Store Module
     */
    public static final String Store_module = "/store/module";
    /**
     * Store_module above names a service fetched by getStoreModule, not a screen. The
     * Fragment_Store_* paths from here on are screens and dialogs of the store flow.
     */
    public static final String Fragment_Store_Satisfaction_Survey_Dialog = "/store/fragment/SatisfactionSurveyDialogFragment";//租金满意度调查
    public static final String Fragment_Store_Service_Fee_Pay = "/store/fragment/ServiceFeePayFragment";//服务费支付类型
    public static final String Fragment_Store_Detail = "/store/fragment/storedetail";//门店详情
    public static final String Fragment_Store_List = "/store/fragment/list";//门店列表
    public static final String Fragment_Store_Map = "/store/fragment/map";//地图
    public static final String Fragment_Store_Order = "/store/fragment/order";//我的订单
    public static final String Fragment_Store_Main = "/store/fragment/main_new";//主页面
    public static final String Fragment_Store_Rent = "/store/fragment/rent";//租赁首页
    public static final String Fragment_Modify_Store_Order_Info = "/store/fragment/ModifyStoreOrderInfoFragment";//修改订单
    public static final String Fragment_Modify_Store_Order_Make_Up = "/store/fragment/order/modify_make_up";//补差价
    /**
     * Fragment_Store_Calendar and Fragment_Calendar_Price_Store start with the segment stroe, so
     * ARouter files them under a group of that name, apart from the store group. Their registered
     * paths must use the same spelling for the lookup to hit.
     */
    public static final String Fragment_Store_Calendar = "/stroe/fragment/calendar";  //日历选择类型
    public static final String Fragment_Store_Charge_CareFree_Detail = "/store/fragment/ChargeCareFreeDetailFragment";  //详情页
    public static final String Fragment_Store_Week_Or_Month_Rent = "/store/fragment/StoreWeekOrMonthRentFragment";  //周租月租详情
    public static final String Fragment_Calendar_Price_Store = "/stroe/fragment/calendarPrice";  //日历价格选择
    public static final String Fragment_Store_Modify_Info = "/store/fragment/ModifyStorePickupAndReturnInfoFragment";//修改订单
    public static final String Fragment_Store_Mode_All_City_New = "/store/fragment/store_mode_all_city_new";  //新版选择城市
    /**
     * Three model-detail paths follow. getStoreVehicleDetailFragment opens the plain one,
     * getStoreVehicleDetailModifyOrderFragment the order-change one, and
     * getStoreVehicleDetailChannelFragment the channel one.
     */
    public static final String Fragment_Store_VehicleDetail = "/store/fragment/vehicleDetail";
    public static final String Fragment_Store_VehicleDetailModifiyOrder = "/store/fragment/VehicleDetailModifiyOrder";  //修改订单车型详情
    public static final String Fragment_Store_VehicleDetail_Channel = "/store/fragment/vehicleDetailChannel";  //渠道租赁车型详情
    public static final String Fragment_Store_Main_NoService = "/store/fragment/noService";  //不在门店服务范围
    public static final String Fragment_Store_Evaluate_new = "/store/fragment/store_evaluate_new";  //新的评价单
    /**
     * Fragment_Store_OrderDetail is opened by getEndTripDetailFragment and by
     * getOrderDetailDispatch. Both put the contract id under orderSeq.
     */
    public static final String Fragment_Store_OrderDetail = "/store/fragment/EndTrip";//订单详情
    public static final String Fragment_Store_Order_Advance = "/store/fragment/order/advance";//订单预付
    public static final String Fragment_Store_Order_Pay = "/store/fragment/order/pay";//订单支付
    public static final String Fragment_Store_Order_Rent_Advance = "/store/fragment/order/rent_advance";//订单预付

    /**
     * Fragment_Store_Appoint_Pay receives orderInfo from getStoreAppointPayFragment, the same key
     * the rent-flow Appoint_Pay_Fragment gets.
     */
    public static final String Fragment_Store_Appoint_Pay = "/store/fragment/store_appointpay";//预付
    public static final String Fragment_Store_SubmitEvaluation = "/store/fragment/SubmitEvaluation";
    public static final String Fragment_Store_VehicleCollectionEvaluation = "/store/fragment/VehicleCollectionEvaluation";
    public static final String Fragment_Store_Error_dialog = "/store/fragment/errordialog";
    public static final String Fragment_Store_Electric_dialog = "/store/fragment/electricDialog";
    /**
     * Fragment_Store_Identity_Confirm is cast to DialogFragment by getIdentityConfirmFragment, so
     * its class must extend DialogFragment.
     */
    public static final String Fragment_Store_Identity_Confirm = "/store/fragment/identityConfirm";//还车身份确认
    public static final String Fragment_Store_Check_invite = "/store/fragment/check_invite";
    public static final String Fragment_Store_Vehicle_Configuration = "/store/fragment/vehicle_configuration";  //车型配置
    public static final String Fragment_Store_Defalut_Value = "/store/fragment/defalut_value";  //催取上传页面
    public static final String Fragment_Store_Brower_Main = "/store/fragment/brower_main";  //业务流程


    /*****************************用户登录模块***********************************/
    public static final String User_Fragment_Menu = "/user/fragment/menu";  //导航栏
    public static final String User_Fragment_Verify = "/user/fragment/verify";  //认证
    public static final String User_Fragment_BusinessIntegral = "/user/login/business/integral";  //业务登录
    /**
     * User_Fragment_Login serves getLoginFragment and showLoginFragment. Both send fromActivity,
     * and only the second adds isNeedRefreshData.
     */
    public static final String User_Fragment_Login = "/user/login";  //登录
    public static final String User_Fragment_AuthenticationNew = "/user/fragment/authenticationnew";  //新的信息上传页面
    public static final String User_Fragment_UpLoadDriveNew = "/user/fragment/uploaddrivenew";  //新的驾证上传页面
    public static final String User_Fragment_UserInfo = "/user/fragment/userinfo";  //用户信息页
    public static final String Drive_New_Fail_Fragment = "/user/fragment/drive_new_fail_fragment";  //新的驾照提示页面
    /**
     * User_Fragment_DriveCertification is returned with no extras by getDriveCertification. Its
     * fail counterpart receives a DriverLicenseInfo from getDriveCertificationFail.
     */
    public static final String User_Fragment_DriveCertification = "/user/fragment/driveCertificationFragment";  //驾驶证认证
    public static final String User_fragment_idCardAuthenticationFragment = "/user/fragment/idCardAuthenticationFragment";  //身份证认证
    public static final String User_Fragment_FaceCertification = "/user/fragment/faceCertification";  //人脸认证
    public static final String User_Fragment_DriveCertificationFail = "/user/fragment/driveCertificationFailFragment";
    /**
     * User_Fragment_ForeignCertification is reached by two startForeignCertification overloads.
     * Only the two-argument one sends needToMain.
     */
    public static final String User_Fragment_ForeignCertification = "/user/fragment/foreigncertification";

    public static final String User_Fragment_UpFailDrive = "/user/fragment/upfaildrive";
    public static final String Main_Fragment_Service = "/main/fragment/Service";
    public static final String User_Fragment_ModifyPhone = "/user/fragment/modifyphone";
    /**
     * User_Fragment_Supervise_Account is opened by two getSuperviseAccountFragment overloads. One
     * may carry an account object and the other carries a message string instead.
     */
    public static final String User_Fragment_Supervise_Account = "/user/fragment/superviseaccount";  //个人开户状态
    public static final String User_Fragment_Sp_Account_Detail = "/user/fragment/spaccountdetail";  //账户类型
    public static final String User_Fragment_Upload_Documents = "/user/fragment/uploaddocuments";  //资料上传接口
    public static final String User_fragment_idCardSuccessFragment = "/user/fragment/idCardSuccessFragment";  //身份证认证成功页面


    public static final String User_Fragment_CheckUpSuccess = "/user/fragment/CheckUpSuccess";
    public static final String User_Fragment_UpPerfectDrive = "/user/fragment/upperfectdrive";
    public static final String User_Fragment_DriveElement = "/user/fragment/driveelementframgnrt";
    public static final String User_Activity_CouponsList = "/user/activity/couponslist";
    public static final String User_Fragment_Choose_E_Card = "/user/fragment/chooseecard";//选择优惠券
    public static final String User_Recommend_New_Fragment = "/user/recommend/new/fragment";
    public static final String User_Fragment_CarType = "/user/fragment/cartype";//车型筛选页面
    /**
     * The Alipay and Zhima paths here are reached by getAlipayDepositFragment,
     * getAlipayCreditFragment, getUserCreditNo, getUserCredit, getWithholdCredit and
     * getZhiMaResultFragment. Each of them that sends a model id puts it under vehicleModelSeq.
     */
    public static final String User_Fragment_deposit = "/user/fragment/alipaydeposit";  //支付宝免押金页面
    public static final String User_Fragment_alipaycredit = "/user/fragment/User_Fragment_alipaycredit"; // 芝麻认证页面
    public static final String User_Fragment_VreditNo = "/user/activity/creditno";
    public static final String User_Fragment_CreditResult = "/user/fragment/creditresult";
    public static final String User_Fragment_WithholdCreditResult = "/user/fragment/withhold/creditresult";
    public static final String User_Fragment_zhimaresult = "/user/fragment/zhimaresult";


    /**
     * OrderFragment
     */
    public static final String Pay_Order_Fragment = "/order/pay/fragment";  //支付页面
    /**
     * Pay_Order_Fragment and Pay_Daily_Order_Fragment are the two possible targets of
     * payOrderFragment. The choice is made from the order's card-coupon flag and its rent method.
     */
    public static final String Pay_Daily_Order_Fragment = "/daily_order/pay/fragment";
    /**
     * Order_Cancel_Fragment is opened by cancelOrderFragment and cancelStoreOrderFragment. It is a
     * different path from Cancel_Order_Fragment, which getCancelOrderFragment opens.
     */
    public static final String Order_Cancel_Fragment = "/order/cancel/fragment";  //取消订单页面
    public static final String Order_stopRandConfirm_Fragment = "/order/stop_random_confirm/fragment";  //临时停车还车
    public static final String Order_confirm_return_Fragment = "/order/confirm_return/fragment";  //确认还车
    public static final String Order_notShopNet_Fragment = "/order/not_shop_net/fragment";  //不在网点范围内还车
    /**
     * Order_Advance_Fragment is used by startPaymentAdvanceActivity through navigation(context)
     * and by getOrderAdvanceFragment, which returns the created instance. ARouter decides from the
     * registered type whether a start or an instance results.
     */
    public static final String Order_Advance_Fragment = "/order/advance/fragment";  //订单预付款
    public static final String Order_Daily_Advance_Fragment = "/order/daily/advance/fragment";
    public static final String Order_Daily_Rent_Advance_Fragment = "/order/daily_rent_advance/fragment";
    public static final String Order_stopRandomCar_Fragment = "/order/stop_random_car/fragment";
    public static final String Order_CouponsList = "/order/couponslist";
    /**
     * RoadRescue
     */
    public static final String Order_RoadRescue = "/order/roadRescue";
    /**
     * Appoint_Pay_Fragment is the prepay screen of getAppointPayFragment, and it receives
     * orderInfo as its only extra.
     */
    public static final String Appoint_Pay_Fragment = "/main/fragment_appointpay";

    public static final String Order_Fragment_Selfreturn_Car = "/order/selfhelp_returncar";
    public static final String Order_Fragment_Return_Car = "/order/returncar";
    /**
     * Order_Fragment_Return_Car_Guide is cast to BaseDialogFragment by getReturnCarGuideFragment,
     * so its class must extend BaseDialogFragment.
     */
    public static final String Order_Fragment_Return_Car_Guide = "/order/returncar/guidedialog";
    public static final String Order_Pick_Car = "/order/pickcar";
    public static final String Main_Module_Charge_Fault_Fragment = "/main/chargefault/fragment";  //异常上报
    public static final String Order_Send_Car = "/order/sendcar";  //送车上门
    public static final String Order_Send_Evalueate = "/order/sendevaluate";//送车上门评价
    public static final String Order_Send_finish = "/order/sendfinish";//送车上门完成
    /**
     * Order_Send_And_Pick_Store is shared by getSendStoreCarFragment and two
     * getPickStoreCarFragment overloads. Their key sets overlap but are not the same.
     */
    public static final String Order_Send_And_Pick_Store = "/order/sendstore";//上门取送车/送车
    public static final String fragment_poi_point_map = "/order/channel/sendstore";

    /**
     * User/Appeal
     */
    public static final String User_Appeal_Fragment = "/order/User/Appeal";//用户申诉详情
    public static final String User_Cancel_Appeal_fragment = "/order/User/Cancel/Appeal";  //取消申诉
    /**
     * Activity
     */
    public static final String Order_Activity_Camera = "/order/camera";
    public static final String Order_Activity_PreviewPhoto = "/order/previewphoto";
    /**
     * Main_Activity_Sart_RegisterRule is the target of startRegisterRule only. The other
     * register-rule helpers use Main_Activity_RegisterRule further down.
     */
    public static final String Main_Activity_Sart_RegisterRule = "/user/fragment/registerrule_start";
    public static final String Order_Fragment_More_Fee = "/order/morefee";
    public static final String Order_Fragment_Violations = "/order/fragment/violations";


    public static final String Order_Fragment_Finish = "/order/fragment/finish";
    public static final String Order_Fragment_Advance = "/order/fragment/advance";

    /**
     * orderfragment
     */
    public static final String User_Fragment_Order = "/order/fragment/order";
    public static final String User_Fragment_order_Record = "/order/fragment/order/record";

    public static final String Order_Fragment_Detailorder = "/order/fragment/detailorder";
    /**
     * MapOrderFragment
     */
    public static final String App_Fragment_Map_Order = "/order/map/order";
    /**
     * Order_Fragment_Detail_List is the target of both getOrderDetailFragment overloads.
     */
    public static final String Order_Fragment_Detail_List = "/order/fragment/detail_ist";


    /**
     * Long
     */
    public static final String Long_Fragment = "/main/fragment/long_rent";
    /**
     * Long_Fragment is opened by getLongRentFragment with a city. LongTerm_Fragment_Main is opened
     * by getLongTermFragment with no extras.
     */
    public static final String LongTerm_Fragment_Main = "/quality/main/long_rent";
    /**
     * Liveness Motion Fragment
     */
    public static final String Liveness_Motion_Fragment = "/order/LivenessMotion/fragment";

    /**
     * user module
     */
    public static final String User_Activity_ZhiMa = "/user/activity/zhima";
    /**
     * User_Activity_Scan is started by startRegisterRuleScan's counterpart startRegisterScan with
     * no extras. It is separate from Vehicle_Activity_Scan, which startScan uses with an order
     * code and a vin.
     */
    public static final String User_Activity_Scan = "/user/activity/scan";
    public static final String User_Activity_GENERATE_POSTER = "/user/activity/GeneratePosterActivity";
    public static final String User_Activity_Invoice_Detail = "/user/activity/invoicedetail";  //发票详情
    public static final String User_Activity_WithholdResult = "/user/activity/withholdresult";
    public static final String User_Activity_Detopit = "/user/activity/detopit";
    /**
     * User_Activity_Detopit is started by startDetopit. User_Fragment_detopit is returned by
     * getDetopitNewFragment after that method clears CommonConfig.reviewStatus.
     */
    public static final String User_Fragment_detopit = "/user/fragment/new_detopit";

    public static final String User_Activity_ModifyEmail = "/user/activity/modifyemail";
    public static final String User_Activity_ModifyPhone = "/user/activity/modifyphone";
    /**
     * Fragment
     */
    public static final String Order_Report_Location_Fragment = "/order/fragment/report/location";
    /**
     * Rent  Appointment
     */
    public static final String Vehicle_Detail_AdvancePay_Fragment = "/newvehicle/fragment/advancePay";
    /**
     * Vehicle_Offer_Detail_Fragment takes an ActivityDeductionDto. The store variant after it
     * takes an ActivityDeductionInfo plus the card and coupon ids chosen so far.
     */
    public static final String Vehicle_Offer_Detail_Fragment = "/newvehicle/fragment/offer";
    public static final String Vehicle_Offer_Detail_Store_Fragment = "/newvehicle/fragment/offerStore";

    public static final String Main_Activity_Complaint = "/order/activity/Complaint";//投诉
    public static final String Time_Vehicle_Detail_Fragment = "/newvehicle/fragment/timeVehicleDetail";
    public static final String Vehicle_Fragment_Appoint_CarList = "/newvehicle/fragment/appointCarList";
    public static final String Vehicle_Fragment_Appoint_CarListStore = "/newvehicle/fragment/appointCarListStore";
    public static final String Calendar_Appointment_Fragment = "/newvehicle/fragment/calendarAppointment";
    /**
     * Nen_Calendar_Fragment is the calendar of getCalendarFragment, which passes its start and end
     * bounds as long values.
     */
    public static final String Nen_Calendar_Fragment = "/newvehicle/fragment/calendar";
    public static final String Dalrebex_New_Module_Vehicle_Appointment_ReturnTime = "/newvehicle/fragment/appointmentreturnTime";
    public static final String Dalrebex_New_Module_Vehicle_Appointment_PickTime = "/newvehicle/fragment/appointmentpickTime";
    public static final String Dalrebex_New_Module_Vehicle_Select_Pick_Shop = "/newvehicle/fragment/pickshop";
    public static final String Dalrebex_New_Module_Vehicle_Show_Calendar = "/newvehicle/fragment/showCalendar";
    public static final String Dalrebex_New_Module_Vehicle_Modify_Appoint = "/newvehicle/fragment/modifyReturnData";
    public static final String Dalrebex_New_Module_Vehicle_Calendar_Appoint = "/newvehicle/fragment/calendarAppointmentRent";
    public static final String Dalrebex_New_Module_Vehicle_Calendar_Appoint_Rent_service = "/newvehicle/fragment/calendarAppointmentRentService";
    public static final String Dalrebex_New_Module_Vehicle_Calendar_TimeDayRent = "/newvehicle/fragment/calendarTimeDayRent";
    public static final String Vehicle_Fragment_CarListFragment = "/newvehicle/fragment/CarListFragment";
    public static final String Vehicle_Fragment_Appoint_CarListQinluStore = "/newvehicle/fragment/appointCarListqinluStore";
    public static final String Vehicle_Fragment_Appoint_KnockDetails = "/newvehicle/fragment/knockDetails";
    public static final String Vehicle_Fragment_Daily_Rental = "/newvehicle/fragment/dalitrent";  //日租宝车型详情
    public static final String Cancel_Order_Fragment = "/order/cancel/order";  //取消订单
    /**
     * ShortTerm_Fragment_Main serves both getShortTermFragment overloads, which send origin 1.
     * DriveTest_Fragment, opened by getDriveTestFragment, gets the same core keys with origin 3.
     */
    public static final String ShortTerm_Fragment_Main = "/quality/main";  //租赁首页
    public static final String Select_Pick_Shop_Fragment = "/main/fragment/select_pick_shop";  //主页面选择取车点
    public static final String Time_Rent_Fragment = "/main/fragment/time_rent";  //分时租赁选择
    /**
     * Main_Activity_RegisterRule is the target of startRegisterRuleFragment,
     * startRegisterRuleNewFragment and startRegisterRuleForRegister. All three cast the result of
     * navigation(context) to SupportFragment.
     */
    public static final String Main_Activity_RegisterRule = "/user/fragment/registerrule";  //注册协议
    public static final String PoiChoose_Fragment = "/quality/fragment/poi_choose";   //主页面点击搜索框
    public static final String HomePoi_Fragment = "/main/fragment/home_poi_choose";   //主页面二次选择
    public static final String PickUp_Shop_Card = "/quality/fragment/pick_up_shop_card";   //点位选择取车网点
    public static final String DriveTest_Fragment = "/quality/fragment/drive_test";   //试驾
    public static final String Rent_Return_Time_Fragment = "/rent/returntime/fragment";   //续租
    /**
     * User_Dialog_Warning_HealthCode and User_Dialog_Account_Agreement are cast to DialogFragment
     * by showHealthCodeDialog and getAccountAgreementDialog.
     */
    public static final String User_Dialog_Warning_HealthCode = "/user/dialog/healthwarningdialog";  //健康码提示警告
    public static final String User_Dialog_Account_Agreement = "/user/dialog/accountagreement";  //托管账户开户确认
    public static final String User_Fragment_Provision_Exp = "/user/fragment/provisionexp";
    public static final String User_Fragment_InviteFriend = "/user/fragment/invitefriend";  //邀请好友
    public static final String User_Fragment_Authorize_HealthCode = "/user/fragment/authorizehealthcode";//授权健康码
    public static final String User_Fragment_Guide_Authorize = "/user/fragment/guideauthorize";//授权引导
    public static final String User_Fragment_Empty = "/user/fragment/empty";
    public static final String User_Fragment_My_Card_Detail = "/user/fragment/mycarddetail";
    public static final String User_Fragment_My_Card_List = "/user/fragment/mycardlist";
    /**
     * User_Fragment_Open_Notification is likewise cast to DialogFragment, by getOpenNotifyDialog.
     */
    public static final String User_Fragment_Open_Notification = "/user/dialog/opennotification";
    public static final String User_Fragment_Business_Licenses = "/user/fragment/business";//证照页面
    /**
     * User_Fragment_My_Card_Pay_List serves two getChooseMyCardPayListFragment overloads. One is
     * keyed by order number and choose mode, the other by a RequestOfferValue.
     */
    public static final String User_Fragment_My_Card_Pay_List = "/user/fragment/mycardpaylist";//我的优惠券
    public static final String User_Fragment_GiftBagRegister = "/user/fragment/giftbigregister";
    public static final String User_Fragment_New_User_Activity_Center = "/user/fragment/NewUserActivityCenterFragment";

    public static final String User_Fragment_MessageCenterFragment = "/user/login/MessageCenterFragment";
    public static final String User_Fragment_Web_Explain = "/user/fragment/explain";

    public static final String User_Fragment_TaskCenter = "/user/fragment/taskcenter";
    public static final String User_Fragment_UserActivityTask = "/user/fragment/activitytask";
    public static final String User_Fragment_RechargeEB = "/user/fragment/rechargeeb";
    public static final String User_Recommend_New_Store_Fragment = "/user/recommend/newstore/fragment";
    public static final String User_Fragment_Hongbao_Activity = "/user/fragment/hongbaoactivity";

    public static final String User_Fragment_YearBill = "/user/fragment/yearbill";  //年度账单
    public static final String User_Fragment_EB = "/user/fragment/eb";  //e币充值

    public static final String User_Carbon = "/user/fragment/carbon";  //个人碳减排页面
    public static final String User_Fragment_UserGuide = "/user/fragment/userguide";  //新手出行指引
    public static final String User_Fragment_Student = "/user/fragment/studentIdFragment";  //校园认证
    public static final String User_BIND_PHONE_FRAGMENT = "/user/fragment/BindPhoneNumberFragment";  //绑定手机号界面
    public static final String User_Fragment_SelectCityWithFreeCardFragment = "/user/fragment/SelectCityWithFreeCardFragment";//免年卡提示
    public static final String User_Fragment_SelectCityWithLongRentFragment = "/user/fragment/SelectCityWithLongRentFragment";//长租推广
    /**
     * module
     */
    public static final String Service_Order = "/order/service";
    /**
     * These three paths name module services rather than screens. getOrderModuleService,
     * getVehicleModuleService and getUserModuleService fetch them and cast each to its matching
     * interface.
     */
    public static final String Service_Vehicle = "/vehicle/service";
    public static final String Service_User = "/user/service";

    /**
     * 新会员体系
     */

    public static final String User_Fragment_Coupon_New = "/user/fragment/UserCouponNewFragment";
    /**
     * User_Fragment_E_Card_Shop, User_Fragment_E_Card_Detail and User_Fragment_Choose_E_Card are
     * the card shop, detail and choice pages. The detail and choice pages both receive an
     * activityId as a long.
     */
    public static final String User_Fragment_E_Card_Shop = "/user/fragment/ecardshop";
    public static final String Order_LateRules_Fragment = "/order/late_rules/fragment";  //延误准则页面
    public static final String User_Fragment_E_Card_Detail = "/user/fragment/ecarddetail";

    /**
     * Dalrebex_New_Order and Dalrebex_Time_Order both receive isMustRefresh, from
     * getNewOrderFragment and getTimeOrderFragment.
     */
    public static final String Dalrebex_New_Order = "/ordernew/fragment/order";
    public static final String Dalrebex_Time_Order = "/ordernew/fragment/time_order";
    /**
     * Dalrebex_New_Module_Vehicle is opened by getSearchShopsFragment. The search-list path after
     * it is opened by both getSearchShopListFragment overloads.
     */
    public static final String Dalrebex_New_Module_Vehicle = "/newvehicle/fragment/search";  //车型列表
    public static final String  Dalrebex_New_Module_Vehicle_SearchList = "/newvehicle/fragment/searchlist";  // 查询车型
    /**
     * Three damage helpers open Dalrebex_New_Module_Vehicle_Damage. The description path after it
     * is cast to BaseDialogFragment by getCarDamageDescFragment.
     */
    public static final String  Dalrebex_New_Module_Vehicle_Damage = "/newvehicle/fragment/cardamage";  // 车损
    public static final String  Dalrebex_New_Module_Vehicle_Car_Damage_Desc = "/newvehicle/cardamage/descdialog";
    public static final String  Dalrebex_New_Module_Vehicle_Day_ReturnTime = "/newvehicle/fragment/dayreturnTime";
    /**
     * Dalrebex_New_Cost_Detail_UserCar serves two getNewOrderCostDetailsFragment overloads, and
     * they put the rent type under different keys.
     */
    public static final String  Dalrebex_New_Cost_Detail_UserCar = "/ordernew/fragment/cost/detail";
    public static final String  Dalrebex_New_Advance_Package = "/ordernew/fragment/advance/package";
    public static final String  Dalrebex_New_Pay_Advance_Car = "/ordernew/fragment/payadvancecar";//订单支付
    public static final String  Dalrebex_New_Over_Time = "/ordernew/fragment/overtime";
    /**
     * Both record dialogs are cast to DialogFragment, by getRecordPackageDialog and
     * getRecordCouponsDialog.
     */
    public static final String Dalrebex_New_RecordPackageDialog = "/ordernew/fragment/recordPackageDialog";//套餐信息
    public static final String Dalrebex_New_RecordCouponsDialog  = "/ordernew/fragment/recordCouponsDialog";//权益包信息

    /**
     * Starts the add-vehicle-user activity. channel is always sent, but carUserInfo only when info
     * is non-null, so a null info leaves the key out rather than storing a null value.
     */
    public static void startAddVehicleUserActivity(
            Context context, CarUserInfo info, int channel) {
        Bundle bundle = new Bundle();
        if (null != info) {
            bundle.putSerializable("carUserInfo", info);
        }
        bundle.putInt("channel", channel);
        // When the context is not an Activity, ARouter adds FLAG_ACTIVITY_NEW_TASK so the start can
        // succeed from a non-Activity context.
        ARouter.getInstance().build(Activity_Store_AddVehicleUserActivity).with(bundle).navigation(context);
    }

    /**
     * The route both startAddVehicleUserActivity overloads open.
     */
    public static final String Activity_Store_AddVehicleUserActivity = "/store/activity/AddVehicleUserActivity";

    /**
     * Same as the overload above plus phone. The phone is stored even when null, because Bundle
     * keeps null values under their keys.
     */
    public static void startAddVehicleUserActivity(
            Context context, CarUserInfo info, String phone, int channel) {
        Bundle bundle = new Bundle();
        if (null != info) {
            bundle.putSerializable("carUserInfo", info);
        }
        bundle.putInt("channel", channel);
        bundle.putString("phone", phone);
        ARouter.getInstance().build(Activity_Store_AddVehicleUserActivity).with(bundle).navigation(context);
    }

    /**
     * Starts the vehicle-user picker. isMeSelf and showSelf are Boolean objects passed to
     * putBoolean(String, boolean), so Java unboxes them, and a null in either throws
     * NullPointerException before any navigation.
     */
    public static void startSelectVehicleUserActivity(
            Context context, Boolean isMeSelf, CarUserInfo info,Boolean showSelf, int channel) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMeSelf", isMeSelf);
        bundle.putBoolean("showSelf", showSelf);
        bundle.putInt("channel", channel);
        // carUserInfo is added last and only when present. Its absence, not a null value, marks
        // that no user was passed.
        if (null != info) {
            bundle.putSerializable("carUserInfo", info);
        }
        ARouter.getInstance().build(Activity_Store_SelectVehicleUserActivity).with(bundle).navigation(context);
    }

    /**
     * The route startSelectVehicleUserActivity opens.
     */
    public static final String Activity_Store_SelectVehicleUserActivity = "/store/activity/SelectVehicleUserActivity";

    /**
     * Builds the survey dialog as a fragment with the question response under
     * getSatisfactionQuestionRes. As with the fragment getters here, ARouter creates a new
     * instance of the registered class on each call and sets the bundle as its arguments, and
     * nothing is shown. An unknown path yields null, which the cast passes through. A registered
     * class that is not a SupportFragment makes the cast throw ClassCastException.
     */
    public static SupportFragment getSatisfactionSurveyDialogFragment(GetSatisfactionQuestionRes getSatisfactionQuestionRes) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("getSatisfactionQuestionRes", getSatisfactionQuestionRes);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Satisfaction_Survey_Dialog).with(bundle).navigation();
        return dialogFragment;
    }
    /**
     * vehicleLevel travels under the key enterType, next to contractId. The page sees only the key
     * names, so renaming a key here without changing the reader breaks the hand-off.
     */
    public static SupportFragment getServiceFeePayFragment(String contractId, String vehicleLevel) {
        Bundle bundle = new Bundle();
        bundle.putString("contractId", contractId);
        bundle.putString("enterType", vehicleLevel);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Service_Fee_Pay).with(bundle).navigation();
        return dialogFragment;
    }
    /**
     * chooseType is sent as is, and ismainChoose goes under currentCityModel. The no-argument
     * overload below sends empty extras, so getInt without a default would answer 0 for both keys
     * there.
     */
    public static SupportFragment getStoreModeAllCityNew(int chooseType, int ismainChoose) {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", chooseType);
        bundle.putInt("currentCityModel", ismainChoose);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Mode_All_City_New).with(bundle).navigation();
        return dialogFragment;
    }
    public static SupportFragment getStoreModeAllCityNew() {
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Mode_All_City_New).navigation();
        return dialogFragment;
    }
    /**
     * The three parameters land under other names: pickShopInfo as the int type, ismainChoose as
     * the string chargeWayAmount, and returnShopSeq as contractId.
     */
    public static SupportFragment getChargeCareFreeDetailFragment(int pickShopInfo,String ismainChoose,String returnShopSeq) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", pickShopInfo);
        bundle.putString("chargeWayAmount",ismainChoose);
        bundle.putString("contractId",returnShopSeq);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Charge_CareFree_Detail).with(bundle).navigation();
        return dialogFragment;
    }
    /**
     * Only enterType is sent. No contract id or model reaches the week or month rent page from
     * here.
     */
    public static SupportFragment getStoreWeekOrMonthRentFragment(String enterType) {
        Bundle bundle = new Bundle();
        bundle.putString("enterType",enterType);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Week_Or_Month_Rent).with(bundle).navigation();
        return dialogFragment;
    }
    /**
     * 门店首页修改页面
     *
     * @return
     */
    public static SupportFragment getModifyStorePickupAndReturnInfoFragment() {
        // No-argument form. Unlike the overload below, rentVehicleInfo is absent from the
        // arguments.
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Modify_Info).navigation();
        return dialogFragment;
    }
    //门店首页  根据当前预约信息，重新选择预约时间

    public static SupportFragment getModifyStorePickupAndReturnInfoFragment(RentVehicleInfo rentVehicleInfo) {
        Bundle bundle = new Bundle();
        // The booking travels as a Serializable. A null rentVehicleInfo is stored as a null value
        // under the key instead of being left out.
        bundle.putSerializable("rentVehicleInfo", rentVehicleInfo);
        SupportFragment dialogFragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_Modify_Info).with(bundle).navigation();
        return dialogFragment;
    }
    public static SupportFragment getInviteFriendFragment() {
        // Returns the invite page fragment with no extras. toInviteFriendsUniApp opens an invite
        // page inside the mini-program instead, through a different mechanism.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_InviteFriend).navigation();
        return fragment;
    }
    public static SupportFragment getMessageCenterFragment() {

        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_MessageCenterFragment).navigation();
        return fragment;
    }
    public static SupportFragment getYearBillFragment(AnnualSummaryData data) {

        // withSerializable writes straight into the postcard's extras, which has the same effect
        // as building a Bundle first. The page reads the object back as annualSummaryData.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_YearBill).withSerializable("annualSummaryData", data).navigation();
        return fragment;
    }
    public static SupportFragment getUserActivityTaskFragment(String url) {
        Bundle bundle = new Bundle();
        // The task pages receive only the url. getUserActivityTaskFragment and
        // getTaskCenterFragment differ only in route.
        bundle.putString("url",url);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_UserActivityTask).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getRechargeEBFragment() {
        // Opens User_Fragment_EB with no extras.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_EB).navigation();
        return fragment;
    }

    public static SupportFragment getTaskCenterFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_TaskCenter).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getCarTypeFragment(int currentLevel) {
        Bundle bundle = new Bundle();
        // currentLevel is the car type page's only extra.
        bundle.putInt("currentLevel", currentLevel);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_CarType).with(bundle).navigation();
        return fragment;
    }

    public static void startBaseWebviewActivity(Context context, String title, String h5Url, String code, double lat, double lng, int type, String orderCode,int modeSeq,String shopName,String address) {
        // Arguments go under the web page's key names: code as vehicleNo, type as
        // vehicleFaultType, orderCode as orderSeq, modeSeq as vehicleModelSeq and address as
        // screenShotImage. lat and lng travel as doubles and title and h5Url as title and url.
        ARouter.getInstance().build(Base_Webview_activity)
                .withString("title", title)
                .withString("url", h5Url)
                .withString("vehicleNo", code)
                .withDouble("currentLatitude", lat)
                .withDouble("currentLongitude", lng)
                .withInt("vehicleFaultType", type)
                .withString("orderSeq", orderCode)
                .withInt("vehicleModelSeq", modeSeq)
                .withString("shopName", shopName)
                .withString("screenShotImage", address)
                .navigation(context);
    }
    /**
     * Opens an H5 page in the app's web page activity. url is an address or the key of a clause
     * address the server sent (ApiUtils.getClauseAddressByKey); type and flag go along as the
     * page's query parameters type and flag.
     */
    public static void gotoWebviewActivity(Context context, boolean isShare, String title, String url, String type, String flag) {
        // A url starting with http, which also covers https, is used as the address. Anything
        // else, null included, is handed to ApiUtils.getClauseAddressByKey as a key, and its
        // answer becomes the address.
        String address = url != null && url.startsWith("http") ? url : ApiUtils.getClauseAddressByKey(context, url);
        if (address != null && address.length() > 0) {
            address = address + (address.contains("?") ? "&" : "?") + "type=" + type + "&flag=" + flag;
        }
        // A null or empty address is still passed on under url. isShare goes along as a boolean
        // extra.
        ARouter.getInstance().build(Vehicle_Activity_agentweb)
                .withString("title", title)
                .withString("url", address)
                .withBoolean("isShare", isShare)
                .navigation(context);
    }

    /**
     * 优惠券 of the store order page: the order page this activity shows opens its offer details
     * (VehicleOfferDetailsStoreFragment), where a coupon or card is chosen for this order and the
     * order is priced with it (RefreshPrepaidEvent).
     */
    public static void startPreferentialMsgActivity(Activity activity) {
        // Looks through the activity's fragments for a VehicleDetailFragment. A host that is not a
        // SupportActivity gives null without any lookup.
        VehicleDetailFragment order = activity instanceof SupportActivity
                ? ((SupportActivity) activity).findFragment(VehicleDetailFragment.class) : null;
        // When no such fragment is found, nothing happens: no page is opened and no error is
        // raised. Otherwise its showOfferDetails runs at once on the calling thread.
        if (order != null) {
            order.showOfferDetails();
        }
    }

    /** 会员卡：type 1 为下单页进入，amount 为订单金额 */
    public static void startMemberShipCardActivity(Context context, int type, double amount) {
        // amount travels as a double and type as an int. getAppMembershipFragment fetches the same
        // route as a fragment, and ARouter decides from the registered type whether to start an
        // activity or return an instance.
        ARouter.getInstance().build(App_Activity_membership)
                .withInt("type", type)
                .withDouble("amount", amount)
                .navigation(context);
    }

    /** 预授权金额说明 */
    public static void startPaymentAdvanceActivity(Context context, float amount) {
        // The float amount is the only extra. getOrderAdvanceFragment opens this path with
        // orderInfo, returnDateTime and billId instead, so the page sees one set or the other.
        ARouter.getInstance().build(Order_Advance_Fragment)
                .withFloat("amount", amount)
                .navigation(context);
    }

    public static SupportFragment getNobridgeFragment(String title, String url) {
        // Returns the Base_Webview_Nobridge page carrying only title and url.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Base_Webview_Nobridge).with(bundle).navigation();
        return fragment;
    }
    public static void startMainActivity(Context context, String msg) {
        // msg is the only extra the main activity receives from this helper.
        ARouter.getInstance().build(Main_Activity_Main)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * The identity review starters send no extras; this one and startIdentityReview below differ
     * only in path.
     */
    public static void startIdentityNewReview(Context context) {
        ARouter.getInstance().build(User_Activity_IdentityNewReview)
                .navigation(context);
    }


    public static void startIdentityReview(Context context) {
        ARouter.getInstance().build(User_Activity_IdentityReview)
                .navigation(context);
    }

    public static void startH5Activity(Context context, String title, String pageUrl, String page) {
        // page names the H5 page next to title and pageUrl. The deposit variant below sends
        // current and iSResume instead of page.
        ARouter.getInstance().build(Main_Activity_H5)
                .withString("title", title)
                .withString("pageUrl", pageUrl)
                .withString("page", page)
                .navigation(context);
    }

    public static void startH5ActivityByDetopit(Context context, String title, String pageUrl, int current, int isResume) {
        // isResume goes under iSResume with exactly that capitalisation. Bundle keys are
        // case-sensitive, so the reader must use the same spelling.
        ARouter.getInstance().build(Main_Activity_H5)
                .withString("title", title)
                .withString("pageUrl", pageUrl)
                .withInt("current", current)
                .withInt("iSResume", isResume)
                .navigation(context);
    }


    public static void startProvisionExpActivity(Context context, String page, String title, String pageUrl) {
        // Uses the same three keys as startH5Activity but the provision route.
        // getProvisionExpFragment sends these keys to a fragment path, filled from differently
        // named parameters.
        ARouter.getInstance().build(Main_Activity_Provision)
                .withString("page", page)
                .withString("title", title)
                .withString("pageUrl", pageUrl)
                .navigation(context);
    }

    public static void startOrgUserMeaageActivity(Context context, String vin,
                                                  int shopSeq, int datatime, int rentMethod, double selectDayRent) {
        // vin and shopSeq keep their names. datatime is sent as isDriverInsurance, rentMethod as
        // rentMode, and selectDayRent as a double.
        ARouter.getInstance().build(Main_Activity_OrgUserMeaage)
                .withString("vin", vin)
                .withInt("shopSeq", shopSeq)
                .withInt("isDriverInsurance", datatime)
                .withInt("rentMode", rentMethod)
                .withDouble("selectDayRent", selectDayRent)
                .navigation(context);
    }
    public static void startWebViewReportCarInfoActivity(Context context, String code, int modelSeq, String title) {
        // code travels as orderSeq and modelSeq as vehicleModelSeq, the same keys
        // startBaseWebviewActivity uses for these values.
        ARouter.getInstance().build(Main_Activity_WebViewReportCarInfo)
                .withString("orderSeq", code)
                .withInt("vehicleModelSeq", modelSeq)
                .withString("title", title)
                .navigation(context);
    }

    public static void startHelpRegisterActivate(Context context, String title, String pageUrl) {
        // Sends title and pageUrl only. The order of the with calls does not matter, since each
        // one just puts a key.
        ARouter.getInstance().build(Main_Activity_HelpRegister)
                .withString("pageUrl", pageUrl)
                .withString("title", title)
                .navigation(context);
    }


    public static void startOrderCouponsListActivity(Context context, String orderSeq, String couponSeq, int type, long couponId,long activityId) {
        // The context is cast to Activity because navigation(Activity, int) starts the page for a
        // result with request code 20, so a non-Activity context throws ClassCastException. type
        // goes under chooseMode and couponId under userCardNo.
        ARouter.getInstance().build(Order_CouponsList)
                .withString("orderSeq", orderSeq)
                .withString("couponSeq", couponSeq)
                .withInt("chooseMode", type)
                .withLong("userCardNo", couponId)
                .withLong("activityId", activityId)
                .navigation((Activity) context, 20);
    }
    public static void startOrderCouponsListActivity(Context context,  RequestOfferValue offerValue, String couponSeq, long workerCardId,long sospCoupons,long vipCardId) {
        // Second form, also with request code 20. The offer request replaces orderSeq, and the
        // three card ids go under userAccompanyingCardId, selfOperatedDiscountId and
        // useMemberCardId. Because both forms use 20, the result handler cannot tell them apart by
        // the code alone.
        ARouter.getInstance().build(Order_CouponsList)
                .withSerializable("request", offerValue)
                .withString("couponSeq", couponSeq)
                .withLong("userAccompanyingCardId", workerCardId)
                .withLong("selfOperatedDiscountId", sospCoupons)
                .withLong("useMemberCardId", vipCardId)
                .navigation((Activity) context, 20);
    }
    public static void startScan(Context context, String code, String vehicleNo) {
        // code travels as orderCode and vehicleNo as vin.
        ARouter.getInstance().build(Vehicle_Activity_Scan)
                .withString("orderCode", code)
                .withString("vin", vehicleNo)
                .navigation(context);
    }

    public static void startRegisterScan(Context context) {
        ARouter.getInstance().build(User_Activity_Scan)
                .navigation(context);
    }
    public static void startGeneratePoster(Context context) {
        ARouter.getInstance().build(User_Activity_GENERATE_POSTER)
                .navigation(context);
    }
    public static SupportFragment startReturnShopFee(String url, int rentalNetworkId, String enName, int orderType, String vehicleNo) {
        // Sends the same keys as startShopH5 plus vin: rentalNetworkId as shopSeq, enName as title
        // and orderType as type. The overload below adds isShowForbidText as a string.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("shopSeq", rentalNetworkId);
        bundle.putString("title", enName);
        bundle.putInt("type", orderType);
        bundle.putString("vin", vehicleNo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_ShopH5).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startReturnShopFee(String url, int rentalNetworkId, String enName, int orderType, String vehicleNo, String isShowForbidText) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("shopSeq", rentalNetworkId);
        bundle.putString("title", enName);
        bundle.putInt("type", orderType);
        bundle.putString("vin", vehicleNo);
        bundle.putString("isShowForbidText", isShowForbidText);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_ShopH5).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getOrderDailyAdvanceFragment(OrderInfo orderInfo, String endTime, long billID,String beginDateStr,String endDateStr,String totalTime) {
        // endTime goes under returnDateTime and billID under billId. The three date strings are
        // sent unparsed, so their format is whatever the caller passes.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putString("returnDateTime", endTime);
        bundle.putLong("billId", billID);
        bundle.putString("startDate", beginDateStr);
        bundle.putString("endDate", endDateStr);
        bundle.putString("totalTime", totalTime);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Daily_Advance_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getOrderAdvanceFragment(OrderInfo orderInfo, String endTime, long billID) {
        // Non-daily form with only orderInfo, returnDateTime and billId, a subset of the daily
        // form's keys, sent to Order_Advance_Fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putString("returnDateTime", endTime);
        bundle.putLong("billId", billID);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Advance_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getDailyRentAdvanceFragment(OrderInfo orderInfo,SendVehicleResultInfo sendVehicleResultInfo, String endTime, long billID,int pageFrom,long orderId) {
        // The order id travels as chooseId, next to pageFrom and the send-vehicle result. A null
        // sendVehicleResultInfo is stored as a null value.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("sendVehicleResultInfo", sendVehicleResultInfo);
        bundle.putString("returnDateTime", endTime);
        bundle.putLong("billId", billID);
        bundle.putInt("pageFrom", pageFrom);
        bundle.putLong("chooseId", orderId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Daily_Rent_Advance_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getStopRandomConfirmFragment(OrderInfo orderInfo, ConfirmReturn confirmReturn, boolean isChangeNeet, int lastReturnShopSeq, boolean checkChangeNet, int rentMethod) {
        // isChangeNeet goes under isChangeNet. checkChangeNet and isChangeNet are separate flags
        // that the page receives side by side.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putBoolean("isChangeNet", isChangeNeet);
        bundle.putInt("lastReturnShopSeq", lastReturnShopSeq);
        bundle.putBoolean("checkChangeNet", checkChangeNet);
        bundle.putInt("rentMethod", rentMethod);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_stopRandConfirm_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getConfirmReturnCarFragment(OrderInfo orderInfo, ConfirmReturn confirmReturn , int lastReturnShopSeq, boolean isChangeNeet, boolean checkChangeNet, boolean isStopRandom, int rentMethod) {
        // Same keys as getStopRandomConfirmFragment plus isStopRandom, sent to the confirm-return
        // route instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", lastReturnShopSeq);
        bundle.putBoolean("isChangeNet", isChangeNeet);
        bundle.putBoolean("checkChangeNet", checkChangeNet);
        bundle.putBoolean("isStopRandom", isStopRandom);
        bundle.putInt("rentMethod", rentMethod);

        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_confirm_return_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getSelfHelpReturnCarFragment(OrderInfo orderInfo,ConfirmReturn confirmReturn, int lastReturnShopSeq,boolean needRetrun,int rentMethod) {
        // rentMethod is stored under rentMothod here, while the neighbouring return helpers use
        // rentMethod, so the reader must use this spelling. needRetrun goes under needReturn.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", lastReturnShopSeq);
        bundle.putInt("rentMothod", rentMethod);
        bundle.putBoolean("needReturn",needRetrun);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Selfreturn_Car).with(bundle).navigation();
        return fragment;
    }


    public static SupportFragment getNotInShopFragment(String msg) {
        // Sends only msg to the out-of-network return page.
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_notShopNet_Fragment).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getLateRulesFragment(int type, String orderSeq, int event, String content) {
        // Built with chained with calls instead of a Bundle. type goes as orderType, content as
        // shopSeq and event as isSendVehService, and the bottom-slide animation pair is recorded
        // on the postcard.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_LateRules_Fragment)
                .withInt("orderType", type)
                .withString("orderSeq", orderSeq)
                .withString("shopSeq", content)
                .withInt("isSendVehService", event)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        return fragment;
    }

    public static SupportFragment getOrderStopRandomCarFragment(OrderInfo orderInfo, int rentalNetworkId, ConfirmReturn confirmReturn,String title,
                                                                int orderType, String managerTime, String amount, String vin, boolean isChangeNet,int rentMethod) {
        // Most arguments travel under other names: rentalNetworkId as lastReturnShopSeq, orderType
        // as reduceTime, managerTime as parkAddress, amount as parkNumber, vin as parkAmount and
        // isChangeNet as checkChangeNet.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", rentalNetworkId);
        bundle.putString("title", title);
        bundle.putInt("reduceTime", orderType);
        bundle.putString("parkAddress", managerTime);
        bundle.putString("parkNumber", amount);
        bundle.putString("parkAmount", vin);
        bundle.putBoolean("checkChangeNet", isChangeNet);
        bundle.putInt("rentMethod", rentMethod);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_stopRandomCar_Fragment).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getReturnCarFragment(OrderInfo orderInfo, ConfirmReturn confirmReturn, int rentalNetworkId,int overTimeReduceType) {
        // Short form with orderInfo, confirmReturn, lastReturnShopSeq and overTimeReduce. The
        // overload below adds the two change-network flags and isStopRandom; here those keys are
        // absent.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", rentalNetworkId);
        bundle.putInt("overTimeReduce",overTimeReduceType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Return_Car).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getReturnCarFragment(OrderInfo orderInfo, ConfirmReturn confirmReturn, int rentalNetworkId, boolean isChangeNeet, boolean checkChangeNet, boolean isStopRandom,int overTimeReduceType) {
        // Long return-car form. rentalNetworkId still becomes lastReturnShopSeq, and the three
        // booleans are sent under isChangeNet, checkChangeNet and isStopRandom.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putSerializable("confirmReturn", confirmReturn);
        bundle.putInt("lastReturnShopSeq", rentalNetworkId);
        bundle.putBoolean("isChangeNet", isChangeNeet);
        bundle.putBoolean("checkChangeNet", checkChangeNet);
        bundle.putBoolean("isStopRandom", isStopRandom);
        bundle.putInt("overTimeReduce",overTimeReduceType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Return_Car).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startShopH5(String url, int rentalNetworkId, String enName, int orderType) {
        // Opens the shop H5 page with url, shopSeq, title and type. The overload below adds
        // needShare.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("shopSeq", rentalNetworkId);
        bundle.putString("title", enName);
        bundle.putInt("type", orderType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_ShopH5).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startShopH5(String url, int rentalNetworkId, String enName, int orderType,boolean needShare) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("shopSeq", rentalNetworkId);
        bundle.putString("title", enName);
        bundle.putInt("type", orderType);
        bundle.putBoolean("needShare",needShare);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_ShopH5).with(bundle).navigation();
        return fragment;
    }
    public static void startVehicleUseActivity(Context context, String useRuleUrl) {

        ARouter.getInstance().build(Vehicle_Activity_USEDCAR)
                .withString("useRuleUrl", useRuleUrl)
                .navigation(context);
    }
    public static void getAgentWeb(Context context, String title, String url) {
        // Passes title and url unchanged. gotoWebviewActivity opens the same route after rewriting
        // the url.
        ARouter.getInstance().build(Vehicle_Activity_agentweb)
                .withString("title", title)
                .withString("url", url)
                .navigation(context);
    }

    public static SupportFragment startRegisterRuleFragment(Context context, String title, String h5Url, String registerRules, int modify, int forceRead, int isResume, boolean isNeedRefreshData) {
                // navigation(context) hands back a fragment only if this path is registered as
                // one; for an activity, ARouter starts it and returns null. modify goes under
                // serviceExp, forceRead under privacyPolicyExp and isResume under isFirstRead.
                return (SupportFragment) ARouter.getInstance().build(Main_Activity_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", h5Url)
                .withString("comeFlag", registerRules)
                .withInt("serviceExp",modify)
                .withInt("privacyPolicyExp",forceRead)
                .withInt("isFirstRead",isResume)
                .withBoolean("isNeedRefreshData", isNeedRefreshData)
                .navigation(context);
    }
    public static SupportFragment startRegisterRuleNewFragment(Context context, String title, String h5Url, String registerRules,
                                                               int membershipPolicyExp,int privacyPolicyExp,int isFirstRead
            ,String mobile,String authCity,String channelId,String referralCode,String token,String membershipPolicyVersion,String privacyPolicyVersion) {
        // Registration form. Besides the rule keys it sends the sign-up data, with authCity as
        // city, channelId as registerOrigin and referralCode as invitationCode, plus the token and
        // both policy versions as strings.
        return (SupportFragment) ARouter.getInstance().build(Main_Activity_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", h5Url)
                .withString("comeFlag", registerRules)
                .withInt("serviceExp",membershipPolicyExp)
                .withInt("privacyPolicyExp",privacyPolicyExp)
                .withInt("isFirstRead",isFirstRead)
                .withString("mobile", mobile)
                .withString("city", authCity)
                .withString("registerOrigin",channelId)
                .withString("invitationCode",referralCode)
                .withString("token",token)
                .withString("membershipPolicyVersion",membershipPolicyVersion)
                .withString("privacyPolicyVersion",privacyPolicyVersion)
                .navigation(context);
    }

    public static SupportFragment startRegisterRuleForRegister(Context context, String title, String h5Url, String registerRules) {
        // Sends only title, pageUrl and comeFlag. Unlike startRegisterRuleFragment, the three int
        // keys and isNeedRefreshData are absent.
        return (SupportFragment) ARouter.getInstance().build(Main_Activity_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", h5Url)
                .withString("comeFlag", registerRules)
                .navigation(context);
    }

    public static SupportFragment startRegisterRule(Context context, String title, String h5Url, String registerRules) {
        // Same three keys as startRegisterRuleForRegister, but sent to
        // Main_Activity_Sart_RegisterRule.
        return (SupportFragment) ARouter.getInstance().build(Main_Activity_Sart_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", h5Url)
                .withString("comeFlag", registerRules)
                .navigation(context);
    }



    public static SupportFragment getSelectShop(Context context, ShopInfo shopInfo,ShopInfo carReturnShop,
                                                double returnLat, double returnLng,String vin,String addressName,String shopNames,int modelClass,String rentMethod,String orderSeq,OrderInfo orderInfo) {
        // Base form: both shops, the return point, vin, rentMethod, orderSeq and orderInfo.
        // returnLng is stored under return_lon, addressName under reverseAddress, shopNames under
        // entrance and modelClass under vehicleModelSeq. navigation(context) returns the instance
        // when the route is a fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable("take_shop", shopInfo);
        bundle.putSerializable("return_shop", carReturnShop);
        bundle.putDouble("return_lat", returnLat);
        bundle.putDouble("return_lon", returnLng);
        bundle.putString("vin", vin);
        bundle.putString("reverseAddress", addressName);
        bundle.putString("entrance", shopNames);
        bundle.putInt("vehicleModelSeq", modelClass);
        bundle.putString("rentMethod",rentMethod);
        bundle.putString("orderSeq",orderSeq);
        bundle.putSerializable("orderInfo",orderInfo);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(Select_return_shopFragment)
                .with(bundle)
                .navigation(context);
        return supportFragment;
    }
    public static SupportFragment getSelectShop(Context context, ShopInfo shopInfo,ShopInfo carReturnShop,
                                                double returnLat, double returnLng,String vin,String addressName,String shopNames,int modelClass,String icon,String rentMethod,String orderSeq,OrderInfo orderInfo) {
        // Adds icon under tag, and otherwise matches the base form.
        Bundle bundle = new Bundle();
        bundle.putSerializable("take_shop", shopInfo);
        bundle.putSerializable("return_shop", carReturnShop);
        bundle.putDouble("return_lat", returnLat);
        bundle.putDouble("return_lon", returnLng);
        bundle.putString("vin", vin);
        bundle.putString("reverseAddress", addressName);
        bundle.putString("entrance", shopNames);
        bundle.putInt("vehicleModelSeq", modelClass);
        bundle.putString("tag", icon);
        bundle.putString("rentMethod",rentMethod);
        bundle.putString("orderSeq",orderSeq);
        bundle.putSerializable("orderInfo",orderInfo);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(Select_return_shopFragment)
                .with(bundle)
                .navigation(context);
        return supportFragment;
    }
    public static SupportFragment getSelectShop(Context context, ShopInfo shopInfo,ShopInfo carReturnShop,
                                                double returnLat, double returnLng,String vin,String addressName,
                                                String shopNames,int modelClass,String icon,String loanTime,String rentMethod,String orderSeq,OrderInfo orderInfo) {
        // Adds icon as tag and loanTime as returnTime. The three getSelectShop overloads differ
        // only in these two keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("take_shop", shopInfo);
        bundle.putSerializable("return_shop", carReturnShop);
        bundle.putDouble("return_lat", returnLat);
        bundle.putDouble("return_lon", returnLng);
        bundle.putString("vin", vin);
        bundle.putString("reverseAddress", addressName);
        bundle.putString("entrance", shopNames);
        bundle.putInt("vehicleModelSeq", modelClass);
        bundle.putString("tag", icon);
        bundle.putString("returnTime", loanTime);
        bundle.putString("rentMethod",rentMethod);
        bundle.putString("orderSeq",orderSeq);
        bundle.putSerializable("orderInfo",orderInfo);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(Select_return_shopFragment)
                .with(bundle)
                .navigation(context);
        return supportFragment;
    }

    public static SupportFragment getDayliyRentalFragment(boolean needPop) {

        // needPop is the daily-rental page's only extra.
        Bundle bundle = new Bundle();
        bundle.putBoolean("needPop", needPop);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Daily_Rental).with(bundle).navigation();
        return fragment;

    }

    public static SupportFragment getTimeVehicleDetailFragment(String transitionName) {

        // transitionName is the time-rent detail page's only extra.
        Bundle bundle = new Bundle();
        bundle.putString("transitionName", transitionName);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Time_Vehicle_Detail_Fragment).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getVehicleDetailAdvancePayFragment(int rentMode, RequestPackageInfo requestPackage, BookVehicleModel model, ShopInfo shopInfo, ShopInfo reutrnShopInfo,int supportService,float dayNum,int isOpen,DayPackageInfo packageInfo) {
        // rentMode, both shops, the model and the package request always go in. dayPackageInfo
        // goes in only for a non-null packageInfo. supportService goes under isSendVehService,
        // dayNum under planUseDay and isOpen under isSmqcSerivce, spelled so.
        Bundle bundle = new Bundle();
        bundle.putInt("rentMode", rentMode);
        bundle.putSerializable("requestPackageInfo", requestPackage);
        bundle.putSerializable("bookVehicleModel", model);
        bundle.putSerializable("returnShopInfo", reutrnShopInfo);
        bundle.putSerializable("shopInfo", shopInfo);
        if (packageInfo!=null){
            bundle.putSerializable("dayPackageInfo", packageInfo);
        }

        bundle.putInt("isSendVehService", supportService);
        bundle.putFloat("planUseDay", dayNum);
        bundle.putInt("isSmqcSerivce", isOpen);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Detail_AdvancePay_Fragment).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getVehicleOfferDetailsFragment(int rentMode, ActivityDeductionDto deductionDto,RequestOfferValue offerValue) {
        // The deduction goes under offerDetail, the request under requestOffer, and rentMode keeps
        // its name.
        Bundle bundle = new Bundle();
        bundle.putSerializable("offerDetail", deductionDto);
        bundle.putSerializable("requestOffer",offerValue);
        bundle.putInt("rentMode",rentMode);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Offer_Detail_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getVehicleOfferDetailsStoreFragment(int rentMode, ActivityDeductionInfo deductionDto, RequestOfferValue offerValue, long activityId,
                                                                      Long userCardNo, String couponSeq, long userAccompanyingCardId, CalAccompanyingCardInfo cardInfo, long selfOperatedDiscountId) {
        // userCardNo is a Long object passed to putLong, which takes a primitive, so a null
        // userCardNo throws NullPointerException while the bundle is built. The other ids are
        // primitive longs and are always present.
        Bundle bundle = new Bundle();
        bundle.putSerializable("offerDetail", deductionDto);
        bundle.putSerializable("requestOffer",offerValue);
        bundle.putInt("rentMode",rentMode);
        bundle.putLong("activityId",activityId);
        bundle.putLong("userCardNo", userCardNo);
        bundle.putString("couponSeq", couponSeq);
        bundle.putLong("userAccompanyingCardId", userAccompanyingCardId);
        bundle.putSerializable("calAccompanyingCardInfo", cardInfo);
        bundle.putLong("selfOperatedDiscountId", selfOperatedDiscountId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Offer_Detail_Store_Fragment).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getVehicleOfferDetailsStoreFragment2() {
        // Returns the store offer page with empty extras, so every key the longer overload sets is
        // absent.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Offer_Detail_Store_Fragment).navigation();
        return fragment;
    }
    public static SupportFragment getAppointCarListFragment(VehicleListInfo listInfo, ShopInfo shopInfo, String planPickupDate,
                                                            String planReturnDate, float planUseDay, AppointChooseResponse response, String sysPickDate, String sysReturnDate, String workStartTime
            ,String workEndTime,String rentalUnit,ShopInfo returnShopInfo,int isSendVehService,int isOpen,String workTimeDesc) {
        // Sends the appointment context. workStartTime and workEndTime go as sysStartHourAndMinute
        // and sysEndHourAndMinute, sysPickDate and sysReturnDate as sysPlanPickupDate and
        // sysPlanReturnDate, rentalUnit as userDayUnit, isOpen as isSmqcSerivce and workTimeDesc
        // as sendVehicleWorkTimeDesc.
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleListInfo", listInfo);
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putSerializable("returnShopInfo", returnShopInfo);
        bundle.putString("planPickupDate", planPickupDate);
        bundle.putString("planReturnDate", planReturnDate);
        bundle.putFloat("planUseDay", planUseDay);
        bundle.putSerializable("appointChooseResponse", response);
        bundle.putString("sysPlanPickupDate", sysPickDate);
        bundle.putString("sysPlanReturnDate", sysReturnDate);
        bundle.putString("sysStartHourAndMinute", workStartTime);
        bundle.putString("sysEndHourAndMinute", workEndTime);
        bundle.putString("userDayUnit", rentalUnit);
        bundle.putInt("isSendVehService", isSendVehService);
        bundle.putInt("isSmqcSerivce", isOpen);
        bundle.putString("sendVehicleWorkTimeDesc", workTimeDesc);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Appoint_CarList).with(bundle).navigation();
        return fragment;
    }
    /**
     * 门店取还车
     **/
    public static SupportFragment getAppointCarListStoreFragment(SendPickUpInfo pickUpInfo, SendPickUpInfo returnInfo, String planPickupDate,
                                                                 String planReturnDate,int planUseDay){
        // The two SendPickUpInfo objects become pickShopInfo and returnShopInfo, the dates become
        // takeTime and returnTime, and planUseDay becomes the int totalDay.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickShopInfo", pickUpInfo);
        bundle.putSerializable("returnShopInfo", returnInfo);
        bundle.putString("takeTime", planPickupDate);
        bundle.putString("returnTime", planReturnDate);
        bundle.putInt("totalDay", planUseDay);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Appoint_CarListStore).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getAppointCarListQinluStoreFragmentNull() {
        // Goes to Vehicle_Fragment_CarListFragment, the route getCarListFragment uses, with empty
        // extras.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_CarListFragment).navigation();
        return fragment;
    }
    public static SupportFragment getAppointCarListQinluStoreFragment(SendPickUpInfo pickUpInfo, SendPickUpInfo returnInfo, String planPickupDate,
                                                                      String planReturnDate, int planUseDay, boolean canUseCar, StoreBaseInfoForApp info) {
        // Same keys as getAppointCarListStoreFragment, plus canUseVehicle and the store record as
        // pickStoreInfo.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickShopInfo", pickUpInfo);
        bundle.putSerializable("returnShopInfo", returnInfo);
        bundle.putString("takeTime", planPickupDate);
        bundle.putString("returnTime", planReturnDate);
        bundle.putInt("totalDay", planUseDay);
        bundle.putBoolean("canUseVehicle", canUseCar);
        bundle.putSerializable("pickStoreInfo", info);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Appoint_CarListQinluStore).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getCarListFragment(SendPickUpInfo pickUpInfo, SendPickUpInfo returnInfo, String planPickupDate,
                                                     String planReturnDate, int planUseDay, StoreBaseInfoForApp info, String enterType, RentVehicleInfo rentVehicleInfo) {
        // Full car-list form: the store-list keys plus enterType and rentVehicleInfo.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickShopInfo", pickUpInfo);
        bundle.putSerializable("returnShopInfo", returnInfo);
        bundle.putString("takeTime", planPickupDate);
        bundle.putString("returnTime", planReturnDate);
        bundle.putInt("totalDay", planUseDay);
        bundle.putSerializable("pickStoreInfo", info);
        bundle.putString("enterType", enterType);
        bundle.putSerializable("rentVehicleInfo", rentVehicleInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_CarListFragment).with(bundle).navigation();
        return fragment;

    }
    public static SupportFragment getCarChannelListFragment(RentVehicleInfo rentVehicleInfo) {
        // The channel list receives only rentVehicleInfo, sent to
        // Channel_Vehicle_Fragment_CarListFragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable("rentVehicleInfo", rentVehicleInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Channel_Vehicle_Fragment_CarListFragment).with(bundle).navigation();
        return fragment;

    }
    public static DialogFragment getKnockDetailsDialogFragment(String title,String content) {
        // The result is cast to DialogFragment, so the registered class must extend it. title and
        // content are its only extras.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        DialogFragment fragment = (DialogFragment) ARouter.getInstance().build(Vehicle_Fragment_Appoint_KnockDetails).with(bundle).navigation();
        return fragment;

    }

    public static SupportFragment getSelectPickShopBottomCard(ShopInfo shopInfo,double lat,double lng,String address) {
        // lng is stored under lon and address under reverseAddress, matching the keys
        // getSelectShop uses for the same kind of value.
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lng);
        bundle.putString("reverseAddress", address);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Select_Pick_Bottom_Card_Vehicle).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getStopCarWebFragment(int shopSeq) {
        // shopSeq is the stop-car page's only extra.
        Bundle bundle = new Bundle();
        bundle.putInt("shopSeq", shopSeq);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Home_stopcar).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getBusinessLicensesFragment() {
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Business_Licenses).navigation();
        return fragment;
    }
    public static SupportFragment getViolationFragment(String price) {
        // price is sent under the key msg. The no-argument getViolationFragment further down opens
        // the same route with empty extras.
        Bundle bundle = new Bundle();
        bundle.putString("msg", price);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Violations).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment startUserInfoFragment(String city) {
        // The city argument is sent under enterType, not under city.
        Bundle bundle = new Bundle();
        bundle.putString("enterType", city);
       return  (SupportFragment) ARouter.getInstance().build(User_Fragment_UserInfo).with(bundle).navigation();
    }
    public static SupportFragment startAuthenticationNew(String city) {
        // city goes under msg.
        Bundle bundle = new Bundle();
        bundle.putString("msg", city);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_AuthenticationNew).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startFaceCertification(String city) {
        // city goes under msg, and isFromMain is always true from this helper.
        Bundle bundle = new Bundle();
        bundle.putString("msg", city);
        bundle.putBoolean("isFromMain",true);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_FaceCertification).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startForeignCertification(String city) {
        // Both foreign-certification forms send msg. Only the form below also sends needToMain,
        // taken from isFinish.
        Bundle bundle = new Bundle();
        bundle.putString("msg", city);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_ForeignCertification).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startForeignCertification(String msg,boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putBoolean("needToMain", isFinish);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_ForeignCertification).with(bundle).navigation();
        return supportFragment;
    }
    public static SupportFragment startUpLoadDriveNew(UserInfoResult result, int checkStatus, String enterType) {
        // enterType goes under msg and checkStatus under pageFrom, next to the user record.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", result);
        bundle.putString("msg",enterType);
        bundle.putInt("pageFrom",checkStatus);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_UpLoadDriveNew).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startUpFailDrive(UserInfoResult result,String city) {
        // Sends the user record and the city under msg to the failed-upload page.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", result);
        bundle.putString("msg", city);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_UpFailDrive).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getDriveCertification() {
        // No extras are sent to the driving-licence certification page.
        return  (SupportFragment) ARouter.getInstance().build(User_Fragment_DriveCertification).navigation();
    }
    public static SupportFragment getDriveCertificationFail(DriverLicenseInfo driverLicenseInfo) {
        // Both fail pages receive the licence record as driverLicenseInfo and differ only in
        // route.
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        return  (SupportFragment) ARouter.getInstance().build(User_Fragment_DriveCertificationFail).with(bundle).navigation();
    }
    public static SupportFragment getDriveNewFailFragment(DriverLicenseInfo driverLicenseInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("driverLicenseInfo", driverLicenseInfo);
        return  (SupportFragment) ARouter.getInstance().build(Drive_New_Fail_Fragment).with(bundle).navigation();
    }


    public static SupportFragment getIdCardAuthenticationFragment(int type, int flag) {
        // type goes under status and flag under identityType.
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        bundle.putInt("identityType", flag);
        return  (SupportFragment) ARouter.getInstance().build(User_fragment_idCardAuthenticationFragment).with(bundle).navigation();
    }
    public static SupportFragment getIdCardSuccessFragment(boolean isFinish) {
        // isFinish goes under fromUser.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromUser", isFinish);
        return  (SupportFragment) ARouter.getInstance().build(User_fragment_idCardSuccessFragment).with(bundle).navigation();
    }
    public static SupportFragment startCheckUpSuccess(DriverLicenseInfo driverLicenseInfo) {
        // driverLicenseInfo goes under driveInfo here, not under driverLicenseInfo as in the fail
        // pages above.
        Bundle bundle = new Bundle();
        bundle.putSerializable("driveInfo", driverLicenseInfo);
        return  (SupportFragment) ARouter.getInstance().build(User_Fragment_CheckUpSuccess).with(bundle).navigation();
    }
    public static SupportFragment startUpPerfectDrive(UserInfoResult result,String city) {
        // startUpPerfectDrive and startDriveElement send the same userInfoResult and msg pair to
        // different routes, as does startUpFailDrive.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", result);
        bundle.putString("msg", city);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_UpPerfectDrive).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startDriveElement(UserInfoResult result,String city) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", result);
        bundle.putString("msg", city);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_DriveElement).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment startStudentFragment(ChargeAccountInput input, int type) {
        // input goes under chargeAccountInput and type keeps its name.
        Bundle bundle = new Bundle();
        bundle.putSerializable("chargeAccountInput", input);
        bundle.putInt("type", type);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Student).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment startHongBaoActivityDetail(long taskId) {
        // taskId travels as a long.
        Bundle bundle = new Bundle();
        bundle.putLong("taskId", taskId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Hongbao_Activity).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getUserAppealFragment(String orderSeq) {
        // orderSeq is the appeal page's only extra.
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Appeal_Fragment).with(bundle).navigation();
        return fragment;
    }

    /**
     * 跳转查看申诉详情页面
     *
     * @param orderSeq
     * @param orderAmount
     * @return
     */
    public static SupportFragment submitAppealFragment(String orderSeq, float orderAmount, int rentMothod) {
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        // orderAmount becomes text by string concatenation, so 12.5f becomes "12.5" and 30f
        // becomes "30.0"; the page receives a string, not a float. rentMothod is sent as
        // rentMethod.
        bundle.putString("orderAmount", orderAmount + "");
        bundle.putInt("rentMethod",rentMothod);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Cancel_Appeal_fragment).with(bundle).navigation();
        return fragment;
    }

    /**
     * 主fragment
     *
     * @return
     */
    public static SupportFragment getMainFragment() {
        // The main fragment is returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(Main_Fragment_Main).navigation();
    }

    public static SupportFragment getLongRentFragment(String city) {
        // city is the long-rent page's only extra. The line breaks inside getInstance() are only
        // layout.
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        return (SupportFragment) ARouter.getInstance
                ().build(Long_Fragment)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getSelectPickShop(int blueOrigin, ShopInfo shopInfo, PoiInfo poiInfo,int mapType,int isMustReturn) {
        // blueOrigin goes under markerType and isMustReturn under selectShopSeq. shopInfo and
        // poiInfo may be null, and are then stored as null values.
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putSerializable("poiInfo", poiInfo);
        bundle.putInt("markerType", blueOrigin);
        bundle.putInt("mapType", mapType);
        bundle.putInt("selectShopSeq", isMustReturn);
        return (SupportFragment) ARouter.getInstance
                ().build(Select_Pick_Shop_Fragment)
                .with(bundle)
                .navigation();
    }
    public static SupportFragment getSelectPickShop2(int blueOrigin, ShopInfo shopInfo, PoiInfo poiInfo,int mapType,int isMustReturn, ShopInfo pickShopInfo, ShopInfo returnShopInfo) {
        // getSelectPickShop2 sends everything getSelectPickShop does, plus pickShopInfo and
        // returnShopInfo.
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putSerializable("poiInfo", poiInfo);
        bundle.putSerializable("pickShopInfo", pickShopInfo);
        bundle.putSerializable("returnShopInfo", returnShopInfo);
        bundle.putInt("markerType", blueOrigin);
        bundle.putInt("mapType", mapType);
        bundle.putInt("selectShopSeq", isMustReturn);
        return (SupportFragment) ARouter.getInstance
                ().build(Select_Pick_Shop_Fragment)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getAppointPayFragment(OrderInfo orderInfo) {
        // orderInfo is the only extra of the rent-flow prepay page.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        return (SupportFragment) ARouter.getInstance
                ().build(Appoint_Pay_Fragment)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getStoreAppointPayFragment(OrderInfo orderInfo) {
        // The store prepay page receives orderInfo under the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        return (SupportFragment) ARouter.getInstance
                ().build(Fragment_Store_Appoint_Pay)
                .with(bundle)
                .navigation();
    }

    public static DialogFragment getHongbaoDialog(HongbaoInfo hongbaoInfo, boolean showViolation) {
        // showViolation goes under queryIllegal. The result is cast to DialogFragment, so the
        // caller displays it as a dialog.
        Bundle bundle = new Bundle();
        bundle.putSerializable("hongbaoInfo", hongbaoInfo);
        bundle.putBoolean("queryIllegal", showViolation);
        return (DialogFragment) ARouter.getInstance
                ().build(Main_Fragment_HongbaoTask)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getServiceFragment() {
        // Returns the service page with no extras.
        return (SupportFragment) ARouter.getInstance
                ().build(Main_Fragment_Service)
                .navigation();
    }
    public static SupportFragment getModifyPhoneFragment(String phone, int reviewStatus,String driverLicense,String authId,boolean fromActivity,String userId) {
        // authId goes under modifyType, driverLicense under driveCode and userId under password.
        // reviewStatus and mobilePhone keep their names.
        return (SupportFragment) ARouter.getInstance
                ().build(User_Fragment_ModifyPhone)
                .withString("mobilePhone", phone)
                .withInt("reviewStatus", reviewStatus)
                .withString("driveCode", driverLicense)
                .withString("modifyType", authId)
                .withBoolean("fromActivity", fromActivity)
                .withString("password", userId)
               .navigation();
    }

    public static SupportFragment getModifyPhoneFragment(String phone, int reviewStatus,String driverLicense,String authId,boolean fromActivity,String userId ,boolean fromUserinfo) {
        // Same as the overload above, plus fromUserinfo.
        return (SupportFragment) ARouter.getInstance
                ().build(User_Fragment_ModifyPhone)
                .withString("mobilePhone", phone)
                .withInt("reviewStatus", reviewStatus)
                .withString("driveCode", driverLicense)
                .withString("modifyType", authId)
                .withBoolean("fromActivity", fromActivity)
                .withString("password", userId)
                .withBoolean("fromUserinfo", fromUserinfo)
                .navigation();
    }
    public static SupportFragment startUserGuideFragment() {
        // The user guide and my-order pages are returned with no extras.
        return (SupportFragment) ARouter.getInstance
                ().build(User_Fragment_UserGuide)
                .navigation();
    }

    public static SupportFragment startMyOrderFragment() {
        return (SupportFragment) ARouter.getInstance
                ().build(User_Fragment_Order)
                .navigation();
    }
    public static SupportFragment startOrderRecord(String orderSeq, String vehicleNo,int type,int pageFrom) {
        // type goes under rentMethod, next to orderSeq, vehicleNo and pageFrom.
        return (SupportFragment) ARouter.getInstance
                ().build(User_Fragment_order_Record)
                .withString("orderSeq", orderSeq)
                .withString("vehicleNo", vehicleNo)
                .withInt("rentMethod", type)
                .withInt("pageFrom", pageFrom)
                .navigation();
    }

    public static SupportFragment getAlipayDepositFragment(String vehicleModelSeq,
                                                    int deductionPoint,int zhimaStatus,int withHoldSignStatus) {
        // deductionPoint travels as vehicleModelZhiMaIntegral. getAlipayCreditFragment below sends
        // identical keys to User_Fragment_alipaycredit.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_deposit).withString("vehicleModelSeq", vehicleModelSeq)
                .withInt("vehicleModelZhiMaIntegral",deductionPoint)
                .withInt("zhimaStatus",zhimaStatus)
                .withInt("withHoldSignStatus",withHoldSignStatus)
                .navigation();
    }

    public static SupportFragment getAlipayCreditFragment(String vehicleModelSeq,
                                                    int deductionPoint,int zhimaStatus,int withHoldSignStatus) {
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_alipaycredit).withString("vehicleModelSeq", vehicleModelSeq)
                .withInt("vehicleModelZhiMaIntegral",deductionPoint)
                .withInt("zhimaStatus",zhimaStatus)
                .withInt("withHoldSignStatus",withHoldSignStatus)
                .navigation();
    }
    public static SupportFragment getTransferStation(int rentalNetworkId) {
       // rentalNetworkId becomes shopSeq.
       return (SupportFragment) ARouter.getInstance().build(Shop_transferStation_Fragment)
               .withInt("shopSeq", rentalNetworkId)
               .navigation();
    }
    public static SupportFragment getStopWithSatation(String id) {
       // The id is sent under url.
       return (SupportFragment) ARouter.getInstance().build(Shop_stopwith_Fragment)
               .withString("url", id)
               .navigation();
    }

    /**
     * 收费标准
     * @param vin
     * @return
     */
    public static SupportFragment getAreaFee(String vin) {
        // shopSeq and vehicleModelSeq are sent as empty strings, so the page gets the same three
        // keys as from getAreaFeeNew.
        return (SupportFragment) ARouter.getInstance().build(Shop_area_fee_Fragment)
                .withString("vin", vin)
                .withString("shopSeq","")
                .withString("vehicleModelSeq","")
                .navigation();
    }

    /**
     * 收费标准
     *
     */
    public static SupportFragment getAreaFeeNew(String vin,String shopSeq,String shopNetworkGoodsModelId) {
        // shopNetworkGoodsModelId goes under vehicleModelSeq.
        return (SupportFragment) ARouter.getInstance().build(Shop_area_fee_Fragment)
                .withString("vin", vin)
                .withString("shopSeq",shopSeq)
                .withString("vehicleModelSeq",shopNetworkGoodsModelId)
                .navigation();
    }

    /**
     * MoreFee
     *
     * @return
     */
    public static SupportFragment getMoreFee(String orderSeq,String vin) {
        // orderSeq and vin are the more-fee page's extras.
        return (SupportFragment) ARouter.getInstance().build(Order_Fragment_More_Fee)
                .withString("orderSeq", orderSeq)
                .withString("vin",vin)
                .navigation();
    }

    public static SupportFragment getBillingPackageFragment(List<FeePackage> feePackages, int rentMethod) {
        Bundle bundle = new Bundle();
        // 整个列表作为单个元素放入
        ArrayList feePackageList = new ArrayList<>();
        // feePackages goes in as a single element of a raw ArrayList, so the page reads a list of
        // size 1 whose element 0 is the caller's whole list. Three packages give an outer size of
        // 1 and an inner size of 3.
        feePackageList.add(feePackages);
        bundle.putParcelableArrayList("feePackageList", feePackageList);
        // rentMethod is sent as status.
        bundle.putInt("status", rentMethod);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Billing).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getBillingPackageFragment(List<FeePackage> feePackages, int rentMothod, FeePackage bestPackageId,int orlType,float mileageAuth) {
        Bundle bundle = new Bundle();
        ArrayList feePackageList = new ArrayList<>();
        // The same one-element wrapping is used. bestPackageId is a FeePackage sent as a
        // Serializable, mileageAuth goes as mileageUnitPrice, and orlType keeps its name.
        feePackageList.add(feePackages);
        bundle.putParcelableArrayList("feePackageList", feePackageList);
        bundle.putInt("status", rentMothod);
        bundle.putSerializable("bestPackageId", bestPackageId);
        bundle.putFloat("mileageUnitPrice",mileageAuth);
        bundle.putInt("orlType",orlType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Billing).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getShopDetailFragment(int type,ShopInfo shopInfo, long vehicleNum, List<Vehicle> vehicles,OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        ArrayList vehicleList = new ArrayList<>();
        // vehicles is wrapped the same way, as element 0 of a one-element list under vehicleList.
        // vehicleNum goes under allowVehicleCnt and type under pageTip.
        vehicleList.add(vehicles);
        bundle.putParcelableArrayList("vehicleList", vehicleList);
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putLong("allowVehicleCnt", vehicleNum);
        bundle.putSerializable("orderInfo",orderInfo);
        bundle.putInt("pageTip",type);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_ShopDetail).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getVehicleIdentifyFragment(String vehiclePicPath, String drivePicPath) {
        Bundle bundle = new Bundle();
        bundle.putString("drivingLicenseFrontPage",vehiclePicPath);
        bundle.putString("drivingLicenseSupplementPage",drivePicPath);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_VehicleIdentify).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getBillingPackageFragment(String vin, boolean isLongTermLLLL, int orelId,float mileageUnitPrice) {
        Bundle bundle = new Bundle();
        ArrayList<ArrayList<FeePackage>> feePackageList = new ArrayList<>();
        // Third billing form, with no package list sent. vin goes under orderSeq, isLongTermLLLL
        // under showStatusItem and orelId under orlType.
        bundle.putString("orderSeq", vin);
        bundle.putBoolean("showStatusItem", isLongTermLLLL);
        bundle.putFloat("mileageUnitPrice",mileageUnitPrice);
        bundle.putInt("orlType",orelId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Billing).with(bundle).navigation();
        return fragment;
    }

    /**
     * LoginFragment
     *
     * @return
     */
    public static SupportFragment getLoginFragment(boolean isModifyPhone) {

        // isModifyPhone is sent as fromActivity.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Login).withBoolean("fromActivity", isModifyPhone).navigation();
    }

    public static SupportFragment getBusinessIntegralFragment(boolean isModifyPhone) {

        // The same flag goes under fromActivity, to the business login route.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_BusinessIntegral).withBoolean("fromActivity", isModifyPhone).navigation();
    }

    public static SupportFragment getWebViewExplainFragment(String url, String title,String conponName,int typeTask) {
        // conponName goes under nodeId and typeTask under type.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Web_Explain)
                .withString("url", url)
                .withString("title", title)
                .withString("nodeId",conponName)
                .withInt("type", typeTask)
                .navigation();
    }

    /**
     * LoginFragment
     *
     * @return
     */
    public static SupportFragment showLoginFragment(boolean isModifyPhone,boolean isNeedRefreshData) {
        // Adds isNeedRefreshData to the fromActivity flag getLoginFragment sends.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Login).withBoolean("fromActivity", isModifyPhone)
                .withBoolean("isNeedRefreshData",isNeedRefreshData)
                .navigation();
    }

    /**
     * MenuFragment
     *
     * @return
     */
    public static SupportFragment getUserMenuFragment() {
        // The menu fragment is returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Menu).navigation();
    }


    public static SupportFragment getDetopitNewFragment() {
        // 重置审核状态
        CommonConfig.reviewStatus = "";
        // Clearing CommonConfig.reviewStatus changes shared static state. It happens on every
        // call, before the route is resolved and whether or not it resolves.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_detopit).navigation();
    }
    public static SupportFragment getUserVerifyFragment(boolean isBack) {
        // isBack goes under isBlack.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Verify).withBoolean("isBlack", isBack).navigation();
    }
    public static SupportFragment getRecommendNewFragment() {
        // Both recommend pages, home delivery and reach-now are returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(User_Recommend_New_Fragment).navigation();
    }

    public static SupportFragment getRecommendNewStoreFragment() {
        return (SupportFragment) ARouter.getInstance().build(User_Recommend_New_Store_Fragment).navigation();
    }
    public static SupportFragment getHomeDeliveryFragment() {
        return (SupportFragment) ARouter.getInstance().build(Home_Delivery_Order).navigation();
    }
    public static SupportFragment getReachnow() {
        return (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_reachnow).navigation();
    }
    public static SupportFragment getSearchPoiFragment(String tag) {
        Bundle bundle=new Bundle();
        bundle.putString("entrance",tag);
        // tag goes under entrance.
        return (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_search_poi).with(bundle).navigation();
    }

    public static IUserModuleService getUserModuleService() {
        // Fetches the user module service. For an IProvider path, ARouter creates the
        // implementation once, calls its init and returns that same instance on later calls. An
        // unregistered path gives null, and the cast passes it through.
        IUserModuleService service = (IUserModuleService) ARouter.getInstance().build(Service_User).navigation();
        return service;
    }

    public static IVehicleModuleService getVehicleModuleService() {
        // Same provider lookup for the vehicle module, with the same once-only creation.
        IVehicleModuleService service = (IVehicleModuleService) ARouter.getInstance().build(Service_Vehicle).navigation();
        return service;
    }

    public static IOrderModuleService getOrderModuleService() {
        // Same provider lookup for the order module.
        IOrderModuleService service = (IOrderModuleService) ARouter.getInstance().build(Service_Order).navigation();
        return service;
    }

    /**
     * @param isMustRefresh 是否刷新订单列表
     * @return
     */
    public static SupportFragment getMapOrderFragment(boolean isMustRefresh,int currentFragmentType) {
        // currentFragmentType goes under rentMethod, next to isMustRefresh.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(App_Fragment_Map_Order)
                .withBoolean("isMustRefresh", isMustRefresh)
                .withInt("rentMethod",currentFragmentType)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        // The log line prints the instance, or null when the path is unknown, which makes a route
        // mismatch visible in the log.
        AppLog.d("getAppMapFragment fragment:" + fragment);
        return fragment;

    }

    public static SupportFragment getCancelOrderFragment(List<CancelContent> cancelContents, int cancelCount, String orderSeq, String bluetoothId,
                                                         int vehicleBrandType, String vehicleNo, String shopname, boolean isShopNet) {
        // cancelContents is wrapped as element 0 of a one-element list, as the billing helpers do.
        // bluetoothId goes under bluetoothName, shopname under shopSeq and isShopNet under
        // isNeedPay.
        Bundle bundle = new Bundle();
        ArrayList cancelContentList = new ArrayList<>();
        cancelContentList.add(cancelContents);
        bundle.putParcelableArrayList("cancelContentList", cancelContentList);
        bundle.putInt("cancelCount", cancelCount);
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("bluetoothName", bluetoothId);
        bundle.putString("shopSeq", shopname);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putInt("vehicleBrandType", vehicleBrandType);
        bundle.putBoolean("isNeedPay", isShopNet);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Cancel_Order_Fragment)
                .with(bundle)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        AppLog.d("getAppMapFragment fragment:" + fragment);
        return fragment;

    }

    public static SupportFragment costDetailFragment(String orderSeq, String vin, boolean isReturn
            , int shopSeq, int time, int calculationType, int originType, int partnerId
            , String jockTime) {
        // Most arguments change name: isReturn as haveReturnShop, shopSeq as returnShopSeq, time
        // as chooseMode, calculationType as shopType, originType as pickShopSeq, partnerId as
        // overTime and jockTime as overLength.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Cost_Detail_UserCar_Fragment)
                .withString("orderSeq", orderSeq)
                .withString("vin", vin)
                .withBoolean("haveReturnShop", isReturn)
                .withInt("returnShopSeq", shopSeq)
                .withInt("chooseMode", time)
                .withInt("shopType", calculationType)
                .withInt("pickShopSeq", originType)
                .withInt("overTime", partnerId)
                .withString("overLength",jockTime)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        AppLog.d("getAppMapFragment fragment:" + fragment);
        return fragment;

    }

    public static SupportFragment payOrderFragment(String orderSeq,String vin,String shopSeq, OrderInfo info) {
        // The card-coupon flag is checked first, so an order whose getCanChooseCardCoupon() is 1
        // goes to Pay_Order_Fragment whatever its rent method. info must not be null, since it is
        // read before anything else.
        if (info.getCanChooseCardCoupon()==1){
            Bundle bundle = new Bundle();
            bundle.putString("orderSeq", orderSeq);
            bundle.putString("shopSeq",shopSeq);
            bundle.putString("vehicleNo",vin);
            bundle.putSerializable("orderInfo",info);
            SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Pay_Order_Fragment)
                    .with(bundle)
                    .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                    .navigation();
            AppLog.d("getAppMapFragment fragment:" + fragment);
            return fragment;
        }
        // Reached only when the flag is not 1. Rent method 2 or 3 opens the daily pay page with
        // orderInfo alone; for example, flag 0 with rentMethod 3 lands here.
        if (info.rentMethod==2||info.rentMethod==3){
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderInfo",info);
            SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Pay_Daily_Order_Fragment).with(bundle)
                    .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                    .navigation();
            return fragment;
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("orderSeq", orderSeq);
            bundle.putString("shopSeq",shopSeq);
            bundle.putString("vehicleNo",vin);
            bundle.putSerializable("orderInfo",info);
            SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Pay_Order_Fragment)
                    .with(bundle)
                    .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                    .navigation();
            AppLog.d("getAppMapFragment fragment:" + fragment);
            return fragment;
        }

    }


    /**
     * 取消订单弹窗
     * @param cancelCount
     * @param cancelContents
     * @param orderType
     * @return
     */
    public static SupportFragment cancelOrderFragment(int cancelCount,List<CancelContent> cancelContents,int orderType,OrderInfo orderInfo) {
        // orderType goes under rentMethod. The reasons list is wrapped as one element of
        // cancelContentList, as in getCancelOrderFragment.
        Bundle bundle=new Bundle();
        bundle.putInt("cancelCount", cancelCount);
        bundle.putInt("rentMethod", orderType);
        bundle.putSerializable("orderInfo",orderInfo);
        ArrayList cancelContentList = new ArrayList<>();
        cancelContentList.add(cancelContents);
        bundle.putParcelableArrayList("cancelContentList", cancelContentList);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(Order_Cancel_Fragment).with(bundle).navigation();

        return supportFragment;
    }
    public static SupportFragment cancelStoreOrderFragment(int cancelCount,List<CancelContent> cancelContents,String contractId,int type) {
        // Store form on the same route: contractId, and type as distributionType, replace
        // orderInfo and rentMethod.
        Bundle bundle=new Bundle();
        bundle.putInt("cancelCount", cancelCount);
        bundle.putString("contractId", contractId);
        bundle.putInt("distributionType", type);
        ArrayList cancelContentList = new ArrayList<>();
        cancelContentList.add(cancelContents);
        bundle.putParcelableArrayList("cancelContentList", cancelContentList);
        SupportFragment supportFragment = (SupportFragment) ARouter.getInstance().build(Order_Cancel_Fragment).with(bundle).navigation();

        return supportFragment;
    }


    /**
     * These two store cancel paths are read by cancelSuccess and cancelAdvanceOrderFragment below.
     * A static final field may be read by methods placed above its declaration.
     */
    public static final String Store_Cancel_Success_Fragment = "/store/fragment/cancelSuccess";  //门店订单取消成功
    public static final String Store_Cancel_Advance_Order_Fragment = "/store/fragment/cancelAdvanceOrder";  //取消次数用完后取消待支付订单

    /**
     * Store order cancelled: the page named by Store_Cancel_Success_Fragment (no page of this tree
     * registers it, so navigation answers null).
     */
    public static SupportFragment cancelSuccess(int type, String sendPointName, String extractionSourcesName,
                                                String planPickUpDateTime, String contractId, String unit) {
        // All six values go under their own parameter names, type as an int and the rest as
        // strings.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("sendPointName", sendPointName);
        bundle.putString("extractionSourcesName", extractionSourcesName);
        bundle.putString("planPickUpDateTime", planPickUpDateTime);
        bundle.putString("contractId", contractId);
        bundle.putString("unit", unit);
        return (SupportFragment) ARouter.getInstance().build(Store_Cancel_Success_Fragment).with(bundle).navigation();
    }

    /**
     * Cancelling an unpaid store order once the cancel chances are used up: the page named by
     * Store_Cancel_Advance_Order_Fragment (no page of this tree registers it).
     */
    public static SupportFragment cancelAdvanceOrderFragment(String planPickUpDateTime, String sendPointName,
                                                             String extractionSourcesName, int distributionType,
                                                             String pickUpTime, String returnTime) {
        // distributionType is the only int. The three time strings are sent as given, without
        // parsing.
        Bundle bundle = new Bundle();
        bundle.putString("planPickUpDateTime", planPickUpDateTime);
        bundle.putString("sendPointName", sendPointName);
        bundle.putString("extractionSourcesName", extractionSourcesName);
        bundle.putInt("distributionType", distributionType);
        bundle.putString("pickUpTime", pickUpTime);
        bundle.putString("returnTime", returnTime);
        return (SupportFragment) ARouter.getInstance().build(Store_Cancel_Advance_Order_Fragment).with(bundle).navigation();
    }

    /**
     * 跳转视频拍摄页
     *
     * @param orderInfo
     * @return
     */
    public static SupportFragment livenessMotionFragment(OrderInfo orderInfo,int type,int vendorCode) {
        Bundle bundle = new Bundle();
        // type goes under operationType and vendorCode under supplier.
        bundle.putSerializable("orderInfo", orderInfo);
        bundle.putInt("operationType", type);
        bundle.putInt("supplier",vendorCode);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Liveness_Motion_Fragment)
                .with(bundle).navigation();
        return fragment;

    }
    public static SupportFragment getTimeOrderFragment(boolean isNeedRefresh) {

        // isNeedRefresh goes under isMustRefresh, as in getNewOrderFragment below.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_Time_Order).withBoolean("isMustRefresh", isNeedRefresh).navigation();
        return fragment;

    }

    public static SupportFragment getNewOrderFragment(boolean isNeedRefresh) {

        // isNeedRefresh goes under isMustRefresh. The no-argument form below leaves it out.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Order).withBoolean("isMustRefresh", isNeedRefresh).navigation();
        return fragment;

    }
    public static SupportFragment getNewOrderFragment() {

        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Order).navigation();
        return fragment;

    }
    public static SupportFragment getNewOrderCostDetailsFragment(String orderSeq, String totalFee,int rentType,OrderInfo info,int orelId,int advanceStatus) {

        // totalFee goes under tag, rentType under rentMethod, orelId under orlType and
        // advanceStatus under status.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Cost_Detail_UserCar)
                .withString("orderSeq", orderSeq)
                .withString("tag", totalFee)
                .withInt("rentMethod",rentType)
                .withSerializable("orderInfo",info)
                .withInt("orlType",orelId)
                .withInt("status",advanceStatus)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        AppLog.d("getPayOrderRecordFragment fragment:" + fragment);
        return fragment;

    }
    public static SupportFragment getNewOrderCostDetailsFragment(String orderSeq, String totalFee,int rentType,int orelId) {

        // In this shorter form rentType goes under rentType and orelId under rentMethod. The
        // rentMethod key therefore holds a different argument here than in the overload above.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Cost_Detail_UserCar)
                .withString("orderSeq", orderSeq)
                .withString("tag", totalFee)
                .withInt("rentType",rentType)
                .withInt("rentMethod",orelId)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        AppLog.d("getPayOrderRecordFragment fragment:" + fragment);
        return fragment;

    }

    public static SupportFragment getNewOrderAdvancePackageFragment(String orderSeq, int billId, float advanceFee,int shopSeq,int rentMethod) {
        // billId is an int here, and advanceFee travels as advanceAmount.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Advance_Package)
                .withString("orderSeq", orderSeq)
                .withInt("billId", billId)
                .withFloat("advanceAmount",advanceFee)
                .withInt("shopSeq",shopSeq)
                .withInt("rentMethod",rentMethod)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        AppLog.d("getPayOrderRecordFragment fragment:" + fragment);
        return fragment;

    }
    public static SupportFragment getShortTermFragment(boolean isMainPage, String orderDetailSeq, String city, String cityCode,int isSupport,String citys) {

        // origin is fixed at 1 and citys goes under openMode. cityCode becomes cityId and
        // isSupport becomes issupport.
        return (SupportFragment) ARouter.getInstance().build(ShortTerm_Fragment_Main)
                .withBoolean("isMainPage", isMainPage)
                .withString("orderDetailSeq",orderDetailSeq)
                .withString("city",city)
                .withString("cityId",cityCode)
                .withInt("issupport",isSupport)
                .withInt("origin",1)
                .withString("openMode",citys)
                .navigation();

    }
    public static SupportFragment getShortTermFragment(boolean isMainPage, String orderDetailSeq, String city, String cityCode,int isSupport,int openType,String citys) {

        // Same as above, with openType sent as actionId.
        return (SupportFragment) ARouter.getInstance().build(ShortTerm_Fragment_Main)
                .withBoolean("isMainPage", isMainPage)
                .withString("orderDetailSeq",orderDetailSeq)
                .withString("city",city)
                .withString("cityId",cityCode)
                .withInt("issupport",isSupport)
                .withInt("actionId",openType)
                .withInt("origin",1)
                .withString("openMode",citys)
                .navigation();

    }
    public static SupportFragment getLongTermFragment() {

        return (SupportFragment) ARouter.getInstance().build(LongTerm_Fragment_Main)
                .navigation();

    }
    public static SupportFragment getDriveTestFragment(boolean isMainPage, String orderDetailSeq, String city, String cityCode, int isSupport) {

        // Test-drive counterpart of getShortTermFragment. It sends the same core keys without
        // openMode, and origin is fixed at 3.
        return (SupportFragment) ARouter.getInstance().build(DriveTest_Fragment)
                .withBoolean("isMainPage", isMainPage)
                .withString("orderDetailSeq",orderDetailSeq)
                .withString("city",city)
                .withString("cityId",cityCode)
                .withInt("issupport",isSupport)
                .withInt("origin",3)
                .navigation();

    }
    public static SupportFragment getPickUpShopCardFragment(ShopInfo poiInfo, int rentMothod,int mustReturn) {
        // rentMothod goes under mapType and mustReturn under selectShopSeq.
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",poiInfo);
        bundle.putInt("mapType",rentMothod);
        bundle.putInt("selectShopSeq",mustReturn);

        return (SupportFragment) ARouter.getInstance().build(PickUp_Shop_Card)
                .with(bundle)
                .navigation();

    }
    public static SupportFragment getPoiChooseFragment(PoiInfo poiInfo, ShopInfo shopInfo, int origin) {
        // shopInfo goes under latesUseShop, spelled so, and origin under mapType.
        Bundle bundle = new Bundle();
        bundle.putSerializable("poiInfo",poiInfo);
        bundle.putSerializable("latesUseShop",shopInfo);
        bundle.putInt("mapType",origin);
        return (SupportFragment) ARouter.getInstance().build(PoiChoose_Fragment)
                .with(bundle)
                .navigation();

    }

    public static SupportFragment getHomePoiFragment(PoiInfo lastPoiInfo, int mapType) {

        // mapType is sent under mainType, not under mapType.
        Bundle bundle = new Bundle();
        bundle.putSerializable("poiInfo",lastPoiInfo);
        bundle.putInt("mainType",mapType);
        return (SupportFragment) ARouter.getInstance().build(HomePoi_Fragment).with(bundle).navigation();

    }

    public static SupportFragment getVehiclePickTimeFragment(int type, String title, String startTime, String endTime, String startTxt) {
        // The strings move keys: startTime goes under message, endTime under startDate and
        // startTxt under endDate.
        return (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Picker_Time)
                .withInt("type",type)
                .withString("title", title)
                .withString("message", startTime)
                .withString("startDate", endTime)
                .withString("endDate", startTxt)
                .navigation();
    }
    public static SupportFragment getAppointmentCarMainFragment(List<BookVehicleModel> bookVehicleModelList, ShopInfo shopInfo, String returnCarTimeResult) {

        // The model list is wrapped as element 0 of a one-element list under bookVehicleInfoList.
        // returnCarTimeResult goes under inputTime.
        Bundle bundle = new Bundle();
        ArrayList bookVehicleInfoList = new ArrayList<>();
        bookVehicleInfoList.add(bookVehicleModelList);
        bundle.putParcelableArrayList("bookVehicleInfoList", bookVehicleInfoList);
        bundle.putSerializable("shopInfo", shopInfo);
        bundle.putString("inputTime", returnCarTimeResult);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Car_Main).with(bundle).navigation();
        return fragment;
    }


    /**
     * 预览图片
     */
    public static SupportFragment getVehiclePreviewPhotoFragment(List<String> photoList, int isLogin, int postion) {
        Bundle bundle = new Bundle();
        ArrayList<String> picPhoto = new ArrayList<>();
        // photoList is cast to Serializable, so the caller must pass a Serializable list such as
        // ArrayList, or the cast throws ClassCastException. isLogin goes under type and postion
        // under curPosition.
        bundle.putSerializable("picPath", (Serializable) photoList);
        bundle.putInt("type", isLogin);
        bundle.putInt("curPosition", postion);
        return (SupportFragment) ARouter.getInstance().build(Vehicle_Fragment_Preview_Photo).with(bundle).navigation();
    }

    public static SupportFragment getVehicleNewVersionFragment(VersionResultBean versionInfo) {
        // versionInfo goes under versionResultBean.
        return (SupportFragment) ARouter.getInstance().build(Base_Fragment_New_Version)
                .withSerializable("versionResultBean",versionInfo)
                .navigation();
    }

    /**
     * 芝麻认证获取用户状态
     */
    public static SupportFragment getUserCreditNo(String vehicleModel, String message,
                                                  int status,String memo) {
        // vehicleModel goes under vehicleModelSeq, message under zhimaStatusMsg and memo under
        // zhimaMessage.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_VreditNo).withString("vehicleModelSeq",vehicleModel)
                .withString("zhimaStatusMsg",message)
                .withInt("zhimaStatus",status)
                .withString("zhimaMessage",memo)
                .navigation();
    }

    /**
     * 芝麻认证结果
     */
    public static SupportFragment getUserCredit(String vehicleModel, String zhimaMessage,
                                                String memo,int status) {
        // zhimaMessage goes under type and status under withHoldSignStatus.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_CreditResult)
                .withString("vehicleModelSeq",vehicleModel )
                .withString("type",zhimaMessage)
                .withString("memo",memo )
                .withInt("withHoldSignStatus",status)
                .navigation();
    }

    /**
     * 支付宝授权结果
     */
    public static SupportFragment getWithholdCredit(String vehicleModel, String type,
                                                    String Title,String zhimaMessage) {
        // Title goes under title and zhimaMessage under memo. startWithholdResult further down
        // sends the same four keys to an activity.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_WithholdCreditResult).
                withString("vehicleModelSeq",vehicleModel )
                .withString("type",type)
                .withString("title",Title )
                .withString("memo",zhimaMessage )
                .navigation();
    }

    public static void startModifyPhoneActivity(Context context, int authId,
                                                String phone, String driveLicense, String modifyType, String userId,int isForeign) {

        // authId goes under reviewStatus and driveLicense under authId. userId becomes password,
        // and isForeign is sent as an int.
        ARouter.getInstance().build(User_Activity_ModifyPhone)
                .withInt("reviewStatus", authId)
                .withString("mobilePhone", phone)
                .withString("authId", driveLicense)
                .withString("modifyType", modifyType)
                .withString("password", userId)
                .withInt("isForeign",isForeign)
                .navigation(context);
    }
    public static void startModifyEmail(Context context,String email,int emailPoint,boolean isFirstCommit) {

        // email, emailPoint and isFirstCommit keep their names.
        ARouter.getInstance().build(User_Activity_ModifyEmail)
                .withString("email", email)
                .withInt("emailPoint", emailPoint)
                .withBoolean("isFirstCommit", isFirstCommit)
                .navigation(context);
    }

    public static void startZhiMa(Context context, String phoneNumber,int userInfo) {

        // phoneNumber goes under vehicleModelSeq and userInfo under withHoldSignStatus.
        ARouter.getInstance().build(User_Activity_ZhiMa)
                .withString("vehicleModelSeq", phoneNumber)
                .withInt("withHoldSignStatus", userInfo)
                .navigation(context);
    }


    public static void startDetopit(Context context) {

        // The deposit activity is started with no extras.
        ARouter.getInstance().build(User_Activity_Detopit).navigation(context);
    }
    /**
     * 跳转支付宝回执页面
     */
    public static void startWithholdResult(Context context, String vehicleModel, String type, String message, String place) {

        // Same four keys as getWithholdCredit, with message as title and place as memo.
        ARouter.getInstance().build(User_Activity_WithholdResult)
                .withString("vehicleModelSeq",vehicleModel )
                .withString("type",type)
                .withString("title",message )
                .withString("memo",place )
                .navigation(context);
    }


    public static  void startUserCouponActivity(Context context) {
        ARouter.getInstance().build(User_Activity_CouponsList)
                .navigation(context);
    }

    /**
     * 跳转修改邮寄地址
     */
    public static void startEditAddress(Context context, String provinceName, String city, String area, String address, int addressPoint,boolean isFirstCommit) {

        // addressPoint goes under managerAddressPoint. The four address strings keep their names.
        ARouter.getInstance().build(User_Activity_EditAddress)
                .withString("province", provinceName)
                .withString("city", city)
                .withString("area", area)
                .withString("address", address)
                .withInt("managerAddressPoint",addressPoint)
                .withBoolean("isFirstCommit",isFirstCommit)
                .navigation(context);
    }

    public static  void startInviteHistoryActivity(Context context, String city){
        ARouter.getInstance().build(Main_Activity_InviteHistory).withString("city", city).navigation(context);
    }

    public static  void startLoginActivity(Context context){
        ARouter.getInstance().build(Main_Activity_Login).navigation(context);
    }

    /**
     * 跳转相机预览图
     *
     * @param context
     * @param orderSeq
     */
    public static void startPreviewPhoto(Context context, String orderSeq) {

        // orderSeq is sent under photo.
        ARouter.getInstance().build(Order_Activity_PreviewPhoto)
                .withString("photo", orderSeq)
                .navigation(context);
    }

    /**
     * 跳转相机流程
     *
     * @param context
     * @param what
     */
    public static void startCameraActivity(Context context, int what, int whatfragment) {
        // what goes under whatImg, and whatfragment keeps its name.
        ARouter.getInstance().build(Order_Activity_Camera)
                .withInt("whatImg", what)
                .withInt("whatfragment", whatfragment)
                .navigation(context);
    }
    public static void startDepositBaMoreActivity(Context context, int what, String vehicleModel, int type,String title) {
        // what goes under whatActivity, vehicleModel under vehicleModelSeq, type under
        // selectDeposit and title under msg. The overload below adds fromType.
        ARouter.getInstance().build(Main_Activity_bamore)
                .withInt("whatActivity", what)
                .withString("vehicleModelSeq", vehicleModel)
                .withInt("selectDeposit",type)
                .withString("msg",title)
                .navigation(context);
    }

    public static void startDepositBaMoreActivity(Context context, int what, String vehicleModel, int type,String title,int fromType) {
        ARouter.getInstance().build(Main_Activity_bamore)
                .withInt("whatActivity", what)
                .withString("vehicleModelSeq", vehicleModel)
                .withInt("selectDeposit",type)
                .withString("msg",title)
                .withInt("fromType",fromType)
                .navigation(context);
    }


    public static void startDepositHaveActivity(Context context, String screenShotImage) {
        // screenShotImage is sent under vehicleModelSeq.
        ARouter.getInstance().build(Main_Activity_Deposit)
                .withString("vehicleModelSeq", screenShotImage)
                .navigation(context);
    }

    public static void startMaintenancePayActivityActivity(Context context, RiskOrderInfo riskOrderInfo) {
        // The risk order goes under riskOrder.
        Bundle bundle=new Bundle();
        bundle.putSerializable("riskOrder",riskOrderInfo);
        ARouter.getInstance().build(Main_Activity_MaintenancePayActivity).with(bundle).navigation(context);
    }
    /**
     * 跳转礼品累计页
     */
    public static void startGiftDetailActivity(Context context,String title) {

        // title goes under city.
        ARouter.getInstance().build(Main_Activity_GiftDetail).withString("city", title).navigation(context);
    }


    /**
     * 跳转提现申请页
     *
     * @param context
     */
    public static void startRefundActivity(Context context, ArrayList<RefundDTOLIstData> refundDTOList,String refundDepositType,int jump,int accountType,String contractId) {
        // jump goes under type, refundDepositType under opera and accountType under overTime. The
        // refund list is sent as one Serializable ArrayList.
        ARouter.getInstance().build(Main_Activity_Refund)
                .withInt("type", jump)
                .withString("opera", refundDepositType)
                .withInt("overTime", accountType)
                .withSerializable("refundDTOList", refundDTOList)
                .withString("contractId", contractId)
                .navigation(context);
    }


    /**
     * 银行卡信息页跳转
     */
    public static void startBankInfoActivity(Context context) {
        ARouter.getInstance().build(Main_Activity_Bankinfos).navigation(context);
    }

    public static void startCityActivity(Context context, int what) {
        // what is the only extra. The bottom push animations are applied after the start when the
        // context is an Activity, because ARouter only calls overridePendingTransition for such a
        // context.
        ARouter.getInstance().build(Main_ACtivity_City)
                .withInt("what", what)
                .withTransition(R.anim.base_push_bottom_in, R.anim.base_push_bottom_out)
                .navigation(context);
    }

    /**
     * 跳转礼品
     *
     * @param context
     * @param title
     * @param pageurl
     */
    public static void startWebViewGift(Context context, String title, String pageurl) {
        // pageurl goes under pageUrl.
        ARouter.getInstance().build(Main_Activity_gift)
                .withString("title", title)
                .withString("pageUrl", pageurl)
                .navigation(context);
    }
    /**
     * 违章警告
     *
     * @return
     */
    public static SupportFragment getViolationFragment() {
        // No-argument violation page with empty extras, while getViolationFragment(String) sends
        // msg.
        return (SupportFragment) ARouter.getInstance().build(Order_Fragment_Violations).navigation();
    }

    /**
     * 打开行驶日记
     *
     * @return
     */
    public static SupportFragment getOrderFinishFragment(String orderSeq, int isScore) {
        Bundle bundle = new Bundle();

        bundle.putString("orderSeq", orderSeq);
        // isScore is sent under vehicleModelSeq.
        bundle.putInt("vehicleModelSeq", isScore);

        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Finish).with(bundle).navigation();
        return fragment;
    }

    /**
     * 订单详情fragment
     *
     * @return
     */
    public static SupportFragment getOrderDetailFragment(String orderSeq, String canPay, String canCancelOrder, String shopSeq
            , String orderType, String orderStatus, String appealStatus) {
        Bundle bundle = new Bundle();

        bundle.putString("orderSeq", orderSeq);
        // Keys move: canCancelOrder goes under data, shopSeq under vehicleNo and orderType under
        // shopSeq.
        bundle.putString("paymentStatus", canPay);
        bundle.putString("data", canCancelOrder);

        bundle.putString("vehicleNo", shopSeq);
        bundle.putString("shopSeq", orderType);
        // orderStatus and appealStatus are converted to ints by ComUtility.objectToInteger and
        // sent as reviewStatus and appealStatus.
        bundle.putInt("reviewStatus", ComUtility.objectToInteger(orderStatus));
        bundle.putInt("appealStatus", ComUtility.objectToInteger(appealStatus));
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Detail_List).with(bundle).navigation();
        return fragment;
    }
    /**
     * 订单详情fragment
     *
     * @return
     */
    public static SupportFragment getOrderDetailFragment(String orderSeq, String canPay, String canCancelOrder, String shopSeq
            , String orderType, String orderStatus, String appealStatus, MyOrderInfo myOrderInfo,int imageStatus,OrderInfo orderInfo) {
        Bundle bundle = new Bundle();

        bundle.putString("orderSeq", orderSeq);
        bundle.putString("paymentStatus", canPay);
        bundle.putString("data", canCancelOrder);
        bundle.putString("vehicleNo", shopSeq);
        bundle.putString("shopSeq", orderType);
        bundle.putInt("reviewStatus", ComUtility.objectToInteger(orderStatus));
        bundle.putInt("appealStatus", ComUtility.objectToInteger(appealStatus));
        // Extends the form above with imageStatus as the int canPay, next to the string
        // paymentStatus, plus both order objects.
        bundle.putInt("canPay",imageStatus);
        bundle.putSerializable("myOrderInfo",myOrderInfo);
        bundle.putSerializable("orderInfo", orderInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Order_Fragment_Detail_List).with(bundle).navigation();
        return fragment;
    }
    /**
     * 跳转车辆首页
     *
     * @param context
     */
    public static void startCarMain(Context context, List<Vehicle> vehicles, List<VehicleDetail> vehicleDetails,int click) {
        Bundle bundle = new Bundle();
        ArrayList vehicleList = new ArrayList<>();
        // Each list is wrapped as element 0 of its own one-element list under vehicleList and
        // vehicleDetails. click goes under listClickPosition.
        vehicleList.add(vehicles);
        ArrayList vehicleDetailsList = new ArrayList<>();
        vehicleDetailsList.add(vehicleDetails);

        bundle.putParcelableArrayList("vehicleList", vehicleList);
        bundle.putParcelableArrayList("vehicleDetails", vehicleDetailsList);
        bundle.putInt("listClickPosition", click);

        ARouter.getInstance().build(Vehicle_Activity_CarMain)
                .with(bundle)
                .navigation(context);
    }
    public static void startComplaint(Context context, String title) {

        // title is sent under orderSeq.
        ARouter.getInstance().build(Main_Activity_Complaint)
                .withString("orderSeq",title)
                .navigation(context);
    }

    public static void startElectron(Context context) {

        ARouter.getInstance().build(Main_Activity_ElectronicInvoice)
                .navigation(context);
    }
    public static SupportFragment getSearchShopsFragment(int currentStatus, int distributionType,String number,int type,int tabType,int doorDeadline,int shopSeq) {
        // distributionType goes under shopType, number under orderSeqString, type under
        // orderVehicleType and doorDeadline under whichPoint.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle)
        .withInt("currentStatus",currentStatus)
                .withInt("shopType",distributionType)
                .withString("orderSeqString",number)
                .withInt("orderVehicleType",type)
                .withInt("tabType",tabType)
                .withInt("whichPoint",doorDeadline)
                .withInt("shopSeq",shopSeq)
                .navigation();
        return fragment;
    }

    public static SupportFragment getSearchShopListFragment(int brandType, int rentMethod,int currentFragment,int takeTermTime,ShopInfo pickShopInfo,ShopInfo returnShopInfo) {
        Bundle bundle = new Bundle();
        // brandType goes under dayRentShop, rentMethod under fromPage, currentFragment under
        // whichPoint and takeTermTime under shopSeq. The overload below adds isOpenSend and
        // isOpenTake.
        bundle.putSerializable("pickShopInfo", pickShopInfo);
        bundle.putSerializable("returnShopInfo", returnShopInfo);
        bundle.putInt("dayRentShop", brandType);
        bundle.putInt("fromPage", rentMethod);
        bundle.putInt("whichPoint",currentFragment);
        bundle.putInt("shopSeq",takeTermTime);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_SearchList).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getSearchShopListFragment(int brandType,
                                                            int rentMethod,
                                                            int currentFragment,
                                                            int takeTermTime,
                                                            ShopInfo pickShopInfo,
                                                            ShopInfo returnShopInfo,
                                                            boolean isShowSendTips,
                                                            boolean isShowTakeTips) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickShopInfo",pickShopInfo);
        bundle.putSerializable("returnShopInfo",returnShopInfo);
        bundle.putInt("dayRentShop",brandType);
        bundle.putInt("fromPage",rentMethod);
        bundle.putInt("whichPoint",currentFragment);
        bundle.putInt("shopSeq",takeTermTime);
        bundle.putBoolean("isOpenSend",isShowSendTips);
        bundle.putBoolean("isOpenTake",isShowTakeTips);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_SearchList).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getPickTimeAppointment(long startTime, long endTime, int type) {
        // type goes under where, and startTime and endTime go as longs.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Appointment_PickTime)
        .withInt("where", type)
                .withLong("startTime",startTime)
                .withLong("endTime",endTime)
                .navigation();
    }

    public static SupportFragment getDayReturnTimeAppointment(String vin, String orderSeq, RequestPackageInfo packageInfo, int shopSeq) {
        Bundle bundle=new Bundle();
        // shopSeq is sent under startDay. getDayReturnTimeAppointmentNew below sends its shop as
        // pickUpShopSeq and its own startDay separately.
        bundle.putString("vin",vin);
        bundle.putString("orderSeq",orderSeq);
        bundle.putInt("startDay",shopSeq);
        bundle.putSerializable("requestPackageInfo",packageInfo);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Day_ReturnTime)
               .with(bundle)
                .navigation();
    }
    /**
     * 根据网点补录
     * @param vin
     * @param orderSeq
     * @param shopSeq
     * @param startDay
     * @param planReturnDate
     * @param userPackageUseFixedDays
     * @return
     */
    public static SupportFragment getDayReturnTimeAppointmentNew(String vin, String orderSeq, int shopSeq,int startDay,String planReturnDate,int userPackageUseFixedDays) {
        // userPackageUseFixedDays goes under useDay, and planReturnDate keeps its name.
        Bundle bundle=new Bundle();
        bundle.putString("vin",vin);
        bundle.putString("orderSeq",orderSeq);
        bundle.putInt("startDay",startDay);
        bundle.putInt("pickUpShopSeq",shopSeq);
        bundle.putString("planReturnDate",planReturnDate);
        bundle.putInt("useDay",userPackageUseFixedDays);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Day_ReturnTime)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getShowReturnTimeAppointment(String vin, String seq,String returnTime,String modelSeq,int rentMode,String planPickupDate,int shopSeq,float planUseDay) {
        // seq goes under orderSeq and returnTime under returnCarTime. planUseDay travels as a
        // float.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Show_Calendar)
                .withString("vin", vin)
                .withString("orderSeq",seq)
                .withString("returnCarTime",returnTime)
                .withString("vehicleModelSeq",modelSeq)
                .withInt("rentMode",rentMode)
                .withString("planPickupDate",planPickupDate)
                .withInt("shopSeq",shopSeq)
                .withFloat("planUseDay",planUseDay)
                .navigation();
    }
    public static SupportFragment getModifyReturnData(OrderInfo info) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Modify_Appoint)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getCalendarAppointRent(OrderInfo info) {
        // The two appointment-rent calendar forms differ only by billId, which is absent here.
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Calendar_Appoint)
                .with(bundle)
                .navigation();
    }
    public static SupportFragment getCalendarAppointRentWithBillId(OrderInfo info,long billId) {
        // Same route as above, with billId added as a long.
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        bundle.putLong("billId", billId);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Calendar_Appoint)
                .with(bundle)
                .navigation();
    }
    public static SupportFragment getCalendarAppointRentWithService(OrderInfo info, long billId, SendVehicleResultInfo sendVehicleResultInfo) {
        // Service form with billId plus the send-vehicle result under resultInfo, sent to its own
        // route.
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        bundle.putLong("billId", billId);
        bundle.putSerializable("resultInfo", sendVehicleResultInfo);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Calendar_Appoint_Rent_service)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getCalendarTimeRent(OrderInfo info) {
        // Time-day rent calendar without billId, like the appointment pair above.
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Calendar_TimeDayRent)
                .with(bundle)
                .navigation();
    }
    public static SupportFragment getCalendarTimeRentWithBillId(OrderInfo info,long billId) {
        // Same route, with billId added.
        Bundle bundle=new Bundle();
        bundle.putSerializable("orderInfo", info);
        bundle.putLong("billId", billId);
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Calendar_TimeDayRent)
                .with(bundle)
                .navigation();
    }

    public static SupportFragment getPickShopFragment(int brandType, int currentLevel,String number,ShopInfo pickShopInfo) {
        // currentLevel goes under rentMethod and number under orderSeq.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Select_Pick_Shop)
                .withInt("rentMethod", currentLevel)
                .withInt("brandType",brandType)
                .withSerializable("pickShopInfo",pickShopInfo)
                .withString("orderSeq",number)
                .navigation();
    }

    public static SupportFragment getCalendarFragment(long currentTimeMillis, long maxReturnCarDate,int type,String planTime) {

        // type goes under supportDayRent and planTime under planReturnDatetime.
        return (SupportFragment) ARouter.getInstance().build(Nen_Calendar_Fragment)
                .withLong("startTime", currentTimeMillis)
                .withLong("endTime",maxReturnCarDate)
                .withInt("supportDayRent",type)
                .withString("planReturnDatetime",planTime)
                .navigation();
    }

    public static SupportFragment getCalendarAppointmentFragment(
String planPickupDate
,String planReturnDate
,String minEntranceTime
,String maxReturnCarTime
,int userDayUnit
,String workStartTime
,String workEndTime
,String returnCarStartTime
,String returnCarEndTime
,int workTimeSpan
,String hour
,String minute
,int shopSeq
,int pickupWillingness
, int isSend
,int isSmqcSerivce
,String workTimeDesc
,String cityName) {

        // Most keys differ from the parameters: minEntranceTime as bookedStartTime,
        // maxReturnCarTime as bookedEndTime, userDayUnit as dailyEntranceDaysNum, workTimeSpan as
        // canRentCarTime, hour and minute as startHourAndMinute and endHourAndMinute, and
        // pickupWillingness as returnShopSeq.
        return (SupportFragment) ARouter.getInstance().build(Calendar_Appointment_Fragment)
                .withString("planPickupDate", planPickupDate)
                .withString("planReturnDate",planReturnDate)
                .withString("bookedStartTime",minEntranceTime)
                .withString("bookedEndTime",maxReturnCarTime)
                .withInt("dailyEntranceDaysNum",userDayUnit)
                .withString("shopOpenTime",workStartTime)
                .withString("shopCloseTime",workEndTime)
                .withString("returnShopOpenTime",returnCarStartTime)
                .withString("returnShopCloseTime",returnCarEndTime)
                .withInt("canRentCarTime",workTimeSpan)
                .withString("startHourAndMinute",hour)
                .withString("endHourAndMinute",minute)
                .withInt("shopSeq",shopSeq)
                .withInt("returnShopSeq",pickupWillingness)
                .withInt("isSendVehService",isSend)
                .withInt("isSmqcSerivce",isSmqcSerivce)
                .withString("sendVehicleWorkTimeDesc",workTimeDesc)
                .withString("cityName",cityName)
                .navigation();
    }


    /**
     * 修改还车时间fragment
     *
     * @param isModifyOrder
     * @param orderInfo
     * @return
     */
    public static SupportFragment getRentReturnTime(Boolean isModifyOrder, OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        // isModifyOrder is a Boolean object unboxed by putBoolean, so null throws
        // NullPointerException. It is stored as isModifyDate.
        bundle.putBoolean("isModifyDate",isModifyOrder);
        bundle.putSerializable("orderInfo",orderInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Rent_Return_Time_Fragment).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getNewDamageFragment(int orderType, int type,String orderCode, String vin,String takeCarDateTime) {

        // orderType goes under rentMethod and type under type. takeCarDateTime becomes
        // pickupDateTime and vin becomes vehicleNo.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Damage)
                .withInt("type",type)
                .withInt("rentMethod",orderType)
                .withString("orderSeq",orderCode)
                .withString("vehicleNo",vin)
                .withString("pickupDateTime",takeCarDateTime)
                .navigation();

    }


    public static SupportFragment getNewDamageFragment(int rentMethod,int operationType,String orderCode,String vehicleNo,String takeCarDatetime,int whatFragment,int condition,int vehicle) {
        // On top of the short form's keys, whatFragment goes under forceTakePhoto, condition under
        // operationType and vehicle under isSendVehicle.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Damage)
                .withInt("type",operationType)
                .withInt("rentMethod",rentMethod)
                .withInt("forceTakePhoto",whatFragment)
                .withString("orderSeq",orderCode)
                .withString("vehicleNo",vehicleNo)
                .withString("pickupDateTime",takeCarDatetime)
                .withInt("operationType",condition)
                .withInt("isSendVehicle",vehicle)
                .navigation();

    }

    public static SupportFragment getNewDamageFragmentByPick(int rentMethod, int type, String orderSeq,
                                                     String vehicleNo, String takeCarDateTime, int takePhotoType,
                                                     int operationType, int isSendVehicle, int pickUpVehicle) {
        // Same keys as the eight-argument form, plus pickUpVehicle.
        return (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Damage)
                .withInt("type", type)
                .withInt("rentMethod", rentMethod)
                .withInt("forceTakePhoto", takePhotoType)
                .withString("orderSeq", orderSeq)
                .withString("vehicleNo", vehicleNo)
                .withString("pickupDateTime", takeCarDateTime)
                .withInt("operationType", operationType)
                .withInt("isSendVehicle", isSendVehicle)
                .withInt("pickUpVehicle", pickUpVehicle)
                .navigation();

    }


    public static SupportFragment getChargeFaultFragment(double latitude, double longitude, int shopSeq) {
        // latitude goes under lat, longitude under log, and shopSeq under faultType.
        return (SupportFragment) ARouter.getInstance().build(Main_Module_Charge_Fault_Fragment)
                .withDouble("lat", latitude)
                .withDouble("log", longitude)
                .withInt("faultType", shopSeq)
                .navigation();
    }

    public static SupportFragment returnReportLocationFragment(String title,int shopSeq) {
        // title goes under orderSeq and shopSeq under rentMethod.
        Bundle bundle=new Bundle();
        bundle.putString("orderSeq",title);
        bundle.putInt("rentMethod",shopSeq);
        //自助还车页面使用
        return (SupportFragment) ARouter.getInstance().build(Order_Report_Location_Fragment).with(bundle).navigation();
    }
    public static SupportFragment returnReportLocationFragment(String title,int shopSeq,int type,int station) {
        // Adds type as orderType and station as reportType.
        Bundle bundle=new Bundle();
        bundle.putString("orderSeq",title);
        bundle.putInt("rentMethod",shopSeq);
        bundle.putInt("orderType",type);
        bundle.putInt("reportType",station);
        //自助还车页面使用
        return (SupportFragment) ARouter.getInstance().build(Order_Report_Location_Fragment).with(bundle).navigation();
    }

    /**
     * 跳转授权健康码页面
     *
     * @return
     */
    public static SupportFragment getAuthorizeHealthCodeFragment() {
        // The health-code authorisation page is returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(User_Fragment_Authorize_HealthCode).navigation();
    }

    /**
     * 显示健康码弹窗
     *
     * @return
     */
    public static DialogFragment showHealthCodeDialog(int pointsSum,String healthCodes) {
        Bundle bundle = new Bundle();
        // pointsSum goes under healthCode and healthCodes under fromPage.
        bundle.putInt("healthCode", pointsSum);
        bundle.putString("fromPage", healthCodes);
        DialogFragment fragment = (DialogFragment) ARouter.getInstance().build(User_Dialog_Warning_HealthCode).with(bundle).navigation();
        return fragment;
    }

    /**
     * 显示优惠卡优惠券弹窗
     *
     * @return
     */
    public static DialogFragment showOrderCouponDialog(List<OrderCouponDto> couponDtoList, String refresh) {
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so it must be a Serializable implementation such as
        // ArrayList. refresh goes under comFlag.
        bundle.putSerializable("couponInfo",(Serializable) couponDtoList);
        bundle.putString("comFlag", refresh);
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(Main_Fragment_CouponDialog).with(bundle).navigation();
        return dialogFragment;

    }


    /**
     * 显示优惠卡优惠券弹窗
     *
     * @return
     */
    public static DialogFragment showMainCouponDialog(List<OrderCouponDto> couponDtoList) {
        Bundle bundle = new Bundle();
        // Same couponInfo cast and key as showOrderCouponDialog, without comFlag, sent to the card
        // coupon dialog route.
        bundle.putSerializable("couponInfo",(Serializable) couponDtoList);
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(Main_Fragment_CardCouponDialog).with(bundle).navigation();
        return dialogFragment;

    }


    /**
     * 授权引导
     *
     * @return
     */
    public static SupportFragment getGuideAuthorizeFragment(String isFirstNotify,boolean comeFrom) {
        Bundle bundle = new Bundle();
        // isFirstNotify goes under phone and comeFrom under isNeedRefreshData.
        bundle.putString("phone", isFirstNotify);
        bundle.putBoolean("isNeedRefreshData", comeFrom);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Guide_Authorize).with(bundle).navigation();
        return fragment;
    }

    /**
     *  预支付
     * @param orderSeq
     * @param returnCarTime
     * @param getCarTime
     * @param usedPrivilegeId
     * @return
     */
    public static SupportFragment getPayAdvanceCarFragment(String orderSeq, String returnCarTime, String getCarTime,long usedPrivilegeId,
                                                           long billId) {
        Bundle bundle = new Bundle();
        // returnCarTime and getCarTime go under the lower-case keys planreturndatetime and
        // planpickupdatetime, and usedPrivilegeId goes under packageId.
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("planreturndatetime",returnCarTime);
        bundle.putString("planpickupdatetime",getCarTime);
        bundle.putLong("packageId",usedPrivilegeId);
        bundle.putLong("billId", billId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Pay_Advance_Car).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getOverTimeFragment(OrderVehicleDetail vehicleDetail,String enterType) {
        Bundle bundle = new Bundle();
        // enterType is sent under orderSeq.
        bundle.putSerializable("orderVehicleDetail", vehicleDetail);
        bundle.putString("orderSeq", enterType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Dalrebex_New_Over_Time)
                .with(bundle).navigation();
        return fragment;
    }

    public static DialogFragment getRecordPackageDialog(PackageInfoNew packageInfoNew,boolean shopNetwork) {
        Bundle bundle=new Bundle();
        // shopNetwork goes under isUseEarlyBird.
        bundle.putSerializable("packageInfoNew",packageInfoNew);
        bundle.putBoolean("isUseEarlyBird",shopNetwork);
        DialogFragment fragment=(DialogFragment)ARouter.getInstance().build(Dalrebex_New_RecordPackageDialog).with(bundle).navigation();
        return fragment;

    }
    public static DialogFragment getRecordCouponsDialog(CouponNewInfo couponNewInfo,PreCouponInfo couponInfo) {
        Bundle bundle=new Bundle();
        // The two coupon objects go under couponNewInfo and preCouponInfo.
        bundle.putSerializable("couponNewInfo",couponNewInfo);
        bundle.putSerializable("preCouponInfo",couponInfo);
        DialogFragment fragment=(DialogFragment)ARouter.getInstance().build(Dalrebex_New_RecordCouponsDialog).with(bundle).navigation();
        return fragment;

    }


    public static void startAccountInfo(Context context, int applyType, SearchDepositOrderBankInfoRes searchDepositOrderBankInfoRes) {
        // The bank info object travels under SearchDepositOrderBankInfoRes, a key starting with a
        // capital letter. The String overload below sends outRefundNo instead, so between them one
        // of the two keys is present.
        Bundle bundle=new Bundle();
        bundle.putInt("applyType", applyType);
        bundle.putSerializable("SearchDepositOrderBankInfoRes", searchDepositOrderBankInfoRes);
        ARouter.getInstance().build(App_Activity_AccountInfo).with(bundle).navigation(context);
    }

    public static SupportFragment getAppMembershipFragment(Context context) {
        // The App_Activity_membership path that startMemberShipCardActivity starts is cast to
        // SupportFragment here. It is an instance only if registered as a fragment; otherwise
        // ARouter starts it and this returns null.
        return (SupportFragment)ARouter.getInstance().build(App_Activity_membership).navigation(context);
    }
    public static void startAccountInfo(Context context, int applyType, String searchDepositOrderBankInfoRes) {
        Bundle bundle=new Bundle();
        bundle.putInt("applyType", applyType);
        bundle.putString("outRefundNo", searchDepositOrderBankInfoRes);
        ARouter.getInstance().build(App_Activity_AccountInfo).with(bundle).navigation(context);
    }
    public static SupportFragment getGiftBagRegisterFragment(Context context, String picUrl,HomeAdCityInfo cityInfo) {
        Bundle bundle = new Bundle();
        // picUrl and the city ad go in. The overload below sends no picUrl.
        bundle.putString("picUrl", picUrl);
        bundle.putSerializable("home_ad_city",cityInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_GiftBagRegister)
                .with(bundle).navigation(context);
        return fragment;
    }

    public static SupportFragment getGiftBagRegisterFragment(Context context, HomeAdCityInfo cityInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_ad_city",cityInfo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_GiftBagRegister)
                .with(bundle).navigation(context);
        return fragment;
    }
    public static SupportFragment getZhiMaResultFragment(Context context, String type, String title, String memo) {
        // type, title and memo are passed as they are to the Zhima result page.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("memo", memo);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_zhimaresult)
                .with(bundle).navigation(context);
        return fragment;
    }

    public static SupportFragment getSuperviseAccountFragment(PersonalAccountInfo info, int isFirst, String enterType) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", enterType);
        // flag and isChange are always sent, and supervise_account_info only for a non-null info.
        if (info != null) {
            bundle.putSerializable("supervise_account_info", info);
        }
        bundle.putInt("isChange", isFirst);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Supervise_Account)
                .with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getSuperviseAccountFragment(int isFirst, String enterType,String msg) {
        // Message form: no account object is sent, and msg goes under message.
        Bundle bundle = new Bundle();
        bundle.putString("flag", enterType);
        bundle.putString("message", msg);
        bundle.putInt("isChange", isFirst);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Supervise_Account)
                .with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getSpAccountDetailFragment(float accountPrice, String type) {
        Bundle bundle = new Bundle();
        // type goes under flag, and accountPrice goes as the float deposit_money.
        bundle.putString("flag", type);
        bundle.putFloat("deposit_money", accountPrice);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Sp_Account_Detail)
                .with(bundle).navigation();
        return fragment;
    }
    public static BaseDialogFragment getReturnCarGuideFragment(int rentMethod) {
        // The result is cast to BaseDialogFragment, and rentMethod is the only extra.
        Bundle bundle = new Bundle();
        bundle.putInt("rentMethod", rentMethod);
        return (BaseDialogFragment) ARouter.getInstance().build(Order_Fragment_Return_Car_Guide)
                .with(bundle).navigation();
    }
    public static SupportFragment getRoadRescueFragment(String orderNo) {
        Bundle bundle = new Bundle();
        // orderNo goes under orderSeq.
        bundle.putString("orderSeq", orderNo);
        return (SupportFragment) ARouter.getInstance().build(Order_RoadRescue)
                .with(bundle).navigation();
    }
    public static SupportFragment getSendCarFragment(SendVehicleResultInfo info) {
        Bundle bundle = new Bundle();
       // The two send-car forms both use the key vehicleResultInfo. This one stores a
       // SendVehicleResultInfo and the one below a SendPickUpInfo, so the object under that key
       // differs in type between callers.
       bundle.putSerializable("vehicleResultInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Order_Send_Car)
                .with(bundle).navigation();
    }
    public static SupportFragment getSendCarFragment(int mothodType,SendPickUpInfo info) {

        Bundle bundle = new Bundle();
        // mothodType goes under type, next to the SendPickUpInfo under vehicleResultInfo.
        bundle.putInt("type",mothodType);
        bundle.putSerializable("vehicleResultInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Order_Send_Car)
                .with(bundle).navigation();
    }
    public static SupportFragment getPickCarFragment(int what,SendVehicleResultInfo info,String title) {
        Bundle bundle = new Bundle();
        // what goes under chooseType and title under city.
        bundle.putInt("chooseType",what);
        bundle.putSerializable("vehicleResultInfo",info);
        bundle.putString("city",title);
        return (SupportFragment) ARouter.getInstance().build(Order_Pick_Car)
                .with(bundle).navigation();
    }

    public static SupportFragment getPickCarFragment(SendVehicleResultInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleResultInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Order_Pick_Car)
                .with(bundle).navigation();
    }

    public static SupportFragment getSendStoreCarFragment(int what, String title, SendPickUpInfo info,StoreBaseInfoForApp storeData,int rentVehicleElementId,String takeTime,String returnTime,String contractId) {

        Bundle bundle = new Bundle();
        // what goes under chooseType, title under planPickUpTime and contractId under enterType.
        bundle.putInt("chooseType",what);
        bundle.putString("planPickUpTime",title);
        bundle.putSerializable("sendInfo",info);
        // storeData is stored only when info is null. The page therefore gets a sendInfo, or, with
        // sendInfo null, the store record.
        if (info==null){
            bundle.putSerializable("storeBaseInfoForApp",storeData);
        }
        // goodsModelId is left out when it is 0, so the page can tell absence by containsKey;
        // getInt would still answer 0.
        if (rentVehicleElementId!=0){
            bundle.putInt("goodsModelId",rentVehicleElementId);
        }
        bundle.putString("pickUpTime",takeTime);
        bundle.putString("returnTime",returnTime);
        bundle.putString("enterType",contractId);

        return (SupportFragment) ARouter.getInstance().build(Order_Send_And_Pick_Store)
                .with(bundle).navigation();
    }
    public static SupportFragment getPickStoreCarFragment(int what, String title, StoreBaseInfoForApp infoForApp, SendPickUpInfo info, SendPickUpInfo pickUpInfo,int goodsModelId,String startTme,String endTime) {

        Bundle bundle = new Bundle();
        bundle.putInt("chooseType",what);
        bundle.putString("planPickUpTime",title);
        bundle.putSerializable("storeBaseInfoForApp",infoForApp);
        bundle.putSerializable("sendInfo",info);
        bundle.putSerializable("pickUpInfo",pickUpInfo);
        // For a zero goodsModelId neither it nor the two time strings are sent. The three travel
        // together or not at all.
        if (goodsModelId!=0){
            bundle.putInt("goodsModelId",goodsModelId);
            bundle.putString("pickUpTime",startTme);
            bundle.putString("returnTime",endTime);
        }
        return (SupportFragment) ARouter.getInstance().build(Order_Send_And_Pick_Store)
                .with(bundle).navigation();
    }
    public static SupportFragment getPickStoreCarFragment(int what, String title, StoreBaseInfoForApp infoForApp, SendPickUpInfo info, SendPickUpInfo pickUpInfo,SearchCurrentStoreContractRes currentStoreContractRes,long storeVehicleElementId) {

        Bundle bundle = new Bundle();
        // Contract form: the current contract, and storeId as a long, replace goodsModelId and the
        // times.
        bundle.putInt("chooseType",what);
        bundle.putString("planPickUpTime",title);
        bundle.putSerializable("storeBaseInfoForApp",infoForApp);

        bundle.putSerializable("sendInfo",info);
        bundle.putSerializable("pickUpInfo",pickUpInfo);
        bundle.putSerializable("currentStoreContractRes",currentStoreContractRes);

        bundle.putLong("storeId",storeVehicleElementId);

        return (SupportFragment) ARouter.getInstance().build(Order_Send_And_Pick_Store)
                .with(bundle).navigation();
    }

    public static SupportFragment getPoiPointMapFragment(int chooseType,RentVehicleInfo rentVehicleInfo,String vin) {

        Bundle bundle = new Bundle();
        bundle.putInt("chooseType",chooseType);
        bundle.putString("pageFrom",vin);
        bundle.putSerializable("rentVehicleInfo",rentVehicleInfo);
        return (SupportFragment) ARouter.getInstance().build(fragment_poi_point_map)
                .with(bundle).navigation();
    }

    public static SupportFragment getPoiPointMapFragment() {

        // Opens the same map route with empty extras.
        return (SupportFragment) ARouter.getInstance().build(fragment_poi_point_map)
                .navigation();
    }

    public static SupportFragment getSendCarEvaluateFragment(String title) {

        Bundle bundle = new Bundle();
        // title goes under orderSeq.
        bundle.putString("orderSeq",title);
        return (SupportFragment) ARouter.getInstance().build(Order_Send_Evalueate)
                .with(bundle).navigation();
    }
    public static SupportFragment getSendCarFinishFragment(SendVehOrderInfo info) {

        Bundle bundle = new Bundle();
        // The send order goes under sendVehOrderInfo, the same key the overload below uses.
        bundle.putSerializable("sendVehOrderInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Order_Send_finish)
                .with(bundle).navigation();
    }
    public static SupportFragment getSendCarFinishFragment(int what,SendVehOrderInfo sendVehOrderInfo, PickUpVehOrderInfo info) {

        Bundle bundle = new Bundle();
        // what goes under chooseType, and the pick-up order goes under pickInfo.
        bundle.putInt("chooseType",what);
        bundle.putSerializable("sendVehOrderInfo",sendVehOrderInfo);
        bundle.putSerializable("pickInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Order_Send_finish)
                .with(bundle).navigation();
    }

    public static BaseDialogFragment getCarDamageDescFragment(int type,int size) {
        Bundle bundle = new Bundle();
        // type goes under carDamageType and size under dataSize. The result is cast to
        // BaseDialogFragment.
        bundle.putInt("carDamageType", type);
        bundle.putInt("dataSize",size);
        return (BaseDialogFragment) ARouter.getInstance().build(Dalrebex_New_Module_Vehicle_Car_Damage_Desc)
                .with(bundle).navigation();
    }
    public static DialogFragment getAccountAgreementDialog(String agreement_url) {
        Bundle bundle = new Bundle();
        // agreement_url is the dialog's only extra.
        bundle.putString("agreement_url", agreement_url);
        DialogFragment fragment = (DialogFragment) ARouter.getInstance().build(User_Dialog_Account_Agreement).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getUploadDocumentsFragment(int status, PersonalAccountInfo info, String flag) {

        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("flag", flag);
        // account_info is set only for a non-null info. getSuperviseAccountFragment uses
        // supervise_account_info for the same type.
        if (info != null) {
            bundle.putSerializable("account_info", info);
        }
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Upload_Documents).with(bundle).navigation();
        return fragment;
    }

    /***
     * 发票详情
     * @param context
     * @param pdfUrl
     * @param invoiceSeq
     */
    public static void startInvoiceDetailActivity(Context context, String pdfUrl, String invoiceSeq) {
        // pdfUrl and invoiceSeq are the invoice activity's extras.
        ARouter.getInstance().build(User_Activity_Invoice_Detail)
                .withString("pdfUrl",pdfUrl)
                .withString("invoiceSeq",invoiceSeq)
                .navigation(context);
    }

    public static SupportFragment getProvisionExpFragment(String url, String title, String enterType) {
        Bundle bundle = new Bundle();
        // url goes under page and enterType under pageUrl, so the page key and the pageUrl key
        // come from arguments with other names.
        bundle.putString("page", url);
        bundle.putString("title", title);
        bundle.putString("pageUrl", enterType);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Provision_Exp)
                .with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getCarbonFragment(String vin, String shopSeq) {
        Bundle bundle = new Bundle();
        // vin goes under url and shopSeq under title.
        bundle.putString("url", vin);
        bundle.putString("title", shopSeq);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Carbon)
                .with(bundle).navigation();
        return fragment;
    }

    /**
     *新用户活动中心
     * @return
     */
    public static SupportFragment getNewUserActivityCenterFragment() {
        // An empty bundle is passed. The page's arguments exist but hold no keys, the same as
        // passing none, because ARouter starts each postcard with empty extras.
        Bundle bundle = new Bundle();
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_New_User_Activity_Center).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getUserCouponNewFragment() {
        Bundle bundle = new Bundle();
        // returnMode is the fixed string pop.
        bundle.putString("returnMode", "pop");
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Coupon_New).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getECardShopFragment() {
        Bundle bundle = new Bundle();
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_E_Card_Shop).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getSelectCityWithFreeCardFragment() {
        Bundle bundle = new Bundle();
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_SelectCityWithFreeCardFragment).navigation();
        return fragment;
    }
    public static SupportFragment getSelectCityWithLongRentFragment() {
        Bundle bundle = new Bundle();
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_SelectCityWithLongRentFragment).navigation();
        return fragment;
    }

    public static SupportFragment getMyCardListFragment() {
        Bundle bundle = new Bundle();
        // The card list is opened with an empty bundle.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_My_Card_List).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getChooseECardFragment(long activityId,String type,int isFromOrder,RequestOfferValue requestOfferValue) {
        Bundle bundle = new Bundle();
        // type goes under orderSeq and isFromOrder under chooseMode. requestOfferValue is added
        // only when it is non-null.
        bundle.putLong("activityId", activityId);
        bundle.putString("orderSeq", type);
        bundle.putInt("chooseMode", isFromOrder);
        if (requestOfferValue!=null){
            bundle.putSerializable("requestOfferValue", requestOfferValue);
        }
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Choose_E_Card).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getECardDetailFragment(long activityId,int fromPage) {
        Bundle bundle = new Bundle();
        // activityId travels as a long and fromPage as an int.
        bundle.putLong("activityId", activityId);
        bundle.putInt("fromPage", fromPage);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_E_Card_Detail).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getEmptyFragment(int returnMode) {
        Bundle bundle = new Bundle();
        // returnMode goes under typePage.
        bundle.putInt("typePage", returnMode);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_Empty).with(bundle).navigation();
        return fragment;
    }

    public static SupportFragment getMyCardDetailFragment(ECardInfo cardInfo) {
        Bundle bundle = new Bundle();
        // The card goes under e_card_info.
        bundle.putSerializable("e_card_info", cardInfo);
         SupportFragment fragment =  (SupportFragment) ARouter.getInstance().build(User_Fragment_My_Card_Detail).with(bundle).navigation();
        return fragment;
    }
    public static DialogFragment getOpenNotifyDialog(long activityId) {
        Bundle bundle = new Bundle();
        // activityId is sent, and the result is cast to DialogFragment.
        bundle.putLong("activityId", activityId);
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(User_Fragment_Open_Notification).with(bundle).navigation();
        return dialogFragment;
    }
    public static SupportFragment getChooseMyCardPayListFragment(String orderSeq,int type,long cardId) {
        Bundle bundle = new Bundle();
        // type goes under chooseMode and cardId under userCardNo. The overload below replaces
        // orderSeq and chooseMode with the offer request.
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("chooseMode", type);
        bundle.putLong("userCardNo", cardId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_My_Card_Pay_List).with(bundle).navigation();
        return fragment;
    }
    public static SupportFragment getChooseMyCardPayListFragment(RequestOfferValue requestOfferValue,long couponId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestOfferValue", requestOfferValue);
        bundle.putLong("userCardNo", couponId);
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(User_Fragment_My_Card_Pay_List).with(bundle).navigation();
        return fragment;
    }

    /**
     * 门店路由
     */

    public static IStoreModuleService getStoreModule() {
        // Store module service lookup, with the same provider rules as getUserModuleService.
        IStoreModuleService service = (IStoreModuleService) ARouter.getInstance().build(Store_module).navigation();
        return service;
    }

    /**
     * 随意付门店列表
     * @param chooseType 0是门店取车 1是门店还车
     * @param poiInfo 门店，poi点
     * @param goodsModelId 车型
     * @param startTmie 开始时间
     * @param endTime 结束
     * @param enterType 周租月租 短租
     * @return
     */
    public static SupportFragment getStoreListFragment(
            int chooseType
            , StoreBaseInfoForApp poiInfo
            , int goodsModelId, String
            startTmie, String endTime, String takeTime,String enterType) {

        Bundle bundle = new Bundle();
        bundle.putInt("type",chooseType);
        bundle.putSerializable("storeBaseInfoForApp",poiInfo);
        // chooseType goes under type. goodsModelId is sent only when non-zero, while the three
        // time strings and enterType are always sent.
        if (goodsModelId!=0){
            bundle.putInt("goodsModelId",goodsModelId);
        }
        bundle.putString("pickUpTime",startTmie);
        bundle.putString("returnTime",endTime);
        bundle.putString("takeTime",takeTime);
        bundle.putString("enterType",enterType);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_List).with(bundle).navigation();
    }
    public static SupportFragment getStoreReturnListRentFragment(int chooseType, StoreBaseInfoForApp poiInfo,SendPickUpInfo info,StoreBaseInfoForApp pickInfo, String returnTime) {

        Bundle bundle = new Bundle();
        // Return-store list. returnShopInfo carries a StoreBaseInfoForApp here, and returnTime
        // goes under planReturnTime.
        bundle.putInt("type",chooseType);
        bundle.putSerializable("storeBaseInfoForApp",poiInfo);
        bundle.putSerializable("sendPoiInfo",info);
        bundle.putSerializable("returnShopInfo",pickInfo);
        bundle.putString("planReturnTime",returnTime);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_List).with(bundle).navigation();
    }
    public static SupportFragment getStoreReturnListRentFragment(int chooseType, StoreBaseInfoForApp poiInfo,SendPickUpInfo info,StoreBaseInfoForApp pickInfo, String returnTime ,String enterType) {

        Bundle bundle = new Bundle();
        // Adds enterType. getStoreReturnListFragment below sends the same keys as the
        // five-argument form.
        bundle.putInt("type",chooseType);
        bundle.putSerializable("storeBaseInfoForApp",poiInfo);
        bundle.putSerializable("sendPoiInfo",info);
        bundle.putSerializable("returnShopInfo",pickInfo);
        bundle.putString("planReturnTime",returnTime);
        bundle.putString("enterType",enterType);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_List).with(bundle).navigation();
    }
    public static SupportFragment getStoreReturnListFragment(int chooseType, StoreBaseInfoForApp poiInfo,SendPickUpInfo info,StoreBaseInfoForApp pickInfo, String returnTime) {

        Bundle bundle = new Bundle();
        bundle.putInt("type",chooseType);
        bundle.putSerializable("storeBaseInfoForApp",poiInfo);
        bundle.putSerializable("sendPoiInfo",info);
        bundle.putSerializable("returnShopInfo",pickInfo);
        bundle.putString("planReturnTime",returnTime);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_List).with(bundle).navigation();
    }

    /**
     * 门店地图信息
     * @return
     */
    public static SupportFragment getStoreMapFragment() {

        Bundle bundle = new Bundle();

        // The map page gets an empty bundle.
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Map).with(bundle).navigation();
    }


    /**
     * 门店详情
     * @return
     */
    public static SupportFragment getStoreDetailFragment(int chooseType,
                                                         long storeId,
                                                         long goodsModelId,
                                                         int startTmie,
                                                         int endTime) {

        Bundle bundle = new Bundle();
        // Keys move: chooseType as storeType, goodsModelId as the long shopSeq, startTmie as
        // nav_type and endTime as chooseType.
        bundle.putInt("storeType",chooseType);
        bundle.putLong("storeId",storeId);
        bundle.putLong("shopSeq",goodsModelId);
        bundle.putInt("nav_type",startTmie);
        bundle.putInt("chooseType",endTime);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Detail).with(bundle).navigation();
    }

    /**
     * 车型详情
     * @return
     */
    public static SupportFragment getStoreVehicleDetailFragment(GoodsVehicleModel poiInfo, SendPickUpInfo sendPickUpInfo,
                                                                SendPickUpInfo reutrenPickUpInfo,
                                                                String sendTime,
                                                                String returnTime,
                                                                int days) {

        Bundle bundle = new Bundle();
        // The model goes under bookVehicleModel, the pick and return infos under pickShopInfo and
        // returnShopInfo, and days under planUseDay.
        bundle.putSerializable("bookVehicleModel",poiInfo);
        bundle.putSerializable("pickShopInfo",sendPickUpInfo);
        bundle.putSerializable("returnShopInfo",reutrenPickUpInfo);
        bundle.putString("planPickupDate",sendTime);
        bundle.putString("planReturnDate",returnTime);
        bundle.putInt("planUseDay",days);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_VehicleDetail).with(bundle).navigation();
    }

    /**
     * 车型详情--渠道租赁
     * @param goodsVehicleModel
     * @param rentVehicleInfo
     * @return
     */
    public static SupportFragment getStoreVehicleDetailChannelFragment(RentVehicleInfo rentVehicleInfo, GoodsVehicleModel goodsVehicleModel) {
        Bundle bundle = new Bundle();
        // Both objects keep their names as keys.
        bundle.putSerializable("rentVehicleInfo",rentVehicleInfo);
        bundle.putSerializable("goodsVehicleModel",goodsVehicleModel);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_VehicleDetail_Channel).with(bundle).navigation();
    }

    /**
     * 车型详情修改订单
     * @return
     */
    public static SupportFragment getStoreVehicleDetailModifyOrderFragment(
            GoodsVehicleModel poiInfo,
            SendPickUpInfo sendPickUpInfo,
            SendPickUpInfo reutrenPickUpInfo,
            String sendTime,
            String returnTime,
            int days,
            String modelSeq,
            ArrayList<Integer> selectedData,
            SearchCurrentStoreContractRes storeContractRes) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("bookVehicleModel",poiInfo);
        bundle.putSerializable("pickShopInfo",sendPickUpInfo);
        bundle.putSerializable("returnShopInfo",reutrenPickUpInfo);
        bundle.putString("planPickupDate",sendTime);
        bundle.putString("planReturnDate",returnTime);
        bundle.putInt("planUseDay",days);
        // modelSeq goes under contractId and storeContractRes under orderInfo. selectedData is
        // sent as an Integer list under chooseServiceIds, and a null list is stored as null.
        bundle.putString("contractId",modelSeq);
        bundle.putIntegerArrayList("chooseServiceIds",selectedData);
        bundle.putSerializable("orderInfo",storeContractRes);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_VehicleDetailModifiyOrder).with(bundle).navigation();
    }

    public static SupportFragment getNoServiceFragment() {

        // The no-service page is returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Main_NoService).navigation();
    }
    /**
     * 主页面
     * @return
     */
    public static SupportFragment getStoreMainFragment(OrderInfo orderInfo) {

        Bundle bundle = new Bundle();
        // orderInfo is the store main page's only extra.
        bundle.putSerializable("orderInfo",orderInfo);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Main).with(bundle).navigation();
    }
    public static SupportFragment getStoreRentFragment(double startTime, double endTime) {

        Bundle bundle = new Bundle();
        // startTime is stored as longitude and endTime as latitude.
        bundle.putDouble("longitude",startTime);
        bundle.putDouble("latitude",endTime);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Rent).with(bundle).navigation();
    }

    /**
     * 修改金额
     * @return
     */
    public static SupportFragment getModifyStoreOrderInfoFragment() {

        Bundle bundle = new Bundle();
        // The modify-order page gets an empty bundle.
        return (SupportFragment) ARouter.getInstance().build(Fragment_Modify_Store_Order_Info).with(bundle).navigation();
    }

    /**
     * 我的订单
     * @param startTime 1 待确认 2 待取车 3 待续租 4 待预付 5 待支付 6 待评价 7 已完成
     * @param endTime
     * @return
     */
    public static SupportFragment getStoreOrderFragment(int startTime,String endTime) {

        // startTime goes under orderStatus and endTime under contractId.
        return (SupportFragment) ARouter.getInstance()
                .build(Fragment_Store_Order)
                .withInt("orderStatus", startTime)
                .withString("contractId", endTime)
                .navigation();
    }


    /**
     * 预付
     * @param contractId
     * @return
     */
    public static SupportFragment getStoreOrderAdvance(String contractId) {

        // contractId is the only extra, and getExtendOrderFragment reuses this helper.
        return (SupportFragment) ARouter.getInstance()
                .build(Fragment_Store_Order_Advance)
                .withString("contractId", contractId)
                .navigation();
    }

    /**
     *
     * @param contractId
     * @param rentWeekOrMonth
     * @return
     */
    public static SupportFragment getStoreOrderRentAdvance(String contractId,String rentWeekOrMonth) {

        // rentWeekOrMonth goes under enterType.
        return (SupportFragment) ARouter.getInstance()
                .build(Fragment_Store_Order_Rent_Advance)
                .withString("contractId", contractId)
                .withString("enterType", rentWeekOrMonth)
                .navigation();
    }
    /**
     * 补差价
     * @param contractId
     * @return
     */
    public static SupportFragment getModifyStoreOrderMakeUp(String contractId,int check ) {

        // check goes under jump_type.
        return (SupportFragment) ARouter.getInstance()
                .build(Fragment_Modify_Store_Order_Make_Up)
                .withString("contractId", contractId)
                .withInt("jump_type", check)
                .navigation();
    }



    /**
     * 支付
     * @param contractId
     * @return
     */
    public static SupportFragment getStoreOrderPayFragment(String contractId) {

        // contractId is the pay page's only extra.
        return (SupportFragment) ARouter.getInstance()
                .build(Fragment_Store_Order_Pay)
                .withString("contractId", contractId)
                .navigation();
    }




    /**
     * 日历选择
     * @return
     */
    public static SupportFragment getCalendarStoreFragment(String planPickupDate, String planReturnDate, String shopOpenTime, String shopCloseTime, String returnShopOpenTime, String returnShopCloseTime, String takeOrgCode, String alsoOrgCode,int storeType1,long storeId1,long shopSeq1,int storeType2,long storeId2,long shopSeq2,int goodsModelId) {

        Bundle bundle = new Bundle();
        bundle.putString("planPickupDate",planPickupDate);
        bundle.putString("planReturnDate",planReturnDate);
        bundle.putString("shopOpenTime",shopOpenTime);
        bundle.putString("shopCloseTime",shopCloseTime);
        bundle.putString("returnShopOpenTime",returnShopOpenTime);
        bundle.putString("returnShopCloseTime",returnShopCloseTime);
        // takeOrgCode goes under tekeOrgCode, spelled so. The first store's values go under names
        // ending in 1 and the second store's under names ending in 2.
        bundle.putString("tekeOrgCode",takeOrgCode);
        bundle.putString("alsoOrgCode",alsoOrgCode);
        bundle.putInt("storeType1",storeType1);
        bundle.putLong("storeId1",storeId1);
        bundle.putLong("shopSeq1",shopSeq1);
        bundle.putInt("storeType2",storeType2);
        bundle.putLong("storeId2",storeId2);
        bundle.putLong("shopSeq2",shopSeq2);
        bundle.putInt("goodsModelId",goodsModelId);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Calendar).with(bundle).navigation();
    }
    public static SupportFragment getCalendarStoreFragment(String planPickupDate, String planReturnDate, String shopOpenTime, String shopCloseTime, String returnShopOpenTime, String returnShopCloseTime, String takeOrgCode, String alsoOrgCode,int storeType1,long storeId1,long shopSeq1,int storeType2,long storeId2,long shopSeq2,int goodsModelId, String enterType, StoreBaseInfoForApp info) {

        Bundle bundle = new Bundle();
        bundle.putString("planPickupDate",planPickupDate);
        bundle.putString("planReturnDate",planReturnDate);
        bundle.putString("shopOpenTime",shopOpenTime);
        bundle.putString("shopCloseTime",shopCloseTime);
        bundle.putString("returnShopOpenTime",returnShopOpenTime);
        bundle.putString("returnShopCloseTime",returnShopCloseTime);
        bundle.putString("tekeOrgCode",takeOrgCode);
        bundle.putString("alsoOrgCode",alsoOrgCode);
        bundle.putInt("storeType1",storeType1);
        bundle.putLong("storeId1",storeId1);
        bundle.putLong("shopSeq1",shopSeq1);
        bundle.putInt("storeType2",storeType2);
        bundle.putLong("storeId2",storeId2);
        bundle.putLong("shopSeq2",shopSeq2);
        bundle.putInt("goodsModelId",goodsModelId);
        // Adds enterType, and the store record as pickShopInfo.
        bundle.putString("enterType",enterType);
        bundle.putSerializable("pickShopInfo",info);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Calendar).with(bundle).navigation();
    }
    public static SupportFragment getCalendarPriceStoreFragment( int  day,  SendPickUpInfo takeCarInfo,  SendPickUpInfo returnCarInfo, String leaseType1, String  storeName1,int rentVehicleElementId,long goodId) {

        Bundle bundle = new Bundle();
        bundle.putInt("rentDay",day);
        // takeCarInfo goes under sendPoiInfo and returnCarInfo under takePoiInfo. leaseType1 and
        // storeName1 go under planPickTime and planReturnTime, and goodId becomes the long
        // storeVehicleModelId.
        bundle.putSerializable("sendPoiInfo",takeCarInfo);
        bundle.putSerializable("takePoiInfo",returnCarInfo);
        bundle.putString("planPickTime",leaseType1);
        bundle.putString("planReturnTime",storeName1);
        bundle.putInt("goodsModelId",rentVehicleElementId);
        bundle.putLong("storeVehicleModelId",goodId);

        return (SupportFragment) ARouter.getInstance().build(Fragment_Calendar_Price_Store).with(bundle).navigation();
    }
    public static SupportFragment getCalendarPriceStoreFragment( int  day,  SendPickUpInfo takeCarInfo,  SendPickUpInfo returnCarInfo, String leaseType1, String  storeName1,int rentVehicleElementId,long goodId,GoodsVehicleModel vehicleModel) {

        Bundle bundle = new Bundle();
        bundle.putInt("rentDay",day);
        bundle.putSerializable("sendPoiInfo",takeCarInfo);
        bundle.putSerializable("takePoiInfo",returnCarInfo);
        bundle.putString("planPickTime",leaseType1);
        bundle.putString("planReturnTime",storeName1);
        bundle.putInt("goodsModelId",rentVehicleElementId);
        bundle.putLong("storeVehicleModelId",goodId);
        // Adds the model under goodsVehicleModel.
        bundle.putSerializable("goodsVehicleModel",vehicleModel);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Calendar_Price_Store).with(bundle).navigation();
    }
    public static SupportFragment getEndTripDetailFragment(String contractId, int distributionType) {
        Bundle bundle = new Bundle();
        // contractId goes under orderSeq and distributionType under amountType.
        bundle.putString("orderSeq", contractId);
        bundle.putInt("amountType", distributionType);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_OrderDetail).with(bundle).navigation();
    }
    public static SupportFragment getSubmitEvaluationFragment(int type,int type1, String vehicleLevel) {
        Bundle bundle = new Bundle();
        // type1 goes under feedbackType and vehicleLevel under contractId.
        bundle.putInt("type", type);
        bundle.putInt("feedbackType", type1);
        bundle.putString("contractId",vehicleLevel);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_SubmitEvaluation).with(bundle).navigation();
    }
    /**
     *   车辆迁徙评价
     * @param what
     * @return
     */

    public static DialogFragment getVehicleCollectionEvaluationDialogFragment(int what) {
        Bundle bundle = new Bundle();
        // what goes under type, and the result is cast to DialogFragment.
        bundle.putInt("type", what);
        return (DialogFragment) ARouter.getInstance().build(Fragment_Store_VehicleCollectionEvaluation).with(bundle).navigation();
    }
    /*******
     * 门店异常上报弹框
     *
     * @return
     */

    public static DialogFragment getStoreErrorDialogFragment(String title1,String title2,String title3) {
        Bundle bundle = new Bundle();
        // The three titles go under titleText1 to titleText3.
        bundle.putString("titleText1", title1);
        bundle.putString("titleText2", title2);
        bundle.putString("titleText3", title3);
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(Fragment_Store_Error_dialog).with(bundle).navigation();
        return dialogFragment;
    }

    /*******
     * 门店还车电量弹框
     *
     * @return
     */

    public static DialogFragment getElectricDialogFragment(String title1,String title2,String price,int vehicleBrand) {
        Bundle bundle = new Bundle();
        // title1 goes under currentOil, title2 under pickCarOil, price under eleUnitPrice and
        // vehicleBrand under bindTerminal.
        bundle.putString("currentOil", title1);
        bundle.putString("pickCarOil", title2);
        bundle.putString("eleUnitPrice", price);
        bundle.putInt("bindTerminal", vehicleBrand);

        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(Fragment_Store_Electric_dialog).with(bundle).navigation();
        return dialogFragment;
    }
    public static DialogFragment getCheckInviteDialogFragment() {
        Bundle bundle = new Bundle();

        // The invite-check dialog gets an empty bundle.
        DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build(Fragment_Store_Check_invite).with(bundle).navigation();
        return dialogFragment;
    }
    /**
     * 车型配置
     * @param what
     * @return
     */
    public static SupportFragment getVehicleConfiguration(String what,long goodsId) {
        Bundle bundle = new Bundle();
        // what goes under amount and goodsId under goodId. The overload below adds dakuMode.
        bundle.putString("amount", what);
        bundle.putLong("goodId", goodsId);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Vehicle_Configuration).with(bundle).navigation();
    }
    public static SupportFragment getVehicleConfiguration(int dakuMode,String what,long goodsId) {
        Bundle bundle = new Bundle();
        bundle.putInt("dakuMode",dakuMode);
        bundle.putString("amount", what);
        bundle.putLong("goodId", goodsId);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Vehicle_Configuration).with(bundle).navigation();
    }
    public static SupportFragment getDefaultValue(String what) {
        Bundle bundle = new Bundle();
        // what goes under contractId.
        bundle.putString("contractId", what);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Defalut_Value).with(bundle).navigation();
    }
    public static SupportFragment getStoreEvaluateNew(String what,boolean isFromUseCar) {
        Bundle bundle = new Bundle();
        bundle.putString("contractId", what);
        // isFromUseCar goes under fromUseCar.
        bundle.putBoolean("fromUseCar",isFromUseCar);
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Evaluate_new).with(bundle).navigation();
    }

    /**
     * 绑定手机号界面
     * @return
     */
    public static SupportFragment getBindPhoneNumberFragment(int type, Boolean isModifyPhone,Boolean isCommont,String phone,String email) {

        Bundle bundle = new Bundle();
        // type goes under authType, isModifyPhone under fromActivity and isCommont under
        // isNeedRefreshData. phone and email go under membershipPolicyVersion and
        // privacyPolicyVersion. The Boolean arguments are unboxed, so a null one throws
        // NullPointerException.
        bundle.putInt("authType", type);
        bundle.putBoolean("fromActivity", isModifyPhone);
        bundle.putBoolean("isNeedRefreshData", isCommont);
        bundle.putString("membershipPolicyVersion",phone);
        bundle.putString("privacyPolicyVersion",email);
        return (SupportFragment) ARouter.getInstance().build(User_BIND_PHONE_FRAGMENT).with(bundle).navigation();
    }

    /**
     * 业务流程页面
     * @return
     */
    public static SupportFragment getBrowerMainFragment() {
        // The process page is returned with no extras.
        return (SupportFragment) ARouter.getInstance().build(Fragment_Store_Brower_Main).navigation();
     }


    /**
     * Last mini-program instance opened by the to*UniApp helpers. It starts null, each successful
     * open replaces it, and a failed open leaves the previous value; no method here clears it.
     */
    public static IUniMP iUniMP;

    public static IUniMP getUniMp() {
        // Returns the field as it is, which is null before the first successful open.
        return iUniMP;
    }
    public static void toVehicleDetailUniApp(Context context,long id,String title) {
        try {
            // Each opener builds a fresh configuration with UniEmptySplashView as splash, its own
            // page path, and the result of ApiUtils.getUniHeader(context) as arguments.
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.splashClass = UniEmptySplashView.class;
            // The id is appended as decimal text, so 42 gives
            // pages/store/vehicle/config?goodsModelId=42.
            uniMPOpenConfiguration.path = "pages/store/vehicle/config?goodsModelId=" + id;
            uniMPOpenConfiguration.arguments = ApiUtils.getUniHeader(context);
            // openUniMP may throw. In that case iUniMP is not assigned, because the assignment
            // happens only once the call returns.
            iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__APP_ID", uniMPOpenConfiguration);
            // Runs only after a successful open, since an exception skips the rest of the try
            // block.
            ToolsAnalysysBury.pageview("车型介绍",title);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no signal that the page did
            // not open.
            e.printStackTrace();
        }
    }
    public static void toInviteFriendsUniApp(Context context) {
        try {
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.splashClass = UniEmptySplashView.class;
            // Fixed path with no query; the rest of the setup matches toVehicleDetailUniApp.
            uniMPOpenConfiguration.path = "pages/personCenter/inviteFriends";
            uniMPOpenConfiguration.arguments = ApiUtils.getUniHeader(context);
            iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__APP_ID", uniMPOpenConfiguration);
            // The two analytics calls run in order after a successful open, and this one also
            // resolves the inviteFriends clause address. If it throws, the pageview call after it
            // is skipped by the catch.
            ToolsAnalysysBury.invitePageview(context,"邀请好友","邀请好友各得200元大礼包","dalrebex_1","", ApiUtils.getClauseAddressByKey(context,"inviteFriends"));
            ToolsAnalysysBury.pageview("邀请好友","");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void toLandPage(Context context,long cardId) {
        try {
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.splashClass = UniEmptySplashView.class;
            // cardId is appended as decimal text, so 7 gives
            // /pages/personCenter/landPage?cardId=7. This path keeps its leading slash as written.
            uniMPOpenConfiguration.path = "/pages/personCenter/landPage?cardId=" + cardId;
            uniMPOpenConfiguration.arguments = ApiUtils.getUniHeader(context);
            iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__APP_ID", uniMPOpenConfiguration);
            // Page analytics runs only when the open succeeded.
            ToolsAnalysysBury.pageView(context,"随享卡落地页","随享卡去用车按钮点击后的落地页面");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void toInvoiceUniApp(Context context) {
        try {
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.splashClass = UniEmptySplashView.class;
            // Invoice page with the same setup and no analytics call afterwards.
            uniMPOpenConfiguration.path = "/pages/personCenter/invoice/index/index";
            uniMPOpenConfiguration.arguments = ApiUtils.getUniHeader(context);
            iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__APP_ID", uniMPOpenConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Identity check (face) before a store return; param is the dialog's MessageDialogParam.
     */
    public static DialogFragment getIdentityConfirmFragment(Serializable param) {
        Bundle bundle = new Bundle();
        // param goes under messageDialogParam, and the result is cast to DialogFragment.
        bundle.putSerializable("messageDialogParam", param);
        return (DialogFragment) ARouter.getInstance().build(Fragment_Store_Identity_Confirm).with(bundle).navigation();
    }

    /**
     * Extending a running store order is a renewal of it, so this is the renewal screen of the contract.
     */
    public static SupportFragment getExtendOrderFragment(String title, String contractId) {
        // Delegates to getStoreOrderAdvance, so the fragment is the Fragment_Store_Order_Advance
        // page with contractId as its only extra.
        return getStoreOrderAdvance(contractId);
    }

    /**
     * Opens the detail of the store order contractId over the current screen.
     */
    public static void getOrderDetailDispatch(String contractId, boolean ongoing) {
        // A null or empty contractId returns before any navigation, so no fragment is built and no
        // event is posted.
        if (contractId == null || contractId.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", contractId);
        // The id goes under orderSeq, the same key getEndTripDetailFragment uses for this route.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance().build(Fragment_Store_OrderDetail).with(bundle).navigation();
        // An unresolved route gives null, and the method then returns without posting.
        if (fragment == null) {
            return;
        }
        // Hands the fragment over by posting a StartMainBrotherFragmentEvent on the bus from
        // BusManager. Showing it is left to whoever subscribes to that event, since nothing here
        // shows it.
        com.telnerex.mylibrary.event.BusManager.getBus().post(
                new com.telnerex.module_base.event.StartMainBrotherFragmentEvent(fragment));
    }
}
