/*
 * Hosts an H5 page in a JS-bridge web view and answers the page's data requests, choosing what to
 * send by the page title given in the arguments. A static factory packs the vehicle, order, shop
 * and position values into a Bundle. initView unpacks them and sets up the toolbar. callJs
 * registers the navigation handlers and starts a Baidu location client. When the page asks for
 * data, setData picks a branch by title: it replies at once with coordinates, compresses a
 * screenshot on a background thread and sends it as Base64, or queries shops near a point and
 * replies with those within 5 km. Rx subscriptions share one CompositeDisposable, which
 * onDestroyView clears, and it also stops the location client.
 */
package com.telnerex.module_base.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.entity.CarDamageCloseEvent;
import com.telnerex.module_base.entity.NearShop;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.reframe.util.RxSchedulers;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

public class BaseWebViewFragment extends BaseJsWebFragment {
    /**
     * Assigned in initView from R.id.base_webview_guide and handed to the base class through
     * getWebViewParent.
     */
    private LinearLayout webviewLL;
    private String url;
    private String title;
    private String vehicleNo;
    private LocationClient mClient;
    /**
     * Registered on each new LocationClient; its callback body is empty, so received fixes are not
     * stored anywhere in this class.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Position supplied through the arguments; it is the reply position for most titles and the
     * fallback when the page sends no usable point.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;
    private String orderSeq;
    private int vehicleModelSeq;
    private String shopName;
    private String shopSeq;
    private int vehicleFaultType;
    private String screenShotImage;
    /**
     * Tracks both the screenshot job and the nearby-shop job; stopGetNearByShop clears and nulls
     * it, so every place that adds to it first recreates it when null.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Point chosen by the charging-pile branch of setData, either parsed from the page's data or
     * copied from the argument position.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * The defaults 1 and 0 match the getInt fallbacks in initView, which apply when the factory
     * used did not store these keys.
     */
    private int orderVehicleType = 1;
    private int brandType = 0;
    /**
     * Both paths are filled by creatFileDirectory; compressPath is one fixed file that each
     * feedback request overwrites.
     */
    private String directoryPath = "";
    private String compressPath = "";
    private boolean isFromActivity = false;//是否从Activity中进入Webview

    /**
     * Stores no orderVehicleType, brandType or isFromActivity, so initView reads them back as 1, 0
     * and false.
     */
    public static BaseWebViewFragment newInstance(String title, String url, String vehicleNo, double currentLatitude, double currentLongitude, int vehicleFaultType, String orderSeq, int vehicleModelSeq, String shopName, String shopSeq, String screenShotImage) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putDouble("currentLatitude", currentLatitude);
        bundle.putDouble("currentLongitude", currentLongitude);
        bundle.putInt("vehicleFaultType", vehicleFaultType);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("vehicleModelSeq", vehicleModelSeq);
        bundle.putString("shopName", shopName);
        bundle.putString("shopSeq", shopSeq);
        bundle.putString("screenShotImage", screenShotImage);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Same as the first factory but also stores orderVehicleType and brandType, which
     * getGeohashShop forwards to the shop query.
     */
    public static BaseWebViewFragment newInstance(String title, String url, String vehicleNo, double currentLatitude, double currentLongitude,
                                                  int vehicleFaultType, String orderSeq, int vehicleModelSeq, String shopName, String shopSeq,
                                                  String screenShotImage, int orderVehicleType, int brandType) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putDouble("currentLatitude", currentLatitude);
        bundle.putDouble("currentLongitude", currentLongitude);
        bundle.putInt("vehicleFaultType", vehicleFaultType);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("vehicleModelSeq", vehicleModelSeq);
        bundle.putString("shopName", shopName);
        bundle.putString("shopSeq", shopSeq);
        bundle.putString("screenShotImage", screenShotImage);
        bundle.putInt("orderVehicleType", orderVehicleType);
        bundle.putInt("brandType", brandType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets isFromActivity, so back actions finish the hosting Activity instead of popping; shopSeq
     * is not stored and reads back as null.
     */
    public static BaseWebViewFragment newInstance(boolean isFromActivity, String title, String url, String vehicleNo,
                                                  double currentLatitude, double currentLongitude, int vehicleFaultType, String orderSeq, int vehicleModelSeq, String shopName, String screenShotImage) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromActivity", isFromActivity);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putDouble("currentLatitude", currentLatitude);
        bundle.putDouble("currentLongitude", currentLongitude);
        bundle.putInt("vehicleFaultType", vehicleFaultType);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("vehicleModelSeq", vehicleModelSeq);
        bundle.putString("shopName", shopName);
        bundle.putString("screenShotImage", screenShotImage);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        // Without the bridge view nothing below runs, so neither handlers nor location are set up.
        if (mBridgeWebView == null) {
            return;
        }
        mAgentWeb.clearWebCache();
        // Called on each callJs; initLocationClient stops any earlier client first, so repeated
        // calls keep a single client.
        initLocationClient();
        // Behaves like the toolbar back button: it finishes the hosting Activity when the fragment
        // was opened from one, and otherwise it pops this fragment.
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isFromActivity) {
                    finfishActivity();
                } else {
                    pop();
                }
            }
        });


        // Pops unconditionally, without checking isFromActivity.
        mBridgeWebView.registerHandler("handleSkip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                pop();
            }
        });

        // Expects JSON with activityTitle and activityUrl. A missing key throws JSONException,
        // which is caught and logged. Null data leaves both strings empty, so nothing opens.
        mBridgeWebView.registerHandler("requestActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String activityTitle = "";
                String activityUrl ="";
                try {
                    if (data != null) {
                        JSONObject object = new JSONObject(data);
                        activityTitle = object.getString("activityTitle");
                        activityUrl = object.getString("activityUrl");
                    }
                    if(!TextUtils.isEmpty(activityTitle) && !TextUtils.isEmpty(activityUrl)){
                        // A page opens only when both the title and the URL are non-empty. It
                        // opens as a new fragment built by RouteUtils.startShopH5.
                        start(RouteUtils.startShopH5(activityUrl,0,activityTitle,4));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void h5NeedData(final String data, final CallBackFunction function) {
        // Replies go through function, sometimes later from a background job; some branches never
        // call it.
        setData(data, function);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Done first so the feedback directory exists before any screenshot is compressed into
        // compressPath.
        creatFileDirectory();
        webviewLL = (LinearLayout) view.findViewById(R.id.base_webview_guide);
        Bundle bundle = getArguments() != null ? getArguments() : null;
        if (bundle != null) {
            // Keys not stored by the chosen factory fall back to defaults: false for
            // isFromActivity, 1 for orderVehicleType and 0 for brandType. All other missing values
            // read back as null or zero.
            isFromActivity = bundle.getBoolean("isFromActivity", false);
            url = bundle.getString("url");
            title = bundle.getString("title");
            vehicleNo = bundle.getString("vehicleNo");
            currentLatitude = bundle.getDouble("currentLatitude");
            currentLongitude = bundle.getDouble("currentLongitude");
            vehicleFaultType = bundle.getInt("vehicleFaultType");
            screenShotImage = bundle.getString("screenShotImage");
            orderSeq = bundle.getString("orderSeq");
            vehicleModelSeq = bundle.getInt("vehicleModelSeq");
            shopName = bundle.getString("shopName");
            shopSeq = bundle.getString("shopSeq");
            orderVehicleType = bundle.getInt("orderVehicleType", 1);
            brandType = bundle.getInt("brandType", 0);
        }
        // Starts from the vehicle module's shop list; getGeohashShop later clears and refills this
        // list from its own query.
        allShopInfos = RouteUtils.getVehicleModuleService().getAllShopList();
        myToolBarRL.setVisibility(View.GONE);
        // A non-zero fault type keeps the toolbar hidden and shows a close icon. Otherwise the
        // toolbar appears only for the emergency rescue and accident handling titles, with a back
        // icon. title is compared with equals here, so it must be non-null.
        if (vehicleFaultType != 0) {
            back_icon.setImageResource(R.drawable.base_icon_close_black);
        } else {
            if (title.equals("紧急救援") || title.equals("事故处理")) {
                myToolBarRL.setVisibility(View.VISIBLE);
            } else {
                myToolBarRL.setVisibility(View.GONE);
            }
            back_icon.setImageResource(R.drawable.base_icon_back_black);
        }
        // The emergency rescue page is shown under the accident rules heading; any other title is
        // shown as passed.
        if (title.equals("紧急救援")) {
            titleTV.setText("事故处理规则");
        } else {
            titleTV.setText(title);
        }
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromActivity) {
                    finfishActivity();
                } else {
                    pop();
                }
            }
        });
        reportData();
    }


    private void creatFileDirectory() {
        // Both paths sit under the root from ApiUtils.getSdcardPath. mkdirs also creates missing
        // parent folders, and its result is not checked.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/feedback/";
        compressPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/feedback/feedback.jpg";

        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 根据页面标题向H5返回所需数据
     */
    private void setData(String data, final CallBackFunction function) {
        // Vehicle-fault titles reply at once with the argument position and vehicle number. type
        // is added only when it is non-zero; for example, fault type 3 gives lat, lng, vehicleNo
        // and type "3".
        if (title.equals("车辆故障") || title.equals("车辆故障上报")) {
            Map<String, String> map = new HashMap<>();
            map.put("lat", ComUtility.objectToString(currentLatitude));
            map.put("lng", ComUtility.objectToString(currentLongitude));
            map.put("vehicleNo", vehicleNo);
            if (vehicleFaultType != 0)
                map.put("type", vehicleFaultType + "");
            function.onCallBack(new Gson().toJson(map));
        } else if (title.equals("充电桩故障") || title.equals("充电桩故障上报")) {
            // Charging-pile titles take the point from the page's lat and lng. Null data, the
            // literal "null", malformed JSON, or either value parsing to zero falls back to the
            // argument position. For example, lat "0" with lng "121.5" uses currentLatitude and
            // currentLongitude for both.
            try {
                if (data != null && !data.equals("null")) {
                    JSONObject jsonObject = new JSONObject(data);
                    lat = ComUtility.objectToDouble(jsonObject.getString("lat"));
                    lng = ComUtility.objectToDouble(jsonObject.getString("lng"));
                    if (lat == 0 || lng == 0) {
                        lat = currentLatitude;
                        lng = currentLongitude;
                    }
                } else {
                    lat = currentLatitude;
                    lng = currentLongitude;
                }
            } catch (Exception e) {
                lat = currentLatitude;
                lng = currentLongitude;
                e.printStackTrace();
            } finally {
                // The finally block runs after every parsing path, so a reply is still attempted
                // when parsing failed. Fault type 5 answers with the preset shop at once. Any
                // other type starts a shop query, and the reply comes later from getNearByShop.
                if (vehicleFaultType == 5) {
                    Map<String, String> map = new HashMap<>();
                    map.put("lat", ComUtility.objectToString(lat));
                    map.put("lng", ComUtility.objectToString(lng));
                    map.put("shopName", shopName);
                    map.put("shopSeq", shopSeq);
                    function.onCallBack(new Gson().toJson(map));
                } else {
                    getGeohashShop(lat, lng, orderVehicleType, brandType, 0, function);
                }
            }
        } else if (title.equals("其他建议") || title.equals("反馈记录")) {
            // Suggestion and feedback-record titles need only the argument position.
            Map<String, String> map = new HashMap<>();
            map.put("lat", ComUtility.objectToString(currentLatitude));
            map.put("lng", ComUtility.objectToString(currentLongitude));
            function.onCallBack(new Gson().toJson(map));
        } else if (title.equals("问题反馈")) {
            // Feedback title: on a new thread the screenshot is compressed into compressPath with
            // the arguments 1500f and 1000f, then decoded and emitted. The main-thread consumer
            // encodes it as Base64 and replies with type and screenShotImage.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    File file = new File(compressPath);
                    // An existing file is deleted and recreated empty, so an earlier screenshot is
                    // never decoded. If compression then writes nothing, decodeFile returns null.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    Tools.compressPhoto(screenShotImage, 1500f, 1000f, compressPath);
                    if (new File(compressPath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                        // With no bitmap nothing is emitted, so the page gets no reply, and the
                        // observable never completes.
                        if (bitmap != null) {
                            emitter.onNext(bitmap);
                        }
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                String screenShotBase64 = Base64.encodeToString(Tools.getBitmapByte(bitmap), Base64.DEFAULT);
                                Map<String, String> map = new HashMap<>();
                                map.put("type", vehicleFaultType + "");
                                map.put("screenShotImage", screenShotBase64);
                                function.onCallBack(new Gson().toJson(map));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
            // stopGetNearByShop may have nulled the container, so it is rebuilt before this job is
            // tracked.
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    /**
     * 配置百度定位
     */
    private void initLocationClient() {
        try {
            // Any earlier client is stopped and dropped before a new one is built, so listeners do
            // not pile up across calls.
            stopLocationClient();
            //声明LocationClient类
            mClient = new LocationClient(_mActivity);
            //配置定位参数
            LocationClientOption option = new LocationClientOption();
            // Asks for a fix every 5000 ms in bd09ll coordinates, with address lookup and GPS
            // enabled.
            option.setScanSpan(5000);
            option.setCoorType("bd09ll");
            // 可选，设置是否需要地址信息，默认不需要
            option.setIsNeedAddress(true);
            // 可选，设置是否使用gps，默认false
            option.setOpenGps(true);
            option.setPriority(1);
            mClient.setLocOption(option);
            mClient.registerLocationListener(myLocationListener);
            mClient.enableAssistantLocation(mBridgeWebView);
            // 启动定位
            mClient.start();
        } catch (Exception e) {
            // A setup failure is logged and leaves location off; the replies still use the
            // argument position.
            e.printStackTrace();
        }
    }

    private void stopLocationClient() {
        if (mClient != null) {
            mClient.stop();
            // Nulling after stop means a second call, such as the one from onDestroyView, does
            // nothing.
            mClient = null;
        }
    }

    /**
     * Shop cache shared between threads. getGeohashShop writes it on the UI thread and
     * getNearByShop reads it on a worker, each inside a synchronized block on this list object.
     */
    private List<ShopInfo> allShopInfos;

    /**
     * 将shopinfo转化为nearshop供刷新
     *
     * @param shopInfos
     * @return
     */
    public List<NearShop> getUpdateNearShops(List<ShopInfo> shopInfos) {
        List<NearShop> nearShops = new ArrayList<>();
        // Null or empty input yields an empty list, so callers always receive a list.
        if (shopInfos != null && shopInfos.size() > 0) {
            for (ShopInfo info : shopInfos) {
                NearShop nearShop = new NearShop();
                nearShop.setShopAdress(info.getAddress());
                nearShop.setShopCloseTime(info.getShopCloseTime());
                nearShop.setShopDistance(info.getDistance());
                //百度经纬度
                LatLng tempLatLng = MapUtil.gpsTobaidu(info.getLatitude(), info.getLongitude());
                nearShop.setShopLat(ComUtility.objectToString(tempLatLng.latitude));
                nearShop.setShopLon(ComUtility.objectToString(tempLatLng.longitude));
                nearShop.setShopName(info.getShopName());
                nearShop.setShopOpenTime(info.getShopOpenTime());
                nearShop.setShopSeq(info.getShopSeq());
                nearShops.add(nearShop);
            }
        }
        return nearShops;
    }

    private void getGeohashShop(final double lat, final double lng, int orderVehicleType, int brandType, int shopKind, final
    CallBackFunction
            function) {
        // Longitude is passed before latitude in this query. orderVehicleType and brandType narrow
        // the result, and the remaining arguments are fixed as shown.
        RouteUtils.getVehicleModuleService().getGeohashShop(lng, lat, 0, 0, 0, "", "", orderVehicleType, brandType, shopKind, 1, 0, 0, 0)
                .subscribeOn(RxSchedulers.INSTANCE.getIo())
                .observeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new RxSubscribe<List<VehicleShop>>() {
                    @Override
                    protected void _onNext(List<VehicleShop> vehicleShops) {
                        // The list is created if absent so the lock below always has an object;
                        // getNearByShop then reads this same instance.
                        if (allShopInfos == null) {
                            allShopInfos = new ArrayList<>();
                        }
                        // Clearing and refilling happen under the same lock the nearby-shop worker
                        // holds while it iterates, so that worker does not read a half-built list.
                        synchronized (allShopInfos) {
                        allShopInfos.clear();
                        if (vehicleShops != null) {
                            for (VehicleShop vehicleShop : vehicleShops) {
                                if (vehicleShop == null) {
                                    continue;
                                }
                                ShopInfo shopInfo = new ShopInfo();
                                // id is narrowed to int. rentMethod and brandType come from the
                                // request, not the response, and the agency id is fixed to "00".
                                shopInfo.setShopSeq((int) vehicleShop.id);
                                shopInfo.setShopName(vehicleShop.name);
                                shopInfo.setLatitude(vehicleShop.latitude);
                                shopInfo.setLongitude(vehicleShop.longitude);
                                shopInfo.setAllowVehileCnt(vehicleShop.count);
                                shopInfo.setLeftIconNumber(vehicleShop.leftIconNumberCode);
                                shopInfo.setRightIconNumber(vehicleShop.rightIconNumberCode);
                                shopInfo.setDisplayIconNumber(vehicleShop.displayIconNumberCode);
                                shopInfo.setCenterIconNumber(vehicleShop.centerIconNumberCode);
                                shopInfo.orderDisplayIconNumberCode = vehicleShop.orderDisplayIconNumberCode;
                                shopInfo.setShopKind(vehicleShop.shopKind);
                                shopInfo.setNavigateAddress(vehicleShop.navigateAddress);
                                shopInfo.type = vehicleShop.type;
                                shopInfo.shopClose = vehicleShop.shopClose;
                                shopInfo.orderVehicleType = vehicleShop.orderVehicleType;
                                shopInfo.shopCoordinates = vehicleShop.shopCoordinates;
                                shopInfo.setShopBrandType(vehicleShop.shopBrandType);
                                shopInfo.supportOrderVehicle = vehicleShop.supportOrderVehicle;
                                shopInfo.bdLng = vehicleShop.bdLng;
                                shopInfo.bdLat = vehicleShop.bdLat;
                                shopInfo.rentMethod = orderVehicleType;
                                shopInfo.brandType = brandType;
                                shopInfo.setShopOpenTime(vehicleShop.shopOpenTime);
                                shopInfo.setShopCloseTime(vehicleShop.shopCloseTime);
                                shopInfo.setAddress(vehicleShop.shopAddress);
                                shopInfo.setAgencyId("00");
                                // A shop whose GPS point cannot be converted is left out of the
                                // cache.
                                LatLng latLng = MapUtil.gpsTobaidu(vehicleShop.latitude, vehicleShop.longitude);
                                if (latLng == null)
                                    continue;
                                allShopInfos.add(shopInfo);
                            }
                        }
                        }
                        // A null response leaves the cache empty and sends no reply. An empty
                        // response reaches getNearByShop, which returns at once on the empty
                        // cache, so the page gets no reply either.
                        if (vehicleShops != null) {
                            getNearByShop(lat, lng, function);
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                    }
                });
    }

    public void getNearByShop(final double lat, final double lng, final CallBackFunction function) {
        // With an empty cache the method returns without calling function.
        if (allShopInfos.size() == 0)
            return;
        // This clears every tracked subscription, including a pending screenshot job, and nulls
        // the container, which is recreated below before the new job is added.
        stopGetNearByShop();
        final LatLng latLng = new LatLng(lat, lng);
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<NearShop>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NearShop>> e) throws Exception {
                List<ShopInfo> needRefreshShops = new ArrayList<>();
                List<String> newids = new ArrayList<>();

                synchronized (allShopInfos) {
                    for (ShopInfo shopInfo : allShopInfos) {
                        if (shopInfo == null) {
                            continue;
                        }
                        //过滤掉部分类型的网点
                        if (shopInfo.getShopKind() == 3 || shopInfo.getShopKind() == 4) {
                            continue;
                        }
                        if (shopInfo.getForPublic() == 1) {
                            continue;
                        }
                        LatLng shopLatlng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                        if (shopLatlng == null)
                            return;
                        // Distance is in metres, to match the 5 km limit below. It is stored on
                        // the shop and then tested: 4800 is kept and 5200 is dropped.
                        int distance = latLng == null ? -1 : MapUtil.getDistanceFromAToB(latLng, shopLatlng);
                        shopInfo.setDistance(distance);
                        if (distance <= 5 * 1000) {
                            //距离在5公里内
                            needRefreshShops.add(shopInfo);
                        }
                    }

                }

                // Conversion to NearShop reads the distances set in the loop above.
                List<NearShop> nearShops = getUpdateNearShops(needRefreshShops);
                if (nearShops != null) {
                    e.onNext(nearShops);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NearShop>>() {
                    @Override
                    public void accept(List<NearShop> nearShops) throws Exception {
                        if (nearShops == null)
                            return;
                        // The reply holds lat and lng as strings plus shopData, the NearShop list,
                        // all serialized by Gson.
                        Map<String, Object> map = new HashMap<>();
                        map.put("lat", ComUtility.objectToString(lat));
                        map.put("lng", ComUtility.objectToString(lng));
                        map.put("shopData", nearShops);
                        //在这里将客户端收集到的数据返回给H5端的JS
                        function.onCallBack(new Gson().toJson(map));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    private void stopGetNearByShop() {
        // Disposes every tracked job, not only nearby-shop ones; each place that adds a job
        // recreates the container first.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Main-screen refresh and order-card events are posted on each teardown; the charging-pile
        // report page also posts a close event.
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        BusManager.getBus().post(new ControlOrderCardEvent(2, "floating"));
        if (title.equals("充电桩故障上报")) {
            BusManager.getBus().post(new CarDamageCloseEvent());
        }
        // Rx jobs and location are stopped before the view goes away, so no reply or fix arrives
        // afterwards. When the fragment was opened from an Activity, that Activity is finished
        // too.
        stopGetNearByShop();
        stopLocationClient();
        if(isFromActivity){
            finfishActivity();
        }
        super.onDestroyView();
    }

    private void reportData() {
        // A page view is logged for three titles only; the isEmpty checks keep a null title from
        // reaching equals.
        if (!TextUtils.isEmpty(title) && title.equals("车辆故障"))
            ToolsAnalysysBury.pageView(_mActivity, "车辆故障上报页面", "");
        else if (!TextUtils.isEmpty(title) && title.equals("充电桩故障"))
            ToolsAnalysysBury.pageView(_mActivity, "充电桩故障上报", "");
        else if (!TextUtils.isEmpty(title) && title.equals("问题反馈"))
            ToolsAnalysysBury.pageView(_mActivity, "问题反馈", "");

    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // The choice uses the fault type read through ApiUtils, not the argument value: zero gives
        // the horizontal slide, and anything else gives the card pull-up animator.
        if (ApiUtils.getVehicleFaultType(_mActivity) == 0) {
            return new DefaultHorizontalAnimator();
        } else {
            return new CardPullUpAnimator();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        int size = _mActivity.getSupportFragmentManager().getFragments().size();
    }

    @Override
    public void onStop() {
        super.onStop();
        int size = _mActivity.getSupportFragmentManager().getFragments().size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Its only callback has an empty body, so fixes are ignored and currentLatitude and
     * currentLongitude keep their argument values.
     */
    class MyLocationListener extends BDAbstractLocationListener {

        /**
         * 定位请求回调接口
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {
        }
    }

    @Override
    public String getController() {
        // Uses the runtime class name, so a subclass reports its own name; getPageName returns the
        // same string.
        return getClass().getName();
    }

    @Override
    protected String getPageName() {
        return getController();
    }

    /**
     * 结束activity
     */
    private void finfishActivity(){
        // Finishes the hosting Activity and replaces its exit transition with the shopinfo_alpha
        // and shopinfo_bottom_out animations.
        _mActivity.finish();
        _mActivity.overridePendingTransition(R.anim.shopinfo_alpha, R.anim.shopinfo_bottom_out);
    }

    @Override
    protected boolean hasToolbar() {
        // Tells the base class that a toolbar exists; initView still decides whether it is
        // visible.
        return true;
    }

}
