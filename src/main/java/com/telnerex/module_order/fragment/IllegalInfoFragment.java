/*
 * Shows one traffic-violation record for an order and lets the user upload two proof photos and
 * pay any violation penalty. The presenter loads the record and its instruction link, and
 * setIllegalInfo then sets labels, tips and the penalty panel from voucherStatus, wyMoneyGenerated
 * and the RiskAmountDto. A photo pick goes through a three-permission check, a choice dialog, the
 * camera or album, and compression on one background thread. A Handler then brings the result back
 * to the main thread, where setImage fills the slot. chooseImageType is the slot selector shared
 * by all these steps, and a payment result, a broadcast or an IllegalEvent leads back to the
 * violation list.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Observer;

import com.analysys.ANSAutoPageTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.module_base.entity.RiskAmountDto;
import com.telnerex.module_base.entity.user.GetSatisfactionQuestionRes;
import com.telnerex.module_base.event.IllegalEvent;
import com.telnerex.module_base.event.PaySuccessEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_base.storebean.QueryOrderChannelInfoRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CameraUtil;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.viewmodule.UserVM;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.PreviewPhotoActivity;
import com.telnerex.module_order.mvp.presenter.CommonModuleOrderVM;
import com.telnerex.module_order.mvp.presenter.IllegalInfoPresenter;
import com.telnerex.module_order.mvp.view.IllegalInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

public class IllegalInfoFragment extends BaseMvpFragment<IllegalInfoView, IllegalInfoPresenter> implements IllegalInfoView, ANSAutoPageTracker {

    private TextView orderIllegaInstructionsTv;             //违章说明
    private Button orderIllegalSubmitBtn;                   //提交
    private RelativeLayout orderIllegalAdd1;                //上传1
    private ImageView orderIllegalImage1Iv;                 //上传1
    private RelativeLayout orderIllegalAdd2;                //上传2
    private ImageView orderIllegalImage2Iv;                 //上传2
    private SmartRefreshLayout userRefreshLayoutIllegal;
    private Dialog loadingDialog;
    /**
     * Request code checked in onActivityResult to read the album result's Uri. REQUEST_CAMERA
     * below marks a camera capture, whose file is at cameraPath.
     */
    public static int CHOOSE_PICTURE = 2000;                //调用相册
    public static int REQUEST_CAMERA = 2001;                //打开相机
    private DoubleButtonDialog doubleButtonDialog;
    /**
     * Full path of the file handed to the camera. It is set in toCameraPerm, replaced at each
     * camera launch and read back when REQUEST_CAMERA returns.
     */
    private String cameraPath;
    /**
     * Folder under the app's storage path, set in initView. It holds both the camera captures and
     * the compressed slot files.
     */
    private String directoryPath = "";      // 文件夹目录
    /**
     * Counts the permissions granted during one setCheckOrChooseImage request, and is reset to
     * zero at each tap.
     */
    private int grantedCount;
    /**
     * Instruction page link from setIllegalConfig. The instructions text stays hidden while this
     * is empty.
     */
    private String illegalUrl;
    /**
     * Record id read from the arguments. It keys the record and config queries, the submission,
     * the instruction page and the survey request.
     */
    private int illegalSeq = 0;
    /**
     * Order id taken from the loaded record. The order link and both payment paths use it.
     */
    private String orderSeq;
    private int voucherStatus;//0、1待完成 2已处理 3处理中 4审核未通过
    private int chooseImageType;//0 缴款凭证 1 处罚决定书
    private TextView orderIllegalReupload1;
    private TextView orderIllegalReupload2;
    private TextView tvViolationMessage, tvViolationTitle;//处理事件状态
    private QueryOrderChannelInfoRes queryOrderChannelInfoRes;
    private LinearLayout llUnpayed;//待支付布局
    private RelativeLayout rlBreachContractPayStatus;
    private WeixinPayReceiver weixinPayReceiver;
    private ExecutorService mSingleThreadExecutor;
    private int orderType;
    private String vin = "";
    private TextView tvBreachContractVehicleNo, tvBreachContractVin6, tvBreachContractVinNumber;//车辆信息
    private TextView tvBreachContractTime;//违章时间
    private TextView tvBreachContract, tvBreachContractAddress;//违章地点
    private TextView tvBreachContractAmount, tvBreachContractScore;//罚款金额、扣分
    private TextView tvBreachContractMsg, tvBreachContractContent;
    private TextView tvBreachContractMessage;//查看订单
    private TextView tvBreachContractStatus;
    private TextView tvBreachContractAlready, tvBreachContractAlreadyPay;//已支付
    private LinearLayout orderIllegalUpload2Ll;
    private LinearLayout llOrderIllegaTip;
    private TextView orderIllegaTipTv;
    private RelativeLayout orderIllegalCorner1Rl, orderIllegalCorner2Rl;
    private LinearLayout llViolation;
    private TextView order_illega_title_tv;
    private RelativeLayout rlTitle1, rlTitle2;
    private LinearLayout llChannel, llDensityFree;
    private TextView tvChannelName, tvChannelContractId;
    private String mdOrderSeq = "";
    private int orderStatus;          //订单状态
    private String updateTime;
    private TextView orderIllegaMesaageTv; //待完成、处理中、已完成、审核不通过文字

    private TextView orderFailureReasonTv;//审核未通过原因
    private TextView tvBitianxiang;//必填项文字描述

    private TextView tvViolationInfo;               //提示

    private RiskAmountDto riskAmountDto;                             //风险金信息
    private TextView tvRiskAmount,tvRiskAmountDesc;                 //违章风险金
    private TextView tvViolationAmount, tvUnpayedAmount;
    private TextView tvViolationAmountLeft;
    private RelativeLayout rlRiskAmount;//风险金布局
    private TextView tvVoilationDensityFree;//免密布局右边
    private TextView tvVoilationOtherPayway;//支付方式
    private TextView tvVoilationSubmit;//风险单去支付
    /**
     * Value for slot 0, which is submitted first. It comes from getImages in setUploadImag or from
     * setImage after compression.
     */
    private String IllegalImage1;
    private String IllegalImage2;
    /**
     * Image list from the last record that reached setUploadImag. Preview taps in statuses 2 and 3
     * index it by slot.
     */
    private ArrayList<String> images;
    private Dialog paymentVoucher_Dialog;//缴款凭证框
    private CommonModuleOrderVM commonModuleOrderVM;
    /**
     * Set to true the first time initUserLiveData runs, and never cleared for this fragment
     * instance.
     */
    private boolean userLiveDataInited;

    /**
     * Default-constructed Handler, so it delivers on the thread that creates the fragment,
     * normally the main thread, and the compression task can update views through it.
     * handleMessage swaps chooseImageType to the slot in arg1, so setImage fills the slot the task
     * was queued for, then restores the user's current choice. Example: slot 0 is queued, the user
     * taps slot 1 meanwhile (chooseImageType 1), a message with arg1 0 fills slot 0, and
     * chooseImageType goes back to 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            int current = chooseImageType;
            chooseImageType = msg.arg1;
            setImage(path);
            chooseImageType = current;
        }
    };
    /**
     * Set by the broadcast receiver or by an IllegalEvent, and consumed in onResume. This way the
     * return to the list happens once, when this screen is visible again.
     */
    private boolean needRefresh = false;

    /**
     * Receives OrderConstants.BROAD_CAST through the activity-level registration in initBroadCast.
     * It only marks needRefresh and leaves the navigation to onResume.
     */
    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // TextUtils.isEmpty also covers null, so only a non-empty action that equals the
            // constant sets the flag.
            if (action != null && !TextUtils.isEmpty(action)) {
                if (action.equals(OrderConstants.BROAD_CAST)) {
                    needRefresh = true;

                }
            }
        }
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page properties for the auto page tracker. desc is left empty.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "交通违章");
        params.put("desc", "");
        return params;
    }

    @Override
    public String registerPageUrl() {
        // No page URL is reported for this screen.
        return null;
    }


    /**
     * The keys "seqillegal" and "mdOrderSeq" must match the reads in initView. A null mdOrderSeq
     * reads back as "" through the default-value getString, which skips the channel query.
     */
    public static IllegalInfoFragment newInstance(int illegalSeq, String mdOrderSeq) {
        IllegalInfoFragment fragment = new IllegalInfoFragment();
        Bundle args = new Bundle();
        args.putInt("seqillegal", illegalSeq);
        args.putString("mdOrderSeq", mdOrderSeq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IllegalInfoPresenter initPresenter() {
        return new IllegalInfoPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_illegalinfo;
    }

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.base_commit_toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return "交通违章";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }//重写父类该方法，返回布尔值表示是否需要toobar


    private void queryNewIllegalInfo() {
        // Presenter query for the record keyed by illegalSeq. setIllegalInfo is the view callback
        // that takes such a record.
        presenter.queryNewIllegalInfo(illegalSeq);
    }

    /**
     * A RefreshViolationEvent reloads the record at once, even while this screen is covered by
     * another.
     */
    @Subscribe
    public void refreshData1(RefreshViolationEvent eventQX) {
        queryNewIllegalInfo();
    }

    /**
     * An IllegalEvent only sets needRefresh, and onResume acts on it.
     */
    @Subscribe
    public void refreshData1(IllegalEvent eventQX) {
        needRefresh = true;
    }


    @Override
    public void initView(View root) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"交通违章","","IllegalInfoFragment");
        commonModuleOrderVM = new CommonModuleOrderVM(_mActivity);
        // Must be set before creatFile, toCameraPerm and compressIamge, which all build their
        // paths from it.
        directoryPath = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/illimg/";

        // Views are bound first because initEvent and the observers below use the fields. The
        // executor must exist before onActivityResult can hand work to compressIamge.
        initLayoutView(root);
        initEvent();
        initExecutorService();
        // With no presenter nothing is queried and no folder is created. With no arguments,
        // illegalSeq stays 0 and only the folder is created.
        if (presenter != null) {
            if (getArguments() != null) {
                illegalSeq = getArguments().getInt("seqillegal");
                mdOrderSeq = getArguments().getString("mdOrderSeq", "");
                queryNewIllegalInfo();
                presenter.queryIllegalConfig(illegalSeq);

                // The channel query runs only when the arguments named an mdOrderSeq.
                if (!TextUtils.isEmpty(mdOrderSeq)) {
                    commonModuleOrderVM.queryOrderChannelInfo(mdOrderSeq);
                }
            }
            presenter.creatFile(directoryPath);
        }
        setBoldTextList();
        initBroadCast();
        // Chooses between the two title rows. An empty third-party contract id shows rlTitle1; any
        // other id shows rlTitle2 with the channel name and id. The response is stored only in the
        // second case, and it is what llChannel's copy action reads.
        commonModuleOrderVM.getQueryOrderChannelInfoRes().observe(this, new Observer<QueryOrderChannelInfoRes>() {
            @Override
            public void onChanged(@Nullable QueryOrderChannelInfoRes queryOrderChannelInfoRes) {
                if (TextUtils.isEmpty(queryOrderChannelInfoRes.getThirdContractId())) {
                    rlTitle1.setVisibility(View.VISIBLE);
                    rlTitle2.setVisibility(View.GONE);
                } else {
                    rlTitle1.setVisibility(View.GONE);
                    rlTitle2.setVisibility(View.VISIBLE);
                    IllegalInfoFragment.this.queryOrderChannelInfoRes = queryOrderChannelInfoRes;
                    tvChannelName.setText(queryOrderChannelInfoRes.getChannelName());
                    tvChannelContractId.setText("渠道订单号: "+queryOrderChannelInfoRes.getThirdContractId());

                }
            }
        });

    }

    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderConstants.BROAD_CAST);
        weixinPayReceiver = new WeixinPayReceiver();
        // Registered on the hosting activity, so onDestroy must unregister it from the same
        // activity.
        _mActivity.registerReceiver(weixinPayReceiver, filter);
    }

    private void setBoldTextList() {
        setBoldText(tvViolationTitle);
        setBoldText(tvViolationMessage);
        setBoldText(order_illega_title_tv);
        setBoldText(orderIllegaMesaageTv);
    }

    /**
     * Fake bold thickens the paint stroke, so no bold font is needed. Views that were not found
     * are skipped.
     */
    private void setBoldText(TextView textView) {
        if (textView != null) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        }
    }

    private void initExecutorService() {
        // One worker thread runs compressions one at a time in queue order. Two quick picks
        // therefore never write files at the same time, and their messages reach the handler in
        // the same order.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    private void initLayoutView(View root) {
        userRefreshLayoutIllegal = root.findViewById(R.id.user_refreshLayout_illegal);
        orderIllegaInstructionsTv = root.findViewById(R.id.commit_tv);
        // The toolbar's commit text is reused as the instructions link, and setIllegalConfig
        // controls whether it shows.
        orderIllegaInstructionsTv.setTextColor(getResources().getColor(R.color.textcolor));
        orderIllegaInstructionsTv.setText("违章说明");
        orderIllegalUpload2Ll = root.findViewById(R.id.order_illegal_upload2_ll);
        llOrderIllegaTip = root.findViewById(R.id.ll_order_illega_tip);
        orderIllegaTipTv = root.findViewById(R.id.order_illega_tip_tv);
        tvBreachContractStatus = root.findViewById(R.id.tv_breach_contract_status);
        tvBreachContractMessage = root.findViewById(R.id.tv_breach_contract_message);
        tvBreachContractVehicleNo = root.findViewById(R.id.tv_breach_contract_vehicleNo);
        tvBreachContractVin6 = root.findViewById(R.id.tv_breach_contract_vin6);
        tvBreachContractVinNumber = root.findViewById(R.id.tv_breach_contract_vin_number);
        tvBreachContractTime = root.findViewById(R.id.tv_breach_contract_time);
        tvBreachContract = root.findViewById(R.id.tv_breach_contract);
        tvBreachContractAddress = root.findViewById(R.id.tv_breach_contract_address);
        tvBreachContractAmount = root.findViewById(R.id.tv_breach_contract_amount);
        tvBreachContractScore = root.findViewById(R.id.tv_breach_contract_score);
        tvBreachContractMsg = root.findViewById(R.id.tv_breach_contract_msg);
        tvBreachContractContent = root.findViewById(R.id.tv_breach_contract_content);
        rlBreachContractPayStatus = root.findViewById(R.id.rl_breach_contract_pay_status);
        tvBreachContractAlready = root.findViewById(R.id.tv_breach_contract_already);
        tvBreachContractAlreadyPay = root.findViewById(R.id.tv_breach_contract_already_pay);
        order_illega_title_tv = root.findViewById(R.id.order_illega_title_tv);
        orderIllegaMesaageTv = root.findViewById(R.id.order_illega_mesaage_tv);
        orderIllegalCorner1Rl = root.findViewById(R.id.order_illegal_corner1_rl);
        orderIllegalImage1Iv = root.findViewById(R.id.order_illegal_image1_iv);
        orderIllegalReupload1 = root.findViewById(R.id.order_illegal_reupload1);
        orderIllegalAdd1 = root.findViewById(R.id.order_illegal_add1);
        tvBitianxiang = root.findViewById(R.id.tv_bitianxiang);

        orderIllegalCorner2Rl = root.findViewById(R.id.order_illegal_corner2_rl);
        orderIllegalImage2Iv = root.findViewById(R.id.order_illegal_image2_iv);
        orderIllegalReupload2 = root.findViewById(R.id.order_illegal_reupload2);
        orderIllegalAdd2 = root.findViewById(R.id.order_illegal_add2);
        orderFailureReasonTv = root.findViewById(R.id.order_failure_reason_tv);
        orderIllegalSubmitBtn = root.findViewById(R.id.order_illegal_submit_btn);
        llViolation = root.findViewById(R.id.ll_violation);
        tvViolationTitle = root.findViewById(R.id.tv_violation_title);
        tvViolationMessage = root.findViewById(R.id.tv_violation_message);
        tvViolationInfo = root.findViewById(R.id.tv_violation_info);
        tvViolationAmount = root.findViewById(R.id.tv_violation_amount);
        tvViolationAmountLeft = root.findViewById(R.id.tv_violation_amount_left);
        llDensityFree = root.findViewById(R.id.ll_densityFree);
        tvVoilationOtherPayway = root.findViewById(R.id.tv_voilation_other_payway);
        tvVoilationDensityFree = root.findViewById(R.id.tv_voilation_densityFree);//违章免密
        tvVoilationSubmit = root.findViewById(R.id.tv_voilation_submit);
        llUnpayed = root.findViewById(R.id.ll_unpayed);
        tvUnpayedAmount = root.findViewById(R.id.tv_unpayed_amount);
        rlRiskAmount = root.findViewById(R.id.rl_risk_amount);
        tvRiskAmountDesc = root.findViewById(R.id.tv_risk_amount_desc);
        tvRiskAmount = root.findViewById(R.id.tv_risk_amount);
        rlTitle1 = root.findViewById(R.id.rlTitle1);
        rlTitle2 = root.findViewById(R.id.rlTitle2);
        llChannel = root.findViewById(R.id.llChannel);
        tvChannelName = root.findViewById(R.id.tvChannelName);
        tvChannelContractId = root.findViewById(R.id.tvChannelContractId);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        userRefreshLayoutIllegal.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh is called before the query, so the spinner stops without waiting
                // for data. The two events ask the other screens to reload as well.
                refreshLayout.finishRefresh(true);
                if (presenter != null) {
                    queryNewIllegalInfo();
                    BusManager.getBus().post(new RefreshViolationEvent());
                    BusManager.getBus().post(new RefreshUserFragmentData());
                }
            }
        });

        //提交反馈
        orderIllegalSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped, so one press starts one submission.
                if (Tools.isFastClick()) return;

                if (presenter != null) {
                    ToolsAnalysysBury.btn_click(_mActivity,"交通违章","","提交");
                    // Paths are added slot 0 then slot 1, and empty slots are skipped, so the
                    // presenter gets 0, 1 or 2 entries. Example: with only slot 1 filled, the list
                    // holds one entry, the decision-document path.
                    ArrayList<String> paths = new ArrayList<>();
                    if (!TextUtils.isEmpty(IllegalImage1)) {
                        paths.add(IllegalImage1);
                    }
                    if (!TextUtils.isEmpty(IllegalImage2)) {
                        paths.add(IllegalImage2);
                    }
                    presenter.initOssData(paths,illegalSeq);
                }
            }
        });

        //上传缴款凭证
        orderIllegalImage1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and its add area both select slot 0 before the permission check. The
                // dialog title and compressIamge read this selection later.
                chooseImageType = 0;
                setCheckOrChooseImage(chooseImageType);
            }
        });          //上传IllegalAdd1图片
        orderIllegalAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageType = 0;
                setCheckOrChooseImage(chooseImageType);
            }
        });
        //上传处罚决定书
        orderIllegalImage2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageType = 1;
                setCheckOrChooseImage(chooseImageType);
            }
        });
        orderIllegalAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageType = 1;
                setCheckOrChooseImage(chooseImageType);
            }
        });
        orderIllegaInstructionsTv.setOnClickListener(new View.OnClickListener() {//违章说明
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"交通违章","","违章说明");
                // The instruction page gets the link from setIllegalConfig and the record id as a
                // string.
                start(IllegalH5Fragment.newInstance(illegalUrl, illegalSeq + ""));
            }
        });
        tvBreachContractMessage.setOnClickListener(new View.OnClickListener() {//查看订单
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"交通违章","","违章订单");
                // Order type 3 opens the short-term order page. For other types, an order id
                // containing "MC" goes through the presenter's contract lookup, and any other id
                // opens the order detail with updateTime.
                if (orderType == 3) {
                    start(RouteUtils.getShortTermFragment(false, orderSeq, "", "", 0, "banner"));
                } else {
                    if (!TextUtils.isEmpty(orderSeq) && orderSeq.contains("MC")) {
                        presenter.searchContractById(orderSeq);
                    } else {
                        start(RouteUtils.getOrderDetailFragment(orderSeq, "", updateTime, "", "", "", ""));
                    }
                }
            }
        });

        tvViolationInfo.setOnClickListener(new View.OnClickListener() {//违章违约金说明
            @Override
            public void onClick(View v) {
                // This text and tvRiskAmountDesc open the same help page: the "questionUrl"
                // address with "?localtion=violation" appended.
                String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                RouteUtils.startHelpRegisterActivate(_mActivity, "违章违约金", url + "?localtion=violation");
            }
        });

        tvRiskAmountDesc.setOnClickListener(new View.OnClickListener() {//违章风险金提示语
            @Override
            public void onClick(View v) {
                String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                RouteUtils.startHelpRegisterActivate(_mActivity, "违章违约金", url + "?localtion=violation");
            }
        });

        tvVoilationDensityFree.setOnClickListener(new View.OnClickListener() {//免密支付
            @Override
            public void onClick(View v) {
                // Password-free payment, using charge type 8, the same type the pay page below
                // uses and payResult checks. Nothing happens until a record with risk data has
                // loaded.
                if (presenter != null && riskAmountDto != null)
                    presenter.payRiskOrder(8, riskAmountDto.getUnPayAmount(), riskAmountDto.getRiskOrderSeq(), orderSeq);
            }
        });

        tvVoilationOtherPayway.setOnClickListener(new View.OnClickListener() {//其他支付
            @Override
            public void onClick(View v) {
                // Hands off to the pay button, so both paths build the same charge input.
                tvVoilationSubmit.callOnClick();
            }
        });

        tvVoilationSubmit.setOnClickListener(new View.OnClickListener() {//去支付
            @Override
            public void onClick(View v) {
                // Only the unpaid part is charged. For example, with 20 paid and 50 unpaid, 50 is
                // sent. The PayMethodsFragment opens through startDontHideSelf, and its second
                // argument, 3, is passed as given.
                if (riskAmountDto != null) {
                    ChargeAccountInput chargeAcount = new ChargeAccountInput();
                    chargeAcount.setToken(ApiUtils.getToken(_mActivity));
                    chargeAcount.setChargeType(8);                                                  //支付入口：违约金
                    chargeAcount.setAmount(ComUtility.objectToString(riskAmountDto.getUnPayAmount())); //本次充值金额
                    chargeAcount.setOrderSeq(orderSeq);                                             //支付该笔订单的ID
                    chargeAcount.setRiskOrderSeq(riskAmountDto.getRiskOrderSeq());                                              //风险单ID
                    extraTransaction().startDontHideSelf(PayMethodsFragment.newInstance(chargeAcount,3));
                }
            }
        });

        llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("text", queryOrderChannelInfoRes.getThirdContractId());
                // 把数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clipData);
                ToastNoicon.getToastView(_mActivity, "复制成功");
            }
        });

    }

    @Override
    public void showOrderDetail() {
        // View callback that opens the end-trip detail for the current orderSeq.
        start(RouteUtils.getEndTripDetailFragment(orderSeq, 0));
    }

    /**
     * 上传凭证
     */
    private void setCheckOrChooseImage(int imgType) {
        // The count restarts at each tap, because a new permission request emits its own results.
        grantedCount = 0;//权限通过次数

        String[] mPermissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(_mActivity);
        // requestEach emits one Permission per requested permission, so this block runs up to
        // three times. Only the third grant opens anything, and a denial keeps the count below
        // three, so that tap does nothing.
        rxPermissions.requestEach(mPermissions).subscribe(new Consumer<Permission>() {

            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount >= 3) {
                        //待完成或审核未通过时可上传，其余状态预览
                        if (voucherStatus == 0 || voucherStatus == 1 || voucherStatus == 4) {
                            showPaymentVoucherDialog();
                        } else {
                            try {
                                // A null list or a missing index throws here, and the catch ends
                                // the tap quietly. Example: with one stored image, tapping slot 1
                                // calls get(1) on a list of size one.
                                if (!TextUtils.isEmpty(images.get(imgType))) {
                                    Intent intent = new Intent(_mActivity, PreviewPhotoActivity.class);
                                    intent.putExtra("photo", images.get(imgType));
                                    _mActivity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                } else {
                }
            }
        });
    }

    private void showPaymentVoucherDialog() {
        // A new dialog is built at each call. The field keeps only the latest one, which
        // hidePaymentVoucherDialog dismisses.
        paymentVoucher_Dialog = new Dialog(_mActivity, R.style.MyDialog);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.order_payment_voucher, null);
        paymentVoucher_Dialog.setContentView(view);
        paymentVoucher_Dialog.setCancelable(true);
        Window mWindow = paymentVoucher_Dialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialogWindow);
        TextView title = view.findViewById(R.id.order_voucher_title);
        TextView order_take_photo_tv = view.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = view.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = view.findViewById(R.id.order_cancle_tv);
        ImageView order_voucher_img = view.findViewById(R.id.order_voucher_img);
        ImageView order_execution_img = view.findViewById(R.id.order_execution_img);

        paymentVoucher_Dialog.show();
        // Slot 0 shows the payment-proof title and example image; slot 1 shows the
        // decision-document title and its image.
        if (chooseImageType == 0) {
            title.setText("缴款凭证（以下任一凭证均可）");
            order_voucher_img.setVisibility(View.VISIBLE);
            order_execution_img.setVisibility(View.GONE);
        } else {
            title.setText("处罚决定书");
            order_voucher_img.setVisibility(View.GONE);
            order_execution_img.setVisibility(View.VISIBLE);
        }

        //拍照
        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving for the camera or album, so it is gone
                // when the user returns.
                hidePaymentVoucherDialog();
                if (presenter != null) {
                    // The presenter handles the camera permission. toCameraPerm and
                    // showPermissionsDialog are this screen's callbacks for going on or for
                    // sending the user to settings.
                    presenter.checkCameraPermissions();

                }
            }
        });

        //本地图片
        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePaymentVoucherDialog();
                // Passing this fragment as the caller routes the album result to onActivityResult
                // with CHOOSE_PICTURE.
                CameraUtil.toFragmentAlbum(_mActivity, CHOOSE_PICTURE, IllegalInfoFragment.this);
            }
        });

        //取消
        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePaymentVoucherDialog();
            }
        });
    }

    private void hidePaymentVoucherDialog() {
        if (paymentVoucher_Dialog != null) {
            paymentVoucher_Dialog.dismiss();
            // Clearing the field makes a second call, such as the one from onDestroy, do nothing.
            paymentVoucher_Dialog = null;
        }
    }

    @Override
    public void setIllegalInfo(IllegalInfoResult illegalInfo) {
        // A null record leaves the screen as it was.
        if (illegalInfo == null) return;
        // Number of days before an unpaid penalty is taken from the deposit. It appears only
        // inside tip texts; for example, 7 produces "7天未支付将从押金中扣除".
        int breakPromiseDay = illegalInfo.getBreakPromiseDay();
        riskAmountDto = illegalInfo.getRiskAmountDto();
        this.orderSeq = illegalInfo.getOrderSeq();
        this.updateTime = illegalInfo.getUpdateTime();
        this.orderType = illegalInfo.getOrderType();
        this.orderStatus = illegalInfo.getOrderStatus();
        this.vin = illegalInfo.getVin();
        // The view-order link shows only for order status 5 or higher.
        if (illegalInfo.getOrderStatus() >= 5) {
            tvBreachContractMessage.setVisibility(View.VISIBLE);
        } else {
            tvBreachContractMessage.setVisibility(View.GONE);
        }
        tvBreachContractStatus.setText("交通违章");
        tvBreachContractStatus.setTextColor(getResources().getColor(R.color.gray_left));
        // The accumulating-penalty row is hidden first. It reopens further down only when no
        // penalty has been generated and an unpaid amount exists.
        rlRiskAmount.setVisibility(View.GONE);
        // Status 0 or 1: submit stays disabled until slot 0 gets a new image in setImage. This
        // branch does not write the voucherStatus field, so it keeps its earlier value, 0 on first
        // load, and image taps open the upload dialog.
        if (illegalInfo.getVoucherStatus() == 0 || illegalInfo.getVoucherStatus() == 1) {//0、1待完成 2已处理 3处理中 4审核未通过
            orderIllegaTipTv.setText("为了不影响您的正常用车，请尽快上传处理凭证");
            orderIllegaMesaageTv.setText("待完成");
            orderIllegaMesaageTv.setTextColor(_mActivity.getResources().getColor(R.color.color_FF4A45));
            orderIllegalSubmitBtn.setEnabled(false);
            orderFailureReasonTv.setVisibility(View.GONE);
            tvBitianxiang.setVisibility(View.VISIBLE);

            // Before a penalty is generated, only an unpaid risk amount above zero shows the tip
            // row, with the accumulating text. Otherwise the default text set above stays in
            // place.
            if (illegalInfo.getWyMoneyGenerated() == 0) {//未生成违约金
                if (riskAmountDto != null && riskAmountDto.getUnPayAmount() > 0) {
                    llOrderIllegaTip.setVisibility(View.VISIBLE);
                    orderIllegaTipTv.setText("您超时未处理，已生成一笔累计中的违章违约金，请尽快上传\n违章处理凭证，避免产生更多的违约金");
                }
            } else {//已生成违约金,有可能已支付、风控单、扔支付
                // After a penalty exists, an unpaid amount above zero with some already paid and
                // payWay other than 1 reports a partial deposit deduction, while payWay 1 keeps
                // the default text. With nothing paid yet, the deadline text with breakPromiseDay
                // is shown. With nothing unpaid, only the upload request remains.
                if (riskAmountDto != null) {
                    //未支付
                    if (riskAmountDto.getUnPayAmount() > 0) {
                        if (riskAmountDto.getPayedAmount() > 0) {
                            if (riskAmountDto.getPayWay() != 1) {
                                orderIllegaTipTv.setText("部分违章违约金已自动从押金扣除，请尽快支付剩余违约金并上传凭证处理违章");
                            }
                        } else {
                            orderIllegaTipTv.setText("您超时未处理，已生成违章违约金，请尽快支付并上传凭证处理违章，" + breakPromiseDay + "天未支付将从押金中扣除");
                        }
                    } else {
                        orderIllegaTipTv.setText("请尽快上传凭证，处理违章");
                    }
                }
            }

        } else if (illegalInfo.getVoucherStatus() == 2) {//已处理
            // Status 2: submit and the required-field note are hidden, and stored images show
            // without reupload labels. The tip row appears only while an unpaid amount remains;
            // for example, 30 unpaid and 0 paid gives the deadline text.
            llOrderIllegaTip.setVisibility(View.GONE);
            orderIllegaMesaageTv.setText("已处理");
            orderIllegaMesaageTv.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
            orderIllegalSubmitBtn.setVisibility(View.GONE);
            orderFailureReasonTv.setVisibility(View.GONE);
            tvBitianxiang.setVisibility(View.GONE);
            setUploadImag(illegalInfo, illegalInfo.getVoucherStatus());
            if (riskAmountDto != null) {
                if (riskAmountDto.getUnPayAmount() > 0) {
                    if (riskAmountDto.getPayedAmount() > 0) {
                        if (riskAmountDto.getPayWay() != 1) {
                            llOrderIllegaTip.setVisibility(View.VISIBLE);
                            orderIllegaTipTv.setText("部分违章违约金已自动从押金扣除，请尽快支付剩余违约金");
                        } else {
                            llOrderIllegaTip.setVisibility(View.VISIBLE);
                            orderIllegaTipTv.setText("请尽快支付违章违约金，" + breakPromiseDay + "天未支付将从押金中扣除");
                        }
                    } else {
                        llOrderIllegaTip.setVisibility(View.VISIBLE);
                        orderIllegaTipTv.setText("请尽快支付违章违约金，" + breakPromiseDay + "天未支付将从押金中扣除");
                    }
                } else {
                    llOrderIllegaTip.setVisibility(View.GONE);
                }
            }
        } else if (illegalInfo.getVoucherStatus() == 3) {//处理中
            // Status 3 follows the same amount checks as status 0/1, with texts that say review is
            // in progress. Stored images show without reupload labels.
            orderIllegaTipTv.setText("您已上传处理凭证，审核通过后消除违章状态");
            orderIllegaMesaageTv.setText("已上传，审核中···");
            orderIllegaMesaageTv.setTextColor(_mActivity.getResources().getColor(R.color.color_38B43C));
            orderIllegalSubmitBtn.setVisibility(View.GONE);
            orderFailureReasonTv.setVisibility(View.GONE);
            tvBitianxiang.setVisibility(View.GONE);
            setUploadImag(illegalInfo, illegalInfo.getVoucherStatus());
            if (riskAmountDto != null) {
                if (riskAmountDto.getUnPayAmount() > 0) {
                    if (riskAmountDto.getPayedAmount() > 0) {
                        if (riskAmountDto.getPayWay() != 1) {
                            orderIllegaTipTv.setText("违章处理凭证审核中，部分违章违约金已自动从押金扣除，请尽快支付剩余违约金");
                        }
                    } else {
                        orderIllegaTipTv.setText("违章处理凭证审核中，请尽快支付违章违约金，" + breakPromiseDay + "天未支付将从押金中扣除");
                    }
                } else {
                    orderIllegaTipTv.setText("违章处理凭证审核中，审核通过后消除违章状态");
                }
            }
        } else if (illegalInfo.getVoucherStatus() == 4) {//审核未通过
            // Status 4: the reviewer's reason is shown, and the button is relabeled to resubmit
            // and dimmed to 0.4 alpha while disabled. setImage brings back full alpha when slot 0
            // gets a new photo. The status is stored here and in setUploadImag, so taps open the
            // upload dialog.
            orderIllegaTipTv.setText("审核未通过，为了不影响您的正常用车，请尽快上传处理凭证");
            orderIllegaMesaageTv.setText("审核未通过");
            orderIllegaMesaageTv.setTextColor(_mActivity.getResources().getColor(R.color.color_FF4A45));
            orderFailureReasonTv.setVisibility(View.VISIBLE);
            orderFailureReasonTv.setText(illegalInfo.getReviewResult());
            voucherStatus = illegalInfo.getVoucherStatus();
            orderIllegalSubmitBtn.setVisibility(View.VISIBLE);
            tvBitianxiang.setVisibility(View.VISIBLE);
            orderIllegalSubmitBtn.setText("重新提交");
            orderIllegalSubmitBtn.setEnabled(false);
            orderIllegalSubmitBtn.setAlpha(0.4f);

            setUploadImag(illegalInfo, illegalInfo.getVoucherStatus());
            // Same penalty tip logic as status 0/1, with texts for a failed review.
            if (illegalInfo.getWyMoneyGenerated() == 0) {//未生成违约金
                if (riskAmountDto != null && riskAmountDto.getUnPayAmount() > 0) {
                    llOrderIllegaTip.setVisibility(View.VISIBLE);
                    orderIllegaTipTv.setText("审核失败！请尽快上传违章处理凭证，避免产生更多的违约金");
                }
            } else {//已生成违约金,有可能已支付、风控单、扔支付
                if (riskAmountDto != null) {
                    //未支付
                    if (riskAmountDto.getUnPayAmount() > 0) {
                        if (riskAmountDto.getPayedAmount() > 0) {
                            if (riskAmountDto.getPayWay() != 1) {
                                orderIllegaTipTv.setText("审核未通过，请尽快重新上传凭证处理违章并支付剩余违约金");
                            }
                        } else {
                            orderIllegaTipTv.setText("审核未通过，请重新上传违章处理凭证并尽快支付违章违约金，" + breakPromiseDay + "天未支付将从押金中扣除");
                        }
                    } else {
                        orderIllegaTipTv.setText("审核未通过，请尽快重新上传凭证处理违章");
                    }
                }
            }
        }

        // The vehicle line is the model name, a gray separator and the plate number, rendered as
        // HTML. For example, model "A" and plate "B" show as "A | B" with a gray bar.
        String[] split = new String[2];
        split[0] = illegalInfo.getVehicleModelName();
        split[1] = illegalInfo.getVehicleNo();
        String vehicleNo = split[0] + " <font color='#D7D7D7'>|</font> " + split[1];
        tvBreachContractVehicleNo.setText(Html.fromHtml(vehicleNo));
        tvBreachContractVin6.setText(illegalInfo.getEngineId());
        tvBreachContractVinNumber.setText(illegalInfo.getVin());
        tvBreachContractTime.setText(illegalInfo.getIllegalTime());
        tvBreachContractAddress.setText(illegalInfo.getIllegalPlace());
        // Amount and points are numbers, made into text by appending an empty string.
        tvBreachContractAmount.setText(illegalInfo.getIllegalAmount() + "");
        tvBreachContractScore.setText(illegalInfo.getIllegalPoint() + "");
        tvBreachContractContent.setText(illegalInfo.getIllegalContent());

        // Without a generated penalty, the section title has no step prefix and the penalty panel
        // is hidden. The accumulating row shows the bold unpaid amount when it is above zero.
        if (illegalInfo.getWyMoneyGenerated() == 0) {//未生成违约金
            order_illega_title_tv.setText("上传违章处理凭证");
            llViolation.setVisibility(View.GONE);
            if (riskAmountDto != null) {
                if (riskAmountDto.getUnPayAmount() > 0) {
                    rlRiskAmount.setVisibility(View.VISIBLE);
                    tvRiskAmount.setText(Html.fromHtml("累积中 <font><b>" + Tools.subZeroAndDot(riskAmountDto.getUnPayAmount()) + "</b></font>元"));
                }
            }
        } else {
            // A generated penalty that has no risk data is shown like the no-penalty case.
            if (riskAmountDto == null) {
                order_illega_title_tv.setText("上传违章处理凭证");
                llViolation.setVisibility(View.GONE);
            } else {
                order_illega_title_tv.setText("处理事件二  上传违章处理凭证");
                llViolation.setVisibility(View.VISIBLE);
                // An unpaid amount above zero gives the red "to pay" state. If part is already
                // paid, the main amount shows the paid part in gray and a separate row shows the
                // rest; for example, 20 paid and 30 unpaid show 20元 plus an unpaid row with 30元.
                // tvViolationAmountLeft shows only for payWay other than 1.
                if (riskAmountDto.getUnPayAmount() > 0) {
                    tvViolationMessage.setText("待支付");
                    tvViolationMessage.setTextColor(_mActivity.getResources().getColor(R.color.color_FF4A45));
                    tvViolationAmount.setTextColor(_mActivity.getResources().getColor(R.color.color_FF4A45));
                    if (riskAmountDto.getPayedAmount() > 0) {
                        tvViolationAmount.setText(Tools.subZeroAndDot(riskAmountDto.getPayedAmount()) + "元");
                        llUnpayed.setVisibility(View.VISIBLE);
                        tvUnpayedAmount.setText(Tools.subZeroAndDot(riskAmountDto.getUnPayAmount()) + "元");
                        tvViolationAmount.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
                        if (riskAmountDto.getPayWay() == 1) {
                            tvViolationAmountLeft.setVisibility(View.GONE);
                        } else {
                            tvViolationAmountLeft.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvViolationAmount.setText(Tools.subZeroAndDot(riskAmountDto.getUnPayAmount()) + "元");
                        llUnpayed.setVisibility(View.GONE);
                    }
                    // densityFree 1 shows the password-free row in place of the plain pay button.
                    if (illegalInfo.getDensityFree() == 1) {
                        llDensityFree.setVisibility(View.VISIBLE);
                        tvVoilationSubmit.setVisibility(View.GONE);
                    } else {
                        llDensityFree.setVisibility(View.GONE);
                        tvVoilationSubmit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Fully paid: gray "paid" state with the paid amount and no payment controls.
                    if (riskAmountDto.getPayWay() == 1) {
                        tvViolationAmountLeft.setVisibility(View.GONE);
                    } else {
                        tvViolationAmountLeft.setVisibility(View.VISIBLE);
                    }
                    tvViolationMessage.setText("已支付");
                    tvViolationMessage.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
                    tvViolationAmount.setText(Tools.subZeroAndDot(riskAmountDto.getPayedAmount()) + "元");
                    tvViolationAmount.setTextColor(_mActivity.getResources().getColor(R.color.title_sliver));
                    llDensityFree.setVisibility(View.GONE);
                    tvVoilationSubmit.setVisibility(View.GONE);
                    llUnpayed.setVisibility(View.GONE);

                }
            }
        }

        // The satisfaction survey is queried for every status above 0, including status 1. It is
        // set up only once, so reloads of the record add no further observers.
        if (illegalInfo.getVoucherStatus() > 0 && !userLiveDataInited) {
            userLiveDataInited = true;
            initUserLiveData();
        }
    }

    /**
     * 用户相关
     */
    private void initUserLiveData() {
        // A separate UserVM whose LiveData is observed with this fragment as lifecycle owner, so
        // the observers stop when the fragment is destroyed.
        UserVM userVM = new UserVM(_mActivity);


        // Requests the survey for this record. The values 2 and 4 are passed as given.
        userVM.getSatisfactionQuestion("" + illegalSeq, 2, 4);

        userVM.getMsgTip().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Each message from the view model is shown as a toast.
                ToastNoicon.getToastView(_mActivity, s);
            }
        });


        userVM.getSatisfactionQuestionResLiveData().observe(this, new Observer<GetSatisfactionQuestionRes>() {
            @Override
            public void onChanged(@Nullable GetSatisfactionQuestionRes getSatisfactionQuestionRes) {
                //满意度调查
                if (getSatisfactionQuestionRes.getTotalNum() != null && getSatisfactionQuestionRes.getTotalNum() > 0 && getSatisfactionQuestionRes.getQuestions() != null && !getSatisfactionQuestionRes.getQuestions().isEmpty()) {
                    if (getSatisfactionQuestionRes.getQuestions().size() > 0) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSatisfactionSurveyDialogFragment(getSatisfactionQuestionRes)));
                    }
                }
            }
        });
    }

    /**
     * 设置违章说明
     */
    @Override
    public void setIllegalConfig(String url) {
        // The link is stored even when empty. The instructions text is then hidden, so its click
        // handler cannot be reached.
        this.illegalUrl = url;
        if (!TextUtils.isEmpty(illegalUrl)) {
            orderIllegaInstructionsTv.setVisibility(View.VISIBLE);
        } else {
            orderIllegaInstructionsTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置上传图片
     */
    private void setUploadImag(IllegalInfoResult illegalInfo, int voucherStatus) {
        // The status is stored before anything that can throw, so the tap handler in
        // setCheckOrChooseImage sees it even when the images fail.
        this.voucherStatus = voucherStatus;
        try {
            // A null list leaves both slots as they were.
            images = (ArrayList<String>) illegalInfo.getImages();
            if (images != null) {
                // Two images: both slots show their stored images and the add areas are hidden.
                // Status 2 or 3 also hides the reupload labels, so the images are preview only,
                // while status 4 keeps the labels.
                if (images.size() == 2) {
                    showImage(orderIllegalImage1Iv, images.get(0));
                    showImage(orderIllegalImage2Iv, images.get(1));
                    IllegalImage1 = images.get(0);
                    IllegalImage2 = images.get(1);
                    orderIllegalReupload1.setVisibility(View.VISIBLE);
                    orderIllegalReupload2.setVisibility(View.VISIBLE);
                    orderIllegalImage1Iv.setVisibility(View.VISIBLE);
                    orderIllegalImage2Iv.setVisibility(View.VISIBLE);
                    orderIllegalCorner1Rl.setBackgroundResource(0);
                    orderIllegalCorner2Rl.setBackgroundResource(0);
                    orderIllegalAdd1.setVisibility(View.GONE);
                    orderIllegalAdd2.setVisibility(View.GONE);
                    if (voucherStatus == 2 || illegalInfo.getVoucherStatus() == 3) {
                        orderIllegalReupload1.setVisibility(View.GONE);
                        orderIllegalReupload2.setVisibility(View.GONE);
                    }
                } else if (images.size() == 1) {
                    showImage(orderIllegalImage1Iv, images.get(0));
                    IllegalImage1 = images.get(0);
                    orderIllegalReupload1.setVisibility(View.VISIBLE);
                    orderIllegalImage1Iv.setVisibility(View.VISIBLE);
                    orderIllegalCorner1Rl.setBackgroundResource(0);
                    orderIllegalAdd1.setVisibility(View.GONE);
                    if (voucherStatus == 2 || illegalInfo.getVoucherStatus() == 3) {
                        orderIllegalUpload2Ll.setVisibility(View.INVISIBLE);
                        orderIllegalReupload1.setVisibility(View.GONE);
                    } else if (voucherStatus == 4) {
                        orderIllegalUpload2Ll.setVisibility(View.VISIBLE);
                        orderIllegalCorner2Rl.setBackgroundResource(R.drawable.violation_corner_green);
                        orderIllegalAdd2.setVisibility(View.VISIBLE);
                        orderIllegalImage2Iv.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 使用Activity进行跳转的方法回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album result needs non-null data, and a camera result needs any code other than
        // canceled. compressIamge returns early if getImageAbsolutePath gives a null or empty
        // path.
        if (requestCode == CHOOSE_PICTURE && data != null) {
            //选择相册回来
            String albumPath = Tools.getImageAbsolutePath(_mActivity, data.getData());
            compressIamge(albumPath);
        } else if (requestCode == REQUEST_CAMERA && resultCode != Activity.RESULT_CANCELED) {
            compressIamge(cameraPath);
        }
    }

    /**
     * 压缩图片
     */
    private void compressIamge(final String path) {
        if (path == null || TextUtils.isEmpty(path))
            return;
        // The slot is captured now, because chooseImageType can change before the task runs.
        final int imageType = chooseImageType;
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // There is one fixed file per slot: type 0 writes directoryPath + "illimg0.jpg"
                // and type 1 writes "illimg1.jpg". A new pick replaces the old file, which is
                // deleted first. The slot is taken from chooseImageType when this task is queued.
                String newPath = directoryPath + "illimg" + imageType + ".jpg";
                File file = null;
                file = new File(newPath);
                if (file.exists()) {
                    file.delete();
                }

                Tools.compressPhoto(path, 1500f, 1000f, file.getAbsolutePath());
                // obtainMessage takes a pooled Message already bound to this handler. arg1 carries
                // the slot so handleMessage can restore it.
                Message msg = handler.obtainMessage();
                msg.obj = newPath;
                msg.arg1 = imageType;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one loading dialog exists at a time. Calls made while it is up are ignored, message
        // included, until hideProgressDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = new CustomDialog().loadingDialog(_mActivity, message);
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showPermissionsDialog() {
        // The dialog is built once and reused until hidePermissionsDialog clears it. The sure
        // callback only dismisses; the cancel callback dismisses and then opens the app settings
        // through DeviceUtil.gotoSetting.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "权限申请", "请在设置-应用-EVCARD中，开启相机权限，允许EVCARD访问您的相机", "", "取消", "去设置");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionsDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionsDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }

    @Override
    public void hidePermissionsDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }


    @Override
    public void toCameraPerm() {    //跳转到相机
        try {
            // Each launch gets a new file named from currentTimeMillis, so captures do not
            // overwrite each other. The file is created empty beforehand for the camera to write
            // into. Any exception here, such as a missing folder, is caught and the camera is not
            // opened.
            cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
            File cameraJpgFile = new File(cameraPath);
            if (!cameraJpgFile.exists()) {
                cameraJpgFile.createNewFile();
            }
            CameraUtil.toFragmentCamera(_mActivity, cameraJpgFile, REQUEST_CAMERA, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片
     *
     * @param imagePath 压缩后的图片路径
     */
    private void setImage(String imagePath) {
        // Only slot 0 enables submit at full opacity; slot 1 leaves the button alone. Example: in
        // status 4, replacing just slot 1 keeps the resubmit button disabled.
        if (chooseImageType == 0) {
            IllegalImage1 = imagePath;
            orderIllegalCorner1Rl.setBackgroundResource(0);

            orderIllegalReupload1.setVisibility(View.VISIBLE);
            orderIllegalImage1Iv.setVisibility(View.VISIBLE);

            orderIllegalAdd1.setVisibility(View.GONE);
            showImage(orderIllegalImage1Iv, IllegalImage1);
            orderIllegalSubmitBtn.setEnabled(true);
            orderIllegalSubmitBtn.setAlpha(1f);

        } else if (chooseImageType == 1) {
            IllegalImage2 = imagePath;
            orderIllegalCorner2Rl.setBackgroundResource(0);

            orderIllegalReupload2.setVisibility(View.VISIBLE);
            orderIllegalImage2Iv.setVisibility(View.VISIBLE);

            orderIllegalAdd2.setVisibility(View.GONE);
            showImage(orderIllegalImage2Iv, IllegalImage2);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed through their null-safe hide methods, then the receiver registered
        // in initBroadCast is removed from the activity.
        hidePaymentVoucherDialog();
        hidePermissionsDialog();
        hideProgressDialog();
        if (weixinPayReceiver != null) _mActivity.unregisterReceiver(weixinPayReceiver);
    }

    /**
     * 设置圆角图片
     *
     * @param iv    目标控件
     * @param photo 图片地址
     */
    private void showImage(final ImageView iv, String photo) {

        // A random UUID signature gives each call a new cache key, so the reused slot files show
        // their new content rather than an older cached bitmap. asBitmap with a SimpleTarget hands
        // over the raw bitmap to wrap in a rounded drawable.
        Glide.with(getActivity()).load((photo))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(_mActivity.getResources(), resource);
                        circularBitmapDrawable.getPaint().setAntiAlias(true);
                        // setCornerRadius takes pixels, so the rounding does not scale with screen
                        // density.
                        circularBitmapDrawable.setCornerRadius(15);
                        iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /*****************************************************支付结果回调***********************************************************/

    @Subscribe
    public void payResult(PaySuccessEvent event) {
        if (event != null) {
            int chargeType = event.chargeType;
            int payStatus = event.payStatus;
            // Only charge type 8 with payStatus 0 leads back to the list. Other payment events are
            // ignored.
            if (8 == chargeType) {//因违约产生待支付风险单，支付成功
                if (payStatus == 0) {
                    toViolationList();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before navigating, so a later resume does not repeat the return.
            needRefresh = false;
            toViolationList();
        }
    }

    private void toViolationList() {
        // Both refresh events go out before the pop, so the list and user screens reload.
        // newInstance builds a fragment here only to get its class for popTo.
        BusManager.getBus().post(new RefreshViolationEvent());
        BusManager.getBus().post(new RefreshUserFragmentData());
        popTo(ViolationListFragment.newInstance().getClass(), false);
    }
}
