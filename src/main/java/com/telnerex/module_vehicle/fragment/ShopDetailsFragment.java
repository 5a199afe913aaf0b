/*
 * Shows a rental shop's details screen. The screen reads a shop, a vehicle list, an
 * allowed-vehicle count, an order and a page flag from its arguments, asks the presenter for fresh
 * shop details, and fills its views as the presenter calls back through the ShopDetailsView
 * methods. setData is the main callback: it stores the shop in the shopInfo field and sets names,
 * counts, fees, photos and distance. It then adjusts rows by CommonConfig.mainTabType and rebuilds
 * the vertical hint pager through setFlippingDatas and startFlipping. The location, fee-detail,
 * cross-region and remind clicks do nothing until setData has stored shopInfo. The business time
 * from setBusinessTime is kept in branch_open_time and reported to analytics together with
 * shopInfoOld and allowVehicleCnt.
 */
package com.telnerex.module_vehicle.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.adapter.NoticeScrollAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.SelectTimeEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_base.widget.banner.view.AdBannerViewHolder;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.ShopDetailsPresenter;
import com.telnerex.module_vehicle.mvp.view.ShopDetailsView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * MVP view for one shop: the presenter pushes data into the setter callbacks, and user actions are
 * passed back to the presenter or open new fragments. It also takes part in EventBus delivery and
 * in automatic page tracking.
 */
public class ShopDetailsFragment extends BaseMvpFragment<ShopDetailsView,ShopDetailsPresenter> implements ShopDetailsView, View.OnClickListener,ANSAutoPageTracker {

    private Banner shopBanner;
    private ImageView ivRemindMore;
    private RelativeLayout rlHaveCarRemind;
    private LinearLayout llShopLocation;
    private TextView tvReturnCostDetails;
    private TextView tvPickupCostDetails;
    private LinearLayout llWatchCostDetails;
    private TextView tv_remand_message;
    private TextView tvCancelRemind;
    private TextView tvParkingCount;
    private TextView tvChargeCount;
    private TextView tvShopBusinessTime;
    private TextView tvAvailableParkingCount;
    private TextView tvAvailableCarCount;
    private TextView tvShopAddressDetail;
    private TextView tvShopDistance;
    private TextView tvShopAddress;
    private TextView tvShopName;
    private TextView tvOffServiceCharge;
    private TextView tvIntoServiceCharge;
    private LinearLayout llInterregionalServiceDetails;
    private TextView tvNewBusinessTimeH;
    private LinearLayout llHaveCarRemind;
    private LinearLayout ll_available_parking;
    private LinearLayout ll_electric_fence;
    /**
     * Filled only by setData. The click handlers and setFlippingDatas read it, so it stays null
     * until the presenter has answered.
     */
    private ShopInfo shopInfo;
    private UltraViewPager vbReturnHint;
    /**
     * Banner photo URLs that setData appends from the shop's comma-separated picture field. The
     * same list goes to the photo preview when a banner page is tapped.
     */
    private List<String> images=new ArrayList<>();
    /**
     * Comes from the arguments. It is shown as the available car count, reported in reportData,
     * and copied into shopInfo as an int.
     */
    private long allowVehicleCnt;
    private List<Vehicle> vehicles = new ArrayList<>();
    /**
     * The shop passed in the arguments rather than the one loaded later. Its shopSeq drives the
     * detail request, its shopType decides whether the cross-region fee row can show, and
     * reportData sends it.
     */
    private ShopInfo shopInfoOld;
    private Typeface mediumTypeFace;
    private ImageView iv_shop_address_detail;
    private OrderInfo orderInfo;
    private int pageTip=1;
    /**
     * Filled by setBusinessTime with "24小时" for a round-the-clock shop, or with the time text
     * minus colons, so "08:00-20:00" becomes "0800-2000". It stays "" until then.
     */
    private String branch_open_time = "";
    /**
     * Hint texts for the vertical pager, paired with integerList. Every branch in setFlippingDatas
     * that adds a text also adds one icon, so the two lists grow in step.
     */
    private List<FlipperInfo> strList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    private TextView shopInstructions;
    private View view_shop_info_line;
    private LinearLayout ly_do_fee;
    private TextView tv_do_fee;
    private LinearLayout ll_time_fee;
    private LinearLayout ll_day_fee;
    private LinearLayout ll_appoint_day_fee;
    private LinearLayout back_ll;
    private TextView tv_pickup_cost_day;
    private TextView tv_return_cost_day;
    private TextView tv_pickup_cost_appointday;
    private TextView tv_return_cost_appointday;
    private View view_parking_count_appointment;
    private LinearLayout ll_parking_count_appointment;
    private TextView tv_parking_count_appointment;
    private TextView tv_can_use_desc;
    private TextView tv_can_use_vehicle;
    private View view_available_car_count;
    private LinearLayout ll_available_car_count;

    /**
     * Packs the vehicle list as the single element of an ArrayList stored under "vehicleList".
     * initView unwraps it again with get(0), so the two must stay in agreement.
     */
    public static ShopDetailsFragment newInstance(int pageTip, ShopInfo mNetInfo, long allowVehicleCnt, List<Vehicle> vehicles, OrderInfo orderInfo) {
        Bundle args = new Bundle();
        ShopDetailsFragment fragment = new ShopDetailsFragment();
        ArrayList arrayList=new ArrayList<>();
        arrayList.add(vehicles);
        args.putParcelableArrayList("vehicleList", arrayList);
        args.putSerializable("shopInfo", mNetInfo);
        args.putLong("allowVehicleCnt",allowVehicleCnt);
        args.putSerializable("orderInfo",orderInfo);
        args.putInt("pageTip",pageTip);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public ShopDetailsPresenter initPresenter() {
        return new ShopDetailsPresenter(_mActivity,this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_shopdetails;
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }
    /**
     * Steps run in this order: read the arguments, log the screen view, load the font, bind views,
     * wire listeners, and finally request details. The request dereferences shopInfoOld, so the
     * arguments must carry a shopInfo.
     */
    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            vehicles = (List<Vehicle>) bundle.getParcelableArrayList("vehicleList").get(0);
            shopInfoOld = (ShopInfo) bundle.getSerializable("shopInfo");
            allowVehicleCnt=bundle.getLong("allowVehicleCnt");
            pageTip = bundle.getInt("pageTip");
            // If the order cannot be read, orderInfo is left null. setFlippingDatas then treats
            // the screen as having no order.
            try{
                orderInfo = (OrderInfo)bundle.getSerializable("orderInfo");
            }catch (Exception e){
                e.printStackTrace();
                orderInfo=null;
            }
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity,"网点详情页","","ShopDetailsFragment");
        mediumTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        initUI(view);
        initEvent();
        if(presenter != null){
            // The presenter loads the shop by its sequence number and answers through setData,
            // setBusinessTime and the other view callbacks.
            presenter.getShopDetailInfo(shopInfoOld.getShopSeq(),allowVehicleCnt);
        }

    }


    /**
     * Looks up every view once. The shared commit_tv header button is turned into a gray 16sp
     * "网点说明" link that opens the shop explanation page in onClick.
     */
    private void initUI(View view) {


        vbReturnHint = (UltraViewPager) view.findViewById(R.id.vbReturnHint);
        ly_do_fee = view.findViewById(R.id.ly_do_fee);
        tv_do_fee = view.findViewById(R.id.tv_do_fee);
        ll_time_fee = view.findViewById(R.id.ll_time_fee);
        ll_day_fee = view.findViewById(R.id.ll_day_fee);
        ll_appoint_day_fee = view.findViewById(R.id.ll_appoint_day_fee);
        tv_pickup_cost_day = view.findViewById(R.id.tv_pickup_cost_day);
        tv_return_cost_day = view.findViewById(R.id.tv_return_cost_day);
        tv_pickup_cost_appointday = view.findViewById(R.id.tv_pickup_cost_appointday);
        tv_return_cost_appointday = view.findViewById(R.id.tv_return_cost_appointday);
        back_ll = view.findViewById(R.id.back_ll);
        shopInstructions= (TextView) view.findViewById(R.id.commit_tv);
        shopInstructions.setTextColor(getResources().getColor(R.color.gray));
        shopInstructions.setText("网点说明");
        shopInstructions.setTextSize(16);
        shopBanner = (Banner)view.findViewById(R.id.shop_details_banner);
        shopBanner.setBannerStyle(1);
        ivRemindMore = (ImageView) view.findViewById(R.id.iv_remind_more);
        rlHaveCarRemind = (RelativeLayout) view.findViewById(R.id.rl_have_car_remind);
        llShopLocation = (LinearLayout) view.findViewById(R.id.ll_shop_location);
        tvReturnCostDetails = (TextView) view.findViewById(R.id.tv_return_cost_details);
        tvPickupCostDetails = (TextView) view.findViewById(R.id.tv_pickup_cost_details);
        llWatchCostDetails = (LinearLayout) view.findViewById(R.id.ll_watch_cost_details);
        tv_remand_message = (TextView) view.findViewById(R.id.tv_remand_message);
        tvCancelRemind = (TextView) view.findViewById(R.id.tv_cancel_reminded);
        tvParkingCount = (TextView) view.findViewById(R.id.tv_parking_count);
        tvChargeCount = (TextView) view.findViewById(R.id.tv_charge_count);
        tvShopBusinessTime = (TextView) view.findViewById(R.id.tv_shop_business_time);
        tvNewBusinessTimeH = (TextView) view.findViewById(R.id.tv_new_business_time_h);
        ll_available_parking = (LinearLayout) view.findViewById(R.id.ll_available_parking);
        ll_electric_fence = (LinearLayout) view.findViewById(R.id.ll_electric_fence);
        tvAvailableParkingCount = (TextView) view.findViewById(R.id.tv_available_parking_count);
        tvAvailableCarCount = (TextView) view.findViewById(R.id.tv_available_car_count);
        iv_shop_address_detail = view.findViewById(R.id.iv_shop_address_detail);
        tvShopAddressDetail = (TextView) view.findViewById(R.id.tv_shop_address_detail);
        tvShopDistance = (TextView) view.findViewById(R.id.tv_shop_distance);
        tvShopAddress = (TextView) view.findViewById(R.id.tv_newshop_address);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        llHaveCarRemind = (LinearLayout) view.findViewById(R.id.ll_have_car_remind);
        tvOffServiceCharge = (TextView) view.findViewById(R.id.tv_off_service_charge);
        tvIntoServiceCharge = (TextView) view.findViewById(R.id.tv_into_service_charge);
        llInterregionalServiceDetails = (LinearLayout) view.findViewById(R.id.ll_interregional_service_details);
        view_shop_info_line = view.findViewById(R.id.view_shop_info_line);
        view_parking_count_appointment = view.findViewById(R.id.view_parking_count_appointment);
        ll_parking_count_appointment = view.findViewById(R.id.ll_parking_count_appointment);
        tv_parking_count_appointment = view.findViewById(R.id.tv_parking_count_appointment);
        tv_can_use_desc = view.findViewById(R.id.tv_can_use_desc);
        tv_can_use_vehicle = view.findViewById(R.id.tv_can_use_vehicle);
        view_available_car_count = view.findViewById(R.id.view_available_car_count);
        ll_available_car_count = view.findViewById(R.id.ll_available_car_count);

        // The back button pops this fragment first and then reports the click to the analytics
        // helper.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Routes most clickable rows to this fragment's onClick. A banner tap opens the photo preview
     * with the collected images, mode 3, and the tapped position.
     */
    private void initEvent() {
        shopInstructions.setOnClickListener(this);
        llShopLocation.setOnClickListener(this);
        llWatchCostDetails.setOnClickListener(this);
        rlHaveCarRemind.setOnClickListener(this);
        tvCancelRemind.setOnClickListener(this);
        llInterregionalServiceDetails.setOnClickListener(this);
        ly_do_fee.setOnClickListener(this);
        shopBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                start(PreviewPhotoFragment.Companion.newInstance(images,3,position));
            }
        });
    }

    /**
     * Dispatches by view id. The analytics call at the end runs for every click, including ids
     * that match no branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit_tv) {
            // The explanation page URL is the "questionUrl" address with a localtion query naming
            // the section, here "netpoint"; the parking fee branch below uses "parkingfee".
            start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=netpoint", "网点说明", "netpoint",  0));
        } else if (id == R.id.ll_shop_location) {
            // Navigation needs both the loaded shop and a current location. When the location is
            // null, no map is opened, but the navigate click is still logged.
            if(shopInfo != null)
            {
                LatLng currentLocation = MapUtil.getCurrentLocation();
                if(currentLocation != null)
                {
                    CheckMapTool.getMaps(_mActivity,"0",shopInfo.getNavigateAddress(),currentLocation.latitude,currentLocation.longitude,shopInfo.getLatitude(),shopInfo.getLongitude(),"mapfragment");
                }
                ToolsAnalysysBury.btn_click(_mActivity,"网点详情页","" +shopInfo.getShopSeq() + "","导航");
            }
        } else if (id == R.id.ll_watch_cost_details) {
            if(presenter != null && shopInfo != null){
                // Types 4 and 5 tell the presenter which page to open: cost details here and
                // cross-region service details below. Both pass the current order.
                presenter.startH5(shopInfo,4,orderInfo);
            }
        } else if (id == R.id.rl_have_car_remind) {
            if(presenter != null && shopInfo != null){
                presenter.setHaveCarRemind(shopInfo);
            }
        } else if (id == R.id.tv_cancel_reminded) {
            if(presenter != null && shopInfo != null){
                presenter.cancleHaveCarRemind(shopInfo);
            }
        } else if (id == R.id.ll_interregional_service_details) {
            if(presenter != null && shopInfo != null){
                presenter.startH5(shopInfo,5,orderInfo);
            }
        } else if (id == R.id.ly_do_fee) {
            start(RouteUtils.getWebViewExplainFragment(ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl")+"?localtion=parkingfee", "停车服务费说明", "parkingfee",  0));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The value "24" shows "24" and makes the separate hour-suffix view visible. Any other text is
     * shown as is and hides the suffix. A null or empty value changes no view, but reportData
     * still runs with the previous branch_open_time.
     */
    @Override
    public void setBusinessTime(String str) {
        if(str != null && !TextUtils.isEmpty(str)){
            if(str != null && str.equals("24")){
                branch_open_time = "24小时";
                tvShopBusinessTime.setText("24");

                tvShopBusinessTime.setPadding(0,0,0,0);
                tvShopBusinessTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tvNewBusinessTimeH.setVisibility(View.VISIBLE);
            }else{

                tvShopBusinessTime.setPadding(0,0,0,0);
                tvShopBusinessTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tvShopBusinessTime.setText(ComUtility.objectToString(str));
                tvNewBusinessTimeH.setVisibility(View.GONE);
                // Removing colons gives the compact form used in the analytics report, for example
                // "09:30" becomes "0930".
                branch_open_time = ""+ComUtility.objectToString(str).replace(":","");}
        }
        reportData();
    }

    /**
     * Only updates on tab 0. In tab 4, setData reuses tvAvailableCarCount to show free parking
     * spaces, and this guard leaves that value in place.
     */
    @Override
    public void setAllowCarCount(long l) {
        if (CommonConfig.mainTabType == 0) {
            tvAvailableCarCount.setText(""+l);
        }
    }

    /**
     * Unpaid-order prompt. Both buttons only dismiss the dialog.
     */
    @Override
    public void showErrorDialog() {
        final DoubleButtonDialog dialog = new DoubleButtonDialog(getActivity(), "提醒", "有未支付的订单,请先支付","", "暂不支付","去支付");
        dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
            @Override
            public void clickSure() {
                dialog.dismiss();
            }
        });
        dialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
            @Override
            public void clickCancle() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Puts the remind row back to its settable state: prompt text, arrow shown, cancel link
     * hidden.
     */
    @Override
    public void cancelRemindSuccess() {
        tv_remand_message.setText("设置网点有车提醒");
        ivRemindMore.setVisibility(View.VISIBLE);
        tvCancelRemind.setVisibility(View.GONE);
    }

    @Override
    public void setRemindSuccess() {
        tv_remand_message.setText("已设置有车提醒");
        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
        // when the cancel link appears.
        ivRemindMore.setVisibility(View.INVISIBLE);
        tvCancelRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Same as startH5Fragment, but also forwards a tag to ShopH5Fragment.
     */
    @Override
    public void startStopEFragment(String url, int type, String name, int carCnt, String tag) {

        start(ShopH5Fragment.newInstance(url, type, name,carCnt,"",tag));
    }

    @Override
    public void setEStopView(int isStationFlag) {
    }



    @Override
    public void startH5Fragment(String url, int type, String name, int carCnt) {

        start(ShopH5Fragment.newInstance(url, type, name,carCnt,""));
    }

    /**
     * With a null shop, all field population is skipped, but the banner is still restarted with
     * the existing images. setFlippingDatas then runs with whatever shopInfo was stored before, or
     * null, which hides the hint pager.
     */
    @Override
    public void setData(ShopInfo shopInfo) {
        if(shopInfo != null){

            this.shopInfo = shopInfo;
            //设置网点名称
            tvShopName.setText(shopInfo.getShopName());
            if(!TextUtils.isEmpty(shopInfo.getShopDesc())){
                iv_shop_address_detail.setVisibility(View.VISIBLE);
                tvShopAddressDetail.setVisibility(View.VISIBLE);
                tvShopAddressDetail.setText(shopInfo.getShopDesc());
            }else {
                iv_shop_address_detail.setVisibility(View.GONE);
                tvShopAddressDetail.setVisibility(View.GONE);
            }

            tvAvailableParkingCount.setText(ComUtility
                    .objectToString(shopInfo.getCanParkNum()));
            tvChargeCount.setText(ComUtility
                    .objectToString(shopInfo.getStackCnt()));
            tvParkingCount.setText(ComUtility
                    .objectToString(shopInfo.getParkCnt()));
            // A shop with zero parking spaces is shown as a fenced area: the available parking row
            // is swapped for the electric fence row.
            if (shopInfo.getParkCnt() == 0) {
                ll_available_parking.setVisibility(View.GONE);
                ll_electric_fence.setVisibility(View.VISIBLE);
            }
            tvAvailableCarCount.setText(allowVehicleCnt + "");


            // When a remark exists, the line is rendered as HTML in the form "remark | address".
            // An empty address leaves the view's previous text.
            if(!TextUtils.isEmpty(shopInfo.getAddress())){
                if(!TextUtils.isEmpty(shopInfo.getAppRemark()))
                {
                    String appRemark = shopInfo.getAppRemark() + " | " + shopInfo.getAddress();
                    tvShopAddress.setText(Html.fromHtml(appRemark));
                }else {
                    tvShopAddress.setText(shopInfo.getAddress());
                }


            }

            //停车服务费
            if (shopInfo.getDotFlag() == 1) {
                // The parking fee row appears only when dotFlag is 1. An empty description falls
                // back to the text saying parking at this shop is free.
                ly_do_fee.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())) {
                    tv_do_fee.setText(shopInfo.getParkPriceDesc());
                } else {
                    tv_do_fee.setText("该网点停车免费");
                }
            } else {
                ly_do_fee.setVisibility(View.GONE);
            }
            //取还车工本费 -- 天成套餐下所有网点价格。相当于用天成套餐，不分网点费用，直接显示
            if (shopInfo.getDailyShopAmountDetail() != null) {
                // The amounts are truncated to int before formatting, so 12.8 shows as "12元". Each
                // of the three fee rows (day, minute, booking) is hidden when its detail object is
                // null.
                ll_day_fee.setVisibility(View.VISIBLE);
                tv_pickup_cost_day.setText(getSpannableText(String.valueOf((int)shopInfo.getDailyShopAmountDetail().getShopPickVehAmount())));
                tv_return_cost_day.setText(getSpannableText(String.valueOf((int)shopInfo.getDailyShopAmountDetail().getShopReturnVehAmount())));
            } else {
                ll_day_fee.setVisibility(View.GONE);
            }

            //取还车工本费 -- 分钟套餐下所有网点价格。相当于用分钟套餐，不分网点费用，直接显示
            if (shopInfo.getRentShopAmountDetail()!= null) {
                ll_time_fee.setVisibility(View.VISIBLE);
                tvPickupCostDetails.setText(getSpannableText(String.valueOf((int)shopInfo.getRentShopAmountDetail().getShopPickVehAmount())));
                tvReturnCostDetails.setText(getSpannableText(String.valueOf((int)shopInfo.getRentShopAmountDetail().getShopReturnVehAmount())));
            } else {
                ll_time_fee.setVisibility(View.GONE);
            }

            if (shopInfo.getBookingShopAmountDetail() != null) {
                ll_appoint_day_fee.setVisibility(View.VISIBLE);
                tv_pickup_cost_appointday.setText(getSpannableText(String.valueOf((int)shopInfo.getBookingShopAmountDetail().getShopPickVehAmount())));
                tv_return_cost_appointday.setText(getSpannableText(String.valueOf((int)shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount())));
            } else {
                ll_appoint_day_fee.setVisibility(View.GONE);
            }



            //跨区费
            if (shopInfoOld.getShopType() == 1) {
                // A shop whose passed-in shopType is 1 never shows cross-region fees. Otherwise
                // the row shows unless both the in and out amounts are zero.
                llInterregionalServiceDetails.setVisibility(View.GONE);
            } else {
                if (shopInfo.getDriverInAmount() == 0 && shopInfo.getDriverOutAmount() == 0) {
                    llInterregionalServiceDetails.setVisibility(View.GONE);
                }else {
                    llInterregionalServiceDetails.setVisibility(View.VISIBLE);
                    tvIntoServiceCharge.setText(String.valueOf(shopInfo.getDriverInAmount()));
                    tvOffServiceCharge.setText(String.valueOf(shopInfo.getDriverOutAmount()));
                }

            }
            if (shopInfo.getShopPicUrl()!= null && !TextUtils.isEmpty(shopInfo.getShopPicUrl())) {
                // A single URL is added as is. With several, empty parts are skipped, so
                // "a.jpg,,b.jpg" adds two images.
                String[] urls= shopInfo.getShopPicUrl().split(",");
                if(urls.length==1){
                    images.add(urls[0]);
                }else {
                    for (int i = 0; i < urls.length; i++) {
                        if(!TextUtils.isEmpty(urls[i]))
                            images.add(urls[i]);
                    }
                }

            }

            // A zero latitude or longitude skips the distance. If there is no current location,
            // the dereference throws, the catch absorbs it, and the distance text is left
            // unchanged.
            if(shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0){

                try{
                    LatLng desLatLng = new LatLng(MapUtil.getCurrentLocation().latitude, MapUtil.getCurrentLocation().longitude);
                    // The shop's GPS coordinates are converted with MapUtil.gpsTobaidu before
                    // measuring. The DistanceUtil result is truncated to whole units for
                    // Tools.getKilometre.
                    LatLng alatLng = MapUtil.gpsTobaidu( shopInfo.getLatitude(), shopInfo.getLongitude());
                    DistanceUtil.getDistance(desLatLng, alatLng);
                    tvShopDistance.setText(Tools.getKilometre((int) DistanceUtil.getDistance(desLatLng, alatLng)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Runs even when no shop was delivered, so the banner restarts with whatever images are
        // already collected.
        shopBanner.setPages(images,new AdBannerViewHolder());//设置轮播图片
        shopBanner.start();   //开始轮播
        if (this.shopInfo != null) {
            // The long count is narrowed to int to fit ShopInfo's setter.
            this.shopInfo.setAllowVehileCnt((int)(allowVehicleCnt));
        }


        if (this.shopInfo != null) {
            // Tab 0 hides the booking fee row, and for shopKind 1 also the parking row and its
            // divider. Tab 4 hides the day and minute fee rows and the parking row. For shopKind 1
            // it drops the car count too; otherwise it relabels that count as free parking spaces
            // and adds a total-parking row.
            if (CommonConfig.mainTabType == 0) {
                if (this.shopInfo.getShopKind() == 1) {
                    ll_available_parking.setVisibility(View.GONE);
                    view_shop_info_line.setVisibility(View.GONE);
                }
                ll_appoint_day_fee.setVisibility(View.GONE);

            } else if (CommonConfig.mainTabType == 4) {
                ll_day_fee.setVisibility(View.GONE);
                ll_time_fee.setVisibility(View.GONE);
                ll_available_parking.setVisibility(View.GONE);
                view_shop_info_line.setVisibility(View.GONE);

                if (this.shopInfo.getShopKind() == 1) {
                    view_available_car_count.setVisibility(View.GONE);
                    ll_available_car_count.setVisibility(View.GONE);
                } else {
                    tv_can_use_desc.setVisibility(View.VISIBLE);
                    tvAvailableCarCount.setText(ComUtility
                            .objectToString(shopInfo.getCanParkNum()));
                    tv_can_use_vehicle.setText("可用车位数");
                    view_parking_count_appointment.setVisibility(View.VISIBLE);
                    ll_parking_count_appointment.setVisibility(View.VISIBLE);
                    tv_parking_count_appointment.setText(ComUtility
                            .objectToString(shopInfo.getParkCnt()));
                }



            }

        }
        // Rebuilds the hint pager from the stored shop.
        setFlippingDatas(this.shopInfo);
    }


    /**
     * Rebuilds both hint lists in a fixed order: parking fee, transfer station, activity, then
     * agency or restricted, then unlimited parking. Any exception inside is swallowed, which also
     * skips startFlipping, and hideProgressDialog still runs.
     */
    public void setFlippingDatas(ShopInfo mNetInfo) {
        try {
            // 滚动字
            strList.clear();
            // Clearing both lists keeps a repeated call from duplicating hints.
            integerList.clear();
            if (mNetInfo != null) {

                // For activityType 2, the parking fee hint gains a coupon note when the activity
                // text is non-empty. It then ends with a plate note. A shop with no limit list
                // gets no note. A logged-in user with an order gets "cannot return here" when
                // isLimit finds this shop, otherwise "note plate restriction". Anyone else gets
                // the plate restriction note.
                if (mNetInfo.getIsStopWithE() == 1) {
                    String strText = "<font color='#333333'>在此网点取车需支付停车费</font>";
                    if (mNetInfo.getActivityType() == 2 ) {
                        if(mNetInfo.getNewActivityText().length()>0){

                        strText = "<font color='#333333'>在此网点取车需支付停车费</font>"
                                + "<font color='#333333'>，还车时补贴优惠券</font>"
                        ;
                        }
                        if(TextUtils.isEmpty(mNetInfo.getLimitReturnVehicleNo())){
                            strList.add(new FlipperInfo(strText, true, 3));
                        }else if(orderInfo!=null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(_mActivity))){
                            if(isLimit(orderInfo,mNetInfo.getShopSeq())){
                                strText = strText +
                                        "<font color='#F6A532'> 您当前车辆无法在此网点还车</font>";
                                strList.add(new FlipperInfo(strText, true, 3));
                            }else {
                                strText = strText +
                                        "<font color='#F6A532'> 注意车牌限制</font>";
                                strList.add(new FlipperInfo(strText, true, 3));
                            }
                        }else {
                            strText = strText +
                                    "<font color='#F6A532'> 注意车牌限制</font>";
                            strList.add(new FlipperInfo(strText, true, 3));
                        }

                    } else {
                        strList.add(new FlipperInfo(strText, true, 3));
                    }

                    // One icon per hint keeps integerList aligned with strList. The same holds for
                    // each branch below.
                    integerList.add(R.drawable.icon_sui_e_shop_small);// 取车需支付停车费

                    vbReturnHint.setVisibility(View.VISIBLE);
                }
                if (mNetInfo.getIsTransferStation() == 1) {
                    strList.add(new FlipperInfo(
                            "<font color='#333333'>外牌车还车至中转站，可免跨区服务费</font>", true, 1));
                    integerList.add(R.drawable.icon_transferstation_shop_small);// 外区还车中转站
                    vbReturnHint.setVisibility(View.VISIBLE);
                }
                // The hints that follow are added whether or not an order exists.
                if (orderInfo == null
                        || (orderInfo.getRentMethod() != 3 && orderInfo.getOrderStatus() != 3)) {
                    // 判断取还车费用
                    double vehAmout1 = mNetInfo.getPickVehAmount();
                    double vehAmout2 = mNetInfo.getReturnVehAmount();
                    double vehAmout3 = mNetInfo.getDriverInAmount();
                    double vehAmout4 = mNetInfo.getDriverOutAmount();
                    if (mNetInfo.getDailyShopAmountDetail() != null) {
                        vehAmout1 = mNetInfo.getDailyShopAmountDetail().getShopPickVehAmount();
                        vehAmout2 = mNetInfo.getDailyShopAmountDetail().getShopReturnVehAmount();
                    }
                }
                // hongbaoMap is keyed by shop sequence. Only an entry whose activity type is 1
                // adds the shop's activity text as a hint.
                HongbaoActivityBean bean = CommonConfig.hongbaoMap.get(mNetInfo.getShopSeq());
                //判断活动类型
                if (bean != null && bean.getActivityType() == 1) {
                    strList.add(new FlipperInfo(mNetInfo.getNewActivityText(), true, 2));// 取还车特惠活动
                    integerList.add(R.drawable.icon_hongbao_shop_small);
                    vbReturnHint.setVisibility(View.VISIBLE);
                }

                // 预约费用
                if (mNetInfo.getBookingShopAmountDetail() != null) {
                    mNetInfo.getBookingShopAmountDetail().getShopPickVehAmount();
                    mNetInfo.getBookingShopAmountDetail().getShopReturnVehAmount();
                }

                // Agency and restricted hints never both appear: any agencyId other than "00"
                // marks an agency shop, and restrictFlag is checked only for the rest.
                if (!mNetInfo.getAgencyId().equals("00")) {
                    vbReturnHint.setVisibility(View.VISIBLE);
                    String notRestriction = "<font color='#333333'>此网点为机构网点，仅供机构内部人员使用</font>";
                    strList.add(new FlipperInfo(notRestriction, false, 0));
                    integerList.add(R.drawable.icon_agency_shop_samll);
                } else {
                    if (mNetInfo.getRestrictFlag() == 1) {
                        vbReturnHint.setVisibility(View.VISIBLE);
                        String notRestriction = "<font color='#333333'>此网点为限制网点，仅内部可进出的人员使用</font>";
                        strList.add(new FlipperInfo(notRestriction, false, 0));
                        integerList.add(R.drawable.icon_restrict_shop_small);
                    }
                }
                // Zero parking spaces means any legal space at the shop can be used for return,
                // which matches the fence view chosen in setData.
                if (mNetInfo.getParkCnt() == 0) {
                    String stringBuffer = "<font color='#333333'>该网点的合法停车位，均可还车</font>";
                    strList.add(new FlipperInfo(stringBuffer, false, 0));
                    //正常情况下，显示该网点的合法停车位，均可还车
                    integerList.add(R.drawable.icon_pick_amount_shop_small);
                }
            }
            //显示还车提示
            if (strList.size() > 0 || integerList.size() > 0) {
                // Any hint shows the pager, and none hides it. This also covers a null shop, where
                // both lists stay empty.
                vbReturnHint.setVisibility(View.VISIBLE);
            } else {
                vbReturnHint.setVisibility(View.GONE);
            }
            startFlipping(strList, integerList, mNetInfo);
        } catch (Exception e) {

        }
        hideProgressDialog();
    }

    /**
     * Linear scan of the order's no-return shop list, for example [12, 40] with shopSeq 40 gives
     * true. A null order or a null or empty list gives false.
     */
    private boolean isLimit(OrderInfo orderInfo, int shopSeq) {
        boolean islimit = false;
       if(null!=orderInfo&& null!=orderInfo.getNoReturnVehicleEParkList()&&orderInfo.getNoReturnVehicleEParkList().size()>0){
           for (int i = 0; i <orderInfo.getNoReturnVehicleEParkList().size(); i++) {
               if(orderInfo.getNoReturnVehicleEParkList().get(i) == shopSeq){
                   islimit =true;
                   break;
               }
           }
       }

        return islimit;
    }

    /**
     * 开始文字滚动
     */
    private void startFlipping(List<FlipperInfo> lst, List<Integer> img, ShopInfo mNetInfo) {
        // Vertical paging with auto-scroll every 3000 ms. Infinite looping is turned on only when
        // there is more than one hint, so a single hint stays in place.
        vbReturnHint.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        // 初始化，并设置适配器
        NoticeScrollAdapter adapter = new NoticeScrollAdapter(_mActivity,2);
        // The adapter receives the texts, icons and shop together, and its mode argument is 2.
        adapter.setDate(lst, img, mNetInfo);
        vbReturnHint.setAdapter(adapter);
        if(lst.size() > 1){
            vbReturnHint.setInfiniteLoop(true);
            vbReturnHint.setAutoScroll(3000);
        }else{
            vbReturnHint.setInfiniteLoop(false);
            vbReturnHint.setAutoScroll(3000);
        }
    }

    /**
     * Appends "元" and shrinks just that last character to 12dp, so "30" becomes "30元" with the
     * span covering index 2 to 3.
     */
    private SpannableString getSpannableText(String text){
        SpannableString span = new SpannableString(text + "元");
        span.setSpan(new AbsoluteSizeSpan(12,true),text.length(),
                text.length()+1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Sends the branch detail event built from shopInfoOld, the allowed count narrowed to int, and
     * branch_open_time. Nothing is sent without shopInfoOld.
     */
    private void reportData() {
        if(shopInfoOld != null){

            ToolsAnalysysBury.branch_detail(_mActivity,(int)allowVehicleCnt,0,shopInfoOld,branch_open_time);
        }
    }

    /**
     * Delivered by EventBus because userEventBus returns true. Before setData runs, the shop
     * passed on is still null.
     */
    @Subscribe
    public void SelectTimeView(SelectTimeEvent selectTimeEvent){
        if(presenter != null){
            presenter.selectTimeView(selectTimeEvent,shopInfo);
        }
    }

    /**
     * Banner auto-play follows the fragment's visible state: it resumes here and stops in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(shopBanner != null){
            shopBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(shopBanner != null){
            shopBanner.stopAutoPlay();
        }
    }

    /**
     * Stops auto-play, as onPause does, then calls popTo for this class with includeTargetFragment
     * false before the base view teardown.
     */
    @Override
    public void onDestroyView() {
        if(shopBanner != null){
            shopBanner.stopAutoPlay();
        }
        popTo(ShopDetailsFragment.class,false);
        super.onDestroyView();
    }
    @Override
    public String registerPageUrl() {
        return null;
    }

    /**
     * Page properties for the auto page tracker. The page name matches the one logged in initView.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "网点详情页");
        properties.put("desc", "");
        return properties;
    }

    /**
     * Presenter messages appear as an icon-less toast.
     */
    @Override
    public void showMessage(String s) {
        ToastNoicon.getToastView(_mActivity,s);
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

}
