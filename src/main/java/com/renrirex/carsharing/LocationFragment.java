/*
 * Shows a shop-picking screen with two lists: the user's recently used shops and shops filtered
 * either to those nearby or to one area. onCreateView and refreshData start two REST requests. The
 * recent-shop reply is stored and posts handler message 1; the area-code reply is stored and only
 * then requests the shop list, whose reply goes through ShopInfoHelper and posts message 0. All
 * view updates run in the single Handler, chosen by message code. The "order" intent extra decides
 * whether tapping a shop broadcasts it back to the order flow or opens VehicleActivity for it.
 */
package com.renrirex.carsharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.dal.ShopInfoHelper;
import com.renrirex.carsharing.popupwindow.LocationPopupWindow;
import com.renrirex.carsharing.rest.GetAreaCodeListRestClient;
import com.renrirex.carsharing.rest.GetLastShopListRestClien;
import com.renrirex.carsharing.rest.GetShopInfoListRestClient;
import com.renrirex.carsharing.utils.DataUtil;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.FilterShopInfo;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.ShopInfo;
import com.renrirex.isv.app.domain.ShopInfoCondition;
import com.renrirex.isv.app.domain.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationFragment extends Fragment {

    private static final String TAG = "LocationFragment";
	private RestApp app;
	private ListView historyList;
	/**
	 * Raw recent-shop rows, each a LinkedHashMap with keys such as "shopName", "shopSeq" and
	 * "allowVehileCnt"; null until LastShopCallback succeeds.
	 */
	private List LastList;
	Map<String, List<ShopInfo>> listDataChild;
	ArrayList<String> listDataHeader;
	ArrayList<String> listCode;
	private LinearLayout historyLinearLayout;
	private LinearLayout locationLayout;
	private LinearLayout historyLayout;
	private TextView titlelocaTxt;
	private String titleName;
	private ListView shopinfList;
	private LocationPopupWindow locationPop;
	/**
	 * Area rows as LinkedHashMaps holding "code" and "label"; null until GetAreaCodeCallback
	 * succeeds, so the handler branches that read it depend on that callback having run.
	 */
	private List areaList;
	/**
	 * Read back from ShopInfoHelper after the shop reply; the area button checks it for null
	 * before opening the popup.
	 */
	private List<ShopInfo> shopInfoList;
	/**
	 * Text-size multiplier; row and title text is Field.size44 * scale pixels.
	 */
	private float scale;
	/**
	 * Replaced in onCreateView by the intent extra, which may be null; only the value "order"
	 * switches to the order flow.
	 */
	private  String order="false";
	private ImageView imgview;
	public LocationFragment(){	  
		titleName=null;
	}
	/**
	 * Message codes: 0 shop list loaded, 1 recent shops loaded, 2 hide the recent section, 3 area
	 * chosen (obj holds an area code or "-1"), 4 open the area popup. The handler is also handed
	 * to the REST clients and the popup.
	 */
	private Handler handle = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) {
				// With no current location the first area is shown; otherwise nearby shops are
				// shown, and the first area is used again if none are nearby.
				LatLng location= MapUtil.getCurrentLocation();
				if(location==null){
					ArrayList<ShopInfo> shoplist = getShopListByCode();
					Adapter adapter = new Adapter(getActivity(), shoplist);
					shopinfList.setAdapter(adapter);
					shopinfList.setOnItemClickListener(new itemClick(shoplist,3));
					
				}else{
					ArrayList<ShopInfo> shoplist=(ArrayList<ShopInfo>) FilterShopInfo.getNearbyShopInfoList(shopInfoList);
					if(shoplist==null || shoplist.size()==0){
						shoplist = getShopListByCode();
					}
					Adapter adapter = new Adapter(getActivity(), shoplist);
					shopinfList.setAdapter(adapter);
					shopinfList.setOnItemClickListener(new itemClick(shoplist,3));
				}
			}
		
			
			if(msg.what==1){
				
				// This constructor leaves the adapter's shoplist null, so getView reads its rows
				// from LastList.
				Adapter adapter = new Adapter(getActivity()); 
				historyList.setAdapter(adapter);				
				historyList.setOnItemClickListener(new itemClick(LastList,msg.what));
				// An empty or missing recent list hides both recent-shop views; otherwise their
				// visibility is left as it is.
				if (LastList == null || LastList.size() < 1) {
					historyLayout.setVisibility(View.GONE);
					historyLinearLayout.setVisibility(View.GONE);
				}
			}
	
			if (msg.what == 2) {
				historyLayout.setVisibility(View.GONE);
				historyLinearLayout.setVisibility(View.GONE);
			}
			if (msg.what == 3) {
				
				// "-1" selects the nearby view. Any other value is an area code: its shops are
				// listed, and the title takes the label of the first areaList entry whose "code"
				// matches it. If no entry matches, the title is unchanged.
				if(!msg.obj.toString().equals("-1")){
					String pos=msg.obj.toString();
					ArrayList<ShopInfo> shoplist=(ArrayList<ShopInfo>) FilterShopInfo.getShopInfoListByAreaCode(shopInfoList, pos);
					Adapter adapter = new Adapter(getActivity(), shoplist);
					shopinfList.setAdapter(adapter);
					shopinfList.setOnItemClickListener(new itemClick(shoplist,msg.what));
					
					for (int i=0;i<areaList.size();i++){
						LinkedHashMap<String, Object> d=(LinkedHashMap<String, Object>) areaList.get(i);
							 if(pos.equals(d.get("code").toString())){
								 titleName=d.get("label").toString();
								 titlelocaTxt.setText(titleName);
								 break;
							 }
						}
				}else{
					titlelocaTxt.setText("1km内");
					ArrayList<ShopInfo> shoplist=(ArrayList<ShopInfo>) FilterShopInfo.getNearbyShopInfoList(shopInfoList);
					Adapter adapter = new Adapter(getActivity(), shoplist);
					shopinfList.setAdapter(adapter);
					shopinfList.setOnItemClickListener(new itemClick(shoplist,msg.what));
				}
			}
			if (msg.what == 4) {
				
				// A new popup is built on each open, so it always receives the current areaList.
				locationPop = new LocationPopupWindow(getActivity(), itemsOnClick,
						handle, areaList);
				locationPop.showAsDropDown(locationLayout, 0, 0);	
			}
		}
	}; 
	/**
	 * Picks areaList's first entry as the default area and sets the title to its label. This
	 * returns an empty list if areaList is empty, and must run only after the area codes have loaded.
	 */
	private ArrayList<ShopInfo> getShopListByCode(){
		if(areaList.size()==0){
			return new ArrayList<ShopInfo>();
		}
		LinkedHashMap<String, Object> d=(LinkedHashMap<String, Object>) areaList.get(0);
		titleName=d.get("label").toString();
		String code = d.get("code").toString();
		titlelocaTxt.setText(titleName);
		ArrayList<ShopInfo> shoplist=(ArrayList<ShopInfo>) FilterShopInfo.getShopInfoListByAreaCode(shopInfoList, code);
		return shoplist;
	}
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {

			v.getId();

		}
	};

	/**
	 * Has two modes. With shoplist null it renders LastList maps; otherwise it renders ShopInfo
	 * objects. The row count is fixed when the adapter is built, so the handler builds a new
	 * adapter each time data arrives.
	 */
	class Adapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private int len;
		private ArrayList<ShopInfo> shoplist;
		private Adapter(Context context) {			
			mInflater = LayoutInflater.from(context);
			len = LastList == null ? 0 : LastList.size();
		}
		private Adapter(Context context,ArrayList<ShopInfo> shoplist) {			
			mInflater = LayoutInflater.from(context);
			this.shoplist=shoplist;
			len = shoplist.size();
		}

		@Override
		public int getCount() {
			return len;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "UseValueOf", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.outlet_item, null);           
            ImageView lineImg = (ImageView) view.findViewById(R.id.lineImg);
			lineImg.setScaleType(ScaleType.FIT_XY);
			// The first row hides lineImg; every other row shows it.
			if (position==0) {
				lineImg.setVisibility(View.INVISIBLE);
			}			
			TextView outletText = (TextView) view
					.findViewById(R.id.outlet_tv);
			outletText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Field.size44 * scale ));
			ImageView iconImg = (ImageView) view
					.findViewById(R.id.list_iconview_img);
			TextView iconText = (TextView) view
					.findViewById(R.id.list_iconview_text);
			RelativeLayout list_layout=(RelativeLayout)view.findViewById(R.id.list_layout);
			TextView roadName=(TextView)view.findViewById(R.id.roadName);
			TextView list_distance=(TextView)view.findViewById(R.id.list_distance);
			String shopName;	
			int locaNum;
			// Recent rows hide the address and distance block. Their vehicle count is parsed from
			// a string, so a non-integer value throws NumberFormatException.
			if(shoplist==null){
				list_layout.setVisibility(View.GONE);
				LinkedHashMap<String, Object> last = (LinkedHashMap<String, Object>) LastList.get(position);
				shopName=last.get("shopName").toString();
				locaNum= Integer.parseInt(last.get("allowVehileCnt").toString());
			}else{
				ShopInfo s=shoplist.get(position);
				locaNum=s.getAllowVehileCnt();
				shopName=s.getShopName();
			    roadName.setText(s.getAddress());
			    // A distance of -1 hides the distance text; any other value is formatted by
			    // Tools.getKilometre.
			    if(s.getDistance()==-1){
				    list_distance.setVisibility(View.GONE);
			    }else{
			    list_distance.setText(Tools.getKilometre(s.getDistance()));
			    }
			}
			 outletText.setText(shopName);
			// A count of 0 gets the gray icon and black text "0  ". A count such as 3 gets the
			// green icon and red text "3辆".
			if (locaNum == 0) {
				iconImg.setImageResource(R.drawable.list_car_gray);
				iconText.setText(locaNum + "  ");
				iconText.setTextColor(getResources().getColor(R.color.black));
			} else {
				iconImg.setImageResource(R.drawable.list_car_green);
				iconText.setText(locaNum + "辆");
				iconText.setTextColor(getResources().getColor(R.color.red));
			}
			return view;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_location, container, false);
		historyList = (ListView) view.findViewById(R.id.historyListview);
		locationLayout = (LinearLayout) view.findViewById(R.id.TlocationLayout);
		historyLayout = (LinearLayout) view.findViewById(R.id.historyLayout);
		historyLinearLayout = (LinearLayout) view.findViewById(R.id.historyLinearLayout);		
		shopinfList = (ListView) view.findViewById(R.id.shopList);
		titlelocaTxt=(TextView)view.findViewById(R.id.titlelocaTxt);
		// imgview and LinlayoutClick are looked up in the host activity's layout, not this
		// fragment's, so the activity must contain them.
		imgview=(ImageView)getActivity().findViewById(R.id.imgview);
		app = (RestApp) getActivity().getApplication();
		TextView historyshop=(TextView)view.findViewById(R.id.historyshop);
	    scale=Field.getScale();
	    
		// Fall back to the saved scale when none has been set yet
		if(scale==0.0f){
			// 0.6 is used when no "scale" value has ever been saved.
			scale= getActivity().getSharedPreferences("count",Activity.MODE_PRIVATE).getFloat("scale", 0.6f);
			Field.setScale(scale);
		}		
		int size=Field.size44;
		titlelocaTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(size*scale));
		historyshop.setTextSize(TypedValue.COMPLEX_UNIT_PX,(size*scale));
	  	Intent intent=getActivity().getIntent();	
	    order=intent.getStringExtra("order");
	    // In the order flow the header button shows a back icon. It sets Field's plan flag to
	    // "yes", reopens OrderActivity and finishes this activity.
	    if(order!=null && order.equals("order")){
	    	imgview.setImageResource(R.drawable.back);
	    	LinearLayout lin=(LinearLayout)getActivity().findViewById(R.id.LinlayoutClick);
	    	lin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					Intent intent =new Intent();
					Field.setPlanOK("yes");
					intent.setClass(getActivity(),OrderActivity.class);	
					startActivity(intent);
					getActivity().finish();					
				}
			});	
	    }else{
	    	imgview.setImageResource(R.drawable.menu);
	    }
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The recent section is always hidden first. The popup message follows only once
				// area codes and shops have both loaded; until then a wait toast is shown.
				Message msg = Message.obtain();
				msg.what = 2;
				handle.sendMessage(msg);
				if (areaList == null || areaList.size() == 0 || shopInfoList==null) {					
					Toast.makeText(getActivity(), "正在请求数据，请稍等...",
							1000).show();
				}else{
					msg = Message.obtain();
					msg.what = 4;
					handle.sendMessage(msg);
				}

			}
		});
		
		LastShop();// 获取最近使用网点
	
		// Also starts the shop request, because the area-code callback calls location() when it
		// completes.
		areacode();
		return view;

	}
	
	/**
	 * Resets the title to the nearby label and shows the recent section again before reloading.
	 * Message 1 hides the section again if the reload returns no recent shops.
	 */
	public void refreshData(){
		titlelocaTxt.setText("1km内");
		historyLayout.setVisibility(View.VISIBLE);
		historyLinearLayout.setVisibility(View.VISIBLE);
		LastShop();
		areacode();
	}
	
	/**
	 * The token comes from the "count" preferences, defaulting to "" when absent. The request is
	 * built with shopSeq -1.
	 */
	private void location() {
		String token = getActivity().getSharedPreferences("count",
				Activity.MODE_PRIVATE).getString("token", "");			
		ShopInfoCondition request = new ShopInfoCondition();		
		request.setShopSeq(-1);
		request.setToken(token);
		GetShopInfoListRestClient getShopInfoListRestClient = new GetShopInfoListRestClient(app, handle);
		getShopInfoListRestClient.getShopInfoList(request,new ResponseCallback(), this);
	}
	/**
	 * Sends the saved authId and token, each defaulting to "", and the reply is delivered to
	 * LastShopCallback.
	 */
	private void LastShop(){
		
		UserInfo user = new UserInfo();	
		SharedPreferences s=getActivity().getSharedPreferences("count",
				Activity.MODE_PRIVATE);
		user.setAuthId(s.getString("authId", ""));
		user.setToken(s.getString("token", ""));
		GetLastShopListRestClien getShopInfoListRestClient=new GetLastShopListRestClien(app,handle);
		getShopInfoListRestClient.getLastShopList(user,new LastShopCallback(),this);
	}
	/**
	 * Chains the requests: areaList is stored before location() runs, so when message 0 arrives
	 * getShopListByCode can already read it. On failure only a toast is shown, and the shop list
	 * is never requested.
	 */
	public class GetAreaCodeCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getActivity(), R.string.onexception,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ListObjectBean model, Object arg1) {
			
			areaList = model.getDataList();
			Log.d(TAG, areaList.toString());
			location();
			
		}
		
	}
	private void areacode(){
		GetAreaCodeListRestClient getAreaCodeListRestClient=new GetAreaCodeListRestClient(app,handle);
		getAreaCodeListRestClient.getAreaCodeList(new GetAreaCodeCallback(),this);
	}
	private class LastShopCallback implements RestCallback<ListObjectBean>{

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getActivity(), R.string.onexception,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ListObjectBean result, Object arg1) {			
			// The result is stored without a status check, unlike ResponseCallback.
			LastList = result.getDataList();		
			Message msg = Message.obtain();
			msg.what = 1;
			handle.sendMessage(msg);	
		}	
	}
	private class ResponseCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getActivity(), R.string.onexception,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(ListObjectBean result, Object arg1) {
			// Status 0 means success. Otherwise the server message is shown if it is non-empty,
			// and shopInfoList keeps its old value.
			if (result.getStatus() == 0) {
				List dataList = result.getDataList();
				ShopInfoHelper ShopInfo = ShopInfoHelper.getInstance(getActivity()
						.getApplicationContext());
				// The list shown is what the helper returns after the insert, not the raw reply.
				ShopInfo.insertShopInfo(dataList);
				
				shopInfoList = ShopInfo.getShopList(null);
				Message msg = Message.obtain();
				msg.what = 0;
				handle.sendMessage(msg);

			} else {
				if(result.getMessage()!=null && !result.getMessage().equals("")){
					Toast.makeText(getActivity(),result.getMessage(), Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}

	/**
	 * num 1 marks LastList map rows; any other value marks ShopInfo rows.
	 */
	class itemClick implements OnItemClickListener {

		private  List shoplist;
		private int num;
		private itemClick(List shoplist,int what) {
			this.shoplist=shoplist;
			num=what;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ShopInfo shopinfo;		
			if (num == 1) {
				LinkedHashMap<String, Object> last = (LinkedHashMap<String, Object>) shoplist.get(position);	
				// In the order flow the shop name and number are broadcast and OrderActivity is reopened in
				// place of VehicleActivity.
				if(order!=null && order.equals("order")){
					// The shop is sent by broadcast, with shopSeq parsed to an int. The receiver
					// is not registered here.
					Intent it=new Intent("com.renrirex.carsharing.Planreturnstoreseq.action");
					it.putExtra("shopName",last.get("shopName").toString());	
					it.putExtra("shopSeq",Integer.parseInt(last.get("shopSeq").toString()));
					getActivity().sendBroadcast(it);
					intent.setClass(getActivity(),OrderActivity.class);	
					startActivity(intent);
					getActivity().finish();	
				}else{
				 // The map is converted so VehicleActivity receives a ShopInfo, the same as it
				 // does for rows from the other list.
				 shopinfo = DataUtil.ListItemToShopInfo(last);
				bundle.putInt("shopSeq",
						Integer.parseInt(last.get("shopSeq").toString()));
				bundle.putString("address", last.get("address").toString());
				bundle.putSerializable("shopinfo", shopinfo);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), VehicleActivity.class);
				startActivity(intent);
				}
			} else {
				// These rows come from the area or nearby list. In the order flow they take the
				// same broadcast route as recent rows.
				ShopInfo s=(ShopInfo)shoplist.get(position);
				if(order!=null && order.equals("order")){
					Intent it=new Intent("com.renrirex.carsharing.Planreturnstoreseq.action");
					it.putExtra("shopName",s.getShopName());	
					it.putExtra("shopSeq",s.getShopSeq());
					getActivity().sendBroadcast(it);
					intent.setClass(getActivity(),OrderActivity.class);	
					startActivity(intent);
					getActivity().finish();	
				}else{
				bundle.putInt("shopSeq",s.getShopSeq());
				bundle.putString("address", s.getAddress());
				bundle.putSerializable("shopinfo", s);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), VehicleActivity.class);
				startActivity(intent);
				}
			}
			
		}
	}
}
