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

/**
 * Home map page shared by the "timeRent" and "appointRent" tabs. The tag stored by newInstance
 * sets mainType to 0 or 1, and that value drives the rest of the page.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {

    private DialogHasTitleTowButton doubleButtonDialog;

    private ImageView main_customer_search;// 右上角客服
    private ImageView main_refresh, main_screening, main_location, main_appoint;
    private ImageView vehicle_location_body_iv, vehicle_location_header_center_iv, main_hongbao_iv;
    private ImageView iv_lucky_draw, iv_year_bill, iv_year_bill_close;
    private LottieAnimationView iv_list_arrow, iv_list_arrow1;
    private AnimationDrawable hongbaoDrawable; //红包动画
    private AnimationDrawable luckyDrawFrame; //幸运抽奖
    private RelativeLayout centerShopRL, ry_shop_desc, main_hongbao_rl, ll_time_change_account;
    private LinearLayout ll_create_shop, vehicle_stopcar_ll, book_cars_ll, ll_year_bill;
    private TextView book_use_vehicle_tv, book_vehicle_tv, main_hongbao_tv;//预约， 马上用车 文字
    private TextView order_status, order_status2;
    private TextView tv_to_shop_list;
    private ViewFlipper vf_notice_scroll;//系统公告View
    private UltraViewPager vbReturnHint;//提醒还车View
    private TextView app_ad_btn, app_ad_btn_banner1, app_ad_btn_banner2, app_ad_btn_banner3;
    private TextView tv_base_change_account;
    private Banner adBanner;

    private FrameLayout choose_poi_card_containers, main_new_order1_containers, main_new_order2_containers, appointPointContainer;
    private FrameLayout main_new_cars_containers2;
    private LinearLayout main_new_cars_containers, ll_ad_dot, ll_trf_tools, ll_mf_bottom_sheet_behavior;
    private RelativeLayout book_use_vehicle_rl;//预约用车

    private View main_fragment_tools_container, v_trf_trans, v_vlf_trans_bg, v_trf_trans1, v_trf_cars_bg;//遮罩
    private View ll_banner_view;//banner布局
    private View jumpView;
    private CoordinatorLayout cl_trf_coordinatorLayout;
    private ImageView iv_appoint_banner_1, iv_appoint_banner_2, iv_appoint_banner_3;
    private ShadowLayout cvLongRent;
    private ImageView ivLongRent;

    private View view_appoint_home;
    private FrameLayout ry_appoint_view;

    private LinearLayout.LayoutParams params;
    private DialogHasTitleTowButton permissonDialog;

    private ObjectAnimator animatorHide, animatorShow;
    private AnimatorSet animatorSet;
    private BottomSheetBehavior car1SheetBehavior, car2SheetBehavior, carListSheetBehavior;
    private Controller guideController;
    private ScreenHelper screenHelper;

    private int height = 0, width = 0;
    private boolean backgroundRefresh = false;

    /**
     * Static, so every instance shares it. The startup task in onCreateView resets it to "启动刷新"
     * before calling changeBg.
     */
    public static String moveType = "启动刷新";
    private float zoom = 17.6F;
    private boolean clickLocation = false;//是否点了自己定位按钮
    private int polygoShopSeq;
    private VehileListBean useVehileListBean = null;
    private boolean isShowDrawable = true, needHideNearByView = false;
    /**
     * These doubles are copied from CommonConfig when the fragment is constructed. Later changes
     * to CommonConfig do not reach these fields.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private double currentCenterLatitude = CommonConfig.currentLatitude;
    private double currentCenterLongitude = CommonConfig.currentLongitude;
    private int shopType = 1, showBook = 0, mainType = 0, carbonLotteryNum;
    private ShopInfo stopShopInfo, shopInfos;
    private String tabTag = "timeRent";
    private boolean isOrderSuccess = false;
    private long mapLocationTime = 0;

    private int brandType = 0;
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    private OrderInfo orderInfo = null;
    private boolean baseDialogDismiss = true;
    private boolean needstartJumpAnimator = false;
    private boolean clickMaker = false;
    private boolean needShowTitle = true;
    private Screening screening = new Screening();
    private Boolean isChangeTab = true;
    private float percent = 0.0F;
    private Boolean isFirstOpenCard = false;
    private boolean isFristLoad = true;
    private boolean isNeedCheckHealthCode = false;
    private boolean isVehicleBooked = false;
    private int currentOrderStatus = 0;
    private boolean isShowGuide = false;
    private int yGuide = 0;
    private List<HomeAdCityInfo> images = new ArrayList<>();
    private boolean poiVisible = false;
    private boolean yearBillVisible = true;
    private int level = 0;
    private int heightCard = 0;
    private int Visible = 8;
    private int bgHeight = 0;
    private List<FlipperInfo> strList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    private int carStatus = 0;
    private int carType = 0;
    private String order_status_string = "";
    private String appointOrderStatusString = "";
    private int depositLevel;
    private int supportOrderVehicleService;
    private Integer chacheAppointOrderStatus;
    private Integer chacheOrderStatus;
    private AnnualSummaryData annualSummaryData;

    private SupportFragment newOrderFragment = null;
    private SupportFragment AppointmentOrderFragementRentMethod3 = null;
    private MainOrderPromptAppointFragment mainOrderPromptFragment = null;
    private SupportFragment storeMainFragment;//门店用车
    private StoreAppointMainOrderPayFragment storeMainOrderPayFragment;
    private AppointPayFragment appointPayFragment;
    private AppointRentFragment appointRentFragment;
    private CancelAppointOrderTipFragment cancelOrderTipsFragment;

    /**
     * The key "tabTag" must match the key onCreateView reads. With no tag there, onCreateView
     * falls back to "timeRent".
     */
    public static TimeRentFragment newInstance(String tag) {
        TimeRentFragment fragment = new TimeRentFragment();
        Bundle args = new Bundle();
        args.putString("tabTag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument version, plus the ad info under "home_ad_info", which onCreateView
     * reads back as homeAdInfo.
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
    private HomeAdCityInfo underBannerImage1, underBannerImage2, underBannerImage3;
    private OngoingTaskInfo ongoingTaskInfo;
    private VehicleListFragment vehicleListFragment;
    private RecommendNewFragment recommendNewFragment;
    private AnnouncementFragment announcementFragment;
    private Animation anim_2;
    private Disposable mDisposable;
    private Disposable mGuideDisposable;

    @Override
    public TimeRentPresenter initPresenter() {
        return new TimeRentPresenter(_mActivity, this);
    }

    @Override
    public void onStart() {
        // adBanner stays null until onCreateView has run, so the null check stops a crash if
        // onStart comes first.
        super.onStart();
        if (adBanner != null)
            adBanner.startAutoPlay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container. The fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_time_rent, null);
        // Registered before the AppointHomeTipsEvent is posted at the end of this method, and
        // before any presenter callback can arrive.
        BusManager.getBus().register(this);
        try {
            // Arguments are read from the TimeRentFragment that findFragment returns, which is not
            // necessarily this instance. If it is missing or throws, the defaults stay: tabTag
            // "timeRent", mainType 0, shopType 1.
            TimeRentFragment timeRentFragment = findFragment(TimeRentFragment.class);
            if (timeRentFragment != null && timeRentFragment.getArguments() != null) {
                tabTag = timeRentFragment.getArguments().getString("tabTag", "timeRent");
                homeAdInfo = (HomeAdCityInfo) timeRentFragment.getArguments().getSerializable("home_ad_info");
                // Here any tag other than "timeRent" gives mainType 1. The later check only
                // overwrites mainType for the two known tags, so an unknown tag keeps 1.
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
            long date = DateNewUtil.getDate("20221106235959", "yyyyMMddHHmmss").getTime();
            // If the cutoff string fails to parse, the gray theme is skipped and normal colors are
            // kept.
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
        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException. This animation is not started here.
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


        // The cast requires the background to be an AnimationDrawable. Unlike the red-packet
        // animation, this one starts as soon as the view is created.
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

        adBanner.setBannerStyle(0);
        ll_ad_dot = view.findViewById(R.id.ll_ad_dot);
        ll_time_change_account = view.findViewById(R.id.ll_time_change_account);
        tv_base_change_account = view.findViewById(R.id.tv_base_change_account);

        // Runs after every findViewById above and before mainType is recomputed from tabTag.
        initAppointHomeUi(view);
        if (tabTag.equals("timeRent")) {
            mainType = 0;
        } else if (tabTag.equals("appointRent")) {
            mainType = 1;
        }
        // Size is read in a posted task because the view has not been laid out yet, and
        // getHeight/getWidth would return 0 here. Until the task runs, height and width stay 0 and
        // params stays null.
        vehicle_location_body_iv.post(new Runnable() {
            @Override
            public void run() {
                params = (LinearLayout.LayoutParams) vehicle_location_body_iv.getLayoutParams();
                height = vehicle_location_body_iv.getHeight();
                width = vehicle_location_body_iv.getWidth();
            }
        });

        // Listeners and bottom sheets are set up only after all views are looked up, since they
        // use these fields.
        setPageView();
        setListener();
        initOrder1BottomSheetBehavior(view);
        initOrder2BottomSheetBehavior(view);
        initCarBottomSheetBehavior();

        // With no presenter, no token check, task query, banner or annual summary request is made,
        // and the delayed background refresh is never scheduled.
        if (presenter != null) {
            presenter.checkToken();
            presenter.getOngoingTaskInfo();
            // A Handler created without a Looper uses the looper of the current thread, which is
            // the main thread in onCreateView. changeBg(null) therefore runs on the UI thread
            // about 1000 ms later, with moveType set to the startup value first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveType = "启动刷新";
                    changeBg(null);
                }
            }, 1000);

            presenter.queryBannerConfig();

            presenter.getAnnualSummaryActivity();
        }

        initAppointHomeEvent();
        // Posted last, so every view and listener set up above is in place before subscribers
        // react.
        BusManager.getBus().post(new AppointHomeTipsEvent(1));

        return view;
    }

}
