/*
 * Recolors SysCodeActivity's sms_commit button green when write_sms holds any text and gray when
 * it is empty, checking again after every text change. The same result is stored in the activity's
 * isCardNotxt flag.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

/**
 * 输入框内输入内容变化监听器
 */
class SmsTextWatcher implements TextWatcher {
    final SysCodeActivity activity;

    SmsTextWatcher(SysCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's whole current text rather than the s argument; no trimming is done, so
        // a single space counts as non-empty.
        if ("".equals(activity.write_sms.getText().toString())) {
            activity.isCardNotxt = false;
        } else {
            activity.isCardNotxt = true;
        }

        // The color follows the flag just set, so the flag and the button always agree after each
        // change.
        if (activity.isCardNotxt) {
            activity.sms_commit.setTextColor(activity.getResources().getColor(
                    R.color.radio_button_green));
        } else {
            activity.sms_commit.setTextColor(activity.getResources().getColor(
                    R.color.radio_button_gray));
        }
    }

    /**
     * Only onTextChanged does any work; this callback and afterTextChanged exist because
     * TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
