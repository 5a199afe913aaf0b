/*
 * A simpler phone watcher: it resizes the phone field's text between 16 and 24 depending on
 * whether the field is empty, and enables the next button only once the number reaches 13
 * characters, with no code field involved.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class PhoneNumberTextWatcher1 implements TextWatcher {
    private Context context;
    private EditText phoneEditText;
    private TextView btnNext;

    public PhoneNumberTextWatcher1(Context context, EditText phoneEditText,TextView btnNext) {
        this.phoneEditText = phoneEditText;
        this.context = context;
        this.btnNext = btnNext;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before the edit, and onTextChanged sets the final size from the new text.
        if (!TextUtils.isEmpty(s)) {
            phoneEditText.setTextSize(24.0f);
        } else {
            phoneEditText.setTextSize(16.0f);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            phoneEditText.setTextSize(16.0f);
        } else {
            phoneEditText.setTextSize(24.0f);
        }
        textViewChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        textViewChanged(phoneEditText.getText().toString());
    }

    private void textViewChanged(String string) {
        // With a null button only the resizing happens.
        if (btnNext != null) {
            // The count includes separator characters, so 11 digits plus two spaces reach 13.
            if (!TextUtils.isEmpty(string) && string.length() >= 13) {
                btnNext.setEnabled(true);
                btnNext.setAlpha(1);
            } else {
                btnNext.setEnabled(false);
                btnNext.setAlpha(0.3f);
            }
        }
    }
}
