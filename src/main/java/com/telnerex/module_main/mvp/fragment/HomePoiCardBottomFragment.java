/*
 * Shows a bottom card for a searched place, with its name, its address and whether a rental shop
 * lies near it. initView reads the place and a type from the arguments, fills the labels and asks
 * HomePoiPresenter for a shop. getLastUseShop, a HomePoiView callback, gets a shop or null and
 * shows either the distance with a button or a no-shop message. Clicks are not handled here but
 * posted on the event bus, and the card removes itself when a RemoveReturnShopInfoCardEvent
 * arrives.
 */
package com.telnerex.module_main.mvp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.dalrebex.vehicle.view.fragment.SearchShopListFragment;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.LatesUseShop;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.widget.CustomTextView;
import com.telnerex.module_main.mvp.presenter.HomePoiPresenter;
import com.telnerex.module_main.mvp.view.HomePoiView;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class HomePoiCardBottomFragment extends BaseMvpFragment<HomePoiView, HomePoiPresenter> implements HomePoiView {

    private CustomTextView dest_pos_name,dest_pos_addr,dest_pos_distance_tip;
    private CustomTextView dest_pos_distance_watch;
    /**
     * The searched place from the arguments; its coordinates are the origin of the distance in
     * getLastUseShop, so it must be non-null when that callback gets a shop.
     */
    private PoiInfo poiInfo;
    private ConstraintLayout cl_search_pick;
    private int type;
    private ShopInfo latesUseShop;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Card slides in and out with CardPullUpAnimator instead of the default fragment
        // transition.
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        // Opts in to the event bus, which the @Subscribe handler below relies on.
        return true;
    }

    @Override
    public HomePoiPresenter initPresenter() {
        return new HomePoiPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_poi_card;
    }

    @Override
    public void initView(View view) {
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding "poiInfo" as a PoiInfo and "mainType" as an int.
        Bundle arguments = getArguments();
        poiInfo = (PoiInfo) arguments.getSerializable("poiInfo");
        type = arguments.getInt("mainType");
        dest_pos_name = view.findViewById(R.id.dest_pos_name);
        dest_pos_addr = view.findViewById(R.id.dest_pos_addr);
        dest_pos_distance_tip = view.findViewById(R.id.dest_pos_distance_tip);
        dest_pos_distance_watch = view.findViewById(R.id.dest_pos_distance_watch);
        cl_search_pick = view.findViewById(R.id.cl_search_pick);
        // every type other than 2 queries with type 1
        presenter.getShopByPoi(poiInfo,type!=2?1:type);
        // The request above goes out even when poiInfo is null; only the labels are guarded, and
        // an empty name or address keeps the layout's own text.
        if (null!=poiInfo){
            if (!TextUtils.isEmpty(poiInfo.getPoiName())){
                dest_pos_name.setText(poiInfo.getPoiName());
            }
            if (!TextUtils.isEmpty(poiInfo.getPoiAddress())){
                dest_pos_addr.setText(poiInfo.getPoiAddress());
            }
        }

        dest_pos_distance_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The distance button does nothing itself; it only posts ImmediateShopClickEvent
                // for a subscriber elsewhere.
                BusManager.getBus().post(new ImmediateShopClickEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cl_search_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the shop search list as a sibling fragment through the bus, always with
                // the fixed arguments 1 and 0.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(1, 0)));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Subscribe
    public void remove(RemoveReturnShopInfoCardEvent event){
        // A null manager means the fragment is not attached, so nothing is removed;
        // commitAllowingStateLoss lets the removal go through even after the activity saved its
        // state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(HomePoiCardBottomFragment.this).commitAllowingStateLoss();
        }
    }

    /**
     * Progress and message callbacks are empty, so the card shows no loading state and no error
     * text.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void getLastUseShop(LatesUseShop latesUseShop) {
        if (null!=latesUseShop){
            // Only the shop's coordinates go through MapUtil.gpsTobaidu; the place's coordinates
            // are used as stored, and DistanceUtil then returns metres between them.
            LatLng shopLatlng = MapUtil.gpsTobaidu(latesUseShop.getLat(), latesUseShop.getLng());
            double distance = DistanceUtil.getDistance(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude()), shopLatlng);
            // The cast truncates, so 1234.9 m shows as 1234; the number sits in a font tag that
            // Html.fromHtml renders as coloured text.
            String distanceStr = "附近有网点，距搜索地点<font color = '#38B43C'>"+(int)distance+"</font>米";
            dest_pos_distance_tip.setText(Html.fromHtml(distanceStr));
            dest_pos_distance_watch.setVisibility(View.VISIBLE);
        }else {
            // With no shop a fixed message replaces the distance and the button is hidden, so no
            // click event can be posted.
            dest_pos_distance_tip.setText("附近3公里暂无用车网点");
            dest_pos_distance_watch.setVisibility(View.GONE);
        }
    }
}
