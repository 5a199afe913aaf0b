/*
 * Shows the details of one enterprise order, passed in through the launching Intent's extras, on a
 * read-only screen. onCreate sets the layout and registers the activity with SysApplication. It
 * then calls adjustFont, which binds every view field and scales the text and panel heights by a
 * stored factor. After that it fills those views from the extras. adjustFont must run before any
 * view field is used, because the fields are only assigned inside it. The back image simply
 * finishes the activity.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;

public class EnterprisesCancelOrder extends Activity {
	private RestApp app;
	private TextView enterprises_orderseq_txt, enterprises_orderstatus_detail,
			enterprises_ordertime_detail, enterprises_vehiclemodel_detail,
			enterprises_vehicleno_detail, enterprises_orderDetail_vehicleTitle;
	private TextView enterprises_orderDetail_orderTitle,
			enterprises_orderDetail_statuTitle,
			enterprises_orderDetail_ordertimeTitle,
			enterprises_orderDetail_cardNumber,
			enterprises_orderDetail_cardNumberStr;
	private ImageView enterprises_backImgdetail;
	private Bundle bundle;
	private String vehicleNo;// 车牌号
	private String orderSeq;// 订单号
	private String vehicleModelName;
	
	Handler hander=new Handler();

	/**
	 * Binds the view fields with findViewById and resizes them, so it only works after
	 * setContentView has run. Every label gets the same pixel size, Field.size44 times the scale.
	 */
	private void adjustFont() {
		float scale=Field.getScale();
		// A scale of 0 is treated as unset. The value is then read from the "count" preferences,
		// with 0.6 as the default, and cached in Field so later screens skip the lookup.
		if (scale==0) {
			SharedPreferences preferences = this.getSharedPreferences("count", 0);
			scale = preferences.getFloat("scale", 0.6f);//取出存储的比例
			Field.setScale(scale);
		}
		int size=Field.size44;
		enterprises_orderDetail_cardNumberStr=(TextView) this.findViewById(R.id.enterprises_orderDetail_cardNumberStr);
		enterprises_orderDetail_cardNumber=(TextView) this.findViewById(R.id.enterprises_orderDetail_cardNumber);
		enterprises_backImgdetail = (ImageView) this.findViewById(R.id.enterprises_backImgdetail);
		enterprises_orderDetail_vehicleTitle=(TextView) this.findViewById(R.id.enterprises_orderDetail_vehicleTitle);
		enterprises_vehiclemodel_detail = (TextView) this.findViewById(R.id.enterprises_vehiclemodel_detail);
		enterprises_vehicleno_detail = (TextView) this.findViewById(R.id.enterprises_vehicleno_detail);
		enterprises_orderDetail_orderTitle=(TextView) this.findViewById(R.id.enterprises_orderDetail_orderTitle);
		enterprises_orderseq_txt = (TextView) this.findViewById(R.id.enterprises_orderseq_txt);
		enterprises_orderDetail_statuTitle=(TextView) this.findViewById(R.id.enterprises_orderDetail_statuTitle);
		enterprises_orderstatus_detail = (TextView) this.findViewById(R.id.enterprises_orderstatus_detail);
		enterprises_orderDetail_ordertimeTitle=(TextView) this.findViewById(R.id.enterprises_orderDetail_ordertimeTitle);
		enterprises_ordertime_detail = (TextView) this.findViewById(R.id.enterprises_ordertime_detail);
		// COMPLEX_UNIT_PX makes the product a raw pixel size, not sp. For example, a size of 40 at
		// scale 0.6 gives 24 px text.
		enterprises_orderDetail_vehicleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_vehiclemodel_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_vehicleno_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderDetail_orderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderseq_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderDetail_statuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderstatus_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderDetail_ordertimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_ordertime_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderDetail_cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
		enterprises_orderDetail_cardNumberStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*scale);
	 
		LinearLayout enterprises1=(LinearLayout)this.findViewById(R.id.enterprises1);
		LinearLayout enterprises2=(LinearLayout)this.findViewById(R.id.enterprises2);
		
		// The two panel heights scale the same way and are truncated by the int cast. At scale 0.6
		// they become 162 and 342 px.
		ViewGroup.LayoutParams lp=enterprises1.getLayoutParams();
		lp.height=(int)(270*scale);
		enterprises1.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1=enterprises2.getLayoutParams();
		lp1.height=(int)(570*scale);
		enterprises2.setLayoutParams(lp1);
	 
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprises_cancel_order);
		SysApplication.getInstance().addActivity(this); 
 
		app = (RestApp) this.getApplication();
		adjustFont();

		// 读取传入的订单信息
		bundle = this.getIntent().getExtras();
		vehicleModelName = bundle.getString("vehicleModelName");
		vehicleNo = bundle.getString("vehicleNo");
		orderSeq = bundle.getString("orderSeq");
		String pickupDateTime= bundle.getString("pickupDateTime");
		String internalNo=bundle.getString("internalNo");
		int orgUser=bundle.getInt("orgUser");
		
		// getInt returns 0 both for a value of 0 and for a missing key. Either case replaces the
		// card-number label text, while any other value keeps the layout's label.
		if (orgUser==0) {
			enterprises_orderDetail_cardNumber.setText("卡号");
		}
		enterprises_orderDetail_cardNumberStr.setText(internalNo);
		
		enterprises_vehiclemodel_detail.setText(vehicleModelName);
		enterprises_vehicleno_detail.setText(vehicleNo);
		enterprises_orderseq_txt.setText(orderSeq);
		enterprises_ordertime_detail.setText(pickupDateTime);
		ImageView enterprisesImgse = (ImageView) this
				.findViewById(R.id.enterprisesImgse);
		
		// A vehicleModelSeq of 1 selects the car drawable. Any other value, including a missing
		// key read as 0, selects car_red.
		if (bundle.getInt("vehicleModelSeq") == 1) {
			enterprisesImgse.setImageResource(R.drawable.car);
		} else {
			enterprisesImgse.setImageResource(R.drawable.car_red);
		}
		// Only a paymentStatus of "1" writes a status text. For any other value the layout's
		// default status text stays.
		if (bundle.getString("paymentStatus").equals("1")) {
			enterprises_orderstatus_detail.setText("预约受理中");
		}

		enterprises_backImgdetail
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EnterprisesCancelOrder.this.finish();
					}
				});
	}

}
