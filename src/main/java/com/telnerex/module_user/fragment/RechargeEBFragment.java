/*
 * Implements the E-coin top-up screen: the user picks a city, sees that city's recharge activity
 * and coupons, types an amount and starts payment. On load it resolves a city and asks the
 * presenter for that city's activity and the user's top-up limit. The presenter answers through
 * hasRechargeActivityInfo or noRechargeActivityInfo, and through showLimitAmount. Typing an amount
 * is checked against the stored limit to enable the button. The button first asks the presenter
 * for the user's certification state; showUserCertification then either routes to a certification
 * screen or calls initRecharge. initRecharge either opens a confirmation dialog, whose
 * confirmation arrives in toPay, or goes straight to the payment-method page, whose result arrives
 * in paySuccess.
 */
package com.telnerex.module_user.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.adapter.MessageBaseFirrstAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ChooseCityFragment;
import com.telnerex.module_base.dialog.DialogHasTitleOneButtonMoreMsgDialog;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.CouponNewInfo;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.ECoinLimitInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.RechargeActivityInfo;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.ReChargeCityEvent;
import com.telnerex.module_base.event.RechargeEBEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.module_user.adapter.RechargeCouponsListViewAdapter;
import com.telnerex.module_user.mvp.presenter.RechargePresenter;
import com.telnerex.module_user.mvp.view.RechargeView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充E币
 */

public class RechargeEBFragment extends BaseMvpFragment<RechargeView, RechargePresenter> implements RechargeView, ANSAutoPageTracker {
    private ImageView imgClose;
    private FrameLayout flCouponList;
    private Button userSureRecharge;
    private EditText edInputAmount;
    private LinearLayout rechargeBack;
    private TextView tvChooseCity;
    private TextView tvLabMsg;
    private TextView tvActivityMsg;
    private TextView tvActivityTime;
    private TextView tvRule;
    private TextView tvRechargeRule;
    private TextView tvRechargePlus;
    private TextView tvLimitAmount;
    private LinearLayout llRecharge;
    private LinearLayout llLimit;
    private LinearLayout llInputForm;
    private ListView listCoupon;
    /**
     * Replaced by hasRechargeActivityInfo and read only by the rule link, which opens the coupon
     * overlay only when this list is non-empty.
     */
    private List<CouponNewInfo> couponNewInfoList = new ArrayList<>();
    private RechargeCouponsListViewAdapter couponsListViewAdapter;
    private View viewLine;
    private ListView lvMessage;
    /**
     * Reused across activity responses; it is cleared and refilled each time a non-empty
     * explanation arrives.
     */
    private List<String> msgList = new ArrayList<>();
    private MessageBaseFirrstAdapter messageBaseFirrstAdapter;
    private ChooseCityFragment chooseCityFragment;
    /**
     * Stays 0 until showLimitAmount runs, so until then any typed amount above 0 is treated as
     * over the limit.
     */
    private float limitAmount = 0.0f;
    /**
     * Replaced wholesale by showLimitAmount and handed to the limit dialog when that dialog is
     * built.
     */
    private List<String>limitDescList = new ArrayList<>();
    /**
     * Built lazily on the first tap of the limit row, and set back to null by showLimitAmount and
     * onDestroyView.
     */
    private DialogHasTitleOneButtonMoreMsgDialog msgDialog;

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public RechargePresenter initPresenter() {
        // The presenter reports results back through the RechargeView callbacks this fragment
        // implements.
        return new RechargePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_eb;
    }

    public static RechargeEBFragment newInstance() {
        return new RechargeEBFragment();
    }

    @Override
    public void initView(View view) {
       initPageTrack();
        llLimit = (LinearLayout) view.findViewById(R.id.ll_limit);
        tvLimitAmount = (TextView) view.findViewById(R.id.tv_limit_amount);
        llInputForm = (LinearLayout) view.findViewById(R.id.ll_input_form);
        llRecharge = (LinearLayout) view.findViewById(R.id.ll_recharge);
        tvChooseCity = (TextView) view.findViewById(R.id.tv_choose_city);
        tvLabMsg = (TextView) view.findViewById(R.id.tv_lab_msg);
        tvActivityMsg = (TextView) view.findViewById(R.id.tv_activity_msg);
        tvActivityTime = (TextView) view.findViewById(R.id.tv_activity_time);
        tvRule = (TextView) view.findViewById(R.id.tv_rule);
        tvRechargeRule = (TextView) view.findViewById(R.id.tv_recharge_rule);
        lvMessage = (ListView) view.findViewById(R.id.lv_message);
        edInputAmount = (EditText) view.findViewById(R.id.ed_input_amount);
        userSureRecharge = (Button) view.findViewById(R.id.user_sure_recharge);
        viewLine = view.findViewById(R.id.view_line);
        rechargeBack = (LinearLayout) view.findViewById(R.id.recharge_back);
        flCouponList = (FrameLayout) view.findViewById(R.id.fl_coupon_list);
        listCoupon = (ListView) view.findViewById(R.id.list_coupon);
        imgClose = (ImageView) view.findViewById(R.id.img_close);
        tvRechargePlus = (TextView) view.findViewById(R.id.tv_recharge_plus);
        // Matches the 16sp size afterTextChanged uses for an empty field, so the field starts in
        // its empty-state look.
        edInputAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // An empty stored city or the "选择城市" placeholder both fall back to 上海市, which is used for
        // both the label and the activity query.
        if (TextUtils.isEmpty(MapUtil.getSelectCity()) || MapUtil.getSelectCity().equals("选择城市")) {
            tvChooseCity.setText("上海市");
            presenter.queryRechargeActivityInfo("上海市");
        } else {
            tvChooseCity.setText(MapUtil.getSelectCity());
            presenter.queryRechargeActivityInfo(MapUtil.getSelectCity());
        }
        // Independent of the activity query; until its answer reaches showLimitAmount, limitAmount
        // stays 0.
        presenter.userECoinLimit();

        couponsListViewAdapter = new RechargeCouponsListViewAdapter(_mActivity, 1);
        listCoupon.setAdapter(couponsListViewAdapter);
        messageBaseFirrstAdapter = new MessageBaseFirrstAdapter(_mActivity);
        lvMessage.setAdapter(messageBaseFirrstAdapter);

        // Listeners are attached only after every view and adapter above exists, because the
        // handlers use them.
        initEvent();
    }

    private void initEvent() {
        rechargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before popping, then posts RechargeEBEvent so subscribers
                // elsewhere learn this page was left.
                Tools.hideInput(_mActivity);
                pop();
                BusManager.getBus().post(new RechargeEBEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvChooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "E币充值页面", "", "切换城市");
                ChooseCityFragment chooseCityFragment = ChooseCityFragment.newInstance(3);
                // Opens the city picker on top without hiding this page; a chosen city is applied
                // by setCity.
                StartMainBrotherFragmentEvent(chooseCityFragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the list held at the tap. A later showLimitAmount
                // drops it so the next tap builds it from the new list.
                if(msgDialog==null){
                    msgDialog=new DialogHasTitleOneButtonMoreMsgDialog(_mActivity,limitDescList);
                }
                msgDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        edInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field resets to small grey text, hides the limit warning and disables
                // the button.
                if (TextUtils.isEmpty(editable.toString())) {
                    edInputAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    llLimit.setVisibility(View.GONE);
                    edInputAmount.setTextColor(_mActivity.getResources().getColor(R.color.user_gray_left));
                    userSureRecharge.setBackground(_mActivity.getResources().getDrawable(R.drawable.user_btn_disabled));
                    userSureRecharge.setClickable(false);
                    userSureRecharge.setEnabled(false);
                } else {
                    edInputAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    // Compares the typed integer with the float limit. For example, with a limit
                    // of 500.0, typing 600 shows the warning, turns the text orange and disables
                    // the button, while typing 500 enables it.
                    if(Integer.parseInt(editable.toString())>limitAmount){
                        llLimit.setVisibility(View.VISIBLE);
                        edInputAmount.setTextColor(_mActivity.getResources().getColor(R.color.color_f3976e));
                        userSureRecharge.setBackground(_mActivity.getResources().getDrawable(R.drawable.user_btn_disabled));
                        userSureRecharge.setClickable(false);
                        userSureRecharge.setEnabled(false);
                    }else{
                        llLimit.setVisibility(View.GONE);
                        edInputAmount.setTextColor(_mActivity.getResources().getColor(R.color.user_gray_left));
                        userSureRecharge.setBackground(_mActivity.getResources().getDrawable(R.drawable.order_new_long_btn));
                        userSureRecharge.setClickable(true);
                        userSureRecharge.setEnabled(true);
                    }

                }
            }
        });
        tvRechargeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "E币充值页面", "", "E币充值/退还规则 > ");
                RouteUtils.startProvisionExpActivity(_mActivity, "main", "E币充值/退还规则", "?localtion=recharge");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon overlay opens only when the last activity response carried at least
                // one coupon; otherwise the tap does nothing.
                if (couponNewInfoList != null && couponNewInfoList.size() > 0) {
                    couponsListViewAdapter.changeData(couponNewInfoList);
                    flCouponList.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the overlay; the adapter keeps its data until the next tap on the
                // rule link.
                flCouponList.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        userSureRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Payment never starts here; it waits for the certification answer in
              // showUserCertification.
              presenter.getUserCertification();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Subscribe
    public void setCity(ReChargeCityEvent event) {
        // Empty city names are ignored. The analytics call reads the old label before setText
        // replaces it, so it records both the old and the new city.
        if (!TextUtils.isEmpty(event.cityName)) {
            ToolsAnalysysBury.change_city(_mActivity, "切换E币充值城市", tvChooseCity.getText().toString(), event.cityName);
            tvChooseCity.setText(event.cityName);
            presenter.queryRechargeActivityInfo(event.cityName);
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void noRechargeActivityInfo() {
        // This text is also the marker initRecharge checks; because it differs from the
        // active-activity text, payment goes straight to the payment page with no dialog.
        tvLabMsg.setText("当前城市暂无活动，切换城市去看看");
        tvRechargePlus.setText("");
        llRecharge.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_ne));
        tvActivityMsg.setVisibility(View.GONE);
        tvActivityTime.setVisibility(View.GONE);
        tvRule.setVisibility(View.GONE);
        lvMessage.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llInputForm.getLayoutParams();
        // A -60dp top margin pulls the input form up over the space left by the hidden activity
        // views; the active-activity layout uses -40dp instead.
        layoutParams.topMargin = Tools.dip2px(_mActivity, -60f);
        llInputForm.setLayoutParams(layoutParams);
    }

    @Override
    public void hasRechargeActivityInfo(RechargeActivityInfo rechargeActivityInfo) {
        // Kept for the rule link, which shows these coupons in the overlay.
        couponNewInfoList = rechargeActivityInfo.getCouponInfoDtoList();
        tvRechargePlus.setText("充值累加");
        // initRecharge compares against this exact text to decide that an activity is active and
        // the confirmation dialog is needed.
        tvLabMsg.setText("此活动只适用当前城市");
        llRecharge.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_gn));
        tvActivityMsg.setVisibility(View.VISIBLE);
        tvActivityTime.setVisibility(View.VISIBLE);
        tvRule.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llInputForm.getLayoutParams();
        layoutParams.topMargin = Tools.dip2px(_mActivity, -40f);
        llInputForm.setLayoutParams(layoutParams);
        if (null != rechargeActivityInfo) {
            if (!TextUtils.isEmpty(rechargeActivityInfo.getActivityTime())) {
                tvActivityTime.setText("活动时间：" + rechargeActivityInfo.getActivityTime());
            }

            if (!TextUtils.isEmpty(rechargeActivityInfo.getExplain())) {
                // Each "&&"-separated segment becomes one row. For example, "a&&b" gives two rows,
                // "a" and "b".
                String[] strings = rechargeActivityInfo.getExplain().split("&&");
                msgList.clear();
                if (strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        msgList.add(strings[i]);
                    }
                }
                messageBaseFirrstAdapter.setDate(msgList);
                // When the explanation is empty, the list is hidden.
                lvMessage.setVisibility(View.VISIBLE);
            } else {
                lvMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLimitAmount(ECoinLimitInfo eCoinLimitInfo) {
        // Takes the new limit, then drops any existing dialog so the next tap on the limit row
        // builds it from the new description list.
        limitAmount = eCoinLimitInfo.getLimitAmount();
        limitDescList = eCoinLimitInfo.getLimitDesc();
        if(msgDialog!=null){
            msgDialog.dismiss();
            msgDialog=null;
        }
        // The label shows the float as Java prints it, so a limit of 500 reads "500.0".
        tvLimitAmount.setText("当前可充值金额上限"+limitAmount+"元");
    }

    @Override
    public void showUserCertification(int state, IdCardIdentityBean idCardIdentityBean, DriverLicenseInfo driverLicenseInfo) {
        // The first two state groups send the user to identity verification (the id-card page, or
        // face certification). The driver-licence states are checked only in rent mode 2. Any
        // other state proceeds to initRecharge.
        if(state==1||state==4||state==6||state==7||state==8){
            showMessage("为了资金安全，身份认证后方可充值");
            if(idCardIdentityBean!=null){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(IdCardAuthenticationFragment.newInstance(idCardIdentityBean.getState(), idCardIdentityBean.getIdentityType())));
            }
        }else if(state==2||state==3){
            showMessage("为了资金安全，身份认证后方可充值");
            if(idCardIdentityBean!=null){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startFaceCertification("")));
            }

        }else if(CommonConfig.localCityRentMode==2){
            if(state==12){
                showMessage("为了资金安全，身份认证后方可充值");
                start(new DriveCertificationFragment());
            }else if(state==11){
                showMessage("为了资金安全，身份认证后方可充值");
                if(driverLicenseInfo!=null){
                    start(CheckUpSuccessFragment.newInstance(driverLicenseInfo));
                }
            }else if(state == 9){
                //驾驶证认证失败
                showMessage("为了资金安全，身份认证后方可充值");
                if(driverLicenseInfo!=null){
                    start(DriveCertificationFailFragment.newInstance(driverLicenseInfo));
                }
            }else{
                initRecharge();
            }
        }else{
            initRecharge();
        }
    }

    private void initRecharge() {
        // With an empty amount nothing happens; a non-empty amount is the only input this needs.
        if (!TextUtils.isEmpty(edInputAmount.getText().toString())) {
            String city=tvChooseCity.getText().toString().trim();

            String msg = tvLabMsg.getText().toString().trim();
            // The label text stands in for "activity active". For example, after
            // hasRechargeActivityInfo sets this text, the user must confirm the city's activity in
            // a dialog before paying.
            if ("此活动只适用当前城市".equals(msg)) {
                ToolsAnalysysBury.dialogShow(_mActivity, "充值提示弹窗", "业务规则提示", "您当前参加的活动为" + city + "\n充值送券活动", "");
                // 80 is the operation type that toPay matches when the dialog's confirmation comes
                // back.
                DialogNoTitleTowButton noTitleTowButton = new DialogNoTitleTowButton(_mActivity, "您当前参加的活动为" + city + "\n充值送券活动", "取消", "确定充值", 80);
                noTitleTowButton.setCancelable(false);
                noTitleTowButton.show();
            } else {
                ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                // Both city and area take the label's city; this input is built the same way toPay
                // builds it.
                chargeAccountInput.setChargeType(1);
                chargeAccountInput.setAmount(edInputAmount.getText().toString());
                chargeAccountInput.setCity(city);
                chargeAccountInput.setArea(city);
                // Opened without hiding this page, so the result comes back here through
                // paySuccess.
                extraTransaction().startDontHideSelf(PayMethodsFragment.newInstance(chargeAccountInput,1));
            }
        }
    }



    @Subscribe
    public void paySuccess(PaySuccessEvent event) {
        Log.e("PaySuccessEvent",event.payStatus+"--");
        // A payStatus of -1 shows a failure toast and keeps the page open. Any other status pops
        // back to and including this fragment, which also closes the payment pages above it.
        if(event.payStatus==-1){
            ToastNoicon.getToastView(_mActivity,"支付失败");
        }else{
            popTo(RechargeEBFragment.class, true);
        }
    }

    public void StartMainBrotherFragmentEvent(SupportFragment fragment) {

        extraTransaction().startDontHideSelf(fragment, 2);
    }

    @Override
    public void onDestroyView() {
        // Stores payment method 1 when the view goes away. A dialog still showing is dismissed so
        // it does not outlive the view's window.
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        if(msgDialog!=null&&msgDialog.isShowing()){
            msgDialog.dismiss();
            msgDialog=null;
        }
        super.onDestroyView();
    }

    private void initPageTrack(){
        ToolsAnalysysBury.trackViewScreen(_mActivity, "充E币", "", "RechargeEBFragment");
    }

    @Override
    public Map<String, Object> registerPageProperties() {

        Map<String, Object> map = new HashMap<>();
        // Uses the same page name that initPageTrack sends.
        map.put("page_name", "充E币");
        map.put("desc", "");
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Subscribe
    public void toPay(DialogSureEvent dialogSureEvent) {
        if (null != dialogSureEvent) {
            // Only operationType 80, the value given to this page's confirmation dialog, starts
            // payment. Amount and city are read at confirmation time, so they reflect the fields
            // as they are when the user confirms.
            if (dialogSureEvent.operationType == 80) {
                ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
                chargeAccountInput.setChargeType(1);
                chargeAccountInput.setAmount(edInputAmount.getText().toString());
                String city=tvChooseCity.getText().toString().trim();
                chargeAccountInput.setCity(city);
                chargeAccountInput.setArea(city);
                extraTransaction().startDontHideSelf(PayMethodsFragment.newInstance(chargeAccountInput,1));
            }
        }
    }
}
