/*
 * Shows the user's driver-licence details while a new licence is under review, with most of each
 * value masked, and offers a button to call customer service. onCreate loads the layout, logs the
 * page view, binds the views in initView and then calls getData. getData starts two independent
 * requests. One stores the service number in the phone field. The other fills the licence views.
 * The call button reads phone only when tapped, so a fixed fallback number is dialled if that
 * request has not succeeded by then.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class IdentityNewReviewActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private LinearLayout rl_review_back;
    private TextView titleTV;
    private TextView msgTV;
    private TextView tv_link;
    private TextView tv_name;
    private TextView tv_drive_type;
    private TextView tv_drive_id;
    private TextView tv_first_data;
    private TextView tv_end_data;
    private TextView tv_address;
    private RelativeLayout ry_file_no;
    private TextView tv_file_no;
    private UserInfoResult infoResult;
    private SharedPreferences ps;
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_new_success);
        ps = getSharedPreferences("count", Context.MODE_PRIVATE);
        ToolsAnalysysBury.trackViewScreen(context,"新驾照审核中","","IdentityNewReviewActivity");
        // initView must run before getData so that every view field is assigned before any
        // response callback writes text into it.
        initView();
        getData();
    }


    private void initView(){
        rl_review_back = findViewById(R.id.rl_review_back);
        titleTV = findViewById(R.id.title_tv);
        msgTV = findViewById(R.id.msg_tv);
        ry_file_no = findViewById(R.id.ry_file_no);
        tv_file_no = findViewById(R.id.tv_file_no);
        tv_link = findViewById(R.id.tv_link);
        // The back row only closes this screen, returning to whatever activity is below it.
        rl_review_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(IdentityNewReviewActivity.this,"身份认证"," 新驾照审核中","联系客服");
                try {
                    RxPermissions rxPermissions = new RxPermissions(((Activity) context));
                    // requestEach emits one Permission per requested permission, so with only
                    // CALL_PHONE requested, accept handles a single grant-or-deny result for this
                    // tap.
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                String phones="";
                                // phone is still null if the service-phone request has not
                                // finished or returned a non-zero code, and an empty value is
                                // treated the same way.
                                if(!TextUtils.isEmpty(phone)){
                                    phones = phone;
                                }else{
                                    phones = "4000000000";
                                }
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why CALL_PHONE must be granted first;
                                // startActivity is guarded so a failed launch only prints a trace.
                                final Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:" + phones));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // On denial the user gets a toast and is sent to the app's system
                                // settings page, where the permission can be enabled by hand.
                                Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                DeviceUtil.gotoAppDetailSetting(context,
                                        "com.renrirex.carsharing");
                            }
                        }
                    });
                }catch (Exception e){
                    // This also catches failures of the Activity cast and of subscribing, so a tap
                    // never crashes the screen.
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_drive_type = findViewById(R.id.tv_drive_type);
        tv_drive_id = findViewById(R.id.tv_drive_id);
        tv_first_data = findViewById(R.id.tv_first_data);
        tv_end_data = findViewById(R.id.tv_end_data);
        tv_address = findViewById(R.id.tv_address);
    }



    private void getData(){
        UserModel userModel = new UserModel(this);
        // bindToLifecycle ties this request to the activity lifecycle; errors are ignored, leaving
        // phone unset so the fallback number is used.
        userModel.getServicePhone().compose(this.<HttpResult<String>>bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> result) {
                if (result.getCode() == 0) {
                    phone  = result.getData();
                }
            }

            @Override
            protected void _onError(int code, String message) {
            }
        });

        // handleResult turns the response into a stream of DriverLicenseInfo; on error nothing is
        // shown and the views keep their layout defaults.
        userModel.getDriverLicenseInfo().compose(RxHelper.<DriverLicenseInfo>handleResult()).subscribe(new RxSubscribe<DriverLicenseInfo>() {
            @Override
            protected void _onNext(DriverLicenseInfo result) {
                if (result!=null){
                    // The file-number row is removed from the layout when there is no value,
                    // rather than left showing an empty label.
                    if(TextUtils.isEmpty(result.getFileNo())){
                        ry_file_no.setVisibility(View.GONE);
                    }else{
                        ry_file_no.setVisibility(View.VISIBLE);
                        tv_file_no.setText(Tools.hideId(result.getFileNo()));
                    }
                    if (!TextUtils.isEmpty(result.getUsername())){
                        // Keeps the first character and replaces each remaining one with a star,
                        // so "Alice" becomes "A****" and a one-character name gets no stars.
                        String s=result.getUsername().substring(1,result.getUsername().length());
                        String mi="";
                        for (int a=0;a<s.length();a++){
                            mi+="*";
                        }
                        tv_name.setText(result.getUsername().substring(0,1)+mi);
                    }
                    if (!TextUtils.isEmpty(result.getLicenseType())){
                        tv_drive_type.setText(result.getLicenseType());
                    }
                    if (!TextUtils.isEmpty(result.getLicenseNo())){
                          // Numbers of one or two characters are shown as they are; longer ones go
                          // through Tools.hideId.
                          if(result.getLicenseNo().length()>2){
                              tv_drive_id.setText(Tools.hideId(result.getLicenseNo()));
                          }else{
                              tv_drive_id.setText(result.getLicenseNo());
                          }

                    }
                    if (!TextUtils.isEmpty(result.getFirstObtainTime())){
                        // The dashes are swapped for slashes, so yyyy-MM-dd is shown as
                        // yyyy/MM/dd.
                        tv_first_data.setText(result.getFirstObtainTime().replaceAll("-","/") );
                    }
                    // Only expire type 1 shows a concrete expiry date; any other value shows the
                    // fixed long-term label instead.
                    if(result.getExpireType() == 1){
                        tv_end_data.setText(result.getExpireTime().replaceAll("-","/"));
                    }else{
                        tv_end_data.setText("长期");
                    }

                }
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }


    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name and an empty description for the page tracker; registerPageUrl returns null.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_name","新驾照审核中");
        hashMap.put("desc","");
        return hashMap;
    }
    @Override
    public String registerPageUrl() {
        return null;
    }

}
