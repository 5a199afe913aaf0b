/*
 * Shows a location search card that holds a search prompt until a place is set, then shows the
 * place's name, its address and a line about a nearby return shop. Taps on the prompt or the pick
 * area post a PoiChooseEvent. That event carries the search fragment that
 * RouteUtils.getSearchPoiFragment builds for the stored entrance. A tap on the return area posts a
 * SearchPoiShopEvent for the nearby shop. All displayed state arrives through PoiChooseViewEvent,
 * and a RemoveSearchShopCardEvent removes the card.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.PoiChooseEvent;
import com.telnerex.module_base.event.PoiChooseViewEvent;
import com.telnerex.module_base.event.RemoveSearchShopCardEvent;
import com.telnerex.module_base.event.SearchPoiShopEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PoiChooseFragment extends BaseFragment {

    /**
     * entrance is passed unchanged to RouteUtils.getSearchPoiFragment on every search tap. If the
     * key is missing, the value is null.
     */
    public static PoiChooseFragment newInstance(String entrance){
        Bundle bd = new Bundle();
        PoiChooseFragment fragment = new PoiChooseFragment();
        bd.putString("entrance",entrance);
        fragment.setArguments(bd);
        return fragment;
    }

    private ConstraintLayout cl_search_return;
    private ConstraintLayout cl_search_pick;
    private LinearLayout    searchPosition;
    private ConstraintLayout searchPositionSet;
    private TextView destPosName;
    private TextView destPosAddr;
    private TextView dest_pos_distance_tip;
    private TextView dest_pos_distance_watch;
    /**
     * Set only by setPoiNameView, so it stays null until the first PoiChooseViewEvent arrives.
     */
    private ShopInfo nearInfo;

    private String entrance;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poi_choose;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entrance = getArguments().getString("entrance");
        }
        searchPosition = (LinearLayout)view.findViewById(R.id.search_position);
        searchPositionSet = (ConstraintLayout)view.findViewById(R.id.search_position_set);
        cl_search_pick = (ConstraintLayout)view.findViewById(R.id.cl_search_pick);
        cl_search_return = (ConstraintLayout)view.findViewById(R.id.cl_search_return);

        destPosName = (TextView)view.findViewById(R.id.dest_pos_name);
        destPosAddr = (TextView)view.findViewById(R.id.dest_pos_addr);
        dest_pos_distance_watch = (TextView)view.findViewById(R.id.dest_pos_distance_watch);
        dest_pos_distance_tip = (TextView)view.findViewById(R.id.dest_pos_distance_tip);

        searchPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new search fragment for the subscriber to open.
                BusManager.getBus().post(new PoiChooseEvent(RouteUtils.getSearchPoiFragment(entrance)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cl_search_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any place event, or when the last event carried no shop, the tap is only
                // tracked.
                if(null != nearInfo) {
                    // The shop's latitude and longitude go through MapUtil.gpsTobaidu and are
                    // posted together with the shop sequence.
                    LatLng latlng = MapUtil.gpsTobaidu(nearInfo.getLatitude(), nearInfo.getLongitude());
                    BusManager.getBus().post(new SearchPoiShopEvent(nearInfo.getShopSeq(), latlng));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cl_search_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event as the search prompt, so both areas open the same search.
                BusManager.getBus().post(new PoiChooseEvent(RouteUtils.getSearchPoiFragment(entrance)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 移除网点卡信息
     * @param event
     */
    @Subscribe
    public void remove(RemoveSearchShopCardEvent event) {
        // Ignored when detached. commitAllowingStateLoss permits removal after the state has been
        // saved, at the risk of the removal being lost on restore.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void setPoiNameView(PoiChooseViewEvent event){
        // EventBus's default mode runs this on the posting thread, so these view updates need
        // events posted from the main thread. An empty or null name restores the prompt but leaves
        // nearInfo as it was, so a later return tap still posts the previous shop.
        if (!TextUtils.isEmpty(event.name)){
            searchPosition.setVisibility(View.GONE);
            searchPositionSet.setVisibility(View.VISIBLE);
            destPosName.setText(""+event.name);
            destPosAddr.setText(""+event.address);
            nearInfo = event.info;
            // With no shop, the watch link is hidden and a no-return-shop-within-3-km text is
            // shown. Otherwise the distance is shown in green, so a distance of 1200 shows 1200
            // followed by the metre unit.
            if(nearInfo == null) {
                dest_pos_distance_watch.setVisibility(View.GONE);
                dest_pos_distance_tip.setText("附近3公里暂无还车网点");
            }else{
                dest_pos_distance_watch.setVisibility(View.VISIBLE);
                String distanceTip = "附近有还车网点，距搜索地点"+"<font color='#38B43C'>"+event.distance+"</font>"+"米";
                dest_pos_distance_tip.setText(Html.fromHtml(distanceTip));
            }
        }else{
            searchPosition.setVisibility(View.VISIBLE);
            searchPositionSet.setVisibility(View.GONE);
        }
    }
}
