/*
 * Watcher on the address input that sets the activity's isCardNotxt flag to whether the field has
 * text. It also colours the commit control green when there is text and gray when the field is
 * empty, so the control's look follows every edit.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class AddressManagerActivity$1 implements TextWatcher {
	final AddressManagerActivity activity;

	AddressManagerActivity$1(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {

		if ("".equals(activity.addressinput.getText().toString())) {
			activity.isCardNotxt = false;
		} else {
			activity.isCardNotxt = true;
		}
		// Example: typing one character turns the commit text green, and deleting it turns the
		// text gray again.
		if (activity.isCardNotxt) {
			activity.commitinfo.setTextColor(activity.getResources().getColor(
					R.color.radio_button_green));
		} else {
			activity.commitinfo.setTextColor(activity.getResources().getColor(
					R.color.radio_button_gray));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
