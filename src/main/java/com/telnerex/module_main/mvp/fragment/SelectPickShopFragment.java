/*
 * Shows a map for choosing a pick-up shop (mapType 1) or a return shop (any other mapType), taking
 * its starting state from the fragment arguments. It embeds a map fragment and reacts to event-bus
 * events for map load, map movement, marker taps and shop choice by asking the presenter for shop
 * lists and details. The presenter answers through the view callbacks, which update the shared
 * lastShopInfo and show a bottom card. Each card fragment is created once and afterwards refreshed
 * by posting an event rather than being replaced.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.NearbyReturnBean;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ChoosePickUpShopEvent;
import com.telnerex.module_base.event.MapLoadedGetReturnShopsEvent;
import com.telnerex.module_base.event.MapStatusChangeFinishEvent;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.ReturnShopMapMarkerClickEvent;
import com.telnerex.module_base.event.SearchPoiShopEvent;
import com.telnerex.module_base.map.ReturnShopsMapFragment;
import com.telnerex.module_base.utils.LocationUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.SelectPickShopPresenter;
import com.telnerex.module_main.mvp.view.SelectPickShopView;
import com.telnerex.module_vehicle.fragment.PickUpPoiCardBottomFragment;
import com.telnerex.module_vehicle.fragment.PickUpShopCardBottomFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter reports its results through the SelectPickShopView callbacks: loadMarkerSuccess,
 * getLastUseShop, getLastReturnShop, setData and showShopDetail.
 */
public class SelectPickShopFragment extends BaseMvpFragment<SelectPickShopView, SelectPickShopPresenter> implements SelectPickShopView {
    private ImageView locationIV;
    private PickUpPoiCardBottomFragment pickUpPoiCardBottomFragment;
    private PickUpShopCardBottomFragment pickUpShopCardBottomFragment;
    /**
     * Seeded from CommonConfig when the fragment is constructed. A marker tap overwrites these
     * with the map's current location, and map-status queries send them to the presenter.
     */
    private double currentLatitude = CommonConfig.currentLatitude;
    private double currentLongitude = CommonConfig.currentLongitude;
    private ShopInfo lastShopInfo; //上一次使用的网点  或者 用户地图点击的网点信息
    /**
     * When this is 0, the shop in lastShopInfo is restored on the map and its card reopened. Any
     * other value starts from poiInfo instead. chooseShop sets it back to 0.
     */
    private int markerType = 0; // 0  初始化
    private int mapType = 1; // 1  取车地图   2.还车地图
    /**
     * Only forwarded to the shop card fragment.
     */
    private int selectShopSeq = 0; //已选网点id
    private ShopInfo pickShopInfo; //取车网点
    private ShopInfo returnShopInfo; //还车网点
    /**
     * Stays 0f until the first MapStatusChangeFinishEvent arrives, so a marker tap before that
     * sends a zoom of 0 to the presenter.
     */
    private float zoom;//用户当前地图的缩放比例
    private TextView title_tv;
    private PoiInfo poiInfo;

    @Override
    public SelectPickShopPresenter initPresenter() {
        return new SelectPickShopPresenter(_mActivity, this);
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.select_pick_shop_toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_pick_shop;
    }

    @Override
    public void initView(View view) {
        Bundle argument = getArguments();
        // The arguments bundle must be set before the view is built. Int keys that are missing
        // read as 0, so a bundle without "mapType" takes the return-shop branch.
        markerType = argument.getInt("markerType");
        lastShopInfo = (ShopInfo) argument.getSerializable("shopInfo");
        poiInfo = (PoiInfo) argument.getSerializable("poiInfo");
        mapType = argument.getInt("mapType");
        selectShopSeq = argument.getInt("selectShopSeq");
        pickShopInfo = (ShopInfo) argument.getSerializable("pickShopInfo");
        returnShopInfo = (ShopInfo) argument.getSerializable("returnShopInfo");
        rootContainer.setBackgroundColor(_mActivity.getResources().getColor(com.telnerex.module_vehicle.R.color.white));
        locationIV = view.findViewById(com.telnerex.module_vehicle.R.id.return_shop_location);
        title_tv = view.findViewById(R.id.title_tv);
        if (mapType == 1) {
            title_tv.setText("选择取车网点");
            //取车网点
            ToolsAnalysysBury.pageView(_mActivity, "选择取车网点", "");
        } else {
            title_tv.setText("选择还车网点");
        }
        // Hands both shops to the presenter before the map loads, so they are in place before any
        // shop query is made.
        presenter.setData(pickShopInfo, returnShopInfo);
        loadMap();
        initListener();
    }

    private void initListener() {
        locationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentering is left to LocationUtils; this fragment only reacts to the map
                // events that follow.
                LocationUtils.location(_mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadMap() {
        // Centres the map on the coordinates copied from CommonConfig.
        loadRootFragment(R.id.map_container, ReturnShopsMapFragment.newInstance(currentLatitude, currentLongitude, false, true), false, false);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity, msg);
    }

    @Subscribe
    public void mapLoaded(MapLoadedGetReturnShopsEvent event){
        // After 1000 ms the map is recentred. With markerType 0 and a stored shop, the shop's GPS
        // coordinates are converted to Baidu ones and its shopSeq is sent. Otherwise the poiInfo
        // point is used unconverted with shopSeq -1. A latitude or longitude of 0 counts as
        // absent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (markerType == 0  && lastShopInfo != null  && lastShopInfo.getLatitude() != 0 && lastShopInfo.getLongitude() != 0) {
                    com.baidu.mapapi.model.LatLng  baiduPoint = MapUtil.gpsTobaidu(lastShopInfo.getLatitude(), lastShopInfo.getLongitude());
                    SearchPoiShopEvent  searchPoiShopEvent = new SearchPoiShopEvent(lastShopInfo.getShopSeq(), baiduPoint);
                    BusManager.getBus().post(searchPoiShopEvent);
                } else {
                    if (poiInfo != null && poiInfo.getLatitude() != 0 && poiInfo.getLongitude() != 0) {
                        com.baidu.mapapi.model.LatLng  baiduPoint = new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude());
                        SearchPoiShopEvent searchPoiShopEvent = new SearchPoiShopEvent(-1, baiduPoint);
                        BusManager.getBus().post(searchPoiShopEvent);
                    }
                }
            }
        }, 1000);

            // This runs 200 ms after the recentre and only when markerType is nonzero. It queries
            // around poiInfo at zoom 18. The pick branch passes (lat, lng) and the return branch
            // passes (lng, lat), matching each presenter method's own parameter order.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //展示取车网点信息
                    if(markerType != 0 ) { //用户取车网点信息
                        if (mapType == 1) {
                            if (presenter != null && poiInfo != null && poiInfo.getLatitude() != 0 && poiInfo.getLongitude() != 0) {
                                presenter.getPickShop(poiInfo.getLatitude(), poiInfo.getLongitude(), 18);
                                presenter.getLatesUseShop(poiInfo);
                            }
                        } else {
                            if (presenter != null && poiInfo != null && poiInfo.getLatitude() != 0 && poiInfo.getLongitude() != 0) {
                                presenter.getReturnShop(poiInfo.getLongitude(), poiInfo.getLatitude(), 18);
                                presenter.getLastReturnShop(poiInfo.getLongitude(), poiInfo.getLatitude(), 18);
                            }
                        }
                    }
                }
            }, 1200);

    }


    @Subscribe
    public void mapStatusChangeFinish(MapStatusChangeFinishEvent event) {
        if (event != null) {
            // Kept so that later marker taps query at the zoom the user left the map at.
            zoom = event.mapStatus.zoom;
            // Re-sends the tapped shop before each list query, so the presenter still knows it
            // after the map moves.
            presenter.setClickShop(lastShopInfo);
            if( mapType == 1) {
                presenter.getPickShop(currentLatitude, currentLongitude, event.mapStatus.zoom);
            } else {
                presenter.getReturnShop(currentLongitude, currentLatitude, event.mapStatus.zoom);
            }

        }
    }

    @Subscribe
    public void shopMapMarkerClick(ReturnShopMapMarkerClickEvent event) {
        // Takes the map's current location as the query centre for the re-fetch below.
        currentLatitude = MapUtil.getCurrentLocation().latitude;
        currentLongitude = MapUtil.getCurrentLocation().longitude;
        //需要重新过去数据啊
        if (event != null) {
            if(lastShopInfo == null) {
                lastShopInfo = event.shopInfo;
            } else if(lastShopInfo.getShopSeq() ==  event.shopInfo.getShopSeq()) {
                return;
            } else {
                lastShopInfo = event.shopInfo;
            }
            presenter.setClickShop(lastShopInfo);
            if(mapType == 1) {
                presenter.getPickShop(currentLatitude, currentLongitude, zoom);
            } else {
               presenter.getReturnShop(currentLongitude, currentLatitude, zoom);
            }
            // The detail result comes back through setData, which builds or refreshes the card.
            loadPickShopCard();
        }
    }

    @Subscribe
    public void chooseShop(ChoosePickUpShopEvent event) {
        if (event != null && event.shopInfo != null) {
            lastShopInfo = event.shopInfo;
            // Shop coordinates are stored as GPS and must be converted before the map search, the
            // same as in mapLoaded.
            LatLng baiduPoint = MapUtil.gpsTobaidu(lastShopInfo.getLatitude(), lastShopInfo.getLongitude());
            //重新定位shop信息
            markerType = 0;
            SearchPoiShopEvent searchPoiShopEvent = new SearchPoiShopEvent(lastShopInfo.getShopSeq(), baiduPoint);
            BusManager.getBus().post(searchPoiShopEvent);
            // Removes the POI card and clears the reference, so loadPoiCard can create a new card
            // later.
            if (pickUpPoiCardBottomFragment != null) {
                RemoveReturnShopInfoCardEvent removeReturnShopInfoCardEvent = new RemoveReturnShopInfoCardEvent();
                BusManager.getBus().post(removeReturnShopInfoCardEvent);
                pickUpPoiCardBottomFragment = null;
            }
        }
    }

    private void loadPickShopCard() {
        // Requires lastShopInfo to be non-null; every caller sets it first.
        presenter.getShopDetailInfo(lastShopInfo.getShopSeq());
    }

    private void loadPoiCard(ShopInfo shopInfo) {
        // Created only once. While the reference is held, later calls ignore the new shopInfo.
        if (pickUpPoiCardBottomFragment  == null) {
            pickUpPoiCardBottomFragment = ((PickUpPoiCardBottomFragment) RouteUtils.getPoiChooseFragment(poiInfo, shopInfo, mapType));
            loadRootFragment(R.id.return_shop_card_containers, pickUpPoiCardBottomFragment, false, true);
        }
    }


    @Override
    public void loadMarkerSuccess(List<ShopInfo> shopInfoList) {
        // 获取到网点列表后   主动点击对应的网点
        if (markerType == 0 && shopInfoList.size() > 0 && lastShopInfo != null) {
            for (int i=0; i< shopInfoList.size(); i++) {
                if (shopInfoList.get(i).getShopSeq() == lastShopInfo.getShopSeq()) {
                    lastShopInfo = shopInfoList.get(i);
                    loadPickShopCard();
                    return;
                }
            }
        }
    }

    @Override
    public void getLastUseShop(ShopInfo shopInfo) {
        // Receives the result of getLatesUseShop, started in mapLoaded for the pick map.
        loadPoiCard(shopInfo);
    }

    @Override
    public void getLastReturnShop(ShopInfo lastReturnShop) {
        // Receives the result of getLastReturnShop, started in mapLoaded for the return map.
        loadPoiCard(lastReturnShop);
    }

    @Override
    public void setData(ShopInfo shopInfo) {
        // Copies the fetched detail fields into lastShopInfo, which must already be set. A null
        // shopInfo skips the merge, but the card still appears.
        if (shopInfo != null) {
            lastShopInfo.setReturnVehAmount(shopInfo.getReturnVehAmount());
            lastShopInfo.setPickVehAmount(shopInfo.getPickVehAmount());
            lastShopInfo.setParkCnt(shopInfo.getParkCnt());
            lastShopInfo.setStackCnt(shopInfo.getStackCnt());
            lastShopInfo.setRestrict(shopInfo.getRestrict());
            lastShopInfo.setIsTransferStation(shopInfo.getIsTransferStation());
            lastShopInfo.setActivityType(shopInfo.getActivityType());
            lastShopInfo.setDriverInAmount(shopInfo.getDriverInAmount());
            lastShopInfo.setDriverOutAmount(shopInfo.getDriverOutAmount());
            lastShopInfo.setAppRemark(shopInfo.getAppRemark());
            lastShopInfo.setDotFlag(shopInfo.getDotFlag());
            lastShopInfo.setParkPriceDesc(shopInfo.getParkPriceDesc());
            //取车详情
            lastShopInfo.setDailyShopAmountDetail(shopInfo.getDailyShopAmountDetail());
            lastShopInfo.setBookingShopAmountDetail(shopInfo.getBookingShopAmountDetail());
            lastShopInfo.setRentShopAmountDetail(shopInfo.getRentShopAmountDetail());
        }
        // The pick map shows the card straight away. The return map first asks for nearby-return
        // detail, and showShopDetail then shows the card.
        if (mapType == 1) {
            if (pickUpShopCardBottomFragment == null) {
                pickUpShopCardBottomFragment = (PickUpShopCardBottomFragment) RouteUtils.getPickUpShopCardFragment(lastShopInfo, mapType, selectShopSeq);
                loadRootFragment(R.id.return_shop_card_containers, pickUpShopCardBottomFragment, false, true);
            } else {
                RefreshReturnShopInfoCardEvent refreshReturnShopInfoCardEvent = new RefreshReturnShopInfoCardEvent(lastShopInfo);
                BusManager.getBus().post(refreshReturnShopInfoCardEvent);
            }
        } else {
            // 0 is sent when no pick-up shop was passed in.
            int selectPickShopSec = 0;
            if (pickShopInfo != null ) {
                selectPickShopSec = pickShopInfo.getShopSeq();
            }
            presenter.queryNearbyReturnShopDetail(selectPickShopSec, lastShopInfo.getShopSeq());
        }


    }

    @Override
    public void showShopDetail(NearbyReturnBean nearbyReturnBean) {
        if (nearbyReturnBean != null) {
            lastShopInfo.setIsReductServiceFee(nearbyReturnBean.getIsReductServiceFee());
            // When the bean is non-null, its shop-detail DTO is read without a check.
            lastShopInfo.setDotFlag(nearbyReturnBean.getShopDetailInfoDto().getDotFlag());
            lastShopInfo.setParkPriceDesc(nearbyReturnBean.getShopDetailInfoDto().getParkPriceDesc());
        }
        // Uses the same create-once-then-refresh pattern as setData.
        if (pickUpShopCardBottomFragment == null) {
            pickUpShopCardBottomFragment = (PickUpShopCardBottomFragment) RouteUtils.getPickUpShopCardFragment(lastShopInfo, mapType, selectShopSeq);
            loadRootFragment(R.id.return_shop_card_containers, pickUpShopCardBottomFragment, false, true);
        } else {
            RefreshReturnShopInfoCardEvent refreshReturnShopInfoCardEvent = new RefreshReturnShopInfoCardEvent(lastShopInfo);
            BusManager.getBus().post(refreshReturnShopInfoCardEvent);
        }
    }

    @Override
    protected boolean userEventBus() {
        // Registers the fragment on the event bus so the @Subscribe methods receive events.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Fixed title. initView sets title_tv separately according to mapType.
        return "选择取车网点";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
