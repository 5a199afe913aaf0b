/*
 * Shows a confirmation dialog that displays the ebi text and reports the user's choice through the
 * default EventBus. Confirm posts the plain string "sure_pay" and cancel posts "no_pay", and then
 * the dialog dismisses itself. Subscribers must receive String events and match these exact
 * values.
 */
package com.renrirex.carsharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;

import org.greenrobot.eventbus.EventBus;

public class SurePayDialog extends Dialog{
	private String ebi;
	private Context context;
	private TextView btn_cancle;
	private TextView btn_sure;
	private TextView tv_ebi;
	
	public SurePayDialog(Context context,String ebi) {
		super(context,R.style.MyDialog);
		this.context=context;
		this.ebi=ebi;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_srue_pay, null);
		setContentView(view);
		// Outside taps cannot close the dialog, so a choice normally arrives through one of the
		// two buttons and its event.
		setCanceledOnTouchOutside(false);
		tv_ebi = (TextView) view.findViewById(R.id.tv_ebi);
		btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		tv_ebi.setText(ebi);
		btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("no_pay");
				dismiss();
			}
		});
		btn_sure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("sure_pay");
				dismiss();
			}
		});
		
	}

}
