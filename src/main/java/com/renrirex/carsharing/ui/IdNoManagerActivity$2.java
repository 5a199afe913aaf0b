/*
 * Watches the ID number input and records whether it holds any text in the outer activity's
 * isCardNotxt flag. It colours the commit button green when there is text and gray when the field
 * is empty. Only onTextChanged does work; the before and after callbacks are empty.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class IdNoManagerActivity$2 implements TextWatcher {
    final /* synthetic */ IdNoManagerActivity this$0;

    IdNoManagerActivity$2(IdNoManagerActivity idNoManagerActivity) {
        this.this$0 = idNoManagerActivity;
    }

    @Override // TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is re-read instead of using s; only a fully empty string counts as empty, so a
        // lone space still turns the button green.
        if ("".equals(this.this$0.idnoinput.getText().toString())) {
            this.this$0.isCardNotxt = false;
        } else {
            this.this$0.isCardNotxt = true;
        }
        if (this.this$0.isCardNotxt) {
            this.this$0.commitinfo.setTextColor(this.this$0.getResources().getColor(R.color.radio_button_green));
        } else {
            this.this$0.commitinfo.setTextColor(this.this$0.getResources().getColor(R.color.radio_button_gray));
        }
    }

    @Override // TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
