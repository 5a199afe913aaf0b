/*
 * Calls modifyPass when the keyboard's Done action fires, without checking the three field flags
 * that the submit button checks.
 */
package com.renrirex.carsharing.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ModifyPassEditorActionListener implements TextView.OnEditorActionListener {
	final ModifyPassActivity activity;
	ModifyPassEditorActionListener(ModifyPassActivity act) { activity = act; }

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.modifyPass();
		}
		// Returning false leaves the action unconsumed, so the TextView still runs its default
		// handling.
		return false;
	}
}
