/*
 * Shows the user's refundable deposits, lets them pick the vehicle deposit, the base deposit or
 * both, and submits a refund request. onCreate reads the stored token and builds a shared loading
 * dialog, initView binds views and wires click handlers, and initData fetches the deposit info and
 * preselects a row. The row handlers toggle bl_vehicle and bl_base and relabel the button; reBack
 * turns those flags into an applyType and branches on the response code into a success dialog, a
 * login redirect, reason dialogs or a dialog fragment. The activity is on the event bus from
 * onCreate to onDestroy, and its subscribers close either the page or the fragment.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.DepositBackBean;
import com.renrirex.isv.app.domain.DepositEventBus;
import com.renrirex.isv.app.domain.RechargeEventBus;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DepositMessageDialog;
import com.telnerex.module_base.dialog.DialogHasTitleMoreMegOneButton;
import com.telnerex.module_base.dialog.DialogHasTitleTowMegOneButton;
import com.telnerex.module_base.entity.BackDepositFail;
import com.telnerex.module_base.entity.TokenBean;
import com.telnerex.module_base.pull_refresh.PullToRefreshLayout;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment;
import com.telnerex.module_user.event.ShowStopDepositEvent;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 押金退回页面展示
 */

public class DepositReturnActivity extends com.telnerex.module_base.base.BaseActivity  implements ANSAutoPageTracker {
    /**
     * View references are filled by initView, which onCreate runs before initData, because
     * initData and its callback write to these views at once.
     */
    private LinearLayout rl_deposit_back;
    private LinearLayout ly_return;
    private PullToRefreshLayout refresh_view;
    private TextView tv_vehicle;
    private TextView tv_vehicle_message;
    private TextView tv_vehicle_lookup;
    private TextView tv_base;
    private TextView tv_base_message;
    private TextView tv_back_choose;
    private ImageView img_vehicle;
    private ImageView img_base;
    private RelativeLayout rl_vehicle;
    private RelativeLayout rl_base;
    private TextView tv_deposit_back;
    private TextView tvVehicleRemove;
    private TextView tvBaseRemove;

    /**
     * The token is read once in onCreate from the "count" preferences, with an empty string if
     * none is stored; a pull refresh reuses the same value.
     */
    private SharedPreferences preferences;
    private String token = "";
    /**
     * A single loading dialog serves both the info fetch and the refund request: each request
     * shows it first, and each callback path dismisses it.
     */
    private CustomDialog custom;
    private Dialog customDialog;
    private DialogHasTitleTowMegOneButton dialogHasTitleTowMegOneButton;
    private DialogHasTitleMoreMegOneButton dialogHasTitleMoreMegOneButton;
    /**
     * Starts as an empty bean so handlers that read it before the first response still have an
     * object to call; each successful fetch replaces it.
     */
    private DepositBackBean bean = new DepositBackBean();
    /**
     * The two selection flags decide the button label, whether a tap on the button calls reBack,
     * and which applyType reBack sends.
     */
    private boolean bl_vehicle = false;
    private boolean bl_base = false;
    /**
     * Non-null while the refund dialog fragment has been added; the -2 branch checks it so it adds
     * no second copy, and hideDepositDialogFragment sets it back to null.
     */
    private ReturnDepositDialogFragment returnDepositDialogFragment;
    /**
     * Holds the last applyType sent: 1 for base, 2 for vehicle, 3 for both, and 0 before any
     * submit. It is passed on to the dialog fragment.
     */
    private int appLyType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_return);
        // Registering here pairs with the unregister in onDestroy; until then the two @Subscribe
        // methods below receive events.
        EventBus.getDefault().register(this);
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        custom = new CustomDialog();
        // Created before initData runs, because initData shows this dialog straight away.
        customDialog = custom.loadingDialog(this, "加载中...");


        ToolsAnalysysBury.trackViewScreen(context,"退回押金","","DepositReturnActivity");
        //初始化页面控件
        initView();
        //加载页面数据
        initData();
    }
    //获取网络接口数据
    private void initData() {
        // Clears both flags and resets both rows to the unselected look, so a pull refresh starts
        // from no selection before the response preselects again.
        customDialog.show();
        bl_vehicle = false;
        bl_base = false;
        img_vehicle.setImageResource(R.drawable.new_check);
        img_base.setImageResource(R.drawable.new_check);
        rl_vehicle.setBackground(getResources().getDrawable(R.drawable.app_black_kuang));
        rl_base.setBackground(getResources().getDrawable(R.drawable.app_black_kuang));
        TokenBean tokenBean = new TokenBean();
        tokenBean.setToken(token);

        // The request sends the app version names, global headers and the token bean; handleResult
        // unwraps the body to a DepositBackBean, and failures arrive in _onError with a code.
        ExHttp.RETROFIT().create(AppService.class).queryRefundableDepositInfo(
                AppInfoUtil.getAppReleaseVersionName(this),AppInfoUtil.getAppPreVersionName(this),Tools.getGlobalHeaders(this),tokenBean
        ).compose(RxHelper.<DepositBackBean>handleResult())
                .subscribe(new RxSubscribe<DepositBackBean>() {
                    protected void _onNext(DepositBackBean bean) {
                        //关闭等待圈
                        customDialog.dismiss();
                        // Stored in the field because the row handlers, the lookup link and the
                        // button labels read the amounts from it later.
                        DepositReturnActivity.this.bean = bean;
                        if (DepositReturnActivity.this.bean.getDepositLevel() > 0){
                            tv_vehicle_lookup.setVisibility(View.GONE);
                        }else{
                            tv_vehicle_lookup.setVisibility(View.GONE);
                        }
                        //判断是否有车辆押金
                        if (DepositReturnActivity.this.bean.getVehicleDeposit() > 0 ){
                            //有车辆押金显示车辆押金
                            rl_vehicle.setVisibility(View.VISIBLE);
                            tv_vehicle.setText("车辆押金 " +  Tools.subZeroAndDot(DepositReturnActivity.this.bean.getVehicleDeposit()) +"元");
                            // The hint text changes only when the server gives a non-empty reason;
                            // otherwise the layout's own text stays.
                            if (!TextUtils.isEmpty(DepositReturnActivity.this.bean.getVehicleDepositReason())){
                                tv_vehicle_message.setText("退押后，可用押金等级1的车型");
                                tv_vehicle_lookup.setVisibility(View.GONE);
                            }
                        }else{
                            //无车辆押金不显示车辆押金
                            rl_vehicle.setVisibility(View.GONE);
                        }
                        //判断是否有基础押金
                        if (DepositReturnActivity.this.bean.getBaseDeposit() > 0){
                            //有基础押金显示基础押金
                            rl_base.setVisibility(View.VISIBLE);
                            tv_base.setText("基础押金 " + Tools.subZeroAndDot(DepositReturnActivity.this.bean.getBaseDeposit()) + "元");
                            if (!TextUtils.isEmpty(DepositReturnActivity.this.bean.getBaseDepositReason())){
                                tv_base_message.setText("退押后无法用车");
                            }
                        }else{
                            rl_base.setVisibility(View.GONE);
                        }
                        //基础押金和车辆押金都有时默认选择车辆押金
                        if (rl_base.getVisibility() == View.VISIBLE && rl_vehicle.getVisibility() == View.VISIBLE){
                            tv_back_choose.setVisibility(View.GONE);
                            rl_vehicle.setBackground(getResources().getDrawable(R.drawable.app_green_kuang));
                            img_vehicle.setImageResource(R.drawable.new_chose1);
                            bl_vehicle = true;
                            tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(DepositReturnActivity.this.bean.getVehicleDeposit())+"元");
                            //只有基础押金选择基础押金
                        }else if (rl_base.getVisibility() == View.VISIBLE){
                            tv_back_choose.setVisibility(View.GONE);
                            rl_base.setBackground(getResources().getDrawable(R.drawable.app_green_kuang));
                            img_base.setImageResource(R.drawable.new_chose1);
                            bl_base = true;
                            tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(DepositReturnActivity.this.bean.getBaseDeposit())+"元");
                            //无基础押金只有车辆押金选择车辆押金
                        }else if (rl_vehicle.getVisibility() == View.VISIBLE){
                            tv_back_choose.setVisibility(View.GONE);
                            rl_vehicle.setBackground(getResources().getDrawable(R.drawable.app_green_kuang));
                            img_vehicle.setImageResource(R.drawable.new_chose1);
                            bl_vehicle = true;
                            tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(DepositReturnActivity.this.bean.getVehicleDeposit())+"元");
                        }else{//无基础押金，无车辆押金，不可点击退押
                            tv_back_choose.setVisibility(View.GONE);
                        }
                        // The content block becomes visible only after a successful fetch; after
                        // an error it stays as the layout left it.
                        ly_return.setVisibility(View.VISIBLE);
                    }
                    //异常信息显示
                    protected void _onError(int code,String msg) {
                        customDialog.dismiss();
                        // Code 1 opens the login page without finishing this one, so the user
                        // returns here after logging in. Any other code shows the server message.
                        if(code==1) {
                            Intent mIntent = new Intent(DepositReturnActivity.this, LoginActivity.class);
                            startActivity(mIntent);
                        }else {
                            Toast.makeText(DepositReturnActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
        });
    }
    //初始化页面
    private void initView() {
        rl_deposit_back = (LinearLayout) findViewById(R.id.rl_deposit_back);
        ly_return = (LinearLayout) findViewById(R.id.ly_return);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        tv_vehicle = (TextView) findViewById(R.id.tv_vehicle);
        tv_vehicle_message = (TextView) findViewById(R.id.tv_vehicle_message);
        tv_vehicle_lookup = (TextView) findViewById(R.id.tv_vehicle_lookup);
        tv_base = (TextView) findViewById(R.id.tv_base);
        tv_base_message = (TextView) findViewById(R.id.tv_base_message);
        tv_back_choose = (TextView) findViewById(R.id.tv_back_choose);
        img_vehicle = (ImageView) findViewById(R.id.img_vehicle);
        img_base = (ImageView) findViewById(R.id.img_base);
        rl_vehicle = (RelativeLayout) findViewById(R.id.rl_vehicle);
        rl_base = (RelativeLayout) findViewById(R.id.rl_base);
        tv_deposit_back = (TextView) findViewById(R.id.tv_deposit_back);

        tvVehicleRemove = (TextView) findViewById(R.id.tv_vehicle_remove);
        tvBaseRemove = (TextView) findViewById(R.id.tv_base_remove);

        tvBaseRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the condition fragment into main_container, with argument 0 from the base
                // row's link and 1 from the vehicle row's link below.
                loadRootFragment(R.id.main_container,
                        DepositConditionFragment.newInstance(0),
                        true,
                        true
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvVehicleRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRootFragment(R.id.main_container,
                        DepositConditionFragment.newInstance(1),
                        true,
                        true
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //查看其他车型
        tv_vehicle_lookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only for a positive deposit level. The level is passed both as
                // the string pageUrl and as the int current.
                if(bean.getDepositLevel()>0) {
                    int depositLevel = bean.getDepositLevel();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("title", "更多车型");
                    mIntent.putExtra("pageUrl", depositLevel + "");
                    mIntent.putExtra("current", depositLevel);
                    mIntent.putExtra("iSResume",0);
                    mIntent.setClass(DepositReturnActivity.this, H5Activity.class);
                    startActivity(mIntent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //返回上一个页面
        rl_deposit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击退押
        tv_deposit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no flag set the tap does nothing but record the click, so reBack always
                // sees at least one flag true.
                if (bl_base || bl_vehicle){
                    reBack();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击选择车辆押金
        rl_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the vehicle flag and its look, then works out the label from both flags.
                // Example: base selected, vehicle not; tap gives both true, so the label shows
                // Tools.add of the two amounts. A second tap leaves only base, so the label shows
                // the base amount. With both off, the last branch runs.
                if (bl_vehicle) {
                    img_vehicle.setImageResource(R.drawable.new_check);
                    bl_vehicle = false;
                    rl_vehicle.setBackground(getResources().getDrawable(R.drawable.app_black_kuang));
                } else {
                    img_vehicle.setImageResource(R.drawable.new_chose1);
                    rl_vehicle.setBackground(getResources().getDrawable(R.drawable.app_green_kuang));
                    bl_vehicle = true;
                }
                //按钮不灰色
                tv_deposit_back.setBackgroundResource(R.drawable.pay_button);
                if (bl_base && bl_vehicle){//计算共计多少退多少
                    tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(Tools.add(bean.getBaseDeposit(),bean.getVehicleDeposit()))+"元");
                }else if(!bl_vehicle && bl_base){//只能退基础押金
                    tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(bean.getBaseDeposit())+"元");
                }else if (bl_vehicle){
                    tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(bean.getVehicleDeposit())+"元");
                }else if (!bl_vehicle || (!bl_base && !bl_vehicle)){
                    tv_deposit_back.setText("确认退押");
                    tv_deposit_back.setBackgroundResource(R.drawable.btn_disabled);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //选择基础押金
        rl_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the vehicle handler: it flips the base flag and look, then picks the
                // label from both flags in the same order.
                if (bl_base){
                    img_base.setImageResource(R.drawable.new_check);
                    rl_base.setBackground(getResources().getDrawable(R.drawable.app_black_kuang));
                    bl_base = false;
                }else{
                    img_base.setImageResource(R.drawable.new_chose1);
                    rl_base.setBackground(getResources().getDrawable(R.drawable.app_green_kuang));
                    bl_base = true;
                }
                //按钮不灰色
                tv_deposit_back.setBackgroundResource(R.drawable.pay_button);
                //基础押金车辆押金都选
                if (bl_base && bl_vehicle){
                    tv_deposit_back.setText("确认退押"+ Tools.subZeroAndDot(Tools.add(bean.getBaseDeposit(),bean.getVehicleDeposit()))+"元");
                //只选车辆押金
                }else if(!bl_base && bl_vehicle){
                    tv_deposit_back.setText("确认退押"+Tools.subZeroAndDot(bean.getVehicleDeposit())+"元");
                //只选基础押金
                }else if (bl_base) {
                    tv_deposit_back.setText("确认退押" + Tools.subZeroAndDot(bean.getBaseDeposit()) + "元");
                //都未选，不能退押
                }else if (!bl_base || (!bl_base && !bl_vehicle)){
                    tv_deposit_back.setText("确认退押");
                    tv_deposit_back.setBackgroundResource(R.drawable.btn_disabled);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //下拉刷新上拉加载
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //重新获取数据
                initData();
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page has no more data to load, so a pull-up only ends the gesture.
                pullToRefreshLayout.refreshFinish(0);
            }
        });
    }
    //点击退押返回
    private void reBack(){
        customDialog.show();
        Map<String,Object> map = new HashMap<>();
        // Both flags give 3, vehicle alone gives 2, and base alone gives 1. The button handler
        // only calls this method with a flag set, so one branch always runs. appLyType keeps the
        // value for the -2 branch.
        if (bl_base && bl_vehicle){//车辆加基础
            appLyType = 3;
            map.put("applyType",3);
        }else if (bl_vehicle){//车辆押金
            appLyType = 2;
            map.put("applyType",2);
        }else if (bl_base){//基础押金
            appLyType = 1;
            map.put("applyType",1);
        }
        map.put("type",0);
        // handleResult2 keeps the HttpResult wrapper, so _onNext can branch on the business code
        // itself instead of getting only the data.
        ExHttp.RETROFIT().create(AppService.class).appLyRefund(
                AppInfoUtil.getAppReleaseVersionName(this),
                AppInfoUtil.getAppPreVersionName(this),Tools.getGlobalHeaders(this),
                map
        ).compose(RxHelper.<BackDepositFail>handleResult2())
                .subscribe(new RxSubscribe<HttpResult<BackDepositFail>>() {
            protected void _onNext(HttpResult<BackDepositFail> bean) {
                //关闭圆圈
                customDialog.dismiss();
                // Code 0: the refund was accepted. The dialog shows the refund date, cannot be
                // cancelled, and its one button posts two refresh events and closes the page.
                if (bean.getCode() == 0){//申请成功
                    String msg = getResources().getString(R.string.deposit_return_title);
                    String date = bean.getData().getRefundDate();
                    DepositDoubleDialog dialog = new DepositDoubleDialog(DepositReturnActivity.this,msg,date,"","我知道了");
                    dialog.setCancelable(false);
                    dialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                        //退押成功跳转
                        @Override
                        public void clickCancle() {
                            // This activity also hears DepositEventBus, but it only reacts to
                            // "refreshActivity", so this "returnDeposit" post does not finish it;
                            // the finish() below does.
                            EventBus.getDefault().post(new DepositEventBus("returnDeposit", ""));
                            EventBus.getDefault().post(new RechargeEventBus("depositreturn"));
                            finish();
                        }
                    });
                    dialog.show();
                    dialog.setSureGone();
                }else if (bean.getCode() == 1){//登录过期
                    Intent intent = new Intent();
                    intent.setClass(DepositReturnActivity.this,LoginActivity.class);
                    startActivity(intent);
                }else if (bean.getCode() == -1){//不能退押
                    // Code -1 with reasons: fewer than 3 reasons use the two-message dialog, built
                    // new each time. Three or more use the multi-message dialog, which is built
                    // and shown only while its field is still null, so only the first time in this
                    // activity.
                    if (bean.getData() != null && bean.getData().getRefundReasonList().size() >0 ){
                        if (bean.getData().getRefundReasonList().size() < 3){
                            dialogHasTitleTowMegOneButton = new DialogHasTitleTowMegOneButton(DepositReturnActivity.this,"暂未满足以下退押条件",bean.getData().getRefundReasonList(),"我知道了");
                            dialogHasTitleTowMegOneButton.show();
                        }else{
                            if (dialogHasTitleMoreMegOneButton == null){
                                dialogHasTitleMoreMegOneButton = new DialogHasTitleMoreMegOneButton(DepositReturnActivity.this,"暂未满足以下退押条件",bean.getData().getRefundReasonList(),"我知道了");
                                dialogHasTitleMoreMegOneButton.show();
                            }
                        }
                    }else{
                        String msg = bean.getMessage() + "";
                        // Without a reason list, the server message appears in a cancellable
                        // dialog whose buttons either dismiss it or start the phone call flow.
                        DepositMessageDialog dialog1 = new DepositMessageDialog(DepositReturnActivity.this,"押金提醒",msg,"","联系客服","我知道了");
                        dialog1.setCancelable(true);
                        dialog1.setOnClickSure(new DepositMessageDialog.OnClickMessageSure() {
                            @Override
                            public void clickSure() {
                                dialog1.dismiss();
                                // The phone permission is asked for only when the user taps the
                                // call button. If granted, ACTION_CALL dials the fixed number, and
                                // a failure to start is caught and printed. If denied, a toast
                                // appears and the app's system settings page opens.
                                RxPermissions rxPermission = new RxPermissions((Activity)context);
                                rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission permission) throws Exception {
                                                if (permission.granted){
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                                    try {
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                                    DeviceUtil.gotoAppDetailSetting(context,"com.renrirex.carsharing");
                                                }
                                            }
                                        });
                            }
                        });
                        dialog1.setOnClickCacncle(new DepositMessageDialog.OnClickMessageCacncle() {
                            @Override
                            public void clickCancle() {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    }

                }else if (bean.getCode() == -2){
                    // Code -2 logs a click event, adds the refund dialog fragment once with the
                    // current applyType, and posts the same two events as a success, but leaves
                    // this page open.
                    ToolsAnalysysBury.btn_click(DepositReturnActivity.this,"押金","退押中","更改收款账户");
                    if (returnDepositDialogFragment == null){
                        returnDepositDialogFragment = ReturnDepositDialogFragment.newInstance(appLyType,0,1);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(returnDepositDialogFragment,"deposit_dialog");
                        // commitAllowingStateLoss lets the add go through even when the response
                        // arrives after the activity state was saved, where a plain commit would
                        // throw.
                        transaction.commitAllowingStateLoss();
                    }
                    EventBus.getDefault().post(new DepositEventBus("returnDeposit", ""));
                    EventBus.getDefault().post(new RechargeEventBus("depositreturn"));

                }
            }


            @Override
            protected void _onError(int code, String msg) {
                // Transport or parse errors only show a toast; the selection stays, so the user
                // can tap again.
                Toast.makeText(DepositReturnActivity.this, msg, Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }
        });
    }
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
    @Subscribe
    public void ShowStopDepositDialog(ShowStopDepositEvent event) {
        // Another screen asks, through the event bus, for the refund dialog fragment to close.
        hideDepositDialogFragment();
    }
    @Subscribe()
    public void onEventMainThread(DepositEventBus event){
        // Only the "refreshActivity" message closes this page; the "returnDeposit" posts, this
        // class's own included, are ignored here.
        if (event.getMessage().equals("refreshActivity")){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses the fragment while tearing down, so it does not outlive the activity that
        // added it.
        hideDepositDialogFragment();
    }
    public void hideDepositDialogFragment(){
        if (returnDepositDialogFragment != null){
            // Uses the state-loss variant so dismissing after onSaveInstanceState does not throw;
            // clearing the field lets a later -2 response add a new fragment.
            returnDepositDialogFragment.dismissAllowingStateLoss();
            returnDepositDialogFragment = null;
        }
    }
    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Properties for automatic page tracking; the page name matches the one sent in onCreate.
        Map<String,Object> map = new HashMap<>();
        map.put("page_name","退回押金");
        map.put("desc","");
        return map;
    }
}
