/*
 * Drives the time-and-return-shop section of a vehicle detail screen. It reads the shop and
 * vehicle from its arguments, sets up the return-shop widgets and the package list, then asks the
 * presenter for package prepaid info. Results come back through the view interface methods:
 * packages, the promotion banner and calendar bounds. Event-bus handlers react to a chosen return
 * shop, a chosen return time (which triggers a new package query) and package taps. Navigation
 * happens by posting StarFragmentEvent. The package list, the best package id and the return shop
 * are static, so every instance of this fragment shares them.
 */
package com.telnerex.dalrebex.vehicle.view.car;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment;
import com.telnerex.dalrebex.vehicle.mvp.opresenter.VehicleDetailTimeOPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleDetailTimeView;
import com.telnerex.dalrebex.vehicle.view.adapter.RentCarPackageAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.entity.OrderVehicleReduce;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.ClickPackageEvent;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.ShowLoadingEvent;
import com.telnerex.module_base.event.StarFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Because feePackageList, packageId and returnShop are static, a second instance of this fragment
 * overwrites the data a first instance shows.
 */
public class VehicleDetailTimeOFragment  extends BaseMvpFragment<VehicleDetailTimeView, VehicleDetailTimeOPresenter>
        implements VehicleDetailTimeView {

    private RecyclerView package_rv;
    /**
     * Rebuilt from scratch in packagePrepaidInfo and passed to the adapter. clickPackage later
     * changes the isClick flags of its items in place.
     */
    public static List<FeePackage> feePackageList = new ArrayList<>();//套餐展示
    /**
     * Holds -1 when the last result had no best package; otherwise holds the best package's id.
     */
    public static long packageId = -1;
    private FrameLayout fl_car_details_knock;
    private ImageView iv_car_details_knock;
    private TextView tv_search_return_shop; //可预估跨区/还车服务费
    /**
     * Stays null until a ShopCardBottomDataEvent carrying a shop arrives. It is passed to the
     * shop-selection route as the current choice.
     */
    static ShopInfo returnShop;//还车网点
    private LinearLayout ll_back_with_pick; //到原网点还车
    private TextView tv_select_return_shop; //选择还车网点
    private LinearLayout ll_select_shop; //选择还车网点(return_with_pick)
    private TextView tv_shop_a_a; //限取车网点还车有说明文字
    private TextView car_details_return_breaks; // 限取车网点还车 说明文字
    private LinearLayout ll_use_time; //选择预计用车时间
    private LinearLayout ll_banner; //有轮播文字
    private TextView tv_banner2; //tv轮播文字
    private TextView tv_return_car_time; //还车时间
    private TextView tv_use_time; //用车时长
    private TextView tv_fee_message; //信息提示
    private TextView tv_member_ship; //会员守则
    // 获取传过来的值
    private ShopInfo shopInfo;
    private Vehicle vehicle;
    //当前选择日期
    private String planReturnDatetime;
    /**
     * Remains 0 unless initData sees a shopType 1 shop or setReturnShop receives a shop. Each
     * package query sends it.
     */
    private int planReturnShopSeq = 0; //取车网点
    private RentCarPackageAdapter adapter;
    /**
     * -1 means no coordinates. setReturnShop stores the event coordinates only when both are above
     * 0; otherwise it falls back to the shop's own return coordinates.
     */
    private double returnLat = -1, returnLon = -1;
    private String reverseAddress;//返回的还车地址
    /**
     * getSupportServiceFee also handles 2 and 3. Any other value, -1 included, leaves the
     * return-breaks text as it was.
     */
    private int isReductServiceFee = -1;//默认-1，没值，；0：不收；1:已减免
    private OrderVehicleReduce orderVehicleReduce;//套餐优惠活动
    private TextView tv_car_details_knock_content;
    private TextView tv_car_details_knock_time;
    private AlphaAnimation alphaAnimation; //透明动画
    /**
     * Its parity picks which of the two banner texts is shown on each animation repeat.
     */
    private int count = 0; //定义个全局计数变量
    private LinearLayout ll_charging_hint; //系统提示


    /**
     * Both objects go in as Serializable under the keys "shopInfo" and "vehicle", which initView
     * reads back.
     */
    public static VehicleDetailTimeOFragment newInstance(ShopInfo shopInfo, Vehicle vehicle){
        VehicleDetailTimeOFragment fragment = new VehicleDetailTimeOFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfo);
        bundle.putSerializable("vehicle",vehicle);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public VehicleDetailTimeOPresenter initPresenter() {
        return new VehicleDetailTimeOPresenter(_mActivity, this);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_detail_time;
    }
    
    @Override
    public void initView(View view) {
        // The arguments must be read before initData, because initData uses shopInfo and vehicle
        // to configure widgets and build the adapter.
        if(getArguments() != null){
            Bundle bundle = getArguments();
            shopInfo = (ShopInfo)bundle.getSerializable("shopInfo");
            vehicle = (Vehicle)bundle.getSerializable("vehicle");
        }
        fl_car_details_knock = view.findViewById(R.id.fl_car_details_knock);
        iv_car_details_knock = view.findViewById(R.id.iv_car_details_knock);
        tv_search_return_shop = view.findViewById(R.id.tv_search_return_shop);
        ll_back_with_pick = view.findViewById(R.id.ll_back_with_pick);
        tv_select_return_shop = view.findViewById(R.id.tv_select_return_shop);
        ll_select_shop = view.findViewById(R.id.ll_select_shop);
        tv_shop_a_a = view.findViewById(R.id.tv_shop_a_a);
        car_details_return_breaks = view.findViewById(R.id.car_details_return_breaks);
        ll_use_time = view.findViewById(R.id.ll_use_time);
        ll_banner = view.findViewById(R.id.ll_banner);
        tv_banner2 = view.findViewById(R.id.tv_banner2);
        tv_return_car_time = view.findViewById(R.id.tv_return_car_time);
        tv_use_time = view.findViewById(R.id.tv_use_time);
        tv_fee_message = view.findViewById(R.id.tv_fee_message);
        package_rv = view.findViewById(R.id.package_rv);
        // Turning off nested scrolling lets the list move with its scrolling parent instead of
        // scrolling by itself.
        package_rv.setNestedScrollingEnabled(false);
        tv_member_ship = view.findViewById(R.id.tv_member_ship);
        tv_car_details_knock_content = view.findViewById(R.id.tv_car_details_knock_content);
        tv_car_details_knock_time = view.findViewById(R.id.tv_car_details_knock_time);
        ll_charging_hint = view.findViewById(R.id.ll_charging_hint);
        initData();

        // For this first query, planReturnDatetime is still null and planReturnShopSeq is either 0
        // or the restricted shop's seq set by initData.
        if (presenter != null && shopInfo != null && vehicle != null) {
            showProgressDialog("");
            presenter.queryOrderPackagePrepaidInfo(vehicle.getVin(), planReturnDatetime, planReturnShopSeq, 0,
                    vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(),
                    "", 0, "", 0);
        }
        setExistKeyAndCarCondition();
        initEvent();
        initTextAnimation();
    }
    
    /**
     * 数据 初始化
     */
    private void initData() {
        if (shopInfo != null) {
            if (shopInfo.getShopType() == 1) { //限取车网点,则只能选择该网点还车
                planReturnShopSeq = shopInfo.getShopSeq();
                // Writes the same "returnShopId" key that setReturnShop overwrites when a
                // different return shop is chosen.
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + planReturnShopSeq);
                ll_select_shop.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.GONE);
                tv_shop_a_a.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopInfo.getShopName())) {
                    // Names longer than 12 characters are cut. A 15-character name keeps its first
                    // 12 characters followed by "...(限取车网点还车)".
                    if (shopInfo.getShopName().length() > 12) {
                        tv_shop_a_a.setText(shopInfo.getShopName().substring(0, 12) + "...(限取车网点还车)");
                    } else {
                        tv_shop_a_a.setText(shopInfo.getShopName() + " (限取车网点还车)");
                    }
                }
            } else { //不限取车网点
                ll_select_shop.setVisibility(View.VISIBLE);
                tv_shop_a_a.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.GONE);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        package_rv.setLayoutManager(linearLayoutManager);
        // The mileage unit price and underline price are handed to the adapter once, here; later
        // package results reuse them.
        adapter = new RentCarPackageAdapter(_mActivity, vehicle.getMileageUnitPrice(),vehicle.getMileageUnitUnderlinePrice());
        package_rv.setAdapter(adapter);
        // The charging hint is shown only when orlType is 0.
        ll_charging_hint.setVisibility(vehicle.getOrlType() == 0 ? View.VISIBLE : View.GONE);
        tv_member_ship.setText(Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"));
    }

//    地区优惠套餐高亮提示
    private Map<String, String> discountPackageTypeMap = new ArrayMap<>();
    @Override
    public void packagePrepaidInfo(PrepaidInfo prepaidInfo) {
        // Clearing the list and resetting packageId before rebuilding keeps rows from an earlier
        // query from surviving into this one.
        feePackageList.clear();
        packageId = -1;
        List<String> discountPackageType = prepaidInfo.getDiscountPackageType();//取服务端的值，决定地区优惠样式是否高亮
        discountPackageTypeMap.clear();//每次请求先清空原来的值
        if(discountPackageType != null && discountPackageType.size() > 0){
            for (int i = 0; i < discountPackageType.size(); i++) {
                discountPackageTypeMap.put(discountPackageType.get(i), discountPackageType.get(i));
            }
        }
        // The best package goes first and is flagged isBest=1. clickPackage relies on that flag to
        // leave it out of selection toggling.
        if (prepaidInfo.getBestPackage() != null) { //最优方案
            packageId = prepaidInfo.getBestPackage().getPackageId();
            prepaidInfo.getBestPackage().setIsBest(1); //标记为最优方案
            feePackageList.add(prepaidInfo.getBestPackage());
        }
        // The standard config is dropped only when a best package exists and its packageType is 1.
        // If the best is type 1, the list starts [best, others...]; if it is type 2, [best,
        // standard, others...].
        if (prepaidInfo.getStandardConfig() != null) { //标准配置
            if (prepaidInfo.getBestPackage() != null) {
                if (prepaidInfo.getBestPackage().getPackageType() != 1) {//如果当前展示类型为标准套餐
                    feePackageList.add(prepaidInfo.getStandardConfig());
                }
            } else {
                feePackageList.add(prepaidInfo.getStandardConfig());
            }
        }
        // From the remaining packages, any with packageType 1 or an isBest other than 0 is
        // skipped.
        if (prepaidInfo.getFeePackageList() != null && prepaidInfo.getFeePackageList().size() > 0) {
            for (int i = 0; i < prepaidInfo.getFeePackageList().size(); i++) {
                if (prepaidInfo.getFeePackageList().get(i).getPackageType() != 1) {
                    if (prepaidInfo.getFeePackageList().get(i).getIsBest() == 0) {
                        feePackageList.add(prepaidInfo.getFeePackageList().get(i));
                    }
                }
            }
        }
        // An empty result also goes to the adapter, so the rows it showed before are cleared.
        adapter.setData(feePackageList, discountPackageTypeMap);
    }
    
    /**
     * A null argument leaves the banner unchanged. The stored orderVehicleReduce is what the
     * banner click handler checks before opening the details dialog.
     */
    @Override
    public void showOrderVehicleReduce(PrepaidInfo prepaidInfo) {
        if (prepaidInfo != null) {
            orderVehicleReduce = prepaidInfo.getOrderVehicleReduce();
            if (orderVehicleReduce != null) {
                fl_car_details_knock.setVisibility(View.VISIBLE);
                // If the activity picture fails to load, Glide shows base_icon_unbanner instead.
                Glide.with(_mActivity).load(orderVehicleReduce.getActivityPicture()).error(R.drawable.base_icon_unbanner).into(iv_car_details_knock);
                tv_car_details_knock_content.setText(orderVehicleReduce.getTitle());
                tv_car_details_knock_time.setText(orderVehicleReduce.getStartTime() + " - " + orderVehicleReduce.getEndTime());
            } else {
                fl_car_details_knock.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The calendar window starts at the server's currentAfterMinutes and ends at the value
     * DateUtil.afterDay derives from the server's current date and minutes. Both are parsed with
     * the same pattern into longs.
     */
    @Override
    public void showCalendar(SystemTime systemTime, int minutes) {
        if (systemTime != null) {
            try {
                String currentDate = systemTime.getCurrentDate();
                String afterMinutes = systemTime.getCurrentAfterMinutes();
                String endTime = DateUtil.afterDay(DateUtil.getDateStr(currentDate, "yyyy-MM-dd HH:mm:ss"), minutes);
                
                final long startDate = DateUtil.stringToLong(afterMinutes, "yyyy-MM-dd HH:mm:ss");
                final long endDate = DateUtil.stringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
                BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getCalendarFragment(startDate, endDate, vehicle.getDailyTypeConfig(), planReturnDatetime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no server time, the calendar route gets 0L for both bounds.
            BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getCalendarFragment(0L, 0L, vehicle.getDailyTypeConfig(), planReturnDatetime)));
        }
    }

//    上方网点的显示
    private void setExistKeyAndCarCondition(){
        // carCondition 0 shows the grey fee-estimate text; any other value shows the orange text
        // saying only some shops accept returns.
        if (vehicle != null) {
            if(vehicle.getCarCondition() == 0){ //0:无钥匙; 1:有钥匙 (个人车主的钥匙情况)
                tv_search_return_shop.setText("可预估跨区/还车服务费");//可预估跨区/还车服务费
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
                
            }else{
                tv_search_return_shop.setText("仅支持部分网点还车");
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_f6a532));
            }
        }
    }

    /**
     * Every handler uses throttleFirst for one second, so repeated taps within a second fire once.
     */
    private void initEvent() {
        //原网点还车
        RxView.clicks(ll_back_with_pick).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "原网点还车");
                // The pick-up shop is reused as the return shop, with lat and lon set to -1 and
                // rentMethd "0". setReturnShop then takes its handled branch and stores the shop's
                // own return coordinates, because -1 fails its >0 test.
                isReductServiceFee = shopInfo.getIsReductServiceFee();
                setReturnShop(new ShopCardBottomDataEvent(shopInfo, -1, -1, "", isReductServiceFee, "0"));
        });
        //选择还车网点
        RxView.clicks(tv_select_return_shop).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "可预估跨区/还车服务费");
            BusManager.getBus().post(new StarFragmentEvent(
                    RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vehicle.getVin(),reverseAddress,"确定预约", vehicle.getVehicleModelSeq(),"0","",null)));
        });
        //可预估跨区/还车服务费
        RxView.clicks(tv_search_return_shop).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "可预估跨区/还车服务费");
            BusManager.getBus().post(new StarFragmentEvent(
                    RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vehicle.getVin(),reverseAddress,"确定预约", vehicle.getVehicleModelSeq(),"0","",null)));
        });
        //点击用车时长
        RxView.clicks(ll_banner).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>(){
            @Override
            public void accept(Unit unit) throws Exception {
                ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "用车时长");
                presenter.querySystemTimeV2(vehicle.getCanRentCarTime()); //查询服务器时间（新）
            }
        });
        //点击用车时间
        RxView.clicks(ll_use_time).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "用车时长");
            showProgressDialog("");
            presenter.querySystemTimeV2(vehicle.getCanRentCarTime());
        });
        //点击会员守则
//        会员守则页面
        RxView.clicks(tv_member_ship).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            BusManager.getBus().post(new StarFragmentEvent(RouteUtils.startUserGuideFragment()));
        });
        
        RxView.clicks(tv_fee_message).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "收费标准", "信息提示");
            // The fee-standard URL is the "questionUrl" clause address with the query
            // "?localtion=rates" appended.
            String rates = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=" + "rates";
            BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getWebViewExplainFragment(rates, "收费标准", "rates", 2)));
        });
        
        RxView.clicks(fl_car_details_knock).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(o -> {
            // Nothing happens until showOrderVehicleReduce has stored a promotion.
            if (orderVehicleReduce != null) {
                ToolsAnalysysBury.operation_resource_click(_mActivity, "车辆详情页", "", orderVehicleReduce.getTitle(), "", "", vehicle.getVehicleModelName(), "立即分时");
                KnockDetailsDialogFragment knockDetailsDialogFragment = KnockDetailsDialogFragment.Companion.newInstance(orderVehicleReduce.getTitle(), orderVehicleReduce.getContent());
                FragmentTransaction fm = _mActivity.getSupportFragmentManager().beginTransaction();
                fm.add(knockDetailsDialogFragment, "KnockDetailsDialogFragment");
                // commitAllowingStateLoss lets the dialog transaction commit even after the
                // activity's state has been saved.
                fm.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 选择还车网点事件监听,参数有：rentMethd
     *
     * @param event
     */
    @Subscribe
    public void setReturnShop(ShopCardBottomDataEvent event) {
        if (event != null) {
            // Only rentMethd "0" is handled; events with any other value are ignored.
            if (event.rentMethd.equals("0")) {
                String vin = vehicle.getVin();
                ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vin);
                returnLat = event.lat;
                returnLon = event.lon;
                reverseAddress = event.reverseAddress;
                // This must be assigned before getSupportServiceFee runs below, because that
                // method reads the field and not the event.
                isReductServiceFee = event.isReductServiceFee;
                if (event.shopInfo != null) {
                    returnShop = event.shopInfo;
                    // The new seq is not queried right away; it is sent with the next package
                    // query that setReturnDate makes.
                    planReturnShopSeq = returnShop.getShopSeq();
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopId", "" + returnShop.getShopSeq());
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", "" + returnShop.getShopName());
                    // Event coordinates above 0 are stored after MapUtil.getIntLocation. Otherwise
                    // the shop's returnLat and returnLog are stored as they are.
                    if (returnLat > 0 && returnLon > 0) {
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatTime", "" + MapUtil.getIntLocation(returnLat));
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogTime", "" + MapUtil.getIntLocation(returnLon));
                    } else {
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatTime", "" + returnShop.getReturnLat());
                        ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogTime", "" + returnShop.getReturnLog());
                    }
                    // Once a shop is chosen, the chosen shop's name replaces both the selection
                    // prompt and the restricted-shop label.
                    ll_select_shop.setVisibility(View.GONE);
                    tv_select_return_shop.setVisibility(View.VISIBLE);
                    tv_shop_a_a.setVisibility(View.GONE);
                    // As in initData, names longer than 12 characters become their first 12
                    // characters plus "...".
                    if (returnShop.getShopName().length() > 12) {
                        tv_select_return_shop.setText(returnShop.getShopName().substring(0, 12) + "...");
                    } else {
                        tv_select_return_shop.setText(returnShop.getShopName());
                    }
                    getSupportServiceFee(event.shopInfo);
                }
            }
        }
    }

    /**
     * 设置用车时间和取车时间
     *
     * @param event
     */
    @Subscribe
    public void setReturnDate(CurrentReturnTimeEvent event) {
        if (event != null) {
            int chooseType = event.chooseType;
            String chooseDate = event.chooseDate;
            // chooseType 4 and an empty date are both ignored. Only other values with a date
            // update the display and query again.
            if(chooseType != 4){
                if (!TextUtils.isEmpty(chooseDate)) {
                    ll_banner.setVisibility(View.GONE);
                    tv_banner2.setVisibility(View.GONE);
                    tv_banner2.setText("");
                    ll_use_time.setVisibility(View.VISIBLE);
                    // Cancelling stops the banner's alpha loop that initTextAnimation keeps
                    // restarting.
                    alphaAnimation.cancel();
                    try{
                        final String returnTime = DateUtil.getPlanData(chooseDate);
                        // The return time is shown only when getPlanData returns more than 12
                        // characters; otherwise the text is cleared.
                        if (!TextUtils.isEmpty(returnTime) && returnTime.length() > 12) {
                            final String returnTimeData = DateUtil.getReturnData(returnTime);
                            tv_return_car_time.setText(returnTimeData);
                        }else {
                            tv_return_car_time.setText("");
                        }

                        Date startDate = DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss");
                        // The picked date arrives as yyyy-MM-dd HH:mm:ss and is stored and sent as
                        // yyyyMMddHHmmss.
                        planReturnDatetime = DateNewUtil.getFormatDateStr(startDate, "yyyyMMddHHmmss");
                        ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnDatetime", planReturnDatetime);

                        Date date2 = new Date();
                        // The elapsed value divided by 60 is treated as minutes. Long division
                        // truncates, and 1 is added before formatting, so 119 becomes 120.
                        long minutes = DateNewUtil.calLastedTime(date2, startDate) / 60;
                        final String useDate = DateNewUtil.getUseDate(minutes + 1);
                        tv_use_time.setText(useDate);

                        // The packages are queried again with the new return time and the current
                        // planReturnShopSeq. If any earlier step throws, the catch below skips
                        // this query.
                        if (presenter != null && shopInfo != null && vehicle != null) {
                            presenter.queryOrderPackagePrepaidInfo(vehicle.getVin(), planReturnDatetime, planReturnShopSeq, 0,
                                    vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(), "",
                                    0, "", 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    @Subscribe
    public void clickPackage(ClickPackageEvent clickPackageEvent) {
        // The best entry is never toggled. The tapped id flips its isClick, and every other
        // non-best entry is reset to 0. For example, with A (id 7, isClick 0) and B (id 9, isClick
        // 1), tapping 7 gives A=1 and B=0; tapping 7 again gives A=0.
        if (feePackageList != null && feePackageList.size() > 0) {
            for (int i = 0; i < feePackageList.size(); i++) {
                if (feePackageList.get(i).getIsBest() != 1) { //如果是最优方案，跳出本次循环，不参与对比
                    if (feePackageList.get(i).getPackageId() == clickPackageEvent.packageId) {
                        if (feePackageList.get(i).getIsClick() == 1) {
                            feePackageList.get(i).setIsClick(0);
                        } else {
                            feePackageList.get(i).setIsClick(1);
                        }
                    } else {
                        feePackageList.get(i).setIsClick(0);
                    }
                }
            }
            // The adapter is refreshed with the same list after its flags have been changed in
            // place.
            adapter.refreData(feePackageList);
        }
    }

    /**
     * 显示取还车置灯显示情况
     */
    private void getSupportServiceFee(ShopInfo shopInfo) {
        //        计算服务费里能否选择
        //是否限取还车网点: ‌0:否，1:是',
        if(shopInfo.getRestrict() == 1){
            // A restricted shop (getRestrict 1) shows the restriction text whatever
            // isReductServiceFee holds.
            car_details_return_breaks.setText("此网点为限制网点，仅内部可进出的人员使用");
            car_details_return_breaks.setVisibility(View.VISIBLE);
        }else{
            //‌0:免取车费；1:已减免取车费；2:已减免还车费；3:已减免取/还车费‌';
            if (isReductServiceFee == 0) {
                car_details_return_breaks.setVisibility(View.GONE);
            } else if (isReductServiceFee == 1) {
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免取车服务费");

            } else if (isReductServiceFee == 2) {
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免还车服务费");
            } else if (isReductServiceFee == 3) {
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免取/还车服务费");
            }
        }
        
    }



    /**
     * 初始化透明动画
     */
    private void initTextAnimation() {
        // The animation is loaded only once; later calls reuse it and start it on tv_banner2
        // again.
        if (alphaAnimation == null) {
            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(_mActivity, R.anim.tvalpha);
        }
        tv_banner2.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // count 1 shows "默认48小时内，超出需预付" and count 2 shows "可为你预估租车时长费", so the text
                // alternates on each repeat.
                count++;
                if (count % 2 == 1) {
                    tv_banner2.setText("默认48小时内，超出需预付");
                } else {
                    tv_banner2.setText("可为你预估租车时长费");
                }
                // Calling this method again restarts the animation and attaches a fresh listener,
                // which keeps the text alternating.
                initTextAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
    
    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity, msg);
    }
    
    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is ignored; the loading overlay is shown by posting a ShowLoadingEvent
        // on the bus.
        BusManager.getBus().post(new ShowLoadingEvent("", 3, 1));
    }
    
    @Override
    public void hideProgressDialog() {
        // Posts the ShowLoadingEvent built with 0, which is the counterpart of the event
        // showProgressDialog posts.
        BusManager.getBus().post(new ShowLoadingEvent(0));
    }
    
    @Override
    protected boolean userEventBus() {
        return true;
    }
}
