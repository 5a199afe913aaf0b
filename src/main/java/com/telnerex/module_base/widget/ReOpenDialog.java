/*
 * Shows a dialog that lets the user confirm or change the email address a resend goes to. After
 * the layout is inflated, setUserEmail fills the field in one of two ways: with the address passed
 * to the constructor, or with one fetched from the user module service, whose payload is decrypted
 * with AesUtil and parsed by Gson. On confirm, the trimmed text must be non-empty and pass
 * Tools.isEmail. If it does, reMailInvoice closes the dialog and posts a ReMailInvoiceEvent on the
 * default EventBus; if not, an inline error appears and the dialog stays open.
 */
package com.telnerex.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telnerex.module_base.R;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.event.ReMailInvoiceEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ReOpenDialog extends Dialog {
    /**
     * Used to inflate the layout and open shared preferences, so it must be set before onCreate
     * runs.
     */
    private Context context;
    private EditText et_email ;
    private  TextView tv_cancle,tv_sure ;
    private ImageView im_clear;
    private Handler handler = new Handler();
    private TextView error_hint;
    private CheckBox check_email;
    private RelativeLayout rl_itinerary;
    private ToggleButton switch_itinerary;
    /**
     * When true, the itinerary toggle row is shown, a non-empty passed email is used as-is, and
     * the toggle state reaches the event.
     */
    private boolean sendItinerary  = false;
    /**
     * Starts as the passed-in address; each confirm click overwrites it with the trimmed input.
     */
    private String email;
    /*是否是从发票过来的*/
    private boolean isFromInvoice  = false;

    /**
     * Leaves sendItinerary and isFromInvoice false and email null, so the field can only be
     * prefilled from the user info request.
     */
    public ReOpenDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * @param context
     * @param sendItinerary  发送行程单
     * @param email  邮箱地址
     * @param  isFromInvoice 是否是从发票过来的
     */
    public ReOpenDialog(Context context, boolean sendItinerary, String email, boolean isFromInvoice) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.sendItinerary = sendItinerary;
        this.email = email;
        this.isFromInvoice = isFromInvoice;
    }
    private String token;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        init();

    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.base_reopen_dialog, null);
        setContentView(view);
        // Back key and outside taps do not close it; only the cancel click and a valid confirm
        // call dismiss.
        setCancelable(false);
        et_email = (EditText) view.findViewById(R.id.et_email);
        tv_cancle = (TextView)view. findViewById(R.id.cancle_violation);
        tv_sure= (TextView) view.findViewById(R.id.sure_violation);
        im_clear = (ImageView) view.findViewById(R.id.im_clear);
        error_hint = (TextView) view.findViewById(R.id.error_hint);
        check_email = (CheckBox) view.findViewById(R.id.check_email);
        rl_itinerary=(RelativeLayout)view.findViewById(R.id.rl_itinerary);
        switch_itinerary=(ToggleButton)view.findViewById(R.id.switch_itinerary);
        // Looked up on the dialog rather than on view; this works because setContentView has
        // already attached view.
        TextView tvEmailTitle = (TextView)findViewById(R.id.tv_email_title);
        if(isFromInvoice){
            tvEmailTitle.setText("重发发票&行程单/换邮箱");
        }
        if(sendItinerary){
            rl_itinerary.setVisibility(View.VISIBLE);
        }
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the trimmed text, so input of only spaces keeps the clear icon hidden.
                if (TextUtils.isEmpty(et_email.getText().toString().trim())){
                    im_clear.setVisibility(View.GONE);
                }else {
                    im_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after the watcher is attached, so a prefilled address also makes the clear icon
        // visible.
        setUserEmail();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = et_email.getText().toString().trim();
                if(TextUtils.isEmpty(email)){
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText("请填写正确的邮箱地址");
                }else {
                    // Validation gets the untrimmed text while the emptiness check used the
                    // trimmed copy, so how surrounding spaces are treated rests on Tools.isEmail.
                    if(Tools.isEmail(et_email.getText().toString())){//验证正则表达式
                        reMailInvoice();
                    }else {
                        // Typing does not hide this error again; only the clear icon resets it.
                        error_hint.setText("请填写正确的邮箱地址");
                        error_hint.setVisibility(View.VISIBLE);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the watcher, which hides the clear icon as well.
                et_email.setText("");
                error_hint.setText("");
                error_hint.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 自动获取邮箱地址
     */
    private void setUserEmail(){
        // A passed address is used directly only when itinerary sending is on; the cursor is
        // placed after the last character.
        if(sendItinerary && !TextUtils.isEmpty(email)){
            et_email.setText(email);
            Editable etext = et_email.getText();
            Selection.setSelection(etext, etext.length());
        }else {
            if (RouteUtils.getUserModuleService() != null) {
                Observable<HttpResult<String>> httpResultObservable = RouteUtils.getUserModuleService().queryUserInfo();
                if (httpResultObservable != null) {
                    httpResultObservable
                            .subscribe(new Consumer<HttpResult<String>>() {
                                @Override
                                public void accept(HttpResult<String> result) throws Exception {
                                    // Code 0 is treated as success, and the data string is
                                    // decrypted to JSON before parsing. A non-empty result
                                    // replaces the field text, even if the fallback below has
                                    // already filled it.
                                    if (result.getCode() == 0) {
                                        if(result.getData() != null){
                                            String data = AesUtil.Decrypt(result.getData());
                                            UserInfoResult userInfoResult = new Gson().fromJson(data, UserInfoResult.class);
                                            String email = userInfoResult.getEmail();
                                            if(!TextUtils.isEmpty(email)){
                                                et_email.setText(email);
                                                Editable etext = et_email.getText();
                                                Selection.setSelection(etext, etext.length());
                                            }
                                        }
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                // Errors are ignored, leaving the field as it was.
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                }
            }
            // Runs right after subscribing: if no response has filled the field yet, the passed-in
            // address is used. For example, with the request still pending and email set, the
            // field shows email until a successful response replaces it.
            if (TextUtils.isEmpty(et_email.getText().toString()) && !TextUtils.isEmpty(email)) {
                et_email.setText(email);
                Editable etext = et_email.getText();
                Selection.setSelection(etext, etext.length());
            }
        }
    }
    private void reMailInvoice(){
        dismiss();
        boolean isSwitch = false;
        // The toggle counts only when its row was shown, so a hidden toggle always yields false.
        if(sendItinerary && switch_itinerary.isChecked()){
            isSwitch = true;
        }
        // Posted after dismiss, carrying the checkbox state, the trimmed address and the itinerary
        // flag.
        EventBus.getDefault().post(new ReMailInvoiceEvent(check_email.isChecked(), et_email.getText().toString().trim(),isSwitch));
    }
}
