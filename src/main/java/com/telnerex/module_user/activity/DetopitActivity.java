/*
 * Shows the deposit screen, or a credit-authorization result page when the activity is opened with
 * a URI carrying the result. Authorization succeeds only when code is "10000" and the
 * external_logon_id matches the authId from ApiUtils. Without a URI, the unbraced else loads a
 * plain DetopitFragment.
 */
package com.telnerex.module_user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.DetopitFragment;
import com.telnerex.module_user.fragment.ZhiMaResultFragment;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.List;

public class DetopitActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_detopit_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


    }

    /**
     * Fragment choice happens here after super.onCreate rather than in initView, which stays
     * empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if(data!=null){
            String code = data.getQueryParameter("code");
            List<String> external_logon_ids = data.getQueryParameters("external_logon_id");
            BLUtils.getStringValue(this,"vehicleModelSeq","");
            // Only the first external_logon_id is used; if the parameter is absent, the empty
            // string is compared against authId instead.
            String aliAuthId = external_logon_ids.isEmpty() ? "" : external_logon_ids.get(0);
            Log.e("aliAuthId--",aliAuthId+"----111");
            // Keeps only the segment after the first underscore, so "abc_123_x" becomes "123".
            if(aliAuthId.contains("_")){
                aliAuthId=aliAuthId.split("_")[1];
            }
            Log.e("sub_msg--0",data.getQueryParameter("sub_msg")+"---");
            String authId = ApiUtils.getAuthId(this);
            // A "10000" code with a matching id shows the success page. A mismatch shows the
            // account-occupied failure. Any other code, including a missing one, shows a failure
            // with no subtitle.
            if("10000".equals(code)){//成功了
                if(aliAuthId.equals(authId)){
                loadRootFragment(R.id.ll_container_detopit, ZhiMaResultFragment.Companion.newInstance("0","芝麻信用授权成功，可免押4000元","您可以预约用车啦"));
                }else{
                loadRootFragment(R.id.ll_container_detopit, ZhiMaResultFragment.Companion.newInstance("1","芝麻信用授权失败","该支付宝账号已被占用"));
                }
            }else{
                loadRootFragment(R.id.ll_container_detopit, ZhiMaResultFragment.Companion.newInstance("1","芝麻信用授权失败",""));
            }
        }else

        loadRootFragment(R.id.ll_container_detopit, new DetopitFragment());
    }
}
