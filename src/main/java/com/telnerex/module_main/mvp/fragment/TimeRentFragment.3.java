package com.telnerex.module_main.mvp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.core.Controller;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.event.GuideCardExpendEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.event.VehicleListArrowEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_vehicle.mvvm.VehicleListFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {
    /**
     * 底部弹出布局
     */
    private LinearLayout ll_mf_bottom_sheet_behavior;
    /**
     * 底部弹出布局状态
     */
    private BottomSheetBehavior carListSheetBehavior;
    private VehicleListFragment vehicleListFragment;
    /**
     * 车辆底部布局
     */
    private LinearLayout main_new_cars_containers;
    /**
     * Copied once when the fragment is created, so later changes to CommonConfig do not show up
     * here.
     */
    private double currentCenterLatitude = CommonConfig.currentLatitude;
    private double currentCenterLongitude = CommonConfig.currentLongitude;

    /**
     * 跳动动画
     */
    private AnimatorSet animatorSet;
    private View jumpView;
    private LottieAnimationView iv_list_arrow;
    private LottieAnimationView iv_list_arrow1;
    private LinearLayout.LayoutParams params;
    /** 抽奖*/
    private ImageView iv_lucky_draw;
    private boolean needstartJumpAnimator = false;
    private ShopInfo shopInfos;
    private int height = 0;
    private int width = 0;
    private boolean backgroundRefresh = false;
    private VehileListBean useVehileListBean = null;

    private boolean needHideNearByView = false;
    private boolean clickMaker = false;
    private int mainType = 0;
    private float percent = 0;
    private int carStatus = 0;
    private TextView book_use_vehicle_tv;
    private RelativeLayout centerShopRL;
    private ShadowLayout cvLongRent;
    private Controller guideController;
    private RelativeLayout ll_time_change_account;
    private ImageView main_appoint;
    private ImageView main_customer_search;
    private RelativeLayout main_hongbao_rl;
    private ImageView main_location;
    private ImageView main_refresh;
    private ImageView main_screening;
    private TextView order_status;
    private TextView order_status2;
    private ShopInfo stopShopInfo;
    private TextView tv_to_shop_list;
    private View v_trf_cars_bg;
    private ImageView vehicle_location_body_iv;
    private ImageView vehicle_location_header_center_iv;
    private LinearLayout vehicle_stopcar_ll;
    private int brandType = 0;
    private OrderInfo orderInfo = null;
    private float zoom = 17.6F;
    private boolean baseDialogDismiss = true;

    private void initCarBottomSheetBehavior() {
        iv_list_arrow.setAnimation("vehicle_card_dark.json");
        iv_list_arrow1.setAnimation("vehicle_card_light.json");
        iv_list_arrow.playAnimation();
        iv_list_arrow1.playAnimation();
        float screenWidht = Tools.getScreenWidth(_mActivity);
        // Fraction of the screen width left after 16dp, e.g. 1080px wide at density 3 gives
        // 1032/1080, about 0.956.
        percent = (screenWidht - Tools.dip2px(_mActivity, 16))/screenWidht;
        v_trf_cars_bg.setScaleX((screenWidht - Tools.dip2px(_mActivity, 16))/screenWidht);
        v_trf_cars_bg.setVisibility(View.GONE);
        carListSheetBehavior = BottomSheetBehavior.from(main_new_cars_containers);
        // The sheet must be hideable so it can start hidden until vehicles are shown.
        carListSheetBehavior.setHideable(true);
        carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        //底部布局状态监听
        carListSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                //处理箭头向上、向下的动画
                //处理向上或向下时处理订单提示语布局的变化
                Log.i("slidewjl","onSlide3: " + newState);
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (shopInfos != null){
                        ToolsAnalysysBury.popCardView(_mActivity, orderInfo,0 ,"网点车辆列表",shopInfos);
                    }
                    order_status2.setVisibility(View.VISIBLE);
                    order_status.setVisibility(View.INVISIBLE);
                    // "carListExist" is true in every state except hidden.
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    String status = ApiUtils.getValue(_mActivity, "vehicle_detail_guide");
                    // The guide is dismissed and marked as seen only once, on the first expansion
                    // in mode 0, because the stored value is then non-empty.
                    if (TextUtils.isEmpty(status) && mainType == 0) {
                        cancelTimer(true);
                        if (guideController != null){
                            guideController.remove();
                        }
                        ApiUtils.setSharedPreferencesValue(_mActivity, "vehicle_detail_guide", "guide");
                        BusManager.getBus().post(new GuideCardExpendEvent());
                    }
                    iv_list_arrow1.playAnimation();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    // Looked up again on each collapse, because the child fragment may not exist
                    // yet or may have been replaced.
                    vehicleListFragment = findChildFragment(VehicleListFragment.class);
                    if (vehicleListFragment != null){
                        vehicleListFragment.setCardStatus();
                    }
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    iv_list_arrow.playAnimation();
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) //滚动
                {
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING)
                {
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);

                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    BLUtils.setBooleanValue(_mActivity, "carListExist", false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.i("slideOffset", "onSlide: " + slideOffset);
                // Lottie playback stops while the sheet moves and is replayed once it settles
                // expanded or collapsed.
                iv_list_arrow.cancelAnimation();
                iv_list_arrow1.cancelAnimation();
                //处理箭头透明度变化
                if (slideOffset > 0.4f) {
                    // Maps slideOffset 0.4..1.0 onto alpha 0..1, e.g. 0.7 gives 0.5; the other
                    // arrow takes over below 0.4.
                    iv_list_arrow1.setAlpha((slideOffset - 0.4f) * 5/3f);
                    iv_list_arrow1.setVisibility(View.VISIBLE);
                    iv_list_arrow.setVisibility(View.GONE);
                } else {
                    // Maps slideOffset 0..0.4 onto alpha 1..0, e.g. 0.2 gives 0.5, so the two
                    // arrows cross over at 0.4.
                    iv_list_arrow.setAlpha(1.0f - slideOffset * 5/2f);
                    iv_list_arrow.setVisibility(View.VISIBLE);
                    iv_list_arrow1.setVisibility(View.GONE);
                }
                // With percent about 0.956 this posts 2 from slideOffset about 0.44 upward and 0
                // below it; an event is posted on every slide callback.
                if (percent + slideOffset*0.1f >= 1){
                    BusManager.getBus().post(new VehicleListArrowEvent(2));
                }else {
                    BusManager.getBus().post(new VehicleListArrowEvent(0));
                }
                if (percent + slideOffset*0.1f <= 1){
                    v_trf_cars_bg.setScaleX(1);
                }
                //处理背景颜色变化
                if (carStatus==0 || 1 == carStatus || 2 == carStatus || 3 == carStatus) {
                    // a is slideOffset times 300, truncated, so at 0.5 it is 150; it is applied
                    // only while 1 <= a <= 161 (a/2 is integer division), so the dim peaks at
                    // alpha 161 near slideOffset 0.537 and keeps its last value beyond that;
                    // negative offsets toward hidden leave it unchanged.
                    int a = (int) ((slideOffset * 100) * 3);
                    if (a > 0 && (a/2)<=80){
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(a, 0, 0, 0));
                        Log.e("behaviorColor", "--"+a);
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    private void setListener() {
        main_screening.setOnClickListener(this);
        main_refresh.setOnClickListener(this);
        main_location.setOnClickListener(this);
        main_hongbao_rl.setOnClickListener(this);
        book_use_vehicle_tv.setOnClickListener(this);
        order_status.setOnClickListener(this);
        order_status2.setOnClickListener(this);
        vehicle_stopcar_ll.setOnClickListener(this);
        main_appoint.setOnClickListener(this);
        main_customer_search.setOnClickListener(this);
        tv_to_shop_list.setOnClickListener(this);
        cvLongRent.setOnClickListener(this);
        iv_lucky_draw.setOnClickListener(this);
        ll_time_change_account.setOnClickListener(this);
        showCityView("",0, BLUtils.getIntValue(_mActivity,"supportVehicle",0));
    }

    private void getOrderInfo() {
        // Skipped when the presenter is not attached yet.
        if (presenter != null){
            presenter.queryOrderList();
            presenter.getOngoingTaskInfo();
        }
    }

    /**
     * 获取网点并赋值
     */
    public void setVehicleShops() {
        // The global rent mode is set before the request so that later order code reads the same
        // mode.
        OrderConstants.orderRentModel = mainType;
        if (mainType == 1) {
            BusManager.getBus().post(new RemoveRoutePlan());
        }
        // An empty order sequence is sent when there is no order; mode 0 maps to 1 and any other
        // mode maps to 2.
        presenter.filterShopsByApi(currentCenterLatitude, currentCenterLongitude, orderInfo == null ? "" : orderInfo.getOrderSeq(), "", mainType !=0 ? 2 : 1, brandType, zoom,true);
    }

    private void showFilter() {
        String city = MapUtil.getFilterCity();
        if (TextUtils.isEmpty(city)) {
            // With no supported city the progress dialog is closed and no deposit request is made.
            hideProgressDialog();
            ToastUtil.showToast("当前城市没有开通EVCARD租还车服务");
        } else {
            //城市变化时清除已保存的筛选数据
            if (!TextUtils.isEmpty(ApiUtils.getCenterCity(_mActivity)) && !ApiUtils.getCenterCity(_mActivity).equals(city)) {
                ScreenHelper.getInstance(_mActivity).deleteData();
            }
            ApiUtils.setSharedPreferencesValue(_mActivity, "centerCity", city);
            presenter.getDepositLevel(city);
        }
    }

    private int polygoShopSeq;


    /**
     * 开始跳动的动画
     */
    private void startJumpAnimator() {
        // While a dialog is showing, the jump is only flagged for later and nothing is animated.
        if (!baseDialogDismiss){
            needstartJumpAnimator = true;
            return;
        }
        needstartJumpAnimator = false;
        // The start position is read only when the animators are first built, so later runs bounce
        // around that first baseline even if the view has moved since.
        final float transY = centerShopRL.getTranslationY();
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            //生成一个加速动画，控制位移属性
            final ObjectAnimator accelerateAnim = ObjectAnimator.ofFloat(centerShopRL, "translationY", transY, -50, transY).setDuration(600);
            accelerateAnim.setInterpolator(new AccelerateInterpolator());
            //生成一个回弹动画，控制位移属性
            final ObjectAnimator overshootAnim = ObjectAnimator.ofFloat(centerShopRL, "translationY", transY, 10, transY).setDuration(600);
            overshootAnim.setInterpolator(new OvershootInterpolator());
            accelerateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // With a baseline of 0, the peak value -50 scales the header to 1.5 and the
                    // body height to 0.5 of its base size, so the pin stretches while its stem
                    // shrinks.
                    float jumpScale = -value / 100 + 1;
                    float bottomScale = value/100 + 1;
                    float scale = height*bottomScale;
                    if (params != null) {
                        params.height = (int) scale;
                        params.width = width;
                        if (vehicle_location_body_iv != null) {
                            vehicle_location_body_iv.setLayoutParams(params);
                        }
                    }
                    if (vehicle_location_header_center_iv != null) {
                        vehicle_location_header_center_iv.setScaleX(jumpScale);
                        vehicle_location_header_center_iv.setScaleY(jumpScale);
                    }
                }

            });
            overshootAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }

            });
            // Rise then overshoot, 600 ms each, 1200 ms in total; the overshoot phase changes no
            // sizes.
            animatorSet.playSequentially(accelerateAnim,overshootAnim);
        }
        // The set is reused across calls, so old listeners are cleared first; otherwise each call
        // would add another end handler.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // jumpView is revealed only on a normal end, not on cancel; both paths restore the
                // base body size and header scale.
                if (jumpView != null)
                jumpView.setVisibility(View.VISIBLE);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }

                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (params != null) {
                    params.height = height;
                    params.width = width;
                    if (vehicle_location_body_iv != null) {
                        vehicle_location_body_iv.setLayoutParams(params);
                    }
                }

                if (vehicle_location_header_center_iv != null) {
                    vehicle_location_header_center_iv.setScaleX(1);
                    vehicle_location_header_center_iv.setScaleY(1);
                }
            }
        });
        // A call during a running jump only swaps the listener and does not restart the animation.
        if (animatorSet != null && !animatorSet.isRunning())
            animatorSet.start();
    }

    /**
     * 显示附近的网点
     */
    public void showNearByView(ShopInfo shopInfo) {
        // Posted to the main looper so callers on other threads can update views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // After a marker click both the centre pin and the stop-car view stay hidden.
                if (clickMaker) {
                    centerShopRL.setVisibility(View.GONE);
                    vehicle_stopcar_ll.setVisibility(View.GONE);
                } else {
                    if (shopInfo != null) {
                        polygoShopSeq = shopInfo.getShopSeq();
                        centerShopRL.setVisibility(View.VISIBLE);
                        // The jump plays only on the first shop shown; later shops just show the
                        // stop-car view at once.
                        if (!backgroundRefresh) {
                            backgroundRefresh = true;
                            // The stop-car view becomes visible only when the jump ends.
                            jumpView = vehicle_stopcar_ll;
                            startJumpAnimator();
                        } else {
                            vehicle_stopcar_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        centerShopRL.setVisibility(View.VISIBLE);
                        // With no shop, the jump plays only if no vehicle is in use and none has
                        // played yet; the stop-car view is hidden either way.
                        if (useVehileListBean == null&&!backgroundRefresh) {
                            backgroundRefresh = true;
                            jumpView = centerShopRL;
                            startJumpAnimator();
                        }
                        vehicle_stopcar_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    private void hideNearByView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                centerShopRL.setVisibility(View.VISIBLE);
                vehicle_stopcar_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showStopCarView(ShopInfo shopInfo, int shopId, int shopType) {
        // Kept for every call, whichever branch runs below.
        stopShopInfo = shopInfo;
        // One-shot flag: it is consumed here and hides the centre pin instead of choosing a view
        // by shopType.
        if (needHideNearByView){
            needHideNearByView = false;
            centerShopRL.setVisibility(View.GONE);
        }else if (shopType == 0){
            showNearByView(shopInfo);
        }else {
            hideNearByView();
        }
    }
}
