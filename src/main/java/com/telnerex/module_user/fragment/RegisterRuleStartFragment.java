/*
 * Shows a terms page in an embedded web view and makes the user wait through a countdown before
 * accepting it. The page address comes from the arguments plus the two expiry flags. When the
 * countdown ends, the accept button is enabled. For the "newRegister" flow, accepting sends an
 * encrypted registration request, stores the returned login data in shared preferences and moves
 * on to the authorisation guide. For the other flows, accepting reports agreement to the server
 * and pops back. Rejecting or pressing back either pops to the main fragment or logs the user out
 * first, depending on comeFlag.
 */
package com.telnerex.module_user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.analysys.ANSAutoPageTracker;
import com.analysys.AnalysysAgent;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.anim.CarMainFragmentAnimator;
import com.telnerex.module_base.base.BaseWebFragment;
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
 * 协议
 */
public class RegisterRuleStartFragment extends BaseWebFragment implements ANSAutoPageTracker {
    /**
     * rule_layout holds the accept and reject buttons; its visibility depends on comeFlag in
     * initView.
     */
    private LinearLayout rule_back,rule_layout;
    private TextView reg_title, tv_rule_no, tv_rule_ok;
    /**
     * These are filled from the fragment arguments in initView; loadUrl is derived from pageUrl
     * and the two expiry flags.
     */
    private String pageUrl, url, mobile, comeFlag, token, title, registerOrigin, city, loadUrl,invitationCode,membershipPolicyVersion,privacyPolicyVersion;
    /**
     * Receives each countdown label and stores its Disposable, so onDestroy can stop the timer.
     */
    private Observer<String> observer;
    private Disposable mDisposable;
    /**
     * Countdown length in seconds; initView overwrites this default with a configured value before
     * countdown() runs.
     */
    private int min = 3;
    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so each
     * show after a hide builds a new dialog.
     */
    private Dialog baseCustomDialog;
    private BaseLoadingDialog baseLoadingDialog;
    private RelativeLayout rl_title,userCouponsContainerRl;
    /**
     * The "count" preferences file, which holds the login token that both accept paths read or
     * write.
     */
    private SharedPreferences preferences;
    private CommonVm commonVM;
    /**
     * When true, a RefreshMainPageDialogEvent is posted after rejecting in the newRegister flow or
     * accepting in the mainPage/login flows.
     */
    private boolean isNeedRefreshData=false;
    /**
     * isFirstRead picks which configured wait time is used; serviceExp and privacyPolicyExp become
     * the rules and privacy query values of loadUrl.
     */
    private int isFirstRead,serviceExp,privacyPolicyExp;
    @Override
    protected boolean userEventBus() {
        // Returns true so the fragment takes part in event bus delivery, which startGuideAuthorize
        // depends on.
        return true;
    }

    @Override
    public String getUrl() {
        // Valid only after initView has built it from pageUrl.
        return loadUrl;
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
        // The web view is placed inside this container, which initView looks up.
        return userCouponsContainerRl;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // Without arguments every string stays null, and title and comeFlag are dereferenced
        // below, so callers must always pass both.
        if (getArguments() != null) {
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
            isNeedRefreshData= getArguments().getBoolean("isNeedRefreshData");
            token = getArguments().getString("token");
            membershipPolicyVersion = getArguments().getString("membershipPolicyVersion");
            privacyPolicyVersion = getArguments().getString("privacyPolicyVersion");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"条款更新","","RegisterRuleStartFragment");
        // For example, privacyPolicyExp 1 and serviceExp 0 append "?privacy=1&rules=0" to pageUrl.
        loadUrl = pageUrl+"?privacy="+privacyPolicyExp+"&rules="+serviceExp;
        preferences = _mActivity.getSharedPreferences("count",
                Activity.MODE_PRIVATE);
        userCouponsContainerRl=(RelativeLayout) v.findViewById(R.id.user_coupons_container_rl);
        tv_rule_no = (TextView) v.findViewById(R.id.tv_rule_no);
        tv_rule_ok = (TextView) v.findViewById(R.id.tv_rule_ok);
        // Accept stays unusable until the countdown observer's onComplete enables it.
        tv_rule_ok.setClickable(false);
        tv_rule_ok.setEnabled(false);
        rule_layout = (LinearLayout) v.findViewById(R.id.rule_layout);
        rule_back= (LinearLayout) v.findViewById(R.id.back_ll);
        reg_title   = (TextView) v.findViewById(R.id.title_tv);
        rl_title =  (RelativeLayout) v.findViewById(R.id.my_toolbar_rl);
        // An empty title hides the title bar; any other text shows it with that text.
        if (!title.equals("")) {
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
        }
        reg_title.setText(title);
        // Flags other than these three, such as "newRegister", leave the layout's default
        // visibility.
        if (comeFlag.equals("login")||comeFlag.equals("mainPage")){
            rule_layout.setVisibility(View.VISIBLE);
        }else if (comeFlag.equals("register")){
            rule_layout.setVisibility(View.GONE);
        }
        // A first read uses the register wait time key; later reads use the update wait time key.
        if (isFirstRead==1){
            min=ApiUtils.getDefaultTime(_mActivity,"registerReadDefaultTime");
        }else{
            min=ApiUtils.getDefaultTime(_mActivity,"updateReadDefaultTime");
        }
        observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(String value) {
                tv_rule_ok.setText(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            // Runs once, after the last tick, so the label changes from "0s" to the accept text
            // and the button becomes clickable.
            @Override
            public void onComplete() {
                tv_rule_ok.setText("接受");
                tv_rule_ok.setClickable(true);
                tv_rule_ok.setEnabled(true);
            }
        };
        // Started before the listeners are attached; the accept listener cannot fire until
        // onComplete re-enables the button.
        countdown();
        initEvent();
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
                // In the newRegister flow, rejecting pops the back stack to the main fragment's id
                // without logging out; flags 0 keep that entry on the stack.
                if(comeFlag.equals("newRegister")){
                    ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","拒绝");
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                        if(isNeedRefreshData) {
                            BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                        }
                    }
                }else {
                    ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","拒绝");
                    // Any other flow clears the login state before leaving, so the user cannot
                    // continue without accepting.
                    UserUtil.loginOut(_mActivity);
                    pop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_rule_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                ToolsAnalysysBury.btn_click(_mActivity,"条款更新","","接受");
                // The request body is the JSON of this map, AES-encrypted by AesUtil;
                // registerOrigin is sent as the constant 3, not the field read from the arguments.
                if(comeFlag.equals("newRegister")) {
                    AnalysysAgent.getDistinctId(_mActivity);
                    Map<String, Object> params = new HashMap<>();
                    params.put("token", token);
                    params.put("mobile", mobile);
                    params.put("city", city);
                    params.put("registerOrigin", 3);
                    params.put("appKey", "");
                    params.put("shareUid", "");
                    params.put("imeiNo", ApiUtils.getImei(_mActivity));
                    params.put("invitationCode",invitationCode);
                    params.put("anonymousId",AnalysysAgent.getDistinctId(_mActivity) );
                    params.put("channelId",  "");
                    params.put("membershipPolicyVersion", membershipPolicyVersion);
                    params.put("privacyPolicyVersion", privacyPolicyVersion);
                    params.put("manufacturer", DeviceUtil.getManufacturer());
                    String adu= JSON.toJSONString(params);
                    String ase=AesUtil.Encrypt(adu);
                    ExHttp.RETROFIT().create(UserApiService.class).completeUserCity(AppInfoUtil.getAppReleaseVersionName(_mActivity), AppInfoUtil.getAppPreVersionName(_mActivity), ApiUtils.getGlobalHeadersAddSecret(_mActivity,"both",false,new HashMap<String ,Object>()), ase)
                            .compose(RxHelper.<String>handleResult2())
                            .subscribe(new RxSubscribe<HttpResult<String>>() {
                                @Override
                                protected void _onNext(HttpResult<String> result) {
                                    hideProgressDialog();
                                    // Success needs both code 0 and non-null data; otherwise the
                                    // server message is shown, if there is one.
                                    if (result.getCode() == 0 && result.getData() != null) {
                                        //上传注册信息
                                        commonVM.uploadTrace(1);
                                        // The response data is encrypted too, so it is decrypted
                                        // before Gson maps it onto LoginResponse.
                                        String ads= AesUtil.Decrypt(result.getData());
                                        LoginResponse loginResponse = new Gson().fromJson(ads, LoginResponse.class);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("authId", loginResponse.getAuthId());
                                        editor.putString("token", loginResponse.getToken());
                                        editor.putInt("orgUser", loginResponse.getOrgUser());
                                        editor.putString("orgName", loginResponse.getOrgName());
                                        editor.putString("agencyId", loginResponse.getAgencyId());
                                        editor.putString("userName",mobile);
                                        // commit writes synchronously, so the new token and ids
                                        // are stored before LoginStatusEvent reaches any listener.
                                        editor.commit();
                                        BusManager.getBus().post(new LoginStatusEvent(1));
                                        // Replaces this fragment with the authorisation guide, so
                                        // back does not return to the terms page.
                                        startWithPop(RouteUtils.getGuideAuthorizeFragment(mobile, false));
                                    }else if (!TextUtils.isEmpty(result.getMessage())) {
                                        Toast.makeText(_mActivity,result.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                @Override
                                protected void _onError(int code, String desc) {
                                    hideProgressDialog();
                                    if (!TextUtils.isEmpty(desc)) {
                                        Toast.makeText(_mActivity, desc, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }else{
                    // serviceNumber is stored as 1 before the upload, so it stays set even if the
                    // request below fails.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("serviceNumber",1);
                    editor.commit();
                    TokenBean tokenBean=new TokenBean();
                    // Uses the token already saved from the earlier login; an empty string is sent
                    // when none is stored.
                    tokenBean.setToken(preferences.getString("token",""));
                    ExHttp.RETROFIT().create(UserApiService.class).uploadServiceVer(AppInfoUtil.getAppReleaseVersionName(_mActivity), AppInfoUtil.getAppPreVersionName(_mActivity),Tools.getGlobalHeaders(_mActivity),tokenBean)
                            .compose(RxHelper.<Void>handleResult2())
                            .subscribe(new RxSubscribe<HttpResult<Void>>() {
                                @Override
                                protected void _onNext(HttpResult<Void> result) {
                                    hideProgressDialog();
                                    // On code 0 the user and member data are refreshed, and this
                                    // fragment pops in every flow.
                                    if (result.getCode()==0){
                                        BusManager.getBus().post(new LoginStatusEvent(1));
                                        BusManager.getBus().post(new RefreshUserFragmentData());//刷新会员动态数据
                                        // Only the mainPage and login flows also tell the home
                                        // page to reload, passing comeFlag along.
                                        if( comeFlag.equals("mainPage")||comeFlag.equals("login")){
                                            if(isNeedRefreshData) {
                                                BusManager.getBus().post(new RefreshMainPageDialogEvent(1));
                                            }
                                            BusManager.getBus().post(new MainPageHomeInfoEvent(comeFlag));
                                            pop();
                                        }else{
                                            pop();
                                        }

                                    }else{
                                        Toast.makeText(_mActivity, result.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                protected void _onError(int code, String desc) {
                                    hideProgressDialog();
                                    Toast.makeText(_mActivity, desc, Toast.LENGTH_LONG).show();
                                }
                            });
                }


                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Reads the stored come flag through ApiUtils, not the comeFlag field, which is set only
        // in initView.
        if ((ApiUtils.getComeFlag(_mActivity)).equals("register")) {
            return new DefaultHorizontalAnimator();
        } else {
            return new CarMainFragmentAnimator();
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // The register flow just pops; every other flag logs out first. Returning true marks the
        // back press as handled.
        if (comeFlag.equals("register") ) {
             pop();
        } else {
            //未注册 注销退回登录页
            UserUtil.loginOut(_mActivity);
            pop();
        }
        return true;
    }

    /**
     * EventBus 接收参数
     */
    @Subscribe
    public void startGuideAuthorize(GuideAuthorizeEvent event) {
        // Uses the same navigation as a successful registration, and also replaces this fragment.
        startWithPop(RouteUtils.getGuideAuthorizeFragment(mobile, false));
    }

    /**
     * 倒计时时间初始化
     */
    private void countdown() {
        // interval emits 0, 1, 2, … and take(min + 1) keeps min + 1 ticks. With min 3 the labels
        // are "3s", "2s", "1s", "0s", then onComplete; with min 0 only "0s" is shown.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(min + 1)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        // The long tick is subtracted from min and then joined with "s" by string
                        // concatenation.
                        return min - aLong + "s";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 加载会话框
     */
    private void showProgressDialog() {
        // The fade animation is set only when the dialog is first built; later calls reuse it and
        // show it only if it is hidden.
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialogNoText(_mActivity);
            Window window = baseCustomDialog.getWindow();
            window.getAttributes().windowAnimations = R.style.dialogWindowAnims; //设置淡化效果
        }
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    /**
     * Safe to call when no dialog exists; the network callbacks call it on both success and error.
     */
    public void hideProgressDialog() { // 加载隐藏
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the observer does not update the button after the fragment is
        // destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void callJs() {

    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // These page properties are reported to the analytics tracker under the terms update page
        // name.
        Map<String, Object> properties = new HashMap<>();

        properties.put("page_name",  "条款更新");
        properties.put("desc",  "");

        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
