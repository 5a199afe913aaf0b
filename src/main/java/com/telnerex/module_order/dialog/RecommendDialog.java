package com.telnerex.module_order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RecommendDialog extends Dialog {

	private Context context;
	private TextView tvIknow;
	private TextView tvBack;

	/**
	 * May be called at any time before the back button is tapped. The callback is read at click
	 * time, so a later set replaces an earlier one.
	 */
	public void setBack(Back back) {
		this.back = back;
	}

	private Back back;

	public interface Back{
		void onBack();
	}

	public RecommendDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sendcar_recommend,null));
		// Both outside touches and the back key are blocked, so the two buttons are the only way
		// out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		tvIknow = (TextView) findViewById(R.id.tv_iknow);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(back != null){
					// The callback runs before dismiss, while the dialog is still showing.
					back.onBack();
				}
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}


}
