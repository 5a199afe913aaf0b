/*
 * Shows a terms page in a web view and makes the user wait out a countdown before accepting. The
 * page address is built from the fragment's arguments, and `comeFlag` picks the branch.
 * `newRegister` first shows an invitation-code dialog, then sends an encrypted registration
 * request and opens the authorization guide. Every other flag uploads the service acceptance with
 * the stored token and pops back. The Rx observer, the countdown subscription and the loading
 * dialog are fields shared by `initView`, `countdown`, the click handlers and `onDestroy`, so
 * `initView` must run before any of them.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.analysys.ANSAutoPageTracker;
import com.analysys.AnalysysAgent;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.anim.CarMainFragmentAnimator;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.entity.LoginResponse;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.event.GuideAuthorizeEvent;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.MainPageHomeInfoEvent;
import com.telnerex.module_base.event.RefreshMainPageDialogEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.CommonVm;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.InvitationCodeDialog;
import com.telnerex.module_user.net.UserApiService;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that supplies a layout and a web-view container to its base class, and also reports
 * page properties for page tracking.
 */
public class RegisterRuleFragment extends BaseJsWebFragment implements ANSAutoPageTracker {

    private SharedPreferences preferences;
    /**
     * All of these are filled from the arguments in `initView`, except `loadUrl`, which is derived
     * there; `token` here is the token passed in, not the one stored after registration.
     */
    private String url,pageUrl,loadUrl,comeFlag,title,mobile,city,registerOrigin,invitationCode,token,membershipPolicyVersion,privacyPolicyVersion;
    private int serviceExp,privacyPolicyExp,isFirstRead;
    private TextView reg_title, tv_rule_no;
    private RelativeLayout rl_title;
    private LinearLayout rule_back,rule_layout;
    private RelativeLayout userCouponsContainerRl;
    private Disposable mDisposable;
    private TextView tv_rule_ok;
    /**
     * Countdown length in seconds; `initView` replaces it with a configured value before
     * `countdown` reads it.
     */
    private int min = 3;
    /**
     * Single observer shared by every countdown run; it writes the remaining seconds onto the
     * accept button and re-enables the button on completion.
     */
    private Observer<String> observer;
    private BaseLoadingDialog baseLoadingDialog;
    private boolean isNeedRefreshData=false;
    /**
     * Built on first use by `showProgressDialog` and cleared to null by `hideProgressDialog`, so
     * each show after a hide builds a new dialog.
     */
    private Dialog baseCustomDialog;
    private CommonVm commonVM;
    private InvitationCodeDialog dialog;

    @Override
    public String getUrl() {
        // Null until `initView` has built it from `pageUrl` and the two expiry flags.
        return loadUrl;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg_rule;
    }

    @Override
    public View getWebViewParent() {
        return userCouponsContainerRl;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Missing keys fall back to null for strings and 0 for ints; `title` and `comeFlag` are
        // later read with `equals`, so the caller must supply both.
        if(getArguments()!=null){
            url = getArguments().getString("url");
            pageUrl = getArguments().getString("pageUrl");
            comeFlag = getArguments().getString("comeFlag");
            serviceExp = getArguments().getInt("serviceExp",0);
            privacyPolicyExp = getArguments().getInt("privacyPolicyExp",0);
            title = getArguments().getString("title");
            isFirstRead = getArguments().getInt("isFirstRead",0);
            mobile = getArguments().getString("mobile");
            city = getArguments().getString("city");
            registerOrigin = getArguments().getString("registerOrigin");
            invitationCode = getArguments().getString("invitationCode");
            isNeedRefreshData=getArguments().getBoolean("isNeedRefreshData");
            token = getArguments().getString("token");
            membershipPolicyVersion = getArguments().getString("membershipPolicyVersion");
            privacyPolicyVersion = getArguments().getString("privacyPolicyVersion");
        }

        ToolsAnalysysBury.trackViewScreen(_mActivity,"条款更新","","RegisterRuleFragment");
        // Appends both flags as query parameters, e.g. `pageUrl` + "?privacy=1&rules=0" when
        // `privacyPolicyExp` is 1 and `serviceExp` is 0.
        loadUrl = pageUrl+"?privacy="+privacyPolicyExp+"&rules="+serviceExp;
        // The "count" preferences file is read and written by both accept paths: tokens and login
        // data after registration, and the acceptance flag for updates.
        preferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);
        userCouponsContainerRl = view.findViewById(R.id.user_coupons_container_rl);
        tv_rule_no = view.findViewById(R.id.tv_rule_no);
        tv_rule_ok = view.findViewById(R.id.tv_rule_ok);
        // The accept button stays disabled until the countdown observer's `onComplete` turns it
        // back on.
        tv_rule_ok.setClickable(false);
        tv_rule_ok.setEnabled(false);
        rule_layout = view.findViewById(R.id.rule_layout);
        rule_back = view.findViewById(R.id.back_ll);
        reg_title = view.findViewById(R.id.title_tv);
        rl_title = view.findViewById(R.id.my_toolbar_rl);

        // An empty title hides the toolbar row, but the text is still assigned below.
        if(!title.equals("")){
            rl_title.setVisibility(View.VISIBLE);
        }else{
            rl_title.setVisibility(View.GONE);
        }
        reg_title.setText(title);


        // Only these three flags change the button row; any other flag, such as `newRegister`,
        // leaves the layout's own visibility.
        if (comeFlag.equals("login") || comeFlag.equals("mainPage")){
            rule_layout.setVisibility(View.VISIBLE);
        }else if (comeFlag.equals("register")){
            rule_layout.setVisibility(View.GONE);
        }

        // A first read uses the registration wait time and later reads use the update wait time;
        // both come from `ApiUtils` by key.
        if (isFirstRead == 1){
            min = ApiUtils.getDefaultTime(_mActivity,"registerReadDefaultTime");
        }else{
            min = ApiUtils.getDefaultTime(_mActivity,"updateReadDefaultTime");
        }
        observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription so `onDestroy` can stop a countdown that is still
                // running.
                mDisposable = d;
            }

            @Override
            public void onNext(String values) {
                tv_rule_ok.setText(values);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Restores the fixed button label and enables the button, once the last tick has
                // been shown.
                tv_rule_ok.setText("接受");
                tv_rule_ok.setClickable(true);
                tv_rule_ok.setEnabled(true);
            }
        };

        // For a new registration the countdown does not start until the invitation-code dialog
        // reports back; the code it passes replaces the `invitationCode` argument and is sent with
        // the registration request.
        if (comeFlag.equals("newRegister")) {
            dialog = InvitationCodeDialog.Companion.newInstance(mobile,false,
                    "",token,isNeedRefreshData,membershipPolicyVersion,privacyPolicyVersion);
            // The dialog is started without hiding this fragment, so the terms page stays under
            // it.
            this.extraTransaction().startDontHideSelf(dialog,2);
            dialog.setOnStartCountDownListener(codeStr -> {
                invitationCode = codeStr;
                countdown();
            });
        } else {
            countdown();
        }
        initEvent();
        // Created after the listeners are set; a tap can only reach `showProgressDialog` after
        // `initView` has returned.
        baseLoadingDialog = new BaseLoadingDialog();
        commonVM = new CommonVm(_mActivity);

    }

    private void initEvent() {
        rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_rule_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches record the same reject click; only the navigation differs.
                if (comeFlag.equals("newRegister")){
                    ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","拒绝");
                    if (getFragmentManager() != null){
                        // Flag 0 pops everything above the main fragment but keeps the main
                        // fragment itself, so the user lands back on the main page.
                        getFragmentManager().popBackStack(
                                RouteUtils.getMainFragment().getId()
                                , 0);

                        if (isNeedRefreshData)
                            BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                    }
                }else{
                    ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","拒绝");
                    // On any flag other than `newRegister`, rejecting logs the user out before
                    // leaving the page.
                    UserUtil.loginOut(_mActivity);
                    pop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_rule_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is hidden again by every `_onNext` and `_onError` below.
                showProgressDialog();
                ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","接受");
                if(comeFlag.equals("newRegister")){
                    int registerWay = ApiUtils.getIntValue(_mActivity,"register_way");
                    String anonymousId = AnalysysAgent.getDistinctId(_mActivity);
                    // The whole map is serialized to JSON and AES-encrypted into one string, so
                    // each key added here travels inside that encrypted payload.
                    Map<String,Object> mapParam = new HashMap<>();
                    mapParam.put("token",token);
                    mapParam.put("mobile", mobile);
                    mapParam.put("city", "上海市");
                    mapParam.put("registerOrigin",3);
                    mapParam.put("appKey","");
                    mapParam.put("shareUid","");
                    mapParam.put("imeiNo", ApiUtils.getImei(_mActivity));
                    mapParam.put("invitationCode",invitationCode);
                    mapParam.put("anonymousId",anonymousId);
                    mapParam.put("channelId","");
                    mapParam.put("membershipPolicyVersion",membershipPolicyVersion);
                    mapParam.put("privacyPolicyVersion",privacyPolicyVersion);
                    mapParam.put("registerWay",registerWay);
                    mapParam.put("manufacturer", DeviceUtil.getManufacturer());
                    // The encrypted string is sent with the release and pre-release version names
                    // and global headers that include a secret.
                    String encrySign2 = AesUtil.Encrypt(JSON.toJSONString(mapParam));
                    UserApiService userApiService = ExHttp.RETROFIT().create(UserApiService.class);
                    userApiService
                            .completeUserCity(
                                    AppInfoUtil.getAppReleaseVersionName(_mActivity),
                                    AppInfoUtil.getAppPreVersionName(_mActivity),
                                    ApiUtils.getGlobalHeadersAddSecret(_mActivity, "both", false, new HashMap<>()),
                                    encrySign2)
                            .compose(RxHelper.handleResult2())
                            .subscribe(new RxSubscribe<HttpResult<String>>() {
                                @Override
                                protected void _onNext(HttpResult<String> result) {
                                    hideProgressDialog();
                                    // Success needs both code 0 and a non-null payload; any other
                                    // result only shows the server message, if there is one, and
                                    // the user stays on this page.
                                    if (result.getCode() == 0 && result.getData() != null) {
                                        commonVM.uploadTrace(1);
                                        // The payload is AES-decrypted into JSON for
                                        // `LoginResponse`; this local `token` hides the field of
                                        // the same name.
                                        String token = AesUtil.Decrypt(result.getData());
                                        LoginResponse response = new Gson().fromJson(token, LoginResponse.class);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("authId",response.getAuthId());
                                        editor.putString("token",response.getToken());
                                        editor.putInt("orgUser", response.getOrgUser());
                                        editor.putString("orgName", response.getOrgName());
                                        editor.putString("agencyId", response.getAgencyId());
                                        editor.putString("userName",mobile);
                                        // `commit` writes synchronously, so the new token and auth
                                        // id are stored before the login-status event is posted
                                        // and before the guide page can read them.
                                        editor.commit();
                                        BusManager.getBus().post(new LoginStatusEvent(1));

                                        // Opens the authorization guide for the registered mobile;
                                        // `startGuideAuthorize` opens the same page when a
                                        // `GuideAuthorizeEvent` arrives.
                                        RegisterRuleFragment.this.extraTransaction().startDontHideSelf(RouteUtils.getGuideAuthorizeFragment(mobile,false));

                                    } else {
                                        if (!TextUtils.isEmpty(result.getMessage())) {
                                            Toast.makeText(_mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }

                                @Override
                                protected void _onError(int code, String message) {
                                    hideProgressDialog();
                                    if(!TextUtils.isEmpty(message))
                                        Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                                }
                            });

                } else {

                    // The acceptance flag is written before the upload and is not rolled back if
                    // the upload fails.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("serviceNumber", 1).commit();

                    TokenBean param = new TokenBean();
                    // Uses the token saved at login, or an empty string if none is stored.
                    param.setToken(preferences.getString("token",""));
                    UserApiService userApiService = ExHttp.RETROFIT().create(UserApiService.class);
                    userApiService
                            .uploadServiceVer(
                                    AppInfoUtil.getAppReleaseVersionName(_mActivity),
                                      AppInfoUtil.getAppPreVersionName(_mActivity),
                                    Tools.getGlobalHeaders(_mActivity), param)
                            .compose(RxHelper.handleResult2())
                            .subscribe(new RxSubscribe<HttpResult<Void>>() {
                                @Override
                                protected void _onNext(HttpResult<Void> result) {
                                    hideProgressDialog();
                                    // Any code other than 0 shows the server message and the page
                                    // stays open, so the user can tap accept again.
                                    if (result.getCode() == 0) {
                                        BusManager.getBus().post(new LoginStatusEvent(1));
                                        BusManager.getBus().post(new RefreshUserFragmentData());
                                        // Only the main-page and login entries post the main-page
                                        // refresh events; both branches end by popping this page.
                                        if(comeFlag.equals("mainPage")||comeFlag.equals("login")) {
                                            if (isNeedRefreshData)
                                                BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                                            BusManager.getBus().post(new MainPageHomeInfoEvent(comeFlag));
                                            pop();
                                        }else {
                                            pop();
                                        }
                                    }else {
                                        Toast.makeText(_mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                protected void _onError(int code, String message) {
                                    hideProgressDialog();
                                    // Unlike the registration path, the message is shown even when
                                    // it is empty.
                                    Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }




    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed; every flag except "register" also logs the user out, matching
        // the reject button.
        if (comeFlag.equals("register")){
            pop();
        } else {
            UserUtil.loginOut(_mActivity);
            pop();
        }
        return true;
    }

    @Override
    public void callJs() {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Reads the flag stored through `ApiUtils`, not the `comeFlag` field, since the animator
        // can be requested before `initView` has filled the field.
        if (ApiUtils.getComeFlag(_mActivity).equals("register")) {
            return new DefaultHorizontalAnimator();
        } else {
            return new CarMainFragmentAnimator();
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "条款更新");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        // Returning null supplies no page URL for tracking; only the properties above are
        // reported.
        return null;
    }

    /**
     * Called through the event bus; `userEventBus` returns true for this fragment.
     */
    @Subscribe
    public void startGuideAuthorize(GuideAuthorizeEvent event) {
        this.extraTransaction().startDontHideSelf(RouteUtils.getGuideAuthorizeFragment(mobile,false));

    }

    // Counts down from min to 0 seconds on the accept button, then enables it
    private void countdown() {
        // `interval` emits 0, 1, 2, … each second from time zero, and `take` keeps min + 1 of
        // them; with `min` = 3 the button shows "3s", "2s", "1s", "0s", then completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(min + 1)
                .map(
                        new Function<Long, String>() {
                            @Override
                            public String apply(Long aLong) throws Exception {
                                return (min - aLong) + "s";
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void showProgressDialog() {
        // The loading dialog is built only once per show/hide cycle; its window animation style is
        // set when it is built.
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
            baseCustomDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnims;
        }
        // Guards against showing the same dialog twice on repeated taps.
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (baseCustomDialog != null) {
            // Setting the field to null after dismissing makes the next `showProgressDialog` build
            // a new dialog.
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the observer no longer writes to this fragment's views after
        // destruction; the check skips a countdown that never started or has already been
        // disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
