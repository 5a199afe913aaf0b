/*
 * Shows the app version on the About screen and lets the user ask the presenter for the latest
 * version. The presenter answers through the AboutVersionView callbacks, which show a toast, a
 * loading dialog or an update dialog. newInstance passes the old version through the fragment
 * arguments, and initView reads it back. userEventBus returns true so that the fragment receives
 * AppVersionDialogDismissEvent, which closes the update dialog. Both that handler and onDestroy
 * clear the dialog reference, so the next showUploadDialog builds a new one.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AboutVersionPresenter;
import com.telnerex.module_user.mvp.view.AboutVersionView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class AboutVersionFragment extends BaseMvpFragment<AboutVersionView, AboutVersionPresenter> implements AboutVersionView {

    private TextView tvVersion;
    private String oldVersion;
    private Button btnVersionCheck;
    private Dialog customDialog;
    private CustomDialog custom;
    private UploadDialog uploadDialog;

    /**
     * Fragment arguments survive recreation of the fragment, unlike constructor parameters.
     * initView reads the value back under the same key.
     */
    public static AboutVersionFragment newInstance(String oldVersion) {
        AboutVersionFragment fragment = new AboutVersionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oldVersion", oldVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AboutVersionPresenter initPresenter() {
        return new AboutVersionPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "关于";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_aboutversion;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            oldVersion = bundle.getString("oldVersion");
        }
        tvVersion = view.findViewById(R.id.tv_version);
        btnVersionCheck = view.findViewById(R.id.btn_version_check);
        // The beta suffix appears only when the pre-version name is non-empty and not "0". For
        // example, release 5.2.0 with pre-version 3 shows "DALREBEX V5.2.0(beta:3)", and pre-version
        // "0" shows "DALREBEX V5.2.0".
        if (TextUtils.isEmpty(AppInfoUtil.getAppPreVersionName(_mActivity)) || AppInfoUtil.getAppPreVersionName(_mActivity).equals("0")) {
            tvVersion.setText("DALREBEX V" + AppInfoUtil.getAppReleaseVersionName(_mActivity));
        } else {
            tvVersion.setText("DALREBEX V" + AppInfoUtil.getAppReleaseVersionName(_mActivity) + "(beta:" + AppInfoUtil.getAppPreVersionName(_mActivity) + ")");
        }
        btnVersionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click made while no presenter exists does nothing. Otherwise the result comes
                // back through this view's callbacks.
                if (presenter != null) {
                    presenter.getVersion();
                }

                // Records the click for analytics after the request has been made.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
        // The loading dialog is built once and reused until hideProgressDialog clears it. A second
        // call while it is cached keeps the first message and ignores the new one.
        if (customDialog == null) {
            custom = new CustomDialog();
            customDialog = custom.loadingDialog(_mActivity, message);
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Only a dialog that is showing gets dismissed and cleared. A cached dialog that is no
        // longer showing stays and is shown again on the next call.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public void showUploadDialog(VersionResultBean entity) {
        // The dialog is built from the first entity it receives. Later calls show the cached
        // dialog with that same data until the dismiss event or onDestroy clears it.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(_mActivity, entity);
        }
        uploadDialog.show();
    }

    /**
     * Priority 1 delivers this event here before default-priority subscribers. cancelEventDelivery
     * then stops the event from reaching the lower-priority subscribers.
     */
    @Subscribe(priority = 1)
    public void AppVersionDialogDismissEvent(AppVersionDialogDismissEvent event) {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        BusManager.getBus().cancelEventDelivery(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the update dialog when the fragment is destroyed, so it does not stay on
        // screen after its host is gone.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }
}
