/*
 * Shows the cars a shop can rent as a looping pager and runs the reservation flow that starts from
 * a car's button. vehicleInfo asks the server for the shop's rentable cars, and ResponseCallback
 * stores the raw list. Vehicle models come from memory, the local helper or
 * VehicleModeResponseCallback, and getCarList joins them with the cars into carList. A handler
 * message then rebuilds the pages. A reservation goes through login and card checks, a broadcast
 * and a dialog, then orderVehicle; OrderCallback branches into a retry after re-login, activation,
 * a top-up choice or a UnionPay pre-authorisation. State is shared through the "count"
 * SharedPreferences and the token, VINDATA, shopSeq and preferences fields.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.dal.VehicleModeHelper;
import com.renrirex.carsharing.rest.ChargeAccountRestClient;
import com.renrirex.carsharing.rest.GetVehicleInfoListRestClient;
import com.renrirex.carsharing.rest.GetVehicleModeListRestClient;
import com.renrirex.carsharing.rest.LoginRestClient;
import com.renrirex.carsharing.rest.OrderVehicle;
import com.renrirex.carsharing.utils.DataUtil;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.LoginUtils;
import com.renrirex.carsharing.utils.UnionPay;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.CarInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.LoginBean;
import com.renrirex.isv.app.domain.LoginInput;
import com.renrirex.isv.app.domain.OrderVehicleBean;
import com.renrirex.isv.app.domain.OrderVehicleResultBean;
import com.renrirex.isv.app.domain.ShopInfo;
import com.renrirex.isv.app.domain.VehicleInfo;
import com.renrirex.isv.app.domain.VehicleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class ViewPagerFragment extends Fragment{
	/** 更新车辆信息 */
	private static final int MESSAGE_UPDATEVECHLE = 12345678;
	/**
	 * Assigned in onAttach and used by the order, recharge, login and vehicle-model clients;
	 * vehicleInfo passes MapFragment.app instead.
	 */
	private static RestApp app;
	private SharedPreferences preferences;
	private double money;
	private String tradeSeq;
	private TextView lattice_location;
	private TextView lattice_address;
	/**
	 * Only the size of this list matters: it gives the adapter's page count and the wrap positions
	 * 0 and size-1 that both the adapter and the page listener test.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * The adapter is built with this same list object, so clearing and refilling it in getCarList
	 * changes what the adapter reads.
	 */
	private ArrayList<CarInfo> carList = new ArrayList<CarInfo>();//车辆列表数据
	private ViewPager viewPager;
	private LinearLayout viewPagerContainer;
	private TextView carMarksImgVp;
	private TextView enduranceVp;
	private Button orderBtnVP;
	/**
	 * Factor from Field.getScale that multiplies the base pixel text sizes on each page.
	 */
	private float scale;
	MyPagerAdapter myAdaptor = null;
	/**
	 * Lets the owner refresh a shop marker when the server returns a different count of rentable
	 * cars than the shop record holds.
	 */
	public interface ChangeMarkerListener{
		void ChangeMarkerNum(ShopInfo shopinfo);
	}
	private ChangeMarkerListener mChangeMarkerListener;
	/**
	 * Raw entries from the vehicle list response, each cast to LinkedHashMap in getCarList.
	 */
	private List dataList;
	/**
	 * Vehicle models, loaded once and reused while the list is non-empty.
	 */
	private List modelList;
	/**
	 * Chooses the layout instantiateItem inflates; 0 selects the no-car page.
	 */
	private int allowVehileCnt = 0;
	private int shopSeq = 0;
	private String mShopName = "";
	private ShopInfo shopInfo = null;
	
	private String authId ;
	private String token;
	/**
	 * The order button sets VINDATA, and orderVehicle copies it into VIN before each request.
	 */
	private String VIN,VINDATA;
	public void setChangeMarkerListener(ChangeMarkerListener cml){
		mChangeMarkerListener = cml;
	}
	private Dialog dialog = null;
	private String amount;
	//充值
   	private  String eamount;
   	/**
   	 * recharge overwrites this field, and RechargeCallback starts UnionPay only when it is 5.
   	 */
   	private int chargeType = 2;
   	private int Planreturnstoreseq;
   	private int payItem;
	
	/**
	 * Entry point for showing a shop. It stores the shop fields, then either shows the empty pages
	 * at once (count 0, no request) or requests the shop's cars, whose reply arrives in
	 * ResponseCallback. The labels are null-checked because the views exist only after
	 * onCreateView.
	 */
	public void vehicleInfo(ShopInfo shopinfo){
		
		shopInfo = shopinfo;
		allowVehileCnt = shopinfo.getAllowVehileCnt();//获取当前网点内可租用车辆数量
		shopSeq = shopinfo.getShopSeq();
		mShopName = shopinfo.getShopName();
		String address = shopinfo.getAddress();		
		if(allowVehileCnt == 0){
			if(lattice_location !=null){
				lattice_location.setText(mShopName);
			}
			if(lattice_address !=null){
				lattice_address.setText(address);
			}
			// Message 0 makes the handler build three no-car pages.
			handle.sendEmptyMessage(0);
		}else{
			VehicleInfo request = new VehicleInfo();
			request.setShopSeq(shopSeq);
			// Asks only for cars that can be rented, not cars under repair or maintenance.
			request.setCanRent(1);//只获取可以租用车辆，不获取维修保养车辆。
			
			GetVehicleInfoListRestClient getVehicleInfoListRestClient = new GetVehicleInfoListRestClient(
					MapFragment.app, handle);
			getVehicleInfoListRestClient.getVehicleInfoList1(request,
					new ResponseCallback(), this);
			if(lattice_location !=null){
				lattice_location.setText(mShopName);
			}
			if(lattice_address !=null){
				lattice_address.setText(address);
			}
		}
	}
	
	private int orgUser;
	private View viewLayout;
	private View viewDialog;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (RestApp) activity.getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lattice, container, false);
		// Kept in a field; the order button inflates its own copy of this layout.
		viewDialog = inflater.inflate(R.layout.acticity_alertdialog, container, false);
		lattice_location = (TextView)view.findViewById(R.id.lattice_location);
		lattice_address = (TextView)view.findViewById(R.id.lattice_address);		
		TextView lattice_address_html = (TextView)view.findViewById(R.id.lattice_address_html);
		// Link-styled text; tapping it opens the detail screen with whichever ShopInfo vehicleInfo
		// stored last.
		lattice_address_html.setText(Html.fromHtml("<a href=''>网点详情</a>"));
		lattice_address_html.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {					
				Intent intent=new Intent();
				intent.setClass(getActivity(), ShopinfoDetailActivity.class);
				intent.putExtra("shopinfo", shopInfo);
				startActivity(intent);
			}
		});
		
		
		// Must be set before any page is instantiated, since every text size is multiplied by it.
		scale = Field.getScale();
		//小车+订单viewList
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPagerContainer = (LinearLayout) view
				.findViewById(R.id.lattice_layout);
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		// This listener makes the paging wrap around at both ends.
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
			
		//add for touch fix error with big pic
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the container outside the pager are handed to the pager, so swipes
				// there still scroll it.
				return viewPager.dispatchTouchEvent(event);
			}
			});

		// The lists start empty, so the pager has zero pages until a handler message fills
		// viewList.
		myAdaptor = new MyPagerAdapter(viewList,carList);	
		viewPager.setAdapter(myAdaptor);
		return view;

	}
	/**
	 * Needs an attached activity and the pager from onCreateView. Both branches refill viewList,
	 * replace the adapter and select page 1.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LayoutInflater lf = getActivity().getLayoutInflater();
			switch (msg.what) {
			case MESSAGE_UPDATEVECHLE://更新车辆信息
				
				//刷新界面
				if (viewList != null)
					viewList.clear();
				//车辆页数+2，首尾各多一页用于循环滑动
				for (int i = 0; i < carList.size()+2; i++) {
					// These views only set the page count; instantiateItem inflates its own page
					// for each position.
					viewLayout = lf.inflate(R.layout.viewpager_car, null);
					viewList.add(viewLayout);
				}
				
				// Clears pages left by the previous adapter, because destroyItem never removes
				// them.
				viewPager.removeAllViews();
				myAdaptor  = new MyPagerAdapter(viewList,carList);
				viewPager.setAdapter(myAdaptor);
				
				// Keeps every page alive, e.g. 3 cars give 5 pages and a limit of 5, so the empty
				// destroyItem never has pages to release.
				viewPager.setOffscreenPageLimit(carList.size() + 2);
				viewPager.setPageMargin(10);
				// 初始化显示第一个车辆视图
				viewPager.setCurrentItem(1);//切换到第二页
				break;
			case 0:
				if (viewList != null)
					viewList.clear();
				// With three pages, selecting 0 jumps to size-2 = 1 and selecting 2 jumps to 1, so
				// the user always returns to the middle page.
				for (int i = 0; i < 3; i++) {
					viewLayout = lf.inflate(R.layout.viewpager_no, null);
					viewList.add(viewLayout);
				}
				viewPager.removeAllViews();
				myAdaptor  = new MyPagerAdapter(viewList,carList);
				viewPager.setAdapter(myAdaptor);
				viewPager.setOffscreenPageLimit(2);
				viewPager.setPageMargin(10);
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ViewPager的PagerAdapter
	 *
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Only its size is read, through getCount.
		 */
		private List<View> mListViews;
		ArrayList<CarInfo> data = new ArrayList<CarInfo>();
		/**
		 * Leaves data empty, so car pages keep the layout's default text.
		 */
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public MyPagerAdapter(List<View> mListViews, ArrayList<CarInfo> carList) {			
			this.mListViews = mListViews;
			data = carList;
		}
		
		/**
		 * Swaps both lists and notifies the pager; the handler builds a new adapter instead.
		 */
		public void updateData(List<View> mListViews, ArrayList<CarInfo> carList) {
			this.mListViews = mListViews;
			data = carList;
			notifyDataSetChanged();
		}
		

		@Override
		public int getCount() {
			// One page per viewList entry, e.g. 3 cars give 5 pages including the two mirror
			// pages.
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Log.v("MyPagerAdapter", "isViewFromObject");
			// Identity test, which works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		/**
		 * Pages stay in the container; the handler's removeAllViews and the offscreen limit manage
		 * them instead.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// 页卡不在这里删除
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflates a fresh page for each call and picks the layout from allowVehileCnt.
			// Positions map to car indexes as 0 to the last car, the last position to car 0 and
			// others to position-1; with 3 cars, positions 0..4 show cars 2,0,1,2,0.
			View page;
			if(allowVehileCnt == 0){//没有车可用
				page = getActivity().getLayoutInflater().inflate(R.layout.viewpager_no, container, false);
				TextView viewPager_no_tixing = (TextView)page.findViewById(R.id.viewPager_no_tixing);		
				viewPager_no_tixing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44*scale);
			}else{
				page = getActivity().getLayoutInflater().inflate(R.layout.viewpager_car, container, false);//获取viewpager页面，填充到page
				// These fields are overwritten on every instantiation, so they refer to the page
				// created most recently.
				carMarksImgVp =(TextView)page.findViewById(R.id.carMarksTextVp);
				enduranceVp = (TextView)page.findViewById(R.id.enduranceVp);
				orderBtnVP = (Button)page.findViewById(R.id.orderBtnVP);
				TextView carXuhang = (TextView)page.findViewById(R.id.carXuhang);
				carMarksImgVp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44*scale);
				enduranceVp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size44*scale);
				carXuhang.setTextSize(TypedValue.COMPLEX_UNIT_PX, Field.size30*scale);
				
				//每个item布局都是一样的，只是在对应item中根据position的不同改变了它的显示内容，所以这里需要根据位置重新设置数据
					if(data.size() > 0){
						try {
							//edit for new viewpager policy
							//for left move in real data
							if(position == 0){
								int num = data.size() -1;
								String vehicleno = data.get(num).getVehicleNo();
								carMarksImgVp.setText(vehicleno);
								String endurance = data.get(num).getMaxMileage();
								enduranceVp.setText(endurance+"km");
								String price = data.get(num).getPrice();
								
								// The listener gets the page position, not the car index, and
								// repeats the same mapping when clicked.
								orderBtnVP.setOnClickListener(new ButtonListener(position));
							}
							//for right move in real data
							else if(position == viewList.size()-1){
								int num = 0;
								String vehicleno = data.get(num).getVehicleNo();
								carMarksImgVp.setText(vehicleno);
								String endurance = data.get(num).getMaxMileage();
								enduranceVp.setText(endurance+"km");
								String price = data.get(num).getPrice();
								
								orderBtnVP.setOnClickListener(new ButtonListener(position));
							}					
							else {
								int num = position -1;
								String vehicleno = data.get(num).getVehicleNo();
								carMarksImgVp.setText(vehicleno);
								String endurance = data.get(num).getMaxMileage();
								enduranceVp.setText(endurance+"km");
								
								orderBtnVP.setOnClickListener(new ButtonListener(position));
							}
						} catch (Exception e) {
						}
						
					}
				
			}
			
			//向ViewGroup中添加view
			container.addView(page);
			//这里需要返回一个Object类型的数据，但你需要知道的是Object仅仅是一个标志，它只是一个能够定义你界面元素
			return page;
		}

		/**
		 * Handles a car's reserve button. The page position it keeps selects the car; the
		 * no-argument constructor leaves position 0, which maps to the last car.
		 */
		class ButtonListener implements View.OnClickListener
		{
			private int position;
			ButtonListener(int pos){
				position = pos;
			}
			public ButtonListener() {
			}
			@Override
			public void onClick(View v) {
				//预约前检查登录状态和会员卡状态
				SharedPreferences preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
	    		String token = preferences.getString("token", "");
	    		String cardStatus = preferences.getString("cardStatus","");
	    		int orgUser = preferences.getInt("orgUser", 0);
	    		
	    		// An empty token means not logged in; cardStatus "1" means the card is not yet
	    		// activated. Either case stops the reservation.
	    		if(token.equals("")){
	    			LoginUtils.getInstance(getActivity()).loginAlertTxt(getActivity());
	    		}else if(cardStatus.equals("1")){
	    			Toast.makeText(getActivity(), "您的会员卡未激活，请激活会员卡!", Toast.LENGTH_SHORT).show();
	    			Intent intent = new Intent();
	    			intent.setClass(getActivity(), ActivateCardActivity.class);
	    			
	    			startActivity(intent);
	    		}else{
				
					int vid = v.getId();
					//判断vid和orderBtnVP的id是否一致，是车辆预约
					if ( vid  == orderBtnVP.getId()){
						int num = 0;
						//edit for new viewpager policy
						//for left move in real data
						if(position == 0){
							num = data.size() -1;
						}
						//for right move in real data
						else if(position == viewList.size()-1){
							num = 0;
						}
						else {
							num = position -1;
						}
						Bundle bundle = new Bundle();
						bundle.putString("VIN", data.get(num).getVIN());
						// Kept in a field because orderVehicle runs later, from the dialog button.
						VINDATA = data.get(num).getVIN();
						bundle.putString("VehicleNo", data.get(num).getVehicleNo());
						bundle.putInt("shopSeq", shopSeq);
						bundle.putString("shopName", mShopName);
						bundle.putString("token", token);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("VIN", VINDATA);
						editor.commit();
						//新建一个条件变化通知对象
						        Intent it = new Intent("com.renrirex.carsharing.myreceiver1.action");
						        
									it.putExtras(bundle);
									getActivity().sendBroadcast(it);
						      
								// orgUser 0 gets a confirmation dialog and 1 goes straight to
								// OrderInfoActivity; any other value does nothing after the
								// broadcast.
								if(orgUser == 0){//非员工登录
									LayoutInflater inflater = getActivity().getLayoutInflater();
									// The activity's dialog view is passed only for layout
									// parameters, since attach is false.
									View viewDialog = inflater.inflate(R.layout.acticity_alertdialog,(ViewGroup) getActivity().findViewById(R.id.dialog), false);
									TextView content1 = (TextView)viewDialog.findViewById(R.id.content1);
									TextView content2 = (TextView)viewDialog.findViewById(R.id.content2);
									content1.setText("预约成功后，系统为您预留该车半个小时");
									// The activity link appears only while joinBaoyeche reports
									// the campaign as active now.
									if(joinBaoyeche()){
										content2.setText("夏日包夜车活动");
										content2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
										content2.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												
												SharedPreferences preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
												// The campaign text shown is whatever is stored
												// under "comment".
												String comment = preferences.getString("comment", "");
												AlertDialog.Builder builerBaoyeche = new AlertDialog.Builder(getActivity());
												builerBaoyeche.setTitle("夏日包夜车");
												builerBaoyeche.setMessage(comment);
												builerBaoyeche.setNeutralButton("确定", new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
												builerBaoyeche.show();											
							    				return;
											}
										});
									}
									AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
									builder1.setTitle("车辆预约");
									builder1.setView(viewDialog);
									// The positive slot has the cancel label and only closes the
									// dialog; the negative slot has the reserve label and calls
									// orderVehicle.
									builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									});
									builder1.setNegativeButton("预约",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													orderVehicle();
												}
									});
									builder1.show();		
								}else if(orgUser == 1){	//员工登录
									// Staff skip the order request here; OrderInfoActivity gets
									// the shop, VIN, authId and token.
									authId = preferences.getString("authId", "");
									VIN = VINDATA;							
									Intent i = new Intent(getActivity(), OrderInfoActivity.class);
									Bundle bundler = new Bundle();
									bundler.putInt("shopSeq", shopSeq);
									bundler.putString("VIN",VIN);
									bundler.putString("authId",authId);
									bundler.putString("token", token);
									i.putExtras(bundler);
									startActivity(i);
								}
					}
	    		}
			}
			
		}
	}
	
		/**
		 * After removing '-' and '～', validityPeriod must hold 16 digits (start date then end
		 * date, yyyyMMdd each), and the times "HH:mm" become "HHmm". The window opens at startTime
		 * on the first date and closes at endTime on the last date. Any missing or malformed value
		 * makes a substring or parse call throw, which yields false.
		 */
		public Boolean joinBaoyeche(){
			try{
			SharedPreferences preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
			//判断是否参加夏日包夜车活动
			String startTime = preferences.getString("startTime", "");//开始时间HH:mm
			String endTime = preferences.getString("endTime", "");
			startTime = startTime.replace(":","");
			endTime = endTime.replace(":","");
			String validityPeriod = preferences.getString("validityPeriod", "");
			validityPeriod = validityPeriod.replace("-", "").replace("～", "");
			String activityWeeds = preferences.getString("activityWeeds", "");
			// Each bound has 14 digits, yyyyMMddHHmmss, so it compares numerically with sysTime.
			String sTime = validityPeriod.substring(0,8)+startTime+"00";
			String eTime = validityPeriod.substring(8,16)+endTime+"00";
			
			
			Calendar c=Calendar.getInstance();    
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			String sysDatetime = fmt.format(c.getTime());
			String hourMinute = sysDatetime.substring(8,12);
			int hMinute = Integer.parseInt(hourMinute);
			Long sysTime = Long.parseLong(sysDatetime);
			// The "or" allows an overnight window: with start 2000 and end 0800, 2130 and 0745
			// pass and 1200 fails.
			if((hMinute >= Integer.parseInt(startTime) || hMinute <= Integer.parseInt(endTime)) &&
					Long.parseLong(sTime) <= sysTime && sysTime <= Long.parseLong(eTime)){//当前时间 2pm~8am，在有效期内
				// Calendar gives Sunday=1..Saturday=7. Subtracting 1 and mapping 0 to 7 gives
				// Monday=1..Sunday=7, e.g. Wednesday 4 becomes 3.
				int w = c.get(Calendar.DAY_OF_WEEK);  
				w = w-1;
				if(w == 0){
					w = 7;
				}
				// activityWeeds is a day mask starting with Monday, and "1" at index w-1 marks an
				// active day.
				String val=activityWeeds.substring(w-1, w);
				if(val.equals("1")){	
					return true;
				}
			}
		}catch(Exception e){
			return false;
		}
			return false;
		}

	/**
	 * Sets the preferences field that OrderCallback, RechargeCallback and LoginCallback later
	 * read, so those callbacks rely on this having run first. The shop, car, authId and token go
	 * into the order request.
	 */
	private void orderVehicle(){
		
		preferences = getActivity().getSharedPreferences("count", Context.MODE_PRIVATE);
		authId = preferences.getString("authId", "");
		VIN = VINDATA;
		OrderVehicleBean orderv = new OrderVehicleBean();
		orderv.setPlanpickupstoreseq(shopSeq);
		orderv.setVin(VIN);
		orderv.setAuthId(authId);
		token = preferences.getString("token", "");
		orderv.setToken(token);

		OrderVehicle orderVehicle = new OrderVehicle(app, handle);
		orderVehicle.VehicleOrder(orderv, new OrderCallback(), this);
	}
	
	/**
	 * Status 0 confirms the reservation, -1 shows the message and 1 logs in again with stored
	 * credentials. Status 2 asks to activate the card, 3 offers top-up choices and 4 offers only
	 * UnionPay. Other statuses do nothing.
	 */
	private class OrderCallback implements RestCallback<OrderVehicleResultBean>{
		
		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onServiceDone(OrderVehicleResultBean result, Object extra) {
			//预约成功
			if(result.getStatus() == 0){
				dialogOrderSecc(result.getMessage());

			}else if(result.getStatus() == -1){
				//预约异常
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(result.getStatus() == 1){
				//token错误,重新登录
				LoginInput loginInfo = new LoginInput();
				// If a stored user name or password is empty, the login screen opens instead of
				// the automatic login.
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);
				if(!userName.equals("")&&!passWord.equals("")){
					login(loginInfo);
				}else{
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}				
			}else if(result.getStatus() == 2){//会员卡未激活
				dialogOrderFail(result.getMessage(),result.getStatus());
			}else if(result.getStatus() == 3){//余额不足,选择充值方式
				// Kept in the field so that ButtonOnClick can dismiss it.
				dialog = myDialog();
			}else if(result.getStatus() == 4){//押金已冻结，只能采用银联预授权
				
				UnionPayDialog();
				
			}
		}
	}
	
	/**
	 * Custom payment-choice dialog with three buttons, all handled by ButtonOnClick.
	 */
	private Dialog myDialog(){
	
		//dialog自定义
		Dialog dialog = new Dialog(getActivity(),R.style.order_dialog);
		// Only the dialog's own buttons can close it.
		dialog.setCanceledOnTouchOutside(false);//让对话框点击其他设置不消失
		dialog.setContentView(R.layout.order_dialog);
		dialog.findViewById(R.id.dialog_union).setOnClickListener(new ButtonOnClick());
		dialog.findViewById(R.id.dialog_deposit).setOnClickListener(new ButtonOnClick());
		dialog.findViewById(R.id.dialog_dismiss).setOnClickListener(new ButtonOnClick());
		dialog.show();	
		return dialog;
	}
	/**
	 * Union starts a UnionPay pre-authorisation; deposit opens PayChooseActivity, whose result
	 * returns to onActivityResult under REQUEST_CODE; dismiss only closes the dialog.
	 */
	class ButtonOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {	
			int id = v.getId();
			switch(id){
			case R.id.dialog_union:
				//银联预授权
				recharge(2,5);//银联
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			case R.id.dialog_deposit:
				Intent intent = new Intent(getActivity(), PayChooseActivity.class);
				intent.putExtra("activity","OrderActivity");
				intent.putExtra("chargeType", 2);
				intent.putExtra("amount", amount);						
				startActivityForResult(intent,REQUEST_CODE);
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			case R.id.dialog_dismiss:
				//退出对话框
				if(dialog != null){
					dialog.dismiss();
				}
				break;
			}
		}
		
	}
	/**
	 * Identifies the PayChooseActivity result in onActivityResult.
	 */
	private int REQUEST_CODE = 21;
	
	/**
	 * Nothing happens when data is null. REQUEST_CODE retries the order whatever the resultCode.
	 * Any other code is read as a payment result: "success" retries the order, "fail" and "cancel"
	 * show a message, and any other string shows nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			

		if (data != null) {
			if(requestCode == REQUEST_CODE){  
				orderVehicle();
			}
			else{
				String msg = "";
					// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
					String str = data.getExtras().getString("pay_result");
					
					if (str.equalsIgnoreCase("success")) {
						msg = "充值成功";
						orderVehicle();
						
					} else if (str.equalsIgnoreCase("fail")) {
						msg = "充值失败";
					} else if (str.equalsIgnoreCase("cancel")) {
						msg = "用户取消了支付";
					}
					if (!msg.equals("")) {
						Toast.makeText(getActivity(), msg,
								Toast.LENGTH_SHORT).show();
					}
				}		

		}
	}
	
	/**
	 * UnionPay dialog that Back cannot close; confirming starts a pre-authorisation.
	 */
	protected void UnionPayDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您已经申请了押金退款流程，押金已经被冻结，本次租车只能够采用银联预售权的方式租车，是否采用银联预授权？");
		builder.setTitle("预约提示");
		//确认
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						recharge(2,5);//银联
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});	
		builder.setCancelable(false);
		builder.create().show();	
		
	}

	/**
	 * Both callers pass payType 2 and chargeType 5. The amount is fixed at "1000". The token field
	 * must already be set, which orderVehicle or LoginCallback does.
	 */
	private void recharge(int payType, int chargeType){//payType=1预付费，=2银联
		ChargeAccountInput request = new ChargeAccountInput();
		request.setToken(token);
		request.setChargeType(chargeType);//预授权
		request.setPayType(payType);//银联
		request.setAmount("1000");
		// Stored so that RechargeCallback, which runs later, knows which charge type it answers.
		this.payType = payType;
		this.chargeType = chargeType;
		
		ChargeAccountRestClient client = new ChargeAccountRestClient(app, handle);
		client.getChargeAccount(request, new RechargeCallback(), this);
		
	}
	
	private int payType;//支付类型PayType：预付费=1;银联=2
	
	/**
	 * Status 0 reads the payable amount and trade sequence and, for charge type 5, starts UnionPay
	 * with that sequence. Status 1 logs in again, and the login callback then retries the order,
	 * not the recharge. Other statuses only show the message.
	 */
	private class RechargeCallback implements RestCallback<ChargeResult>{
		
		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onServiceDone(ChargeResult result, Object extra) {
			//查询成功
			if(result.getStatus() == 0){
				money = Double.parseDouble(result.getPayableAmount());
				tradeSeq= result.getTradeSeq();
				if(chargeType == 5){//银联5
					new UnionPay(getActivity(),tradeSeq);
				}
			}else if(result.getStatus() == 1){
				//token错误,重新登录
				LoginInput loginInfo = new LoginInput();
				String userName = preferences.getString("userName", "");
				String passWord = preferences.getString("passWord", "");
				loginInfo.setLoginName(userName);
				loginInfo.setPassword(passWord);		
				if(!userName.equals("")&&!passWord.equals("")){
					login(loginInfo);
				}else{
					Intent intent = new Intent();
					intent.putExtra("mark", "1");
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * OK opens MainActivity marked with "OrderActivity"; Back cannot close the dialog.
	 */
	protected void dialogOrderSecc(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle("提示");
		
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainActivity.class);
				intent.putExtra("activity","OrderActivity");
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.create().show();

	}
	
	/**
	 * status is final so that the button listener can read it. Only status 2 opens the activation
	 * screen and gets a cancel button.
	 */
	private void dialogOrderFail(String message, final int status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(status == 2){//跳转激活会员卡
					Intent it = new Intent(getActivity(),ActivateCardActivity.class);
					startActivity(it);
				}
			}
		});
		if(status == 2){//激活会员卡，取消
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * -1 sends the user to the login screen and 1 shows the service message. Any other status
	 * saves the new auth data, updates the token field and retries orderVehicle.
	 */
	private class LoginCallback implements RestCallback<LoginBean>{
		
		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onServiceDone(LoginBean result, Object extra) {
			if (result.getStatus() == -1) {// 账户或密码错误
				Log.d("登录", "登录失败");
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("mark", "1");
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);

			} else if (result.getStatus() == 1) {// 服务异常...
				Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {// 登录成功
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("countLogin", 1);// 跟新登录成功的标志;
				editor.putString("displayName", result.getDisplayName());
				editor.putString("authId", result.getAuthId());
				editor.putString("token", result.getToken());
				token = result.getToken();
				editor.commit();
				orderVehicle();
			}
		}
	}
	public void login(LoginInput loginInfo) {
    	LoginRestClient client = new LoginRestClient(app, handle);
    	client.loginRenrirex(loginInfo, new LoginCallback(), this);
	}
	
	/******************车型*************************/
	private void vehicleMode(){
		// Sends an empty VehicleModel as the request; the result arrives in
		// VehicleModeResponseCallback.
		VehicleModel vehicleModel = new VehicleModel();
		GetVehicleModeListRestClient getVehicleModeListRestClient = new GetVehicleModeListRestClient(app, handle);
		getVehicleModeListRestClient.getVehicleModeList(vehicleModel, new VehicleModeResponseCallback(), this);
	}
	
	/**
	 * Keeps the container redrawn while scrolling and makes selection of a mirror page jump to its
	 * real page.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {	
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			//滑动时
			if (viewPagerContainer != null)
				viewPagerContainer.invalidate();
		}

		/**
		 * With 3 cars (5 pages), selecting 0 jumps to 3 (the last car) and selecting 4 jumps to 1.
		 * The jump has no animation, and the mirror shows the same car, so it is not seen.
		 */
		@Override
		public void onPageSelected(int position) {
			//position==0左滑到头，跳到最后一个数据页；position==viewList.size()-1右滑到头，跳到第一个数据页
				if(position == 0){
					//不需要动画
					viewPager.setCurrentItem(viewList.size() - 2, false);
				}
			
				// A separate check rather than else-if; the two tests never hold together when
				// there are three or more pages.
				if(position == viewList.size()-1){
					//不需要动画
					viewPager.setCurrentItem(1, false);
				}
				

		}
	}
	
	/**
	 * On status 0 it stores the list, reports a changed count, and shows the empty pages when the
	 * list is empty. Otherwise it takes models from memory, then the local helper, then the
	 * network, before joining. Status 1 opens the login screen, and any non-empty message is shown
	 * for every status.
	 */
	private class ResponseCallback implements RestCallback<ListObjectBean>{

		@Override
		public void onException(String message, Object extra) {
        	Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {
			// 调用成功
			if (result.getStatus() == 0) {					
				dataList = result.getDataList();
				// The shop's stored count is changed only when a listener is set.
				if(allowVehileCnt != dataList.size()){//可用车辆数量有变化时，更新网点标记
					if(mChangeMarkerListener != null){
						shopInfo.setAllowVehileCnt(dataList.size());
						mChangeMarkerListener.ChangeMarkerNum(shopInfo);
					}
				}
				if(dataList.size() == 0){
					carList.clear();
					// Resetting the count makes instantiateItem use the no-car layout.
					allowVehileCnt = 0;
					handle.sendEmptyMessage(0);
				}
				if(dataList.size() > 0){	
					if(modelList == null||modelList.size()==0){
						modelList = VehicleModeHelper.getInstance(getActivity()).getModeList();					
						if(modelList != null && modelList.size()>0){//本地有车型数据
							getCarList();
						}else{
							vehicleMode();
						}
					}else{
						//填充车辆列表carList
						getCarList();
					}				
				}				
			}
			if (result.getStatus() == 1) {// token错误,重新登录
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			if (result.getMessage() != null && !result.getMessage().equals("")) {
				Toast.makeText(getActivity(), result.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}}
	/**
	 * Used only after ResponseCallback has filled dataList, which getCarList needs.
	 */
	private class VehicleModeResponseCallback implements RestCallback<ListObjectBean>{

		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onServiceDone(ListObjectBean result, Object extra) {
			// 调用成功
			if (result.getStatus() == 0) {
				modelList = result.getDataList();
				getCarList();
			}
			if (result.getStatus() == 1) {// token错误,重新登录
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("skipLogin", true);
				startActivity(intent);
			}
			if (result.getMessage() != null && !result.getMessage().equals("")) {
				Toast.makeText(getActivity(), result.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}}
	/**
	 * Joins each car entry with its model by vehicleModelSeq, compared as strings. With 2 cars and
	 * 3 models this makes 6 comparisons. If several models match, the last one's values stay. A
	 * car with no match is still added as an empty CarInfo. The update message then rebuilds the
	 * pages.
	 */
	private void getCarList(){			
		// Cleared in place because the adapter holds this same list.
		if(carList != null)
			carList.clear();
			for(int i=0;i<dataList.size();i++){
				LinkedHashMap<String, Object> d =  (LinkedHashMap<String, Object>) dataList.get(i);
				CarInfo c = new CarInfo();
				for(int j=0;j<modelList.size();j++){
					LinkedHashMap<String, Object> a =  (LinkedHashMap<String, Object>) modelList.get(j);
					if(String.valueOf(d.get("vehicleModelSeq")).equals(String.valueOf(a.get("vehicleModelSeq")))){	
						c.setVehicleNo(DataUtil.getString(d, "vehicleNo"));
						// The stored price text gets a "/分" suffix.
						c.setPrice(DataUtil.getString(a, "price")+"/分");
						c.setMaxMileage(DataUtil.getString(d, "drivingRange"));
						c.setVIN(DataUtil.getString(d,"vin"));
						c.setVehicleModelSeq(Integer.parseInt(a.get("vehicleModelSeq").toString()));
						c.setPriceUnit(DataUtil.getString(d,"priceUnit"));
					}
				}
				// Added whether or not a model matched, so the car count equals dataList.size().
				carList.add(c);
			}
			//更新界面
			handle.sendEmptyMessage(MESSAGE_UPDATEVECHLE);
	}
}
