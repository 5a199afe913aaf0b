/*
 * Closes ModifyUserNameActivity by calling finish when its back control is clicked.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ModifyUserNameBackClickListener implements View.OnClickListener {
	final ModifyUserNameActivity activity;
	
	ModifyUserNameBackClickListener(ModifyUserNameActivity act) { activity = act; }

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
