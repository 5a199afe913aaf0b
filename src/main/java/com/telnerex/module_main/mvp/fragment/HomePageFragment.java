/*
 * Runs the home screen. initView restores the last chosen city and coordinates from stored
 * preferences, embeds a location child fragment and a store child fragment, and one second later
 * asks the presenter to check the token and log the app opening. Presenter results come back
 * through the HomePageView callbacks, which cache the home info or show the update, ad, violation
 * and coupon dialogs. Event-bus subscribers drive a popup chain that reads the cached
 * homePageInfos: closing the version dialog shows cards and coupons if there are any, and
 * otherwise goes to the ad-or-violation step. Other subscribers show or hide one shared loading
 * dialog, push fragments, refresh home data after permission or coupon events, and open a feedback
 * page after a screenshot.
 */
package com.telnerex.module_main.mvp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telnerex.dalrebex_module_store.view.main.StoreMainFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.activity.BaseWebViewActivity;
import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.appversion.UploadPreDialog;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.AdShowHelper;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.CardInfo;
import com.telnerex.module_base.entity.CityAreaBean;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AgreeRuleEvent;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.event.BaseDialogDismissEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.CheckAppPermissionsEvent;
import com.telnerex.module_base.event.HealthCodeDialogDismissEvent;
import com.telnerex.module_base.event.HuodongEvent;
import com.telnerex.module_base.event.LoadStoreCacheDataEvent;
import com.telnerex.module_base.event.LocationSuccessStoreMainEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.MainPageHomeInfoEvent;
import com.telnerex.module_base.event.RefreshHomePageCityEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.ScreenShotEvent;
import com.telnerex.module_base.event.ShowStopCarEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartMainFragmentEvent;
import com.telnerex.module_base.map.LocationFragment;
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.HomePagePresenter;
import com.telnerex.module_main.mvp.view.HomePageView;
import com.telnerex.module_vehicle.dialog.AdDialogFragment;
import com.telnerex.module_vehicle.fragment.UntreatedViolationFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomePageFragment extends BaseMvpFragment<HomePageView, HomePagePresenter> implements HomePageView {
    /**
     * Assigned only when no StoreMainFragment child is attached yet, so it stays null when an
     * existing child is reused.
     */
    private SupportFragment storeMainFragment = null;
    /**
     * Replaced in initView by the stored "select_city" value, and re-read from storage before most
     * presenter requests.
     */
    private String currentCity = "上海市";
    /**
     * Kept as strings because they are stored and passed to the feedback page as text; initView
     * overwrites both with the stored values.
     */
    private String currentLatitude = CommonConfig.currentLatitude + "";
    private String currentLongitude = CommonConfig.currentLongitude + "";
    /**
     * Set by agreeRule and consumed by the next onResume, which clears it.
     */
    private boolean needPop = false;
    /**
     * Latest home data from the presenter; the popup-chain handlers do nothing while this is null.
     */
    private HomePageInfo homePageInfos;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * One loading dialog shared by all three loading types; hideBaseLoading nulls it so the next
     * showBaseLoading builds a new one with fresh text.
     */
    private Dialog baseCustomDialog;
    /**
     * Updated from each CheckAppPermissionsEvent and also read by dialogSure, so it keeps the last
     * value posted.
     */
    private boolean isNeedrefresh = true;
    /**
     * Built once from the first version result and reused after that, so later results do not
     * rebuild it.
     */
    private UploadDialog uploadDialog;//升级弹框
    private UploadPreDialog uploadPreDialog;//升级弹框


    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public HomePagePresenter initPresenter() {
        return new HomePagePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        CommonConfig.startAppTimestamp = System.currentTimeMillis();

        //数据存在本地，显示最后一次选择的城市
        currentCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        // These fallback strings are used only when no coordinate was stored yet.
        currentLatitude = BLUtils.getStringValue(_mActivity, "select_lat", "31.2304153");
        currentLongitude = BLUtils.getStringValue(_mActivity, "select_lon", "121.473701");

        // Must exist before any loading event arrives, because showBaseLoading calls it without a
        // null check.
        baseLoadingDialog = new BaseLoadingDialog();
        loadLocation();
        loadStoreFragment();

        // The Handler posts to the thread that runs initView; the presenter null check covers the
        // case where the presenter is not set when the delayed task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    // Uses the city just restored from storage, not the field's initial value.
                    presenter.checkToken(currentCity);
                    presenter.openAppLog();
                }
                ToolsAnalysysBury.setRegisterSuperProperty(_mActivity);

            }
        }, 1000);

        ToolsAnalysysBury.pageview("首页", "");

    }

    /**
     * If a StoreMainFragment child survived, for example after state restore, only a null
     * order-info event is posted so no second instance is added; otherwise a new one is loaded
     * without a back-stack entry and with animation allowed.
     */
    private void loadStoreFragment() {
        StoreMainFragment fragment = findChildFragment(StoreMainFragment.class);
        if (fragment != null) {
            BusManager.getBus().post(new StoreMainOrderInfoEvent(null, null));
        } else {

            storeMainFragment = RouteUtils.getStoreMainFragment(null);
            loadRootFragment(R.id.container_store_fragment, storeMainFragment, false, true);
        }

    }

    private LocationFragment locationFragment;

    /**
     * Reuses the field, then any attached child, and creates a new instance only when both are
     * missing; it is loaded with no back-stack entry and no animation.
     */
    private void loadLocation() {
        if (locationFragment == null) {
            locationFragment = findChildFragment(LocationFragment.class);
        }
        if (locationFragment == null) {
            locationFragment = LocationFragment.Companion.newInstance();
        }
        loadRootFragment(R.id.container_map_fragment, locationFragment,false,false);

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void toLogin() {

        // Waits one second, then routes the login fragment through startCarParkEvent, which pushes
        // it while keeping this fragment visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCarParkEvent(new StartMainBrotherFragmentEvent(RouteUtils.showLoginFragment(false, true)));
            }
        }, 1000);

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String showType) {

    }

    @Override
    public void showHomePageInfo(HomePageInfo info) {
        // Later read by closeAppVersionDialog, closeHealthCodeDialog and ShowStopCarDialog; a
        // newer result replaces the older one.
        this.homePageInfos = info;
    }

    @Override
    public void showAppVersionUpdateDialog(VersionResultBean versionResult) {
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(_mActivity, versionResult);
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
        // Reported to analytics on every call, even when the dialog was already showing.
        ToolsAnalysysBury.popUp(_mActivity, 1, 0, "", "");

    }

    @Override
    public void showAppPreUpdateDialog(VersionResultBean versionResult) {
        if (uploadPreDialog == null) {
            uploadPreDialog = new UploadPreDialog(_mActivity, versionResult);
        }
        if (!uploadPreDialog.isShowing()) {
            uploadPreDialog.show();
        }

    }

    private AdDialogFragment adDialogFragment;

    @Override
    public void showAdDialogFragment(List<Advertising> advertisingList) {
        // Re-read because the user may have picked another city since initView.
        currentCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");

        try {
            //判断是否显示广告
            StringBuilder adPicKeys = new StringBuilder();
            // Builds one flag per ad, "0," for an empty city flag and "1," otherwise; for three
            // ads with flags empty, "x", empty the key is "0,1,0,".
            for (int i = 0; i < advertisingList.size(); i++) {
                if (TextUtils.isEmpty(advertisingList.get(i).getCityFlag())) {
                    adPicKeys.append("0,");
                } else {
                    adPicKeys.append("1,");
                }
            }

            AdShowHelper adShowHelper = AdShowHelper.getInstance(_mActivity);
            if (adShowHelper != null) {
                CityAreaBean cityAreaBean = adShowHelper.getStoreSearch(currentCity);
                // With no stored record for the city, the ads are shown and a record is inserted;
                // with a record that has a non-empty updated time, they are shown and the record
                // is updated; with an empty updated time, nothing is shown.
                if (cityAreaBean == null) {
                    // Any earlier ad dialog is dismissed first so only one stays on screen.
                    if (adDialogFragment != null) {
                        adDialogFragment.dismiss();
                    }
                    adDialogFragment = AdDialogFragment.newInstance(advertisingList);
                    adDialogFragment.showAllowingStateLoss(_mActivity.getSupportFragmentManager(), "ad_dialog");
                    // The timestamp is stored as a millisecond string; refreshHomePageCityEvent
                    // parses it back with Long.parseLong.
                    adShowHelper.insertAd(currentCity, adPicKeys.toString(), System.currentTimeMillis() + "");
                } else {
                    if (!TextUtils.isEmpty(cityAreaBean.getUpdatedTime())) {
                        if (adDialogFragment != null) {
                            adDialogFragment.dismiss();
                        }
                        adDialogFragment = AdDialogFragment.newInstance(advertisingList);
                        adDialogFragment.showAllowingStateLoss(_mActivity.getSupportFragmentManager(), "ad_dialog");

                        adShowHelper.updateAd(currentCity, adPicKeys.toString(), System.currentTimeMillis() + "");
                    }
                }
            }


        } catch (Exception e) {
            // Any exception, such as a null ad list, is printed and the ad dialog is skipped.
            e.printStackTrace();
        }

    }

    @Override
    public void showViolationDialongFragment(UnprocessedIllegalCount unprocessedIllegalCount) {
        // Returns without a popup or analytics report when all four counts are zero.
        if (unprocessedIllegalCount.getIllegalCount() == 0 && unprocessedIllegalCount.getRiskOrderCount() == 0 && unprocessedIllegalCount.getServiceOrderCount() == 0 && unprocessedIllegalCount.getOverdueRentOrderCount() == 0) {
            return;
        }
        ToolsAnalysysBury.popUp(_mActivity, 2, 0, "", "");

        // startCarParkEvent in this class also receives this event and pushes the violation page.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(UntreatedViolationFragment.newInstance(unprocessedIllegalCount)));


    }


    @Override
    public void showCouponViewDialog(List<OrderCouponDto> coupons) {
        // The fragment manager is null when the fragment is detached; the coupon dialog is then
        // skipped without notice.
        if (getFragmentManager() != null) {
            RouteUtils.showMainCouponDialog(coupons).show(getFragmentManager(), "");
        }

    }

    @Override
    public void loadStoreCacheData() {
        BusManager.getBus().post(new LoadStoreCacheDataEvent());
    }



    @Subscribe
    public void locationSuccessStoreMainEvent(LocationSuccessStoreMainEvent event) {
        // The city id is requested only when location succeeded; failed fixes are ignored.
        if (event.isLocationSuccess) {
            presenter.getCityId(MapUtil.getLocationCityId());
        }
    }

    @Subscribe
    public void startCarParkEvent(StartMainBrotherFragmentEvent event) {
        if (event == null || event.fragment == null) {
            return;
        }
        // Launch mode 2 is SINGLETASK in the Fragmentation library, so an existing instance in the
        // stack is brought back instead of being duplicated.
        extraTransaction().startDontHideSelf(event.fragment,
                2);
    }

    @Subscribe
    public void startFragment(final StartMainFragmentEvent event) {

        // The push waits 900 ms on the timer before it runs.
        RxTimerUtil.timer(900, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                extraTransaction().startDontHideSelf(event.getFragment());


            }
        });
    }


    @Subscribe
    public void showLoading(BaseLoadingEvent baseLoadingEvent) {
        // operation 1 shows the dialog; any other value hides it.
        if (baseLoadingEvent.operation == 1) {
            showBaseLoading(baseLoadingEvent.msg, baseLoadingEvent.type);
        } else {
            Log.e("hideBaseLoading", "hideBaseLoading");
            hideBaseLoading(baseLoadingEvent.isChangeMap);
        }
    }

    @Override
    public void showBaseLoading(String msg, int type) {
        // msg is split on "#", so "A#B" gives msgs[0]="A" and msgs[1]="B"; type 2, and type 1 with
        // the opening text, read msgs[1], so their msg must contain a "#".
        String[] msgs = msg.split("#");
        if (type == 1) {
            // An existing dialog of any type is reused as is and the new text is ignored; it is
            // only shown again if hidden.
            if (baseCustomDialog == null) {
                if (msgs[0].equals("开门中…")) {
                    baseCustomDialog = baseLoadingDialog.loadingDialogText(_mActivity, msgs[0], msgs[1]);
                } else {
                    baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
                }
                // The window animation is set only when the dialog is built for type 1 or type 3;
                // types other than 1 to 3 do nothing.
                baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        } else if (type == 2) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText(_mActivity, msgs[0], msgs[1]);

            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        } else if (type == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
                baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
            }
            if (!baseCustomDialog.isShowing()) {
                baseCustomDialog.show();
            }
        }

    }

    @Override
    public void hideBaseLoading(int changeMap) {
        // Nulling the field makes the next show build a new dialog instead of reusing a dismissed
        // one.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
        // Only changeMap 1 posts BaseDialogDismissEvent; other values just close the dialog.
        if (changeMap == 1) {
            BusManager.getBus().post(new BaseDialogDismissEvent());
        }
    }

    @Subscribe
    public void closeAppVersionDialog(AppVersionDialogDismissEvent event) {
        if (homePageInfos != null) {
            // Cards come first in the list, tagged type 2, then coupons, tagged type 0; two cards
            // and one coupon give a list of three, two type 2 then one type 0.
            if ((homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0) || (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0)) {
                List<OrderCouponDto> list = new ArrayList<>();


                if (homePageInfos.getCardList() != null && homePageInfos.getCardList().size() > 0) {
                    for (CardInfo cardInfo : homePageInfos.getCardList()) {
                        OrderCouponDto orderCouponDto = new OrderCouponDto();
                        orderCouponDto.setType(2);
                        orderCouponDto.setCardName(cardInfo.getCardName());
                        orderCouponDto.setCardType(cardInfo.getCardType());
                        orderCouponDto.setDiscount(cardInfo.getDiscount());
                        list.add(orderCouponDto);
                    }
                }
                if (homePageInfos.getCouponViews() != null && homePageInfos.getCouponViews().size() > 0) {
                    for (OrderCouponDto orderCouponDto : homePageInfos.getCouponViews()) {
                        // The coupon objects from homePageInfos are changed in place, not copied.
                        orderCouponDto.setType(0);
                        list.add(orderCouponDto);
                    }
                }

                CommonConfig.isSendHuoDongEvent = true;


                showCouponViewDialog(list);
            } else {
                // With no cards or coupons the chain goes on to the ad-or-violation step; fromPage
                // is set so that step's empty check passes.
                HealthCodeDialogDismissEvent healthCodeDialogDismissEvent = new HealthCodeDialogDismissEvent();
                healthCodeDialogDismissEvent.setFromPage("main");
                closeHealthCodeDialog(healthCodeDialogDismissEvent);
            }
        }
    }

    @Subscribe
    public void showHuodong(HuodongEvent huodongEvent) {
        // A HuodongEvent takes the same ad-or-violation step as a finished health-code dialog.
        HealthCodeDialogDismissEvent healthCodeDialogDismissEvent = new HealthCodeDialogDismissEvent();
        healthCodeDialogDismissEvent.setFromPage("main");
        closeHealthCodeDialog(healthCodeDialogDismissEvent);
    }

    @Subscribe
    public void closeHealthCodeDialog(HealthCodeDialogDismissEvent event) {
        // Events with an empty fromPage are ignored.
        if (TextUtils.isEmpty(event.getFromPage())) {
            return;
        }
        if (homePageInfos != null) {
            List<Advertising> adPageInfos = homePageInfos.getAdPageInfo();
            UnprocessedIllegalCount unprocessedillegalcout = homePageInfos.getIllegalCount();
            // Ads take priority; the violation page is requested only when there are no ads.
            if (adPageInfos != null && adPageInfos.size() > 0) {
                presenter.showAdPage(adPageInfos);
            } else if (unprocessedillegalcout != null) {
                presenter.showViolationDialong(unprocessedillegalcout);
            }

        }
    }

    @Subscribe
    public void ShowStopCarDialog(ShowStopCarEvent event) {
        // Skips the ad step and asks only for the violation page.
        if (homePageInfos != null) {
            UnprocessedIllegalCount unprocessedillegalcout = homePageInfos.getIllegalCount();
            if (unprocessedillegalcout != null) {
                presenter.showViolationDialong(unprocessedillegalcout);
            }

        }
    }

    //refresh home obj
    @Subscribe
    public void mainPageHomeInfo(MainPageHomeInfoEvent mainPageHomeInfoEvent1) {
        if (mainPageHomeInfoEvent1 == null) {
            return;
        }
        // Only events flagged "mainPage" reload the home info.
        if (!mainPageHomeInfoEvent1.flag.equals("mainPage"))
            return;
        currentCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        presenter.getHomePageInfo(currentCity);
    }

    @Subscribe
    public void startBaseWebFragment(ScreenShotEvent event) {
        // With a stored token, the feedback page opens with the screenshot path and the saved
        // coordinates; otherwise a login fragment is pushed unless one is already in the stack.
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            Intent intent = new Intent(_mActivity, BaseWebViewActivity.class);
            intent.putExtra("isFromActivity", true);
            intent.putExtra("title", "问题反馈");
            intent.putExtra("url", ApiUtils.getClauseAddressByKey(_mActivity, "otherProposal"));
            intent.putExtra("vehicleNo", "");
            intent.putExtra("currentLatitude", currentLatitude);
            intent.putExtra("currentLongitude", currentLongitude);
            intent.putExtra("vehicleFaultType", 4);
            intent.putExtra("orderSeq", "");
            intent.putExtra("vehicleModelSeq", 0);
            intent.putExtra("shopName", "");
            intent.putExtra("screenShotImage", event.screenShotPath);
            _mActivity.startActivity(intent);
            _mActivity.overridePendingTransition(com.telnerex.module_base.R.anim.shopinfo_bottom_in,
                    com.telnerex.module_base.R.anim.shopinfo_alpha);


        } else {
            // This login fragment is used only for its class in the stack lookup; a separate
            // instance is pushed.
            if (findFragment(RouteUtils.getLoginFragment(false).getClass()) == null) {
                toScreenShotFragemnt(RouteUtils.getLoginFragment(false));
            }
        }
    }

    private void toScreenShotFragemnt(ISupportFragment fragment) {
        if (fragment != null) {
            extraTransaction().startDontHideSelf(fragment);
        }

    }

    @Subscribe
    public void agreeRule(AgreeRuleEvent event) {
        needPop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needPop) {
            // popTo with false pops the fragments above this one and keeps this fragment.
            popTo(HomePageFragment.class, false);
        }
        // Cleared on every resume, so an agreement only pops on the first resume after it.
        needPop = false;
    }


    @Subscribe
    public void refreshDialog(RefreshMainPageDialogEvent event) {
        if (event == null) {
            return;
        }
        // refreshOperation 1 reloads home info and 2 reloads coupons, each after 600 ms; other
        // values do nothing, and each task reads the field when it runs.
        currentCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        if (event.refreshOperation == 1) {//权限
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getHomePageInfo(currentCity);
                }
            }, 600); // 延时600毫秒

        } else if (event.refreshOperation == 2) {//优惠券
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getCouponInfo(currentCity);
                }
            }, 600); // 延时600毫秒

        }
    }

    @Subscribe
    public void checkPermissions(CheckAppPermissionsEvent event) {
        if (event == null) {
            return;
        }
        isNeedrefresh = event.needRefresh;
        // When permissions are missing, a refresh is posted only if the stored permission-shown
        // value is non-empty; with all permissions, needRefresh alone decides.
        if (Tools.lacksPermissions(_mActivity)) {
            if (!TextUtils.isEmpty(ApiUtils.getPremissionIsShow(_mActivity)) && isNeedrefresh) {
                // Goes through refreshDialog, which reloads the home info after 600 ms.
                BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
            }
        } else {
            if (isNeedrefresh) {
                BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
            }
        }
    }

    @Subscribe
    public void dialogSure(DialogSureEvent event) {
        if (event == null) {
            return;
        }
        // Only operation type 131 triggers a refresh, and only if the last permission check asked
        // for one.
        if (event.operationType == 131) {
            if (isNeedrefresh) {
                BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
            }
        }
    }

    @Subscribe
    public void refreshHomePageCityEvent(RefreshHomePageCityEvent event) {
        if (event == null) {
            return;
        }
        currentCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");

        AdShowHelper adShowHelper = AdShowHelper.getInstance(_mActivity);
        List<CityAreaBean> cityAreaBeans = adShowHelper.queryAll();
        boolean isExist = false;
        int position = 0;
        if (cityAreaBeans != null && cityAreaBeans.size() > 0) {
            // Finds the first stored ad record whose city equals the current city.
            for (int i = 0; i < cityAreaBeans.size(); i++) {
                if (cityAreaBeans.get(i).getCity().equals(currentCity)) {
                    position = i;
                    isExist = true;
                    break;
                }
            }

        }


        if (isExist) {
            // A record last updated on an earlier day triggers a reload with ads, while one
            // updated earlier today does nothing; a city with no record passes all stored records
            // instead.
            if (!Tools.isSameDay(Long.parseLong(cityAreaBeans.get(position).getUpdatedTime()), System.currentTimeMillis())) {
                presenter.getHomePageInfoShowAd(currentCity, isExist, null);
            }
        } else {
            presenter.getHomePageInfoShowAd(currentCity, isExist, cityAreaBeans);
        }


    }

    @Subscribe
    public void loginSuccess(LoginStatusEvent loginStatusEvent) {
        if (loginStatusEvent == null) {
            return;
        }
        // Only status 1 re-runs the token check for the current city.
        if (loginStatusEvent.status == 1) {
            if (presenter != null) {
                presenter.checkToken(currentCity);
            }
        }
    }

}
