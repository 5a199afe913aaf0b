/*
 * Asks the user to re-enter the password stored under "passWord" in the "count" SharedPreferences.
 * On a match it opens RefundActivity with a type and bank account details passed to the
 * constructor. The check is local: the trimmed input is compared as a string with the stored
 * value. An empty entry or a mismatch shows an error line in the dialog instead. The password box
 * is sized to the measured width of the introduction text above it.
 */
package com.renrirex.carsharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.RefundActivity;

public class SurePasswordDialog extends Dialog {

    private Context context;
    private TextView tv_message, tv_introduce, btn_cancle, btn_sure;
    private EditText ed_password;
    private SharedPreferences preferences;
    /**
     * Not used by the dialog itself; it is passed on to RefundActivity as the "type" extra.
     */
    private int type;
    //银行账号
    private String account;
    //银行户主姓名
    private String name;
    //开户行
    private String bank;
    //省份
    private String provance;
    //城市
    private String city;
    //开户支行
    private String bank_name_address;
    /**
     * Read once in onCreate, so a password saved while the dialog is open is not seen.
     */
    private String passWord;

    public SurePasswordDialog(Context context, int type, String account, String name, String bank, String provance, String city,String bank_name_address) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.type = type;
        this.account = account;
        this.name = name;
        this.bank = bank;
        this.provance = provance;
        this.city = city;
        this.bank_name_address = bank_name_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_surepassword, null);
        setContentView(view);

        preferences = context.getSharedPreferences("count", context.MODE_PRIVATE);
        // If no password is stored this is "", and since empty input is rejected first, no entry
        // can ever match.
        passWord = preferences.getString("passWord", "");


        tv_message = (TextView) view.findViewById(R.id.tv_message);
        // The error line stays hidden until a confirm attempt fails.
        tv_message.setVisibility(View.GONE);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        ed_password = (EditText) view.findViewById(R.id.ed_password);
        /**
         * 计算Dialog中textview的宽度，来设置其下面输入框EditText的宽度与之相等，以达到好看的效果
         */
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the text's own preferred width, available here
        // before any layout pass.
        tv_introduce.measure(widthMeasureSpec, heightMeasureSpec);

        int tv_introduce_w = tv_introduce.getMeasuredWidth();
        // The cast requires the password box's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ed_password.getLayoutParams();
        linearParams.width = tv_introduce_w;
        ed_password.setLayoutParams(linearParams);


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so "  abc " matches a stored "abc".
                if (ed_password.getText().toString().trim().equals("")) {
                    tv_message.setText("请输入密码");
                    tv_message.setVisibility(View.VISIBLE);
                } else if (!ed_password.getText().toString().trim().equals(passWord)) {
                    tv_message.setText("密码错误，请重试");
                    tv_message.setVisibility(View.VISIBLE);
                } else if (ed_password.getText().toString().trim().equals(passWord)) {
                    // Each constructor value is forwarded under its own field name as the extra
                    // key.
                    Intent intent = new Intent(context, RefundActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("account", account);
                    intent.putExtra("name", name);
                    intent.putExtra("bank", bank);
                    intent.putExtra("provance", provance);
                    intent.putExtra("city", city);
                    intent.putExtra("bank_name_address", bank_name_address);
                    context.startActivity(intent);
                    // The dialog closes only after a correct password, once the activity has been
                    // started.
                    dismiss();
                }
            }
        });
    }

}
