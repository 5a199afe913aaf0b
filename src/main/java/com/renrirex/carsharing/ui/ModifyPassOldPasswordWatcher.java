/*
 * Sets isInitialPasswordtxt from whether the old-password field has text and refreshes the submit
 * button colour. Green needs this flag plus the new- and confirm-password flags kept by the two
 * other watchers; any empty field turns it gray.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class ModifyPassOldPasswordWatcher implements TextWatcher {
	final ModifyPassActivity activity;
	ModifyPassOldPasswordWatcher(ModifyPassActivity act) { activity = act; }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!"".equals(activity.old_passwordTxt.getText().toString())) {
			activity.isInitialPasswordtxt = true;
		} else {
			activity.isInitialPasswordtxt = false;
		}

		if (activity.isInitialPasswordtxt && activity.isModifyPasswordText && activity.isConfirmPasswordText) {
			activity.linearBtn.setTextColor(activity.getResources().getColor(R.color.radio_button_green));
		} else {
			activity.linearBtn.setTextColor(activity.getResources().getColor(R.color.radio_button_gray));
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
