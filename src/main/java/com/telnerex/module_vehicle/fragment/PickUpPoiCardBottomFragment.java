/*
 * Shows a bottom card for a chosen place on the pick-up or return map, filling the name and
 * address from the arguments and adding a line about the nearest shop. The card reads its
 * arguments once in initView. Tapping the watch link hands that shop to bus subscribers, and
 * tapping the search area goes through the activity's back handling. A
 * RemoveReturnShopInfoCardEvent takes the card off screen.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.PoiInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ChoosePickUpShopEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.widget.CustomTextView;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PickUpPoiCardBottomFragment extends BaseFragment {
    private ConstraintLayout cl_search_pick;
    private PoiInfo poiInfo;
    /**
     * Nearest shop supplied by the caller. It may be null, and the watch link is only shown when
     * it is non-null and close enough.
     */
    private ShopInfo latesUseShop;

    private CustomTextView dest_pos_name;
    private CustomTextView dest_pos_addr;
    private CustomTextView dest_pos_distance_tip;
    private CustomTextView dest_pos_distance_watch;

    // 1 = pick-up map, otherwise return map
    private int mapType = 1;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        // Returning true asks the base fragment for event bus use; the remove subscriber below can
        // only receive events once this fragment is registered.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_up_poi;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            poiInfo = (PoiInfo) getArguments().getSerializable("poiInfo");
            latesUseShop = (ShopInfo) getArguments().getSerializable("latesUseShop");
            // A missing key yields 0 rather than the field's default of 1, which selects the
            // return-map wording.
            mapType = getArguments().getInt("mapType");
        }
        dest_pos_name = (CustomTextView) view.findViewById(R.id.dest_pos_name);
        dest_pos_addr = (CustomTextView) view.findViewById(R.id.dest_pos_addr);
        dest_pos_distance_tip = (CustomTextView) view.findViewById(R.id.dest_pos_distance_tip);
        dest_pos_distance_watch = (CustomTextView) view.findViewById(R.id.dest_pos_distance_watch);
        cl_search_pick = (ConstraintLayout) view.findViewById(R.id.cl_search_pick);
        //设置名称描述
        if (poiInfo != null) {
            // An empty name or address leaves the layout's own text in place instead of clearing
            // it.
            if (!TextUtils.isEmpty(poiInfo.getPoiName())) {
                dest_pos_name.setText(poiInfo.getPoiName());
            }
            if (!TextUtils.isEmpty(poiInfo.getPoiAddress())) {
                dest_pos_addr.setText(poiInfo.getPoiAddress());
            }
        }
        //设置距离发车地信息
        if (latesUseShop != null && latesUseShop.getDistance() < 3000) {
            // A shop counts only when its distance is under 3000, the same limit that the fallback
            // text gives as 3 km. The distance is wrapped in a green font tag that Html.fromHtml
            // renders, so a distance of 850 shows 850 in green followed by the metre unit.
            if (mapType == 1) {
                String distance_tip = "距离出发地最近的网点<font color = '#38B43C'>" + latesUseShop.getDistance() + "</font>米";
                dest_pos_distance_tip.setText(Html.fromHtml(distance_tip));
            }else {
                String distance_tip = "距离目的地最近的网点<font color = '#38B43C'>" + latesUseShop.getDistance() + "</font>米";
                dest_pos_distance_tip.setText(Html.fromHtml(distance_tip));
            }
            dest_pos_distance_watch.setVisibility(View.VISIBLE);
        } else {
            //取车
            if (mapType == 1) {
                dest_pos_distance_tip.setText("附近3公里暂无取车网点");
            }else {
                dest_pos_distance_tip.setText("附近3公里暂无还车网点");
            }
            // With the link hidden, the click listener below is unreachable when the shop is null
            // or 3000 or more away.
            dest_pos_distance_watch.setVisibility(View.GONE);
        }


        dest_pos_distance_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is not removed here; it stays until a removal event or a back press.
                BusManager.getBus().post(new ChoosePickUpShopEvent(latesUseShop));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cl_search_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the activity's back handling rather than removing this fragment
                // directly.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 移除网点卡信息
     *
     * @param event
     */
    @Subscribe
    public void remove(RemoveReturnShopInfoCardEvent event) {
        // getFragmentManager is null once the fragment is detached, so a late event is ignored.
        // commitAllowingStateLoss lets the removal go through even after the state has been saved,
        // though that removal may be lost on restore.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

}
