/*
 * Shows shops as markers on a Baidu map and slides a bottom panel up with either a vehicle pager
 * or an order panel. onCreateView sets up the map, listeners, location updates and a broadcast
 * receiver, then loads data. With a token, the order fetch runs first and its callback then
 * fetches shops; without one, shops are fetched directly. The shop callback stores shops locally,
 * reads the first stored order's paymentStatus and redraws every marker. Each marker's z-index is
 * its shop's position in shopList, so the click, map-click and count-change handlers look shops up
 * by z-index, and the list and markers must be rebuilt together.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.dal.OrderListHelper;
import com.renrirex.carsharing.dal.ShopInfoHelper;
import com.renrirex.carsharing.rest.GetMyOrderRestClient;
import com.renrirex.carsharing.rest.GetShopInfoListRestClient;
import com.renrirex.carsharing.utils.Field;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.OrderInfoInput;
import com.renrirex.isv.app.domain.ShopInfo;
import com.renrirex.isv.app.domain.ShopInfoCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MapFragment extends Fragment implements ViewPagerFragment.ChangeMarkerListener {
	private static final String TAG = "MapFragment";
	public static final String MAP_BATTERY_ACTION_PAYMENT="map_battery_action_payment";
	
	private HideTabListener mHideTabListener;
	
	/**
	 * Currently selected marker, drawn enlarged; null when nothing is selected or after the
	 * overlays are cleared.
	 */
	private Marker mMarker =null;
	
	private View popup = null;
	private View mBottomView = null;
	private ViewPagerFragment mSlidingFragment = null;
	private OrderOperateFragment mOrderOperateFragment = null;
	/**
	 * Static, and checked against null in the location listener before a fix is applied.
	 */
	static MapView mMapView = null;
	public static RestApp app = null;
	
	private BaiduMap mBaiduMap = null;
	 // 定位相关
	private LocationClient locationClient = null;
	private ImageView requestLocImg = null;
	/**
	 * Starting coordinates used as the initial map center and by the locate button until the first
	 * location fix overwrites them.
	 */
	private double mCurrentLantitude = 31.213494;
	private double mCurrentLongitude = 121.594557;
	/**
	 * Only the first fix recenters the map; later fixes, every 5000 ms, just update the position
	 * dot and stored coordinates.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	
	private SharedPreferences mSharedPreferences;
	private String useAuthId;
	private int orgUser = 0;//0非组织管理用户,1组织管理用户
	
	/**
	 * Position in this list equals the z-index of the marker drawn for that shop.
	 */
	private ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
	private ImageView map_search_img = null;

	private BatteryReceiver batteryReceiver = null;
	private Handler handle = new Handler();
	/**
	 * Static payment state that picks marker icons and panel visibility; 0, 3 and 6 are the values
	 * tested. refreshMap resets it to 0, and the shop callback sets it from the first stored order
	 * for non-organisation users.
	 */
	public static int paymentStatus = 0;
	
	private TextView pop_shopname;
	private TextView pop_distance;
    /**
     * 隐藏Tab回调接口
     */
    public interface HideTabListener {
    	public void HideTab(Boolean visible);
    }
    @Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The host activity must implement HideTabListener, otherwise this cast throws
		// ClassCastException.
		mHideTabListener = (HideTabListener) activity;
		app = (RestApp) getActivity().getApplication();
		mSharedPreferences = getActivity().getSharedPreferences("count",
			        Activity.MODE_PRIVATE);
		// Both values come from the "count" preferences; a missing authId becomes an empty string
		// and a missing orgUser becomes 0.
		useAuthId=mSharedPreferences.getString("authId", "");
		orgUser=mSharedPreferences.getInt("orgUser", 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_map, container, false);
		mBottomView = v.findViewById(R.id.bottomView);
		map_search_img = (ImageView)v.findViewById(R.id.map_search_img);
		Tools.setViewSize(982, 140, Field.getScale(), map_search_img);
		// Setting a listener, even a null one, makes the panel clickable, so touches on it are
		// consumed rather than reaching the map below.
		mBottomView.setOnClickListener(null);
		
		requestLocImg = (ImageView) v.findViewById(R.id.requestLocImg);
		mMapView = (MapView) v.findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		
        mBaiduMap = mMapView.getMap();
        // The map starts centered on the starting coordinates at zoom 14, before any location fix
        // arrives.
        LatLng cenpt = new LatLng(mCurrentLantitude , mCurrentLongitude);
		 //定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(cenpt)
		.zoom(14)
		.build();
		 //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.
			newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// initListener needs requestLocImg, map_search_img and mBaiduMap, and setLocation needs
		// mBaiduMap, so both must run after the views above are looked up.
		initListener();
		setLocation();
		startReceiver();
		// Without a token only shops are loaded. With one, the order list is fetched first and its
		// callback calls location() whatever the answer, so orders are stored before the shop
		// callback reads them.
		if (MainActivity.token == null) {
			location();//获取网点
		}else{
			getMyOrderList();//获取订单表状态
		}
	    return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);  
	}
	/**
	 * 页面刷新
	 */
	public void refreshMap(){
	    // Resets paymentStatus before reloading so markers fall back to count icons until the
	    // callbacks set a new status.
	    mBottomView.setVisibility(View.GONE);
	    paymentStatus=0;
		if (MainActivity.token == null) {
			location();
			Log.d(TAG, "token:null");
		}else{
			// Rereads authId and orgUser so values stored in preferences since onAttach are used
			// for the order request.
			useAuthId=mSharedPreferences.getString("authId", "");
			orgUser=mSharedPreferences.getInt("orgUser", 0);
			getMyOrderList();
			Log.d(TAG, "token!=null");
		}
	}
	/**
	 * 地址搜索后刷新地图
	 * @param shopinfo 选中的网点
	 */
	public void refreshSearch(ShopInfo shopinfo){
		//首先将选中点移到地图中心
		LatLng shopPoint = MapUtil.gpsTobaidu(shopinfo.getLatitude(),shopinfo.getLongitude());
        // Centers the map on the chosen shop, converting its GPS coordinates to Baidu coordinates
        // first.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(shopPoint);
        mBaiduMap.animateMapStatus(u);
        //重新添加覆盖物
        mBaiduMap.clear();
        BitmapDescriptor bdA = null;
        Bitmap mBitmap = null;
        int i = 0;
        // Same drawing as initOverlay, except the shop whose shopSeq matches the chosen one gets
        // an enlarged icon and becomes the selected marker.
        for(ShopInfo s:shopList){
			LatLng llA = MapUtil.gpsTobaidu(s.getLatitude(), s.getLongitude());
			mBitmap = markers(paymentStatus,s.getAllowVehileCnt());
			if(s.getShopSeq()==shopinfo.getShopSeq()){
				mBitmap = Tools.bitmapChangeBig(mBitmap);
			}
			bdA = BitmapDescriptorFactory.fromBitmap(mBitmap);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			// Overrides the zIndex(9) from the options with the list position, so a click on this
			// marker resolves to shopList.get(i).
			mMarkerA.setZIndex(i);
			if(s.getShopSeq()==shopinfo.getShopSeq()){
				mMarker=mMarkerA;
			}
        	i++;
		}
        showInfoWindow(shopinfo);
        // The vehicle pager is shown only in status 0 or 6, or for organisation users;
        // showSlidingVehicle(null) creates mSlidingFragment before vehicleInfo is called on it.
        if( paymentStatus==0 || paymentStatus==6||orgUser!=0){
        	showSlidingVehicle(null);
            mSlidingFragment.vehicleInfo(shopinfo);
        }
        if(mBitmap!=null){
			mBitmap.recycle();
		}
		if(bdA!=null){
			bdA.recycle();
		}
	}
	/**
	 * 获取附近网点列表
	 */
	private void location() {
		// Requests every shop with the current token; the result is handled by
		// locationResponseCallback.
		ShopInfoCondition request = new ShopInfoCondition();
		request.setShopSeq(-1);//所有网点
		request.setToken(MainActivity.token);
		GetShopInfoListRestClient getShopInfoListRestClient = new GetShopInfoListRestClient(app,handle);
		getShopInfoListRestClient.getShopInfoList(request, new locationResponseCallback(), this);
	}
	
	/**
	 * 获取我的订单列表
	 */
    private void getMyOrderList() {
    	OrderInfoInput request = new OrderInfoInput();
		request.setAuthId(useAuthId);
		request.setToken(MainActivity.token);
		OrderListHelper helper = new OrderListHelper(getActivity());
		// Sends the update time stored locally for this authId along with the order request.
		String updateTime = helper.queryUpdateTime(useAuthId, getActivity());
		request.setUpdatedTime(updateTime);
		GetMyOrderRestClient client = new GetMyOrderRestClient(app,handle);
		// ResponseCallback calls location() on both success and exception, so the shop list always
		// loads after this request.
		client.GetMyOrder(request, new ResponseCallback(), this);
    }
	
	// 设置百度地图定位
	private void setLocation() {
		// 1定位相关
		// 精度相关
		mBaiduMap.setMyLocationEnabled(true);
		LocationClientOption option;
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		// myListener is a field initializer, so it already exists when this runs from
		// onCreateView.
		locationClient.registerLocationListener(myListener);
		option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// A 5000 ms scan span makes the client deliver repeated fixes, each handled by myListener.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}
	
	// 初始化覆盖物
	private void initOverlay(ArrayList<ShopInfo> list) {
		//1、先删库里的覆盖物
		mBaiduMap.clear();
		// clear() removed every overlay, so the old selection no longer refers to a marker on the
		// map.
		mMarker = null;
		BitmapDescriptor bdA = null;
		Bitmap mBitmap = null;
		int i = 0;
		for(ShopInfo s:list){
			LatLng llA = MapUtil.gpsTobaidu(s.getLatitude(), s.getLongitude());
			mBitmap = markers(paymentStatus,s.getAllowVehileCnt());
			bdA = BitmapDescriptorFactory.fromBitmap(mBitmap);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			// For example, the third shop in the list gets z-index 2, and clicking its marker
			// reads shopList.get(2).
			mMarkerA.setZIndex(i);
			i++;
		}
		if(mBitmap!=null){mBitmap.recycle();};
		if(bdA!=null){bdA.recycle();}
	}
	
	/**
	 * 自定义覆盖物样式
	 */
	private Bitmap markers(int paymentStatus,int allowVehileCnt){		
		View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.overlay_view,null);
		Button btn = (Button)textEntryView.findViewById(R.id.charge_icon);
		// Non-organisation users in status 3 see a charge icon with no count; otherwise a shop
		// with 0 vehicles gets the empty-station icon, and one with, say, 5 gets the station icon
		// labelled "5   ".
		if(paymentStatus==3&&orgUser==0){
			btn.setBackgroundResource(R.drawable.charge_icon);
		}else{
			if(allowVehileCnt==0){
				btn.setBackgroundResource(R.drawable.car_station0);
			}else{
				btn.setBackgroundResource(R.drawable.car_station);
				btn.setText(new StringBuilder().append(allowVehileCnt).append("   ").toString());
			}
		}
		
		textEntryView.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the unattached view take its natural size; laying it out
		// at the origin and building the drawing cache then turns it into a bitmap.
		textEntryView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		textEntryView.layout(0, 0, textEntryView.getMeasuredWidth() , textEntryView.getMeasuredHeight());
		textEntryView.buildDrawingCache();
		Bitmap newbmp = textEntryView.getDrawingCache();
		return newbmp;
	}
	
	private void initListener(){
		//marker点击
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean flag = true;
				//点击后添加InfoWindow
				final int index = marker.getZIndex();
				if(shopList==null||shopList.size()<index){
					return flag;
				}
				final ShopInfo shopinfo = shopList.get(index);
				//将上次选中的marker恢复为原始状态
				if(mMarker!=null&&mMarker!=marker){
					int allowVehileCnt = shopList.get(mMarker.getZIndex()).getAllowVehileCnt();
					BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(markers(paymentStatus,allowVehileCnt));
					mMarker.setIcon(bd);
				}
				mMarker = marker;
				showInfoWindow(shopinfo);
				
				// The clicked marker is redrawn enlarged with its shop's current count.
				Bitmap mBitmap = Tools.bitmapChangeBig(markers(paymentStatus,shopinfo.getAllowVehileCnt()));
				BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
				marker.setIcon(bd);
				if( paymentStatus==0 || paymentStatus==6||orgUser!=0){
        			showSlidingVehicle(null);
        			mSlidingFragment.vehicleInfo(shopinfo);
	        	}
				if(mBitmap!=null){
					mBitmap.recycle();
				}
				return false;
			}
		});
		//地图点击
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			@Override
			public void onMapClick(LatLng point) {
				// The panel is slid out only in status 0 or 6, so an order panel shown for other
				// statuses stays visible.
				if(mBottomView.getVisibility()==View.VISIBLE && (paymentStatus==0 || paymentStatus==6)){
					mBottomView.setVisibility(View.GONE);
					Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.push_bottom_out);
					mBottomView.startAnimation(animation);
				}
				// Restores the selected marker to normal size before the selection is dropped.
				if(mMarker!=null){
					int allowVehileCnt = shopList.get(mMarker.getZIndex()).getAllowVehileCnt();
					BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(markers(paymentStatus,allowVehileCnt));
					mMarker.setIcon(bd);
				}
				mBaiduMap.hideInfoWindow();
				mMarker = null;
			}
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		//定位按钮
		requestLocImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Recenters on the latest fix, or on the starting coordinates if none has arrived,
				// and records it in MapUtil, which showInfoWindow uses for distances.
				LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				MapUtil.setCurrentLocation(ll);
			}
		});
		//地址搜索按钮
		map_search_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),SearchActivity.class));
			}
		});

	}
	
	private void showInfoWindow(final ShopInfo shopinfo){
		// The popup is inflated once and reused; its click listener is replaced on each call, so
		// tapping opens the detail page of the most recently shown shop.
		if(popup==null){
			initPopup();
		}
		//注册监听函数
		popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ShopinfoDetailActivity.class);
				intent.putExtra("shopinfo", shopinfo);
				startActivity(intent);
			}
		});
		LatLng currentLocation = MapUtil.getCurrentLocation();
		LatLng shopPoint = MapUtil.gpsTobaidu(shopinfo.getLatitude(),shopinfo.getLongitude());
		// Without a recorded current location no distance can be computed, so the distance text is
		// hidden.
		if(currentLocation==null){
			pop_distance.setVisibility(View.GONE);
		}else{
			// For example, a distance of 1500 from MapUtil is formatted by Tools.getKilometre for
			// display.
			int distance = MapUtil.getDistanceFromAToB(currentLocation, shopPoint);
			String distance_str = Tools.getKilometre(distance);
			pop_distance.setText(distance_str);
		}

		pop_shopname.setText(shopinfo.getShopName());
		//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		LatLng ll = MapUtil.gpsTobaidu(shopinfo.getLatitude(), shopinfo.getLongitude());
		// The offset is negative so the window sits above the marker point, scaled by the screen
		// factor from Field.
		int height = (int)(180 * Field.getScale()); 
		InfoWindow pop = new InfoWindow(popup, ll, -height);
		//显示InfoWindow
		mBaiduMap.showInfoWindow(pop);
	}
	private void showSlidingVehicle(HashMap<String, String> orderinfo){
        FragmentManager mFragmentManager = null;
        mFragmentManager = getActivity()
                .getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();
        // Both panels are hidden first, so only one of them is shown: a null orderinfo selects the
        // vehicle pager, otherwise the order panel.
        hideFragment(transaction);
        if(orderinfo==null){
    	    if (mSlidingFragment == null) {
    	    	mSlidingFragment = new ViewPagerFragment();
		        transaction.add(R.id.bottomView, mSlidingFragment);
		        mSlidingFragment.setChangeMarkerListener(this);
	        }else{
	        	transaction.show(mSlidingFragment);
	        }
        }else{
        	if(mOrderOperateFragment == null){
        		// Each panel fragment is created once and reused; later calls show it, and the
        		// order panel is given the new order data through refreshData.
        		mOrderOperateFragment = new OrderOperateFragment(orderinfo);
		        transaction.add(R.id.bottomView, mOrderOperateFragment);
        	}else{
        		transaction.show(mOrderOperateFragment);
        		mOrderOperateFragment.refreshData(orderinfo);
        	}
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws when this
        // runs from a callback or broadcast after the activity has saved its state.
        transaction.commitAllowingStateLoss();
        Log.d(TAG, "commit");
		// The slide-in animation runs only when the panel was hidden, so repeated calls don't
		// replay it.
		if (mBottomView.getVisibility() != View.VISIBLE) {
		    Log.d(TAG,"getVisibility");
			mBottomView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
            mBottomView.startAnimation(animation);
		}
    }
    private void hideFragment(FragmentTransaction transaction) {
        if (mSlidingFragment != null) {
            transaction.hide(mSlidingFragment);
        }
        if (mOrderOperateFragment != null) {
            transaction.hide(mOrderOperateFragment);
        }       
    }
    private void initPopup() {
    	popup = getActivity().getLayoutInflater().inflate(R.layout.map_popup, null);
		pop_distance = (TextView) popup.findViewById(R.id.pop_distance);
		pop_shopname = (TextView) popup.findViewById(R.id.pop_shopname);
	}
	// 我的订单状态
	private class ResponseCallback implements RestCallback<ListObjectBean> {
		@Override
		public void onException(String message, Object extra) {
			Toast.makeText(getActivity(), R.string.onexception,
					Toast.LENGTH_SHORT).show();
			location();
		}
		@Override
		public void onServiceDone(ListObjectBean result,Object extra) {
			// Status 0 is treated as success; only then are the returned orders written to the
			// local order table.
			if (result.getStatus()== 0) {
				//更新页面上order表
				OrderListHelper helper = new OrderListHelper(getActivity());
				helper.insertOrderList(result.getDataList());
			}
			//location方法可以拆成网点列表的获取和更新覆盖
			location();
		}
	}
	
	private class locationResponseCallback implements RestCallback <ListObjectBean>{
		@Override
		public void onException(String message, Object extra) {
			// Unlike ResponseCallback, a failure here only shows a toast and leaves the current
			// markers in place.
			Toast.makeText(getActivity(), R.string.onexception,Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onServiceDone(ListObjectBean result,Object extra) {
			if(result.getStatus()==0){
				List shopinfolist=result.getDataList();
				// A null or empty shop list leaves the map and shopList unchanged.
				if(shopinfolist!=null&&shopinfolist.size()!=0){
					ShopInfoHelper helper = ShopInfoHelper.getInstance(getActivity().getApplicationContext());
					helper.insertShopInfo(shopinfolist);
					// shopList is reloaded from the local table after the insert, so marker
					// indexes follow the stored order rather than the response order.
					shopList = helper.getShopList(null);
					OrderListHelper orderHelper = new OrderListHelper(getActivity());
					ArrayList<Map> orderList = orderHelper.getOrderInfo(useAuthId,getActivity());
					if(orderList.size()==0){
						initOverlay(shopList);
					}else{
						@SuppressWarnings("unchecked")
						HashMap<String,String> oderinfo = (HashMap<String, String>) orderList.get(0);
						if(orgUser==0){
							// Organisation users keep the current paymentStatus, which is 0 after
							// a refresh.
							paymentStatus = Integer.parseInt(oderinfo.get("paymentStatus").toString());
						}
						//1.组织管理用户不显示底部栏
						//2.正在取车不显示供解锁的底部
						if(orgUser!=0 || paymentStatus == 6 || paymentStatus == 0){
					
						}else{
							showSlidingVehicle(oderinfo);
						}
						// Drawn after paymentStatus is set so markers() chooses icons for the new
						// status.
						initOverlay(shopList);
					}
				}
			}
			else{
				// A non-empty server message is shown to the user.
				if(result.getMessage()!=null&&!result.getMessage().equals("")){
					Toast.makeText(getActivity(),result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void ChangeMarkerNum(ShopInfo s){
		// Called by ViewPagerFragment with updated shop data; it replaces that shop's entry at the
		// selected marker's index and redraws the icon enlarged with the new count, and does
		// nothing when no marker is selected.
		if(mMarker!=null){
			int allowVehileCnt = s.getAllowVehileCnt();
			shopList.set(mMarker.getZIndex(), s);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(Tools.bitmapChangeBig(markers(paymentStatus, allowVehileCnt)));
			mMarker.setIcon(bd);
		}
	}
	// 百度地图定位
	BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored until a location arrives and the static map view has been set.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stored in bd09ll, as requested by the location options, and used by the locate
			// button.
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();

			// Only the first fix recenters at zoom 14 and records the location in MapUtil for
			// distance display.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 14);
                mBaiduMap.animateMapStatus(u);
				MapUtil.setCurrentLocation(ll);
			}	
		}
	};
	
	@Override
	public void onPause() {
		if(locationClient != null){
			// Location updates are stopped while the fragment is paused and restarted in onResume.
			locationClient.stop();
		}
		// The MapView's lifecycle calls are forwarded from the fragment's own lifecycle.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if(locationClient != null){
			locationClient.start();
		}
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
	    if(locationClient != null){
	        locationClient.stop();
	    }
		mMapView.onDestroy();
		if(batteryReceiver!=null){
			// The receiver was registered on the activity in startReceiver, so it is unregistered
			// there as well.
			getActivity().unregisterReceiver(batteryReceiver);
		}
		super.onDestroy();
	}
	private void startReceiver() { 
		IntentFilter filter = new IntentFilter();
		filter.addAction(MAP_BATTERY_ACTION_PAYMENT); 
		batteryReceiver = new BatteryReceiver();
		// Registered on the host activity from onCreateView and kept until onDestroy.
		getActivity().registerReceiver(batteryReceiver, filter);
	} 
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); 
			if (MAP_BATTERY_ACTION_PAYMENT.equals(action)) {
			  // A true flag shows a notice and refreshes after 5000 ms; false or a missing extra
			  // refreshes at once.
			  Boolean flag=intent.getBooleanExtra("flag", false);
				if(flag){
					Toast.makeText(getActivity(), "支付系统正在反应，五秒后订单状态将自动刷新",2000).show();
					new Handler().postDelayed(new Runnable(){   
				         public void run() {   
				                refreshMap();
				         }   
				    }, 5000); 
				}else{
				  refreshMap();
				}
			}
		}
	}
}
