/*
 * Shows the result of the Sesame credit authorization and leads to the next step. initView reads
 * type ("0" for success, anything else for failure), memo, withHoldSignStatus and the vehicle
 * model, then sets the title, images, texts and which of the two reason lines is visible. The main
 * button either asks the presenter for withhold-signing info, closes the flow or opens the deposit
 * screen, depending on type and signing status. The view callback getWithHoldSignAuthInfo opens
 * the returned string as a URI and finishes the activity. Toolbar back and system back both post
 * ClosedCreditEvent(2), behind a confirm dialog when the user has not signed, and closedCredit
 * answers that event by popping back through this page.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.event.AnalogClickMapEvent;
import com.telnerex.module_base.event.ClosedCreditEvent;
import com.telnerex.module_base.event.ShopViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.CreditResultPresener;
import com.telnerex.module_user.mvp.view.CreditResultView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 信用授权成功失败
 */
public class CreditResultFragment extends BaseMvpFragment<CreditResultView, CreditResultPresener> implements CreditResultView {
    private ImageView img_bg;
    private TextView tv_result;
    private TextView failReasonTv;//失败原因
    private TextView successReasonTv;//成功原因
    private TextView gotoDeposit;
    private TextView backHome;
    private String vehicleModelSeq;
    private String type;
    private String memo;
    private LinearLayout ly_bg;
    /**
     * getInt gives 0 when the key is missing, so an absent value is handled as not signed and back
     * then asks for confirmation.
     */
    private int withHoldSignStatus;//是否签约过  1：已签约，0：未签约

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_result;
    }

    @Override
    public CreditResultPresener initPresenter() {
        // Returns null from here; the main button still calls presenter.getWithHoldSignAuthInfo()
        // when the user has not signed.
        return null;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            vehicleModelSeq=arguments.getString("vehicleModelSeq");
            type=arguments.getString("type");
            memo=arguments.getString("memo");
            withHoldSignStatus=arguments.getInt("withHoldSignStatus");
        }
        ly_bg=(LinearLayout)view.findViewById(R.id.ly_bg);
        tv_result=(TextView)view.findViewById(R.id.tv_result);
        img_bg=(ImageView)view.findViewById(R.id.img_bg);
        gotoDeposit=(TextView)view.findViewById(R.id.goto_deposit);
        backHome=(TextView)view.findViewById(R.id.back_home);
        failReasonTv=(TextView)view.findViewById(R.id.tv_fail_reason);
        successReasonTv=(TextView)view.findViewById(R.id.tv_success_reason);

        // Only the exact string "0" counts as success; for example "1" or "2" both take the
        // failure branch.
        if (type.equals("0")){//授权成功，按是否签约显示
            if(withHoldSignStatus==1){//签约成功
                // When signed, the line named for failure is the one shown, and it carries the
                // "you can book" text set below, while the button offers to book now.
                successReasonTv.setVisibility(View.GONE);//成功原因隐藏
                failReasonTv.setVisibility(View.VISIBLE);//失败原因显示
                gotoDeposit.setText("立即预约");

            }else{ //未签约，不可预约
                // When not signed, the success line is shown with the prompt to authorize
                // withholding, and the button offers that authorization.
                successReasonTv.setVisibility(View.VISIBLE);//成功原因显示
                failReasonTv.setVisibility(View.GONE);//失败原因隐藏
                gotoDeposit.setText("授权支付宝代扣");
            }
            titleTV.setText("芝麻信用授权成功");
            ly_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_successforzhima));
            img_bg.setBackground(getResources().getDrawable(R.drawable.user_logo_zhimamy));
            tv_result.setText("芝麻信用授权成功");
            // Both texts are always set; the visibility chosen above decides which one the user
            // sees.
            successReasonTv.setText("授权支付宝代扣违约金后，可享免押用车服务哦");
            failReasonTv.setText("恭喜您可以预约使用车辆哦～");
            // On success there is no back-to-map button, so leaving goes through back or the main
            // button.
            backHome.setVisibility(View.GONE);
        }else {
            titleTV.setText("芝麻信用授权失败");
            ly_bg.setBackground(getResources().getDrawable(R.drawable.user_bg_fullforzhima));
            img_bg.setBackground(getResources().getDrawable(R.drawable.user_icon_full));
            tv_result.setText("芝麻信用授权失败");
            // On failure the memo from the arguments is the visible reason, and the success line
            // is hidden below.
            failReasonTv.setText(memo+"");
            successReasonTv.setText(memo+"");
            gotoDeposit.setText("补足押金 继续用车");
            backHome.setVisibility(View.VISIBLE);
            failReasonTv.setVisibility(View.VISIBLE);
            successReasonTv.setVisibility(View.GONE);
        }
        initEvent();

    }

    private void initEvent() {
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.isFastClick();
                // With status 0 the user must confirm. Confirming posts ClosedCreditEvent(2),
                // which closedCredit turns into a pop; cancelling only dismisses the dialog and
                // the page stays.
                if (withHoldSignStatus==0){//之前没有签约过
                    DepositDoubleDialog tipDialog = new DepositDoubleDialog(_mActivity, "", "确认放弃支付宝代扣授权?\n" +
                            "放弃后将不能免押用车", "放弃", "继续免押用车");
                    tipDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                        @Override
                        public void clickCancle() {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                        @Override
                        public void clickSure() {
                            BusManager.getBus().post(new ClosedCreditEvent(2));
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                }else{//之前签约过，点击返回不提示
                    BusManager.getBus().post(new ClosedCreditEvent(2));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.isFastClick();
                // Tells map listeners to switch back before the close event is posted on
                // BusManager's bus.
                EventBus.getDefault().post(new ShopViewEvent());
                EventBus.getDefault().post(new AnalogClickMapEvent(0));
                BusManager.getBus().post(new ClosedCreditEvent(2));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gotoDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when Tools.isFastClick() returns true, so a quick double tap does not
                // run the action twice.
                if (Tools.isFastClick()) return;
                if (type.equals("0")){//授权成功
                    // Status 0 asks for signing info; 1 closes the flow; any other status does
                    // nothing on success.
                    if(withHoldSignStatus==0){//未签约情况：立即跳转支付宝签约
                        //1 获取签约信息
                        presenter.getWithHoldSignAuthInfo();
                    }else if (withHoldSignStatus==1){//已签约：关闭授权结果页
                        BusManager.getBus().post(new ClosedCreditEvent(2));
                    }
                }else {//授权失败  未认证也进行补足操作
                    // Failure, including a user who is not certified, always goes to the deposit
                    // top-up screen for this vehicle model.
                    RouteUtils.startDepositHaveActivity(_mActivity,vehicleModelSeq);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Subscribe
    public void closedCredit(ClosedCreditEvent event) {
        if (event!=null){
            if (event.isFirst==2){
                // Passing true pops this fragment as well as the ones above it.
                popTo(CreditResultFragment.class,true);
            }
        }
    }

    /**
     * This callback and the two below it have empty bodies, so these presenter calls change
     * nothing on screen.
     */
    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void showProgressDialog(String msg) {
    }

    @Override
    public void getWithHoldSignAuthInfo(String postForm) {
        // The string is handed to ACTION_VIEW as a URI. finish() then ends the hosting activity,
        // so returning from the opened screen does not come back to this page.
        Uri uri = Uri.parse(postForm);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        _mActivity.finish();
    }

    @Override
    public void showZhimaAuthDesc(List<String> data) {

    }

    @Override
    public void showZhiMaCore(int zhimaCore) {

    }
    /**
     * Repeats the toolbar back logic for the system back key. It always returns true, so the
     * default back handling never runs, even while the dialog is open.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (withHoldSignStatus==0){//之前没有签约过
            DepositDoubleDialog tipDialog = new DepositDoubleDialog(_mActivity, "", "确认放弃支付宝代扣授权?\n" +
                    "放弃后将不能免押用车", "放弃", "继续免押用车");
            tipDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {
                @Override
                public void clickSure() {
                    BusManager.getBus().post(new ClosedCreditEvent(2));
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }else{//之前签约过，点击返回不提示
            BusManager.getBus().post(new ClosedCreditEvent(2));
        }
        return true;
    }

}
