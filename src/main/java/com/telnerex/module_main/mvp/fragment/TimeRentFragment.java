/*
 * Runs a map home page for two rental tabs, instant and appointment, and chooses between them
 * through mainType (0 or 1) from the tab tag. onCreateView finds the views and then sets up three
 * BottomSheetBehavior instances: two order sheets and one vehicle-list sheet. The presenter
 * reports back through TimeRentView callbacks such as sentOrderList, showImmediation,
 * loadShopCardFragment and showAppointBannerData. Event-bus subscribers handle map moves, marker
 * taps, location fixes and order changes, and they re-query the presenter. The order list the
 * presenter returns is kept in orderInfoList. getCurrentOrderInfo and changeBottomStatus pick from
 * that list the one order that drives the visible sheet, labels and analytics page views.
 */
package com.telnerex.module_main.mvp.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.core.Controller;
import com.telnerex.dalrebex_module_store.view.main.StoreAppointMainOrderPayFragment;
import com.telnerex.dalrebex_module_store.view.order.MainOrderPromptAppointFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AppointHomeTipsEvent;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.GrayManager;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.fragment.CancelAppointOrderTipFragment;
import com.telnerex.module_user.fragment.RecommendNewFragment;
import com.telnerex.module_vehicle.mvvm.VehicleListFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tmall.ultraviewpager.UltraViewPager;
import io.reactivex.disposables.Disposable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import me.yokeyword.fragmentation.SupportFragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import com.telnerex.module_base.event.CardUpOrDownEvent;
import com.telnerex.module_base.event.ScrollViewStatusEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import com.telnerex.module_base.event.GuideCardExpendEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.VehicleListArrowEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.telnerex.module_base.adapter.NoticeScrollAdapter;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.NoticeScrollClickEvent;
import com.telnerex.module_base.event.OrderVehicleImageEvent;
import com.telnerex.module_base.event.RefreshLastShopEvent;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.widget.banner.view.AppointmentAdHolder;
import com.telnerex.module_base.widget.image.GlideRoundTransform;
import com.telnerex.module_vehicle.fragment.ShopH5Fragment;
import org.greenrobot.eventbus.Subscribe;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.Vehicle;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.BottomSheetCollapsedEvent;
import com.telnerex.module_base.event.BottomSheetOnSlideEvent;
import com.telnerex.module_base.event.HomeRefreshFinishedEvent;
import com.telnerex.module_base.event.LatesUseShopEvent;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.MapClickEvent;
import com.telnerex.module_base.event.MapFragmentFinishEvent;
import com.telnerex.module_base.event.MapMarkerClickEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.MapStatusChangeStartEvent;
import com.telnerex.module_base.event.NewOrderInfoEvent;
import com.telnerex.module_base.event.UpdateBottomSheetBehaviorState;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import org.greenrobot.eventbus.ThreadMode;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.OrderSuccessShowEvent;
import com.telnerex.module_base.event.RefreshMainActivityEevent;
import com.telnerex.module_base.event.RentMethodChangeEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.event.ShowOrderByOrderFragmentEvent;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.utils.ACache;
import com.telnerex.module_order.fragment.BookSuccessFragment;
import com.telnerex.module_vehicle.fragment.FilterFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnerex.dalrebex.order.entity.BillInfos;
import com.telnerex.module_base.event.ChangeCarListHightEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import java.util.Iterator;
import android.Manifest;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.telnerex.dalrebex.vehicle.view.fragment.SearchShopListFragment;
import com.telnerex.module_base.entity.QueryFailContanctIdEvent;
import com.telnerex.module_base.entity.VehicleCardExpandEvent;
import com.telnerex.module_base.event.HideCarListEvent;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.MainPageRefreshEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.VehicleBookedEvent;
import com.telnerex.module_base.webview.LotteryFragment;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;
import android.content.res.TypedArray;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.event.CancelOrderTipEvent;
import com.telnerex.module_base.event.IdsCancelOrderEvent;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.event.MoveCheckboxEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.RemoveUserRecommendEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.store_event.RemoveMainAppointOrderEvent;
import com.telnerex.module_base.store_event.RemoveMainAppointOrderPayEvent;
import com.telnerex.module_base.store_event.StoreMainAppintOrderInfoEvent;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_user.fragment.BusinessIntegralH5Fragment;
import com.telnerex.module_user.fragment.CarTypeFragment;
import com.telnerex.module_user.fragment.TaskCenterFragment;
import com.telnerex.module_user.fragment.UserActivityTaskFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Home map page shared by the "timeRent" and "appointRent" tabs. The tag stored by newInstance
 * sets mainType to 0 or 1, and that value drives the rest of the page.
 *
 * The appointment home tab. It shows the ad banner and its dots, three fixed banner slots, a
 * year-bill strip, and two order bottom sheets that share one background layer,
 * ll_mf_bottom_sheet_behavior.
 *
 * The appointment-rental home page. It switches the booking rows by time level and order state,
 * and shows the banners, lottery icon, year bill and the shop notice carousel.
 *
 * Shop card screen. It builds the shop notice flipper, sizes the bottom sheet holding the vehicle
 * list, and loads that list for either mode.
 *
 * Map home fragment for the "timeRent" and "appointRent" tabs. Its state is driven mostly by bus
 * events: map moves, marker and map clicks, location fixes, and bottom sheet commands.
 *
 * Shows the bottom sheets of the time-rent page and switches them by rent method and order status
 * from order events.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {

    /**
     * Created lazily by showPermissionDialog and set back to null by hidePermissionDialog, so the
     * next showPermissionDialog builds a new dialog.
     */
    private DialogHasTitleTowButton doubleButtonDialog;

    private ImageView main_customer_search;// 右上角客服
    /**
     * Each of these buttons is routed through onClick, which tells them apart by view id.
     * main_screening also shows the filter state: changeBg and screenShop switch its background
     * between the plain and green drawables.
     */
    private ImageView main_refresh, main_screening, main_location, main_appoint;
    /**
     * vehicle_location_body_iv and vehicle_location_header_center_iv are the two parts of the map
     * centre pin that startJumpAnimator squashes and scales. main_hongbao_iv carries the frame
     * animation held in hongbaoDrawable.
     */
    private ImageView vehicle_location_body_iv, vehicle_location_header_center_iv, main_hongbao_iv;
    /** 抽奖*/
    private ImageView iv_lucky_draw, iv_year_bill, iv_year_bill_close;
    /**
     * Two Lottie arrows on the vehicle-list sheet, loaded with dark and light animation assets.
     * The sheet's onSlide switches between them at a slide offset of 0.4 and fades each one with
     * the offset.
     */
    private LottieAnimationView iv_list_arrow, iv_list_arrow1;
    private AnimationDrawable hongbaoDrawable; //红包动画
    private AnimationDrawable luckyDrawFrame; //幸运抽奖
    /**
     * centerShopRL is the centre pin container, and it is the view that startJumpAnimator moves.
     * ry_shop_desc holds the shop notice carousel, and loadShopCardFragment shows it only when at
     * least one notice row was built.
     */
    private RelativeLayout centerShopRL, ry_shop_desc, main_hongbao_rl, ll_time_change_account;
    //使用车辆
    private LinearLayout ll_create_shop, vehicle_stopcar_ll, book_cars_ll, ll_year_bill;
    //移动点类型
    private TextView book_use_vehicle_tv, book_vehicle_tv, main_hongbao_tv;
    //车辆列表//预约， 马上用车 文字
    private TextView order_status, order_status2;
    /**
     * Opens the same shop search list as main_customer_search, using the same arguments (1, 0).
     */
    private TextView tv_to_shop_list;
    private ViewFlipper vf_notice_scroll;//系统公告View
    private UltraViewPager vbReturnHint;//提醒还车View
    /**
     * app_ad_btn follows the adIcon flag of the current ad banner page. The three banner-slot
     * buttons follow the adIcon flags of underBannerImage1, 2 and 3 in showAppointBannerData.
     */
    private TextView app_ad_btn, app_ad_btn_banner1, app_ad_btn_banner2, app_ad_btn_banner3;
    private TextView tv_base_change_account;
    /**
     * Auto-play starts in onStart and stops in onDestroyView. The pages are set in
     * showAppointBannerData from the images list.
     */
    private Banner adBanner;
    //即时租车订单
    // 底部订单布局

    private FrameLayout choose_poi_card_containers, main_new_order1_containers, main_new_order2_containers, appointPointContainer;
    /**
     * Container that loadShopCardFragment fills with a new VehicleListFragment for every shop
     * card.
     */
    private FrameLayout main_new_cars_containers2;
    /**
     * 车辆底部布局
     */
    /**
     * 底部弹出布局
     */
    private LinearLayout main_new_cars_containers, ll_ad_dot, ll_trf_tools, ll_mf_bottom_sheet_behavior;
    /**
     * Shown when the current tab has no order. showImmediation and changeBottomStatus hide it
     * while an order is active or when the order is at status 5.
     */
    private RelativeLayout book_use_vehicle_rl;
    //预约订单//预约用车

    private View main_fragment_tools_container, v_trf_trans, v_vlf_trans_bg, v_trf_trans1, v_trf_cars_bg;//遮罩
    /**
     * Row of three fixed banner slots. It is shown only when the banner data includes a first
     * under-banner image.
     */
    private View ll_banner_view;//banner布局
    /**
     * View that startJumpAnimator makes visible when the jump ends. showNearByView sets it to
     * either the stop-car row or the centre pin.
     */
    private View jumpView;
    /**
     * Coordinator layout that hosts the bottom sheets. Its BottomSheetBehavior instances are taken
     * from the child containers.
     */
    private CoordinatorLayout cl_trf_coordinatorLayout;
    private ImageView iv_appoint_banner_1, iv_appoint_banner_2, iv_appoint_banner_3;
    /**
     * Long-rent card. initAppointHomeUi and setTagFragment show it according to
     * CommonConfig.hasLongRent, and clicking it opens LongRentNew2Fragment.
     */
    private ShadowLayout cvLongRent;
    /**
     * Its height is scaled from the stored screen width in initAppointHomeUi, so the image keeps a
     * 375:59 width-to-height ratio.
     */
    private ImageView ivLongRent;

    /**
     * Appointment home overlay. setAppointHomeVisible, logoutAppointHide and getBackCarSuccess
     * toggle it from order state, and it becomes visible again whenever no appointment order is in
     * progress.
     */
    private View view_appoint_home;
    /**
     * ry_appoint_view is never looked up in the code shown here, so any read of it must handle
     * null.
     */
    private FrameLayout ry_appoint_view;

    /**
     * The pin body's layout params, captured after the first layout pass. The jump animator
     * changes its height and width and writes them back. It stays null until the posted runnable
     * in onCreateView has run, which is why the animator checks it.
     */
    private LinearLayout.LayoutParams params;
    /**
     * The location-permission dialog. It is built on the first permanent denial and reused on
     * later ones, and it is dismissed before being shown again if it is still showing.
     */
    private DialogHasTitleTowButton permissonDialog;

    /**
     * Built once in moveIcon and bound to the view passed on that first call. Later calls replay
     * the same animators whatever view they pass.
     */
    private ObjectAnimator animatorHide, animatorShow;
    /**
     * 跳动动画
     */
    private AnimatorSet animatorSet;
    //地图车辆列表
    //列表弹起布局
    /**
     * 底部弹出布局状态
     */
    private BottomSheetBehavior car1SheetBehavior, car2SheetBehavior, carListSheetBehavior;
    /**
     * Controller of the vehicle-list guide overlay, set in onShowed. A map tap, expansion of the
     * vehicle sheet, a guide tap or swipe, and the back key all remove it.
     */
    private Controller guideController;
    /**
     * Created on first use in getLatesUseShop or changeBg. Each caller then reads the saved filter
     * through select().
     */
    private ScreenHelper screenHelper;

    /**
     * Pixel size of the pin body. Both stay 0 until the posted runnable in onCreateView measures
     * the laid-out view, and the animator restores the pin to these values.
     */
    private int height = 0, width = 0;
    /**
     * Cleared when each map move ends. The next showNearByView that finds shop data sets it and
     * plays the jump animation, so the pin jumps at most once per map move. Later calls show the
     * stop-car row directly.
     */
    private boolean backgroundRefresh = false;

    /**
     * A public static field, so every instance shares the last value. It holds a label naming the
     * trigger of the latest refresh, and it is set before each shop reload.
     */
    public static String moveType = "启动刷新";
    //当前的订单
    //当前订单
    private float zoom = 17.6F;
    //缩放大小
    private boolean clickLocation = false;//是否点了自己定位按钮
    /**
     * Shop sequence taken from the last shop passed to showNearByView. Clicking the stop-car row
     * opens the stop-car web page for this shop.
     */
    private int polygoShopSeq;
    /**
     * Set by endMoveMap from the stored fence coordinates. It is null when both are 0, and
     * otherwise it holds them. While it is non-null, showNearByView with no shop skips the jump
     * animation.
     */
    private VehileListBean useVehileListBean = null;
    //判断首页用车显示
    private boolean isShowDrawable = true, needHideNearByView = false;
    /**
     * The current position starts from the global CommonConfig coordinates. The map-centre fields
     * below start the same way, but map and location events overwrite them later.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private double currentCenterLatitude = CommonConfig.currentLatitude;
    //中心点纬度
    private double currentCenterLongitude = CommonConfig.currentLongitude;
    /**
     * Passed unchanged to getVehicleInfoList when a type-30 booking event reloads the list.
     */
    //地图初始放大比例
    private int shopType = 1, showBook = 0, mainType = 0, carbonLotteryNum;
    /**
     * stopShopInfo is the last shop given to showStopCarView, and a map tap with flag 1 reuses it.
     * shopInfos is the shop of the last loaded vehicle card, used for the analytics call when the
     * list sheet expands.
     */
    private ShopInfo stopShopInfo, shopInfos;
    /**
     * Defaults to "timeRent". onCreateView, setTagFragment and the tab-switch path replace it.
     */
    private String tabTag = "timeRent";
    /**
     * Set by OrderSuccessShowEvent. sentOrderList consumes it once to open the booking-success
     * page and then clears it.
     */
    private boolean isOrderSuccess = false;
    /**
     * Time of the last StartLocationEvent posted. A location click less than 2000 ms after it
     * posts nothing new.
     */
    private long mapLocationTime = 0;

    /**
     * Brand filter passed to every shop query. changeOrderCard resets it to 0 when switching to
     * the instant tab.
     */
    private int brandType = 0;
    //筛选的车辆品牌
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    //订单列表
    // 订单列表
    private OrderInfo orderInfo = null;
    //是否点击定位按钮
    private boolean baseDialogDismiss = true;
    /**
     * Records a jump request made while a dialog was showing. baseDialogDismiss replays it once
     * the dialog closes.
     */
    private boolean needstartJumpAnimator = false;
    /**
     * Set to true when a shop marker is tapped. While it is true, showNearByView hides both the
     * pin and the stop-car row. A map tap, a city marker or empty marker data clears it.
     */
    private boolean clickMaker = false;
    /**
     * needShowTitle is never read in the code shown here.
     */
    private boolean needShowTitle = true;
    /**
     * The last filter read from ScreenHelper. getLatesUseShop turns its string flags into request
     * numbers, and changeBg turns them into the filter icon state.
     */
    private Screening screening = new Screening();
    //新版预约fragment
    private Boolean isChangeTab = true;
    /**
     * Ratio (screen width - 16dp) / screen width, used as the resting horizontal scale of the list
     * background. For example, on a 1080 px screen where 16dp is 48 px: 1032 / 1080 ≈ 0.956.
     */
    private float percent = 0.0F;
    /**
     * False until the first vehicle card. The first card collapses the list sheet straight to its
     * peek height. Later cards hide it first and let startTimer collapse it again.
     */
    private Boolean isFirstOpenCard = false;
    //是否切换首页获取订单接口
    private boolean isFristLoad = true;
    /**
     * False for the first sentOrderList call. It is set to true at the end of a call that doesn't
     * return early, so the health-code check runs only on later refreshes.
     */
    private boolean isNeedCheckHealthCode = false;
    /**
     * Set by VehicleBookedEvent. It is passed once to the next getVehicleInfoList call and then
     * cleared.
     */
    private boolean isVehicleBooked = false;
    //0:立即用车，1：预约用车
    private int currentOrderStatus = 0;
    /**
     * True between the guide's onShowed and onRemoved. onBackPressedSupport uses it so that the
     * first back press closes the guide.
     */
    private boolean isShowGuide = false;
    //记录开始点击点的位置
    private int yGuide = 0;
    /**
     * Ad banner entries, in the same order as the pages given to adBanner. The click and page
     * listeners look an entry up by page position.
     */
    private List<HomeAdCityInfo> images = new ArrayList<>();
    /**
     * Set when a POI card is opened. It lets that card survive one showImmediation call, which
     * then clears the flag.
     */
    private boolean poiVisible = false;
    /**
     * Becomes false for good once the user closes the year-bill float. After that, showYearBill
     * keeps it hidden.
     */
    private boolean yearBillVisible = true;
    //活动任务
    /**
     * 页面显示级别，由 showImmediation 按区间设置，0 为默认
     */
    private int level = 0;
    /**
     * heightCard and bgHeight are dp sizes for the list sheet's peek height and background.
     * Visible holds a View visibility constant; its default of 8 equals View.GONE. startTimer
     * passes all three to setCarListStatusDefault.
     */
    private int heightCard = 0;
    private int Visible = 8;
    private int bgHeight = 0;
    /**
     * Parallel lists filled together by loadShopCardFragment: notice text, and the icon resource
     * for the same row. clickNotice reads strList at the clicked position.
     */
    private List<FlipperInfo> strList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Card state from the shop load or from sheet events. Values 0 to 3 allow the dark shade while
     * the list sheet slides, a map tap sets 7, and appointment cards use 4.
     */
    private int carStatus = 0;
    private int carType = 0;
    /**
     * Status label for the current order. The order sheets pass it to the card analytics call when
     * they expand.
     */
    private String order_status_string = "";
    /**
     * Status label of the appointment order as it was last set. The status-2 branch of
     * changeBottomStatus compares against it.
     */
    private String appointOrderStatusString = "";
    /**
     * Set by backDepositLevel. It is passed to FilterFragment and to the deposit page opened from
     * a banner.
     */
    private int depositLevel;
    //0 即时用车 1 预约用车
    private int supportOrderVehicleService;
    //上次订单状态，1
    private Integer chacheAppointOrderStatus;
    /**
     * Instant-order status seen on the previous changeBottomStatus call, and null before the first
     * one. It decides whether sheet 1 expands on its own when an order reaches status 3 or 4.
     */
    private Integer chacheOrderStatus;
    /**
     * Year-bill data from the presenter. While it is set, showLuckyDraw keeps the lottery icon
     * hidden.
     */
    private AnnualSummaryData annualSummaryData;

    /**
     * Order fragment loaded into order sheet 1. showOrderCard reuses it while an instant order
     * exists and drops it when there is none.
     */
    private SupportFragment newOrderFragment = null;
    //新版即时租车fragment
    private SupportFragment AppointmentOrderFragementRentMethod3 = null;
    /**
     * Created once and reloaded into the same container. RemoveMainAppointOrderEvent sets it to
     * null, so the next request creates a new instance.
     */
    private MainOrderPromptAppointFragment mainOrderPromptFragment = null;
    private SupportFragment storeMainFragment;//门店用车
    /**
     * Set to null by RemoveMainAppointOrderPayEvent. The store contract handler then builds a new
     * instance for the next status-5 contract.
     */
    private StoreAppointMainOrderPayFragment storeMainOrderPayFragment;
    private AppointPayFragment appointPayFragment;
    private AppointRentFragment appointRentFragment;
    private CancelAppointOrderTipFragment cancelOrderTipsFragment;

    /**
     * Only the tab tag is stored. onCreateView maps "timeRent" to mainType 0 and any other tag to
     * 1.
     */
    public static TimeRentFragment newInstance(String tag) {
        TimeRentFragment fragment = new TimeRentFragment();
        Bundle args = new Bundle();
        args.putString("tabTag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the ad info as a Serializable under "home_ad_info". onCreateView reads it back
     * into homeAdInfo.
     */
    public static TimeRentFragment newInstance(String tag, HomeAdCityInfo adCityInfo) {
        TimeRentFragment fragment = new TimeRentFragment();
        Bundle args = new Bundle();
        args.putString("tabTag", tag);
        args.putSerializable("home_ad_info", adCityInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private HomeAdCityInfo homeAdInfo;
    /**
     * Set only when showAppointBannerData receives a first under-banner image. The three slot
     * click listeners read these fields.
     */
    private HomeAdCityInfo underBannerImage1, underBannerImage2, underBannerImage3;
    //是否第一次加载
    private OngoingTaskInfo ongoingTaskInfo;
    /**
     * Looked up again with findChildFragment before each use, because loadShopCardFragment keeps
     * loading new instances.
     */
    private VehicleListFragment vehicleListFragment;
    private RecommendNewFragment recommendNewFragment;
    private AnnouncementFragment announcementFragment;
    /**
     * Created on a refresh click and set back to null one second later. The next click therefore
     * loads the rotation animation again.
     */
    private Animation anim_2;
    /**
     * mDisposable holds startTimer's 500 ms subscription. mGuideDisposable holds the 800 ms guide
     * delay. cancelTimer(true) disposes both; cancelTimer(false) disposes only the first.
     */
    private Disposable mDisposable;
    private Disposable mGuideDisposable;

    @Override
    public TimeRentPresenter initPresenter() {
        // The presenter receives the host activity and this fragment as its view, and the fragment
        // is the target of every TimeRentView callback.
        return new TimeRentPresenter(_mActivity, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onDestroyView. The null check covers an onStart that runs
        // before onCreateView has assigned the banner.
        if (adBanner != null)
            adBanner.startAutoPlay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout parameters from the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_time_rent, null);
        // Registered before anything is posted. The AppointHomeTipsEvent(1) at the end of this
        // method reaches this fragment's own refreshTips subscriber.
        BusManager.getBus().register(this);
        try {
            // The tag comes from whichever TimeRentFragment findFragment returns, not from this
            // instance's own arguments. Any exception leaves the defaults: tabTag "timeRent" and
            // mainType 0.
            TimeRentFragment timeRentFragment = findFragment(TimeRentFragment.class);
            if (timeRentFragment != null && timeRentFragment.getArguments() != null) {
                tabTag = timeRentFragment.getArguments().getString("tabTag", "timeRent");
                homeAdInfo = (HomeAdCityInfo) timeRentFragment.getArguments().getSerializable("home_ad_info");
                if (tabTag.equals("timeRent"))
                    mainType = 0;
                else
                    mainType = 1;
                shopType = 1;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 截止时间之前使用灰色主题
        try {
            long now = new Date().getTime();
            // The current time is compared with a fixed cutoff parsed from a string, and the gray
            // theme is applied while now is at or before it. A ParseException only prints, and the
            // page keeps its normal colours.
            long date = DateNewUtil.getDate("20221106235959", "yyyyMMddHHmmss").getTime();
            if (now <= date) {
                GrayManager.INSTANCE.setColorThemeMode(view);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        main_customer_search = view.findViewById(R.id.main_customer_search);
        main_refresh = view.findViewById(R.id.main_refresh);
        main_screening = view.findViewById(R.id.main_screening);
        main_location = view.findViewById(R.id.main_location);
        main_appoint = view.findViewById(R.id.main_appoint);
        v_trf_trans = view.findViewById(R.id.v_trf_trans);
        v_trf_trans1 = view.findViewById(R.id.v_trf_trans1);
        centerShopRL = view.findViewById(R.id.vehicle_show_center);
        vehicle_location_body_iv = view.findViewById(R.id.vehicle_location_body_iv);
        vehicle_location_header_center_iv = view.findViewById(R.id.vehicle_location_header_center_iv);
        vehicle_stopcar_ll = view.findViewById(R.id.vehicle_stopcar_ll);
        book_use_vehicle_tv = view.findViewById(R.id.book_use_vehicle_tv);
        book_vehicle_tv = view.findViewById(R.id.book_vehicle_tv);
        ll_create_shop = view.findViewById(R.id.ll_create_shop);
        book_cars_ll = view.findViewById(R.id.book_cars_ll);
        book_use_vehicle_rl = view.findViewById(R.id.book_use_vehicle_rl);
        main_new_cars_containers = view.findViewById(R.id.main_new_cars_containers);//车辆列表
        v_trf_cars_bg = view.findViewById(R.id.v_trf_cars_bg);//车辆列表遮罩
        main_new_cars_containers2 = view.findViewById(R.id.main_new_cars_containers2);
        main_hongbao_rl = view.findViewById(R.id.main_hongbao_rl);

        main_hongbao_iv = view.findViewById(R.id.main_hongbao_iv);
        // The image's drawable must be an AnimationDrawable, otherwise this cast throws.
        // startHongbaoGif later restarts the same frame animation.
        hongbaoDrawable = (AnimationDrawable) main_hongbao_iv.getDrawable();
        main_hongbao_tv = view.findViewById(R.id.main_hongbao_tv);

        cl_trf_coordinatorLayout = view.findViewById(R.id.cl_trf_coordinatorLayout);
        main_fragment_tools_container = view.findViewById(R.id.main_fragment_tools_container);
        ll_trf_tools = view.findViewById(R.id.ll_trf_tools);
        order_status = view.findViewById(R.id.order_status);
        order_status2 = view.findViewById(R.id.order_status2);
        ry_shop_desc = view.findViewById(R.id.ry_shop_desc);
        vf_notice_scroll = view.findViewById(R.id.vf_notice_scroll);//系统提示
        vbReturnHint = view.findViewById(R.id.vbReturnHint);

        tv_to_shop_list = view.findViewById(R.id.tv_to_shop_list);
        ll_mf_bottom_sheet_behavior = view.findViewById(R.id.ll_mf_bottom_sheet_behavior);//预约租底部view

        main_new_order1_containers = view.findViewById(R.id.main_new_order1_containers);
        main_new_order2_containers = view.findViewById(R.id.main_new_order2_containers);
        v_vlf_trans_bg = view.findViewById(R.id.v_vlf_trans_bg);//半屏第3个半透明view
        choose_poi_card_containers = view.findViewById(R.id.choose_poi_card_containers);
        iv_lucky_draw = view.findViewById(R.id.iv_lucky_draw);


        // The lottery icon's background must be an AnimationDrawable. It starts at once, and
        // showLuckyDraw stops or restarts it depending on the lottery count.
        luckyDrawFrame = (AnimationDrawable) iv_lucky_draw.getBackground();
        luckyDrawFrame.start();

        ll_year_bill = view.findViewById(R.id.ll_year_bill);
        iv_year_bill_close = view.findViewById(R.id.iv_year_bill_close);
        iv_year_bill = view.findViewById(R.id.iv_year_bill);
        iv_list_arrow = view.findViewById(R.id.iv_list_arrow);
        iv_list_arrow1 = view.findViewById(R.id.iv_list_arrow1);
        appointPointContainer = view.findViewById(R.id.appoint_point_container);
        //预约租首页
        adBanner = view.findViewById(R.id.appoinment_banner);

        // Banner style 0 is set before initAppointHomeUi attaches the click and page listeners to
        // this banner.
        adBanner.setBannerStyle(0);
        ll_ad_dot = view.findViewById(R.id.ll_ad_dot);
        ll_time_change_account = view.findViewById(R.id.ll_time_change_account);
        tv_base_change_account = view.findViewById(R.id.tv_base_change_account);

        // Must run after adBanner is assigned, because it attaches listeners to the banner. It
        // also looks up the long-rent card that setListener needs.
        initAppointHomeUi(view);
        // Re-derives mainType from the tag, but only for the two known tags. Unlike the mapping
        // above, an unknown tag leaves the earlier value.
        if (tabTag.equals("timeRent")) {
            mainType = 0;
        } else if (tabTag.equals("appointRent")) {
            mainType = 1;
        }
        // Width and height are 0 before layout. Posting defers the measurement until after the
        // first layout pass, so the jump animator gets real pixel sizes.
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                params = (LinearLayout.LayoutParams) vehicle_location_body_iv.getLayoutParams();
                height = vehicle_location_body_iv.getHeight();
                width = vehicle_location_body_iv.getWidth();
            }
        });

        // Needs mainType to be final. The rent label, filter button and order card all depend on
        // it. The sheet behaviors below are created after it, so changeBottomStatus inside it
        // finds them still null and skips the state changes.
        setPageView();
        setListener();
        // Each behavior is taken from its container in the inflated view. hideOrderSheet and the
        // other sheet methods check for null, because they can run before these lines.
        initOrder1BottomSheetBehavior(view);
        initOrder2BottomSheetBehavior(view);
        initCarBottomSheetBehavior();

        if (presenter != null) {
            presenter.checkToken();
            presenter.getOngoingTaskInfo();
            // After one second, changeBg re-reads the saved filter, updates the filter icon and
            // calls setVehicleShops, which starts the first shop query. The Handler is bound to
            // the looper of the thread running onCreateView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveType = "启动刷新";
                    changeBg(null);
                }
            }, 1000);

            // Banner configuration and year-bill data come back through showAppointBannerData and
            // showYearBill.
            presenter.queryBannerConfig();

            presenter.getAnnualSummaryActivity();
        }

        initAppointHomeEvent();
        // Handled by this fragment's refreshTips (type 1), which loads the recommend fragment or
        // asks the existing one to refresh.
        BusManager.getBus().post(new AppointHomeTipsEvent(1));

        return view;
    }

    private void initAppointHomeEvent() {
        // The three slots share the same steps: report the click with the slot number as position
        // "1", "2" or "3", then route the slot's data through bannerClick.
        iv_appoint_banner_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage1.getId()+"", underBannerImage1.getActivityName(),
                        "1", underBannerImage1.getImageAppUrl(), "", "");
                bannerClick(underBannerImage1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_appoint_banner_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage2.getId()+"", underBannerImage2.getActivityName(),
                        "2", underBannerImage2.getImageAppUrl(), "", "");
                bannerClick(underBannerImage2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_appoint_banner_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage3.getId()+"", underBannerImage3.getActivityName(),
                        "3", underBannerImage3.getImageAppUrl(), "", "");
                bannerClick(underBannerImage3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_year_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing unless year-bill data with a non-empty link URL has
                // arrived.
                if (annualSummaryData != null && !TextUtils.isEmpty(annualSummaryData.getLinkUrl())) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getYearBillFragment(annualSummaryData)));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_year_bill_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing yearBillVisible as well as hiding the view stops later showYearBill
                // calls from showing the float again.
                ll_year_bill.setVisibility(View.GONE);
                yearBillVisible = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initAppointHomeUi(View view) {
        view_appoint_home = view.findViewById(R.id.view_appoint_home);
        cvLongRent = view.findViewById(R.id.cvLongRent);
        ivLongRent = view.findViewById(R.id.ivLongRent);
        ll_banner_view = view.findViewById(R.id.ll_banner_view);
        app_ad_btn = (TextView) view.findViewById(R.id.app_ad_btn);
        app_ad_btn_banner1 = view.findViewById(R.id.app_ad_btn_banner1);
        app_ad_btn_banner2 = view.findViewById(R.id.app_ad_btn_banner2);
        app_ad_btn_banner3 = view.findViewById(R.id.app_ad_btn_banner3);
        iv_appoint_banner_1 = view.findViewById(R.id.iv_appoint_banner_1);
        iv_appoint_banner_2 = view.findViewById(R.id.iv_appoint_banner_2);
        iv_appoint_banner_3 = view.findViewById(R.id.iv_appoint_banner_3);


        // Same check as setTagFragment, so the card's visibility tracks the global long-rent flag
        // each time the tab is set.
        if (CommonConfig.hasLongRent) {
            cvLongRent.setVisibility(View.VISIBLE);
        } else {
            cvLongRent.setVisibility(View.GONE);
        }

        //广告条点击
        adBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {

                try {

                    // An index outside images throws, and the catch below swallows it, so such a
                    // click does nothing.
                    HomeAdCityInfo bannerInfo = images.get(position);


                    ToolsAnalysysBury.banner_click(_mActivity, "预约用车页", bannerInfo.getId()+"", bannerInfo.getActivityName(),
                            !TextUtils.isEmpty(ApiUtils.getToken(_mActivity)), "");

                    bannerClick(bannerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // Folds the page index back into the images list. For example, with 3 images,
                    // position 4 gives (4 + 3) % 3 = 1 and position -1 gives 2. An empty list
                    // throws here, and the catch leaves the button and dots unchanged.
                    int p = (position + images.size()) % images.size();

                    int adIcon = images.get(p).getAdIcon();

                    if (adIcon == 1) {
                        app_ad_btn.setVisibility(View.VISIBLE);
                    } else {
                        app_ad_btn.setVisibility(View.GONE);
                    }

                    // The dots are rebuilt on every page change: all images get a gray dot except
                    // index p. A single image gets no new dots.
                    if (images.size() > 1) {
                        ll_ad_dot.removeAllViews();
                        for (int i = 0; i < images.size(); i++) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 4;
                            params.rightMargin = 4;

                            ImageView dot = new ImageView(_mActivity);
                            if (i == p) {
                                dot.setImageResource(R.drawable.vehicle_app_ad_dot);
                            } else {
                                dot.setImageResource(R.drawable.vehicle_app_ad_gray_dot);
                            }

                            ll_ad_dot.addView(dot, params);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Creates the prompt fragment only when no child of that type exists and the field is
        // null, so repeated calls reuse one instance.
        if (findChildFragment(MainOrderPromptAppointFragment.class) == null
                && mainOrderPromptFragment == null) {
            mainOrderPromptFragment = new MainOrderPromptAppointFragment();
        }
        if (mainOrderPromptFragment != null) {
            // Loaded without adding to the back stack and with animation allowed; those are the
            // meanings of loadRootFragment's two boolean flags.
            loadRootFragment(R.id.appoint_fourth_rent_container, mainOrderPromptFragment, false, true);
        }

        int wscreen = ApiUtils.getIntValue(_mActivity, "w_screen");
        if (wscreen > 0) {
            // Scales a height of 59 on a 375-wide design to the stored screen width. For example,
            // w_screen 750 gives 750 / 375 * 59 = 118 px. When the stored value is 0 or less, the
            // layout height is kept.
            float rentHeight = Float.parseFloat("" + wscreen) / 375 * 59;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLongRent.getLayoutParams();
            params.height = (int) rentHeight;
            ivLongRent.setLayoutParams(params);
        }

    }

    /**
     * order1条
     *
     * @param view
     */
    private void initOrder1BottomSheetBehavior(View view) {
        // Order sheet 1 holds the instant-tab order. Its callback toggles the two status labels,
        // shades the shared background and reports up and down moves on the bus, with 0 as the
        // first argument.
        car1SheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.main_new_order1_containers));

        car1SheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    //滑动到完全展开的状态
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Expanded: order_status is shown and its text cleared. The analytics call
                        // uses order_status_string, and CardUpOrDownEvent(0, 0) reports the sheet
                        // as up.
                        order_status.setVisibility(View.VISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);
                        // The label text is cleared; the analytics call receives the stored
                        // status string instead.
                        order_status.setText("");
                        BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                        ToolsAnalysysBury.popCardView(_mActivity, orderInfo, 1, order_status_string, null);
                        BusManager.getBus().post(new CardUpOrDownEvent(0, 0));
                        if (orderInfo != null) {
                            // Only orders below status 5 get the white shade at alpha 133, about
                            // 52% opaque. From status 5 on, the background keeps its previous
                            // colour.
                            if (orderInfo.getOrderStatus() < 5) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(133, 255, 255, 255));
                            }
                        }

                        break;

                    //折叠的状态
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        BusManager.getBus().post(new CardUpOrDownEvent(0, 1));
                        order_status.setVisibility(View.INVISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);

                        // When collapsed, the mask follows the order status: status 5 or above
                        // shows v_trf_trans, lower statuses show v_trf_trans1, and with no order
                        // both are hidden. showOrderCard uses the same split.
                        if (orderInfo != null) {
                            if (orderInfo.getOrderStatus()>=5){
                                v_trf_trans.setVisibility(View.VISIBLE);
                                v_trf_trans1.setVisibility(View.GONE);
                            }else {
                                v_trf_trans1.setVisibility(View.VISIBLE);
                                v_trf_trans.setVisibility(View.GONE);
                            }
                        }else {
                            v_trf_trans1.setVisibility(View.GONE);
                            v_trf_trans.setVisibility(View.GONE);
                        }


                        // The first argument, 0, marks sheet 1. Sheet 2's callback posts the same
                        // event with 1.
                        BusManager.getBus().post(new ScrollViewStatusEvent(0, 0));
                        break;
                    //隐藏的状态
                    case BottomSheetBehavior.STATE_HIDDEN:
                        order_status.setVisibility(View.INVISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                }
                Log.i("slidewjl", "onSlide1: " + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The alpha is slideOffset × 300. It only changes while 0 < round and round / 2 ≤
                // 80, so at most 161. For example, offset 0.5 gives alpha 150, while offset 0.6
                // gives 180 and leaves the last colour in place. This applies only to rentMethod 0
                // or 2 orders below status 5; every other case clears the shade.
                int round = (int) (slideOffset * 100 * 3);
                if (orderInfo != null) {
                    if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) {
                        if (orderInfo.getOrderStatus() >= 5) {
                            ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            if (round > 0 && round / 2 <= 80) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(round, 255, 255, 255));
                                Log.e("color", "---" + round);
                            }
                        }
                    } else {
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }


    /**
     * order2条
     *
     * @param view
     */
    private void initOrder2BottomSheetBehavior(View view) {
        // Order sheet 2 holds the appointment order. It mirrors sheet 1, with 1 as the event's
        // first argument, and it reads the behavior's current state rather than newState.
        car2SheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.main_new_order2_containers));
        car2SheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.i("slidewjl", "onSlide2: " + newState);
                if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    order_status.setVisibility(View.VISIBLE);
                    order_status.setText("");
                    order_status2.setVisibility(View.INVISIBLE);
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    ToolsAnalysysBury.popCardView(_mActivity, orderInfo, 1, order_status_string, null);
                    BusManager.getBus().post(new CardUpOrDownEvent(1, 0));
                    // Unlike sheet 1, the expanded state always sets the white shade at alpha 133,
                    // whatever the order status.
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(133, 255, 255, 255));
                } else if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    BusManager.getBus().post(new CardUpOrDownEvent(1, 1));
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);

                    if (orderInfo != null) {
                        if (orderInfo.getOrderStatus()>=5){
                            v_trf_trans.setVisibility(View.VISIBLE);
                            v_trf_trans1.setVisibility(View.GONE);
                        }else {
                            v_trf_trans.setVisibility(View.GONE);
                            v_trf_trans1.setVisibility(View.VISIBLE);
                        }
                    }else {
                        v_trf_trans.setVisibility(View.GONE);
                        v_trf_trans1.setVisibility(View.GONE);
                    }
                    BusManager.getBus().post(new ScrollViewStatusEvent(1, 0));
                } else if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Same 0 < round ≤ 161 rule as sheet 1, but the shade applies only to rentMethod 1
                // or 3 orders below status 5.
                int round = (int) (slideOffset * 100 * 3);
                if (orderInfo != null) {
                    if (orderInfo.getRentMethod() == 1 || orderInfo.getRentMethod() == 3) {
                        if (orderInfo.getOrderStatus() >= 5) {
                            ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            if (round > 0 && round / 2 <= 80) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(round, 255, 255, 255));
                            }
                        }
                    } else {
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    private void initCarBottomSheetBehavior() {
        // Two Lottie assets: the dark one plays when the sheet collapses and the light one when it
        // expands. onSlide cancels both while the sheet moves.
        iv_list_arrow.setAnimation("vehicle_card_dark.json");
        iv_list_arrow1.setAnimation("vehicle_card_light.json");
        iv_list_arrow.playAnimation();
        iv_list_arrow1.playAnimation();
        float screenWidht = Tools.getScreenWidth(_mActivity);
        // With percent below 1, the list background starts slightly narrower than the screen.
        // onSlide widens it to full width.
        percent = (screenWidht - Tools.dip2px(_mActivity, 16))/screenWidht;
        v_trf_cars_bg.setScaleX((screenWidht - Tools.dip2px(_mActivity, 16))/screenWidht);
        v_trf_cars_bg.setVisibility(View.GONE);
        carListSheetBehavior = BottomSheetBehavior.from(main_new_cars_containers);
        // Hideable and hidden at start, so the list sheet stays off screen until
        // loadShopCardFragment collapses it to its peek height.
        carListSheetBehavior.setHideable(true);
        carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        //底部布局状态监听
        carListSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                //处理箭头向上、向下的动画
                //处理向上或向下时处理订单提示语布局的变化
                Log.i("slidewjl","onSlide3: " + newState);
                // When expanded, the list sheet shows order_status2 and reports the shop card for
                // analytics if one was loaded.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (shopInfos != null){
                        ToolsAnalysysBury.popCardView(_mActivity, orderInfo,0 ,"网点车辆列表",shopInfos);
                    }
                    order_status2.setVisibility(View.VISIBLE);
                    order_status.setVisibility(View.INVISIBLE);
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    String status = ApiUtils.getValue(_mActivity, "vehicle_detail_guide");
                    // A one-time step, run only on the instant tab while the stored guide key is
                    // empty. It stops the pending guide delay and card timer, removes any guide,
                    // stores the key so this never runs again, and posts GuideCardExpendEvent.
                    if (TextUtils.isEmpty(status) && mainType == 0) {
                        cancelTimer(true);
                        if (guideController != null){
                            guideController.remove();
                        }
                        ApiUtils.setSharedPreferencesValue(_mActivity, "vehicle_detail_guide", "guide");
                        BusManager.getBus().post(new GuideCardExpendEvent());
                    }
                    iv_list_arrow1.playAnimation();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    // A fresh lookup, because loadShopCardFragment replaces the child list
                    // fragment on every shop. setCardStatus is called on whichever instance is
                    // current.
                    vehicleListFragment = findChildFragment(VehicleListFragment.class);
                    if (vehicleListFragment != null){
                        vehicleListFragment.setCardStatus();
                    }
                    // "carListExist" is stored as true in every state except hidden.
                    // hideCarListEvent also writes false when it finds nothing to close.
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    iv_list_arrow.playAnimation();
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) //滚动
                {
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING)
                {
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);

                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    BLUtils.setBooleanValue(_mActivity, "carListExist", false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.i("slideOffset", "onSlide: " + slideOffset);
                // Both arrows stop animating while the sheet is dragged and are faded by hand
                // below.
                iv_list_arrow.cancelAnimation();
                iv_list_arrow1.cancelAnimation();
                //处理箭头透明度变化
                if (slideOffset > 0.4f) {
                    // Above offset 0.4 the light arrow fades in as (offset - 0.4) × 5/3: 0.7 gives
                    // 0.5 and 1.0 gives 1.0. Below that, the dark arrow fades out as 1 - offset ×
                    // 2.5, from 1 at offset 0 to 0 at 0.4.
                    iv_list_arrow1.setAlpha((slideOffset - 0.4f) * 5/3f);
                    iv_list_arrow1.setVisibility(View.VISIBLE);
                    iv_list_arrow.setVisibility(View.GONE);
                } else {
                    iv_list_arrow.setAlpha(1.0f - slideOffset * 5/2f);
                    iv_list_arrow.setVisibility(View.VISIBLE);
                    iv_list_arrow1.setVisibility(View.GONE);
                }
                // With percent 0.956, for example, percent + offset × 0.1 reaches 1 at offset
                // 0.44. From there VehicleListArrowEvent(2) is posted instead of (0).
                if (percent + slideOffset*0.1f >= 1){
                    BusManager.getBus().post(new VehicleListArrowEvent(2));
                }else {
                    BusManager.getBus().post(new VehicleListArrowEvent(0));
                }
                if (percent + slideOffset*0.1f <= 1){
                    v_trf_cars_bg.setScaleX(1);
                }
                //处理背景颜色变化
                if (carStatus==0 || 1 == carStatus || 2 == carStatus || 3 == carStatus) {
                    // A black shade with the same 0 < alpha ≤ 161 limit as the order sheets,
                    // offset × 300. It applies only while carStatus is 0 to 3.
                    int a = (int) ((slideOffset * 100) * 3);
                    if (a > 0 && (a/2)<=80){
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(a, 0, 0, 0));
                        Log.e("behaviorColor", "--"+a);
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    private void setListener() {
        // Every button here goes to onClick, which tells them apart by view id.
        main_screening.setOnClickListener(this);
        main_refresh.setOnClickListener(this);
        main_location.setOnClickListener(this);
        main_hongbao_rl.setOnClickListener(this);
        book_use_vehicle_tv.setOnClickListener(this);
        order_status.setOnClickListener(this);
        order_status2.setOnClickListener(this);
        vehicle_stopcar_ll.setOnClickListener(this);
        main_appoint.setOnClickListener(this);
        main_customer_search.setOnClickListener(this);
        tv_to_shop_list.setOnClickListener(this);
        cvLongRent.setOnClickListener(this);
        iv_lucky_draw.setOnClickListener(this);
        ll_time_change_account.setOnClickListener(this);
        // Passes the stored "supportVehicle" value, 0 if absent, as the third argument, with an
        // empty city name and 0.
        showCityView("",0, BLUtils.getIntValue(_mActivity,"supportVehicle",0));
    }

    private void getOrderInfo() {
        // hideCarListSheet ends by calling this, so each list hide also requests the order list
        // and task info again.
        if (presenter != null){
            presenter.queryOrderList();
            presenter.getOngoingTaskInfo();
        }
    }

    /**
     * 获取网点并赋值
     */
    public void setVehicleShops() {
        // Stores the rent mode in the global OrderConstants before querying. Appointment mode also
        // posts RemoveRoutePlan to clear any route on the map.
        OrderConstants.orderRentModel = mainType;
        if (mainType == 1) {
            BusManager.getBus().post(new RemoveRoutePlan());
        }
        // Queries shops around the map centre with the current order's sequence, or "" when there
        // is none. Request type is 1 for the instant tab and 2 for the appointment tab, together
        // with the brand filter and zoom.
        presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType !=0 ? 2 : 1, brandType, zoom,true);
    }

    private void showFilter() {
        // The filter city comes from MapUtil. An empty value means no service in that city: the
        // spinner from onClick is hidden and a toast is shown instead.
        String city = MapUtil.getFilterCity();
        if (TextUtils.isEmpty(city)) {
            hideProgressDialog();
            ToastUtil.showToast("当前城市没有开通EVCARD租还车服务");
        } else {
            //城市变化时清除已保存的筛选数据
            if (!TextUtils.isEmpty(ApiUtils.getCenterCity(_mActivity)) && !ApiUtils.getCenterCity(_mActivity).equals(city)) {
                // A different city than the stored one deletes the saved filter rows, so filters
                // from one city do not carry over to another.
                ScreenHelper.getInstance(_mActivity).deleteData();
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "centerCity", city);
            // The deposit level comes back through backDepositLevel before the filter page is
            // opened.
            presenter.getDepositLevel(city);
        }
    }


    /**
     * 开始跳动的动画
     */
    private void startJumpAnimator() {
        // While a dialog is showing, the jump is only recorded. baseDialogDismiss replays it after
        // the dialog closes.
        if (!baseDialogDismiss){
            needstartJumpAnimator = true;
            return;
        }
        needstartJumpAnimator = false;
        // Captured only when the AnimatorSet is first built. Later calls replay the keyframes
        // around this first resting translation.
        final float transY = centerShopRL.getTranslationY();
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            //生成一个加速动画，控制位移属性
            final ObjectAnimator accelerateAnim = ObjectAnimator.ofFloat(centerShopRL, "translationY", transY, -50, transY).setDuration(600);
            // First step: 600 ms from transY up to -50 px and back. The set then plays the 600 ms
            // overshoot step (transY to 10 to transY), 1.2 s in total.
            accelerateAnim.setInterpolator(new AccelerateInterpolator());
            //生成一个回弹动画，控制位移属性
            final ObjectAnimator overshootAnim = ObjectAnimator.ofFloat(centerShopRL, "translationY", transY, 10, transY).setDuration(600);
            overshootAnim.setInterpolator(new OvershootInterpolator());
            accelerateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Both scales come from the translation. At value -50, jumpScale = 1.5 and
                    // bottomScale = 0.5, so the pin body's height is halved while the head grows
                    // to 1.5×.
                    float jumpScale = -value / 100 + 1;
                    float bottomScale = value/100 + 1;
                    float scale = height*bottomScale;
                    if (params != null) {
                        params.height = (int) scale;
                        params.width = width;
                        if (vehicle_location_body_iv != null) {
                            vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (vehicle_location_header_center_iv != null) {
                        vehicle_location_header_center_iv.setScaleX(jumpScale);
                        vehicle_location_header_center_iv.setScaleY(jumpScale);
                    }
                }

            });
            overshootAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }

            });
            animatorSet.playSequentially(accelerateAnim,overshootAnim);
        }
        // Listeners are replaced on every call, so only the current jumpView is revealed when the
        // animation ends.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A normal end reveals jumpView and restores the pin's size and scale. A cancel
                // restores the size but leaves jumpView hidden.
                if (jumpView != null)
                jumpView.setVisibility(View.VISIBLE);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }

                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }

                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }
        });
        // Calls while the set is still running don't restart it. They only swap the end listener.
        if (animatorSet != null && !animatorSet.isRunning())
            animatorSet.start();
    }

    /**
     * 显示附近的网点
     */
    public void showNearByView(ShopInfo shopInfo) {
        // Posted to the main looper, so presenter callbacks on any thread can call it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // After a marker tap, the pin and stop-car row stay hidden whatever shop data
                // arrives.
                if (clickMaker) {
                    centerShopRL.setVisibility(View.GONE);
                    vehicle_stopcar_ll.setVisibility(View.GONE);
                } else {
                    if (shopInfo != null) {
                        // The jump runs once per map move, with the stop-car row revealed when it
                        // ends. Later calls in the same move show the row directly.
                        polygoShopSeq = shopInfo.getShopSeq();
                        centerShopRL.setVisibility(View.VISIBLE);
                        if (!backgroundRefresh) {
                            backgroundRefresh = true;
                            jumpView = vehicle_stopcar_ll;
                            startJumpAnimator();
                        } else {
                            vehicle_stopcar_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        centerShopRL.setVisibility(View.VISIBLE);
                        // With no shop, the jump plays only if no fence coordinates are stored.
                        // The stop-car row is always hidden.
                        if (useVehileListBean == null&&!backgroundRefresh) {
                            backgroundRefresh = true;
                            jumpView = centerShopRL;
                            startJumpAnimator();
                        }
                        vehicle_stopcar_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    private void hideNearByView() {
        // Posted to the main looper like showNearByView, so it is ordered after any earlier posted
        // visibility change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                centerShopRL.setVisibility(View.VISIBLE);
                vehicle_stopcar_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showStopCarView(ShopInfo shopInfo, int shopId, int shopType) {
        // Kept for a map tap with flag 1, which replays showNearByView with this shop.
        stopShopInfo = shopInfo;
        // A one-shot flag that hides the pin once, without showing the nearby view.
        if (needHideNearByView){
            needHideNearByView = false;
            centerShopRL.setVisibility(View.GONE);
        }else if (shopType == 0){
            // Only shopType 0 leads to the nearby view. Every other type shows the bare pin.
            showNearByView(shopInfo);
        }else {
            hideNearByView();
        }
    }


    @Override
    public void showImmediation(int num, float hour) {
        // The hour ranges are tested in order, so 12 falls into level 1, not 3. For example, hour
        // 12 gives level 1, 8.5 gives 2, 15 gives 3, and 23.5 or a negative hour gives 0.
        if (hour >= 9 && hour <= 12) {
            level = 1;
        } else if (hour >= 0 && hour < 9) {
            level = 2;
        } else if (hour >= 12 && hour <= 23) {
            level = 3;
        } else {
            level = 0;
        }
        // The order for the current tab, reused by the visibility branches below and by later
        // calls to changeBottomStatus.
        orderInfo = getCurrentOrderInfo(mainType);
        ll_create_shop.setVisibility(View.GONE);
        // A POI card opened by searchShop survives this one call. The flag is then cleared, so the
        // next call hides the card.
        if (!poiVisible) {
            choose_poi_card_containers.setVisibility(View.GONE);
        }
        poiVisible = false;

        // Levels 1 and 2 behave the same on both tabs: with an order both booking rows are hidden,
        // and without one book_cars_ll is shown.
        if (level == 2) {
            book_vehicle_tv.setText("请在地图上选择您要用车的城市");
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            }
        } else if (level == 1) {
            book_vehicle_tv.setText("请在地图上选择您要用车的行政区");
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            }
        } else if (level == 3) {
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    // Both num branches give the same result on the instant tab: the use-vehicle
                    // row is shown. Only the appointment branch below hides it when num is 0 or
                    // less.
                    if (num > 0) {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    } else {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    }
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    if (num > 0) {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    } else {
                        book_use_vehicle_rl.setVisibility(View.GONE);
                        ll_create_shop.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Level 0 shows the use-vehicle row on both tabs whenever there is no order.
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    ll_create_shop.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    ll_create_shop.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示预约用车地图
     *
     * @param longitude
     * @param latitude
     */
    @Override
    public void showLastUseShop(final double longitude, final double latitude) {
        // The first call loads the appointment map child at the given point. Later calls post
        // RefreshLastShopEvent, so the existing child moves instead of being replaced.
        if (findChildFragment(AppointRentFragment.class) == null) {
            Log.e("longitude+latitude--", "" + longitude + latitude);
            appointRentFragment = AppointRentFragment.Companion.newInstance(longitude, latitude);
            loadRootFragment(R.id.appoint_point_container, appointRentFragment);
        } else {
            BusManager.getBus().post(new RefreshLastShopEvent(longitude, latitude));
        }
    }

    @Override
    public void showAppointBannerData(AppointBannerData bannerData) {
        if (bannerData != null) {
            // images is cleared and refilled, keeping banner pages and list entries aligned by
            // index for the click and page listeners.
            images.clear();
            List<HomeAdCityInfo> imagesBanner = bannerData.getBookOrderBanner();
            images.addAll(imagesBanner);
            List<String> urlList = new ArrayList<>();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    urlList.add(images.get(i).getImageHomeBannerPic());
                }
                // Pages are rebuilt only when there is at least one image. An empty list leaves
                // the previous pages in place.
                adBanner.setPages(urlList, new AppointmentAdHolder());
                adBanner.start();
            }

            // Sets the ad button for the first page. onPageSelected keeps it in step for later
            // pages.
            if (images != null && images.size() > 0) {
                if (images.get(0).getAdIcon() == 1) {
                    app_ad_btn.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn.setVisibility(View.GONE);
                }
            } else {
                app_ad_btn.setVisibility(View.GONE);
            }

            // The first slot decides the whole row. When it is present, slots 2 and 3 are read and
            // loaded too, each with rounded corners of 16.
            if (bannerData.getUnderBannerImage1() == null) {
                ll_banner_view.setVisibility(View.GONE);
                app_ad_btn_banner1.setVisibility(View.GONE);
                app_ad_btn_banner2.setVisibility(View.GONE);
                app_ad_btn_banner3.setVisibility(View.GONE);
            } else {
                underBannerImage1 = bannerData.getUnderBannerImage1();
                underBannerImage2 = bannerData.getUnderBannerImage2();
                underBannerImage3 = bannerData.getUnderBannerImage3();

                ll_banner_view.setVisibility(View.VISIBLE);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage1().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_1);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage2().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_2);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage3().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_3);

                if (underBannerImage1.getAdIcon() == 1) {
                    app_ad_btn_banner1.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner1.setVisibility(View.GONE);
                }

                if (underBannerImage2.getAdIcon() == 1) {
                    app_ad_btn_banner2.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner2.setVisibility(View.GONE);
                }

                if (underBannerImage3.getAdIcon() == 1) {
                    app_ad_btn_banner3.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner3.setVisibility(View.GONE);
                }
            }
            // Posted for every non-null banner payload, even when its image lists are empty.
            BusManager.getBus().post(new OrderVehicleImageEvent(bannerData.getOrderVehicleImage()));
        }
    }

    @Override
    public void showLuckyDraw(int carbonLotteryNum) {
        // The count is stored, and the icon shows only when it is positive and no year-bill data
        // is set. The year bill always takes the spot first.
        this.carbonLotteryNum = carbonLotteryNum;
        if (carbonLotteryNum > 0 && annualSummaryData == null) {
            ToolsAnalysysBury.dialogShow(getContext(), "抽奖赢积分弹窗", "业务活动提示", "", "");
            iv_lucky_draw.setVisibility(View.VISIBLE);
            luckyDrawFrame.start();
        } else {
            iv_lucky_draw.setVisibility(View.GONE);
            luckyDrawFrame.stop();
        }
    }

    @Override
    public void showYearBill(AnnualSummaryData annualSummaryData) {
        this.annualSummaryData = annualSummaryData;
        if (annualSummaryData != null) {
            // The float shows only with a link URL and while the user has not closed it. The
            // lottery icon is hidden whenever year-bill data exists.
            if (!TextUtils.isEmpty(annualSummaryData.getLinkUrl()) && yearBillVisible) {
                ll_year_bill.setVisibility(View.VISIBLE);
            } else {
                ll_year_bill.setVisibility(View.GONE);
            }
            iv_lucky_draw.setVisibility(View.GONE);

            // The close button shows only when getCloseFloatImg returns the string "0". Any other
            // value, including null, hides it.
            if ("0".equals(annualSummaryData.getCloseFloatImg())) {
                iv_year_bill_close.setVisibility(View.VISIBLE);
            } else {
                iv_year_bill_close.setVisibility(View.GONE);
            }

            Glide.with(_mActivity)
                    .load(annualSummaryData.getImgUrl())
                    .placeholder(R.drawable.icon_year_bill_placeholder)
                    .error(R.drawable.icon_year_bill_placeholder)
                    .into(iv_year_bill);
        } else {
            ll_year_bill.setVisibility(View.GONE);
            // With no year bill, lottery info is requested instead, and its result can show the
            // lottery icon.
            presenter.getUserLotteryInfo();
        }
    }

    /**
     * 判断当前网点是否是限网点
     *
     * @param orderInfo
     * @param eParkSeq
     * @return
     */
    private boolean isLimit(OrderInfo orderInfo, int eParkSeq) {
        // For example, with a no-return list of [101, 205] and eParkSeq 205, the loop returns true
        // at index 1.
        if (orderInfo.getNoReturnVehicleEParkList() != null && orderInfo.getNoReturnVehicleEParkList().size() > 0) {
            for (int i = 0; i < orderInfo.getNoReturnVehicleEParkList().size(); i++) {
                // Each list element is compared by its int value. A null or empty list
                // means no shop is limited.
                if (orderInfo.getNoReturnVehicleEParkList().get(i).intValue() == eParkSeq) {
                    return true;
                }
            }
        }
        return false;
    }

    // 网点轮播营销
    private void startFlipping(List<FlipperInfo> dataList, List<Integer> eParkList, ShopInfo shopInfo) {
        vbReturnHint.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        // Mode 1 is passed to the adapter. It gets the notice texts, the parallel icon list and
        // the shop.
        NoticeScrollAdapter adapter = new NoticeScrollAdapter(_mActivity, 1);
        adapter.setDate(dataList, eParkList, shopInfo);
        vbReturnHint.setAdapter(adapter);
        // Infinite looping needs at least two rows. Auto-scroll is set to 3000 ms in both cases.
        if (dataList.size() > 1) {
            vbReturnHint.setInfiniteLoop(true);
            vbReturnHint.setAutoScroll(3000);
        } else {
            vbReturnHint.setInfiniteLoop(false);
            vbReturnHint.setAutoScroll(3000);
        }
    }

    @Subscribe
    public void clickNotice(NoticeScrollClickEvent event) {
        // position indexes strList as last built by loadShopCardFragment. Rows with detailType 0,
        // or any value outside 1 to 5, open nothing.
        if (event != null) {
            // 判断是否是正常的网点
            if (event.shopInfo != null) {
                // 点击轮播营销
                if (strList.get(event.position).detailType == 1) {// 网点中转站
                    // Types 1, 2, 4 and 5 look up a configured clause URL by key. Type 3 uses the
                    // shop's own activity URL through startEStop.
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "shopTransferStation");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            ShopH5Fragment.newInstance(url, event.shopInfo.getShopSeq(), "网点中转站", 1, "")
                    ));
                } else if (strList.get(event.position).detailType == 2) {// 红包活动
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "redEnvelopeInfo");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "红包网点活动", 1, "")
                    ));
                } else if (strList.get(event.position).detailType == 3) {// 随e停
                    startEStop(event.shopInfo.getActivityUrl(), event.shopInfo.getShopSeq(), "随E停活动说明", orderInfo, event.shopInfo.getLimitReturnVehicleNo());
                } else if (strList.get(event.position).detailType == 4) {// 周服务费
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "一周服务费详情", 0, "")
                    ));
                } else if (strList.get(event.position).detailType == 5) {// 停车服务费
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                    // The parking-fee page is the question page with a location query parameter
                    // appended.
                    url += "?localtion=parkingfee";
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "停车服务费说明", 0, "")
                    ));
                }
            }
        }
    }

    private void startEStop(String url, int shopSeq, String title, OrderInfo orderInfo, String limitReturnVehicleNo) {
        // readPackageInd is "1" only when the shop has a plate limit, an order with a sequence
        // exists, the user is logged in, and isLimit finds this shop in the order's no-return
        // list. Every other case sends "0".
        String readPackageInd = "0";
        if (!TextUtils.isEmpty(limitReturnVehicleNo) && orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq())
                && !TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext()))) {
            if (isLimit(orderInfo, shopSeq)) {
                readPackageInd = "1";
            } else {
                readPackageInd = "0";
            }
        } else {
            readPackageInd = "0";
        }
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                RouteUtils.startReturnShopFee(url, shopSeq, title, 0, "", readPackageInd)
        ));
    }

    // Builds the shop description flipper, sizes the vehicle card and loads the vehicle list.
    @Override
    public void loadShopCardFragment(List<Vehicle> cars, List<Vehicle> frontCars, ShopInfo shopInfo, int status, int shopSeq, int timeLong, int redCarAmount, String ignoreVehicles) {
        // Both lists are cleared first, and every branch below adds one text and one icon
        // together, keeping the indexes used by clickNotice aligned.
        strList.clear();
        integerList.clear();
        // The instant path accepts a null shop and builds no rows. The appointment path in the
        // else branch reads shopInfo directly, so it needs a non-null shop.
        if (mainType == 0) {

            if (shopInfo != null) {//现在用车
                if (shopInfo.getDotFlag() == 1) {
                    if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())) {
                        String parkDesc = "<font color='#333333'>" + "此网点停车需收停车服务费:" + shopInfo.getParkPriceDesc() + "</font>";
                        strList.add(new FlipperInfo(parkDesc, true, 5));
                    } else {
                        strList.add(new FlipperInfo("<font color='#333333'>该网点停车免费</font>", true, 5));
                    }
                    integerList.add(R.drawable.icon_do_small);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                }
// 取车需支付停车费的网点
                if (shopInfo.getIsStopWithE() == 1) {
                    String desc = "<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>";
                    if (shopInfo.getActivityType() == 2) {
                        // A non-empty activity text adds a coupon-subsidy clause to the
                        // description.
                        if (shopInfo.getNewActivityText().length() > 0) {
                            desc = "<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>" + "<font color='#333333'>" + "，还车时补贴优惠券" +  "</font>";
                        }
                        if (TextUtils.isEmpty(shopInfo.getLimitReturnVehicleNo())) {
                            strList.add(new FlipperInfo(desc, true, 3));
                        } else {
                            // A logged-in user with an order gets a warning that depends on
                            // isLimit. Anyone else gets the general plate-limit warning.
                            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                                boolean isLimit = isLimit(orderInfo, shopInfo.getShopSeq());
                                if (isLimit) {
                                    desc += "<font color='#F6A532'>" + " 您当前车辆无法在此网点还车" + "</font>";
                                    strList.add(new FlipperInfo(desc, true, 3));
                                } else {
                                    desc += "<font color='#F6A532'>" + " 注意车牌限制" + "</font>";
                                    strList.add(new FlipperInfo(desc, true, 3));
                                }
                            } else {
                                desc += "<font color='#F6A532'>" + " 注意车牌限制" + "</font>";
                                strList.add(new FlipperInfo(desc, true, 3));
                            }
                        }
                        integerList.add(R.drawable.icon_sui_e_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    } else {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>", true, 3));
                        integerList.add(R.drawable.icon_sui_e_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
// 中转站
                if (shopInfo.getIsTransferStation() == 1) {
                    strList.add(new FlipperInfo("<font color='#333333'>" + "外牌车还车至中转站，可免跨区服务费" + "</font>", true, 1));
                    integerList.add(R.drawable.icon_transferstation_shop_small);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                }

                // Fee rows are skipped for rentMethod 3 orders and for orders at status 3. With no
                // order they are always built.
                if (orderInfo == null || (!(orderInfo.getRentMethod() == 3) && !(orderInfo.getOrderStatus() == 3))) {
                    float takeVehiclePrice = shopInfo.getPickVehAmount();
                    float backVehiclePrice = shopInfo.getReturnVehAmount();
                    int enterDrivePrice = shopInfo.getDriverInAmount();
                    int outDrivePriceWithE = shopInfo.getDriverOutAmount();
                    float takeVehiclePrice24 = 0;
                    float backVehiclePrice24 = 0;
                    // The daily amounts stay 0 when the shop has no daily detail, and then the
                    // daily part of the text is left out.
                    if (shopInfo.getDailyShopAmountDetail() != null) {
                        takeVehiclePrice24 = shopInfo.getDailyShopAmountDetail().getShopPickVehAmount();
                        backVehiclePrice24 = shopInfo.getDailyShopAmountDetail().getShopReturnVehAmount();
                    }
                    if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                        // The text is built clause by clause. For example, a pick-up fee of 5 with
                        // a return fee of 0 gives only the pick-up clause, with no separator. The
                        // separator appears only when both fees are above 0, and the daily clauses
                        // follow the same rule.
                        String txtCost = "<font color='#333333'>" + "当前"
                                + (takeVehiclePrice > 0 ? "立即分时取车费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "立即分时还车费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + ((takeVehiclePrice24 > 0 || backVehiclePrice24 > 0) ? "; " + "立即日租" : "")
                                + (takeVehiclePrice24 > 0 ? "取车费:" + Tools.getDecimalF(takeVehiclePrice24) + "元" : "")
                                + (takeVehiclePrice24 > 0 && backVehiclePrice24 > 0 ? "，" : "")
                                + (backVehiclePrice24 > 0 ? "还车费:" + Tools.getDecimalF(backVehiclePrice24) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                    if (enterDrivePrice > 0 || outDrivePriceWithE > 0) {
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (enterDrivePrice > 0 ? "驶入服务费:" + Tools.getDecimalF(enterDrivePrice) + "元" : "")
                                + (enterDrivePrice > 0 && outDrivePriceWithE > 0 ? "，" : "")
                                + (outDrivePriceWithE > 0 ? "驶离服务费:" + Tools.getDecimalF(outDrivePriceWithE) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
                // Red-packet activity is looked up in a global map keyed by shop sequence. Type 1
                // shows the shop's activity text, type 2 a coupon notice, and other types add no
                // row.
                HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(shopInfo.getShopSeq());
                if (hongbaoActivityBean != null) {
                    if (hongbaoActivityBean.getActivityType() == 1) {
                        strList.add(new FlipperInfo(shopInfo.getNewActivityText(), true, 2));
                        integerList.add(R.drawable.icon_hongbao_shop_small);
                    } else if (hongbaoActivityBean.getActivityType() == 2) {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "开红包车，可获优惠券奖励" + "</font>", false, 0));
                        integerList.add(R.drawable.icon_hngbaoche_shop_small);
                    }
                    ry_shop_desc.setVisibility(View.VISIBLE);

                }
                // Any agency id other than "00" gets the agency-only row. The restricted-shop row
                // is checked only for "00".
                if (!shopInfo.getAgencyId().equals("00")) {
                    strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为机构网点，仅供机构内部人员使用" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_agency_shop_samll);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                } else {
                    if (shopInfo.getRestrictFlag() == 1) {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为限制网点，仅内部可进出的人员使用" + "</font>", false, 0));
                        integerList.add(R.drawable.icon_restrict_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
// 停车位信息
                if (shopInfo.getParkCnt() == 0) {
                    // A parking count of 0 adds a row without touching ry_shop_desc. The size
                    // check below makes the container visible.
                    strList.add(new FlipperInfo("<font color='#333333'>" + "该网点的合法停车位，均可还车" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_pick_amount_shop_small);
                }
            }

            // The final visibility depends only on whether any row was added, and it overrides the
            // settings made along the way.
            if (strList.size() > 0 || integerList.size() > 0) {
                ry_shop_desc.setVisibility(View.VISIBLE);
            } else {
                ry_shop_desc.setVisibility(View.GONE);
            }

            startFlipping(strList, integerList, shopInfo);

            // These two values come from the presenter's status and timeLong arguments. They gate
            // the slide shade and the collapse path in setCarListStatus.
            carStatus = status;
            carType = timeLong;

            // Peek height is 210 dp with the notice row and 158 dp without it. During orders at
            // status 3 or 4 the background and v_vlf_trans_bg are hidden; otherwise both are
            // shown.
            if (orderInfo != null && (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4)) {
                if (ry_shop_desc.getVisibility() == View.VISIBLE) {
                    heightCard = 210;
                    bgHeight = 210;
                    Visible = View.GONE;
                } else {
                    heightCard = 158;
                    bgHeight = 158;
                    Visible = View.GONE;
                }
                v_vlf_trans_bg.setVisibility(View.GONE);
            } else {
                if (ry_shop_desc.getVisibility() == View.VISIBLE) {
                    heightCard = 210;
                    bgHeight = 210;
                    Visible = View.VISIBLE;
                } else {
                    heightCard = 158;
                    bgHeight = 158;
                    Visible = View.VISIBLE;
                }
                v_vlf_trans_bg.setVisibility(View.VISIBLE);
            }
        } else {
            // The appointment card shows only parking, transfer, agency or restriction, and
            // booking-fee rows.
            if (shopInfo.getDotFlag() == 1) {
                if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())) {
                    String parkDesc = "<font color='#333333'>" + "此网点停车需收停车服务费:" + shopInfo.getParkPriceDesc() + "</font>";
                    strList.add(new FlipperInfo(parkDesc, true, 5));
                } else {
                    strList.add(new FlipperInfo("<font color='#333333'>该网点停车免费</font>", true, 5));
                }
                integerList.add(R.drawable.icon_do_small);
                ry_shop_desc.setVisibility(View.VISIBLE);
            }
            // 中转站
            if (shopInfo.getIsTransferStation() == 1) {
                strList.add(new FlipperInfo("<font color='#333333'>" + "外牌车还车至中转站，可免跨区服务费" + "</font>", true, 1));
                integerList.add(R.drawable.icon_transferstation_shop_small);
                ry_shop_desc.setVisibility(View.VISIBLE);
            }

            // Booking fees come from the booking amount detail and stay 0 when it is missing,
            // which suppresses the fee row.
            float takeVehiclePrice = 0;
            float backVehiclePrice = 0;
            if (shopInfo.getBookingShopAmountDetail() != null) {
                takeVehiclePrice = shopInfo.getBookingShopAmountDetail().getShopPickVehAmount();
                backVehiclePrice = shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount();
            }
            if (!shopInfo.getAgencyId().equals("00")) {
                ry_shop_desc.setVisibility(View.VISIBLE);
                strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为机构网点，仅供机构内部人员使用" + "</font>", false, 0));
                integerList.add(R.drawable.icon_agency_shop_samll);
                // Fee rows need either no order, or a rentMethod 3 order that is at neither status
                // 2 nor 3.
                if (orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3))) {
                    if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                    }
                }
            } else {
                if (shopInfo.getRestrictFlag() == 1) {
                    ry_shop_desc.setVisibility(View.VISIBLE);
                    strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为限制网点，仅内部可进出的人员使用" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_restrict_shop_small);
                    if (orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3))) {
                        if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                            String txtCost = "<font color='#333333'>" + "此网点当前"
                                    + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                    + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                    + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                    + "</font>";
                            strList.add(new FlipperInfo(txtCost, true, 4));
                            integerList.add(R.drawable.icon_pick_amount_shop_small);
                        }
                    }

                } else {
                    if ((orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3)))&&(takeVehiclePrice > 0 || backVehiclePrice > 0)) {
                        ry_shop_desc.setVisibility(View.VISIBLE);
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                    }
                }
            }

            if (strList.size() > 0 || integerList.size() > 0) {
                ry_shop_desc.setVisibility(View.VISIBLE);
            } else {
                ry_shop_desc.setVisibility(View.GONE);
            }
            startFlipping(strList, integerList, shopInfo);

            // Appointment cards always use carStatus 4 and carType 3, with a fixed 250 dp peek
            // height and no background.
            carStatus = 4;
            carType = 3;

            heightCard = 250;
            bgHeight = 250;
            Visible = View.GONE;
            v_vlf_trans_bg.setVisibility(View.GONE);
        }

        try {
            // Only the first card collapses the sheet here. Later cards hide it, and startTimer
            // collapses it again 500 ms later with the new heights.
            if (isFirstOpenCard) {
                if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    carListSheetBehavior.setHideable(true);
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            } else {
                // Not hideable while collapsed, so a swipe down stops at the peek height.
                carListSheetBehavior.setHideable(false);
                carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                isFirstOpenCard = true;
            }
        } catch (Exception e) {

        }

        shopInfos = shopInfo;

        // A new VehicleListFragment is loaded for every shop. mainType is passed in two argument
        // positions.
        loadRootFragment(R.id.main_new_cars_containers2,
                VehicleListFragment.Companion.newInstance(shopInfo, orderInfo, cars, frontCars, shopType, mainType, true, status, mainType, ignoreVehicles));
        if (mainType == 1) {
            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "车辆列表");
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "车辆列表");
        }
        // After 500 ms the timer applies heightCard, bgHeight and Visible through
        // setCarListStatusDefault and posts the red-packet car count.
        startTimer(redCarAmount);
        // Showing a vehicle card closes any order sheet and both status labels.
        hideOrderSheet();
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        hideProgressDialog();
        addVehicleGuide();
    }

    //车辆列表状态单独控制
    private void setCarListStatusDefault(int carStatus, int heightCard, int bgHeight) {
        // The first parameter receives the Visible field, so 0 here is View.VISIBLE and shows the
        // list background. Any other value hides it and clears the shared shade.
        try {
            v_trf_cars_bg.setVisibility(View.GONE);
            if (carListSheetBehavior != null) {
                try {
                    // Collapses only from another state, setting the peek height in dp and making
                    // the sheet not hideable.
                    if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        carListSheetBehavior.setHideable(false);
                        carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                        carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                } catch (Exception e) {


                }
            }
            if (carStatus == 0) {
                v_trf_cars_bg.setVisibility(View.VISIBLE);
                v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                setShadowSize(false, true, true, true, bgHeight);
            } else {
                v_trf_cars_bg.setVisibility(View.GONE);
                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                setShadowSize(true, true, true, true, bgHeight);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 点击地图事件
     *
     * @param mapClickEvent
     */
    @Subscribe
    public void mapOnClickEvent(MapClickEvent mapClickEvent) {
        Log.e("TimeRent--", "MapClickEvent");
        // Stops the pending guide and card timers and removes the guide, so neither appears after
        // the user taps away.
        cancelTimer(true);
        if (guideController != null) {
            guideController.remove();
        }
        hideOrderSheet();
        hideCarListSheet();
        // carStatus 7 lies outside 0 to 3, so the dark shade no longer follows list slides.
        carStatus = 7;
        clickMaker = false;

        // Flag 1 shows the nearby view again for the last stop-car shop.
        if (mapClickEvent.flag == 1) {
            // show near by
            showNearByView(stopShopInfo);
        }
    }

    @Subscribe
    public void onMapMarkClickEvent(MapMarkerClickEvent event) {
        Log.e("LatesUseShopEvent", "--444");
        // The pin hides and the background returns to its resting scale before the event is
        // checked, even when the event or its item is null.
        centerShopRL.setVisibility(View.GONE);
        vehicleListFragment = findChildFragment(VehicleListFragment.class);
        v_trf_cars_bg.setVisibility(View.GONE);
        v_trf_cars_bg.setScaleX(percent);
        if (event == null) {
            return;
        }

        ItemBean item = event.itemBean;
        if (item == null) {
            return;
        }
        if (item.getData() == null) {
            clickMaker = false;
            return;
        }
        // Only shop markers of type 0 request vehicles. Shops of kind 20 are skipped, and city
        // markers only clear clickMaker.
        if (item.getData() instanceof ShopInfo) {
            ShopInfo shopInfo = (ShopInfo) item.getData();
            showBook = getShowBook(shopInfo);
            if (shopInfo.type == 0) {
                if (shopInfo != null && shopInfo.getShopKind() == 20) { //该类网点不请求车辆列表
                    return;
                }

                // Set before the request, so showNearByView keeps the pin hidden while the card
                // loads.
                clickMaker = true;
                if (presenter != null) {
                    presenter.getVehicleInfoList(shopInfo, shopType, mainType, isVehicleBooked);
                    // The booked flag is passed only once.
                    isVehicleBooked = false;
                }
            }
        } else if (item.getData() instanceof CityBean) {
            clickMaker = false;
        }

    }


    @Subscribe
    public void UpdateBottomSheetBehaviorState(UpdateBottomSheetBehaviorState event) {

        // Stored for every event. Combinations with no branch below, such as showBook 2, only
        // update these two fields.
        carStatus = event.getCarStatus();
        carType = event.getCarType();

        // Statuses 0 to 3 use a 189 dp peek height and 209 dp background. The background shows
        // (first argument 0) unless showBook is 1 with status 1 to 3. Status 4 uses 283/303 and
        // never shows it.
        if (event.getCarStatus() == 0 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 0 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 1 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 1 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 2 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 2 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 3 && event.getShowBook() == 0) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(0, heightCard, bgHeight);
        } else if (event.getCarStatus() == 3 && event.getShowBook() == 1) {
            heightCard = 189;
            bgHeight = 209;
            Visible = View.VISIBLE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 4 && event.getShowBook() == 1) {
            heightCard = 283;
            bgHeight = 303;
            Visible = View.GONE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 4 && event.getShowBook() == 0) {
            heightCard = 283;
            bgHeight = 303;
            Visible = View.GONE;
            setCarListStatus(View.GONE, heightCard, bgHeight);
        } else if (event.getCarStatus() == 5) {
            try {
                // Status 5 toggles the list between collapsed and expanded and resets carStatus to
                // 0. Other states, such as hidden or dragging, are left alone.
                if (BottomSheetBehavior.STATE_COLLAPSED == carListSheetBehavior.getState()) {
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    carStatus = 0;
                } else if (BottomSheetBehavior.STATE_EXPANDED == carListSheetBehavior.getState()) {
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    carStatus = 0;
                }
            } catch (Exception e) {

            }

        } else if (event.getCarStatus() == 6) {
            hideOrderSheet();
            hideCarListSheet();
        }
    }

    private void setCarListStatus(int isShowBg, int heightCard, int bgHeight) {
        try {
            // carType 0 only collapses the sheet and keeps the peek height. Other types also set
            // the new peek height in dp and make the sheet not hideable.
            if (carType == 0) {
                if (carListSheetBehavior != null) {
                    if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                if (isShowBg == View.VISIBLE) {
                    v_trf_cars_bg.setVisibility(View.VISIBLE);
                    v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                    setShadowSize(false, true, true, true, bgHeight);
                } else {
                    v_trf_cars_bg.setVisibility(View.GONE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    setShadowSize(true, true, true, true, bgHeight);
                }
            } else {
                carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                carListSheetBehavior.setHideable(false);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (isShowBg == View.VISIBLE) {
                    v_trf_cars_bg.setVisibility(View.VISIBLE);
                    v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);
                    setShadowSize(false, true, true, true, bgHeight);
                } else {
                    v_trf_cars_bg.setVisibility(View.GONE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    setShadowSize(true, true, true, true, bgHeight);
                }
            }
        } catch (Exception e) {

        }

    }

    @Subscribe
    public void getLatesUseShop(LatesUseShopEvent event) {
        // A null position or presenter only hides the loading spinner.
        LatLng center = event.latLng;
        if (presenter != null && center != null) {
            // 获使用网点
            if (screenHelper == null) {
                screenHelper = ScreenHelper.getInstance(_mActivity);
            }
            // The saved filter turns into request numbers: inside and pay-fee are 1 only when
            // their string is "1", and the car type passes through as a category id.
            screening = screenHelper.select();
            int isInside = 0;
            int isNeedPay = 0;
            String categoryId = "";

            if (!TextUtils.isEmpty(screening.getInside()) && screening.getInside().equals("1")) {
                isInside = 1;
            }
            if (!TextUtils.isEmpty(screening.getPayFee()) && screening.getPayFee().equals("1")) {
                isNeedPay = 1;
            }
            if (!TextUtils.isEmpty(screening.getCarType())) {
                categoryId = screening.getCarType();
            }
            // The instant tab asks the presenter for the latest-used shop. The appointment tab
            // moves its map child instead.
            if (mainType == 0) {
                //立即用车
                presenter.getLatesUseShop(center.longitude, center.latitude, 2, isInside, isNeedPay, categoryId, brandType, mainType);

            } else {
                //预约用车
                if (MapUtil.getCurrentLocation().longitude != 0 && MapUtil.getCurrentLocation().latitude != 0) {
                    // If either coordinate of the current location is 0, a fixed coordinate pair
                    // is used instead.
                    showLastUseShop(MapUtil.getCurrentLocation().longitude, MapUtil.getCurrentLocation().latitude);
                } else {
                    showLastUseShop(121.473701, 31.2304153);
                }
            }

        } else {
            hideProgressDialog();
        }

    }

    @Subscribe
    public void bottomSheetCollapsed(BottomSheetCollapsedEvent event) {

        try {
            // Hides the vehicle list sheet and its background, despite the collapsed name of the
            // event.
            v_trf_cars_bg.setVisibility(View.GONE);
            if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                carListSheetBehavior.setHideable(true);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void bottomSheetOnSlideEvent(BottomSheetOnSlideEvent event) {

        try {
            // Any state other than collapsed, including hidden, is pushed to collapsed.
            if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMoveMap(MapStatusChangeFinishEvent myTarget) {
        // Re-arms the once-per-move jump in showNearByView.
        backgroundRefresh = false;
        MapStatus mapStatus = myTarget.mapStatus;
        if (mapStatus != null) {
            zoom = mapStatus.zoom;
        }
        if (mapStatus != null && mapStatus.target != null) {
            currentCenterLatitude = mapStatus.target.latitude;
            currentCenterLongitude = mapStatus.target.longitude;
        }
        if (presenter != null) {
            moveType = "移动中心点";
            // clickLocation tells the presenter whether this move came from the location button.
            // It is cleared right after, so only one move carries it.
            presenter.mapStatusEnd(mapStatus, orderInfo, mainType == 0 ? 1 : 2, brandType, clickLocation);

        }
        if (clickLocation) {
            clickLocation = false;
        }

        // Stored fence coordinates decide useVehileListBean: both 0 clears it, and any other pair
        // fills it.
        int latitud = BLUtils.getIntValue(_mActivity, "fence_latitude", 0);
        int longitud = BLUtils.getIntValue(_mActivity, "fence_longitude", 0);
        if (latitud == 0 && longitud == 0) {
            useVehileListBean = null;
        } else {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(latitud);
            useVehileListBean.setLongitude(longitud);
        }
        // Puts the year-bill float back at a 10 dp right margin and full opacity after
        // startMoveMap pushed it aside.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_year_bill.getLayoutParams();
        layoutParams.rightMargin = Tools.dip2px(_mActivity, 10f);
        ll_year_bill.setLayoutParams(layoutParams);
        ll_year_bill.setAlpha(1.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startMoveMap(MapStatusChangeStartEvent event) {
        // While the map moves, the float shifts to a -40 dp right margin and 0.6 alpha, partly off
        // the right edge.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_year_bill.getLayoutParams();
        layoutParams.rightMargin = Tools.dip2px(_mActivity, -40f);
        ll_year_bill.setLayoutParams(layoutParams);
        ll_year_bill.setAlpha(0.6f);
    }


    /**
     * 接收到定位
     *
     * @param myTarget 定位经纬度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationReceive(LocationReceiveEvent myTarget) {
        // A location fix moves the query centre and reloads shops there, using the same arguments
        // as setVehicleShops.
        currentCenterLatitude = myTarget.latitude;
        currentCenterLongitude = myTarget.longitude;
        if (presenter != null) {
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType == 0 ? 1 : 2, brandType, zoom, true);

        }
    }

    @Subscribe
    public void baseDialogDismiss(BaseDialogDismissEvent event) {
        //对话框隐藏
        baseDialogDismiss = true;
        // Replays a jump that startJumpAnimator deferred while a dialog was showing.
        if (needstartJumpAnimator) {
            startJumpAnimator();
        }
    }

    @Subscribe
    public void finishedRefresh(HomeRefreshFinishedEvent event) {
        //下拉刷新停止
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted from the main looper, it hides the loading state with the same event that
                // hideProgressDialog uses.
                BusManager.getBus().post(new BaseLoadingEvent(0, 1));
            }
        });

    }

    public int getShowBook(ShopInfo shopInfo) {
        boolean showBook = false;//是否预约用车
        // Returns 1 when the shop supports booking and the org-user value is 0 or -1. Any other
        // org-user value gives 0.
        if (shopInfo.getSupportOrderVehicle() != 0 && (ApiUtils.getOrgUser(_mActivity) == 0 || ApiUtils.getOrgUser(_mActivity) == -1)) {
            showBook = true;
        }
        return showBook ? 1 : 0;
    }

    /**
     * 地图加载完成执行刷新网点
     *
     * @param event
     */
    @Subscribe
    public void mapLoadFinish(MapFragmentFinishEvent event) {
        // The first shop query once the map has loaded, at the current centre and zoom.
        if (presenter != null) {
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType == 0 ? 1 : 2, brandType, zoom, true);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastNoicon.getToastView(_mActivity, message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // The message is ignored. Loading is shown and hidden through bus events handled
        // elsewhere.
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new BaseLoadingEvent(0, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adBanner != null) {
            adBanner.stopAutoPlay();
        }
        // Disposes both the card timer and the guide delay, so neither fires after the view is
        // gone.
        cancelTimer(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void changeOrderCard(int mainType) {

        // The instant tab resets the brand and shop type and reloads through changeBg. The
        // appointment tab resets the filter icon and reloads directly, so both paths end in a shop
        // query.
        if (mainType == 0) {
            brandType = 0;
            shopType = 1;
            this.mainType = 0;
            main_screening.setVisibility(View.VISIBLE);
            main_appoint.setVisibility(View.GONE);
            main_customer_search.setVisibility(View.VISIBLE);
            changeBg(null);
        } else {
            main_screening.setVisibility(View.GONE);
            main_appoint.setVisibility(View.VISIBLE);
            main_customer_search.setVisibility(View.INVISIBLE);

            // 处理当前全局筛选条件
            main_screening.setBackgroundResource(R.drawable.screening_square);
            setVehicleShops();
        }

        moveType = "点击刷新";
    }


    /**
     * 根据类型获取相应订单
     *
     * @param rentType 0：rentMethod 为 0 或 2 的订单，1：rentMethod 为 1 或 3 的订单
     * @return
     */
    public OrderInfo getCurrentOrderInfo(int rentType) {
        // Returns the first match in list order. For example, with [A(3), B(0), C(2)], rentType 0
        // gives B and rentType 1 gives A. Any other rentType, or a null or empty list, gives null.
        if (orderInfoList != null && orderInfoList.size() > 0) {
            for (OrderInfo bean : orderInfoList) {
                if (rentType == 0) {
                    if (bean.rentMethod == 0 || bean.rentMethod == 2) {
                        return bean;
                    }
                } else if (rentType == 1) {
                    if (bean.rentMethod == 3 || bean.rentMethod == 1) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, and it is null after logout or payment.
     */
    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setTagFragment(String tagStr) {
        {
            // The inner block runs every time. An unknown tag skips both branches, but
            // changeOrderCard still runs with the previous mainType.
            this.tabTag = tagStr;

            if (tabTag.equals("timeRent")) {
                mainType = 0;
                // Writes the global rent model so other modules read the current tab.
                CommonConfig.rentModel = 0;
                //当前为立即用车的Fragment
                if (book_use_vehicle_tv != null) {
                    book_use_vehicle_tv.setText("立即用车");
                }
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            } else if (tabTag.equals("appointRent")) {
                mainType = 1;
                CommonConfig.rentModel = 1;
                //当前为预约用车的Fragment
                if (book_use_vehicle_tv != null) {
                    book_use_vehicle_tv.setText("预约用车");
                }
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
                // Only the appointment tab asks for banner data again, because the banners sit on
                // its home overlay.
                presenter.queryBannerConfig();
            }
            if (CommonConfig.hasLongRent) {
                cvLongRent.setVisibility(View.VISIBLE);
            } else {
                cvLongRent.setVisibility(View.GONE);
            }
            changeOrderCard(mainType);
        }
    }//是否需要判断弹窗健康码

    private void setPageView() {
        // Same branches as setTagFragment, but this also sets the top buttons. Here the search
        // button is GONE on the appointment tab, while changeOrderCard uses INVISIBLE.
        if (mainType == 0) { //立即用车
            mainType = 0;
            CommonConfig.rentModel = 0;
            book_use_vehicle_tv.setText("立即用车");
            showOrderCard();
            changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            main_screening.setVisibility(View.VISIBLE);
            main_appoint.setVisibility(View.GONE);
            main_screening.setBackgroundResource(R.drawable.screening_square);
            main_customer_search.setVisibility(View.VISIBLE);
        } else {
            //预约用车
            mainType = 1;
            CommonConfig.rentModel = 1;
            book_use_vehicle_tv.setText("预约用车");
            showOrderCard();
            changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            main_screening.setVisibility(View.GONE);
            main_appoint.setVisibility(View.VISIBLE);
            main_customer_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityIcon(boolean success, OngoingTaskInfo ongoingTaskInfo) {
        if (success) {
            if (ongoingTaskInfo != null) {
                this.ongoingTaskInfo = ongoingTaskInfo;
                // The task's order sequence is saved globally even when its status hides the icon.
                CommonConfig.activity_orderSeq = ongoingTaskInfo.getOrderSeq();
                main_hongbao_rl.setVisibility(View.VISIBLE);
                // Statuses 1 to 4 each get a label. Any other status hides the icon.
                if (ongoingTaskInfo.getOngoingTaskStatus() == 1) {
                    main_hongbao_tv.setText("进行中");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 2) {
                    main_hongbao_tv.setText("即将超时");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 3) {
                    main_hongbao_tv.setText("待支付");
                } else if (ongoingTaskInfo.getOngoingTaskStatus() == 4) {
                    main_hongbao_tv.setText("限制中");
                } else {
                    main_hongbao_rl.setVisibility(View.GONE);
                }
                // The GIF starts only the first time a task arrives. isShowDrawable never returns
                // to true.
                if (isShowDrawable) {
                    isShowDrawable = false;
                    startHongbaoGif();
                }
            }
        } else {
            main_hongbao_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void backDepositLevel(int level) {
        depositLevel = level;
    }

    @Override
    public void showSreen(List<ModelFilter> list, String filterType) {
        // Passes the current order's status, or 0 with no order, together with the stored deposit
        // level.
        int orderStatus = 0;
        if (orderInfo != null) {
            orderStatus = orderInfo.getOrderStatus();
        }
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(FilterFragment.newInstance(list,
                depositLevel, orderStatus, filterType), true, false));
    }

    @Override
    public void showOrderErrorCard() {
        //检测当前是两个标签那个有订单
        if (orderInfo != null) {
            // Both rent-method branches do the same thing: rebuild the card and re-pick the order
            // for the tab.
            if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) { //即时用车
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            } else if (orderInfo.getRentMethod() == 3 || orderInfo.getRentMethod() == 1) { //非即时用车
                showOrderCard();
                changeBottomStatus(new NewOrderInfoEvent(null, "2"));
            }
            changeOrderCard(mainType);
            BusManager.getBus().post(new RentMethodChangeEvent(mainType));
        } else {
            // With no current order, the cached order list JSON is parsed and handled as a fresh
            // list. A parse error is printed and nothing changes.
            String json = ACache.get(AppUtils.getContext()).getAsString("dalrebex_order_temp");
            List<OrderInfo> orderInfos = null;
            try {
                orderInfos = new Gson().fromJson(json, new TypeToken<List<OrderInfo>>() {
                }.getType());
                sentOrderList(orderInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sentOrderList(List<OrderInfo> orderInfos) {
        // Replaces the list wholesale, and it may be null.
        orderInfoList = orderInfos;
        // Main tab type 4 refreshes the appointment home overlay from the new list.
        if (CommonConfig.mainTabType == 4) setAppointHomeVisible(1);
        // The parent is cast to MainNewFragment so that its tabs reflect the new orders.
        if (getParentFragment() != null) ((MainNewFragment) getParentFragment()).notifyTab(orderInfos);
        // An empty result clears the have-order flag kept by ScreenHelper.
        if (orderInfos == null || orderInfos.size() == 0) {
            ScreenHelper.getInstance(_mActivity).uodateHaveOrder("0");
        }
        if (orderInfos != null && orderInfos.size() > 0) {
            // Later entries overwrite earlier ones, so the last order matching the tab wins:
            // rentMethod 3 for the appointment tab (mainType 1), any other rentMethod for the
            // instant tab. CommonConfig.orderInfo is cleared first, so when nothing matches,
            // it stays null.
            CommonConfig.orderInfo = null;
            for (OrderInfo orderInfo : orderInfos) {
                if (mainType == 0) {
                    if (orderInfo.getRentMethod() != 3) CommonConfig.orderInfo = orderInfo;
                } else {
                    if (orderInfo.getRentMethod() == 3) CommonConfig.orderInfo = orderInfo;
                }
            }
            // Returns before isNeedCheckHealthCode is set, so a list with no order for this tab
            // leaves that flag as it was.
            if (CommonConfig.orderInfo == null) {
                return;
            }

            // The health-code check runs only for codes 2 or 3, orders at status 1 or 2, and only
            // after the first sentOrderList call.
            if ((CommonConfig.orderInfo.getHealthCode() == 2
                    || CommonConfig.orderInfo.getHealthCode() == 3)
                    && (CommonConfig.orderInfo.getOrderStatus() == 1 || CommonConfig.orderInfo.getOrderStatus() == 2)
                    && isNeedCheckHealthCode) {
                presenter.checkUserHealthCode();
            }
            if (isOrderSuccess) {
                //预约订单
                if (CommonConfig.orderInfo.getRentMethod() == 3) {
                    // An appointment order that has just been placed also updates the appointment
                    // home overlay.
                    getBackCarSuccess(new ShowPayDetailEvent(CommonConfig.orderInfo));
                }
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(BookSuccessFragment.newInstance(CommonConfig.orderInfo)));
                // The order card is rebuilt at 600 ms, before the simulated map tap at 800 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusManager.getBus().post(new AnalogClickMapEvent(0));
                    }
                }, 800);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrderCard();
                    }
                }, 600);
                // Cleared so the success page opens only once per OrderSuccessShowEvent.
                isOrderSuccess = false;
            } else if (isChangeTab) {
                isChangeTab = false;
                showOrderCard();
            } else {
                showOrderCard();
            }
        } else {
            // No orders: both order sheets are hidden and the global order is cleared.
            hideOrderSheet();
            CommonConfig.orderInfo = null;
            if (isFristLoad) {
                isFristLoad = false;
            }
        }
        isNeedCheckHealthCode = true;
    }

    private void startHongbaoGif() {
        try {
            if (hongbaoDrawable != null) {
                // AnimationDrawable.start does nothing while the animation runs. Stopping first
                // makes it replay from the first frame.
                hongbaoDrawable.stop();
                hongbaoDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void loginStatusChange(LoginStatusEvent loginStatusEvent) {
        // Logging out clears every order field, hides the order sheets, and resets the appointment
        // overlay when on main tab 4.
        if (loginStatusEvent.getStatus() == 0) {//下线
            main_hongbao_rl.setVisibility(View.GONE);
            if (supportOrderVehicleService == 1) {
                showImmediationCheckBox(); // 显示即时用车
            }
            orderInfoList = null;
            orderInfo = null;
            CommonConfig.orderInfo = null;
            hideOrderSheet();
            if (CommonConfig.mainTabType == 4) logoutAppointHide();
            ll_time_change_account.setVisibility(View.GONE);
        } else {//上线
            // Logging in re-requests orders and task info.
            getOrderInfo();
        }
        // Year-bill data is requested again for both login and logout.
        presenter.getAnnualSummaryActivity();
    }

    @Subscribe
    public void getActivityTask(RefreshMainActivityEevent event) {
        if (event != null) {
            // Status 0 refreshes the activity task. Any other status hides both sheets, as an
            // OrderSuccessShowEvent(false) would.
            if (event.status == 0) {//通知刷活动
                if (this.presenter != null) this.presenter.getOngoingTaskInfo();
            } else {
                getOrderSuccessEvent(new OrderSuccessShowEvent(false, 0));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.closeQueryDetail();
        }
    }

    private void showImmediationCheckBox() {
        // Returns when the current tab already has an order.
        if (getCurrentOrderInfo(mainType) != null) { // 有订单时不显示
            return;
        } else if (supportOrderVehicleService != 0) {
            setImmedicationCheckBoxVisible();
        }
    }

    private void setImmedicationCheckBoxVisible() {
        if (ApiUtils.getOrgUser(_mActivity) != 0) {
            if (ApiUtils.getOrgUser(_mActivity) != 0) {

            }
        }
    }

    @Subscribe
    public void showOrderCard(ShowOrderByOrderFragmentEvent event) {
        // isChangeTab makes the next sentOrderList rebuild the card in its change-tab branch.
        isChangeTab = true;
        getOrderInfo();
    }

    //是否筛选
    @Subscribe
    public void screenShop(ScreenEvent event) {
        // Only the "screenPop" flag turns the filter icon green. Any other flag resets it, and
        // both reload shops.
        if (event.flag.equals("screenPop")) {
            main_screening.setBackgroundResource(R.drawable.screening_square_green);
        } else {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        }
        if (presenter != null)
            presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude,
                    orderInfo == null ? "" : orderInfo.getOrderSeq(), ""
                    , mainType == 0 ? 1 : 2, brandType, zoom, true);
    }

    //修改筛选view
    @Subscribe
    public void changeBg(ChangeScreenEvent event) {
        // Icon state comes from the saved filter: no saved row or a null have-order value means
        // plain.
        if (screenHelper == null) {
            screenHelper = ScreenHelper.getInstance(_mActivity);
        }

        screening = screenHelper.select();
        // Green when any filter is set: have-order "2", pay-fee "1", inside "1", a non-zero car
        // filter, cooperate-park "1" or has-stack "1".
        if (screening == null || screening.getIsHaveOrder() == null) {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        } else if (screening.getIsHaveOrder().equals("2") || screening.getPayFee().equals("1")
                || screening.getInside().equals("1") || screening.getCarFilter() != 0
                || (screening.getCooperatePark() != null && screening.getCooperatePark().equals("1"))
                || (screening.getHasStack() != null && screening.getHasStack().equals("1"))) {
            main_screening.setBackgroundResource(R.drawable.screening_square_green);
        } else {
            main_screening.setBackgroundResource(R.drawable.screening_square);
        }
        // Every filter change ends in a shop reload through setVehicleShops.
        moveType = "点击刷新";
        setVehicleShops();
    }

    /**
     * 根据当前用车方式和订单状态显示界面
     */
    private void showOrderCard() {
        if (mainType == 0) {// 立即用车
            // Also refreshes the orderInfo field, which later order events and card loads read.
            orderInfo = getCurrentOrderInfo(mainType);
            if (orderInfo != null) {
                // The instant order fragment is created once and reused while orders keep
                // arriving. Only sheet 1 gets a fragment loaded here.
                if (newOrderFragment == null)
                    newOrderFragment = RouteUtils.getTimeOrderFragment(true);
                loadRootFragment(R.id.main_new_order1_containers, newOrderFragment, false, false);

                book_use_vehicle_rl.setVisibility(View.GONE);
                book_cars_ll.setVisibility(View.GONE);
                main_new_order2_containers.setVisibility(View.GONE);
                main_new_order1_containers.setVisibility(View.VISIBLE);
                // Status 5 and above uses mask v_trf_trans, lower statuses use v_trf_trans1, the
                // same split as the sheet callbacks.
                if (orderInfo.getOrderStatus() >= 5) {
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                } else {
                    v_trf_trans.setVisibility(View.GONE);
                    v_trf_trans1.setVisibility(View.VISIBLE);
                }
            } else {
                newOrderFragment = null;
                hideOrderSheet();
            }
        } else if (mainType == 1) {//预约用车
            // The appointment tab only shows sheet 2 and picks its mask; no fragment is loaded
            // into it here.
            orderInfo = getCurrentOrderInfo(mainType);
            if (orderInfo != null) {
                book_use_vehicle_rl.setVisibility(View.GONE);
                book_cars_ll.setVisibility(View.GONE);

                main_new_order1_containers.setVisibility(View.GONE);
                main_new_order2_containers.setVisibility(View.VISIBLE);
                if (orderInfo.getOrderStatus() >= 5) {
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                } else {
                    v_trf_trans.setVisibility(View.GONE);
                    v_trf_trans1.setVisibility(View.VISIBLE);
                }
            } else {
                // With no appointment order, the stored appointment fragment is dropped and both
                // sheets are hidden.
                AppointmentOrderFragementRentMethod3 = null;
                hideOrderSheet();
            }
        }
    }

    private void hideCarListSheet() {
        v_trf_cars_bg.setVisibility(View.GONE);
        v_vlf_trans_bg.setVisibility(View.GONE);
        // The sheet is made hideable before hiding, and exceptions from the state change are
        // swallowed.
        try {
            if (carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                carListSheetBehavior.setHideable(true);
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            //防止有时候设置状态崩溃
        }

        // book_cars_ll is hidden only at level 0. At other levels showImmediation keeps control of
        // it.
        if (level == 0) {
            book_cars_ll.setVisibility(View.GONE);
        }
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        v_trf_trans.setVisibility(View.GONE);
        v_trf_trans1.setVisibility(View.GONE);
        // Each hide ends with a fresh order and task request.
        getOrderInfo();
    }

    private void hideOrderSheet() {
        if (level == 0) {
            book_cars_ll.setVisibility(View.GONE);
        }
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        v_trf_trans.setVisibility(View.GONE);
        v_trf_trans1.setVisibility(View.GONE);
        // Order containers are hidden, but their behaviors are collapsed rather than hidden, so a
        // later showOrderCard finds them at the peek height.
        main_new_order2_containers.setVisibility(View.GONE);
        main_new_order1_containers.setVisibility(View.GONE);
        v_trf_cars_bg.setVisibility(View.GONE);
        try {
            if (car1SheetBehavior != null && car1SheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if (car2SheetBehavior != null && car2SheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            //防止有时候设置状态崩溃
        }
    }

    @Subscribe
    public void getOrderSuccessEvent(OrderSuccessShowEvent event) {
        if (event != null) {
            // The flag waits for the next sentOrderList, which opens the booking-success page.
            isOrderSuccess = event.isSuccess;
            hideOrderSheet();
            hideCarListSheet();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The presenter drives banner auto-play on resume.
            presenter.startBannerAuto();
        }
    }


    /**
     * 根据订单状态更新底部面板
     */
    @Subscribe
    public void changeBottomStatus(NewOrderInfoEvent orderEvent) {
        // Card "1" applies to the instant tab, card "3" to the appointment tab, and card "2"
        // re-picks the order from the list for either tab.
        if (orderEvent != null) {
            if (orderEvent.getCard().equals("1") && mainType == 0) {

                // A status change reported for the existing order triggers a fresh order query
                // before the new order replaces it.
                if (orderInfo != null  && orderEvent.newOrderInfo != null && orderInfo.getOrderStatus() != orderEvent.newOrderInfo.getOrderStatus() ) {

                    presenter.queryOrderList();

                }
                orderInfo = orderEvent.newOrderInfo;


                if (orderEvent.newOrderInfo == null) {//无订单


                    // With no new order, the list is re-queried and the use-vehicle row shown
                    // right away.
                    presenter.queryOrderList();


                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        Iterator<OrderInfo> it = orderInfoList.iterator();
                        while (it.hasNext()) {
                            OrderInfo x = it.next();
                            if (x.getRentMethod() != 3) {
                                // Removes only the first non-appointment order. The break stops
                                // iteration straight after list.remove, so the iterator is never
                                // advanced over the changed list.
                                orderInfoList.remove(x);
                                break;
                            }
                        }
                    }

                }
            }
            if (orderEvent.getCard().equals("3") && mainType == 1) {

                // Same handling for the appointment card, which removes the first rentMethod 3
                // order instead.
                orderInfo = orderEvent.newOrderInfo;
                if (orderEvent.newOrderInfo == null) {//无订单

                    presenter.queryOrderList();

                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        Iterator<OrderInfo> it = orderInfoList.iterator();
                        while (it.hasNext()) {
                            OrderInfo x = it.next();
                            if (x.getRentMethod() == 3) {
                                orderInfoList.remove(x);
                                break;
                            }
                        }
                    }
                }

            }
            if (orderEvent.getCard().equals("2")) {
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    // Takes the first order matching the tab. With no match, orderInfo keeps its
                    // previous value.
                    for (OrderInfo x : orderInfoList) {
                        if (mainType == 0 && x.getRentMethod() != 3) {
                            orderInfo = x;
                            break;
                        }
                        if (mainType == 1 && x.getRentMethod() == 3) {
                            orderInfo = x;
                            break;
                        }
                    }
                }
            }

        }
        if (orderInfo != null) {
            // From here the status of the chosen order drives the label, sheet state and one page
            // view per status change, which currentOrderStatus records for both tabs.
            if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) {
                if (orderInfo.getOrderStatus() == 0) {
                    order_status_string = "";
                    hideOrderSheet();

                    hideCarListSheet();
                } else if (orderInfo.getOrderStatus() == 2 && orderInfo.getBillInfoDto() != null && !orderInfo.getBillInfoDto().getBillInfos().isEmpty()) {
                    // Status 2 with a non-empty bill list gets the awaiting-prepayment label.
                    // Status 2 with a bill container but an empty list matches neither branch and
                    // falls to the final else, which hides the sheets.
                    order_status_string = "待预付";

                    if (currentOrderStatus != orderInfo.getOrderStatus()) {

                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待预付");
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                } else if (orderInfo.getOrderStatus() == 2 && orderInfo.getBillInfoDto() == null) {
                    order_status_string = "待取车";

                    if (currentOrderStatus != orderInfo.getOrderStatus()) {

                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待取车");
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                } else if (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {

                    // Statuses 3 and 4 expand sheet 1 on their own only when the previous status
                    // was unknown or 2, so the card pops up once when the order starts.
                    if (chacheOrderStatus == null || chacheOrderStatus == 2) {

                        car1SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    order_status_string = "用车中";
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "用车中");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else if (orderInfo.getOrderStatus() == 5) {
                    // Status 5 clears the shade and label, shows the v_trf_trans mask and hides
                    // both booking rows.
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    order_status_string = "";
                    order_status.setVisibility(View.INVISIBLE);
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    book_cars_ll.setVisibility(View.GONE);
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "待支付");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else {
                    // Status 1, and statuses above 5, hide both sheets.
                    order_status_string = "";
                    hideOrderSheet();
                    hideCarListSheet();
                }
                chacheOrderStatus = orderInfo.getOrderStatus();


            } else if (orderInfo.getRentMethod() == 3 || orderInfo.getRentMethod() == 1) {

                // Appointment orders at status 0 hide both sheets.
                if (orderInfo.getOrderStatus() == 0) {
                    hideOrderSheet();
                    hideCarListSheet();

                } else if (orderInfo.getOrderStatus() == 1) {

                    long billId = 0L;
                    // The first bill with billStatus 1 gives billId. A billId of 0 means no such
                    // bill, so the preparing label applies; otherwise the prepayment label does.
                    // The loop needs a non-null BillInfoDto.
                    for (int i = 0; i < orderInfo.getBillInfoDto().getBillInfos().size(); i++) {
                        if (orderInfo.getBillInfoDto().getBillInfos().get(i).getBillStatus() == 1) {
                            billId = orderInfo.getBillInfoDto().getBillInfos().get(i).getBillId();
                            break;
                        }
                    }
                    if (billId == 0) {
                        order_status_string = "备车中";
                        appointOrderStatusString = "备车中";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "备车中");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }

                    } else {
                        order_status_string = "预付款";
                        appointOrderStatusString = "预付款";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "预付款");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }
                    }
                } else if (orderInfo.getOrderStatus() == 2) {
                    long billId = 0L;
                    for (int i = 0; i < orderInfo.getBillInfoDto().getBillInfos().size(); i++) {
                        if (orderInfo.getBillInfoDto().getBillInfos().get(i).getBillStatus() == 1) {
                            billId = orderInfo.getBillInfoDto().getBillInfos().get(i).getBillId();
                            break;
                        }
                    }
                    if (billId == 0) {

                        // Status 2 with no pending bill expands sheet 2 when the previous status
                        // was 1, or when it was 2 with a particular earlier label.
                        if (chacheAppointOrderStatus != null && chacheAppointOrderStatus == 1) {
                            car2SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        if (chacheAppointOrderStatus != null && chacheAppointOrderStatus == 2 && appointOrderStatusString.equals("待预付")) {
                            car2SheetBehaviorPullState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        order_status_string = "车已备好";
                        appointOrderStatusString = "车已备好";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "车已备好");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }

                    } else {
                        order_status_string = "预付款";
                        appointOrderStatusString = "预付款";
                        if (currentOrderStatus != orderInfo.getOrderStatus()) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "预付款");

                            currentOrderStatus = orderInfo.getOrderStatus();
                        }
                    }
                } else if (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {

                    // getOverTime 1 picks the overdue label both for display and for the page
                    // view.
                    if (orderInfo.getOverTime() == 1) {
                        order_status_string = "已超时";
                        appointOrderStatusString = "已超时";
                    } else {
                        order_status_string = "用车中";
                        appointOrderStatusString = "用车中";
                    }
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        if (orderInfo.getOverTime() == 1) {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "已超时");
                        } else {
                            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "用车中");
                        }
                        currentOrderStatus = orderInfo.getOrderStatus();
                    }

                } else if (orderInfo.getOrderStatus() == 5) {

                    // Status 5 mirrors the instant case: no label, the v_trf_trans mask, and both
                    // booking rows hidden.
                    if (currentOrderStatus != orderInfo.getOrderStatus()) {
                        ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "待支付");

                        currentOrderStatus = orderInfo.getOrderStatus();
                    }
                    order_status_string = "";
                    appointOrderStatusString = "";

                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    book_cars_ll.setVisibility(View.GONE);
                    order_status.setVisibility(View.INVISIBLE);
                    v_trf_trans.setVisibility(View.VISIBLE);
                    v_trf_trans1.setVisibility(View.GONE);

                } else {
                    order_status_string = "";
                    appointOrderStatusString = "";
                    hideOrderSheet();
                    hideCarListSheet();

                }
                // Kept for the auto-expand checks on the next call.
                chacheAppointOrderStatus = orderInfo.getOrderStatus();
            }
        } else {
            // No order at all: everything hides, the use-vehicle row shows, and the page-view
            // record resets so the next status is reported again.
            order_status_string = "";
            appointOrderStatusString = "";
            hideOrderSheet();
            book_use_vehicle_rl.setVisibility(View.VISIBLE);
            hideCarListSheet();
            currentOrderStatus = 0;

        }

        // The label text is always cleared. Only visibility changes carry state.
        order_status.setText("");

    }

    /**
     * 下拉抬起c1界面
     *
     * @param
     */
    private void car1SheetBehaviorPullState(int state) {
        // Null-safe, because changeBottomStatus can run from setPageView before the behaviors
        // exist.
        if (car1SheetBehavior != null) {
            car1SheetBehavior.setState(state);
        }
    }


    /**
     * 下拉抬起c2界面
     *
     * @param
     */
    private void car2SheetBehaviorPullState(int state) {
        if (car2SheetBehavior != null) {
            car2SheetBehavior.setState(state);
        }
    }

    /**
     * 下拉抬起车型列表
     *
     * @param
     */
    private void carListSheetBehaviorState(int state) {

        if (carListSheetBehavior != null) {
            carListSheetBehavior.setState(state);
        }
    }//上次订单状态，2

    /**
     * 展开车型列表
     */
    @Subscribe
    public void ChangeCarListState(ChangeCarListHightEvent stateEvent) {
        carListSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED);

        // Dark shade at alpha 156 of 255 (about 61%), with the list background shown for the
        // expanded list.
        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(156 * 1, 0, 0, 0));
        v_trf_cars_bg.setVisibility(View.VISIBLE);
        v_trf_cars_bg.setBackgroundResource(R.drawable.vehicle_list_bg);

        setShadowSize(false, true, true, true, bgHeight);

    }





    /**
     * 刷新订单时收起面板
     *
     * @param
     */
    @Subscribe
    public void NewRefreshOrderEvent(NewRefreshOrderEvent event) {

        // Closes both sheets. hideCarListSheet then re-requests orders.
        hideOrderSheet();
        hideCarListSheet();
    }



    @Subscribe
    public void payFinfish(PayFinishEvent event) {

        // After 500 ms all order state is cleared, the map is tapped by simulation and the
        // activity task is refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 支付完成后刷新
                orderInfoList = null;
                orderInfo = null;
                CommonConfig.orderInfo = null;
                hideOrderSheet();
                hideCarListSheet();

                BusManager.getBus().post(new AnalogClickMapEvent(0));

                getActivityTask(new RefreshMainActivityEevent(0));
            }
        }, 500);

    }

    /**
     * Passed to both permission dialogs.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.main_screening) {
            // The spinner shown here is hidden by showFilter when the city has no service.
            showProgressDialog("加载中……");
            showFilter();
            ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","筛选");
        }  else if (v.getId() == R.id.cvLongRent) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(LongRentNew2Fragment.newInstance()));
        }  else if (v.getId() == R.id.main_refresh) {
            if (anim_2 == null) {
                anim_2 = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_rotate);
            }
            // fillAfter keeps the last rotation frame. The delayed runnable clears it after one
            // second and drops the animation.
            anim_2.setFillAfter(true);// 设置保持动画最后的状态
            main_refresh.startAnimation(anim_2); // 开始动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anim_2 != null && anim_2.hasStarted()) {
                        main_refresh.clearAnimation();
                        anim_2 = null;
                    }

                }
            }, 1000);
            // Runs straight away, without waiting for the animation.
            refreshMain();

        }else if (v.getId() == R.id.main_location) {
            ToolsAnalysysBury.locate_gps(_mActivity,"用户主动定位");
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            // requestEach emits one result per permission. Only the coarse-location grant acts, so
            // a fine grant alone does nothing.
            rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if(permission.granted){
                        if(permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            startJumpAnimator();
                            clickLocation=true;
                            // Throttles location requests to one per 2000 ms. For example, clicks
                            // at 0 s and 1.5 s post only one StartLocationEvent, yet both clicks
                            // run the jump and set clickLocation.
                            if(System.currentTimeMillis() - mapLocationTime > 2000){
                                mapLocationTime = System.currentTimeMillis();
                                BusManager.getBus().post(new StartLocationEvent());
                            }
                            if(CommonConfig.mainTabType == 0){
                                ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","定位");
                            }else if(CommonConfig.mainTabType == 4){
                                ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","定位");
                            }
                        }
                    }else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝但没有选择不再询问
                    }else {
                        // 用户选择“不再询问”
                        // 显示设置指引或说明需要权限的原因
                        if (Tools.lacksPermissions(_mActivity)) {
                            // Permanent denial reuses one dialog, dismissed first if it is still
                            // showing.
                            if (permissonDialog != null && permissonDialog.isShowing()) {

                                permissonDialog.dismiss();

                            }
                            if (permissonDialog == null) {
                                permissonDialog = new DialogHasTitleTowButton(_mActivity, "权限申请",
                                        "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", PERMISSION_REQUEST_CODE);
                            }
                            permissonDialog.show();
                        }
                    }
                }
            });

        }  else if (v.getId() == R.id.main_hongbao_rl) {
            if (ongoingTaskInfo != null) {
                long taskId = ongoingTaskInfo.getTaskId();
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startHongBaoActivityDetail(taskId)));

            }
        }  else if (v.getId() == R.id.book_use_vehicle_tv) {

            ToolsAnalysysBury.resource = "立即用车";
            // Guards the button against rapid repeat clicks.
            Tools.setUnDoubleClick(book_use_vehicle_tv);

            // The appointment button only logs analytics. The instant button also posts
            // ImmediateShopClickEvent.
            if (mainType == 1) {
                ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","预约用车");
            } else if(mainType == 0){
                BusManager.getBus().post(new ImmediateShopClickEvent());
                ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","立即用车");
            }
        }  else if (v.getId() == R.id.order_status) {

            try {
                // The status label collapses whichever order sheet is expanded.
                if (car2SheetBehavior != null && car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (car1SheetBehavior != null && car1SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.order_status2) {
            try {
                if (carListSheetBehavior != null && carListSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

                    // The child resets its card state before the list sheet collapses.
                    vehicleListFragment = findChildFragment(VehicleListFragment.class);
                    if (vehicleListFragment != null) {
                        vehicleListFragment.setCardStatus();

                    }

                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.vehicle_stopcar_ll) {
            Log.e("polygoShopSeq","" + polygoShopSeq);
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStopCarWebFragment(polygoShopSeq)));
        } else if (v.getId() == R.id.main_appoint) {
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","网点列表");
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(2,3)));
        } else if (v.getId() == R.id.main_customer_search) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(1,0)));
        } else if (v.getId() == R.id.tv_to_shop_list) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(1,0)));
        } else if (v.getId() == R.id.iv_lucky_draw) {
            ToolsAnalysysBury.btn_click(_mActivity,"抽奖赢积分弹窗","","去抽奖");
            // Shown as a dialog fragment with a configured lottery URL, allowing state loss.
            LotteryFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity, "lotteryUrl"), "抽奖").showAllowingStateLoss(getFragmentManager(),"LotteryFragment");
        } else if (v.getId() == R.id.ll_time_change_account) {
            BusManager.getBus().post(new QueryFailContanctIdEvent());
        }
        // Every click, handled or not, is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshMain() {
        // Makes the next sentOrderList take the change-tab branch.
        isChangeTab = true;
        BusManager.getBus().post(new BaseLoadingEvent("",3,1));
        BusManager.getBus().post(new MainPageRefreshEvent());
        presenter.queryOrderList();
        presenter.getOngoingTaskInfo();
        presenter.getAnnualSummaryActivity();
        moveType = "点击刷新";
        // Reloads shops and logs the refresh against main tab 0 or 4.
        setVehicleShops();

        if(CommonConfig.mainTabType == 0){
            ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","刷新");
        }else if(CommonConfig.mainTabType == 4){
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","刷新");
        }
    }

    /**
     * 弹框提醒打开定位权限
     */
    private void showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DialogHasTitleTowButton(_mActivity, "提示",
                    "推荐建点需定位权限，请打开", "取消", "去设置", PERMISSION_REQUEST_CODE);
        }
        doubleButtonDialog.show();
    }

    /**
     * 隐藏定位权限提示框
     */
    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            // Cleared so the next showPermissionDialog builds a new dialog.
            doubleButtonDialog = null;
        }
    }

    @Subscribe
    public void hideCarListEvent(HideCarListEvent event) {
        // When no order container is visible, the back-style event acts on the list sheet.
        // Otherwise it collapses whichever order sheet is expanded.
        if (carListSheetBehavior != null && main_new_order2_containers.getVisibility() == View.GONE && main_new_order1_containers.getVisibility() == View.GONE) {
            // Collapsed leads to a simulated map tap, expanded collapses the sheet, and moving or
            // hidden states are left alone.
            if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                BusManager.getBus().post(new AnalogClickMapEvent(0));
            } else if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                carStatus = 0;
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING
                    || carListSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING
                    || carListSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {

            } else {
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            }

        } else {
            if (car1SheetBehavior != null && car1SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            } else if (car2SheetBehavior != null && car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            } else {
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            }
        }
    }

    @Subscribe
    public void alreadyBooked(VehicleBookedEvent event) {
        // The booked flag stays set until the delayed reload below uses it.
        isVehicleBooked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Type 30 reloads the shop's vehicles with the booked flag. Types 31 and 32 post
                // ImmediateShopClickEvent, and 32 first posts a simulated map tap.
                if (event.getDialogType() == 30) {
                    if(presenter != null){
                        presenter.getVehicleInfoList(event.getShopInfo(), shopType, mainType,isVehicleBooked);
                    }
                    isVehicleBooked = false;
                } else if (event.getDialogType() == 31
                        || event.getDialogType() == 32) {
                    if (event.getDialogType() == 32) {
                        BusManager.getBus().post(new AnalogClickMapEvent(0));
                    }
                    BusManager.getBus().post(new ImmediateShopClickEvent());
                }
            }
        }, 300);

    }

    @Subscribe
    public void expandedVehicleCard(VehicleCardExpandEvent event) {
        // The event is not read. The guide calls this with null to open the list.
        carListSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        carStatus = 0;
    }
    //添加车辆列表引导框
    private void addVehicleGuide(){
        // Shown once: only on the instant tab, with no order or a rentMethod 3 order, and while
        // the stored guide key is empty. The key is stored before the delay.
        if(TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "vehicle_list_guide"))
                && mainType != 1
                && (orderInfo==null||orderInfo.getRentMethod()==3)){
            ApiUtils.setSharedPreferencesValue(_mActivity,"vehicle_list_guide","guide");
            // The 800 ms delay lets the new card settle. onSubscribe keeps the disposable so
            // cancelTimer(true) can stop it.
            Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mGuideDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {


                    HighlightOptions options = new HighlightOptions.Builder()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (guideController != null) {
                                        guideController.remove();
                                        expandedVehicleCard(null);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                            .build();
                    int[] location = new int[2];
                    v_vlf_trans_bg.getLocationOnScreen(location);
                    int height = v_vlf_trans_bg.getMeasuredHeight();
                    int statusBarHeight = Tools.getStatusBarHeight(_mActivity);
                    // The highlight spans the full width, from 189 dp above the bottom of
                    // v_vlf_trans_bg (less the status bar) to 16 dp below it. For example: y 1500,
                    // bar 60, height 400, 189 dp = 567, 16 dp = 48 gives top 1273 and bottom 1948.
                    RectF rigt = new RectF(0, location[1] - statusBarHeight+height - Tools.dip2px(_mActivity, 189),
                            Tools.getScreenWidth(_mActivity), location[1] + Tools.dip2px(_mActivity, 16)+height);
                    // setLabel and setShowCounts(1) limit this guide to one showing for the
                    // "vehicle_list" label.
                    NewbieGuide.with(_mActivity)
                            .setLabel("vehicle_list")
                            .setShowCounts(1)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLightWithOptions(rigt, HighLight.Shape.ROUND_RECTANGLE, Tools.dp2px(_mActivity, 16), options)
                                    .setEverywhereCancelable(false)
                                    .setLayoutRes(R.layout.view_vehicle_list_guide)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            view.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    // An upward swipe of more than 10 px removes the
                                                    // guide and expands the list. A plain release only
                                                    // removes it.
                                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                        yGuide = (int) event.getY();
                                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        if(guideController != null){
                                                            guideController.remove();
                                                        }
                                                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                        float offsetY = event.getY();
                                                        if ((yGuide - offsetY) > 10) {
                                                            if(guideController != null){
                                                                guideController.remove();
                                                                expandedVehicleCard(null);
                                                            }
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });
                                        }
                                    })

                            )
                            .setOnGuideChangedListener(new OnGuideChangedListener() {
                                @Override
                                public void onShowed(Controller controller) {
                                    // The controller is kept so map taps, sheet expansion and the
                                    // back key can remove the guide.
                                    guideController = controller;
                                    isShowGuide = true;

                                }

                                @Override
                                public void onRemoved(Controller controller) {
                                    isShowGuide = false;
                                }
                            })
                            .show();

                }

                @Override
                public void onError(Throwable e) {
                    cancelTimer(true);
                }

                @Override
                public void onComplete() {
                    cancelTimer(true);
                }
            });

        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The first back press while the guide shows only removes it and returns false.
        if (isShowGuide) {
            if (guideController != null) {
                guideController.remove();
                return false;
            }
        }

        // An open POI card takes the next back press.
        if (choose_poi_card_containers.getVisibility() == View.VISIBLE) {
            choose_poi_card_containers.setVisibility(View.GONE);
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer(int carCount) {
        // Fires once after 500 ms on the main thread, and onComplete disposes it.
        // cancelTimer(false) leaves the guide delay untouched.
        Observable <Long> observable = Observable.timer(500, TimeUnit.MILLISECONDS);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Applies the card heights and visibility computed in loadShopCardFragment.
                setCarListStatusDefault(Visible, heightCard, bgHeight);
                BusManager.getBus().post(new RedPacketEvent(carCount));
            }

            @Override
            public void onError(Throwable e) {
                cancelTimer(false);
            }

            @Override
            public void onComplete() {
                cancelTimer(false);
            }
        });
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer(boolean isGuide) {
        // Only true also cancels the guide delay. The card timer is always disposed.
        if (isGuide) {
            if (mGuideDisposable != null && !mGuideDisposable.isDisposed()) {
                mGuideDisposable.dispose();
            }
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void moveIcon(View view, boolean isShow) {
        if (!isShow) {
            if (animatorHide == null) {
                // Moves by two thirds of 55 dp, down to hide and up to show. For example, at 3 px
                // per dp that is 165 / 3 × 2 = 110 px.
                animatorHide = ObjectAnimator.ofFloat(view, "translationY", 0f,
                        Tools.dip2px(_mActivity, 55f) / 3f * 2f);
            }
            animatorHide.start();
        } else {
            if (animatorShow == null) {
                animatorShow = ObjectAnimator.ofFloat(view, "translationY", 0f,
                        -Tools.dip2px(_mActivity, 55f) / 3f * 2f);
            }
            animatorShow.start();
        }
    }

    private int[] getRes() {
        int[] LuckDraw = null;
        // Each array entry becomes its resource id, or -1 when the entry is not a resource. The
        // TypedArray is recycled before returning.
        TypedArray ta = _mActivity.getResources().obtainTypedArray(R.array.home_lucky_draw);

        int N = ta.length();
        LuckDraw = new int[N];

        for (int i = 0; i < N; i++) {
            LuckDraw[i] = ta.getResourceId(i, -1);
        }

        ta.recycle();
        return LuckDraw;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void autoPlay(int current) {

    }

    @Override
    public void setfreshMap() {

    }

    public void showCityView(String cityName, int motorcadeState, int isActivity) {

    }

    @Override
    protected boolean userEventBus() {
        // Tells the base class this fragment uses the event bus. onCreateView also registers it
        // directly.
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public void showFailContanctId(QueryFailOrderContractIdRes queryFailOrderContractIdRes) {
        if (queryFailOrderContractIdRes != null) {
            List <String> contractIds = queryFailOrderContractIdRes.getContractIds();
            // Shows the refund-failure banner with the contract count. An empty list hides it, and
            // a null response changes nothing.
            if (contractIds != null && contractIds.size() > 0) {
                ll_time_change_account.setVisibility(View.VISIBLE);
                tv_base_change_account.setText("您有" + contractIds.size() + "笔订单费用退还失败!");
            } else {
                ll_time_change_account.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新抽奖信息
     *
     * @param luckDrawEvent
     */
    @Subscribe
    public void refreshLuckDraw(LuckDrawEvent luckDrawEvent) {
        // Asks again for lottery info, which returns through showLuckyDraw.
        if (presenter != null) {
            presenter.getUserLotteryInfo();
        }
    }

    /**
     * 是否显示预约首页
     *
     * @param type
     */
    void setAppointHomeVisible(int type) {
        // Type 0 hides the appointment home overlay. Any other type chooses by the first
        // rentMethod 3 order in orderInfoList.
        if (type == 0) {
            //非预约
            if (view_appoint_home != null) {
                view_appoint_home.setVisibility(View.GONE);
            }
        } else {
            OrderInfo orderInfo = null;
            if (orderInfoList != null && orderInfoList.size() > 0) {
                for (OrderInfo info : orderInfoList) {
                    if (info.getRentMethod() == 3) {
                        orderInfo = info;
                        break;
                    }
                }
            }
            //预约
            if (orderInfo == null) {
                // With no appointment order, the overlay shows, and the immediate-shop event is
                // posted only when the overlay was hidden.
                if (view_appoint_home != null && view_appoint_home.getVisibility() == View.GONE) {
                    BusManager.getBus().post(new ImmediateShopClickEvent());
                    view_appoint_home.setVisibility(View.VISIBLE);
                }
            } else {
                int orderStatus = orderInfo.getOrderStatus();
                // Orders below status 5 hide the overlay. From status 5 it shows with the pay
                // fragment, loaded once and later refreshed by event.
                if (orderStatus < 5) {
                    if (view_appoint_home != null) {
                        view_appoint_home.setVisibility(View.GONE);
                    }
                } else {
                    if (view_appoint_home != null) {
                        BusManager.getBus().post(new ImmediateShopClickEvent());
                        view_appoint_home.setVisibility(View.VISIBLE);
                        AppointPayFragment appointHomePayFragment = findChildFragment(AppointPayFragment.class);
                        if (appointHomePayFragment == null) {
                            appointPayFragment = (AppointPayFragment) RouteUtils.getAppointPayFragment(orderInfo);
                            loadRootFragment(R.id.appoint_pay_container, appointPayFragment, false, true);
                        } else {
                            BusManager.getBus().post(new RefreshAppointOrderDataEvent(orderInfo));
                        }
                    }
                }
            }
        }
    }

    //登出
    void logoutAppointHide() {
        // Logout always shows the overlay and posts ImmediateShopClickEvent.
        if (view_appoint_home != null) {
            BusManager.getBus().post(new ImmediateShopClickEvent());
            view_appoint_home.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void getBackCarSuccess(ShowPayDetailEvent event) {
        // A null event or a null order shows the overlay.
        if (event == null || event.orderInfo == null) {
            BusManager.getBus().post(new ImmediateShopClickEvent());
            view_appoint_home.setVisibility(View.VISIBLE);
        } else {
            // Only rentMethod 3 orders change anything. The instant tab hides the overlay, and the
            // appointment tab applies the same status-5 rule as setAppointHomeVisible.
            int rentMethod = event.orderInfo.getRentMethod();
            //只有预约才操作
            if (rentMethod == 3) {
                if (mainType == 0) {
                    if (view_appoint_home != null) {
                        view_appoint_home.setVisibility(View.GONE);
                    }
                } else {
                    int orderStatus = event.orderInfo.getOrderStatus();
                    if (orderStatus < 5) {
                        if (view_appoint_home != null) {
                            view_appoint_home.setVisibility(View.GONE);
                        }
                    } else {
                        if (view_appoint_home != null) {
                            BusManager.getBus().post(new ImmediateShopClickEvent());
                            view_appoint_home.setVisibility(View.VISIBLE);
                            AppointPayFragment appointHomePayFragment = findChildFragment(AppointPayFragment.class);
                            if (appointHomePayFragment == null) {
                                appointPayFragment =
                                        (AppointPayFragment) RouteUtils.getAppointPayFragment(event.orderInfo);
                                loadRootFragment(R.id.appoint_pay_container, appointPayFragment, false, true);
                            } else {
                                BusManager.getBus().post(new RefreshAppointOrderDataEvent(event.orderInfo));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示预约超过时间提示
     */
    @Subscribe
    public void showCancelAppointOrder(IdsCancelOrderEvent event) {
        CancelAppointOrderTipFragment appointHomeTipsFragment = findChildFragment(CancelAppointOrderTipFragment.class);
        // The first message loads the tip fragment. Later messages go to it by event.
        if (appointHomeTipsFragment == null) {
            cancelOrderTipsFragment = CancelAppointOrderTipFragment.newInstance(event.message);
            loadRootFragment(R.id.appoint_third_container, cancelOrderTipsFragment, false, true);
        } else {
            BusManager.getBus().post(new CancelOrderTipEvent(event.message));
        }
    }

    @Subscribe
    public void refreshTips(AppointHomeTipsEvent event) {
        if (event == null) {
            return;
        }

        // Type 1 loads or refreshes the recommend fragment. Type 2 does nothing. Type 3 loads the
        // order prompt. Type 4 loads or refreshes the announcement when one is given.
        switch (event.mType) {
            case 1:
                RecommendNewFragment appointHomeRecommendFragment = findChildFragment(RecommendNewFragment.class);
                if (appointHomeRecommendFragment == null) {
                    recommendNewFragment = (RecommendNewFragment) RouteUtils.getRecommendNewFragment();
                    loadRootFragment(R.id.user_vertify_container, recommendNewFragment, false, true);
                } else {
                    //获取是否需要推荐有礼用户
                    BusManager.getBus().post(new UserVerifyEvent());
                }
                break;
            case 2:
                break;
            case 3:
                // Unlike initAppointHomeUi, this uses the two-argument loadRootFragment, without
                // the back-stack and animation flags.
                if (findChildFragment(MainOrderPromptAppointFragment.class) == null
                        && mainOrderPromptFragment == null) {
                    MainOrderPromptAppointFragment promptAppointFragmentt = new MainOrderPromptAppointFragment();
                    mainOrderPromptFragment = promptAppointFragmentt;
                }
                if (mainOrderPromptFragment != null) {
                    loadRootFragment(R.id.appoint_fourth_rent_container, mainOrderPromptFragment);
                }
                break;
            case 4:
                //公告
                Announcement announcement = event.getAnnouncement();
                if (announcement != null) {
                    AnnouncementFragment homeAnnouncementFragment = findChildFragment(AnnouncementFragment.class);
                    if (homeAnnouncementFragment == null) {
                        announcementFragment = AnnouncementFragment.newInstance(announcement, true);
                        loadRootFragment(R.id.appoint_second_container, announcementFragment, false, true);
                    } else {
                        BusManager.getBus().post(new RefreshAnnouncementDataEvent(announcement));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void getOrderInfo(StoreMainAppintOrderInfoEvent event) {
        SearchCurrentStoreContractRes currentStoreContractRes = event.currentStoreContractRes;
        if (currentStoreContractRes != null) {
            int contractStatus = currentStoreContractRes.getContractStatus();
            // Only contract status 5 loads the store pay fragment.
            if (contractStatus == 5) {
                StoreAppointMainOrderPayFragment storeMainAppointPayFragment =
                        findChildFragment(StoreAppointMainOrderPayFragment.class);
                // A new pay fragment is built when either the child lookup or the field is null.
                // Otherwise the stored instance is loaded again.
                if (storeMainAppointPayFragment == null || storeMainOrderPayFragment == null) {
                    storeMainOrderPayFragment = StoreAppointMainOrderPayFragment.Companion.newInstance(
                            currentStoreContractRes.getContractId(),
                            currentStoreContractRes.getVin(),
                            currentStoreContractRes.getGoodsModelId(),
                            currentStoreContractRes.getRealReturnTime(),
                            currentStoreContractRes.getPlanPickUpOrgCode());
                }
                loadRootFragment(R.id.appoint_pay_container, storeMainOrderPayFragment, false, true);
            }
        }
    }

    @Subscribe
    public void removeAppointRecommend(RemoveUserRecommendEvent event) {
        if (event.isReomve) {
            // With the recommend view removed, the map child sits flush at the top with a 2 dp
            // bottom margin. Otherwise it gets a 60 dp top margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appointPointContainer.getLayoutParams());
            params.setMargins(0, 0, 0, Tools.dip2px(_mActivity, 2));
            appointPointContainer.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appointPointContainer.getLayoutParams());
            params.setMargins(0, Tools.dip2px(_mActivity, 60), 0, Tools.dip2px(_mActivity, 2));
            appointPointContainer.setLayoutParams(params);
        }
    }

    /**
     * 删除主界面的弹窗
     *
     * @param event
     */
    @Subscribe
    public void removeMainOrder(RemoveMainAppointOrderEvent event) {
        // Lets the next prompt request build a new instance.
        mainOrderPromptFragment = null;
    }

    @Subscribe
    public void removeMainOrderPay(RemoveMainAppointOrderPayEvent event) {
        storeMainOrderPayFragment = null;
    }

    private void bannerClick(HomeAdCityInfo homeAdCityInfoBean) {
        if (homeAdCityInfoBean == null) {
            return;
        }

        // Logged-out users: link type 1 opens the invite page for internal type 1 and the login
        // page otherwise. Type 2 previews the image URL. Any other type opens only an http web
        // URL.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            // 判断是否登录
            if (1 == homeAdCityInfoBean.getImageLinkType()) {
                if (homeAdCityInfoBean.getImageInternalPageType() == 1) {
                    RouteUtils.toInviteFriendsUniApp(_mActivity);
                } else {
                    // 打开app内页面
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.getLoginFragment(false)));
                }

            } else if (2 == homeAdCityInfoBean.getImageLinkType()) {
                if (!TextUtils.isEmpty(homeAdCityInfoBean.getImageAppUrl())) {
                    List <String> urls = new ArrayList <>();
                    urls.add(homeAdCityInfoBean.getImageAppUrl());
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.getVehiclePreviewPhotoFragment(urls, 3, 0)));
                }
            } else {
                if (!TextUtils.isEmpty(homeAdCityInfoBean.getImageAppUrl())) {
                    // 跳转H5
                    if (homeAdCityInfoBean.getImageAppUrl().startsWith("http")) {
                        // 跳转H5
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                MyWebFragment.newInstance(homeAdCityInfoBean.getImageAppUrl(),
                                        homeAdCityInfoBean.getActivityName())));
                    }
                }
            }
        } else {
            // 已登录
            if (1 == homeAdCityInfoBean.getImageLinkType()) {
                // Logged-in internal pages are picked by page type. Types 2 and 6, and any
                // unlisted value, open nothing.
                switch (homeAdCityInfoBean.getImageInternalPageType()) {
                    case 1:
                        // 打开app内页面-邀请好友
                        RouteUtils.toInviteFriendsUniApp(_mActivity);

                        break;

                    case 3:
                        // 打开app内页面-卡券中心
                        String memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity,
                                "memberCenterUrl");
                        // The member and sign-in pages open only when their configured URL is
                        // non-empty.
                        if (!TextUtils.isEmpty(memberCenterUrl)) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                    UserActivityTaskFragment.newInstance(memberCenterUrl)));
                        }
                        break;

                    case 4:
                        // 打开app内页面-购买押金
                        BusManager.getBus().post(
                                new StartMainBrotherFragmentEvent(CarTypeFragment.newInstance(depositLevel)));
                        break;

                    case 5:
                        // 打开app内页面-我的商家积分
                        BusManager.getBus().post(
                                new StartMainBrotherFragmentEvent(BusinessIntegralH5Fragment.Companion.newInstance(false)));

                        break;

                    case 7:

                        // 打开app内页面-充值机场e币
                        BusManager.getBus().post(
                                new StartMainBrotherFragmentEvent(RouteUtils.getRechargeEBFragment()));
                        break;

                    case 8:
                        // 打开app内页面-签到中心
                        String memberSignUrl = ApiUtils.getClauseAddressByKey(_mActivity,
                                "memberSignIn");
                        if (!TextUtils.isEmpty(memberSignUrl)) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                    TaskCenterFragment.Companion.newInstance(memberSignUrl)));
                        }
                        break;

                    case 9:
                        // 打开app内页面-e卡商城
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                RouteUtils.getECardShopFragment()));
                        break;

                    case 10:
                        //打开app内页面-分时租赁
                        CityInfoHelper cityInfoHelper = new CityInfoHelper(_mActivity);
                        // The selected city name falls back to a fixed default when it is missing
                        // or empty. The city code is then looked up by that name.
                        String selectCityName = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
                        if (TextUtils.isEmpty(selectCityName)) {
                            selectCityName = "上海市";
                        }
                        String selectCityCode = cityInfoHelper.queryByName(selectCityName);
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                RouteUtils.getShortTermFragment(true, "", selectCityName, selectCityCode, 0, 0, "banner")));

                        break;

                    default:
                        break;
                }
            } else if (2 == homeAdCityInfoBean.getImageLinkType()) {
                if (!TextUtils.isEmpty(homeAdCityInfoBean.getImageAppUrl())) {
                    List <String> urls = new ArrayList <>();
                    urls.add(homeAdCityInfoBean.getImageAppUrl());
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.getVehiclePreviewPhotoFragment(urls, 3, 0)));
                }
            } else {
                if (!TextUtils.isEmpty(homeAdCityInfoBean.getImageAppUrl())) {
                    // 跳转H5
                    if (homeAdCityInfoBean.getImageAppUrl().startsWith("http")) {
                        // 跳转H5
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                                MyWebFragment.newInstance(homeAdCityInfoBean.getImageAppUrl(),
                                        homeAdCityInfoBean.getActivityName())));
                    }
                }
            }
        }
    }

    @Subscribe
    public void selectCity(SelectCityEvent city) {
        // A city change requests the banner configuration for the new city.
        presenter.queryBannerConfig();
    }

    @Subscribe
    public void showImmedication(MoveCheckboxEvent moveCheckboxEvent) {
    }

    /**
     * 选择位置
     *
     * @param shopSeq
     */
    @Subscribe
    public void searchShop(SearchShopEvent shopSeq) {
        // Only shopSeq -1 opens the POI card. Any other value does nothing.
        if (shopSeq.shopSeq == -1) {
            poiVisible = true;
            choose_poi_card_containers.setVisibility(View.VISIBLE);
            // Shop coordinates are stored as integers in millionths of a degree. For example,
            // 12345678 gives 12.345678.
            LatLng latLng = new LatLng((double) shopSeq.shopInfo.getLatitude() / 1000000,
                    (double) shopSeq.shopInfo.getLongitude() / 1000000);
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setLatitude(latLng.latitude);
            poiInfo.setLongitude(latLng.longitude);
            poiInfo.setPoiName(shopSeq.shopInfo.getShopName());
            poiInfo.setPoiAddress(shopSeq.shopInfo.getAddress());
            // Loads a new POI fragment each time. poiVisible lets it survive the next
            // showImmediation.
            loadRootFragment(R.id.choose_poi_card_containers,
                    RouteUtils.getHomePoiFragment(poiInfo, mainType), false, true);


        }
    }

    private void setShadowSize(Boolean an, Boolean kak, Boolean ww, Boolean xx, int height) {
    }
}
