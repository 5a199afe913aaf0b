/*
 * Builds the settings screen. It binds the layout's rows and attaches click handlers that open
 * sub-pages, web clause pages or the login page. It also asks the presenter for version data,
 * whose reply arrives in setVersion. The login/logout button text and the account-safety section
 * follow isLogin(), which is true when no token is stored; they are set in initView and again on
 * login-status events. Logout goes through a lazily built dialog and the logout subscriber, and
 * both logout paths end in toLoginfragemnt. The version fields that setVersion fills are read
 * later by the about-version click handler.
 */
package com.telnerex.module_user.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.LoginDialog;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.LoginStatusEvent;
import com.telnerex.module_base.event.LogoutSuccessEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.UserSettingPresenter;
import com.telnerex.module_user.mvp.view.UserSettingView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class UserSettingFragment extends BaseMvpFragment<UserSettingView, UserSettingPresenter> implements UserSettingView, ANSAutoPageTracker {

    @Override
    protected boolean userEventBus() {
        return true;
    }

    public static UserSettingFragment newInstance() {

        return new UserSettingFragment();
    }

    private SharedPreferences preferences;
    /**
     * oldVersion is the installed release version name; serverVersion and grayScaleVersion come
     * from the server reply. All three stay null until setVersion has run with a non-null result.
     */
    private String oldVersion;
    private String serverVersion;
    private String grayScaleVersion;
    /**
     * Built on first use by loginOutDialog and set back to null whenever it is hidden, so the next
     * logout attempt builds a fresh dialog.
     */
    private LoginDialog dd = null;
    private TextView loginOutTV;
    private LinearLayout aboutVersion;
    private TextView versionNum;
    private ImageView ivVersion;
    private ConstraintLayout cl_system_authority_management;
    private TextView tv_privacy_policy_management;
    private RelativeLayout rl_account_safe;
    private TextView tv_shared_list, tv_privacy_management, tv_persopn_list, tv_individuation;
    private LinearLayout userinfo_back_ll;
    private TextView tv_setting;
    private LinearLayout ll_safe_view;


    @Override
    public UserSettingPresenter initPresenter() {

        return new UserSettingPresenter(_mActivity);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_setting;
    }

    @Override
    public void initView(View view) {
        ToolsAnalysysBury.trackViewScreen(_mActivity, "设置","","UserSettingFragment");
        preferences = _mActivity.getSharedPreferences("count", Activity.MODE_PRIVATE);
        loginOutTV = (TextView) view.findViewById(R.id.login_out);
        aboutVersion = (LinearLayout) view.findViewById(R.id.about_version);
        versionNum = (TextView) view.findViewById(R.id.versionnum);
        ivVersion = (ImageView) view.findViewById(R.id.iv_vesion);
        cl_system_authority_management = (ConstraintLayout) view.findViewById(R.id.cl_system_authority_management);
        //隐私政策管理；
        tv_privacy_policy_management =  view.findViewById(R.id.tv_privacy_policy_management);
        tv_shared_list =  view.findViewById(R.id.tv_shared_list);
        tv_privacy_management = view.findViewById(R.id.tv_privacy_management);
        tv_persopn_list = view.findViewById(R.id.tv_persopn_list);
        tv_individuation = view.findViewById(R.id.tv_individuation);
        userinfo_back_ll =  view.findViewById(R.id.userinfo_back_ll);
        tv_setting = view.findViewById(R.id.tv_setting);
        ll_safe_view = view.findViewById(R.id.ll_safe_view);
        rl_account_safe = view.findViewById(R.id.rl_account_safe);

        // createFromAsset throws if the font file is missing from assets, so this path must match
        // the packaged file.
        Typeface typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        tv_setting.setTypeface(typeface);

        // Must run after every findViewById above, because the listeners are attached directly to
        // those fields and a null view here would throw.
        initEvent();

        // With no stored token the button reads as a login action and the account-safety block is
        // hidden; with a token it offers logout and shows the block.
        if (isLogin()){
            loginOutTV.setText("登录");
            ll_safe_view.setVisibility(View.GONE);
        }else {
            loginOutTV.setText("退出当前账号");
            ll_safe_view.setVisibility(View.VISIBLE);
        }

        // The request is asynchronous; until setVersion is called, the version label keeps its
        // layout text and the about-version row does nothing.
        if (presenter != null) {
            presenter.getVersion();
        }

    }

    private void initEvent() {
        rl_account_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "设置","","账户与安全");
                start(UserAccountSafeFragment.Companion.newInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_individuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "设置","","个性化选项");
                start(new IndividuationFragment());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        userinfo_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the stack, returning to whatever page started it.
                UserSettingFragment.this.pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loginOutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonConfig.identityPageName = "身份认证";
                // Without a token the tap opens the login page on top of this one; with a token it
                // only asks for confirmation, and the actual logout happens in the dialog
                // callback.
                if (isLogin()){
                    extraTransaction().startDontHideSelf(NewLoginFragment.Companion.newInstance(false), 2);
                }else {
                    loginOutDialog();
                    ToolsAnalysysBury.btn_click(_mActivity, "设置","","退出当前账号");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        aboutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the about page only after a server reply and only if the install differs
                // from it. Example: installed release "2.3.0", pre-version "0", server version
                // "2.3.0", gray version "0" both match, so the tap does nothing; a server version
                // of "2.4.0" opens the page.
                if (serverVersion != null){
                    if (!AppInfoUtil.getAppReleaseVersionName(_mActivity).equals(serverVersion) ||
                            !AppInfoUtil.getAppPreVersionName(_mActivity).equals(grayScaleVersion)) {
                        start(AboutVersionFragment.newInstance(oldVersion));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cl_system_authority_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "设置","系统权限管理", "管理APP使用的位置、相机、蓝牙等系统权限");
                start(SystemAuthorityManagementFragment.newInstance());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_privacy_policy_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy, shared-list, personal-info and privacy-summary rows all send users
                // without a token to the login page instead of the content.
                if (isLogin()){
                    start(NewLoginFragment.Companion.newInstance(false));
                    ToolsAnalysysBury.btn_click(_mActivity, "设置","", "隐私政策管理登录");
                }else {
                    start(PrivacyPolicyManagementFragment.newInstance());
                    ToolsAnalysysBury.btn_click(_mActivity, "设置","隐私政策管理", "隐私政策管理");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_shared_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "设置","","第三方信息共享清单");
                if (isLogin()){

                    start(NewLoginFragment.Companion.newInstance(false));

                }else {
                    // The clause page URL is looked up by key at tap time, so it reflects whatever
                    // ApiUtils holds at that moment.
                    String agreementUrl = ApiUtils.getClauseAddressByKey(_mActivity, "thirdPartyAgreement");
                    start(MyWebFragment.newInstance(agreementUrl,"",false));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_persopn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "设置","","个人信息收集清单");
                if (isLogin()){

                    start(NewLoginFragment.Companion.newInstance(false));

                }else {
                    String personalInformation = ApiUtils.getClauseAddressByKey(_mActivity, "personalInformationCollection");
                    start(MyWebFragment.newInstance(personalInformation,"",false));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_privacy_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){

                    start(NewLoginFragment.Companion.newInstance(false));

                }else {
                    String summaryOfPrivacyPolicy = ApiUtils.getClauseAddressByKey(_mActivity, "summaryOfPrivacyPolicy");
                    start(MyWebFragment.newInstance(summaryOfPrivacyPolicy,"",false));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public void setVersion(VersionResultBean versionResultBean) {
        // A null reply leaves the fields null and the views unchanged, so the about-version row
        // stays inert.
        if (versionResultBean != null) {
            serverVersion = versionResultBean.getVersion();

            oldVersion = AppInfoUtil.getAppReleaseVersionName(_mActivity);

            // String concatenation turns the value into text, giving "null" if it is null, so the
            // later equals checks compare strings and never throw here.
            grayScaleVersion = versionResultBean.getGrayScaleVersion() + "";

            // A pre-version of "0" means no beta build: the label reads "v 2.3.0", otherwise for
            // example "v 2.3.0(beta:5)".
            if (AppInfoUtil.getAppPreVersionName(_mActivity).equals("0")) {
                versionNum.setText("v " + AppInfoUtil.getAppReleaseVersionName(_mActivity));
            } else {
                versionNum.setText("v " + AppInfoUtil.getAppReleaseVersionName(_mActivity) + "(beta:" + AppInfoUtil.getAppPreVersionName(_mActivity) + ")");
            }


            // The badge is hidden only when both release and pre-version match the server; an
            // empty server version leaves its visibility as the layout set it.
            if (!TextUtils.isEmpty(versionResultBean.getVersion())) {
                if (AppInfoUtil.getAppReleaseVersionName(_mActivity).equals(versionResultBean.getVersion()) && AppInfoUtil.getAppPreVersionName(_mActivity).equals(versionResultBean.getGrayScaleVersion() + "")) {
                    ivVersion.setVisibility(View.GONE);
                } else {
                    ivVersion.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view it was shown over.
        hideLoginOutDialog();
    }

    @Subscribe
    public void logout(DialogSureEvent dialogSureEvent) {
        // Only operationType 1 logs out; loginOutDialog sends exactly that value through a direct
        // call, and other sources reach it through the event bus.
        if (dialogSureEvent != null && dialogSureEvent.operationType == 1) {

            UserUtil.loginOut(_mActivity);
            toLoginfragemnt();

        }
    }

    @Subscribe
    public void LogoutSuccessEvent(LogoutSuccessEvent logoutSuccessEvent){
        toLoginfragemnt();
    }

    @Subscribe
    public void LoginSuccessEvent(LoginStatusEvent event) {
        if (event != null) {
            // Other status values are ignored; status 1 re-reads the token, refreshes the button
            // and section, and fetches version data again.
            if (event.status == 1) {
               if (isLogin()){
                   loginOutTV.setText("登录");
                   ll_safe_view.setVisibility(View.GONE);
               }else {
                   loginOutTV.setText("退出当前账号");
                   ll_safe_view.setVisibility(View.VISIBLE);
               }
                if (presenter != null) {
                    presenter.getVersion();
                }
            }
        }
    }

    /**
     * 跳转到登录界面
     */
    private void toLoginfragemnt(){
        // After logout has cleared the token this switches the button to login and hides the
        // safety block; if a token is still present the views are left as they were.
        if (isLogin()){
            loginOutTV.setText("登录");
            ll_safe_view.setVisibility(View.GONE);
        }
        extraTransaction().startDontHideSelf(NewLoginFragment.Companion.newInstance(false), 2);
    }

    private void loginOutDialog() {
        if (dd == null) {

            // Title, empty message, then the two button labels, cancel first and confirm second.
            dd = new LoginDialog(_mActivity, "是否退出账号？", "", "取消", "确认");
            dd.setCancelable(true);
            // The callback registered here only closes the dialog without logging out.
            dd.setOnClickSure(new LoginDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    hideLoginOutDialog();
                }
            });
            // The callback registered here is the one that logs out: it closes the dialog first,
            // then runs the same path as a DialogSureEvent with type 1.
            dd.setOnClickCacncle(new LoginDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    hideLoginOutDialog();
                    logout(new DialogSureEvent(1));
                }
            });
        }
        dd.show();
    }

    private void hideLoginOutDialog() {
        // Safe to call repeatedly; after the first call dd is null and nothing happens.
        if (dd != null) {
            dd.dismiss();
            dd = null;
        }
    }

    // true when there is no token, i.e. the user is not logged in
    private boolean isLogin() {
        String ud = ApiUtils.getToken(_mActivity);
        // TextUtils.isEmpty treats null and "" alike, so both count as having no token.
        if (TextUtils.isEmpty(ud)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String registerPageUrl() {
        // Returning null supplies no page URL to the tracker, so only the properties below
        // describe this page.
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // A new map is built on each call with the page name and an empty description for the page
        // tracker.
        Map<String,Object> map = new HashMap<>();
        map.put("page_name","设置");
        map.put("desc","");
        return map;
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages are shown as a toast, while the progress dialog hooks above do
        // nothing.
        ToastUtil.showToast(msg);
    }
}
