/*
 * Drives the trip-planning part of a vehicle detail screen: choosing where and when the car is
 * returned, and showing the fee packages that apply. The shop and vehicle arrive as fragment
 * arguments. initView binds the views, fixes or opens up the return shop, asks the presenter for
 * package data and starts the banner text animation. The presenter answers through
 * packagePrepaidInfo and showOrderVehicleReduce. Taps post StarFragmentEvent to open other pages,
 * and choices come back through the @Subscribe methods setReturnShop and setReturnDate. The chosen
 * values are kept in fields and in SharedPreferences, and a new return time triggers a new package
 * query.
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
import com.telnerex.dalrebex.vehicle.mvp.opresenter.VehicleDetailTimePresenter;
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
 * 用车信息
 */
public class VehicleDetailTimeFragment extends BaseMvpFragment<VehicleDetailTimeView, VehicleDetailTimePresenter> implements VehicleDetailTimeView {

    /**
     * Stays 0 until initData fixes it to the pickup shop (shop type 1) or setReturnShop stores a
     * chosen shop; every package query sends this value as the return shop.
     */
    private int planReturnShopSeq = 0;//预计计算门店ID
    /**
     * The -1 defaults stay until a ShopCardBottomDataEvent supplies coordinates; setReturnShop
     * treats them as a real location only when both are greater than 0.
     */
    private double returnLat = -1;//逆归编码纬度
    private double returnLon = -1;//逆归编码经度
    private String reverseAddress;
    /**
     * Static, so one value is shared by every instance of this fragment; it is passed to the
     * shop-selection page as the current choice.
     */
    static ShopInfo returnShop;
    /**
     * Stays -1 until a shop supplies it; getSupportServiceFee reads this field rather than the
     * shop it is given, and values outside 0..3 leave the hint text as it was.
     */
    private int isReductServiceFee = -1;//用户选择网点的isReductServiceFee字段，0：不支持减免服务费 1：支持减免取车服务费 2：支持减免还车服务费 3：支持减免取、还车服务费

    private TextView tv_select_return_shop,tv_search_return_shop,car_details_return_breaks,tv_banner2
            ,tv_return_car_time,tv_use_time,tv_fee_message,tv_shop_a_a,tv_member_ship;
    private LinearLayout ll_select_shop,ll_use_time,ll_banner,ll_charging_hint,ll_back_with_pick;

    private RecyclerView package_rv;
    private RentCarPackageAdapter adapter;
    /**
     * Public and static, so the list is shared across instances and readable elsewhere;
     * packagePrepaidInfo rebuilds it in place and clickPackage edits the isClick flags of the same
     * objects.
     */
    public static List<FeePackage> feePackageList = new ArrayList<>();

    /**
     * Reset to -1 at the start of every packagePrepaidInfo call, then set to the best package's id
     * when the response has one.
     */
    public static long packageId = -1;//选择的套餐 -1代表不选择

    private ShopInfo shopInfo;
    private Vehicle vehicle;
    /**
     * Null until setReturnDate runs, so the first package query in initView sends null here;
     * afterwards it holds the time in yyyyMMddHHmmss form.
     */
    private String planReturnDatetime;

    private FrameLayout fl_car_details_knock;
    private ImageView iv_car_details_knock;//出车定制
    private TextView tv_car_details_knock_content,tv_car_details_knock_time;//出车定制

    /**
     * Kept after showOrderVehicleReduce so the banner click handler can open the details dialog
     * with its title and content.
     */
    private OrderVehicleReduce orderVehicleReduce;
    private AlphaAnimation alphaAnimation;

    /**
     * Both objects go into the arguments as Serializable under the keys "shopInfo" and "vehicle",
     * which initView reads back.
     */
    public static VehicleDetailTimeFragment newInstance(ShopInfo shopInfos,Vehicle vehicles) {
        VehicleDetailTimeFragment timeFragment = new VehicleDetailTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopInfos);
        bundle.putSerializable("vehicle",vehicles);
        timeFragment.setArguments(bundle);
        return timeFragment;
    }

    @Override
    public VehicleDetailTimePresenter initPresenter() {
        return new VehicleDetailTimePresenter(_mActivity,this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_detail_time;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {

        // With no arguments, shopInfo and vehicle stay null and the package query below is
        // skipped.
        if (getArguments() != null){
            shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
            vehicle = (Vehicle) getArguments().getSerializable("vehicle");
        }

        fl_car_details_knock = view.findViewById(R.id.fl_car_details_knock);//出车定制
        iv_car_details_knock = view.findViewById(R.id.iv_car_details_knock);//出车定制
        tv_search_return_shop = view.findViewById(R.id.tv_search_return_shop);//查询还车门店
        ll_back_with_pick = view.findViewById(R.id.ll_back_with_pick);//查询还车门店
        tv_select_return_shop = view.findViewById(R.id.tv_select_return_shop);//选择还车门店
        ll_select_shop = view.findViewById(R.id.ll_select_shop);//选择还车门店根布局
        tv_shop_a_a = view.findViewById(R.id.tv_shop_a_a);
        car_details_return_breaks = view.findViewById(R.id.car_details_return_breaks);//可减免相关服务费提示
        ll_use_time = view.findViewById(R.id.ll_use_time);//选择用车时间
        ll_banner = view.findViewById(R.id.ll_banner);//轮播图根布局
        tv_banner2 = view.findViewById(R.id.tv_banner2);//轮播图文字
        tv_return_car_time = view.findViewById(R.id.tv_return_car_time);//选择预估还车时间
        tv_use_time = view.findViewById(R.id.tv_use_time);//计算用车时长
        tv_fee_message = view.findViewById(R.id.tv_fee_message);//费用标准提示
        package_rv = view.findViewById(R.id.package_rv);//套餐展示
        // Turned off so the package list does not take part in the nested scrolling of a
        // surrounding scroll container.
        package_rv.setNestedScrollingEnabled(false);
        tv_member_ship = view.findViewById(R.id.tv_member_ship);//会员守则
        tv_car_details_knock_content = view.findViewById(R.id.tv_car_details_knock_content);//出车定制
        tv_car_details_knock_time = view.findViewById(R.id.tv_car_details_knock_time);//出车定制
        ll_charging_hint = view.findViewById(R.id.ll_charging_hint);//充电费警告
        // Must run before the query because, for a type-1 shop, it sets planReturnShopSeq, which
        // the query sends.
        initData();
        if (presenter !=null&& shopInfo !=null&&vehicle!=null){
            // The loading indicator is a bus event; hideProgressDialog posts the matching hide
            // event.
            showProgressDialog("");
            presenter.queryOrderPackagePrepaidInfo(vehicle.getVin(),planReturnDatetime,planReturnShopSeq,0,
                    vehicle.getVehicleModelSeq(),shopInfo.getShopSeq(),"",0,"",0);
        }
        // Runs after initData so this hint is set on views that initData has already shown or
        // hidden.
        setExistKeyAndCarCondition();//根据车况设置查询还车门店的提示
        initEvent();
        initTextAnimation();

    }

    /**
     * Shop type 1 locks return to the pickup shop: the sequence is stored, the selection row is
     * hidden and the name gets a suffix. For example, a 15-character name keeps its first 12
     * characters followed by "...(限取车网点还车)". Any other type shows the prompt row and leaves the
     * return shop open.
     */
    private void initData() {


        if (shopInfo != null){
            //取车门店
            if (shopInfo.getShopType()==1){
                //原网点还车
                planReturnShopSeq = shopInfo.getShopSeq();
                // Stored as a string; setReturnShop later writes the same key.
                ApiUtils.setSharedPreferencesValue(_mActivity,"returnShopId",planReturnShopSeq+"");
                ll_select_shop.setVisibility(View.GONE);//还车网点提示
                tv_select_return_shop.setVisibility(View.GONE);//选择网点
                tv_shop_a_a.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopInfo.getShopName())){
                    if (shopInfo.getShopName().length()>12){
                        tv_shop_a_a.setText(shopInfo.getShopName().substring(0,12)+"...(限取车网点还车)");
                    }else {
                        tv_shop_a_a.setText(shopInfo.getShopName()+" (限取车网点还车)");
                    }
                }
            }else {
                //选择网点还车
                ll_select_shop.setVisibility(View.VISIBLE);//还车网点提示
                tv_shop_a_a.setVisibility(View.GONE);
                tv_select_return_shop.setVisibility(View.GONE);//选择网点

            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        package_rv.setLayoutManager(layoutManager);
        // The adapter receives the vehicle's mileage unit price and underline price along with the
        // packages.
        adapter = new RentCarPackageAdapter(_mActivity,vehicle.getMileageUnitPrice(),vehicle.getMileageUnitUnderlinePrice());
        package_rv.setAdapter(adapter);
        //充电费警告 OrlType为0时显示
        ll_charging_hint.setVisibility(vehicle.getOrlType()==0?View.VISIBLE:View.GONE);
        // Html.fromHtml colours only the rules title inside the sentence.
        tv_member_ship.setText(Html.fromHtml("用车前请仔细阅读<font color='#38B43C'>《会员守则》</font>"));

    }

    //查询预约套餐信息
    @Override
    public void packagePrepaidInfo(PrepaidInfo prepaidInfo) {
        // Rebuilds the list in this order: best package (marked isBest=1), then the standard
        // config unless the best package has type 1, then every other package whose type is not 1
        // and whose isBest is 0, in response order. For example, best id 7 of type 2, a standard
        // config, and a list of [type 1, type 3 with isBest 0, type 2 with isBest 1] gives [best,
        // standard, type 3], and packageId becomes 7.
        feePackageList.clear();
        packageId = -1;
        List<String> discountPackageType = prepaidInfo.getDiscountPackageType();
        // Each discount type is stored as both key and value, so the map works as a lookup set for
        // the adapter.
        discountPackageTypeMap.clear();
        if (discountPackageType != null&&discountPackageType.size()>0){
            for (int i = 0; i < discountPackageType.size(); i++) {
                discountPackageTypeMap.put(discountPackageType.get(i),discountPackageType.get(i));
            }
        }
        //1.添加最优套餐
        if (prepaidInfo.getBestPackage()!=null){
            packageId = prepaidInfo.getBestPackage().getPackageId();
            // Marking the best package makes clickPackage skip it, so its isClick flag is never
            // toggled.
            prepaidInfo.getBestPackage().setIsBest(1);
            feePackageList.add(prepaidInfo.getBestPackage());
        }
        //2.添加普通用车套餐 如果最优套餐类型是1就不添加普通用车套餐
        if (prepaidInfo.getStandardConfig() !=null){
            if (prepaidInfo.getBestPackage()!=null){
                if (prepaidInfo.getBestPackage().getPackageType()!=1){
                    feePackageList.add(prepaidInfo.getStandardConfig());
                }
            }else {
                feePackageList.add(prepaidInfo.getStandardConfig());
            }

        }
        //3.添加其他套餐 按接口返回顺序展示 跳过类型是1(普通用车套餐)和isBest不为0的套餐
        if (prepaidInfo.getFeePackageList() != null&&prepaidInfo.getFeePackageList().size()>0){
            for (int i = 0; i < prepaidInfo.getFeePackageList().size(); i++) {
                if (prepaidInfo.getFeePackageList().get(i).getPackageType()!=1
                        &&prepaidInfo.getFeePackageList().get(i).getIsBest()==0){
                    feePackageList.add(prepaidInfo.getFeePackageList().get(i));
                }
            }
        }

        // An empty result also goes to the adapter, so the rows it showed before are cleared.
        adapter.setData(feePackageList,discountPackageTypeMap);
    }

    //新活动（出车定制）
    @Override
    public void showOrderVehicleReduce(PrepaidInfo prepaidInfo) {
        // A null response changes nothing, so the banner keeps its earlier visibility.
        if (prepaidInfo!=null){
            orderVehicleReduce = prepaidInfo.getOrderVehicleReduce();
            if (orderVehicleReduce!=null){
                fl_car_details_knock.setVisibility(View.VISIBLE);
                // If the picture fails to load, Glide shows the base_icon_unbanner drawable
                // instead.
                Glide.with(_mActivity).load(orderVehicleReduce.getActivityPicture()).error(R.drawable.base_icon_unbanner).into(iv_car_details_knock);
                tv_car_details_knock_content.setText(orderVehicleReduce.getTitle());
                tv_car_details_knock_time.setText(orderVehicleReduce.getStartTime()+" - "+orderVehicleReduce.getEndTime());
            }else {
                fl_car_details_knock.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showCalendar(SystemTime systemTime, int maxDays) {
        if (systemTime != null){
            try {
                String startTime = systemTime.getCurrentDate();
                String endTime = systemTime.getCurrentAfterMinutes();//后台时间
                String maxTime = DateUtil.afterDay(DateUtil.getDateStr(startTime,"yyyy-MM-dd HH:mm:ss"),maxDays);
                long startL = DateUtil.stringToLong(endTime,"yyyy-MM-dd HH:mm:ss");
                long maxL = DateUtil.stringToLong(maxTime,"yyyy-MM-dd HH:mm:ss");
                BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getCalendarFragment(startL,maxL,vehicle.getDailyTypeConfig(),planReturnDatetime)));

            }catch (Exception e){
                e.printStackTrace();
            }
        }else {

            // Without server time, the calendar is opened with 0 for both bounds.
            BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getCalendarFragment(0,0,vehicle.getDailyTypeConfig(),planReturnDatetime)));
        }

    }

    /**
     * 根据车况设置查询还车门店的提示
     */
    private void setExistKeyAndCarCondition() {
        // A carCondition of 0 gives the grey estimate hint; any other value gives the orange
        // warning that only some shops accept returns.
        if (vehicle != null){
            if (vehicle.getCarCondition() == 0){//车况状态正常状态
                tv_search_return_shop.setText("可预估跨区/还车服务费");
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_CCCCCC));
            }else {
                tv_search_return_shop.setText("仅支持部分网点还车");
                tv_search_return_shop.setTextColor(_mActivity.getResources().getColor(R.color.color_f6a532));
            }
        }
    }

    private void initEvent() {
        //===================防抖 车辆详情页面============================================================================
        //还车网点默认：取车网点
        RxView.clicks(ll_back_with_pick)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","原网点还车");
                    // Resets the return shop to the pickup shop by calling the subscriber
                    // directly. Passing -1 for the coordinates makes setReturnShop store the
                    // shop's own return coordinates, and "0" for the last argument lets the event
                    // pass its rentMethd check.
                    isReductServiceFee = shopInfo.getIsReductServiceFee(); //取车还车服务费相关
                    setReturnShop(new ShopCardBottomDataEvent(shopInfo, -1, -1, "", isReductServiceFee, "0"));
                });
        //选择网点
        RxView.clicks(tv_select_return_shop)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","可预估跨区/还车服务费");
                    // The select-shop route receives the current return shop, coordinates and
                    // reverse-geocoded address, so the page can show the current choice.
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo,
                            returnShop, returnLat, returnLon,vehicle.getVin(),reverseAddress,
                            "确定预约",vehicle.getVehicleModelSeq(),"0", "",null)));
                });
        //查询门店
        RxView.clicks(tv_search_return_shop)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","可预估跨区/还车服务费");
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getSelectShop(_mActivity, shopInfo,
                            returnShop, returnLat, returnLon,vehicle.getVin(),reverseAddress,
                            "确定预约",vehicle.getVehicleModelSeq(),"0", "",null)));
                });
        //选择预估用车时长
        RxView.clicks(ll_banner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","用车时长");
                        presenter.querySystemTimeV2(vehicle.getCanRentCarTime());
                    }
                });
        //选择预估用车时长
        RxView.clicks(ll_use_time)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","用车时长");
                    showProgressDialog("");
                    presenter.querySystemTimeV2(vehicle.getCanRentCarTime());
                });
        //会员守则
        RxView.clicks(tv_member_ship)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.startUserGuideFragment()));
                });
        //费用标准提示
        RxView.clicks(tv_fee_message)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","收费标准","信息提示");
                    // The fee-standard page is the questionUrl clause address with
                    // "?localtion=rates" appended, as spelled here.
                    String urlTimeCost = ApiUtils.getClauseAddressByKey(_mActivity,"questionUrl");
                    String urlPackageTime = urlTimeCost + "?localtion=rates";
                    BusManager.getBus().post(new StarFragmentEvent(RouteUtils.getWebViewExplainFragment(urlPackageTime,"收费标准","rates",2)));
                });
        //出车定制
        RxView.clicks(fl_car_details_knock)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.INSTANCE.getUi())
                .subscribe(unit -> {
                    // Taps before any activity data has arrived do nothing.
                    if (orderVehicleReduce!=null){
                        ToolsAnalysysBury.operation_resource_click(_mActivity,"车辆详情页","",orderVehicleReduce.getTitle(),
                                "","",vehicle.getVehicleModelName(),"立即分时");
                        KnockDetailsDialogFragment fragment = KnockDetailsDialogFragment.Companion.newInstance(orderVehicleReduce.getTitle(),orderVehicleReduce.getContent());
                        FragmentTransaction manager = _mActivity.getSupportFragmentManager().beginTransaction();
                        manager.add(fragment,"KnockDetailsDialogFragment");
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, instead of throwing.
                        manager.commitAllowingStateLoss();
                    }
                });
    }

    @Subscribe
    public void setReturnShop(ShopCardBottomDataEvent event){//还车地址
        if (event != null && event.rentMethd.equals("0")){
            String vin = vehicle.getVin();
            ApiUtils.setSharedPreferencesValue(_mActivity,"carVin",vin);

            returnLat = event.lat;
            returnLon = event.lon;
            reverseAddress = event.reverseAddress;
            isReductServiceFee = event.isReductServiceFee; //取车还车服务费相关
            if (event.shopInfo != null){
                returnShop = event.shopInfo;
                planReturnShopSeq = returnShop.getShopSeq();
                ApiUtils.setSharedPreferencesValue(_mActivity,"returnShopId",returnShop.getShopSeq()+"");
                ApiUtils.setSharedPreferencesValue(_mActivity,"returnShopName",returnShop.getShopName()+"");
                // Both coordinates must be positive, so the -1 defaults fall through to the shop's
                // stored return coordinates; positive values are first converted with
                // MapUtil.getIntLocation.
                if(returnLat > 0 && returnLon > 0){
                    ApiUtils.setSharedPreferencesValue(_mActivity,"returnLatTime",""+MapUtil.getIntLocation(returnLat));
                    ApiUtils.setSharedPreferencesValue(_mActivity,"returnLogTime",""+MapUtil.getIntLocation(returnLon));
                }else {
                    ApiUtils.setSharedPreferencesValue(_mActivity,"returnLatTime",""+returnShop.getReturnLat());
                    ApiUtils.setSharedPreferencesValue(_mActivity,"returnLogTime",""+returnShop.getReturnLog());
                }
                ll_select_shop.setVisibility(View.GONE);//还车网点提示
                tv_select_return_shop.setVisibility(View.VISIBLE);//选择网点
                tv_shop_a_a.setVisibility(View.GONE);
                // Names longer than 12 characters are cut to 12 and end with "...".
                if (returnShop.getShopName().length()>12){
                    tv_select_return_shop.setText(returnShop.getShopName().substring(0,12)+"...");
                }else {
                    tv_select_return_shop.setText(returnShop.getShopName());
                }

                //提示语 可减免服务费相关
                getSupportServiceFee(event.shopInfo);
            }


        }
    }
    /**
     * 获取当前还车时间
     */
    @Subscribe
    public void setReturnDate(CurrentReturnTimeEvent returnTimeEvent){
        if (returnTimeEvent != null) {
            int chooseType = returnTimeEvent.chooseType;
            String chooseDate = returnTimeEvent.chooseDate;
            if (chooseType != 4 && !TextUtils.isEmpty(chooseDate)) {
                ll_banner.setVisibility(View.GONE);//轮播图根布局
                tv_banner2.setVisibility(View.GONE);
                tv_banner2.setText("");
                ll_use_time.setVisibility(View.VISIBLE);//选择用车时间
                //关闭轮播文字动画
                alphaAnimation.cancel();
                try {
                    String returnTime = DateUtil.getPlanData(chooseDate);

                    // Only strings longer than 12 characters are reformatted with getReturnData;
                    // anything shorter leaves the return-time label blank.
                    if (!TextUtils.isEmpty(returnTime) && returnTime.length() > 12){
                        String returnAll = DateUtil.getReturnData(returnTime);
                        tv_return_car_time.setText(returnAll);
                    }else {
                        tv_return_car_time.setText("");
                    }
                    //生成订单参数
                    Date dateStr = DateNewUtil.getDateStr(chooseDate, "yyyy-MM-dd HH:mm:ss");
                    // The time is reformatted from yyyy-MM-dd HH:mm:ss to yyyyMMddHHmmss, the form
                    // the package query and the stored preference use.
                    planReturnDatetime = DateNewUtil.getFormatDateStr(dateStr,"yyyyMMddHHmmss");
                    ApiUtils.setSharedPreferencesValue(_mActivity,"planReturnDatetime",planReturnDatetime);
                    //选择还车时间和当前时间相隔多少分钟
                    int mins = DateNewUtil.calLastedTime(new Date(), dateStr)/60+1;
                    String useTime = DateNewUtil.getUseDate(mins);
                    tv_use_time.setText(useTime);
                    if (presenter !=null&& shopInfo !=null&&vehicle!=null){
                        presenter.queryOrderPackagePrepaidInfo(vehicle.getVin(),planReturnDatetime,planReturnShopSeq,0,
                                vehicle.getVehicleModelSeq(),shopInfo.getShopSeq(),"",0,"",0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A restricted shop (restrict 1) always shows the restriction text, whatever the fee flag
     * says. Otherwise, flag 0 hides the hint and flags 1, 2 and 3 show the pickup, return or
     * both-fee waiver text.
     */
    private void getSupportServiceFee(ShopInfo event) {
        if (event.getRestrict() == 1){//网点限制
            car_details_return_breaks.setText("此网点为限制网点，仅内部可进出的人员使用");
            car_details_return_breaks.setVisibility(View.VISIBLE);
        }else {
            if (isReductServiceFee == 0){//网点不支持减免
                //不显示文案
                car_details_return_breaks.setVisibility(View.GONE);
            }else if (isReductServiceFee == 1){//网点支持减免取车
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免取车服务费");
            }else if (isReductServiceFee == 2){//网点支持减免还车
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免还车服务费");
            }else if (isReductServiceFee == 3){//网点支持减免取车还车
                car_details_return_breaks.setVisibility(View.VISIBLE);
                car_details_return_breaks.setText("在此网点还车，可减免取/还车服务费");
            }
        }
    }

    /**
     * Counts animation repeats: odd counts show the 48-hour text and even counts the estimate
     * text, so 1 gives "默认48小时内，超出需预付" and 2 gives "可为你预估租车时长费".
     */
    private int count = 0;
    /**
     * Loads the animation only once and restarts the same instance on tv_banner2. Each repeat
     * flips the text and calls this method again, which restarts the animation and sets a fresh
     * listener.
     */
    private void initTextAnimation(){
        if(alphaAnimation == null) {
            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(_mActivity, R.anim.tvalpha);
        }

        tv_banner2.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                count++;
                if (count % 2 == 1) {
                    tv_banner2.setText("默认48小时内，超出需预付");
                } else {
                    tv_banner2.setText("可为你预估租车时长费");
                }
                initTextAnimation();
            }
        });
    }

    @Override
    public void showMessage(String s) {
        ToastNoicon.getToastView(_mActivity,s);
    }

    @Override
    public void showProgressDialog(String tag) {
        // Shows loading by posting ShowLoadingEvent("",3,1); hideProgressDialog posts
        // ShowLoadingEvent(0).
        BusManager.getBus().post(new ShowLoadingEvent("",3,1));
    }

    @Override
    public void hideProgressDialog() {
        BusManager.getBus().post(new ShowLoadingEvent(0));
    }

    /**
     * Declared here but filled in packagePrepaidInfo; as a field initializer, it exists before any
     * presenter callback can run.
     */
    private Map<String,String> discountPackageTypeMap = new ArrayMap<>();

    //用车套餐选择
    @Subscribe
    public void clickPackage(ClickPackageEvent event){

        if (feePackageList!=null&&feePackageList.size()>0){
            for (int i = 0; i < feePackageList.size(); i++) {
                if (feePackageList.get(i).getIsBest() != 1){
                    if (feePackageList.get(i).getPackageId()==event.packageId){
                        if (feePackageList.get(i).getIsClick()==1){
                            feePackageList.get(i).setIsClick(0);
                        }else {
                            feePackageList.get(i).setIsClick(1);
                        }
                    }else {
                        feePackageList.get(i).setIsClick(0);
                    }
                }
            }
            adapter.refreData(feePackageList);
        }

    }
}
