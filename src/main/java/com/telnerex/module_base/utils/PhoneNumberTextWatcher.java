/*
 * Updates a phone-number form from edits to the phone field. The field's text grows from 16 to 24
 * once it has content, and the code-request view and next button are enabled or dimmed. Each edit
 * runs textViewChanged twice, once from onTextChanged with the new text and once from
 * afterTextChanged with the field's current text. The next button also reads the code field's
 * length, but that is checked only when this watcher fires.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.module_base.R;

/**
 * 手机号码EditText 字体随内容长度变化
 */

public class PhoneNumberTextWatcher implements TextWatcher {
    private Context context;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView codeTextView;
    private TextView btnNext;
    private String tag;
    private int type;
    private boolean mDelte;

    public void setType(int type) {
        this.type = type;
    }

    public PhoneNumberTextWatcher(Context context, EditText phoneEditText, EditText codeEditText, TextView codeTextView, TextView btnNext, int type,String tag) {
        this.phoneEditText = phoneEditText;
        this.codeEditText = codeEditText;
        this.codeTextView = codeTextView;
        this.context = context;
        this.btnNext = btnNext;
        this.tag = tag;
        this.type = type;

    }

    @Override
    public void beforeTextChanged(CharSequence ss, int start, int count, int after) {
        // ss is the text before the edit, so deleting the last character still sets 24 here, and
        // onTextChanged then corrects it to 16.
        if (!TextUtils.isEmpty(ss)) {
            phoneEditText.setTextSize(24.0f);
        } else {
            phoneEditText.setTextSize(16.0f);
        }
    }

    @Override
    public void onTextChanged(CharSequence ss, int start, int before, int count) {
        if (TextUtils.isEmpty(ss)) {
            phoneEditText.setTextSize(16.0f);
        } else {
            phoneEditText.setTextSize(24.0f);
        }
        textViewChanged(ss.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        textViewChanged(phoneEditText.getText().toString());
    }

    private void textViewChanged(String string) {
        // Without codeTextView nothing is updated, not even the next button.
        if (codeTextView != null) {
            // 号码含分隔空格，至少13位
            if (!TextUtils.isEmpty(string) && string.length() >= 13) {
                // tag must not be null. For NewResetPasswordFragment the code view is shown with
                // full opacity, while other screens change its text colour instead.
                if(tag.equals("NewResetPasswordFragment")){
                    codeTextView.setEnabled(true);
                    codeTextView.setAlpha(1);
                }else {
                    codeTextView.setEnabled(true);
                    codeTextView.setTextColor(context.getResources().getColor(R.color.color_38B43C));
                }
                // Needs a code of at least 6 characters. For example, a 13-character number with a
                // 5-character code keeps the button disabled at 0.3 alpha.
                if (!TextUtils.isEmpty(phoneEditText.getText().toString()) && codeEditText.getText().toString().length() >= 6) {
                    btnNext.setEnabled(true);
                    btnNext.setAlpha(1);
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setAlpha(0.3f);
                }
            } else {
                if(tag.equals("NewResetPasswordFragment")){
                    codeTextView.setEnabled(false);
                    codeTextView.setAlpha(0.3f);
                }else {
                    codeTextView.setEnabled(false);
                    codeTextView.setTextColor(context.getResources().getColor(R.color.color_888888));
                }
                // Below 13 characters the next button is disabled whatever the code field holds.
                btnNext.setEnabled(false);
                btnNext.setAlpha(0.3f);
            }
        }
    }
}
