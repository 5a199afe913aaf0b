/*
 * Builds the reservation home screen. On view setup it asks the presenter for banner
 * configuration, deposit level and the order list, and the presenter answers through
 * showAppointBannerData, backDepositLevel and sentOrderList. Banner data fills the carousel list
 * that both banner listeners index into, plus three tiles under the banner. Clicking a banner
 * picks a destination from the login state and the link type, then posts a
 * StartMainBrotherFragmentEvent on the bus. The @Subscribe handlers attach child fragments into
 * containers the first time and forward refresh events after that.
 */
package com.telnerex.module_main.mvp.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.AppointHomeTipsEvent;
import com.telnerex.module_base.event.CancelOrderTipEvent;
import com.telnerex.module_base.event.IdsCancelOrderEvent;
import com.telnerex.module_base.event.OrderVehicleImageEvent;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_base.widget.banner.view.AppointmentAdHolder;
import com.telnerex.module_base.widget.image.GlideRoundTransform;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.AppointDayRentPresenter;
import com.telnerex.module_main.mvp.view.AppointDayRentView;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.fragment.BusinessIntegralH5Fragment;
import com.telnerex.module_user.fragment.CancelAppointOrderTipFragment;
import com.telnerex.module_user.fragment.CarTypeFragment;
import com.telnerex.module_user.fragment.RecommendNewFragment;
import com.telnerex.module_user.fragment.TaskCenterFragment;
import com.telnerex.module_user.fragment.UserActivityTaskFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 预约用车fragment
 */
public class AppointDayRentFragment extends BaseMvpFragment<AppointDayRentView, AppointDayRentPresenter> implements AppointDayRentView {
    private Banner adBanner;         //banner
    private TextView app_ad_btn;
    /**
     * Carousel items. showAppointBannerData clears and refills this list, and the click and page
     * listeners read it by position, so its order must match the pages given to the banner.
     */
    private List<HomeAdCityInfo> images = new ArrayList<>();
    private LinearLayout ll_ad_dot;

    private RecommendNewFragment recommendNewFragment;
    private AnnouncementFragment announcementFragment;
    private OrderTipFragment orderTipFragment;
    private CancelAppointOrderTipFragment cancelOrderTipsFragment;

    //banner下方图片使用变量
    private TextView app_ad_btn_banner1, app_ad_btn_banner2, app_ad_btn_banner3;
    private View ll_banner_view;
    private ImageView iv_appoint_banner_1, iv_appoint_banner_2, iv_appoint_banner_3;
    /**
     * Kept from the banner payload; in this class they are read only for their ad-icon flags.
     */
    private HomeAdCityInfo underBannerImage1, underBannerImage2, underBannerImage3;
    /**
     * Stays 0 until backDepositLevel arrives; it is passed to CarTypeFragment when a banner with
     * internal page type 4 is clicked.
     */
    private int depositLevel;
    /**
     * Replaced wholesale by sentOrderList with the presenter's list.
     */
    private List<OrderInfo> orderInfoList = new ArrayList<>();

    @Override
    public AppointDayRentPresenter initPresenter() {
        return new AppointDayRentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appoint_day_rent;
    }

    @Override
    public void initView(View view) {
        adBanner = view.findViewById(R.id.appoinment_banner);
        adBanner.setBannerStyle(0);
        app_ad_btn = view.findViewById(R.id.app_ad_btn);
        ll_ad_dot = view.findViewById(R.id.ll_ad_dot);
        //banner下方图片使用控件
        ll_banner_view = view.findViewById(R.id.ll_banner_view);
        app_ad_btn_banner1 = view.findViewById(R.id.app_ad_btn_banner1);
        app_ad_btn_banner2 = view.findViewById(R.id.app_ad_btn_banner2);
        app_ad_btn_banner3 = view.findViewById(R.id.app_ad_btn_banner3);
        iv_appoint_banner_1 = view.findViewById(R.id.iv_appoint_banner_1);
        iv_appoint_banner_2 = view.findViewById(R.id.iv_appoint_banner_2);
        iv_appoint_banner_3 = view.findViewById(R.id.iv_appoint_banner_3);

        // Results come back through the view callbacks below, not as return values.
        presenter.queryBannerConfig();            //查询banner配置
        presenter.getDepositLevel();              //查询押金
        presenter.queryOrderList();               //查询租赁车订单
        // Listeners are attached after the requests are sent, but they read the images list only
        // when they fire, so they see whatever data has arrived by then.
        initClickEvent();
    }

    //点击事件
    private void initClickEvent() {
        adBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                try {
                    // The position indexes images directly; an out-of-range position throws, and
                    // the catch below logs it, so the click does nothing.
                    HomeAdCityInfo entity = images.get(position);
                    ToolsAnalysysBury.banner_click(_mActivity, "预约用车页", entity.getId() + "", entity.getActivityName(), !TextUtils.isEmpty(ApiUtils.getToken(_mActivity)), "");
                    bannerClick(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                try {
                    // Wraps the position into range. For example, with 3 items, -1 becomes
                    // (−1+3)%3 = 2 and 4 becomes 7%3 = 1. With an empty list the modulo by zero
                    // throws ArithmeticException, which the catch absorbs.
                    position = (position + images.size()) % images.size();
                    //广告图
                    int flag = images.get(position).getAdIcon();
                    // An adIcon of 1 shows the corner ad marker for this page; any other value
                    // hides it.
                    if (flag == 1) {
                        app_ad_btn.setVisibility(View.VISIBLE);
                    } else {
                        app_ad_btn.setVisibility(View.GONE);
                    }
                    //点坐标
                    if (images.size() > 1) {
                        ll_ad_dot.removeAllViews();
                        for (int i = 0; i < images.size(); i++) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // LayoutParams margins are in pixels, so this is 4px on each side, not
                            // 4dp.
                            layoutParams.leftMargin = 4;
                            layoutParams.rightMargin = 4;
                            ImageView imageView = new ImageView(_mActivity);
                            if (i == position) {
                                imageView.setImageResource(R.drawable.vehicle_app_ad_dot);
                            } else {
                                imageView.setImageResource(R.drawable.vehicle_app_ad_gray_dot);
                            }
                            ll_ad_dot.addView(imageView, layoutParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }


    /**
     * A null entry is ignored. Routing depends first on whether a token is stored and then on the
     * link type, where 1 is internal and anything else is treated as an external URL.
     */
    private void bannerClick(HomeAdCityInfo entity) {
        if (entity == null) {
            return;
        }
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            //1."外链类型 1.内链 2.外链"
            if (1 == entity.getImageLinkType()) {
                // For logged-out users, internal page type 1 still opens the invite page; every
                // other internal type sends the user to login.
                if (entity.getImageInternalPageType() == 1) {
                    RouteUtils.toInviteFriendsUniApp(_mActivity);
                } else {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
                }
            } else {
                //2外链，链接必须以http开头
                if (!TextUtils.isEmpty(entity.getImageAppUrl()) && entity.getImageAppUrl().startsWith("http")) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyWebFragment.newInstance(entity.getImageAppUrl(), entity.getActivityName())));
                }
            }
        } else {
            //1.内链
            if (1 == entity.getImageLinkType()) {
                // For logged-in users, internal page types not listed here, such as 2 or 6,
                // produce no navigation.
                switch (entity.getImageInternalPageType()) {
                    case 1:
                        RouteUtils.toInviteFriendsUniApp(_mActivity);
                        break;
                    case 3:
                        // Types 3 and 8 look up their H5 address by key and do nothing when the
                        // configured address is empty.
                        String memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberCenterUrl");
                        if (!TextUtils.isEmpty(memberCenterUrl)) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(UserActivityTaskFragment.newInstance(memberCenterUrl)));
                        }
                        break;
                    case 4:
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarTypeFragment.newInstance(depositLevel)));
                        break;
                    case 5:
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(BusinessIntegralH5Fragment.Companion.newInstance(false)));
                        break;
                    //跳转充值EB
                    case 7:
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getRechargeEBFragment()));
                        break;
                    //天天签到-任务中心
                    case 8:
                        String signInUrl = ApiUtils.getClauseAddressByKey(_mActivity, "memberSignIn");
                        if (!TextUtils.isEmpty(signInUrl)) {
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(TaskCenterFragment.Companion.newInstance(signInUrl)));
                        }
                        break;
                    //ecardH5常规商城
                    case 9:
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getECardShopFragment()));
                        break;
                    case 10:
                        CityInfoHelper helper = new CityInfoHelper(_mActivity);
                        // The saved city defaults to 上海市, and a stored empty value also falls back
                        // to that city.
                        String cityName = BLUtils.getStringValue(_mActivity,"select_city","上海市");
                        if (TextUtils.isEmpty(cityName)){
                            cityName = "上海市";
                        }
                        // The city id comes from the local city table by name and is passed on
                        // with the city name and the "banner" source tag.
                        String cityId = helper.queryByName(cityName);
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getShortTermFragment(true,"",cityName,cityId,0,0,"banner")));
                }
            } else {
                //2.外链  且链接是http开头
                if (!TextUtils.isEmpty(entity.getImageAppUrl()) && entity.getImageAppUrl().startsWith("http")) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyWebFragment.newInstance(entity.getImageAppUrl(), entity.getActivityName())));
                }
            }
        }
    }

    @Override
    public void showAppointBannerData(AppointBannerData appointmentlList) {
        // A null payload is ignored, so the previous banner state stays on screen.
        if (appointmentlList != null) {
            // Clear-then-fill keeps images index-aligned with the URL list given to the banner.
            images.clear();
            List<HomeAdCityInfo> bannerList = appointmentlList.getBookOrderBanner();
            images.addAll(bannerList);
            //轮播图
            List<String> urlList = new ArrayList<>();
            // The carousel is only repopulated and started when at least one item exists.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    urlList.add(images.get(i).getImageHomeBannerPic());
                }
                adBanner.setPages(urlList, new AppointmentAdHolder());
                adBanner.start();
            }
            if (images != null && images.size() > 0) {
                // Sets the marker for the first item the same way onPageSelected does for later
                // pages.
                HomeAdCityInfo info = images.get(0);
                int state = info.getAdIcon();      //角标广告状态 是否显示广告星星
                if (state == 1) {
                    app_ad_btn.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn.setVisibility(View.GONE);
                }
            } else {
                app_ad_btn.setVisibility(View.GONE);
            }
            //banner下方图片
            if (appointmentlList.getUnderBannerImage1() == null) {
                ll_banner_view.setVisibility(View.GONE);
                app_ad_btn_banner1.setVisibility(View.GONE);
                app_ad_btn_banner2.setVisibility(View.GONE);
                app_ad_btn_banner3.setVisibility(View.GONE);
            } else {
                underBannerImage1 = appointmentlList.getUnderBannerImage1();
                underBannerImage2 = appointmentlList.getUnderBannerImage2();
                underBannerImage3 = appointmentlList.getUnderBannerImage3();
                ll_banner_view.setVisibility(View.VISIBLE);
                // Each tile loads its picture with a GlideRoundTransform built with 6.
                Glide.with(_mActivity).load(appointmentlList.getUnderBannerImage1().getImageHomeBannerPic())
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(_mActivity, 6)})
                        .into(iv_appoint_banner_1);
                Glide.with(_mActivity).load(appointmentlList.getUnderBannerImage2().getImageHomeBannerPic())
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(_mActivity, 6)})
                        .into(iv_appoint_banner_2);
                Glide.with(_mActivity).load(appointmentlList.getUnderBannerImage3().getImageHomeBannerPic())
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(_mActivity, 6)})
                        .into(iv_appoint_banner_3);

                // As with the carousel, adIcon 1 shows a tile's ad marker.
                int state1 = underBannerImage1.getAdIcon();      //角标广告状态 是否显示广告
                int state2 = underBannerImage2.getAdIcon();      //角标广告状态 是否显示广告
                int state3 = underBannerImage3.getAdIcon();      //角标广告状态 是否显示广告
                if (state1 == 1) {
                    app_ad_btn_banner1.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner1.setVisibility(View.GONE);
                }
                if (state2 == 1) {
                    app_ad_btn_banner2.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner2.setVisibility(View.GONE);
                }
                if (state3 == 1) {
                    app_ad_btn_banner3.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner3.setVisibility(View.GONE);
                }
            }

            //订单车辆图片
            BusManager.getBus().post(new OrderVehicleImageEvent(appointmentlList.getOrderVehicleImage()));
        }
    }

    @Override
    public void sentOrderList(List<OrderInfo> orderInfoList) {
        //订单信息
        this.orderInfoList = orderInfoList;
    }

    @Override
    public void backDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers onStart running before initView has looked up the banner.
        if (adBanner != null) {
            adBanner.startAutoPlay();
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void showMessage(String msg) {}

    @Override
    public void showProgressDialog(String msg) {}

    @Override
    public void hideProgressDialog() {}


    @Subscribe
    public void refreshTips(AppointHomeTipsEvent tipsEvent) {
        if (tipsEvent == null) {
            return;
        }
        switch (tipsEvent.mType) {
            case 1: {
                if (findChildFragment(RecommendNewFragment.class) == null) {
                    recommendNewFragment = (RecommendNewFragment) RouteUtils.getRecommendNewFragment();
                    loadRootFragment(R.id.user_vertify_container, recommendNewFragment, false, true);
                } else {
                    //刷新使用推荐用户
                    BusManager.getBus().post(new UserVerifyEvent());
                }
                break;
            }
            case 3:
                if (findChildFragment(OrderTipFragment.class) == null) {
                    orderTipFragment = OrderTipFragment.Companion.newInstance("北京市");
                    loadRootFragment(R.id.appoint_fourth_container, orderTipFragment);
                }
                break;
            case 4:  //刷新公告
                // A type-4 event without an announcement does nothing.
                Announcement notice = tipsEvent.getAnnouncement();
                if (notice != null) {
                    if (findChildFragment(AnnouncementFragment.class) == null) {
                        //加载公告碎片
                        announcementFragment = AnnouncementFragment.newInstance(notice, true);
                        loadRootFragment(R.id.appoint_second_container, announcementFragment, false, true);
                    } else {
                        // The existing announcement child receives the new notice through the bus.
                        BusManager.getBus().post(new RefreshAnnouncementDataEvent(notice));
                    }
                }
                break;
        }
    }

    @Subscribe
    public void showCancelAppointOrder(IdsCancelOrderEvent ids) {
        // The first event creates the tip child with its message; later events pass the message on
        // as a CancelOrderTipEvent so the existing child updates.
        if (findChildFragment(CancelAppointOrderTipFragment.class) == null) {
            cancelOrderTipsFragment = CancelAppointOrderTipFragment.newInstance(ids.message);
            loadRootFragment(R.id.appoint_third_container, cancelOrderTipsFragment, false, true);
        } else {
            BusManager.getBus().post(new CancelOrderTipEvent(ids.message));
        }
    }
}
