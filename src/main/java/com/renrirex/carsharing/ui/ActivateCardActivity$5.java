/*
 * Editor listener that calls the activity's activationCardNo when the keyboard reports
 * IME_ACTION_DONE and ignores every other action.
 */
package com.renrirex.carsharing.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ActivateCardActivity$5 implements TextView.OnEditorActionListener {
	final ActivateCardActivity activity;

	ActivateCardActivity$5(ActivateCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.activationCardNo();
			// Returning false in both cases leaves the action unconsumed, so the editor's default
			// handling, such as hiding the keyboard on Done, still runs.
			return false;
		}
		return false;
	}
}
