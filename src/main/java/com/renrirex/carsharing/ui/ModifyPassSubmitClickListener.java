/*
 * Submits the password change only when the old, new and confirm fields are all non-empty, as
 * recorded by the three watchers; otherwise the click does nothing.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ModifyPassSubmitClickListener implements View.OnClickListener {
	final ModifyPassActivity activity;
	ModifyPassSubmitClickListener(ModifyPassActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		if (activity.isInitialPasswordtxt && activity.isModifyPasswordText
				&& activity.isConfirmPasswordText) {
			activity.modifyPass();
		}
	}
}
