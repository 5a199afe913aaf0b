/*
 * Shows the bill for an order and starts its payment. The presenter's detail response arrives in
 * showPayDetail. That method runs initData, which stores billId, chooseMode, userCardNo,
 * activityId and couponSeq and renders the amounts, then initCardDate for the card area, then
 * initEvent to bind the controls. Most controls change one of those fields and call
 * refreshPayDetailNew again. Paying builds a ChargeAccountInput in getBillIdSuccess,
 * getBillIdSuccessMore or pay. EventBus subscribers take the choices made on the coupon, card and
 * dialog screens back into the same fields.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CanSaleActivityCard;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DailyRentDtoInfo;
import com.telnerex.module_base.entity.DetailInfo;
import com.telnerex.module_base.entity.Detailes;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.ECardInfo;
import com.telnerex.module_base.entity.MyCardInfo;
import com.telnerex.module_base.entity.OilBackInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.event.ChooseBuyCardEvent;
import com.telnerex.module_base.event.ChooseMyCardPayListEvent;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshAppointOrderDataEvent;
import com.telnerex.module_base.event.RefreshCardListEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.TextBoldUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.DepositVM;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.module_order.adapter.DetailExpand2Adapter;
import com.telnerex.module_order.adapter.FeeDetailAdapter;
import com.telnerex.module_order.mvp.presenter.OrderPayPresenter;
import com.telnerex.module_order.mvp.view.OrderPayView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the OrderPayView for OrderPayPresenter, so presenter results land in the overridden
 * callbacks. The page's selection state lives in the fields below, and the refresh and payment
 * calls read it again each time.
 */
public class OrderCardPayFragment extends BaseMvpFragment<OrderPayView, OrderPayPresenter> implements OrderPayView {

    /**
     * Bill id from the latest detail response. When amountType is 1, the pay button and the
     * more-ways control use it directly without a new request.
     */
    private long billId;
    private String orderSeq;
    private boolean needPop = false;
    private LinearLayout ll_buy_card;
    private Group group_choose_more_pay_way;
    private LinearLayout mileageUnitPrice_ll; // 包含里程计费单价控件
    private View vChooseMorePayWay; // 更多支付方式控件
    private TextView order_tv_real_pay; // 套餐计费金额控件
    private Typeface mediumTypeFace;
    private Typeface dinBoldTypeFace;
    private TextView tv_card_name;
    private TextView tvRealPaymentAmount; // 实付金额控件
    private TextView tv_app_display_name; // 产品名称控件
    private TextView tv_coupon_num; // 优惠券可用张数控件
    private TextView tv_corporateDiscountShareFlag; // 是否分摊套餐企业优惠金额
    private TextView tv_standard_rentAmount; // 标准计费 不含优惠 金额控件
    private TextView tv_standard_coupon_num; // 标准计费 优惠券可用张数控件
    private CustomDialog custom;
    private Dialog customDialog;
    private LinearLayout ll_has_card;
    private TextView order_tv_total_time;
    private TextView order_tv_total_lic;
    private ToggleButton order_tb_enterprise;
    private TextView order_tv_ebi_deduct;
    private FeeDetailAdapter feeDetailAdapter;
    private ToggleButton order_tbn_ebi;
    private LinearLayout order_tv_enterprise_meg;
    private LinearLayout order_ly_fee_detail;
    private RelativeLayout order_ly_coupons;
    private RelativeLayout order_ly_ebi;
    private RelativeLayout order_ly_enterprise;
    private DialogNoTitleTowButton dialogNoTitleTowButton;
    private View standardfee_view;
    private TextView tv_standard_real_pay;
    private TextView tv_standard_title;
    private Button btnPay;
    private TextView tv_pre_pay_amount; // 预付款
    private TextView tv_pre_pay_amount_unit; // 预付款单位
    private TextView tv_advance_tip;
    private TextView tv_advance_amount;
    private LinearLayout ll_advance;
    private TextView order_tv_no_coupons;
    private TextView order_tv_have_coupons;
    private TextView order_tv_ebi_balance;
    private SharedPreferences mSharedPreferences;
    private String vehicleNo;
    private TextView order_tv_no_reason;
    private ListView order_fee_detail_listview;
    /**
     * Fee-detail popup rows. Both lists are rebuilt on each tap of the fee list, and childList
     * index i holds the children of groupList index i.
     */
    private ArrayList<TitleDetail> groupList = null;
    private ArrayList<List<TitleDetail>> childList = null;
    private OrderInfo orderInfo;
    private PopupWindow popupWindow;
    /**
     * Latest detail response. initEvent binds the handlers that read it only after a non-null
     * response has been stored here.
     */
    private OrderPaymentDetailsInfo orderPaymentDetailsInfo;
    private String tradeSeq;
    /**
     * 0 makes getBillIdSuccess call pay() directly. 1 makes it open a payment screen, unless
     * densityFreeOpen is set. initData sets it from the due amount and the enterprise switch, and
     * the enterprise toggle sets it again on tap.
     */
    private int payBtnType;
    private LinearLayout ll_more_card;
    private TextView advance_title;
    private LinearLayout ll_package_view;
    private LinearLayout ll_standard_view;
    private View packagefee_view;
    /**
     * Set in initData only when an amount is due, enterprise pay is off and the response's
     * densityFree is 1. It sends getBillIdSuccess to pay(), which then uses payType 21.
     */
    private boolean densityFreeOpen=false;
    /**
     * 1 selects the package price and 2 the standard price, as the two selector views set it.
     * initData overwrites it from each response and forces 2 when amountType is 1 or there is no
     * package price.
     */
    private int chooseMode=1;
    private Boolean isRefresh=false;
    /**
     * Card number sent to refreshPayDetailNew. It starts at -2, which the mode switch and
     * refreshCardList also send. chooseMyCardPay sets -1 when the user picks no card, and initData
     * copies the response's value.
     */
    private long userCardNo=-2;
    /**
     * Activity id of the card offered for purchase, -1 when none. Refresh and coupon calls pass it
     * only while imgClick is 2. initCardDate looks up purchasable cards only when it is above 0.
     */
    private long activityId=-1;
    private TextView tv_card_real_name;
    private TextView tv_deductionAmount;
    private TextView tv_carddiscount;
    private TextView tv_cardName;
    /**
     * Card picked on the purchasable-card list through ChooseBuyCardEvent. When present, its
     * activityId wins over the response's in initData and in the tick handler.
     */
    private ECardInfo cardInfo;
    private ImageView order_no_tips_cb;
    /**
     * Buy-card tick state: 0 before any tap, 2 ticked, 1 unticked. Only 2 adds activityId and
     * cardAmount to refreshes and to the payment input.
     */
    private int imgClick=0;
    /**
     * Coupon id sent with refreshes and payment, "-1" for none. initData copies it from each
     * response, and the payment builders send "-2" as "-1".
     */
    private String couponSeq="-1";
    private String shopSeq;
    /**
     * Purchasable cards from the last getAvailableCardInfo call. chooseBuyCard accepts an event
     * only when its activityId is found here.
     */
    private List<CanSaleActivityCard> canSaleActivityCardLists = new ArrayList<>();
    private TextView tv_super_card_amount;
    /**
     * Sale price of the offered card, sent as cardAmount while imgClick is 2. initCardDate resets
     * it to 0, and getAvailableCardInfo or chooseBuyCard sets it on a matching card.
     */
    private float cardAmount=0.0f;
    private TextView tv_underlinePrice;
    private TextView tv_more_card;
    /**
     * Together with studentCardFlag, taken from the matched purchasable card. purchaseType 1 with
     * studentCardFlag 0 and the tick on routes getBillIdSuccess to the student screen.
     */
    private int purchaseType;
    private int studentCardFlag;
    /**
     * 1 after the user chose no owned card in chooseMyCardPay. It switches the greyed card label
     * from the not-available text to the opt-out text.
     */
    private int isNoUseCard=0;
    private View view_line_view;
    private ConstraintLayout clOilDifference;
    private TextView tvOilDifferenceAmount;
    private TextView tvOilDeductionAmount;
    private TextView tvOilRefundAmount;

    @Override
    public OrderPayPresenter initPresenter() {
        return new OrderPayPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_pay_activity;
    }

    @Override
    public void initView(View root) {
        ToolsAnalysysBury.pageView(_mActivity,"支付","");
        // Arguments are optional. Without them, orderSeq stays null and the first query below is
        // sent with it.
        if (getArguments() != null) {
            vehicleNo=getArguments().getString("vehicleNo");
            orderSeq=getArguments().getString("orderSeq");
            shopSeq=getArguments().getString("shopSeq");
            orderInfo=(OrderInfo) getArguments().getSerializable("orderInfo");
        }
        // The "count" preferences hold agencyId. initData uses it to decide whether the enterprise
        // row is shown, and the enterprise payment input carries it.
        mSharedPreferences=_mActivity.getSharedPreferences("count",Context.MODE_PRIVATE);
        initUI(root);
        // Created before the query below, since initData fills feeDetailAdapter and a fee-list tap
        // fills groupList and childList.
        groupList = new ArrayList<TitleDetail>();
        childList = new ArrayList<List<TitleDetail>>();
        feeDetailAdapter = new FeeDetailAdapter(_mActivity);
        if (presenter != null) {
            // First load arguments: coupon "-1", coin flag 0, fourth argument 2, the default
            // chooseMode 1, userCardNo -2 and activityId -1.
            presenter.queryOrderPaymentDetailsInfo(orderSeq, "-1",0, 2,chooseMode,-2,-1);
        }
    }

    /**
     * Enables the coin toggle only for a positive balance; zero or less leaves it as it is. For
     * numFlag 0 it also switches coins on and asks for a new price with the current coupon and
     * card choices.
     */
    @Override
    public void showEbiView(float coinAmount, int numFlag) {
        if (coinAmount>0){
            order_tbn_ebi.setEnabled(true);
            if (numFlag==0){
                order_tbn_ebi.setChecked(true);
                int isUseCoin=0;
                // isUseCoin ends up 1 here, because the toggle was checked on the line above.
                if (order_tbn_ebi.isChecked()) {
                    isUseCoin=1;
                }
                if ( presenter != null) {
                    // Same rule as every refresh on this page: the offered card's activityId goes
                    // along only while the tick is on (imgClick 2), otherwise -1 is sent.
                    if (imgClick==2){
                        presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0, chooseMode,userCardNo,activityId);
                    }else {
                        presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0, chooseMode,userCardNo,-1);
                    }

                }

            }
        }
    }

    @Override
    public void showPayDetail(OrderPaymentDetailsInfo orderPaymentDetailsInfo) {
        this.orderPaymentDetailsInfo = orderPaymentDetailsInfo;
        // A null response still replaces the stored detail but skips rendering and rebinding, so
        // the page keeps showing the previous values.
        if (orderPaymentDetailsInfo != null) {
            initData();
            // Receives the chooseMode field, which initData may have forced to 2. initData has to
            // run first, because it sets the activityId that initCardDate checks before querying
            // cards.
            initCardDate(chooseMode);
            // For amountType 1, both card rows are hidden after initCardDate has run, overriding
            // whatever it showed, and only the separator line stays.
            if (orderPaymentDetailsInfo.getAmountType()==1){
                view_line_view.setVisibility(View.VISIBLE);
                ll_has_card.setVisibility(View.GONE);
                ll_buy_card.setVisibility(View.GONE);
            }
            // Runs after each non-null response rather than once in initView, so no control is
            // bound before a detail exists for its handler to read.
            initEvent();
        }
        if (isRefresh){
            isRefresh=false;
        }

    }

    /**
     * Receives the bill payment id. It either pays at once through pay() or fills a
     * ChargeAccountInput and opens the student or pay-method screen with it.
     */
    @Override
    public void getBillIdSuccess(long billId) {
        // Copies order facts into CommonConfig statics for later screens. The catch covers a null
        // nested DTO (pickup, return or vehicle); fields assigned before the failure keep their
        // new values.
        try {
            if (orderInfo != null) {
                CommonConfig.orderSeq = orderInfo.getOrderSeq();
                CommonConfig.shopSeq = orderInfo.getPickupVehicleInfoDto().pickupStoreSeq + "";
                CommonConfig.shopName = orderInfo.getPickupVehicleInfoDto().pickupStoreName;
                CommonConfig.returnShopName = orderInfo.getReturnVehicleInfoDto().getReturnStoreName();
                CommonConfig.returnShopSeq = orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq();
                CommonConfig.vehicleModelName = orderInfo.getVehicleInfoDto().getVehicleModelInfo();
                CommonConfig.vehicleNo = orderInfo.getVehicleInfoDto().getVehicleNo();
                CommonConfig.costTime = orderInfo.getCostTime();  // 订单用车计费时间
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing due, enterprise pay (both make payBtnType 0) and password-free pay all settle
        // here through pay(). Every other case leaves for another screen.
        if ( payBtnType == 0 || densityFreeOpen) {
            pay(billId);
        } else {
            ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
            // Charge type 4 is also the type paySuccess checks before closing this page.
            chargeAccountInput.setChargeType(4);
            // Enterprise pay: the personal amount is "0" and the whole due amount goes in Eamount.
            // Personal pay: amount is the due amount and Eamount carries the coin deduction.
            if (order_tb_enterprise.isChecked()) {
                chargeAccountInput.setAgencyId(mSharedPreferences.getString("agencyId", ""));
                chargeAccountInput.setAmount("0");
                chargeAccountInput.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            }else{
                chargeAccountInput.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
                chargeAccountInput.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
            }

            if (!TextUtils.isEmpty(orderSeq)) {
                chargeAccountInput.setOrderSeq(orderSeq);
            }
            // payType 3 on this path; pay() sends 21 instead when password-free pay is on.
            chargeAccountInput.setPayType(3);
            // "-2" is sent as "-1", so the payment screen gets "-1" or a real coupon id.
            if ( couponSeq.equals("-2")) {
                chargeAccountInput.setCouponSeq("-1");
            } else {
                chargeAccountInput.setCouponSeq(couponSeq);
            }
            chargeAccountInput.setBillPaymentId(billId);
            chargeAccountInput.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
            chargeAccountInput.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
            chargeAccountInput.setRealPayment(orderPaymentDetailsInfo.getRealPayAmount());
            chargeAccountInput.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());
            // Without the tick (imgClick 0 or 1), only an owned card's deduction is sent, and only
            // when userCardNo is positive; activity card -1 and card amount 0 mark no purchase.
            // With the tick, the offered card's id, its sale price and the response's card
            // deduction are sent.
            if (imgClick ==1 || imgClick == 0) {
                if (orderPaymentDetailsInfo.getUserCardNo()>0){
                    chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
                }else{
                    chargeAccountInput.setCardDiscountAmount(0);
                }
                chargeAccountInput.setActivityCardId(-1);
                chargeAccountInput.setCardAmount(0);
            }else{
                chargeAccountInput.setActivityCardId((int) activityId);
                chargeAccountInput.setCardAmount(cardAmount);
                chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }
            // Must run after the amounts are set and before posting. It reads Eamount and amount
            // back from the input and stores the analytics map on it.
            reportAnalysysData(chargeAccountInput);
            ToolsAnalysysBury.btn_click(_mActivity,"支付页面",Tools.getDecimalF(chargeAccountInput.getRealPayment()),btnPay.getText().toString().trim());
            // The student screen is chosen only for a ticked card with purchaseType 1 and
            // studentCardFlag 0. All other cases get PayMethodsFragment with the same input.
            if (imgClick==2&&purchaseType==1&&studentCardFlag==0){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startStudentFragment(chargeAccountInput, 0)));
            }else{
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 0)));
            }
            orderPaymentDetailsInfo.getDensityFree();
        }
    }

    /**
     * Builds the same input as the screen branch of getBillIdSuccess, but without the pay-directly
     * and student-screen branches, and always opens PayMethodsFragment.
     */
    @Override
    public void getBillIdSuccessMore(long billId) {
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setChargeType(4);
        if (order_tb_enterprise.isChecked()) {
            chargeAccountInput.setAgencyId(mSharedPreferences.getString("agencyId", ""));
            chargeAccountInput.setAmount("0");
            chargeAccountInput.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
        }else{
            chargeAccountInput.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            chargeAccountInput.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
        }

        if (!TextUtils.isEmpty(orderSeq)) {
            chargeAccountInput.setOrderSeq(orderSeq);
        }
        chargeAccountInput.setPayType(3);
        if ( couponSeq.equals("-2")) {
            chargeAccountInput.setCouponSeq("-1");
        } else {
            chargeAccountInput.setCouponSeq(couponSeq);
        }
        chargeAccountInput.setBillPaymentId(billId);
        chargeAccountInput.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
        chargeAccountInput.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
        chargeAccountInput.setRealPayment(orderPaymentDetailsInfo.getRealPayAmount());
        chargeAccountInput.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());
        if (imgClick ==1 || imgClick == 0) {
            if (orderPaymentDetailsInfo.getUserCardNo()>0){
                chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }else{
                chargeAccountInput.setCardDiscountAmount(0);
            }
            chargeAccountInput.setActivityCardId(-1);
            chargeAccountInput.setCardAmount(0);
        }else{
            chargeAccountInput.setActivityCardId((int) activityId);
            chargeAccountInput.setCardAmount(cardAmount);
            chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
        }
        reportAnalysysData(chargeAccountInput);
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccountInput, 0)));
    }
    /**
     * Binds the page's controls. Refreshes take, in order: orderSeq, couponSeq, coin flag (1 uses
     * coins), a flag that is 1 on enterprise paths and 0 otherwise, chooseMode, userCardNo and
     * activityId.
     */
    private void initEvent() {
        // throttleFirst drops taps within one second after an accepted one, so a double tap sends
        // one refresh.
        RxView.clicks(ll_package_view).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Tapping the mode that is already selected does nothing. A real switch turns
                // coins off and sends coupon "-1" with coin flag 0, so the new mode is priced
                // without them.
                if (chooseMode!=1){
                    chooseMode=1;
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                    order_tbn_ebi.setChecked(false);
                    // Enterprise pay sends userCardNo and activityId -1 with flag 1. Personal pay
                    // sends userCardNo -2 and the offered card only while it is ticked.
                    if (order_tb_enterprise.isChecked()) {
                        if (presenter != null) {
                            presenter.refreshPayDetailNew(orderSeq, "-1", 0, 1, chooseMode, -1, -1);
                        }
                    }else{
                        if ( presenter != null) {
                            if (imgClick==2){
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode,-2,activityId);
                            }else {
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode,-2,-1);
                            }
                        }
                    }
                    ToolsAnalysysBury.btn_click(_mActivity,"支付页面","套餐计费","切换套餐");
                }
            }
        });
        // Mirror of the package handler for chooseMode 2, with the selected background on the
        // standard view.
        RxView.clicks(ll_standard_view).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (chooseMode!=2){
                    chooseMode=2;
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                    order_tbn_ebi.setChecked(false);
                    if (order_tb_enterprise.isChecked()) {
                        if (presenter != null) {
                            presenter.refreshPayDetailNew(orderSeq, "-1", 0, 1, chooseMode, -1, -1);
                        }
                    }else {
                        if ( presenter != null) {
                            if (imgClick==2){
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode,-2,activityId);
                            }else {
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode,-2,-1);
                            }
                        }
                    }
                    ToolsAnalysysBury.btn_click(_mActivity,"支付页面","标准计费","切换套餐");
                }
            }
        });
        // Opens the coupon list with the current coupon, mode and card choices. The choice is
        // handled by ChooseCoupon as a CouponEvent.
        order_ly_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","查看优惠券");
                // Only amountType 0 or 2 can open coupons, and only when the selected mode's price
                // block exists and has at least one coupon in total.
                if (orderPaymentDetailsInfo!=null&&(orderPaymentDetailsInfo.getAmountType()== 0||orderPaymentDetailsInfo.getAmountType()== 2)){
                    if (chooseMode==1){
                        if (orderPaymentDetailsInfo.getPackageFeeInfo() != null && orderPaymentDetailsInfo.getPackageFeeInfo().getCouponTotalNum() > 0) {
                            if (imgClick==2){
                                RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                            }else {
                                RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,-1);
                            }
                        }
                    }else{
                        if (orderPaymentDetailsInfo.getStandardFeeInfo() != null && orderPaymentDetailsInfo.getStandardFeeInfo().getCouponTotalNum() > 0) {
                            if (imgClick==2){
                                RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                            }else {
                                RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,-1);
                            }
                        }
                    }
                }
            }
        });
        // For amount types other than 1, it requests the charge mode through
        // chooseChargeModeForPayOrderMore with the current chooseMode. The pay button uses
        // chooseChargeModeForPayOrder instead.
        RxView.clicks(vChooseMorePayWay).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {

                // amountType 1 skips the charge-mode request and goes straight to
                // getBillIdSuccessMore with the billId from the last response.
                if (orderPaymentDetailsInfo.getAmountType()==1){
                    getBillIdSuccessMore(billId);
                }else{
                    if (presenter != null) {
                        presenter.chooseChargeModeForPayOrderMore(orderSeq, chooseMode);
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","更多支付方式");
            }
        });
        // The first tap (imgClick 0) ticks the box, as does a tap from 1; a tap from 2 unticks it.
        // Ticking takes a listed card's activityId if one was picked, else the response's, and
        // unticking sets -1. Either way the price is fetched again with the current coupon, coins,
        // mode and userCardNo.
        order_no_tips_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgClick==1||imgClick==0){
                    order_no_tips_cb.setImageResource(R.drawable.base_pay_method_chose);
                    imgClick=2;
                    if (cardInfo!=null){
                        activityId=cardInfo.getActivityId();
                    }else{
                        activityId =orderPaymentDetailsInfo.getActivityId();
                    }

                }else{
                    order_no_tips_cb.setImageResource(R.drawable.order_icon_check);
                    imgClick=1;
                    activityId=-1;
                }
                int isUseCoin=0;
                if (order_tbn_ebi.isChecked()) {
                    isUseCoin=1;
                }
                if ( presenter != null) {
                    presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0, chooseMode,userCardNo,activityId);
                }
            }
        });
        // For amountType 1, the stored billId goes straight to getBillIdSuccess. Other types may
        // stop at the unused-coupon prompt and then request the charge mode.
        RxView.clicks(btnPay).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (orderPaymentDetailsInfo.getAmountType()==1){
                    getBillIdSuccess(billId);
                }else {
                    if (presenter != null) {
                        // Enterprise pay skips the unused-coupon prompt; its toggle hides the
                        // coupon row and resets couponSeq.
                        if (!order_tb_enterprise.isChecked()) {
                            if (chooseMode==2) {
                                // The selected mode has usable coupons (getCouponNum > 0), but the
                                // response carries none (empty or "-1"). The prompt with operation
                                // type 100 then stops the payment, and confirmCoupon handles what
                                // follows.
                                if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() > 0) {
                                    if (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq()) || orderPaymentDetailsInfo.getCouponSeq().equals("-1")) {
                                        ToolsAnalysysBury.dialogShow(_mActivity, "优惠券可用提示弹窗", "业务规则提示", "您有优惠券可用，确认不使用？", orderSeq);
                                        dialogNoTitleTowButton = new DialogNoTitleTowButton(_mActivity, "您有优惠券可用\n确定不使用?", "暂不使用", "去使用", 100);
                                        dialogNoTitleTowButton.show();
                                        return;
                                    }
                                }
                            } else {
                                if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum() > 0) {
                                    if (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq()) || orderPaymentDetailsInfo.getCouponSeq().equals("-1")) {
                                        ToolsAnalysysBury.dialogShow(_mActivity, "优惠券可用提示弹窗", "业务规则提示", "您有优惠券可用，确认不使用？", orderSeq);
                                        dialogNoTitleTowButton = new DialogNoTitleTowButton(_mActivity, "您有优惠券可用\n确定不使用?", "暂不使用", "去使用", 100);
                                        dialogNoTitleTowButton.show();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached for enterprise pay, and for personal pay with a coupon applied
                        // or with no usable coupon.
                        presenter.chooseChargeModeForPayOrder(orderSeq, chooseMode);
                    }
                }
            }
        });
        // The toggle flips before onClick runs, so isChecked is the new state, and with enterprise
        // pay disabled (0) the tap is undone. Turning it on hides coupons and coins, clears the
        // coupon and makes the button pay directly. Turning it off shows them again and sets the
        // button to the pay-method screen.
        order_tb_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo.getIsEnableEnterprisePay()==0){
                    order_tb_enterprise.setChecked(false);
                }else{
                    if (order_tb_enterprise.isChecked()) {
                        order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                        order_ly_coupons.setVisibility(View.GONE);
                        order_ly_ebi.setVisibility(View.GONE);
                        order_tbn_ebi.setChecked(false);
                        payBtnType = 0;
                        couponSeq="-1";
                        btnPay.setText("确认支付");
                        if ( presenter != null) {
                            presenter.refreshPayDetailNew(orderSeq, "-1", 0,1,chooseMode,-1,-1);
                        }

                        ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","企业支付");
                    } else {
                        order_tv_enterprise_meg.setVisibility(View.GONE);
                        order_ly_coupons.setVisibility(View.VISIBLE);
                        order_ly_ebi.setVisibility(View.VISIBLE);
                        payBtnType = 1;
                        btnPay.setText("选择支付方式");
                        // rentMins is shown as the coin balance in initData, so a zero balance
                        // unchecks and disables coins, and any other balance switches them on.
                        if (orderPaymentDetailsInfo.getRentMins()==0){
                            order_tbn_ebi.setChecked(false);
                            order_tbn_ebi.setEnabled(false);
                        }else{
                            order_tbn_ebi.setChecked(true);
                            order_tbn_ebi.setEnabled(true);
                        }
                        // This path sends userCardNo -2 and activityId -1 even if the buy-card
                        // tick was on before.
                        if (order_tbn_ebi.isChecked()) {
                            if ( presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0,chooseMode,-2,-1);
                            }
                        }else{
                            if ( presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0,chooseMode,-2,-1);
                            }
                        }

                    }
                }

            }
        });
        // A zero balance (rentMins 0) undoes the tap with a toast. Otherwise the price is fetched
        // again with the new coin flag. Turning coins off under enterprise pay sends the
        // enterprise arguments instead.
        order_tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo.getRentMins() != 0) {
                    if (order_tbn_ebi.isChecked()) {
                        // The deduction label shows at once; initData fills its amount from the
                        // next response.
                        order_tv_ebi_deduct.setVisibility(View.VISIBLE);
                        if ( presenter != null) {
                            if (imgClick==2){
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0, chooseMode,userCardNo,activityId);
                            }else{
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0, chooseMode,userCardNo,-1);
                            }
                        }

                    } else {
                        order_tv_ebi_deduct.setVisibility(View.GONE);
                        if (order_tb_enterprise.isChecked()) {
                            if ( presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 0,1,chooseMode,-1,-1);
                            }
                        }else {
                            if ( presenter != null) {
                                if (imgClick==2){
                                    presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0, chooseMode,userCardNo,activityId);
                                }else{
                                    presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0, chooseMode,userCardNo,-1);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast("暂无E币");
                    order_tbn_ebi.setChecked(false);
                }
            }
        });
        // Opens the owned-card list for the response's mode and card number. chooseMyCardPay
        // handles the ChooseMyCardPayListEvent carrying the pick.
        tv_card_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo!=null){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getChooseMyCardPayListFragment(orderSeq
                            ,orderPaymentDetailsInfo.getChooseMode(),orderPaymentDetailsInfo.getUserCardNo())));
                    ToolsAnalysysBury.btn_click(_mActivity,"支付页面",orderSeq,tv_card_name.getText().toString());
                }
            }
        });
        // Opens details of the offered card by activityId, with 2 as the second argument.
        tv_deductionAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo!=null) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getECardDetailFragment(activityId,2)));
                    ToolsAnalysysBury.btn_click(_mActivity, "支付页面", orderSeq, "详情");
                }
            }
        });
        // Opens the purchasable-card list for the current activityId and the response's mode.
        // chooseBuyCard only accepts a card whose id is in canSaleActivityCardLists.
        tv_more_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo!=null){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getChooseECardFragment(activityId,orderSeq,orderPaymentDetailsInfo.getChooseMode(),null)));
                    ToolsAnalysysBury.btn_click(_mActivity,"支付页面",orderSeq,"更多优惠卡");
                }
            }
        });
        // Builds and shows a full-screen popup with every fee group expanded, headed by the rent
        // amount of the selected mode.
        order_fee_detail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //订单费用类型点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","查看费用明细");
                // isFastClick drops a quick second tap, so one tap opens one popup.
                if (CameraActivity.isFastClick()) { return;}
                final ArrayList<DetailInfo> detailInfos;
                // Uses all fee details, including the priceDetailType 2 rows that initData leaves
                // out of the inline list.
                detailInfos = (ArrayList<DetailInfo>) orderPaymentDetailsInfo.getFeeDetails();
                if (detailInfos != null) {
                    // Cleared so the adapter built below holds only this tap's rows.
                    groupList.clear();
                    childList.clear();
                    //遍历组数据信息 数据集合
                    for (int i = 0; i < detailInfos.size(); i++) {
                        // Each child row also receives its parent group's priceDetailType as the
                        // seventh constructor argument.
                        TitleDetail titleDetail = new TitleDetail(detailInfos.get(i).getTitle(), detailInfos.get(i).getPrice() + "", detailInfos.get(i).getTimeReduce(), detailInfos.get(i).getPriceDetailType());
                        ArrayList<Detailes> detaileses = (ArrayList<Detailes>) detailInfos.get(i).getDetails();
                        ArrayList<TitleDetail> titleDetails = new ArrayList<>();
                        if (detaileses != null) {
                            for (int j = 0; j < detaileses.size(); j++) {
                                titleDetails.add(new TitleDetail(detaileses.get(j).getTitle(), detaileses.get(j).getPrice() + "", detaileses.get(j).getActivityType(),detaileses.get(j).getAppDisplayName(),
                                        detaileses.get(j).getPricePackageType(),detaileses.get(j).getTitleExplanation(),detailInfos.get(i).getPriceDetailType(),detaileses.get(j).getTitleType()));
                            }

                        }
                        addData(titleDetail, titleDetails);

                    }
                    DetailExpand2Adapter adapter = new DetailExpand2Adapter(_mActivity, groupList, childList,orderPaymentDetailsInfo.getParkPriceItemDtoList(), 0);
                    View popupWindow_view = LayoutInflater.from(_mActivity).inflate(R.layout.activity_order_pay_detail, null);
                    ExpandableListView expandableListView = (ExpandableListView) popupWindow_view.findViewById(R.id.expand_list_detail);
                    ImageView img_detail_close = (ImageView) popupWindow_view.findViewById(R.id.img_detail_close);
                    TextView pop_payamount = (TextView) popupWindow_view.findViewById(R.id.tv_pop_payamount);
                    TextView ry_service = (TextView) popupWindow_view.findViewById(R.id.ry_service);
                    // Header amount: standard mode with amountType 1 uses the top-level
                    // rentAmount, standard mode otherwise uses the standard price, and package
                    // mode uses the package price. A missing price block shows "0".
                    if (chooseMode==2){
                        if (orderPaymentDetailsInfo.getAmountType()==1){
                            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRentAmount()));
                            pop_payamount.setText(spannableString + "");
                        }else{
                            if (orderPaymentDetailsInfo!=null&&orderPaymentDetailsInfo.getStandardFeeInfo()!=null){
                                SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                                pop_payamount.setText(spannableString + "");
                            }else{
                                pop_payamount.setText("0");
                            }
                        }
                    }else {
                        if (orderPaymentDetailsInfo!=null&&orderPaymentDetailsInfo.getPackageFeeInfo()!=null){
                            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPackageFeeInfo().getRentAmount()));
                            pop_payamount.setText(spannableString + "");
                        }else{
                            pop_payamount.setText("0");
                        }
                    }

                    TextBoldUtil.setTextBold(pop_payamount,true);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(adapter);
                    // Asks for the call permission on each tap. When granted, a direct call is
                    // started and a start failure is only logged. When refused, a toast shows and
                    // the app's settings page is opened.
                    ry_service.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","联系客服");
                            RxPermissions rxPermissions = new RxPermissions(_mActivity);
                            rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                        try {
                                            _mActivity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                    }
                                }
                            });
                        }
                    });
                    // Returning true consumes group taps, so groups cannot be collapsed; the loop
                    // below expands all of them up front.
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                                    long id) {
                            return true;
                        }
                    });
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    popupWindow_view.findViewById(R.id.view_toot_detail);
                    // Kept in the field so onBackPressedSupport can close it before the page
                    // itself is left.
                    popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.dialogWindow);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(order_fee_detail_listview, Gravity.NO_GRAVITY, 0, 0);
                    img_detail_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    ToolsAnalysysBury.pageView(_mActivity,"费用明细", orderSeq+"");

                }
            }
        });
    }
    /**
     * Appends one group and a copy of its children, keeping groupList and childList index-aligned.
     */
    private void addData(TitleDetail group, ArrayList<TitleDetail> children) {
        groupList.add(group);
        ArrayList<TitleDetail> child = new ArrayList<TitleDetail>();
        for (int i = 0; i < children.size(); i++) {
            child.add(children.get(i));
        }
        childList.add(child);
    }
    /**
     * Pays through presenter.payOrder without another screen. It builds the same amounts, coupon
     * and card fields as getBillIdSuccess, and does not set realPayment.
     */
    private void pay(long payId) {
        ChargeAccountInput chargeAccountInput=new ChargeAccountInput();
        chargeAccountInput.setChargeType(4);
        if (order_tb_enterprise.isChecked()) {
            chargeAccountInput.setAgencyId(mSharedPreferences.getString("agencyId", ""));
            chargeAccountInput.setAmount("0");
            chargeAccountInput.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
        }else{
            chargeAccountInput.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            chargeAccountInput.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
        }

        if (!TextUtils.isEmpty(orderSeq)) {
            chargeAccountInput.setOrderSeq(orderSeq);
        }
        // Password-free pay sends payType 21, otherwise 3.
        if (densityFreeOpen) {
            chargeAccountInput.setPayType(21);
        } else {
            chargeAccountInput.setPayType(3);
        }

        if (couponSeq.equals("-2")) {
            chargeAccountInput.setCouponSeq("-1");
        } else {
            chargeAccountInput.setCouponSeq(couponSeq);
        }
        chargeAccountInput.setBillPaymentId(payId);
        chargeAccountInput.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
        chargeAccountInput.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
        chargeAccountInput.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());
        if (imgClick ==1 || imgClick == 0) {
            if (orderPaymentDetailsInfo.getUserCardNo()>0){
                chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }else{
                chargeAccountInput.setCardDiscountAmount(0);
            }
            chargeAccountInput.setActivityCardId(-1);
            chargeAccountInput.setCardAmount(0);
        }else{
            chargeAccountInput.setActivityCardId((int) activityId);
            chargeAccountInput.setCardAmount(cardAmount);
            chargeAccountInput.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
        }
        reportAnalysysData(chargeAccountInput);
        // After reportAnalysysData, the info map gets a payType label: the prepayment label when
        // any prepayment is deducted, otherwise the coin label. A null or empty map is left as it
        // is.
        Map<String, Object> eventPay = chargeAccountInput.getInfo();
        if (eventPay != null) {
            if (!eventPay.isEmpty()) {
                if (orderPaymentDetailsInfo.getPrePayDeductibleAmount() > 0) {
                    eventPay.put("payType", "预付款支付");
                } else {
                    eventPay.put("payType", "E币支付");
                }
            }
        }
        if (presenter != null) {
            presenter.payOrder(chargeAccountInput);
        }
        // advanceAmount was stored as the float plus "", so parseFloat reads the deducted
        // prepayment back for the click event.
        ToolsAnalysysBury.btn_click(_mActivity,"支付页面",Tools.getDecimalF(Float.parseFloat(chargeAccountInput.getAdvanceAmount())),btnPay.getText().toString().trim());
        try {
            orderPaymentDetailsInfo.getDensityFree();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies ids and selections from the response, then renders the price blocks and coupon label.
     * After that come totals, prepayment, the fee list, the enterprise row, the oil difference,
     * the pay button and the coin row, in that order.
     */
    private void initData() {
        if (orderPaymentDetailsInfo != null) {

            // Fields are set first, because initCardDate and later taps read them.
            billId = orderPaymentDetailsInfo.getBillId();
            chooseMode=orderPaymentDetailsInfo.getChooseMode();
            userCardNo=orderPaymentDetailsInfo.getUserCardNo();
            // Before the first tick the response's activityId is taken. Afterwards, a card picked
            // on the list wins over it.
            if (imgClick==0){
                activityId=orderPaymentDetailsInfo.getActivityId();
            }else{
                if (cardInfo!=null){
                    activityId=cardInfo.getActivityId();
                }else{
                    activityId=orderPaymentDetailsInfo.getActivityId();
                }
            }
            // An empty coupon id is stored as "-1", so requests send "-1" for no coupon.
            if (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq())) {
                couponSeq = "-1";
            } else {
                couponSeq = orderPaymentDetailsInfo.getCouponSeq();
            }
            if (orderPaymentDetailsInfo.getMileageUnitPrice() > 0) {
                mileageUnitPrice_ll.setVisibility(View.VISIBLE); // 显示里程计费单价控件
            } else {
                mileageUnitPrice_ll.setVisibility(View.GONE); // 隐藏里程计费单价控件
            }
            // amountType 1 shows only the standard block, with the top-level rentAmount and the
            // no-coupon label. chooseMode is forced to 2 whatever the response says.
            if (orderPaymentDetailsInfo.getAmountType()==1){
                chooseMode=2;
                packagefee_view.setVisibility(View.GONE);
                standardfee_view.setVisibility(View.VISIBLE); //显示标准计费金额控件

                SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRentAmount()));
                tv_standard_real_pay.setText(spannableString +"");
                order_tv_no_coupons.setVisibility(View.VISIBLE);   // 暂无可提示文字和背景
                order_tv_have_coupons.setVisibility(View.GONE);
            }else{
                // No package price: only the standard block is shown and chooseMode is forced to
                // 2; this path reads getStandardFeeInfo without a null test.
                if (orderPaymentDetailsInfo.getPackageFeeInfo() == null) {
                    chooseMode=2;
                    packagefee_view.setVisibility(View.GONE);
                    standardfee_view.setVisibility(View.VISIBLE); //显示标准计费金额控件

                    SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                    tv_standard_real_pay.setText(spannableString +"");
                    // The coupon label has three states. No usable coupon shows the no-coupon
                    // text. Usable coupons with none applied show the count with "张可用" on a red
                    // badge. An applied coupon shows "-", the deduction and "元" in red bold.
                    if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() == 0||orderPaymentDetailsInfo.getAmountType()==1) {
                        order_tv_no_coupons.setVisibility(View.VISIBLE);   // 暂无可提示文字和背景
                        order_tv_have_coupons.setVisibility(View.GONE);
                    } else {
                        if (orderPaymentDetailsInfo.getCouponDeductibleAmount()==0){
                            String text = orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() + "张可用";
                            order_tv_have_coupons.setText(text + "");
                            order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                            order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white_ffffff));
                            order_tv_have_coupons.setTypeface(null);
                        }else{
                            SpannableString spannableString1 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                            order_tv_have_coupons.setText("-" + spannableString1 + "元");
                            order_tv_have_coupons.setTextColor(getResources().getColor(R.color.color_ff4a45));
                            order_tv_have_coupons.setBackground(null);
                            order_tv_have_coupons.setTypeface(dinBoldTypeFace);
                        }
                        order_tv_no_coupons.setVisibility(View.GONE);
                        order_tv_have_coupons.setVisibility(View.VISIBLE);
                    }
                    // Daily-rent orders (amountType 2) retitle the standard block with the rental
                    // length in days from getDailyRentTime.
                    if (orderPaymentDetailsInfo.getAmountType()== 2){
                        DailyRentDtoInfo  dailyRentDto = orderPaymentDetailsInfo.getDailyRentDto();
                        if (dailyRentDto!=null){
                            String text = Tools.removeAmtLastZero(Tools.getBigDecimal(Float.valueOf(dailyRentDto.getDailyRentTime())))+"天";
                            tv_standard_title.setText("日租计费 - "+text);
                        }
                    }

                } else {
                    // Both prices exist. The selected mode's block gets the selected background,
                    // so a refresh keeps the highlight in step with chooseMode.
                    if (chooseMode==1){
                        ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                        ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));

                    }else{
                        ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                        ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    }
                    // Both summaries are filled so the two prices can be compared. The coupon
                    // label below then follows only the selected mode.
                    if ( orderPaymentDetailsInfo.getPackageFeeInfo() != null &&  orderPaymentDetailsInfo.getStandardFeeInfo()!=null) {
                        packagefee_view.setVisibility(View.VISIBLE);
                        standardfee_view.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(orderPaymentDetailsInfo.getPackageFeeInfo().getAppDisplayName())) {
                            tv_app_display_name.setText(orderPaymentDetailsInfo.getPackageFeeInfo().getAppDisplayName());
                        }else{
                            tv_app_display_name.setText("");
                        }
                        SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPackageFeeInfo().getRentAmount()));
                        order_tv_real_pay.setText(spannableString + "");
                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum() == 0||orderPaymentDetailsInfo.getAmountType()==1) {
                            tv_coupon_num.setText("暂无可用优惠券");
                        } else {
                            // The count is green and the rest grey, rendered through
                            // Html.fromHtml.
                            String couponHtml = "<font color='#38B43C'>" + orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum() + "</font><font color='#999999'> 张优惠券可用" + "</font>";
                            tv_coupon_num.setText(Html.fromHtml(couponHtml));
                        }
                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getCorporateDiscountShareFlag() == 1) {
                            tv_corporateDiscountShareFlag.setVisibility(View.VISIBLE);
                        } else {
                            tv_corporateDiscountShareFlag.setVisibility(View.GONE);
                        }
                        SpannableString spannableString1 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                        tv_standard_rentAmount.setText(spannableString1 + "");
                        if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() == 0||orderPaymentDetailsInfo.getAmountType()==1) {
                            tv_standard_coupon_num.setText("暂无可用优惠券");
                        } else {
                            String couponHtml = "<font color='#38B43C'>" + orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() + "</font><font color='#999999'> 张优惠券可用" + "</font>";
                            tv_standard_coupon_num.setText(Html.fromHtml(couponHtml));
                        }
                        if (chooseMode==1){
                            if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum() == 0||orderPaymentDetailsInfo.getAmountType()==1) {
                                order_tv_no_coupons.setVisibility(View.VISIBLE);   // 暂无可提示文字和背景
                                order_tv_have_coupons.setVisibility(View.GONE);
                            } else {
                                if (orderPaymentDetailsInfo.getCouponDeductibleAmount()==0){
                                    String text = orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum() + "张可用";
                                    order_tv_have_coupons.setTypeface(null);
                                    order_tv_have_coupons.setText(text + "");
                                    order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                                    order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white));
                                }else{
                                    SpannableString spannableString11 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                                    order_tv_have_coupons.setText("-" + spannableString11 + "元");
                                    order_tv_have_coupons.setBackground(null);
                                    order_tv_have_coupons.setTextColor(getResources().getColor(R.color.color_ff4a45));
                                    order_tv_have_coupons.setTypeface(dinBoldTypeFace);
                                }
                                order_tv_no_coupons.setVisibility(View.GONE);
                                order_tv_have_coupons.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() == 0||orderPaymentDetailsInfo.getAmountType()==1) {
                                order_tv_no_coupons.setVisibility(View.VISIBLE);   // 暂无可提示文字和背景
                                order_tv_have_coupons.setVisibility(View.GONE);
                            } else {
                                if (orderPaymentDetailsInfo.getCouponDeductibleAmount()==0){
                                    order_tv_have_coupons.setTypeface(null);
                                    String text = orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum() + "张可用";
                                    order_tv_have_coupons.setText(text + "");
                                    order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                                    order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white));
                                }else{
                                    SpannableString spannableString11 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                                    order_tv_have_coupons.setText("-" + spannableString11 + "元");
                                    order_tv_have_coupons.setBackground(null);
                                    order_tv_have_coupons.setTextColor(getResources().getColor(R.color.color_ff4a45));
                                    order_tv_have_coupons.setTypeface(dinBoldTypeFace);
                                }
                                order_tv_no_coupons.setVisibility(View.GONE);
                                order_tv_have_coupons.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }
            // Totals, prepayment and the rows below are rendered for every amount type, including
            // amountType 1.
            order_tv_total_time.setText("" + Tools.formatMinutesTime(orderPaymentDetailsInfo.getCostTime()));
            if (orderPaymentDetailsInfo.getMileage()==0){
                order_tv_total_lic.setText( "0公里");
            }else{
                BigDecimal decimals=Tools.removeAmtLastZero(Tools.getBigDecimal(orderPaymentDetailsInfo.getMileage()));
                order_tv_total_lic.setText(decimals + "公里");
            }
            // Prepayment text is set only when a prepayment exists. The row's visibility is set
            // further down by the same getPrePayAmount test.
            if (orderPaymentDetailsInfo.getPrePayAmount() > 0) {
                tv_pre_pay_amount.setText(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPrePayAmount()));
                tv_pre_pay_amount_unit.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPrePayDeductibleAmount()));
                tv_advance_amount.setText("-"+spannableString + "元");
                if (orderPaymentDetailsInfo.getOrigin()==1){
                    advance_title.setText("飞猪预付款");
                }
            }

            // The tip appears only when the prepayment exceeds what was deducted, and shows the
            // part not used. Its wording notes the coupon is already counted whenever a coupon id
            // is present.
            if (orderPaymentDetailsInfo.getPrePayAmount() > orderPaymentDetailsInfo.getPrePayDeductibleAmount()) {
                Float advance = Tools.sub(orderPaymentDetailsInfo.getPrePayAmount(), orderPaymentDetailsInfo.getPrePayDeductibleAmount());
                SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(advance));
                if (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq()) || orderPaymentDetailsInfo.getCouponSeq().equals("-1")) {
                    String advance_str = "剩余预付款" + spannableString + "元" + "将原路退还至支付账户" + "</font>";
                    tv_advance_tip.setText(Html.fromHtml(advance_str + ""));
                } else {
                    String advance_str = "剩余预付款" + spannableString + "元" + "(已含优惠券抵扣)将原路退还至支付账户" + "</font>";
                    tv_advance_tip.setText(Html.fromHtml(advance_str + ""));
                }
                tv_advance_tip.setVisibility(View.VISIBLE);
                // For origin 1 with the refund flag 1, the tip is recoloured and replaced by a
                // notice to request the remainder through the order's origin.
                if(orderPaymentDetailsInfo.getOrigin()==1&&orderPaymentDetailsInfo.getFliggyRefund()==1){
                    tv_advance_tip.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_dalrebex));
                    tv_advance_tip.setText("剩余款项请到飞猪申请退款");
                }
            } else {
                tv_advance_tip.setVisibility(View.GONE);
            }

            //E币
            if (order_tbn_ebi.isChecked()) {
                // The coin deduction label follows the toggle's current state, which the handlers
                // set before asking for this response.
                order_tv_ebi_deduct.setVisibility(View.VISIBLE);
            } else {
                order_tv_ebi_deduct.setVisibility(View.GONE);
            }
            // 费用明细
            List<DetailInfo> allFeeDetails = orderPaymentDetailsInfo.getFeeDetails();
            // The inline list skips priceDetailType 2 rows. Its container height is fixed per row
            // count: 1 row 32dp, 2 rows 63dp, 3 rows 95dp. Any other count, including 0 after
            // filtering, keeps the previous height.
            if (allFeeDetails != null && allFeeDetails.size() > 0) {
                List<DetailInfo> newList= new ArrayList<>();
                for (DetailInfo detailInfo:allFeeDetails){
                    if (detailInfo.getPriceDetailType()!=2){
                        newList.add(detailInfo);
                    }
                }
                feeDetailAdapter.setDate(newList);
                order_fee_detail_listview.setAdapter(feeDetailAdapter);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) order_ly_fee_detail.getLayoutParams();
                if (newList.size() ==1){
                    layoutParams.height = Tools.dip2px(_mActivity, 32);
                }
                if (newList.size() ==2){
                    layoutParams.height = Tools.dip2px(_mActivity, 63);
                }
                if (newList.size() ==3){
                    layoutParams.height = Tools.dip2px(_mActivity, 95);
                }
                order_ly_fee_detail.setLayoutParams(layoutParams);
            }
            // agencyId "00" together with enterprise pay disabled (0) hides the enterprise row and
            // unchecks it. Any other case shows the row, enabled only when
            // getIsEnableEnterprisePay is 1.
            if (mSharedPreferences.getString("agencyId", "").equals("00") && orderPaymentDetailsInfo.getIsEnableEnterprisePay() == 0) {
                order_ly_enterprise.setVisibility(View.GONE);
                order_tb_enterprise.setChecked(false);
                if (orderPaymentDetailsInfo.getPrePayAmount() == 0) {
                    ll_advance.setVisibility(View.GONE);
                } else {
                    ll_advance.setVisibility(View.VISIBLE);
                }

            } else {
                if (orderPaymentDetailsInfo.getPrePayAmount() == 0) {
                    ll_advance.setVisibility(View.GONE);
                } else {
                    ll_advance.setVisibility(View.VISIBLE);
                }
                order_ly_enterprise.setVisibility(View.VISIBLE);
                if (orderPaymentDetailsInfo.getIsEnableEnterprisePay() == 1) {
                    // An enterprise switch left on across refreshes keeps coupons and coins hidden
                    // and coins off.
                    if (order_tb_enterprise.isChecked()) {
                        order_tb_enterprise.setEnabled(true);
                        order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                        order_ly_coupons.setVisibility(View.GONE);
                        order_ly_ebi.setVisibility(View.GONE);
                        order_tbn_ebi.setChecked(false);
                    } else {
                        order_tb_enterprise.setEnabled(true);
                        order_tv_enterprise_meg.setVisibility(View.GONE);
                        order_ly_coupons.setVisibility(View.VISIBLE);
                        order_ly_ebi.setVisibility(View.VISIBLE);
                    }

                } else {
                    order_tb_enterprise.setEnabled(false);
                    order_tb_enterprise.setChecked(false);
                    order_tv_enterprise_meg.setVisibility(View.GONE);
                    order_ly_coupons.setVisibility(View.VISIBLE);
                    order_ly_ebi.setVisibility(View.VISIBLE);
                }
            }
            OilBackInfo oilBackInfo = orderPaymentDetailsInfo.getOilBackInfo();
            // Hidden first, so a response without a positive difference hides a block an earlier
            // response showed.
            clOilDifference.setVisibility(View.GONE);
            if (oilBackInfo != null && oilBackInfo.getOilDiffAmount() != null) {
                // Amounts arrive as strings and are compared as BigDecimal, so "30.00" and "30"
                // count as equal. A difference above 0 shows the block. A zero deduction shows the
                // refund of getOilBackAmount. A deduction equal to the whole difference hides the
                // refund line. Any other deduction shows the remaining refund.
                BigDecimal b0 = new BigDecimal(oilBackInfo.getOilDiffAmount());
                if (b0.compareTo(BigDecimal.ZERO) > 0) {
                    clOilDifference.setVisibility(View.VISIBLE);
                    tvOilDifferenceAmount.setText(Tools.getDecimalF(Float.parseFloat(oilBackInfo.getOilDiffAmount())) + "元");
                    if (oilBackInfo.getDeductionAmount() != null) {
                        BigDecimal b1 = new BigDecimal(oilBackInfo.getDeductionAmount());
                        if (b1.compareTo(BigDecimal.ZERO) == 0) {
                            if (oilBackInfo.getOilBackAmount() != null) {
                                tvOilDeductionAmount.setText("退" + Tools.getDecimalF(Float.parseFloat(oilBackInfo.getOilBackAmount())) + "元");
                                tvOilRefundAmount.setText("将原路退还至支付账户");
                            }
                        } else {
                            tvOilDeductionAmount.setText("抵扣" + Tools.getDecimalF(Float.parseFloat(oilBackInfo.getDeductionAmount())) + "元");
                            if (b0.compareTo(b1) == 0) {
                                tvOilRefundAmount.setVisibility(View.GONE);
                            } else {
                                if (oilBackInfo.getOilBackAmount() != null) {
                                    tvOilRefundAmount.setText("剩余油量差值费" + Tools.getDecimalF(Float.parseFloat(oilBackInfo.getOilBackAmount())) + "元将原路退还至支付账户");
                                }
                            }
                        }
                    }
                }
            }
            // Reset on each response. Only the branch below can turn password-free pay on again,
            // so it does not carry over from an earlier response.
            densityFreeOpen=false;
            float price = orderPaymentDetailsInfo.getRealPayAmount();
            String decimalF = "";
            // Zero is written as "0" directly instead of going through getDecimalF.
            if (price == 0) {
                decimalF = "0";
            } else {
                decimalF = Tools.getDecimalF(price);
            }
            // Enterprise pay shows 0 as the user's share, while the due amount goes into Eamount
            // at payment time.
            if (order_tb_enterprise.isChecked()) {
                tvRealPaymentAmount.setText("0");
            } else {
                tvRealPaymentAmount.setText(decimalF);
            }
            // Nothing due: a direct confirm with the more-ways group hidden. Enterprise pay:
            // direct confirm as well. Otherwise payBtnType is 1, and densityFree 1 turns on
            // password-free pay with the more-ways group shown.
            if (orderPaymentDetailsInfo.getRealPayAmount() == 0) {
                payBtnType = 0;
                btnPay.setText("确认支付");
                group_choose_more_pay_way.setVisibility(View.GONE);
            } else {
                if (order_tb_enterprise.isChecked()) {
                    payBtnType = 0;
                    group_choose_more_pay_way.setVisibility(View.GONE);
                    btnPay.setText("确认支付");
                } else {
                    payBtnType = 1;
                    SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRealPayAmount()));
                    if (orderPaymentDetailsInfo.getDensityFree() == 1) {
                        densityFreeOpen=true;
                        btnPay.setText("免密支付");
                        group_choose_more_pay_way.setVisibility(View.VISIBLE);
                    } else {
                        btnPay.setText("去支付");
                        group_choose_more_pay_way.setVisibility(View.GONE);
                    }
                }
            }
            order_tv_no_reason.setText(orderPaymentDetailsInfo.getReason() + "");
            // rentMins is displayed as the coin balance. A zero balance unchecks and disables the
            // coin toggle, whatever it was before.
            SpannableString spannableString = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRentMins()));
            order_tv_ebi_balance.setText("可用余额" + spannableString +"E币");
            if (orderPaymentDetailsInfo.getRentMins() == 0) {
                order_tbn_ebi.setChecked(false);
                order_tbn_ebi.setEnabled(false);
            }
            //E币
            if (orderPaymentDetailsInfo.getCoinDeductibleAmount() == 0) {
                order_tv_ebi_deduct.setText("-"+Tools.subZeroAndDot(orderPaymentDetailsInfo.getCoinDeductibleAmount()) + "元");
            } else {
                order_tv_ebi_deduct.setText("-"+Tools.subZeroAndDot(orderPaymentDetailsInfo.getCoinDeductibleAmount()) + "元");
            }

        }
    }
    /**
     * Sets up the card area for the mode passed in. Enterprise pay hides it. Otherwise it shows a
     * greyed label, or looks cards up through getAvailableCardByOrder. That call's second argument
     * is the mode and its third is 1 for owned cards and 2 for purchasable ones.
     */
    private void initCardDate(int chooseMode) {
        // Cleared so a sale price from an earlier response is not sent unless a card is matched
        // again.
        cardAmount=0;
        if (order_tb_enterprise.isChecked()){
            ll_has_card.setVisibility(View.GONE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else{
            if (chooseMode==2){
                if (orderPaymentDetailsInfo!=null&&orderPaymentDetailsInfo.getStandardFeeInfo()!=null){
                    // Three cases on the standard price's counts: owned cards but none usable
                    // (total > 0, usable <= 0), owned and usable, and none owned. With usable
                    // cards but no card applied (userCardNo <= 0), the greyed label is shown.
                    if(orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()>0
                            && orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardNum()<=0){
                        ll_has_card.setVisibility(View.VISIBLE);
                        ll_buy_card.setVisibility(View.GONE);
                        view_line_view.setVisibility(View.VISIBLE);
                        if (isNoUseCard==1){
                            tv_card_name.setText("暂不使用畅享出行卡");
                        }else{
                            tv_card_name.setText("暂不可用");
                        }
                        tv_card_name.setTypeface(null);
                        tv_card_real_name.setVisibility(View.GONE);
                        tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
                    }
                    if(orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()>0
                            && orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardNum()>0){
                        if (orderPaymentDetailsInfo.getUserCardNo()<=0){
                            if (isNoUseCard==1){
                                tv_card_name.setText("暂不使用畅享出行卡");
                            }else{
                                tv_card_name.setText("暂不可用");
                            }
                            tv_card_real_name.setVisibility(View.GONE);
                            tv_card_name.setTypeface(null);
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }else{
                            // An owned card is applied. getMyCardInfo receives the list and fills
                            // its name and deduction.
                            presenter.getAvailableCardByOrder(orderSeq,2,1);
                        }
                    }
                    if(orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()<=0){
                        if (activityId<=0){
                            ll_has_card.setVisibility(View.GONE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }else{
                            // No owned cards but a positive activityId: purchasable cards for mode
                            // 2 are looked up, and getAvailableCardInfo fills the buy-card row.
                            presenter.getAvailableCardByOrder(orderSeq,2,2);
                        }
                    }
                }
            }else{
                // Same three cases as above, read from the package price, with mode 1 in the
                // lookups.
                if (orderPaymentDetailsInfo!=null&&orderPaymentDetailsInfo.getPackageFeeInfo()!=null){
                    if(orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum()>0
                            && orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardNum()<=0){
                        ll_has_card.setVisibility(View.VISIBLE);
                        ll_buy_card.setVisibility(View.GONE);
                        view_line_view.setVisibility(View.VISIBLE);
                        if (isNoUseCard==1){
                            tv_card_name.setText("暂不使用畅享出行卡");
                        }else{
                            tv_card_name.setText("暂不可用");
                        }
                        tv_card_name.setTypeface(null);
                        tv_card_real_name.setVisibility(View.GONE);
                        tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
                    }
                    if(orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum()>0
                            && orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardNum()>0){
                        if (orderPaymentDetailsInfo.getUserCardNo()<=0){
                            if (isNoUseCard==1){
                                tv_card_name.setText("暂不使用畅享出行卡");
                            }else{
                                tv_card_name.setText("暂不可用");
                            }
                            tv_card_real_name.setVisibility(View.GONE);
                            tv_card_name.setTypeface(null);
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }else{
                            presenter.getAvailableCardByOrder(orderSeq,1,1);
                        }
                    }
                    if(orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum()<=0){
                        if (activityId<=0){
                            ll_has_card.setVisibility(View.GONE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }else{
                            presenter.getAvailableCardByOrder(orderSeq,1,2);
                        }

                    }
                }
            }
        }
    }
    /**
     * A null or empty list shows the greyed label. Otherwise the card whose number equals the
     * response's userCardNo is shown with its name and deduction. The loop stops at the first
     * match, and a match without a name leaves the area unchanged.
     */
    @Override
    public void getMyCardInfo(List<MyCardInfo> myCardInfoList) {
        if (myCardInfoList==null||myCardInfoList.size()==0){
            if (isNoUseCard==1){
                tv_card_name.setText("暂不使用畅享出行卡");
            }else{
                tv_card_name.setText("暂不可用");
            }
            tv_card_name.setTypeface(null);
            tv_card_real_name.setVisibility(View.GONE);
            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
            ll_has_card.setVisibility(View.VISIBLE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else{
            if (orderPaymentDetailsInfo!=null){
                for (int i=0;i<myCardInfoList.size();i++){
                    if (myCardInfoList.get(i).getUserCardNo()==orderPaymentDetailsInfo.getUserCardNo()){
                        if (!TextUtils.isEmpty(myCardInfoList.get(i).getCardName())){
                            tv_card_real_name.setVisibility(View.VISIBLE);
                            tv_card_real_name.setText(myCardInfoList.get(i).getCardName());
                            SpannableString spannableString1 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getUserCardDeductibleAmount()));
                            tv_card_name.setText("-" + spannableString1 + "元");
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff4a45));
                            tv_card_name.setTypeface(dinBoldTypeFace);
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }
                       return;
                    }
                }
            }
        }
    }
    /**
     * Fills the buy-card row from the card whose activityId equals the current one, and stores its
     * purchaseType, studentCardFlag and sale price. The extra-cards link shows only when more than
     * one card is listed.
     */
    @Override
    public void getAvailableCardInfo(List<CanSaleActivityCard> canSaleActivityCardList) {
        // The field is replaced by the passed list and may become null; chooseBuyCard checks for
        // that. clear() runs on the previous list, if any, before it is dropped.
        if (canSaleActivityCardLists != null) {
            canSaleActivityCardLists.clear();
        }
        this.canSaleActivityCardLists=canSaleActivityCardList;
        // An empty or null result hides both card rows. A list without a matching id leaves the
        // rows as initCardDate set them.
        if (canSaleActivityCardList==null||canSaleActivityCardList.size()==0){
            ll_has_card.setVisibility(View.GONE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else{
            if (orderPaymentDetailsInfo!=null){
                if (canSaleActivityCardList.size()>1){
                    ll_more_card.setVisibility(View.VISIBLE);
                }else{
                    ll_more_card.setVisibility(View.GONE);
                }
                for (int i=0;i<canSaleActivityCardList.size();i++){
                    if (canSaleActivityCardList.get(i).getActivityId()==activityId){
                        purchaseType=canSaleActivityCardList.get(i).getPurchaseType();
                        studentCardFlag=canSaleActivityCardList.get(i).getStudentCardFlag();
                        // The discount is in tenths. For example, 85 becomes 8.5 and shows "8.5折";
                        // 80 becomes 8.0, which stripTrailingZeros turns into "8". A discount of 0
                        // clears the text.
                        if (canSaleActivityCardLists.get(i).getDiscount()!=0){
                            String discount = new BigDecimal(""+(float) canSaleActivityCardLists.get(i).getDiscount()/10).stripTrailingZeros().toPlainString()+"折";
                            tv_carddiscount.setText(discount);
                        }else{
                            tv_carddiscount.setText("");
                        }
                        if (!TextUtils.isEmpty(canSaleActivityCardList.get(i).getCardName())){
                            tv_cardName.setText(canSaleActivityCardList.get(i).getCardName());
                        }
                        cardAmount=canSaleActivityCardList.get(i).getSalesPrice();
                        String deductionAmount = Tools.getDecimalF(canSaleActivityCardList.get(i).getDeductionAmount());
                        tv_deductionAmount.setText("买此卡本单可立减"+deductionAmount+"元    详情");
                        // The test is >= 0, so a zero underline price shows as "0" here, while
                        // chooseBuyCard uses > 0 and clears it.
                        if (canSaleActivityCardList.get(i).getUnderlinePrice()>=0){
                            String underlinePrice = new BigDecimal(String.valueOf(canSaleActivityCardList.get(i).getUnderlinePrice())).stripTrailingZeros().toPlainString();
                            tv_underlinePrice.setText(underlinePrice);
                        }else{
                            tv_underlinePrice.setText("");
                        }
                        // The float goes through String.valueOf to BigDecimal. 99.0 prints as
                        // "99", and 100.0 as "100", because toPlainString avoids the "1E+2" form.
                        String  supercardAmount=new BigDecimal(String.valueOf(canSaleActivityCardList.get(i).getSalesPrice())).stripTrailingZeros().toPlainString();
                        tv_super_card_amount.setText(supercardAmount);
                        ll_has_card.setVisibility(View.GONE);
                        ll_buy_card.setVisibility(View.VISIBLE);
                        view_line_view.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Loads the two DIN fonts from assets and binds views by id. It runs before the first query,
     * since initData and initEvent use these fields.
     */
    private void initUI(View root) {

        mediumTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf"); // 预付款金额字体
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        mileageUnitPrice_ll = (LinearLayout) root.findViewById(R.id.mileageUnitPrice_ll);
        ll_package_view=(LinearLayout)root.findViewById(R.id.ll_package_view);
        ll_standard_view=(LinearLayout)root.findViewById(R.id.ll_standard_view);
        standardfee_view=root.findViewById(R.id.standardfee_view);
        packagefee_view=root.findViewById(R.id.packagefee_view);
        tv_standard_real_pay=(TextView)root.findViewById(R.id.tv_standard_real_pay);
        tv_standard_title=(TextView)root.findViewById(R.id.tv_standard_title);
        tv_app_display_name=(TextView)root.findViewById(R.id.tv_app_display_name);   // 产品名称
        tv_coupon_num=(TextView)root.findViewById(R.id.tv_coupon_num);               // 优惠券可用张数
        tv_corporateDiscountShareFlag = (TextView) root.findViewById(R.id.tv_corporateDiscountShareFlag);
        tv_standard_rentAmount=(TextView)root.findViewById(R.id.tv_standard_rentAmount);
        tv_standard_coupon_num=(TextView)root.findViewById(R.id.tv_standard_coupon_num);
        ll_advance = (LinearLayout) root.findViewById(R.id.ll_advance);
        tv_pre_pay_amount = (TextView) root.findViewById(R.id.tv_pre_pay_amount);
        tv_pre_pay_amount_unit = (TextView) root.findViewById(R.id.tv_pre_pay_amount_unit);
        tv_pre_pay_amount.setTypeface(mediumTypeFace); //预付款前面的 金额样式
        tv_advance_amount = (TextView) root.findViewById(R.id.tv_advance_amount);
        tv_advance_tip = (TextView) root.findViewById(R.id.tv_advance_tip);
        advance_title=(TextView)root.findViewById(R.id.advance_title);
        order_tv_total_time = (TextView) root.findViewById(R.id.order_tv_total_time);
        order_tv_total_lic = (TextView) root.findViewById(R.id.order_tv_total_lic);
        order_tv_real_pay = (TextView) root.findViewById(R.id.order_tv_real_pay);
        order_tb_enterprise = (ToggleButton) root.findViewById(R.id.order_tb_enterprise);
        order_tv_enterprise_meg = (LinearLayout) root.findViewById(R.id.order_tv_enterprise_meg);
        order_tv_no_coupons = (TextView) root.findViewById(R.id.order_tv_no_coupons);
        order_tv_have_coupons = (TextView) root.findViewById(R.id.order_tv_have_coupons);
        order_tv_ebi_balance=(TextView)root.findViewById(R.id.order_tv_ebi_balance);
        order_tv_ebi_deduct = (TextView) root.findViewById(R.id.order_tv_ebi_deduct);
        btnPay = (Button) root.findViewById(R.id.btn_pay);
        vChooseMorePayWay = root.findViewById(R.id.v_choose_more_pay_way);
        tvRealPaymentAmount = (TextView) root.findViewById(R.id.tv_real_payment_amount);
        group_choose_more_pay_way = (Group) root.findViewById(R.id.group_choose_more_pay_way);
        order_ly_fee_detail = (LinearLayout) root.findViewById(R.id.order_ly_fee_detail);
        order_ly_enterprise = (RelativeLayout) root.findViewById(R.id.order_ly_enterprise);
        order_tbn_ebi = (ToggleButton) root.findViewById(R.id.order_tbn_ebi);
        order_ly_coupons = (RelativeLayout) root.findViewById(R.id.order_ly_coupons);
        order_ly_ebi = (RelativeLayout) root.findViewById(R.id.order_ly_ebi);

        order_fee_detail_listview = (ListView) root.findViewById(R.id.order_fee_detail_listview);
        order_tv_no_reason = (TextView) root.findViewById(R.id.order_tv_no_reason);
        ll_has_card = (LinearLayout) root.findViewById(R.id.ll_has_card);
        tv_card_name = (TextView) root.findViewById(R.id.tv_card_name);
        tv_card_real_name=(TextView)root.findViewById(R.id.tv_card_real_name);
        ll_buy_card = (LinearLayout) root.findViewById(R.id.ll_buy_card);
        order_no_tips_cb=(ImageView) root.findViewById(R.id.order_no_tips_cb);
        tv_deductionAmount=(TextView)root.findViewById(R.id.tv_deductionAmount);
        tv_carddiscount=(TextView)root.findViewById(R.id.tv_carddiscount);
        tv_cardName=(TextView)root.findViewById(R.id.tv_cardName);
        tv_underlinePrice = (TextView)root.findViewById(R.id.underlinePrice);
        tv_underlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        tv_super_card_amount=(TextView)root.findViewById(R.id.tv_super_card_amount);
        tv_more_card = (TextView) root.findViewById(R.id.tv_more_card);
        view_line_view = root.findViewById(R.id.view_line_view);
        ll_more_card = (LinearLayout) root.findViewById(R.id.ll_more_card);
        // 油差价
        clOilDifference = (ConstraintLayout) root.findViewById(R.id.clOilDifference);
        tvOilDifferenceAmount = (TextView) root.findViewById(R.id.tvOilDifferenceAmount);
        tvOilDeductionAmount = (TextView) root.findViewById(R.id.tvOilDeductionAmount);
        tvOilRefundAmount = (TextView) root.findViewById(R.id.tvOilRefundAmount);
        // A single CustomDialog helper, used by showProgressDialog to build the loading dialog.
        custom = new CustomDialog();

    }



    /**
     * Opens the login screen and leaves this page through the activity's back press.
     */
    @Override
    public void toLogin() {
        RouteUtils.startLoginActivity(_mActivity);
        removeSelf();
    }
    @Override
    public void wxPay(String data, String type) {

    }
    @Override
    public void aliPay(String orderInfo, String sign) {

    }

    @Override
    public void unionPay(String data, String type) {

    }
    /**
     * Builds the analytics map carried by the input. totalAmount adds the real payment and the
     * coupon, coin and prepayment deductions, for example 50 + 10 + 5 + 20 = 85. Eamount and
     * amount are read back from the input, so it must run after they are set. A null shopSeq or
     * orderSeq is stored as the text "null".
     */
    public void reportAnalysysData(ChargeAccountInput chargeAccountInput){
        Map<String, Object> evensPay = new HashMap<>();
        evensPay.put("shopSeq", "" + shopSeq);
        evensPay.put("orderSeq", "" + orderSeq);
        evensPay.put("vehicleNo", vehicleNo);
        evensPay.put("time", orderPaymentDetailsInfo.getCostTime());
        evensPay.put("totalAmount", Tools.add(Tools.add(Tools.add(orderPaymentDetailsInfo.getRealPayAmount(),orderPaymentDetailsInfo.getCouponDeductibleAmount()),orderPaymentDetailsInfo.getCoinDeductibleAmount()),orderPaymentDetailsInfo.getPrePayDeductibleAmount()));
        evensPay.put("Eamount", ComUtility.objectToFloat(chargeAccountInput.getEamount()));
        evensPay.put("couponAmount", orderPaymentDetailsInfo.getCouponDeductibleAmount());
        evensPay.put("amount", ComUtility.objectToFloat(chargeAccountInput.getAmount()));
        evensPay.put("advancecharge", orderPaymentDetailsInfo.getPrePayDeductibleAmount());
        chargeAccountInput.setInfo(evensPay);
    }

    @Override
    protected String getToolbarTitle() {
        return "支付";
    }
    @Override
    protected boolean hasToolbar() {
        return true;
    }
    /**
     * Stores pay method 1 through PayUtils before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        PayUtils.cacheSelectPayMethod(_mActivity, 1);
        super.onDestroyView();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    /**
     * Handles the unused-coupon prompt raised by the pay button. Operation type 100 opens the
     * coupon list under the same amountType and coupon-count rules as the coupons row.
     */
    @Subscribe
    public void confirmCoupon(DialogSureEvent dialogSureEvent){
        if (dialogSureEvent.operationType==100){
            if (orderPaymentDetailsInfo!=null&&(orderPaymentDetailsInfo.getAmountType()== 0||orderPaymentDetailsInfo.getAmountType()== 2)){
                if (chooseMode==1){
                    if (orderPaymentDetailsInfo.getPackageFeeInfo() != null && orderPaymentDetailsInfo.getPackageFeeInfo().getCouponTotalNum() > 0) {
                        if (imgClick==2){
                            RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                        }else {
                            RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,-1);
                        }
                    }
                }else{
                    if (orderPaymentDetailsInfo.getStandardFeeInfo() != null && orderPaymentDetailsInfo.getStandardFeeInfo().getCouponTotalNum() > 0) {
                        if (imgClick==2){
                            RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                        }else {
                            RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,-1);
                        }
                    }
                }
            }
        }else if (dialogSureEvent.operationType==101){
            // Type 101 continues to the charge-mode request with the current chooseMode, the same
            // call the pay button makes once it passes the prompt.
            presenter.chooseChargeModeForPayOrder(orderSeq, chooseMode);
        }
    }
    /**
     * Stores the chosen coupon and asks for a new price with the current coin, mode and
     * userCardNo. The offered card goes along only while it is ticked.
     */
    @Subscribe
    public void ChooseCoupon(CouponEvent couponEvent){
        couponSeq=couponEvent.couponSeq;
        int isUseCoin=0;
        if (order_tbn_ebi.isChecked()) {
            isUseCoin=1;
        }
        if (imgClick==2){
            if ( presenter != null) {
                presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0,chooseMode,userCardNo,activityId);
            }
        }else{
            if ( presenter != null) {
                presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0,chooseMode,userCardNo,-1);
            }
        }
    }
    /**
     * Acts only on charge type 4 with payStatus 0. Rent-method 3 orders also refresh appointment
     * data. Then PayFinishEvent is posted, the stack is popped back through this page, and the
     * evaluation step runs.
     */
    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent.chargeType == 4 && paySuccessEvent.payStatus == 0) {
            if (orderInfo!=null&&orderInfo.getRentMethod()==3){
                BusManager.getBus().post(new RefreshAppointOrderDataEvent(null));
            }
            BusManager.getBus().post(new PayFinishEvent());
            popTo(OrderCardPayFragment.class, true);
            toCarEvaluateNative();
        }
    }
    /**
     * A card number other than -1 applies that card and clears the opt-out flag. -1 means no card
     * and shows the opt-out label. The refresh sends activityId -1 even if the buy-card tick is
     * on, and a null bean still refreshes with the current userCardNo.
     */
    @Subscribe
    public void chooseMyCardPay(ChooseMyCardPayListEvent chooseMyCardPayListEvent){
        if (chooseMyCardPayListEvent!=null){
            if (chooseMyCardPayListEvent.bean!=null){
                if (chooseMyCardPayListEvent.bean.getUserCardNo()!=-1){
                    tv_card_real_name.setText(chooseMyCardPayListEvent.bean.getCardName());
                    tv_card_real_name.setVisibility(View.VISIBLE);
                    userCardNo=chooseMyCardPayListEvent.bean.getUserCardNo();
                    isNoUseCard=0;
                }else{// 不使用出行卡
                    isNoUseCard=1;
                    tv_card_name.setText("暂不使用畅享出行卡");
                    tv_card_real_name.setVisibility(View.GONE);
                    tv_card_name.setTypeface(null);
                    tv_card_name.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_888888));
                    userCardNo=-1;
                }
            }
            int isUseCoin=0;
            if (order_tbn_ebi.isChecked()) {
                isUseCoin=1;
            }
            if ( presenter != null) {
                presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0,chooseMode,userCardNo,-1);
            }
        }
    }
    /**
     * Accepts the card only if its activityId is in the last purchasable list. It then becomes
     * cardInfo and the buy-card row is updated as in getAvailableCardInfo. The price is fetched
     * again only while the tick is on.
     */
    @Subscribe
    public void chooseBuyCard(ChooseBuyCardEvent chooseBuyCardEvent){
        if (cardInfo==null){
            cardInfo=new ECardInfo();
        }
        if (chooseBuyCardEvent!=null&&chooseBuyCardEvent.getCardInfo()!=null){
            if (canSaleActivityCardLists!=null&&canSaleActivityCardLists.size()>0){
                for (int i=0;i<canSaleActivityCardLists.size();i++){
                    if (canSaleActivityCardLists.get(i).getActivityId()==chooseBuyCardEvent.getCardInfo().getActivityId()){
                        cardInfo=chooseBuyCardEvent.getCardInfo();
                        activityId=chooseBuyCardEvent.getCardInfo().getActivityId();
                        purchaseType=chooseBuyCardEvent.getCardInfo().getPurchaseType();
                        studentCardFlag=chooseBuyCardEvent.getCardInfo().getStudentCardFlag();
                        if (canSaleActivityCardLists.get(i).getDiscount()!=0){
                            String discount = new BigDecimal(""+(float)canSaleActivityCardLists.get(i).getDiscount()/10).stripTrailingZeros().toPlainString()+"折";
                            tv_carddiscount.setText(discount);
                        }else{
                            tv_carddiscount.setText("");
                        }
                        if (!TextUtils.isEmpty(canSaleActivityCardLists.get(i).getCardName())){
                            tv_cardName.setText(canSaleActivityCardLists.get(i).getCardName());
                        }
                        cardAmount=canSaleActivityCardLists.get(i).getSalesPrice();
                        String deductionAmount = Tools.getDecimalF(canSaleActivityCardLists.get(i).getDeductionAmount());
                        tv_deductionAmount.setText("买此卡本单可立减"+deductionAmount+"元    详情");
                        if (canSaleActivityCardLists.get(i).getUnderlinePrice()>0){
                            String underlinePrice = new BigDecimal(String.valueOf(canSaleActivityCardLists.get(i).getUnderlinePrice())).stripTrailingZeros().toPlainString();
                            tv_underlinePrice.setText(underlinePrice);
                        }else{
                            tv_underlinePrice.setText("");
                        }
                        String  supercardAmount=new BigDecimal(String.valueOf(canSaleActivityCardLists.get(i).getSalesPrice())).stripTrailingZeros().toPlainString();
                        tv_super_card_amount.setText(supercardAmount);
                        if (imgClick==2){
                            int isUseCoin=0;
                            if (order_tbn_ebi.isChecked()) {
                                isUseCoin=1;
                            }
                            if ( presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0,chooseMode,userCardNo,activityId);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
    /**
     * Asks for a new price with userCardNo -2 and activityId -1, keeping the coupon, coin and mode
     * choices.
     */
    @Subscribe
    public void refreshCardList(RefreshCardListEvent refreshCardListEvent){
        int isUseCoin=0;
        if (order_tbn_ebi.isChecked()) {
            isUseCoin=1;
        }
        if ( presenter != null) {
            presenter.refreshPayDetailNew(orderSeq, couponSeq, isUseCoin, 0,chooseMode,-2,-1);
        }
    }
    /**
     * Leaves through the activity's back press rather than popping the fragment directly.
     */
    private void removeSelf() {
        _mActivity.onBackPressed();
    }

    /**
     * Refreshes appointment data for rent-method 3 orders and leaves the page at once. 600 ms
     * later it posts PayFinishEvent and runs the evaluation step.
     */
    @Override
    public void finish1() {
        if (orderInfo!=null&&orderInfo.getRentMethod()==3){
            BusManager.getBus().post(new RefreshAppointOrderDataEvent(null));
        }
        // The runnable runs after removeSelf below has already left the page, and uses _mActivity
        // and the event bus only.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new PayFinishEvent());
                toCarEvaluateNative();
            }
        },600);
      removeSelf();
    }
    /**
     * Marks the order end time through DepositVM when an order is present, then opens the
     * evaluation screen for orders whose amountType is not 1.
     */
    private void toCarEvaluateNative() {
        if (orderInfo != null) {
            new DepositVM(_mActivity).updateOrderEndTime(orderInfo.getOrderSeq());
        }
        if (orderInfo != null && orderInfo.getAmountType() != 1) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(CarEvaluateNativeFragment.newInstance(  orderInfo, ApiUtils.getClauseAddressByKey(_mActivity,"userEvaluate"),
                    orderInfo.getOrderSeq(), orderInfo.getVehicleInfoDto().getVehicleModelSeq(),
                    orderInfo.getVehicleInfoDto().getVehicleNo(), orderInfo.getReturnVehicleInfoDto().getReturnStoreSeq(), orderInfo.getReturnVehicleInfoDto().getReturnStoreName(), orderInfo.getReturnVehicleInfoDto().getReturnWay())));
        }
    }
    /**
     * Empty or null messages are ignored.
     */
    @Override
    public void showMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            ToastNoicon.getToastView(_mActivity, str);
        }
    }
    /**
     * The dialog is built once, with the text of the first call, and later calls reuse it. It is
     * shown only if it is not already showing.
     */
    @Override
    public void showProgressDialog(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (customDialog == null) {
                customDialog =custom.loadingDialog(_mActivity, str);
            }
        } else {
            if (customDialog == null) {
                customDialog =custom.loadingDialog(_mActivity, "加载中...");
            }
        }
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }
    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    @Override
    public void hideProgressDialog() {
        if (customDialog != null ) {
            if ( customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // 费用明细弹窗显示时先关闭弹窗
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared so the next back press leaves the page instead of testing a dismissed popup.
            popupWindow = null;
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void reportPay(ChargeAccountInput chargeAccountInput) {

    }

}
