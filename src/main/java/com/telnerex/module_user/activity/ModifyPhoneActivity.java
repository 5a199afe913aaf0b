/*
 * Forwards the launch extras to a ModifyPhoneFragment shown in its container, deriving a
 * one-character code from authId; pressing back simply closes the activity.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.utils.TextUtils;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.ModifyPhoneFragment;

public class ModifyPhoneActivity extends BaseActivity{
    private int reviewStatus = -1;
    private String mobilePhone;
    private String authId;
    private String code = "";
    private String modifyType;
    private String password="";//密码
    private int isForeign;//国内还是国外
    public ModifyPhoneActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bridge_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // reviewStatus defaults to -1 and isForeign to 0 when absent; the string extras may be
        // null and are passed on as they are.
        reviewStatus=getIntent().getIntExtra("reviewStatus",-1);
        mobilePhone=getIntent().getStringExtra("mobilePhone");
        authId = getIntent().getStringExtra("authId");
        modifyType = getIntent().getStringExtra("modifyType");
        password = getIntent().getStringExtra("password");
        isForeign=getIntent().getIntExtra("isForeign",0);
        // Takes the last character, so an authId of "AB37" gives "7"; a null or empty authId
        // leaves code as the empty string.
        if (authId != null && !TextUtils.isEmpty(authId)) {
            code = authId.substring(authId.length() - 1, authId.length());
        }
        loadRootFragment(R.id.fl_container_webview, ModifyPhoneFragment.newInstance(mobilePhone,reviewStatus,code,modifyType,password,isForeign));
    }

    @Override
    public void onBackPressedSupport() {
        finish();
    }
}
