/*
 * Handles a result delivered as the launching intent's data URI. It reads the result code and the
 * external_logon_id value, compares that value with the stored authId, and shows
 * ZhiMaResultFragment with a success or failure message. Without a data URI no fragment is loaded,
 * since initView is empty. EventBus is enabled, so a RefreshUserFragmentData event closes the
 * screen.
 */
package com.telnerex.module_user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.R;
import com.telnerex.module_user.fragment.ZhiMaResultFragment;
import com.telnerex.mylibrary.util.BLUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ZhiMaActivity extends BaseActivity {

    private int withHoldSignStatus;
    private String vehicleModelSeq;
    @Override
    public int getLayoutId() {
        return R.layout.user_activity_zhima;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null){
            Uri uri = intent.getData();
            String zhiMaCode = uri.getQueryParameter("code");
            List<String> aliAuthIdList = uri.getQueryParameters("external_logon_id");
            BLUtils.getStringValue(this, "vehicleModelSeq", "");
            // Uses the first external_logon_id value, or the empty string when the parameter is
            // missing or null.
            String aliAuthId = (aliAuthIdList == null || aliAuthIdList.isEmpty() || aliAuthIdList.get(0) == null) ? "" : aliAuthIdList.get(0);
            Log.e("aliAuthId--",aliAuthId+"----111");
            // A value with an underscore keeps only the text between its first and second
            // underscores: "x_123_y" becomes "123", while "x_" becomes empty and then fails the
            // match below.
            if (aliAuthId.contains("_")){
                //外国人authId带“_”
                String[] parts = aliAuthId.split("_");
                aliAuthId = parts.length > 1 ? parts[1] : "";
            }

            String sub_msg = uri.getQueryParameter("sub_msg");

            Log.e("sub_msg--0",sub_msg+"---");
            Log.e("sub_msg--0",sub_msg+"---");
            String authId = ApiUtils.getAuthId(this);
            Log.e("aliAuthId--",aliAuthId+"----222");
            // Success needs this code plus a non-empty account value equal to the stored authId; a
            // mismatch shows failure with a note that the account is taken, and any other code
            // shows a plain failure.
            if ("10000".equals(zhiMaCode)) { // 芝麻信用授权成功
                if (!aliAuthId.isEmpty() && aliAuthId.equals(authId)){
                    loadRootFragment(R.id.ll_container_zhima, ZhiMaResultFragment.Companion.newInstance("0","芝麻信用授权成功",""));
                }else {
                    loadRootFragment(R.id.ll_container_zhima, ZhiMaResultFragment.Companion.newInstance("1","芝麻免押授权失败","该支付宝账号已被占用"));
                }
            }else { // 芝麻信用授权失败
                loadRootFragment(R.id.ll_container_zhima, ZhiMaResultFragment.Companion.newInstance("1","芝麻免押授权失败",""));
            }
        }

    }




    @Subscribe
    public void chargeDeposit(RefreshUserFragmentData event) {
        // A null event is ignored rather than closing the screen.
        if (event == null)return;
        //收到刷新事件后关闭本界面
        finish();

    }


}
