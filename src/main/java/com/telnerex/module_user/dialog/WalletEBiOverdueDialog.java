/*
 * Shows a dialog that reports how many E-coin entries are about to expire and lists them with
 * WalletOverdueAdapter. The close icon only calls the optional OnClickCacncle callback, so the
 * caller decides whether to dismiss.
 */
package com.telnerex.module_user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerex.module_base.entity.ChargeAccount;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.WalletOverdueAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class WalletEBiOverdueDialog extends Dialog {
	private Context context;
	private List<ChargeAccount> list;//过期E币列表
	private ListView lv_overdue;
	private ImageView cancle_ebi;
	private OnClickCacncle clickCancle;

	public  interface OnClickCacncle{
		void clickCancle();
	}
	public void setOnClickCacncle(OnClickCacncle clickCancle) {
		this.clickCancle = clickCancle;
	}


	/**
	 * The list must not be null, because onCreate reads its size and passes it to the adapter.
	 */
	public WalletEBiOverdueDialog(Context context, List<ChargeAccount> list) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.list = list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.ebi_overdue_dialog, null);
		setContentView(view);

		// The count is the list size, shown in the highlight colour; for example, three entries
		// produce "您有3笔E币即将过期" with "3笔" coloured by Html.fromHtml.
		String  str = "您有<font color='#F3976E'>" + list.size() + "笔</font>E币即将过期";
		final TextView cancleTitle = findViewById(R.id.overdue_title);
		cancleTitle.setText(Html.fromHtml(str));

		cancle_ebi = findViewById(R.id.cancle_ebi);
		cancle_ebi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon does not dismiss the dialog itself; with no callback set, tapping it
				// only records the click.
				if (clickCancle != null) {
					clickCancle.clickCancle();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		lv_overdue = findViewById(R.id.lv_overdue);
		final WalletOverdueAdapter adapter = new WalletOverdueAdapter(context,list);
		lv_overdue.setAdapter(adapter);
	}
}
