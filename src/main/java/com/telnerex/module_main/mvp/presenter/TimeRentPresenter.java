/*
 * Drives a rental map screen: map camera changes become shop queries, the returned shops become
 * cluster markers plus a nearest-shop and parking-area summary, and a chosen shop's vehicles
 * become a sorted shop card. mapStatusEnd stores the center and zoom in cenpt and currentZoom,
 * runs getNearByShop on the shop list already held, reverse-geocodes the center, then calls
 * filterShopsByApi. That query's response rebuilds allShopInfos and items, reruns getNearByShop
 * and posts a ClusterEvent. Most other public methods send separate requests bound to the fragment
 * lifecycle and check view for null before using it. Two repeating timers, activity polling and
 * banner play, live in fields and are stopped by closeQueryDetail and cancelAutoPlay.
 */
package com.telnerex.module_main.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.DepositInfo;
import com.telnerex.module_base.entity.FilterShopList;
import com.telnerex.module_base.entity.HealthCodeBean;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.ShopVehicleInfo;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.entity.UserPageInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleCardExpandEvent;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.AuthenticationStatusForMainPageEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.ClusterEvent;
import com.telnerex.module_base.event.MainPageRefreshEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.UseCarNowEvent;
import com.telnerex.module_base.event.VehicleListHideEvent;
import com.telnerex.module_base.map.BaiduUtils;
import com.telnerex.module_base.map.GeoHashForAndroid;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.ACache;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShopInfoUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.mvp.fragment.TimeRentFragment;
import com.telnerex.module_main.mvp.model.TimeRentModel;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_user.util.UserUtil;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The view field comes from BasePresenter and may be null, so every callback checks it before
 * calling into the view.
 */
public class TimeRentPresenter extends BasePresenter<TimeRentView> {
    /**
     * Interval subscription behind banner auto play; replaced by startBannerAuto and released by
     * cancelAutoPlay.
     */
    private Disposable disposable;

    /**
     * Repeating 60 second poll started by getOngoingTaskInfo; null while no poll is running.
     */
    private Disposable hongbaoDisposable;
    /**
     * Holds the activity-info requests started by poll ticks; each subscriber deletes itself when
     * it finishes, so only requests still in flight stay here for closeQueryDetail to clear.
     */
    private CompositeDisposable compositeHongbaoDisposable;
    /**
     * Nearest shop chosen by getNearByShop; reset to null at the start of every pass.
     */
    private ShopInfo nearByShopInfo;
    /**
     * Shop whose vehicle list was last requested; replaced by the merged shop detail when that
     * response arrives.
     */
    private ShopInfo allShopInfo;
    /**
     * Together with lastZoom this is the key of the last shop query sent; filterShopsByApi skips a
     * request when both match and no refresh is forced.
     */
    private String lastGeoHash = "";
    private float lastZoom = 0;
    /**
     * Shops from the latest response, rebuilt in getShowShopsByApi and read by getNearByShop;
     * items holds the matching markers in the same order, optionally followed by one fence marker
     * at the end.
     */
    private List<ShopInfo> allShopInfos = new ArrayList<>();
    private List<ItemBean> items = new ArrayList<>();
    /**
     * Sum of available vehicles over the shops counted in the nearest-shop pass; only the
     * rentMethod 0 branch adds to it, and it is sent to view.showStopCarView.
     */
    private int carSize = 0;
    /**
     * Separate list copied from allShopInfos at the start of each nearest-shop pass; the loops
     * iterate over this copy.
     */
    private List<ShopInfo> allShopInfosCopy;
    private boolean fristLoadShop = true;
    private Context context;
    /**
     * Last center passed to getNearByShop; starts from the CommonConfig values and is reused when
     * getShowShopsByApi reruns the nearest-shop pass.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private TimeRentModel model;
    /**
     * Selects the nearest-shop rule in getNearByShop: 0 considers only shops with vehicles and
     * sums their counts, any other value sorts every kind 0 or 1 shop by distance.
     */
    private int rentMethod;
    /**
     * Fence marker built from the fence_latitude and fence_longitude preferences; null when both
     * are 0, otherwise appended last to items with selected state 2.
     */
    private VehileListBean useVehileListBean = null;
    /**
     * Parking-area shops (kind 3) mapped to their outline in map coordinates; cleared and rebuilt
     * on every nearest-shop pass and searched by cenptInStopCarArea.
     */
    private Map<ShopInfo, List<LatLng>> polygonMap = new HashMap<>();
    /**
     * Current map center, assigned only in mapStatusEnd; used for shop distances, the parking-area
     * hit test and reverse geocoding.
     */
    private LatLng cenpt;
    /**
     * Last known map zoom, updated from the map status; getNearByShop falls back to it when no
     * MapStatus is passed.
     */
    private float currentZoom = 17.6f;
    /**
     * Set by mapStatusEnd and consumed by the next reverse-geocode result; only while it is true
     * does a change of city get broadcast.
     */
    private boolean clickLocation = false;
    /**
     * The option and geocoder are created once and reused by every getTargetCity call.
     */
    private ReverseGeoCodeOption reverserCode = new ReverseGeoCodeOption();
    private GeoCoder coder = GeoCoder.newInstance();
    /**
     * City list read from the local database on each getTargetCity call and matched against the
     * reverse-geocoded address.
     */
    private ArrayList<CityBean> cityBeanList;
    //是否显示预约开关
    private int showBook = 0;
    //地图缩放等级
    private float analy_zoom;
    /**
     * Banner position sent to view.autoPlay; reset to 0 by startBannerAuto and increased by one on
     * each tick with no upper bound.
     */
    private int currentIndex;
    /**
     * Assigned only when the supplied fragment is a TimeRentFragment and stays null otherwise; its
     * bindToLifecycle wraps most requests here.
     */
    private BaseMvpFragment fragment;
    //手机UUID
    private String duid;

    /**
     * Creates the model and the composite for poll requests, and reads the phone id once;
     * queryOrderList sends that id with the current-order query.
     */
    public TimeRentPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        if (fragment instanceof TimeRentFragment) {
            this.fragment = (TimeRentFragment) fragment;
        }
        model = new TimeRentModel(context);
        compositeHongbaoDisposable = new CompositeDisposable();
        duid = QuatefenBleUtils.getPhoneUUID();
    }

    /**
     * Requests the shops around a center, using the visible bounds saved in CommonConfig, the
     * saved filter screen and a zoom flag, and hands the result to getShowShopsByApi. When bounds
     * are all zero, the geohash and zoom repeat the last query without isRefresh, or the vehicle
     * module service is null, it posts BaseLoadingEvent(0, 0) to end loading and returns without a
     * request.
     */
    public void filterShopsByApi(double cenptLat, double cenptLon, String orderSeq, String passwordType,
                                 int orderVehicleType, int brandType, float currentZoom, boolean isRefresh) {

        // Bounds are read once here; all four at 0 is handled as bounds not yet known.
        double leftUpLon = CommonConfig.leftToplng;
        double leftUpLat = CommonConfig.leftToplat;
        double rightDownLon = CommonConfig.rightBottomlng;
        double rightDownLat = CommonConfig.rightBottomlat;

        // The zoom is recorded in analy_zoom and ToolsAnalysysBury.zoom before any early return,
        // so it is stored even when no request is sent.
        analy_zoom = currentZoom;
        ToolsAnalysysBury.zoom = currentZoom;
        if (leftUpLon == 0 && leftUpLat == 0 && rightDownLon == 0 && rightDownLat == 0) {
            Log.e("fragment11", "333" + leftUpLon);
            BusManager.getBus().post(new BaseLoadingEvent(0, 0));
            return;
        }

        // All filter flags default to 0 and are filled from the saved screen only for
        // orderVehicleType 1; other types send every flag as 0 and an empty model list.
        int supportFreePickUp = 0;
        int noReturnShopLimit = 0;
        int allowFreeInsurance = 0;
        int carType = 0;//车型
        int shopType = 0;//按天按时门店（可多选）
        int dotType = 0;//是否显示打点车
        int stack = 0;//是否显示一桩多车

        String modelList = "";
        if (orderVehicleType == 1) {
            FilterShopList data = Tools.getScreen(context, brandType, orderSeq);
            noReturnShopLimit = data.getNotInternalLimit();
            supportFreePickUp = data.getFreeServiceCharge();
            allowFreeInsurance = data.getOnlyReturnShop();
            carType = data.getCarFilter();

            // Any non-zero dot type or stack value from the screen is sent as 1.
            if (data.getDotType() == 0) {
                dotType = 0;
            } else {
                dotType = 1;
            }
            if (data.getStack() == 0) {
                stack = 0;
            } else {
                stack = 1;
            }
            //只有全不选 或者 全选交给后台处理
            if ((data.getDayShop() == 1 && data.getTimeShop() == 1) || (data.getDayShop() == 0 && data.getTimeShop() == 0)) {
                shopType = 0;
            } else if (data.getDayShop() == 0 && data.getTimeShop() == 1) {
                // Example: day 0 with time 1 gives 1, day 1 with time 0 gives 2; a pairing outside
                // these cases, such as a value of 2, keeps shopType 0.
                shopType = 1;
            } else if (data.getDayShop() == 1 && data.getTimeShop() == 0) {
                //按天传2
                shopType = 2;
            }
            // The model list is sent only when a car filter is set; otherwise the empty string
            // goes out.
            if (carType != 0) {
                modelList = data.getModelList();
            }
        }

        //缩放等级
        int zoomFlag = 0;
        // Example: zoom 10.5 gives flag 1, zoom 8 gives 2, zoom 15 or a negative zoom keeps 0.
        if (currentZoom >= 9 && currentZoom <= 12) {
            zoomFlag = 1;
        } else if (currentZoom >= 0 && currentZoom < 9) {
            zoomFlag = 2;
        }

        // The center is reduced to a geohash cell, so two centers in the same cell at the same
        // zoom count as one query and small pans do not refetch.
        String geohash = GeoHashForAndroid.geoHashStringWithCharacterPrecision(cenptLat, cenptLon, 33);
        // For a repeated query the view is still given the count of shops already held together
        // with the last zoom.
        if (lastGeoHash.equals(geohash) && lastZoom == currentZoom && !isRefresh) {
            BusManager.getBus().post(new BaseLoadingEvent(0, 0));
            if (view != null && allShopInfos != null) {
                view.showImmediation(allShopInfos.size(), lastZoom);
            }
            return;
        }
        // The key is updated before the request goes out, so a later call for the same cell and
        // zoom is skipped even if this request fails, unless isRefresh is true.
        lastGeoHash = geohash;
        lastZoom = currentZoom;

        // With no vehicle module service the method behaves as for a repeated query.
        if (RouteUtils.getVehicleModuleService() == null) {
            BusManager.getBus().post(new BaseLoadingEvent(0, 0));
            if (view != null && allShopInfos != null) {
                view.showImmediation(allShopInfos.size(), lastZoom);
            }
            return;
        }
        // Reached when some but not all bounds are zero; it returns after the key was already
        // stored and without posting the loading event.
        if (leftUpLon == 0 || leftUpLat == 0 || rightDownLon == 0 || rightDownLat == 0) {
            return;
        }

        String agencyId = context.getSharedPreferences("count", Context.MODE_PRIVATE).getString("agencyId", "");
        // Longitude is passed before latitude here; both the success and error paths end in
        // getShowShopsByApi, so a failed request clears shops and markers.
        RouteUtils.getVehicleModuleService().getGeohashShop(cenptLon, cenptLat,
                noReturnShopLimit, supportFreePickUp, allowFreeInsurance, orderSeq, modelList, orderVehicleType, brandType, zoomFlag, 1,shopType,dotType,stack)
                .subscribe(new RxSubscribe<List<VehicleShop>>() {
                    @Override
                    protected void _onNext(List<VehicleShop> shopInfos) {
                        // The size shown is that of the raw response, including entries later
                        // skipped as null, outside the selected city or without map coordinates.
                        getShowShopsByApi(shopInfos, orderVehicleType, brandType);
                        if (shopInfos != null) {
                            if (view != null) {
                                view.showImmediation(shopInfos.size(), lastZoom);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Passing null empties allShopInfos and items, still reruns the
                        // nearest-shop pass and posts an empty cluster list, apart from a fence
                        // marker.
                        getShowShopsByApi(null, orderVehicleType, brandType);
                    }
                });
    }

    /**
     * Rebuilds allShopInfos and items from a shop response, reruns the nearest-shop pass against
     * the new list and posts the markers in a ClusterEvent. CommonConfig.shopCount takes the raw
     * response size, even when entries are skipped below.
     */
    private void getShowShopsByApi(List<VehicleShop> shops, int orderVehicleType, int brandType) {
        allShopInfos.clear();
        items.clear();
        carSize = 0;
        CommonConfig.shopCount = 0;
        if (shops != null) {
            ShopInfo shopInfo = null;
            CommonConfig.shopCount = shops.size();
            // items is cleared together with allShopInfos above, so after an error no previous
            // markers are posted again in the ClusterEvent below.
            for (VehicleShop shop : shops) {
                if (shop == null) {
                    continue;
                }
                // When a city is selected, type 0 shops of another city are dropped and shops of
                // other types are kept. Example: selected city 5, shop city 7: type 0 is skipped,
                // type 1 is kept.
                if (MapUtil.getSelectCityId() != 0 && shop.cityId != MapUtil.getSelectCityId() && shop.type == 0) {
                    continue;
                }
                // Response fields are copied one to one; the query's orderVehicleType and
                // brandType are stamped on each shop as rentMethod and brandType, and the agency
                // id is set to the fixed "00".
                shopInfo = new ShopInfo();
                shopInfo.setShopSeq((int) shop.id);
                shopInfo.setShopName(shop.name);
                shopInfo.setLatitude(shop.latitude);
                shopInfo.setLongitude(shop.longitude);
                shopInfo.setAllowVehileCnt(shop.count);
                shopInfo.setLeftIconNumber(shop.leftIconNumberCode);
                shopInfo.setRightIconNumber(shop.rightIconNumberCode);
                shopInfo.setDisplayIconNumber(shop.displayIconNumberCode);
                shopInfo.setCenterIconNumber(shop.centerIconNumberCode);
                shopInfo.orderDisplayIconNumberCode = shop.orderDisplayIconNumberCode;
                shopInfo.setShopKind(shop.shopKind);
                shopInfo.setNavigateAddress(shop.navigateAddress);
                shopInfo.type = shop.type;
                shopInfo.shopClose = shop.shopClose;
                shopInfo.orderVehicleType = shop.orderVehicleType;
                shopInfo.shopCoordinates = shop.shopCoordinates;
                shopInfo.setShopBrandType(shop.shopBrandType);
                shopInfo.supportOrderVehicle = shop.supportOrderVehicle;
                shopInfo.bdLng = shop.bdLng;
                shopInfo.bdLat = shop.bdLat;
                shopInfo.rentMethod = orderVehicleType;
                shopInfo.brandType = brandType;
                shopInfo.setShopType(shop.shopType);
                shopInfo.setShopOpenTime(shop.shopOpenTime);
                shopInfo.setShopCloseTime(shop.shopCloseTime);
                shopInfo.setAddress(shop.shopAddress);
                shopInfo.setStackNum(shop.stackNum);
                shopInfo.setAgencyId("00");
                //驻车代驾门店启用标志
                shopInfo.setIsStopWithE(shop.isStopWithE);
                //打点车标志
                shopInfo.setDotType(shop.dotType);
                // A shop whose coordinates cannot be converted to map coordinates is left out of
                // both lists, which keeps items and allShopInfos in step.
                LatLng desLatLng = MapUtil.gpsTobaidu(shop.latitude, shop.longitude);
                if (desLatLng == null) {
                    continue;
                }
                // The shop id stored under getCarShop is read again for each shop. Example: stored
                // "12" marks only the shop with seq 12 as pick shop 1; an empty value marks every
                // shop 0.
                String shopId = ApiUtils.getValue(context, "getCarShop");
                if (TextUtils.isEmpty(shopId)) {
                    shopInfo.setIsPickShop(0);
                } else {
                    int id = ComUtility.objectToInteger(shopId);
                    if (id == shopInfo.getShopSeq()) {
                        shopInfo.setIsPickShop(1);
                    } else {
                        shopInfo.setIsPickShop(0);
                    }
                }
                int carCount = shopInfo.getAllowVehileCnt();
                // The marker count is the shop's available vehicle count; type 0 shops get
                // selected state 0 and all others 5.
                ItemBean itemBean = new ItemBean<>(context, desLatLng, carCount, shopInfo);
                if (shopInfo.type == 0) {
                    itemBean.setSelected(0);
                } else {
                    itemBean.setSelected(5);
                }
                items.add(itemBean);
                allShopInfos.add(shopInfo);
            }
        }

        //第一次进来没有移动地图要自己走搜索操作
        getNearByShop(null, currentLatitude, currentLongitude, false);
        // useVehileListBean was just refreshed by getNearByShop from the fence preferences; its
        // marker is added last with count 0 and state 2. If its coordinates cannot be converted,
        // the markers are posted without it.
        if (useVehileListBean != null) {
            LatLng point = MapUtil.gpsTobaidu(useVehileListBean.getLatitude(), useVehileListBean.getLongitude());
            if (point == null) {
                BusManager.getBus().post(new ClusterEvent(items));
                return;
            }
            ItemBean itemBean = new ItemBean<>(context, point, 0, useVehileListBean);
            itemBean.setSelected(2);
            items.add(itemBean);
        }
        //发布集合更新聚合结合
        BusManager.getBus().post(new ClusterEvent(items));
    }

    /**
     * Recomputes parking-area polygons, the nearest shop and the available-car total from
     * allShopInfos relative to cenpt, then reports the parking area containing cenpt, the car
     * total and a zoom-based city flag to the view. lat and lng only update currentLatitude and
     * currentLongitude; distances are measured from cenpt.
     */
    private void getNearByShop(MapStatus mapStatus, double lat, double lng, boolean isClick) {
        polygonMap.clear();
        currentLatitude = lat;
        currentLongitude = lng;
        // Fence coordinates are stored as ints; either one being non-zero creates the fence marker
        // bean, both at zero clears it.
        int fence_latitude = BLUtils.getIntValue(context, "fence_latitude", 0);
        int fence_longitude = BLUtils.getIntValue(context, "fence_longitude", 0);
        if (fence_latitude != 0 || fence_longitude != 0) {
            useVehileListBean = new VehileListBean();
            useVehileListBean.setLatitude(fence_latitude);
            useVehileListBean.setLongitude(fence_longitude);
        } else {
            useVehileListBean = null;
        }
        carSize = 0;
        nearByShopInfo = null;
        allShopInfosCopy = new ArrayList<>();
        allShopInfosCopy.addAll(allShopInfos);
        //附近门店：找出距离地图中心点最近的门店
        if (rentMethod == 0) {
            for (ShopInfo shop : allShopInfosCopy) {
                if (shop == null) {
                    continue;
                }
                //停车区区域判断
                if (shop.getShopKind() == 3) {
                    List<LatLng> shopCoordinate = BaiduUtils.getShopCoordinate(shop.shopCoordinates);
                    if (shopCoordinate.size() >= 3) {
                        polygonMap.put(shop, shopCoordinate);
                    }
                    continue;
                }
                if (shop.getShopKind() == 4) {
                    //附近门店不放 换电站
                    continue;
                }
                if (shop.getShopKind() == 0 || shop.getShopKind() == 1) {
                    //计算距离，找出距离最近的那个点，没有可用车的门店不要
                    if (shop.getAllowVehileCnt() <= 0) {
                        continue;
                    }
                    LatLng latLng = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                    int distance = MapUtil.getDistanceFromAToB(cenpt, latLng);
                    shop.setDistance(distance);
                    carSize += shop.getAllowVehileCnt();

                    if (nearByShopInfo == null) {
                        nearByShopInfo = shop;
                    } else {
                        if (nearByShopInfo.getDistance() > distance) {
                            nearByShopInfo = shop;
                        }
                    }
                }
            }
        } else {
            // Here every kind 0 or 1 shop counts regardless of vehicle count, and carSize stays 0
            // because nothing adds to it in this branch.
            List<ShopInfo> list = new ArrayList<>();
            for (ShopInfo shop : allShopInfosCopy) {
                if (shop == null) {
                    continue;
                }
                //停车区区域判断
                if (shop.getShopKind() == 3) {
                    List<LatLng> shopCoordinate = BaiduUtils.getShopCoordinate(shop.shopCoordinates);
                    if (shopCoordinate.size() >= 3) {
                        polygonMap.put(shop, shopCoordinate);
                    }
                    continue;
                }
                if (shop.getShopKind() == 4) {
                    //附近门店不放 换电站
                    continue;
                }
                //计算距离，按距离排序取最近的门店
                if (shop.getShopKind() == 0 || shop.getShopKind() == 1) {
                    LatLng latLng = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                    int distance = MapUtil.getDistanceFromAToB(cenpt, latLng);
                    shop.setDistance(distance);
                    list.add(shop);
                }
            }
            // Ascending by distance; Collections.sort is stable, so shops at equal distance keep
            // their list order and the first one of them is picked.
            Collections.sort(list, new Comparator<ShopInfo>() {
                @Override
                public int compare(ShopInfo o1, ShopInfo o2) {
                    int v1 = o1.getDistance();
                    int v2 = o2.getDistance();
                    return v1 > v2 ? 1 : (v1 == v2) ? 0 : -1;
                }
            });

            if (list.size() > 0) {
                nearByShopInfo = list.get(0);
            } else {
                nearByShopInfo = null;
            }
        }
        // The hit test uses the polygons rebuilt just above; when several polygons contain the
        // center, the one met first in HashMap iteration order is returned.
        ShopInfo mainShopInfo = cenptInStopCarArea(cenpt);
        int currCity = 0;
        // A MapStatus zoom is preferred over the stored zoom. Example: 17.6 gives city flag 0,
        // exactly 9 or below gives 1.
        float zoom = mapStatus != null ? mapStatus.zoom : currentZoom;
        if (zoom > 9) {
            currCity = 0;
        } else {
            currCity = 1;
        }
        if (view != null) {
            view.showStopCarView(mainShopInfo, carSize, currCity);
        }
    }

    /**
     * Returns the first parking-area shop whose polygon contains the point, or null when none
     * does; it relies on polygonMap as filled by the last getNearByShop.
     */
    public ShopInfo cenptInStopCarArea(LatLng point) {
        for (Map.Entry<ShopInfo, List<LatLng>> entry : polygonMap.entrySet()) {
            if (SpatialRelationUtil.isPolygonContainsPoint(entry.getValue(), point)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Entry point after the map stops moving; a null status is ignored. cenpt and currentZoom are
     * set first because getNearByShop and getTargetCity read them. The nearest-shop pass runs once
     * on the old shop list, and filterShopsByApi may then rebuild the list and run it again.
     */
    public void mapStatusEnd(MapStatus mapStatus, OrderInfo currentOrderInfo, int orderVehicleType, int brandType, boolean isClickLocation) {
        this.clickLocation = isClickLocation;
        if (mapStatus != null) {
            currentZoom = mapStatus.zoom;
            LatLng targetPoint = mapStatus.target;
            cenpt = new LatLng(targetPoint.latitude, targetPoint.longitude);
            getNearByShop(mapStatus, targetPoint.latitude, targetPoint.longitude, false);
            getTargetCity();
            // With no current order, an empty order sequence is sent.
            String orderSeq = currentOrderInfo == null ? "" : currentOrderInfo.getOrderSeq();
            filterShopsByApi(mapStatus.target.latitude, mapStatus.target.longitude, orderSeq, "", orderVehicleType, brandType, currentZoom, false);
        }
    }

    /**
     * Reverse-geocodes cenpt and, in the listener, sets the city center and filter city from the
     * first local city name found in the address. When clickLocation is set, a change of city is
     * also broadcast and the filter screen is reset.
     */
    public void getTargetCity() {
        cityBeanList = CityInfoHelper.getInstance(context).queryAll();
        ReverseGeoCodeOption option = reverserCode.location(cenpt);
        coder.reverseGeoCode(option);
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String addr = reverseGeoCodeResult.getAddress();
                String city = "";

                // A null or empty address falls back to MapUtil.getCity() as center and an empty
                // filter city.
                if (addr != null && !addr.equals("")) {
                    city = reverseGeoCodeResult.getAddressDetail().city;
                    // The flag is cleared before the comparison, so only the first result after a
                    // location click can trigger the city change.
                    if (clickLocation) {
                        clickLocation = false;
                        // On a city change it posts SelectCityEvent with the center, saves the
                        // city, resets a car filter that is set, then posts a loading event and
                        // ChangeScreenEvent so the screen reloads.
                        if (!city.equals(MapUtil.getSelectCity())) {
                            AllCityBean allCityBean = new AllCityBean();
                            allCityBean.setLatitude(cenpt.latitude);
                            allCityBean.setLongitude(cenpt.longitude);
                            allCityBean.setCity(city);
                            BusManager.getBus().post(new SelectCityEvent(allCityBean, 0, false));
                            MapUtil.setSelectCity(city);
                            ScreenHelper serviceHelper = ScreenHelper.getInstance(context);
                            if (serviceHelper.select().getCarFilter() != 0) {
                                serviceHelper.updataCarFilter();
                            }
                            BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
                            BusManager.getBus().post(new ChangeScreenEvent());
                        }
                    }
                    // Each mismatch writes the fallback and a match overwrites it and stops.
                    // Example: list [A, B] with an address containing B: the first pass writes the
                    // fallback, the second writes B. An empty list writes nothing.
                    for (int i = 0; i < cityBeanList.size(); i++) {
                        if (addr.contains(cityBeanList.get(i).getCityName())) {
                            MapUtil.setCityCenter(cityBeanList.get(i).getCityName());
                            MapUtil.setFilterCity(cityBeanList.get(i).getCityName());
                            break;
                        } else {
                            MapUtil.setCityCenter(MapUtil.getCity());
                            MapUtil.setFilterCity("");
                        }
                    }
                } else {
                    MapUtil.setCityCenter(MapUtil.getCity());
                    MapUtil.setFilterCity("");
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A forward geocode result is matched the same way, without the city-change step.
                String addr = geoCodeResult.getAddress();
                if (addr != null && !addr.equals("")) {
                    for (int i = 0; i < cityBeanList.size(); i++) {
                        if (addr.contains(cityBeanList.get(i).getCityName())) {
                            MapUtil.setCityCenter(cityBeanList.get(i).getCityName());
                            MapUtil.setFilterCity(cityBeanList.get(i).getCityName());
                            break;
                        } else {
                            MapUtil.setCityCenter(MapUtil.getCity());
                            MapUtil.setFilterCity("");
                        }
                    }
                } else {
                    MapUtil.setCityCenter(MapUtil.getCity());
                    MapUtil.setFilterCity("");
                }
            }
        });
    }

    /**
     * Loads the vehicle lists for one shop, merges the returned shop detail into the passed
     * ShopInfo, sets its available count to the larger list size, hides the current vehicle list,
     * then builds the card through notifyAdapter. A null shop returns before any progress dialog
     * is shown.
     */
    public void getVehicleInfoList(ShopInfo shopInfo, int orderVehicleType, int shopCount, boolean isShow) {
        allShopInfo = shopInfo;
        if (allShopInfo == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("加载中……");
        }
        model.getVehicleInfoList1(allShopInfo.getShopSeq(), orderVehicleType)
                .compose(fragment.<ShopVehicleInfo>bindToLifecycle())
                .subscribe(new RxSubscribe<ShopVehicleInfo>() {
                    @Override
                    protected void _onNext(ShopVehicleInfo shopVehicleInfo) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        // The merged result replaces allShopInfo and is the object passed on to
                        // notifyAdapter.
                        allShopInfo = ShopInfoUtils.mapper(shopInfo, shopVehicleInfo.getShopInfo());
                        int hourSize = 0;
                        int daySize = 0;
                        if (shopVehicleInfo.getRentHourList() != null) {
                            hourSize = shopVehicleInfo.getRentHourList().size();
                        }
                        if (shopVehicleInfo.getRentDayList() != null) {
                            daySize = shopVehicleInfo.getRentDayList().size();
                        }
                        // Example: 3 hourly and 5 daily vehicles give a count of 5; equal sizes
                        // take the hourly size.
                        if (hourSize >= daySize) {
                            allShopInfo.setAllowVehileCnt(hourSize);
                        } else {
                            allShopInfo.setAllowVehileCnt(daySize);
                        }
                        // The hide event goes out before notifyAdapter loads the new card.
                        BusManager.getBus().post(new VehicleListHideEvent());

                        notifyAdapter(shopVehicleInfo.getRentHourList(), shopVehicleInfo.getRentDayList(), shopVehicleInfo.getTabLocation(), allShopInfo, isShow);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Polls the ongoing activity every 60 seconds, with the first tick immediately. A positive
     * task id shows the activity icon; a zero or negative id, a null result or an error stops
     * polling through closeQueryDetail and hides the icon. Calling it again restarts polling from
     * scratch.
     */
    public void getOngoingTaskInfo() {
        // Any earlier poll and its pending requests are cancelled first, so at most one interval
        // from this method runs.
        closeQueryDetail();
        hongbaoDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RxSubscribe<OngoingTaskInfo> subscribe = new RxSubscribe<OngoingTaskInfo>() {

                            @Override
                            protected void _onNext(OngoingTaskInfo t) {
                                // CompositeDisposable.delete removes the finished subscriber
                                // without disposing it, keeping the composite limited to requests
                                // still in flight.
                                compositeHongbaoDisposable.delete(this);
                                if (t != null) {
                                    if (t.getTaskId() > 0) {
                                        if (view != null) {
                                            view.showActivityIcon(true, t);
                                        }
                                    } else {
                                        closeQueryDetail();
                                        if (view != null) {
                                            //关闭活动
                                            view.showActivityIcon(false, null);
                                        }
                                    }
                                } else {
                                    closeQueryDetail();
                                    if (view != null) {
                                        //关闭活动
                                        view.showActivityIcon(false, null);
                                    }
                                }
                            }

                            @Override
                            protected void _onError(int code, String message) {
                                compositeHongbaoDisposable.delete(this);
                                closeQueryDetail();
                                if (view != null) {
                                    //关闭活动
                                    view.showActivityIcon(false, null);
                                    view.hideProgressDialog();
                                }
                            }
                        };
                        // The subscriber is registered before subscribing, so closeQueryDetail can
                        // cancel a request that has not answered yet.
                        compositeHongbaoDisposable.add(subscribe);
                        model.getOngoingTaskInfo()
                                .compose(fragment.<OngoingTaskInfo>bindToLifecycle())
                                .subscribe(subscribe);

                    }
                });

    }

    /**
     * Disposes the poll interval and clears pending requests; clear, unlike dispose, leaves the
     * composite usable for the next getOngoingTaskInfo call.
     */
    public void closeQueryDetail() {
        if (hongbaoDisposable != null) {
            hongbaoDisposable.dispose();
            hongbaoDisposable = null;
        }
        if (compositeHongbaoDisposable != null) {
            compositeHongbaoDisposable.clear();
        }
    }


    /**
     * Finds the nearest usable shop; orderVehicleType 0 maps to privateType 1 and any other value
     * to 2. Only type 0 posts UseCarNowEvent on success. Error code 2 shows the "no vehicles
     * nearby" message only for privateType 1 and is silent otherwise; other codes show the server
     * message.
     */
    public void getLatesUseShop(double lat, double lng, int range, int carType, int priceType, String orderSeq, int isPrivateRent, int orderVehicleType) {
        int privateType = 1;
        if (orderVehicleType == 0) {
            privateType = 1;
        } else {
            privateType = 2;
        }
        // Copied into an effectively final local so the anonymous subscriber can read it.
        int finalPrivateType = privateType;
        model.getLatesUseShop(lat, lng, range, carType, priceType, orderSeq, isPrivateRent, privateType).compose(fragment.<LatesUseShop>bindToLifecycle())
                .subscribe(new RxSubscribe<LatesUseShop>() {
                    @Override
                    protected void _onNext(LatesUseShop latesUseShop) {
                        int shopSeq = latesUseShop.getShopSeq();
                        Log.e("LatesUseShopEvent", "--222");
                        if (orderVehicleType == 0) {
                            BusManager.getBus().post(new UseCarNowEvent(shopSeq, MapUtil.gpsTobaidu(latesUseShop.getLat(), latesUseShop.getLng())));
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (code == 2) {
                            if (finalPrivateType == 1) {
                                if (view != null) {
                                    view.showMessage("附近暂无可用车辆，滑动地图去其它区域看看");
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Reports a deposit level and then loads the city's vehicle models. Without a token the level
     * is 0 and no deposit query is sent. With a token, a non-zero code, null data or an error also
     * report level 0.
     */
    public void getDepositLevel(String centerCity) {
        //未登陆
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                view.backDepositLevel(0);
            }
            getCityVehicleModel(centerCity);
        } else {
            //已登陆
            model.queryUserDepositInfo()
                    .compose(fragment.<HttpResult<DepositInfo>>bindToLifecycle())
                    .subscribe(new RxSubscribe<HttpResult<DepositInfo>>() {
                        @Override
                        protected void _onNext(HttpResult<DepositInfo> depositInfoHttpResult) {
                            // The model query starts before the deposit result is checked, so the
                            // model screen loads whatever the deposit outcome is.
                            getCityVehicleModel(centerCity);
                            if (depositInfoHttpResult.getCode() == 0) {
                                if (depositInfoHttpResult.getData() != null) {
                                    if (view != null) {
                                        view.backDepositLevel(depositInfoHttpResult.getData().getDepositLevel());
                                    }
                                } else {
                                    if (view != null) {
                                        view.backDepositLevel(0);
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.backDepositLevel(0);
                                }
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) {
                                view.backDepositLevel(0);
                            }
                            getCityVehicleModel(centerCity);
                        }
                    });
        }
    }

    /**
     * Loads the vehicle model groups for a city. With code 0 it shows a "service not open in this
     * city" message when the list is empty or the first four groups hold no models, and otherwise
     * shows the filter screen; a non-zero code only hides the progress dialog.
     */
    public void getCityVehicleModel(String city) {
        model.getVehicleModelByCity(city)
                .compose(fragment.<HttpResult<List<ModelFilter>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<ModelFilter>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<ModelFilter>> modelFilterList) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        if (modelFilterList.getCode() == 0) {
                            if (modelFilterList.getData().size() != 0) {
                                // Reads groups 0 to 3 directly, so a non-empty list is expected to
                                // hold at least four groups.
                                if (modelFilterList.getData().get(0).getModelInfo().size() == 0 &&
                                        modelFilterList.getData().get(1).getModelInfo().size() == 0 &&
                                        modelFilterList.getData().get(2).getModelInfo().size() == 0 &&
                                        modelFilterList.getData().get(3).getModelInfo().size() == 0) {
                                    if (view != null) {
                                        view.showMessage("当前城市没有开通EVCARD租还车服务");
                                    }
                                } else {
                                    if (view != null) {
                                        view.showSreen(modelFilterList.getData(), city);
                                    }
                                }
                            } else {
                                if (view != null) {
                                    view.showMessage("当前城市没有开通EVCARD租还车服务");
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Sends the current orders to the view; without a token it sends null and makes no request. An
     * error shows the message and the order error card instead of a list.
     */
    public void queryOrderList() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                view.sentOrderList(null);
            }
            return;
        }
        model.queryCurrentOrderInfo(duid)
                .compose(fragment.<HttpResult<List<OrderInfo>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<OrderInfo>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<OrderInfo>> orderInfoHttpResult) {
                        if (orderInfoHttpResult.getCode() == 0) {
                            if (view != null) {
                                // The order list is cached as JSON and the NO_NET_OPEN_DOOR
                                // preference set to 5 only on code 0 while the view is present.
                                ACache.get(AppUtils.getContext()).put("dalrebex_order_temp", JSON.toJSONString(orderInfoHttpResult.getData()));
                                ApiUtils.setSharedPreferencesValueInt(context, CommonConfig.NO_NET_OPEN_DOOR, 5);
                                view.sentOrderList(orderInfoHttpResult.getData());
                            }
                        } else {
                            if (view != null) {
                                view.sentOrderList(null);
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            view.showOrderErrorCard();
                        }
                    }
                });
    }

    /**
     * Refreshes stored login data when a token exists: the response data is decrypted with
     * AesUtil, parsed by Gson into TokenBean, and its fields are written to preferences before the
     * authentication status is posted. A non-zero code logs the user out; request errors are
     * ignored.
     */
    public void checkToken() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            return;
        }
        model.checkToken()
                .compose(fragment.<HttpResult<String>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<String>>() {
                    @Override
                    protected void _onNext(HttpResult<String> httpResult) {
                        if (httpResult.getCode() == 0) {
                            String encryString = httpResult.getData();
                            String decryString = AesUtil.Decrypt(encryString);
                            Gson gson = new Gson();
                            TokenBean tokenBean = gson.fromJson(decryString, TokenBean.class);
                            ApiUtils.setSharedPreferencesValue(context, "authId", tokenBean.getAuthId());
                            ApiUtils.setSharedPreferencesValue(context, "token", tokenBean.getToken());
                            ApiUtils.setSharedPreferencesValueInt(context, "orgUser", tokenBean.getOrgUser());
                            ApiUtils.setSharedPreferencesValue(context, "agencyId", tokenBean.getAgencyId());
                            ApiUtils.setSharedPreferencesValue(context, "orgName", tokenBean.getOrgName());
                            int authenticationStatus = tokenBean.getAuthenticationStatus();
                            BusManager.getBus().post(new AuthenticationStatusForMainPageEvent(authenticationStatus));
                            // Runs after the new token is stored, so the order query uses it.
                            queryOrderList();
                        } else {
                            UserUtil.loginOut(context);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }


    /**
     * Sorts the hourly and daily lists, counts vehicles with activity type 1 and picks a card
     * status. A closed shop gives 2 whatever the count, otherwise 0 vehicles give 1, exactly one
     * gives 3 and more give 0. Example: an open shop with 2 hourly and 1 daily vehicle gives
     * status 0 and, with isShow, an expand event.
     */
    public void notifyAdapter(List<Vehicle> listHour, List<Vehicle> listDay, String tabLocation, ShopInfo shopInfo, boolean isShow) {
        int shopKind = 0;
        boolean isOpen = true;
        if (shopInfo != null) {
            // With a null shopInfo the sort uses kind 0 (driving range), the shop counts as open
            // and the showBook field keeps its previous value.
            showBook = getShowBook(shopInfo);
            shopKind = shopInfo.getShopKind();
            int hourSize = 0;
            int daySize = 0;
            if (listHour != null) {
                hourSize = listHour.size();
            }
            if (listDay != null) {
                daySize = listDay.size();
            }
            if (hourSize >= daySize) {
                shopInfo.setAllowVehileCnt(hourSize);
            } else {
                shopInfo.setAllowVehileCnt(daySize);
            }
            isOpen = shopIsOpen(shopInfo);
        }
        List<Vehicle> vehicleList1 = new ArrayList<>();
        if (listHour != null && listHour.size() > 0) {
            // Each list is reordered on its own; the card receives the reordered lists and the
            // combined list puts hourly vehicles before daily ones.
            listHour = setVehicleInfo(listHour, shopKind);
            vehicleList1.addAll(listHour);
        }
        if (listDay != null && listDay.size() > 0) {
            listDay = setVehicleInfo(listDay, shopKind);
            vehicleList1.addAll(listDay);
        }
        //红包个数
        int redPackCount = getRedPacket(vehicleList1);

        int status = 0;
        if (!isOpen) {
            status = 2;
        } else if (vehicleList1.size() == 0) {
            status = 1;
        } else if (vehicleList1.size() == 1) {
            status = 3;
        }
        if (view != null) {
            view.loadShopCardFragment(listHour, listDay, shopInfo, status, showBook, 3,
                    redPackCount, tabLocation);
        }

        //多于一辆车时默认展开车辆卡片
        if (vehicleList1.size() > 1 && isShow) {
            // The expand event is posted on the main looper one second after loadShopCardFragment
            // is called.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusManager.getBus().post(new VehicleCardExpandEvent());
                }
            }, 1000);
        }
    }

    /**
     * Compares the current time with the shop hours as HHmm integers, both ends inclusive.
     * Example: open 800, close 2200, now 9:05 gives 905, so the shop is open. When the open and
     * close values together convert to 0 the shop counts as always open; a null shop counts as
     * closed.
     */
    private boolean shopIsOpen(ShopInfo shop) {
        boolean isOpen = false;
        if (shop != null) {
            boolean hasOpenTime = ComUtility.objectToInteger(shop.getShopOpenTime() + shop.getShopCloseTime()) != 0;
            if (hasOpenTime) {
                int startTime = ComUtility.objectToInteger(shop.getShopOpenTime());
                int endTime = ComUtility.objectToInteger(shop.getShopCloseTime());

                Date date = new Date();
                String hour = "" + date.getHours();
                String minutes = "" + date.getMinutes();
                // Zero padding keeps the HHmm form: 9:05 becomes "0905", which converts to 905.
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                String nowTime = hour + minutes;
                int currentTime = ComUtility.objectToInteger(nowTime);
                if (currentTime >= startTime && currentTime <= endTime) {
                    isOpen = true;
                }
            } else {
                isOpen = true;
            }
        }
        return isOpen;
    }


    /**
     * Returns 1 only when the shop supports vehicle reservation and the stored orgUser value is 0
     * or -1, else 0; the caller stores the result in the field.
     */
    public int getShowBook(ShopInfo shopInfo) {
        int showBook = 0;
        if (shopInfo.getSupportOrderVehicle() != 0
                && (ApiUtils.getOrgUser(context) == 0
                || ApiUtils.getOrgUser(context) == -1)) {
            showBook = 1;
        }
        return showBook;
    }

    /**
     * Orders vehicles in four groups: activity type 2 first, then activity type 1, then brand type
     * 1, then the rest. Each group is sorted by distance from the current location for shop kind 1
     * and by driving range, highest first, for any other kind. A null or empty list returns null.
     */
    private List<Vehicle> setVehicleInfo(List<Vehicle> list, int shopKind) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<Vehicle> advertVehicle = new ArrayList<>();
        List<Vehicle> redpacketVehicle = new ArrayList<>();
        List<Vehicle> erpVehicle = new ArrayList<>();
        List<Vehicle> containerVehicle = new ArrayList<>();
        List<Vehicle> vehileList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            vehileList.addAll(list);
        } else {
            //特殊活动车排序 先排广告车
            for (int i = 0; i < list.size(); i++) {
                // Activity type is checked before brand type, so a vehicle with activity type 2
                // and brand type 1 lands in the first group.
                if (list.get(i).getActivityType() == 2) {
                    advertVehicle.add(list.get(i));
                } else if (list.get(i).getActivityType() == 1) {
                    //红包
                    redpacketVehicle.add(list.get(i));
                } else if (list.get(i).getVehicleBrandType() == 1) {
                    erpVehicle.add(list.get(i));
                } else {
                    containerVehicle.add(list.get(i));
                }
            }
            if (advertVehicle.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(advertVehicle);
                } else {
                    sortByDrivingRange(advertVehicle);
                }
                vehileList.addAll(advertVehicle);
            }
            if (redpacketVehicle.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(redpacketVehicle);
                } else {
                    sortByDrivingRange(redpacketVehicle);
                }
                vehileList.addAll(redpacketVehicle);
            }
            if (erpVehicle.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(erpVehicle);
                } else {
                    sortByDrivingRange(erpVehicle);
                }
                vehileList.addAll(erpVehicle);
            }
            if (containerVehicle.size() > 0) {
                if (shopKind == 1) {
                    sortByDistance(containerVehicle);
                } else {
                    sortByDrivingRange(containerVehicle);
                }
                vehileList.addAll(containerVehicle);
            }
        }
        return vehileList;
    }

    /**
     * Counts vehicles with activity type 1; a null or empty list gives 0.
     */
    private int getRedPacket(List<Vehicle> vehicleList) {
        int actType = 0;
        if (vehicleList != null && vehicleList.size() > 0) {
            for (int i = 0; i < vehicleList.size(); i++) {
                if (vehicleList.get(i).getActivityType() == 1) {
                    actType++;
                }
            }
        }
        return actType;
    }

    //按续航里程从高到低排序
    private void sortByDrivingRange(List<Vehicle> vehicleList) {
        // Comparing o2 against o1 gives descending order. Example: ranges 150 and 300 end up as
        // 300, 150.
        Collections.sort(vehicleList, new Comparator<Vehicle>() {
            @Override
            public int compare(Vehicle o1, Vehicle o2) {
                int o3 = o2.getDrivingRange();
                int o4 = o1.getDrivingRange();
                return o3 > o4 ? 1 : (o3 == o4) ? 0 : -1;
            }
        });
    }

    /**
     * Sorts by distance from the current location, nearest first; when no current location is
     * known the list keeps its order. Each comparison converts both vehicles' coordinates again.
     */
    private void sortByDistance(List<Vehicle> vehicleList) {
        LatLng currentLocation = MapUtil.getCurrentLocation();
        if (currentLocation != null) {
            Collections.sort(vehicleList, new Comparator<Vehicle>() {
                @Override
                public int compare(Vehicle o1, Vehicle o2) {
                    LatLng point1 = MapUtil.gpsTobaidu(o1.getLatitude(), o1.getLongitude());
                    LatLng point2 = MapUtil.gpsTobaidu(o2.getLatitude(), o2.getLongitude());
                    int o3 = MapUtil.getDistanceFromAToB(currentLocation, point1);
                    int o4 = MapUtil.getDistanceFromAToB(currentLocation, point2);
                    return o3 > o4 ? 1 : (o3 == o4) ? 0 : -1;
                }
            });
        }
    }

    /**
     * 判断精确定位是否开启了
     */
    public boolean isLocationPermissionEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//如果 SDK 版本小于23 ， 那么默认已经打开了定位权限
            return true;
        } else {
            // Only the fine location permission is checked, so a grant of coarse location alone
            // returns false.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 校验健康码
     */
    public void checkUserHealthCode() {
        // Checks the user's health code; on code 0 with color 2 or 3 it posts MainPageRefreshEvent
        // and shows the dialog when the fragment manager exists. Other colors, codes and errors
        // change nothing.
        RouteUtils.getUserModuleService().checkUserHealthCode()
                .compose(fragment.<HttpResult<HealthCodeBean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<HealthCodeBean>>() {
                    @Override
                    protected void _onNext(HttpResult<HealthCodeBean> result) {
                        if (result.getCode() == 0) {
                            if (result.getData().getColor() == 2 || result.getData().getColor() == 3) {
                                //通知首页刷新健康码状态
                                BusManager.getBus().post(new MainPageRefreshEvent());
                                if (fragment.getFragmentManager() != null) {
                                    //健康码弹框
                                    RouteUtils.showHealthCodeDialog(result.getData().getColor(), "").show(fragment.getFragmentManager(), "healthCodeDialog");
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Shows the banner config on code 0; a non-zero code shows the server's message and an error
     * shows the error message.
     */
    public void queryBannerConfig() {
        model.queryBannerConfig().compose(fragment.<HttpResult<AppointBannerData>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AppointBannerData>>() {
                    @Override
                    protected void _onNext(HttpResult<AppointBannerData> result) {
                        if (result.getCode() == 0) {
                            if (view != null) {
                                view.showAppointBannerData(result.getData());
                            }
                        } else {
                            if (view != null) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Restarts banner auto play from index 0: the previous timer is cancelled, then autoPlay
     * receives 0, 1, 2 and so on every 4 seconds, the first after 4 seconds. The timer is bound to
     * the fragment lifecycle.
     */
    public void startBannerAuto() {
        currentIndex = 0;
        cancelAutoPlay();
        // No subscribeOn is set, so ticks come from RxJava's default interval scheduler and are
        // moved to the main thread before reaching the view.
        disposable = Observable.interval(4, TimeUnit.SECONDS)
                .compose(fragment.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (view != null) {
                            view.autoPlay(currentIndex++);
                        }
                    }
                });
    }

    /**
     * Disposes the banner timer and clears the field; calling it with no timer running does
     * nothing.
     */
    public void cancelAutoPlay(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Shows the lottery count only when the code is 0 and data is present; every other outcome is
     * silent.
     */
    public void getUserLotteryInfo() {
        model.getUserLotteryInfo()
                .compose(fragment.<HttpResult<UserPageInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<UserPageInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<UserPageInfo> result) {
                        if (result.getCode() == 0) {
                            if (view != null) {
                                UserPageInfo data = result.getData();
                                if (data!=null){
                                    view.showLuckyDraw(data.getCarbonLotteryNum());
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {

                    }
                });
    }

    /**
     * Shows the annual summary when logged in. Without a token it sends null and queries nothing
     * more. A non-zero code or an error sends null and then loads lottery info instead; code 0
     * with null data does neither.
     */
    public void getAnnualSummaryActivity(){
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (view != null) {
                view.showYearBill(null);
            }
            return;
        }

        model.getAnnualSummaryActivity().compose(fragment.<HttpResult<AnnualSummaryData>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AnnualSummaryData>>() {
                    @Override
                    protected void _onNext(HttpResult<AnnualSummaryData> result) {
                        if (result.getCode() == 0) {
                            if (view != null) {
                                AnnualSummaryData data = result.getData();
                                if (data!=null){
                                    view.showYearBill(data);
                                }
                            }
                        }else {
                            if (view != null) {
                                view.showYearBill(null);
                            }
                            getUserLotteryInfo();
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showYearBill(null);
                        }
                        getUserLotteryInfo();
                    }
                });

    }
}
