/*
 * Updates the new-password flag from whether its field is non-empty, then colours the submit
 * button green if the old, new and confirm flags all hold and gray otherwise. The same three flags
 * are written by the sibling watchers, so the colour always reflects the latest state of all three
 * fields.
 */
package com.renrirex.carsharing.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrirex.carsharing.R;

class ModifyPassModifyPasswordWatcher implements TextWatcher {
	final ModifyPassActivity activity;
	ModifyPassModifyPasswordWatcher(ModifyPassActivity act) { activity = act; }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!"".equals(activity.modifyPasswordText.getText().toString())) {
			activity.isModifyPasswordText = true;
		} else {
			activity.isModifyPasswordText = false;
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
