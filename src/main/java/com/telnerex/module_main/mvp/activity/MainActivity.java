/*
 * Hosts the app's main screen: onCreate starts a series of analytics, map, mini-program, crash and
 * Bluetooth SDKs and resets several stored flags, then initView loads the home fragment and wires
 * a four-button RadioGroup to switch among four prebuilt tab fragments. The bottom bar's
 * visibility and checked button follow whichever fragment is on top, through a back-stack listener
 * and again in onResume. EventBus handlers open ad pages, show push dialogs, toggle the order red
 * dot and forward download work to the presenter. Session length is tracked in the "app_lifecycle"
 * preferences: onCreate clears last_exit_normal, markNormalExit sets it from onPause or onDestroy,
 * and the next onCreate reports the previous duration when the flag was never set.
 */
package com.telnerex.module_main.mvp.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.analysys.EncryptEnum;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.db.DbHelp.SearchShopSQLiteHelper;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.ScreenShotDialog;
import com.telnerex.module_base.event.BaiduPushEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.HandleWelcomePageResEvent;
import com.telnerex.module_base.event.HideCarListEvent;
import com.telnerex.module_base.event.HomeDeliverImagePathEvent;
import com.telnerex.module_base.event.MainActivityStartFragmentEvent;
import com.telnerex.module_base.event.MainTabEvent;
import com.telnerex.module_base.event.RefreshOrderTabRedDotEvent;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.AppPreferences;
import com.telnerex.module_base.utils.CommonUniReceiveUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.SensorsDataUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.fragment.CustomerServiceFragment;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_main.mvp.presenter.MainActivityPresenter;
import com.telnerex.module_main.mvp.view.MainActivityView;
import com.telnerex.module_order.fragment.StoreAndOutletOrderFragment;
import com.telnerex.module_user.fragment.NewLoginFragment;
import com.telnerex.module_user.fragment.PersonalCenterFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.obnonex.report.SCConfigure;
import com.obnonex.report.SCReportAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * MVP activity whose presenter is built in initPresenter; implementing CancelAdapt opts it out of
 * the AutoSize library's screen adaptation.
 */
public class MainActivity extends BaseMvpActivity<MainActivityView, MainActivityPresenter> implements MainActivityView, CancelAdapt {

    private static String PATH = "custom_config.sty";
    /**
     * Window, in milliseconds, within which a second back press on a root tab exits; compared
     * against TOUCH_TIME in onBackPressedSupport.
     */
    private static final long WAIT_TIME = 1000L;
    /**
     * Set by closedCredit when an event arrives with isFirst equal to 1, and consumed once by
     * onResume, which posts ClosedCreditEvent(2) and clears it.
     */
    private boolean isClosedCredit = false;
    /**
     * The four tab fragments are created with the activity and reused by handlePage; page1 is a
     * separate HomePageFragment instance from the root one loaded in initView.
     */
    private ISupportFragment page1 = HomePageFragment.newInstance();
    private ISupportFragment page2 = RouteUtils.startMyOrderFragment();
    private ISupportFragment page3 = new CustomerServiceFragment();
    private ISupportFragment page4 = RouteUtils.getUserMenuFragment();
    private ScreenShotDialog screenShotDialog;
    private OneButtonDialog baiduPushDialog;
    private RadioGroup main_rg;
    private LinearLayout llBottom;
    private View viewOrderRedDot;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always far outside WAIT_TIME.
     */
    private long TOUCH_TIME = 0;

    @Override
    public int getLayoutId() {
        // The layout must provide main_rg, llBottom, viewOrderRedDot and container_rl, all looked
        // up in initView.
        return R.layout.main_activity_main;
    }

    @Override
    public MainActivityPresenter initPresenter() {
        return new MainActivityPresenter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent is recorded before SDKInitializer.initialize below; any BaiduMapSDKException
        // from initialize is only printed and startup continues.
        SDKInitializer.setAgreePrivacy(getApplication(), true);
        // Both counters are written as the string "1" on every creation of this activity, not
        // incremented.
        ApiUtils.setSharedPreferencesValue(context, "app_start_count", "1");
        ApiUtils.setSharedPreferencesValue(context, "app_guidePager_count", "1");
        // Debug output is switched off before initQuatefenBleControl so the setting applies from
        // initialization on.
        QuatefenBleUtils.setDebug(false);

        QuatefenBleUtils.initQuatefenBleControl(context);

        try {
            SDKInitializer.initialize(getApplication());
        } catch (BaiduMapSDKException e) {
            e.printStackTrace();
        }
        // Falls back to an empty name when the "count" preferences hold no userName; the value
        // goes straight to onProfileSignIn.
        String username = context.getSharedPreferences("count", Context.MODE_PRIVATE).getString("userName", "");
        // Umeng is initialized with a null third argument before the process-event and
        // page-collection settings below are applied.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        MobclickAgent.onProfileSignIn(username);
        // The four init helpers run in this order, each configuring and starting one SDK; initUni
        // swallows its own exceptions.
        initSCReportAgent();
        initAnalysys();
        initUni();
        initSensorsData();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Resets the "iswebactivity" flag to 0 each time the main screen is created.
        ApiUtils.setSharedPreferencesValueInt(this, "iswebactivity", 0);
        // Opening and closing a writable database makes SQLiteOpenHelper create or upgrade the
        // schema now rather than on the first search.
        SearchShopSQLiteHelper searchShopHelper = new SearchShopSQLiteHelper(context);
        searchShopHelper.getWritableDatabase();
        searchShopHelper.close();
        // Cleared on each creation; onBackPressedSupport reads it to decide whether a back press
        // hides a car list instead of arming exit.
        BLUtils.setBooleanValue(context, "carListExist", false);
        ScreenHelper.getInstance(this).deleteData();

        // The startup event is reported only when the app is not yet marked foreground and exactly
        // one activity is counted.
        if (!CommonConfig.mIsAppInForeground && CommonConfig.mForegroundActivityCount == 1) {
            ToolsAnalysysBury.startup(AppPreferences.isFirstTime(), CommonConfig.mIsAppInForeground);
        }

        SharedPreferences sp = getSharedPreferences("app_lifecycle", MODE_PRIVATE);
        // Defaults to false, so on a launch with no stored lifecycle data the branch below runs;
        // both timestamps then default to the current time and the duration rounds to 0.
        boolean lastClose = sp.getBoolean("last_exit_normal", false);
        long starTime = sp.getLong("startAppTimestamp", System.currentTimeMillis());
        long endTime = sp.getLong("endAppTimestamp", System.currentTimeMillis());
        // Example: stored start 1,000,000 and end 1,065,400 give 65,400 ms, divided by 1000 is
        // 65.4, rounded to 65 seconds; Math.abs keeps the value non-negative if end precedes
        // start.
        if (!lastClose) {
            // The previous session did not exit normally: report its duration now
            ToolsAnalysysBury.end(Math.round(Math.abs(endTime - starTime) / 1000d));
        }
        // Clearing the flag marks this session as open, so if the process dies without
        // markNormalExit the next onCreate reports its duration.
        sp.edit().putBoolean("last_exit_normal", false)
                .putLong("startAppTimestamp", System.currentTimeMillis()).apply();
    }


    /**
     * Builds the DCUniMPSDK config with a single menu action-sheet item whose id is "gy", capsule
     * hidden and background running disabled; any exception is printed so a failure does not stop
     * onCreate.
     */
    private void initUni() {
        try {
            MenuActionSheetItem item = new MenuActionSheetItem("\u5173\u4e8e", "gy");
            List<MenuActionSheetItem> sheetItems = new ArrayList<>();
            sheetItems.add(item);
            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                    .setCapsule(false)
                    .setMenuDefFontSize("16px")
                    .setMenuDefFontColor("#ff00ff")
                    .setMenuDefFontWeight("normal")
                    .setMenuActionSheetItems(sheetItems)
                    .setEnableBackground(false)
                    .build();
            // initialize reports completion asynchronously; the callback only logs the result
            // flag.
            DCUniMPSDK.getInstance().initialize(this,
                    config,
                    new IDCUniMPPreInitCallback() {
                        @Override
                        public void onInitFinished(boolean b) {
                            Log.e("unimpaa", "onInitFinished----" + b);

                        }
                    });
            // The event receiver is registered right after initialize is called, without waiting
            // for onInitFinished.
            CommonUniReceiveUtils.INSTANCE.onUniMPEventReceive(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Configures the report agent for the release server with debug off and the per-event strategy
     * map, then initializes it against the Application.
     */
    private void initSCReportAgent() {
        SCConfigure configure = new SCConfigure.Builder()
                .setAppId("YOUR_SC_REPORT_APP_ID")
                .setServerType("release")
                .setReportUrl("https://apm.example/receive/samplingreceiver/receivedata")
                .setDebug(false)
                .setSaasMerchantNo("YOUR_MERCHANT_NO")
                .setEventReportStrategy(getStategyMap())
                .build();

        SCReportAgent.init(getApplication(), configure);
    }

    /**
     * Builds a new mutable map on each call, keyed by event name with the integer strategy value
     * SCConfigure receives for that event.
     */
    public static Map<String, Integer> getStategyMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("AppLaunchEvent", 17);
        map.put("LoginEvent", 16);
        map.put("HttpApiEvent", 17);

        return map;
    }

    /**
     * Starts the Sensors SDK with logging, sessions and encryption on and a 5000 ms flush
     * interval.
     */
    private void initSensorsData() {
        final SAConfigOptions saConfigOptions = new SAConfigOptions("http://receiver.example/receiver/api/gp?project=YOUR_PROJECT&token=YOUR_SENSORS_TOKEN");
        saConfigOptions.enableLog(true);
        saConfigOptions.setFlushInterval(5000);
        saConfigOptions.enableSession(true);

        saConfigOptions.enableEncrypt(true);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);

        // Auto-tracking is enabled only after startWithConfigOptions, so the SDK instance already
        // exists when the helper configures it.
        SensorsDataUtils.INSTANCE.enableAutoTrack();
    }

    /**
     * Sets up Analysys with debug mode 0, AES encryption, automatic profiles and fragment page
     * views, and crash tracking off, then registers the page blacklist, initializes and sets the
     * upload URL in that order.
     */
    private void initAnalysys() {
        AnalysysAgent.setDebugMode(getApplication(), 0);
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey("YOUR_ANALYSYS_APP_KEY");
        config.setChannel(AppInfoUtil.getAppChannel(getApplication()));
        config.setAutoProfile(true);
        config.setEncryptType(EncryptEnum.AES);
        config.setAutoTrackCrash(false);
        config.setAutoTrackFragmentPageView(true);
        // Pages excluded from automatic page-view tracking
        List<String> pageViewBlackList = new ArrayList<>();
        // Entries are fully qualified class names, covering fragments, dialogs and activities,
        // MainActivity among them.
        pageViewBlackList.add("com.telnerex.module_order.fragment.OrderDetailListFragment");
        pageViewBlackList.add("com.telnerex.module_base.base.BaseWebViewFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.MaintenanceCompensationFragment");
        pageViewBlackList.add("com.telnerex.module_main.mvp.fragment.TimeRentFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.OrderCardPayFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.MyOrderListPayFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.ShortTermFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.LongRentFragment");
        pageViewBlackList.add("com.dalrebex.fragment.SplashFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UserCouponNewFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.CarDamageFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.CarDamageInternalFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.CarDamageExternalFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.order.view.fragment.CarControlFragment");
        pageViewBlackList.add("com.telnerex.module_base.map.MyMapFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UserVerifyFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.mvvm.VehicleListFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.dialog.AdDialogFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.order.view.fragment.OrderCardFragment");
        pageViewBlackList.add("com.telnerex.mylibrary.permission.RxPermissionsFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.CarInfoNewFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.SelectReturnShopFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UpDateDriveFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AnnouncementFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.BookNewTipFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.SearchShopMainFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.LivenessMotionFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.SearchShopHistoryFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.SearchShopFragment");
        pageViewBlackList.add("com.telnerex.model_main.dialog.ChangeCityDialogFragment");
        pageViewBlackList.add("com.telnerex.module_main.mvp.fragment.AdDetailFragment");
        pageViewBlackList.add("com.telnerex.lib_motion_liveness.fragment.MotionStepControlFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.ConfirmReturnCarFragment");
        pageViewBlackList.add("com.telnerex.module_main.mvp.fragment.MainMoreTipFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.CarDamageLeaveFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.FilterFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.PoiChooseFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.SelectReturnShopFragment");
        pageViewBlackList.add("com.telnerex.module_base.map.ReturnShopsMapFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.order.view.fragment.GetCarDialogFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.SelfHelpReturnCarFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.ShopCardBottomFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.SearchPoiFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.UntreatedViolationFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.SearchShopListFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.AppointmentCarInfoNewFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.CancelOrderFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AlipayDepositFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.LongRentSubmitFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UpPerfectDriveFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.WithholdCreditResultFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.IdentityGuideFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.car.VehicleDetailFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.vehicleDetail.TimeVehicleDetailFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.ChoiceFlowerStageListFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.DriveTestFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AuthenticationNewFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.RescueEvaluateFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.MyOrderFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UserNewFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.NewReturnCarFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.ReportLocationFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.NewVerifyCodeFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.VehicleIdentifyFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.PreviewPhotoFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.ViolationCityFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.calendar.CalendarAppointmentFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.SelectPackageFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AuthorizedHealthCodeFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.GuideAuthorizeFragment");
        pageViewBlackList.add("com.telnerex.module_base.dialog.BookCarDialog");
        pageViewBlackList.add("com.telnerex.dalrebex.order.view.fragment.PayAdvanceCarFragment");
        pageViewBlackList.add("com.dalrebex.fragment.PermissionFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.DetopitFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.ChargeDetopitFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.NewDepositRefundFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.LivenessMotionFragment");
        pageViewBlackList.add("com.telnerex.module_vehicle.fragment.CommitNetWebViewFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UploadDocumentsFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.SuperviseAccountFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AccountPhoneCodeFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.SuperviseAccountDetailFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AccountPassWordFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.AccountPassWordFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.UserB2cFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.MyCardListPayFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.MyCardListFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.ECardShopDetailFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.IdCardNationFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.FaceCertificationFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.IdCardSuccessFragment");
        pageViewBlackList.add("com.telnerex.module_user.fragment.NewPasswordLoginFragemnt");
        pageViewBlackList.add("com.telnerex.module_user.fragment.NewLoginFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.NewAppointCarDetailsFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.VehicleDetailsFeeFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.CancelOrderFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.OrderRecordFragmrnt");
        pageViewBlackList.add("com.telnerex.module_order.fragment.LateRulesFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.SendCarMapFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.PickCarMapFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.SendCarEvaluateFragment");
        pageViewBlackList.add("com.telnerex.module_main.mvp.activity.MainActivity");
        pageViewBlackList.add("com.dalrebex.activity.AppStartActivity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.DepositBaMoreActivity");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.activity.CarDetailNewActivity");
        pageViewBlackList.add("com.telnerex.module_base.livenessnew.MotionLivenessActivity");
        pageViewBlackList.add("com.telnerex.module_user.activity.UserCouponActivity");
        pageViewBlackList.add("com.telnerex.module_order.activity.CouponsListActivity");
        pageViewBlackList.add("com.telnerex.module_main.mvp.activity.AdDetailActivity");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.activity.DamageCameraActivity");
        pageViewBlackList.add("com.telnerex.module_order.activity.CameraActivity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.ProvisionExpActivity");
        pageViewBlackList.add("com.telnerex.module_vehicle.activity.ScanActivity");
        pageViewBlackList.add("com.telnerex.module_user.activity.ZhiMaActivity");
        pageViewBlackList.add("com.telnerex.module_user.activity.ChargeEActivity");
        pageViewBlackList.add("com.telnerex.module_vehicle.activity.VehicleUseActivity");
        pageViewBlackList.add("com.telnerex.module_vehicle.activity.ChargeSuccessActivity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.H5Activity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.DepositRechargeActivity");
        pageViewBlackList.add("com.telnerex.module_user.activity.InvoiceDetailActivity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.AmountDetails");
        pageViewBlackList.add("com.telnerex.module_order.activity.ViolationCityActivity");
        pageViewBlackList.add("com.renrirex.carsharing.ui.InvoinceInfoActivity");
        pageViewBlackList.add("com.telnerex.module_order.fragment.RoadRescueFragment");
        pageViewBlackList.add("com.telnerex.module_order.fragment.RoadRescueLocationFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.order.view.fragment.OverTimeDescFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.DailyRentFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.StoreOrderWaitingForCarFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.OrderOngoingFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.StoreDetailFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.SelectStoreFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.StoreCityTipFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailModifyOrderFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleStoreAdvanceModifyOrderFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.flutter.VehicleDetailFlutterFragment");
        pageViewBlackList.add("com.telnerex.module_user.flutter.EnterpriseDetailFlutterFragment");
        pageViewBlackList.add("com.telnerex.module_user.flutter.DepositFlutterFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.calendar.CalendarPriceStoreFragment");
        pageViewBlackList.add("com.telnerex.dalrebex.vehicle.view.fragment.AppointCarListStoreFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.StoreOrderWaitingForPaymentFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.order.StoreOrderRentAdvanceFragment");
        pageViewBlackList.add("com.telnerex.dalrebex_module_store.view.main.StoreMainFragment");
        pageViewBlackList.add("com.telnerex.module_user.flutter.DepositAmountFlutterFragment");
        pageViewBlackList.add("com.telnerex.module_user.flutter.DepositDetailItemFragment");
        // The blacklist is handed over before AnalysysAgent.init, so it is in place when automatic
        // page-view tracking starts.
        AnalysysAgent.setPageViewBlackListByPages(pageViewBlackList);
        AnalysysAgent.init(getApplication(), config);
        // The upload endpoint is set after init, against the same Application instance.
        AnalysysAgent.setUploadURL(getApplication(), "https://analytics.example:443");
    }

    @Override
    protected boolean userEventBus() {
        // The @Subscribe handlers below receive events only while this activity is registered with
        // EventBus.
        return true;
    }

    @Override
    protected boolean userStatusUtils() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        main_rg = findViewById(R.id.main_rg);
        llBottom = findViewById(R.id.llBottom);
        viewOrderRedDot = findViewById(R.id.viewOrderRedDot);
        // Only on a fresh start; after recreation the FragmentManager restores the fragments, and
        // loading the root again would add a second home fragment.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container_rl, HomePageFragment.newInstance());
        }
        // Kept in a local variable so the back-stack listener can detach it while syncing the
        // checked button and reattach the same instance.
        RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.main_rb1) {
                    handlePage(page1);
                    // Only the home tab posts MainTabEvent here; tab 3's event is posted when
                    // CustomerServiceFragment becomes the top fragment.
                    BusManager.getBus().post(new MainTabEvent(1));
                    ToolsAnalysysBury.element_click("\u5168\u5c40", "\u5e95\u90e8\u5bfc\u822a", "\u9996\u9875", "", "", "");
                } else if (id == R.id.main_rb2) {
                    // Without a token the login fragment is started and the method returns early,
                    // so page2 is not shown and no element_click is sent; the back-stack listener
                    // later re-checks the button matching whatever root fragment is on top.
                    if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
                        start(NewLoginFragment.Companion.newInstance(false));
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, id);
                        return;
                    } else {
                        handlePage(page2);

                    }
                    ToolsAnalysysBury.element_click("\u5168\u5c40", "\u5e95\u90e8\u5bfc\u822a", "\u8ba2\u5355", "", "", "");
                } else if (id == R.id.main_rb3) {
                    handlePage(page3);
                    ToolsAnalysysBury.element_click("\u5168\u5c40", "\u5e95\u90e8\u5bfc\u822a", "\u5ba2\u670d", "", "", "");
                } else if (id == R.id.main_rb4) {
                    handlePage(page4);
                    ToolsAnalysysBury.element_click("\u5168\u5c40", "\u5e95\u90e8\u5bfc\u822a", "\u6211\u7684", "", "", "");
                }
                // Manual click tracking for the radio group, also done on the early-return login
                // path above.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, id);
            }
        };
        main_rg.setOnCheckedChangeListener(changeListener);
        // Runs on every back-stack change: a root tab fragment on top shows the bottom bar and
        // checks its button, any other fragment hides the bar.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getTopFragment() instanceof HomePageFragment ||
                        getTopFragment() instanceof StoreAndOutletOrderFragment ||
                        getTopFragment() instanceof CustomerServiceFragment ||
                        getTopFragment() instanceof PersonalCenterFragment) {
                    hideBottomNavigation(false);
                    // Sync the selected tab without triggering the listener
                    main_rg.setOnCheckedChangeListener(null);
                    if (getTopFragment() instanceof HomePageFragment) {
                        main_rg.check(R.id.main_rb1);
                    } else if (getTopFragment() instanceof StoreAndOutletOrderFragment) {
                        main_rg.check(R.id.main_rb2);
                    } else if (getTopFragment() instanceof CustomerServiceFragment) {
                        main_rg.check(R.id.main_rb3);
                        // MainTabEvent(3) is posted whenever the customer service fragment returns
                        // to the top, mirroring the home tab's event on click.
                        BusManager.getBus().post(new MainTabEvent(3));
                    } else if (getTopFragment() instanceof PersonalCenterFragment) {
                        main_rg.check(R.id.main_rb4);
                    }
                    // Reattaching only after check() means the programmatic selection does not
                    // call handlePage or send analytics again.
                    main_rg.setOnCheckedChangeListener(changeListener);
                } else {
                    hideBottomNavigation(true);
                }
            }
        });
    }

    @Override
    public void showProgressDialog(String isCancel) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Subscribe
    public void startFragment(MainActivityStartFragmentEvent e) {
        if (e.advertising == null) {
            return;
        }
        if (e.advertising != null && e.advertising.getAppKey().equals("eshjfsc")) {
            if (TextUtils.isEmpty(ApiUtils.getToken(this))) {
                RouteUtils.startLoginActivity(this);
            } else {
                startActivity(new Intent(context, BusinessDetailActivity.class));
            }
        } else {
            int shortRent = e.advertising.getShortRent();
            // An ad needs either a URL or a non-zero shortRent to open; example: empty URL with
            // shortRent 0 returns, empty URL with shortRent 1 opens the detail page.
            if (TextUtils.isEmpty(e.advertising.getAdUrl()) && shortRent == 0) {
                return;
            }
            Intent intent = new Intent(context, AdDetailActivity.class);
            // The whole advertising object is passed under the "url" key, together with a fixed
            // title.
            intent.putExtra("url", e.advertising);
            intent.putExtra("title", "\u6d3b\u52a8\u8be6\u60c5");
            startActivity(intent);
        }
    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent e) {
        if (e != null) {
            // Only isFirst equal to 1 arms the flag; other values leave it unchanged.
            if (e.isFirst == 1) {
                isClosedCredit = true;
            }
        }
    }

    @Subscribe
    public void setPushDialog(BaiduPushEvent e) {
        if (!Tools.isBackground(context)) {
            if (e != null) {
                if (!TextUtils.isEmpty(e.getTitle()) && !TextUtils.isEmpty(e.getDescription())) {
                    // A single dialog is reused: the first push creates it with a confirm handler,
                    // later pushes replace its content; hidePushDialog nulls it, so the next push
                    // builds a new one.
                    if (baiduPushDialog == null) {
                        baiduPushDialog = new OneButtonDialog(context, e.getTitle(), e.getDescription(), "\u786e\u5b9a");
                        baiduPushDialog.setOnClickSure(new OneButtonDialog.OnClickSure() {
                            @Override
                            public void clickSure() {
                                hidePushDialog();
                            }
                        });
                    } else {
                        baiduPushDialog.setContentView(e.getTitle(), e.getDescription(), "\u786e\u5b9a");
                    }
                    baiduPushDialog.show();
                }
            }
        }
    }

    @Subscribe
    public void handleWelcomePageResEvent(HandleWelcomePageResEvent e) {
        // Hands the welcome-page resources from the event to the presenter, which performs the
        // download.
        presenter.startDownload(e.getWelcomePageRes());
    }

    @Subscribe
    public void refreshOrderTabRedDotEvent(RefreshOrderTabRedDotEvent e) {
        if (e != null) {
            if (e.isShow()) {
                viewOrderRedDot.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
                viewOrderRedDot.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Dismisses and releases both dialog references; it serves the push dialog's confirm button
     * and onDestroy.
     */
    private void hidePushDialog() {
        if (baiduPushDialog != null) {
            baiduPushDialog.dismiss();
            baiduPushDialog = null;
        }
        if (screenShotDialog != null) {
            screenShotDialog.dismiss();
            screenShotDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            PayUtils.setPayCallback(requestCode, resultCode, data);
        }
        if (data != null) {
            // Request 20 with result 21 carries the chosen coupon's CouponSeq, forwarded as a
            // CouponEvent.
            if (requestCode == 20 && resultCode == 21) {
                String mCouponSeq = data.getExtras().getString("CouponSeq");
                CouponEvent couponEvent = new CouponEvent(mCouponSeq);
                BusManager.getBus().post(couponEvent);
            }
        }
        // Result 22 needs no data: it sets the global no-coupon flag and posts the fixed value
        // "-2".
        if (requestCode == 20 && resultCode == 22) {
            OrderConstants.isNotUseCoupons = true;
            CouponEvent couponEvent = new CouponEvent("-2");
            BusManager.getBus().post(couponEvent);
        }
        try {
            // Request 1000 resolves the returned URI to an absolute image path; request 1001 posts
            // an empty path for any result except cancel; exceptions from path resolution are only
            // printed.
            if (requestCode == 1000 && null != data) {
                String path = Tools.getImageAbsolutePath(this, data.getData());
                BusManager.getBus().post(new HomeDeliverImagePathEvent(requestCode, path));
            } else if (requestCode == 1001 && resultCode != RESULT_CANCELED) {
                BusManager.getBus().post(new HomeDeliverImagePathEvent(requestCode, ""));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posts the deferred ClosedCreditEvent once per arming, then clears the flag so later
        // resumes do not repeat it.
        if (isClosedCredit) {
            BusManager.getBus().post(new ClosedCreditEvent(2));
            isClosedCredit = false;
        }

        // When a root tab is on top the bar is shown at once; otherwise the state is re-evaluated
        // after 1000 ms, once pending fragment transactions have had time to settle.
        if (getTopFragment() instanceof HomePageFragment
                || getTopFragment() instanceof StoreAndOutletOrderFragment
                || getTopFragment() instanceof CustomerServiceFragment
                || getTopFragment() instanceof PersonalCenterFragment) {
            hideBottomNavigation(false);
        } else {
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBottomNavigation(true);
                    // Unlike the back-stack listener, check() here runs with the listener
                    // attached; it fires only when it changes the selection, and then also calls
                    // handlePage and sends tab analytics.
                    if (getTopFragment() instanceof HomePageFragment||
                            getTopFragment() instanceof StoreAndOutletOrderFragment ||
                            getTopFragment() instanceof CustomerServiceFragment ||
                            getTopFragment() instanceof PersonalCenterFragment) {
                        hideBottomNavigation(false);
                        if (getTopFragment() instanceof HomePageFragment){
                            main_rg.check(R.id.main_rb1);
                        }else if(getTopFragment() instanceof  StoreAndOutletOrderFragment){
                            main_rg.check(R.id.main_rb2);
                        }else if (getTopFragment() instanceof CustomerServiceFragment){
                            main_rg.check(R.id.main_rb3);
                            BusManager.getBus().post(new MainTabEvent(3));
                        }else if (getTopFragment() instanceof PersonalCenterFragment){
                            main_rg.check(R.id.main_rb4);
                        }
                    }else {
                        hideBottomNavigation(true);
                    }
                }
            },1000);
        }
        // A mainTabIndex of 1 switches to the home page once and is reset to -1; the checked
        // button is not changed here.
        if (CommonConfig.mainTabIndex == 1){
            handlePage(page1);
            CommonConfig.mainTabIndex = -1;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks a normal exit only when the top task belongs to another package, treating a move
        // to another app as the session ending.
        if (isAppGoingToBackground()) {
            markNormalExit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so their windows are released with the
        // activity.
        hidePushDialog();
        super.onDestroy();
        // Only a real finish counts, not a configuration change; example for the reported
        // duration: start 1,000,000 and now 1,125,600 give 125.6, rounded to 126 seconds.
        if (isFinishing() && !isChangingConfigurations()) {
            markNormalExit();

            FaceSDKManager.getInstance().release();
            ToolsAnalysysBury.end(Math.round(Math.abs(System.currentTimeMillis() - CommonConfig.startAppTimestamp) / 1000d));
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressedSupport() {
        if (getTopFragment() instanceof HomePageFragment ||
                getTopFragment() instanceof StoreAndOutletOrderFragment ||
                getTopFragment() instanceof CustomerServiceFragment ||
                getTopFragment() instanceof PersonalCenterFragment) {
            // A second back press within WAIT_TIME exits the app
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                // Exiting finishes the activity after its transition and closes the MQTT
                // connection.
                CommonConfig.isChangeTab = true;
                ActivityCompat.finishAfterTransition(this);
                MQTTManager.closeMqtt();
            } else {
                boolean carListExist = BLUtils.getBooleanValue(
                        context, "carListExist", false);
                // While a car list is open, back posts HideCarListEvent and leaves TOUCH_TIME
                // unchanged, so that press does not count toward the exit pair.
                if (carListExist) {
                    BusManager.getBus().post(new HideCarListEvent());
                } else {
                    TOUCH_TIME = System.currentTimeMillis();
                    ToastUtil.showToast(com.telnerex.module_base.R.string.exit_again);
                }
            }
        } else {
            pop();
        }
    }

    /**
     * Public so other code can toggle the bar; both the radio group and its llBottom container
     * change together.
     */
    public void hideBottomNavigation(boolean hide) {
        if (hide) {
            main_rg.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            main_rg.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    private void handlePage(ISupportFragment fg) {
        // Zero animations make tab switches instant; startDontHideSelf keeps the current fragment
        // visible below, and SINGLETASK brings back an instance already on the stack instead of
        // adding a second one.
        extraTransaction().setCustomAnimations(0, 0, 0, 0).startDontHideSelf(fg, ISupportFragment.SINGLETASK);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is set before onCreate, so ViewPump's wrapping must happen here to
        // reach views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Whether the top task's activity belongs to another package.
     */
    private boolean isAppGoingToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for at most one task; an empty list yields false, so no normal exit is recorded.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            return !tasks.get(0).topActivity.getPackageName().equals(getPackageName());
        }

        return false;
    }

    /**
     * Records that the app exited normally, together with the session start time.
     */
    private void markNormalExit() {
        // Overwrites startAppTimestamp with CommonConfig.startAppTimestamp, replacing the value
        // onCreate wrote; apply writes asynchronously.
        getSharedPreferences("app_lifecycle", MODE_PRIVATE)
                .edit()
                .putBoolean("last_exit_normal", true)
                .putLong("startAppTimestamp", CommonConfig.startAppTimestamp)
                .apply();
    }


}
