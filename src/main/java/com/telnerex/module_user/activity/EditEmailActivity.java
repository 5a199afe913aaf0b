/*
 * Reads email, emailPoint and isFirstCommit from the launching Intent and passes them to an
 * EditEmailFragment placed in container_ll. Missing extras arrive as null, 0 and false
 * respectively, and the fragment receives those defaults unchanged.
 */
package com.telnerex.module_user.activity;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.EditEmailFragment;

public class EditEmailActivity extends BaseActivity {

    private String email;
    private int emailPoint;
    private boolean isFirstCommit;


    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        email=getIntent().getStringExtra("email");
        emailPoint=getIntent().getIntExtra("emailPoint",0);
        isFirstCommit=getIntent().getBooleanExtra("isFirstCommit",false);

        loadRootFragment(R.id.container_ll,EditEmailFragment.newInstance(email,emailPoint,isFirstCommit));
    }
}
