/*
 * Tracks whether the confirm-password field holds text and recolours the submit button on each
 * change. It shares three flags with the old- and new-password watchers; the button turns green
 * only when all three are true and gray otherwise.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class ModifyPassConfirmPasswordWatcher implements TextWatcher {
	final ModifyPassActivity activity;
	ModifyPassConfirmPasswordWatcher(ModifyPassActivity act) { activity = act; }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s, and any non-empty text, even spaces, counts as
		// filled.
		if (!"".equals(activity.confirmPasswordText.getText().toString())) {
			activity.isConfirmPasswordText = true;
		} else {
			activity.isConfirmPasswordText = false;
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
