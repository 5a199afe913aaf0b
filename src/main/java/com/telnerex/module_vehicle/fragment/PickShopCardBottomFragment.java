/*
 * Shows a bottom card for a shop the user selected on the map, so it can be set as the pick-up
 * point, navigated to or opened in detail. newInstance packs the shop, a coordinate pair and a
 * reverse-geocoded address into arguments; initView reads them back, binds the views, fills the
 * card in initData and installs click handlers in initEvent. Shop kind 3 is displayed as a
 * free-stop area: its address, charge, tag, button text and navigation target come from different
 * sources than other kinds. Two event-bus handlers let other screens remove the card or push new
 * data, which reruns initData and initEvent on the same views.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.PickShopCardBottomDataEvent;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选取车场底部卡片
 */
public class PickShopCardBottomFragment extends BaseFragment {
    private CardView select_pick_shop_card;
    private TextView station_navi;
    private TextView station_spec_tag;
    private TextView station_name;
    private TextView station_address;
    private TextView station_business_hours;
    private TextView station_return_charge;
    private TextView set_return_pos;

    private ShopInfo shopInfo;
    /**
     * The -1 defaults stay only when the fragment has no arguments; these coordinates are the
     * navigation target for kind-3 shops.
     */
    private double lat = -1;
    private double lon = -1;
    private String reverseAddress = "";
    private LinearLayout ll_station_return_charge;
    private LinearLayout ll_shop_name;

    /**
     * The bundle keys must match those read in initView; the shop is passed as a Serializable.
     */
    public static PickShopCardBottomFragment newInstance(ShopInfo shopInfo, double lat, double lon, String reverseAddress) {
        PickShopCardBottomFragment fragment = new PickShopCardBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfo);
        bundle.putDouble("lat",lat);
        bundle.putDouble("lon",lon);
        bundle.putString("reverseAddress",reverseAddress);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_pick_shopcardbottom;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
            lat = getArguments().getDouble("lat");
            lon = getArguments().getDouble("lon");
            reverseAddress = getArguments().getString("reverseAddress");
        }
        initUI(view);
        initData(shopInfo);
        initEvent(shopInfo);
    }

    private void initData(ShopInfo shopInfo) {
        if (shopInfo != null) {
            station_name.setText(shopInfo.getShopName() + "");
            // Kind-3 shops show the reverse-geocoded address; other kinds show the shop address,
            // prefixed by the bracketed app remark in colour when one exists.
            if (shopInfo.getShopKind() == 3) {
                station_address.setText(reverseAddress + "");
            }else {
                if (TextUtils.isEmpty(shopInfo.getAppRemark())) {
                    station_address.setText(shopInfo.getAddress());
                }else {
                    String str = "<font color='#001A00'>[  "+shopInfo.getAppRemark() + "  ]</font>" +
                            "  " + shopInfo.getAddress();
                    station_address.setText(Html.fromHtml(str));
                }
            }
            if (shopInfo.getShopKind() == 3) {
                // A zero amount hides the whole charge row; otherwise the amount is formatted by
                // Tools.getDecimalF. Kind 3 uses the free-stop amount, other kinds the pick-up
                // amount.
                if (shopInfo.getAnyStopAmount() == 0) {
                    ll_station_return_charge.setVisibility(View.GONE);
                }else {
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                    station_return_charge.setText(Tools.getDecimalF(shopInfo.getAnyStopAmount()));
                }
            } else {
                if (shopInfo.getPickVehAmount() == 0) {
                    ll_station_return_charge.setVisibility(View.GONE);
                }else {
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                    station_return_charge.setText(Tools.getDecimalF(shopInfo.getPickVehAmount()));
                }
            }

            // A shop already chosen as pick-up point gets a dimmed, disabled button, so it cannot
            // be posted a second time from this card.
            if (shopInfo.getIsPickShop() == 1) {
                set_return_pos.setAlpha(0.3f);
                set_return_pos.setEnabled(false);
                set_return_pos.setText("已设为取车网点");
            } else {
                set_return_pos.setAlpha(1f);
                set_return_pos.setEnabled(true);
                if (shopInfo.getShopKind()==3){
                    set_return_pos.setText("设为取车点");
                } else {
                    set_return_pos.setText("设为取车网点");
                }
            }
            if (shopInfo.getShopKind() == 3) {
                // Kind-3 areas get a green tag and no drawables, and the name row is disabled, so
                // its shop-detail click never fires.
                station_spec_tag.setVisibility(View.VISIBLE);
                station_spec_tag.setText("随停取车区域");
                station_spec_tag.setTextColor(getResources().getColor(R.color.text_green));
                station_spec_tag.setBackgroundResource(R.drawable.base_white_stroke_green_shape_1);
                station_spec_tag.setCompoundDrawables(null, null, null, null);
                station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 0));
                ll_shop_name.setEnabled(false);
                station_name.setCompoundDrawables(null, null, null, null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 0));
            }else {
                ll_shop_name.setEnabled(true);
                Drawable transferDrawable = getResources().getDrawable(R.drawable.vehicle_arrow_right);
                // setCompoundDrawables draws a drawable using its bounds, so bounds are set to its
                // intrinsic size first; without them the arrow would not appear.
                transferDrawable.setBounds(0, 0, transferDrawable.getMinimumWidth(), transferDrawable.getMinimumHeight());
                station_name.setCompoundDrawables(null, null, transferDrawable, null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 4));
                // The transfer-station tag needs both flags equal to 1; otherwise the tag is
                // hidden.
                if (shopInfo.getIsTransferStation() == 1 && shopInfo.getIsDisplayTransferStation() == 1) {
                    station_spec_tag.setVisibility(View.VISIBLE);
                    station_spec_tag.setText("中转站");
                    station_spec_tag.setTextColor(getResources().getColor(R.color.map_shop_name));
                    station_spec_tag.setBackgroundResource(R.drawable.base_green_shape_3);
                    Drawable transferDrawables = getResources().getDrawable(R.drawable.istransfer_arrow);
                    transferDrawables.setBounds(0, 0, transferDrawables.getMinimumWidth(), transferDrawables.getMinimumHeight());
                    station_spec_tag.setCompoundDrawables(null, null, transferDrawables, null);
                    station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 4));
                } else {
                    station_spec_tag.setVisibility(View.GONE);
                }
            }
            // Without braces this condition guards only the try block, so a shop with a zero
            // latitude or longitude skips the distance but still gets business hours below.
            if (shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0)
            try {
                LatLng currentLocation = new LatLng(MapUtil.getCurrentLocation().latitude,MapUtil.getCurrentLocation().longitude);
                // The shop's coordinates go through MapUtil.gpsTobaidu before the distance is
                // taken, so both points are in the same system; the distance in metres is
                // truncated to an int for Tools.getKilometre. Any exception, for example from a
                // null current location, is printed and leaves the distance text as it was.
                LatLng targetLatLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(),shopInfo.getLongitude());
                double distance = DistanceUtil.getDistance(currentLocation,targetLatLng);
                station_navi.setText(Tools.getKilometre((int)distance));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getBusinessTime(shopInfo);
        }
    }

    /**
     * Called again from refreshData, where each setOnClickListener replaces the earlier listener,
     * so the handlers always capture the latest shop.
     */
    private void initEvent(final ShopInfo shopInfo) {
        station_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isNotFastClick suppresses repeated taps; without a current location no map
                // is opened.
                if (Tools.isNotFastClick() && shopInfo != null) {
                    LatLng currentLocation = MapUtil.getCurrentLocation();
                    if (currentLocation!=null){
                        // Kind 3 navigates to the fragment's lat and lon with the reverse address;
                        // other kinds use the shop's own coordinates and navigation address.
                        if (shopInfo.getShopKind() == 3){
                            CheckMapTool.getMaps(_mActivity, "0", reverseAddress, currentLocation.latitude, currentLocation.longitude, lat, lon, "webviewactivity");
                        }else {
                            CheckMapTool.getMaps(_mActivity, "0", shopInfo.getNavigateAddress(), currentLocation.latitude, currentLocation.longitude, shopInfo.getLatitude(), shopInfo.getLongitude(), "webviewactivity");
                        }
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        set_return_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo!=null){
                    // The card is closed before the event is posted; the event carries the shop
                    // now marked with isPickShop = 1 and the current coordinates and address.
                    _mActivity.onBackPressed();
                    shopInfo.setIsPickShop(1);
                    PickShopCardBottomDataEvent event = new PickShopCardBottomDataEvent(shopInfo,lat,lon,reverseAddress);
                    BusManager.getBus().post(event);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo!=null){
                    // The detail screen is requested through EventBus.getDefault, while the
                    // pick-up selection above goes through BusManager's bus.
                    StartMainBrotherFragmentEvent event = new StartMainBrotherFragmentEvent(ShopDetailsFragment.newInstance(2,shopInfo,shopInfo.getVehicleNum(),null,null));
                    EventBus.getDefault().post(event);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击屏蔽
        select_pick_shop_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    private void getBusinessTime(ShopInfo shopInfo) {
        // Times are expected as at least four characters, hours then minutes, e.g. "0800".
        String startTime = shopInfo.getShopOpenTime();
        String endTime = shopInfo.getShopCloseTime();
        // A null start or end returns before anything is set, so the business-hours text keeps its
        // earlier value.
        if (startTime == null)
            return;
        if (endTime == null)
            return;
        String businessTime = "";
        // Both empty means open all day and becomes "24". Otherwise both need at least four
        // characters: "0800" and "2200" give "08:00-22:00". One empty or a shorter value leaves
        // the result empty, and setBusinessTime then changes nothing.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            businessTime = "24";
        } else {
            if (startTime.length() >= 4 && endTime.length() >= 4) {
                startTime = startTime.substring(0, 2) + ":" + startTime.substring(2, 4);
                endTime = endTime.substring(0, 2) + ":" + endTime.substring(2, 4);
                businessTime = startTime + "-" + endTime;
            }
        }

        setBusinessTime(businessTime);
    }
    public void setBusinessTime(String businessTime) {
        if (businessTime == null)
            return;
        if (TextUtils.isEmpty(businessTime))
            return;
        // The "24" marker shows as "24小时"; indices 2 to 4 cover the two characters after the
        // digits, which get the hint colour, 10 dp size and normal style while the digits stay at
        // 20 sp.
        if (businessTime.equals("24")) {
            String str = "24小时";
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(R.color.hint_text)), 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
            sp.setSpan(new StyleSpan(Typeface.NORMAL), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            station_business_hours.setPadding(0,0,0,Tools.dip2px(_mActivity,10f));
            station_business_hours.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);
            station_business_hours.setText(sp);
        } else {
            station_business_hours.setText(businessTime + "");
        }
    }
    private void initUI(View view) {
        select_pick_shop_card = (CardView) view.findViewById(R.id.select_pick_shop_card);
        station_navi = (TextView) view.findViewById(R.id.station_navi);
        station_spec_tag = (TextView) view.findViewById(R.id.station_spec_tag);
        station_name = (TextView) view.findViewById(R.id.station_name);
        station_address = (TextView) view.findViewById(R.id.station_address);
        station_business_hours = (TextView) view.findViewById(R.id.station_business_hours);
        station_return_charge = (TextView) view.findViewById(R.id.station_return_charge);
        set_return_pos = (TextView) view.findViewById(R.id.set_return_pos);
        ll_station_return_charge = (LinearLayout) view.findViewById(R.id.ll_station_return_charge);
        ll_shop_name = (LinearLayout) view.findViewById(R.id.ll_shop_name);
    }

    /**
     * Removes this card when any screen posts the event; commitAllowingStateLoss lets the removal
     * go through even after the activity's state was saved, and a detached fragment, with no
     * manager, is left alone.
     */
    @Subscribe
    public void remove(RemoveReturnShopInfoCardEvent event) {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
    @Subscribe
    public void refreshData(RefreshReturnShopInfoCardEvent event) {
        // The coordinates and reverse address are always overwritten, even when the event has no
        // shop and the card keeps showing the old one.
        lat = event.lat;
        lon = event.lon;
        reverseAddress = event.reverseAddress;
        if (event.shopInfo!=null){
            shopInfo = event.shopInfo;
            initData(event.shopInfo);
            initEvent(event.shopInfo);
        }
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Card transitions use the pull-up animator instead of the default fragment animation.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }
}
