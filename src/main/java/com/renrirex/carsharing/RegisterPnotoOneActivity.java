/*
 * Collects and checks a mobile number, asks the server to send an SMS verification code for it,
 * and on success moves to RegisterPnotoTwoActivity. EditTextWatcher keeps the shared phono field
 * in step with the text box and recolours the next button. onActionClick validates phono before
 * calling getSMSVerifyCode. getSMSVerifyCode goes through the REST client, whose callback opens
 * the next screen with request code 123. When that screen returns RESULT_OK, onActivityResult
 * closes this one with RESULT_OK as well. A non-empty "key" extra switches the screen into
 * change-number mode.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.getSMSVerifyCodeRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.SMSVerifyBeanInput;
import com.renrirex.isv.app.domain.SMSVerifyBeanResult;

/**
 * 手机验证页面
 * 返回icon事件:关闭当前Activity</br>
 * 验证：next_Button响应事件</br>
 */
public class RegisterPnotoOneActivity extends Activity {
    
    /**
     * The application object cast to RestApp and handed to the REST client; the local variable
     * named app in getSMSVerifyCode shadows it.
     */
    private RestApp app;
    //编辑框
    private EditText register_phono1_et = null;
    //验证按钮
    private Button register_phono1_next_btn = null;
    //手机号
    private String phono = "";
    /**
     * Built on the UI thread in field initialisation and passed to the REST client together with
     * the callback.
     */
    private Handler handle =new Handler();
    /**
     * Non-empty means change-number mode: onCreate retitles the screen and onActivityResult
     * forwards the "value" extra; null or "" means plain registration.
     */
    private String key;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=(RestApp) this.getApplication();
        setContentView(R.layout.register_phono1);
        register_phono1_et = (EditText) findViewById(R.id.register_phono1_et);
        register_phono1_next_btn = (Button) findViewById(R.id.register_phono1_next_btn);
        // 调整控件位置和大小
        Tools.setViewSize(972, 150, Field.getScale(), register_phono1_next_btn);
        register_phono1_et.addTextChangedListener(new EditTextWatcher());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        key=  this.getIntent().getStringExtra("key");
        if (key!=null&&!key.equals("")) {
            TextView view=(TextView) findViewById(R.id.register_phono1_title);
            view.setText("修改手机号");
        }
    }
    public void onActionClick(View v) {
        switch (v.getId()) {
        // 返回icon事件:关闭当前Activity
        case R.id.register_phono1_back:
            finish();
            break;
        // 验证：next_Button响应事件
        case R.id.register_phono1_next_btn:
            // The real check happens here on tap: the green background at 11 characters is only
            // visual, so tapping a gray button still reaches this test.
            if (Tools.isMobileNO(phono)) {
                getSMSVerifyCode(phono);
            }else {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", 2000).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 验证手机号 
     * @param phone_str
     */
    private void getSMSVerifyCode(String phone_str){
        SMSVerifyBeanInput app = new SMSVerifyBeanInput();
        //手机号码
        app.setMobilePhone(phone_str);
        //验证码类型
        app.setType(2);
        getSMSVerifyCodeRestClient getSMSVerifyCode = new getSMSVerifyCodeRestClient(this.app,handle);
        getSMSVerifyCode.getSMSVerifyCode(app, new SMSVerifyCodeCallback(),this);
    }
    class SMSVerifyCodeCallback implements RestCallback<SMSVerifyBeanResult> {
        @Override
        public void onException(String errorMessage, Object tag) {
            Toast.makeText(RegisterPnotoOneActivity.this.getApplicationContext(), R.string.onexception, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDone(SMSVerifyBeanResult result, Object tag) {
            // Status 0 is treated as success; any other status shows the server's own message and
            // keeps the user on this screen.
            if (result.getStatus()==0) {
                Intent intent = new Intent();
                intent.setClass(RegisterPnotoOneActivity.this, RegisterPnotoTwoActivity.class);
                // phono is read when the reply arrives, so it carries whatever text the box held
                // at that moment, not necessarily the number that was submitted.
                intent.putExtra("phono", phono);
                intent.putExtra("key", key);
                // Request code 123 must match the case in onActivityResult, or this screen would
                // not close after the next step finishes.
                RegisterPnotoOneActivity.this.startActivityForResult(intent, 123);
            } else {
                Toast.makeText(RegisterPnotoOneActivity.this.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                // Only RESULT_OK closes this screen; a cancelled second step leaves the user here
                // to edit the number.
                if (RESULT_OK==resultCode) {
                    Intent intent=new Intent();
                    // The "value" extra is forwarded only in change-number mode and only when data
                    // is present; otherwise the caller gets an empty intent.
                    if (data!=null&&key!=null&&!key.equals("")) {
                        String value=data.getStringExtra("value");
                        intent.putExtra("value", value);
                    }
                    setResult(RESULT_OK, intent);
                    RegisterPnotoOneActivity.this.finish();
                }
                break;
    
            default:
                break;
        }
    }

    // 手机号码编辑框验证
    class EditTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // 获取手机号
            phono = RegisterPnotoOneActivity.this.register_phono1_et.getText().toString();
            // Only lengths 11, 10 and 0 change the button. Other lengths keep the last state:
            // typing a 12th digit keeps it green, and typing digits 1 to 9 from empty keeps it
            // gray.
            if (phono.length() == 11) {
                register_phono1_next_btn.setBackgroundResource(R.drawable.btn_green);
                register_phono1_next_btn.setText("验证");
            } else if (phono.length() == 10) {

                register_phono1_next_btn.setBackgroundResource(R.drawable.btn_gray);
                register_phono1_next_btn.setText(R.string.checkphone_title);
            } else if (phono.length() == 0) {
                register_phono1_next_btn.setBackgroundResource(R.drawable.btn_gray);
                register_phono1_next_btn.setText(R.string.checkphone_title);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
