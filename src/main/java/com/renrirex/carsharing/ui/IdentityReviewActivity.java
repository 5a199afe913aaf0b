/*
 * Shows the user's submitted identity and driver-licence details while verification is under
 * review, masked for display, and offers customer-service calls. onCreate loads the layout and
 * logs the page view, then runs initView, getData and showTellPhone. initView binds the views and
 * click handlers. getData stores the service number in phone and fills the licence views.
 * showTellPhone decrypts the user profile, looks up the user's city of origin in the local city
 * table and asks for that city's store mode. A mode of 2 reveals an extra service icon that
 * triggers the same call flow as the contact link. All three requests run independently, and any
 * failure leaves the affected views in their layout state.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.SupportStoreModeRes;
import com.telnerex.module_base.entity.TokenBean;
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
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityReviewActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private RelativeLayout ry_file_no;
    private TextView tv_file_no;
    private RelativeLayout rl_review_back;
    private TextView titleTV;
    private TextView msgTV;
    private TextView tv_link;
    private TextView tv_name;
    private TextView tv_drive_type;
    private TextView tv_drive_id;
    private TextView tv_first_data;
    private TextView tv_end_data;
    private TextView tv_address;
    private SharedPreferences ps;
    String phone;
    private ImageView iv_card_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_success);
        ps = getSharedPreferences("count", Context.MODE_PRIVATE);
        ToolsAnalysysBury.trackViewScreen(context,"身份认证审核中","","IdentityReviewActivity");
        initView();
        getData();
        showTellPhone();
    }

    private void initView(){
        ry_file_no = findViewById(R.id.ry_file_no);
        tv_file_no = findViewById(R.id.tv_file_no);
        rl_review_back = findViewById(R.id.rl_review_back);
        titleTV = findViewById(R.id.title_tv);
        msgTV = findViewById(R.id.msg_tv);
        tv_link = findViewById(R.id.tv_link);
        iv_card_service = findViewById(R.id.iv_card_service);
        // The back row only finishes this activity.
        rl_review_back.setOnClickListener((View v) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_link.setOnClickListener((View v) -> {
            ToolsAnalysysBury.btn_click(IdentityReviewActivity.this,"身份认证"," 身份认证审核中","联系客服");
            try {
                RxPermissions rxPermissions = new RxPermissions(((Activity) context));
                // One Permission result arrives for the single CALL_PHONE request, and it decides
                // whether the call starts or the user is sent to settings.
                rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            String phones="";
                            // phone is null until the service-phone request succeeds with code 0,
                            // so taps before then, or after a failed request, dial the fixed
                            // fallback number.
                            if(!TextUtils.isEmpty(phone)){
                                phones = phone;
                            }else{
                                phones = "4000000000";
                            }
                            // ACTION_CALL dials immediately and needs the granted CALL_PHONE
                            // permission; a failing startActivity only prints a trace.
                            final Intent intent = new Intent(
                                    Intent.ACTION_CALL, Uri
                                    .parse("tel:" + phones));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // When the permission is denied, a toast asks for it and the app's
                            // system settings page opens for this package.
                            Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                            DeviceUtil.gotoAppDetailSetting(context,
                                    "com.renrirex.carsharing");
                        }
                    }
                });
            }catch (Exception e){
                // Catches failures of the Activity cast and of the permission subscription so a
                // tap never crashes the screen.
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        iv_card_service.setOnClickListener((view) ->{
            // callOnClick runs tv_link's handler, so the icon gets the same analytics event,
            // permission check and fallback number; the click is then tracked for both views.
            tv_link.callOnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tv_name = findViewById(R.id.tv_name);
        tv_drive_type = findViewById(R.id.tv_drive_type);
        tv_drive_id = findViewById(R.id.tv_drive_id);
        tv_first_data = findViewById(R.id.tv_first_data);
        tv_end_data = findViewById(R.id.tv_end_data);
        tv_address = findViewById(R.id.tv_address);
    }



    private void getData(){
        String token= ps.getString("token","");
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);
        UserModel userModel = new UserModel(this);
        // Bound to the activity lifecycle; a non-zero code or an error leaves phone unchanged.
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
        // handleResult yields a DriverLicenseInfo stream; on error the licence views keep their
        // layout defaults.
        userModel.getDriverLicenseInfo().compose(RxHelper.<DriverLicenseInfo>handleResult()).subscribe(new RxSubscribe<DriverLicenseInfo>() {
            @Override
            protected void _onNext(DriverLicenseInfo result) {
                if (result!=null){
                    // With no file number, the whole row is hidden instead of showing an empty
                    // value.
                    if(TextUtils.isEmpty(result.getFileNo())){
                        ry_file_no.setVisibility(View.GONE);
                    }else{
                        ry_file_no.setVisibility(View.VISIBLE);
                        tv_file_no.setText(Tools.hideId(result.getFileNo()));
                    }
                    if (!TextUtils.isEmpty(result.getUsername())){
                        // Everything after the first character becomes a star, so "Alice" is shown
                        // as "A****" and a one-character name stays unmasked.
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
                        // Licence numbers longer than two characters are masked through
                        // Tools.hideId, while shorter ones are shown unchanged.
                        if(result.getLicenseNo().length()>2){
                            tv_drive_id.setText(Tools.hideId(result.getLicenseNo()));
                        }else{
                            tv_drive_id.setText(result.getLicenseNo());
                        }
                    }
                    if (!TextUtils.isEmpty(result.getFirstObtainTime())){
                        // replaceAll swaps every dash for a slash, turning yyyy-MM-dd into
                        // yyyy/MM/dd.
                        tv_first_data.setText(result.getFirstObtainTime().replaceAll("-","/") );
                    }
                    // Expire type 1 shows the expiry date; any other type shows the long-term
                    // label.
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
    private void showTellPhone(){
        UserModel userModel = new UserModel(this);
        // The profile arrives as an encrypted string in data. It is decrypted with AesUtil and
        // then parsed by Gson into a UserInfoResult.
        userModel.queryUserInfo().subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> userInfo) {
                if(userInfo.getCode() == 0){
                    String debyData = AesUtil.Decrypt(userInfo.getData());
                    UserInfoResult user = new Gson().fromJson(debyData, UserInfoResult.class);
                    String cityName = user.getCityOfOrigin();
                    // Without a city of origin there is nothing to look up, so the service icon
                    // keeps its layout visibility.
                    if(TextUtils.isEmpty(cityName)){
                       return;
                    }
                    CityInfoHelper cityInfoHelper = new CityInfoHelper(context);
                    List<CityBean> list = cityInfoHelper.queryAll();
                    // cityCode stays 0 when the local table is empty or has no exact name match,
                    // and only a positive id leads to the store-mode request.
                    int cityCode = 0;
                    if(list!=null&&list.size()>0){
                        // The scan takes the first city whose name equals the origin exactly,
                        // comparing case-sensitively.
                        for(int i=0;i<list.size();i++){
                            if(cityName.equals(list.get(i).getCityName())){
                                cityCode=list.get(i).getCityId();
                                break;
                            }
                        }
                    }
                    if(cityCode>0){
                        // The request runs on the io scheduler and delivers on the main thread, so
                        // the icon's visibility is changed on the UI thread.
                        userModel.getSupportStoreMode(cityCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<SupportStoreModeRes>>() {
                            @Override
                            protected void _onNext(HttpResult<SupportStoreModeRes> result) {
                                // The icon is shown only when the store code is 0 and the returned
                                // store mode is 2; nothing here hides it again.
                                if(result!=null&&result.getStoreCode()==0){
                                    SupportStoreModeRes supportStoreModeRes = result.getData();
                                    if(supportStoreModeRes!=null){
                                        if(supportStoreModeRes.getStoreMode() == 2){
                                            iv_card_service.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {

                            }
                        });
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
        // Supplies the page name and an empty description to the page tracker; registerPageUrl
        // returns null.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_name","身份认证审核中");
        hashMap.put("desc","");
        return hashMap;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
