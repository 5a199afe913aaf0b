/*
 * Collects a booker's name, phone and optional reason, then forwards them with the rental details
 * it received to ChooseVipCardActivity. onCreate reads the rental extras and registers this
 * activity as the TextWatcher for all three fields, so each edit recolours the commit text gray or
 * green. Pressing commit checks that name and phone are non-empty and then starts the next screen.
 * Nothing is returned to the caller.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OrgUserMeaageActivity extends MyBaseActivity implements TextWatcher {

    private LinearLayout orguser_backImg;
    private TextView orguser_commit;
    private EditText orguser_userName;
    private EditText orguser_phone;
    private EditText orguser_shiyou;

    private String userName, phone, shiyou;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static OrgUserMeaageActivity orgUserActivity;
    private String vin;
    private int shopSeq;
    private int rentMode;
    private double selectDayRent;
    private int isDriverInsurance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_orguser);
        orgUserActivity = this;

        orguser_backImg = (LinearLayout) findViewById(R.id.orguser_backImg);
        orguser_commit = (TextView) findViewById(R.id.orguser_commit);
        orguser_userName = (EditText) findViewById(R.id.orguser_userName);
        orguser_phone = (EditText) findViewById(R.id.orguser_phone);
        orguser_shiyou = (EditText) findViewById(R.id.orguser_shiyou);
        // All three fields share this activity as their listener, so afterTextChanged runs after
        // an edit in any field and re-checks every field, not only the one edited.
        orguser_userName.addTextChangedListener(this);
        orguser_phone.addTextChangedListener(this);
        orguser_shiyou.addTextChangedListener(this);
        vin = getIntent().getStringExtra("vin");
        // Missing extras fall back to defaults: shopSeq -1, rentMode 0, selectDayRent 1 and
        // isDriverInsurance 0. vin stays null when it is absent.
        shopSeq = getIntent().getIntExtra("shopSeq", -1);
        rentMode = getIntent().getIntExtra("rentMode", 0);
        selectDayRent = getIntent().getDoubleExtra("selectDayRent", 1);
        isDriverInsurance = getIntent().getIntExtra("isDriverInsurance", 0);
        setListener();
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        orguser_backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orguser_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = orguser_userName.getText().toString();
                phone = orguser_phone.getText().toString();
                shiyou = orguser_shiyou.getText().toString();
                // getText().toString() does not return null, so the empty-string check is what
                // rejects a blank name. A name made only of spaces still passes.
                if (userName == null || userName.equals("")) {
                    // Each failed check shows a short toast, records the click for analytics and
                    // returns before any intent is built. The name is checked before the phone.
                    Toast.makeText(OrgUserMeaageActivity.this, "请填写预约人姓名!", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (phone == null || phone.equals("")) {
                    Toast.makeText(OrgUserMeaageActivity.this, "请填写预约人手机号!", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The reason may be empty and is passed on as it is, together with the rental
                // extras read in onCreate.
                Intent intent = new Intent(OrgUserMeaageActivity.this, ChooseVipCardActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("phone", phone);
                intent.putExtra("shiyou", shiyou);
                intent.putExtra("vin", vin);
                intent.putExtra("shopSeq", shopSeq);
                intent.putExtra("rentMode", rentMode);
                intent.putExtra("selectDayRent", selectDayRent);
                intent.putExtra("isDriverInsurance", isDriverInsurance);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Commit is drawn gray while phone or name is empty and green otherwise. The colour is
        // only a hint, because the click handler repeats its own checks.
        if (orguser_phone.getText().toString().isEmpty() ||
                orguser_shiyou.getText().toString() == null || orguser_userName.getText().toString().isEmpty()){
            orguser_commit.setTextColor(getResources().getColor(R.color.radio_button_gray));
        }else {
            orguser_commit.setTextColor(getResources().getColor(R.color.radio_button_green));
        }
    }
}
