/*
 * Shows the WeChat payment result and routes it to the screen that started the payment. onCreate
 * and onNewIntent both pass the intent to the SDK, which calls onResp. onResp reads an order type
 * from PayResp.extData. Types 3, 6, 7, 8 and 9 are handled here by posting message 1001 for
 * success or 1002 for failure to the handler; every other type is finished and passed to PayUtils.
 * The handler compares the static BROAD_CAST values of OrderConstants and CarsharingApplication to
 * choose which bus event or package-local ordered broadcast to send. chargeType, read from the
 * "count" preferences, travels in those broadcasts.
 */
package com.renrirex.carsharing.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.init.CarsharingApplication;
import com.renrirex.carsharing.ui.WebViewActivity;
import com.telnerex.module_base.event.EchargeEvent;
import com.telnerex.module_base.event.OrderPayEvent;
import com.telnerex.module_base.event.OrderWxPaySuccessEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	public static final String BROAD_CAST = "com.renrirex.carsharing.wxapi.WXPayEntryActivity.TAG";
	
	private IWXAPI api;
	private int chargeType;
	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		// The "count" preferences also supply the token added to success parameters.
		preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// handleIntent may call onResp before chargeType is read below, but onResp only posts
		// handler messages, and those run after onCreate returns, so they see the loaded value.
		api.handleIntent(getIntent(), this);
		SharedPreferences chargeTypePer = getSharedPreferences("count", Context.MODE_PRIVATE);
		
		chargeType = chargeTypePer.getInt("chargeType", 0);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PushAutoTrackHelper.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest callback intent when this activity is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(final BaseResp resp) {
		String extData = null;
		int orderType = -1;    //extData 中携带的订单类型
		if(resp instanceof PayResp) {
			extData = ((PayResp)resp).extData;
            // A missing or empty extData, or a non-PayResp response, leaves orderType at -1, which
            // goes to PayUtils.
            if (extData != null && !extData.isEmpty()) {
                orderType = Integer.valueOf(extData);
            }
        }
        //这些订单类型在本页面处理支付结果，其余交给 PayUtils
		if(orderType == 3 || orderType == 6 || orderType ==7 || orderType == 8 || orderType == 9){
			// Responses of other command types take no action in this branch.
			if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
				// 0 is ERR_OK and -1 is ERR_COMM; any other code, such as a user cancel, just
				// closes the screen.
				if(resp.errCode==0){
					Message msg = handle.obtainMessage();
					msg.what=1001;
					handle.sendMessage(msg);
				}else if(resp.errCode == -1){	
					// On failure the dialog stays up until confirmed and closes the activity then;
					// message 1002 is sent at the same time to notify listeners.
					AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
					builder.setTitle(R.string.app_tip);
                    builder.setMessage(this.getString(R.string.pay_result_callback_msg, this.getString(R.string.pay_result_1)));
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							WXPayEntryActivity.this.finish();
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					});
					builder.create().show();
					
					Message msg = handle.obtainMessage();
					msg.what=1002;
					handle.sendMessage(msg);
				}else {
				    finish();
                }
            }
        } else {
            // The screen is closed first, and then the whole response goes to PayUtils.
            finish();
            PayUtils.onResp(resp);
		}


	}

	private void uploadOrderPayStatus(Map<String,Object> params){
	}


	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1001:
				// The map is filled only by the token-carrying branches; the other branches pass
				// it empty.
				Map<String,Object> params = new HashMap<String,Object>();
				// The branches are tested in order and the first match wins, so only one event is
				// posted for each success.
				if(OrderConstants.BROAD_CAST == OrderConstants.EChargeActivity_pay){
					BusManager.getBus().post(new EchargeEvent(0));
				}else if(OrderConstants.BROAD_CAST == OrderConstants.WEIXINPAY_SUCCESS){
					OrderWxPaySuccessEvent event = new OrderWxPaySuccessEvent(0);
					BusManager.getBus().post(event);
				}else if(OrderConstants.BROAD_CAST == OrderConstants.WEIXINPAY_ORDER_SUCCESS){
					BusManager.getBus().post(new OrderPayEvent(0));
				}else if(OrderConstants.BROAD_CAST==OrderConstants.SHORT_RENT_PAY){
					params.put("token", preferences.getString("token", null));
					params.put("outTradeSeq", WebViewActivity.tradeSeq);
					params.put("status", 0);
				}else if(CarsharingApplication.BROAD_CAST=="WebViewActivity_pay"){
					params.put("token", preferences.getString("token", null));
					params.put("outTradeSeq", WebViewActivity.tradeSeq);
					params.put("status", 0);
				}else if(CarsharingApplication.BROAD_CAST=="DepositRechargeActivityy_pay"){
					params.put("token", preferences.getString("token", null));
					params.put("outTradeSeq", WebViewActivity.tradeSeq);
					params.put("status", 0);
					uploadOrderPayStatus(params);
					// This branch broadcasts on CarsharingApplication.BROAD_CAST instead, and its
					// break skips the shared broadcast below.
					Intent intent = new Intent(CarsharingApplication.BROAD_CAST);
					intent.setPackage(WXPayEntryActivity.this.getPackageName());
					intent.putExtra("chargeType", chargeType);
					intent.putExtra("status", 0);
					WXPayEntryActivity.this.sendOrderedBroadcast(intent, null);
					WXPayEntryActivity.this.finish();
					break;
				}else if(CarsharingApplication.BROAD_CAST==OrderConstants.WEIXINPAY_ORDER_SUCCESS){
					BusManager.getBus().post(new OrderPayEvent(0));
				}
				//上传支付成功信息
				uploadOrderPayStatus(params);
				// Every other success ends with status 0 on OrderConstants.BROAD_CAST, and
				// setPackage limits delivery to this app's receivers.
				Intent intent = new Intent(OrderConstants.BROAD_CAST);
				intent.setPackage(WXPayEntryActivity.this.getPackageName());
				intent.putExtra("chargeType", chargeType);
				intent.putExtra("status", 0);
				WXPayEntryActivity.this.sendOrderedBroadcast(intent, null);
				
				WXPayEntryActivity.this.finish();
				break;
			case 1002:
				// On failure only SHORT_RENT_PAY gets a broadcast (status 1) and
				// EChargeActivity_pay gets EchargeEvent(1); the activity stays open until the
				// dialog is confirmed.
				if(OrderConstants.BROAD_CAST ==OrderConstants.SHORT_RENT_PAY){
					
					Intent resultIntent = new Intent(OrderConstants.BROAD_CAST);
					resultIntent.setPackage(WXPayEntryActivity.this.getPackageName());
					resultIntent.putExtra("chargeType", chargeType);
					resultIntent.putExtra("status", 1);
					WXPayEntryActivity.this.sendOrderedBroadcast(resultIntent, null);
				}else if(OrderConstants.BROAD_CAST == OrderConstants.EChargeActivity_pay){
					BusManager.getBus().post(new EchargeEvent(1));
				}

				break;
			}
		}
	};

}
