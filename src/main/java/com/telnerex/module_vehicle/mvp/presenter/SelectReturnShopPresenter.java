/*
 * Drives a map screen for choosing where a rented vehicle is returned. getCenterPoint fixes the
 * map centre from the return shop, a user-chosen return point or the device location.
 * getReturnShops then fetches shops around that centre and zoom, wraps each as a ShopInfo inside a
 * cluster ItemBean and flags pickup and return shops; on the first response only, it selects a
 * kind-3 shop whose polygon contains the centre. showCard posts the items on the event bus and
 * either opens a shop card, recommends the nearest shop or animates the centre pin. A card opens
 * through handleShopInfo, an optional reverse geocode, a detail request and loadReturnShopInfo,
 * which also reports an analytics event; getCenterPoint must run with a pickup shop first, or
 * getReturnShops sends no request.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.event.ReturnShopClusterEvent;
import com.telnerex.module_base.map.BaiduUtils;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.module_base.map.listener.OnGetGeoCoderResultListCallback;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.fragment.SelectReturnShopFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.SelectReturnShopView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectReturnShopPresenter extends BasePresenter<SelectReturnShopView>  {
    /**
     * Cluster items built from the latest successful shop response; cleared and refilled on each
     * one, and handed to the bus event by showCard.
     */
    private List<ItemBean> items = new ArrayList<>();
    /**
     * True when the map was centred on an existing return shop; showCard consumes it once, so that
     * first result neither animates nor opens a card.
     */
    private boolean hasReturnShopLant = false;
    private Context context;
    /**
     * Map centre used for shop requests; starts from CommonConfig and is replaced by
     * getCenterPoint and by every call to the longer getReturnShops.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private VehicleModel vehicleModel;
    private String returnTime;
    /**
     * Set during a response when the centre lies inside a kind-3 shop polygon; reset to false at
     * the start of each getReturnShops call.
     */
    private boolean isFollowUp = false;
    private String vin;
    private ShopInfo nearInfo;
    private int distance;
    /**
     * Centre fixed by getCenterPoint; the polygon test uses this point, not later map moves.
     */
    private LatLng currentLant;
    /**
     * Reference point, kept as decimal strings, for the distance stored on each fetched shop; set
     * only through setNeedChooseShop.
     */
    private String lats;
    private String lngs;
    /**
     * Page source label passed to the analytics event when a card loads.
     */
    private String resource;
    private SelectReturnShopFragment fragment;
    /**
     * Shops passed to getCenterPoint; their sequence numbers decide the pickup and return flags on
     * fetched shops.
     */
    private ShopInfo takeShop;
    private ShopInfo returnShop;
    /**
     * Set only for a kind-3 return shop given with its own coordinates; once set, fetched shops
     * get no return flag and this shop is added as an extra marker.
     */
    private ShopInfo followUpShop;
    /**
     * Shop whose card opens after the next response; set by setSelectShop or by the polygon test,
     * and kept across requests until replaced.
     */
    private ShopInfo selectShopInfo= null;
    /**
     * True until the first successful shop response, so the polygon test runs once per presenter.
     */
    private boolean isFirst = false;
    /**
     * Asks for the nearest shop to be recommended after the next response that has no selection;
     * cleared by sortList.
     */
    private boolean isNeedChooseShop = false;
    /**
     * Fetched shops under 3000 m from the lats/lngs point, rebuilt together with items.
     */
    private List<ShopInfo> nearShopList = new ArrayList<>();

    public SelectReturnShopPresenter(Context context, SelectReturnShopFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        vehicleModel = new VehicleModel(context);
        // Arms the one-time polygon check for the first shop response.
        isFirst = true;

    }

    public void setReturnTime(String returnTime) {
        // Kept only to be handed to the shop card in loadReturnShopInfo.
        this.returnTime = returnTime;

    }

    /**
     * A return shop counts only with a sequence above 0; -1 in either coordinate means no
     * user-chosen point, so the shop's own position becomes the centre.
     */
    public void getCenterPoint(ShopInfo takeShopInfo, ShopInfo returnShopInfo, double returnLat, double returnLog, String address) {
        this.takeShop = takeShopInfo;
        this.returnShop = returnShopInfo;
        if (returnShopInfo != null && returnShopInfo.getShopSeq() > 0) {
            // A kind-3 shop with a real point centres the map on that point. followUpShop,
            // returnShop and the argument are one object, so the setters below also change the
            // caller's ShopInfo, including its kind.
            if (returnLat != -1 && returnLog != -1 && returnShopInfo.getShopKind() == 3) {
                currentLatitude = returnLat;
                currentLongitude = returnLog;
                followUpShop = returnShopInfo;

                followUpShop.setShopKind(0);//设置是否是跟随网点
                followUpShop.setIsReturnShop(1);//设置为目的地
                followUpShop.setReturnLat(returnLat);//设置还车点经纬度
                followUpShop.setReturnLog(returnLog);
                followUpShop.setAddress(address);//逆地址解析以后，获取具体的地址
            } else {
                currentLatitude = returnShopInfo.getmLatLng().latitude;
                currentLongitude = returnShopInfo.getmLatLng().longitude;
            }
            hasReturnShopLant = true;
        } else {
            // Without a usable return shop the centre falls back to the current location and the
            // once-only skip in showCard is not armed.
            currentLatitude = MapUtil.getCurrentLocation().latitude;
            currentLongitude = MapUtil.getCurrentLocation().longitude;
            hasReturnShopLant = false;
        }
        currentLant = new LatLng(currentLatitude, currentLongitude);
        if (view != null) {
            view.loadReturnShopsMap(currentLatitude, currentLongitude, hasReturnShopLant);
        }
    }

    /**
     * 地图加载时，请求地图的中心位置还车网点
     *
     * @param vin
     */
    public void getReturnShops(String vin, int vehicleModelSeq, String orderType, float level, String category, int orderVehicleTypeFilter) {
        // Re-requests shops around the stored centre, which is getCenterPoint's result or the last
        // centre given to the longer overload.
        getReturnShops(vin, currentLatitude, currentLongitude, vehicleModelSeq, orderType, level, category, orderVehicleTypeFilter);
    }



    /**
     * 根据地图移动时候请求附近的还车网点
     */
    public void getReturnShops(String vin, double currentLatitudes, double currentLongitudes,int vehicleModelSeq, String orderType, float level, String category, int orderVehicleTypeFilter) {
        // Each call starts with no follow-up detection and moves the stored centre to the given
        // point, so later calls to the short overload reuse it.
        isFollowUp = false;
        currentLongitude = currentLongitudes;
        currentLatitude = currentLatitudes;
        this.vin = vin;
        // With no pickup shop no request is made; getCenterPoint must first be called with one.
        if (takeShop == null) {
            if (view != null) {
                view.mapLoadedFinish();
            }
            return;
        }
        if (view != null) {
            view.showProgressDialog("");
        }
        double leftToplng = CommonConfig.leftToplng;
        double leftToplat = CommonConfig.leftToplat;
        double rightBottomlng = CommonConfig.rightBottomlng;
        double rightBottomlat = CommonConfig.rightBottomlat;
        int model;
        // orderType must be non-null because equals is called on it; "3" maps to 2 and anything
        // else to 1, and this value is also written into every ShopInfo as its rent method.
        int orderVehicleType = orderType.equals("3") ? 2 : 1;
        // All four visible-region bounds in CommonConfig at zero means no region is known yet, so
        // the request is skipped and the spinner hidden.
        if (leftToplng == 0 && leftToplat == 0 && rightBottomlat == 0 && rightBottomlng == 0) {
            if (view != null) {
                view.hideProgressDialog();
                view.mapLoadedFinish();
            }
            return;
        }
        // The zoom level picks the request mode: 10.5 gives 1, 7 gives 2, and 12.5, 15 or any
        // negative level give 0, since only 9 to 12 inclusive maps to 1.
        if (level >= 9f && level <= 12f) {
            model = 1;
        } else if (level >= 0 && level < 9) {
            model = 2;
        } else {
            model = 0;
        }

        // Only the centre, not the bounds read above, goes into the request, and it is sent only
        // when the module service exists.
        if (RouteUtils.getVehicleModuleService() != null) {
            int finalOrderVehicleType = orderVehicleType;
            RouteUtils.getVehicleModuleService().getGeohashReturnShop(currentLongitude,currentLatitude, 0, 0, 2, category, "", orderVehicleType, 0, model, 1, 0, vin, orderVehicleTypeFilter)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<List<VehicleShop>>() {
                // Rebuilds items and nearShopList from the response; on an empty list both stay
                // empty and no follow-up marker is added.
                @Override
                protected void _onNext(List<VehicleShop> otherShopDtoList) {
                    items.clear();
                    nearShopList.clear();
                    ShopInfo shopInfo;
                    int size = otherShopDtoList.size();
                    // Lets only the first shop found by the polygon test become the selection,
                    // since isFollowUp stays true for the rest of the loop.
                    boolean isWhile = true;
                    if (size > 0) {
                        for (VehicleShop otherShopDto : otherShopDtoList) {
                            shopInfo = new ShopInfo();
                            shopInfo.setShopSeq((int) otherShopDto.id);
                            shopInfo.setShopName(otherShopDto.name);
                            shopInfo.setLatitude(otherShopDto.latitude);
                            shopInfo.setLongitude(otherShopDto.longitude);
                            shopInfo.setAllowVehileCnt(otherShopDto.count);
                            shopInfo.setLeftIconNumber(otherShopDto.leftIconNumberCode);
                            shopInfo.setRightIconNumber(otherShopDto.rightIconNumberCode);
                            shopInfo.setDisplayIconNumber(otherShopDto.displayIconNumberCode);//现在的多图icon的展示图
                            shopInfo.setCenterIconNumber(otherShopDto.centerIconNumberCode);
                            shopInfo.orderDisplayIconNumberCode = otherShopDto.orderDisplayIconNumberCode; //设计图icon
                            shopInfo.setShopKind(otherShopDto.shopKind);
                            shopInfo.setNavigateAddress(otherShopDto.navigateAddress);
                            shopInfo.type = otherShopDto.type;
                            shopInfo.shopClose = otherShopDto.shopClose;
                            shopInfo.orderVehicleType = otherShopDto.orderVehicleType;
                            shopInfo.shopCoordinates = otherShopDto.shopCoordinates;
                            shopInfo.setShopBrandType(otherShopDto.shopBrandType);
                            shopInfo.supportOrderVehicle = otherShopDto.supportOrderVehicle;
                            shopInfo.bdLng = otherShopDto.bdLng;
                            shopInfo.bdLat = otherShopDto.bdLat;
                            shopInfo.setRentMethod(finalOrderVehicleType);
                            // Distance is set only after setNeedChooseShop supplied a point; it is
                            // the straight-line metres from that point to the shop converted from
                            // GPS to Baidu coordinates, and non-numeric strings make parseDouble
                            // throw.
                            if (!TextUtils.isEmpty(lats) && !TextUtils.isEmpty(lngs)) {
                                LatLng latLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                                LatLng endPoint = new LatLng(Double.parseDouble(lats), Double.parseDouble(lngs));
                                shopInfo.setDistance((int) DistanceUtil.getDistance(endPoint, latLng));
                            }
                            shopInfo.setShopType(otherShopDto.shopType);
                            shopInfo.setShopOpenTime(otherShopDto.shopOpenTime);
                            shopInfo.setShopCloseTime(otherShopDto.shopCloseTime);
                            shopInfo.setAddress(otherShopDto.shopAddress);
                            shopInfo.setStackNum(otherShopDto.stackNum);
                            shopInfo.setAgencyId("00");//设置为自营
                            shopInfo.setDotType(otherShopDto.dotType);//设置网点类别
                            shopInfo.shopCoordinates = otherShopDto.shopCoordinates;
                            // Shops whose coordinate conversion returns null are dropped after
                            // being built, so they appear neither on the map nor in the nearby
                            // list.
                            LatLng latLng = MapUtil.gpsTobaidu(otherShopDto.latitude, otherShopDto.longitude);
                            if (latLng == null) {
                                continue;
                            }

                            // Only on the first response are kind-3 shops tested for whether the
                            // getCenterPoint centre lies inside their outline; fewer than two
                            // vertices skip the test.
                            if (isFirst) {
                                if (shopInfo.getShopKind() == 3) {
                                    List<LatLng> pts = new ArrayList<>();
                                    if (otherShopDto.shopCoordinates.size() > 0) {
                                        for (int k = 0; k < otherShopDto.shopCoordinates.size(); k++) {
                                            // Each vertex value is converted to an integer and
                                            // divided by 1E6, so a lat of 31230416 becomes
                                            // 31.230416.
                                            LatLng pt = new LatLng(ComUtility.objectToInteger(otherShopDto.shopCoordinates.get(k).lat) / 1E6,
                                                    ComUtility.objectToInteger(otherShopDto.shopCoordinates.get(k).lon) / 1E6);
                                            pts.add(pt);
                                        }
                                    }
                                    if (!isFollowUp && pts.size() >= 2) {
                                        isFollowUp = SpatialRelationUtil.isPolygonContainsPoint(pts, currentLant);
                                    }

                                    if (isWhile && isFollowUp) {
                                        selectShopInfo = shopInfo;
                                        isWhile = false;
                                    }
                                }
                            }

                            int allowVehileCnt = shopInfo.getAllowVehileCnt();
                            ItemBean item = new ItemBean(context, latLng, allowVehileCnt, shopInfo);

                            item.setSelected(3);//初始化全部是未选中的状态。

                            //经过判断，根据还车网点，然后设置地址为离车网点。
                            if (takeShop != null && returnShop != null && followUpShop == null) {
                                if (takeShop.getShopSeq() == returnShop.getShopSeq()) {//还车网点和取车网点相同
                                    if (returnShop.getShopSeq() == shopInfo.getShopSeq())
                                        shopInfo.setIsReturnShop(1);
                                } else {//两者不同
                                    if (takeShop.getShopSeq() == shopInfo.getShopSeq())
                                        shopInfo.setIsPickShop(1);
                                    if (returnShop.getShopSeq() == shopInfo.getShopSeq())
                                        shopInfo.setIsReturnShop(1);
                                }
                            } else {
                                // Reached when either shop is missing or a follow-up shop exists;
                                // the pickup flag is still matched, but the return flag only when
                                // there is no follow-up shop.
                                if (takeShop != null && takeShop.getShopSeq() == shopInfo.getShopSeq())
                                    shopInfo.setIsPickShop(1);
                                if (followUpShop == null && returnShop != null && returnShop.getShopSeq() == shopInfo.getShopSeq())//跟随网点的还车地址是用户选择的而不是网点的详细地址，应该置为自营网点
                                    shopInfo.setIsReturnShop(1);
                            }
                            // The remembered selection is drawn with state 4 instead of the
                            // default 3.
                            if (selectShopInfo != null && selectShopInfo.getShopSeq() == shopInfo.getShopSeq()) {
                                item.setSelected(4);
                            }
                            items.add(item);

                            // The limit is in metres from the lats/lngs point: a shop 2500 m away
                            // is kept, one 3200 m away is not.
                            if (shopInfo.getDistance() < 3000) {
                                nearShopList.add(shopInfo);
                            }
                        }

                        // The follow-up return point gets its own marker at the coordinates stored
                        // in that shop, added after all fetched shops.
                        if (followUpShop != null) {
                            int allowVehileCnt = followUpShop.getAllowVehileCnt();
                            LatLng latLng = followUpShop.getmLatLng();
                            ItemBean item = new ItemBean(context, latLng, allowVehileCnt, followUpShop);
                            item.setSelected(3);//初始化全部是未选中的状态。
                            items.add(item);
                        }
                    }
                    // Cleared even for an empty list, so later responses never rerun the polygon
                    // test; an error leaves it set.
                    isFirst = false;
                    showCard(selectShopInfo, isFollowUp, currentLatitude, currentLongitude, vehicleModelSeq);

                }

                // On failure the previous items and selection are shown again; isFollowUp was
                // already reset, so no follow-up card opens.
                @Override
                protected void _onError(int code, String errorMsg) {
                    showCard(selectShopInfo, isFollowUp, currentLatitude, currentLongitude, vehicleModelSeq);
                }

            });
        }

    }

    /**
     * A polygon hit opens that shop's card through the follow-up path with the centre as return
     * point; a map centred on the return shop skips everything once; otherwise the centre pin
     * animates and either the selected shop's card opens or, with no selection, the card is hidden
     * and any pending recommendation is made.
     */
    private void showCard(ShopInfo shopInfo, boolean isFollowUp, double currentLatitude, double currentLongitude, int vehicleModelSeq) {
        LatLng followUpLatlng = null;
        if (returnShop != null) {
            followUpLatlng = returnShop.getmLatLng();
        }
        // The return shop's position travels with the items whether or not it is a follow-up shop,
        // and is null when no return shop was given.
        BusManager.getBus().post(new ReturnShopClusterEvent(items, followUpLatlng));

        if (view != null) {
            view.mapLoadedFinish();
            view.hideProgressDialog();
            if (isFollowUp) {

                returnShopMapMarkerClick(shopInfo, isFollowUp, currentLatitude, currentLongitude, vehicleModelSeq , "搜索选择");
            } else if (hasReturnShopLant) {
                // Reset so later responses reach the branch below.
                hasReturnShopLant = false;

            } else {
                view.startCenterPointAnimator();
                if (shopInfo == null) {
                    view.hideReturnShopInfoCard();
                    if (isNeedChooseShop) {
                        sortList();
                    }
                } else {
                    view.hideSearchShopCard();
                    returnShopMapMarkerClick(shopInfo, vehicleModelSeq, "搜索选择");
                }
            }
        }
    }

    /**
     * Orders nearShopList by ascending distance and recommends the first, or null when the list is
     * empty; clearing the flag makes this happen once per setNeedChooseShop. For distances 2500,
     * 800 and 1200 the view gets the 800 m shop. The view is used unchecked because showCard calls
     * this only after its own null check.
     */
    private void sortList() {
        isNeedChooseShop = false;
        if (nearShopList.size() > 1){
            Collections.sort(nearShopList, new Comparator<ShopInfo>() {
                // Returns the sign of the difference, so equal distances keep their order under
                // the stable Collections.sort.
                @Override
                public int compare(ShopInfo info1, ShopInfo info2) {
                    int distance1 = info1.getDistance();
                    int distance2 = info2.getDistance();
                    int i = distance1 - distance2;

                    if (i > 0){
                        return 1;
                    } else if (i < 0){
                        return -1;
                    }
                    return 0;
                }
            });
        }
        if (nearShopList.size() > 0){
            view.recommend(nearShopList.get(0));
        }else{
            view.recommend(null);
        }
    }

    /**
     * The stored shop is marked selected and opened by showCard after the next response, and stays
     * until replaced.
     */
    public void setSelectShop(ShopInfo selectShopInfo) {
        this.selectShopInfo = selectShopInfo;
    }

    //自动推荐最近的网点
    public void setNeedChooseShop(String lats, String lngs) {
        // The point is parsed later, once per fetched shop, when its distance is computed.
        isNeedChooseShop = true;
        this.lats = lats;
        this.lngs = lngs;
    }

    /**
     * 地图maker的点击事件
     */
    public void returnShopMapMarkerClick(ShopInfo shopInfo, int vehicleModelSeq, String resource) {
        // Takes the plain path: -1 coordinates mean no chosen return point and reach the card
        // unchanged. A null shop only hides the spinner.
        this.resource = resource;
        if (shopInfo != null) {
            boolean isFollowUp = false;//是否跟随网点，是的话需要调用逆地址解析来重新获取数据
            double returnLatitude = -1;
            double returnLongitude = -1;
            handleShopInfo(shopInfo, isFollowUp, returnLatitude, returnLongitude, vehicleModelSeq);
        } else {
            if (view != null) {
                view.hideProgressDialog();
            }
        }


    }

    /**
     * 根据map的具体点击的shopInfo,获取具体的card页面数据
     */
    public void returnShopMapMarkerClick(ShopInfo info, boolean isFollowupShop, double returnlat, double returnlog, int vehicleModelSeq, String resource) {
        // Used when the follow-up flag and return point are known, as showCard does for a polygon
        // hit.
        this.resource = resource;
        handleShopInfo(info, isFollowupShop, returnlat, returnlog, vehicleModelSeq);
    }

    /**
     * Also called with null after a failed detail request; the card then receives null and the
     * analytics step skips it.
     */
    private void loadReturnShopInfo(ShopInfo shopInfo, double returnLat, double returnLon, String address) {
        if (view != null) {
            view.hideProgressDialog();
            view.hideSearchShopCard();
            view.loadReturnShopInfoCard(shopInfo, returnLat, returnLon, address, returnTime);
        }
        return_branch_click(resource, shopInfo);
    }



    /**
     *
     * @param info
     * @param isFollowUp 是否跟随网点，是的话进行逆地址解析
     * @param currentLatitude 网点经纬度
     * @param currentLongitude
     */
    private void handleShopInfo(ShopInfo info, boolean isFollowUp, double currentLatitude, double currentLongitude, int vehicleModelSeq) {

        // A follow-up shop first has its point turned into an address; on success the point is
        // stored on the shop and the resolved address used, on failure the shop's own address is
        // used and the point is not stored. Either way the detail request follows with the same
        // coordinates.
        if (isFollowUp) {
            BaiduUtils.reverseGeoCode(currentLatitude, currentLongitude, new OnGetGeoCoderResultListCallback() {
                @Override
                public void success(String address) {
                    info.setReturnLat(currentLatitude);
                    info.setReturnLog(currentLongitude);
                    queryNearbyReturnShopDetail(info, vin, currentLatitude, currentLongitude, address, vehicleModelSeq);
                }

                @Override
                public void failed(String error) {
                    queryNearbyReturnShopDetail(info, vin, currentLatitude, currentLongitude, info.getAddress(), vehicleModelSeq);
                }
            });
        } else {
            queryNearbyReturnShopDetail(info, vin, currentLatitude, currentLongitude, info.getAddress(), vehicleModelSeq);
        }
    }


    /**
     * 获取附件的card网点的相信数据信息
     *
     * @param returnShopInfo
     * @param vin
     */
    private void queryNearbyReturnShopDetail(ShopInfo returnShopInfo, String vin, double returnLat, double returnLon, String address, int vehicleModelSeq) {
        // Without a pickup shop, -1 is sent as its sequence.
        int takeShopSeq = takeShop != null ? takeShop.getShopSeq() : -1;
        // bindToLifecycle ties the response to the fragment, so results stop arriving once that
        // lifecycle ends.
        vehicleModel.queryNearbyReturnShopDetail(takeShopSeq, returnShopInfo.getShopSeq(), vin, vehicleModelSeq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<NearbyReturnBean>() {
                    // The server's detail object becomes the card's ShopInfo; fee, vehicle count
                    // and reduction flag come from the outer response, and the return flag from
                    // the tapped marker's ShopInfo.
                    @Override
                    protected void _onNext(NearbyReturnBean o) {
                        ShopInfo shopInfo = o.getShopDetailInfoDto();
                        shopInfo.setCrossRegionFee(o.getCrossRegionFee());
                        shopInfo.setVehicleNum(o.getVehicleNum());
                        shopInfo.setIsReturnShop(returnShopInfo.getIsReturnShop());
                        shopInfo.setIsReductServiceFee(o.getIsReductServiceFee());
                        shopInfo.setDotFlag(o.getShopDetailInfoDto().getDotFlag());
                        shopInfo.setParkPriceDesc(o.getShopDetailInfoDto().getParkPriceDesc());
                        if (o.getShopDetailInfoDto() != null){
                            shopInfo.setAnyStopAmount(o.getShopDetailInfoDto().getAnyStopAmount());
                        }
                        loadReturnShopInfo(shopInfo, returnLat, returnLon, address);

                    }

                    @Override
                    protected void _onError(int code, String errorMsg) {

                        loadReturnShopInfo(null, returnLat, returnLon, address);
                    }

                });
    }
    /**
     * 网点 -分支点曝光(还车选择页面)
     *
     * @param source         触发页面来源
     * @param shopInfo
     */
    public void return_branch_click(String source, ShopInfo shopInfo) {
        // The amount is the any-stop amount for kind-3 shops and the return amount otherwise, 0
        // when unset. Distance is reported in kilometres from the device to the shop: 2345.7 m
        // truncates to 2345 and becomes 2.345; it stays 0 when either shop coordinate is 0 or the
        // calculation throws.
        if (shopInfo != null) {
            String shopId = shopInfo.getShopSeq() + "";
            // Concatenation turns a null name into the text "null" instead of failing.
            String shopName = "" + shopInfo.getShopName();
            String cityName = MapUtil.getCity();
            float amount = 0;
            if (shopInfo.getShopKind() == 3) {
                if (shopInfo.getAnyStopAmount() != 0) {
                    amount = shopInfo.getAnyStopAmount();
                }
            } else {
                if (shopInfo.getReturnVehAmount() != 0) {
                    amount = shopInfo.getReturnVehAmount();
                }
            }
            String businessTime = getBusinessTime(shopInfo);


            double distance = 0;
            if (shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0) {
                try {
                    LatLng currentLatLng = new LatLng(MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude);
                    distance = (int) DistanceUtil.getDistance(currentLatLng, MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude())) / 1000d;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tags the event only when the shop carries the return flag.
            String platformTake = shopInfo.getIsReturnShop() ==1 ? "已设为还车网点": "";
            ToolsAnalysysBury.return_branch_click(context, source, shopId, shopName, cityName, shopInfo.getCanParkNum(), shopInfo.getParkCnt(), amount, shopInfo.getCrossRegionFee(), businessTime, distance ,platformTake);
        }
    }
    /**
     * 网点营业时间
     *
     * @param shopInfo
     * @return
     */
    private String getBusinessTime(ShopInfo shopInfo) {
        // Null for either time gives an empty string and both empty gives 24小时. Two times of at
        // least four characters use their first four, e.g. 0830 and 2200 give 0830-2200, since the
        // colons added below are removed again. Any other mix, such as one empty time, gives an
        // empty string.
        String businessTime = "";
        String openTime = shopInfo.getShopOpenTime();
        String endTime = shopInfo.getShopCloseTime();
        if (null != openTime && null != endTime) {
            String time = "";
            if (TextUtils.isEmpty(openTime) && TextUtils.isEmpty(endTime)) {
                time = "24";
            } else if (openTime.length() >= 4 && endTime.length() >= 4) {
                String open = openTime.substring(0, 2) + ":" + openTime.substring(2, 4);
                String end = endTime.substring(0, 2) + ":" + endTime.substring(2, 4);
                time = open + "-" + end;
            }
            if (null != time && !TextUtils.isEmpty(time)) {
                if (time.equals("24")) {
                    businessTime = "24小时";
                } else {
                    businessTime = "" + time.replace(":", "");
                }
            }
        }
        return businessTime;
    }

}
