/*
 * Collects a customer's name, phone and remark for an order and forwards them, along with the
 * shop, vehicle and auth values from its start intent, to ChooseCardActivity. onCreate inflates
 * the layout, wires the views in initData, then reads the incoming extras. Text watchers keep
 * three string fields in step with the inputs. onClick bundles everything when the confirm button
 * is pressed, or closes the screen on back.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrirex.imap.rest.client.RestApp;

public class OrderInfoActivity extends Activity implements View.OnClickListener{
	
	private EditText order_user_name,order_user_phone,order_user_beizhu;
	private Button order_user_btn,bt_user_back;
	private Bundle bundle,bundler;
	/**
	 * Snapshots of the three inputs, refreshed by EditTextWatcher; they stay null until any field
	 * is edited, and that null is what gets forwarded.
	 */
	private String userName,mobilePhone,remark;
	/**
	 * Received from the starting activity and passed on unchanged.
	 */
	private String VIN,authId,token;
	private int shopSeq = 0;
	private RestApp app ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_user);
		 // Must follow setContentView so findViewById can locate the views, and must precede the
		 // setOnClickListener calls below, which use the buttons it assigns.
		 initData();
		// 读取参数
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// getInt gives 0 if the key is absent.
		shopSeq = bundle.getInt("shopSeq");
		VIN = bundle.getString("VIN");
		authId = bundle.getString("authId");
		token = bundle.getString("token");
		order_user_btn.setOnClickListener(this);
		bt_user_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_user_btn:
			 Intent i = new Intent(OrderInfoActivity.this,ChooseCardActivity.class);
			 // Rebuilt on every click so each launch carries the current snapshot values.
			 bundler = new Bundle();
			    bundler.putInt("shopSeq", shopSeq);
				bundler.putString("VIN", VIN);
				bundler.putString("authId", authId);
				bundler.putString("token", token);
				bundler.putString("userName", userName);
				bundler.putString("mobilePhone", mobilePhone);
				bundler.putString("remark", remark);
				i.putExtras(bundler);
			 startActivity(i);
			break;
		case R.id.bt_user_back:
			finish();
			break;
		default:
			break;
		}
	}
	private void initData(){
		order_user_name = (EditText) findViewById(R.id.et_user_name);
		order_user_phone = (EditText) findViewById(R.id.et_user_phone);
		order_user_beizhu = (EditText) findViewById(R.id.et_user_beizhu);
		order_user_btn = (Button) findViewById(R.id.bt_user_btn);
		bt_user_back = (Button) findViewById(R.id.bt_user_back);
		order_user_name.addTextChangedListener(new EditTextWatcher());
		order_user_phone.addTextChangedListener(new EditTextWatcher());
		order_user_beizhu.addTextChangedListener(new EditTextWatcher());
	}
	/**
	 * Any change re-reads all three inputs, so the snapshots stay consistent no matter which field
	 * was edited.
	 */
	class EditTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			userName = order_user_name.getText().toString().trim();
			mobilePhone = order_user_phone.getText().toString().trim();
			remark = order_user_beizhu.getText().toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
	
	}
}
