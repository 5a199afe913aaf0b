/*
 * Shows the payment sheet for a charge order: it works out the amount to display from the order's
 * charge type, lists payment methods through an adapter the presenter supplies, and submits a
 * charge with the method the user picked. State is filled in over time: initView reads the
 * arguments, ClickPayMethodEvent sets the selected method, and getPayMode sets the pay mode; the
 * submit button uses all three. For deposit orders (payOrderType 2), the presenter's account query
 * fills accountData. setAccountSkipState then turns its status fields into the texts, colours and
 * clickability of a left and a right account button, and their click handlers act on the same
 * fields. Event-bus subscribers react to dialog confirmations, agreement signing, refresh requests
 * and payment success, and close the sheet or repeat the charge.
 */
package com.telnerex.module_base.pay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.DialogNoTitleTowButton;
import com.telnerex.module_base.entity.AccountSupportData;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.DepositSecurityDto;
import com.telnerex.module_base.entity.DialogSureEvent;
import com.telnerex.module_base.entity.PersonalAccountInfo;
import com.telnerex.module_base.event.AccountAgreementEvent;
import com.telnerex.module_base.event.AccountRefreshEvent;
import com.telnerex.module_base.event.ClickPayMethodEvent;
import com.telnerex.module_base.event.PayMethodsCloseEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.PayWayEvent;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.store_event.PayStoreOrderSuccessEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PayMethodsFragment extends BaseMvpFragment<PayMethodView, PayMethodPresenter> implements PayMethodView, ANSAutoPageTracker {

    private ImageView closeIV;
    private RecyclerView recyclerView;
    private TextView moneyTV,rechargeTV,preTV,payRealTv,tvSuperviseRemind;
    /**
     * Text shown in the amount field; which order field it comes from and its fallback depend on
     * chargeType in initView.
     */
    private String money = "";
    private LinearLayout llAccount;
    private TextView tvAccountSkip,tvAccountSkipRight;

    private ProgressDialog progressDialog;
    /**
     * Stays null until a ClickPayMethodEvent arrives; clickPayMethod keeps the pay button disabled
     * while it is null.
     */
    private PayMethod selectPayMethod = null;
    /**
     * Stays -1 until initView reads it from chargeAccountInput; the close button, back handling
     * and pay button all branch on it.
     */
    private int chargeType = -1;
    private String orderSeq = "";

    private ChargeAccountInput chargeAccountInput;
    private boolean needPop = false;
    private int payOrderType = -1;//充值订单类型

    /**
     * Cached by jumpToAccountPage so repeated jumps reuse one instance; onDestroyView clears it.
     */
    private SupportFragment accountFragment;
    /**
     * Filled only when the three-argument newInstance was used, otherwise null; passed on to the
     * account page.
     */
    private PersonalAccountInfo tempAccountInfo;
    //证件状态
    private int certificateStatus;
    /**
     * Latest account-support reply; stays null until the presenter answers, and the left account
     * button does nothing until then.
     */
    private AccountSupportData accountData;

    //右边按钮点击后的操作标识
    private int accountRightBtnFlag=10;
    //个人电子账户支付状态
    private int payMode=-1;

    /**
     * 个人电子账户押金充值中时的弹窗提示
     */
    private DialogNoTitleTowButton dialogNoTitleTowButton;

    /**
     * Packs the order and its order type into the arguments bundle; initView unpacks them under
     * the same keys.
     */
    public static PayMethodsFragment newInstance(ChargeAccountInput chargeAccountInput,int payOrderType) {
        PayMethodsFragment fragment = new PayMethodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chargeAccountInput",chargeAccountInput);
        bundle.putInt("payOrderType",payOrderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 携带个人电子账户信息
     */
    public static PayMethodsFragment newInstance(ChargeAccountInput chargeAccountInput, int payOrderType, PersonalAccountInfo personalAccountInfo) {
        // Same as the two-argument factory, plus the personal account info under
        // "supervise_account_info", which initView reads into tempAccountInfo.
        PayMethodsFragment fragment = new PayMethodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chargeAccountInput",chargeAccountInput);
        bundle.putSerializable("supervise_account_info",personalAccountInfo);
        bundle.putInt("payOrderType",payOrderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Recreated on each showAccountLoading call; hideAccountLoading drives whichever instance was
     * created last.
     */
    private BaseLoadingDialog baseLoadingDialog;
    private Dialog accountLoadingDialog;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives this fragment the card pull-up transition instead of the default animator.
        return new CardPullUpAnimator();
    }

    @Override
    public PayMethodPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its callbacks
        // land in the overrides below.
        return new PayMethodPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_pay_methods;
    }

    @Override
    public void initView(View view) {
        Typeface fontType = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Bold.otf");

        ToolsAnalysysBury.trackViewScreen(_mActivity,"支付","","PayMethodsFragment");

        closeIV = (ImageView) view.findViewById(R.id.user_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        moneyTV = (TextView) view.findViewById(R.id.base_charge_amount);
        rechargeTV = (TextView) view.findViewById(R.id.tv_user_charge);
        preTV = (TextView) view.findViewById(R.id.dep_charge_tip);
        payRealTv = (TextView) view.findViewById(R.id.pay_real_tv);
        tvSuperviseRemind = (TextView) view.findViewById(R.id.tv_supervise_remind);
        llAccount = (LinearLayout) view.findViewById(R.id.ll_account);
        tvAccountSkip = (TextView) view.findViewById(R.id.tv_account_skip);
        tvAccountSkipRight = (TextView) view.findViewById(R.id.tv_account_skip_right);
        moneyTV.setTypeface(fontType);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        preTV.setVisibility(View.GONE);

        // Arguments are read before any presenter call, because those calls pass
        // chargeAccountInput and payOrderType.
        Bundle bundle = getArguments() != null ? getArguments() : null;

        if(bundle !=null) {
            chargeAccountInput = (ChargeAccountInput) bundle.getSerializable("chargeAccountInput");
            tempAccountInfo = (PersonalAccountInfo) bundle.getSerializable("supervise_account_info");
            payOrderType = bundle.getInt("payOrderType");
            if(chargeAccountInput !=null){
                chargeType = chargeAccountInput.getChargeType();
                String preText = chargeAccountInput.getPreLicensingTip();
                // Type 1 appends ".00" to the raw amount, e.g. "100" shows as "100.00"; a null or
                // empty amount shows "0.00".
                if (chargeType == 1) {
                    money = chargeAccountInput.getAmount();
                    money = (money == null || money.isEmpty())?"0.00":money+".00";
                }else if (chargeType == 6) {
                    money = chargeAccountInput.getAmount();
                    money = (money == null || money.isEmpty())?"0":money;
                }else if (chargeType == 8) {
                    money = chargeAccountInput.getAmount();
                    money = (money == null || money.isEmpty())?"0":money;
                }else if (chargeType == 11 || chargeType == 14) {
                    money = chargeAccountInput.getAmount();
                    money = (money == null || money.isEmpty())?"0":money;
                } else if (chargeType == 2) {
                    money = Tools.subZeroAndDot(chargeAccountInput.getRealPayment());
                    money = (money == null || money.isEmpty())?"0.00":money;
                    if (preText != null && !preText.isEmpty()){
                        preTV.setVisibility(View.VISIBLE);
                        preTV.setText(preText);
                        preTV.setTextColor(Color.parseColor("#666666"));
                    }
                }else if (chargeType == 7 || chargeType == 9) {
                    // With deposit tag 1, the shown amount is the amount minus the deposit amount,
                    // as computed by Tools.sub and turned into text by concatenation.
                    boolean isDepositOk = chargeAccountInput.getDepositDeductTag()==1;
                    if(isDepositOk){
                        //用于续租时的押金卡券，减去优惠金额
                        money = "" + Tools.sub(Float.parseFloat(chargeAccountInput.getAmount()), Float.parseFloat(chargeAccountInput.getDepositAmount()));
                    }else {
                        money = chargeAccountInput.getAmount();
                    }
                }  else if (chargeType == 5) {
                }  else if (chargeType == 10 || chargeType == 4) {
                    // Types 10 and 4, like 12 and 13 below, show the trimmed real payment; types 3
                    // and 5, and any unlisted type, keep money at its initial value.
                    money = Tools.subZeroAndDot(chargeAccountInput.getRealPayment());
                    money = (money == null || money.isEmpty())?"0.00":money;
                } else if ( chargeType == 3 ) {
                } else if (chargeType == 12 || chargeType == 13) {
                    money = Tools.subZeroAndDot(chargeAccountInput.getRealPayment());
                    money = (money == null || money.isEmpty())?"0.00":money;
                }
            }

        }

        moneyTV.setText(money);
        if(presenter != null) {
            // The method list is always requested; the listed types also ask the presenter for
            // their pay method, and the reply comes back through getPayMode.
            presenter.getAllPayMethod(chargeAccountInput,payOrderType);
            if(chargeType == 2 ||chargeType == 7 || chargeType == 8 || chargeType == 9 || chargeType == 12 || chargeType == 13 || chargeType == 14)
                presenter.getPayMethod(chargeAccountInput);
        }

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 14, closing replaces this sheet with the free-card detail page for the
                // order's purchase id instead of going back, matching onBackPressedSupport.
                if (chargeType == 14){
                    startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("",chargeAccountInput.getPurchaseId()+"","",""));
                } else {
                    _mActivity.onBackPressed();
                }
            }
        });

        rechargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 13 does not charge here: it closes the sheet and posts the selected method
                // in a PayWayEvent for another screen to handle.
                if(chargeType == 13){
                    pop();
                    BusManager.getBus().post(new PayWayEvent(selectPayMethod));
                }else {
                    //押金充值订单，个人电子账户押金正在充值中时，弹窗提示是否继续充值到企业电子账户
                    if(2==payOrderType && accountData !=null){
                        // A 1 means the personal account already has a deposit top-up in progress.
                        // The user must first confirm in a dialog tagged 50, and
                        // getDialogSureEvent then sends the same charge.
                        int charingDeposit=accountData.getCharingDeposit();
                        if(1==charingDeposit){
                            // The confirmation dialog is built once and reused on later taps.
                            if(dialogNoTitleTowButton == null) {
                                dialogNoTitleTowButton = new DialogNoTitleTowButton(_mActivity, "您的个人电子账户的押金正在充值中，是否还要再充一笔到企业电子账户？", "暂不充值", "继续充值", 50);
                            }
                            dialogNoTitleTowButton.show();
                            return;
                        }
                    }
                    if(presenter !=null) {
                        // payMode is still -1 here if getPayMode has not been called yet.
                        presenter.chargeByPayMethod(chargeAccountInput, selectPayMethod,payMode);
                    }
                }

            }
        });

        // Deposit orders ask for the personal account state; the reply arrives in
        // isSupportDepositAccount and drives the account buttons.
        if(2==payOrderType){
            //判断押金账户状态、显示
            presenter.queryDepositAccountPay(chargeAccountInput.getRealPayment());
        }

        initAccountEvent();
    }

    /**
     * Wires both account buttons. Their behaviour depends on accountData, certificateStatus and
     * accountRightBtnFlag, which setAccountSkipState fills in.
     */
    private void initAccountEvent() {
        tvAccountSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(accountData==null){
                    return;
                }
                // The tracking label is the button text without its " >" arrow, e.g. "个人电子账户支付 >"
                // becomes "个人电子账户支付"; text without the arrow is tracked as an empty label.
                String page_;
                String tvStr = tvAccountSkip.getText().toString();
                if(tvStr.contains(" >")){
                    page_ = tvStr.replace(" >", "");
                } else {
                    page_="";
                }

                ToolsAnalysysBury.btn_click(_mActivity, "支付页面", "", page_);
                //左边按钮有两种：未认证和认证异常
                if (!TextUtils.isEmpty(CommonConfig.reviewStatus) && !CommonConfig.reviewStatus.equals("1")) {
                    // Reached when the global review status is set but is not "1"; an empty review
                    // status lets the tap through.
                    showMessage("请先完成身份认证");
                    return;
                }

                // The personal balance limit is strict: a balance of exactly 2000 passes, 2000.01
                // is refused.
                double personAmount = accountData.getPersonAmount();
                //个人电子账户，押金充值上限2000
                if(personAmount>2000){
                    showMessage("个人电子账户押金余额大于2000元，暂不支持此项充值");
                    return;
                }

                // An opened account (1) goes to document upload when certificates are missing (0)
                // or failed (2), and otherwise to the account detail page with the order's real
                // payment. Any other account state shows the agreement dialog.
                int accountState=accountData.getAccount();
                if(1==accountState){
                    if(certificateStatus==0) {
                        start(RouteUtils.getUploadDocumentsFragment(certificateStatus,null,
                                "PayMethodsFragment"));
                    }else if(2==certificateStatus){
                        start(RouteUtils.getUploadDocumentsFragment(certificateStatus,null,
                                "PayMethodsFragment"));
                    }else {
                        start(RouteUtils.getSpAccountDetailFragment(chargeAccountInput.getRealPayment(),
                                "PayMethodsFragment"));
                    }
                }else {
                    if(getFragmentManager() !=null) {
                        String fileUrl = "";
                        DepositSecurityDto depositSecurityDto =accountData.getDepositSecurityDto();
                        if(depositSecurityDto !=null){
                            // Without a DepositSecurityDto, the agreement dialog is opened with an
                            // empty file URL.
                            fileUrl = depositSecurityDto.getFileUrl();
                        }
                        RouteUtils.getAccountAgreementDialog(fileUrl).show(getFragmentManager(), "agreementDialog");
                    }
                }
            }
        });

        tvAccountSkipRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String page_;
                String tvStr = tvAccountSkipRight.getText().toString();
                if(tvStr.contains(" >")){
                    page_ = tvStr.replace(" >", "");
                } else {
                    page_="";
                }

                ToolsAnalysysBury.btn_click(_mActivity, "支付页面", "", page_);

                // Flag 10, which is also the starting value, asks the presenter to unfreeze the
                // account. Flag 11 opens the supervise-account page with the review failure
                // reason, and any other flag, such as 12, does nothing.
                if(10 == accountRightBtnFlag){
                    //解冻个人电子账户
                    if(presenter != null) {
                        presenter.activityDepositAccount();
                    }
                }else if(11 == accountRightBtnFlag){
                    start(RouteUtils.getSuperviseAccountFragment(certificateStatus,
                            "PayMethodsFragment",accountData.getReviewFailReason()));
                }
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The adapter may arrive after the view is gone, so a missing RecyclerView is skipped.
        if(null != recyclerView){
            recyclerView.setAdapter(adapter);
        }
    }
    @Override
    public void getChargeResult(ChargeResult chargeResult) {

    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are dropped silently, so callers may pass them freely.
        if(!TextUtils.isEmpty(msg))
            ToastUtil.showToast(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is non-cancelable, so it stays up until hideProgressDialog. That method nulls
        // the reference, so the next show builds a fresh dialog.
        if(progressDialog == null)
            progressDialog = new ProgressDialog(_mActivity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void isSupportDepositAccount(AccountSupportData accountData) {
        // A null reply is ignored, leaving any earlier accountData and button state in place.
        if(null != accountData){
            this.accountData=accountData;
            setAccountSkipState(accountData);
        }
    }

    @Override
    public void getPayMode(int payMode) {
        // Stored for the next chargeByPayMethod call, from either the pay button or the dialog
        // confirmation.
        this.payMode=payMode;
    }

    /**
     * 设置个人电子账户状态显示
     */
    private void setAccountSkipState(AccountSupportData accountData) {
        // Button state is chosen in this order: display flag, then unopened account, then frozen
        // status, then certificate status, then charging-in-progress, with later steps overriding
        // earlier text.
        int status = accountData.getStatus();
        certificateStatus = accountData.getCertificateStatus();
        int displayType=accountData.getDisplay();

        //控制显示隐藏
        if(displayType==1){
            payRealTv.setVisibility(View.INVISIBLE);
            tvSuperviseRemind.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);
        }else {
            payRealTv.setVisibility(View.VISIBLE);
            tvSuperviseRemind.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
        }

        //个人电子账户未认证
        if(accountData.getAccount()==0){
            String textCertification="个人电子账户支付 >";
            //是否显示
            boolean enableState = true;
            //是否可以点击
            boolean clickable = true;
            int textColor = R.color.color_999999;
            setAccountLeftBtn(enableState,textColor,clickable,textCertification);
            tvAccountSkipRight.setVisibility(View.GONE);
            return;
        }

        // Status 0 or 2 counts as frozen and hides the left button. Expired (5) or failing (7)
        // certificates still get a red right button with flag 11.
        if (status == 0 || 2 == status) {
            //冻结状态隐藏左边按钮
            tvAccountSkip.setVisibility(View.GONE);
            if(5==certificateStatus){
                //证件过期
                setAccountRightBtn(true,R.color.color_EF4A45,true,"个人电子账户：证件已过期，请尽快更新证件 >");
                accountRightBtnFlag=11;//点击后跳转
            } else if(7==certificateStatus){
                //认证异常（审核失败、用户信息变更）
                setAccountRightBtn(true,R.color.color_EF4A45,true,"个人电子账户：证件信息错误 >");
                accountRightBtnFlag=11;//点击后跳转
            }else {
                //冻结状态（右边显示解冻按钮或冻结提示）
                //是否显示
                boolean enableState = true;
                //是否可以点击
                boolean clickable = (status == 0);
                //字体颜色
                int textColor=(status==0)?R.color.color_EF4A45:R.color.color_666666;
                boolean isUnbind = (status == 0);
                String textUnbind=isUnbind?"解冻个人电子账户 >":"个人电子账户已被冻结，暂无法使用";
                setAccountRightBtn(enableState,textColor,clickable,textUnbind);
                accountRightBtnFlag=(status==0)?10:12;//点击后跳转表示
            }
        }else {
            // For other statuses, the certificate status picks the buttons. Cases that show only
            // the left button hide the right one but keep the previous flag, and values outside 0
            // to 7 change nothing.
            switch (certificateStatus){
                case 0:
                    //未上传证件信息
                    //是否显示
                    boolean enableState = true;
                    //是否可以点击
                    boolean clickable = true;
                    int textColor = R.color.color_EF4A45;
                    String textUpload="个人电子账户：请上传证件信息 >";
                    setAccountLeftBtn(enableState,textColor,clickable,textUpload);
                    tvAccountSkipRight.setVisibility(View.GONE);
                    break;
                case 1:
                    //审核中
                    //是否显示
                    boolean enableState1 = true;
                    //是否可以点击
                    boolean clickable1 = false;
                    int textColor1 = R.color.color_999999;

                    String textInReview="个人电子账户：证件信息审核中…";
                    setAccountLeftBtn(enableState1,textColor1,clickable1,textInReview);
                    tvAccountSkipRight.setVisibility(View.GONE);
                    break;
                case 2:
                    //审核失败（校验）
                    //是否显示
                    boolean enableState2 = true;
                    //是否可以点击
                    boolean clickable2 = true;
                    int textColor2 = R.color.color_EF4A45;
                    String text2="个人电子账户：证件信息错误 >";
                    setAccountLeftBtn(enableState2,textColor2,clickable2,text2);
                    tvAccountSkipRight.setVisibility(View.GONE);
                    break;
                case 3:
                    //未充值
                    //是否显示
                    boolean enableState3 = true;
                    //是否可以点击
                    boolean clickable3 = true;
                    int textColor3 = R.color.color_999999;
                    String text3="个人电子账户支付 >";
                    setAccountLeftBtn(enableState3,textColor3,clickable3,text3);
                    tvAccountSkipRight.setVisibility(View.GONE);
                    break;
                case 4:
                    //审核中、已认证
                    //是否显示
                    boolean enableState4 = true;
                    //是否可以点击
                    boolean clickable4 = true;
                    int textColor4 = R.color.color_999999;
                    String text4="个人电子账户支付 >";
                    setAccountLeftBtn(enableState4,textColor4,clickable4,text4);

                    //是否显示
                    boolean enableState4_2 = true;
                    //是否可以点击
                    boolean clickable4_2 = true;
                    int textColor4_2 = R.color.color_EF4A45;
                    String text4_2="更新证件 >";
                    setAccountRightBtn(enableState4_2,textColor4_2,clickable4_2,text4_2);

                    accountRightBtnFlag=11;
                    break;
                case 5:
                    //证件过期
                    //是否显示
                    boolean enableState5 = true;
                    //是否可以点击
                    boolean clickable5 = true;
                    int textColor5 = R.color.color_EF4A45;
                    String text5="个人电子账户：证件已过期，请尽快更新证件 >";
                    setAccountRightBtn(enableState5,textColor5,clickable5,text5);
                    // Expired certificates hide the left button and leave only the red update
                    // prompt on the right.
                    tvAccountSkip.setVisibility(View.GONE);

                    accountRightBtnFlag=11;//点击后跳转
                    break;
                case 6:
                    //新证件审核中
                    //是否显示
                    boolean enableState6 = true;
                    //是否可以点击
                    boolean clickable6 = true;
                    int textColor6 = R.color.color_999999;
                    String text6="个人电子账户支付 >";
                    setAccountLeftBtn(enableState6,textColor6,clickable6,text6);

                    //是否显示
                    boolean enableState6_2 = true;
                    //是否可以点击
                    boolean clickable6_2= false;
                    int textColor6_2 = R.color.color_666666;
                    String text6_2="新证件审核中…";
                    setAccountRightBtn(enableState6_2,textColor6_2,clickable6_2,text6_2);

                    accountRightBtnFlag=12;
                    break;
                case 7:
                    //审核失败（工商）
                    //是否显示
                    boolean enableState7 = true;
                    //是否可以点击
                    boolean clickable7 = true;
                    int textColor7 = R.color.color_999999;
                    String text7="个人电子账户支付 >";
                    setAccountLeftBtn(enableState7,textColor7,clickable7,text7);

                    //是否显示
                    boolean enableState7_2 = true;
                    //是否可以点击
                    boolean clickable7_2 = true;
                    int textColor7_2= R.color.color_EF4A45;
                    String text7_2="新证件审核失败 >";
                    setAccountRightBtn(enableState7_2,textColor7_2,clickable7_2,text7_2);

                    accountRightBtnFlag=11;
                    break;
            }

            //个人电子账户充值中
            if(1==accountData.getCharingDeposit()){
                //是否显示
                boolean enableState_ = true;
                //是否可以点击
                boolean clickable_ = false;
                // This runs after the switch, so it overrides the left button in every case. For
                // example, with certificate status 5 and charging 1, the left button becomes
                // visible again, grey and not clickable.
                int textColor_ = R.color.color_999999;
                String textCharge = "个人电子账户充值中...";
                setAccountLeftBtn(enableState_,textColor_,clickable_,textCharge);
            }
        }
    }

    @Override
    public void jumpToAccountPage() {
        //跳转到个人电子账户页面
        if(accountFragment == null){
            // Built once with the account info from the arguments and request code 101, then
            // reused by later calls.
            accountFragment = RouteUtils.getSuperviseAccountFragment(tempAccountInfo, 101,"PayMethodsFragment");
        }
        start(accountFragment);
    }

    @Override
    public void showAccountLoading(String chargeAmount) {
        // Each call builds a new loader and dialog, replacing the old references; a tap outside
        // can cancel it.
        baseLoadingDialog = new BaseLoadingDialog();
        accountLoadingDialog = baseLoadingDialog.accountBaseLoading(_mActivity, chargeAmount);
        accountLoadingDialog.setCanceledOnTouchOutside(true);
        if (!accountLoadingDialog.isShowing()) {
            accountLoadingDialog.show();
        }
    }

    @Override
    public void hideAccountLoading(int status) {
        if (baseLoadingDialog != null) {
            // Only the latest loader is driven; a status of 0 is passed as true and any other
            // status as false.
            baseLoadingDialog.setCircleProgress100(_mActivity,status == 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the cached account page and any open progress dialog together with the view.
        super.onDestroyView();
        accountFragment = null;
        hideProgressDialog();
    }

    @Subscribe
    public void clickPayMethod(ClickPayMethodEvent event){
        // A null event is treated like a cleared selection, and the pay button is then disabled.
        if(event != null){
            selectPayMethod = event.payMethod;
        }else{
            selectPayMethod = null;
        }
        if(selectPayMethod == null){
            if(rechargeTV != null)
                rechargeTV.setEnabled(false);
        }else{
            if(rechargeTV != null)
                rechargeTV.setEnabled(true);
        }
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties for analytics auto-tracking: a fixed page name and an empty description.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "支付");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public boolean onBackPressedSupport() {
        // The close event is posted on every back press, before the type 14 redirect decides
        // whether to go back normally.
        BusManager.getBus().post(new PayMethodsCloseEvent());
        if (chargeType == 14) {
            startWithPop(GoRouteUtils.INSTANCE.goFreeCardDetailFragment("", chargeAccountInput.getPurchaseId() + "", "", ""));
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * 设置左边按钮状态
     */
    private void setAccountLeftBtn(boolean enableState,int textColor,boolean clickable,String textStr){
        // Visibility, the colour resolved from a resource id, clickability and text are all set on
        // each call, so a call fully overwrites the previous left-button state.
        tvAccountSkip.setVisibility(enableState?View.VISIBLE:View.GONE);
        tvAccountSkip.setTextColor(getResources().getColor(textColor));
        tvAccountSkip.setClickable(clickable);
        tvAccountSkip.setText(textStr);
    }

    /**
     * 设置右边按钮状态
     */
    private void setAccountRightBtn(boolean enableState,int textColor,boolean clickable,String textStr){
        // Right-button counterpart of setAccountLeftBtn; it does not touch accountRightBtnFlag, so
        // callers set the flag themselves.
        tvAccountSkipRight.setVisibility(enableState?View.VISIBLE:View.GONE);
        tvAccountSkipRight.setTextColor(getResources().getColor(textColor));
        tvAccountSkipRight.setClickable(clickable);
        tvAccountSkipRight.setText(textStr);
    }

    /**
     * An AccountAgreementEvent asks the presenter to sign the deposit security agreement.
     */
    @Subscribe
    public void getAccountAgreementEvent(AccountAgreementEvent event) {
        //签约
        presenter.signDepositSecurity();
    }

    /**
     * Re-runs the deposit account query; the reply again goes through isSupportDepositAccount and
     * redraws both buttons.
     */
    @Subscribe
    public void refreshAccountEntrance(AccountRefreshEvent event) {
        //刷新
        //判断押金账户状态、显示
        presenter.queryDepositAccountPay(chargeAccountInput.getRealPayment());
    }

    @Subscribe
    public void getDialogSureEvent(DialogSureEvent event){
        // Both DialogSureEvent subscribers see every such event; 50 matches the top-up
        // confirmation dialog built by the pay button.
        if(50 == event.operationType){
             //提示再充一笔
            if(presenter !=null) {
                presenter.chargeByPayMethod(chargeAccountInput, selectPayMethod,payMode);
            }
        }

    }

    @Subscribe
    public void hasOrder(DialogSureEvent event) {
        // Operation type 81 pops the back stack up to the id of the fragment returned by
        // RouteUtils.getMainFragment.
        if(event != null && event.operationType == 81){
            if(null != getFragmentManager()){
                // 返回到首页
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        }
    }

    @Subscribe
    public void paySuccessAdvance(PaySuccessEvent event) {
        // Only charge types 12, 13 and 2 with pay status 0 are handled: store-order success is
        // announced, then the sheet closes. Other types and statuses are ignored.
        if(event.chargeType == 12 ||event.chargeType==13 || event.chargeType==2){
            if(event.payStatus == 0){
                BusManager.getBus().post(new PayStoreOrderSuccessEvent());
                pop();
            }
        }
    }

}
