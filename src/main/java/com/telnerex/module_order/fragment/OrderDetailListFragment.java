/*
 * Shows the detail page of one returned or finished rental order and lets the user rate it, pay it
 * or open related pages. initView reads the order key and cached MyOrderInfo/OrderInfo from the
 * arguments, wires every listener and asks the presenter for full detail, which comes back through
 * setView to fill the trip, fee, refund-failure and rating sections. Navigation goes either
 * through child transactions or by posting StartMainBrotherFragmentEvent on the bus. The bottom
 * rating sheet opens after showStarTags delivers tag groups; a star score, chosen tags, text and
 * up to five TakePhoto images then go to presenter.initOssData. Bus events refresh the detail,
 * replace the OrderInfo used for payment, toggle rating tags or close the page after payment.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.SliderVerificationDialogFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.AliAfsDtoInfo;
import com.telnerex.module_base.entity.AssessById;
import com.telnerex.module_base.entity.DayRentFuelDetail;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderDetailInfo;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ParkPriceItemDto;
import com.telnerex.module_base.entity.PayItemDetails;
import com.telnerex.module_base.entity.PayItemDto;
import com.telnerex.module_base.entity.RefundFailInfoDto;
import com.telnerex.module_base.entity.RefundFailRecords;
import com.telnerex.module_base.entity.StarTags;
import com.telnerex.module_base.entity.TagDetail;
import com.telnerex.module_base.event.ClickEvaluateEvent;
import com.telnerex.module_base.event.MyOrderListPaySuccessEvent;
import com.telnerex.module_base.event.OrderCardEvent;
import com.telnerex.module_base.event.PayFinishEvent;
import com.telnerex.module_base.event.RefreshOrderDetailListEvent;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RescueEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.RatingBar;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.AdvanceDrawBackApapter;
import com.telnerex.module_order.adapter.CarEvaluateNativeAdapter;
import com.telnerex.module_order.adapter.EvaluateLabAdapter;
import com.telnerex.module_order.adapter.EvaluateLabDetailAdapter;
import com.telnerex.module_order.adapter.EvaluatePicAdapter;
import com.telnerex.module_order.adapter.VehicleNoAdapter;
import com.telnerex.module_order.dialog.AdvanceReturnDialogFragment;
import com.telnerex.module_order.mvp.presenter.OrderDetailListPresenter;
import com.telnerex.module_order.mvp.view.OrderDetailListView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.loader.LoaderManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.reframe.util.RxSchedulers;
import com.telnerex.takephoto.app.TakePhoto;
import com.telnerex.takephoto.app.TakePhotoImpl;
import com.telnerex.takephoto.compress.CompressConfig;
import com.telnerex.takephoto.model.InvokeParam;
import com.telnerex.takephoto.model.TContextWrap;
import com.telnerex.takephoto.model.TImage;
import com.telnerex.takephoto.model.TResult;
import com.telnerex.takephoto.permission.InvokeListener;
import com.telnerex.takephoto.permission.PermissionManager;
import com.telnerex.takephoto.permission.TakePhotoInvocationHandler;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情列表
 */
public class OrderDetailListFragment extends BaseMvpFragment<OrderDetailListView, OrderDetailListPresenter> implements OrderDetailListView, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Order key read from the arguments; every presenter query and most routes below carry it.
     */
    private String orderSeq;
    /**
     * Full detail from the presenter, assigned only in setView; it stays null until the first
     * response, which is why the click handlers check it first.
     */
    private OrderDetailInfo orderDetailInfo;
    private TextView orderDetailTimeTv;
    private TextView orderDetailVehicleNoTv;
    private TextView orderDetailMileageTv;
    private ImageView orderVehicleImg;
    private TextView orderDetailAmountTv;
    private TextView orderDetailItemTv;
    private LinearLayout orderDetailHistoryLL;
    private TextView detail_drawback_fliggy_tv;
    private RecyclerView recycleView_back;
    /**
     * Read from the arguments and replaced whole by refreshOrder; isReportLocation reads its
     * return-vehicle flags and rent method and hands it to the payment pages.
     */
    private OrderInfo orderInfo;

    private AdvanceReturnDialogFragment advanceReturnDialogFragment;

    /**
     * Pay item ids of failed refund records, each followed by a comma, rebuilt in setView and
     * passed on by toAdvanceReturn; ids 12 and 15 give "12,15,".
     */
    private StringBuffer patItemBuffer;
    /**
     * Trade sequences of failed refund records that have no pay item id, joined with commas and no
     * trailing comma, e.g. "A,B".
     */
    private StringBuffer oilOutTradeSeqBuffer;
    private ImageView order_share_img;
    private ImageView order_contanct_img;
    private LinearLayout payDetailLL;
    private LinearLayout vehicleIdentificationLL;
    private View pay_detail_record_line;
    private View vehicle_identification_line;
    private RelativeLayout detail_drawback_rl;
    private TextView mDetailFailTitle;
    private TextView mDetailFailAccount;
    private RatingBar rb_era_score_detail;
    private LinearLayout ll_to_evaluate_detail;
    private RelativeLayout evaluate_bottom_rl;
    private ScrollView evaluate_bottom_scroolview;
    private LinearLayout ll_to_evaluate;
    private ImageView iv_close,iv_cenf_close;
    private LinearLayout ll_evaluate_detail;
    private ScrollView sv_evaluate_detail;
    private RecyclerView rv_cenf_photo,rv_evaluate_lab,rv_evaluate_pic;
    private RatingBar rb_era_score1;
    private TextView tv_cenf_submit;
    private EditText evaluate_ed;
    private TextView evaluate_tv;
    /**
     * Tags of the star level currently chosen in the rating sheet; their click flags are toggled
     * by clickEvaluateLab and read on submit.
     */
    private List<TagDetail> tagDetailList;
    private RatingBar rb_era_score_detail2;
    private TextView tv_assess_desc;
    private EvaluateLabDetailAdapter evaluateLabDetailAdapter;
    private EvaluatePicAdapter evaluatePicAdapter;
    private EvaluateLabAdapter evaluateLabAdapter;
    /**
     * Dialog factory kept so uploadingDialog can be built once in initView.
     */
    private CustomDialog custom;
    /**
     * Shown and dismissed by the presenter callbacks while the rating is uploaded.
     */
    private Dialog uploadingDialog;
    /**
     * Lazily created "sharing" progress dialog; hideDialog nulls it so the next showDialog builds
     * a new one.
     */
    private Dialog dialog;
    /**
     * Bottom sheet offering camera, gallery or cancel, built once in initDialog and opened by the
     * add tile of the photo strip.
     */
    private Dialog takePhotoDialog;
    /**
     * These four flags and rentMethod are copied from orderInfo in isReportLocation and compared
     * against 0 and 1 there; if the return DTO is absent, values from an earlier call (or 0) are
     * used.
     */
    private int takePhotoReturn;
    private int submitReturnPicture;
    private int takeVehiclePic;
    private int submitVehiclePic;
    private int rentMethod;
    private CarEvaluateNativeAdapter carEvaluateNativeAdapter;
    /**
     * Photos chosen for the rating; the same list object is given to carEvaluateNativeAdapter, so
     * changing it and calling notifyDataSetChanged is how the strip is redrawn.
     */
    private List<TImage> images = new ArrayList<TImage>();
    private CompressConfig compressConfig;
    /**
     * Created lazily by getTakePhoto; onCreate calls it before initView, so one instance serves
     * the whole lifecycle.
     */
    private TakePhoto takePhoto;
    /**
     * TakePhoto call held while its permission is pending, replayed by onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * Non-null only while the go-to-settings prompt is up; the null check in the camera handler
     * keeps a second prompt from stacking.
     */
    private DoubleButtonDialog doubleButtonDialog;
    private RecyclerView ry_evaluate_lab;
    /**
     * Tag groups per star level from showStarTags; the rating listener picks one group out of it.
     */
    private List<StarTags> starTagsList = new ArrayList<>();
    /**
     * Last star score from the rating bar, sent on submit; the submit button is enabled only while
     * it is above 0.
     */
    private int score1 = 0;
    private RecyclerView ry_vehicle_no;
    private VehicleNoAdapter vehicleNoAdapter;
    private LinearLayout ll_vehicle_no;
    private TextView tv_vehicle_num,tv_change_car_num;
    private String vehicleNo;
    private String shopSeq;
    /**
     * Read from the arguments; 1 blocks the pay button with a message, and a missing value reads
     * as 0.
     */
    private int canPay;
    /**
     * Summary object from the arguments; it drives the rating entries before the detail arrives
     * and supplies amountType to the visibility and analytics checks.
     */
    private MyOrderInfo myOrderInfo;
    private TextView order_pay_detail_btn;
    /**
     * Handler on the looper of the thread that builds the fragment, used to run the scroll in the
     * layout listener after the current layout pass.
     */
    private Handler handler = new Handler();

    @Override
    protected int getToolBarLayoutId() {
        return R.layout.view_detail_title;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "订单详情";
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public OrderDetailListPresenter initPresenter() {
        // The presenter is given the host activity and this fragment as its view.
        return new OrderDetailListPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail_list;
    }

    @Override
    public void initView(View rootView) {
        // Both buffers must exist before the first setView call, which clears and appends to them.
        patItemBuffer = new StringBuffer();
        oilOutTradeSeqBuffer = new StringBuffer();
        order_share_img = rootView.findViewById(R.id.order_share_img);
        order_contanct_img = rootView.findViewById(R.id.order_contanct_img);
        tv_change_car_num = rootView.findViewById(R.id.tv_change_car_num);
        detail_drawback_fliggy_tv = rootView.findViewById(R.id.detail_drawback_fliggy_tv);
        orderDetailTimeTv = rootView.findViewById(R.id.order_detail_time_tv);
        orderDetailVehicleNoTv = rootView.findViewById(R.id.order_detail_vehicleNo_tv);
        orderDetailMileageTv = rootView.findViewById(R.id.order_detail_mileage_tv);
        orderVehicleImg = rootView.findViewById(R.id.order_vehicle_img);
        ll_vehicle_no = rootView.findViewById(R.id.ll_vehicle_no);
        orderDetailAmountTv = rootView.findViewById(R.id.order_detail_amount_tv);
        orderDetailItemTv = rootView.findViewById(R.id.order_detail_item_tv);
        orderDetailHistoryLL = rootView.findViewById(R.id.order_detail_record_btn);
        payDetailLL = rootView.findViewById(R.id.pay_detail_record_btn);
        vehicleIdentificationLL = rootView.findViewById(R.id.vehicle_identification_btn);
        order_pay_detail_btn = rootView.findViewById(R.id.order_pay_detail_btn);
        pay_detail_record_line = rootView.findViewById(R.id.pay_detail_record_line);
        vehicle_identification_line = rootView.findViewById(R.id.vehicle_identification_line);
        detail_drawback_rl = rootView.findViewById(R.id.detail_drawback_rl);
        mDetailFailTitle = rootView.findViewById(R.id.detail_fail_title);
        mDetailFailAccount = rootView.findViewById(R.id.detail_fail_account);
        rb_era_score_detail = rootView.findViewById(R.id.rb_era_score_detail);
        ll_to_evaluate_detail = rootView.findViewById(R.id.ll_to_evaluate_detail);
        evaluate_bottom_rl = rootView.findViewById(R.id.evaluate_bottom_rl);
        evaluate_bottom_scroolview =rootView.findViewById(R.id.evaluate_bottom_scroolview);
        ll_to_evaluate = rootView.findViewById(R.id.ll_to_evaluate);
        iv_cenf_close = rootView.findViewById(R.id.iv_cenf_close);
        ll_evaluate_detail = rootView.findViewById(R.id.ll_evaluate_detail);
        sv_evaluate_detail = rootView.findViewById(R.id.sv_evaluate_detail);
        iv_close = rootView.findViewById(R.id.iv_close);
        rv_cenf_photo = rootView.findViewById(R.id.rv_cenf_photo);
        ry_evaluate_lab = rootView.findViewById(R.id.ry_evaluate_lab);
        rb_era_score1 = rootView.findViewById(R.id.rb_era_score1);
        tv_cenf_submit = rootView.findViewById(R.id.tv_cenf_submit);
        rv_evaluate_lab = rootView.findViewById(R.id.rv_evaluate_lab);
        rv_evaluate_pic = rootView.findViewById(R.id.rv_evaluate_pic);
        evaluate_ed = rootView.findViewById(R.id.evaluate_ed);
        evaluate_tv = rootView.findViewById(R.id.evaluate_tv);
        rb_era_score_detail2 = rootView.findViewById(R.id.rb_era_score_detail2);
        tv_assess_desc = rootView.findViewById(R.id.tv_assess_desc);
        ry_vehicle_no = rootView.findViewById(R.id.ry_vehicle_no);
        //初始化recyclerView
        recycleView_back = rootView.findViewById(R.id.recycleView_back);
        // Lists failed refund records; its adapter is set in setView once such records arrive.
        recycleView_back.setLayoutManager(new LinearLayoutManager(_mActivity));

        //初始化车牌号适配器
        vehicleNoAdapter = new VehicleNoAdapter(_mActivity);
        // Vertical list of plates, one per trip, filled by setView only when there is more than
        // one trip and shown by tapping the plate text.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ry_vehicle_no.setLayoutManager(linearLayoutManager);
        ry_vehicle_no.setAdapter(vehicleNoAdapter);

        // Arguments carry orderSeq, vehicleNo, shopSeq, canPay and two serialized order objects;
        // with no arguments the detail is never requested here.
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            vehicleNo = getArguments().getString("vehicleNo");
            shopSeq = getArguments().getString("shopSeq");
            canPay = getArguments().getInt("canPay");
            // A failed cast is printed and swallowed; if the first cast fails, both objects remain
            // null because the second line is never reached.
            try {
                myOrderInfo = (MyOrderInfo) getArguments().getSerializable("myOrderInfo");
                orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fires the detail request; its result comes back through setView, which overwrites
            // the rating visibility set further down.
            if (presenter != null)
                presenter.queryOrderDetailInfo(orderSeq);
        }
        // The fee-breakdown entry is always shown; its handler does nothing until orderDetailInfo
        // is set.
        orderDetailItemTv.setVisibility(View.VISIBLE);
        initEvent();
        // Runs after the arguments are read so the page label can use myOrderInfo.
        reportData();
        initAdapter();
        initDialog();
        custom = new CustomDialog();
        // Built once here and reused by showUploadingDialog and dismissUploadingDialog.
        uploadingDialog = custom.loadingDialog(_mActivity, "上传中...");
        // Sets the rating entries from the cached summary so the page is right before the detail
        // arrives; setView repeats the same rules with the detail object.
        if (myOrderInfo!=null){
            if (orderInfo!=null){
                // Copies the coupon flag onto orderInfo so the payment pages reached from
                // isReportLocation see it.
                orderInfo.setCanChooseCardCoupon(myOrderInfo.getCanChooseCardCoupon());
            }
            //订单状态大于5时，有评价显示评价详情，否则在可评价时显示去评价
            if (myOrderInfo.getOrderStatus() > 5) {
                if (myOrderInfo.getAssessInfo() != null) {
                    ll_to_evaluate_detail.setVisibility(View.VISIBLE);
                    ll_to_evaluate.setVisibility(View.GONE);
                    if (myOrderInfo.getAssessInfo().getStarLevel() > 0) {
                        //重置评分
                        rb_era_score_detail.setMaxCount(myOrderInfo.getAssessInfo().getStarLevel());
                        rb_era_score_detail.setCount(myOrderInfo.getAssessInfo().getStarLevel());
                    }
                }else {
                    if (myOrderInfo.getThirtyDay() == 0){
                        //金额类型为1时不显示去评价
                        ll_to_evaluate_detail.setVisibility(View.GONE);
                        if (myOrderInfo != null && myOrderInfo.getAmountType() == 1) {
                            ll_to_evaluate.setVisibility(View.GONE);
                        } else {
                            ll_to_evaluate.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ll_to_evaluate_detail.setVisibility(View.GONE);
                        ll_to_evaluate.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_to_evaluate_detail.setVisibility(View.GONE);
                ll_to_evaluate.setVisibility(View.GONE);
            }
            // More than one trip means the car was changed; the count is trips minus one, so 3
            // trips read "换车2次".
            if (myOrderInfo.getOrderTravelDtoList() != null && myOrderInfo.getOrderTravelDtoList().size() > 1){
                tv_change_car_num.setText("换车" + (myOrderInfo.getOrderTravelDtoList().size() -1) + "次");
                tv_change_car_num.setVisibility(View.VISIBLE);
            }else {
                tv_change_car_num.setVisibility(View.GONE);
            }
        }
        // Loads the deposit guarantee panel as a child fragment into flDepositGuaranteeInfo for
        // this order, passing 2 and 0 as given.
        loadRootFragment(R.id.flDepositGuaranteeInfo, GoRouteUtils.INSTANCE.goDepositGuaranteeInfoFragment(orderSeq, 2,0));

    }

    /**
     * 初始化拍照选择照片dialog
     */
    private void initDialog() {
        // Builds the photo source sheet once; it is anchored to the bottom and uses the
        // dialogWindow animation.
        takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
        View imgview = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        takePhotoDialog.setContentView(imgview);
        takePhotoDialog.setCancelable(true);
        takePhotoDialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        takePhotoDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView take_photo = (TextView) imgview.findViewById(R.id.order_take_photo_tv);
        TextView picture_tv = (TextView) imgview.findViewById(R.id.order_picture_tv);
        TextView cancle_tv = (TextView) imgview.findViewById(R.id.order_cancle_tv);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture is attempted only when external storage is mounted; otherwise a toast
                // explains and nothing is requested.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    // requestEach emits one Permission for CAMERA, so accept runs once per tap.
                    rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                //生成路径
                                File file = new File(ApiUtils.getSdcardPath(_mActivity), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                //压缩图片
                                configCompress(getTakePhoto());
                                getTakePhoto().onPickFromCapture(imageUri);
                                takePhotoDialog.dismiss();
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                //用户拒绝且不再询问时，引导到设置页开启权限
                                if (doubleButtonDialog == null){
                                    doubleButtonDialog = new DoubleButtonDialog(_mActivity,"提示","上传照片需要相机权限，请到设置打开","","确定","取消");
                                    doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                        @Override
                                        public void clickSure() {
                                            if (doubleButtonDialog != null){
                                                doubleButtonDialog.dismiss();
                                                doubleButtonDialog = null;
                                            }
                                            DeviceUtil.gotoSetting(_mActivity);
                                        }
                                    });
                                    doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                        @Override
                                        public void clickCancle() {
                                            if (doubleButtonDialog != null){
                                                doubleButtonDialog.dismiss();
                                                doubleButtonDialog = null;
                                            }
                                        }
                                    });
                                    doubleButtonDialog.show();
                                }

                            }
                        }
                    });
                } else {
                    Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
                }
            }
        });

        picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery limit is what is left of five, e.g. 2 photos already chosen allow 3
                // more.
                configCompress(getTakePhoto());
                //最多选五张
                getTakePhoto().onPickMultiple(5 - images.size());
                takePhotoDialog.dismiss();
            }
        });

        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoDialog.dismiss();
            }
        });
    }


    /**
     * 图片压缩
     */
    private void configCompress(TakePhoto mTakePhoto) {
        //压缩图片最大为50k
        int maxSize = 50 * 1024;
        //压缩最大边长为800
        int width = 800;
        boolean showProgressBar = true;
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width)
                .create();

        mTakePhoto.onEnableCompress(compressConfig, showProgressBar);
    }


    /**
     * 拍照
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //评价内容标签适配器
        evaluateLabDetailAdapter = new EvaluateLabDetailAdapter(_mActivity);

        //评价图片适配器
        evaluatePicAdapter = new EvaluatePicAdapter(_mActivity);
        // Pictures in the rating detail sheet are laid out five per row.
        GridLayoutManager evaluateManager = new GridLayoutManager(_mActivity, 5);
        evaluateManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_evaluate_pic.setLayoutManager(evaluateManager);
        rv_evaluate_pic.setAdapter(evaluatePicAdapter);

        //评价标签适配器
        evaluateLabAdapter = new EvaluateLabAdapter(_mActivity);
        //网格布局
        GridLayoutManager evaluateLabManager = new GridLayoutManager(_mActivity, 3);
        evaluateLabManager.setOrientation(GridLayoutManager.VERTICAL);
        ry_evaluate_lab.setLayoutManager(evaluateLabManager);
        ry_evaluate_lab.setHasFixedSize(true);
        ry_evaluate_lab.setNestedScrollingEnabled(false);
        ry_evaluate_lab.setItemAnimator(new DefaultItemAnimator());
        ry_evaluate_lab.setNestedScrollingEnabled(false);
        ry_evaluate_lab.setAdapter(evaluateLabAdapter);

        //车辆评价适配器
        rv_cenf_photo.setHasFixedSize(true);
        rv_cenf_photo.setNestedScrollingEnabled(false);
        rv_cenf_photo.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_cenf_photo.setLayoutManager(manager);
        // The adapter gets the images list itself, not a copy, so the handlers below and
        // takeSuccess edit what it draws.
        carEvaluateNativeAdapter = new CarEvaluateNativeAdapter(_mActivity, images);
        rv_cenf_photo.setAdapter(carEvaluateNativeAdapter);
        carEvaluateNativeAdapter.setItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //删除照片
                images.remove(position);
                carEvaluateNativeAdapter.notifyDataSetChanged();
            }
        });
        carEvaluateNativeAdapter.setTakeItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //拍照
                takePhotoDialog.show();
            }
        });
    }

    /**
     * 结束订单上报
     */
    private void reportData() {
        String opertor = "已还车";
        try {
            if (myOrderInfo != null) {
                if (myOrderInfo.getOrderStatus() == 6) {
                    opertor = "已完成";
                } else if (myOrderInfo.getOrderStatus() == 5) {
                    opertor = "已还车";
                }
                if (myOrderInfo.getAppealStatus() == 1 || myOrderInfo.getAppealStatus() == 2 || myOrderInfo.getAppealStatus() == 3 || myOrderInfo.getAppealStatus() == 4) {
                    opertor = "用户申诉";
                }
            } else {
                opertor = "已还车";
            }
            ToolsAnalysysBury.pageView(_mActivity, "行程结束", opertor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化底部
     */
    private void initBottom() {
        evaluate_bottom_rl.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_in);
        evaluate_bottom_scroolview.startAnimation(animation);
    }

    /**
     * 初始化评价显示内容底部
     */
    private void initEvaluateDetailBottom() {
        ll_evaluate_detail.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_in);
        sv_evaluate_detail.startAnimation(animation);
    }

    /**
     * 判断键盘是否被弹出
     */
    private Boolean isSoftShowing(Activity mContext) {

        // 获取当前屏幕内容的高度
        int screenHeight = mContext.getWindow().getDecorView().getHeight();
        // 获取View可见区域的bottom
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }
    /**
     * Wires every click, rating, text and layout listener; called once from initView after the
     * views are found.
     */
    private void initEvent() {
        ll_to_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去评价
                if (presenter != null){
                    // Going to rate first fetches the tag groups; the sheet itself opens in
                    // showStarTags when they arrive.
                    presenter.queryAssessTags(orderSeq, 2);
                }
            }
        });

        //收起内容
        iv_cenf_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is hidden only when the slide-out ends, and the keyboard is dismissed
                // with it.
                Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        evaluate_bottom_rl.setVisibility(View.GONE);
                        hideSoftInput();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                evaluate_bottom_scroolview.startAnimation(animation);
            }
        });

        //显示评论
        ll_to_evaluate_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assessment key comes from myOrderInfo when it has one; otherwise assessSeq
                // from setView is used, and 0 there means nothing happens.
                if (myOrderInfo != null && myOrderInfo.getAssessInfo() != null){
                    if (myOrderInfo.getAssessInfo().getAssessSeq()>0){
                        if (presenter != null) {
                            //搜索评论
                            presenter.queryAssessById(myOrderInfo.getAssessInfo().getAssessSeq());
                        }
                    }else {
                        ToastNoicon.getToastView(_mActivity,"暂无评价内容");
                    }
                }else {
                    if (assessSeq!= 0 && presenter!=null){
                        presenter.queryAssessById(assessSeq);
                    }
                }

            }
        });

        //收起评价内容底部
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_push_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_evaluate_detail.setVisibility(View.GONE);
                        hideSoftInput();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                sv_evaluate_detail.startAnimation(animation);
            }
        });

        //页面评分监听
        rb_era_score1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar baseRatingBar, int reiviewScoreTotal, int reiviewScore) {
                score1 = reiviewScore;
                //评价分数标签点击
                tagDetailList = new ArrayList<>();
                if (null != starTagsList && starTagsList.size() > 0) {
                    for (int j = 0; j < starTagsList.size(); j++) {
                        if (starTagsList.get(j).getStar() == reiviewScore) {
                            tagDetailList = starTagsList.get(j).getTagDetail();
                            break;
                        }
                    }
                }
                if (tagDetailList != null && tagDetailList.size() > 0) {
                    for (int m = 0; m < tagDetailList.size(); m++) {
                        // Selections are cleared because a tag group may have been used under an
                        // earlier score choice.
                        tagDetailList.get(m).setClick(false);
                    }
                }
                // For 3 stars this shows the group whose star is 3, all unselected.
                evaluateLabAdapter.setData(tagDetailList);

                //提交按钮显示
                if (reiviewScore > 0) {
                    tv_cenf_submit.setEnabled(true);
                    tv_cenf_submit.setAlpha(1);
                } else {
                    tv_cenf_submit.setEnabled(false);
                    // Alpha 0.3 marks the disabled submit button.
                    tv_cenf_submit.setAlpha((float) 0.3);
                }
            }
        });

        // When the keyboard is up, scrolls the sheet to its bottom after layout so the text box
        // stays in view, and hides the close icon while typing.
        evaluate_ed.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isSoftShowing(_mActivity)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int measuredHeight = evaluate_bottom_scroolview.getChildAt(0).getMeasuredHeight();
                            evaluate_bottom_scroolview.setScrollY(measuredHeight);
                            iv_cenf_close.setVisibility(View.GONE);
                        }
                    });
                } else {
                    iv_cenf_close.setVisibility(View.VISIBLE);
                }
            }
        });

        //监听输入框
        evaluate_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count, e.g. 12 characters read "12/200".
                evaluate_tv.setText(s.toString().length() + "/200");
            }
        });

        orderDetailVehicleNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the plate list; it opens only when myOrderInfo lists more than one trip.
                if (ll_vehicle_no.getVisibility() == View.VISIBLE){
                    ll_vehicle_no.setVisibility(View.GONE);
                }else {
                    if (myOrderInfo != null && myOrderInfo.getOrderTravelDtoList()!= null && myOrderInfo.getOrderTravelDtoList().size() >1) {
                        ll_vehicle_no.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        orderDetailItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailInfo != null) {
                    // Status 5 opens the daily fee page; other statuses open the breakdown with
                    // pay items of priceType 0 whose priceDetailType is not 2, plus pay ways,
                    // refunds, fuel and parking details.
                    if (orderDetailInfo.getOrderStatus() == 5) {
                        extraTransaction().startDontHideSelf(DailyFeeDetailFragment.Companion.newInstance(orderSeq));
                    } else {
                        List<PayItemDto> tempPayItemDtoList = orderDetailInfo.getPayItemDtoList();
                        List<PayItemDto> itemDtoList = new ArrayList<>();
                        for (int i = 0; i < tempPayItemDtoList.size(); i++) {
                            if (tempPayItemDtoList.get(i).getPriceType() == 0 && tempPayItemDtoList.get(i).getPriceDetailType() != 2) {
                                itemDtoList.add(tempPayItemDtoList.get(i));
                            }
                        }

                        List<PayItemDto> payWayDtoList = orderDetailInfo.getPayWayDtoList();
                        List<PayItemDetails> refundDtoList = orderDetailInfo.getRefundDtoList();
                        DayRentFuelDetail rentFuelDetail = orderDetailInfo.getDayRentFuelDetail();
                        ArrayList<ParkPriceItemDto> parkPriceItemDtoList = orderDetailInfo.getParkPriceItemDtoList();
                        extraTransaction().startDontHideSelf(OrderDetailItemFragment.newInstance(orderDetailInfo.getOrderSeq(), orderDetailInfo.getOrderTotalAmount(), itemDtoList, payWayDtoList, refundDtoList, rentFuelDetail,parkPriceItemDtoList));
                    }

                    // Analytics label: status 0 is "已取消", status 5 is "已还车", any other is "已完成",
                    // and amountType 1 turns both of the latter into "已取消"; status 6 with
                    // amountType 2 gives "已完成". The handlers below repeat this rule.
                    String opertor = "已取消";
                    if (orderDetailInfo.getOrderStatus() != 0) {
                        if (orderDetailInfo.getOrderStatus() == 5) {
                            if (myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                                opertor = "已取消";
                            }else {
                                opertor = "已还车";
                            }
                        } else {
                            if(myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                                opertor = "已取消";
                            }else {
                                opertor = "已完成";
                            }
                        }
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "行程结束", opertor, "费用明细");
                }
            }
        });
        order_contanct_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The support call is placed only after CALL_PHONE is granted; a denial shows
                    // a toast and opens the app's settings page, and a failing start is printed.
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The label is computed right away, not after the permission result, and with no
                // detail loaded it stays "已取消".
                String opertor = "已取消";
                if (orderDetailInfo != null && orderDetailInfo.getOrderStatus() != 0) {
                    if (orderDetailInfo.getOrderStatus() == 5) {
                        if (myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已还车";
                        }
                    } else {
                        if(myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已完成";
                        }
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", opertor, "智能客服");

            }
        });
        order_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing opens only once the detail is loaded; setView shows the icon only when
                // title, content and URL are all present.
                if (orderDetailInfo != null)
                    extraTransaction().startDontHideSelf(OrderDetailSharedFragment.newInstance(orderDetailInfo.getShareTitle(), orderDetailInfo.getShareContent(), orderDetailInfo.getShareUrl()));
            }
        });
        // throttleFirst drops taps within 500 ms of the last accepted one, so one fast double tap
        // opens the record once.
        RxView.clicks(orderDetailHistoryLL).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (presenter != null) {
                    String opertor = "已取消";
                    if (orderDetailInfo != null && orderDetailInfo.getOrderStatus() != 0) {
                        if (orderDetailInfo.getOrderStatus() == 5) {
                            if (myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                                opertor = "已取消";
                            }else {
                                opertor = "已还车";
                            }
                        } else {
                            if(myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                                opertor = "已取消";
                            }else {
                                opertor = "已完成";
                            }
                        }
                    }
                    ToolsAnalysysBury.btn_click(_mActivity, "行程结束", opertor, "订单记录");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startOrderRecord(orderSeq,vehicleNo,1,2)));
                }
            }
        });
        RxView.clicks(payDetailLL).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Nothing happens before the detail arrives.
                if (orderDetailInfo == null) return;
                String opertor = "已取消";
                if (orderDetailInfo.getOrderStatus() != 0) {
                    if (orderDetailInfo.getOrderStatus() == 5) {
                        if (myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已还车";
                        }
                    } else {
                        if(myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已完成";
                        }
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", opertor, "行车记录");
                // Rent modes 2 and 3 use the route overload that also carries oil type and order
                // status; other modes pass 1 and the mode.
                if (orderDetailInfo.getRentMode() != 2 && orderDetailInfo.getRentMode() != 3)
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getNewOrderCostDetailsFragment(orderSeq,"OrderDetailListFragment",1,orderDetailInfo.getRentMode())));
                else
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getNewOrderCostDetailsFragment(orderSeq,"OrderDetailListFragment",orderDetailInfo.getRentMode(),null,orderDetailInfo.getOilType(),orderDetailInfo.getOrderStatus())));
            }
        });
        tv_cenf_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交评价信息
                String text = evaluate_ed.getText().toString().trim();
                String mExceptionId = "";
                if (tagDetailList != null && tagDetailList.size() > 0) {
                    for (int i = 0; i < tagDetailList.size(); i++) {
                        if (tagDetailList.get(i).isClick()) {
                            mExceptionId = tagDetailList.get(i).getId() + "," + mExceptionId;
                        }
                    }
                }

                // Empty text is allowed, but non-empty text under five characters is rejected with
                // a message before any upload.
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() < 5) {
                        showMessage("问题描述需５个汉字以上哦");
                        return;
                    }
                }
                if (presenter != null) {
                    // The presenter uploads the photos and sends the rating; its result arrives in
                    // submitAssessInfo.
                    presenter.initOssData(images, score1, orderSeq,2, text, mExceptionId);
                }
            }
        });
        RxView.clicks(vehicleIdentificationLL).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.INSTANCE.getUi()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The vehicle papers page receives both driving licence page images from the
                // detail.
                if (orderDetailInfo == null) return;
                String opertor = "已取消";
                if (orderDetailInfo.getOrderStatus() != 0) {
                    if (orderDetailInfo.getOrderStatus() == 5) {
                        if (myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已还车";
                        }
                    } else {
                        if(myOrderInfo !=null && myOrderInfo.getAmountType() == 1) {
                            opertor = "已取消";
                        }else {
                            opertor = "已完成";
                        }
                    }
                }
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", opertor, "车辆证件");
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleIdentifyFragment(orderDetailInfo.getDrivingLicenseFrontPage(), orderDetailInfo.getDrivingLicenseSupplementPage())));
            }
        });
        order_pay_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canPay 1 stops payment with a message.
                if (canPay == 1){
                    showMessage("停车费减免审核中 ，暂无法支付");
                    return;
                }
                // The static coupon flag is reset before each payment attempt, since other pages
                // may have set it.
                OrderConstants.isNotUseCoupons = false;
                isReportLocation();
            }
        });
        mDetailFailAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改收款账户
                ToolsAnalysysBury.btn_click(_mActivity, "行程结束", "已完成", "更改收款账户");
                showAdvanceDialog();
            }
        });
    }
    /**
     * 判断是否上报了位置信息,若未上报,跳转上报页面;若已上报,直接跳转支付
     */
    private void isReportLocation(){
       if (orderInfo!=null){
           if (orderInfo.getReturnVehicleInfoDto()!=null) {
               takePhotoReturn = orderInfo.getReturnVehicleInfoDto().getTakePhotoReturn();
               submitReturnPicture = orderInfo.getReturnVehicleInfoDto().getSubmitReturnPicture();
               takeVehiclePic = orderInfo.getReturnVehicleInfoDto().getTakeVehiclePic();
               submitVehiclePic = orderInfo.getReturnVehicleInfoDto().getSubmitVehiclePic();
           }
           rentMethod = orderInfo.getRentMethod();
           if (rentMethod == 1){
               if (orderInfo!=null){
                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo,orderInfo)));
               }else {
                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo)));
               }
           }else {
               //需拍照但照片未提交时跳转上报页
               if (takeVehiclePic == 1 && submitVehiclePic == 0){
                   // The last argument is 1 only when return photos are also required and not yet
                   // submitted, so one report visit can collect both.
                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderSeq, rentMethod, 1, takePhotoReturn == 1 && submitReturnPicture != 1 ? 1 : 0)));
               }else {
                   if (takePhotoReturn == 1) {
                       if (submitReturnPicture == 1) {
                           // Rent methods 2 and 3 pay through payOrderFragment; other methods use
                           // MyOrderListPayFragment.
                           if (orderInfo.rentMethod == 2 || orderInfo.rentMethod == 3){
                               BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderSeq, vehicleNo, shopSeq, orderInfo)));
                           }else {
                               if (orderInfo!=null){
                                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo,orderInfo)));
                               }else {
                                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo)));
                               }
                           }
                       } else {
                           // Return photos required but not submitted: report page with 0 and 1 as
                           // given.
                           BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.returnReportLocationFragment(orderSeq,rentMethod,0,1)));
                       }
                   } else {
                       if (orderInfo.rentMethod == 2 || orderInfo.rentMethod == 3){
                           BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.payOrderFragment(orderSeq, vehicleNo, shopSeq, orderInfo)));
                       }else {
                           if (orderInfo!=null) {
                               BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo, orderInfo)));
                           }else {
                               BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderListPayFragment.newInstance(orderSeq, vehicleNo, shopSeq, myOrderInfo)));
                           }
                       }
                   }
               }
           }
       }
    }
    /**
     * 卡券变更时更新订单信息对象，支付时带过去
     */
    @Subscribe
    public void refreshOrder(OrderCardEvent orderInfoEvent) {
        if (orderInfoEvent != null) {
            orderInfo = orderInfoEvent.info;
        }
    }
    /**
     * 提前费用申请退款
     */
    @Override
    public void toAdvanceReturn() {
        hideAdvanceDialog();
        start(AdvanceBackFragment.newInstance(patItemBuffer.toString(),oilOutTradeSeqBuffer.toString(),orderSeq,2));
    }
    /**
     * 显示评价标签
     */
    @Override
    public void showStarTags(List<StarTags> starTagsList) {
        this.starTagsList.clear();
        this.starTagsList = starTagsList;

        //显示底部评价窗
        initBottom();
    }

    /**
     * 上传中进度条
     */
    @Override
    public void showUploadingDialog() {
        if (uploadingDialog != null)
            uploadingDialog.show();
    }
    /**
     * dismiss进度条
     */
    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog != null)
            uploadingDialog.dismiss();
    }
    /**
     * 评价成功回调
     */
    @Override
    public void submitAssessInfo(HttpResult<Void> data) {
        if (data.getCode() == 0) {
            evaluate_bottom_rl.setVisibility(View.GONE);
            ToastUtil.showToast("评价成功");
            BusManager.getBus().post(new RescueEvent());
            BusManager.getBus().post(new RefreshUserFragmentData());
            pop();
        }
    }
    /**
     * 展示评论内容
     */
    @Override
    public void showEvaluateDetail(AssessById assessById) {
        if (assessById != null) {
            rb_era_score_detail2.setCount(assessById.getStarLevel());
            // Count and max both take the star level, as in initView.
            rb_era_score_detail2.setMaxCount(assessById.getStarLevel());
            if (!TextUtils.isEmpty(assessById.getAssessDesc())) {
                tv_assess_desc.setText(assessById.getAssessDesc());
            }
            if (assessById.getPictureUrl() != null && assessById.getPictureUrl().size() > 0) {
                evaluatePicAdapter.setData(assessById.getPictureUrl());
            }
            if (assessById.getTagContent() != null && assessById.getTagContent().size() > 0) {
                // Columns are the tag count capped at three, e.g. 2 tags give a 2-column grid and
                // 5 tags a 3-column one.
                if (assessById.getTagContent().size() >= 3) {
                    GridLayoutManager evaluateLabManager = new GridLayoutManager(_mActivity, 3);
                    evaluateLabManager.setOrientation(GridLayoutManager.VERTICAL);
                    rv_evaluate_lab.setLayoutManager(evaluateLabManager);
                    rv_evaluate_lab.setAdapter(evaluateLabDetailAdapter);
                } else {
                    GridLayoutManager evaluateLabManager = new GridLayoutManager(_mActivity, assessById.getTagContent().size());
                    evaluateLabManager.setOrientation(GridLayoutManager.VERTICAL);
                    rv_evaluate_lab.setLayoutManager(evaluateLabManager);
                    rv_evaluate_lab.setAdapter(evaluateLabDetailAdapter);
                }
                evaluateLabDetailAdapter.setData(assessById.getTagContent());
            }

            initEvaluateDetailBottom();

        }
    }

    /**
     * Builds a new account dialog each time; getting a code first runs the slider check, and
     * checking a code goes to the presenter, both with scene 9.
     */
    private void showAdvanceDialog() {
        advanceReturnDialogFragment = new AdvanceReturnDialogFragment();
        advanceReturnDialogFragment.show(getFragmentManager(), "AdvanceReturnDialogFragment");
        advanceReturnDialogFragment.setSmsCodeCheck(new AdvanceReturnDialogFragment.SmsCodeCheck() {
            @Override
            public void getSmsCode() {
                //获取验证码
                SliderVerificationDialogFragment sliderVerificationDialogFragment = new SliderVerificationDialogFragment();
                FragmentTransaction fragmentTransaction = _mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(sliderVerificationDialogFragment, "slideDialogFragment");
                // commitAllowingStateLoss lets the slider be added even after state has been
                // saved.
                fragmentTransaction.commitAllowingStateLoss();
                sliderVerificationDialogFragment.setSlideSuccessCallBack(new SliderVerificationDialogFragment.SlideSuccessCallBack() {
                    @Override
                    public void setSlideSuccessData(String jsonVerify) {
                        // The slider result JSON is parsed with Gson into the DTO sent with the
                        // code request.
                        Gson gson = new Gson();
                        AliAfsDtoInfo aliAfsDtoInfo = gson.fromJson(jsonVerify, AliAfsDtoInfo.class);
                        if (presenter!=null){
                            presenter.getSMSVerifyCode(ApiUtils.getUserName(_mActivity), 9, 0,aliAfsDtoInfo);
                        }
                    }
                });
            }

            @Override
            public void checkSmsCode(String verifyCode) {
                if (presenter !=null){
                    presenter.checkVerifyCode(ApiUtils.getUserName(_mActivity), 9, verifyCode);
                }
            }
        });

    }
    /**
     * Dismisses and drops the dialog, so a second call does nothing.
     */
    private void hideAdvanceDialog() {
        if (advanceReturnDialogFragment!=null) {
            advanceReturnDialogFragment.dismiss();
            advanceReturnDialogFragment = null;
        }
    }
    @Override
    public void showMessage(String msg) {
        // Empty or null messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }


    @Override
    public void setView(OrderDetailInfo orderDetailInfo) {
        if (orderDetailInfo != null) {
            // Same rating-entry rules as in initView, but read from the detail object; amountType
            // still comes from myOrderInfo.
            if (orderDetailInfo.getOrderStatus() > 5) {
                if (orderDetailInfo.getAssessInfo() != null) {
                    ll_to_evaluate_detail.setVisibility(View.VISIBLE);
                    ll_to_evaluate.setVisibility(View.GONE);
                    if (orderDetailInfo.getAssessInfo().getStarLevel() > 0) {
                        //重置评分
                        rb_era_score_detail.setMaxCount(orderDetailInfo.getAssessInfo().getStarLevel());
                        rb_era_score_detail.setCount(orderDetailInfo.getAssessInfo().getStarLevel());
                    }
                    // Cached so the rating detail click can still find the assessment when
                    // myOrderInfo has none.
                    assessSeq  = orderDetailInfo.getAssessInfo().getAssessSeq();
                }else {
                    if (orderDetailInfo.getThirtyDay() == 0){
                        //金额类型为1时不显示去评价
                        ll_to_evaluate_detail.setVisibility(View.GONE);
                        if (myOrderInfo != null && myOrderInfo.getAmountType() == 1) {
                            ll_to_evaluate.setVisibility(View.GONE);
                        } else {
                            ll_to_evaluate.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ll_to_evaluate_detail.setVisibility(View.GONE);
                        ll_to_evaluate.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_to_evaluate_detail.setVisibility(View.GONE);
                ll_to_evaluate.setVisibility(View.GONE);
            }
            //当订单状态处于已还车或已完成时，显示车辆证件
            if (orderDetailInfo.getOrderStatus() == 5 || orderDetailInfo.getOrderStatus() ==6){
                vehicleIdentificationLL.setVisibility(View.VISIBLE);
            }else {
                vehicleIdentificationLL.setVisibility(View.GONE);
            }

            /**
             * 判断当前订单显示隐藏模块
             */
            payDetailLL.setVisibility(View.VISIBLE);
            pay_detail_record_line.setVisibility(View.VISIBLE);
            detail_drawback_rl.setVisibility(View.GONE);

            // Stored before the sections below so click handlers see the same object.
            this.orderDetailInfo = orderDetailInfo;
            // Vehicle model picture, with a generic car drawable as fallback.
            LoaderManager.getLoader().loadFromNetDisDiskCache(orderVehicleImg, orderDetailInfo.getVehicleModelPic(), R.drawable.order_vehicle_tongyong);
            orderDetailTimeTv.setText(Tools.formatMinutesTime(orderDetailInfo.getCostTime()));
            //无车牌号时显示车型，多次换车时显示可展开的车牌列表
            if (TextUtils.isEmpty(orderDetailInfo.getVehicleNo())){
                if (!TextUtils.isEmpty(orderDetailInfo.getVehicleModelName())){
                    orderDetailVehicleNoTv.setText(orderDetailInfo.getVehicleModelName());
                }
                ll_vehicle_no.setVisibility(View.GONE);
            }else {
                if (orderDetailInfo.getOrderTravelDtoList() != null && orderDetailInfo.getOrderTravelDtoList().size() > 1) {
                    orderDetailVehicleNoTv.setText(orderDetailInfo.getVehicleNo()+ " >");
                    vehicleNoAdapter.setData(orderDetailInfo.getOrderTravelDtoList());
                }else {
                    orderDetailVehicleNoTv.setText(orderDetailInfo.getVehicleNo());
                    ll_vehicle_no.setVisibility(View.GONE);
                }
            }
            // Mileage goes through Tools as a BigDecimal and is shown with a kilometre unit.
            BigDecimal bigDecimal = Tools.removeAmtLastZero(Tools.getBigDecimal(orderDetailInfo.getMileage()));
            orderDetailMileageTv.setText(bigDecimal + "公里");
            // Status 5 shows the pending rent amount (left as is when there is no pending DTO);
            // other statuses show the order total.
            if (orderDetailInfo.getOrderStatus() == 5){
                if (orderDetailInfo.getWaitPayDto()!=null)
                    orderDetailAmountTv.setText(Tools.subZeroAndDot(orderDetailInfo.getWaitPayDto().getRentAmount()));
            }else {
                orderDetailAmountTv.setText(Tools.subZeroAndDot(orderDetailInfo.getOrderTotalAmount()));
            }
            if (!TextUtils.isEmpty(orderDetailInfo.getShareTitle()) && !TextUtils.isEmpty(orderDetailInfo.getShareContent()) && !TextUtils.isEmpty(orderDetailInfo.getShareUrl()))
                order_share_img.setVisibility(View.VISIBLE);
            else
                order_share_img.setVisibility(View.GONE);
            // The pay button is only ever made visible here, for status 5.
            if (orderDetailInfo.getOrderStatus() == 5){
                order_pay_detail_btn.setVisibility(View.VISIBLE);
            }
            // Origin 1 orders only get the prepaid-remainder hint, shown when the refund flag is 1
            // and the amount is positive; returning here skips the refund and deduction sections.
            if (orderDetailInfo.getOrigin() == 1) {
                if (orderDetailInfo.getFliggyRefund() == 1 && orderDetailInfo.getFliggyAmount() > 0) {//提示用户到飞猪申请剩余预付款退款
                    detail_drawback_fliggy_tv.setVisibility(View.VISIBLE);
                    detail_drawback_fliggy_tv.setText("剩余预付款" + Tools.subZeroAndDot(orderDetailInfo.getFliggyAmount()) + "元请到飞猪申请退款");
                }
                return;
            }
            //退款详情提示
            patItemBuffer.setLength(0);
            oilOutTradeSeqBuffer.setLength(0);
            RefundFailInfoDto refundFailInfoDto = orderDetailInfo.getRefundFailInfoDto();
            if (refundFailInfoDto != null) {
                if (refundFailInfoDto.getRefundFailAmount() > 0) {
                    detail_drawback_rl.setVisibility(View.VISIBLE);
                    float refundFailAccount = refundFailInfoDto.getRefundFailAmount();
                    mDetailFailTitle.setText(Tools.subZeroAndDot(refundFailAccount) + "元退款失败");
                    List<RefundFailRecords> recordsList = refundFailInfoDto.getRefundFailRecord();
                    if (recordsList != null && recordsList.size() > 0) {
                        for (int i = 0; i < recordsList.size(); i++) {
                            RefundFailRecords recordsInfo = recordsList.get(i);
                            // Records (5), (0, "T1"), (0, "T2") give "5," in patItemBuffer and
                            // "T1,T2" in oilOutTradeSeqBuffer; a record with neither is skipped.
                            if (recordsInfo.getPayItemId()>0) {
                                patItemBuffer.append(recordsList.get(i).getPayItemId() + ",");
                            }else if (!TextUtils.isEmpty(recordsInfo.getOutTradeSeq())){
                                if (oilOutTradeSeqBuffer.length()>0) {
                                    oilOutTradeSeqBuffer.append(",");
                                }
                                oilOutTradeSeqBuffer.append(recordsList.get(i).getOutTradeSeq());
                            }
                        }
                        AdvanceDrawBackApapter drawBackAdapter = new AdvanceDrawBackApapter(_mActivity, recordsList);
                        recycleView_back.setAdapter(drawBackAdapter);
                    }
                }
            }

            // A positive deduction amount is appended to the pay-way list as a separate item, so
            // the fee breakdown shows it.
            String windDegreesOilAmount = orderDetailInfo.getDeductionAmount();
            if (!TextUtils.isEmpty(windDegreesOilAmount)){
                BigDecimal windDegreesAmount = new BigDecimal(windDegreesOilAmount);
                if (windDegreesAmount.compareTo(BigDecimal.ZERO)>0){
                    PayItemDto payItemDto = new PayItemDto();
                    payItemDto.setTitle("油量差值费抵扣");
                    payItemDto.setPrice(Float.parseFloat(windDegreesOilAmount));
                    orderDetailInfo.getPayWayDtoList().add(payItemDto);
                }
            }
        }
    }
    /**
     * Assessment key taken from the detail in setView; 0 until an assessed detail arrives.
     */
    private long assessSeq;
    /**
     * Creates the sharing progress dialog on first use and shows it.
     */
    private void showDialog() {
        if (dialog == null) {
            CustomDialog custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Closes both dialogs when the view goes so they do not outlive it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideDialog();
        hideAdvanceDialog();
    }

    /**
     * Opens the history page only for a non-empty list.
     */
    @Override
    public void setOrderHistory(List<OrderHistoryInfo> orderHistoryList) {
        if (orderHistoryList != null && orderHistoryList.size() > 0)
            extraTransaction().startDontHideSelf(OrderDetailHistoryFragment.newInstance(orderHistoryList));
    }

    /**
     * A finished payment closes this page through the activity's back handling; chargeResult does
     * the same for the pay-list result.
     */
    @Subscribe
    public void paySuccess(PayFinishEvent event) {
        _mActivity.onBackPressed();
    }

    @Subscribe
    public void chargeResult(MyOrderListPaySuccessEvent successEvent) {
        _mActivity.onBackPressed();
    }
    /**
     * Re-queries the detail; setView then redraws every section.
     */
    @Subscribe
    public void refreshOrderDetailListEvent(RefreshOrderDetailListEvent event){
        if (presenter !=null)
            presenter.queryOrderDetailInfo(orderSeq);
    }


    /**
     * Appends all returned images and redraws the strip.
     */
    @Override
    public void takeSuccess(TResult result) {
        images.addAll(result.getImages());
        carEvaluateNativeAdapter.notifyDataSetChanged();

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Compression failures are shown as a format error; other messages are shown as given.
        if (msg != null && msg.contains("图片压缩失败")){
            ToastUtil.showToast("照片格式错误，请重新选择");
        }else {
            ToastUtil.showToast(msg);
        }

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 拍照相关权限检查
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to PermissionManager together with the held call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before the fragment's own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Capture and gallery results are forwarded so they reach takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto is created here with any saved state, before initView and any pick.
        getTakePhoto().onCreate(savedInstanceState);
    }

    /**
     * 点击评价标签事件处理
     */
    @Subscribe
    public void clickEvaluateLab(ClickEvaluateEvent clickEvaluateEvent) {
        if (clickEvaluateEvent != null && tagDetailList != null && tagDetailList.size() > 0) {
            for (int i = 0; i < tagDetailList.size(); i++) {
                if (tagDetailList.get(i).getId() == clickEvaluateEvent.tagId) {
                    if (tagDetailList.get(i).isClick()) {
                        tagDetailList.get(i).setClick(false);
                    } else {
                        if (clickEvaluateEvent.account < 3) {
                            tagDetailList.get(i).setClick(true);
                        } else {
                            showMessage("最多选择三个标签");
                        }

                    }
                    break;
                }
            }
            evaluateLabAdapter.setData(tagDetailList);
        }
    }
}
