/*
 * Watcher on the auth-id field that keeps the activity's isAuthIdText flag equal to whether that
 * field is non-empty, one of the three flags the activation click checks.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ActivateCardActivity$2 implements TextWatcher {
	final ActivateCardActivity activity;

	ActivateCardActivity$2(ActivateCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {

		// Re-evaluated on every edit, e.g. typing "a" sets the flag true and deleting it sets it
		// false again.
		if ("".equals(activity.authIdTxt.getText().toString())) {
			activity.isAuthIdText = false;
		} else {
			activity.isAuthIdText = true;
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
