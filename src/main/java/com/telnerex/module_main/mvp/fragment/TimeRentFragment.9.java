package com.telnerex.module_main.mvp.fragment;
import android.Manifest;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.telnerex.dalrebex.vehicle.view.fragment.SearchShopListFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogHasTitleTowButton;
import com.telnerex.module_base.entity.OngoingTaskInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailContanctIdEvent;
import com.telnerex.module_base.entity.VehicleCardExpandEvent;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.HideCarListEvent;
import com.telnerex.module_base.event.ImmediateShopClickEvent;
import com.telnerex.module_base.event.MainPageRefreshEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.VehicleBookedEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.LotteryFragment;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_vehicle.mvvm.VehicleListFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {

    private ImageView main_location;
    private ImageView main_screening;
    private ImageView main_refresh;
    private RelativeLayout main_hongbao_rl;

    private ImageView main_appoint;
    private ImageView main_customer_search;
    private ImageView iv_lucky_draw;
    private TextView tv_to_shop_list;
    private TextView book_use_vehicle_tv;
    private ShadowLayout cvLongRent;
    private FrameLayout main_new_order1_containers;
    private FrameLayout main_new_order2_containers;
    private View v_vlf_trans_bg;

    private BottomSheetBehavior car1SheetBehavior;
    private BottomSheetBehavior car2SheetBehavior;
    private BottomSheetBehavior carListSheetBehavior;

    private Animation anim_2;

    private static final int PERMISSION_REQUEST_CODE = 101;
    private DialogHasTitleTowButton doubleButtonDialog;
    private DialogHasTitleTowButton permissonDialog;
    private OngoingTaskInfo ongoingTaskInfo;
    private OrderInfo orderInfo = null;
    private TextView order_status;
    private TextView order_status2;
    private VehicleListFragment vehicleListFragment;
    private boolean clickLocation=false;
    private long mapLocationTime=0;
    /**
     * Passed unchanged to getVehicleInfoList when a type-30 booking event reloads the list.
     */
    private int shopType = 1;
    private int mainType=0;
    private Boolean isChangeTab = true;
    private boolean isVehicleBooked = false;
    private int polygoShopSeq;

    private RelativeLayout ll_time_change_account;

    private LinearLayout vehicle_stopcar_ll;


    private Disposable mGuideDisposable;

    private boolean isShowGuide = false;


    /**
     * Shared across all instances. It starts as the launch value and becomes the tap value after a
     * manual refresh.
     */
    public static String moveType = "启动刷新";

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.main_screening) {
            showProgressDialog("加载中……");
            showFilter();
            ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","筛选");
        }  else if (v.getId() == R.id.cvLongRent) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(LongRentNew2Fragment.newInstance()));
        }  else if (v.getId() == R.id.main_refresh) {
            if (anim_2 == null) {
                anim_2 = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_rotate);
            }
            anim_2.setFillAfter(true);// 设置保持动画最后的状态
            main_refresh.startAnimation(anim_2); // 开始动画
            // After 1 s the rotation is cleared and anim_2 is nulled, so the next tap loads a
            // fresh animation. setFillAfter holds the last frame until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anim_2 != null && anim_2.hasStarted()) {
                        main_refresh.clearAnimation();
                        anim_2 = null;
                    }

                }
            }, 1000);
            refreshMain();

        }else if (v.getId() == R.id.main_location) {
            ToolsAnalysysBury.locate_gps(_mActivity,"用户主动定位");
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            RxPermissions rxPermissions = new RxPermissions(_mActivity);
            rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if(permission.granted){
                        // requestEach emits one Permission per requested name, so a full grant
                        // arrives twice. Acting only on the coarse entry keeps the location logic
                        // from running twice per tap.
                        if(permission.name.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            startJumpAnimator();
                            clickLocation=true;
                            // Location requests are throttled to one per 2000 ms. mapLocationTime
                            // starts at 0, so the first tap always posts StartLocationEvent. The
                            // jump animation and clickLocation still run on every granted tap.
                            if(System.currentTimeMillis() - mapLocationTime > 2000){
                                mapLocationTime = System.currentTimeMillis();
                                BusManager.getBus().post(new StartLocationEvent());
                            }
                            // Tracking label depends on the current main tab; types other than 0
                            // and 4 record nothing.
                            if(CommonConfig.mainTabType == 0){
                                ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","定位");
                            }else if(CommonConfig.mainTabType == 4){
                                ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","定位");
                            }
                        }
                    }else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝但没有选择不再询问
                    }else {
                        // 用户选择“不再询问”
                        // 显示设置指引或说明需要权限的原因
                        if (Tools.lacksPermissions(_mActivity)) {
                            // The same dialog instance is reused. It is dismissed first if already
                            // showing, so repeated denials never stack dialogs.
                            if (permissonDialog != null && permissonDialog.isShowing()) {

                                permissonDialog.dismiss();

                            }
                            if (permissonDialog == null) {
                                permissonDialog = new DialogHasTitleTowButton(_mActivity, "权限申请",
                                        "未取得您的定位权限，请前往应用设置中打开权限", "取消", "前往设置", PERMISSION_REQUEST_CODE);
                            }
                            permissonDialog.show();
                        }
                    }
                }
            });

        }  else if (v.getId() == R.id.main_hongbao_rl) {
            // Tapping before the ongoing task has loaded does nothing.
            if (ongoingTaskInfo != null) {
                long taskId = ongoingTaskInfo.getTaskId();
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startHongBaoActivityDetail(taskId)));

            }
        }  else if (v.getId() == R.id.book_use_vehicle_tv) {

            ToolsAnalysysBury.resource = "立即用车";
            Tools.setUnDoubleClick(book_use_vehicle_tv);

            // mainType 1 only records the tap; mainType 0 also posts ImmediateShopClickEvent.
            // Other values do nothing.
            if (mainType == 1) {
                ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","预约用车");
            } else if(mainType == 0){
                BusManager.getBus().post(new ImmediateShopClickEvent());
                ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","立即用车");
            }
        }  else if (v.getId() == R.id.order_status) {

            try {
                // Collapses whichever order sheet is expanded. Exceptions are swallowed, so a
                // failure here never breaks the click.
                if (car2SheetBehavior != null && car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (car1SheetBehavior != null && car1SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.order_status2) {
            try {
                if (carListSheetBehavior != null && carListSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

                    // The child fragment is looked up fresh on each tap. Its card status is reset
                    // before the sheet collapses.
                    vehicleListFragment = findChildFragment(VehicleListFragment.class);
                    if (vehicleListFragment != null) {
                        vehicleListFragment.setCardStatus();

                    }

                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.vehicle_stopcar_ll) {
            Log.e("polygoShopSeq","" + polygoShopSeq);
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getStopCarWebFragment(polygoShopSeq)));
        } else if (v.getId() == R.id.main_appoint) {
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","网点列表");
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(2,3)));
        } else if (v.getId() == R.id.main_customer_search) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(1,0)));
        } else if (v.getId() == R.id.tv_to_shop_list) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(SearchShopListFragment.Companion.newInstance(1,0)));
        } else if (v.getId() == R.id.iv_lucky_draw) {
            ToolsAnalysysBury.btn_click(_mActivity,"抽奖赢积分弹窗","","去抽奖");
            LotteryFragment.newInstance(ApiUtils.getClauseAddressByKey(_mActivity, "lotteryUrl"), "抽奖").showAllowingStateLoss(getFragmentManager(),"LotteryFragment");
        } else if (v.getId() == R.id.ll_time_change_account) {
            BusManager.getBus().post(new QueryFailContanctIdEvent());
        }
        // Runs after every branch, so every click is tracked, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marks the refresh as a tab change, shows loading, reloads orders, the ongoing task and the
     * annual summary, and retags moveType before the shops reload.
     */
    private void refreshMain() {
        isChangeTab = true;
        BusManager.getBus().post(new BaseLoadingEvent("",3,1));
        BusManager.getBus().post(new MainPageRefreshEvent());
        presenter.queryOrderList();
        presenter.getOngoingTaskInfo();
        presenter.getAnnualSummaryActivity();
        moveType = "点击刷新";
        setVehicleShops();

        // Only tab types 0 and 4 are tracked; other values post no event.
        if(CommonConfig.mainTabType == 0){
            ToolsAnalysysBury.btn_click(_mActivity,"立即用车","","刷新");
        }else if(CommonConfig.mainTabType == 4){
            ToolsAnalysysBury.btn_click(_mActivity,"预约用车","","刷新");
        }
    }

    /**
     * 弹框提醒打开定位权限
     */
    private void showPermissionDialog() {
        // Built lazily. hidePermissionDialog nulls it, so the next show builds a new one.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DialogHasTitleTowButton(_mActivity, "提示",
                    "推荐建点需定位权限，请打开", "取消", "去设置", PERMISSION_REQUEST_CODE);
        }
        doubleButtonDialog.show();
    }

    /**
     * 隐藏定位权限提示框
     */
    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    @Subscribe
    public void hideCarListEvent(HideCarListEvent event) {
        // The list sheet is handled only while both order containers are GONE. A collapsed list
        // forwards a simulated map click and an expanded list collapses. Dragging, settling and
        // hidden states are left alone, and any other state just clears "carListExist".
        if (carListSheetBehavior != null && main_new_order2_containers.getVisibility() == View.GONE && main_new_order1_containers.getVisibility() == View.GONE) {
            if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                BusManager.getBus().post(new AnalogClickMapEvent(0));
            } else if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                carStatus = 0;
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (carListSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING
                    || carListSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING
                    || carListSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {

            } else {
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            }

        } else {
            // With an order container visible, car1 takes priority over car2. "carListExist" is
            // cleared on every path of this branch.
            if (car1SheetBehavior != null && car1SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                car1SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            } else if (car2SheetBehavior != null && car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                car2SheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            } else {
                BLUtils.setBooleanValue(_mActivity, "carListExist", false);
            }
        }
    }

    @Subscribe
    public void alreadyBooked(VehicleBookedEvent event) {
        isVehicleBooked = true;
        // Handled 300 ms later. Type 30 reloads the vehicle list with isVehicleBooked true and
        // then clears it. Types 31 and 32 trigger the immediate-shop action, and 32 posts a
        // simulated map click first. isVehicleBooked is cleared only on the type-30 path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.getDialogType() == 30) {
                    if(presenter != null){
                        presenter.getVehicleInfoList(event.getShopInfo(), shopType, mainType,isVehicleBooked);
                    }
                    isVehicleBooked = false;
                } else if (event.getDialogType() == 31
                        || event.getDialogType() == 32) {
                    if (event.getDialogType() == 32) {
                        BusManager.getBus().post(new AnalogClickMapEvent(0));
                    }
                    BusManager.getBus().post(new ImmediateShopClickEvent());
                }
            }
        }, 300);

    }

    @Subscribe
    public void expandedVehicleCard(VehicleCardExpandEvent event) {
        // carListSheetBehavior must already be set when this event or the guide arrives. The event
        // argument is not used, so null is accepted.
        carListSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        carStatus = 0;
    }

    private Controller guideController;
    //添加车辆列表引导框
    private void addVehicleGuide(){
        // The guide shows at most once. The preference key is written before the timer starts, so
        // it is never scheduled again even if the guide fails to appear. It is skipped when
        // mainType is 1 or when an order exists whose rent method is not 3.
        if(TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "vehicle_list_guide"))
                && mainType != 1
                && (orderInfo==null||orderInfo.getRentMethod()==3)){
            ApiUtils.setSharedPreferencesValue(_mActivity,"vehicle_list_guide","guide");
            // onNext is observed on the main thread because it reads view positions and shows the
            // guide.
            Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The disposable is kept so the pending timer can be cancelled.
                    mGuideDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {


                    HighlightOptions options = new HighlightOptions.Builder()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (guideController != null) {
                                        guideController.remove();
                                        // The highlight click does the same as the swipe: it
                                        // removes the guide and expands the list. The null event
                                        // is never read by expandedVehicleCard.
                                        expandedVehicleCard(null);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                            .build();
                    int[] location = new int[2];
                    v_vlf_trans_bg.getLocationOnScreen(location);
                    int height = v_vlf_trans_bg.getMeasuredHeight();
                    int statusBarHeight = Tools.getStatusBarHeight(_mActivity);
                    // Highlight rectangle in screen pixels. top = y + height - statusBar - 189dp
                    // and bottom = y + height + 16dp; only the top subtracts the status bar. For
                    // example, y=1000, height=200, statusBar=60 and 3x density give top
                    // 1000+200-60-567=573 and bottom 1000+200+48=1248.
                    RectF rigt = new RectF(0, location[1] - statusBarHeight+height - Tools.dip2px(_mActivity, 189),
                            Tools.getScreenWidth(_mActivity), location[1] + Tools.dip2px(_mActivity, 16)+height);
                    NewbieGuide.with(_mActivity)
                            .setLabel("vehicle_list")
                            .setShowCounts(1)
                            .addGuidePage(GuidePage.newInstance()
                                    .addHighLightWithOptions(rigt, HighLight.Shape.ROUND_RECTANGLE, Tools.dp2px(_mActivity, 16), options)
                                    .setEverywhereCancelable(false)
                                    .setLayoutRes(R.layout.view_vehicle_list_guide)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            view.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    // An upward move of more than 10 px from the
                                                    // ACTION_DOWN point dismisses the guide and expands
                                                    // the vehicle list. A plain release only dismisses
                                                    // it. Returning true consumes every touch, so
                                                    // nothing beneath the guide receives it.
                                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                        yGuide = (int) event.getY();
                                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                                        if(guideController != null){
                                                            guideController.remove();
                                                        }
                                                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                                        float offsetY = event.getY();
                                                        if ((yGuide - offsetY) > 10) {
                                                            if(guideController != null){
                                                                guideController.remove();
                                                                expandedVehicleCard(null);
                                                            }
                                                        }
                                                    }
                                                    return true;
                                                }
                                            });
                                        }
                                    })

                            )
                            .setOnGuideChangedListener(new OnGuideChangedListener() {
                                @Override
                                public void onShowed(Controller controller) {
                                    // The controller is captured here so the touch and click
                                    // handlers can remove the guide. isShowGuide follows the guide
                                    // between shown and removed.
                                    guideController = controller;
                                    isShowGuide = true;

                                }

                                @Override
                                public void onRemoved(Controller controller) {
                                    isShowGuide = false;
                                }
                            })
                            .show();

                }

                @Override
                public void onError(Throwable e) {
                    cancelTimer(true);
                }

                @Override
                public void onComplete() {
                    cancelTimer(true);
                }
            });

        }
    }

    //记录开始点击点的位置
    private int yGuide = 0;

    /**
     * Reset to 0 whenever the list sheet is expanded or collapsed through the events above.
     */
    private int carStatus = 0;
}
