/*
 * A dialog-styled activity that pays an order from the account balance after a password check. It
 * sizes itself from screen dimensions saved in preferences. It shows the remaining minutes and
 * billed minutes from intent extras. Confirming compares the typed text with the password stored
 * in preferences and then sends a charge request. On status 0 it returns billTime to the caller
 * with RESULT_OK and closes; status 1 sends the user to login instead.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;

/**
 * 账户支付
 */
public class AccountsPaymentDialog extends Activity {
    /**
     * Sent unchanged as the pay item of every charge request.
     */
    private int payItem = 1;
    private String amount;
    private String eamount;
    private EditText edit_accounts_pay;
    private Handler mHandler = new Handler();
    private TextView text_accoutns_payment_num;
    private TextView text_accoutns_payment_yue;
    /**
     * The "count" preferences supply screen size, scale, password and token.
     */
    private SharedPreferences preferences;
    private String passWord;
    private RestApp app;
    private String orderSeq;
    private String token;
    /**
     * Received from the caller, shown on screen, and echoed back in the result intent on success.
     */
    private float billTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_payment);
        // Touches outside the window do not close it; only the cancel image or the back key do.
        setFinishOnTouchOutside(false);
        app = (RestApp) getApplication();
        preferences = getSharedPreferences("count", MODE_PRIVATE);

        // Defaults apply when no size was stored. Example: 720 * 7 / 8 = 630 wide and 1280 * 2 / 5
        // = 512 high, using integer division.
        int w_screen = preferences.getInt("w_screen", 720);
        int h_screen = preferences.getInt("h_screen", 1280);
        passWord = preferences.getString("passWord", "");
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = w_screen * 7 / 8;
        layoutParams.height = h_screen * 2 / 5;

        window.setAttributes(layoutParams);
        // Must run before the setText calls below, because adjustFont is what assigns the two text
        // view fields they use.
        adjustFont();
        Intent intent = getIntent();
        // Defaults to 0 when absent and is only displayed, with a minutes suffix.
        int remainderTime = intent.getIntExtra("remainderTime", 0);
        token=preferences.getString("token", "");
        // Forwarded as is to the charge request; it is null if the caller supplied no "amount"
        // extra.
        amount = getIntent().getStringExtra("amount");
        orderSeq = getIntent().getStringExtra("orderSeq");
        text_accoutns_payment_num.setText(remainderTime + "分钟");
        // Defaults to 0 when absent.
        billTime = getIntent().getFloatExtra("billTime",0);
        text_accoutns_payment_yue.setText(billTime +"分钟");
    }

    /**
     * 调整字体大小
     */
    private void adjustFont() {
        float scale = Field.getScale();
        if (scale == 0) {
            scale = preferences.getFloat("scale", 0.6f);
            Field.setScale(scale);
        }
        edit_accounts_pay = (EditText) findViewById(R.id.edit_accounts_pay);
        TextView text_accoutns_payment_title = (TextView) findViewById(R.id.text_accoutns_payment_title);
        TextView text_accoutns_payment_jine = (TextView) findViewById(R.id.text_accoutns_payment_jine);
        text_accoutns_payment_num = (TextView) findViewById(R.id.text_accoutns_payment_num);
        TextView text_accoutns_payment_fangshi = (TextView) findViewById(R.id.text_accoutns_payment_fangshi);
        text_accoutns_payment_yue = (TextView) findViewById(R.id.text_accoutns_payment_yue);
        TextView text_accoutns_payment_pass = (TextView) findViewById(R.id.text_accoutns_payment_pass);
        text_accoutns_payment_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Field.size54 * scale);
        text_accoutns_payment_jine.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Field.size54 * scale);
        text_accoutns_payment_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Field.size54 * scale);
        text_accoutns_payment_fangshi.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Field.size54 * scale);
        text_accoutns_payment_yue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Field.size54 * scale);
        // The password label uses a fixed base of 57 rather than a Field size, still multiplied by
        // the scale.
        text_accoutns_payment_pass.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                57 * scale);

        ImageView img_accouts_pay_cance = (ImageView) findViewById(R.id.img_accouts_pay_cancel);
        ImageView img_accouts_pay_ok = (ImageView) findViewById(R.id.img_accouts_pay_ok);
        ViewGroup.LayoutParams lp = img_accouts_pay_cance.getLayoutParams();
        // At scale 0.6 both buttons become (int)253.8 = 253 by (int)85.2 = 85 pixels.
        lp.width = (int) (423 * scale);
        lp.height = (int) (142 * scale);
        img_accouts_pay_cance.setLayoutParams(lp);
        // The same variable is reused for the confirm button, which gets the same size.
        lp = img_accouts_pay_ok.getLayoutParams();
        lp.width = (int) (423 * scale);
        lp.height = (int) (142 * scale);
        img_accouts_pay_ok.setLayoutParams(lp);
    }

    public void onAction(View v) {
        switch (v.getId()) {
            case R.id.img_accouts_pay_cancel:
                finish();
                break;
            case R.id.img_accouts_pay_ok:
                // The check is local against the password read in onCreate. A mismatch only shows
                // a toast and sends no request.
                if (edit_accounts_pay.getText().toString().equals(passWord)) {
                    recharge();
                } else {
                    Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 账户支付请求
     */
    private void recharge() {
        // The token is re-read here, so a token stored after onCreate is the one sent.
        token = preferences.getString("token", "");
        ChargeAccountInput input = new ChargeAccountInput();
        input.setToken(token);
        input.setOrderSeq(orderSeq);
        // Charge type and pay type are fixed codes sent unchanged.
        input.setChargeType(4);
        input.setAmount(amount);
        input.setPayType(3);
        input.setPayItem(payItem);
        input.setEamount(eamount);
        ChargeAccountRestClient chargeAccountRestClient = new ChargeAccountRestClient(
                app, mHandler);
        chargeAccountRestClient.getChargeAccount(input, new RechargeCallback(),
                this);
    }

    private class RechargeCallback implements RestCallback<ChargeResult> {

        @Override
        public void onException(String ex, Object state) {
            Toast.makeText(AccountsPaymentDialog.this, R.string.onexception,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDone(ChargeResult result, Object state) {
            // On success the billed time goes back to the caller and the dialog closes.
            if (result.getStatus() == 0) {
                Intent intent = new Intent();
                intent.putExtra("billTime", billTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            // Status 1 starts login but leaves this dialog open underneath.
            if (1 == result.getStatus()) {
                // 跳转到登录界面
                Intent intent = new Intent();
                intent.setClass(AccountsPaymentDialog.this, LoginActivity.class);
                intent.putExtra("skipLogin", true);
                startActivity(intent);
            }

            // Any non-empty server message is shown, whatever the status.
            if (result.getMessage() != null
                    && !result.getMessage().equals("")) {
                Toast.makeText(AccountsPaymentDialog.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }
}
