/*
 * Runs the payment screen for one order. It asks the presenter for the order's payment details and
 * renders the returned fee plans, coupons, E币, enterprise payment, pre-payment, oil difference and
 * card offers. It then builds a ChargeAccountInput, which is either paid at once or handed to a
 * payment-method screen. Each response arrives in showPayDetail, which runs initData, initCardDate
 * and initEvent in that order. The fields couponSeq, chooseMode, userCardNo, activityId and
 * imgClick hold the user's choices and feed the refreshPayDetailNew requests; taps here and
 * event-bus messages from other screens change them and ask for a fresh quote.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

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
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OilBackInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.OrderPaymentDetailsInfo;
import com.telnerex.module_base.entity.TitleDetail;
import com.telnerex.module_base.event.ChooseBuyCardEvent;
import com.telnerex.module_base.event.ChooseMyCardPayListEvent;
import com.telnerex.module_base.event.CouponEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshCardListEvent;
import com.telnerex.module_base.event.RefreshOrderCardEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.webview.CustomerServiceFragment;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.module_order.adapter.DetailExpand2Adapter;
import com.telnerex.module_order.adapter.FeeDetailAdapter;
import com.telnerex.module_order.mvp.presenter.OrderPayPresenter;
import com.telnerex.module_order.mvp.view.OrderPayView;
import com.telnerex.mylibrary.event.BusManager;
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

//订单支付界面
public class MyOrderListPayFragment extends BaseMvpFragment<OrderPayView, OrderPayPresenter> implements  OrderPayView {
    private static final int RQF_PAY = 1;
    private  String vehicleNo;
    private  String orderSeq;
    private  String shopSeq;
    private LinearLayout mileageUnitPrice_ll,ll_package_view, ll_standard_view ,ll_advance;
    private TextView tv_pre_pay_amount,tv_advance_amount,tv_advance_tip,advance_title;

    private View standardfee_view,packagefee_view;

    private TextView tv_standard_title, tv_standard_real_pay;

    private TextView tv_app_display_name,tv_coupon_num, tv_corporateDiscountShareFlag, tv_standard_rentAmount,tv_standard_coupon_num;

    private TextView order_tv_total_time;
    private TextView order_tv_total_lic;
    private TextView order_tv_real_pay;
    private TextView order_tv_no_reason;
    private ToggleButton order_tb_enterprise;
    private LinearLayout order_tv_enterprise_meg;
    private TextView order_tv_no_coupons;
    private ToggleButton order_tbn_ebi;
    private TextView order_tv_ebi_deduct;
    private TextView order_tv_have_coupons;
    private TextView order_tv_ebi_balance;
    private RelativeLayout order_ly_coupons;
    private RelativeLayout order_ly_ebi;
    private RelativeLayout order_ly_enterprise;
    private LinearLayout order_ly_fee_detail;
    private ListView order_fee_detail_listview;
    private Typeface dinBoldTypeFace;
    private MyOrderInfo myOrderInfo;
    private OrderInfo orderInfo;
    private LinearLayout ll_has_card;
    private LinearLayout ll_buy_card;
    private TextView tv_card_name;
    private ImageView order_no_tips_cb;
    private TextView tv_card_real_name;
    private Button btnPay;
    private View vChooseMorePayWay;
    private TextView tvRealPaymentAmount;
    private Group group_choose_more_pay_way;
    /**
     * Selected coupon sequence sent with refreshes and charges; "-1" stands for no coupon.
     * initData overwrites it from each response, turning an empty value into "-1". When a charge
     * is built, a value of "-2" is sent as "-1".
     */
    private  String couponSeq = "-1";
    private  SharedPreferences mSharedPreferences;
    /**
     * Bill id copied from each response in initData. When the amount type is 1, the pay and
     * more-payment buttons use this cached value directly instead of asking the presenter first.
     */
    private  long billId;
    private ECardInfo cardInfo;
    private TextView tv_deductionAmount,tv_cardName,tv_underlinePrice,tv_super_card_amount,tv_more_card;
    private CustomDialog custom;
    /**
     * groupList and childList are parallel lists for the fee-detail popup: the group at index i
     * owns the child list at index i. addData is the only place that appends to them, so both
     * always grow together.
     */
    private ArrayList<TitleDetail> groupList = null;
    private ArrayList<List<TitleDetail>> childList = null;
    private PopupWindow popupWindow;
    private FeeDetailAdapter feeDetailAdapter;
    /**
     * Set by paySuccess and consumed in onResume. The screen leaves only after it is back in the
     * foreground, not from inside the event callback.
     */
    private  boolean needPop = false;
    private DialogNoTitleTowButton dialogNoTitleTowButton;
    /**
     * 0 when nothing is left to pay or enterprise payment is on, 1 otherwise. getBillIdSuccess
     * pays at once on 0 and opens the payment-method screen on 1.
     */
    private int payBtnType;
    /**
     * True only when the last rendered response had a non-zero amount, no enterprise payment, and
     * getDensityFree() equal to 1. initData resets it to false before checking on each render.
     */
    private boolean densityFreeOpen =false;
    private  OrderPaymentDetailsInfo orderPaymentDetailsInfo;
    /**
     * Fee plan in use: 1 is the package plan and 2 is the standard plan, matching the
     * ll_package_view and ll_standard_view taps. initData replaces it with the server's value and
     * forces 2 when there is no package plan or the amount type is 1.
     */
    private int chooseMode = 1;
    private Dialog customDialog;
    private Boolean isRefresh = false;
    /**
     * Card number sent with refreshes. It starts at -2, and -2 is sent again whenever a plan
     * switch, enterprise un-toggle or card-list refresh resets the card choice. It is -1 when the
     * user opts out of cards or enterprise payment is on, and otherwise the server's or the user's
     * chosen card.
     */
    private long userCardNo = -2L;
    /**
     * Activity id of the card offered for purchase; -1 means none. It reaches refreshes and
     * charges only while imgClick is 2, and is otherwise replaced by -1 at the call site.
     */
    private long activityId = -1L;
    /**
     * State of the buy-card checkbox. 2 means selected; the click handler sets 1 when deselecting.
     * Branches test 1 or 0 together as the unselected case.
     */
    private int imgClick =1;
    private List<CanSaleActivityCard> canSaleActivityCardLists =new ArrayList<>();
    /**
     * Sale price of the matched purchasable card, sent as the charge's card amount when imgClick
     * is 2. initCardDate zeroes it before each render, and getAvailableCardInfo or chooseBuyCard
     * set it again.
     */
    private float cardAmount = 0f;
    private int purchaseType;
    private int studentCardFlag;
    private int isNoUseCard = 0;//是否点击不使用。 1 不使用，0使用
    private View view_line_view;
    private LinearLayout ll_more_card;

    private ConstraintLayout clOilDifference;
    private TextView tvOilDifferenceAmount;
    private TextView tvOilDeductionAmount;
    private TextView tvOilRefundAmount;

    /**
     * Packs the order keys and the serializable order summary into the arguments bundle; initView
     * reads them back by the same keys. This variant leaves "orderInfo" absent, so orderInfo stays
     * null.
     */
    public static MyOrderListPayFragment newInstance(String orderSeq, String vehicleNo, String shopSeq, MyOrderInfo myOrderInfo) {
        MyOrderListPayFragment myOrderListPayFragment = new MyOrderListPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        bundle.putSerializable("myOrderInfo", myOrderInfo);
        myOrderListPayFragment.setArguments(bundle);
        return myOrderListPayFragment;
    }

    /**
     * Same as the shorter factory, but also stores an OrderInfo under "orderInfo".
     */
    public static MyOrderListPayFragment newInstance(String orderSeq, String vehicleNo, String shopSeq, MyOrderInfo myOrderInfo,
                                                     OrderInfo orderInfo) {
        MyOrderListPayFragment myOrderListPayFragment = new MyOrderListPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        bundle.putSerializable("myOrderInfo", myOrderInfo);
        bundle.putSerializable("orderInfo", orderInfo);
        myOrderListPayFragment.setArguments(bundle);
        return myOrderListPayFragment;
    }

    @Override
    public OrderPayPresenter initPresenter() {
        return new OrderPayPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_pay_activity;
    }

    @Override
    public void initView(View view) {
        // Without arguments, orderSeq, vehicleNo and shopSeq stay null. The initial query then
        // runs with a null order sequence.
        if (getArguments()!=null){
            vehicleNo = getArguments().getString("vehicleNo");
            orderSeq = getArguments().getString("orderSeq");
            shopSeq = getArguments().getString("shopSeq");
            // A payload of the wrong type makes the cast throw. The exception is printed and the
            // info field keeps null instead of crashing the screen.
            try {
                myOrderInfo = (MyOrderInfo) getArguments().getSerializable("myOrderInfo");
                orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The bold face loaded here is applied to deduction amounts (coupon and card) so they
        // stand out from the plain labels.
        dinBoldTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");
        // The "count" preferences hold agencyId, which is used for enterprise charges and to
        // decide whether the enterprise row is shown.
        mSharedPreferences = _mActivity.getSharedPreferences("count", Context.MODE_PRIVATE);

        // View lookups must finish before any response can arrive, because every render method
        // writes straight into these fields.
        initUI(view);

        groupList = new ArrayList<>();
        childList = new ArrayList<>();

        // The adapter is created before the first query, so initData can fill it on the first
        // response. The initial request uses coupon "-1", no E币, a fourth argument of 2, the
        // current plan, card -2 and activity -1.
        feeDetailAdapter = new FeeDetailAdapter(_mActivity);
        // 请求后台数据
        presenter.queryOrderPaymentDetailsInfo(orderSeq, "-1", 0, 2, chooseMode, -2L, -1);
    }

    /**
     * 是否显示E币
     * @param rentMins
     * @param checkType 0自动选中 1不自动选中
     */
    @Override
    public void showEbiView(float rentMins, int checkType) {
        // A balance of zero or less leaves the toggle untouched here; initData disables it when
        // the balance is 0. checkType 0 turns E币 on and immediately asks for a new quote with E币
        // applied, so the shown amounts include the deduction.
        if (rentMins > 0) {
            order_tbn_ebi.setEnabled(true);
            if (checkType == 0) {
                order_tbn_ebi.setChecked(true);
                // 刷新支付费用信息
                int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
                if (presenter != null) {
                    // The purchasable card's activity id is sent only while the buy-card checkbox
                    // is selected; otherwise -1 drops it from the quote.
                    if (imgClick == 2){
                        presenter.refreshPayDetailNew(orderSeq, couponSeq, chargeEbi, 0, chooseMode, userCardNo, activityId);
                    }else {
                        presenter.refreshPayDetailNew(orderSeq, couponSeq, chargeEbi, 0, chooseMode, userCardNo, -1);
                    }
                }
            }
        }
    }

    @Override
    public void showPayDetail(OrderPaymentDetailsInfo orderPaymentDetailsInfo1) {
        // The field is replaced even when the response is null. The views are left as they were,
        // but later handlers read the null object.
        this.orderPaymentDetailsInfo = orderPaymentDetailsInfo1;
        if (orderPaymentDetailsInfo1!=null){
            // Order matters: initData copies chooseMode and activityId from the response before
            // initCardDate reads them, and initEvent binds handlers only once data is on screen.
            initData();
            initCardDate(chooseMode);
            initEvent();
        }

        // Any response, null or not, clears the refresh flag.
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    public void unionPay(String payInfo, String payType) {

    }

    @Override
    public void aliPay(String payInfo, String payType) {

    }

    @Override
    public void wxPay(String payInfo, String payType) {

    }

    /**
     * 获取账单id成功
     * @param billId
     */
    @Override
    public void getBillIdSuccess(long billId) {
        // Zero-amount, enterprise (payBtnType 0) and password-free payments go straight to pay().
        // Otherwise the charge is built here and a payment-method screen is opened for the user to
        // pick a channel.
        if (payBtnType == 0 || densityFreeOpen) {
            // 支付
            pay(billId);
        } else {
            ChargeAccountInput chargeAccount = new ChargeAccountInput();
            chargeAccount.setChargeType(4);
            // With enterprise payment the cash amount is "0" and the payable total goes into the
            // eamount slot with the agency id. Otherwise the cash amount is the payable total and
            // eamount carries the E币 deduction.
            if (order_tb_enterprise.isChecked()) {
                chargeAccount.setAgencyId(mSharedPreferences.getString("agencyId", ""));
                chargeAccount.setAmount("0");
                chargeAccount.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            } else {
                chargeAccount.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
                chargeAccount.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
            }
            if (!TextUtils.isEmpty(orderSeq)) {
                chargeAccount.setOrderSeq(orderSeq);
            }
            chargeAccount.setPayType(3);
            // A coupon value of "-2" is sent as "-1", so the charge sees the same no-coupon value
            // that the rest of the screen uses.
            if (couponSeq.equals("-2")) {
                chargeAccount.setCouponSeq("-1");
            } else {
                chargeAccount.setCouponSeq(couponSeq);
            }
            chargeAccount.setBillPaymentId(billId);
            chargeAccount.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
            chargeAccount.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
            chargeAccount.setRealPayment(orderPaymentDetailsInfo.getRealPayAmount());
            // The long card number is narrowed to int for the charge; values outside int range
            // would wrap.
            chargeAccount.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());
            // Without the buy-card option, the card discount is sent only when the response names
            // a real card (number > 0). The activity card is -1 with amount 0. With it selected,
            // the activity id and sale price are sent along with the card deduction.
            if (imgClick==1 || imgClick == 0){
                if (orderPaymentDetailsInfo.getUserCardNo()> 0){
                    chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
                }else {
                    chargeAccount.setCardDiscountAmount(0f);
                }
                chargeAccount.setActivityCardId(-1);
                chargeAccount.setCardAmount(0f);
            }else {
                chargeAccount.setActivityCardId((int)activityId);
                chargeAccount.setCardAmount(cardAmount);
                chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }
            // Analytics data is attached to the charge before it is posted, so the next screen
            // receives it inside the ChargeAccountInput.
            reportAnalysysData(chargeAccount);
            // Buying a card with purchaseType 1 and studentCardFlag 0 routes through the student
            // screen instead of the normal payment-method screen.
            if (imgClick == 2 && purchaseType==1 && studentCardFlag==0){
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startStudentFragment(chargeAccount,0)));
            }else {
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccount, 0)));
            }
            orderPaymentDetailsInfo.getDensityFree();

        }
    }

    /**
     * 跳转至更多支付方式页面
     * @param billId
     */
    @Override
    public void getBillIdSuccessMore(long billId) {
            // Used by the more-payment link. It fills the charge exactly as the non-direct path of
            // getBillIdSuccess does. It ignores payBtnType and password-free mode and always opens
            // PayMethodsFragment with no student route.
            ChargeAccountInput chargeAccount = new ChargeAccountInput();
            chargeAccount.setChargeType(4);
            if (order_tb_enterprise.isChecked()) {
                chargeAccount.setAgencyId(mSharedPreferences.getString("agencyId", ""));
                chargeAccount.setAmount("0");
                chargeAccount.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            } else {
                chargeAccount.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
                chargeAccount.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
            }
            if (!TextUtils.isEmpty(orderSeq)) {
                chargeAccount.setOrderSeq(orderSeq);
            }
            chargeAccount.setPayType(3);
            if (couponSeq.equals("-2")) {
                chargeAccount.setCouponSeq("-1");
            } else {
                chargeAccount.setCouponSeq(couponSeq);
            }
            chargeAccount.setBillPaymentId(billId);
            chargeAccount.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
            chargeAccount.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
            chargeAccount.setRealPayment(orderPaymentDetailsInfo.getRealPayAmount());
            chargeAccount.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());

        // Card fields follow the same buy-card rules as in getBillIdSuccess and pay.
        if (imgClick==1 || imgClick == 0){
            if (orderPaymentDetailsInfo.getUserCardNo()> 0){
                chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }else {
                chargeAccount.setCardDiscountAmount(0f);
            }
            chargeAccount.setActivityCardId(-1);
            chargeAccount.setCardAmount(0f);
        }else {
            chargeAccount.setActivityCardId((int)activityId);
            chargeAccount.setCardAmount(cardAmount);
            chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
        }
        reportAnalysysData(chargeAccount);
        // Navigation happens through the event bus, so the host, not this fragment, starts the
        // payment-method screen.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(PayMethodsFragment.newInstance(chargeAccount, 0)));
    }

    @Override
    public void reportPay(ChargeAccountInput mChargeAccount) {

    }


    /**
     * Binds every interactive control to the current response. The clicks are throttled to one per
     * second, so a double tap cannot fire two refreshes or two payments.
     */
    private void initEvent() {
        //套餐付费方式的点击事件
        RxView.clicks(ll_package_view).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Tapping the plan already in use does nothing. A switch highlights the new plan
                // and requests a quote with coupon "-1" and E币 off. Enterprise mode also sends
                // card -1 and activity -1; otherwise card -2 is sent and the buy-card activity is
                // kept.
                if (chooseMode != 1) {
                    chooseMode =1;
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                    order_tbn_ebi.setChecked(false);//切换付费方式把E币选项都设为默认
                    if (order_tb_enterprise.isChecked()==true){
                        if (presenter != null) {
                            // The fourth argument is 1 in every request made while the enterprise
                            // toggle is on, and 0 in this file's other refresh requests.
                            presenter.refreshPayDetailNew(orderSeq, "-1", 0, 1, chooseMode, -1, -1);
                        }
                    }else {
                        if (presenter != null) {
                            if (imgClick == 2){
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode, -2, activityId);
                            }else {
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode, -2, -1);
                            }
                        }
                    }
                }
            }
        });

        //标准付费方式的点击事件
        RxView.clicks(ll_standard_view).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Mirror of the package-plan handler for the standard plan; only the highlighted
                // background and chooseMode 2 differ.
                if (chooseMode != 2) {
                    chooseMode = 2;
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                    order_tbn_ebi.setChecked(false);//切换付费方式把E币选项都设为默认
                    if (order_tb_enterprise.isChecked()==true){
                        if (presenter != null) {
                            presenter.refreshPayDetailNew(orderSeq, "-1", 0, 1, chooseMode, -1, -1);
                        }
                    }else {
                        if (presenter != null) {
                            if (imgClick == 2){
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode, -2, activityId);
                            }else {
                                presenter.refreshPayDetailNew(orderSeq, "-1", 0, 0, chooseMode, -2, -1);
                            }
                        }
                    }
                }
            }
        });

        // 优惠券列表
        order_ly_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon list opens only for amount types 0 and 2, and only when the plan in
                // use has at least one coupon in total. Amount type 1, or a missing fee info,
                // ignores the tap.
                if (orderPaymentDetailsInfo!=null){
                    if (orderPaymentDetailsInfo.getAmountType() ==0 || orderPaymentDetailsInfo.getAmountType() ==2){
                        if (chooseMode == 1){
                            if (orderPaymentDetailsInfo.getPackageFeeInfo() != null) {
                                if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponTotalNum()>0){
                                    if (imgClick == 2){
                                        RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                                    }else {
                                        RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo, -1);
                                    }


                                }
                            }
                        }else {
                            if (orderPaymentDetailsInfo.getStandardFeeInfo() != null) {
                                if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponTotalNum()>0){
                                    if (imgClick == 2){
                                        RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                                    }else {
                                        RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo, -1);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });

        //选择更多支付方式的点击事件
        RxView.clicks(vChooseMorePayWay).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // With amount type 1 the cached billId is used directly. Otherwise the presenter
                // is asked first for the chosen plan.
                if (orderPaymentDetailsInfo.getAmountType() ==1){
                    getBillIdSuccessMore(billId);
                }else {
                    presenter.chooseChargeModeForPayOrderMore(orderSeq, chooseMode);
                }

            }
        });
        order_no_tips_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the buy-card offer. Selecting takes the activity id from a card picked
                // on the card list, if any, and from the response otherwise. Deselecting sends -1.
                // Either way the quote is refreshed with the current coupon, E币 state and card.
                if (imgClick == 1 || imgClick == 0){
                    order_no_tips_cb.setImageResource(R.drawable.base_pay_method_chose);
                    imgClick = 2;
                    if (cardInfo != null){
                        activityId = cardInfo.getActivityId();
                    }else {
                        activityId = orderPaymentDetailsInfo.getActivityId();
                    }
                }
                else {
                    order_no_tips_cb.setImageResource(R.drawable.order_icon_check);
                    imgClick = 1;
                    activityId =-1;
                }
                // The toggle's current state becomes the E币 flag: 1 if checked, 0 if not.
                int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
                if (presenter != null) {
                    presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, userCardNo, activityId);
                }
            }
        });

        //确认支付按钮
        RxView.clicks(btnPay).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // With amount type 1 the screen pays with the cached bill id. Otherwise the coupon
                // prompt may run before the presenter is asked to proceed.
                if (orderPaymentDetailsInfo.getAmountType() ==1){
                    getBillIdSuccess(billId);
                }else {
                    if (presenter != null) {
                        // When not paying as enterprise, with coupons of the chosen plan available
                        // and none applied, the user is asked before paying. The dialog is tagged 100.
                        // confirmCoupon handles type 100 by opening the coupon list and type 101
                        // by continuing to payment. This check reads the fee info of the chosen
                        // plan.
                        if (!order_tb_enterprise.isChecked() && (chooseMode == 1
                                ? orderPaymentDetailsInfo.getPackageFeeInfo() != null && orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum()>0
                                : orderPaymentDetailsInfo.getStandardFeeInfo() != null && orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()>0)&&
                                (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq()) || orderPaymentDetailsInfo.getCouponSeq().equals("-1"))){
                            //调用优惠券可用提示弹窗
                            ToolsAnalysysBury.dialogShow(_mActivity,"优惠券可用提示弹窗","业务规则提示","您有优惠券可用，确认不使用？",orderSeq);
                            // Tag 100 lets confirmCoupon tell this dialog's answer apart from
                            // other DialogSureEvent senders.
                            dialogNoTitleTowButton = new DialogNoTitleTowButton(_mActivity, "您有优惠券可用\n确定不使用?",
                                    "暂不使用", "去使用", 100);
                            dialogNoTitleTowButton.show();
                        }else {
                            // No prompt is needed, so the presenter is asked straight away for the
                            // chosen plan.
                            presenter.chooseChargeModeForPayOrder(orderSeq, chooseMode);
                        }
                    }
                }


            }
        });

        //企业支付点击事件
        order_tb_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ToggleButton flips its own checked state before this listener runs. When
                // enterprise payment is not enabled (0), that flip is undone so the toggle stays
                // off.
                if (orderPaymentDetailsInfo.getIsEnableEnterprisePay()==0){
                    order_tb_enterprise.setChecked(false);
                }else {
                    // Turning enterprise on hides coupons and E币, drops the chosen coupon, and
                    // sets payBtnType 0 so the pay button pays directly. The quote is then
                    // refreshed with the enterprise flag, card -1 and activity -1.
                    if (order_tb_enterprise.isChecked()) {
                        order_tv_enterprise_meg.setVisibility(View.VISIBLE);
                        order_ly_coupons.setVisibility(View.GONE);
                        order_ly_ebi.setVisibility(View.GONE);
                        order_tbn_ebi.setChecked(false);
                        payBtnType=0;
                        couponSeq = "-1";
                        btnPay.setText("确认支付");
                        // 刷新支付费用信息
                        if (presenter != null) {
                            presenter.refreshPayDetailNew(orderSeq, "-1",0,1, chooseMode,-1,-1);
                        }
                        //埋点
                        ToolsAnalysysBury.btn_click(_mActivity,"支付页面","","企业支付");
                    } else {
                        order_tv_enterprise_meg.setVisibility(View.GONE);
                        order_ly_coupons.setVisibility(View.VISIBLE);
                        order_ly_ebi.setVisibility(View.VISIBLE);
                        // Turning enterprise off restores coupons and E币 and sets payBtnType 1. E币
                        // is switched back on whenever a balance exists, and the quote is
                        // requested with card -2 and activity -1.
                        payBtnType=1;
                        btnPay.setText("选择支付方式");
                        // 刷新支付费用信息
                        if (orderPaymentDetailsInfo.getRentMins() == 0) {
                            order_tbn_ebi.setChecked(false);
                            order_tbn_ebi.setEnabled(false);
                        } else {
                            order_tbn_ebi.setChecked(true);
                            order_tbn_ebi.setEnabled(true);
                        }
                        if(order_tbn_ebi.isChecked()){
                            if (presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0, chooseMode,-2,-1);
                            }
                        }else {
                            if (presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0, chooseMode,-2,-1);
                            }

                        }
                    }
                }

            }
        });

        //E币按钮点击事件
        order_tbn_ebi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no E币 balance the tap's own toggle is undone and a toast explains why.
                // Otherwise the new checked state decides whether the deduction line shows and
                // what flag the refresh carries.
                if (orderPaymentDetailsInfo.getRentMins() == 0) {
                    ToastUtil.showToast("暂无E币");
                    order_tbn_ebi.setChecked(false);
                } else {
                    // Turning E币 on always sends the enterprise flag 0, whatever the enterprise
                    // toggle shows.
                    if (order_tbn_ebi.isChecked()) {
                        order_tv_ebi_deduct.setVisibility(View.VISIBLE);
                        // 刷新支付费用信息
                        if (presenter != null) {
                            if (imgClick == 2){
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0, chooseMode, userCardNo, activityId);
                            }else {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 1, 0, chooseMode, userCardNo, -1);
                            }
                        }
                    } else {
                        // Turning E币 off while enterprise is on drops card and activity to -1.
                        // Otherwise the current card is kept, and the buy-card activity is kept
                        // when selected.
                        order_tv_ebi_deduct.setVisibility(View.GONE);
                        // 刷新支付费用信息
                        if (order_tb_enterprise.isChecked()==true){
                            if (presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 1, chooseMode, -1, -1);
                            }
                        }else {
                            if (presenter != null) {
                                if (imgClick == 2){
                                    presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0, chooseMode, userCardNo, activityId);
                                }else {
                                    presenter.refreshPayDetailNew(orderSeq, couponSeq, 0, 0, chooseMode, userCardNo, -1);
                                }
                            }
                        }

                    }
                }

            }
        });

        //点击我的卡名称
        tv_card_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card picker opens with the plan and card from the last response rather than
                // the local fields. Its choice comes back through chooseMyCardPay.
                if (orderPaymentDetailsInfo!=null){
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getChooseMyCardPayListFragment(orderSeq,orderPaymentDetailsInfo.getChooseMode(),orderPaymentDetailsInfo.getUserCardNo())));
                }
            }
        });

        //买卡抵扣金额详情
        tv_deductionAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo!=null){
                    // Shows details for the offered card's activity id; it uses whatever id is
                    // current, even while the buy-card checkbox is off.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getECardDetailFragment(activityId,2)));
                }
            }
        });

        //更多套餐，点击跳转可用卡列表
        tv_more_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderPaymentDetailsInfo!=null){
                    // Opens the list of purchasable cards with the current activity id
                    // pre-selected. The choice returns through chooseBuyCard.
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getChooseECardFragment(activityId,orderSeq,orderPaymentDetailsInfo.getChooseMode(),null)));
                }
            }
        });

        //点击弹出费用明细列表
        order_fee_detail_listview.setOnItemClickListener((adapterView, view, i, l) -> {
            // Taps that CameraActivity.isFastClick reports as too fast are dropped, so one tap
            // cannot open two popups.
            if (CameraActivity.isFastClick()){
                return;
            }
            View popView;
            int isOverTime = 0;
            // Without daily-rent data the adapter receives 0 as the overtime flag.
            if (orderPaymentDetailsInfo.getDailyRentDto() != null) {
                isOverTime = orderPaymentDetailsInfo.getDailyRentDto().getIsOverTime();
            }
            ArrayList<DetailInfo> detailInfos = (ArrayList<DetailInfo>) orderPaymentDetailsInfo.getFeeDetails();
            if (detailInfos != null) {
                // Both lists are cleared before they are rebuilt, so tapping the fee list again
                // does not append duplicate groups.
                groupList.clear();
                childList.clear();
                for (int j = 0; j < detailInfos.size(); j++) {
                    // Each fee item becomes a group row. Each child row copies its parent's price
                    // detail type, so the adapter can style children by their group. Unlike the
                    // inline list, this popup keeps items of price detail type 2.
                    TitleDetail group = new TitleDetail(detailInfos.get(j).getTitle(), detailInfos.get(j).getPrice() + "", detailInfos.get(j).getTimeReduce(),detailInfos.get(j).getPriceDetailType());
                    ArrayList<Detailes> details= (ArrayList<Detailes>) detailInfos.get(j).getDetails();
                    ArrayList<TitleDetail> subList = new ArrayList<>();
                    if (details != null) {
                        for (int k = 0; k < details.size(); k++) {
                            subList.add(new TitleDetail(details.get(k).getTitle(), details.get(k).getPrice() + "", details.get(k).getActivityType(),details.get(k).getAppDisplayName(),details.get(k).getPricePackageType(),details.get(k).getTitleExplanation(),detailInfos.get(j).getPriceDetailType(),details.get(k).getTitleType()));
                        }
                    }
                    // addData appends the group and its children together, which keeps both lists
                    // at the same index.
                    addData(group, subList);
                }

                // The adapter gets the live lists and the parking price items from the same
                // response.
                DetailExpand2Adapter detailExpandAdapter = new DetailExpand2Adapter(_mActivity, groupList, childList,orderPaymentDetailsInfo.getParkPriceItemDtoList(),isOverTime);
                popView = LayoutInflater.from(_mActivity).inflate(R.layout.activity_order_pay_detail, null);//费用明细弹窗
                ExpandableListView expandListView = popView.findViewById(R.id.expand_list_detail);
                ImageView img_detail_close = popView.findViewById(R.id.img_detail_close);
                TextView amountText = popView.findViewById(R.id.tv_pop_payamount);
                TextView ry_service = popView.findViewById(R.id.ry_service);
                // The popup header shows the rent amount of the plan in use, or 0 when that plan's
                // fee info is missing.
                if (chooseMode == 2) {
                    if (orderPaymentDetailsInfo!=null){
                        if (orderPaymentDetailsInfo.getStandardFeeInfo()!= null){
                            SpannableString rentAmount2 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                            amountText.setText("" + rentAmount2);
                        }else {
                            amountText.setText("" + 0);
                        }
                    }
                } else {
                    if (orderPaymentDetailsInfo!=null){
                        if (orderPaymentDetailsInfo.getPackageFeeInfo()!= null){
                            SpannableString rentAmount2 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPackageFeeInfo().getRentAmount()));
                            amountText.setText("" + rentAmount2);
                        }else {
                            amountText.setText("" + 0);
                        }
                    }

                }
                expandListView.setGroupIndicator(null);
                expandListView.setAdapter(detailExpandAdapter);
                //联系客服
                ry_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        start(CustomerServiceFragment.newInstance());
                    }
                });
                expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true consumes group taps, so the groups, all expanded below,
                        // cannot be collapsed.
                        return true;
                    }
                });
                for (int k = 0; k < detailExpandAdapter.getGroupCount(); k++) {
                    expandListView.expandGroup(k);
                }
                View view_toot_detail = popView.findViewById(R.id.view_toot_detail);
                // The popup covers the whole window. It is kept in a field so the service link,
                // the close icon and onBackPressedSupport can dismiss it.
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setAnimationStyle(R.style.dialogWindow); // 使用自定义的动画效果
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(order_fee_detail_listview, Gravity.NO_GRAVITY, 0, 0);
                img_detail_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                //页面跳转埋点
                ToolsAnalysysBury.pageView(_mActivity,"费用明细",""+orderSeq);

            }
        });
    }

    /**
     * Copies the children into a fresh list before storing them. The group at index n and its
     * children stay paired because both lists grow by one entry here.
     */
    private void addData(TitleDetail group, ArrayList<TitleDetail> subList) {
        groupList.add(group);
        ArrayList<TitleDetail> childs = new ArrayList<>();
        for (int i = 0; i < subList.size(); i++) {
            childs.add(subList.get(i));
        }
        childList.add(childs);
    }

    /**
     * Pays without leaving the screen, for zero-amount, enterprise or password-free cases. Unlike
     * the payment-method path, it sets payType 21 for password-free and 3 otherwise, and it leaves
     * the real-payment field unset.
     */
    private void pay(long billId) {
        ChargeAccountInput chargeAccount = new ChargeAccountInput();
        chargeAccount.setChargeType(4);
        if (order_tb_enterprise.isChecked()) {
            chargeAccount.setAgencyId(mSharedPreferences.getString("agencyId", ""));
            chargeAccount.setAmount("0");
            chargeAccount.setEamount(orderPaymentDetailsInfo.getRealPayAmount()+"");
        } else {
            chargeAccount.setAmount(orderPaymentDetailsInfo.getRealPayAmount()+"");
            chargeAccount.setEamount(orderPaymentDetailsInfo.getCoinDeductibleAmount()+"");
        }
        if (!TextUtils.isEmpty(orderSeq)) {
            chargeAccount.setOrderSeq(orderSeq);
        }
        if (densityFreeOpen) {
            chargeAccount.setPayType(21);//21 代表免密支付
        } else {
            chargeAccount.setPayType(3);//普通支付传3
        }
        if (couponSeq.equals("-2")) {
            chargeAccount.setCouponSeq("-1");
        } else {
            chargeAccount.setCouponSeq(couponSeq);
        }
        chargeAccount.setBillPaymentId(billId);
        chargeAccount.setAdvanceAmount(orderPaymentDetailsInfo.getPrePayDeductibleAmount()+"");
        chargeAccount.setCouponDiscount(orderPaymentDetailsInfo.getCouponDeductibleAmount()+"");
        chargeAccount.setUserCardNo((int) orderPaymentDetailsInfo.getUserCardNo());
        if (imgClick==1 || imgClick == 0){
            if (orderPaymentDetailsInfo.getUserCardNo()> 0){
                chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
            }else {
                chargeAccount.setCardDiscountAmount(0f);
            }
            chargeAccount.setActivityCardId(-1);
            chargeAccount.setCardAmount(0f);
        }else {
            chargeAccount.setActivityCardId((int)activityId);
            chargeAccount.setCardAmount(cardAmount);
            chargeAccount.setCardDiscountAmount(orderPaymentDetailsInfo.getUserCardDeductibleAmount());
        }
        reportAnalysysData(chargeAccount);
        // reportAnalysysData has just filled this map, so the extra payType label is added to it.
        // The label reads pre-payment when any pre-payment is deducted, and E币 otherwise.
        Map<String, Object> info = chargeAccount.getInfo();
        if(info!=null&&!info.isEmpty()){
            if(orderPaymentDetailsInfo.getPrePayDeductibleAmount()>0){
                info.put("payType","预付款支付");
            }else {
                info.put("payType","E币支付");
            }
        }
        // The presenter performs the payment; its outcome comes back through this view's
        // callbacks, such as finish1 or showMessage.
        presenter.payOrder(chargeAccount);
        try {
            orderPaymentDetailsInfo.getDensityFree();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Renders one payment-details response. The server's plan, card and coupon replace the local
     * choices first, then each section is shown or hidden from the response's values. It does
     * nothing on a null response.
     */
    private void initData() {
        if (orderPaymentDetailsInfo!=null){
            billId = orderPaymentDetailsInfo.getBillId();
            chooseMode = orderPaymentDetailsInfo.getChooseMode();
            userCardNo = orderPaymentDetailsInfo.getUserCardNo();
            // A card chosen on the purchasable-card list (cardInfo) wins over the server's
            // activity id, except when imgClick is 0.
            if (imgClick ==0){
                activityId = orderPaymentDetailsInfo.getActivityId();
            }else {
                if (cardInfo !=null){
                    activityId = cardInfo.getActivityId();
                }else {
                    activityId = orderPaymentDetailsInfo.getActivityId();
                }
            }
            if (TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq())) {
                couponSeq = "-1";
            } else {
                couponSeq = orderPaymentDetailsInfo.getCouponSeq();
            }
            //当里程单价大于0的时候计价规则才显示
            if (orderPaymentDetailsInfo.getMileageUnitPrice() > 0) {
                mileageUnitPrice_ll.setVisibility(View.VISIBLE);
            } else {
                mileageUnitPrice_ll.setVisibility(View.GONE);
            }

            // Amount type 1 shows only the standard view with the final payable amount and the
            // no-coupon label, and forces plan 2.
            if (orderPaymentDetailsInfo.getAmountType()==1){
                chooseMode = 2;
                packagefee_view.setVisibility(View.GONE);
                standardfee_view.setVisibility(View.VISIBLE);
                SpannableString rentAmount33 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRealPayAmount()));
                tv_standard_real_pay.setText(""+rentAmount33);

                //设置默认的优惠券数量
                order_tv_no_coupons.setVisibility(View.VISIBLE);
                order_tv_have_coupons.setVisibility(View.GONE);
            }else {
                // Without a package plan only the standard view is shown; this branch reads
                // standard fee info without a null check.
                if (orderPaymentDetailsInfo.getPackageFeeInfo()==null){
                    chooseMode = 2;
                    packagefee_view.setVisibility(View.GONE);
                    standardfee_view.setVisibility(View.VISIBLE);
                    SpannableString rentAmount33 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                    tv_standard_real_pay.setText(""+rentAmount33);
                    if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()==0 || orderPaymentDetailsInfo.getAmountType()==1){
                        order_tv_no_coupons.setVisibility(View.VISIBLE);
                        order_tv_have_coupons.setVisibility(View.GONE);
                    }else {
                        // With coupons available but none applied (deduction 0), a red badge shows
                        // the count. Once a coupon applies, the badge becomes a red "-amount" text
                        // in the bold face, with no background.
                        if (orderPaymentDetailsInfo.getCouponDeductibleAmount() == 0) {
                            String text = orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()+"张可用";
                            order_tv_have_coupons.setText(text);
                            order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                            order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white_ffffff));
                            order_tv_have_coupons.setTypeface(null);
                        } else {
                            SpannableString couponDeductibleAmount2 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                            order_tv_have_coupons.setText("-" + couponDeductibleAmount2 + "元");
                            order_tv_have_coupons.setTextColor(getResources().getColor(R.color.color_ff4a45));
                            order_tv_have_coupons.setBackground(null);
                            order_tv_have_coupons.setTypeface(dinBoldTypeFace);
                        }

                        order_tv_no_coupons.setVisibility(View.GONE);
                        order_tv_have_coupons.setVisibility(View.VISIBLE);
                    }
                    // Amount type 2 titles the standard plan as daily rent, with the day count
                    // stripped of trailing zeros.
                    if(orderPaymentDetailsInfo.getAmountType()==2){
                        DailyRentDtoInfo dailyRentDto = orderPaymentDetailsInfo.getDailyRentDto();
                        if (dailyRentDto!=null){
                            tv_standard_title.setText("日租计费 - "+ Tools.removeAmtLastZero(Tools.getBigDecimal(dailyRentDto.getDailyRentTime()))+"天");
                        }
                    }
                }else {
                // Both plans exist here; the selected background follows chooseMode as it now
                // stands after the server's value.
                if (chooseMode == 1) {
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                } else {
                    ll_package_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_unselected_pay));
                    ll_standard_view.setBackground(_mActivity.getResources().getDrawable(R.drawable.icon_selected_pay));
                }
                // When either plan's fee info is missing, the plan views are left as they were.
                if (orderPaymentDetailsInfo.getPackageFeeInfo() == null || orderPaymentDetailsInfo.getStandardFeeInfo() == null) {
                } else {
                    packagefee_view.setVisibility(View.VISIBLE);
                    standardfee_view.setVisibility(View.GONE);
                    //套餐支付的数据绑定
                    if (!TextUtils.isEmpty(orderPaymentDetailsInfo.getPackageFeeInfo().getAppDisplayName())){
                        tv_app_display_name.setText(orderPaymentDetailsInfo.getPackageFeeInfo().getAppDisplayName());
                    }else {
                        tv_app_display_name.setText("");
                    }
                    SpannableString rentAmount = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPackageFeeInfo().getRentAmount()));
                    order_tv_real_pay.setText(""+rentAmount);
                    // Each plan's card shows its own coupon count. The shared coupon row below
                    // follows only the plan in use.
                    if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum()==0 || orderPaymentDetailsInfo.getAmountType()==1){
                        tv_coupon_num.setText("暂无可用优惠券");
                    }else {
                      String couponInfoHtml= "<font color='#38B43C'>"+orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum()+"</font>"+"<font color='#3F3F3F'> 张优惠券可用</font>";
                        tv_coupon_num.setText(Html.fromHtml(couponInfoHtml));
                    }
                    if (orderPaymentDetailsInfo.getPackageFeeInfo().getCorporateDiscountShareFlag()==1){
                        tv_corporateDiscountShareFlag.setVisibility(View.VISIBLE);
                    }else {
                        tv_corporateDiscountShareFlag.setVisibility(View.GONE);
                    }
                    //标准付费的数据绑定
                    SpannableString rentAmount22 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getStandardFeeInfo().getRentAmount()));
                    tv_standard_rentAmount.setText(rentAmount22+"");
                    if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()==0 || orderPaymentDetailsInfo.getAmountType()==1){
                        tv_standard_coupon_num.setText("暂无可用优惠券");
                    }else {
                        String couponInfoHtml= "<font color='#38B43C'>"+orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()+"</font>"+"<font color='#3F3F3F'> 张优惠券可用</font>";
                        tv_standard_coupon_num.setText(Html.fromHtml(couponInfoHtml));
                    }


                    //chooseMode为1时绑定套餐支付的优惠券数据，否则绑定标准支付的优惠券数据
                    if (chooseMode == 1) {
                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum()==0 || orderPaymentDetailsInfo.getAmountType()==1){
                            order_tv_no_coupons.setVisibility(View.VISIBLE);
                            order_tv_have_coupons.setVisibility(View.GONE);
                        }else {
                            if (orderPaymentDetailsInfo.getCouponDeductibleAmount() == 0) {
                                String text = orderPaymentDetailsInfo.getPackageFeeInfo().getCouponNum()+"张可用";
                                order_tv_have_coupons.setTypeface(null);
                                order_tv_have_coupons.setText(text);
                                order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                                order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                SpannableString couponDeductibleAmount1 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                                order_tv_have_coupons.setText("-" + couponDeductibleAmount1 + "元");
                                order_tv_have_coupons.setBackground(null);
                                order_tv_have_coupons.setTextColor(getResources().getColor(R.color.color_ff4a45));
                                order_tv_have_coupons.setTypeface(dinBoldTypeFace);
                            }
                            order_tv_no_coupons.setVisibility(View.GONE);
                            order_tv_have_coupons.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()==0 || orderPaymentDetailsInfo.getAmountType()==1){
                            order_tv_no_coupons.setVisibility(View.VISIBLE);
                            order_tv_have_coupons.setVisibility(View.GONE);
                        }else {
                            if (orderPaymentDetailsInfo.getCouponDeductibleAmount() == 0) {
                                order_tv_have_coupons.setTypeface(null);
                                String text = orderPaymentDetailsInfo.getStandardFeeInfo().getCouponNum()+"张可用";
                                order_tv_have_coupons.setText(text);
                                order_tv_have_coupons.setBackground(getResources().getDrawable(R.drawable.base_red_shape_40));
                                order_tv_have_coupons.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                SpannableString couponDeductibleAmount1 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getCouponDeductibleAmount()));
                                order_tv_have_coupons.setText("-" + couponDeductibleAmount1 + "元");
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

            // Time and mileage come from the response. Mileage goes through BigDecimal with
            // trailing zeros removed before "公里" is appended.
            order_tv_total_time.setText(Tools.formatMinutesTime(orderPaymentDetailsInfo.getCostTime())+"");
            BigDecimal mileage1 = Tools.removeAmtLastZero(Tools.getBigDecimal(orderPaymentDetailsInfo.getMileage()));
            order_tv_total_lic.setText(mileage1+"公里");

            //预付款数据展示
            if (orderPaymentDetailsInfo.getPrePayAmount()>0){
                SpannableString PrePayAmount = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPrePayAmount()));
                tv_pre_pay_amount.setText(PrePayAmount+"元");
                SpannableString advanceAmount = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getPrePayDeductibleAmount()));
                tv_advance_amount.setText("-"+advanceAmount+"元");
                // Origin 1 only changes the section title; the amounts are shown the same way.
                if (orderPaymentDetailsInfo.getOrigin()== 1 ){
                    advance_title.setText("飞猪预付款");
                }

            }

            // When less pre-payment is used than was paid, the rest is announced as a refund. For
            // example, paid 100 and deducted 62.5 gives 37.5 in the tip. A coupon other than "-1"
            // adds a note that the coupon was counted.
            if (orderPaymentDetailsInfo.getPrePayAmount()>orderPaymentDetailsInfo.getPrePayDeductibleAmount()){
                Float refundAmount = orderPaymentDetailsInfo.getPrePayAmount() - orderPaymentDetailsInfo.getPrePayDeductibleAmount();
                SpannableString advanceDiff = new SpannableString(Tools.subZeroAndDot(refundAmount));
                if (!TextUtils.isEmpty(orderPaymentDetailsInfo.getCouponSeq()) && !orderPaymentDetailsInfo.getCouponSeq().equals("-1")){
                    String refundAmounts = "剩余预付款"+advanceDiff+"元(已含优惠券抵扣)将原路退还至支付账户</font>";
                    tv_advance_tip.setText(Html.fromHtml(refundAmounts));
                }else {
                    String refundAmounts = "剩余预付款"+advanceDiff+"元将原路退还至支付账户</font>";
                    tv_advance_tip.setText(Html.fromHtml(refundAmounts));
                }
                tv_advance_tip.setVisibility(View.VISIBLE);
                // For origin 1 with the refund flag set, the refund text is replaced by a prompt
                // to request the refund elsewhere, in a different color.
                if(orderPaymentDetailsInfo.getOrigin()==1 && orderPaymentDetailsInfo.getFliggyRefund()==1){
                    tv_advance_tip.setTextColor(_mActivity.getResources().getColor(R.color.order_coupons_dalrebex));
                    tv_advance_tip.setText("剩余款项请到飞猪申请退款");
                }
            }else {
                tv_advance_tip.setVisibility(View.GONE);
            }


            // The E币 deduction line follows the toggle's current state, which the response does
            // not reset.
            if (order_tbn_ebi.isChecked()) {
                order_tv_ebi_deduct.setVisibility(View.VISIBLE);
            } else {
                order_tv_ebi_deduct.setVisibility(View.GONE);
            }
            List<DetailInfo> billDetails = orderPaymentDetailsInfo.getFeeDetails();
            // The inline list skips items of price detail type 2; an empty or null fee list leaves
            // the previous adapter and height in place.
            if (billDetails != null && billDetails.size() > 0) {
                List<DetailInfo> billDetails1 = new ArrayList<>();
                for (DetailInfo detailInfo :billDetails){
                    if (detailInfo.getPriceDetailType()!=2){
                        billDetails1.add(detailInfo);
                    }
                }

                feeDetailAdapter.setDate(billDetails1);
                order_fee_detail_listview.setAdapter(feeDetailAdapter);

                //设置计费明细的高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) order_ly_fee_detail.getLayoutParams();
                // Heights are fixed per row count: 1 row is 32dp, 2 rows 63dp, 3 rows 95dp. Four
                // or more rows keep whatever height the layout already had.
                if (billDetails1.size() == 1) {
                    layoutParams.height = Tools.dip2px(_mActivity, 32);
                }
                if (billDetails1.size() == 2) {
                    layoutParams.height = Tools.dip2px(_mActivity, 63);
                }
                if (billDetails1.size() == 3) {
                    layoutParams.height = Tools.dip2px(_mActivity, 95);
                }
                order_ly_fee_detail.setLayoutParams(layoutParams);
            }

            // Agency "00" with enterprise payment disabled hides the enterprise row and forces it
            // off. Any other combination shows the row, and the toggle is usable only when the
            // response enables it.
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

                // With enterprise enabled, the toggle's current state decides whether coupons and
                // E币 are shown. Turning enterprise on also clears E币.
                if (orderPaymentDetailsInfo.getIsEnableEnterprisePay() == 1) {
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
            // The oil section is hidden first, so a response without a positive difference does
            // not leave old values on screen.
            clOilDifference.setVisibility(View.GONE);
            if (oilBackInfo != null && oilBackInfo.getOilDiffAmount() != null) {
                // new BigDecimal throws NumberFormatException if the server string is not a
                // number. compareTo ignores scale, so "5.0" and "5" compare equal.
                BigDecimal amount = new BigDecimal(oilBackInfo.getOilDiffAmount());
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    clOilDifference.setVisibility(View.VISIBLE);
                    tvOilDifferenceAmount.setText(Tools.getDecimalF(Float.parseFloat(oilBackInfo.getOilDiffAmount())) + "元");
                    if (oilBackInfo.getDeductionAmount() != null) {
                        BigDecimal amount2 = new BigDecimal(oilBackInfo.getDeductionAmount());
                        // A zero deduction means the whole difference is refunded. A deduction
                        // equal to the difference hides the refund line. Any other deduction shows
                        // how much of the difference is refunded.
                        if (amount2.compareTo(BigDecimal.ZERO) == 0) {
                            if (oilBackInfo.getOilBackAmount() != null) {
                                tvOilDeductionAmount.setText("退" + Tools.getDecimalF(Float.parseFloat(oilBackInfo.getOilBackAmount())) + "元");
                                tvOilRefundAmount.setText("将原路退还至支付账户");
                            }
                        } else {
                            tvOilDeductionAmount.setText("抵扣" + Tools.getDecimalF(Float.parseFloat(oilBackInfo.getDeductionAmount())) + "元");
                            if (amount.compareTo(amount2) == 0) {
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

            //是否开启免密支付
            densityFreeOpen=false;
            // A zero amount is shown as "0"; other amounts go through Tools.getDecimalF.
            float realPayAmount = orderPaymentDetailsInfo.getRealPayAmount();
            String temp = "";
            if (realPayAmount == 0){
                temp = "0";
            }else {
                temp = Tools.getDecimalF(realPayAmount);
            }


            // Enterprise payment shows 0 as the user's share whatever the server amount is.
            if (order_tb_enterprise.isChecked()){
                tvRealPaymentAmount.setText("0");
            }else {
                tvRealPaymentAmount.setText(temp);
            }

            // A zero amount or enterprise payment turns the button into a direct confirm
            // (payBtnType 0) and hides the more-payment link. Any other amount needs a channel
            // (payBtnType 1).
            if (orderPaymentDetailsInfo.getRealPayAmount() == 0){
                payBtnType=0;
                btnPay.setText("确认支付");
                group_choose_more_pay_way.setVisibility(View.GONE);
            }else if (order_tb_enterprise.isChecked()){
                payBtnType=0;
                group_choose_more_pay_way.setVisibility(View.GONE);
                btnPay.setText("确认支付");
            }
            else {
                payBtnType=1;
                SpannableString realPayAmount2 = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRealPayAmount()));
                // With getDensityFree() equal to 1 the button pays password-free, and the
                // more-payment link stays visible for other channels.
                if (orderPaymentDetailsInfo.getDensityFree() == 1){
                    densityFreeOpen = true;
                    btnPay.setText("免密支付");
                    group_choose_more_pay_way.setVisibility(View.VISIBLE);
                }else {
                    btnPay.setText("去支付");
                    group_choose_more_pay_way.setVisibility(View.GONE);
                }

            }

            order_tv_no_reason.setText(orderPaymentDetailsInfo.getReason()+"");
            SpannableString rentMins = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getRentMins()));
            order_tv_ebi_balance.setText("可用余额" + rentMins + "E币");
            // A zero E币 balance disables and unchecks the toggle, so it cannot be turned on until
            // a later response shows a balance.
            if (orderPaymentDetailsInfo.getRentMins() == 0) {
                order_tbn_ebi.setChecked(false);
                order_tbn_ebi.setEnabled(false);
            }
            if (orderPaymentDetailsInfo.getCoinDeductibleAmount() == 0) {
                order_tv_ebi_deduct.setText("-" + Tools.subZeroAndDot(orderPaymentDetailsInfo.getCoinDeductibleAmount()) + "元");
            } else {
                order_tv_ebi_deduct.setText("-" + Tools.subZeroAndDot(orderPaymentDetailsInfo.getCoinDeductibleAmount()) + "元");
            }

        }


    }

    /**
     * Chooses what the card area shows for the given plan from the card counts in that plan's fee
     * info. Some cases are rendered at once; the others ask the presenter and leave the rows to
     * its reply. Enterprise payment hides both card rows.
     */
    private void initCardDate(int chooseMode) {
        // The purchase price is cleared before each render, so a card offer that no longer matches
        // cannot leak its price into the next charge.
        cardAmount = 0f;
        if (order_tb_enterprise.isChecked()){
            ll_has_card.setVisibility(View.GONE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else {
            if (chooseMode == 2){
                if (orderPaymentDetailsInfo !=null){
                    if (orderPaymentDetailsInfo.getStandardFeeInfo()!= null){
                        // The user owns cards but none is usable for this plan. The card row then
                        // shows a grey label: opted out if the user chose not to use a card,
                        // unavailable otherwise.
                        if (orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()> 0 && orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardNum()<=0){
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                            if (isNoUseCard == 1){
                                tv_card_name.setText("暂不使用畅享出行卡");
                            }else {
                                tv_card_name.setText("暂不可用");
                            }
                            tv_card_name.setTypeface(null);
                            tv_card_real_name.setVisibility(View.GONE);
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
                        }
                        // When usable cards exist, a selected card (number > 0) is looked up
                        // through the presenter with plan 2 and a third argument of 1. With no
                        // card selected, the grey label is shown.
                        if (orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()> 0 && orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardNum()>0){
                            if (orderPaymentDetailsInfo.getUserCardNo()<=0){
                                if (isNoUseCard == 1){
                                    tv_card_name.setText("暂不使用畅享出行卡");
                                }else {
                                    tv_card_name.setText("暂不可用");
                                }
                                tv_card_real_name.setVisibility(View.GONE);
                                tv_card_name.setTypeface(null);
                                tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
                                ll_has_card.setVisibility(View.VISIBLE);
                                ll_buy_card.setVisibility(View.GONE);
                                view_line_view.setVisibility(View.VISIBLE);
                            }else {
                                presenter.getAvailableCardByOrder(orderSeq,2,1);//2是标准
                            }
                        }
                        // The user owns no cards. An offered activity (id > 0) is looked up with a
                        // third argument of 2; without one, both card rows are hidden.
                        if (orderPaymentDetailsInfo.getStandardFeeInfo().getUserCardTotalNum()<= 0 ){
                            if (activityId<=0){
                                ll_has_card.setVisibility(View.GONE);
                                ll_buy_card.setVisibility(View.GONE);
                                view_line_view.setVisibility(View.VISIBLE);
                            }else {
                                presenter.getAvailableCardByOrder(orderSeq,2,2);//2是标准
                            }
                        }

                    }

                }

            }else {

                if (orderPaymentDetailsInfo !=null){
                    if (orderPaymentDetailsInfo.getPackageFeeInfo()!= null){

                        // Same three card cases as the standard branch, read from the package fee
                        // info and sent with plan 1.
                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum()> 0 && orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardNum()<=0){
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                            if (isNoUseCard == 1){
                                tv_card_name.setText("暂不使用畅享出行卡");
                            }else {
                                tv_card_name.setText("暂不可用");
                            }
                            tv_card_name.setTypeface(null);
                            tv_card_real_name.setVisibility(View.GONE);
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
                        }
                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum()> 0 && orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardNum()>0){
                            if (orderPaymentDetailsInfo.getUserCardNo()<=0){
                                if (isNoUseCard == 1){
                                    tv_card_name.setText("暂不使用畅享出行卡");
                                }else {
                                    tv_card_name.setText("暂不可用");
                                }
                                tv_card_real_name.setVisibility(View.GONE);
                                tv_card_name.setTypeface(null);
                                tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
                                ll_has_card.setVisibility(View.VISIBLE);
                                ll_buy_card.setVisibility(View.GONE);
                                view_line_view.setVisibility(View.VISIBLE);
                            }else {
                                presenter.getAvailableCardByOrder(orderSeq,1,1);//1是套餐
                            }
                        }

                        if (orderPaymentDetailsInfo.getPackageFeeInfo().getUserCardTotalNum() <= 0 ){
                            if (activityId<=0){
                              ll_has_card.setVisibility(View.GONE);
                              ll_buy_card.setVisibility(View.GONE);
                              view_line_view.setVisibility(View.VISIBLE);
                            }else {
                                presenter.getAvailableCardByOrder(orderSeq,1,2);//1是套餐
                            }
                        }

                    }

                }

            }
        }

    }

    @Override
    public void getMyCardInfo(List<MyCardInfo> myCardInfos) {
        // A null or empty list shows the grey card label.
        if (myCardInfos==null || myCardInfos.size() == 0){
            if (isNoUseCard == 1){
                tv_card_name.setText("暂不使用畅享出行卡");
            }else {
                tv_card_name.setText("暂不可用");
            }
            tv_card_name.setTypeface(null);
            tv_card_real_name.setVisibility(View.GONE);
            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
            ll_has_card.setVisibility(View.VISIBLE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else {
            if (orderPaymentDetailsInfo !=null){
                for (int i=0;i<myCardInfos.size();i++){
                    // Only the card matching the response's card number is shown, as its name plus
                    // a red deduction. The loop stops at the first match, and a match without a
                    // name changes nothing.
                    if (myCardInfos.get(i).getUserCardNo()==orderPaymentDetailsInfo.getUserCardNo()){
                        if (!TextUtils.isEmpty(myCardInfos.get(i).getCardName())){
                            tv_card_real_name.setVisibility(View.VISIBLE);
                            tv_card_real_name.setText(myCardInfos.get(i).getCardName());
                            SpannableString deductibleAmount = new SpannableString(Tools.subZeroAndDot(orderPaymentDetailsInfo.getUserCardDeductibleAmount()));
                            tv_card_name.setText("-"+deductibleAmount+"元");
                            tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_ff4a45));
                            tv_card_name.setTypeface(dinBoldTypeFace);
                            ll_has_card.setVisibility(View.VISIBLE);
                            ll_buy_card.setVisibility(View.GONE);
                            view_line_view.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }

        }

    }

    @Override
    public void getAvailableCardInfo(List<CanSaleActivityCard> canSaleActivityCard) {
        // The previous list is emptied and then replaced by the new reference; chooseBuyCard later
        // matches choices against this list.
        if (canSaleActivityCardLists != null) {
            canSaleActivityCardLists.clear();
        }
        canSaleActivityCardLists = canSaleActivityCard;
        if (canSaleActivityCard == null || canSaleActivityCard.size() == 0){
            ll_has_card.setVisibility(View.GONE);
            ll_buy_card.setVisibility(View.GONE);
            view_line_view.setVisibility(View.VISIBLE);
        }else {
            if (orderPaymentDetailsInfo !=null){
                // The link to other cards appears only when more than one card can be bought.
                if (canSaleActivityCard.size()>1){
                    ll_more_card.setVisibility(View.VISIBLE);
                }else {
                    ll_more_card.setVisibility(View.GONE);
                }
                for (int i=0;i<canSaleActivityCard.size();i++){
                        // Only the card whose activity id equals the current activityId is
                        // rendered. It sets the purchase type, student flag and sale price used
                        // later when building the charge. With no match the rows keep their
                        // previous state.
                        if (canSaleActivityCard.get(i).getActivityId()==activityId){
                            if (!TextUtils.isEmpty(canSaleActivityCard.get(i).getCardName())){
                                tv_cardName.setText(canSaleActivityCard.get(i).getCardName());
                            }
                            purchaseType = canSaleActivityCard.get(i).getPurchaseType();
                            studentCardFlag = canSaleActivityCard.get(i).getStudentCardFlag();
                            cardAmount = canSaleActivityCard.get(i).getSalesPrice();
                            // Floats are turned into text through String.valueOf, then
                            // stripTrailingZeros and toPlainString. For example, 12.50f becomes
                            // "12.5" and 20.0f becomes "20", without scientific notation.
                            BigDecimal deductionAmount1 = new BigDecimal(String.valueOf(canSaleActivityCard.get(i).getDeductionAmount())).stripTrailingZeros();
                            String deductionAmount = deductionAmount1.toPlainString();
                            tv_deductionAmount.setText("买此卡本单可立减" + deductionAmount + "元    详情");
                            if (canSaleActivityCard.get(i).getUnderlinePrice()>0){
                                BigDecimal underlinePrice1 = new BigDecimal(String.valueOf(canSaleActivityCard.get(i).getUnderlinePrice())).stripTrailingZeros();
                                String underlinePrice = underlinePrice1.toPlainString();
                                tv_underlinePrice.setText(underlinePrice);
                            }else {
                                tv_underlinePrice.setText("");
                            }
                            BigDecimal salesPrice1 = new BigDecimal(String.valueOf(canSaleActivityCard.get(i).getSalesPrice())).stripTrailingZeros();
                            String salesPrice = salesPrice1.toPlainString();
                            tv_super_card_amount.setText(salesPrice);
                            ll_has_card.setVisibility(View.GONE);
                            ll_buy_card.setVisibility(View.VISIBLE);
                            view_line_view.setVisibility(View.GONE);
                            break;
                        }
                }

            }

        }
    }

    /**
     * Looks up every view used by the render and event methods; it must run before any of them.
     */
    private void initUI(View view) {
        mileageUnitPrice_ll=(LinearLayout) view.findViewById(R.id.mileageUnitPrice_ll);//里程单价需要显示时显示
        ll_package_view = (LinearLayout) view.findViewById(R.id.ll_package_view);
        ll_standard_view = (LinearLayout)view.findViewById(R.id.ll_standard_view);

        standardfee_view=view.findViewById(R.id.standardfee_view);
        packagefee_view=view.findViewById(R.id.packagefee_view);
        tv_standard_title=(TextView)view.findViewById(R.id.tv_standard_title);
        tv_standard_real_pay=(TextView)view.findViewById(R.id.tv_standard_real_pay);

        tv_app_display_name=(TextView)view.findViewById(R.id.tv_app_display_name);
        tv_coupon_num=(TextView)view.findViewById(R.id.tv_coupon_num);
        tv_corporateDiscountShareFlag=(TextView)view.findViewById(R.id.tv_corporateDiscountShareFlag);
        tv_standard_rentAmount=(TextView) view.findViewById(R.id.tv_standard_rentAmount);
        tv_standard_coupon_num=(TextView) view.findViewById(R.id.tv_standard_coupon_num);

        ll_advance=(LinearLayout)view.findViewById(R.id.ll_advance);
        tv_pre_pay_amount=(TextView)view.findViewById(R.id.tv_pre_pay_amount);
        tv_advance_amount=(TextView)view.findViewById(R.id.tv_advance_amount);
        tv_advance_tip=(TextView)view.findViewById(R.id.tv_advance_tip);
        advance_title=(TextView)view.findViewById(R.id.advance_title);

        order_tv_total_time = (TextView) view.findViewById(R.id.order_tv_total_time);
        order_tv_total_lic = (TextView)view.findViewById(R.id.order_tv_total_lic);
        order_tv_real_pay = (TextView) view.findViewById(R.id.order_tv_real_pay);

        order_tb_enterprise = (ToggleButton) view.findViewById(R.id.order_tb_enterprise);
        order_tv_enterprise_meg = (LinearLayout) view.findViewById(R.id.order_tv_enterprise_meg);

        order_tv_no_coupons = (TextView) view.findViewById(R.id.order_tv_no_coupons);
        order_tv_have_coupons = (TextView) view.findViewById(R.id.order_tv_have_coupons);

        order_tv_ebi_balance = (TextView) view.findViewById(R.id.order_tv_ebi_balance);
        order_tbn_ebi = (ToggleButton) view.findViewById(R.id.order_tbn_ebi);
        order_tv_ebi_deduct = (TextView) view.findViewById(R.id.order_tv_ebi_deduct);

        btnPay = (Button) view.findViewById(R.id.btn_pay);

        vChooseMorePayWay = view.findViewById(R.id.v_choose_more_pay_way);
        tvRealPaymentAmount = (TextView)view.findViewById(R.id.tv_real_payment_amount);
        group_choose_more_pay_way = (Group)view.findViewById(R.id.group_choose_more_pay_way);

        order_ly_fee_detail = (LinearLayout) view.findViewById(R.id.order_ly_fee_detail);
        order_ly_enterprise = (RelativeLayout) view.findViewById(R.id.order_ly_enterprise);
        order_ly_coupons = (RelativeLayout) view.findViewById(R.id.order_ly_coupons);
        order_ly_ebi = (RelativeLayout) view.findViewById(R.id.order_ly_ebi);
        order_fee_detail_listview = (ListView) view.findViewById(R.id.order_fee_detail_listview);
        order_tv_no_reason = (TextView) view.findViewById(R.id.order_tv_no_reason);
        ll_has_card = (LinearLayout)view.findViewById(R.id.ll_has_card);
        tv_card_name=(TextView)view.findViewById(R.id.tv_card_name);
        tv_card_real_name=(TextView)view.findViewById(R.id.tv_card_real_name);
        ll_buy_card=(LinearLayout)view.findViewById(R.id.ll_buy_card);
        order_no_tips_cb = (ImageView) view.findViewById(R.id.order_no_tips_cb);
        tv_deductionAmount = (TextView) view.findViewById(R.id.tv_deductionAmount);
        tv_cardName = (TextView) view.findViewById(R.id.tv_cardName);
        tv_underlinePrice = (TextView) view.findViewById(R.id.underlinePrice);
        // The list price is drawn struck through, so it reads as the price before the offer.
        tv_underlinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_super_card_amount = (TextView) view.findViewById(R.id.tv_super_card_amount);
        tv_more_card = (TextView) view.findViewById(R.id.tv_more_card);
        view_line_view = view.findViewById(R.id.view_line_view);
        ll_more_card = (LinearLayout)view.findViewById(R.id.ll_more_card);
        clOilDifference = (ConstraintLayout) view.findViewById(R.id.clOilDifference);
        tvOilDifferenceAmount = (TextView) view.findViewById(R.id.tvOilDifferenceAmount);
        tvOilDeductionAmount = (TextView) view.findViewById(R.id.tvOilDeductionAmount);
        tvOilRefundAmount = (TextView) view.findViewById(R.id.tvOilRefundAmount);
        custom = new CustomDialog();
    }

    @Override
    public void toLogin() {
        // Opens login and leaves this screen by simulating back.
        RouteUtils.startLoginActivity(_mActivity);
        removeSelf();
    }

    //支付相关埋点
    public void reportAnalysysData(ChargeAccountInput chargeAccount) {
        // Builds the analytics map and attaches it to the charge. Callers run it after the charge
        // amounts are set, because Eamount and amount are read back from the charge.
        Map<String, Object> info = new HashMap<>();
        info.put("shopSeq",""+shopSeq);
        info.put("orderSeq",""+orderSeq);
        info.put("vehicleNo",vehicleNo);
        info.put("time",orderPaymentDetailsInfo.getCostTime());
        // The total is rebuilt from the response as payable plus coupon, E币 and pre-payment
        // deductions, combined through nested Tools.add calls.
        info.put("totalAmount",Tools.add(Tools.add(Tools.add(orderPaymentDetailsInfo.getRealPayAmount(),orderPaymentDetailsInfo.getCouponDeductibleAmount()),orderPaymentDetailsInfo.getCoinDeductibleAmount()),orderPaymentDetailsInfo.getPrePayDeductibleAmount()));//总金额
        info.put("Eamount",ComUtility.objectToFloat(chargeAccount.getEamount()));
        info.put("couponAmount",orderPaymentDetailsInfo.getCouponDeductibleAmount());//优惠券金额
        info.put("amount",ComUtility.objectToFloat(chargeAccount.getAmount()));//应付款
        info.put("advancecharge",orderPaymentDetailsInfo.getPrePayDeductibleAmount());
        chargeAccount.setInfo(info);
    }

    @Override
    public void onDestroyView() {
        // Calls PayUtils.cacheSelectPayMethod with 1 each time the view is destroyed, before the
        // base class tears it down.
        PayUtils.cacheSelectPayMethod(_mActivity,1);
        super.onDestroyView();
    }

    /**
     * 更新优惠券
     * @param couponEvent
     */
    @Subscribe
    public void ChooseCoupon(CouponEvent couponEvent) {
        // The coupon picked on the coupon list becomes the current coupon. The quote is refreshed
        // keeping the current E币 state and card, and the buy-card activity only while it is
        // selected.
        couponSeq = couponEvent.couponSeq;
        int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
        if (imgClick == 2){
            if (presenter != null) {
                presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, userCardNo, activityId);
            }
        }else {
            if (presenter != null) {
                presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, userCardNo, -1);
            }
        }

    }

    @Subscribe
    public void confirmCoupon(DialogSureEvent dialogSureEvent) {
        // The coupon list opens under the same conditions as the coupon-row tap. Operation types
        // other than 100 and 101 are ignored.
        if (dialogSureEvent.operationType == 100) {
            if (orderPaymentDetailsInfo!=null){
                if (orderPaymentDetailsInfo.getAmountType() ==0 ||orderPaymentDetailsInfo.getAmountType() ==2){
                    if (chooseMode == 1){
                        if (orderPaymentDetailsInfo.getPackageFeeInfo() != null) {
                            if (orderPaymentDetailsInfo.getPackageFeeInfo().getCouponTotalNum()>0){
                                if (imgClick == 2){
                                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                                }else {
                                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo, -1);
                                }

                            }
                        }
                    }else {
                        if (orderPaymentDetailsInfo.getStandardFeeInfo() != null) {
                            if (orderPaymentDetailsInfo.getStandardFeeInfo().getCouponTotalNum()>0){
                                if (imgClick == 2){
                                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo,activityId);
                                }else {
                                    RouteUtils.startOrderCouponsListActivity(_mActivity, orderSeq, couponSeq, chooseMode,userCardNo, -1);
                                }
                            }
                        }
                    }
                }
            }

        } else if (dialogSureEvent.operationType == 101) {
            // This goes straight to the presenter and does not repeat the coupon check.
            presenter.chooseChargeModeForPayOrder(orderSeq, chooseMode);
        }
    }

    @Subscribe
    public void paySuccess(PaySuccessEvent paySuccessEvent) {
        // Only successful (status 0) order payments (charge type 4) count. The refresh events go
        // out at once, while leaving the screen waits for onResume.
        if (paySuccessEvent.chargeType == 4 && paySuccessEvent.payStatus == 0) {
            needPop = true;
            BusManager.getBus().post(new MyOrderListPaySuccessEvent());
            BusManager.getBus().post(new RefreshOrderCardEvent());
            BusManager.getBus().post(new NewRefreshOrderEvent());
        }
    }

    @Subscribe
    public void chooseMyCardPay(ChooseMyCardPayListEvent chooseMyCardPayListEvent) {
        // A bean card number of -1 means the user chose not to use a card. The label changes and
        // -1 is sent. Any other number selects that card and clears the opt-out flag.
        if (chooseMyCardPayListEvent!=null){
            if (chooseMyCardPayListEvent.bean !=null){
                if (chooseMyCardPayListEvent.bean.getUserCardNo() != -1){
                    tv_card_real_name.setText(chooseMyCardPayListEvent.bean.getCardName());
                    tv_card_real_name.setVisibility(View.VISIBLE);
                    userCardNo = chooseMyCardPayListEvent.bean.getUserCardNo();
                    isNoUseCard = 0;
                }else {
                    isNoUseCard = 1;
                    tv_card_name.setText("暂不使用畅享出行卡");
                    tv_card_name.setTextColor(ContextCompat.getColor(_mActivity,R.color.color_888888));
                    userCardNo = -1;
                }
            }
            int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
            if (presenter != null) {
                // This refresh always sends activity -1, so choosing a card drops the buy-card
                // offer from the quote.
                presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, userCardNo, -1);
            }
        }

    }

    @Subscribe
    public void chooseBuyCard(ChooseBuyCardEvent chooseBuyCard) {
        // cardInfo is created empty if missing, even when the event carries no card. From then on
        // initData takes the activity id from cardInfo.
        if (cardInfo == null){
            cardInfo=  new ECardInfo();
        }
        if (chooseBuyCard != null && chooseBuyCard.getCardInfo() !=null){
            if (canSaleActivityCardLists !=null && canSaleActivityCardLists.size()>0){
                for (int i=0;i<canSaleActivityCardLists.size();i++){
                    // A choice is accepted only if its activity is in the last list of purchasable
                    // cards. The labels and sale price come from that list entry, while the
                    // purchase flags come from the event.
                    if (canSaleActivityCardLists.get(i).getActivityId() == chooseBuyCard.getCardInfo().getActivityId()){
                        cardInfo = chooseBuyCard.getCardInfo();
                        activityId = chooseBuyCard.getCardInfo().getActivityId();
                        purchaseType = chooseBuyCard.getCardInfo().getPurchaseType();
                        studentCardFlag = chooseBuyCard.getCardInfo().getStudentCardFlag();
                        if (!TextUtils.isEmpty(canSaleActivityCardLists.get(i).getCardName())){
                            tv_cardName.setText(canSaleActivityCardLists.get(i).getCardName());
                        }
                        cardAmount = canSaleActivityCardLists.get(i).getSalesPrice();
                        BigDecimal deductionAmount1 = new BigDecimal(String.valueOf(canSaleActivityCardLists.get(i).getDeductionAmount())).stripTrailingZeros();
                        String deductionAmount = deductionAmount1.toPlainString();
                        tv_deductionAmount.setText("买此卡本单可立减" + deductionAmount + "元    详情");
                        if (canSaleActivityCardLists.get(i).getUnderlinePrice()>0){
                            BigDecimal underlinePrice1 = new BigDecimal(String.valueOf(canSaleActivityCardLists.get(i).getUnderlinePrice())).stripTrailingZeros();
                            String underlinePrice = underlinePrice1.toPlainString();
                            tv_underlinePrice.setText(underlinePrice);
                        }else {
                            tv_underlinePrice.setText("");
                        }
                        BigDecimal salesPrice1 = new BigDecimal(String.valueOf(canSaleActivityCardLists.get(i).getSalesPrice())).stripTrailingZeros();
                        String salesPrice = salesPrice1.toPlainString();
                        tv_super_card_amount.setText(salesPrice);
                        // A new quote is requested only while the buy-card checkbox is selected;
                        // otherwise only the labels change.
                        if (imgClick == 2){
                            int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
                            if (presenter != null) {
                                presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, userCardNo, activityId);
                            }
                        }
                        break;
                    }
                }

            }

        }
    }


    @Subscribe
    public void refreshCardList(RefreshCardListEvent refreshCardListEvent) {
        // Resets the card to -2 and the activity to -1, keeping the coupon, E币 state and plan.
        int chargeEbi = order_tbn_ebi.isChecked() ? 1 : 0;
        if (presenter != null) {
            presenter.refreshPayDetailNew(orderSeq, couponSeq,chargeEbi, 0, chooseMode, -2, -1);
        }
    }

    @Override
    public void finish1() {
       // The refresh events are posted 600 ms later on the calling thread's looper, after
       // removeSelf has already left the screen.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               BusManager.getBus().post(new MyOrderListPaySuccessEvent());
               BusManager.getBus().post(new RefreshOrderCardEvent());
               BusManager.getBus().post(new NewRefreshOrderEvent());
           }
       },600);
       removeSelf();
    }

    @Override
    public void showMessage(String msg) {
        ToastNoicon.getToastView(_mActivity,msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // Any loading dialog already showing is closed first, so only one stays on screen. An
        // empty message falls back to a default loading text.
        hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            customDialog = custom.loadingDialog(_mActivity, msg);
            customDialog.show();
        } else {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
            customDialog.show();
        }

    }

    @Override
    public void hideProgressDialog() {
        // Safe to call when no dialog was ever created, or when it is already dismissed.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    private void removeSelf() {
        // Leaving goes through the activity's back handling, so onBackPressedSupport runs first
        // and closes an open fee popup instead of leaving.
        _mActivity.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before popTo, so the pop is not repeated on a later resume. Passing
        // true removes this fragment too.
        if (needPop) {
            needPop = false;
            popTo(MyOrderListPayFragment.class, true);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
    @Override
    protected String getToolbarTitle() {
        return "支付";
    }

    @Override
    public boolean onBackPressedSupport() {
        // A visible fee popup takes the back press: it is dismissed and released, and the screen
        // stays.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return true;
        }
        return super.onBackPressedSupport();
    }

}
