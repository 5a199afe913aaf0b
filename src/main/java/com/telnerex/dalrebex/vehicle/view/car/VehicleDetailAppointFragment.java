/*
 * Runs the appointment screen for one vehicle at its pick-up shop. It reads the shop and vehicle
 * from the fragment arguments, fills in a default return time and return shop, and asks the
 * presenter for the vehicle's activity, the daily packages and the daily fee note. The presenter
 * callbacks (dailyOrderPackage, dailyPackageAverage, showOrderVehicleReduce, showRentDayFeeDetail)
 * refill the views, most of all the package list held in dayPackageInfoList. EventBus subscribers
 * take the return shop and return time chosen on other screens, store them in fields and shared
 * preferences, and query the packages again. The refreshData flag decides whether a package
 * response starts a new average-price query or reuses the cached averages.
 */
package com.telnerex.dalrebex.vehicle.view.car;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.dialog.KnockDetailsDialogFragment;
import com.telnerex.dalrebex.vehicle.mvp.opresenter.VehicleAppointPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleDetailAppointView;
import com.telnerex.dalrebex.vehicle.view.adapter.DayPackageAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.DailyOrderPackage;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.DayPackageInfo;
import com.telnerex.module_base.entity.OrderVehicleReduce;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.RentDayPackageEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * @Description:预约用车fragment
 *
 */
public class VehicleDetailAppointFragment extends BaseMvpFragment<VehicleDetailAppointView, VehicleAppointPresenter> implements VehicleDetailAppointView {

    /**
     * Both come from the arguments set by newInstance and stay null if the fragment was created
     * without them, which is why most later steps check them first.
     */
    private ShopInfo shopInfo;
    private Vehicle vehicle;
    private FrameLayout fl_car_details_knock;
    private ImageView iv_car_details_knock;
    private TextView tv_car_details_knock_content,tv_car_details_knock_time;
    private TextView tv_search_return_shop,tv_select_return_shop,tv_shop_a_a;
    private LinearLayout ll_select_shop,ll_back_with_pick,ll_use_time;
    private TextView car_details_return_breaks;
    /**
     * Planned return time as a 14-digit yyyyMMddHHmmss string. initData sets it first and
     * setUseCarTime replaces it; it is passed to every package query.
     */
    private String planReturnDatetime;
    /**
     * Stays 0 until a shop of type 1 sets it in initData or a return shop arrives in
     * setReturnShop.
     */
    private int planReturnShopSeq = 0;// 还车网点id
    /**
     * -1 marks "no point chosen yet". setReturnShop stores these coordinates only when both are
     * above 0, so the sentinel makes it fall back to the shop's own return coordinates.
     */
    private double returnLat = -1;
    private double returnLon = -1;
    /**
     * These static fields are shared by every instance of the fragment and keep their values after
     * it is destroyed. The shop selector is opened with returnShop, so it can see the last choice.
     */
    static ShopInfo returnShop;
    static int useDay;

    private int isReductServiceFee = -1;//1，表示可减免取车服务费，2：表示可减免还车服务费，3：表示可减免取还车服务费
    private TextView tv_rent_day,tv_return_car_time;
    private RecyclerView package_rv;
    private DayPackageAdapter dailyPackageAdapter;
    private List<DayPackageInfo> dayPackageInfoList = new ArrayList<>();
    /**
     * Static copy of the latest package response, replaced each time dailyOrderPackage gets a
     * non-null value.
     */
    static DailyOrderPackage dailyOrderPackages;
    /**
     * Averages from the last dailyPackageAverage call, keyed by package id as a long.
     * dailyOrderPackage reuses them when refreshData is false.
     */
    private Map<Long, DailyPackageAverage> dailyPackageAverageMap;
    private TextView tv_member_ship, tv_fee_message;

    /**
     * Activity data from showOrderVehicleReduce. The banner click opens the details dialog only
     * while it is non-null.
     */
    private OrderVehicleReduce orderVehicleReduce;
    private RelativeLayout ry_oil_tip;
    private LinearLayout ll_charging_hint;
    private RelativeLayout rlTips;
    private TextView tv_tip;

    /**
     * Public static id of the checked package. dailyOrderPackage resets it to -1 before choosing
     * again, and it stays -1 if no item matches the chosen id.
     */
    public static int packageId = -1;
    /**
     * Address text from the last return-shop event, passed back to the shop selector when it is
     * opened again.
     */
    private String reverseAddress;

    /**
     * Puts the shop and vehicle into the arguments bundle as Serializable under the keys that
     * initView reads back.
     */
    public static VehicleDetailAppointFragment newInstance(ShopInfo shopInfo, Vehicle vehicle){
        VehicleDetailAppointFragment fragment = new VehicleDetailAppointFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfo);
        bundle.putSerializable("vehicle",vehicle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public VehicleAppointPresenter initPresenter() {
        return new VehicleAppointPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_detail_appoint;
    }

    @Override
    public void initView(View view) {
        // getArguments() can be null; the bundle then stays null and shopInfo and vehicle are left
        // unset.
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
            vehicle = (Vehicle) bundle.getSerializable("vehicle");
        }
        fl_car_details_knock = view.findViewById(R.id.fl_car_details_knock);
        iv_car_details_knock = view.findViewById(R.id.iv_car_details_knock);
        tv_car_details_knock_content = view.findViewById(R.id.tv_car_details_knock_content);
        tv_car_details_knock_time = view.findViewById(R.id.tv_car_details_knock_time);
        tv_search_return_shop = view.findViewById(R.id.tv_search_return_shop);
        tv_select_return_shop = view.findViewById(R.id.tv_select_return_shop);
        tv_shop_a_a = view.findViewById(R.id.tv_shop_a_a);
        ll_select_shop = view.findViewById(R.id.ll_select_shop);
        ll_back_with_pick = view.findViewById(R.id.ll_back_with_pick);
        ll_use_time = view.findViewById(R.id.ll_use_time);
        car_details_return_breaks = view.findViewById(R.id.car_details_return_breaks);
        tv_rent_day = view.findViewById(R.id.tv_rent_day);
        tv_return_car_time = view.findViewById(R.id.tv_return_car_time);
        package_rv = view.findViewById(R.id.package_rv);
        // Turns off nested scrolling so the package list scrolls with its parent instead of on its
        // own.
        package_rv.setNestedScrollingEnabled(false);
        tv_member_ship = view.findViewById(R.id.tv_member_ship);
        tv_fee_message = view.findViewById(R.id.tv_fee_message);
        ry_oil_tip =view.findViewById(R.id.ry_oil_tip);
        ll_charging_hint =view.findViewById(R.id.ll_charging_hint);
        rlTips = view.findViewById(R.id.rlTips);
        tv_tip = view.findViewById(R.id.tv_tip);
        // initData must run before initEvent, because initEvent attaches a listener to
        // dailyPackageAdapter, which initData creates.
        initData();
        initEvent();
        setExistKeyAndCarCondition();
    }

    /**
     * Sets the default rental length and return time, sets up the return-shop views for the shop
     * type, binds the package list and starts the three presenter queries.
     */
    private void initData() {
        if (vehicle != null) {
            // The entry day count is shown and also kept in the static useDay, which setUseCarTime
            // later replaces.
            tv_rent_day.setText("" + vehicle.getTimeEntranceDaysNum() + "天");// 租期

            useDay = vehicle.getTimeEntranceDaysNum();

            // afterDay's result is formatted to minutes (yyyyMMddHHmm, 12 digits), so adding "00"
            // for seconds gives the 14-digit yyyyMMddHHmmss form that planReturnDatetime uses
            // everywhere else.
            String planUseCarTime = DateNewUtil.afterDay(new Date(), vehicle.getTimeEntranceDaysNum(), "yyyyMMddHHmm") + "00";
            planReturnDatetime = planUseCarTime;
            // The return time is also written to shared preferences under "returnTimeAppoint", and
            // setUseCarTime overwrites it the same way.
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", planReturnDatetime);
            String pickCarTimeStr = DateUtil.getReturnData(planUseCarTime);
            tv_return_car_time.setText(pickCarTimeStr);

            // The type picks which tip is shown: 3 shows the oil tip, 0 shows the charging hint,
            // and any other value hides both.
            if (vehicle.getOrlType()==3){
                ry_oil_tip.setVisibility(View.VISIBLE);
                ll_charging_hint.setVisibility(View.GONE);
            }else if (vehicle.getOrlType()==0){
                ry_oil_tip.setVisibility(View.GONE);
                ll_charging_hint.setVisibility(View.VISIBLE);
            }else {
                ry_oil_tip.setVisibility(View.GONE);
                ll_charging_hint.setVisibility(View.GONE);
            }
        }

        if (shopInfo != null) {
            // For shop type 1 the return shop is fixed to the pick-up shop: its seq becomes
            // planReturnShopSeq, the selector row is hidden, and only the name label with its
            // pick-up-shop-only suffix is shown.
            if (shopInfo.getShopType()==1){
                planReturnShopSeq = shopInfo.getShopSeq();
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnAppointShopId", planReturnShopSeq + "");

                ll_select_shop.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.GONE);
                tv_shop_a_a.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopInfo.getShopName())){
                    // Names longer than 12 characters are cut. A 15-character name shows its first
                    // 12 characters, then "...", then the suffix.
                    if (shopInfo.getShopName().length() > 12){
                        tv_shop_a_a.setText(shopInfo.getShopName().substring(0,12) +"..."+"(限取车网点还车)");
                    }else {
                        tv_shop_a_a.setText(shopInfo.getShopName() +" (限取车网点还车)");
                    }

                }
            }else {
                // For any other shop type the selector row is shown and planReturnShopSeq stays 0
                // until a return shop is chosen.
                ll_select_shop.setVisibility(View.VISIBLE);
                tv_shop_a_a.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.GONE);
            }
        }


        // The adapter is built on the same list object that dailyOrderPackage later clears and
        // refills, and setNewData is called on it again after each refill.
        dailyPackageAdapter = new DayPackageAdapter(dayPackageInfoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        package_rv.setLayoutManager(layoutManager);
        package_rv.setAdapter(dailyPackageAdapter);

        // Runs only when the presenter, vehicle and shop are all present. The two package-related
        // queries pass 0 where the click handler passes a package id.
        if (presenter != null && vehicle != null && shopInfo != null) {
            /** 获取车辆所在活动 **/
            presenter.queryOrderPackagePrepaidInfo(vehicle.getVin(),planReturnDatetime,planReturnShopSeq, 2, vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(), "",vehicle.getTimeEntranceDaysNum(), ""
            ,0);

            // The package query uses the current time, formatted to seconds, as the start and
            // planReturnDatetime as the end.
            String tempDate = DateNewUtil.getFormatDateStr(new Date(),"yyyyMMddHHmmss");
            presenter.queryDailyOrderPackage(vehicle.getVin(), planReturnShopSeq, 2, vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(), tempDate, planReturnDatetime,0,"");

            presenter.rentDayFeeDetail(shopInfo.getShopSeq(),vehicle.getVin());
        }

        // 会员守则提示
        tv_member_ship.setText(Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"));


    }

    /**
     * 事件处理
     */
    private void initEvent() {

        // 原网点还车
        RxView.clicks(ll_back_with_pick)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "原网点还车");

                    // The pick-up shop's own reduction flag is reused, so the return-shop view is
                    // set up as if that shop had been chosen.
                    isReductServiceFee = shopInfo.getIsReductServiceFee();
                    ShopCardBottomDataEvent eventt = new ShopCardBottomDataEvent(shopInfo, -1.0, -1.0, "", isReductServiceFee, "2");
                    // Builds the same event the shop selector would post, with rentMethd "2" and
                    // coordinates of -1.0. setReturnShop therefore accepts it and falls back to
                    // the shop's stored return coordinates.
                    setReturnShop(eventt);
                });

        // 可预估跨区/还车服务费
        RxView.clicks(tv_select_return_shop)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "可预估跨区/还车服务费");

                    // Both return-shop labels open the same shop selector. It is given the current
                    // return shop, the last coordinates and address, and rentMethd "2", so its
                    // reply reaches setReturnShop.
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vehicle.getVin(), reverseAddress, "确定预约", vehicle.getVehicleModelSeq(), "2", "", null)));
                });

        // 可预估跨区/还车服务费
        RxView.clicks(tv_search_return_shop)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "可预估跨区/还车服务费");

                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo, returnShop, returnLat, returnLon, vehicle.getVin(), reverseAddress, "确定预约", vehicle.getVehicleModelSeq(), "2", "", null)));
                });

        // 用车时长
        RxView.clicks(ll_use_time)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "用车时长");
                    // Opens the return-time picker with the current planReturnDatetime. The chosen
                    // time comes back through setUseCarTime.
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getDayReturnTimeAppointmentNew(vehicle.getVin(), "", shopInfo.getShopSeq(), vehicle.getTimeEntranceDaysNum(), planReturnDatetime,0)));
                });

        //切换日租套餐
        dailyPackageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only rows of type 0 (standard) and type 1 (package) react. Header rows of type 2 and
            // 3 do nothing.
            if (dayPackageInfoList.get(position).getItemType() == 0 || dayPackageInfoList.get(position).getItemType() == 1) {
                // Packages from the can-use config have isCanUse 0. Long-time packages have
                // isCanUse 1, so clicking one only shows the toast.
                if (dayPackageInfoList.get(position).getIsCanUse() == 0) {//可用套餐
                    if (presenter != null && shopInfo != null && vehicle != null) {
                        // With refreshData false, the coming dailyOrderPackage response reuses the
                        // cached averages instead of asking for them again, because the return
                        // time has not changed.
                        refreshData = false;
                        String tempDate = DateNewUtil.getFormatDateStr(new Date(), "yyyyMMddHHmmss");
                        presenter.queryDailyOrderPackage(vehicle.getVin(), planReturnShopSeq, 2, vehicle.getVehicleModelSeq(),  shopInfo.getShopSeq(),  tempDate, planReturnDatetime, dayPackageInfoList.get(position).getId(),"");
                    }
                } else
                    showMessage("请调整用车时长以匹配此套餐");
            }
        });

        // 会员守则
        RxView.clicks(tv_member_ship)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.startUserGuideFragment()));
                });

        // 信息提示
        RxView.clicks(tv_fee_message)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "日租费用", "信息提示");
                    // The help page URL is the "questionUrl" address from ApiUtils with a fixed
                    // location query parameter, and the same location code is passed to the web
                    // view route.
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=LJYCRZJFSM";
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getWebViewExplainFragment(url, "日租费用说明", "LJYCRZJFSM", 4)));
                });

        //关于敲敲说明
        RxView.clicks(fl_car_details_knock)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(v -> {
                    // The banner is shown only when orderVehicleReduce exists, but the click is
                    // still checked in case it was cleared later.
                    if (orderVehicleReduce!=null){
                        ToolsAnalysysBury.operation_resource_click(_mActivity, "车辆详情页", "", orderVehicleReduce.getTitle(), "", "", vehicle.getVehicleModelName(), "立即日租");

                        KnockDetailsDialogFragment dialogFragment = KnockDetailsDialogFragment.Companion.newInstance(orderVehicleReduce.getTitle(),orderVehicleReduce.getContent());
                        FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(dialogFragment ,"KnockDetailsDialogFragment");
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, instead of throwing.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                });
    }

    /**
     * Sets the label text and colour from the car condition: 0 gets the grey estimate hint, and
     * any other value gets the orange partial-return notice.
     */
    private void setExistKeyAndCarCondition() {
        if (vehicle != null) {
            if (vehicle.getCarCondition() == 0) {
                tv_search_return_shop.setText("可预估跨区/还车服务费");
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
            } else {
                tv_search_return_shop.setText("仅支持部分网点还车");
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_f6a532));
            }
        }
    }

    /**
     * 选择还车网点
     */
    @Subscribe
    public void setReturnShop(ShopCardBottomDataEvent event) {
        // Acts only on events whose rentMethd is "2", the value this fragment sends to the shop
        // selector and uses for the original-shop click.
        if (event != null && event.rentMethd.equals("2")) {
            String currentCarVin = vehicle.getVin();
            // The current vin is stored under "carVin" before the return shop details are written.
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", currentCarVin);
            // Coordinates, address and reduction flag are copied even when event.shopInfo is null.
            // Only the shop-specific updates below depend on it.
            returnLat = event.lat;
            returnLon = event.lon;
            reverseAddress = event.reverseAddress;
            isReductServiceFee = event.isReductServiceFee;

            if (event.shopInfo != null) {
                returnShop = event.shopInfo;
                planReturnShopSeq = returnShop.getShopSeq();
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnAppointShopId", planReturnShopSeq + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", returnShop.getShopName() + "");

                // A picked map point with both coordinates above 0 is stored through
                // MapUtil.getIntLocation. With -1 values, as in the original-shop click, the
                // shop's own return coordinates are stored unchanged.
                if (returnLat > 0 && returnLon > 0) {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatAppoint", MapUtil.getIntLocation(returnLat) + "");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogAppoint", MapUtil.getIntLocation(returnLon) + "");
                } else {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatAppoint", returnShop.getReturnLat() + "");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogAppoint", returnShop.getReturnLog() + "");
                }
                ll_select_shop.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.VISIBLE);
                tv_shop_a_a.setVisibility(View.GONE);


                // The same 12-character cut as in initData, without the suffix. A 20-character
                // name shows its first 12 characters and "...".
                if (returnShop.getShopName().length() > 12) {
                    tv_select_return_shop.setText(returnShop.getShopName().substring(0, 12) + "...");
                } else {
                    tv_select_return_shop.setText(returnShop.getShopName());
                }


                // Updates the reduction notice using the isReductServiceFee value just copied from
                // the event.
                getSupportServiceFee(event.shopInfo);
            }
        }
    }


    /**
     * true means the next dailyOrderPackage response must fetch new averages. setUseCarTime sets
     * it, and a package click clears it.
     */
    private boolean refreshData = true;
    /**
     * 用车时间
     */
    @Subscribe
    public void setUseCarTime(CurrentReturnTimeEvent event) {
        if (event != null) {
            int chooseType = event.chooseType;
            String chooseTime = event.chooseDate;

            // Only chooseType 4 with a non-empty time is handled, and any other event is ignored.
            if (chooseType == 4 && !TextUtils.isEmpty(chooseTime)) {

                double day = 0;
                planReturnDatetime = chooseTime;

                ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", planReturnDatetime);
                // The label changes only when getPlanData gives at least 12 characters. Otherwise
                // the old return time stays on screen while the stored time has changed.
                String planData = DateUtil.getPlanData(chooseTime);

                if (!TextUtils.isEmpty(planData) && planData.length() >= 12) {

                    String pickCarTimeStr = DateUtil.getReturnData(planData);
                    tv_return_car_time.setText(pickCarTimeStr);
                }

                String useCarTimeStr = DateNewUtil.getFormatDateStr(new Date(), "yyyyMMddHHmmss");

                // Days from now to the chosen time as a double.
                day = DateNewUtil.getTotalDays(chooseTime, useCarTimeStr, "yyyyMMddHHmmss");

                // Going through Double.toString and stripTrailingZeros drops a zero fraction. 3.0
                // becomes "3" and shows "3天", while 2.5 stays "2.5天".
                BigDecimal bd = new BigDecimal(Double.toString(day));
                BigDecimal bd1 = bd.stripTrailingZeros();
                tv_rent_day.setText(bd1.toPlainString() + "天");

                // The cast truncates, so 2.5 days is stored as 2.
                useDay = (int) day;

                if (presenter != null && shopInfo != null && vehicle != null) {

                    // The return time changed, so the package response must fetch new averages.
                    refreshData = true;

                    // Passes 0 as the package id, like the first query in initData, so the
                    // server's choice arrives in chooseId.
                    presenter.queryDailyOrderPackage(vehicle.getVin(), planReturnShopSeq, 2, vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(), useCarTimeStr, chooseTime, 0,"");
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    /**
     * Left empty: this fragment shows no progress dialog.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String progressMsg) {

    }


    /**
     * A restricted shop (restrict 1) shows the restriction notice whatever the reduction flag is.
     * Otherwise flags 0 to 3 pick the notice, and any other value, such as the initial -1, leaves
     * the view as it was.
     */
    private void getSupportServiceFee(ShopInfo shopInfo) {
        if (shopInfo.getRestrict() == 1) {
            car_details_return_breaks.setText("此网点为限制网点，仅内部可进出的人员使用");
            car_details_return_breaks.setVisibility(View.VISIBLE);
        }else {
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

    @Override
    public void dailyOrderPackage(DailyOrderPackage dailyOrderPackage) {
        if (dailyOrderPackage != null) {
            // The checked id is found again below from this response, so an old value must not
            // survive a switch.
            packageId = -1;//切换日租套餐时一定要对packageId初始化

            dailyOrderPackages = dailyOrderPackage;
            dayPackageInfoList.clear();

            // The list is rebuilt in this order: a type 2 header, the type 0 standard item, the
            // can-use packages as type 1, then a type 3 header and the long-time packages as type
            // 1 if any exist.
            DayPackageInfo item0 = new DayPackageInfo();
            item0.setItemType(2);
            dayPackageInfoList.add(item0);

            DayPackageInfo item1 = new DayPackageInfo();
            item1.setItemType(0);
            item1.setPackageType(2);
            item1.setTotalPrice(dailyOrderPackage.getStandardAmount());
            item1.setId(dailyOrderPackage.getStandardPackageId());
            // A rent day of 3 gives "标准计费 3天". A null rent day gives just "标准计费" and
            // setRentDay(0).
            item1.setPackageName("标准计费" + (dailyOrderPackage.getRentDay() != null ? " " + dailyOrderPackage.getRentDay() + "天" : ""));


            if (dailyOrderPackage.getRentDay() != null) {
                item1.setRentDay(dailyOrderPackage.getRentDay().floatValue());
            }else {
                item1.setRentDay(0);
            }


            // With no can-use packages the standard item is always checked and gives packageId.
            if (dailyOrderPackage.getCanUseConfig() == null || dailyOrderPackage.getCanUseConfig().size() <= 0) {
                item1.setChecked(true);
                packageId = item1.getId();
                dayPackageInfoList.add(item1);
            } else {

                // Otherwise only the item whose id equals chooseId is checked, which may be the
                // standard item or one of the packages.
                if (item1.getId() == dailyOrderPackage.getChooseId()) {
                    item1.setChecked(true);
                    packageId = item1.getId();
                }

                dayPackageInfoList.add(item1);

                for (int i = 0; i < dailyOrderPackage.getCanUseConfig().size(); i++) {
                    dailyOrderPackage.getCanUseConfig().get(i).setItemType(1);
                    dailyOrderPackage.getCanUseConfig().get(i).setIsCanUse(0);

                    // The chosen package also gets the response's standard amount description.
                    if (dailyOrderPackage.getCanUseConfig().get(i).getId() == dailyOrderPackage.getChooseId()) {
                        dailyOrderPackage.getCanUseConfig().get(i).setChecked(true);
                        packageId = dailyOrderPackage.getCanUseConfig().get(i).getId();
                        dailyOrderPackage.getCanUseConfig().get(i).setStandardAmountDesc(dailyOrderPackage.getStandardAmountDesc());
                    }

                    dayPackageInfoList.add(dailyOrderPackage.getCanUseConfig().get(i));
                }
            }

            // Long-time packages are marked isCanUse 1, which makes the click handler show the
            // adjust-duration toast instead of switching.
            if (dailyOrderPackage.getLongTimeConfig() != null && dailyOrderPackage.getLongTimeConfig().size() > 0) {
                DayPackageInfo item3 = new DayPackageInfo();
                item3.setItemType(3);
                dayPackageInfoList.add(item3);

                for (int i = 0; i < dailyOrderPackage.getLongTimeConfig().size(); i++) {
                    dailyOrderPackage.getLongTimeConfig().get(i).setItemType(1);
                    dailyOrderPackage.getLongTimeConfig().get(i).setIsCanUse(1);
                    dayPackageInfoList.add(dailyOrderPackage.getLongTimeConfig().get(i));
                }
            }


            // A new return time needs new averages for the can-use packages. After a package click
            // the cached map is applied right away, which avoids another request.
            if (refreshData){
                String start = DateNewUtil.getFormatDateStr(new Date(), "yyyyMMddHHmmss");

                presenter.queryDailyPackageAverage(dailyOrderPackage.getCanUseConfig(), vehicle.getVin(), planReturnShopSeq, 2, vehicle.getVehicleModelSeq(), shopInfo.getShopSeq(), start, planReturnDatetime,"");
            }else {

                if (dayPackageInfoList != null &&dayPackageInfoList.size() >0){
                    if (dailyPackageAverageMap != null && dailyPackageAverageMap.size() > 0) {
                        for (int i = 0; i < dayPackageInfoList.size(); i++) {
                            DailyPackageAverage dailyPackageAverage = dailyPackageAverageMap.get((long) dayPackageInfoList.get(i).getId());
                            if (dailyPackageAverage != null) {
                                dayPackageInfoList.get(i).setAverageAmount(dailyPackageAverage.getAverageAmount());
                                dayPackageInfoList.get(i).setRentTotalAmount(dailyPackageAverage.getAmount());
                            }
                            // Only the chosen item gets the package-day, standard-day and amount
                            // details from this response.
                            if (dayPackageInfoList.get(i).getId() == dailyOrderPackage.getChooseId()) {
                                dayPackageInfoList.get(i).setPackageDay(dailyOrderPackage.getPackageDay());
                                dayPackageInfoList.get(i).setStandardRentDay(dailyOrderPackage.getStandardRentDay());
                                dayPackageInfoList.get(i).setUseStandardAmount(dailyOrderPackage.getUseStandardAmount());
                                dayPackageInfoList.get(i).setPackageAmount(dailyOrderPackage.getPackageAmount());
                            }
                        }
                    }
                }




            }

            // The adapter's list is the same object as dayPackageInfoList, which was just
            // refilled.
            dailyPackageAdapter.setNewData(dayPackageInfoList);
            // An event with 0 is posted after every rebuild to announce the package change.
            BusManager.getBus().post(new RentDayPackageEvent(0));
        }
    }

    @Override
    public void dailyPackageAverage(Map<Long, DailyPackageAverage> dailyPackageAverageMap) {
        // The map is cached even when it is empty, so a later dailyOrderPackage with refreshData
        // false finds nothing to apply.
        this.dailyPackageAverageMap = dailyPackageAverageMap;
        if (dayPackageInfoList != null &&dayPackageInfoList.size() >0){
            // Rows whose id has no entry keep their old amounts. The adapter is refreshed only
            // when the map has entries.
            if (dailyPackageAverageMap.size() > 0) {
                for (int i = 0; i < dayPackageInfoList.size(); i++) {
                    DailyPackageAverage dailyPackageAverage = dailyPackageAverageMap.get((long) dayPackageInfoList.get(i).getId());
                    if (dailyPackageAverage != null) {
                        dayPackageInfoList.get(i).setAverageAmount(dailyPackageAverage.getAverageAmount());
                        dayPackageInfoList.get(i).setRentTotalAmount(dailyPackageAverage.getAmount());
                    }
                }
                dailyPackageAdapter.setNewData(dayPackageInfoList);
            }
        }

    }

    @Override
    public void showOrderVehicleReduce(PrepaidInfo orderPackagePrepaidInfo) {
        // A null response changes nothing. A response without reduction data hides the banner.
        if (orderPackagePrepaidInfo != null){
            orderVehicleReduce = orderPackagePrepaidInfo.getOrderVehicleReduce();
            if (orderVehicleReduce != null){
                fl_car_details_knock.setVisibility(View.VISIBLE);
                // Glide loads the activity picture into the banner and uses the default banner
                // image if loading fails.
                Glide.with(_mActivity).load( orderVehicleReduce.getActivityPicture()).error(R.drawable.base_icon_unbanner).into(iv_car_details_knock);
                tv_car_details_knock_content.setText(orderVehicleReduce.getTitle());
                tv_car_details_knock_time.setText(orderVehicleReduce.getStartTime() + " - "+orderVehicleReduce.getEndTime());
            }else {
                fl_car_details_knock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRentDayFeeDetail(RentDayFeeDetail rentDayFeeDetail) {
        // The tip row is shown only for a non-empty description. A null response leaves it as it
        // was.
        if (rentDayFeeDetail != null){
            if (!TextUtils.isEmpty(rentDayFeeDetail.getDayRentDesc())){
                rlTips.setVisibility(View.VISIBLE);
                tv_tip.setText(rentDayFeeDetail.getDayRentDesc());
            }else {
                rlTips.setVisibility(View.GONE);
            }
        }
    }
}
