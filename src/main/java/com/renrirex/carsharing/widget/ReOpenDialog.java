/*
 * Lets the user confirm or edit an email address and request that an invoice be mailed to it
 * again. onCreate reads the RestApp application and the saved token before init builds the views,
 * so both are ready when the request is sent. The address is checked with Tools.isEmail when the
 * dialog opens, on every edit and on confirm, and only a non-empty address that passes on confirm
 * starts reMailInvoice. ReMailInvoiceCallback closes the dialog on every outcome, shows a toast
 * and, on status 0, posts "modify_ok" on EventBus.
 */
package com.renrirex.carsharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.rest.ReMailInvoiceInfoRestClient;
import com.renrirex.carsharing.utils.Toast_Dialog;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.BaseBean;
import com.renrirex.isv.app.domain.ReMailInvoiceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

public class ReOpenDialog extends Dialog {
    /**
     * Created with the dialog, so the dialog must be constructed on a thread that has a Looper; it
     * is handed to the rest client for its replies.
     */
    private Handler handler = new Handler();
    private Context context;
    private String token;
    private SharedPreferences sp;
    /**
     * email starts as the constructor value and is overwritten with the field text when confirm is
     * pressed; reMailInvoice sends the field, not the text box.
     */
    private String email, invoiceSeq;
    private EditText et_email;
    private TextView tv_cancle, tv_sure, error_hint;
    /**
     * The cast requires the application object to be a RestApp, otherwise onCreate throws
     * ClassCastException.
     */
    private RestApp app;

    private ImageView im_clear;

    public ReOpenDialog(Context context, String email, String invoiceSeq) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.email = email;
        this.invoiceSeq = invoiceSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (RestApp) context.getApplicationContext();
        sp = context.getSharedPreferences("count", context.MODE_PRIVATE);
        // Defaults to an empty string when no token is stored, and that value is sent unchanged.
        token = sp.getString("token", "");
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.reopen_dialog, null);
        setContentView(view);
        setCancelable(false);
        et_email = (EditText) view.findViewById(R.id.et_email);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        im_clear = (ImageView) view.findViewById(R.id.im_clear);
        error_hint = (TextView) view.findViewById(R.id.error_hint);

        tv_cancle.setOnClickListener(new clickListener());
        tv_sure.setOnClickListener(new clickListener());

        et_email.setText(email);
        // The clear icon is made visible only for a non-empty prefilled address; otherwise it
        // keeps its layout default until the user types.
        if (!et_email.getText().toString().equals("")) {
            im_clear.setVisibility(View.VISIBLE);
        }
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear icon; the hint
                // text is emptied but its visibility is left unchanged.
                et_email.setText("");
                error_hint.setText("");
            }
        });

        // A prefilled address that fails the check shows the error at once, before any editing.
        if (Tools.isEmail(et_email.getText().toString()) == true) {
            error_hint.setVisibility(View.GONE);
        } else {
            error_hint.setText("邮箱输入错误，请修改");
            error_hint.setVisibility(View.VISIBLE);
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
                // Non-empty text is checked again on every change; empty text only hides the clear
                // icon and leaves any earlier hint as it was.
                if (et_email.getText().toString() != null
                        && !et_email.getText().toString().equals("")) {
                    if (Tools.isEmail(et_email.getText().toString()) == true) {
                        error_hint.setVisibility(View.GONE);
                    } else {
                        error_hint.setText("邮箱输入错误，请修改");
                        error_hint.setVisibility(View.VISIBLE);
                    }
                    im_clear.setVisibility(View.VISIBLE);
                } else {
                    im_clear.setVisibility(View.GONE);
                }
            }
        });

    }

    // 请求重新邮寄发票
    private void reMailInvoice() {
        // Built from the token read in onCreate, the invoice number from the constructor and the
        // email captured on confirm.
        ReMailInvoiceInfo reMailInvoiceInfo = new ReMailInvoiceInfo();
        reMailInvoiceInfo.setToken(token);
        reMailInvoiceInfo.setInvoiceSeq(invoiceSeq);
        reMailInvoiceInfo.setEmail(email);

        // A new client is created for each request and given the dialog's handler.
        ReMailInvoiceInfoRestClient reMailInvoiceInfoRestClient = new ReMailInvoiceInfoRestClient(
                app, handler);
        reMailInvoiceInfoRestClient.reMailInvoice(reMailInvoiceInfo,
                new ReMailInvoiceCallback(), this);

    }

    class ReMailInvoiceCallback implements RestCallback<BaseBean> {
        @Override
        public void onServiceDone(BaseBean baseBean, Object obj) {
            // Dismissing first means the dialog closes whether or not the server accepted the
            // request.
            dismiss();
            // Status 0 counts as success; any other status shows the server's own message text.
            if (baseBean.getStatus() == 0) {
                // 邮寄申请成功
                Toast_Dialog.getToastView(context, "提交成功");
                // Listeners for String events get "modify_ok" only on success.
                EventBus.getDefault().post("modify_ok");
            } else {// 接口调用失败
                Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onException(String message, Object tag) {
            dismiss();
            // The exception message is not shown; a fixed string resource is used instead.
            Toast.makeText(context, R.string.onexception, Toast.LENGTH_SHORT).show();
        }
    }

    @NBSInstrumented
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    // The stored email is replaced before validation, so a rejected entry still
                    // overwrites it.
                    email = et_email.getText().toString();

                    // An empty field gets its own prompt rather than the invalid-format message.
                    if (email == null || email.equals("")) {
                        error_hint.setVisibility(View.VISIBLE);
                        error_hint.setText("请输入邮箱");
                    } else {
                        if (Tools.isEmail(et_email.getText().toString()) == true) {
                            error_hint.setVisibility(View.GONE);
                            reMailInvoice();
                        } else {
                            error_hint.setText("邮箱输入错误，请修改");
                            error_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
            }
        }
    }

}
