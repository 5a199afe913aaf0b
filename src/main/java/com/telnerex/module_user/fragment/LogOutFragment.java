/*
 * Runs the account-cancellation confirmation screen and relays presenter results to dialogs.
 * initView asks the presenter for the cancellation description, which comes back through
 * setAdapter (shows the list) or setNetError (shows a retry view). The confirm button adds a
 * LogOutDialog, and a LogOutEvent received on the event bus carries a verify code into
 * presenter.logoutAccount. The presenter then answers with logoutSuccess, which clears the login
 * and leaves the screen, or with showButtonDialog, which maps a result code to a
 * DepositDoubleDialog variant. The two dialog fields are cleared by their dismiss helpers, which
 * onDestroy also runs.
 */
package com.telnerex.module_user.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.event.LogOutEvent;
import com.telnerex.module_base.event.LogoutSuccessEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_user.dialog.LogOutDialog;
import com.telnerex.module_user.mvp.presenter.LogOutViewPresenter;
import com.telnerex.module_user.mvp.view.LogOutView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/*
 * 确认注销类
 * */
public class LogOutFragment extends BaseMvpFragment<LogOutView, LogOutViewPresenter> implements LogOutView, ANSAutoPageTracker {

    private TextView confirmFreezeAccount; //确认注销账号
    /**
     * Filled only through setAdapter, with the adapter built by the presenter from the description
     * request.
     */
    private RecyclerView userLogoutRv;
    /**
     * Content container; setAdapter shows it and setNetError hides it, so it and net_error_view
     * are never both visible after either callback.
     */
    private RelativeLayout logoutView;

    /**
     * Error layout holding the reload text; its visibility is always the inverse of logoutView
     * after a presenter callback.
     */
    private View net_error_view;
    private TextView baseReloadTv;
    /**
     * Created once in initView and null before that, which is why showProgressDialog and
     * hideProgressDialog check it.
     */
    private Dialog loadingDialog;
    private CustomDialog custom;
    /**
     * Reassigned by each branch of showButtonDialog and by showIKnowDialog, and set back to null
     * by dismissButtonDialog.
     */
    private DepositDoubleDialog depositDoubleDialog;
    /**
     * Built anew on each confirm tap; dismissLogOutDialog closes it and resets it to null.
     */
    private LogOutDialog logOutDialog;

    /**
     * Takes no arguments, so the fragment needs no bundle to start.
     */
    public static LogOutFragment newInstance() {
        return new LogOutFragment();
    }

    @Override
    public LogOutViewPresenter initPresenter() {
        // The presenter receives this fragment as its LogOutView and reports back through the
        // callbacks below.
        return new LogOutViewPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_logout;
    }

    @Override
    public void initView(View view) {
        // Records the page view before any view lookups take place.
        ToolsAnalysysBury.trackViewScreen(_mActivity, "确认注销", "", "LogOutFragment");
        confirmFreezeAccount = view.findViewById(R.id.confirm_freeze_account);
        userLogoutRv = view.findViewById(R.id.user_logout_rv);
        logoutView = view.findViewById(R.id.logout_view);

        net_error_view = view.findViewById(R.id.net_error_view);
        // The reload text is searched inside the error layout rather than the fragment root.
        baseReloadTv = net_error_view.findViewById(R.id.base_reload_tv);

        // The font is read from assets on every initView; titleTV is inherited, since hasToolbar
        // returns true.
        Typeface typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        titleTV.setTypeface(typeface);

        custom = new CustomDialog();
        // The dialog is only built here; showProgressDialog displays it when the presenter asks.
        loadingDialog = custom.loadingDialog(_mActivity, "加载中...");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        userLogoutRv.setLayoutManager(linearLayoutManager);

        // First description request; its outcome arrives as setAdapter or setNetError.
        if (presenter != null) {
            presenter.logoutAccountDescription();
        }
        // Retries the same description request, so the error view can be retried any number of
        // times.
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.logoutAccountDescription();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity, "确认注销页", "", "关闭");
                // Back is handed to the activity, which pops this fragment like the system back
                // key.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        confirmFreezeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is kept in logOutDialog so dismissMessageDialog and onDestroy can
                // close it; commitAllowingStateLoss lets the add go through even after the
                // activity state has been saved.
                logOutDialog = new LogOutDialog();
                FragmentManager fm = _mActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(logOutDialog, "LogOutFragment");
                fragmentTransaction.commitAllowingStateLoss();
                ToolsAnalysysBury.btn_click(_mActivity, "确认注销页", "", "确定注销");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public void showMessage(String msg) {
        // A null or empty message shows nothing, so callers can pass server text unchecked.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 确定注销
     *
     * @param logOutEvent
     */
    @Subscribe
    public void logoutService(LogOutEvent logOutEvent) {
        // Sends the event's verifyCode with the flag 1; the only other call, from the 300004
        // dialog, sends an empty code with 0.
        if (presenter != null) {
            presenter.logoutAccount(logOutEvent.verifyCode, 1);
        }
    }

    @Override
    public void setAdapter(LogOutAdapter logOutAdapter) {
        // A loaded description swaps the error view out for the content list.
        userLogoutRv.setAdapter(logOutAdapter);
        net_error_view.setVisibility(View.GONE);
        logoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNetError() {
        net_error_view.setVisibility(View.VISIBLE);
        logoutView.setVisibility(View.GONE);
    }

    @Override
    public void logoutSuccess() {
        // Order matters: the toast is shown, the login is cleared through UserUtil, this fragment
        // is popped, and only then is LogoutSuccessEvent posted to other subscribers.
        showMessage("注销成功");
        UserUtil.loginOut(_mActivity);
        pop();
        BusManager.getBus().post(new LogoutSuccessEvent());
    }

    @Override
    public void dismissMessageDialog() {
        // Lets the presenter close the confirm dialog, for example once the verify step has
        // finished.
        dismissLogOutDialog();
    }

    @Override
    public void showButtonDialog(int code, String msg) {
        // Each listed code builds a non-cancelable DepositDoubleDialog with its own button labels
        // and actions, or uses showIKnowDialog; any other code falls through to a toast. For
        // example, 300012 opens the single-button notice, while an unlisted code such as 500 only
        // shows msg as a toast.
        switch (code) {
            case 300004:
                // The "" + msg concatenation always yields a String; a null msg becomes the text
                // "null".
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "确定注销", "暂不注销");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        // The dialog is dismissed before the second request so a new result can
                        // open a fresh dialog in the same field.
                        dismissButtonDialog();

                        if (presenter != null) {
                            // A second logoutAccount call with an empty code and flag 0, made only
                            // after the user confirms this dialog.
                            presenter.logoutAccount("", 0);
                        }

                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                    }
                });

                // Back and outside touches cannot close it, so only the two buttons end the
                // dialog, and both go through dismissButtonDialog.
                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                // setTextStyle is called after show, the same order used in every branch.
                depositDoubleDialog.setTextStyle();
                break;
            case 300005:
            case 300006:
                // Codes 300005 and 300006 share this dialog; only its second button navigates
                // anywhere.
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "我知道了", "查看押金");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        dismissButtonDialog();
                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                        // Pushes the fragment returned by RouteUtils on top of this one.
                        start(RouteUtils.getDetopitNewFragment());
                    }
                });

                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                depositDoubleDialog.setTextStyle();
                break;
            case 300010:
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "我知道了", "去查看");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        dismissButtonDialog();
                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                        // With flags 0, popBackStack removes the entries above the given id but
                        // keeps the target entry itself.
                        if (getFragmentManager() != null)
                            getFragmentManager()
                                    .popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    }
                });

                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                depositDoubleDialog.setTextStyle();
                break;
            case 300011:
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "我知道了", "去处理");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        dismissButtonDialog();
                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                        // Opens the violation fragment while this fragment stays in place
                        // underneath.
                        extraTransaction()
                                .startDontHideSelf(RouteUtils.getViolationFragment(""));
                    }
                });

                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                depositDoubleDialog.setTextStyle();
                break;
            case 300016:
                // Codes 300016, 300012, 300007, 300008 and 300013 all use the single-button notice
                // dialog.
                showIKnowDialog(msg);
                break;
            case 300012:
                showIKnowDialog(msg);
                break;
            case 300003:
            case 300002:
                // Codes 300002 and 300003: the second button asks for call permission and dials.
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "我知道了", "联系客服");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        dismissButtonDialog();
                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                        RxPermissions rxPermissions = new RxPermissions(_mActivity);
                        // requestEach emits one Permission per requested permission; only
                        // CALL_PHONE is asked for here, so accept runs once per tap.
                        rxPermissions
                                .requestEach(Manifest.permission.CALL_PHONE)
                                .subscribe(new io.reactivex.functions.Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            String number = "4000000000";
                                            // ACTION_CALL dials without further user input, which
                                            // is why it runs only after CALL_PHONE is granted.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                            // Any exception from starting the call is caught and
                                            // printed, so a failed dial does not crash the screen.
                                            try {
                                                _mActivity.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // On denial the user gets a long toast and is sent to
                                            // the app's details screen in system settings to grant
                                            // the permission.
                                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                            //跳转到安卓手机权限开启管理界面
                                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                        }

                                    }
                                });
                    }
                });

                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                depositDoubleDialog.setTextStyle();
                break;
            case 300007:
            case 300008:
                showIKnowDialog(msg);
                break;

            case 300013:
                showIKnowDialog(msg);
                break;

            case 300014:
            case 300015:
                // The labels are swapped against the 300002 case: here the sure button places the
                // call and the cancel button only closes the dialog.
                depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "联系客服", "我知道了");
                depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                    @Override
                    public void clickSure() {
                        dismissButtonDialog();
                        RxPermissions rxPermissions = new RxPermissions(_mActivity);
                        rxPermissions
                                .requestEach(Manifest.permission.CALL_PHONE)
                                .subscribe(new io.reactivex.functions.Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        if (permission.granted) {
                                            String number = "4000000000";
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                            try {
                                                _mActivity.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                            //跳转到安卓手机权限开启管理界面
                                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                        }

                                    }
                                });
                    }
                });

                depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                    @Override
                    public void clickCancle() {
                        dismissButtonDialog();
                    }
                });

                depositDoubleDialog.setCancelable(false);
                depositDoubleDialog.show();
                depositDoubleDialog.setTextStyle();
                break;
            default:
                // Codes without a dedicated dialog show the server message as a plain toast.
                showMessage(msg);
                break;
        }
    }

    private void showIKnowDialog(String msg) {
        // Both listeners only dismiss, so the notice has no side effects.
        depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "" + msg, "取消", "我知道了");
        depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
            @Override
            public void clickSure() {
                dismissButtonDialog();
            }
        });

        depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
            @Override
            public void clickCancle() {
                dismissButtonDialog();
            }
        });

        depositDoubleDialog.setCancelable(false);
        depositDoubleDialog.show();
        // setSureGone runs after show, leaving the second button as the only visible choice.
        depositDoubleDialog.setSureGone();
        depositDoubleDialog.setTextStyle();
    }

    @Override
    protected String getToolbarTitle() {
        // Read by the base class, since hasToolbar returns true.
        return "确认注销";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    @Override
    protected boolean userEventBus() {
        // Returning true asks the base class to register this fragment on the event bus; without
        // it logoutService would never receive LogOutEvent.
        return true;
    }

    @Override
    public void onDestroy() {
        // Every dialog this fragment may hold is closed here so none stays attached to the
        // activity after the fragment is gone.
        super.onDestroy();
        dismissLogOutDialog();
        dismissButtonDialog();
        hideProgressDialog();
    }

    //隐藏确认注销对话框
    private void dismissLogOutDialog() {
        if (logOutDialog != null) {
            // dismissAllowingStateLoss tolerates running after state has been saved, as in
            // onDestroy; resetting the field makes a repeat call do nothing.
            logOutDialog.dismissAllowingStateLoss();
            logOutDialog = null;
        }
    }

    private void dismissButtonDialog() {
        // The null check and reset make repeat calls from button handlers and onDestroy harmless.
        if (depositDoubleDialog != null) {
            depositDoubleDialog.dismiss();
            depositDoubleDialog = null;
        }
    }

    @Override
    public String registerPageUrl() {
        // No page URL is registered for ANSAutoPageTracker; the page is identified only through
        // registerPageProperties.
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // A new map is built on each call, holding the page name and an empty description.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "确认注销");
        properties.put("desc", "");
        return properties;
    }
}
