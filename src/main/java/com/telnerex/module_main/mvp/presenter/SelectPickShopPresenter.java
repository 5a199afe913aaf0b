/*
 * Loads rental shops near a map point and turns each server VehicleShop into a ShopInfo with its
 * distance from that point and pick or return flags. It also builds cluster marker items for the
 * map and reports the results to the attached SelectPickShopView. Call setData and setClickShop
 * before a load, because every load reads pickShopInfo, returnShopInfo and clickShopInfo to flag
 * shops and choose each marker's selected state. getPickShop and getReturnShop refill the shared
 * shopInfoList and their own marker list, then post those markers on the event bus.
 * getLatesUseShop chains into getShopByPoi to find the last-used shop, and getLastReturnShop
 * routes its list through sortList to report the nearest shop.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.event.ReturnShopClusterEvent;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.fragment.SelectPickShopFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.SelectPickShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选中取还车网点
 */
public class SelectPickShopPresenter extends BasePresenter<SelectPickShopView> {
    /**
     * Kept only to build MainModel and the ItemBean markers.
     */
    private Context context;
    /**
     * Supplies bindToLifecycle for the model requests, so those streams stop following the
     * fragment once the bound lifecycle event arrives.
     */
    private SelectPickShopFragment fragment;
    private MainModel mainModel;
    private ShopInfo pickShopInfo;//取车网点
    private ShopInfo returnShopInfo;//还车网点
    /**
     * Compared by shop seq during marker building; the matching marker gets the highlighted
     * selected value (9 on the pick map, 7 on the return map), and every other marker gets the
     * plain one.
     */
    private ShopInfo clickShopInfo;
    //地图上取车/还车网点标记
    private List<ItemBean> pickItems = new ArrayList<>();
    /**
     * Kept apart from pickItems so a return-shop load rebuilds only the return markers. Each list
     * is cleared only when a non-empty response arrives.
     */
    private List<ItemBean> returnItem = new ArrayList<>();
    //网点列表数据
    private List<ShopInfo> shopInfoList = new ArrayList<>();

    /**
     * The fragment must stay valid for as long as requests run, since every model request composes
     * with its lifecycle binding.
     */
    public SelectPickShopPresenter(Context context, SelectPickShopFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        mainModel = new MainModel(context);
    }

    /**
     * Either value may be null. Only shop seqs are read later, to set isPickShop and isReturnShop
     * on freshly loaded shops, so the change shows up on the next load and not on shops already
     * delivered.
     */
    public void setData(ShopInfo pickShopInfo, ShopInfo returnShopInfo) {
        this.pickShopInfo = pickShopInfo;
        this.returnShopInfo = returnShopInfo;
    }

    /**
     * Like setData, this only affects markers built by later loads; markers already posted keep
     * their selected value.
     */
    public void setClickShop(ShopInfo shopInfo) {
        this.clickShopInfo = shopInfo;
    }

    /**
     * 获取网点列表(地图数据)
     */
    public void getPickShop(final double lat, final double lng, float zoom) {
        // The visible-region corners are read only for the guard below and are not sent with the
        // request. When all four are still zero, the method returns without a request or a view
        // callback.
        double leftLng = CommonConfig.leftToplng;
        double leftLat = CommonConfig.leftToplat;
        double rightLng = CommonConfig.rightBottomlng;
        double rightLat = CommonConfig.rightBottomlat;
        if (leftLng == 0 && leftLat == 0 && rightLng == 0 && rightLat == 0) return;
        //根据缩放级别确定请求类型
        int dotType = 0;
        if (zoom >= 9 && zoom <= 12) {
            dotType = 1;
        }
        if (zoom >= 0 && zoom < 9) {
            dotType = 2;
        }
        // No request is made, and the view hears nothing, when the vehicle module service cannot
        // be found.
        if (RouteUtils.getVehicleModuleService() != null) {
            RouteUtils.getVehicleModuleService()
                    .getGeohashShop(lng, lat, 0, 0, 0, "", "", 2, 0, dotType, 1, 0,0,0)
                    .subscribe(new RxSubscribe<List<VehicleShop>>() {
                        @Override
                        protected void _onNext(List<VehicleShop> shopList) {
                            // An empty list skips the clearing, the mapping and the bus post, so
                            // the view below is handed whatever shopInfoList already held.
                            if (shopList.size() > 0) {
                                pickItems.clear();
                                shopInfoList.clear();
                                for (VehicleShop shopInfo : shopList) {
                                    ShopInfo shop = new ShopInfo();
                                    // The server id becomes the shop seq through an int cast;
                                    // every flag and selection check in this class compares these
                                    // seqs.
                                    shop.setShopSeq((int) shopInfo.id);
                                    shop.setShopName(shopInfo.name);
                                    shop.setLatitude(shopInfo.latitude);
                                    shop.setLongitude(shopInfo.longitude);
                                    // Every shop gets a count of 1, and that count is later passed
                                    // into its ItemBean.
                                    shop.setAllowVehileCnt(1);
                                    shop.setLeftIconNumber(shopInfo.leftIconNumberCode);
                                    shop.setRightIconNumber(shopInfo.rightIconNumberCode);
                                    shop.setDisplayIconNumber(shopInfo.displayIconNumberCode);
                                    shop.setCenterIconNumber(shopInfo.centerIconNumberCode);
                                    shop.orderDisplayIconNumberCode = shopInfo.orderDisplayIconNumberCode;
                                    shop.setShopKind(shopInfo.shopKind);
                                    shop.setNavigateAddress(shopInfo.navigateAddress);
                                    shop.type = shopInfo.type;
                                    shop.shopClose = shopInfo.shopClose;
                                    shop.orderVehicleType = shopInfo.orderVehicleType;
                                    shop.shopCoordinates = shopInfo.shopCoordinates;
                                    shop.setShopBrandType(shopInfo.shopBrandType);
                                    shop.supportOrderVehicle = shopInfo.supportOrderVehicle;
                                    shop.bdLng = shopInfo.bdLng;
                                    shop.bdLat = shopInfo.bdLat;
                                    shop.setDotType(shopInfo.dotType);
                                    shop.setRentMethod(2);
                                    // Only shop coordinates go through gpsTobaidu, and the
                                    // reference point is used as given, so callers pass it in the
                                    // converted system. When either coordinate is zero, the
                                    // distance is left unset.
                                    if (lat != 0 && lng != 0) {
                                        LatLng laLng1 = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                                        int get = (int) DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(lat, lng), laLng1);
                                        shop.setDistance(get);
                                    }
                                    shop.setShopType(shopInfo.shopType);
                                    shop.setShopOpenTime(shopInfo.shopOpenTime);
                                    shop.setShopCloseTime(shopInfo.shopCloseTime);
                                    shop.setAddress(shopInfo.shopAddress);
                                    shop.setStackNum(shopInfo.stackNum);
                                    shop.setAgencyId("00");
                                    shop.shopCoordinates = shopInfo.shopCoordinates;
                                    shop.setIsStopWithE(shopInfo.isStopWithE);
                                    // Pick 5 and return 7 flags shop 5 as pick. Pick 5 with no
                                    // return also flags shop 5. Pick 5 and return 5 sets no pick
                                    // flag; shop 5 gets only the return flag from the next check.
                                    if (pickShopInfo != null) {
                                        if (returnShopInfo != null) {
                                            //跨网点 点选 取还车 当前网点为跨网点 取车网点为选取网点
                                            if (pickShopInfo.getShopSeq() != returnShopInfo.getShopSeq() && pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                                shop.setIsPickShop(1);
                                            }
                                        } else {
                                            //非跨网点 点选 取还车 当前网点为取还车网点 取车网点为选取网点
                                            if (pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                                shop.setIsPickShop(1);
                                            }
                                        }
                                    }
                                    //跨网点 点选 还车 当前网点为还车网点
                                    if (returnShopInfo != null && returnShopInfo.getShopSeq() == shop.getShopSeq()) {
                                        shop.setIsReturnShop(1);
                                    }
                                    // A shop whose converted position is null is skipped entirely:
                                    // it appears neither on the map nor in shopInfoList, though
                                    // its flags and distance were already computed.
                                    LatLng bdLatLng = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude);
                                    if (bdLatLng == null) {
                                        continue;
                                    }
                                    int count = shop.getAllowVehileCnt();
                                    ItemBean item = new ItemBean(context, bdLatLng, count, shop);
                                    if (clickShopInfo != null && clickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                        item.setSelected(9);
                                    } else {
                                        item.setSelected(8);
                                    }
                                    pickItems.add(item);
                                    shopInfoList.add(shop);
                                }
                                // Posted only when the response was non-empty; listeners receive
                                // the pick-marker list and a null second argument.
                                BusManager.getBus().post(new ReturnShopClusterEvent(pickItems, null));
                            }
                            // Called on every successful response, including an empty one.
                            if (view != null) view.loadMarkerSuccess(shopInfoList);
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) view.showMessage(message);
                        }
                    });
        }
    }

    /**
     * 根据poi 点查询最后一次使用的网点
     */
    public void getLatesUseShop(final PoiInfo poiInfo) {
        // The trailing 2 is passed straight to the model; this presenter gives it no meaning of
        // its own.
        mainModel.getLatesUseShop(poiInfo.getLatitude(), poiInfo.getLongitude(), 2)
                .compose(fragment.<LatesUseShop>bindToLifecycle())//可以监听生命周期
                .subscribeOn(Schedulers.io())//subscribeOn指定subscribe()所发生的线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new RxSubscribe<LatesUseShop>() {
                    @Override
                    protected void _onNext(LatesUseShop shopId) {
                        // The follow-up search starts only while a view is attached, and the
                        // LatesUseShop result is handed on unchanged.
                        if (view != null) getShopByPoi(poiInfo, shopId);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            // On failure the view first gets the message and then a null shop, so
                            // it can clear any pending last-used state.
                            view.getLastUseShop(null);
                        }
                    }
                });
    }

    /**
     * 搜索
     */
    public void getShopByPoi(final PoiInfo poiInfo, final LatesUseShop shopId) {
        //根据经纬度请求周边的网点
        if (RouteUtils.getVehicleModuleService() != null) {
            // Unlike getPickShop, the argument in the request-type position is fixed at 18 here
            // instead of coming from the zoom. Longitude again goes first.
            RouteUtils.getVehicleModuleService()
                    .getGeohashShop(poiInfo.getLongitude(), poiInfo.getLatitude(), 0, 0, 0, "", "",
                            2, 0, 18, 1, 0,0,0)
                    .subscribe(new RxSubscribe<List<VehicleShop>>() {
                        @Override
                        protected void _onNext(List<VehicleShop> shopInfoList) {
                            // Starts as an empty record. It is replaced only when a listed shop
                            // matches the last-used seq, and otherwise becomes the fallback below.
                            ShopInfo shopInfo = new ShopInfo();
                            if (shopInfoList.size() > 0) {
                                for (VehicleShop shopInfos : shopInfoList) {
                                    ShopInfo shop = new ShopInfo();
                                    shop.setShopSeq((int) shopInfos.id);
                                    shop.setShopName(shopInfos.name);
                                    shop.setLatitude(shopInfos.latitude);
                                    shop.setLongitude(shopInfos.longitude);
                                    shop.setAllowVehileCnt(1);
                                    shop.setLeftIconNumber(shopInfos.leftIconNumberCode);
                                    shop.setRightIconNumber(shopInfos.rightIconNumberCode);
                                    shop.setDisplayIconNumber(shopInfos.displayIconNumberCode);
                                    shop.setCenterIconNumber(shopInfos.centerIconNumberCode);
                                    shop.orderDisplayIconNumberCode = shopInfos.orderDisplayIconNumberCode;
                                    shop.setShopKind(shopInfos.shopKind);
                                    shop.setNavigateAddress(shopInfos.navigateAddress);
                                    shop.type = shopInfos.type;
                                    shop.shopClose = shopInfos.shopClose;
                                    shop.orderVehicleType = shopInfos.orderVehicleType;
                                    shop.shopCoordinates = shopInfos.shopCoordinates;
                                    shop.setShopBrandType(shopInfos.shopBrandType);
                                    shop.supportOrderVehicle = shopInfos.supportOrderVehicle;
                                    shop.bdLng = shopInfos.bdLng;
                                    shop.bdLat = shopInfos.bdLat;
                                    shop.setRentMethod(2);
                                    shop.setDotType(shopInfos.dotType);
                                    // The distance is measured from the POI, which is used as
                                    // given while the shop position goes through gpsTobaidu,
                                    // matching the map loaders.
                                    if (poiInfo.getLatitude() != 0 && poiInfo.getLongitude() != 0) {
                                        LatLng laLng1 = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                                        int get = (int) DistanceUtil.getDistance(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude()), laLng1);
                                        shop.setDistance(get);
                                    }
                                    if (pickShopInfo != null) {
                                        if (returnShopInfo != null) {
                                            //跨网点 点选 取还车 当前网点为跨网点 取车网点为选取网点
                                            if (pickShopInfo.getShopSeq() != returnShopInfo.getShopSeq() && pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                                shop.setIsPickShop(1);
                                            }
                                        } else {
                                            //非跨网点 点选 取还车 当前网点为取还车网点 取车网点为选取网点
                                            if (pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                                shop.setIsPickShop(1);
                                            }
                                        }
                                    }
                                    //跨网点 点选 还车 当前网点为还车网点
                                    if (returnShopInfo != null && returnShopInfo.getShopSeq() == shop.getShopSeq()) {
                                        shop.setIsReturnShop(1);
                                    }
                                    shop.setShopType(shopInfos.shopType);
                                    shop.setShopOpenTime(shopInfos.shopOpenTime);
                                    shop.setShopCloseTime(shopInfos.shopCloseTime);
                                    shop.setAddress(shopInfos.shopAddress);
                                    shop.setStackNum(shopInfos.stackNum);
                                    shop.setAgencyId("00");
                                    shop.shopCoordinates = shopInfos.shopCoordinates;
                                    shop.setIsStopWithE(shopInfos.isStopWithE);
                                    // The loop stops at the first shop whose seq equals the
                                    // last-used shop's seq. Shops before it are mapped and then
                                    // dropped, so only the matched one is kept.
                                    if (shopId != null && shop.getShopSeq() == shopId.getShopSeq()) {
                                        shopInfo = shop;
                                        break;
                                    }
                                }
                                //周边未找到时使用最后一次使用网点的坐标
                                if (shopInfo.getShopSeq() <= 0) {
                                    shopInfo.setShopSeq(shopId.getShopSeq());
                                    shopInfo.setLatitude(shopId.getLat());
                                    shopInfo.setLongitude(shopId.getLng());
                                    if (poiInfo.getLatitude() != 0 && poiInfo.getLongitude() != 0) {
                                        LatLng laLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                                        int dis = (int) DistanceUtil.getDistance(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude()), laLng);
                                        shopInfo.setDistance(dis);
                                    }
                                }
                                // The view gets either the fully mapped nearby shop or the sparse
                                // fallback.
                                if (view != null) view.getLastUseShop(shopInfo);
                            } else {
                                // An empty nearby list reports null even when a last-used record
                                // exists.
                                if (view != null) view.getLastUseShop(null);
                            }
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            if (view != null) {
                                view.showMessage(message);
                                view.getLastUseShop(null);
                            }
                        }
                    });
        }

    }

    /**
     * 获取网点列表(地图数据)
     */
    public void getReturnShop(final double lng, final double lat, float zoom) {
        // The parameter order here is longitude then latitude, the reverse of getPickShop, and the
        // same corner guard returns silently when no region has been recorded.
        double leftLng = CommonConfig.leftToplng;
        double leftLat = CommonConfig.leftToplat;
        double rightLng = CommonConfig.rightBottomlng;
        double rightLat = CommonConfig.rightBottomlat;
        if (leftLng == 0 && leftLat == 0 && rightLng == 0 && rightLat == 0) return;
        //根据缩放级别确定请求类型
        int dotType = 0;
        // Same zoom-to-type bands as getPickShop: 9 to 12 gives 1, 0 up to 9 gives 2, and anything
        // else gives 0.
        if (zoom >= 9 && zoom <= 12) {
            dotType = 1;
        }
        if (zoom >= 0 && zoom < 9) {
            dotType = 2;
        }
        // Unlike getPickShop, this goes through MainModel and runs on the io scheduler, with
        // callbacks on the main thread.
        mainModel.getGeohashReturnShop(lng, lat, dotType)
                .compose(fragment.<List<VehicleShop>>bindToLifecycle())//可以监听生命周期
                .subscribeOn(Schedulers.io())//subscribeOn指定subscribe()所发生的线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new RxSubscribe<List<VehicleShop>>() {
                    @Override
                    protected void _onNext(List<VehicleShop> shopList) {
                        // An empty response leaves returnItem and shopInfoList untouched and posts
                        // nothing, though the view is still called below.
                        if (shopList.size() > 0) {
                            returnItem.clear();
                            shopInfoList.clear();
                            for (VehicleShop shopInfo : shopList) {
                                ShopInfo shop = new ShopInfo();
                                shop.setShopSeq((int) shopInfo.id);
                                shop.setShopName(shopInfo.name);
                                shop.setLatitude(shopInfo.latitude);
                                shop.setLongitude(shopInfo.longitude);
                                shop.setAllowVehileCnt(1);
                                shop.setLeftIconNumber(shopInfo.leftIconNumberCode);
                                shop.setRightIconNumber(shopInfo.rightIconNumberCode);
                                shop.setDisplayIconNumber(shopInfo.displayIconNumberCode);
                                shop.setCenterIconNumber(shopInfo.centerIconNumberCode);
                                shop.orderDisplayIconNumberCode = shopInfo.orderDisplayIconNumberCode;
                                shop.setShopKind(shopInfo.shopKind);
                                shop.setNavigateAddress(shopInfo.navigateAddress);
                                shop.type = shopInfo.type;
                                shop.shopClose = shopInfo.shopClose;
                                shop.orderVehicleType = shopInfo.orderVehicleType;
                                shop.shopCoordinates = shopInfo.shopCoordinates;
                                shop.setShopBrandType(shopInfo.shopBrandType);
                                shop.supportOrderVehicle = shopInfo.supportOrderVehicle;
                                shop.bdLng = shopInfo.bdLng;
                                shop.bdLat = shopInfo.bdLat;
                                shop.setRentMethod(2);
                                shop.setDotType(shopInfo.dotType);
                                // The distance is skipped when either reference coordinate is
                                // zero, which leaves the shop's default distance in place.
                                if (lat != 0 && lng != 0) {
                                    LatLng laLng1 = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                                    int get = (int) DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(lat, lng), laLng1);
                                    shop.setDistance(get);
                                }
                                // Same pick/return flag rules as in getPickShop, using the values
                                // from setData.
                                if (pickShopInfo != null) {
                                    if (returnShopInfo != null) {
                                        //跨网点 点选 取还车 当前网点为跨网点 取车网点为选取网点
                                        if (pickShopInfo.getShopSeq() != returnShopInfo.getShopSeq() && pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                            shop.setIsPickShop(1);
                                        }
                                    } else {
                                        //非跨网点 点选 取还车 当前网点为取还车网点 取车网点为选取网点
                                        if (pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                            shop.setIsPickShop(1);
                                        }
                                    }
                                }
                                //跨网点 点选 还车 当前网点为还车网点
                                if (returnShopInfo != null && returnShopInfo.getShopSeq() == shop.getShopSeq()) {
                                    shop.setIsReturnShop(1);
                                }
                                shop.setShopType(shopInfo.shopType);
                                shop.setShopOpenTime(shopInfo.shopOpenTime);
                                shop.setShopCloseTime(shopInfo.shopCloseTime);
                                shop.setAddress(shopInfo.shopAddress);
                                shop.setStackNum(shopInfo.stackNum);
                                shop.setAgencyId("00");
                                shop.shopCoordinates = shopInfo.shopCoordinates;
                                shop.setIsStopWithE(shopInfo.isStopWithE);

                                // Shops whose converted position is null are skipped and never
                                // reach returnItem or shopInfoList.
                                LatLng bdLatLng = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude);
                                if (bdLatLng == null) {
                                    continue;
                                }
                                int count = shop.getAllowVehileCnt();
                                ItemBean item = new ItemBean(context, bdLatLng, count, shop);
                                // Return markers use 7 for the clicked shop and 6 otherwise,
                                // separate from the 9 and 8 used on pick markers.
                                if (clickShopInfo != null && clickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                    item.setSelected(7);
                                } else {
                                    item.setSelected(6);
                                }
                                returnItem.add(item);
                                shopInfoList.add(shop);
                            }
                            // Posts the return-marker list on the same event type as the pick
                            // markers, with a null second argument.
                            BusManager.getBus().post(new ReturnShopClusterEvent(returnItem, null));

                        }
                        // Reached for empty and non-empty responses alike, so the view may receive
                        // the list from an earlier load.
                        if (view != null) view.loadMarkerSuccess(shopInfoList);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) view.showMessage(message);
                    }
                });

    }

    /**
     * 定位获取最新的距离最近的还车网点
     */
    public void getLastReturnShop(final double lng, final double lat, float zoom) {
        // A fresh list for each call. Unlike the map loaders, this method does not touch
        // shopInfoList or the marker lists, and it posts nothing on the bus.
        final List<ShopInfo> nearShopInfo = new ArrayList<>();
        double leftLng = CommonConfig.leftToplng;
        double leftLat = CommonConfig.leftToplat;
        double rightLng = CommonConfig.rightBottomlng;
        double rightLat = CommonConfig.rightBottomlat;
        // Returns with no view callback when the region corners are all zero, so the view gets no
        // nearest-shop answer at all.
        if (leftLng == 0 && leftLat == 0 && rightLng == 0 && rightLat == 0) return;
        //根据缩放级别确定请求类型
        int dotType = 0;
        if (zoom >= 9 && zoom <= 12) {
            dotType = 1;
        }
        if (zoom >= 0 && zoom < 9) {
            dotType = 2;
        }
        mainModel.getGeohashReturnShop(lng, lat, dotType)
                .compose(fragment.<List<VehicleShop>>bindToLifecycle())//可以监听生命周期
                .subscribeOn(Schedulers.io())//subscribeOn指定subscribe()所发生的线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new RxSubscribe<List<VehicleShop>>() {
                    @Override
                    protected void _onNext(List<VehicleShop> shopList) {
                        // An empty response never reaches sortList, so the view is not told
                        // anything, not even null.
                        if (shopList.size() > 0) {
                            for (VehicleShop shopInfo : shopList) {
                                ShopInfo shop = new ShopInfo();
                                shop.setShopSeq((int) shopInfo.id);
                                shop.setShopName(shopInfo.name);
                                shop.setLatitude(shopInfo.latitude);
                                shop.setLongitude(shopInfo.longitude);
                                shop.setAllowVehileCnt(1);
                                shop.setLeftIconNumber(shopInfo.leftIconNumberCode);
                                shop.setRightIconNumber(shopInfo.rightIconNumberCode);
                                shop.setDisplayIconNumber(shopInfo.displayIconNumberCode);
                                shop.setCenterIconNumber(shopInfo.centerIconNumberCode);
                                shop.orderDisplayIconNumberCode = shopInfo.orderDisplayIconNumberCode;
                                shop.setShopKind(shopInfo.shopKind);
                                shop.setNavigateAddress(shopInfo.navigateAddress);
                                shop.type = shopInfo.type;
                                shop.shopClose = shopInfo.shopClose;
                                shop.orderVehicleType = shopInfo.orderVehicleType;
                                shop.shopCoordinates = shopInfo.shopCoordinates;
                                shop.setShopBrandType(shopInfo.shopBrandType);
                                shop.supportOrderVehicle = shopInfo.supportOrderVehicle;
                                shop.bdLng = shopInfo.bdLng;
                                shop.bdLat = shopInfo.bdLat;
                                shop.setRentMethod(2);
                                shop.setDotType(shopInfo.dotType);
                                // The distance, which sortList later sorts on, is set only when
                                // both reference coordinates are non-zero.
                                if (lat != 0 && lng != 0) {
                                    LatLng laLng1 = MapUtil.gpsTobaidu(shop.getLatitude(), shop.getLongitude());
                                    int get = (int) DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(lat, lng), laLng1);
                                    shop.setDistance(get);
                                }
                                shop.setShopType(shopInfo.shopType);
                                shop.setShopOpenTime(shopInfo.shopOpenTime);
                                shop.setShopCloseTime(shopInfo.shopCloseTime);
                                shop.setAddress(shopInfo.shopAddress);
                                shop.setStackNum(shopInfo.stackNum);
                                shop.setAgencyId("00");
                                shop.shopCoordinates = shopInfo.shopCoordinates;
                                shop.setIsStopWithE(shopInfo.isStopWithE);
                                if (pickShopInfo != null) {
                                    if (returnShopInfo != null) {
                                        //跨网点 点选 取还车 当前网点为跨网点 取车网点为选取网点
                                        if (pickShopInfo.getShopSeq() != returnShopInfo.getShopSeq() && pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                            shop.setIsPickShop(1);
                                        }
                                    } else {
                                        //非跨网点 点选 取还车 当前网点为取还车网点 取车网点为选取网点
                                        if (pickShopInfo.getShopSeq() == shop.getShopSeq()) {
                                            shop.setIsPickShop(1);
                                        }
                                    }
                                }
                                //跨网点 点选 还车 当前网点为还车网点
                                if (returnShopInfo != null && returnShopInfo.getShopSeq() == shop.getShopSeq()) {
                                    shop.setIsReturnShop(1);
                                }
                                // Shops whose converted position is null are left out of the
                                // candidates. If every shop is dropped, sortList receives an empty
                                // list and reports null.
                                LatLng bdLatLng = MapUtil.gpsTobaidu(shopInfo.latitude, shopInfo.longitude);
                                if (bdLatLng == null) {
                                    continue;
                                }

                                nearShopInfo.add(shop);
                            }
                            sortList(nearShopInfo);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) view.showMessage(message);
                    }
                });

    }

    /**
     * Sorts the candidates in place by ascending distance and reports the first one, the nearest,
     * to the view. A null or empty list reports null instead. For distances 300, 120 and 450, the
     * order becomes 120, 300, 450 and the shop at 120 is reported.
     */
    private void sortList(final List<ShopInfo> list) {

        if (list != null && list.size() > 0) {
            // A single candidate needs no sort and is reported directly.
            if (list.size() > 1) {
                Collections.sort(list, new Comparator<ShopInfo>() {
                    @Override
                    public int compare(ShopInfo shop, ShopInfo shop1) {
                        // The difference is reduced to -1, 0 or 1. For 120 against 300 the
                        // difference is -180, so compare returns -1 and the 120 shop sorts first.
                        // Shops with equal distances compare as 0.
                        int s = shop.getDistance() - shop1.getDistance();
                        if (s > 0) {
                            return 1;
                        } else if (s < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            if (view != null) view.getLastReturnShop(list.get(0));
        } else {
            if (view != null) view.getLastReturnShop(null);
        }

    }

    /**
     * 获取当前选中网点详细信息
     */
    public void getShopDetailInfo(int shopId) {
        // No scheduler is set on this chain, so it runs on whatever threads the model's observable
        // uses. It is still bound to the fragment lifecycle.
        mainModel.getShopDetailInfo(shopId).compose(fragment.<ShopInfo>bindToLifecycle())//可以监听生命周期
                .subscribe(new RxSubscribe<ShopInfo>() {
                    @Override
                    protected void _onNext(ShopInfo shopInfo) {
                        // A null detail is ignored, and the view is not notified.
                        if (shopInfo == null) return;
                        if (view != null) view.setData(shopInfo);
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) view.showMessage(message);
                    }
                });
    }

    /**
     * Forwards the shop seq and index to the model's detail query and passes the resulting
     * NearbyReturnBean to the view unchanged. Errors show only a message.
     */
    public void queryNearbyReturnShopDetail(int shopSeq, int indexNo) {
        mainModel.queryNearbyReturnShopDetailV1(shopSeq, indexNo)
                .compose(fragment.<NearbyReturnBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())//subscribeOn指定subscribe()所发生的线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new RxSubscribe<NearbyReturnBean>() {
                    @Override
                    protected void _onNext(NearbyReturnBean bean) {
                        if (view != null) {
                            view.showShopDetail(bean);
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
}
