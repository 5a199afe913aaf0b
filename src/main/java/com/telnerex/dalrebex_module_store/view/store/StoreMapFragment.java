/*
 * Shows stores as markers on a Baidu map that the fragment builds in code rather than from a
 * layout, centred on coordinates passed in through its arguments. It talks to the rest of the app
 * only through the event bus. When the map has loaded it posts the visible map status and starts
 * location. Store lists arriving in AddStoreListEvent replace every marker. A marker tap posts
 * SelectStoreEvent, and each finished camera move posts ReturnShopCenterPointInPolyEvent. Location
 * results and compass headings both feed the "my location" layer through shared coordinate,
 * accuracy and heading fields.
 */
package com.telnerex.dalrebex_module_store.view.store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapLayer;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.app.map.utils.DalrebexMapUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.AddStoreListEvent;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.ReturnShopCenterPointInPolyEvent;
import com.telnerex.module_base.event.SelectStoreEvent;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.map.MyOrientationListener;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StoreMapFragment extends BaseFragment {

    /**
     * Created in onCreateView and set to null in onDestroy; onResume, onPause and onDestroy
     * forward to it, so they rely on onCreateView having run first.
     */
    private TextureMapView mapview;

    /**
     * The coordinates start from the global CommonConfig values and are replaced first by the
     * arguments in onCreate, then by each successful fix. The orientation callback and
     * locationFailed read them to place the location marker or the fallback camera.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    /**
     * 百度地图
     */
    private MyOrientationListener myOrientationListener;
    private BaiduMap baiduMap;
    /**
     * Compass heading in whole degrees, truncated from the sensor value; each location fix reuses
     * it so the arrow keeps its direction.
     */
    private int mXDirection;
    /**
     * Radius of the last successful fix, kept so that heading updates rebuild the location data
     * without losing the accuracy.
     */
    private float mCurrentAccracy;
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Default zoom, used for the initial camera and as the lowest zoom that moveMapToCenter will
     * animate to.
     */
    private float zoom = 17.6f;
    private float minZoom = 5; // 地板
    private float maxZoom = 21; // 天花板
    /**
     * Shared camera builder: onCreateView sets the first target, and both locationReceiveResult
     * and locationFailed retarget it.
     */
    private MapStatus.Builder builder;

    /**
     * A single builder is reused for every fix; each fix overwrites all four of its fields before
     * build().
     */
    private MyLocationData.Builder locDataBuilder = new MyLocationData.Builder();

    /**
     * Only the first location result, whether success or failure, may move the camera; later fixes
     * update only the location marker.
     */
    private boolean isFirstLoc = true;
    private boolean isFirstLocFailed = true;

    /**
     * When true, the first successful fix leaves the camera on the coordinates given in the
     * arguments, and the flag is then cleared so it applies only once.
     */
    private boolean hasReturnShop = false;
    /**
     * When false, location results are ignored entirely, including the failure fallback.
     */
    private boolean needLocation = true;

    /**
     * Read from the arguments and used by getStoreMapMarker; addStoreToMap uses the chooseType
     * carried by its event instead.
     */
    private int chooseType;

    /**
     * Packs the values under the keys that onCreate reads back, so the key strings in both methods
     * must stay identical.
     */
    public static StoreMapFragment newInstance(boolean hasReturnShop, double latitude, double longitude, int chooseType) {
        StoreMapFragment mapFragment = new StoreMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasReturnShop", hasReturnShop);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putInt("chooseType", chooseType);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    @Override
    public int getLayoutId() {
        // No layout resource is used, because onCreateView below builds and returns the map view
        // directly.
        return 0;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onStart() {
        // Pairs with onStop: re-enables the location layer and restarts the compass sensor each
        // time the fragment becomes visible. On the first start the listener already exists,
        // because onCreateView created it.
        super.onStart();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasReturnShop = bundle.getBoolean("hasReturnShop");
            // A missing key yields 0.0, which onCreateView treats as having no initial target.
            currentLatitude = bundle.getDouble("latitude");
            currentLongitude = bundle.getDouble("longitude");
            // Defaults to true when the bundle has no such key, as with the bundle that
            // newInstance builds.
            needLocation = bundle.getBoolean("needLocation", true);
            chooseType = bundle.getInt("chooseType", 0);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        builder = new MapStatus.Builder();
        // The target is skipped only when both values are zero; for example (0, 116.4) is still
        // used as the centre, while (0, 0) leaves the map's default centre.
        if (currentLatitude != 0 || currentLongitude != 0) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            builder.target(latLng);
        }
        builder.zoom(zoom);
        // The initial status, holding the optional target and the 17.6 zoom, goes in through the
        // options, so the map opens in place without an animation.
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false)
                .scaleControlEnabled(false);
        mapview = new TextureMapView(_mActivity, baiduMapOptions);
        baiduMap = mapview.getMap();

        //自定义样式json文件的本地全路径
        String customStyleFilePath = DalrebexMapUtils.INSTANCE.getNewStyleFilePath(_mActivity);
        //判断路径是否为空
        if(!TextUtils.isEmpty(customStyleFilePath)){
            //设置自定义样式
            mapview.setMapCustomStylePath(customStyleFilePath);
            mapview.setMapCustomStyleEnable(true);
        }
        if (baiduMap != null) {
            // With rotate and overlook gestures off, the map stays north-up and flat, matching the
            // direction value in the location data.
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            //设置缩放级别范围
            baiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
            //开启它才能显示出我的位置
            baiduMap.setMyLocationEnabled(true);
            //保持定位标志图标位于覆盖物最上层
            baiduMap.changeLocationLayerOrder(true);
            //设置layerClickable属性，为true则允许点击，false为不允许
            baiduMap.setLayerClickable(MapLayer.MAP_LAYER_LOCATION, false);
            // Posts the loaded map's current status so that a subscriber can fetch stores for that
            // area, then starts location through LocationUtils. Both wait for the load so that
            // they act on the real visible region.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    BusManager.getBus().post(new MapLoadedGetReturnShopsEvent(baiduMap.getMapStatus()));

                    LocationUtils.location(_mActivity);
                }
            });
            // Applies the custom location marker and creates the orientation listener here so
            // onStart can start it. The click and camera listeners come last, once the map is
            // configured.
            setLocationData();
            initOritationListener();
            initMapListener();
        }
        return mapview;
    }

    //地图监听
    private void initMapListener() {
        // Reads the store that addStoreToMap stored under the "bundle" key. Markers without that
        // extra do nothing, and returning false leaves the click unconsumed for the map's own
        // handling.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 获得marker中的数据
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null){
                    if (bundle.getSerializable("bundle") != null) {
                        StoreBaseInfoForApp info = (StoreBaseInfoForApp) bundle.getSerializable("bundle");
                        BusManager.getBus().post(new SelectStoreEvent(info));
                    }
                }
                return false;
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Every finished camera move, whether from a gesture or an animation, posts this
                // event with a null first value and zero numeric values.
                BusManager.getBus().post(new ReturnShopCenterPointInPolyEvent(null,false
                        ,0,0,0));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, which has to follow the fragment's resume and
        // pause.
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (baiduMap != null) {
            // Turns off the location layer and stops the compass sensor while the fragment is not
            // visible; onStart turns both back on.
            baiduMap.setMyLocationEnabled(false);
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes locationReceiveResult take its failure branch for events
        // that arrive after destruction.
        mapview.onDestroy();
        mapview = null;
    }


    @Subscribe
    public void addStoreToMap(AddStoreListEvent addStoreListEvent) {
        if (addStoreListEvent != null && addStoreListEvent.data != null) {
            // This local chooseType shadows the field: the flags follow the event's value, while
            // getStoreMapMarker later reads the field from the arguments.
            int chooseType = addStoreListEvent.chooseType;
            int selectStoreType = addStoreListEvent.selectStoreType;//地图标点
            long selectShopSeq = addStoreListEvent.selectShopSeq;//地图标点
            int chooseStoreType = addStoreListEvent.chooseStoreType;//网点列表被选中项
            long chooseShopSeq = addStoreListEvent.chooseShopSeq;//网点列表被选中项

            //清空地图标记
            baiduMap.clear();

            List<StoreBaseInfoForApp> data = addStoreListEvent.data;
            if (data != null && data.size() > 0) {
                List<OverlayOptions> options = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // Stores of type 1 are matched by getId and all others by getShopSeq. For
                    // example, with selectStoreType 1 and selectShopSeq 42, only the type-1 store
                    // whose id is 42 becomes selected.
                    if (data.get(i).getStoreType() == 1) {
                        data.get(i).setSelect(data.get(i).getStoreType() == selectStoreType && data.get(i).getId() ==
                                selectShopSeq);
                        // chooseType 0 or 1 writes only isPickStore, and any other value writes
                        // only isReturnStore, so the flag that is not written keeps whatever value
                        // the store object already had.
                        if (chooseType == 0 || chooseType == 1) {//取车还车类型为设置选中的取车还车点
                            if (chooseStoreType == data.get(i).getStoreType() && chooseShopSeq == data.get(i).getId()) {
                                data.get(i).setIsPickStore(1);
                            } else {
                                data.get(i).setIsPickStore(0);
                            }
                        } else {
                            if (chooseStoreType == data.get(i).getStoreType() && chooseShopSeq == data.get(i).getId()) {
                                data.get(i).setIsReturnStore(1);
                            } else {
                                data.get(i).setIsReturnStore(0);
                            }
                        }
                    } else {
                        data.get(i).setSelect(data.get(i).getStoreType() == selectStoreType && data.get(i).getShopSeq
                                () == selectShopSeq);
                        if (chooseType == 0 || chooseType == 1) {//取车还车类型为设置选中的取车还车点
                            if (chooseStoreType == data.get(i).getStoreType() && chooseShopSeq == data.get(i)
                                    .getShopSeq()) {
                                data.get(i).setIsPickStore(1);
                            } else {
                                data.get(i).setIsPickStore(0);
                            }
                        } else {
                            if (chooseStoreType == data.get(i).getStoreType() && chooseShopSeq == data.get(i)
                                    .getShopSeq()) {
                                data.get(i).setIsReturnStore(1);
                            } else {
                                data.get(i).setIsReturnStore(0);
                            }
                        }
                    }

                    // Attaches the store itself to the marker so the click listener can post it
                    // back in a SelectStoreEvent.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", data.get(i));
                    //图标
                    BitmapDescriptor bitmapDescriptor = getStoreMapMarker(_mActivity,data.get(i));
                    //在地图上添加Marker，并显示
                    options.add(new MarkerOptions()
                            .position(new LatLng(ComUtility.objectToDouble(data.get(i).getBaiduLatitude()).doubleValue(), ComUtility.objectToDouble(data.get(i).getBaiduLongitude()).doubleValue()))
                            .extraInfo(bundle)
                            .icon(bitmapDescriptor));
                }
                // All markers go on in a single addOverlays call after the loop, rather than one
                // call per store.
                baiduMap.addOverlays(options);
            }
        }
    }

    @Subscribe
    public void poiMove(SetChoosePoiEvent event) {
        // Converts the event's coordinates and recentres 200 ms later through a Handler on the
        // calling thread's looper. It reuses moveMapToCenter, so the zoom never drops below the
        // default.
        final LatLng latLng = new LatLng(ComUtility.objectToDouble(event.getLat()), ComUtility.objectToDouble(event.getLng()));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveMapToCenter(latLng);
            }
        }, 200);
    }

    @Subscribe
    public void locationReceiveResult(LocationReceiveResultEvent event) {
        //needLocation：用来判断是否为需要定位的fragment（门店模块需要定位）
        if (event != null && needLocation) {
            boolean isClickLocation = event.isClickLocation;
            BDLocation bdLocation = event.bdLocation;
            if (bdLocation != null && mapview != null) {
                // Only GPS and network fixes count as success; every other location type, a null
                // location and a destroyed map view all go to locationFailed.
                if (bdLocation.getLocType() != BDLocation.TypeGpsLocation && bdLocation.getLocType() != BDLocation
                        .TypeNetWorkLocation) {
                    locationFailed();
                } else {
                    // Updates the location marker with the new fix and the last compass heading,
                    // then stores the fix in the shared builder and fields for later use.
                    mCurrentAccracy = bdLocation.getRadius();
                    locDataBuilder
                            .accuracy(bdLocation.getRadius())
                            .direction(mXDirection)
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude());
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    if (baiduMap != null) {
                        baiduMap.setMyLocationData(locDataBuilder.build());
                    }
                    builder.target(latLng).zoom(zoom);
                    // Re-applies the location layer configuration, inflating a fresh marker view
                    // on every successful fix.
                    setLocationData();
                    LatLng latLng1 = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // The first successful fix recentres the camera unless hasReturnShop asked to
                    // keep the initial position; either way, later fixes never move the camera.
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        if (hasReturnShop) {
                            hasReturnShop = false;
                        } else {
                            moveMapToCenter(latLng1);
                        }
                    }
                    // Saved so that orientation updates draw the marker at this fix, and so that a
                    // later failure would fall back here.
                    currentLatitude = bdLocation.getLatitude();
                    currentLongitude = bdLocation.getLongitude();
                    // The orientation listener is built only when none exists, so the one that
                    // onStart starts is the one that onStop stops.
                    if (myOrientationListener == null) {
                        initOritationListener();
                    }
                }
            } else {
                locationFailed();
            }
        }
    }

    /**
     * 将地图移动到指定位置，缩放级别不小于默认值。
     */
    private void moveMapToCenter(LatLng latLng) {
        // Keeps the current zoom when it is already closer in than the default. For example, a
        // current zoom of 15 animates to 17.6, while 19 stays at 19.
        if (baiduMap != null && latLng != null) {
            float currentZoom = baiduMap.getMapStatus().zoom;
            float targetZoom = (currentZoom < zoom ? zoom : currentZoom);
            //MapStatusUpdateFactory：设置地图的状态
            //animateMapStatus()：以动画方式更新地图状态
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, targetZoom));
        }
    }

    private void locationFailed() {
        // The fallback point is the latest known position: the argument coordinates, or the last
        // successful fix.
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        // On the first result only, the camera animates to the fallback point at the default zoom;
        // later failures change nothing on the map.
        if (isFirstLoc) {
            isFirstLoc = false;
            if (baiduMap != null) {
                builder.target(latLng).zoom(zoom);
                @SuppressWarnings("deprecation")
                MapStatusUpdate msuMapUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.animateMapStatus(msuMapUpdate);
            }
        }
        if (isFirstLocFailed) {
            isFirstLocFailed = false;
        }
    }

    private void initOritationListener() {
        // Each call creates a new listener and replaces the field. The callback rebuilds the
        // location data from the saved fields on every heading change, so the marker turns while
        // staying at the last known point.
        myOrientationListener = new MyOrientationListener(_mActivity);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The heading is truncated, not rounded; for example 123.9 becomes 123.
                mXDirection = (int) x;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(currentLatitude)
                        .longitude(currentLongitude).build();
                baiduMap.setMyLocationData(locData);
            }
        });
    }

    private void setLocationData() {
        // Inflates the shared location layout into a new bitmap on each call.
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromView(LayoutInflater.from(_mActivity).inflate(com.telnerex.module_base.R.layout.base_location_view, null));
        //配置定位图层显示方式
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, currentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
    }

    /**
     * 网点地图标点
     */
    private BitmapDescriptor getStoreMapMarker(Context activity, StoreBaseInfoForApp info){
        View marker = LayoutInflater.from(activity).inflate(R.layout.base_marker_return_shop, null);
        ImageView img_shop_icon = (ImageView) marker.findViewById(R.id.img_shop_icon);
        // The selected branch uses the _select variants, and the else branch below mirrors it with
        // the normal variants.
        if (info.isSelect()) {
            if (info.getStoreType() == 1) {
                // The pick flag is tested before the return flag, so a store with both flags set
                // to 1 gets the pick icon.
                if (1 == info.getIsPickStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_selected);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_selected);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_select);
                        }
                    }
                } else if (1 == info.getIsReturnStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal_select);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal_select);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_select);
                        }
                    }
                } else {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {//是否显示某种专属标记的判断
                        // canReturnStatus 0 or 1 gives the regular icon, and any other value gives
                        // the notcheck icon. For example, an available type-1 selected store with
                        // status 2 shows base_store_shiti_notcheck_select.
                        if (info.getCanReturnStatus() == 0 || info.getCanReturnStatus() == 1) {//0,1可还
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_select);
                        }
                        else{
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_select);
                        }
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_select);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_select);
                        }
                    }
                }
            } else {
                // Stores whose type is not 1 follow the same decision tree with their own set of
                // drawables.
                if (1 == info.getIsPickStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop_select);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop_select);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_select);
                        }
                    }
                } else if (1 == info.getIsReturnStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop_select);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop_select);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_select);
                        }
                    }
                } else {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        if (info.getCanReturnStatus() == 0 || info.getCanReturnStatus() == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_select);
                        }
                        else{
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_select);
                        }
                    } else{
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_select);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_select);
                        }
                    }
                }
            }
        } else {
            // The unselected branch has the same structure as the selected one; only the drawable
            // variants differ.
            if (info.getStoreType() == 1) {
                if (1 == info.getIsPickStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_normal);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_pick_shop_normal);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_normal);
                        }
                    }
                } else if (1 == info.getIsReturnStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.icon_return_shop_normal);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_normal);
                        }
                    }
                } else {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        if (info.getCanReturnStatus() == 0 || info.getCanReturnStatus() == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_normal);
                        }
                        else{
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_normal);
                        }
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_normal);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_shiti_notcheck_normal);
                        }
                    }
                }
            } else {
                if (1 == info.getIsPickStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_pick_do_shop);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_normal);
                        }
                    }
                } else if (1 == info.getIsReturnStore()) {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop);
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_icon_return_do_shop);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_normal);
                        }
                    }
                } else {
                    if (info.getUnableStatus() != 1 && info.getUnableStatus() != 2) {
                        if (info.getCanReturnStatus() == 0 || info.getCanReturnStatus() == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_normal);
                        }
                        else{
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_normal);
                        }
                    } else {
                        if (chooseType == 0 || chooseType == 1) {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_normal);
                        } else {
                            img_shop_icon.setImageResource(com.telnerex.app.map.R.drawable.base_store_xuni_notcheck_normal);
                        }
                    }
                }
            }
        }
        // Renders the inflated marker view into a bitmap, so each store marker gets its own
        // descriptor.
        return BitmapDescriptorFactory.fromView(marker);
    }
}
