/*
 * Drives the home page. It validates the stored login token, saves the refreshed account fields,
 * then loads the home-page payload and chooses which popup to show from it, in priority order:
 * update prompt, coupon list, ad page, violation notice. Every request goes through MainModel, is
 * bound to the fragment lifecycle and reports back to the view. Static state is shared with other
 * code through MapUtil.selectCityId and CommonConfig.isSendHuoDongEvent. Shared preferences hold
 * the token fields and the last version prompted, which is what lets once-only reminders persist
 * across launches.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.CardInfo;
import com.telnerex.module_base.entity.CityAreaBean;
import com.telnerex.module_base.entity.GetCityIdRes;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.ViewDialogEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_main.mvp.fragment.HomePageFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.HomePageView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class HomePagePresenter extends BasePresenter<HomePageView> {
    private Context context;
    private HomePageFragment mainFragment;
    private MainModel mainModel;


    /**
     * Builds its own MainModel from the context; the fragment supplies the lifecycle binding used
     * by every request below.
     */
    public HomePagePresenter(Context context, HomePageFragment mainFragment) {
        this.context = context;
        this.mainFragment = mainFragment;
        mainModel = new MainModel(context);
    }

    /**
     * 获取城市id
     */
    public void getCityId(int cid) {
        // Only a non-null result with store code 0 and a non-zero city id overwrites the static
        // MapUtil.selectCityId. A zero id, another code or an error keeps the previous selection.
        mainModel.getCityId(cid).compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<GetCityIdRes>>() {
                    @Override
                    protected void _onNext(HttpResult<GetCityIdRes> httpResult) {

                        if (httpResult != null) {
                            if (httpResult.getStoreCode() == 0) {
                                if (httpResult.getData().getCityId() != 0) {
                                    MapUtil.selectCityId = httpResult.getData().getCityId();
                                }

                            }
                        }
                        // Called on success and on error alike, so the view moves on to its cached
                        // store data whatever the lookup returned.
                        view.loadStoreCacheData();

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        view.loadStoreCacheData();

                    }
                });
    }

    /**
     * 检测token是否有效
     */
    public void checkToken(String cid) {
        // Without a stored token the check is skipped and the home page loads directly, but only
        // while a view is attached.
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                //此处获取首页各项信息忽略toke异常的情况
                getHomePageInfo(cid);
            }
            return;
        }
        // With a token, the server's answer decides which account state to keep. Every response
        // code ends by loading the home page; the error path does so only while a view is
        // attached.
        mainModel.checkToken().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {


                    @Override
                    protected void _onNext(HttpResult<String> tokenBeanHttpResult) {
                        // Code 0 carries an AES-encrypted JSON string. It is decrypted with
                        // AesUtil and parsed by Gson into a TokenBean before anything is stored.
                        if (tokenBeanHttpResult.getCode() == 0) {
                            String decrypt = AesUtil.Decrypt(tokenBeanHttpResult.getData());
                            TokenBean tokenBean = new Gson().fromJson(decrypt, TokenBean.class);

                            // These preference writes must come before the analytics calls below,
                            // because those read the auth id back from preferences.
                            ApiUtils.setSharedPreferencesValue(context, "authId", tokenBean.getAuthId());
                            ApiUtils.setSharedPreferencesValue(context, "token", tokenBean.getToken());
                            ApiUtils.setSharedPreferencesValueInt(context, "orgUser", tokenBean.getOrgUser());
                            ApiUtils.setSharedPreferencesValue(context, "agencyId", tokenBean.getAgencyId()); // 机构id
                            ApiUtils.setSharedPreferencesValue(context, "orgName", tokenBean.getOrgName()); // 机构名称

                            // A non-zero serviceExp or privacyPolicyExp marks comeFlag as mainPage
                            // and opens the terms fragment through the event bus. The home page
                            // still loads right after.
                            if ((tokenBean.getServiceExp() != 0) || (tokenBean.getPrivacyPolicyExp() != 0)) {
                                ApiUtils.setSharedPreferencesValue(context, "comeFlag", "mainPage");
                                SupportFragment registerRuleFragment = RouteUtils.startRegisterRuleFragment(context, "", ApiUtils.getClauseAddressByKey(context, "acceptUrl"), "mainPage", tokenBean.getServiceExp(), tokenBean.getPrivacyPolicyExp(), tokenBean.getIsFirstRead(), false);
                                BusManager.getBus().post(new StartMainBrotherFragmentEvent(registerRuleFragment));
                            }
                            getHomePageInfo(cid);
                            // Both the analytics helper and the Sensors SDK identify the user by
                            // the auth id just saved above.
                            ToolsAnalysys.setAuthId(context, ApiUtils.getAuthId(context)); //设置统计的authId
                            SensorsDataAPI.sharedInstance().identify(ApiUtils.getAuthId(context));
                        } else if (tokenBeanHttpResult.getCode() == 1) {

                            //查询失败 授权failed 根据当前的位置 刷新首页
                            getHomePageInfo(cid);
                            // Codes 1 and -1 both clear the login and load the home page,
                            // differing only in the order of the two calls. Any other code also
                            // shows the server message first.
                            UserUtil.loginOut(context);
                        } else if (tokenBeanHttpResult.getCode() == -1) {
                            UserUtil.loginOut(context);
                            //查询失败 授权失败 根据当前的位置 刷新首页
                            getHomePageInfo(cid);
                        } else {
                            if (view != null) {
                                view.showMessage(tokenBeanHttpResult.getMessage());
                            }
                            UserUtil.loginOut(context);
                            //查询失败 授权失败 根据当前的位置 刷新首页
                            getHomePageInfo(cid);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            if (message != null) {
                                // A message equal to the fixed parameter-check text is not shown,
                                // while any other non-null message is. The reload below sits
                                // inside the view check, so it only happens while a view is
                                // attached.
                                if (!message.equals("检查参数正确及完整性")) {
                                    view.showMessage(message);
                                }
                            }
                            //查询失败 授权failed 刷新首页
                            getHomePageInfo(cid);
                        }
                    }
                });
    }

    /**
     * 获取首页， 广告，违章信息
     *
     * @param cid
     */
    public void getHomePageInfo(String cid) {
        // subscribeOn(Schedulers.io()) runs the request off the main thread and
        // observeOn(AndroidSchedulers.mainThread()) delivers the callbacks on it, so the view
        // methods below run on the UI thread.
        mainModel.homePageInfo(cid).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> homePageInfoHttpResult) {
                        if (homePageInfoHttpResult.getCode() == 0) {
                            if (homePageInfoHttpResult.getData() != null) {
                                // The whole payload goes to the view first. The rest of this
                                // branch then picks at most one popup, or the bus event posted by
                                // showViolationDialong.
                                HomePageInfo homePageInfo = homePageInfoHttpResult.getData();
                                //版本更新或广告弹窗的处理----------------------------------------------------------------------------------------------------------
                                //首页信息
                                if (view != null) {
                                    view.showHomePageInfo(homePageInfo);
                                }
                                //版本更新、广告、违章信息
                                VersionResultBean versionInfo = homePageInfo.getVersionInfo();
                                // Update info, ad list and violation counts are read once here and
                                // reused by every fallback branch below.
                                List<Advertising> adPageInfo = homePageInfo.getAdPageInfo();
                                homePageInfo.getTaskRewardInfo();
                                UnprocessedIllegalCount illegalCount = homePageInfo.getIllegalCount();
                                // Version info only counts when it names an app file. In that case
                                // the coupon branch is skipped entirely and the update rules
                                // choose between an update dialog and the ad-or-violation
                                // fallback.
                                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getAppFilename())) {
                                    // releaseEnv 0 uses the regular update dialog and remembers
                                    // the version under appVersion. Any other value uses the
                                    // pre-release dialog and remembers version plus gray-scale
                                    // version under appVersionPre.
                                    if (versionInfo.getReleaseEnv() == 0) {
                                        // 先判断是否是强制升级
                                        if (versionInfo.getIsForceUpgrade() == 1) {
                                            if (view != null) {
                                                view.showAppVersionUpdateDialog(versionInfo);
                                            }
                                        } else {
                                            //  0=不提醒 1=提醒1次 2=每次都提醒
                                            if (versionInfo.getRemindMode() == 2) {
                                                if (view != null) {
                                                    view.showAppVersionUpdateDialog(versionInfo);

                                                }
                                            } else if (versionInfo.getRemindMode() == 1) {
                                                // Mode 1 shows the dialog once per version. If
                                                // nothing is stored, the dialog shows and the
                                                // version is saved. Later, only a different version
                                                // shows it again and overwrites the stored one.
                                                // Example: stored 3.1.0 with server 3.1.0 falls
                                                // through to ads; server 3.2.0 shows the dialog and
                                                // stores 3.2.0.
                                                if (TextUtils.isEmpty(ApiUtils.getAppVersion(context))) {
                                                    if (view != null) {
                                                        view.showAppVersionUpdateDialog(versionInfo);

                                                    }
                                                    ApiUtils.setSharedPreferencesValue(context, "appVersion", versionInfo.getVersion());
                                                } else {
                                                    if (ApiUtils.getAppVersion(context).equals(versionInfo.getVersion())) {
                                                        // The stored version matches, so there is no prompt.
                                                        // Ads are shown when present; otherwise violation
                                                        // counts are shown, if any.
                                                        if (adPageInfo != null && adPageInfo.size() > 0) {
                                                            showAdPage(adPageInfo);
                                                        } else {
                                                            if (illegalCount != null) {
                                                                showViolationDialong(illegalCount);
                                                            }
                                                        }

                                                    } else {
                                                        if (view != null) {
                                                            view.showAppVersionUpdateDialog(versionInfo);
                                                        }
                                                        ApiUtils.setSharedPreferencesValue(context, "appVersion", versionInfo.getVersion());
                                                    }
                                                }
                                            } else {
                                                // A remindMode other than 1 or 2 never prompts, so
                                                // the same ad-then-violation fallback applies.
                                                if (adPageInfo != null && adPageInfo.size() > 0) {
                                                    showAdPage(adPageInfo);
                                                } else {
                                                    if (illegalCount != null) {
                                                        showViolationDialong(illegalCount);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Pre-release path: the same remindMode rules as above,
                                        // but without a forced-upgrade check, and using the
                                        // pre-release dialog and key.
                                        if (versionInfo.getRemindMode() == 2) {
                                            if (view != null) {
                                                view.showAppPreUpdateDialog(versionInfo);

                                            }
                                        } else if (versionInfo.getRemindMode() == 1) {
                                            if (TextUtils.isEmpty(ApiUtils.getAppVersionPre(context))) {
                                                if (view != null) {
                                                    view.showAppPreUpdateDialog(versionInfo);

                                                }
                                                // The key joins version and gray-scale version, so a
                                                // new gray-scale build of the same version counts as
                                                // new. For version 3.2.0 and gray-scale 4, the
                                                // stored value is 3.2.0.4.
                                                ApiUtils.setSharedPreferencesValue(context, "appVersionPre", versionInfo.getVersion() + "." + versionInfo.getGrayScaleVersion());
                                            } else {
                                                // Same combined key as stored: no prompt, and the ad
                                                // or violation fallback runs instead.
                                                if (ApiUtils.getAppVersionPre(context).equals(versionInfo.getVersion() + "." + versionInfo.getGrayScaleVersion())) {
                                                    if (adPageInfo != null && adPageInfo.size() > 0) {
                                                        showAdPage(adPageInfo);
                                                    } else {
                                                        if (illegalCount != null) {
                                                            showViolationDialong(illegalCount);
                                                        }
                                                    }

                                                } else {
                                                    if (view != null) {
                                                        view.showAppPreUpdateDialog(versionInfo);
                                                    }
                                                    ApiUtils.setSharedPreferencesValue(context, "appVersionPre", versionInfo.getVersion() + "." + versionInfo.getGrayScaleVersion());
                                                }
                                            }
                                        } else {
                                            if (adPageInfo != null && adPageInfo.size() > 0) {
                                                showAdPage(adPageInfo);
                                            } else {
                                                if (illegalCount != null) {
                                                    showViolationDialong(illegalCount);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    //未更新版本的情况弹券-------------------------------
                                    if ((homePageInfo.getCouponViews() != null && homePageInfo.getCouponViews().size() > 0)
                                            || (homePageInfo.getCardList() != null && homePageInfo.getCardList().size() > 0)) {
                                        // Cards are converted first with type 2, and coupons are
                                        // appended after them with type 0, so cards always come
                                        // before coupons in the dialog list. The coupon objects
                                        // from the payload are retyped in place and added as they
                                        // are.
                                        List<OrderCouponDto> orderCountList = new ArrayList<>();
                                        if (homePageInfo.getCardList() != null && homePageInfo.getCardList().size() > 0) {
                                            for (CardInfo info : homePageInfo.getCardList()) {
                                                OrderCouponDto orderCouponDto = new OrderCouponDto();
                                                orderCouponDto.setType(2);
                                                orderCouponDto.setCardName(info.getCardName());//折扣卡名称
                                                orderCouponDto.setCardType(info.getCardType());//卡类型
                                                orderCouponDto.setDiscount(info.getDiscount());//折扣
                                                orderCouponDto.setDays(info.getDays());//天数
                                                orderCouponDto.setAmount(info.getAmount());//金额
                                                orderCountList.add(orderCouponDto);

                                            }
                                        }
                                        if (homePageInfo.getCouponViews() != null && homePageInfo.getCouponViews().size() > 0) {
                                            for (OrderCouponDto orderCouponDto : homePageInfo.getCouponViews()) {
                                                orderCouponDto.setType(0);
                                                orderCountList.add(orderCouponDto);
                                            }
                                        }
                                        // The static flag is set to true only here and to false in
                                        // getCouponInfo, always before the dialog opens. With no
                                        // view attached, neither the flag nor the dialog changes.
                                        if (view != null) {
                                            //本次获取优惠券的方式是首页
                                            CommonConfig.isSendHuoDongEvent = true;
                                            view.showCouponViewDialog(orderCountList);
                                        }
                                    } else {
                                        // Reached only when both the coupon and card lists are
                                        // null or empty, so coupons outrank ads and the violation
                                        // notice.
                                        if (adPageInfo != null && adPageInfo.size() > 0) {
                                            //广告弹窗
                                            showAdPage(adPageInfo);
                                        } else {
                                            //违章弹窗
                                            if (illegalCount != null) {
                                                showViolationDialong(illegalCount);
                                            }
                                        }

                                    }
                                }
                            }

                        } else {

                            // A non-zero code shows the server message and no popup.
                            if (view != null) {
                                view.showMessage(homePageInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });


    }

    /**
     * 获取优惠券弹窗信息
     *
     * @param cid
     */
    public void getCouponInfo(String cid) {
        // Makes the same home-page request as getHomePageInfo but uses only the coupon and card
        // lists, ignoring version info, ads and violations. Nothing is shown when both lists are
        // empty or null.
        mainModel.homePageInfo(cid).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> homePageInfoHttpResult) {
                        if (homePageInfoHttpResult.getCode() == 0) {
                            if (homePageInfoHttpResult.getData() != null) {
                                HomePageInfo homePageInfo = homePageInfoHttpResult.getData();
                                //弹券-------------------------------
                                if ((homePageInfo.getCouponViews() != null && homePageInfo.getCouponViews().size() > 0)
                                        || (homePageInfo.getCardList() != null && homePageInfo.getCardList().size() > 0)) {
                                    // Same list building as in getHomePageInfo: cards first as
                                    // type 2, then the payload's coupons retyped to 0.
                                    List<OrderCouponDto> orderCountList = new ArrayList<>();
                                    if (homePageInfo.getCardList() != null && homePageInfo.getCardList().size() > 0) {
                                        for (CardInfo info : homePageInfo.getCardList()) {
                                            OrderCouponDto orderCouponDto = new OrderCouponDto();
                                            orderCouponDto.setType(2);
                                            orderCouponDto.setCardName(info.getCardName());//折扣卡名称
                                            orderCouponDto.setCardType(info.getCardType());//卡类型
                                            orderCouponDto.setDiscount(info.getDiscount());//折扣
                                            orderCouponDto.setDays(info.getDays());//天数
                                            orderCouponDto.setAmount(info.getAmount());//金额
                                            orderCountList.add(orderCouponDto);

                                        }
                                    }
                                    if (homePageInfo.getCouponViews() != null && homePageInfo.getCouponViews().size() > 0) {
                                        for (OrderCouponDto orderCouponDto : homePageInfo.getCouponViews()) {
                                            orderCouponDto.setType(0);
                                            orderCountList.add(orderCouponDto);
                                        }
                                    }
                                    // Setting the flag to false before the dialog opens is what
                                    // lets the shared flag tell this path apart from the home-page
                                    // load.
                                    if (view != null) {
                                        //本次获取优惠券的方式不是首页
                                        CommonConfig.isSendHuoDongEvent = false;
                                        view.showCouponViewDialog(orderCountList);
                                    }
                                }

                            }

                        } else {

                            if (view != null) {
                                view.showMessage(homePageInfoHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 打开App日志上报
     */
    public void openAppLog() {
        // The result and any error are both ignored; nothing reaches the view.
        mainModel.openAppLog().compose(mainFragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {

                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });

    }

    /*************************************
     *广告弹窗的处理----------------------------------------------------------------------------------------------------------------------------------------------------------------------
     */
    public void getHomePageInfoShowAd(String cid, boolean isCidHaveValue, List<CityAreaBean> areaBeans) {
        // Loads the home-page payload only for its ads. Non-zero codes and errors are dropped
        // silently, so no popup and no message appear.
        mainModel.homePageInfo(cid).compose(mainFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<HomePageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HomePageInfo> result) {
                        if (result.getCode() == 0) {
                            if (result.getData() != null) {
                                HomePageInfo homePageInfo = result.getData();
                                if (homePageInfo != null) {
                                    //广告
                                    List<Advertising> adPageInfo = homePageInfo.getAdPageInfo();
                                    if (adPageInfo != null && adPageInfo.size() > 0) {
                                        // When isCidHaveValue is false and areaBeans is null or
                                        // empty, no ad is shown at all.
                                        if (isCidHaveValue) { //以当前地址为主,不管地址是否在当前地图中
                                            showAdPage(adPageInfo);
                                        } else {
                                            if (areaBeans != null && areaBeans.size() > 0) {
                                                //城市类型：是否有label包含0的城市
                                                boolean isZero = false;
                                                // Scans each city's comma-separated label for an
                                                // exact "0" entry and stops at the first hit.
                                                // Example: labels "1,0" and "2" set isZero on the
                                                // first city, while "10" and "2,3" leave it false,
                                                // since "10" is not equal to "0".
                                                for (int i = 0; i < areaBeans.size(); i++) {
                                                    String[] label_zero_Ccity = areaBeans.get(i).getLabel().split(",");
                                                    if (label_zero_Ccity.length > 0) {
                                                        for (String s : label_zero_Ccity) {
                                                            if (s.equals("0")) {
                                                                isZero = true;
                                                                break;
                                                            }
                                                        }
                                                        if (isZero) {
                                                            break;
                                                        } else {
                                                            isZero = false;
                                                        }
                                                    }
                                                }

                                                //判断弹窗列表中有没有城市广告
                                                int havecityFlag = 0;
                                                // havecityFlag becomes 1 as soon as any ad has a
                                                // non-empty cityFlag.
                                                for (int i = 0; i < adPageInfo.size(); i++) {
                                                    if (!TextUtils.isEmpty(adPageInfo.get(i).getCityFlag())) {
                                                        havecityFlag = 1;
                                                        break;
                                                    }
                                                }

                                                // If some city is labelled 0, only ads with a
                                                // non-empty cityFlag are shown, and none at all if
                                                // no ad has one. Otherwise every ad is shown.
                                                if (isZero) {
                                                    // 列表中有城市广告就只弹城市广告
                                                    if (havecityFlag == 1) {
                                                        List<Advertising> cityAdList = new ArrayList<>();
                                                        for (int i = 0; i < adPageInfo.size(); i++) {
                                                            if (!TextUtils.isEmpty(adPageInfo.get(i).getCityFlag())) {
                                                                cityAdList.add(adPageInfo.get(i));
                                                            }
                                                        }
                                                        if (cityAdList.size() > 0) {
                                                            showAdPage(cityAdList);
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

                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * 广告弹窗
     */
    public void showAdPage(List<Advertising> adPageInfo) {
        // Ignores null or empty lists, so callers can pass the payload list without checking it.
        // The view receives the list only while attached.
        if (adPageInfo != null && adPageInfo.size() > 0) {
            if (view != null) {
                view.showAdDialogFragment(adPageInfo);
            }
        }
    }


    /*************************************
     *添加违章弹窗----------------------------------------------------------------------------------------------------------------------------------------------------------------------
     */
    public void showViolationDialong(UnprocessedIllegalCount homePageInfo) {
        if (homePageInfo != null) {
            // When all four counts are zero there is nothing to report, so a ViewDialogEvent is
            // posted on the bus instead of opening the violation dialog. Any non-zero count opens
            // the dialog, and a null argument does neither.
            if (homePageInfo.getIllegalCount() == 0 && homePageInfo.getOverdueRentOrderCount() == 0 && homePageInfo.getRiskOrderCount() == 0 && homePageInfo.getServiceOrderCount() == 0) {
                BusManager.getBus().post(new ViewDialogEvent());
            } else {
                if (view != null) {
                    view.showViolationDialongFragment(homePageInfo);
                }
            }
        }
    }
}
