/*
 * Watcher on the phone field that sets isPhoneText on the activity to true while the field has any
 * text and false when it is empty, feeding the three-flag check in ActivateCardActivity$4.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ActivateCardActivity$3 implements TextWatcher {
	final ActivateCardActivity activity;

	ActivateCardActivity$3(ActivateCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		// Any text counts, even a single space, since only the empty string clears the flag.
		if ("".equals(activity.phoneNmTxt.getText().toString())) {
			activity.isPhoneText = false;
		} else {
			activity.isPhoneText = true;
		}
		if (activity.isCardNotxt && activity.isAuthIdText && activity.isPhoneText) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
