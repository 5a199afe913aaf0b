/*
 * Lists the organisation's cards so the user can pick one, then books the chosen vehicle with that
 * card. onCreate copies the booking details from the Intent extras and calls getOrgCardList.
 * OrgCardCallback stores the returned list and messages the handler, which builds the list
 * adapter. Tapping a row records that card's number and opens a confirmation dialog whose accept
 * button calls orderVehicle. If the booking reply has status 1, the screen logs in again with the
 * saved credentials, and after a successful login LoginCallback stores the new token and calls
 * orderVehicle again.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.rest.ChooseCardRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.OrderVehicle;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.SysApplication;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.OrgCardInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选卡界面
 */
public class ChooseCardActivity extends Activity {
	
	private LinearLayout chooseCardImg;
	private RestApp app;
	/**
	 * Raw list set by OrgCardCallback, where each element is read as a LinkedHashMap; getData and
	 * ItemClick index it by the same position.
	 */
	private List orgCardList;
	private ListView chooseCardList;
	private SharedPreferences spf;// 引入用户信息
	private Bundle bundle;
	private String token;
	/**
	 * Assigned in orderVehicle and then read by OrderCallback and LoginCallback, so those
	 * callbacks rely on orderVehicle having run first.
	 */
	private SharedPreferences preferences;
	private String authId;
	private int shopSeq;
	private String VIN;
	private String userName;
	private String mobilePhone;
	private String remark;
	/**
	 * Starts with the Intent value and is replaced by the card the user taps in ItemClick.
	 */
	private String cardNo;
	private int Planreturnstoreseq;
	private String planpickupdatetime;
	private String planreturndatetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_card);
		SysApplication.getInstance().addActivity(this);
		app = (RestApp) getApplication();
		
		float scale = Field.getScale();
		if (scale == 0) {
			SharedPreferences d = getSharedPreferences("count", 0);
			scale = d.getFloat("scale", 0.6f);
			Field.setScale(scale);
		}
		TextView chooseText = (TextView) findViewById(R.id.chooseText);
		
		chooseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44 * scale);
		
		chooseCardList = (ListView) findViewById(R.id.chooseCardList);
		chooseCardImg = (LinearLayout) findViewById(R.id.chooseCardImg);
		
		chooseCardList.setOnItemClickListener(new ItemClick());
		chooseCardImg.setOnClickListener(new returnBtnClick());
		Intent localIntent = getIntent();
		bundle = localIntent.getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent shopSeq or Planreturnstoreseq is
		// sent as 0.
		shopSeq = bundle.getInt("shopSeq");
		VIN = bundle.getString("VIN");
		authId = bundle.getString("authId");
		token = bundle.getString("token");
		Planreturnstoreseq = bundle.getInt("Planreturnstoreseq");
		cardNo = bundle.getString("cardNo");
		userName = bundle.getString("userName");
		mobilePhone = bundle.getString("mobilePhone");
		remark = bundle.getString("remark");
		getOrgCardList();
	}
	
	/**
	 * Any message rebuilds the adapter from orgCardList; OrgCardCallback sends 123, and the rest
	 * clients are also given this handler.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			MySimpleAdapter simpleAdapter = new MySimpleAdapter(ChooseCardActivity.this, getData(),
					R.layout.choose_card_item, new String[] {"title" },
					new int[] {R.id.cardItemText });

			chooseCardList.setAdapter(simpleAdapter);
			
		}
	};
	
	/**
	 * 生成卡片列表数据
	 */
	private List<Map<String, Object>> getData() {
		// 封装卡片标题
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Each card becomes one row titled "卡" plus its internalNo, for example internalNo 7 gives
		// "卡7"; row order follows orgCardList, which ItemClick relies on.
		for(int i = 0; i < orgCardList.size(); i++) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) orgCardList.get(i);
			Map<String, Object> map1 = new HashMap<String,Object>();
			map1.put("title", "卡" + map.get("internalNo"));
			list.add(map1);
		}
		return list;
	}
	
	
	protected void renewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// 设置对话框消息栏
		builder.setMessage("预约成功后，系统为您预留该车半个小时");
		// 设置对话框的标题栏
		builder.setTitle("车辆预约");
		// 设置对话框的按钮栏
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		});

		// 设置对话框的按钮栏
		builder.setPositiveButton("预约", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				orderVehicle();
			}

		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 查询卡片
	 */
	private void getOrgCardList() {
		SharedPreferences countSp = getSharedPreferences("count", 0);
		// 获取这两个状态用于查询该组织机构下面的所有卡
		String token = countSp.getString("token", "");
		String authId = countSp.getString("authId", "");
		OrgCardInput req = new OrgCardInput();
		req.setToken(token);
		req.setOrgId(authId);
		// Card status 0 is the filter sent to the server for this query.
		req.setCardStatus(0);
		
		ChooseCardRestClient restclient = new ChooseCardRestClient(app ,hander);
		restclient.getOrgCard(req, new OrgCardCallback(), ChooseCardActivity.this);
		
	}
	
	/**
	 * 车辆预约网络请求
	 */
	private void orderVehicle(){
		preferences = getSharedPreferences("count", 0);
		// Token and authId are reread from preferences because LoginCallback may just have
		// replaced them.
		token=preferences.getString("token", "");		
		authId=preferences.getString("authId", "");
		VIN = bundle.getString("VIN");				
		userName = bundle.getString("userName");
		mobilePhone = bundle.getString("mobilePhone");
		remark = bundle.getString("remark");
		
		OrderVehicleBean orderv=new OrderVehicleBean();
		
		orderv.setPlanpickupstoreseq(shopSeq);
		orderv.setVin(VIN); 
		orderv.setUserName(userName); 
		orderv.setMobilePhone(mobilePhone); 
		orderv.setRemark(remark); 
		orderv.setPlanpickupdatetime(planpickupdatetime);
		if(planreturndatetime == null){
			orderv.setPlanreturndatetime(planreturndatetime);
		}
		
		orderv.setAuthId(authId);
		orderv.setToken(token);
		orderv.setPlanreturnstoreseq(Planreturnstoreseq);
		orderv.setCardNo(cardNo);

		OrderVehicle ov=new OrderVehicle(app ,hander);
		ov.VehicleOrder(orderv, new OrderCallback(), ChooseCardActivity.this);
	}
	
	/**
	 * 预约成功后提示框
	 */
	protected void dialogOrderSecc(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框消息栏
		builder.setMessage(string);

		// 设置对话框的标题栏
		builder.setTitle("提示");

		// 设置对话框的按钮栏
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			// Confirming opens MainActivity with "activity" set to "OrderActivity" and closes this
			// screen.
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(ChooseCardActivity.this, MainActivity.class);
				intent.putExtra("activity", "OrderActivity");
				startActivity(intent);
				finish();
			}

		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	/**
	 * 再次登录网络请求
	 */
	public void login(LoginInput loginInfo){

		new LoginBean();
		LoginRestClient loginRestClient=new LoginRestClient(app ,hander);
		// The reply goes to LoginCallback, which retries the booking if the login succeeds.
		loginRestClient.loginRenrirex(loginInfo, new LoginCallback(),ChooseCardActivity.this);
	}
	
	/**
	 * 点击事件
	 *
	 */
	class ItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) orgCardList
					.get(position);
			// The tapped position indexes orgCardList directly, which is valid because getData
			// builds its rows in the same order.
			cardNo = map.get("cardNo").toString();
			renewDialog();
		}
	}
	/**
	 * 查询卡片网络请求回调
	 *
	 */
		class OrgCardCallback implements RestCallback<ListObjectBean> {
		public void onException(String errCode, Object ctx) {
			Toast.makeText(getApplicationContext(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
		}

		public void onServiceDone(ListObjectBean response, Object ctx) {
			// Status 1 opens the login screen and then falls through to the message toast; status
			// 0 returns early without a toast.
			if (response.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(ChooseCardActivity.this, LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			} else if (response.getStatus() == 0) {
				orgCardList = response.getDataList();
				if(orgCardList != null) {
					// The adapter is built through the handler, and a null list sends no message,
					// so the list stays empty.
					hander.sendEmptyMessage(123);
				}
				return;
			}
			if (response.getMessage() != null
					&& !response.getMessage().equals("")) {
				Toast.makeText(ChooseCardActivity.this, response.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 车辆预约网络请求回调
	 *
	 */
	private class OrderCallback implements RestCallback<OrderVehicleResultBean>{

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(ChooseCardActivity.this, R.string.onexception,
					Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onServiceDone(OrderVehicleResultBean orderVehicleResultBean,
				Object arg1) {

			 if (orderVehicleResultBean.getStatus() == 0) {
				 dialogOrderSecc(orderVehicleResultBean.getMessage());
			} else {
				// Status 1 tries a silent login only when both the stored user name and password
				// are non-empty; otherwise only the server message is shown.
				if (orderVehicleResultBean.getStatus() == 1) {
					LoginInput loginInfo = new LoginInput();
					String userName = preferences
							.getString("userName", "");
					String passWord = preferences
							.getString("passWord", "");
					loginInfo.setLoginName(userName);
					loginInfo.setPassword(passWord);
					if (!userName.equals("") && !passWord.equals("")) {
						login(loginInfo);
					}
				}
				if (orderVehicleResultBean.getMessage() != null
						&& !orderVehicleResultBean.getMessage().equals("")) {
					Toast.makeText(ChooseCardActivity.this,
							orderVehicleResultBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}
	
	/**
	 * 登录网络请求事件
	 *
	 */
	private class LoginCallback implements RestCallback<LoginBean> {

		public void onException(String errCode, Object ctx) {
			Toast.makeText(ChooseCardActivity.this, "网络异常！", Toast.LENGTH_SHORT)
					.show();
		}

		public void onServiceDone(LoginBean response, Object ctx) {
			// Only -1 counts as a failure; any other status is treated as a successful login.
			if (response.getStatus() == -1) {
				Log.d("登录", "登录失败");
				Toast.makeText(ChooseCardActivity.this, response.getMessage(),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(ChooseCardActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);
				editor.putString("displayName", response.getDisplayName());
				editor.putString("authId", response.getAuthId());
				editor.putString("token", response.getToken());
				token = response.getToken();
				// commit writes synchronously, so the orderVehicle call below rereads the new
				// token from preferences rather than the old one.
				editor.commit();
				orderVehicle();
			}
		}
	}
	
	/**
	 * 简单的自定义Adapter
	 *
	 */
	public class MySimpleAdapter extends SimpleAdapter {

		private LayoutInflater mInflater;

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				// A row is inflated only when there is no view to reuse; recycled rows are resized
				// here and then bound by SimpleAdapter.
				convertView = mInflater.inflate(R.layout.choose_card_item, null);

			}
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.cardItemText);
		
			// Uses Field.getScale() without a fallback, relying on onCreate having already put a
			// non-zero scale into Field.
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Field.size44 * Field.getScale());
			return super.getView(position, convertView, parent);
		}
	}
	
	
	class returnBtnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
