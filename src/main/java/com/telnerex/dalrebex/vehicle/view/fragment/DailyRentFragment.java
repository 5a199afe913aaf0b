/*
 * Drives a daily-rental booking screen for one vehicle: the user turns an arc dial to choose a
 * rental length in days, picks a return shop and a price package, and sees the rent quote before
 * going on to advance payment. The vehicle and pick-up shop are read from the static CommonConfig
 * fields when the view is built, and back() clears them. Data arrives through a fixed chain of
 * presenter callbacks: getRentDay sets the dial range, initData sets a default return time and
 * requests the package list, getPackInfo marks the selected package, and getPackageId requests the
 * price that getPackId renders. Dial drags, package taps and EventBus events rerun the later part
 * of that chain, so the shared return-time, return-shop, package, card, activity and coupon fields
 * must hold current values before each query.
 */
package com.telnerex.dalrebex.vehicle.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnerex.dalrebex.vehicle.R;
import com.telnerex.dalrebex.vehicle.dialog.DailyRentGuideDialog;
import com.telnerex.dalrebex.vehicle.dialog.OilTipsDialogFragment;
import com.telnerex.dalrebex.vehicle.entity.RentDayPriceCalendarInfo;
import com.telnerex.dalrebex.vehicle.mvp.presenter.DailyRentalPresenter;
import com.telnerex.dalrebex.vehicle.mvp.view.DailyRentalView;
import com.telnerex.dalrebex.vehicle.view.adapter.DaliyRentalAdapter;
import com.telnerex.dalrebex.vehicle.view.vehicleDetail.VehicleDetailAdvancePayFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ActivityDeductionDto;
import com.telnerex.module_base.entity.DailyPackageItemInfo;
import com.telnerex.module_base.entity.QueryDailyIdInfo;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;
import com.telnerex.module_base.entity.RequestOfferValue;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.event.CurrentReturnTimeEvent;
import com.telnerex.module_base.event.DailyRentSelectEvent;
import com.telnerex.module_base.event.RefreshOfferDetailEvent;
import com.telnerex.module_base.event.RefreshPrepaidEvent;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;
import com.telnerex.module_base.event.ShowLoadingEvent;
import com.telnerex.module_base.event.StarFragmentEvent;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.DateNewUtil;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.utils.VibratorUtil;
import com.telnerex.module_base.widget.WaveHelper;
import com.telnerex.module_base.widget.WaveView;
import com.telnerex.module_base.widget.dailyrental.ArcSeekBar;
import com.telnerex.module_base.widget.recycleviewloadmore.refreshheader.CheckLoadMoreHeader;
import com.telnerex.module_base.widget.recycleviewloadmore.view.HorizontalRefreshLayout;
import com.telnerex.module_base.widget.recycleviewloadmore.view.RefreshCallBack;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.xiaweizi.marquee.MarqueeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class DailyRentFragment extends BaseMvpFragment<DailyRentalView, DailyRentalPresenter> implements DailyRentalView {
    private ImageView ivDayliyBack;
    private LinearLayout ll_tips, ll_label;
    private LottieAnimationView lottie_ling, lottie_guide, ivShaderView;
    private TextView tv_tips, tvRentDay, tvRentAverage, tvRentPackage, tvVehicleNo, tvVehicleBrand, tvVehicleDoor, tvVehicleKm, tvReturnTime;
    private MarqueeTextView tv_label;
    private ArcSeekBar arcSeekBar;
    private TextView tvDayliyReturnTime, tvDailyAmount, tvOriginalAmount, tvDailyAmountTag, tvDailyYuan, tvSubmitDayily, tvCanRentDay;

    /**
     * Set to the current time in initData; every day count and minute count on this screen is
     * measured from this instant.
     */
    private Date planStartDate = null;
    /**
     * planReturnDatetime is a yyyyMMddHHmmss string sent with every package query. planStartTime
     * holds the default return time from initData and serves as the base the dial offsets are
     * added to. planCurrentTime is the formatted start time passed to the offer-detail request.
     */
    private String planStartTime, planReturnDatetime, planCurrentTime;
    private ShopInfo shopInfo;
    private Vehicle vehicle;
    private RelativeLayout arcSeekBarWrap, rlShaderView;
    private ImageView ivRotateView, ivVehiclePicture, imVehicleActivityType, iv_vehicle_oii;
    private LinearLayout llBottomContainer, llError, ll_oil_tips;
    private DailyRentGuideDialog dailyRentGuideDialog;
    private RecyclerView rvDayliyPackage, rvOnePackage;
    private LinearLayout llRvPackageMore;
    private View viewBlankPackageMore, viewTopLine;
    private LinearLayoutManager mLayoutManager;
    private DaliyRentalAdapter rentalAdapterOne;
    private DaliyRentalAdapter rentalAdapterMore;
    /**
     * Return shop sequence sent with the package and price queries; it stays 0 until setReturnShop
     * copies it from the chosen shop.
     */
    private int planReturnShopSeq = 0;
    /**
     * Coordinates from the last ShopCardBottomDataEvent; setReturnShop uses them only when both
     * are positive and otherwise falls back to the shop's own return coordinates.
     */
    private double returnLat = -1, returnLon = -1;
    private int isReductServiceFee = -1;
    private String reverseAddress;
    private TextView tvReturnShopSeq;
    private HorizontalRefreshLayout horizontalRefresh;
    /**
     * Single list shared by both adapters and by the package-list page: getPackInfo refills it and
     * exactly the items flagged isSelect decide which package id is priced and submitted.
     */
    private List<DailyPackageItemInfo> packageItemInfoList = new ArrayList<>();
    private QueryDailyPackAgeInfo dailyPackAgeInfo;
    private QueryDailyIdInfo dailyIdInfo;
    private ActivityDeductionDto activityDeductionDto;
    /**
     * These three values start as shown and are sent with every price query and with the payment
     * page until a RefreshPrepaidEvent replaces them.
     */
    private long userCardNo = -2;
    private long activityId = -1;
    private long couponSeq = -2;
    private ConstraintLayout layoutDepositMode;
    private TextView tvBuyCardHint;
    private FrameLayout fy_waveProgressbar;
    private WaveView waveProgressbar;
    private TextView tv_oil_number;
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog baseCustomDialog;
    private Animation animationAphla;
    private TextView tv_request;
    /**
     * While true, setAmountAlpha keeps the price views at full opacity during progress changes;
     * setUseCarTime sets it and starting a dial drag clears it.
     */
    private boolean selectTime = false;
    /**
     * Rental mode passed to every presenter query and to the payment and offer pages.
     */
    private final int rentMode = 2;
    /**
     * packageId is the package being priced, taken from the selected item in getPackageId or from
     * a DailyRentSelectEvent. bestId is the server's best-match package id and is only overwritten
     * when a package response includes one.
     */
    private long packageId = 0;
    private long bestId = 0;
    private DailyPackageItemInfo standard;
    private ShopInfo returnShop;
    private NestedScrollView nestScView;
    /**
     * Number of days between the price calendar's start and end dates; the dial's top value stands
     * for this many days.
     */
    private int maxRentDay;
    private RelativeLayout rlDiscount;
    private TextView tvDiscount;
    private LinearLayout llDiscount;
    private ObjectAnimator animator1, animator2;
    /**
     * Rental days passed to the payment and return-time pages; set from the dial's progress plus
     * one or from a picked return date, and it can exceed maxRentDay.
     */
    private int useDay;
    private TextView tv_footer_text;
    private float startY = 0;
    /**
     * With a slop of 0, any vertical finger movement on the oil tips strip scrolls the page.
     */
    private float mTouchSlop = 0;
    /**
     * False only until the first setReturnShop call, so the default return shop from initData does
     * not trigger a price query of its own; later shop changes do.
     */
    private boolean isFrist = false;
    /**
     * Read from the "needPop" argument; decides whether back() pops this fragment or finishes the
     * whole activity.
     */
    private boolean needPop = false;

    public DailyRentFragment() {
    }

    @Override
    public DailyRentalPresenter initPresenter() {
        return new DailyRentalPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daliy_rental;
    }

    @Override
    public void initView(View view) {
        // Binds every view this fragment drives; later methods dereference these fields without
        // null checks, so initView must run before any callback or event.
        ivDayliyBack = (ImageView) view.findViewById(R.id.iv_dayliy_back);
        nestScView = (NestedScrollView) view.findViewById(R.id.nestScView);
        ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        viewTopLine = view.findViewById(R.id.viewTopLine);
        lottie_ling = (LottieAnimationView) view.findViewById(R.id.lottie_ling);
        lottie_guide = (LottieAnimationView) view.findViewById(R.id.lottie_guide);
        ivShaderView = (LottieAnimationView) view.findViewById(R.id.iv_shader_view);
        tvRentDay = (TextView) view.findViewById(R.id.tv_rent_day);
        tvRentAverage = (TextView) view.findViewById(R.id.tv_rent_average);
        tvRentPackage = (TextView) view.findViewById(R.id.tv_rent_package);
        rvDayliyPackage = (RecyclerView) view.findViewById(R.id.rv_dayliy_package);
        rvOnePackage = (RecyclerView) view.findViewById(R.id.rv_one_package);
        llRvPackageMore = (LinearLayout) view.findViewById(R.id.ll_rv_package_more);
        viewBlankPackageMore = view.findViewById(R.id.view_blank_package_more);
        arcSeekBarWrap = (RelativeLayout) view.findViewById(R.id.arc_seek_bar_wrap);
        ivRotateView = (ImageView) view.findViewById(R.id.iv_rotate_view);
        tvVehicleNo = (TextView) view.findViewById(R.id.tv_vehicle_no);
        ivVehiclePicture = (ImageView) view.findViewById(R.id.iv_vehicle_picture);
        ll_oil_tips = (LinearLayout) view.findViewById(R.id.ll_oil_tips);
        imVehicleActivityType = (ImageView) view.findViewById(R.id.im_vehicle_activity_type);
        tvVehicleBrand = (TextView) view.findViewById(R.id.tv_vehicle_brand);
        tvVehicleDoor = (TextView) view.findViewById(R.id.tv_vehicle_door);
        iv_vehicle_oii = (ImageView) view.findViewById(R.id.iv_vehicle_oii);
        tvVehicleKm = (TextView) view.findViewById(R.id.tv_vehicle_km);
        rlShaderView = (RelativeLayout) view.findViewById(R.id.rl_shader_view);
        arcSeekBar = (ArcSeekBar) view.findViewById(R.id.arc_seek_bar);
        tvDayliyReturnTime = (TextView) view.findViewById(R.id.tv_dayliy_return_time);
        tvReturnTime = (TextView) view.findViewById(R.id.tv_return_time);
        tvReturnShopSeq = (TextView) view.findViewById(R.id.tv_return_shopSeq);

        llBottomContainer = (LinearLayout) view.findViewById(R.id.ll_bottom_container);
        rlDiscount = (RelativeLayout) view.findViewById(R.id.rl_discount);
        llDiscount = (LinearLayout) view.findViewById(R.id.ll_discount);
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        tvBuyCardHint = (TextView) view.findViewById(R.id.tvBuyCardHint);
        tvDailyAmountTag = (TextView) view.findViewById(R.id.tv_daily_amount_tag);
        tvDailyAmount = (TextView) view.findViewById(R.id.tv_daily_amount);
        tvDailyYuan = (TextView) view.findViewById(R.id.tv_daily_yuan);
        tvOriginalAmount = (TextView) view.findViewById(R.id.tv_original_amount);
        tvSubmitDayily = (TextView) view.findViewById(R.id.tv_submit_dayily);
        tvCanRentDay = (TextView) view.findViewById(R.id.tv_can_rent_day);
        ll_label = (LinearLayout) view.findViewById(R.id.ll_label);
        tv_label = (MarqueeTextView) view.findViewById(R.id.tv_label);
        horizontalRefresh = (HorizontalRefreshLayout) view.findViewById(R.id.horizontal_refresh);
        tvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        tvOriginalAmount.getPaint().setAntiAlias(true);// 抗锯齿
        fy_waveProgressbar = (FrameLayout) view.findViewById(R.id.fy_waveProgressbar);
        waveProgressbar = (WaveView) view.findViewById(R.id.waveProgressbar);
        tv_oil_number = (TextView) view.findViewById(R.id.tv_oil_number);
        llError = (LinearLayout) view.findViewById(R.id.llError);
        tv_request = (TextView) view.findViewById(R.id.tv_request);
        // Alpha animation that setOil plays on the wave gauge for vehicles with orlType 3.
        animationAphla = AnimationUtils.loadAnimation(_mActivity, R.anim.base_load_alp);

        // Loads the DIN font from assets and applies it to the three large figures: days, average
        // amount and package reduction.
        Typeface mTypeface = Typeface.createFromAsset(
                _mActivity.getAssets(), "fonts/DINPro-Bold.otf"
        );

        tvRentDay.setTypeface(mTypeface);
        tvRentAverage.setTypeface(mTypeface);
        tvRentPackage.setTypeface(mTypeface);

        ToolsAnalysysBury.pageView(_mActivity, "车辆详情页", "立即日租");
        // Both values are used without null checks throughout, so CommonConfig.vehicle and
        // CommonConfig.shopInfo must be set before this fragment is shown; back() resets them to
        // null.
        shopInfo = CommonConfig.shopInfo;
        vehicle = CommonConfig.vehicle;

        // Without arguments needPop stays false and back() finishes the activity.
        Bundle arguments = (getArguments() != null) ? getArguments() : null;
        if (arguments != null) {
            needPop = arguments.getBoolean("needPop");
        }

        // Both adapters must exist before the first getPackInfo callback, which writes into
        // rentalAdapterOne or replaces rentalAdapterMore.
        addOneRecycleView();
        addMoreRecycleView();

        initVehicleUI();
        initAnimal();
        initListener();

        // Starts the query chain even when offline; the check below only swaps in the error
        // layout, and its retry button calls getRentDay again once the network is back.
        getRentDay();
        if (!Tools.isNetworkAvailable(_mActivity)) {
            ll_tips.setVisibility(View.GONE);
            nestScView.setVisibility(View.GONE);
            llBottomContainer.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }

        // Embeds the deposit-mode section as a child fragment in flDepositMode, built from the
        // vehicle's model sequence.
        DepositModeFragment gotoDepositFrag = (DepositModeFragment) GoRouteUtils.INSTANCE.goDepositModeFragment("" + vehicle.getVehicleModelSeq(), 2, 2, "", 0L);//押金模式
        loadRootFragment(R.id.flDepositMode, gotoDepositFrag, false, false);
        gotoDepositFrag.setH5CallBackListener(new DepositModeFragment.H5CallBackListener() {
            @Override
            public void jump() {
                // Builds the deposit-rules page address from the configured "questionUrl" base
                // plus a fixed query, and opens it on top of this fragment without hiding it.
                String depositRulesUrl = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl") + "?localtion=DepositRules";
                extraTransaction().startDontHideSelf(RouteUtils.getWebViewExplainFragment(depositRulesUrl, "退还/解冻规则", "DepositRules", 12), 2);
            }
        });
    }

    /**
     * Second step of the chain, called from getRentDay once maxRentDay is known. It sets the dial
     * range and default position, builds the default return time, installs the pick-up shop as the
     * return shop and requests the package list.
     */
    private void initData(int maxRentDay) {
        arcSeekBar.setMinValue(0);
        if (maxRentDay <= 0) {
            // Dial progress p stands for p + 1 days, so the range is 0 to maxRentDay - 1; for
            // example maxRentDay 15 gives 0 to 14. When the calendar yields no positive span, the
            // dial falls back to 30 days (0 to 29).
            arcSeekBar.setMaxValue(30 - 1);
        } else {
            arcSeekBar.setMaxValue(maxRentDay - 1);
        }

        // The vehicle's minimum rental days form both the starting dial position and the lower
        // bound that onStopTrackingTouch enforces.
        useDay = vehicle.getTimeEntranceDaysNum();

        tvCanRentDay.setText(vehicle.getTimeEntranceDaysNum() + "天起租");
        arcSeekBar.setProgress(vehicle.getTimeEntranceDaysNum() - 1);
        planStartDate = new Date();
        planCurrentTime = DateUtil.getFormatDateStr(planStartDate);
        // Adds the minimum days to now and appends "00" seconds, so a two-day minimum gives a
        // return time exactly two days from now with seconds fixed at zero.
        planReturnDatetime = DateNewUtil.afterDay(planStartDate,
                vehicle.getTimeEntranceDaysNum(), "yyyyMMddHHmm") + "00";
        // The dial later adds its extra days to this default, not to the start date, so the
        // minimum is counted only once.
        planStartTime = planReturnDatetime;
        // Mirrors the return time into shared preferences under "returnTimeAppoint"; every later
        // change to planReturnDatetime rewrites this key.
        ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", planReturnDatetime);
        if (shopInfo != null) {
            isReductServiceFee = shopInfo.getIsReductServiceFee();
            // Reuses setReturnShop with rent method "2" and no coordinates so the pick-up shop
            // becomes the default return shop; because isFrist is still false, this call sets the
            // fields without issuing a price query.
            ShopCardBottomDataEvent event = new ShopCardBottomDataEvent(shopInfo, -1, -1, "", isReductServiceFee, "2");
            setReturnShop(event);
        }
        String dateStr = DateUtil.getReturnData(planReturnDatetime);
        tvReturnTime.setText(dateStr);
        // Requests the package list with the default return time and shop; the result arrives in
        // getPackInfo.
        getDailyPackAgeInfo();
    }

    /**
     * Reports the current quote to analytics: selected package name, fuel-type label, minutes from
     * start to return and the displayed amount. Any exception, such as an unparsable amount text,
     * is caught and printed so reporting never interrupts the screen.
     */
    private void upLoadAnalys() {

        try {
            String packageName = "";
            String type = "";
            // Does not break on a match, so if several items were flagged the last selected one
            // supplies the name.
            for (int i = 0; i < packageItemInfoList.size(); i++) {
                if (packageItemInfoList.get(i).isSelect()) {
                    packageName = packageItemInfoList.get(i).getPackageName();
                }
            }
            // Maps orlType 1, 2 and 3 to their labels; a missing vehicle, type 0 or any other
            // value is reported as electric.
            if (vehicle == null || vehicle.getOrlType() == 0) {
                type = "电动车";
            } else if (vehicle.getOrlType() == 1) {
                type = "混动车";
            } else if (vehicle.getOrlType() == 2) {
                type = "燃油车";
            } else if (vehicle.getOrlType() == 3) {
                type = "燃料电池车";
            } else {
                type = "电动车";
            }

            //车辆详情时间构造时间差，跟随时间转盘变动
            long endMinute = DateUtil.getMinute(planStartDate, planReturnDatetime);//分钟
            // endMinute is the span from planStartDate to planReturnDatetime, so it tracks both
            // dial changes and picked return times.
            ToolsAnalysysBury.car_detail(_mActivity, shopInfo, 1, "日租", vehicle, packageName, endMinute, ComUtility.objectToFloat(tvDailyAmount.getText().toString()), type);
            Log.e("endMinute", endMinute + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {

        ivDayliyBack.setOnClickListener(v -> {
            back();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Retry button on the offline layout: with a connection it restores the normal layout and
        // restarts the chain from getRentDay; otherwise it only shows a toast.
        tv_request.setOnClickListener(v -> {
            if (Tools.isNetworkAvailable(_mActivity)) {
                nestScView.setVisibility(View.VISIBLE);
                llBottomContainer.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
                getRentDay();

            } else {
                ToastUtil.showToast("连接失败");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        lottie_guide.setOnClickListener(v -> {
            RouteUtils.startVehicleUseActivity(_mActivity, vehicle.getUseRuleUrl());
            ToolsAnalysysBury.btn_click(_mActivity, "车辆详情页", "", "车辆指南");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Opens the fuel-price note only for non-electric vehicles (orlType not 0) that carry an
        // oil price DTO; taps on other vehicles do nothing except the click tracking.
        fy_waveProgressbar.setOnClickListener(v -> {
            if (vehicle != null && vehicle.getOrlType() != 0 && vehicle.getOilPriceDto() != null) {
                OilTipsDialogFragment instance = OilTipsDialogFragment.Companion.newInstance(vehicle.getOilPriceDto());
                instance.show(_mActivity.getSupportFragmentManager(), "oill_tips");
                ToolsAnalysysBury.dialogShow(_mActivity, "燃油费差额提示弹窗", "业务规则提示", "燃油费差额_以还车时油量而定","");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        horizontalRefresh.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onLeftRefreshing() {

            }

            @Override
            public void onRightRefreshing() {

                // Pulling the package strip past its end opens the full package list at once;
                // dailyPackAgeInfo must already be set by getPackInfo, since its rent day is read
                // here.
                horizontalRefresh.onRefreshComplete();
                //前往日租套餐详情页
                startFragment(DailyRentPackAgeFragment.newInstance(packageItemInfoList, dailyPackAgeInfo.getRentDay(),bestId));
                if (tv_footer_text != null) {
                    // Resets the footer label, which setFooterView also handed to the
                    // CheckLoadMoreHeader that drives the pull.
                    tv_footer_text.setText("查看详情");
                }
            }
        });
        tvSubmitDayily.setOnClickListener(v -> {
            // Submits the first item flagged as selected; the loop stops there, so only one
            // package is ever passed on.
            List<DailyPackageItemInfo> listSelect = new ArrayList<>();
            long feeId = 0;
            for (int i = 0; i < packageItemInfoList.size(); i++) {
                if (packageItemInfoList.get(i).isSelect()) {
                    feeId = packageItemInfoList.get(i).getId();
                    listSelect.add(packageItemInfoList.get(i));
                    break;
                }

            }
            if (listSelect.size() > 0) {
                // Passes a fresh copy of the chosen package with its price fields, with choose and
                // description display turned off, usedPackage set to true and item type 1, instead
                // of the list item itself.
                DailyPackageItemInfo packageItemInfoSubmit = new DailyPackageItemInfo();
                packageItemInfoSubmit.setShowChoose(false);
                packageItemInfoSubmit.setShowDesc(false);
                packageItemInfoSubmit.setUsedPackage(true);
                packageItemInfoSubmit.setItemType(1);
                packageItemInfoSubmit.setPackageName(listSelect.get(0).getPackageName());
                packageItemInfoSubmit.setPackageDesc(listSelect.get(0).getPackageDesc());
                packageItemInfoSubmit.setId(listSelect.get(0).getId());
                packageItemInfoSubmit.setPackageType(listSelect.get(0).getPackageType());
                packageItemInfoSubmit.setDiscountRate(listSelect.get(0).getDiscountRate());
                packageItemInfoSubmit.setTotalPrice(listSelect.get(0).getTotalPrice());
                packageItemInfoSubmit.setTotalAmount(listSelect.get(0).getTotalAmount());
                packageItemInfoSubmit.setRecommendFlag(listSelect.get(0).getRecommendFlag());

                // Stores the package id under "feeId" and opens the advance-payment page with the
                // current vehicle, shops, return time, card, activity, coupon and day count.
                ApiUtils.setSharedPreferencesValue(_mActivity, "feeId", feeId + "");
                startFragment(VehicleDetailAdvancePayFragment.Companion.newInstance(2, vehicle, shopInfo, "", planReturnDatetime,
                        returnShop, feeId, userCardNo, activityId, couponSeq + "", useDay, packageItemInfoSubmit));
                ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",tvDailyAmount.getText().toString(),"确认预付款");
            } else {
                ToastUtil.showToast("请选择套餐");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ll_oil_tips.setOnTouchListener((v, event) -> {

            // Forwards vertical drags on the oil tips strip to the scroll view. Each move scrolls
            // by the distance since the last event; for example a finger going from y 200 to 230
            // scrolls the page by 30 pixels, then startY becomes 230.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getY() - startY) > mTouchSlop) {
                        if (event.getY() - startY >= 0) {
                            nestScView.scrollBy(0, (int) (event.getY() - startY));
                        } else {
                            nestScView.scrollBy(0, (int) (event.getY() - startY));
                        }
                    }
                    startY = event.getY();
                    break;
            }
            // Returning true consumes every touch on the strip, so the scroll view only moves
            // through the scrollBy calls above.
            return true;
        });
        //防止NestedScrollView与ArcSeekBar滑动冲突
        arcSeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //滑动view

                if (v.getId() == R.id.arc_seek_bar) {
                    /**
                     * 通知父控件不要干扰
                     * 请求父控件及祖宗控件不要拦截事件,那么就会调用子控件的onTouchEvent方法
                     */
                    v.getParent().requestDisallowInterceptTouchEvent(true);//请求
                    // Lets the scroll view intercept again once the finger lifts; until then every
                    // event on the dial asks the parents not to steal the gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the ArcSeekBar's own touch handling, which
                // moves the dial.
                return false;
            }
        });
        arcSeekBar.setOnProgressChangeListener(new ArcSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(ArcSeekBar arcSeekBar) {
                // A drag hides the shader ring, dims the rotating ring and clears selectTime so
                // the price views dim until the new quote arrives in getPackId.
                setShaderViewGone();
                ivRotateView.setAlpha((float) 0.3);
                selectTime = false;
                Log.e("onStopTracking11", "onStopTracking--" + useDay);
            }

            @Override
            public void onProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean b) {
                setAmountAlpha(true);
                // Converts dial progress to days for the live label; the price itself is only
                // requeried when the drag stops.
                int dayS = progress + 1;
                // At the top of the dial the label can show more than maxRentDay: if a return time
                // picked elsewhere lies further out, its real day count is shown. For example,
                // with maxRentDay 30 and a return 35 days away, the dial sits at 29 but the label
                // reads 35.
                if (dayS == maxRentDay) {
                    String curTime = DateNewUtil.getFormatDateStr(planStartDate, "yyyyMMddHHmmss");
                    int totalDay = (int) DateNewUtil.getTotalDays(planReturnDatetime, curTime, "yyyyMMddHHmmss");
                    if (totalDay > maxRentDay) {
                        tvRentDay.setText(String.valueOf(totalDay));
                    } else {
                        tvRentDay.setText(String.valueOf(maxRentDay));
                    }


                } else {
                    tvRentDay.setText(String.valueOf(dayS));
                }
                // Vibrates on every progress step to give a tick while turning.
                VibratorUtil.Vibrate(_mActivity);
                Log.e("onStopTracking22", "onStopTracking--" + useDay);
            }

            @Override
            public void onStopTrackingTouch(ArcSeekBar arcSeekBar) {
                ivRotateView.setAlpha((float) 1);
                setAmountAlpha(false);
                // Snaps the dial back to the vehicle's minimum days if released below it, with a
                // toast naming that minimum.
                if (vehicle != null && arcSeekBar.getProgress() < vehicle.getTimeEntranceDaysNum() - 1) {
                    ToastNoicon.getToastView(_mActivity, "不能小于" + vehicle.getTimeEntranceDaysNum() + "天");
                    DailyRentFragment.this.arcSeekBar.setProgress(vehicle.getTimeEntranceDaysNum() - 1);
                }
                if (!TextUtils.isEmpty(planStartTime)) {
                    // Adds the extra days beyond the minimum to planStartTime. With a 2-day
                    // minimum and progress 4 (5 days), three days are added to the default return
                    // time, which is already two days out, giving five days in total.
                    planReturnDatetime = DateNewUtil.afterDayByStr(planStartTime, arcSeekBar.getProgress() + 1 - vehicle.getTimeEntranceDaysNum(), "yyyyMMddHHmmss");
                    String plan = DateUtil.getPlanData(planReturnDatetime);
                    // The return label is only refreshed when the reformatted plan string has at
                    // least 12 characters; otherwise the previous label stays.
                    if (!TextUtils.isEmpty(plan) && plan.length() >= 12) {
                        String dateStr = DateUtil.getReturnData(plan);
                        tvReturnTime.setText(dateStr);
                    }
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", planReturnDatetime);
                useDay = arcSeekBar.getProgress() + 1;

                Log.e("onStopTracking33", "onStopTracking--" + useDay + "---" + arcSeekBar.getProgress());
                Log.e("onStopTracking44", "onStopTracking--" + planReturnDatetime);
                // Scrolls to the top and requests packages for the new return time, which reruns
                // getPackInfo and then the price query.
                moveToTop();
                getDailyPackAgeInfo();
                ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页",""+useDay,"时间转盘滑动");

            }
        });
        tvReturnTime.setOnClickListener(v -> {
            // Opens the return-time page with the current return time, shop and day count;
            // setUseCarTime handles a CurrentReturnTimeEvent with chooseType 4.
            startFragment(RouteUtils.getDayReturnTimeAppointmentNew(vehicle.getVin(),
                    "", shopInfo.getShopSeq(), vehicle.getTimeEntranceDaysNum(), planReturnDatetime, useDay));
            ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","还车时间");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        tvReturnShopSeq.setOnClickListener(v -> {
            // Opens the shop picker with the current return shop, coordinates and address;
            // setReturnShop handles the resulting ShopCardBottomDataEvent when its rent method is
            // "2".
            startFragment(RouteUtils.getSelectShop(_mActivity, shopInfo,
                    returnShop, returnLat, returnLon, vehicle.getVin(), reverseAddress, "确定预约",
                    vehicle.getVehicleModelSeq(), "2", "",null));
            ToolsAnalysysBury.btn_click(_mActivity,"车辆详情页","","还车网点");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llDiscount.setOnClickListener(v -> {
            // Opens the offer details only once both the package and price responses have arrived
            // and the price carried a deduction DTO; returnShop and shopInfo are read without
            // checks.
            if (dailyPackAgeInfo != null && dailyIdInfo != null && activityDeductionDto != null) {
                // Argument order must follow the RequestOfferValue constructor: amounts first,
                // then the standard package unit price, the best match's activity type, times,
                // shops, model, mode, plate, activity id and the current package id.
                RequestOfferValue requestOfferValue = new RequestOfferValue(
                        dailyIdInfo.getTotalAmount(),
                        dailyIdInfo.getCanUseCardRentAmount(),
                        dailyIdInfo.getCanUseCouponRentAmount(),
                        dailyPackAgeInfo.getStandardPackageConfig().getUnitPrice(),
                        dailyIdInfo.getBestMatchPackage().getActivityType(),
                        planCurrentTime,
                        planReturnDatetime,
                        dailyIdInfo.getOrderCostTime() + "",
                        shopInfo.getShopSeq(),
                        returnShop.getShopSeq(),
                        vehicle.getVehicleModelSeq(),
                        rentMode,
                        vehicle.getVehicleNo(),
                        Long.valueOf(activityId),
                        packageId + "",
                        1, "", "", "", "", "", "", "", -1L);
                startFragment(VehicleOfferDetailsFragment.Companion.newInstance(rentMode, activityDeductionDto, requestOfferValue));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private void startRoateView() {
        // Turns 1000 full circles over 3,000,000 ms, so each turn takes 3 seconds at a constant
        // linear speed, and the animation repeats indefinitely.
        RotateAnimation rotate = new RotateAnimation(0f, 1000 * 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行的时间
        rotate.setDuration(3000000);
        //设置重复次数
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        //动画执行完后是否停留在执行完的状态
        rotate.setFillAfter(true);
        //开始执行动画
        ivRotateView.setAnimation(rotate);
    }

    private void startShaderAnimal() {
        // Plays the Lottie ring animation from the "circle_ani.json" asset; setShaderViewGone
        // hides its container once the user starts dragging.
        ivShaderView.setAnimation("circle_ani.json");
        ivShaderView.playAnimation();
    }

    private void setShaderViewGone() {
        // Nothing shown here makes the shader ring visible again.
        rlShaderView.setVisibility(View.GONE);
    }

    @Override
    public void getRentDay(RentDayPriceCalendarInfo infoList) {
        if (infoList != null) {
            //初始化arcSeekBar
            try {
                Date startTime = DateUtil.getDate(infoList.getCalendarStartDate());
                Date endTime = DateUtil.getDate(infoList.getCalendarEndDate());
                maxRentDay = DateUtil.differentDaysByMillisecond(startTime, endTime);
                initData(maxRentDay);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void getPackInfo(QueryDailyPackAgeInfo dailyPackAgeInfoV1) {

        Log.e("QueryDailyPackAgeInfo1", "QueryDailyPackAgeInfo");

        if (dailyPackAgeInfoV1 != null) {
            dailyPackAgeInfo = dailyPackAgeInfoV1;
            // The list is rebuilt from scratch: matchable packages first, then long-term packages,
            // so positions follow that order.
            packageItemInfoList.clear();
            standard = dailyPackAgeInfoV1.getStandardPackageConfig();
            //独立于标准套餐外、可参与匹配的套餐列表
            List<DailyPackageItemInfo> canUseConfig = dailyPackAgeInfoV1.getCanUseConfig();
            if (canUseConfig != null && canUseConfig.size() > 0) {
                packageItemInfoList.addAll(canUseConfig);
            }
            List<DailyPackageItemInfo> longTimeConfig = dailyPackAgeInfoV1.getLongTimeConfig();
            if (longTimeConfig != null && longTimeConfig.size() > 0) {
                //长期使用优惠套餐列表
                for (int i = 0; i < longTimeConfig.size(); i++) {
                    // Long-term packages are flagged as not used; the strip's item click ignores
                    // such items, so they cannot be chosen by tapping in the strip.
                    longTimeConfig.get(i).setUsedPackage(false);
                }
                packageItemInfoList.addAll(longTimeConfig);
            }
            DailyPackageItemInfo bestMatchPackage = dailyPackAgeInfoV1.getBestMatchPackage();
            if (bestMatchPackage != null) {
                // bestId is only replaced when the response contains a best match, so a response
                // without one keeps the previous id.
                bestId = bestMatchPackage.getId();
            }
            int clickPosition = 0;
            boolean hasGet = false;
            DailyPackageItemInfo selectItem = null;
            for (int i = 0; i < packageItemInfoList.size(); i++) {
                if (packageItemInfoList.get(i).getId() == bestId) {
                    hasGet = true;
                    selectItem = packageItemInfoList.get(i);
                    break;
                }
            }
            // If the best-match id is in the list, that item is selected and its position is
            // remembered for scrolling. Otherwise the standard package is selected if its id
            // appears, and the strip scrolls to position 0.
            if (hasGet) {
                //有最佳套餐
                if (selectItem != null) {
                    // The package figure shows the reduction amount truncated to a whole number,
                    // for example 12.8 shows as 12.
                    tvRentPackage.setText(String.valueOf ((int) selectItem.getPackageReduceAmount()));
                    for (int i = 0; i < packageItemInfoList.size(); i++) {
                        if (packageItemInfoList.get(i).getId() == bestId) {
                            packageItemInfoList.get(i).setSelect(true);
                            clickPosition = i;
                            break;
                        }
                    }
                }
            } else {
                //没有最佳套餐，默认写上标准套餐
                if (standard != null) {
                    tvRentPackage.setText(String.valueOf((int) standard.getPackageReduceAmount()) );
                    for (int i = 0; i < packageItemInfoList.size(); i++) {
                        if (packageItemInfoList.get(i).getId() == standard.getId()) {
                            packageItemInfoList.get(i).setSelect(true);
                            break;
                        }
                    }
                }
            }

            // With exactly one package the non-scrolling single list is used; any other count,
            // including none, rebuilds the scrolling strip and its footer.
            if (packageItemInfoList.size() == 1) {
                rentalAdapterOne.setBestId(bestId);
                rentalAdapterOne.changeData(packageItemInfoList);

                rvOnePackage.setVisibility(View.VISIBLE);
                llRvPackageMore.setVisibility(View.GONE);
            } else {
                initMoreAdapter();
                Log.e("clickPosition", "--" + clickPosition);
                moveToMiddle(clickPosition);

                rvOnePackage.setVisibility(View.GONE);
                llRvPackageMore.setVisibility(View.VISIBLE);
            }
            Log.e("getPackageId", "2222");
            // Always continues to the price query, even when no item was selected, in which case
            // the last packageId is reused.
            getPackageId();


        }
    }

    @Override
    public void getPackId(QueryDailyIdInfo dailyIdInfoV1) {
        Log.e("QueryDailyPackAgeInfo2", "QueryDailyPackAgeInfo");
        setAmountAlpha(false);
        if (dailyIdInfoV1 != null) {
            dailyIdInfo = dailyIdInfoV1;
            activityDeductionDto = dailyIdInfo.getActivityDeductionDto();
            tvDailyAmount.setText(Tools.getDecimalF(dailyIdInfo.getTotalAmount()));
            tvOriginalAmount.setText((int)dailyIdInfo.getStandardPrice() + "元");
            DailyPackageItemInfo bestMatchPackage = dailyIdInfo.getBestMatchPackage();
            if (bestMatchPackage!=null) {
                tvRentAverage.setText(String.valueOf ((int) bestMatchPackage.getAverageAmount()));
            }
            // Hides the struck-through price when the total equals the standard price exactly;
            // INVISIBLE keeps its space so the layout does not shift.
            if (dailyIdInfo.getTotalAmount() == (dailyIdInfo.getStandardPrice())) {
                tvOriginalAmount.setVisibility(View.INVISIBLE);
            } else {
                tvOriginalAmount.setVisibility(View.VISIBLE);
            }
            if (activityDeductionDto != null) {
                // A user card number above 0 or a positive card deduction means the total includes
                // a card purchase, so the label says so.
                if (activityDeductionDto.getUserCardNo() > 0 || activityDeductionDto.getUserCardDeductibleAmount() > 0) {
                    tvDailyAmountTag.setText("车辆租金(含购卡费)");
                } else {
                    tvDailyAmountTag.setText("车辆租金");
                }
            } else {
                tvDailyAmountTag.setText("车辆租金");
            }

            // Posted even when the DTO is null, so listeners always get the latest deduction
            // state.
            BusManager.getBus().post(new RefreshOfferDetailEvent(activityDeductionDto));
            ActivityDeductionDto activityDeductionDtoNew = dailyIdInfo.getActivityDeductionDto();
            if (activityDeductionDtoNew != null) {
                // The discount row appears when any of the four values is positive; if the DTO is
                // null, the row keeps its previous visibility.
                if (activityDeductionDtoNew.getDiscountTotalAmount() > 0 || activityDeductionDtoNew.getRecommendCarActivityDeductibleAmount() > 0
                        || activityDeductionDtoNew.getUserCardNum() > 0 || activityDeductionDtoNew.getCouponNum() > 0) {
                    rlDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText("已抵扣" + Tools.getDecimalF(activityDeductionDtoNew.getDiscountTotalAmount()) + "元");
                    if (activityDeductionDtoNew.getRecommendCarActivityDeductibleAmount() > 0) {
                        tvBuyCardHint.setText("买卡再减" + Tools.getDecimalF(activityDeductionDtoNew.getRecommendCarActivityDeductibleAmount()) + "元");
                        tvBuyCardHint.setVisibility(View.VISIBLE);
                    } else {
                        tvBuyCardHint.setVisibility(View.GONE);
                    }
                } else {
                    rlDiscount.setVisibility(View.GONE);
                }
            }
            upLoadAnalys();
        }
    }

    @Subscribe
    public void setReturnShop(ShopCardBottomDataEvent event) {
        if (event != null && event.rentMethd.equals("2")) {
            String vin = vehicle.getVin();
            ApiUtils.setSharedPreferencesValue(_mActivity, "carVin", vin);
            returnLat = event.lat;
            returnLon = event.lon;
            reverseAddress = event.reverseAddress;
            isReductServiceFee = event.isReductServiceFee;
            if (event.shopInfo != null) {
                returnShop = event.shopInfo;
                planReturnShopSeq = returnShop.getShopSeq();
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnAppointShopId", planReturnShopSeq + "");
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnShopName", returnShop.getShopName() + "");
                // Positive event coordinates, as from a picked map point, are stored via
                // MapUtil.getIntLocation; otherwise, including the -1 defaults from initData, the
                // shop's own return coordinates are stored.
                if (returnLat > 0 && returnLon > 0) {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatAppoint", MapUtil.getIntLocation(returnLat) + "");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogAppoint", MapUtil.getIntLocation(returnLon) + "");
                } else {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLatAppoint", returnShop.getReturnLat() + "");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "returnLogAppoint", returnShop.getReturnLog() + "");
                }
                // Shops of type 1 only accept returns at the pick-up point, so the label says so,
                // fades to half opacity, loses its arrow drawable and stops taking clicks.
                if (returnShop.getShopType() == 1) {
                    tvReturnShopSeq.setText(returnShop.getShopName() + "(仅可还车在取车点)  ");
                    tvReturnShopSeq.setAlpha(0.5f);
                    tvReturnShopSeq.setEnabled(false);
                    tvReturnShopSeq.setCompoundDrawables(null, null, null, null);
                } else {
                    tvReturnShopSeq.setText(returnShop.getShopName());
                    tvReturnShopSeq.setAlpha(1f);
                    // Names longer than 12 characters are cut to the first 12 plus "...", so a
                    // 15-character name shows 12 characters and the ellipsis.
                    if (returnShop.getShopName().length() > 12) {
                        tvReturnShopSeq.setText(returnShop.getShopName().substring(0, 12) + "...");
                    } else {
                        tvReturnShopSeq.setText(returnShop.getShopName());
                    }
                }
            }
            // Skipped on the first call from initData, because getDailyPackAgeInfo follows there;
            // later calls show loading and reprice with the new shop.
            if (isFrist) {
                Log.e("getPackageId", "3333");
                showProgressDialog("");
                getPackageId();
            }
            isFrist = true;

        }
    }


    @Subscribe
    public void setUseCarTime(CurrentReturnTimeEvent event) {
        selectTime = true;
        if (event != null) {
            int chooseType = event.chooseType;
            String chooseDate = event.chooseDate;
            if (chooseType == 4 && !TextUtils.isEmpty(chooseDate)) {
                planReturnDatetime = chooseDate;
                String plan = DateUtil.getPlanData(planReturnDatetime);
                if (!TextUtils.isEmpty(plan) && plan.length() >= 12) {
                    String dateStr = DateUtil.getReturnData(plan);
                    tvReturnTime.setText(dateStr);
                }
                ApiUtils.setSharedPreferencesValue(_mActivity, "returnTimeAppoint", planReturnDatetime);
                // useDay can exceed maxRentDay; the dial then stops at its top position while the
                // real count is kept. For example, a return 45 days out with maxRentDay 30 puts
                // the dial at 29 and keeps useDay at 45.
                useDay = (int) DateNewUtil.getTotalDays(chooseDate,
                        DateNewUtil.getFormatDateStr(planStartDate, "yyyyMMddHHmmss"), "yyyyMMddHHmmss");
                if(useDay>maxRentDay){
                    arcSeekBar.setAnimalProgress(maxRentDay - 1);
                }else{
                    arcSeekBar.setAnimalProgress(useDay - 1);
                }
                moveToTop();
                getDailyPackAgeInfo();
            }
        }
    }

    /**
     * Inflates a new footer for the strip, sizes it by package count, attaches the pull header and
     * registers the item click handler on the current rentalAdapterMore; initMoreAdapter calls it
     * each time it rebuilds that adapter.
     */
    private void setFooterView(RecyclerView rvDayliyPackage, int count) {
        View footerView = LayoutInflater.from(_mActivity).inflate(R.layout.item_vehicle_daliy_rental_footer, rvDayliyPackage, false);
        LinearLayout ll_footer = (LinearLayout) footerView.findViewById(R.id.ll_footer);
        tv_footer_text = (TextView) footerView.findViewById(R.id.tv_footer_text);
        tv_footer_text.setVisibility(View.VISIBLE);
        int width;
        width = Tools.dip2px(_mActivity, 30);
        if (count <= 2) {
            // With two or fewer packages the footer fills the remaining width: screen width minus
            // 304 dp in total (42 + 24 + 20 + 116 + 102). A 360 dp wide screen leaves a 56 dp
            // footer, which then opens the full list on tap.
            width = Tools.getScreenWidth(_mActivity) - Tools.dip2px(_mActivity, 26 + 16) - Tools.dip2px(_mActivity, 24) - Tools.dip2px(_mActivity, 10) * 2 - Tools.dip2px(_mActivity, 116) - Tools.dip2px(_mActivity, 102);
            viewBlankPackageMore.setVisibility(View.VISIBLE);
            ll_footer.setOnClickListener(v -> {
                //跳转到列表页面
                startFragment(DailyRentPackAgeFragment.newInstance(packageItemInfoList, dailyPackAgeInfo.getRentDay(),bestId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // With more packages the footer stays 30 dp wide, and one em per line stacks its label
            // vertically; the pull gesture replaces the tap here.
            tv_footer_text.setEms(1);
            viewBlankPackageMore.setVisibility(View.GONE);
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll_footer.getLayoutParams();
        params.width = width;
        ll_footer.setLayoutParams(params);
        CheckLoadMoreHeader header = new CheckLoadMoreHeader(_mActivity, tv_footer_text);
        horizontalRefresh.setRefreshHeader(header, 1);
        rentalAdapterMore.setFooterView(footerView);


        rentalAdapterMore.setOnItemClick((v, position) -> {
            // Only items with isUsedPackage true react. The tapped item becomes the single
            // selection, the strip is rebuilt and scrolled, and the price is queried again with a
            // loading dialog.
            DailyPackageItemInfo item = packageItemInfoList.get(position);

            if (item.isUsedPackage()) {
                int clickPosition = 0;
                for (int i = 0; i < packageItemInfoList.size(); i++) {
                    if (position == i) {
                        packageItemInfoList.get(i).setSelect(true);
                        clickPosition = i;
                    } else {
                        packageItemInfoList.get(i).setSelect(false);
                    }
                }
                tvRentPackage.setText(String.valueOf((int) item.getPackageReduceAmount()));
                initMoreAdapter();
                moveToMiddle(clickPosition);
                moveToTop();
                Log.e("getPackageId", "5555");
                showProgressDialog("");
                getPackageId();
            }
        });
    }


    /**
     * Creates a fresh adapter on every call instead of updating the old one, and setFooterView
     * then reattaches the footer and item clicks to it; call it after every selection change so
     * the strip shows the new flags.
     */
    private void initMoreAdapter() {
        rentalAdapterMore = new DaliyRentalAdapter(_mActivity);
        rvDayliyPackage.setAdapter(rentalAdapterMore);
        rentalAdapterMore.setBestId(bestId);
        rentalAdapterMore.changeData(packageItemInfoList);
        setFooterView(rvDayliyPackage, packageItemInfoList.size());
    }

    @Subscribe
    public void getDailyId(DailyRentSelectEvent event) {
        packageId = event.id;
        int clickPosition = 0;
        DailyPackageItemInfo info = null;

        for (int i = 0; i < packageItemInfoList.size(); i++) {
            if (packageItemInfoList.get(i).getId() == packageId) {
                packageItemInfoList.get(i).setSelect(true);
                info = packageItemInfoList.get(i);
                clickPosition = i;
            } else {
                packageItemInfoList.get(i).setSelect(false);
            }
        }
        tvRentPackage.setText(String.valueOf((int) info.getPackageReduceAmount()));
        initMoreAdapter();
        moveToMiddle(clickPosition);
        moveToTop();
        Log.e("getPackageId", "66666");
        showProgressDialog("");
        getPackageId();
    }

    @Subscribe
    public void getActivityInfo(RefreshPrepaidEvent event) {
        userCardNo = event.userCardNo;
        activityId = event.activityId;
        couponSeq = Long.parseLong(event.couponSeq);
        Log.e("getPackageId", "7777");
        showProgressDialog("");
        getPackageId();
    }

    /**
     * 获取日租时间
     */
    private void getRentDay() {
        // Requests the price calendar for this vehicle and pick-up shop; the answer arrives in
        // getRentDay(RentDayPriceCalendarInfo). shopInfo must be non-null here.
        if (presenter != null) {
            presenter.queryRentDayPriceCalendar(vehicle.getVin(), "", 0,
                    rentMode, shopInfo.getShopSeq(), "", 0);
        }
    }

    /**
     * 获取套餐列表
     */
    private void getDailyPackAgeInfo() {
        // The loading dialog is shown before the query; the price callback chain is what follows,
        // so the dialog can stay open if the presenter is missing.
        showProgressDialog("");
        if (presenter != null) {
            presenter.queryDailyOrderPackageV1(vehicle.getVin(), rentMode, planReturnShopSeq,
                    planReturnDatetime, "");
        }
    }

    /**
     * 获取套餐id(计算租金)
     */
    private void getPackageId() {
        // Prices the first selected item; if none is selected, the previous packageId, from an
        // earlier query or a DailyRentSelectEvent, is sent instead.
        for (int i = 0; i < packageItemInfoList.size(); i++) {
            if (packageItemInfoList.get(i).isSelect()) {
                packageId = packageItemInfoList.get(i).getId();
                break;
            }
        }
        if (presenter != null) {
            presenter.queryDailyOrderPackageByPackageId(vehicle.getVin(), rentMode, planReturnShopSeq,
                    planReturnDatetime, "", userCardNo,
                    activityId, couponSeq, packageId);
        }
    }

    private void initGuide() {
        // Shows the guide dialog only while the stored "dailycount" value is below 1.
        if (ApiUtils.getIntValue(_mActivity, "dailycount") < 1) {
            dailyRentGuideDialog = DailyRentGuideDialog.Companion.newInstance();
            dailyRentGuideDialog.show(_mActivity.getSupportFragmentManager(), "dailydialog");
        }
    }


    private void addOneRecycleView() {
        //初始化recycleview
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvOnePackage.setLayoutManager(layoutManager);
//设置adapter
        rentalAdapterOne = new DaliyRentalAdapter(_mActivity);
        rvOnePackage.setAdapter(rentalAdapterOne);
    }

    private void addMoreRecycleView() {
        //初始化recycleview
        mLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false);
        rvDayliyPackage.setLayoutManager(mLayoutManager);
//设置adapter
        rentalAdapterMore = new DaliyRentalAdapter(_mActivity);
        rvDayliyPackage.setAdapter(rentalAdapterMore);

    }

    /**
     * Sets up the fuel gauge for non-electric vehicles. Type 3 shows the gauge with a fade
     * animation, type 1 hides it, and other types keep the layout's visibility; the wave level is
     * derived from remaining range.
     */
    private void setOil() {
        if (vehicle.getOrlType() == 3) {
            fy_waveProgressbar.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animationAphla);
            waveProgressbar.startAnimation(animationSet);
        } else if (vehicle.getOrlType() == 1) {
            fy_waveProgressbar.setVisibility(View.GONE);
        }
        waveProgressbar.setBorder(0, 0);

        // Level is range divided by full-tank mileage, or 0 when the mileage is 0. A full ratio is
        // drawn at 0.9, above 0.5 as is, and anything else at 0.5; for example 300 of 400 km draws
        // 0.75 while 100 of 400 km draws 0.5.
        float percent = vehicle.getOilMileage() == 0 ? 0 : (float) vehicle.getDrivingRange() / vehicle.getOilMileage();
        if (percent == 1) {

            final WaveHelper waveHelper = new WaveHelper(waveProgressbar, 0.9f);
            waveHelper.start();
        } else {
            if (percent > 0.5) {
                final WaveHelper waveHelper = new WaveHelper(waveProgressbar, percent);
                waveHelper.start();
            } else {
                final WaveHelper waveHelper = new WaveHelper(waveProgressbar, 0.5f);
                waveHelper.start();
            }
        }
        // The number shows the vehicle's oil value truncated to a whole number.
        tv_oil_number.setText((int) vehicle.getVehicleOil() + "");
    }

    /**
     * Fills the vehicle card from the shared vehicle: picture, energy icon (and gauge for
     * non-electric types), activity badge for types 1 and 2, plate, model, seats, range and label
     * marquee.
     */
    private void initVehicleUI() {
        serVehicleImg();
        if (vehicle.getOrlType() == 0) {
            iv_vehicle_oii.setImageResource(R.drawable.vehicle_icon_ele);
        } else {
            iv_vehicle_oii.setImageResource(R.drawable.icon_oil);
            setOil();
        }

        lottie_ling.setAnimation("dayrent_ling.json");
        ll_tips.setBackgroundResource(R.drawable.base_2c4155_trans13);
        viewTopLine.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155));
        if (vehicle.getActivityType() == 1) {
            imVehicleActivityType.setImageResource(R.drawable.car_new_hongbao);
        } else if (vehicle.getActivityType() == 2) {
            imVehicleActivityType.setImageResource(R.drawable.car_new_e);
        }
        if (!TextUtils.isEmpty(vehicle.getVehicleNo())) {
            tvVehicleNo.setText(vehicle.getVehicleNo());
        }
        if (!TextUtils.isEmpty(vehicle.getVehicleModelName())) {
            tvVehicleBrand.setText(vehicle.getVehicleModelName());
        }
        if (!TextUtils.isEmpty(vehicle.getSeat())) {
            tvVehicleDoor.setText(vehicle.getSeat());
        }
        tvVehicleKm.setText(vehicle.getDrivingRange() + "km");
        List<String> vehicleLabelList = vehicle.getVehicleLabelList();
        if (vehicleLabelList != null && vehicleLabelList.size() > 0) {
            String description = "";
            for (int i = 0; i < vehicleLabelList.size(); i++) {
                // Joins the labels as HTML, each in green followed by a grey separator, so the
                // last label also ends with a separator.
                description = description + "<font color='#38b43c'>" + vehicleLabelList.get(i) + "</font>" + "<font color='#2C4155'>&ensp;|&ensp;</font>";
            }
            tv_label.setText(Html.fromHtml(description));
            String str = tv_label.getText().toString();//获取文字
            int length = (int) tv_label.getPaint().measureText(str);//android测量文字宽度
            // The marquee only scrolls when the measured text is wider than 140 dp; shorter label
            // lines stay still.
            if (length > Tools.dp2px(_mActivity, 140)) {
                tv_label.startScroll();
            }
        } else {
            ll_label.setVisibility(View.INVISIBLE);

        }

    }


    /**
     * Loads the model picture with full disk caching and chooses placeholder and error images by
     * model name, using generic car images when no name matches. For one model the image depends
     * on body color: 0 or 3 and 1 or 2 each get their own placeholder, and other colors load
     * nothing.
     */
    private void serVehicleImg() {
        if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("荣威E50")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_e50).error(R.drawable.vehicle_new_e50).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("之诺1E")) {
            if (vehicle.getBodyColor() == 0 || vehicle.getBodyColor() == 3) {
                Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_silver).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
            } else if (vehicle.getBodyColor() == 1 || vehicle.getBodyColor() == 2) {
                Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_bmw_blue).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
            }

        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("奇瑞EQ")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_new_eq).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("普力马EV")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_haimabig).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("北汽EV160")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bjcarbig).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("众泰E200")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_ztbig).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("宝马i3")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_bmw_i3).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("长安新奔奔EV")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        }else if (vehicle.getVehicleModelName() != null && !TextUtils.isEmpty(vehicle.getVehicleModelName()) && vehicle.getVehicleModelName().equals("荣威ERX5")) {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        } else {
            Glide.with(_mActivity).load((vehicle.getVehicleModelPicture())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.vehicle_big_car).error(R.drawable.vehicle_big_car).into(ivVehiclePicture);
        }
    }

    /**
     * Called once from initView after the vehicle card is set up, since the tips animation reads
     * the vehicle's reminder fields.
     */
    private void initAnimal() {
        startNotifyAnimal();
        startRoateView();
        startShaderAnimal();
    }

    /**
     * Shows the battery reminder strip only when a reminder text exists. Type 1 and other types
     * get grey text, other types also get " >>", and type 5 gets red. After the bell animation
     * ends, the text is hidden, grows from 0 to 186 dp wide over 900 ms and then fades in over 800
     * ms.
     */
    private void startNotifyAnimal() {
        if (TextUtils.isEmpty(vehicle.getBatteryDecayReminder())) {
            ll_tips.setVisibility(View.GONE);
        } else {
            ll_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(vehicle.getBatteryDecayReminder());
            if (vehicle.getBatteryDecayReminderType() == 1) {
                tv_tips.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155));
            } else if (vehicle.getBatteryDecayReminderType() == 5) {
                tv_tips.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_FF4A45));
            } else {
                tv_tips.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_662C4155));
                tv_tips.setText(vehicle.getBatteryDecayReminder() + " " + ">>");
            }
            lottie_guide.setAnimation("vehicle_guide.json");
            lottie_guide.playAnimation();
            lottie_ling.playAnimation();
            lottie_ling.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lottie_ling.cancelAnimation();
                    tv_tips.setVisibility(View.INVISIBLE);
                    viewTopLine.setVisibility(View.INVISIBLE);
                    // animator1 is created further down in this same method, before the bell
                    // animation can finish on a later frame, so it is set when this runs.
                    animator1.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator1 = ObjectAnimator.ofInt(tv_tips, "width", Tools.dip2px(_mActivity, 0), Tools.dip2px(_mActivity, 186));
            animator1.setDuration(900);
            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int cur_width = (Integer) valueAnimator.getAnimatedValue();
                    // Writes each animated width into the layout params and requests a layout so
                    // the strip visibly widens.
                    tv_tips.getLayoutParams().width = cur_width;
                    tv_tips.requestLayout();

                }
            });
            animator2 = ObjectAnimator.ofFloat(tv_tips, "alpha", 0.0f, 1f);
            animator2.setDuration(800);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    tv_tips.setVisibility(View.VISIBLE);
                    viewTopLine.setVisibility(View.VISIBLE);
                    animator2.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }
    }

    private void startFragment(SupportFragment supportFragment) {
        // Opens the page on top of this one without hiding it, so this fragment's state and bus
        // subscriptions remain in place.
        extraTransaction().startDontHideSelf(supportFragment);
    }

    @Subscribe
    public void startFragment(StarFragmentEvent event) {
        // Lets other screens push a page through this fragment via StarFragmentEvent, using the
        // launch mode value 2.
        SupportFragment supportFragment = event.fragment;
        extraTransaction().startDontHideSelf(supportFragment, 2);
    }

    @Subscribe
    public void showLoading(ShowLoadingEvent event) {
        // operation 1 shows the loading dialog with the event's message; any other value hides it.
        if (event.operation == 1) {
            showProgressDialog(event.msg);
        } else {
            hideProgressDialog();
        }
    }

    /**
     * 计算移动距离
     *
     * @param view
     */
    private int moveToMiddle(View view) {

        //要移动的距离
        int move = 0;
        //得到该项的宽度 ,默认每项的宽度是一样的
        int width = view.getWidth();
        //得到屏幕的宽度
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // Screen width in pixels is used as the strip's visible width when centering.
        int windowWidth = outMetrics.widthPixels;

        //得到该项的位置在整个窗口的位置
        int location = view.getLeft();
        //计算需要将该项滚动到middle位置,需要滚动的距离
        move = location - windowWidth / 2 + width / 2;
        // Offset that would center the item: its left edge minus half the screen plus half its
        // width. For example left 500, screen 1080 and width 300 give 500 - 540 + 150 = 110
        // pixels.
        return move;
    }

    /**
     * 移动recycleview
     *
     * @param position
     */
    private void moveToMiddle(int position) {
        // Positions 0 and 1 just show the strip's start. Later positions place the previous item
        // at the left edge, so the selected one appears second; for example position 4 puts item 3
        // first.
        if (position <2) {
            rvDayliyPackage.scrollToPosition(0);
        } else {
            rvDayliyPackage.scrollToPosition(position - 1);
            //将前一项移动到列表最左边
            mLayoutManager.scrollToPositionWithOffset(position - 1, 0);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages are dropped, so the presenter can pass blank text without showing a
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity, msg);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        Log.e("showProgressDialog", "showProgressDialog");
        String[] str_msg = msg.split("#");
        if (baseLoadingDialog == null) {
            baseLoadingDialog = new BaseLoadingDialog();
        }
        if (baseCustomDialog == null) {
            baseCustomDialog = baseLoadingDialog.loadingDialog(_mActivity, msg);
            WindowManager.LayoutParams attributes = baseCustomDialog.getWindow().getAttributes();
            attributes.windowAnimations = R.style.dialogWindowAnims;
        }
        if (!baseCustomDialog.isShowing()) {
            baseCustomDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dropping the reference makes the next showProgressDialog build a new dialog with a new
        // message.
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            baseCustomDialog = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        back();
        return true;
    }

    private void back() {
        // When opened with needPop it only pops itself; otherwise it ends the hosting activity,
        // with a shared-element exit on Lollipop and later.
        if (needPop) {
            pop();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Objects.requireNonNull(getActivity()).finishAfterTransition();
            } else {
                Objects.requireNonNull(getActivity()).finish();
            }
        }
        // Clears the shared vehicle and shop after leaving, so they must be set again before this
        // screen is opened next time.
        CommonConfig.shopInfo = null;
        CommonConfig.vehicle = null;
    }

    private void moveToTop() {
        nestScView.scrollTo(0, 0);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * true dims the average, package figures and package lists while the dial moves, unless
     * selectTime is set, in which case they stay at full opacity; false restores full opacity once
     * a price arrives or a drag ends.
     */
    private void setAmountAlpha(boolean falg) {
        if (falg) {
            tvRentAverage.setAlpha(0.5f);
            tvRentPackage.setAlpha(0.5f);
            rvOnePackage.setAlpha(0.8f);
            rvDayliyPackage.setAlpha(0.8f);
            if (selectTime) {
                tvRentAverage.setAlpha(1f);
                tvRentPackage.setAlpha(1f);
                rvOnePackage.setAlpha(1f);
                rvDayliyPackage.setAlpha(1f);
            }

        } else {
            tvRentAverage.setAlpha(1f);
            tvRentPackage.setAlpha(1f);
            rvOnePackage.setAlpha(1f);
            rvDayliyPackage.setAlpha(1f);
        }
    }

}
