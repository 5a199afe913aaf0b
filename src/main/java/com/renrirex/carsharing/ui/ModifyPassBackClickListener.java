/*
 * Click handler that closes the owning ModifyPassActivity by calling finish, used for its back
 * control.
 */
package com.renrirex.carsharing.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ModifyPassBackClickListener implements View.OnClickListener {
	final ModifyPassActivity activity;
	ModifyPassBackClickListener(ModifyPassActivity act) { activity = act; }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
