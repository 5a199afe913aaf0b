/*
 * Shows the completion screen after certification details are submitted, and decides where the
 * user goes next. initView reads storeMode from the arguments, logs page views and wires a call
 * link that asks for CALL_PHONE before dialing. It also starts a fetch of the service number into
 * phone. In store mode 1 it queries the current store contract and keeps contractStatus and
 * contractId for later. Depending on whether a contract id comes back, it relabels the skip link
 * and the second message. The button, the skip link and the back press leave the page according to
 * CommonConfig.userPageFrom and pageFromActivity, and they post events so that other screens
 * reload certification and user data.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RefreshUserInfoEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment with no presenter whose state is filled by two independent network calls that may
 * finish in any order after initView.
 */
public class IdentityFinishFragment extends BaseMvpFragment implements ANSAutoPageTracker {
    private TextView tv_success_meg1, tv_success_meg2;
    private TextView btn_operation, tv_success_skip;
    private TextView contactsphone;
    /**
     * Service number from getServicePhone; null until that call succeeds, so an early tap on the
     * call link uses the fixed fallback number.
     */
    private String phone;
    /**
     * 1 selects the store flow; it is set only in initView and stays 0 when the fragment has no
     * arguments at all.
     */
    private int storeMode;
    /**
     * Both contract fields are filled only by a successful contract query; otherwise they keep 0
     * and "" when the order fragment is built from them.
     */
    private int contractStatus = 0;
    private String contractId = "";

    /**
     * Stores only "userInfoResult", so initView finds no "storeMode" key and falls back to 1.
     */
    public static IdentityFinishFragment newInstance(UserInfoResult userInfoResult) {
        IdentityFinishFragment fragment = new IdentityFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoResult", userInfoResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the mode under the key that initView reads.
     */
    public static IdentityFinishFragment newInstance(int storeMode) {
        IdentityFinishFragment fragment = new IdentityFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storeMode", storeMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: the network calls below go straight through the models.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_identity_finish;
    }

    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 1, which is the store flow.
            storeMode = bundle.getInt("storeMode", 1);
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "认证完成", CommonConfig.identityPageName, "IdentityFinishFragment");
        contactsphone = (TextView) rootView.findViewById(R.id.contactsphone);
        tv_success_meg1 = (TextView) rootView.findViewById(R.id.tv_success_meg1);
        tv_success_meg2 = (TextView) rootView.findViewById(R.id.tv_success_meg2);
        btn_operation = (TextView) rootView.findViewById(R.id.btn_operation);
        tv_success_skip = (TextView) rootView.findViewById(R.id.tv_success_skip);
        ToolsAnalysysBury.pageView(_mActivity, "驾照认证完成页", "驾照认证信息提交成功");
        // Permission is requested again on every tap; requestEach emits one result for the single
        // permission asked.
        contactsphone.setOnClickListener(v -> {
            try {
                new RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    String callPhone;
                                    // An empty or not-yet-loaded service number falls back to the
                                    // fixed number.
                                    if (!TextUtils.isEmpty(phone)) {
                                        callPhone = phone;
                                    } else {
                                        callPhone = "4000000000";
                                    }
                                    // ACTION_CALL dials without a confirmation step, which is why
                                    // CALL_PHONE must be granted first.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
                                    // startActivity can throw if nothing handles the intent;
                                    // catching it keeps the page open.
                                    try {
                                        _mActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // On denial the user is told to grant the permission and is
                                    // sent to the app's settings screen to do it by hand.
                                    Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (storeMode == 1) {
            // The action button is hidden in both modes; only the skip link is offered to the
            // user.
            btn_operation.setVisibility(View.GONE);
            if (RouteUtils.getStoreModule() != null) {
                // Queries the contract for the current store; the call is skipped when no store
                // module is available.
                RouteUtils.getStoreModule().searchCurrentStoreContract("")
                        .compose(bindToLifecycle())
                        .subscribe(new RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                            @Override
                            protected void _onError(int code, String msg) {
                            }

                            @Override
                            protected void _onNext(HttpResult<SearchCurrentStoreContractRes> result) {
                                // Only a store code of 0 counts as success; any other code leaves
                                // the page unchanged.
                                if (result.getStoreCode() == 0) {
                                    SearchCurrentStoreContractRes searchCurrentStoreContractRes = result.getData();
                                    if (searchCurrentStoreContractRes != null) {
                                        // Saved before branching so that both click handlers can
                                        // build the order fragment from them.
                                        contractStatus = searchCurrentStoreContractRes.getContractStatus();
                                        contractId = searchCurrentStoreContractRes.getContractId();
                                        // A non-empty contract id means an order exists; the label
                                        // set here is the exact text that the skip handler later
                                        // compares against.
                                        if (!TextUtils.isEmpty(searchCurrentStoreContractRes.getContractId())) {
                                            tv_success_skip.setVisibility(View.VISIBLE);
                                            tv_success_skip.setText("去查看当前订单");
                                            tv_success_meg2.setVisibility(View.VISIBLE);
                                            tv_success_meg2.setText("请在取车前完成行车押金担保");
                                        } else {
                                            tv_success_skip.setVisibility(View.VISIBLE);
                                            tv_success_skip.setText("返回首页下单");
                                            tv_success_meg2.setVisibility(View.VISIBLE);
                                            tv_success_meg2.setText("您可以下单用车咯");
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            btn_operation.setVisibility(View.GONE);
            // Outside store mode the skip link is always shown with its layout text.
            tv_success_skip.setVisibility(View.VISIBLE);
        }
        btn_operation.setOnClickListener(v -> {
            ToolsAnalysysBury.btn_click(_mActivity, "驾照认证完成页", "驾照认证信息提交成功", btn_operation.getText().toString());
            if (storeMode == 1) {
                start(RouteUtils.getDetopitNewFragment());
                ToolsAnalysysBury.btn_click(_mActivity, "驾照认证完成页", "驾照认证信息提交成功", btn_operation.getText().toString());
            } else {
                // userPageFrom chooses the return target: 1 goes to main or ends the activity, 2
                // goes to the user info page, 3 finishes, and 4 goes to the store order page; any
                // other value only posts the events.
                if (CommonConfig.userPageFrom == 1) {
                    if (CommonConfig.pageFromActivity == 1) {
                        _mActivity.finish();
                    } else if (getFragmentManager() != null) {
                        // Pops back to the main fragment's id with flags 0, which leaves that
                        // target entry itself on the stack.
                        getFragmentManager().popBackStack(RouteUtils.
                                getMainFragment().getId(), 0);
                    }
                } else if (CommonConfig.userPageFrom == 3) {
                    _mActivity.finish();
                } else if (CommonConfig.userPageFrom == 2) {
                    if (CommonConfig.pageFromActivity == 1) {
                        _mActivity.finish();
                    } else {
                        popTo(UserInfoFragment.class, false);
                    }
                } else if (CommonConfig.userPageFrom == 4) {
                    // A new order fragment is built only for its class, which popTo uses to find
                    // the existing instance.
                    popTo(RouteUtils.getStoreOrderFragment(contractStatus, contractId).getClass(), false);
                }
                // Tells other screens to reload certification state and user info after leaving.
                BusManager.getBus().post(new RefreshCertificationView(0));
                BusManager.getBus().post(new RefreshUserInfoEvent());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_success_skip.setOnClickListener(v -> {
            ToolsAnalysysBury.btn_click(_mActivity, "认证完成", "驾照认证信息提交成功", "先去看看");
            // When opened from an activity, the whole activity is closed no matter which page it
            // came from.
            if (CommonConfig.pageFromActivity == 1) {
                _mActivity.finish();
            } else {
                if (CommonConfig.userPageFrom == 1) {
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack(RouteUtils.
                                getMainFragment().getId(), 0);
                    }
                } else if (CommonConfig.userPageFrom == 2) {
                    popTo(UserInfoFragment.class, false);
                } else if (CommonConfig.userPageFrom == 3) {
                    _mActivity.finish();
                } else if (CommonConfig.userPageFrom == 4) {
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack(RouteUtils.
                                getMainFragment().getId(), 0);
                    }
                }
            }
            BusManager.getBus().post(new RefreshCertificationView(0));
            BusManager.getBus().post(new RefreshUserInfoEvent());
            // True only when the contract query found a contract id and set this label.
            if (tv_success_skip.getText().toString().equals("去查看当前订单")) {
                // Open the current order once the back navigation has settled
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Built from the contract values saved by the query, then posted for the
                        // main screen to open as a sibling page.
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStoreOrderFragment(contractStatus, contractId)));
                    }
                }, 600);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Fetches the service number used by the call link.
        UserModel userModel = new UserModel(_mActivity);
        userModel.getServicePhone()
                .compose(bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {

                    @Override
                    protected void _onNext(HttpResult<String> x) {
                        // Only code 0 replaces the number; other codes leave the fallback in
                        // effect.
                        if (x.getCode() == 0) {
                            phone = x.getData();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back posts only the certification refresh, not the user info refresh posted by the click
        // handlers.
        BusManager.getBus().post(new RefreshCertificationView(0));
        if (CommonConfig.userPageFrom == 1) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.
                        getMainFragment().getId(), 0);
            }
        } else if (CommonConfig.userPageFrom == 2) {
            popTo(UserInfoFragment.class, false);
        } else if (CommonConfig.userPageFrom == 3) {
            _mActivity.finish();
        } else if (CommonConfig.userPageFrom == 4) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack(RouteUtils.
                        getMainFragment().getId(), 0);
            }
        }
        // Returning true stops the default back handling from popping a second time.
        return true;
    }

    @Override
    public String registerPageUrl() {
        // No page URL is registered; only the properties below describe the page.
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Same page name and description as the trackViewScreen call in initView, so both tracking
        // paths label the page alike.
        Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("page_name", "认证完成");
        trackProperties.put("desc", CommonConfig.identityPageName);
        return trackProperties;
    }

}
