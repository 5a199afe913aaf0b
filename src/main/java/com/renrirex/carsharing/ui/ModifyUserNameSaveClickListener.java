/*
 * Saves the edited user name: reads nameinput, trims surrounding whitespace, stores the result in
 * the activity's name field and passes it to modifyUserInfo. An empty string is passed on as is.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ModifyUserNameSaveClickListener implements View.OnClickListener {
	final ModifyUserNameActivity activity;
	
	ModifyUserNameSaveClickListener(ModifyUserNameActivity act) { activity = act; }

	@Override
	public void onClick(View arg0) {
		activity.name = activity.nameinput.getText().toString().trim();
		activity.modifyUserInfo(activity.name);
	}

}
