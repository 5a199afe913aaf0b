/*
 * Lets the user enter an email address and submits it through EditEmailPresenter. newInstance
 * packs the current email, an emailPoint integer and an isFirstCommit flag. initView unpacks them,
 * prefills the input, opens the keyboard after a delay, and validates the input on the commit
 * button before handing all three values to presenter.modifyEmail. finish(), required by
 * EditEmailView, closes the hosting activity rather than popping the fragment.
 */
package com.telnerex.module_user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.EditEmailPresenter;
import com.telnerex.module_user.mvp.view.EditEmailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class EditEmailFragment extends BaseMvpFragment<EditEmailView, EditEmailPresenter> implements EditEmailView, ANSAutoPageTracker {

    private LinearLayout email_back;
    private TextView email_next;
    private ClearEditText emailinput;
    private String email;
    /**
     * Neither emailPoint nor isFirstCommit is read here apart from being passed unchanged to
     * modifyEmail.
     */
    private int emailPoint;
    private boolean isFirstCommit;

    public static EditEmailFragment newInstance(String email, int emailPoint, boolean isFirstCommit) {
        EditEmailFragment fragment = new EditEmailFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putInt("emailPoint", emailPoint);
        args.putBoolean("isFirstCommit", isFirstCommit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public EditEmailPresenter initPresenter() {
        // The presenter gets the activity and this fragment as its view.
        return new EditEmailPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_editemail;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("email");
            emailPoint = bundle.getInt("emailPoint");
            isFirstCommit = bundle.getBoolean("isFirstCommit");
        }
        // Records a screen view for this page with analytics.
        ToolsAnalysysBury.trackViewScreen(_mActivity,"编辑邮箱","","EditEmailFragment");
        email_next = (TextView) rootView.findViewById(R.id.commit_tv);
        emailinput = (ClearEditText) rootView.findViewById(R.id.emailinput);
        email_back = (LinearLayout) rootView.findViewById(R.id.back_ll);
        email_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity instead of popping this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emailinput.setFocusable(true);
        emailinput.setFocusableInTouchMode(true);
        // Focus is requested before the delayed keyboard call, so the keyboard attaches to this
        // input.
        emailinput.requestFocus();
        // toggleSoftInput flips the keyboard's state. It therefore shows the keyboard only if the
        // keyboard is still hidden when the 1000 ms delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);
        if (!TextUtils.isEmpty(email)) {
            emailinput.setText(email);
            //将光标移至文字末尾
            Editable e = emailinput.getText();
            Selection.setSelection(e, e.length());
        }
        email_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within 3000 ms of the previous one is ignored. Each exit path calls
                // trackViewOnClick before returning, so every click is still reported to
                // analytics.
                if (ComUtility.isFastClick(3000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(emailinput.getText().toString().trim())) {
                    ToastNoicon.getToastView(_mActivity, "请输入邮箱地址");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (!Tools.isEmail(emailinput.getText().toString().trim())) {
                    ToastNoicon.getToastView(_mActivity, "请输入正确的邮箱");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.modifyEmail(emailinput.getText().toString().trim(),emailPoint,isFirstCommit);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "编辑邮箱";
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties reported with analytics for this page.
        Map<String, Object> map = new HashMap<>();
        map.put("page_name","编辑邮箱");
        map.put("desc","");
        return map;
    }
}
