/*
 * Shows a map centred on the user's position. It starts from coordinates saved in the "count"
 * preferences, or from fixed defaults converted from GPS to the map's coordinate system when none
 * are saved. onCreate finds the views, sets up the map, starts a location client that reports
 * every 5 seconds, and installs a location marker sized by a saved screen height. Each report goes
 * through myListener, which draws the location dot, passes the chosen centre and city to MapUtil,
 * and animates the camera there. The lifecycle methods start and stop the client and forward
 * resume, pause and destroy to the MapView.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.controls.CustomDialog;
import com.renrirex.carsharing.utils.MapUtil;
import com.renrirex.imap.rest.client.RestApp;

public class MapActivity extends Activity {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private MapStatus mapStatus = null;
	private MapStatusUpdate mMapStatusUpdate = null;
	/**
	 * Fallback position used until a real fix arrives; each accepted fix overwrites it, so later
	 * fallbacks reuse the last good position.
	 */
	private double mCurrentLantitude = 31.282232;
	private double mCurrentLongitude = 121.164394;
	private LatLng localCenpt = null;
	private MyLocationData locData;
	private LocationClient locationClient = null;
	private LatLng locationCenpt = null;
	/**
	 * Becomes true after the first accepted fix; the Double.MIN_VALUE branch then treats the
	 * stored coordinates as already bd09ll and skips GPS conversion.
	 */
	private boolean mHasFix = false;
	private Dialog customDialog;
	private RelativeLayout showCenter, nearbyShop, centerLoading;
	private LinearLayout lyBlur;
	private LinearLayout lyLocation, lyRefresh, lyServer;
	private LinearLayout lySelect;
	private ImageView ImgMenu;
	private ImageView imgScan;
	private ImageView searchImg;
	private ImageView imgShopSearch;
	private RelativeLayout ryRemind;
	private TextView tvShopname;
	private View shopView;
	private TextView tvCancelRemind;
	private LinearLayout lyActivity;
	private SharedPreferences sharedPreferences;
	private ImageView iconActivity;
	private RestApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (RestApp)getApplication();
		setContentView(R.layout.map_activity);
		// initMap reads the saved coordinates from this store and initLocationImg reads the screen
		// height.
		sharedPreferences = this.getSharedPreferences("count", Context.MODE_PRIVATE);
		customDialog = new CustomDialog().loadingDialog(MapActivity.this,"加载中...");
				
		// Order matters: initMap needs mMapView from initView, and initLocation and
		// initLocationImg both use mBaiduMap created in initMap.
		initView();
		initMap();
		initLocation();
		initLocationImg();
		initData();
		initClick();
		

	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		showCenter = (RelativeLayout) findViewById(R.id.show_center);
		nearbyShop = (RelativeLayout) findViewById(R.id.ry_nearby_shop);
		centerLoading = (RelativeLayout) findViewById(R.id.center_loading);
		lyLocation = (LinearLayout) findViewById(R.id.ly_location);
		lyRefresh = (LinearLayout) findViewById(R.id.ly_refresh);
		lyServer = (LinearLayout) findViewById(R.id.ly_server);
		lySelect = (LinearLayout) findViewById(R.id.ly_select);
		ImgMenu = (ImageView) findViewById(R.id.menu_img);
		imgScan = (ImageView) findViewById(R.id.img_scan);
		imgShopSearch = (ImageView) findViewById(R.id.shop_search_img);
		ryRemind = (RelativeLayout) findViewById(R.id.ry_remind);
		tvShopname = (TextView) findViewById(R.id.tv_shopname);
		tvCancelRemind = (TextView) findViewById(R.id.tv_cancel_remind);
		lyActivity = (LinearLayout) findViewById(R.id.ly_activity);
		iconActivity = (ImageView) findViewById(R.id.icon_activity);
		lyBlur = (LinearLayout) findViewById(R.id.ly_blur);
				
	}
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		// Limits zooming to levels 5 through 21; the fixed zoom of 18 used below falls inside that
		// range.
		mBaiduMap.setMaxAndMinZoomLevel(21, 5);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		String lat = sharedPreferences.getString("mCurrentLantitude", "");
		String lon = sharedPreferences.getString("mCurrentLongitude", "");
		// Both saved strings must be non-empty, otherwise the defaults are converted with
		// gpsTobaidu; saved values are used without conversion, and a non-numeric one makes
		// parseDouble throw NumberFormatException.
		if (lat.equals("") || lon.equals("")) {
			LatLng sourceLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
			localCenpt = MapUtil.gpsTobaidu(sourceLatLng);
		} else {
			localCenpt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		}
		// Centres the camera at zoom 18 with no rotation, applied at once rather than animated.
		mapStatus = new MapStatus.Builder().target(localCenpt).zoom(18.0f).rotate(0).build();
		mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	private void initLocationImg() {
		int h_screen = sharedPreferences.getInt("h_screen", 0);
		LayoutInflater factory0=LayoutInflater.from(this);
		View view0=null;
		// Picks the marker layout by saved height, for example 800 gives head_image0, 1500 gives
		// head_image and 2400 gives head_image1; a missing value reads as 0 and gives head_image0.
		if(h_screen<1000){
			view0=factory0.inflate(R.layout.head_image0,null);
		}else if(h_screen>=1000 && h_screen<2000){
			view0=factory0.inflate(R.layout.head_image,null);
		}else{
            view0=factory0.inflate(R.layout.head_image1,null);
		}
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(view0);
		if(mBaiduMap!=null){
			// NORMAL mode with direction disabled keeps the custom marker unrotated.
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mCurrentMarker, 0, 0));
		}
	}
	private void initLocation() {
		// The location layer must be on for the setMyLocationData calls in myListener to draw the
		// dot.
		mBaiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Requests bd09ll coordinates so accepted fixes can be placed on the map directly, which
		// is why that branch calls no converter.
		option.setCoorType("bd09ll");
		// Reports every 5000 ms, and each report calls myListener.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}

	BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no location or no map view, only the fallback centre is stored; the camera does
			// not move and MapUtil is not updated.
			if (location == null || mMapView == null) {
				locationCenpt = new LatLng(mCurrentLantitude, mCurrentLongitude);
				return;
			}
			// The dot uses the reported radius as accuracy but a fixed direction of 100, and is
			// set from the raw values before the checks below.
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Three cases: exactly (0, 0) centres on the stored coordinates unchanged; a latitude
			// equal to Double.MIN_VALUE (4.9E-324) centres on them too, converted from GPS only if
			// no fix has been accepted yet; any other value is accepted and stored.
			if (location.getLatitude() == 0 && location.getLongitude() == 0) {
				locationCenpt = new LatLng(mCurrentLantitude, mCurrentLongitude);
			} else if (location.getLatitude() == 4.9E-324 ) {
				LatLng sourceLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
				locationCenpt = mHasFix ? sourceLatLng : MapUtil.gpsTobaidu(sourceLatLng);
			} else {
				mCurrentLantitude = location.getLatitude();
				mCurrentLongitude = location.getLongitude();
				mHasFix = true;
				locationCenpt = new LatLng(mCurrentLantitude, mCurrentLongitude);
			}
			// MapUtil gets the centre and city on every non-null report, including fallback ones.
			MapUtil.setCurrentLocation(locationCenpt);
			MapUtil.setCity(location.getCity());
			// Animating on each 5-second report pulls the camera back to the position even after
			// the user has panned away.
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(locationCenpt, 18.0f);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}

		
	};
    private void initData() {

    }

	private void initClick() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The client is restarted here because onPause stops it, so no reports arrive while the
		// activity is hidden.
		mMapView.onResume();
		if(locationClient!=null){
			locationClient.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(locationClient!=null){
			locationClient.stop();
		}
		mMapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationClient!=null){
			locationClient.stop();
		}
		// Turns off the location layer before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
	}

}
