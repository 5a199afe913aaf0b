/*
 * Watcher on the card-number field that sets the activity's isCardNotxt flag to whether the field
 * holds text; ActivateCardActivity$4 needs this flag true, along with isAuthIdText and
 * isPhoneText, before it activates.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ActivateCardActivity$1 implements TextWatcher {
	final ActivateCardActivity activity;

	ActivateCardActivity$1(ActivateCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {

		// Reads the field itself on every change, so the flag drops back to false as soon as the
		// last character is deleted.
		if ("".equals(activity.cardNoTxt.getText().toString())) {
			activity.isCardNotxt = false;
		} else {
			activity.isCardNotxt = true;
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
