/*
 * Drives the home screen: it fetches city, service, announcement, account and popup data through
 * MainModel and the routed module services, then reports the results to MainNewView and the event
 * bus. Choosing a city runs as a chain. setCity resolves a city id, getSupportStoreMode decides
 * store mode, store cities first check the current order in getOldOrder, and getServiceByCity
 * builds the tabs. The earlier steps write isStoreModule and isHasOldOrder, and getServiceByCity
 * reads them, so the chain's order matters. Sign-in runs checkToken, optionally
 * checkUserHealthCode, then getHomePageInfo, which chooses one popup path by priority.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.common.MyDbHelper;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.CardInfo;
import com.telnerex.module_base.entity.CardInfoBean;
import com.telnerex.module_base.entity.CityAreaBean;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.GetAllTopCityInfoRes;
import com.telnerex.module_base.entity.GetCityIdRes;
import com.telnerex.module_base.entity.HealthCodeBean;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.Hongbaobean;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.entity.ReadFeedbackReply;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.TopCityInfo;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppointHomeTipsEvent;
import com.telnerex.module_base.event.HasSendCarEvent;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardEvent;
import com.telnerex.module_base.event.RemoveGiftBagRegisterCardEvent;
import com.telnerex.module_base.event.ShowFreeCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.UserVerifyEvent;
import com.telnerex.module_base.event.ViewDialogEvent;
import com.telnerex.module_base.event.ViewEvent;
import com.telnerex.module_base.store_event.StoreHasSendCarEvent;
import com.telnerex.module_base.store_event.StoreHomeTipsEvent;
import com.telnerex.module_base.store_event.StoreSelectCityEvent;
import com.telnerex.module_base.storebean.GetStoreModeAllCityRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_main.mvp.fragment.MainNewFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MainNewView;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public class MainNewPresenter extends BasePresenter<MainNewView> {

    /**
     * Passed to the model, the preference helpers and the router; held for the presenter's whole
     * life.
     */
    private Context context;
    private MainNewFragment mainFragment;
    private MainModel mainModel;
    /**
     * City name stamped onto each announcement before it is saved to the database;
     * getAnnouncementByCity overwrites it on every call and maps an empty name to this same
     * default.
     */
    private String citys = "上海市";
    /**
     * Last gift-bag registration card handed to the view; every load builds a new one over it, and
     * removeGitBagRegisterCard only drops the reference.
     */
    private SupportFragment giftBagRegisterFragment;
    /**
     * City id resolved by the latest successful getCityId, or the fixed shortcut id; getOldOrder
     * compares it with the order's pick-up city id, and it stays 0 until one resolves.
     */
    private int selectCityId = 0;
    /**
     * Holds the in-flight city-service subscriber from getServiceByCity so that the next city
     * selection can dispose it before starting its own request.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the in-flight announcement subscriber so that getAnnouncementByCity can cancel the
     * previous city's request before asking for the next.
     */
    private CompositeDisposable announcementDisposable = new CompositeDisposable();
    /**
     * While this is non-null, loadAnnouncementCard does nothing; the code here only ever clears
     * it.
     */
    private BaseFragment rerentCard = null;
    private BaseFragment rerentNewCard = null;
    /**
     * Announcement card currently handed to the view; while it is referenced, a new announcement
     * is posted as RefreshAnnouncementDataEvent instead of creating a second card.
     */
    private AnnouncementFragment announcementFragment;
    /**
     * Verify card handed to the view; while it is referenced, later loads post UserVerifyEvent
     * instead of building another card.
     */
    private SupportFragment userVerifyFragment;
    private CityInfoHelper helper;
    /**
     * Colour value from the last successful checkUserHealthCode, copied into every HomePageInfo
     * shown by getHomePageInfo; it stays 0 until that call succeeds.
     */
    private int healthCode;
    private CityInfoHelper cityInfoHelper = null;
    /**
     * Starts true. getSupportStoreMode sets it and getOldOrder may override it; getServiceByCity
     * builds the local store tab only while this is true and isHasOldOrder is false.
     */
    private boolean isStoreModule = true; //如果是St模式，则为true，否则为false。
    private boolean isHasOldOrder = false;//是否有未还车的订单
    /**
     * First entry of the latest current-order list, also posted to the view through postOrderInfo.
     */
    private OrderInfo orderInfo;
    /**
     * Pick-up city id of orderInfo, parsed from its text form, or 0 when that text is empty.
     */
    private int orderCityId = 0;

    /**
     * Stored by setCity and read later, asynchronously, in the store branch of getServiceByCity,
     * so the most recent setCity call decides whether StoreSelectCityEvent is posted.
     */
    private boolean isSendCityEvent;

    /**
     * The fragment serves as lifecycle owner for every bindToLifecycle call. One MainModel is
     * created here and shared by all requests for the presenter's lifetime.
     */
    public MainNewPresenter(Context context, MainNewFragment mainFragment) {
        this.context = context;
        this.mainFragment = mainFragment;
        mainModel = new MainModel(context);
    }

    /**
     * Hides every dialog and loading state this presenter can open before the base class detaches
     * the view; with no view attached, nothing is hidden.
     */
    @Override
    public void detach() {
        if(view!=null){
            //隐藏版本更新弹框
            view.hideAppVersionUpdateDialog();
            //隐藏首页广告
            view.hideAdDialogFragment();
            //隐藏进度条弹框
            view.hideProgressDialog();
            //隐藏切换城市弹窗
            view.hideChangeCityDialog();
            view.hideBaseLoading(0);
            view.hideHealthCodeWarning();
        }
        super.detach();
    }

    /**
     * Writes the chosen coordinates into CommonConfig first, because the store branch of
     * getServiceByCity later posts those CommonConfig values in StoreSelectCityEvent. Two
     * independent requests then start: the city-id chain that ends in getServiceByCity, and the
     * free-card check. Their responses are not ordered against each other.
     */
    public void setCity(String city, double lat, double lon, boolean isSendCityEvent, int cityId) {
        CommonConfig.select_lat = lat;
        CommonConfig.select_lng = lon;
        this.isSendCityEvent = isSendCityEvent;
        getCityId(city, lat, lon, cityId);
        showFreeCardByCity(city);
    }

    /**
     * Only the response status decides the outcome. storeCode 0 posts ShowFreeCardEvent without
     * reading the card data, any other code shows the server message, and a transport error shows
     * the error text. The request is bound to the fragment through bindToLifecycle.
     */
    public void showFreeCardByCity(String city) {
        mainModel.getEffectiveActivityCardList(city).compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<CardInfoBean>>() {
                    @Override
                    protected void _onNext(HttpResult<CardInfoBean> cardInfoHttpResult) {
                        // The card list in the response is never read; listeners only learn that
                        // the city has an effective card activity.
                        if (null != cardInfoHttpResult
                                && cardInfoHttpResult.getStoreCode() == 0) {
                            final ShowFreeCardEvent showFreeCardEvent = new ShowFreeCardEvent();
                            BusManager.getBus().post(showFreeCardEvent);
                        } else {
                            if (null != view) {
                                view.showMessage(cardInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null != view) {
                            view.showMessage(message);
                        }
                    }
                });
    }


    /**
     * Final step of the city chain; it first saves the coordinates as strings. A store city with
     * no matching old order gets a locally built service holding one reservation tab and makes no
     * network call. Any other case fetches the city's service config and builds the tabs 300 ms
     * after the response. CommonConfig.localCityRentMode becomes 1 or 2 only when the city equals
     * MapUtil's located city, so picking another city leaves the previous mode as it was.
     */
    public void getServiceByCity(String city, double lat, double lon, final int cityId) {
        BLUtils.setStringValue(context, "select_lat", lat + "");
        BLUtils.setStringValue(context, "select_lon", lon + "");
        //没有老订单，是st城市
        if (isStoreModule && !isHasOldOrder) {
            // The local service has firstDisplayType 0 and one tab with serviceUseType 0, an empty
            // URL and order 1. Its send-vehicle and order-vehicle fields keep whatever CityService
            // holds by default, and those values go to showCityView.
            CityService cityService = new CityService();
            cityService.setFirstDisplayType(0);
            List<TabBean> tabBeans = new ArrayList<>();
            TabBean tabBean = new TabBean();
            tabBean.setServiceName("预约用车");
            tabBean.setServiceUseType(0);
            tabBean.setServiceUseUrl("");
            tabBean.setServiceOrder(1);
            tabBeans.add(tabBean);
            cityService.setCityServiceConfigs(tabBeans);
            // Rent mode 1 marks the located city as a store-mode city; the regular branch below
            // writes 2 under the same equality test.
            if (MapUtil.getCity() != null && MapUtil.getCity().equals(city)) {
                CommonConfig.localCityRentMode = 1;
            }
            final CityService finalCityService = cityService;
            getTabsAndFragments(finalCityService);
            view.showCityView(city, cityService.getSendVehServiceFlag(), cityService.getIsSupportOrderVehicleService(), cityId);
            view.hideBaseLoading(1);
            // Posts the CommonConfig coordinates written by setCity rather than this method's lat
            // and lon. The two are equal when setCity started the chain, because the chain passes
            // the coordinates through unchanged.
            if (isSendCityEvent) {
                BusManager.getBus().post(new StoreSelectCityEvent(CommonConfig.select_lat, CommonConfig.select_lng));
            }
            // Posted on every store-branch call, whether or not the city event above was sent.
            BusManager.getBus().post(new StoreHasSendCarEvent());
            view.hideBaseLoading(1);
        } else {
            if (MapUtil.getCity() != null && MapUtil.getCity().equals(city)) {
                CommonConfig.localCityRentMode = 2;
            }
            // Clearing disposes the previous city-service subscriber, so after a quick switch
            // between cities only the newest request can still update the view and the stored
            // preferences.
            if (null != compositeDisposable) {
                compositeDisposable.clear();
            }
            final RxSubscribe<CityService> cityServiceRxSubscribe = new RxSubscribe<CityService>() {
                @Override
                protected void _onNext(CityService cityService) {
                    Log.e("getTabsAndFragments", "----" + city);
                    if (null != view) {
                        view.hideBaseLoading(1);
                        view.showCityView(city, cityService.getSendVehServiceFlag(), cityService.getIsSupportOrderVehicleService(), cityId);
                        // The supportVehicle value saved here is what _onError later passes to
                        // showCityView when a city-service request fails.
                        BLUtils.setIntValue(context, "supportVehicle", cityService.getIsSupportOrderVehicleService());
                    }
                    if (cityService != null) {
                        // Every config with serviceUseType 2 writes shortRentUrl, so when several
                        // match, the last one in the list wins.
                        for (int i = 0; i < cityService.getCityServiceConfigs().size(); i++) {
                            if (cityService.getCityServiceConfigs().get(i).getServiceUseType() == 2) {
                                ApiUtils.setSharedPreferencesValue(context, "shortRentUrl", cityService.getCityServiceConfigs().get(i).getServiceUseUrl());
                            }
                        }
                        //立即送车服务最低折扣
                        int sendVehServiceMinDiscount = cityService.getSendVehServiceMinDiscount();
                        //上门取车服务最低折扣
                        int pickUpCarMinDiscount = cityService.getPickUpCarMinDiscount();
                        ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceMinDiscount", sendVehServiceMinDiscount);
                        ApiUtils.setSharedPreferencesValueInt(context, "pickUpCarMinDiscount", pickUpCarMinDiscount);
                        //送车是否支持 0-不支持,1-支持,2-部分站点支持
                        int sendVehServiceFlag = cityService.getSendVehServiceFlag();
                        //上门取车是否支持 0-不支持,1-支持,2-部分站点支持
                        int pickUpCarFlag = cityService.getPickUpCarFlag();

                        // The two per-service flags fold into one stored value. Both 1 gives 3,
                        // pick-up only gives 2, delivery only gives 1, and every other pair gives
                        // 0. For example, sendVehServiceFlag 2 with pickUpCarFlag 1 matches none
                        // of the first three branches and stores 0.
                        if (sendVehServiceFlag == 1 && pickUpCarFlag == 1) {//支持立即送车和上门取车服务
                            //服务标记 0-不支持 1-立即送车服务，2-上门取车服务 3-支持立即送车和上门取车
                            ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceFlag", 3);
                        } else if (sendVehServiceFlag == 0 && pickUpCarFlag == 1) {//支持上门取车
                            ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceFlag", 2);
                        } else if (sendVehServiceFlag == 1 && pickUpCarFlag == 0) {//支持立即送车
                            ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceFlag", 1);
                        } else {//不支持
                            ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceFlag", 0);
                        }
                        // Posted after the preference writes above, so any listener that reads
                        // sendVehServiceFlag or the discounts sees this city's values.
                        BusManager.getBus().post(new HasSendCarEvent());
                    }
                    // Tab building waits 300 ms on a new Handler, which binds to the Looper of the
                    // thread running _onNext, so that thread must have one. If the view detaches
                    // in the meantime, getTabsAndFragments only logs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTabsAndFragments(cityService);
                        }
                    }, 300);
                }

                @Override
                protected void _onError(int code, String message) {
                    // After a failure the city is still shown, with send-vehicle flag 0 and the
                    // last saved supportVehicle value, then the no-service state replaces the
                    // tabs.
                    if (null != view) {
                        view.hideBaseLoading(1);
                        view.showCityView(city, 0, BLUtils.getIntValue(context, "supportVehicle", 0), cityId);
                        view.showNoServiceByError();
                    }
                }
            };
            // Added before subscribing, so a call that arrives right after this one can already
            // dispose this subscriber; this request has no lifecycle binding.
            compositeDisposable.add(cityServiceRxSubscribe);
            mainModel.getServiceByCity(city)
                    .subscribe(cityServiceRxSubscribe);
        }
    }

    /**
     * A null service is replaced by one with an empty config list, so neither the log line nor the
     * view gets null; the view also receives the current isStoreModule flag.
     */
    public void getTabsAndFragments(CityService cityService) {
        if (cityService == null) {
            cityService = new CityService();
            cityService.setCityServiceConfigs(new ArrayList<TabBean>());
        }
        Log.e("getTabsAndFragments", "----" + cityService.getCityServiceConfigs().size());
        if (null != view) {
            view.setMagicIndicator(cityService, isStoreModule);
        }
    }


    /**
     * Builds a fresh two-tab list on each call: serviceUseType 1 with order 1, then serviceUseType
     * 2 with order 2, both with empty URLs.
     */
    public List<TabBean> getDefaultTabBeans() {
        List<TabBean> tabBeans = new ArrayList<>();
        TabBean tabBean = new TabBean();
        tabBean.setServiceName("立即用车");
        tabBean.setServiceUseType(1);
        tabBean.setServiceUseUrl("");
        tabBean.setServiceOrder(1);
        TabBean tabBean2 = new TabBean();
        tabBean2.setServiceName("短租");
        tabBean2.setServiceUseType(2);
        tabBean2.setServiceUseUrl("");
        tabBean2.setServiceOrder(2);
        tabBeans.add(tabBean);
        tabBeans.add(tabBean2);
        return tabBeans;
    }

    /**
     * Updates the unread badge only when the code is 0 and data is present; other codes and errors
     * leave the shown count as it was.
     */
    public void queryUnReadFeedbackReply() {
        mainModel.queryUnReadFeedbackReply().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<ReadFeedbackReply>>() {
                    @Override
                    protected void _onNext(HttpResult<ReadFeedbackReply> httpResult) {
                        if (httpResult.getCode() == 0) {
                            ReadFeedbackReply readFeedbackReply = httpResult.getData();
                            if (readFeedbackReply != null && null != view) {
                                view.setUnReadCount(readFeedbackReply.getUnReadCount());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Shows loading with code 3, calls the order module's rerent with the order id, time and
     * vehicle id plus two fixed arguments, and on code 0 opens the advance fragment built from
     * orderInfo, time and the returned bill id. A non-zero code shows the server message, while a
     * transport error shows a dialog.
     */
    public void rerent(OrderInfo orderInfo, String orderId, String time, String latitude, String longitude, long vehicleId, String vehicleNo, String remindTime, String forecastDistance) {
        if (null != view) {
            view.showBaseLoading("", 3);
        }
        RouteUtils.getOrderModuleService().rerent(orderId, time, vehicleId, 2, 0)
                .compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfoHttpResult) {
                        if (null != view) {
                            view.hideBaseLoading(0);
                        }
                        // The bill id defaults to -1 when the response has no data, so the advance
                        // fragment is still opened.
                        if (advanceInfoHttpResult.getCode() == 0) {
                            long id = -1;
                            AdvanceInfo data = advanceInfoHttpResult.getData();
                            if (data != null) {
                                id = data.getBillId();
                            }
                            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getOrderAdvanceFragment(orderInfo, time, id)));
                        } else {
                            if (null != view) {
                                view.showMessage(advanceInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null != view) {
                            view.showDialog(message);
                            view.hideBaseLoading(0);
                        }
                    }
                });
    }

    /**
     * Cancels any announcement request still running and removes the current card before asking
     * for this city's announcement. An empty city name is stored as the default in citys, but the
     * request itself still sends the raw city argument.
     */
    public void getAnnouncementByCity(String city, int cityId) {
        if (null != announcementDisposable) {
            announcementDisposable.clear();
        }
        removeAnnouncement(true);
        // citys is read inside _onNext, so it always carries the name from the latest call, even
        // for a response that arrives late.
        citys = "".equals(city) ? "上海市" : city;
        final RxSubscribe<Announcement> announcementRxSubscribe = new RxSubscribe<Announcement>() {
            @Override
            protected void _onNext(Announcement announcement) {
                announcement.setCity(citys);
                Announcement item = MyDbHelper.getInstance().announcement().load(announcement.getAnnouncementId());

                // Shows an announcement only if it passes this check against the saved copy. An id
                // not yet in the database always passes. Frequency 0 passes until hasShow is 1,
                // frequency 1 passes once per calendar day, and any other nonzero frequency passes
                // every time. For example, frequency 1 saved with hasShow 1 yesterday makes
                // isSameDay false, so it shows again.
                if (item == null ||
                        (announcement.getShowFrequency() == 0 && item.getHasShow() != 1) ||
                        (announcement.getShowFrequency() != 0 && (announcement.getShowFrequency() != 1 || (item.getHasShow() != 1) || (!Tools.isSameDay(new Date().getTime(), item.getShowTime()))))) {
                    // An id of 0 or empty content is never saved or shown. Saving with hasShow 1
                    // and the current time before display is what the check above reads on the
                    // next fetch.
                    if (announcement.getAnnouncementId() != 0 && !TextUtils.isEmpty(announcement.getAnnouncementContent())) {
                        announcement.setHasShow(1);
                        announcement.setShowTime(new Date().getTime());
                        MyDbHelper.getInstance().announcement().save(announcement);
                        loadAnnouncementCard(announcement);
                        if (null != view) {
                            view.showAppointAnnouncementCard(announcement);
                        }
                    }
                }
                // Logged-out users whose announcement carries an ad picture get the gift-bag
                // registration card, even when the announcement itself was filtered out above.
                if (TextUtils.isEmpty(ApiUtils.getToken(context)) && !TextUtils.isEmpty(announcement.getAdPictureUrl())) {
                    HomeAdCityInfo homeAdCityInfo = announcement.getCurrentAppHomeConfig();
                    if (homeAdCityInfo != null) {
                        loadGitBagRegisterCard(announcement.getAdPictureUrl(), homeAdCityInfo);
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                // On failure the remove event is posted again and the card reference dropped,
                // leaving the city with no announcement card.
                removeAnnouncement(false);
            }
        };
        RouteUtils.getUserModuleService().getAnnouncementByCity(city, cityId)
                .compose(mainFragment.bindToLifecycle())
                .subscribe(announcementRxSubscribe);
        // Added after subscribing; the next call's clear() disposes it along with any callback not
        // yet delivered.
        announcementDisposable.add(announcementRxSubscribe);
    }

    /**
     * Does nothing while rerentCard is set. The first announcement creates an AnnouncementFragment
     * for the view. Later ones, while that fragment is still referenced, are posted as
     * RefreshAnnouncementDataEvent so the existing card receives the new data.
     */
    private void loadAnnouncementCard(Announcement announcement) {
        if (null == rerentCard) {
            if (null == announcementFragment) {
                announcementFragment = AnnouncementFragment.newInstance(announcement);
                if (null != view) {
                    view.loadAnnouncementCard(announcementFragment);
                }
            } else {
                BusManager.getBus().post(new RefreshAnnouncementDataEvent(announcement));
            }
        }
    }

    /**
     * Posts RemoveAnnouncementCardEvent for whoever shows the card, then drops the reference so
     * the next loadAnnouncementCard builds a fresh fragment rather than posting a refresh.
     */
    public void removeAnnouncement(boolean isEmitRemoveAnnouncementCardEvent) {
        BusManager.getBus().post(new RemoveAnnouncementCardEvent());
        removeAnnouncementCard(isEmitRemoveAnnouncementCardEvent);
    }

    /**
     * Clears only the presenter's reference; the fragment already handed to the view is not
     * touched here.
     */
    public void removeAnnouncementCard(boolean isEmitRemoveAnnouncementCardEvent) {
        if (null != announcementFragment) {
            announcementFragment = null;
        }
    }

    /**
     * Builds the verify card once through the router and hands it to the view; while it is
     * referenced, a UserVerifyEvent is posted instead. One second later both home-tip events are
     * posted with value 1, on a Handler bound to the calling thread's Looper.
     */
    public void loadUserVerifyCard() {
        if (null == userVerifyFragment) {
            userVerifyFragment = RouteUtils.getUserVerifyFragment(false);
            if (null != userVerifyFragment && null != view) {
                view.loadUserVerifyCard(userVerifyFragment);
            }
        } else {
            BusManager.getBus().post(new UserVerifyEvent());
        }

        // The tip events fire even if the card could not be built, because the delay is scheduled
        // on both branches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new AppointHomeTipsEvent(1));
                BusManager.getBus().post(new StoreHomeTipsEvent(1));
            }
        }, 1000);

    }

    public void removeUserVerifyCard() {
        if (null != userVerifyFragment) {
            userVerifyFragment = null;
        }
    }

    public void removeRerentCard() {
        if (null != rerentCard) {
            rerentCard = null;
        }
    }

    public void removeRentNewCard() {
        if (null != rerentNewCard) {
            rerentNewCard = null;
        }
    }

    /**
     * Drops the rerent, new-rent and verify card references in turn; the announcement and gift-bag
     * references stay.
     */
    public void removeAllTopCar() {
        removeRerentCard();
        removeRentNewCard();
        removeUserVerifyCard();
    }

    /**
     * Replaces the local city table only when storeCode is 0 and the list is non-empty. An empty
     * list, missing data or an error keep the stored cities.
     */
    public void getCityInfoNew() {
        mainModel.getCityInfoNew().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<GetAllTopCityInfoRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetAllTopCityInfoRes> httpResult) {
                        if (0 == httpResult.getStoreCode()) {
                            GetAllTopCityInfoRes getAllTopCityInfoRes = httpResult.getData();
                            if (getAllTopCityInfoRes != null) {
                                List<TopCityInfo> mTopCityList = getAllTopCityInfoRes.getCityList();
                                if (mTopCityList != null) {
                                    if (mTopCityList.size() > 0) {
                                        // Deleting all rows before inserting means the table then
                                        // holds exactly the latest list, with no leftovers from
                                        // earlier fetches.
                                        CityInfoHelper helper = new CityInfoHelper(context);
                                        helper.delAll();
                                        helper.insertCitys(mTopCityList);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Checks the located city against the server's city list and reports which city the home
     * screen should use. A match is equality or a server name containing the located name, so a
     * located "AB" matches a server "ABC". No match resets MapUtil to the default city and reports
     * fixed fallback coordinates. A bad status, missing data, a null or empty list, or an error
     * all report the located city unchanged.
     */
    public void getRealCityInfoNew(final String city, final double lat, final double lon) {
        mainModel.getCityInfoNew().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<GetAllTopCityInfoRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetAllTopCityInfoRes> httpResult) {
                        if (0 == httpResult.getStoreCode()) {
                            GetAllTopCityInfoRes getAllTopCityInfoRes = httpResult.getData();
                            if (getAllTopCityInfoRes != null) {
                                List<TopCityInfo> mTopCityList = getAllTopCityInfoRes.getCityList();
                                if (mTopCityList != null) {
                                    if (mTopCityList.size() > 0) {
                                        boolean isHasCity = false;
                                        for (int i = 0; i < mTopCityList.size(); i++) {
                                            // An empty located name never matches, so with a
                                            // non-empty list it always falls through to the
                                            // default city.
                                            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(mTopCityList.get(i).getCityName())) {
                                                if (mTopCityList.get(i).getCityName().equals(city) || mTopCityList.get(i).getCityName().contains(city)) {
                                                    isHasCity = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // MapUtil's city, id, ad code, filter city and address are
                                        // all set before the view is told, so any MapUtil read
                                        // during getRealCity already sees the fallback.
                                        if (!isHasCity) {
                                            MapUtil.setCity("上海市");
                                            MapUtil.setLocationCityId(310100);
                                            MapUtil.setAdCode("310100");
                                            MapUtil.setFilterCity("上海市");
                                            MapUtil.setAddress("上海市嘉定区汽车城大厦");
                                            if (null != view) {
                                                view.getRealCity("上海市", 31.2304153, 121.473701);
                                            }
                                        } else {
                                            if (null != view) {
                                                view.getRealCity(city, lat, lon);
                                            }
                                        }
                                    } else {
                                        if (null != view) {
                                            view.getRealCity(city, lat, lon);
                                        }
                                    }
                                } else {
                                    if (null != view) {
                                        view.getRealCity(city, lat, lon);
                                    }
                                }
                            } else {
                                if (null != view) {
                                    view.getRealCity(city, lat, lon);
                                }
                            }
                        } else {
                            if (null != view) {
                                view.getRealCity(city, lat, lon);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null != view) {
                            view.getRealCity(city, lat, lon);
                        }
                    }
                });
    }

    /**
     * Status 2 means verified and only drops the card reference. Any other status builds or
     * refreshes the verify card as loadUserVerifyCard does, but posts the two home-tip events at
     * once instead of after a delay.
     */
    public void loadUserVerify(int authenticationStatus) {
        if (authenticationStatus != 2) {
            if (null == userVerifyFragment) {
                userVerifyFragment = RouteUtils.getUserVerifyFragment(false);
                if (null != userVerifyFragment && null != view) {
                    view.loadUserVerifyCard(userVerifyFragment);
                }
            } else {
                BusManager.getBus().post(new UserVerifyEvent());
            }
            BusManager.getBus().post(new AppointHomeTipsEvent(1));
            BusManager.getBus().post(new StoreHomeTipsEvent(1));
        } else {
            //认证通过
            removeUserVerifyCard();
        }
    }

    /**
     * Without a stored token, the view goes to login and the home page loads as a guest, but only
     * while a view is attached. With a token, the server decides. Code 0 refreshes the stored
     * account fields and continues the signed-in flow. Code 1 goes to login and logs out, -1 logs
     * out without a message, and any other code shows the message and logs out. Each of these
     * non-zero codes loads the home page directly.
     */
    public void checkToken(final String city) {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (null != view) {
                view.toLogin();
                getHomePageInfo(city);
            }
            return;
        }
        mainModel.checkToken()
                .compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> responseBody) {
                        if (responseBody.getCode() == 0) {
                            // The payload is decrypted with AesUtil and parsed by Gson into
                            // TokenBean; each account field is written to preferences before the
                            // following steps read them back through ApiUtils.
                            String reponse = AesUtil.Decrypt(responseBody.getData());
                            TokenBean tokenBean = new Gson().fromJson(reponse, TokenBean.class);
                            ApiUtils.setSharedPreferencesValue(context, "authId", tokenBean.getAuthId());
                            ApiUtils.setSharedPreferencesValue(context, "token", tokenBean.getToken());
                            ApiUtils.setSharedPreferencesValueInt(context, "orgUser", tokenBean.getOrgUser());
                            ApiUtils.setSharedPreferencesValue(context, "agencyId", tokenBean.getAgencyId());
                            ApiUtils.setSharedPreferencesValue(context, "orgName", tokenBean.getOrgName());
                            // Runs alongside the rest of this flow; its result is ignored.
                            licenseAuthenticate();
                            //是否需要弹协议查看
                            if (tokenBean.getServiceExp() == 0 && tokenBean.getPrivacyPolicyExp() == 0) {
                                //无需弹协议，先校验健康码
                                checkUserHealthCode(city);
                            } else {
                                // When either agreement has expired, the agreement page opens
                                // instead, with comeFlag set to mainPage. On this path
                                // checkUserHealthCode, and so getHomePageInfo, is not called.
                                ApiUtils.setSharedPreferencesValue(context, "comeFlag", "mainPage");
                                SupportFragment fragment = RouteUtils.startRegisterRuleFragment(context, "", ApiUtils.getClauseAddressByKey(context, "acceptUrl"), "mainPage", tokenBean.getServiceExp(), tokenBean.getPrivacyPolicyExp(),
                                        tokenBean.getIsFirstRead(), false);
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(fragment));
                            }
                            //2：已认证
                            int authenticationStatus = tokenBean.getAuthenticationStatus();
                            // Verify-card handling, the analytics identity and removal of the
                            // gift-bag card run after the agreement decision on every code 0
                            // response.
                            loadUserVerify(authenticationStatus);
                            ToolsAnalysys.setAuthId(context, ApiUtils.getAuthId(context));
                            SensorsDataAPI.sharedInstance().identify(ApiUtils.getAuthId(context));
                            // The gift-bag card is loaded only for users without a token (see
                            // getAnnouncementByCity), so its reference is dropped once the token
                            // checks out.
                            removeGitBagRegisterCard();
                        } else if (responseBody.getCode() == 1) {
                            if (null != view) {
                                view.toLogin();
                                getHomePageInfo(city);
                                UserUtil.loginOut(context);
                            }

                        } else if (responseBody.getCode() == -1) {
                            UserUtil.loginOut(context);
                            getHomePageInfo(city);
                        } else {
                            if (null != view)
                                view.showMessage(responseBody.getMessage());
                            UserUtil.loginOut(context);
                            getHomePageInfo(city);
                        }
                    }

                    @Override
                    protected void _onError(int i, String s) {
                        if (null != view) {
                            // An error carrying the one fixed parameter-check text is not shown;
                            // any other non-null text is. The home page still loads while a view
                            // is attached.
                            if (s != null && !s.equals("检查参数正确及完整性")) {
                                view.showMessage(s);
                            }
                            getHomePageInfo(city);
                        }
                    }
                });
    }

    /**
     * Request whose success and error callbacks are both empty.
     */
    public void licenseAuthenticate() {
        mainModel.licenseAuthenticate().compose(mainFragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> voidHttpResult) {

            }

            @Override
            protected void _onError(int i, String s) {

            }
        });
    }

    /**
     * Fetches home page data but uses only its ads. With isLoc, the whole ad list is shown.
     * Otherwise the area list decides. If any area's comma-separated label contains the entry "0",
     * only ads with a non-empty cityFlag are shown, and none if no ad has one. If no label does,
     * all ads are shown. A null or empty area list shows nothing. Example: labels "1,0" and "2"
     * with ad A flagged "x" and ad B unflagged shows only A.
     */
    public void getHomePageInfoShowAd(final String city, final boolean isLoc, final List<CityAreaBean> list) {
        mainModel.homePageInfo(city).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> homePageInfoHttpResult) {
                        if (homePageInfoHttpResult.getCode() == 0) {
                            HomePageInfo homePageInfo = homePageInfoHttpResult.getData();
                            if (homePageInfo != null) {
                                List<Advertising> adPageInfo = homePageInfo.getAdPageInfo();
                                if (adPageInfo != null && adPageInfo.size() > 0) {
                                    if (isLoc) {//当前城市就有广告
                                        showAdPage(adPageInfo);
                                    } else {//当前城市没有广告数据，走以下逻辑
                                        if (list != null && list.size() > 0) {
                                            boolean isHasBigCity = false;
                                            boolean isHasCityFlag = false;
                                            for (int i = 0; i < list.size(); i++) {
                                                CityAreaBean cityAreaBean = list.get(i);
                                                String label = cityAreaBean.getLabel();
                                                // Labels are split on commas and compared entry by
                                                // entry, so "10" does not count as "0".
                                                String[] split = label.split(",");
                                                if (split.length > 0) {
                                                    for (String item : split) {
                                                        if (item.equals("0")) {
                                                            isHasBigCity = true;
                                                            break;
                                                        }
                                                    }
                                                    if (isHasBigCity) {
                                                        break;
                                                    }
                                                }
                                            }

                                            // This scan only needs to find one ad with a cityFlag;
                                            // the filtering loop below then collects every such
                                            // ad.
                                            for (int i = 0; i < adPageInfo.size(); i++) {
                                                Advertising advertising = adPageInfo.get(i);
                                                if (!TextUtils.isEmpty(advertising.getCityFlag())) {
                                                    isHasCityFlag = true;
                                                    break;
                                                }
                                            }
                                            if (isHasBigCity) {
                                                if (isHasCityFlag) {
                                                    List<Advertising> tempList = new ArrayList<>();
                                                    for (int i = 0; i < adPageInfo.size(); i++) {
                                                        Advertising advertising = adPageInfo.get(i);
                                                        if (!TextUtils.isEmpty(advertising.getCityFlag())) {
                                                            tempList.add(adPageInfo.get(i));
                                                        }
                                                    }
                                                    if (tempList.size() > 0) {
                                                        showAdPage(tempList);
                                                    }
                                                }
                                            } else {
                                                showAdPage(adPageInfo);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }


    /**
     * Shows the home data with the current healthCode, then chooses one popup path. With no new
     * version, coupons or cards come first, then ads, then a red-packet task that has coupons,
     * then the violation check. With a new version, the update dialog wins unless its reminder
     * mode lets it be skipped. Ads, red packets and violations then follow in the same order, and
     * coupons are not offered.
     */
    public void getHomePageInfo(final String city) {
        mainModel.homePageInfo(city).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> homePageInfoHttpResult) {
                        if (homePageInfoHttpResult.getCode() == 0) {
                            HomePageInfo homePageInfo = homePageInfoHttpResult.getData();
                            if (homePageInfo != null) {
                                // healthCode is the colour from the last successful
                                // checkUserHealthCode, or 0 if none has succeeded.
                                homePageInfo.setHealthCode(healthCode);
                                if (null != view) {
                                    view.showHomePageInfo(homePageInfo);
                                }
                                VersionResultBean versionResultBean = homePageInfo.getVersionInfo();
                                List<Advertising> adPageInfo = homePageInfo.getAdPageInfo();
                                HongbaoInfo taskRewardInfo = homePageInfo.getTaskRewardInfo();
                                UnprocessedIllegalCount illegalCount = homePageInfo.getIllegalCount();
                                // A version object without an app file name counts as no new
                                // version.
                                if (versionResultBean == null || TextUtils.isEmpty(versionResultBean.getAppFilename())) {
                                    //没有新版本
                                    List<OrderCouponDto> couponViews = homePageInfo.getCouponViews();
                                    List<CardInfo> cardInfos = homePageInfo.getCardList();
                                    // Cards and coupons are merged into one list for a single
                                    // dialog. Cards come first as type 2, with name, card type,
                                    // discount, days and amount copied; coupons follow as type 0.
                                    if ((couponViews != null && couponViews.size() > 0) || (cardInfos != null && cardInfos.size() > 0)) {
                                        //展示优惠券弹窗
                                        List<OrderCouponDto> couponDtos = new ArrayList<>();
                                        if (cardInfos != null && cardInfos.size() > 0) {
                                            for (int i = 0; i < cardInfos.size(); i++) {
                                                CardInfo item = cardInfos.get(i);
                                                OrderCouponDto orderCouponDto = new OrderCouponDto();
                                                orderCouponDto.setType(2);
                                                orderCouponDto.setCardName(item.getCardName());
                                                orderCouponDto.setCardType(item.getCardType());
                                                orderCouponDto.setDiscount(item.getDiscount());
                                                orderCouponDto.setDays(item.getDays());
                                                orderCouponDto.setAmount(item.getAmount());
                                                couponDtos.add(orderCouponDto);
                                            }
                                        }
                                        if (couponViews != null && couponViews.size() > 0) {
                                            for (int i = 0; i < couponViews.size(); i++) {
                                                OrderCouponDto item = couponViews.get(i);
                                                // The server's coupon object is reused, not copied,
                                                // so setType(0) also changes the instance held in
                                                // homePageInfo.
                                                OrderCouponDto orderCouponDto = item;
                                                orderCouponDto.setType(0);
                                                couponDtos.add(orderCouponDto);
                                            }
                                        }
                                        if (null != view) {
                                            view.showCouponViewDialog(couponDtos);
                                        }
                                    } else {//不展示优惠券弹窗
                                        if (adPageInfo != null && adPageInfo.size() > 0) {
                                            //展示首页广告弹窗
                                            showAdPage(adPageInfo);
                                        } else {
                                            //没有优惠券弹窗，没有广告弹窗
                                            if (taskRewardInfo != null) {
                                                List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                                                // A task with no coupons goes on to the violation
                                                // check, which does nothing when illegalCount is
                                                // null.
                                                if (couponList != null && couponList.size() > 0) {
                                                    //展示红包弹窗
                                                    showHongbaoTaskDialog(taskRewardInfo);
                                                } else {
                                                    //违章弹窗
                                                    showViolationDialong(illegalCount);
                                                }
                                            } else {
                                                //没有优惠券弹窗，没有广告弹窗，没有额外红包
                                                if (illegalCount != null) {
                                                    showViolationDialong(illegalCount);
                                                }
                                            }
                                        }
                                    }
                                } else {//有新版本
                                    // releaseEnv 0 uses the regular update dialog and the
                                    // appVersion key; any other value uses the pre-release dialog
                                    // and appVersionPre. A forced upgrade (isForceUpgrade 1) is
                                    // only checked on the regular side.
                                    if (versionResultBean.getReleaseEnv() == 0) {
                                        if (versionResultBean.getIsForceUpgrade() == 1) {
                                            //强制更新
                                            if (null != view) {
                                                view.showAppVersionUpdateDialog(versionResultBean);
                                            }
                                        } else {
                                            // Mode 2 shows the dialog on every fetch. Mode 1 shows
                                            // it once per version: the version is saved after
                                            // showing, and a later fetch with that saved version
                                            // falls through to the other popups. Example: saved
                                            // "3.1" and server "3.2" shows the dialog and saves
                                            // "3.2"; the next fetch of "3.2" skips it.
                                            if (versionResultBean.getRemindMode() == 2) {
                                                //提醒方式为 强制提示
                                                if (null != view) {
                                                    view.showAppVersionUpdateDialog(versionResultBean);
                                                }
                                            } else if (versionResultBean.getRemindMode() == 1) {
                                                //提醒方式为 仅提示一次
                                                if (TextUtils.isEmpty(ApiUtils.getAppVersion(context))) {
                                                    if (null != view) {
                                                        view.showAppVersionUpdateDialog(versionResultBean);
                                                    }
                                                    ApiUtils.setSharedPreferencesValue(context, "appVersion", versionResultBean.getVersion());
                                                } else {
                                                    if (!(ApiUtils.getAppVersion(context).equals(versionResultBean.getVersion()))) {//判断版本不一致
                                                        if (null != view) {
                                                            view.showAppVersionUpdateDialog(versionResultBean);
                                                        }
                                                        ApiUtils.setSharedPreferencesValue(context, "appVersion", versionResultBean.getVersion());
                                                    } else {
                                                        if (adPageInfo != null && adPageInfo.size() > 0) {
                                                            showAdPage(adPageInfo);//显示广告弹窗
                                                        } else {
                                                            if (taskRewardInfo != null) {
                                                                List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                                                                if (couponList != null && couponList.size() > 0) {
                                                                    //展示红包弹窗
                                                                    showHongbaoTaskDialog(taskRewardInfo);
                                                                } else {
                                                                    //违章弹窗
                                                                    showViolationDialong(illegalCount);
                                                                }
                                                            } else {
                                                                //展示违章弹窗
                                                                if (illegalCount != null) {
                                                                    showViolationDialong(illegalCount);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {//其他提醒方式
                                                if (adPageInfo != null && adPageInfo.size() > 0) {
                                                    showAdPage(adPageInfo);//显示广告弹窗
                                                } else {
                                                    if (taskRewardInfo != null) {
                                                        List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                                                        if (couponList != null && couponList.size() > 0) {
                                                            //展示红包弹窗
                                                            showHongbaoTaskDialog(taskRewardInfo);
                                                        } else {
                                                            //违章弹窗
                                                            showViolationDialong(illegalCount);
                                                        }
                                                    } else {
                                                        //展示违章弹窗
                                                        if (illegalCount != null) {
                                                            showViolationDialong(illegalCount);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Same reminder rules as the regular side, but with no
                                        // forced-upgrade check; mode 2 always opens the
                                        // pre-release dialog.
                                        if (versionResultBean.getRemindMode() == 2) {
                                            //提醒方式为 强制提示
                                            if (null != view) {
                                                view.showAppPreUpdateDialog(versionResultBean);
                                            }
                                        } else if (versionResultBean.getRemindMode() == 1) {
                                            //提醒方式为 仅提示一次
                                            if (TextUtils.isEmpty(ApiUtils.getAppVersionPre(context))) {
                                                if (null != view) {
                                                    view.showAppPreUpdateDialog(versionResultBean);
                                                }
                                                // The pre-release key joins version and gray-scale
                                                // version with a dot, so version "3.2" with gray
                                                // build 4 is saved as "3.2.4", and a new gray build
                                                // alone brings the dialog back.
                                                ApiUtils.setSharedPreferencesValue(context, "appVersionPre", versionResultBean.getVersion() + "." + versionResultBean.getGrayScaleVersion());
                                            } else {
                                                if (!(ApiUtils.getAppVersionPre(context)
                                                        .equals(versionResultBean.getVersion() + "." + versionResultBean.getGrayScaleVersion()))) {//判断版本不一致
                                                    if (null != view) {
                                                        view.showAppPreUpdateDialog(versionResultBean);
                                                    }
                                                    ApiUtils.setSharedPreferencesValue(context, "appVersionPre", versionResultBean.getVersion() + "." + versionResultBean.getGrayScaleVersion());
                                                } else {
                                                    if (adPageInfo != null && adPageInfo.size() > 0) {
                                                        showAdPage(adPageInfo);//显示广告弹窗
                                                    } else {
                                                        if (taskRewardInfo != null) {
                                                            List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                                                            if (couponList != null && couponList.size() > 0) {
                                                                //展示红包弹窗
                                                                showHongbaoTaskDialog(taskRewardInfo);
                                                            } else {
                                                                //违章弹窗
                                                                showViolationDialong(illegalCount);
                                                            }
                                                        } else {
                                                            //展示违章弹窗
                                                            if (illegalCount != null) {
                                                                showViolationDialong(illegalCount);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {//其他提醒方式
                                            if (adPageInfo != null && adPageInfo.size() > 0) {
                                                showAdPage(adPageInfo);//显示广告弹窗
                                            } else {
                                                if (taskRewardInfo != null) {
                                                    List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
                                                    if (couponList != null && couponList.size() > 0) {
                                                        //展示红包弹窗
                                                        showHongbaoTaskDialog(taskRewardInfo);
                                                    } else {
                                                        //违章弹窗
                                                        showViolationDialong(illegalCount);
                                                    }
                                                } else {
                                                    //展示违章弹窗
                                                    if (illegalCount != null) {
                                                        showViolationDialong(illegalCount);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // On error only the message is shown; no popup path is chosen.
                        if (null != view) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Same request as getHomePageInfo, but it only hands the data to the view. No popup logic runs
     * and healthCode is not copied in.
     */
    public void getHomeHealthCode(final String city) {
        mainModel.homePageInfo(city).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> homePageInfoHttpResult) {
                        if (homePageInfoHttpResult.getCode() == 0) {
                            HomePageInfo homePageInfo = homePageInfoHttpResult.getData();
                            if (homePageInfo != null) {
                                if (null != view) {
                                    view.showHomePageInfo(homePageInfo);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Ignores a null or empty list, so callers may pass a filtered list without checking its size.
     */
    public void showAdPage(List<Advertising> adPageInfo) {
        if (null != adPageInfo && adPageInfo.size() > 0) {
            if (null != view) {
                view.showAdDialogFragment(adPageInfo);
            }
        }
    }

    //展示红包任务弹窗
    public void showHongbaoTaskDialog(HongbaoInfo taskRewardInfo) {
        // The task info must be non-null, since it is read at once. The dialog opens, with the
        // flag true, only when the coupon list is non-empty.
        List<Hongbaobean> couponList = taskRewardInfo.getCouponList();
        if (null != couponList && couponList.size() > 0) {
            if (null != view) {
                view.showHongbaoTaskDialog(taskRewardInfo, true);
            }
        }
    }

    /**
     * Null does nothing. If all four counts are zero, ViewDialogEvent is posted. Any nonzero count
     * shows the violation dialog and then showIllega. For example, illegal 0, overdue 1, risk 0,
     * service 0 shows the dialog.
     */
    public void showViolationDialong(UnprocessedIllegalCount illegalCount) {
        if (illegalCount != null) {
            if (illegalCount.getIllegalCount() == 0 && illegalCount.getOverdueRentOrderCount() == 0 && illegalCount.getRiskOrderCount() == 0 && illegalCount.getServiceOrderCount() == 0) {
                BusManager.getBus().post(new ViewDialogEvent());
            } else {
                //弹框提示用户有违章订单
                if (null != view) {
                    view.showViolationDialongFragment(illegalCount);
                }

                if (null != view) {
                    view.showIllega();
                }
            }
        }
    }


    /**
     * Uses the same zero test, but posts ViewEvent for all-zero counts, null or an error. The
     * dialog shows only once per account: CommonConfig.isHasillega keeps the authId that last saw
     * it. Example: the first call for authId "A" shows the dialog and stores "A"; later calls for
     * "A" only call showIllega; after switching to "B" the dialog shows again.
     */
    public void queryUnprocessedIllegalCount() {
        mainModel.queryUnprocessedIllegalCount().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<UnprocessedIllegalCount>() {
                    @Override
                    protected void _onNext(UnprocessedIllegalCount unprocessedIllegalCount) {
                        if (unprocessedIllegalCount != null) {
                            if (unprocessedIllegalCount.getIllegalCount() == 0 && unprocessedIllegalCount.getOverdueRentOrderCount() == 0 && unprocessedIllegalCount.getRiskOrderCount() == 0 && unprocessedIllegalCount.getServiceOrderCount() == 0) {
                                BusManager.getBus().post(new ViewEvent());
                            } else {
                                //弹框提示用户有违章订单
                                if (!CommonConfig.isHasillega.equals(ApiUtils.getValue(context, "authId"))) {
                                    if (null != view) {
                                        view.showViolationDialongFragment(unprocessedIllegalCount);
                                    }
                                    CommonConfig.isHasillega = ApiUtils.getValue(context, "authId");
                                } else {
                                    if (null != view) {
                                        view.showIllega();
                                    }
                                }
                            }
                        } else {
                            BusManager.getBus().post(new ViewEvent());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        BusManager.getBus().post(new ViewEvent());
                    }
                });
    }

    /**
     * Skipped when the vehicle module service is absent. On success the shared hongbao map is
     * cleared and refilled, keyed by shop sequence. A repeated key keeps the last entry, a null
     * list leaves the map empty, and an error keeps the old contents.
     */
    public void loadHongBaoActivity() {
        if (null != RouteUtils.getVehicleModuleService()) {
            RouteUtils.getVehicleModuleService().getActivityShopInfo().compose(mainFragment.bindToLifecycle())
                    .subscribe(new RxSubscribe<List<HongbaoActivityBean>>() {
                        @Override
                        protected void _onNext(List<HongbaoActivityBean> hongbaoActivityBeans) {
                            // Clearing and refilling happen under the map's own lock, so other
                            // code that also synchronizes on it never sees a half-filled map.
                            synchronized (CommonConfig.hongbaoMap) {
                                CommonConfig.hongbaoMap.clear();
                                if (null != hongbaoActivityBeans) {
                                    for (int i = 0; i < hongbaoActivityBeans.size(); i++) {
                                        CommonConfig.hongbaoMap.put(hongbaoActivityBeans.get(i).getShopSeq(), hongbaoActivityBeans.get(i));
                                    }
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {

                        }
                    });
        }
    }


    /**
     * Stores the colour only on code 0, but loads the home page after both success and error, so a
     * failed health-code check never blocks the home page.
     */
    public void checkUserHealthCode(final String city) {
        RouteUtils.getUserModuleService().checkUserHealthCode()
                .compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<HealthCodeBean>>() {
                    @Override
                    protected void _onNext(HttpResult<HealthCodeBean> healthCodeBeanHttpResult) {
                        if (healthCodeBeanHttpResult.getCode() == 0) {
                            healthCode = healthCodeBeanHttpResult.getData().getColor();
                        }
                        getHomePageInfo(city);
                    }

                    @Override
                    protected void _onError(int i, String s) {
                        getHomePageInfo(city);
                    }
                });
    }

    /**
     * Builds a new card on every call and replaces the previous reference, unlike the announcement
     * and verify cards, which are reused while referenced.
     */
    public void loadGitBagRegisterCard(String imgUrl, HomeAdCityInfo homeAdCityInfo) {
        giftBagRegisterFragment = RouteUtils.getGiftBagRegisterFragment(context, imgUrl, homeAdCityInfo);
        if (null != view) {
            view.loadGiftBagRegisterCard(giftBagRegisterFragment);
        }
    }

    /**
     * Same as the overload above, for callers that have no separate picture URL.
     */
    public void loadGitBagRegisterCard(HomeAdCityInfo homeAdCityInfo) {
        giftBagRegisterFragment = RouteUtils.getGiftBagRegisterFragment(context, homeAdCityInfo);
        if (null != view) {
            view.loadGiftBagRegisterCard(giftBagRegisterFragment);
        }
    }

    /**
     * Drops only the reference; callers that want the card gone post
     * RemoveGiftBagRegisterCardEvent themselves, as getHomeAdByCity does.
     */
    public void removeGitBagRegisterCard() {
        if (null != giftBagRegisterFragment) {
            giftBagRegisterFragment = null;
        }
    }

    /**
     * Code 0 with data loads the gift-bag card for this city. Code 0 without data, any other code,
     * and an error all post RemoveGiftBagRegisterCardEvent and drop the reference, so the previous
     * city's card is asked to go.
     */
    public void getHomeAdByCity(final String city, int cityId) {
        mainModel.getHomeAdByCity(city, cityId).compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<HomeAdCityInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomeAdCityInfo> homeAdCityInfoHttpResult) {
                        if (homeAdCityInfoHttpResult.getCode() == 0) {
                            if (homeAdCityInfoHttpResult.getData() != null) {
                                loadGitBagRegisterCard(homeAdCityInfoHttpResult.getData());
                            } else {
                                BusManager.getBus().post(new RemoveGiftBagRegisterCardEvent());
                                removeGitBagRegisterCard();
                            }
                        } else {
                            BusManager.getBus().post(new RemoveGiftBagRegisterCardEvent());
                            removeGitBagRegisterCard();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        BusManager.getBus().post(new RemoveGiftBagRegisterCardEvent());
                        removeGitBagRegisterCard();
                    }
                });
    }

    /**
     * Runs only when the order module service exists and returns an observable. On code 0, each
     * URL and setting in the result goes into the "clauseaddress" preferences file. This request
     * is not bound to the fragment lifecycle.
     */
    public void queryMemberClauseAddress() {
        if (RouteUtils.getOrderModuleService() != null && RouteUtils.getOrderModuleService().queryMember() != null) {
            RouteUtils.getOrderModuleService().queryMember().subscribe(new RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                @Override
                protected void _onNext(HttpResult<QueryMemberClauseAddressrResult> resultHttpResult) {
                    if (resultHttpResult.getCode() == 0) {
                        QueryMemberClauseAddressrResult queryMemberClauseAddressrResult = resultHttpResult.getData();
                        // All keys go through one editor and land together on commit(), which
                        // writes synchronously on the calling thread; the acceptUrl key written
                        // here is the one checkToken asks getClauseAddressByKey for.
                        SharedPreferences.Editor sp = context.getSharedPreferences("clauseaddress", Context.MODE_PRIVATE).edit();
                        sp.putString("homeDelivery", queryMemberClauseAddressrResult.getHomeDelivery());
                        sp.putString("userAppeal", queryMemberClauseAddressrResult.getUserAppeal());//用户申诉
                        sp.putString("stopExplain", queryMemberClauseAddressrResult.getStopExplain());
                        sp.putString("rejectVehicleNative", queryMemberClauseAddressrResult.getRejectVehicleNative());
                        sp.putString("useCarComplete", queryMemberClauseAddressrResult.getUseCarComplete());
                        sp.putString("marvelExploreUrl", queryMemberClauseAddressrResult.getMarvelExploreUrl());
                        sp.putString("marvelBuyUrl", queryMemberClauseAddressrResult.getMarvelBuyUrl());
                        sp.putString("marvelQuestionUrl", queryMemberClauseAddressrResult.getMarvelQuestionUrl());
                        sp.putString("acceptUrl", queryMemberClauseAddressrResult.getAcceptUrl());
                        sp.putString("guideUrl", queryMemberClauseAddressrResult.getGuideUrl());
                        sp.putString("useVehicleModelUrl", queryMemberClauseAddressrResult.getUseVehicleModelUrl());
                        sp.putString("inviteFriends", queryMemberClauseAddressrResult.getInviteFriends());
                        sp.putString("activeCenter", queryMemberClauseAddressrResult.getActiveCenter());
                        sp.putString("clauseUrl", queryMemberClauseAddressrResult.getClauseUrl());
                        sp.putString("privacyPolicyUrl", queryMemberClauseAddressrResult.getPrivacyPolicyUrl());
                        sp.putString("questionUrl", queryMemberClauseAddressrResult.getQuestionUrl());
                        sp.putString("orderDetailInfoHttp", queryMemberClauseAddressrResult.getOrderDetailInfoHttp());
                        sp.putString("orderDetailInfo", queryMemberClauseAddressrResult.getOrderDetailInfo());
                        sp.putString("shareRedPacket", queryMemberClauseAddressrResult.getShareRedPacket());
                        sp.putString("couponsList", queryMemberClauseAddressrResult.getCouponsList());
                        sp.putString("cancelReason", queryMemberClauseAddressrResult.getCancelReason());//取消原因
                        sp.putString("carSituation", queryMemberClauseAddressrResult.getCarSituation());//车况申报
                        sp.putString("userAppraise", queryMemberClauseAddressrResult.getUserAppraise());
                        sp.putString("chargeDetail", queryMemberClauseAddressrResult.getChargeDetail());//费用明细
                        sp.putString("shopTransferStation", queryMemberClauseAddressrResult.getShopTransferStation());
                        sp.putString("crossDistrictService", queryMemberClauseAddressrResult.getCrossDistrictService());//跨区服务费
                        sp.putString("recommendShop", queryMemberClauseAddressrResult.getRecommendShop());
                        sp.putString("submitRecommendShop", queryMemberClauseAddressrResult.getSubmitRecommendShop());
                        sp.putString("chargingPileBreakdown", queryMemberClauseAddressrResult.getChargingPileBreakdown());//充电桩故障
                        sp.putString("newChargingPileBreakdown", queryMemberClauseAddressrResult.getNewChargingPileBreakdown());
                        sp.putString("vehicleBreakdown", queryMemberClauseAddressrResult.getVehicleBreakdown());//车辆故障
                        sp.putString("userEvaluate", queryMemberClauseAddressrResult.getUserEvaluate());//用户评价
                        sp.putString("otherProposal", queryMemberClauseAddressrResult.getOtherProposal());//其他建议
                        sp.putString("feedbackRecord", queryMemberClauseAddressrResult.getFeedbackRecord());//反馈记录
                        sp.putString("chargeEbi", queryMemberClauseAddressrResult.getRechargeEbi());//充值ebi
                        sp.putString("serviceCharge", queryMemberClauseAddressrResult.getServiceCharge());//服务费
                        sp.putString("redEnvelopeInfo", queryMemberClauseAddressrResult.getRedEnvelopeInfo());//红包信息
                        sp.putString("urgentRescue", queryMemberClauseAddressrResult.getUrgentRescue());//一键救援
                        sp.putString("licenseUrl", queryMemberClauseAddressrResult.getLicenseUrl());//证件验证说明
                        // The display flag is stored as text by appending it to an empty string,
                        // so readers must parse it back.
                        sp.putString("isDisplayLicenseEntrance", queryMemberClauseAddressrResult.getIsDisplayLicenseEntrance() + "");//注册页是否显示"证件验证说明"入口
                        sp.putString("redActivityTaskUrl", queryMemberClauseAddressrResult.getRedActivityTaskUrl());//红包活动任务

                        sp.putString("currentTaskUrl", queryMemberClauseAddressrResult.getCurrentTaskUrl());//当前任务
                        sp.putString("refundDepositTime", queryMemberClauseAddressrResult.getRefundDepositTime());//退还押金时长

                        sp.putString("memberCenterUrl", queryMemberClauseAddressrResult.getMemberCenterUrl());
                        sp.putString("dayRentServiceCharge", queryMemberClauseAddressrResult.getDayRentServiceCharge());//短租服务费
                        sp.putString("dayRentCharge", queryMemberClauseAddressrResult.getDayRentCharge());//短租租金

                        // The two default reading times are the only integer entries written to
                        // this file.
                        sp.putInt("registerReadDefaultTime", queryMemberClauseAddressrResult.getRegisterReadDefaultTime());//注册阅读协议默认时长
                        sp.putInt("updateReadDefaultTime", queryMemberClauseAddressrResult.getUpdateReadDefaultTime());//协议更新阅读协议默认时长

                        sp.putString("memberSignIn", queryMemberClauseAddressrResult.getMemberSignIn());//会员中心-签到页面的url
                        sp.putString("userCarbonEmissionsUrl", queryMemberClauseAddressrResult.getUserCarbonEmissionsUrl());//碳排放说明页面url

                        sp.putString("lotteryUrl", queryMemberClauseAddressrResult.getLotteryUrl());//签到抽奖
                        sp.putString("carbonEmissionViewUrl", queryMemberClauseAddressrResult.getCarbonEmissionViewUrl());//碳减排总量页面url

                        sp.putString("invitedRecord", queryMemberClauseAddressrResult.getInvitedRecord());//邀请记录
                        sp.putString("couponGiftInfo", queryMemberClauseAddressrResult.getCouponGiftInfo());//我的券
                        sp.putString("privacyPolicyManageUrl", queryMemberClauseAddressrResult.getPrivacyPolicyManageUrl());//隐私政策管理
                        sp.putString("storeModelRule", queryMemberClauseAddressrResult.getStoreModelRule());//门店模式规则
                        sp.putString("handoverGuide", queryMemberClauseAddressrResult.getHandoverGuide());//人车交接指引
                        sp.putString("thirdPartyAgreement", queryMemberClauseAddressrResult.getThirdPartyAgreement());//第三方协议
                        sp.putString("personalInformationCollection", queryMemberClauseAddressrResult.getPersonalInformationCollection());//个人信息收集
                        sp.putString("summaryOfPrivacyPolicy", queryMemberClauseAddressrResult.getSummaryOfPrivacyPolicy());//隐私政策摘要

                        sp.putString("claimProcess", queryMemberClauseAddressrResult.getClaimProcess());//保险理赔流程

                        sp.commit();
                        // shortRentUrl is written through ApiUtils rather than this editor;
                        // getServiceByCity writes the same key from service configs, so whichever
                        // response arrives last wins.
                        ApiUtils.setSharedPreferencesValue(context, "shortRentUrl", queryMemberClauseAddressrResult.getShortRentUrl());

                    }
                }

                @Override
                protected void _onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Sets MapUtil.selectCityId to the located city id first, so it holds a value even if the
     * request fails. It is then replaced with the server id when storeCode is 0 and that id is
     * non-zero. The presenter's own selectCityId is not changed.
     */
    public void getLocationCityId(int cityId) {
        MapUtil.selectCityId = MapUtil.locationCityId;
        mainModel.getCityId(cityId)
                .compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<GetCityIdRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetCityIdRes> getCityIdResHttpResult) {
                        if (null != getCityIdResHttpResult && getCityIdResHttpResult.getStoreCode() == 0) {
                            if (getCityIdResHttpResult.getData().getCityId() != 0) {
                                MapUtil.selectCityId = getCityIdResHttpResult.getData().getCityId();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int i, String s) {

                    }
                });
    }

    /**
     * The id that getRealCityInfoNew pairs with its default city skips the lookup and goes
     * straight to getSupportStoreMode. Any other id is sent to the server: a non-zero mapped id
     * wins and 0 falls back to the given id, and both MapUtil and the field take the result.
     * Example: given 1234 with a server answer of 0, both become 1234.
     */
    public void getCityId(String city, double lat, double lon, int cityId) {
        if (cityId == 310100) {
            selectCityId = cityId;
            //上海市直接查询是否支持门店模式
            getSupportStoreMode(city, lat, lon, selectCityId);
        } else {
            mainModel.getCityId(cityId)
                    .compose(mainFragment.bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<GetCityIdRes>>() {
                        @Override
                        protected void _onNext(HttpResult<GetCityIdRes> getCityIdResHttpResult) {
                            if (null != getCityIdResHttpResult && getCityIdResHttpResult.getStoreCode() == 0) {
                                if (getCityIdResHttpResult.getData().getCityId() != 0) {
                                    MapUtil.selectCityId = getCityIdResHttpResult.getData().getCityId();
                                } else {
                                    MapUtil.selectCityId = cityId;
                                }
                                selectCityId = MapUtil.selectCityId;
                                getSupportStoreMode(city, lat, lon, MapUtil.selectCityId);
                            } else {
                                // On a bad status or error, the chain continues with MapUtil's
                                // previous id while the field keeps its older value, and only
                                // while a view is attached.
                                if (null != view) {
                                    getSupportStoreMode(city, lat, lon, MapUtil.getSelectCityId());
                                    view.showMessage(getCityIdResHttpResult.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void _onError(int i, String s) {
                            if (null != view) {
                                getSupportStoreMode(city, lat, lon, MapUtil.getSelectCityId());
                                view.showMessage(s);
                            }
                        }
                    });
        }

    }


    /**
     * storeMode 1 marks a store city and saves long-rent support, the two minimum discounts and
     * deliveryServiceStatus, then checks the current order before services. Any other mode clears
     * the store flag and goes straight to getServiceByCity. A bad status or an error hides loading
     * and shows the no-service state, ending the chain; a null result ends it without any view
     * change.
     */
    public void getSupportStoreMode(String city, double lat, double lon, int cityId) {
        mainModel.getSupportStoreMode(cityId)
                .compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
                    @Override
                    protected void _onNext(HttpResult<SupportStoreModeRes> supportStoreModeResHttpResult) {
                        if (null != supportStoreModeResHttpResult) {
                            if (supportStoreModeResHttpResult.getStoreCode() == 0) {
                                // storeHasLongRent is true only when supportLongRent is exactly 1.
                                if (supportStoreModeResHttpResult.getData().storeMode == 1) {
                                    isStoreModule = true;
                                    if (supportStoreModeResHttpResult.getData().getSupportLongRent() == 1) {
                                        CommonConfig.storeHasLongRent = true;
                                    } else {
                                        CommonConfig.storeHasLongRent = false;
                                    }
                                    //立即送车服务最低折扣
                                    int sendVehServiceMinDiscount = supportStoreModeResHttpResult.getData().getSendVehServiceMinDiscount();
                                    //上门取车服务最低折扣
                                    int pickUpCarMinDiscount = supportStoreModeResHttpResult.getData().getPickUpCarMinDiscount();
                                    ApiUtils.setSharedPreferencesValueInt(context, "sendVehServiceMinDiscount", sendVehServiceMinDiscount);
                                    ApiUtils.setSharedPreferencesValueInt(context, "pickUpCarMinDiscount", pickUpCarMinDiscount);

                                    CommonConfig.deliveryServiceStatus = supportStoreModeResHttpResult.getData().deliveryServiceStatus;
                                    //是st城市，获取老订单信息
                                    getOldOrder(city, lat, lon, cityId);
                                } else {
                                    isStoreModule = false;
                                    getServiceByCity(city, lat, lon, cityId);
                                }
                            } else {
                                if (null != view) {
                                    view.hideBaseLoading(1);
                                    view.showMessage(supportStoreModeResHttpResult.getMessage());
                                    view.showNoServiceByError();
                                }

                            }
                        }

                    }

                    @Override
                    protected void _onError(int i, String s) {
                        if (null != view) {
                            view.hideBaseLoading(1);
                            view.showMessage(s);
                            view.showNoServiceByError();
                        }
                    }
                });
    }


    /**
     * Asks for current orders, using the phone UUID from the BLE utility as the device id. Only
     * the first order is considered. Code -1, other codes, an empty list and errors all clear
     * isHasOldOrder but leave isStoreModule as getSupportStoreMode set it. Each response goes on
     * to getServiceByCity; an error does so only while a view is attached.
     */
    public void getOldOrder(String city, double lat, double lon, int cityId) {
        String devSeq = QuatefenBleUtils.getPhoneUUID();
        mainModel.queryCurrentOrderInfo(devSeq).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> listHttpResult) {
                        if (listHttpResult.getCode() == 0) {
                            if (listHttpResult.getData() != null && !listHttpResult.getData().isEmpty()) {
                                // The first order is posted to the view even when its pick-up city
                                // differs and store mode is kept.
                                orderInfo = listHttpResult.getData().get(0);
                                if (null != view) {
                                    view.postOrderInfo(orderInfo);
                                }
                                // Reset before parsing, so an order with an empty pick-up id never
                                // takes on the previous order's city.
                                orderCityId = 0;
                                if (!TextUtils.isEmpty(orderInfo.getPickupVehicleInfoDto().pickUpCityId)) {//取车城市id不为空，才赋值
                                    orderCityId = Integer.parseInt(orderInfo.getPickupVehicleInfoDto().pickUpCityId);
                                }
                                // The old order only forces regular mode when its pick-up city
                                // matches the selected city. When they differ, store mode is kept.
                                // If pickUpCityId is empty, orderCityId is 0 for this order.
                                if (selectCityId == orderCityId) {//选中的城市和取车城市id相等，则是常规模式
                                    // Example: selected city 1234 and pick-up id "1234" set the
                                    // old-order flag and turn store mode off, so getServiceByCity
                                    // fetches the regular service; pick-up "5678" keeps store mode
                                    // and the local store tab.
                                    isHasOldOrder = true;
                                    isStoreModule = false;
                                } else {
                                    isHasOldOrder = false;
                                    isStoreModule = true;
                                }
                            } else {
                                isHasOldOrder = false;
                            }
                        } else if (listHttpResult.getCode() == -1) {
                            isHasOldOrder = false;
                        } else {
                            if (null != view) {
                                view.showMessage(listHttpResult.getMessage());
                            }
                            isHasOldOrder = false;
                        }

                        getServiceByCity(city, lat, lon, cityId);

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (null != view) {
                            view.showMessage(message);
                            isHasOldOrder = false;
                            getServiceByCity(city, lat, lon, cityId);
                        }
                    }
                });
    }

    /**
     * Builds an id-to-name map from the store-mode city list and replaces CommonConfig.mapCity
     * with it in one assignment rather than filling the shared map in place. A repeated id keeps
     * the last name, and a bad status, missing data or an error keep the old map. This request is
     * not bound to the fragment lifecycle.
     */
    public void getStoreModeAllCity() {
        mainModel.getStoreModeAllCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<GetStoreModeAllCityRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetStoreModeAllCityRes> getStoreModeAllCityResHttpResult) {
                        if (null != getStoreModeAllCityResHttpResult) {
                            if (getStoreModeAllCityResHttpResult.getStoreCode() == 0 && null != getStoreModeAllCityResHttpResult.getData() && null != getStoreModeAllCityResHttpResult.getData().getCityInfo()) {
                                Map<Integer, String> map = new ArrayMap<>();
                                for (int i = 0; i < getStoreModeAllCityResHttpResult.getData().getCityInfo().size(); i++) {
                                    map.put(getStoreModeAllCityResHttpResult.getData().getCityInfo().get(i).getCityId(), getStoreModeAllCityResHttpResult.getData().getCityInfo().get(i).getCityName());
                                }
                                CommonConfig.mapCity = map;
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * On storeCode 0 the response data goes straight to the view; other codes and errors change
     * nothing.
     */
    public void queryFailOrderContractId() {
        mainModel.queryFailOrderContractId()
                .compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<QueryFailOrderContractIdRes>>() {
                    @Override
                    protected void _onNext(HttpResult<QueryFailOrderContractIdRes> queryFailOrderContractIdResHttpResult) {
                        if (null != queryFailOrderContractIdResHttpResult) {
                            if (queryFailOrderContractIdResHttpResult.getStoreCode() == 0) {
                                if (null != view) {
                                    view.queryFailContractId(queryFailOrderContractIdResHttpResult.getData());
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Request bound to the fragment lifecycle whose success and error callbacks are both empty.
     */
    public void openAppLog() {
        mainModel.openAppLog().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {

                    }

                    @Override
                    protected void _onError(int i, String s) {

                    }
                });
    }



}
