package com.telnerex.module_main.mvp.fragment;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.app.hubert.guide.core.Controller;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.dalrebex_module_store.view.main.StoreAppointMainOrderPayFragment;
import com.telnerex.dalrebex_module_store.view.order.MainOrderPromptAppointFragment;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.event.AppointHomeTipsEvent;
import com.telnerex.module_base.event.CancelOrderTipEvent;
import com.telnerex.module_base.event.IdsCancelOrderEvent;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.event.MoveCheckboxEvent;
import com.telnerex.module_base.event.RedPacketEvent;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.RemoveUserRecommendEvent;
import com.telnerex.module_base.event.SearchShopEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.ShowPayDetailEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.store_event.RemoveMainAppointOrderEvent;
import com.telnerex.module_base.store_event.RemoveMainAppointOrderPayEvent;
import com.telnerex.module_base.store_event.StoreMainAppintOrderInfoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.fragment.BusinessIntegralH5Fragment;
import com.telnerex.module_user.fragment.CancelAppointOrderTipFragment;
import com.telnerex.module_user.fragment.CarTypeFragment;
import com.telnerex.module_user.fragment.RecommendNewFragment;
import com.telnerex.module_user.fragment.TaskCenterFragment;
import com.telnerex.module_user.fragment.UserActivityTaskFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter>
        implements TimeRentView, View.OnClickListener {

    private LinearLayout.LayoutParams params;
    private RelativeLayout ll_time_change_account;
    private TextView tv_base_change_account;
    private AppointPayFragment appointPayFragment;
    private FrameLayout appointPointContainer;
    private StoreAppointMainOrderPayFragment storeMainOrderPayFragment;
    private CancelAppointOrderTipFragment cancelOrderTipsFragment;
    private RecommendNewFragment recommendNewFragment;
    private int depositLevel;
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    private AnnouncementFragment announcementFragment;
    private FrameLayout choose_poi_card_containers;
    private Disposable mDisposable;
    private Controller guideController;
    private int heightCard = 0;
    /**
     * 8 is the value of View.GONE. It is passed with the two heights when the delayed timer resets
     * the car list.
     */
    private int Visible = 8;
    private int bgHeight = 0;

    private int mainType = 0;

    private MainOrderPromptAppointFragment mainOrderPromptFragment = null;
    private Disposable mGuideDisposable;

    @Override
    public boolean onBackPressedSupport() {
        // While the guide is up, back only removes it and returns false, so the press is not
        // consumed here and still reaches the host. With no controller, back falls through to the
        // POI card check.
        if (isShowGuide) {
            if (guideController != null) {
                guideController.remove();
                return false;
            }
        }

        // An open POI card takes the back press for itself. It is hidden and the press is
        // consumed, so the page underneath stays.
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
        // This is a one-shot delay: after 500 ms one value arrives on the main thread, then
        // onComplete disposes the subscription. carCount is captured when the timer starts, so the
        // RedPacketEvent carries that value and not a later one.
        Observable <Long> observable = Observable.timer(500, TimeUnit.MILLISECONDS);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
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
        // Passing true also drops the guide subscription. Passing false, as the timer callbacks
        // do, leaves any guide subscription running.
        if (isGuide) {
            if (mGuideDisposable != null && !mGuideDisposable.isDisposed()) {
                mGuideDisposable.dispose();
            }
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private ObjectAnimator animatorHide;

    private ObjectAnimator animatorShow;

    /**
     * Each animator is built on the first call and kept. Later calls replay it on the view given
     * the first time, whatever view they pass.
     */
    private void moveIcon(View view, boolean isShow) {
        if (!isShow) {
            if (animatorHide == null) {
                // The travel is two thirds of 55 dp. At density 3, 55 dp is 165 px, so the icon
                // moves 110 px down to hide.
                animatorHide = ObjectAnimator.ofFloat(view, "translationY", 0f,
                        Tools.dip2px(_mActivity, 55f) / 3f * 2f);
            }
            animatorHide.start();
        } else {
            if (animatorShow == null) {
                // Showing starts from 0 and goes up by the same distance. It does not play the
                // hide animation in reverse.
                animatorShow = ObjectAnimator.ofFloat(view, "translationY", 0f,
                        -Tools.dip2px(_mActivity, 55f) / 3f * 2f);
            }
            animatorShow.start();
        }
    }

    /**
     * This reads the resource ids listed in home_lucky_draw, in order. An entry that is not a
     * resource gives -1, and an empty array gives an empty result.
     */
    private int[] getRes() {
        int[] LuckDraw = null;
        TypedArray ta = _mActivity.getResources().obtainTypedArray(R.array.home_lucky_draw);

        int N = ta.length();
        LuckDraw = new int[N];

        for (int i = 0; i < N; i++) {
            LuckDraw[i] = ta.getResourceId(i, -1);
        }

        // The TypedArray must be recycled once the ids are copied out; the copied ints stay valid
        // after that.
        ta.recycle();
        return LuckDraw;
    }

    @Override
    public int getLayoutId() {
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
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /**
     * A null response leaves the refund-failure bar as it is. A missing or empty id list hides it,
     * and two ids show "您有2笔…".
     */
    public void showFailContanctId(QueryFailOrderContractIdRes queryFailOrderContractIdRes) {
        if (queryFailOrderContractIdRes != null) {
            List <String> contractIds = queryFailOrderContractIdRes.getContractIds();
            if (contractIds != null && contractIds.size() > 0) {
                ll_time_change_account.setVisibility(View.VISIBLE);
                tv_base_change_account.setText("您有" + contractIds.size() + "笔订单费用退还失败!");
            } else {
                ll_time_change_account.setVisibility(View.GONE);
            }
        }
    }

    private boolean isShowGuide = false;

    /**
     * 刷新抽奖信息
     *
     * @param luckDrawEvent
     */
    @Subscribe
    public void refreshLuckDraw(LuckDrawEvent luckDrawEvent) {
        if (presenter != null) {
            presenter.getUserLotteryInfo();
        }
    }

    private View view_appoint_home;

    /**
     * 是否显示预约首页
     *
     * @param type
     */
    void setAppointHomeVisible(int type) {
        // Only the first order with rentMethod 3 decides what the appointment home shows. Other
        // rent methods are ignored.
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
                // With no appointment order, ImmediateShopClickEvent is posted only when the view
                // goes from hidden to shown. A view that is already visible triggers no repeat
                // event.
                if (view_appoint_home != null && view_appoint_home.getVisibility() == View.GONE) {
                    BusManager.getBus().post(new ImmediateShopClickEvent());
                    view_appoint_home.setVisibility(View.VISIBLE);
                }
            } else {
                int orderStatus = orderInfo.getOrderStatus();
                // A status below 5 hides the appointment home. From 5 up it is shown with the pay
                // panel.
                if (orderStatus < 5) {
                    if (view_appoint_home != null) {
                        view_appoint_home.setVisibility(View.GONE);
                    }
                } else {
                    if (view_appoint_home != null) {
                        BusManager.getBus().post(new ImmediateShopClickEvent());
                        view_appoint_home.setVisibility(View.VISIBLE);
                        // The pay panel is loaded into appoint_pay_container only once. While that
                        // child exists, new order data reaches it through
                        // RefreshAppointOrderDataEvent.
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
        // This always makes the appointment home visible and posts ImmediateShopClickEvent first.
        if (view_appoint_home != null) {
            BusManager.getBus().post(new ImmediateShopClickEvent());
            view_appoint_home.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void getBackCarSuccess(ShowPayDetailEvent event) {
        // An event without an order shows the appointment home.
        if (event == null || event.orderInfo == null) {
            BusManager.getBus().post(new ImmediateShopClickEvent());
            view_appoint_home.setVisibility(View.VISIBLE);
        } else {
            int rentMethod = event.orderInfo.getRentMethod();
            //只有预约才操作
            if (rentMethod == 3) {
                // With mainType 0, an appointment order hides the home whatever its status.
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
        // The tip fragment is created once with the first message. Later messages are handed to it
        // through CancelOrderTipEvent.
        CancelAppointOrderTipFragment appointHomeTipsFragment = findChildFragment(CancelAppointOrderTipFragment.class);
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

        // Types 2 and unknown values do nothing. Type 1 loads the recommendation panel once and
        // later asks it to re-check through UserVerifyEvent.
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
                // The prompt fragment is kept in a field so repeated type-3 events reuse the same
                // instance. RemoveMainAppointOrderEvent clears the field, so the next event builds
                // a new one.
                if (findChildFragment(MainOrderPromptAppointFragment.class) == null
                        && mainOrderPromptFragment == null) {
                    MainOrderPromptAppointFragment promptAppointFragmentt = new MainOrderPromptAppointFragment();
                    mainOrderPromptFragment = promptAppointFragmentt;
                }
                loadRootFragment(R.id.appoint_fourth_rent_container, mainOrderPromptFragment);
                break;
            case 4:
                //公告
                Announcement announcement = event.getAnnouncement();
                // An announcement event without data leaves any shown announcement unchanged.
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
            // Only contract status 5 brings up the store pay panel. Other statuses leave the
            // container as it is.
            if (contractStatus == 5) {
                StoreAppointMainOrderPayFragment storeMainAppointPayFragment =
                        findChildFragment(StoreAppointMainOrderPayFragment.class);
                // A new pay fragment is built when no such child exists or when
                // RemoveMainAppointOrderPayEvent has cleared the field. Otherwise the kept
                // instance is loaded again.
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
            // The current layout params are copied so the size is kept and only the margins
            // change.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appointPointContainer.getLayoutParams());
            params.setMargins(0, 0, 0, Tools.dip2px(_mActivity, 2));
            appointPointContainer.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appointPointContainer.getLayoutParams());
            // While the recommendation is present, the point container sits 60 dp lower to leave
            // room for it. Both cases keep a 2 dp bottom margin.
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

        // An empty token is treated as logged out. Link type 1 is an in-app page, type 2 previews
        // the image URL, and any other type opens it as a web page.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            // 判断是否登录
            if (1 == homeAdCityInfoBean.getImageLinkType()) {
                // Logged out, only invite-friends opens directly. Every other in-app page type
                // sends the user to login.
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
                // Page types 2, 6 and unlisted values do nothing when logged in.
                switch (homeAdCityInfoBean.getImageInternalPageType()) {
                    case 1:
                        // 打开app内页面-邀请好友
                        RouteUtils.toInviteFriendsUniApp(_mActivity);

                        break;

                    case 3:
                        // 打开app内页面-卡券中心
                        String memberCenterUrl = ApiUtils.getClauseAddressByKey(_mActivity,
                                "memberCenterUrl");
                        // The card-centre page opens only when the "memberCenterUrl" address is
                        // configured. Otherwise the click does nothing.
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
                        // The sign-in centre opens only when the "memberSignIn" address is
                        // configured.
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
                        // Both a missing and an empty saved city fall back to 上海市 before the city
                        // code lookup.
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
        // Only shopSeq -1 opens the POI card. Other values are ignored here.
        if (shopSeq.shopSeq == -1) {
            poiVisible = true;
            choose_poi_card_containers.setVisibility(View.VISIBLE);
            // Shop coordinates arrive as integers scaled by 1,000,000. For example, 31230416
            // becomes 31.230416 degrees.
            LatLng latLng = new LatLng((double) shopSeq.shopInfo.getLatitude() / 1000000,
                    (double) shopSeq.shopInfo.getLongitude() / 1000000);
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setLatitude(latLng.latitude);
            poiInfo.setLongitude(latLng.longitude);
            poiInfo.setPoiName(shopSeq.shopInfo.getShopName());
            poiInfo.setPoiAddress(shopSeq.shopInfo.getAddress());
            // The POI fragment receives mainType, so the card follows the current home mode.
            loadRootFragment(R.id.choose_poi_card_containers,
                    RouteUtils.getHomePoiFragment(poiInfo, mainType), false, true);


        }
    }

    private void setShadowSize(Boolean an, Boolean kak, Boolean ww, Boolean xx, int height) {
    }
    private boolean poiVisible = false;

}
