/*
 * Shows a bottom card for one candidate car-return shop: name, address, parking, fees, business
 * hours, distance and a vertically scrolling list of notices. From the card the user can navigate
 * there, open the shop's details, or pick the shop as the return point. initView reads the
 * arguments packed by newInstance, then initUI binds the views, initData fills them and initEvent
 * attaches click handlers. RefreshReturnShopInfoCardEvent repeats initData and initEvent on the
 * same card with new values. Picking the shop closes the card and posts ShopCardBottomDataEvent,
 * unless a chosen return time falls outside the hours parsed by getBusinessTime.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.adapter.NoticeScrollAdapter;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.NoticeScrollClickEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.RefreshReturnShopInfoCardEvent;
import com.telnerex.module_base.event.RemoveReturnShopInfoCardEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StartShopDetailFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 还车网点选择框
 */
public class ShopCardBottomFragment extends BaseFragment {

    private LinearLayout ll_navi;
    private TextView station_navi;
    private TextView station_spec_tag;
    private TextView station_name;
    private LinearLayout station_parking_space_ll;
    private LinearLayout ll_shop_name;
    private TextView station_address;
    private LinearLayout station_business_hours;
    private TextView station_business_times;
    private TextView station_parking_space;
    private TextView station_return_charge;

    private TextView station_inter_charge;

    private TextView tv_drive_in_title;

    private LinearLayout ll_station_return_charge;
    private LinearLayout ll_station_inter_charge;


    /**
     * The shop shown on the card; refreshData replaces it when the event carries a new shop.
     */
    private ShopInfo shopInfo;
    private OrderInfo orderInfo; // 进行中的订单
    /**
     * lat and lon keep -1 until arguments or a refresh set them; for shop kind 3 they are the
     * navigation target, and they are always forwarded in the selection event.
     */
    private double lat = -1;
    private double lon = -1;
    /**
     * Used as the displayed address and navigation label for shop kind 3 instead of the shop's own
     * address.
     */
    private String reverseAddress = "";
    private TextView set_return_pos; // 选择
    /**
     * open and close stay null until getBusinessTime parses times of at least four characters
     * each, and they are not cleared on refresh.
     */
    private String open; // 营业时间-开始时间
    private String close; // 营业时间-结束时间
    /**
     * Only getBusinessTime assigns this; when a return time is set and it stays false, the select
     * button shows a dialog instead of choosing the shop.
     */
    private boolean isEffectiveDate = false; // 预约还车时间是否在网点营业时间内
    /**
     * Built lazily with the current return time baked into its message; refreshData sets it to
     * null so the next dialog shows the new time.
     */
    private DialogNoTitleOneButton oneButtonDialog;
    /**
     * Assigned in loadShopCardTitle from the shop and forwarded unchanged in the selection event.
     */
    private int isReductServiceFee; // 服务费减免类型 1：取车 2：还车 3：取/还车
    private RelativeLayout ry_shop_desc;
    private TextView tv_limit_shop_tips;
    private String returnTime = ""; // 预约的还车时间

    private String rentMethd; // 租赁方式

    private int orderType = 0; // 为1时随选择结果一并传递营业时间

    private ViewFlipper vf_notice_scroll; // 还车网点通知，轮播

    private NoticeScrollAdapter returnHintAdapter;// 还车提示广告适配器

    /**
     * Each notice added in loadShopCardTitle puts one entry here and one icon in integerList, so
     * both lists keep the same length and matching indices.
     */
    private List<FlipperInfo> strList = new ArrayList<>(); // 文字广告

    private List<Integer> integerList = new ArrayList<>();// 图片

    /**
     * The pager that actually displays the notice entries, fed by returnHintAdapter.
     */
    private UltraViewPager vbReturnHint;

    /**
     * Packs every input into the argument bundle under the keys initView reads back; shopInfo and
     * orderInfo travel as Serializable.
     */
    public static ShopCardBottomFragment newInstance(ShopInfo shopInfo, double lat, double lon,String reverseAddress, String returnTime,String rentMethd,OrderInfo orderInfo) {
        ShopCardBottomFragment fragment = new ShopCardBottomFragment();
        Bundle args = new Bundle();
        args.putSerializable("shopInfo", shopInfo);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        args.putString("reverseAddress", reverseAddress);
        args.putString("returnTime", returnTime);
        args.putString("rentMethd", rentMethd);
        args.putSerializable("orderInfo", orderInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_shopcardbottom;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        if (getArguments() != null) {
            shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            lat = getArguments().getDouble("lat");
            lon = getArguments().getDouble("lon");
            reverseAddress = getArguments().getString("reverseAddress");
            returnTime = getArguments().getString("returnTime");
            rentMethd = getArguments().getString("rentMethd");

        }
        // 初始化通知广告
        returnHintAdapter = new NoticeScrollAdapter(_mActivity, 1);

        // initUI must run first, since initData and initEvent write to and attach listeners on the
        // bound views.
        initUI(view);
        initData(shopInfo);
        initEvent(shopInfo);
    }

    /**
     * Every branch sets both visibility and content, so a refresh with a different shop overwrites
     * what an earlier shop left behind.
     */
    private void initData(final ShopInfo shopInfo) {
        if (shopInfo != null) {
            shopInfo.getRestrict();
            tv_limit_shop_tips.setVisibility(View.GONE);

            // 网点名称
            station_name.setText(shopInfo.getShopName() + "");

            // 网点地址
            if (shopInfo.getShopKind() == 3) {
                station_address.setText(reverseAddress + "");
                if (shopInfo.getParkCnt() == 0) { // 停车位数量为0隐藏停车位数量
                    station_parking_space_ll.setVisibility(View.GONE);
                } else {
                    station_parking_space_ll.setVisibility(View.VISIBLE);
                }
            } else {
                // Other shops show their address, prefixed with the reference-point remark in
                // brackets and colored through Html.fromHtml when a remark exists.
                if (TextUtils.isEmpty(shopInfo.getAppRemark())) {
                    // 没有参考点
                    station_address.setText(shopInfo.getAddress());
                } else { // 有参考点
                    String text = "<font color='#001A00'>" + "「" + shopInfo.getAppRemark() + "」" + "</font>" + "  " + shopInfo.getAddress();
                    station_address.setText(Html.fromHtml(text));
                }
                // For these shops the parking row is always shown with the stack count.
                station_parking_space_ll.setVisibility(View.VISIBLE);
                // 可用停车位
                station_parking_space.setText(ComUtility.objectToString(shopInfo.getStackCnt()));
            }

            // 还车费
            if (shopInfo.getShopKind() == 3) {
                if (shopInfo.getAnyStopAmount() == 0) {
                    // 隐藏还车费
                    ll_station_return_charge.setVisibility(View.GONE);
                } else {
                    ll_station_return_charge.setVisibility(View.VISIBLE);
                    // Amounts go through getBigDecimal and removeAmtLastZero before display; a
                    // zero amount hides the row instead.
                    station_return_charge.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(shopInfo.getAnyStopAmount())) + "");
                }
            } else {
                // 区分租赁方式
                if (!rentMethd.equals("2")) {
                    if (shopInfo.getReturnVehAmount() == 0) {
                        // 隐藏还车费
                        ll_station_return_charge.setVisibility(View.GONE);
                    } else {
                        ll_station_return_charge.setVisibility(View.VISIBLE);
                        station_return_charge.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(shopInfo.getReturnVehAmount())) + "");
                    }
                } else { // 日租
                    if (shopInfo.getDailyShopAmountDetail() == null || shopInfo.getDailyShopAmountDetail().getShopReturnVehAmount() == 0) {
                        // 隐藏还车费
                        ll_station_return_charge.setVisibility(View.GONE);
                    } else {
                        ll_station_return_charge.setVisibility(View.VISIBLE);
                        station_return_charge.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(shopInfo.getDailyShopAmountDetail().getShopReturnVehAmount())) + "");
                    }
                }
            }
            // 跨区服务费与驶入服务费只展示一项，有跨区服务费时优先展示跨区服务费
            if (shopInfo.getCrossRegionFee() != 0 && shopInfo.getDriverInAmount() != 0) {
                tv_drive_in_title.setText("跨区服务费");
                station_inter_charge.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(shopInfo.getCrossRegionFee())) + "");
                ll_station_inter_charge.setVisibility(View.VISIBLE);
            } else if (shopInfo.getCrossRegionFee() != 0 && shopInfo.getDriverInAmount() == 0) {
                tv_drive_in_title.setText("跨区服务费");
                station_inter_charge.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(shopInfo.getCrossRegionFee())) + "");
                ll_station_inter_charge.setVisibility(View.VISIBLE);
            } else if (shopInfo.getCrossRegionFee() == 0 && shopInfo.getDriverInAmount() != 0) {
                tv_drive_in_title.setText("驶入服务费");
                station_inter_charge.setText(shopInfo.getDriverInAmount() + "");
                ll_station_inter_charge.setVisibility(View.VISIBLE);
            } else if (shopInfo.getCrossRegionFee() == 0 && shopInfo.getDriverInAmount() == 0) {
                ll_station_inter_charge.setVisibility(View.GONE);
            }

            // 是否设置成还车网点
            if (shopInfo.getIsReturnShop() == 1) {
                set_return_pos.setAlpha(0.3f);
                set_return_pos.setEnabled(false);
                set_return_pos.setText("已设为还车网点");
            } else {
                set_return_pos.setAlpha(1);
                set_return_pos.setEnabled(true);
                if (shopInfo.getShopKind() == 3) { // 随E停
                    set_return_pos.setText("设为还车点");
                } else {
                    set_return_pos.setText("设为还车网点");
                }

            }

            // For kind 3 the tag is shown, and the name row is disabled with its arrow removed, so
            // tapping the name does not open shop details.
            if (shopInfo.getShopKind() == 3) { // 随E停
                station_spec_tag.setVisibility(View.VISIBLE);
                station_spec_tag.setText("随停还车区域");
                station_spec_tag.setTextColor(getResources().getColor(R.color.text_green));
                station_spec_tag.setBackgroundResource(R.drawable.base_white_stroke_green_shape_1);
                station_spec_tag.setCompoundDrawables(null, null, null, null);
                station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 0));

                ll_shop_name.setEnabled(false);
                station_name.setCompoundDrawables(null, null, null, null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 0));

            } else {
                // Other shops get a right arrow on the name, sized from the drawable's minimum
                // bounds, marking the row as tappable for details.
                ll_shop_name.setEnabled(true);
                Drawable bianjiDarwable = getResources().getDrawable(R.drawable.vehicle_arrow_right);
                bianjiDarwable.setBounds(0, 0, bianjiDarwable.getMinimumWidth(), bianjiDarwable.getMinimumHeight());
                station_name.setCompoundDrawables(null, null, bianjiDarwable, null);
                station_name.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 4));

                if (shopInfo.getIsTransferStation() == 1 && shopInfo.getIsDisplayTransferStation() == 1) {
                    station_spec_tag.setVisibility(View.GONE);
                    station_spec_tag.setText("中转站");
                    station_spec_tag.setTextColor(getResources().getColor(R.color.map_shop_name));
                    station_spec_tag.setBackgroundResource(R.drawable.base_green_shape_3);
                    Drawable landmarkDrawable = getResources().getDrawable(R.drawable.istransfer_arrow);
                    landmarkDrawable.setBounds(0, 0, landmarkDrawable.getMinimumWidth(), landmarkDrawable.getMinimumHeight());
                    station_spec_tag.setCompoundDrawables(null, null, landmarkDrawable, null);
                    station_spec_tag.setCompoundDrawablePadding(Tools.dip2px(_mActivity, 4));
                } else {
                    station_spec_tag.setVisibility(View.GONE);
                }
            }

            // 距离
            if (shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0) {
                try {
                    LatLng currentLatLng = new LatLng(MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude);
                    LatLng endLatLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                    double bddictance = DistanceUtil.getDistance(currentLatLng, endLatLng);
                    // The distance in metres is truncated to an int and formatted by getKilometre;
                    // any exception is printed and leaves the previous distance text unchanged.
                    String result = Tools.getKilometre((int) bddictance);
                    station_navi.setText(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            //加载顶部的title
            loadShopCardTitle(shopInfo);

            // 营业时间
            getBusinessTime(shopInfo);
        }
    }

    /**
     * 此处有广告轮播的业务逻辑
     *
     * @param shopInfo
     */
    public void loadShopCardTitle(ShopInfo shopInfo) {
        // Both lists are cleared first so a refresh does not append to the previous shop's
        // notices; the order of the checks below sets the display order.
        strList.clear();
        integerList.clear();

        //标记停车费网点是收费还是免费
        if (shopInfo.getDotFlag() == 1){
            if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())){
                String message = "此网点停车需收停车服务费:" + shopInfo.getParkPriceDesc();
                strList.add(new FlipperInfo(message, true, 5));
                integerList.add(R.drawable.icon_do_small);
            }else {
                strList.add(new FlipperInfo("该网点停车免费", true, 5));
                integerList.add(R.drawable.icon_do_small);
            }

        }

        // The coupon phrase is added when newActivityText is non-empty and a plate-restriction
        // phrase when limitReturnVehicleNo is set; detailType 3 routes taps to startEStop.
        if (shopInfo.getActivityType() == 2){ // 随E停活动
            String message = "在此网点取车需支付停车费";
            if (shopInfo.getNewActivityText().length() > 0) {
                message = "在此网点取车需支付停车费" + "，还车时补贴优惠券";
            }
            if (TextUtils.isEmpty(shopInfo.getLimitReturnVehicleNo())) {
                strList.add(new FlipperInfo(message, true, 3));
            } else { // 有车牌限制
                String message2 = message + "，注意车牌限制";
                strList.add(new FlipperInfo(message2, true, 3));
            }
            integerList.add(R.drawable.icon_sui_e_shop_small);
        }
        //中转站
        if (shopInfo.getIsTransferStation() == 1){
            strList.add(new FlipperInfo("外牌车还车至中转站，可免跨区服务费",true,1));
            integerList.add(R.drawable.icon_transferstation_shop_small);
        }

        // Red-envelope activity is looked up in CommonConfig.hongbaoMap by shopSeq; type 1 adds a
        // clickable notice using the shop's activity text, type 2 a non-clickable one, and other
        // types add nothing.
        HongbaoActivityBean activityBean = CommonConfig.hongbaoMap.get(shopInfo.getShopSeq());
        if (activityBean != null) {
            if (activityBean.getActivityType() == 1) { // 带优惠券红包网点
                strList.add(new FlipperInfo(shopInfo.getNewActivityText(), true, 2));
                integerList.add(R.drawable.icon_hongbao_shop_small);
            } else if (activityBean.getActivityType() == 2) { // 不带优惠券红包网点
                String message = "开红包车，可获优惠券奖励";
                strList.add(new FlipperInfo(message, false, 0));
                integerList.add(R.drawable.icon_hngbaoche_shop_small);
            }
        }

        // Any agency id other than "00" marks an agency shop.
        if (!shopInfo.getAgencyId().equals("00")) {
            String message = "此网点为机构网点，仅供机构内部人员使用";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.icon_agency_shop_samll);

        }

        if (shopInfo.getRestrict() == 1) {
            String message = "此网点为限制网点，仅内部可进出的人员使用";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.icon_restrict_shop_small);
        }

        // Values 1, 2 and 3 each add a matching fee-reduction notice; any other value adds none,
        // but the value is still kept for the selection event.
        isReductServiceFee = shopInfo.getIsReductServiceFee();
        if (isReductServiceFee == 1) {
            String message = "在此网点还车，支付时可减免取车服务费";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.base_icon_youhui_54);
        } else if (isReductServiceFee == 2) {
            String message = "在此网点还车，支付时可减免还车服务费";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.base_icon_youhui_54);
        } else if (isReductServiceFee == 3) {
            String message = "在此网点还车，支付时可减免取/还车服务费";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.base_icon_youhui_54);
        }

        //标识车位为0
        if (shopInfo.getParkCnt() == 0){
            // This text carries font markup and is handed to the adapter like the plain messages.
            String message = "<font color='#333333'>" + "该网点的合法停车位，均可还车" + "</font>";
            strList.add(new FlipperInfo(message, false, 0));
            integerList.add(R.drawable.icon_pick_amount_shop_small);
        }

        // Because the lists grow together, this hides the notice area exactly when no notice was
        // added.
        if (strList.size() <= 0 && integerList.size() <= 0) {
            ry_shop_desc.setVisibility(View.GONE);
        } else {
            ry_shop_desc.setVisibility(View.VISIBLE);
        }

        // 开启轮播
        startFlipping(strList, integerList,shopInfo);
    }

    /**
     * 开启轮播
     *
     * @param strList
     * @param integerList
     */
    private void startFlipping(List<FlipperInfo> strList, List<Integer> integerList,ShopInfo shopInfo) {
        // Vertical scrolling; the adapter is given the fresh lists and then reattached to the
        // pager.
        vbReturnHint.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        returnHintAdapter.setDate(strList, integerList,shopInfo);
        vbReturnHint.setAdapter(returnHintAdapter);
        // Infinite looping is turned on only for two or more entries, while auto-scroll at 3000 ms
        // is set in both branches.
        if (strList.size() > 1) {
            //设置循环
            vbReturnHint.setInfiniteLoop(true);
            //设置自动滚动
            vbReturnHint.setAutoScroll(3000);
        } else {
            vbReturnHint.setInfiniteLoop(false);
            vbReturnHint.setAutoScroll(3000);
        }
    }

    /**
     * Handles taps on notice entries; event.position indexes strList, so the list must still match
     * what the adapter shows.
     */
    @Subscribe
    public void clickNotice(NoticeScrollClickEvent event) {
        if (event != null && event.shopInfo != null) {
            // 点击文字列表广告 跳相应得h5界面
            if (strList.get(event.position).detailType == 1) { // 中转站
                String url = ApiUtils.getClauseAddressByKey(_mActivity,"shopTransferStation");
                ShopH5Fragment shopH5Fragment = ShopH5Fragment.newInstance(url, event.shopInfo.getShopSeq(), "网点中转站", 1, "");
                start(shopH5Fragment);
            } else if (strList.get(event.position).detailType == 2) {// 红包网点
                String activityUrl = ApiUtils.getClauseAddressByKey(_mActivity,"redEnvelopeInfo");
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startReturnShopFee(activityUrl, event.shopInfo.getShopSeq(), "红包网点活动", 1, "")));
            } else if (strList.get(event.position).detailType == 3) {// 随E停活动
                startEStop(event.shopInfo.getActivityUrl(), event.shopInfo.getShopSeq(), "随E停活动说明", orderInfo, event.shopInfo.getLimitReturnVehicleNo());
            } else if (strList.get(event.position).detailType == 4) {//一周服务费调整详情
                String ChargeUrl = ApiUtils.getClauseAddressByKey(_mActivity,"serviceCharge");
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startReturnShopFee(ChargeUrl, event.shopInfo.getShopSeq(), "一周服务费详情", 0, "")));
            } else if (strList.get(event.position).detailType == 5) {//停车服务详情
                String urlStr = ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl");
                // The parking-fee page is the question URL with a fixed query parameter appended.
                String activityUrl = urlStr+"?localtion=parkingfee";
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getWebViewExplainFragment(activityUrl, "停车服务费说明","parkingfee",1)));
            }
        }
    }

    /**
     * 跳转到随E停界面
     *
     * @param url
     * @param shopSeq
     * @param shopName
     */
    private void startEStop(String url, int shopSeq, String shopName, OrderInfo orderInfo, String limitReturnVehicleNo) {
        // isLimitReturn becomes "1" only when the shop has a plate restriction, an order with a
        // non-empty sequence exists, a token is present, and the shop is in the order's no-return
        // list; otherwise it is "0".
        String isLimitReturn = "";
        if (TextUtils.isEmpty(limitReturnVehicleNo)) {
            isLimitReturn = "0";
        } else {
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext())) && isLimit(orderInfo, shopSeq)) {
                isLimitReturn = "1";
            } else {
                isLimitReturn = "0";
            }
        }
        BusManager.getBus().post(new StartShopDetailFragmentEvent(RouteUtils.startReturnShopFee(url, shopSeq, shopName, 0, "", isLimitReturn)));
    }

    /**
     * 判断该网点是否在订单的不可还车网点列表中
     *
     * @param orderInfo
     * @param shopSeq
     */
    private boolean isLimit(OrderInfo orderInfo, int shopSeq) {
        // Scans the order's no-return shop list for shopSeq; a null or empty list gives false, for
        // example list [12, 34] with shopSeq 34 gives true.
        if (orderInfo.getNoReturnVehicleEParkList() != null && orderInfo.getNoReturnVehicleEParkList().size() > 0) {
            for (int i = 0; i < orderInfo.getNoReturnVehicleEParkList().size(); i++) {
                if (orderInfo.getNoReturnVehicleEParkList().get(i) == shopSeq) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The listeners capture the given shopInfo, so refreshData calls this again and
     * setOnClickListener replaces the old listeners with ones bound to the new shop.
     */
    private void initEvent(final ShopInfo shopInfo) {
        // 导航
        ll_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick throttles repeated taps; when no current location is available
                // the tap does nothing.
                if (Tools.isNotFastClick() && shopInfo != null) {
                    LatLng currentLatLng = MapUtil.getCurrentLocation();
                    if (currentLatLng != null) {
                        // Kind 3 navigates to the passed lat/lon labeled with reverseAddress;
                        // other shops use their own coordinates and navigate address.
                        if (shopInfo.getShopKind() == 3) { // 随E停
                            // 导航到随e停  直接用随坐标和lat lon
                            CheckMapTool.getMaps(_mActivity, "0", reverseAddress, currentLatLng.latitude, currentLatLng.longitude, lat, lon, "webviewactivity");
                        } else {
                            CheckMapTool.getMaps(_mActivity, "0", shopInfo.getNavigateAddress(), currentLatLng.latitude, currentLatLng.longitude, shopInfo.getLatitude(), shopInfo.getLongitude(), "webviewactivity");
                        }
                    }
                }
                // The analytics click tracking runs on every tap, including ignored ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 选择还车网点
        set_return_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo != null) {
                    // With a return time set, the shop can be chosen only when isEffectiveDate is
                    // true; without a return time no hours check is made.
                    if (!TextUtils.isEmpty(returnTime)) {
                        if (!isEffectiveDate) {
                            if (oneButtonDialog == null) {
                                oneButtonDialog = new DialogNoTitleOneButton(_mActivity, "已选还车时间（" + returnTime + "）不在该网点营业时间内", "我知道了", 0);
                            }
                            oneButtonDialog.show();
                        } else {
                            ToolsAnalysysBury.btn_click(_mActivity, "选择还车网点", shopInfo.getShopSeq() + "", set_return_pos.getText().toString() + "");
                            // The card is dismissed before ShopCardBottomDataEvent is posted; with
                            // orderType 1 the event also carries open and close.
                            _mActivity.onBackPressed();
                            if (orderType == 1) {
                                BusManager.getBus().post(new ShopCardBottomDataEvent(shopInfo, lat, lon, reverseAddress, isReductServiceFee, open, close, rentMethd));
                            } else {
                                BusManager.getBus().post(new ShopCardBottomDataEvent(shopInfo, lat, lon, reverseAddress, isReductServiceFee, rentMethd));
                            }
                        }
                    } else {
                        ToolsAnalysysBury.btn_click(_mActivity, "选择还车网点", shopInfo.getShopSeq() + "", set_return_pos.getText().toString() + "");
                        _mActivity.onBackPressed();
                        if (orderType == 1) {
                            BusManager.getBus().post(new ShopCardBottomDataEvent(shopInfo, lat, lon, reverseAddress, isReductServiceFee, open, close, rentMethd));
                        } else {
                            BusManager.getBus().post(new ShopCardBottomDataEvent(shopInfo, lat, lon, reverseAddress, isReductServiceFee, rentMethd));
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 还车网点详情
        ll_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo != null) {
                    // Posts the details fragment through the bus; the tap only reaches here while
                    // the name row is enabled, meaning not kind 3.
                    ShopDetailsFragment shopDetailsFragment = ShopDetailsFragment.newInstance(2, shopInfo, shopInfo.getVehicleNum(),null,null);
                    BusManager.getBus().post(new StartShopDetailFragmentEvent(shopDetailsFragment));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 获取营业时间
     *
     * @param shopInfo
     */
    private void getBusinessTime(ShopInfo shopInfo) {
        // If either time is null it returns at once, leaving the hours display and isEffectiveDate
        // unchanged.
        String shopOpenTime = shopInfo.getShopOpenTime();
        String shopCloseTime = shopInfo.getShopCloseTime();
        String businessTime = "";
        if (null == shopOpenTime || null == shopCloseTime) {
            return;
        }
        // Both times empty means all-day opening, and the return time always counts as valid.
        if (TextUtils.isEmpty(shopOpenTime) && TextUtils.isEmpty(shopCloseTime)) {
            //为空时，默认是24小时
            businessTime = "24";
            isEffectiveDate = true;
        } else {
            String open_hour = "";
            String open_min = "";
            String close_hour = "";
            String close_min = "";
            // Times are read as HHmm; for example "0830" and "2200" give open 08:30, close 22:00
            // and "08:30-22:00", and judgeIsSetBiddingTime then checks the return time against
            // them.
            if (shopOpenTime.length() >= 4 && shopCloseTime.length() >= 4) {
                open_hour = shopOpenTime.substring(0, 2);
                open_min = shopOpenTime.substring(2, 4);
                close_hour = shopCloseTime.substring(0, 2);
                close_min = shopCloseTime.substring(2, 4);
                open = open_hour + ":" + open_min;
                close = close_hour + ":" + close_min;
                businessTime = open + "-" + close;
                // 判断预约的还车时间是否在网点营业时间内
                if (!TextUtils.isEmpty(returnTime)) {
                    isEffectiveDate = Tools.judgeIsSetBiddingTime(returnTime, open, close);
                }
            }
        }
        // When only one time is empty or a time is shorter than four characters, businessTime
        // stays empty and setBusinessTime changes nothing.
        setBusinessTime(businessTime);
    }

    /**
     * 设置营业时间
     *
     * @param busines
     */
    public void setBusinessTime(String busines) {
        // "24" shows the all-day row and hides the time text, any other non-empty string is shown
        // as the hours, and an empty string leaves both views as they were.
        if (null != busines && !TextUtils.isEmpty(busines)) {
            if (busines.equals("24")) {
                station_business_hours.setVisibility(View.VISIBLE);
                station_business_times.setVisibility(View.GONE);
            } else {
                station_business_times.setVisibility(View.VISIBLE);
                station_business_hours.setVisibility(View.GONE);
                station_business_times.setText(busines + "");
            }
        }
    }

    /**
     * Binds every view field; it must run before initData and initEvent touch them.
     */
    private void initUI(View view) {
        ll_navi = view.findViewById(R.id.ll_navi);
        station_navi = view.findViewById(R.id.station_navi);
        station_spec_tag = view.findViewById(R.id.station_spec_tag);
        station_name = view.findViewById(R.id.station_name);
        station_address = view.findViewById(R.id.station_address);
        station_business_hours = view.findViewById(R.id.station_business_hours);
        station_business_times = view.findViewById(R.id.station_business_times);
        station_parking_space = view.findViewById(R.id.station_parking_space);
        station_return_charge = view.findViewById(R.id.station_return_charge);

        station_inter_charge = view.findViewById(R.id.station_inter_charge);
        tv_drive_in_title = view.findViewById(R.id.tv_drive_in_title);

        set_return_pos = view.findViewById(R.id.set_return_pos);
        ll_station_return_charge = view.findViewById(R.id.ll_station_return_charge);
        ll_station_inter_charge = view.findViewById(R.id.ll_station_inter_charge);
        ll_shop_name = view.findViewById(R.id.ll_shop_name);
        station_parking_space_ll = view.findViewById(R.id.station_parking_space_ll);
        tv_limit_shop_tips = view.findViewById(R.id.tv_limit_shop_tips);
        vf_notice_scroll = view.findViewById(R.id.vf_notice_scroll);
        vbReturnHint = view.findViewById(R.id.vbReturnHint);
        ry_shop_desc = view.findViewById(R.id.ry_shop_desc);
    }

    /**
     * Removes this card with commitAllowingStateLoss so it works even after state has been saved;
     * nothing happens if the fragment is detached.
     */
    @Subscribe
    public void remove(RemoveReturnShopInfoCardEvent event) {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The location, address, return time, rent method and order are always overwritten, but views
     * and listeners are rebuilt only when the event carries a shop.
     */
    @Subscribe
    public void refreshData(RefreshReturnShopInfoCardEvent event) {
        lat = event.lat;
        lon = event.lon;
        reverseAddress = event.reverseAddress;
        returnTime = event.returnTime;
        oneButtonDialog = null;
        rentMethd = event.rentMethod;
        orderInfo = event.orderInfo;
        if (event.shopInfo != null) {
            this.shopInfo = event.shopInfo;
            initData(event.shopInfo);
            initEvent(event.shopInfo);
        }
    }

    /**
     * Makes the card slide up from the bottom when shown.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 卡片从下往上平移动画
        return new CardPullUpAnimator();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

}
