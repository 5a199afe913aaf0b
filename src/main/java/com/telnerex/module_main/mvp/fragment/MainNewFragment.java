/*
 * Runs the home screen of a rental app. It layers a map with content containers for time rent,
 * appointment, store, short rent and long rent, and switches between them through a tab strip
 * built from the city's service configuration. The presenter does the loading and calls back
 * through the MainNewView methods, while many @Subscribe handlers react to bus events. State
 * shared across these paths includes currentCity, mainTvCityId, the saved coordinates and city in
 * BLUtils preferences, the static CommonConfig flags and the tabNumber reload guard. initView
 * restores the saved city, loads the map and starts presenter requests; setMagicIndicator later
 * picks the first tab; home-page info then drives a chain of popups: ad, then red packet, then
 * violation.
 */
package com.telnerex.module_main.mvp.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.telnerex.app.map.clusterutil.entity.LocationInfo;
import com.telnerex.app.map.clusterutil.ui.PickMapViewModle;
import com.telnerex.dalrebex_module_store.view.main.ServiceErrorFragment;
import com.telnerex.dalrebex_module_store.view.main.StoreMainFragment;
import com.telnerex.dalrebex_module_store.view.order.MainOrderPromptAppointFragment;
import com.telnerex.model_main.dialog.ChangeCityDialogFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.activity.BaseWebViewActivity;
import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.appversion.UploadPreDialog;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.AdShowHelper;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.ChooseCityFragment;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.dialog.PremissoinDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.CardInfo;
import com.telnerex.module_base.entity.CityAreaBean;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.Hongbaobean;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailContanctIdEvent;
import com.telnerex.module_base.entity.QueryFailContanctIdRefreshEvent;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.entity.TabTitles;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VehicleInfoDto;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AgreeRuleEvent;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.event.AppointHomeTipsEvent;
import com.telnerex.module_base.event.AuthenticationStatusForMainPageEvent;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CheckAppPermissionsEvent;
import com.telnerex.module_base.event.CityCallEvent;
import com.telnerex.module_base.event.ClickTabEvent;
import com.telnerex.module_base.event.ContactCustomerEvent;
import com.telnerex.module_base.event.CouponDtoEvent;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.HealthAuthSuccessEvent;
import com.telnerex.module_base.event.HealthCodeDialogDismissEvent;
import com.telnerex.module_base.event.HiddenEvent;
import com.telnerex.module_base.event.HomeDialogNeedRemoveAnnouncementEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.HuodongEvent;
import com.telnerex.module_base.event.LocationNewMapEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.event.MainActivityStartShortRentFragmentEvent;
import com.telnerex.module_base.event.MainPageHomeInfoEvent;
import com.telnerex.module_base.event.MainPageRefreshEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapLineEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.OrderInfoListEvent;
import com.telnerex.module_base.event.RefreshApiServiceEvent;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RefreshHomeAllCardEvent;
import com.telnerex.module_base.event.RefreshHomePageCityEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.event.RemoveGiftBagRegisterCardEvent;
import com.telnerex.module_base.event.RemoveRerentCodeEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.RemoveUserVerifyCardEvent;
import com.telnerex.module_base.event.RerentCardRemoveEvent;
import com.telnerex.module_base.event.ResverMainMoreEvent;
import com.telnerex.module_base.event.ReturnTimeEvent;
import com.telnerex.module_base.event.ScreenShotEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.ShowOrderByOrderFragmentEvent;
import com.telnerex.module_base.event.ShowStopCarEvent;
import com.telnerex.module_base.event.ShowViolationEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartMainFragmentEvent;
import com.telnerex.module_base.event.StartVehicleDetailFragmentEvent;
import com.telnerex.module_base.event.StatusUserVerify;
import com.telnerex.module_base.event.StoreMainLocationSuccessEvent;
import com.telnerex.module_base.event.StoreMainMapMoveCenterEvent;
import com.telnerex.module_base.event.ViewDialogEvent;
import com.telnerex.module_base.event.ViewEvent;
import com.telnerex.module_base.event.ViolationEvent;
import com.telnerex.module_base.map.MyMapFragment;
import com.telnerex.module_base.store_event.RemoveMainOrderEvent;
import com.telnerex.module_base.store_event.StoreHomeTipsEvent;
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent;
import com.telnerex.module_base.utils.ApiStoreCacheUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CommonNewUtils;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_base.widget.magicindicator.BadgePagerTitleView2;
import com.telnerex.module_base.widget.magicindicator.ColorFlipPagerTitleView;
import com.telnerex.module_base.widget.magicindicator.CommonNavigator2;
import com.telnerex.module_base.widget.magicindicator.CommonNavigatorAdapter2;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.MainNewPresenter;
import com.telnerex.module_main.mvp.view.MainNewView;
import com.telnerex.module_vehicle.dialog.AdDialogFragment;
import com.telnerex.module_vehicle.fragment.UntreatedViolationFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.event.RefreHeadImgEvent;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.NetworkUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.Subscribe;

/**
 *首页fragment
 */

public class MainNewFragment extends BaseMvpFragment<MainNewView,MainNewPresenter> implements MainNewView, View.OnClickListener {

/**
 * Log tag; used only by the Log.e call in setMagicIndicator.
 */
private String TAG=MainNewFragment.class.getSimpleName();
    /**
     * Copied from CheckAppPermissionsEvent.needRefresh in checkPermissions. checkPermissions and
     * dialogSure read it to decide whether to post RefreshMainPageDialogEvent(1), which reloads
     * home-page info after a short delay.
     */
    private boolean isNeedrefresh=true;
    public static MainNewFragment newInstance(){
        return new MainNewFragment();
    }



    private MagicIndicator mi_mf_indicator;
    private ImageView main_img_more_red_dot;
    private ImageView iv_main_health_code;
    private ImageView main_head;
    private ConstraintLayout cl_mf_indicator;
    /**
     * Created only in setMagicIndicator's multi-tab branch and left unassigned when a city has a
     * single tab, so the bus handlers that move the indicator check it for null first.
     */
    private FragmentContainerHelper fragmentContainerHelper;
    /**
     * Navigator behind the tab strip; notifyTab calls notifyDataSetChanged on it so every title
     * and badge is rebuilt from tabTitles and orderInfoList.
     */
    private CommonNavigator2 commonNavigator;
    /**
     * Created once in loadMap with the CommonConfig coordinates captured when this fragment was
     * constructed, then kept for reuse.
     */
    private MyMapFragment myMapFragment;
    private ImageView main_customer_container;
    private RelativeLayout rl_mnf_menu;
    /**
     * The five content containers below are always shown or hidden together by setContainerStatus,
     * in the order map, time-reach, store, short, long.
     */
    private FrameLayout container_map_fragment;
    private FrameLayout container_store_fragment;
    private FrameLayout container_short_fragment;
    private FrameLayout container_long_fragment;
    private FrameLayout container_time_reach_fragment;
    /**
     * Looked up lazily on the first short-rent display to turn the current city name into a city
     * code.
     */
    private CityInfoHelper helper;
    private ImageView main_menu_img;
    private ChangeCityDialogFragment changeCityDialogFragment;
    private RelativeLayout main_rl_more;

    private TextView main_tv_city;
    private LinearLayout main_select_city_ll;
    private RelativeLayout ll_main_change_account;

    /**
     * Unread count from setUnReadCount; a value above zero shows the red dot on the more button,
     * and the count is passed to the integrated services sheet.
     */
    private int unReadCount;

    /**
     * Violation indicator; startFragment, showIllega and showViolationAnimal make it visible,
     * while hideView, hideDialogView and a zero violation count hide it.
     */
    private ImageView gif_violation;
    /**
     * Error page loaded into noServceView by showNoServiceByError; setMagicIndicator drops it and
     * hides that container once the city returns any tabs.
     */
    private ServiceErrorFragment serviceErrorFragment;
    private PremissoinDialog premissoinDialog;
    /**
     * locationNewMapEvent posts the map location only while this is non-null.
     */
    private PickMapViewModle mapViewModel = null;

    /**
     * Kind of content last shown: 0 time rent, 4 appointment, 2 long rent, 1 short rent. The store
     * tab leaves it unchanged. It selects analytics labels, the order chosen by
     * getCurrentOrderInfo and the renewal card code accepted in getOrderInfo.
     */
    private int tabType;
    /**
     * Tab argument of the last content load: 0 time rent, 1 appointment, 2 short, 3 long. Each
     * show method skips its reload block when the incoming tab equals this value. -1 matches none
     * of them, so the next show call always reloads.
     */
    private int tabNumber = -1;
    private int shopType = 1;
    private boolean isSpeed = false;

    /**
     * Hands the presenter the host activity and this view so its results come back through the
     * MainNewView callbacks implemented below.
     */
    @Override
    public MainNewPresenter initPresenter() {

        return new MainNewPresenter(this._mActivity,this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new;
    }
   /**
    * Shared container for the no-service page and the service-error page; it is visible only while
    * one of them is loaded.
    */
   private FrameLayout noServceView;


    /**
     * Banner text that shows how many orders had a failed refund; queryFailContractId writes it.
     */
    private TextView tv_base_change_account;

    /**
     * Views are bound first because setListener and loadMap use them. The saved city, its id and
     * its coordinates are then restored before any presenter request reads currentCity.
     */
    @Override
    public void initView(View view) {

        mi_mf_indicator = (MagicIndicator) view.findViewById(R.id.mi_mf_indicator);
        cl_mf_indicator = (ConstraintLayout) view.findViewById(R.id.cl_mf_indicator);
        rl_mnf_menu = (RelativeLayout) view.findViewById(R.id.rl_mnf_menu);
        main_head = (ImageView) view.findViewById(R.id.main_head);
        iv_main_health_code = (ImageView) view.findViewById(R.id.iv_main_health_code);
        gif_violation = (ImageView) view.findViewById(R.id.gif_violation);
        main_customer_container = (ImageView) view.findViewById(R.id.main_customer_container);
        main_select_city_ll = (LinearLayout) view.findViewById(R.id.main_select_city_ll);
        main_tv_city = (TextView) view.findViewById(R.id.main_tv_city);
        noServceView = (FrameLayout) view.findViewById(R.id.noServceView);
        main_rl_more = (RelativeLayout) view.findViewById(R.id.main_rl_more);
        main_menu_img = (ImageView) view.findViewById(R.id.main_menu_img);
        main_img_more_red_dot = (ImageView) view.findViewById(R.id.main_img_more_red_dot);
        container_map_fragment = (FrameLayout) view.findViewById(R.id.container_map_fragment);
        container_store_fragment = (FrameLayout) view.findViewById(R.id.container_store_fragment);
        container_short_fragment = (FrameLayout) view.findViewById(R.id.container_short_fragment);
        container_time_reach_fragment = (FrameLayout) view.findViewById(R.id.container_time_reach_fragment);
        container_long_fragment = (FrameLayout) view.findViewById(R.id.container_long_fragment);
        ll_main_change_account = (RelativeLayout) view.findViewById(R.id.ll_main_change_account);
        tv_base_change_account = (TextView) view.findViewById(R.id.tv_base_change_account);

        // The preferences field is static, so every instance shares it. Each initView clears the
        // passWord entry with commit, which writes synchronously before the presenter calls below
        // start.
        mSharedPreferences =  _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        // Restores the last selected city name and id, falling back to the Shanghai name and id
        // 310100 when nothing has been stored.
        currentCity =BLUtils.getStringValue(_mActivity,"select_city","上海市");
        mainTvCityId = BLUtils.getIntValue(_mActivity,"mainTvCityId",310100);

        // The stored name can exist but be empty, which the default argument above does not cover,
        // so the fallback is applied again.
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = "上海市";
        }

        // Both stored values must be numeric strings, because Double.valueOf throws
        // NumberFormatException on any other text.
        String latitude = BLUtils.getStringValue(_mActivity, "select_lat", "31.2304153");
        String longtitude = BLUtils.getStringValue(_mActivity, "select_lon", "121.473701");
        selectLatitude = Double.valueOf(latitude);
        selectLongitude = Double.valueOf(longtitude);

        // Must exist before any BaseLoadingEvent arrives, because showBaseLoading builds its
        // dialogs through it without a null check.
        baseLoadingDialog = new BaseLoadingDialog();
       SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString("passWord", "");
        edit.commit();

        initMoreAnimation();

        setListener();
        // The map is loaded before the presenter requests so that the map child fragment is
        // attached before any tab content is added beside it.
        loadMap();


        // Starts independent loads whose results arrive later through the view callbacks, for
        // example setMagicIndicator, showCityView and loadUserVerifyCard. The calls are skipped
        // entirely if no presenter was created.
        if (presenter != null) {
            presenter.checkToken(currentCity);
            presenter.loadHongBaoActivity();
            presenter.getCityInfoNew();
            presenter.loadUserVerifyCard();
            presenter.queryMemberClauseAddress();
            presenter.getStoreModeAllCity();
            presenter.openAppLog();
        }
        // Records a page-view analytics event for the home page every time the view is built.
        ToolsAnalysysBury.pageView(_mActivity, "首页", "");
    }


    /**
     * Builds two 250 ms linear rotations about the view's centre, one from 0 to -45 degrees and
     * one from -45 back to 0. fillAfter keeps the final angle after each run, and each one
     * re-enables main_rl_more when it ends.
     */
    private void initMoreAnimation(){
        moreAnimal = new RotateAnimation(0f, -45f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        moreAnimal.setInterpolator(new LinearInterpolator());
        moreAnimal.setDuration(250);
        moreAnimal.setFillAfter(true);
        moreAnimal.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                main_rl_more.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        reverseMoreAnimation = new RotateAnimation(-45f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        reverseMoreAnimation.setInterpolator(new LinearInterpolator());
        reverseMoreAnimation.setDuration(250);
        reverseMoreAnimation.setFillAfter(true);
        reverseMoreAnimation.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                main_rl_more.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }



    /**
     * All five click targets share onClick below, which branches on the view id.
     */
    private void setListener() {
        rl_mnf_menu.setOnClickListener(this);
        main_select_city_ll.setOnClickListener(this);
        main_customer_container.setOnClickListener(this);
        main_rl_more.setOnClickListener(this);
        ll_main_change_account.setOnClickListener(this);
    }


    /**
     * Loads the map as a root child without adding it to the back stack. The null check keeps one
     * instance per fragment, so a second call reuses the existing map.
     */
    private void loadMap() {
        if (myMapFragment == null) {
            myMapFragment = MyMapFragment.newInstance(currentLatitude, currentLongitude);
        }
        loadRootFragment(R.id.container_map_fragment,myMapFragment, false, true);
    }

    /**
     * Static preferences for the "count" file, assigned in initView; any code touching it before
     * the first initView sees null.
     */
    public static SharedPreferences mSharedPreferences;

    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private List<Permission> permissionList = new ArrayList<>();
    private int rationaleCount = 0;
    private int mustPermissionCount = 0;
    private int shouldShowRequestPermissionRationale = 0;

    /**
     * City whose services and cards are shown. showCityView, selectCity and
     * refreshHomePageCityEvent replace it, and its default is the Shanghai name.
     */
    private String currentCity ="上海市";
    /**
     * Copied from CommonConfig when the fragment is constructed; later changes to CommonConfig do
     * not reach these fields. They seed the map fragment and the feedback web page.
     */
    private double currentLatitude =  CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;

    private double selectLatitude = 31.287944;
    private double selectLongitude = 121.171636;

    /**
     * Every branch ends with the SensorsData click-tracking call. The offline early return makes
     * that call itself so the click is still recorded.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.rl_mnf_menu){
            if (!NetworkUtil.isConnected(_mActivity)) {
                ToastNoicon.getToastView(_mActivity, "有网络后再访问");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            /***跳转到侧边栏的一些功能模块**/
            startCarParkEvent(new StartMainBrotherFragmentEvent(RouteUtils.getUserMenuFragment()));
            // Before the user menu opens, a simulated map click and a HiddenEvent are posted so
            // other components can clear their state.
            BusManager.getBus().post(new AnalogClickMapEvent(0));
            hiddenTipLy();

            // The analytics label depends on the current tab; on tabs other than 0 and 4 no button
            // event is sent.
            if(tabType==0){
                ToolsAnalysysBury.btn_click(_mActivity, "立即用车", "", "个人中心");
            }else if(tabType==4){
                ToolsAnalysysBury.btn_click(_mActivity, "预约用车", "", "个人中心");
            }
        }else if(v.getId()==R.id.main_select_city_ll){
            //城市选择
            hiddenServiceTipLy(new HomeTipCloseEvent());
            // Closes the announcement card and opens the city picker with argument 1;
            // startCarParkEvent adds it on top of this fragment.
            removeAnnouncementCard(new HomeDialogNeedRemoveAnnouncementEvent());
            ChooseCityFragment chooseCityFragment = ChooseCityFragment.newInstance(1);
            startCarParkEvent(new StartMainBrotherFragmentEvent(chooseCityFragment));
        }else if(v.getId()==R.id.main_customer_container){
            // The customer icon and the more button open the same services sheet.
            showMainMoreTipFragment();
        }else if(v.getId() == R.id.main_rl_more){
            showMainMoreTipFragment();
        }else if(v.getId()==R.id.ll_main_change_account){
            //退还失败点了退还缴纳金
            BusManager.getBus().post(new QueryFailContanctIdEvent());
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs a network connection. It collects the order number, VIN and plate of the order
     * matching the current tab, using empty strings when there is none, and passes them with the
     * unread count, vehicle type and brand type to the services sheet. Any exception while
     * building or showing the sheet is caught and printed, so a failure there cannot crash the
     * home screen.
     */
    private void showMainMoreTipFragment(){
        if (!NetworkUtil.isConnected(_mActivity)) {
            ToastNoicon.getToastView(_mActivity, "有网络后再访问");
            return;
        }

        main_rl_more.setEnabled(true);

        if(tabType==0){
            ToolsAnalysysBury.btn_click(_mActivity, "立即用车", "", "加号");
        }else if(tabType==4){
            ToolsAnalysysBury.btn_click(_mActivity, "预约用车", "", "加号");
        }
        try {

            OrderInfo currentOrderInfo = getCurrentOrderInfo();
            String orderSeq="";
            String vin="";
            String vehicleNo="";
            if (currentOrderInfo != null) {
                orderSeq= currentOrderInfo.getOrderSeq();
                VehicleInfoDto vehicleInfoDto = currentOrderInfo.getVehicleInfoDto();
                if (vehicleInfoDto != null) {
                    vin = vehicleInfoDto.getVin();
                    vehicleNo=vehicleInfoDto.getVehicleNo();
                }

            }
            IntegratedServicesDialogFragment.Companion.newInstance(orderSeq,vin,vehicleNo,unReadCount,orderVehicleType,brandType).  show(_mActivity.getSupportFragmentManager(), "IntegratedServicesDialogFragment");

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * City support flag from showCityView, passed to the short-rent fragment and to CityCallEvent.
     */
    private int isSupport = 0;
    /**
     * Tab list rebuilt by setMagicIndicator. The adapter, the margin choices (44 dp with one tab,
     * 84 dp otherwise) and the bus-driven tab switches all read it.
     */
    private List<TabTitles> tabTitles=new ArrayList<>();

    /**
     * Active orders used for tab badges. notifyTab, refreshAllOrder and getCurrentOrderInfo
     * replace it.
     */
    private List<OrderInfo> orderInfoList=null;

    /**
     * Order handed to the store page: passed at creation, or sent as StoreMainOrderInfoEvent when
     * the store fragment already exists.
     */
    private OrderInfo storePageOrderInfo;

    /**
     * -1 after a tab reset, 0 once time-rent or appointment content loads; forwarded to the
     * services sheet.
     */
    private int brandType = -1;
    /**
     * Only stores the order; the store page sees it the next time showStoreMain runs.
     */
    @Override
    public void postOrderInfo(OrderInfo orderInfo) {
        this.storePageOrderInfo =orderInfo;
    }

    /**
     * A non-empty id list shows the banner with its count and keeps the first id for failIds. For
     * example ["A","B"] shows 2 and keeps "A". A null or empty list hides the banner and clears
     * the global flag. A null response leaves everything as it was, and the time-rent fragment
     * gets the whole response whenever it is non-null.
     */
    @Override
    public void queryFailContractId(QueryFailOrderContractIdRes queryFailOrderContractIdRes) {
        if (queryFailOrderContractIdRes != null) {
            List<String> contractIds = queryFailOrderContractIdRes.getContractIds();
            if(contractIds!=null&&contractIds.size()>0){
                ll_main_change_account.setVisibility(View.VISIBLE);
                tv_base_change_account.setText("您有" + contractIds.size() + "笔订单费用退还失败!");
                failContactIds = contractIds.get(0);
                CommonConfig.haveReturnFailOrder = true;
            }else{
                ll_main_change_account.setVisibility(View.GONE);
                CommonConfig.haveReturnFailOrder = false;
            }

            if(timeRentFragment!=null)timeRentFragment.showFailContanctId(queryFailOrderContractIdRes);

        }
    }

    /**
     * The service argument must be non-null. Its config list decides between the tab path, which
     * ends in the early return, and the no-service page at the bottom.
     */
    @Override
    public void setMagicIndicator(CityService service,boolean isStoreModule) {
        Log.e(TAG,"--获取首页tab");

        // The four global flags are reset before being recomputed, so a city without a service
        // does not keep a flag left over from the previous city.
        CommonConfig.hasTimeRent = false;
        CommonConfig.hasAppointRent = false;
        CommonConfig.hasLongRent = false;
        CommonConfig.isStoreModule = false;

        // The store flag is set before the analytics super properties are refreshed, so those
        // properties reflect the new value.
        CommonConfig.isStoreModule = isStoreModule;
        ToolsAnalysysBury.setRegisterSuperProperty(_mActivity);

        List<TabBean> titles = service.getCityServiceConfigs();
        tabTitles.clear();

        if(titles!=null&&titles.size()>0){

            // With tabs available, any no-service or error page is hidden and its reference
            // dropped, so a later empty result creates it again.
            if(noServiceFragment!=null){
                noServceView.setVisibility(View.GONE);
                noServiceFragment=null;
            }
            if (serviceErrorFragment != null) {
                noServceView.setVisibility(View.GONE);
                serviceErrorFragment = null;
            }
            /**包含预约 (6 or 0) 显示分时预约,去掉长租**/
            boolean containAppoint = false;

            // First pass: stops at the first appointment-type config (6 or 0), because only the
            // presence of one matters for the filtering below.
            for (TabBean tabBean : titles) {

                if (tabBean.getServiceUseType() == 6 || tabBean.getServiceUseType() == 0) {
                    containAppoint=true;
                    break;
                }
            }


            /**包含分时(9)就显示分时, 长租（7）*/

            for (TabBean tabb : titles) {
                // Second pass sets a global flag per service type and builds the tab list. Long
                // rent (type 7) is dropped from the tabs when an appointment exists, but
                // hasLongRent is still set. For example types [9, 6, 7] give tabs [9, 6] with all
                // three flags true. A null service name becomes an empty title.
                if(tabb.getServiceUseType() == 9){
                    CommonConfig.hasTimeRent=true;
                }
                if(tabb.getServiceUseType() == 6||tabb.getServiceUseType() == 0){
                    CommonConfig.hasAppointRent=true;
                }
                if(tabb.getServiceUseType()==7){
                    CommonConfig.hasLongRent=true;
                }
                /**包含预约显示分时预约*/
                String serviceName="";
                if(containAppoint){
                    //去除长租
                    if(tabb.getServiceUseType()!=7){
                        tabTitles.add(new TabTitles(tabb.getServiceName()==null?serviceName:tabb.getServiceName(),tabb.getServiceUseType(),tabb.getIconUrl()));
                    }
                }else{
                    //包含长租
                    tabTitles.add(new TabTitles(tabb.getServiceName()==null?serviceName:tabb.getServiceName(),tabb.getServiceUseType(),tabb.getIconUrl()));
                }
                // A type 8 config also saves its URL under driveTestUrl, and it is still added as
                // a tab like the others.
                if(tabb.getServiceUseType()==8){
                    ApiUtils.setSharedPreferencesValue(_mActivity,"driveTestUrl",tabb.getServiceUseUrl());
                }
            }
            // Resetting tabNumber to -1 makes the show call below always reload, even when the new
            // first tab matches the previous city's.
            tabNumber=-1;
            shopType=1;
            brandType = -1;
            // Chooses the initial content: 0 store, 2 short rent, 7 long rent, 6 appointment. Any
            // other value, such as 9 or 1, falls through to time rent.
            int firstDisplayType = service.getFirstDisplayType();
            if(firstDisplayType==0){
                showStoreMain();
            }else if(firstDisplayType==2){
                showShortRent(2);
            }else if(firstDisplayType==7){
                showLongTerm(3);
            }else if(firstDisplayType == 6){
                showAppoint(1);
            }
            else{
                showTimeRent(0);
            }
            // With exactly one tab the strip is hidden and no helper or navigator is built in this
            // call.
            if(tabTitles!=null&&tabTitles.size()==1){
                cl_mf_indicator.setVisibility(View.GONE);
            }else{
                cl_mf_indicator.setVisibility(View.VISIBLE);
                fragmentContainerHelper = new FragmentContainerHelper(mi_mf_indicator);
                fragmentContainerHelper.setInterpolator(new LinearInterpolator());
                fragmentContainerHelper.setDuration(200);
                mi_mf_indicator.setBackgroundColor(Color.TRANSPARENT);

                // More than three tabs keep their natural width and scroll; three or fewer are
                // stretched across the strip.
                commonNavigator = new CommonNavigator2(_mActivity);
                    if (tabTitles != null && tabTitles.size() == 1) {
                        //显示一个Tab
                        commonNavigator.setAdjustMode(true);
                    } else if (tabTitles != null && tabTitles.size() > 3) {
                        commonNavigator.setAdjustMode(false);
                    } else {
                        commonNavigator.setAdjustMode(true);
                    }
                commonNavigator.setAdapter(new CommonNavigatorAdapter2() {

                    // A null list counts as zero tabs, so the navigator never indexes into it.
                    @Override
                    public int getCount() {
                        return tabTitles == null ? 0 : tabTitles.size();
                    }

                    // Builds the title for one tab and wraps it in a badge view. The badge is
                    // chosen from orderInfoList and the tab's icon URL when the title is built, so
                    // badges change only when the navigator is rebuilt or notified.
                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        BadgePagerTitleView2 badgePagerTitleView = new BadgePagerTitleView2(context);
                        SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.map_textcolor));
                        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_title));

                       simplePagerTitleView.setText(tabTitles.get(index).getTabTitle());
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            // Moves the indicator first, then switches content by tab type: 0
                            // store, 9 or 1 time rent, 7 long rent, 2 short rent, 6 appointment.
                            // Any other type only moves the indicator.
                            @Override
                            public void onClick(View view) {
                                fragmentContainerHelper.handlePageSelected(index);
                                switch (tabTitles.get(index).getType()){
                                    case 0:showStoreMain();//商城
                                        break;
                                    case 9://分时
                                        showTimeRent(0);
                                        break;
                                    case 7://长租
                                        showLongTerm(3);
                                        break;
                                    case 2://短租
                                        showShortRent(2);
                                        break;
                                    case 1://分时
                                        showTimeRent(0);
                                        break;
                                     case 6://预约
                                         showAppoint(1);
                                         // Clears the vehicle-service send flag each time the
                                         // appointment tab is chosen.
                                         OrderConstants.isSendVehService=0;
                                         break;
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });

                        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                        // Orders are split by rentMethod: 0 or 2 count as current, anything else
                        // as appointment, and the last match of each kind wins. The tabs are
                        // matched by their title text, not their type. A tab whose kind has an
                        // order gets a red dot; otherwise it gets its configured icon when the URL
                        // is non-empty.
                        if(orderInfoList!=null&&orderInfoList.size()>0){

                            OrderInfo currentOrder=null;
                            OrderInfo appointOrder=null;
                            for (OrderInfo orderInfo : orderInfoList) {
                                if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) {
                                    currentOrder = orderInfo;
                                } else {
                                    appointOrder = orderInfo;
                                }
                            }

                            if(tabTitles.get(index).getTabTitle().equals("立即用车")){
                                if (currentOrder != null) {
                                    setBadgeView(badgePagerTitleView);
                                } else {
                                    if (!TextUtils.isEmpty(tabTitles.get(index).getIconUrl())) {
                                       String iconUrl=tabTitles.get(index).getIconUrl();
                                        setBadgeIcon(badgePagerTitleView,iconUrl);
                                    }
                                }
                            }
                            if(tabTitles.get(index).getTabTitle().equals("预约用车")){
                                if (appointOrder != null) {
                                    setBadgeView(badgePagerTitleView);
                                } else {
                                    if (!TextUtils.isEmpty(tabTitles.get(index).getIconUrl())) {
                                        String iconUrl=tabTitles.get(index).getIconUrl();
                                        setBadgeIcon(badgePagerTitleView,iconUrl);
                                    }
                                }
                            }
                        }else{
                                // With no orders, only the two titles checked above can carry an
                                // icon, and only when they have an icon URL.
                                if((tabTitles.get(index).getTabTitle().equals("预约用车"))||tabTitles.get(index).getTabTitle().equals("立即用车")){
                                    if (!TextUtils.isEmpty(tabTitles.get(index).getIconUrl())) {
                                        String iconUrl=tabTitles.get(index).getIconUrl();
                                        setBadgeIcon(badgePagerTitleView,iconUrl);
                                    }
                                }
                        }

                        return badgePagerTitleView;

                    }

                    // A fixed 20 dp by 2 dp rounded green line under the selected title.
                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setColors(Color.parseColor("#38B43C"));
                        indicator.setLineHeight(UIUtil.dip2px(context, 2));
                        indicator.setLineWidth(UIUtil.dip2px(context, 20));
                        indicator.setRoundRadius(UIUtil.dip2px(context, 22));
                        return indicator;
                    }
                });
                mi_mf_indicator.setNavigator(commonNavigator);


                // Selects the tab whose type equals firstDisplayType, and the last match wins if
                // several do. If none matches, for example a type 9 city started on time rent, the
                // indicator stays at its default.
                for (int i = 0; i < tabTitles.size(); i++) {
                    if (tabTitles.get(i).getType() == firstDisplayType) {
                         fragmentContainerHelper.handlePageSelected(i);
                    }
                }
            }
            // Refund failures are checked only on the tab path; the return skips the no-service
            // branch below.
            presenter.queryFailOrderContractId();
            return;

        }
        // No configs at all: the shared no-service page is built once, loaded into noServceView
        // with back-stack entry enabled and shown.
        if(noServiceFragment==null){
            noServiceFragment = RouteUtils.getNoServiceFragment();
        }
        loadRootFragment(R.id.noServceView,noServiceFragment, true, true);
        noServceView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the view's params with new FrameLayout params copied from the current ones. The top
     * margin is converted from dp and the other three margins are set to zero. For example 84
     * leaves room for the header plus the tab strip, and 44 for the header alone.
     */
    private void setScrollViewMargin(View view,float height){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(0, Tools.dip2px(_mActivity,height), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Red-dot badge, offset 2 px-converted dp right of the text and 1 dp below its top.
     * Auto-cancel is off, so selecting the tab does not remove it.
     */
    private void setBadgeView(BadgePagerTitleView2 badgePagerTitleView){
        ImageView badgeImageView = (ImageView) LayoutInflater.from(_mActivity).inflate(R.layout.simple_red_dot_badge_layout, null);
        badgePagerTitleView.setBadgeView(badgeImageView);

        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(_mActivity, 2)));
        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(_mActivity, 1)));
        badgePagerTitleView.setAutoCancelBadge(false);
    }

    /**
     * Icon badge loaded with Glide and a full disk cache. It is anchored to the right of the text
     * and to the top of the whole title view.
     */
    private void setBadgeIcon(BadgePagerTitleView2 badgePagerTitleView,String iconUrl){
        View badgeView = LayoutInflater.from(_mActivity).inflate(R.layout.view_icon_badge_layout, null);
        ImageView imageView = (ImageView) badgeView.findViewById(R.id.img_icon_tab);
        Glide.with(_mActivity).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        badgePagerTitleView.setBadgeView(badgeView);
        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(_mActivity, 1)));
        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, UIUtil.dip2px(_mActivity, 1)));
        badgePagerTitleView.setAutoCancelBadge(false);
    }


    /**
     * Stores the orders and rebuilds every title so the badges follow them. Passing null, as the
     * logout path does, removes the red dots and leaves only icons.
     */
    public void notifyTab(List<OrderInfo> orders){
        orderInfoList=orders;
        if(commonNavigator!=null)commonNavigator.notifyDataSetChanged();
    }




    /**
     * Built by initMoreAnimation in initView.
     */
    private Animation moreAnimal, reverseMoreAnimation;
    /**
     * One instance serves both the time-rent and appointment tabs; switching tabs retags it with
     * setTagFragment instead of creating a new one while it is still a child.
     */
    private TimeRentFragment timeRentFragment=null;
    private SupportFragment storeMainFragment=null;
    /**
     * No-service page, kept so repeated empty results reuse one instance until tabs arrive.
     */
    private SupportFragment noServiceFragment=null;
    /**
     * Order prompt card. RemoveMainOrderEvent clears it so the next time-rent display or login
     * creates a fresh one.
     */
    private MainOrderPromptAppointFragment mainOrderPromptFragment=null;
    /**
     * Set by AgreeRuleEvent and consumed once in onResume.
     */
    private boolean needPop=false;

    private int orderVehicleType =1;
    /**
     * 预约显示
     */
    private void showAppoint(int tab) {

        // Tab type, global tab type and container visibility update on every call, but the reload
        // block runs only when tab differs from tabNumber. It offsets the content by 44 dp with
        // one tab or 84 dp otherwise, reuses or loads the time-rent fragment under the
        // "appointRent" tag, and requests announcements (plus ads only when logged in) with type
        // 2. A page-view event follows after 2.5 seconds.
        ToolsAnalysysBury.btn_click(this._mActivity, "首页", "", "预约用车");
        BusManager.getBus().post(new MapClickEvent(1));
        tabType=4;
        CommonConfig.mainTabType=4;
        setContainerStatus(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        main_customer_container.setVisibility(View.GONE);
        if (tabNumber == tab) {

        } else {


            if(tabTitles!=null&&tabTitles.size()==1){
                setScrollViewMargin(container_time_reach_fragment,44f);
            }else{
                setScrollViewMargin(container_time_reach_fragment,84f);
            }
            if(findChildFragment(TimeRentFragment.class)!=null&&timeRentFragment!=null){
                timeRentFragment.setTagFragment("appointRent");
            }else{
                timeRentFragment = TimeRentFragment.newInstance("appointRent");
                loadRootFragment(R.id.container_time_reach_fragment,timeRentFragment, false, true);
            }
            timeRentFragment.setAppointHomeVisible(1);
            if(!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
                presenter.getHomeAdByCity(currentCity, 2);
                presenter.getAnnouncementByCity(currentCity, 2);
            }else{
                presenter.getAnnouncementByCity(currentCity, 2);
            }

            shopType=1;
            brandType = 0;
            tabNumber = tab;
            // Old route lines are cleared before the map is told to draw in mode 2.
            BusManager.getBus().post(new RemoveRoutePlan());
            BusManager.getBus().post(new MapLineEvent(2));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolsAnalysysBury.pageView(_mActivity, "预约用车页", CommonConfig.shopCount+"");
            }
        }, 2500);
    }


    /***商城*/
    private void showStoreMain(){
        // The store tab changes neither tabType nor tabNumber. Returning to the tab that was shown
        // before the store therefore skips that tab's reload block, because tabNumber still
        // matches it.
        BusManager.getBus().post(new MapClickEvent(1));
        setContainerStatus(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // An existing store child only receives the latest order info; otherwise a new one is
        // built with that order and loaded.
        if(findChildFragment(StoreMainFragment.class)!=null&&storeMainFragment!=null){
            BusManager.getBus().post(new StoreMainOrderInfoEvent(storePageOrderInfo,null));
        }else{
            storeMainFragment= RouteUtils.getStoreMainFragment(storePageOrderInfo);
            loadRootFragment(R.id.container_store_fragment,storeMainFragment, false, true);
        }
        presenter.getAnnouncementByCity(currentCity, 2);
    }

    /**立即用车*/
    private void showTimeRent(int tab) {

        // Like showAppoint, but with no top offset, the "timeRent" tag, request type 1 and map
        // line mode 1. It also sets firstEnterUsecar before the fragment is retagged or loaded.
        ToolsAnalysysBury.btn_click(this._mActivity, "首页", "", "立即用车");
        BusManager.getBus().post(new MapClickEvent(1));
        tabType=0;
        CommonConfig.mainTabType=0;
        setContainerStatus(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        main_customer_container.setVisibility(View.GONE);

        if (tabNumber == tab) {

        } else {
            setScrollViewMargin(container_time_reach_fragment,0f);
            CommonConfig.firstEnterUsecar = true;
            if(findChildFragment(TimeRentFragment.class)!=null&&timeRentFragment!=null){
                timeRentFragment.setTagFragment("timeRent");
            }else{
                timeRentFragment = TimeRentFragment.newInstance("timeRent");
                loadRootFragment(R.id.container_time_reach_fragment,timeRentFragment, false, true);
            }
            timeRentFragment.setAppointHomeVisible(0);
            if(!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
                presenter.getHomeAdByCity(currentCity, 1);
                presenter.getAnnouncementByCity(currentCity, 1);
            }else{
                presenter.getAnnouncementByCity(currentCity, 1);
            }
            shopType=1;
            brandType = 0;
            tabNumber = tab;
            BusManager.getBus().post(new RemoveRoutePlan());
            BusManager.getBus().post(new MapLineEvent(1));
        }


        //立即用车订单提示卡片
        if(findChildFragment(MainOrderPromptAppointFragment.class)!=null||mainOrderPromptFragment!=null){

        }else{
            mainOrderPromptFragment = new MainOrderPromptAppointFragment();
        }
        loadRootFragment(R.id.main_fourth_container,mainOrderPromptFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolsAnalysysBury.pageView(_mActivity, "立即用车页", CommonConfig.shopCount+"");
            }
        }, 2500);
    }

    /***长租*/
    private void  showLongTerm(int tab){
        // Shows only the long-rent container and loads LongRentNewFragment once while it is not
        // already a child. A city change does not reload it here.
        ToolsAnalysysBury.btn_click(this._mActivity, "首页", "", "长租tab");
        tabType=2;
        CommonConfig.mainTabType=2;

        BusManager.getBus().post(new AnalogClickMapEvent(0));
        setContainerStatus(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        main_customer_container.setVisibility(View.GONE);

        if (tabNumber == tab) {

        } else {
            if(tabTitles!=null&&tabTitles.size()==1){
                setScrollViewMargin(container_long_fragment,44f);
            }else{
                setScrollViewMargin(container_long_fragment,84f);
            }
            if(findChildFragment(LongRentNewFragment.class)==null){
                loadRootFragment(R.id.container_long_fragment,LongRentNewFragment.newInstance(), false, true);
            }
            tabNumber = tab;
        }
    }

    /**
     * City last handed to the short-rent fragment, so CityCallEvent is posted only when the city
     * actually changed.
     */
    private String compareCity="";
    /**短租显示**/
    private void showShortRent(int tab) {
        // Stores the top padding in preferences (44 with one tab, 85 otherwise) instead of setting
        // a margin. It resolves the city code by name, and one fragment is built just to obtain
        // its class for the lookup. If a short-rent child exists and the city differs from
        // compareCity, it is notified by event instead of being reloaded.
        ToolsAnalysysBury.btn_click(this._mActivity, "首页", "", "短租tab");
        tabType=1;
        CommonConfig.mainTabType=1;

        BusManager.getBus().post(new AnalogClickMapEvent(0));
        setContainerStatus(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        main_customer_container.setVisibility(View.GONE);
        if (tabNumber == tab) {

        } else {
            if(tabTitles!=null&&tabTitles.size()==1){
                BLUtils.setIntValue(_mActivity,"tab_padding_top",44);
            }else{
                BLUtils.setIntValue(_mActivity,"tab_padding_top",85);
            }
            if (helper == null) {
                helper = new CityInfoHelper(this._mActivity);
            }
             String cityCode = helper.queryByName(currentCity);

            if(findChildFragment(RouteUtils.getShortTermFragment(true, "", currentCity, cityCode, isSupport,"tab").getClass())==null){
                loadRootFragment(R.id.container_short_fragment,RouteUtils.getShortTermFragment(true, "", currentCity, cityCode, isSupport,"tab"), false, true);
                compareCity=currentCity;
            }else{
                if(!currentCity.equals(compareCity)){
                    BusManager.getBus().post(new CityCallEvent(currentCity, cityCode, isSupport));
                    compareCity=currentCity;
                }
            }
            tabNumber = tab;
        }
    }






    /**
     * Parameter order matches the container order: map, time-reach, store, short, long.
     */
    private void setContainerStatus(int ss1, int ss2, int ss3, int ss4, int ss5) {
        container_map_fragment.setVisibility(ss1);
        container_time_reach_fragment.setVisibility(ss2);
        container_store_fragment.setVisibility(ss3);
        container_short_fragment.setVisibility(ss4);
        container_long_fragment.setVisibility(ss5);
    }
    private DialogFragment healthCodeDialog;

    /**
     * msg must be non-null. The not-logged-in text is swallowed instead of shown.
     */
    @Override
    public void showMessage(String msg) {
        if(!msg.equals("未登录")){
            ToastNoicon.getToastView(_mActivity, msg);
        }

    }

    /**
     * While a dialog is held, its original text stays and msg is not applied. Confirming dismisses
     * and clears it through hideDialog, so the next call builds a dialog with the new text.
     */
    @Override
    public void showDialog(String msg) {
        if(dd ==null){
            dd = new OneButtonDialog(_mActivity, msg, "", "确认");
            dd.setCancelable(true);
            dd.setOnClickSure(new OneButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hideDialog();
                }
            });
            dd.show();
        }

        dd.show();
    }
    /**
     * One error page instance is reused; it shares noServceView with the no-service page.
     */
    @Override
    public void showNoServiceByError() {
        if(serviceErrorFragment==null){
            serviceErrorFragment=new ServiceErrorFragment();
        }
        loadRootFragment(R.id.noServceView,serviceErrorFragment, true, true);
        noServceView.setVisibility(View.VISIBLE);
    }
    private OneButtonDialog dd = null;


    /**
     * Also called from onDestroyView so the dialog does not outlive the fragment's views.
     */
    private void hideDialog() {
        if (dd != null) {
            dd.dismiss();
            dd = null;
        }
    }

    /**
     * msg is split on '#': the first part is the title and the second the subtitle. Type 2 always
     * reads both parts, and so does type 1 when the first part is the door-opening text, so there
     * msg needs a '#'. For example "A#B" gives "A" and "B", while a msg without '#' throws
     * ArrayIndexOutOfBoundsException. Type 3 shows no text, and other types do nothing. An
     * existing dialog is reused, so later text is ignored until hideBaseLoading clears it.
     */
    @Override
    public void showBaseLoading(String msg, int dialogType) {
        String[] split = msg.split("#");
        if(dialogType==1){
            if (baseCustomDialog == null) {
                if(split[0].equals("开门中…")){
                    baseCustomDialog = baseLoadingDialog.loadingDialogText(_mActivity, split[0], split[1]);
                }else{
                    baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
                }
                Window window = baseCustomDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        }else if(dialogType==2){
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText(_mActivity, split[0], split[1]);
            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        }else if(dialogType==3){
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
                Window window = baseCustomDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        }

    }
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private Dialog customDialog;

    /**
     * Dismisses and forgets the loading dialog. Only isChangeMap 1 also announces the dismissal on
     * the bus.
     */
    @Override
    public void hideBaseLoading(int isChangeMap) {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
        if(isChangeMap==1){
            BusManager.getBus().post(new BaseDialogDismissEvent());
        }

    }

    /**
     * Id of currentCity, persisted under mainTvCityId; the default is 310100.
     */
    private int mainTvCityId;
    /**
     * currentCity and isSupport are replaced even when city is empty. In that case the label and
     * the stored name fall back to the Shanghai default while currentCity keeps the empty value.
     * The id is persisted and MapUtil's selected city updated on every call.
     */
    @Override
    public void showCityView(String city,  int isSupport, int isPassUnlockModule, int cityId) {
        this.isSupport = isSupport;
        this.currentCity = city;
        if (main_tv_city != null) {
            if (!TextUtils.isEmpty(city)) {

                main_tv_city.setText(CommonNewUtils.INSTANCE.getFormatCity(city));
                BLUtils.setStringValue(_mActivity, "select_city", city);
            } else {
                main_tv_city.setText("上海");
                BLUtils.setStringValue(_mActivity, "select_city", "上海市");
            }
        }
        BLUtils.setIntValue(_mActivity, "mainTvCityId", cityId);
        MapUtil.setSelectCity(city);
    }

    private boolean isToLogin=false;
    /**
     * Switches the header to the menu icon, then opens the login page after one second through
     * startCarParkEvent.
     */
    @Override
    public void toLogin() {
        isToLogin=true;
        main_head.setVisibility(View.GONE);
        iv_main_health_code.setVisibility(View.GONE);
        main_menu_img.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCarParkEvent(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            }
        }, 1000);


    }
    @Override
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        if (unReadCount > 0) {
            main_img_more_red_dot.setVisibility(View.VISIBLE);
        } else {
            main_img_more_red_dot.setVisibility(View.GONE);
        }

    }

    /**
     * msg is ignored; the dialog always shows the fixed city-switching text and is reused until
     * hideProgressDialog clears it.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (customDialog == null) {
            customDialog = new CustomDialog().loadingDialog(_mActivity, "切换城市中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }







    @Override
    public void showChangeCityDialog(String city, double latitude, double longtitude) {

    }

    /**
     * Dismiss errors are caught and printed so a failure there does not crash the home screen.
     */
    @Override
    public void hideChangeCityDialog() {

        try {
            if (changeCityDialogFragment != null) {
                changeCityDialogFragment.dismiss();
                changeCityDialogFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Each card type has its own container: gift bag in the first, announcement in the second,
     * user verification in the third and the order prompt in the fourth.
     */
    @Override
    public void loadAnnouncementCard(SupportFragment announcementFragment) {
        //公告
        loadRootFragment(R.id.main_second_container,announcementFragment,false , true);
    }

    @Override
    public void loadUserVerifyCard(SupportFragment userVerifyCard) {
        loadRootFragment(R.id.main_third_container,userVerifyCard,false,true);
    }

    @Override
    public void loadStoreOrderCard() {

    }

    @Override
    public void loadGiftBagRegisterCard(SupportFragment giftBagRegisterCard) {
        loadRootFragment(R.id.main_first_container,giftBagRegisterCard,false,true);
    }
    private HomePageInfo homePageInfos;
    /**
     * Kept for the coupon and popup-chain handlers below, which read its ads, red packet,
     * violation counts and coupons.
     */
    @Override
    public void showHomePageInfo(HomePageInfo homePageInfo) {
        homePageInfos = homePageInfo;
        setHealthCode();

    }

    /**
     * The dialog is built from the first version bean only; later beans are ignored until
     * hideAppVersionUpdateDialog clears it. The popup analytics event is sent on every call.
     */
    @Override
    public void showAppVersionUpdateDialog(VersionResultBean versionResultBean) {
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(_mActivity, versionResultBean);
        }
        if (!uploadDialog.isShowing()) {

            uploadDialog.show();
        }
        ToolsAnalysysBury.popUp(_mActivity, 1, 0L,"","");

    }

    private UploadDialog uploadDialog;
    private UploadPreDialog uploadPreDialog;
    /**
     * Same reuse rule as the update dialog: the first bean is kept until
     * hideAppVersionUpdateDialog clears it.
     */
    @Override
    public void showAppPreUpdateDialog(VersionResultBean appPreInfo) {
        if (uploadPreDialog == null) {
            uploadPreDialog = new UploadPreDialog(_mActivity, appPreInfo);
        }
        if(!uploadPreDialog.isShowing()){
            uploadPreDialog.show();
        }
    }

    /**
     * hongbaoInfo must be non-null, since its activity id is read for analytics before the dialog
     * is shown.
     */
    @Override
    public void showHongbaoTaskDialog(HongbaoInfo hongbaoInfo, boolean isFromOrder) {
        ToolsAnalysysBury.popUp(_mActivity, 4, hongbaoInfo.getActivityId(), "红包活动","1");
        RouteUtils.getHongbaoDialog(hongbaoInfo, isFromOrder).show(getFragmentManager(), "hongbaoDialog");
    }

    /**
     * When all four counts are zero the violation icon is hidden. Otherwise the
     * untreated-violation page is opened through StartMainBrotherFragmentEvent, which
     * startCarParkEvent in this class handles.
     */
    @Override
    public void showViolationDialongFragment(UnprocessedIllegalCount unprocessedIllegalCount) {

        /*
         * 待处理订单/欠车费/请到车行办理/逾期未还的车辆 都为0时不再弹窗提示
         * */
        if (unprocessedIllegalCount.getIllegalCount() == 0 && unprocessedIllegalCount.getRiskOrderCount() == 0
                && unprocessedIllegalCount.getServiceOrderCount() == 0 && unprocessedIllegalCount.getOverdueRentOrderCount() == 0) {
            if(gif_violation.getVisibility()==View.VISIBLE){
                gif_violation.setVisibility(View.GONE);
            }
        } else {
            ToolsAnalysysBury.popUp(_mActivity, 2, 0L,"","");
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(UntreatedViolationFragment.newInstance(unprocessedIllegalCount)));
        }
    }

    @Override
    public void showIllega() {
        gif_violation.setVisibility(View.VISIBLE);
    }

    private AdDialogFragment adDialogFragment;

    /**
     * Builds one flag per ad, "0," when cityFlag is empty and "1," otherwise; for example three
     * ads with null, "x" and "" give "0,1,0,". With no stored record for the city the dialog is
     * shown and a record inserted. A record with a non-empty update time is shown again and
     * overwritten with the current millis. A record with an empty time shows nothing. Any
     * exception is caught and printed.
     */
    @Override
    public void showAdDialogFragment(List<Advertising> resultData) {
        try {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < resultData.size(); i++) {
            String cityFlag = resultData.get(i).getCityFlag();
            if(TextUtils.isEmpty(cityFlag)){
                builder.append("0,");
            }else{
                builder.append("1,");
            }
        }

        AdShowHelper adShowHelper = AdShowHelper.getInstance(_mActivity);
        if (adShowHelper != null) {
            CityAreaBean cityAreaBean = adShowHelper.getStoreSearch(currentCity);
            if (cityAreaBean == null) {
                // Only one ad dialog is kept: the previous one is dismissed before a new one
                // replaces it.
                if(adDialogFragment!=null){
                    adDialogFragment.dismiss();
                }
                adDialogFragment = AdDialogFragment.newInstance(resultData);
                // showAllowingStateLoss lets the dialog be added even after the activity has saved
                // its state, where a plain show would throw.
                adDialogFragment.showAllowingStateLoss(_mActivity.getSupportFragmentManager(), "ad_dialog");
                adShowHelper.insertAd(currentCity, builder.toString(), System.currentTimeMillis() + "");
            } else {
                if(!TextUtils.isEmpty(cityAreaBean.getUpdatedTime())) {
                    if (adDialogFragment != null) {
                        adDialogFragment.dismiss();
                    }
                    adDialogFragment = AdDialogFragment.newInstance(resultData);
                    adDialogFragment.showAllowingStateLoss(_mActivity.getSupportFragmentManager(), "ad_dialog");
                    adShowHelper.updateAd(currentCity, builder.toString(), System.currentTimeMillis() + "");
                }
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void hideAppVersionUpdateDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (uploadPreDialog != null) {
            uploadPreDialog.dismiss();
            uploadPreDialog = null;
        }
    }

    @Override
    public void hideAdDialogFragment() {
        if (adDialogFragment != null) {
            adDialogFragment.dismissAllowingStateLoss();
            adDialogFragment = null;
        }
    }


    /**
     * MainPageRefreshEvent is also handled by mainPageRefresh in this class, which reloads the red
     * packet, city info and verification card. The warning dialog is shown only when none is held
     * and a fragment manager is attached.
     */
    @Override
    public void showHealCodeWarning(int color) {

        BusManager.getBus().post(new MainPageRefreshEvent());


        if(healthCodeDialog==null){
            if(getFragmentManager()!=null){
                healthCodeDialog = RouteUtils.showHealthCodeDialog(color, "main");
                healthCodeDialog.show(getFragmentManager(), "healthCodeDialog");
            }
        }



    }

    /**
     * The reference is cleared only when the dialog is visible; a held but hidden dialog keeps
     * blocking showHealCodeWarning.
     */
    @Override
    public void hideHealthCodeWarning() {
        if (healthCodeDialog!=null&&healthCodeDialog.isVisible()) {
            healthCodeDialog.dismiss();
            healthCodeDialog = null;

        }
    }

    /**
     * Skipped when the fragment is detached; the dialog is shown with an empty tag.
     */
    @Override
    public void showCouponViewDialog(List<OrderCouponDto> list) {
        if (getFragmentManager() != null) {
            RouteUtils.showMainCouponDialog(list).show(getFragmentManager(), "");
        }

    }

    /**
     * The same announcement is sent with code 4 to both the appointment home and the store home.
     */
    @Override
    public void showAppointAnnouncementCard(Announcement announcement) {
        BusManager.getBus().post(new AppointHomeTipsEvent(4,announcement));
        BusManager.getBus().post(new StoreHomeTipsEvent(4,announcement));
    }

    /**
     * homePageInfos must already be set. Cards come first, each converted to a type 2 coupon that
     * copies name, type and discount; coupons follow, each changed in place to type 0. For example
     * one card and two coupons give a list of three with the card first.
     */
    @Subscribe
    public void showCouponView(CouponDtoEvent couponDtoEvent) {
        if ((homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0)
                ||
                (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0)) {
                List<OrderCouponDto> orderCouponDtos = new ArrayList<>();
                if (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0) {
                    for (CardInfo cardInfo : homePageInfos.getCardList()) {
                        OrderCouponDto orderCouponDto = new OrderCouponDto();
                        orderCouponDto.setType(2);
                        orderCouponDto.setCardName(cardInfo.getCardName());
                        orderCouponDto.setCardType(cardInfo.getCardType());
                        orderCouponDto.setDiscount(cardInfo.getDiscount());
                        orderCouponDtos.add(orderCouponDto);
                    }
                }
                if (homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0) {
                    for (OrderCouponDto orderCouponDto : homePageInfos.getCouponViews()) {
                        orderCouponDto.setType(0);
                        orderCouponDtos.add(orderCouponDto);
                    }
                }
                showCouponViewDialog(orderCouponDtos);
        }
    }

    /**
     * Continues the home popup chain as if the health-code dialog on the main page had closed.
     */
    @Subscribe
    public void showHuodong(HuodongEvent huodongEvent) {
        HealthCodeDialogDismissEvent healthCodeDialogDismissEvent = new HealthCodeDialogDismissEvent();
        healthCodeDialogDismissEvent.setFromPage("main");
        closeHealthCodeDialog(healthCodeDialogDismissEvent);
    }
    /**
     * After the version dialog closes, pending coupons or cards take priority; otherwise the popup
     * chain continues. Nothing happens before home info arrives.
     */
    @Subscribe
    public void closeAppVersionDialog(AppVersionDialogDismissEvent appVersionDialogDismissEvent) {
        if (homePageInfos != null) {
            if ((homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0)
                    ||
                    (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0)) {
                List<OrderCouponDto> orderCouponDtos = new ArrayList<>();
                if (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0) {
                    for (CardInfo cardInfo : homePageInfos.getCardList()) {
                        OrderCouponDto orderCouponDto = new OrderCouponDto();
                        orderCouponDto.setType(2);
                        orderCouponDto.setCardName(cardInfo.getCardName());
                        orderCouponDto.setCardType(cardInfo.getCardType());
                        orderCouponDto.setDiscount(cardInfo.getDiscount());
                        orderCouponDtos.add(orderCouponDto);
                    }
                }
                if (homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0) {
                    for (OrderCouponDto orderCouponDto : homePageInfos.getCouponViews()) {
                        orderCouponDto.setType(0);
                        orderCouponDtos.add(orderCouponDto);
                    }
                }
                showCouponViewDialog(orderCouponDtos);
            } else {
                HealthCodeDialogDismissEvent healthCodeDialogDismissEvent = new HealthCodeDialogDismissEvent();
                healthCodeDialogDismissEvent.setFromPage("main");
                closeHealthCodeDialog(healthCodeDialogDismissEvent);
            }
        }
    }

    /**
     * An empty fromPage stops here. The chain shows at most one step: ads first, then the red
     * packet when it has coupons. A red packet without coupons falls through to the violation
     * check, which receives illegalCount even if it is null. With no red packet, violations are
     * checked only when their counts exist.
     */
    @Subscribe
    public void closeHealthCodeDialog(HealthCodeDialogDismissEvent healthCodeDialogDismissEvent) {
        if(TextUtils.isEmpty(healthCodeDialogDismissEvent.getFromPage())){
            return;
        }
        if (homePageInfos != null) {
            //依次检查广告弹窗、红包弹窗、违章弹窗
            List<Advertising> adPageInfo = homePageInfos.getAdPageInfo();
            HongbaoInfo taskRewardInfo = homePageInfos.getTaskRewardInfo();
            UnprocessedIllegalCount illegalCount = homePageInfos.getIllegalCount();
            if (adPageInfo != null && adPageInfo.size() > 0) {
                presenter.showAdPage(adPageInfo);
            } else if (taskRewardInfo != null) {
                List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                if (couponList != null && couponList.size() > 0) {
                    presenter.showHongbaoTaskDialog(taskRewardInfo);
                } else {
                    presenter.showViolationDialong(illegalCount);
                }
            } else if (illegalCount != null) {
               presenter.showViolationDialong(illegalCount);
            }
        }
    }

    /**
     * Same chain as closeHealthCodeDialog without the ad step.
     */
    @Subscribe
    public void ShowStopCarDialog(ShowStopCarEvent shoStopCarEvent) {
        if (homePageInfos != null) {

            HongbaoInfo taskRewardInfo = homePageInfos.getTaskRewardInfo();
            UnprocessedIllegalCount illegalCount = homePageInfos.getIllegalCount();
            if (taskRewardInfo != null) {
                List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                if (couponList != null && couponList.size() > 0) {
                    presenter.showHongbaoTaskDialog(taskRewardInfo);
                } else {
                    presenter.showViolationDialong(illegalCount);
                }
            } else if (illegalCount != null) {
                presenter.showViolationDialong(illegalCount);
            }
        }
    }

    /**
     * Only the violation step, and only when counts exist.
     */
    @Subscribe
    public void showViolation(ShowViolationEvent show) {
        if (homePageInfos != null) {

            UnprocessedIllegalCount illegalCount = homePageInfos.getIllegalCount();

            if (illegalCount != null) {
                presenter.showViolationDialong(illegalCount);
            }
        }
    }




    /**
     * If the located city is the current one, the fresh coordinates are saved and used with the
     * location's city id. Otherwise saved coordinates for the current city win when both are
     * non-zero (the "0" default parses to 0.0), and the located city is used only as a fallback.
     * For example, current Shanghai, located elsewhere and saved 31.2/121.4 gives setCity for
     * Shanghai with mainTvCityId.
     */
    @Override
    public void getRealCity(String city, double latitude, double longitude) {
    if(currentCity.equals(city)){
        if(presenter!=null){
            BLUtils.setStringValue(_mActivity,"mainTvCityLatitude",String.valueOf(latitude));
            BLUtils.setStringValue(_mActivity,"mainTvCityLongitude",String.valueOf(longitude));
            presenter.setCity(currentCity,latitude,longitude,true, MapUtil.getLocationCityId());
        }

    }else {
        /*
         * 当前城市不同于定位城市时，优先使用已保存的当前城市坐标
         * */
        double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLatitude", "0"));
        double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLongitude", "0"));
        if(parseDouble!= 0.0&&parseDouble1!=0.0) {
            presenter.setCity(currentCity, parseDouble, parseDouble1, true, mainTvCityId);
        }else{
            presenter.setCity(city, latitude, longitude, true, MapUtil.getLocationCityId());
        }
    }

    }


    private boolean isFirstLocSuccess=true;
    private boolean isFirstLocFail=true;

    /**
     * Success asks the presenter to resolve the real city from the fix. Failure reuses the saved
     * coordinates and id with the flag false; the local id shadows the field and is read fresh
     * from preferences.
     */
    @Subscribe
    public void locationReceive(LocationReceiveEvent locationReceiveEvent){
        if (locationReceiveEvent.locationSuccess) {
            presenter.getRealCityInfoNew(locationReceiveEvent.city, locationReceiveEvent.latitude, locationReceiveEvent.longitude);
        } else {
            double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLatitude", "0"));
            double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLongitude", "0"));
            int mainTvCityId = BLUtils.getIntValue(_mActivity, "mainTvCityId", 310100);

            if (presenter != null) {
                presenter.setCity(currentCity,parseDouble,parseDouble1,false,mainTvCityId);
            }
        }

    }

    @Subscribe
    public void locationNewMapEvent(LocationNewMapEvent locationNewMapEvent) {
        if (mapViewModel != null) {
            mapViewModel.getMapLocationLiveData().postValue(new LocationInfo(locationNewMapEvent.bdLocation, false));
        }
    }





    /**
     * Also refreshes orderInfoList from the time-rent fragment as a side effect. A single order is
     * returned whatever the tab. With several, tab 0 takes the first whose rentMethod is not 3,
     * tab 4 the first whose rentMethod is 3, and other tabs get null. For example orders with
     * rentMethod [3, 0] on tab 0 return the second.
     */
    private OrderInfo getCurrentOrderInfo() {
        if(timeRentFragment!=null){
            orderInfoList = timeRentFragment.getOrderInfoList();
            if(orderInfoList!=null&&orderInfoList.size()>0){

                if (orderInfoList.size() == 1) {
                    return orderInfoList.get(0);
                }else{
                    for (OrderInfo orderInfo : orderInfoList) {
                        if(tabType==0){
                            if(orderInfo.rentMethod!=3){
                                return orderInfo;
                            }
                        }else if(tabType==4){
                            if(orderInfo.rentMethod==3){
                                return orderInfo;
                            }
                        }
                    }
                }
           }
        }
        return null;
    }

    /**
     * 刷新城市数据
     * @param refreshHomePageCityEvent
     */
    @Subscribe
    public void refreshHomePageCityEvent(RefreshHomePageCityEvent refreshHomePageCityEvent) {
        // getCityCode must hold an integer string, since Integer.parseInt throws otherwise. The
        // store cache is cleared before the new city, coordinates and id are saved. Only free
        // cards are requested here; setCity is not called.
        if(refreshHomePageCityEvent==null){
            return;
        }
        ApiStoreCacheUtils.cleanData(_mActivity);
        currentCity =refreshHomePageCityEvent.getCityName();
        mainTvCityId = Integer.parseInt(refreshHomePageCityEvent.getCityCode());

        MapUtil.setFilterCity(currentCity);
        BLUtils.setStringValue(_mActivity, "mainTvCityLatitude", String.valueOf(refreshHomePageCityEvent.getLatitude()));
        BLUtils.setStringValue(_mActivity, "mainTvCityLongitude", String.valueOf(refreshHomePageCityEvent.getLongitude()));
        BLUtils.setIntValue(_mActivity, "mainTvCityId", mainTvCityId);
        BLUtils.setStringValue(_mActivity, "select_city", refreshHomePageCityEvent.getCityName());
        main_tv_city.setText(CommonNewUtils.INSTANCE.getFormatCity(refreshHomePageCityEvent.getCityName()));
        presenter.showFreeCardByCity(refreshHomePageCityEvent.getCityName());
    }

    /**
     * A null event returns before the store cache is cleared.
     */
    @Subscribe
    public void selectCity(SelectCityEvent selectCityEvent) {
        if(selectCityEvent==null){
            return;
        }
        ApiStoreCacheUtils.cleanData(_mActivity);

        AllCityBean allCityBean = selectCityEvent.allCityBean;
        if(allCityBean!=null&&presenter!=null){
                    // Landing page 1 shows the change toast unless the picked city is the located
                    // city and the current city already equals it. For example, located A and
                    // current A picking A shows nothing; located A and current B picking A toasts;
                    // picking C toasts.
                    if (selectCityEvent.landPage == 1) {

                        if (MapUtil.getCity().equals(allCityBean.getCity())) {
                            if (!currentCity.equals(MapUtil.getCity())) {
                                Toast_Dialog.getChangeCityToastView(_mActivity, allCityBean.getCity());
                            }
                        } else {
                            Toast_Dialog.getChangeCityToastView(_mActivity, allCityBean.getCity());
                        }
                    }
                    currentCity = allCityBean.getCity();
                    mainTvCityId = allCityBean.getCityId();
                    MapUtil.setFilterCity(currentCity);
            BLUtils.setStringValue(_mActivity, "mainTvCityLatitude", String.valueOf(allCityBean.getLatitude()));
            BLUtils.setStringValue(_mActivity, "mainTvCityLongitude", String.valueOf(allCityBean.getLongitude()));
            BLUtils.setIntValue(_mActivity, "mainTvCityId", mainTvCityId);
                    presenter.setCity(allCityBean.getCity(), allCityBean.getLatitude(), allCityBean.getLongitude(), true,mainTvCityId);

        }
        // Announcements and ads use the name stored under select_city rather than currentCity;
        // type 1 is used on the time-rent tab and 2 otherwise.
        String city_select =BLUtils.getStringValue(_mActivity,"select_city","上海市");
        if(presenter!=null){
            presenter.getAnnouncementByCity(city_select, CommonConfig.mainTabType==0?1:2);
            presenter.getHomeAdByCity(city_select, CommonConfig.mainTabType==0?1:2);
        }
        if(allCityBean!=null){
            ToolsAnalysysBury.change_city(_mActivity, "切换定位城市", main_tv_city.getText().toString(), allCityBean.getCity());
        }

        // Looks up the current city's ad record. Its update time must be millis stored as text, as
        // showAdDialogFragment writes it. A record from an earlier day triggers a fetch with a
        // null list, a same-day record triggers nothing, and no record triggers a fetch that
        // receives the whole list.
        List<CityAreaBean> cityAreaBeans = AdShowHelper.getInstance(_mActivity).queryAll();
        boolean isContainCity = false;
        int index = 0;
        if (cityAreaBeans != null && cityAreaBeans.size() > 0) {
            for (int i = 0; i < cityAreaBeans.size(); i++) {
                if (cityAreaBeans.get(i).getCity().equals(currentCity)) {
                    index = i;
                    isContainCity = true;
                    break;
                }
            }
        }

        /**
         * 若未在当地区域 或者 在当地区域但不是同一日则 请求接口
         */
        if(isContainCity){
            boolean isSameDay = Tools.isSameDay(Long.parseLong(cityAreaBeans.get(index).getUpdatedTime()),  System.currentTimeMillis());
            if (!isSameDay) {
                presenter.getHomePageInfoShowAd(currentCity,isContainCity,null);
            }
        }else{
            presenter.getHomePageInfoShowAd(currentCity,isContainCity,cityAreaBeans);
        }

    }


    /**
     * operation 1 shows the dialog with the event's text and type; any other value hides it and
     * passes isChangeMap through.
     */
    @Subscribe
    public void showLoading(BaseLoadingEvent baseLoadingEvent) {
        if(baseLoadingEvent.operation==1){
            showBaseLoading(baseLoadingEvent.msg, baseLoadingEvent.type);
        }else{
            Log.e("hideBaseLoading","hideBaseLoading");
            hideBaseLoading(baseLoadingEvent.isChangeMap);
        }
    }

    private void hiddenTipLy() {
        BusManager.getBus().post(new HiddenEvent());
    }


    @Subscribe
    public void hiddenServiceTipLy(HomeTipCloseEvent homeTipCloseEvent) {
    }

    /**
     * Null events or fragments are ignored. The announcement card is removed unless the event asks
     * to keep it, and the tip closes when requested. The fragment is started on top without hiding
     * this one, using launch mode 2, which the Fragmentation library defines as SINGLETASK.
     */
    @Subscribe
    public void startCarParkEvent(StartMainBrotherFragmentEvent startMainBrotherEvent) {
        if (startMainBrotherEvent == null || startMainBrotherEvent.fragment == null) {
            return;
        }
        if(!startMainBrotherEvent.needShowAnnouncement){
            removeAnnouncementCard(new HomeDialogNeedRemoveAnnouncementEvent());
        }
        if(startMainBrotherEvent.needCloseTip){
            hiddenServiceTipLy(new HomeTipCloseEvent());
        }
        extraTransaction().startDontHideSelf(startMainBrotherEvent.fragment,2);
    }


    /**
     * Standard launch on top of this fragment, without hiding it.
     */
    private void toScreenShotFragemnt(ISupportFragment fragment){
        if(fragment!=null)
            extraTransaction().startDontHideSelf(fragment);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hideDialog();
        super.onDestroyView();
    }

    @Override
    protected boolean userEventBus(){
        return true;
    }


    /**
     * The violation icon appears at once and the fragment starts 900 ms later.
     */
    @Subscribe
    public void startFragment(StartMainFragmentEvent startFragmentEvent) {
        gif_violation.setVisibility(View.VISIBLE);
        RxTimerUtil.timer(900, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                extraTransaction().startDontHideSelf(startFragmentEvent.getFragment());
            }
        });
    }

    @Subscribe
    public void hideView(ViewEvent event) {
        if (gif_violation.getVisibility() == View.VISIBLE) {
            gif_violation.setVisibility(View.GONE);
        }
    }
    @Subscribe
    public void hideDialogView(ViewDialogEvent event){
        if(gif_violation.getVisibility()==View.VISIBLE){
            gif_violation.setVisibility(View.GONE);
        }
    }


    @Subscribe
    public void removeAnnouncementCard(HomeDialogNeedRemoveAnnouncementEvent announcementEvent){
        if (presenter!=null){
            presenter.removeAnnouncement(false);
        }

    }
    /**
     * Only status 0 removes the verification card.
     */
    @Subscribe
    public void UserVerifyEvent(StatusUserVerify statusUserVerify) {
        if (statusUserVerify.getStatus() == 0) {
            if (presenter!=null){
                presenter.removeUserVerifyCard();
            }
        }
    }

    /*续租参数信息*/
    private OrderInfo orderInfos;
    /**
     * Stores the renewal order only when its card code matches the tab: "1" on tab 0 and "3" on
     * tab 4. Any other event leaves the previous order in place for the two renewal handlers
     * below.
     */
    @Subscribe
    public void getOrderInfo(NewOrderInfoEvent orderInfoEvent) {
        if (orderInfoEvent != null) {
            if(tabType==0&&orderInfoEvent.getCard().equals("1")){
                orderInfos = orderInfoEvent.getNewOrderInfo();
            }
            if(tabType==4&&orderInfoEvent.getCard().equals("3")) {
                orderInfos = orderInfoEvent.getNewOrderInfo();
            }
        }
    }

    /**
     * Only status 0 reloads the verification card.
     */
    @Subscribe
    public void refreshCertificationView(RefreshCertificationView refreshCertificationView) {

        if (refreshCertificationView.getStatus() == 0) {
            if (presenter != null) {
                presenter.loadUserVerifyCard();
            }
        }
    }


    /**
     * Re-runs setCity with the saved coordinates and flag false, then reloads the verification
     * card.
     */
    @Subscribe
    public void refreshAllCard(RefreshHomeAllCardEvent refreshMainFragmentEvent){
        if (presenter != null) {
            Log.e("skip---","skip777");

            double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLatitude", "0"));
            double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLongitude", "0"));

            presenter.setCity(currentCity,parseDouble,parseDouble1,false,mainTvCityId);
            presenter.loadUserVerifyCard();

        }
    }

    /*刷新data*/
    @Subscribe
    public void mainPageHomeInfo(MainPageHomeInfoEvent mainPageHomeInfoEvent) {
        // flag must be non-null: "mainPage" reloads home info and "login" only rechecks
        // violations.
        if (mainPageHomeInfoEvent != null) {

            if(mainPageHomeInfoEvent.flag.equals("mainPage")){
                presenter.getHomePageInfo(currentCity);
            }else if(mainPageHomeInfoEvent.flag.equals("login")){
                presenter.queryUnprocessedIllegalCount();
            }
        }
    }

    /*登录状态变化*/
    @Subscribe
    public void loginSuccess(LoginStatusEvent loginStatusEvent) {
        // Status 1 ties analytics to the auth id, reloads violation, verification, ad and health
        // data and restores the order prompt card. Any other status clears those cards, tab
        // badges, the avatar, the health icon and the refund banner.
        if (loginStatusEvent != null) {

            if(loginStatusEvent.status==1){
                String authId = ApiUtils.getAuthId(_mActivity);
                ToolsAnalysys.setAuthId(_mActivity, authId);

                SensorsDataAPI.sharedInstance().identify(authId);

                presenter.queryUnprocessedIllegalCount();
                presenter.loadUserVerifyCard();

                BusManager.getBus().post(new RemoveGiftBagRegisterCardEvent());
                presenter.removeGitBagRegisterCard();
                presenter.getHomeAdByCity(currentCity, CommonConfig.mainTabType==0?1:2);

                presenter.getHomeHealthCode(currentCity);
                BusManager.getBus().post(new LuckDrawEvent());

                if(findChildFragment(MainOrderPromptAppointFragment.class)!=null||mainOrderPromptFragment!=null){

                }else{
                    mainOrderPromptFragment = new MainOrderPromptAppointFragment();
                }
                loadRootFragment(R.id.main_fourth_container,mainOrderPromptFragment);
                presenter.queryFailOrderContractId();
            }else{
                // hideView does not read its argument, so null is accepted here.
                hideView(null);
                BusManager.getBus().post(new RemoveRerentCodeEvent());
                BusManager.getBus().post(new RemoveUserVerifyCardEvent());
                BusManager.getBus().post(new RemoveGiftBagRegisterCardEvent());

                BusManager.getBus().post(new RefreshAppointOrderDataEvent(null));
                presenter.removeGitBagRegisterCard();
                if (presenter != null) {
                    presenter.getAnnouncementByCity(currentCity, CommonConfig.mainTabType==0?1:2);
                }
                notifyTab(null);
                main_head.setVisibility(View.GONE);
                iv_main_health_code.setVisibility(View.GONE);
                main_menu_img.setVisibility(View.VISIBLE);
                ll_main_change_account.setVisibility(View.GONE);
            }
        }
    }


    /*续租移除*/
    @Subscribe
    public void removeRerentCard(RerentCardRemoveEvent rerentCardRemoveEvent) {
        // Removes both renewal card variants through the presenter.
        if (presenter != null) {
            presenter.removeRerentCard();
            presenter.removeRentNewCard();
        }

    }

    /**
     * Stores the list without notifying the navigator, so badges change only at the next notifyTab
     * or tab rebuild.
     */
    @Subscribe
    public void refreshAllOrder(OrderInfoListEvent orderInfoListEvent) {
        orderInfoList = orderInfoListEvent.orderInfoList;
    }

    @Subscribe
    public void RefreshData(RefreshMainFragmentEvent refreshMainFragmentEvent) {
        if (presenter != null) {
            presenter.queryUnReadFeedbackReply();
        }
    }


    /**
     * Only the fragment is used; the shared view and name are read but not passed on.
     */
    @Subscribe
    public void startVehiclesDetail(StartVehicleDetailFragmentEvent startVehicleDetailFragmentEvent){
        View shareView = startVehicleDetailFragmentEvent.shareView;
        String shareName = startVehicleDetailFragmentEvent.shareName;
        BaseMvpFragment fragment = startVehicleDetailFragmentEvent.fragment;
        startCarParkEvent(new StartMainBrotherFragmentEvent(fragment));

    }
    /**
     * When logged in, it opens the feedback web page with the screenshot path, fault type 4 and a
     * bottom slide-in. Otherwise a login page is started unless one already exists.
     */
    @Subscribe
    public void startBaseWebFragment(ScreenShotEvent screenShotEvent) {
        if(!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
            Intent intent = new Intent(_mActivity,
                    BaseWebViewActivity.class);

            intent.putExtra("isFromActivity",true);
            intent.putExtra("title", "问题反馈");
            intent.putExtra("url",
                    ApiUtils.getClauseAddressByKey(_mActivity, "otherProposal"));
            intent.putExtra("vehicleNo","");
            intent.putExtra("currentLatitude", currentLatitude);
            intent.putExtra("currentLongitude", currentLongitude);
            intent.putExtra("vehicleFaultType",
                    4);
            intent.putExtra("orderSeq","");
            intent.putExtra("vehicleModelSeq",0);
            intent.putExtra("shopName","");
            intent.putExtra("screenShotImage",screenShotEvent.screenShotPath);
            _mActivity.startActivity(intent);
            _mActivity.overridePendingTransition(com.telnerex.module_base.R.anim.shopinfo_bottom_in,
                    com.telnerex.module_base.R.anim.shopinfo_alpha);

        }else{
            if(findFragment(RouteUtils.getLoginFragment(false).getClass())==null){
                toScreenShotFragemnt(RouteUtils.getLoginFragment(false));
            }
        }
    }

    /**违章**/
    @Subscribe
    public void showViolationAnimal(ViolationEvent violationEvent) {
        RxTimerUtil.timer(900, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                gif_violation.setVisibility(View.VISIBLE);
            }
        });
    }
    @Subscribe
    public void agreeRule(AgreeRuleEvent agreeRuleEvent) {
        needPop=true;
    }


    /**
     * After rules are accepted, everything above this fragment is popped while this fragment
     * stays; the flag is cleared either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(needPop){
            popTo(MainNewFragment.class,false);
        }
        needPop=false;

    }

    /**
     * A null order removes the renewal code card.
     */
    @Subscribe
    public void orderStatus(OrderForAdvanceEvent orderForAdvanceEvent){
        if(orderForAdvanceEvent!=null){
            if(orderForAdvanceEvent.orderInfo==null){
                BusManager.getBus().post(new RemoveRerentCodeEvent());
            }
        }
    }

    /**
     * 设置定位城市
     */
    @Subscribe
    public void setLocationCity(StartLocationEvent event) {
        // The selected id is set to the location id before any early return. When the located name
        // differs from the displayed, formatted label, the label is updated and setCity runs with
        // coordinates saved under currentLatitude and currentLongitude (default 0.0). Otherwise
        // only the city id is refreshed.
        String city = MapUtil.getCity();
        MapUtil.selectCityId = MapUtil.locationCityId;
        if(TextUtils.isEmpty(city)||TextUtils.isEmpty(main_tv_city.getText().toString())){
            return;
        }
        if (!city.equals(main_tv_city.getText().toString())) {
            main_tv_city.setText(CommonNewUtils.INSTANCE.getFormatCity(city));
            double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "currentLatitude", "0.0"));
            double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "currentLongitude", "0.0"));
            presenter.setCity(city, parseDouble, parseDouble1,true,MapUtil.selectCityId);
        }else{
            presenter.getLocationCityId(MapUtil.locationCityId);
        }
    }

    @Subscribe
    public void setLocationCity(StoreMainLocationSuccessEvent storeMainLocationSuccessEvent) {
        String city = MapUtil.getCity();
        MapUtil.selectCityId = MapUtil.locationCityId;
        if(TextUtils.isEmpty(city)||TextUtils.isEmpty(main_tv_city.getText().toString())){
            return;
        }
        if (!city.equals(main_tv_city.getText().toString())) {
            main_tv_city.setText(CommonNewUtils.INSTANCE.getFormatCity(city));
            double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "currentLatitude", "0.0"));
            double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "currentLongitude", "0.0"));
            presenter.setCity(city, parseDouble, parseDouble1,true,MapUtil.selectCityId);
            BusManager.getBus().post(new StoreMainMapMoveCenterEvent());
        }else{
            presenter.getLocationCityId(MapUtil.locationCityId);
        }
    }


    /**
     * Opens the customer-service page through startCarParkEvent.
     */
    @Subscribe
    public void contactCustomer(ContactCustomerEvent contactCustomer) {
        startCarParkEvent(new StartMainBrotherFragmentEvent(ServiceDialogFragment.newInstance()));

    }

    /**
     * Passes the event's authentication value to the presenter.
     */
    @Subscribe
    public void loadUserVerifyCardEvent(AuthenticationStatusForMainPageEvent authenticationStatusForMainPageEvent){
        if(authenticationStatusForMainPageEvent!=null){
            presenter.loadUserVerify(authenticationStatusForMainPageEvent.authentication);
        }
    }
    private String rerentTime="";
    /**
     * Handles type 2 only, and needs orderInfos. The plan return time is parsed as yyyyMMddHHmmss
     * and reRentTime is milliseconds. For example 90,000,000 ms gives 1 day (86,400,000) and 1
     * hour, so the day-and-hour text; 1,800,000 ms gives 30 minutes, so the minute text.
     */
    @Subscribe
    public void returnTimeEvent(ReturnTimeEvent returnTime) {

        if(returnTime!=null&&returnTime.type==2){
            rerentTime=returnTime.strTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                Date parse;
                String planReturnDate="";
                long planTimeStamp=0;
                long returnTimeStamp=0;
                String returnTimeStr="";

                if (orderInfos != null) {
                    parse = simpleDateFormat1.parse(orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime());
                    planTimeStamp = parse.getTime();
                    planReturnDate = simpleDateFormat2.format(parse);
                    returnTimeStamp = planTimeStamp + orderInfos.getReRentTime();
                    returnTimeStr = simpleDateFormat2.format(new Date(returnTimeStamp));
                    int day0 = (int)(orderInfos.getReRentTime() / (24 * 60 * 60 * 1000));
                    int hour0 = (int)((orderInfos.getReRentTime() - 24L*60*60*1000*day0)/(60*60*1000));
                    int minute0 = (int)((orderInfos.getReRentTime() - day0*24L*60* 60*1000 - hour0*60L*60*1000)/(60*1000));
                    String advanceTimeStrLot = "";
                    if(day0>0){
                        advanceTimeStrLot = "可续租" + "" + day0 + "天" +hour0 + "小时";
                    }else if(hour0>0){
                        advanceTimeStrLot = "可续租" + "" + hour0 + "小时";
                    }else if(minute0>0){
                        advanceTimeStrLot = "可续租" + "" + minute0 + "分钟";
                    }else{
                        advanceTimeStrLot = "无可续租时间";
                    }
                     /*转换为 yyyyMMddHHmmss 格式 */
                    SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmm");
                    // The chosen "yyyy年MM月dd日 HH:mm" text is reformatted to yyyyMMddHHmm and "00"
                    // seconds are appended to get yyyyMMddHHmmss.
                    String format = simple.format(simpleDateFormat.parse(rerentTime));
                    rerentTime=format+"00";
                    if(presenter!=null){
                        presenter.rerent(orderInfos, orderInfos.getOrderSeq(), rerentTime, orderInfos.getVehicleInfoDto().vehicleModelInfo, orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime(), -1L,
                                planReturnDate,returnTimeStr,advanceTimeStrLot);
                    }

                } else {
                    return;
                }
            } catch (ParseException e) {
                // Any parse failure in the plan time or chosen time ends in a format-error toast,
                // and no renewal is sent.
                showMessage("续租时间格式错误");
            }
        }
    }


    /**
     * Same renewal calculation for choose type 3, except the chosen date is read with the
     * yyyy-MM-dd pattern and converted by DateNewUtil to yyyyMMddHHmmss.
     */
    @Subscribe
    public void returnTimeEvent(CurrentReturnTimeEvent returnTime) {

        if(returnTime!=null&&returnTime.chooseType==3){

            rerentTime=returnTime.chooseDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                Date parse;
                String planReturnDate="";
                long planTimeStamp=0;
                long returnTimeStamp=0;
                String returnTimeStr="";

                if (orderInfos != null) {

                    parse = simpleDateFormat1.parse(orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime());
                    planTimeStamp = parse.getTime();
                    planReturnDate = simpleDateFormat2.format(parse);
                    returnTimeStamp = planTimeStamp + orderInfos.getReRentTime();
                    returnTimeStr = simpleDateFormat2.format(new Date(returnTimeStamp));

                    int day0 = (int)(orderInfos.getReRentTime() / (24 * 60 * 60 * 1000));
                    int hour0 = (int)((orderInfos.getReRentTime() - 24L*60*60*1000*day0)/(60*60*1000));
                    int minute0 = (int)((orderInfos.getReRentTime() - day0*24L*60* 60*1000 - hour0*60L*60*1000)/(60*1000));

                    String advanceTimeStrLot = "";
                    if(day0>0){
                        advanceTimeStrLot = "可续租" + "" + day0 + "天" +hour0 + "小时";
                    }else if(hour0>0){
                        advanceTimeStrLot = "可续租" + "" + hour0 + "小时";
                    }else if(minute0>0){
                        advanceTimeStrLot = "可续租" + "" + minute0 + "分钟";
                    }else{
                        advanceTimeStrLot = "无可续租时间";
                    }

                    rerentTime = DateNewUtil.getFormatDateStr(DateNewUtil.getDateStr(returnTime.chooseDate, "yyyy-MM-dd"), "yyyyMMddHHmmss");

                    if(presenter!=null){
                        presenter.rerent(orderInfos, orderInfos.getOrderSeq(), rerentTime, orderInfos.getVehicleInfoDto().vehicleModelInfo, orderInfos.getReturnVehicleInfoDto().getPlanReturnDateTime(), -1L,planReturnDate,returnTimeStr,advanceTimeStrLot);
                    }

                } else {
                    return;
                }
            } catch (ParseException e) {
                showMessage("续租时间格式错误");
            }
        }
    }



    /**
     * Hides the more-button dot without changing unReadCount.
     */
    @Subscribe
    public void resverMainMoreEvent(ResverMainMoreEvent mainMoreEvent){
        main_img_more_red_dot.setVisibility(View.GONE);
    }

    /**
     * Repeats three of initView's loads: red packet, city info and verification card.
     */
    @Subscribe
    public void mainPageRefresh(MainPageRefreshEvent mainPageRefreshEvent) {
        if (mainPageRefreshEvent != null) {
            presenter.loadHongBaoActivity();
            presenter.getCityInfoNew();
            presenter.loadUserVerifyCard();
        }
    }

    /**
     * Acts only if a tab titled 短租 exists. It moves the indicator to index 1 and shows the
     * short-rent container directly with the event's action id, without changing tabType. It sets
     * tabNumber to 2 so a later showShortRent skips its reload.
     */
    @Subscribe
    public void startFragment(MainActivityStartShortRentFragmentEvent mainActivityStartShortRentFragmentEvent) {
        if(mainActivityStartShortRentFragmentEvent!=null){
            boolean toShortRent=false;

            for(TabTitles titles:tabTitles){
                if(titles.getTabTitle().equals("短租")){
                    toShortRent=true;
                    break;
                }
            }
            if(!toShortRent)return;
            if(fragmentContainerHelper!=null)fragmentContainerHelper.handlePageSelected(1);
            BusManager.getBus().post(new AnalogClickMapEvent(0));
            setContainerStatus(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            if (helper == null) {
                helper = CityInfoHelper.getInstance(this._mActivity);
            }
            String cityCode = helper.queryByName(currentCity);
            if(findChildFragment(RouteUtils.getShortTermFragment(true, "", currentCity, cityCode, isSupport,mainActivityStartShortRentFragmentEvent.actionId,"tab").getClass())==null){
                loadRootFragment(R.id.container_short_fragment,RouteUtils.getShortTermFragment(true, "", currentCity, cityCode, isSupport,mainActivityStartShortRentFragmentEvent.actionId,"tab"), false, true);
                compareCity=currentCity;
            }else{
                if(!currentCity.equals(compareCity)){
                    BusManager.getBus().post(new CityCallEvent(currentCity, cityCode, isSupport));
                    compareCity=currentCity;
                }
            }
            tabNumber = 2;
        }
    }

    /**
     * rentMethod 3 is checked against appointment service and 1 against time rent; the toast
     * appears when the current city lacks that service.
     */
    @Subscribe
    public void showOrderCard(ShowOrderByOrderFragmentEvent rentOrderCardEvent) {
        if(rentOrderCardEvent.rentMethod==3){

                if(!CommonConfig.hasAppointRent){
                    ToastNoicon.getToastView(_mActivity,"切换至下单城市，可查看进行中订单");
                }

        }else if(rentOrderCardEvent.rentMethod==1){

                if(!CommonConfig.hasTimeRent){
                    ToastNoicon.getToastView(_mActivity,"切换至下单城市，可查看进行中订单");
                }
        }

    }




    /**
     * Operation 1 reloads home info after 600 ms; isToLogin is cleared for any non-null event.
     */
    @Subscribe
    public void refreshDialog(RefreshMainPageDialogEvent refreshMainPageDialogEvent){
        if(refreshMainPageDialogEvent!=null){
            if(refreshMainPageDialogEvent.refreshOperation==1){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getHomePageInfo(currentCity);
                    }
                },600);
            }
            isToLogin=false;
        }
    }

    /**
     * When permissions are missing, a refresh is posted only if the permission prompt flag is
     * non-empty; when none are missing it is always posted. Both cases also require needRefresh.
     */
    @Subscribe
    public void checkPermissions(CheckAppPermissionsEvent booleanEvent){
        if(booleanEvent!=null){

            isNeedrefresh=booleanEvent.needRefresh;
            if (Tools.lacksPermissions(_mActivity)) {
                if(!TextUtils.isEmpty(ApiUtils.getPremissionIsShow(_mActivity))){

                    if(isNeedrefresh){
                        BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                    }
                }
            }else{
                if(isNeedrefresh) {
                    BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                }
            }
        }

    }

    /**
     * Operation 130 runs checkAppPermissions; 131 posts the delayed refresh when needRefresh
     * allows it.
     */
    @Subscribe
    public void dialogSure(DialogSureEvent dialogSureEvent){
        if(dialogSureEvent!=null){
            if (dialogSureEvent.operationType == 130) {
                checkAppPermissions();
            }else if(dialogSureEvent.operationType == 131){
                if(isNeedrefresh) {
                    BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                }
            }
        }
    }

    @Subscribe
    public void refreshUserHead(RefreshUserInfoEvent refreshUserInfoEvent){
        presenter.loadUserVerifyCard();
    }

    /**
     * "noImage" loads the default head drawable; any other non-empty value is loaded as a URL.
     * Success shows the avatar and health icon and hides the menu icon, while failure, an
     * exception or an empty value reverts to the menu icon.
     */
    @Subscribe
    public void refreshHeadImg(RefreHeadImgEvent refHeadImgEvent) {
        if (refHeadImgEvent != null) {

            if (!TextUtils.isEmpty(refHeadImgEvent.imageUrl)) {
                if (refHeadImgEvent.imageUrl.equals("noImage")) {
                    try {
                        Glide.with(_mActivity).
                                load(R.drawable.head_img_defait).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(new GlideDrawableImageViewTarget(main_head) {
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                        main_head.setVisibility(View.GONE);
                                        iv_main_health_code.setVisibility(View.GONE);
                                        main_menu_img.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                        main_head.setImageDrawable(resource);
                                        main_head.setVisibility(View.VISIBLE);
                                        setHealthCode();
                                        main_menu_img.setVisibility(View.GONE);
                                    }

                                    // Left empty so the current avatar is not replaced by a
                                    // placeholder while loading.
                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();

                        main_head.setVisibility(View.GONE);
                        iv_main_health_code.setVisibility(View.GONE);
                        main_menu_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        Glide.with(_mActivity).
                                load(refHeadImgEvent.imageUrl).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(new GlideDrawableImageViewTarget(main_head) {
                                    @Override
                                    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {

                                        main_head.setVisibility(View.GONE);
                                        iv_main_health_code.setVisibility(View.GONE);
                                        main_menu_img.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                        main_head.setImageDrawable(resource);
                                        main_head.setVisibility(View.VISIBLE);
                                        setHealthCode();
                                        main_menu_img.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadStarted(android.graphics.drawable.Drawable placeholder) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();

                        main_head.setVisibility(View.GONE);
                        iv_main_health_code.setVisibility(View.GONE);
                        main_menu_img.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                main_head.setVisibility(View.GONE);
                iv_main_health_code.setVisibility(View.GONE);
                main_menu_img.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Stores the new color as a string so setHealthCode can map it.
     */
    @Subscribe
    public void healthCodeAuthSuccess(HealthAuthSuccessEvent event) {

        if(homePageInfos!=null){
            homePageInfos.setHealthCodeColor(event.getColor()+"");
        }
        setHealthCode();
    }

    /**
     * Acts only when home info exists and the located city is empty or Shanghai; elsewhere the
     * icon is left as it was. Color "2" shows yellow, "3" red, "1" green, and any other value
     * hides it.
     */
    private void setHealthCode(){
        //如果是非上海区域则不展示色码
        if(homePageInfos!=null&&(TextUtils.isEmpty(MapUtil.getCity())||MapUtil.getCity().equals("上海市"))){
            iv_main_health_code.setVisibility(View.VISIBLE);
            String healthCodeColor = homePageInfos.getHealthCodeColor();
            if (!TextUtils.isEmpty(healthCodeColor) && healthCodeColor.equals("2")) {
                iv_main_health_code.setImageResource(R.drawable.main_health_yellow);
            } else if (!TextUtils.isEmpty(healthCodeColor) && healthCodeColor.equals("3")) {
                iv_main_health_code.setImageResource(R.drawable.main_health_red);
            } else if (!TextUtils.isEmpty(healthCodeColor) && healthCodeColor.equals("1")) {
                iv_main_health_code.setImageResource(R.drawable.main_health_green);
            } else {
                iv_main_health_code.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Tab type 2 selects every type 6 tab, the last one winning, and then loads appointment
     * content even when the strip is hidden.
     */
    @Subscribe
    public void clickAppointTab(ClickTabEvent clickTabEvent){
        if(clickTabEvent!=null){
            if(clickTabEvent.tabType==2){
                for(int i=0;i<tabTitles.size();i++){
                    TabTitles element = tabTitles.get(i);
                    if(element.getType()==6&&fragmentContainerHelper!=null){
                        fragmentContainerHelper.handlePageSelected(i);
                    }
                }
                showAppoint(1);
            }
        }
    }





    /**
     * Only the "serviceByCity" name acts: it posts a BaseLoadingEvent for showLoading, then
     * re-runs setCity with the saved coordinates.
     */
    @Subscribe
    public void refreshApiService(RefreshApiServiceEvent refreshApiServiceEvent){
        if(refreshApiServiceEvent.apiServiceName.equals("serviceByCity")){
            BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));

            double parseDouble = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLatitude", "0"));
            double parseDouble1 = Double.parseDouble(BLUtils.getStringValue(_mActivity, "mainTvCityLongitude", "0"));
            presenter.setCity(currentCity,parseDouble,parseDouble1,false,mainTvCityId);
        }
    }

    @Subscribe
    public void removeMainOrder(RemoveMainOrderEvent mainOrderEvent){
        mainOrderPromptFragment = null;
    }

    /**
     * First failed-refund id saved by queryFailContractId; empty means the banner action does
     * nothing.
     */
    private String failContactIds = "";
    /**
     * Ids containing "MC" or "MD" open the trip-end detail; any other id opens the order detail.
     */
    @Subscribe
    public void failIds(QueryFailContanctIdEvent queryFailContactIds) {
        if (!TextUtils.isEmpty(failContactIds)) {
            if (failContactIds.contains("MC") || failContactIds.contains("MD")) {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getEndTripDetailFragment(failContactIds, 0)));
            } else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderDetailFragment(failContactIds,"", "", "", "", "", "", null, 0, null)));
            }
        }
    }

    /**
     * Asks again for failed refunds; queryFailContractId updates the banner.
     */
    @Subscribe
    public void failIdsRefresh(QueryFailContanctIdRefreshEvent queryFailContactIdRefresh) {
        presenter.queryFailOrderContractId();
    }

    private void checkAppPermissions() {
    }

}
