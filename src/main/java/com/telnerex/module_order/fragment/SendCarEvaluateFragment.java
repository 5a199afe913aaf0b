/*
 * Shows an order feedback screen where the user picks preset tags, types a comment with a live
 * character count, and attaches photos from the camera or gallery, then submits through
 * SendCarPresenter. initView binds the views, reads orderSeq from the fragment arguments and asks
 * the presenter for the tag list, which comes back through getSatisfactionTags. Photos go from a
 * bottom dialog through a TakePhoto instance and land in the shared images list through
 * takeSuccess. Submitting either sends the assessment at once or uploads the images first and
 * finishes in setOssImage. A submit success posts event code 0 on the bus and back press posts 1,
 * and both leave the screen.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendCarEvaluateSucess;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CarEvaluateNativeAdapter;
import com.telnerex.module_order.adapter.SendCarEvaluateAdapter;
import com.telnerex.module_order.mvp.presenter.SendCarPresenter;
import com.telnerex.module_order.mvp.view.SendCarView;
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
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

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view for SendCarPresenter and also as the TakePhoto result listener and
 * permission InvokeListener, so this same instance is passed into TakePhotoImpl and
 * TakePhotoInvocationHandler.
 */
public class SendCarEvaluateFragment extends BaseMvpFragment<SendCarView, SendCarPresenter>
        implements SendCarView, TakePhoto.TakeResultListener, InvokeListener {

    private RecyclerView rvVehicleDetail;
    private EditText etEvaluate;
    private TextView tvEvaluateCount;
    private TextView tvEvaluateSubmit;
    private RecyclerView rvEvaluate;

    /**
     * Tag grid adapter; getIds supplies the submitted tag ids, getContent the analytics label, and
     * its SetBtnEnable callback decides whether the submit button is enabled.
     */
    private SendCarEvaluateAdapter evaluateLabAdapter;

    /**
     * Horizontal photo strip built on the images list; code that adds to or removes from images
     * calls notifyDataSetChanged on this adapter afterwards.
     */
    private CarEvaluateNativeAdapter carEvaluateNativeAdapter;

    private Dialog takePhotoDialog;

    private TakePhoto takePhoto;
    private CompressConfig compressConfig;
    /**
     * Holds the TakePhoto call that is waiting on a runtime permission request; invoke stores it
     * and onRequestPermissionsResult hands it back.
     */
    private InvokeParam invokeParam;

    /**
     * Picked photos shared by the whole screen: takeSuccess appends, the strip's delete click
     * removes by position, the gallery picker asks for 5 minus its size, and submit uploads it
     * when it is not empty.
     */
    private List<TImage> images = new ArrayList<>();

    private CustomDialog custom;
    /**
     * Cached loading dialog; hideProgressDialog dismisses and clears it, so the next
     * showProgressDialog builds a new one from custom.
     */
    private Dialog customDialog;
    /**
     * Created only when the camera permission is denied with no rationale to show; both buttons
     * dismiss and null it, so a non-null value means the prompt is already open.
     */
    private DoubleButtonDialog doubleButtonDialog;

    //评价标签id串
    private String tagId;
    //标签内容串
    private String tagDesc;
    //评价图片串
    private String tagPicture;
    //订单id
    private String orderSeq;

    @Override
    public SendCarPresenter initPresenter() {
        return new SendCarPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_car_evaluate;
    }

    @Override
    public void initView(View rootView) {

        custom = new CustomDialog();

        rvVehicleDetail = rootView.findViewById(R.id.rv_vehicle_detail);
        rvEvaluate = rootView.findViewById(R.id.rv_evaluate);
        etEvaluate = rootView.findViewById(R.id.et_evaluate);
        tvEvaluateCount = rootView.findViewById(R.id.tv_evaluate_count);
        tvEvaluateSubmit = rootView.findViewById(R.id.tv_evaluate_submit);
        ToolsAnalysysBury.pageView(_mActivity, "我要吐槽", "",
                "com.telnerex.module_order.fragment.SendCarEvaluateFragment");
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvVehicleDetail.setLayoutManager(manager);
        // The decoration's first argument matches the grid's three-column span count.
        rvVehicleDetail.addItemDecoration(new GridSpaceItemDecoration(3, 0, 30));
        evaluateLabAdapter = new SendCarEvaluateAdapter(_mActivity);
        rvVehicleDetail.setAdapter(evaluateLabAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEvaluate.setLayoutManager(layoutManager);
        carEvaluateNativeAdapter = new CarEvaluateNativeAdapter(_mActivity, images);
        rvEvaluate.setAdapter(carEvaluateNativeAdapter);


        Bundle bundle = getArguments();
        if (bundle != null) {
            // orderSeq stays null when no arguments are supplied, and that null is then passed to
            // the tag query and the submit call.
            orderSeq = bundle.getString("orderSeq");
        }

        // Order matters here: the adapters must exist before initListener registers callbacks on
        // them, and orderSeq must be read before initLabel sends it with the tag query.
        initListener();
        initDialog();
        initLabel();
    }

    private void initLabel() {
        // Without a presenter no tag request is made and the tag grid keeps whatever data it had.
        if (presenter != null) {
            presenter.queryAssessTags(orderSeq);
        }
    }

    /**
     * Builds the photo source dialog once, anchored to the bottom of the window; the strip's add
     * item shows it, and it closes after a granted camera capture starts, after the gallery picker
     * starts, or on cancel.
     */
    private void initDialog() {
        takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
        View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        takePhotoDialog.setContentView(dialogView);
        takePhotoDialog.setCancelable(true);
        takePhotoDialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        Window mWindow = takePhotoDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);

        TextView order_take_photo_tv = (TextView) dialogView.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = (TextView) dialogView.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = (TextView) dialogView.findViewById(R.id.order_cancle_tv);

        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture file goes under getExternalFilesDir, so capture is attempted only
                // when external storage is mounted; otherwise only a toast is shown.
                if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
                } else {
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    // requestEach emits a Permission result for CAMERA: granted starts capture,
                    // denied with no rationale to show opens the settings prompt, and any other
                    // denial does nothing.
                    rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // The millisecond timestamp in the name gives each capture its own
                                // file in the temp folder.
                                File file = new File(_mActivity.getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg");
                                // The temp folder is created on first use so the capture has a
                                // directory to write into.
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                // Compression is set before each capture so the photo taken now
                                // uses this config.
                                configCompress(getTakePhoto());
                                getTakePhoto().onPickFromCapture(imageUri);
                                takePhotoDialog.dismiss();
                            } else {
                                // 用户拒绝权限申请，可提示用户自行打到设置界面开启权限
                                if (!permission.shouldShowRequestPermissionRationale) {
                                    // 用户选择了“不再提醒”
                                    if (doubleButtonDialog == null) {
                                        // The null check above stops a repeated denial from
                                        // opening a second prompt while one is still open.
                                        doubleButtonDialog = new DoubleButtonDialog(_mActivity,
                                                "提示",
                                                "上传照片需要相机权限，请到设置打开",
                                                "",
                                                "确定", "取消");
                                        doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                            @Override
                                            public void clickSure() {
                                                if (doubleButtonDialog != null) {
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog = null;
                                                }
                                                // The prompt is dismissed and cleared before opening
                                                // system settings, so a later denial can build a new
                                                // one.
                                                DeviceUtil.gotoSetting(_mActivity);
                                            }
                                        });

                                        doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                            @Override
                                            public void clickCancle() {
                                                if (doubleButtonDialog != null) {
                                                    doubleButtonDialog.dismiss();
                                                    doubleButtonDialog = null;
                                                }
                                            }
                                        });
                                        doubleButtonDialog.show();
                                    }
                                }
                            }
                        }
                    });

                }

            }
        });

        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configCompress(getTakePhoto());
                // Limits the gallery pick to the remaining slots out of 5, e.g. with 2 photos
                // attached the picker asks for 3 more.
                getTakePhoto().onPickMultiple((5 - images.size()));
                takePhotoDialog.dismiss();
            }
        });
        order_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoDialog.dismiss();
            }
        });
    }

    private void initListener() {

        carEvaluateNativeAdapter.setItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removes by adapter position, which relies on strip positions mapping one to one
                // onto images; notifyDataSetChanged then redraws the whole strip.
                images.remove(position);
                carEvaluateNativeAdapter.notifyDataSetChanged();
            }
        });
        // A separate listener serves the add-photo item; its position argument is not used.
        carEvaluateNativeAdapter.setTakeItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (takePhotoDialog != null) {
                    takePhotoDialog.show();
                }
            }
        });

        etEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so leading and trailing spaces do not
                // count, e.g. "  ok " shows 2/200.
                String evaluate = s.toString().trim();
                tvEvaluateCount.setText(evaluate.length() + "/200");
            }
        });

        //提交
        tvEvaluateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("ossSize", images.size() + "");
                // Tag ids and text are stored in fields at click time because the upload path
                // finishes later in setOssImage, which reads them from there.
                tagId = evaluateLabAdapter.getIds();
                tagDesc = etEvaluate.getText().toString().trim();
                // Reset so a submission without photos sends an empty picture string instead of
                // URLs left over from an earlier upload.
                tagPicture = "";
                if (presenter != null) {
                    // The loading dialog appears only when a presenter exists, just before either
                    // request starts.
                    showProgressDialog("");
                    if (images.size() > 0) {
                        presenter.ossUpload(images);
                    } else {
                        presenter.submitAssessInfo(orderSeq, tagId, tagDesc, tagPicture);
                    }
                }
                // The analytics click event is sent even when no presenter exists and nothing was
                // submitted.
                ToolsAnalysysBury.btn_click(_mActivity, "我要吐槽", evaluateLabAdapter.getContent(), "提交");
            }
        });

        // The tag adapter reports the selected count and whether the cap was hit: zero disables
        // the button and dims it to 0.3 alpha, any selection enables it at full alpha, and hitting
        // the cap also shows a toast.
        evaluateLabAdapter.setSetBtnEnable(new SendCarEvaluateAdapter.SetBtnEnable() {
            @Override
            public void enable(int selected, boolean isMax3) {
                if (selected > 0) {
                    tvEvaluateSubmit.setEnabled(true);
                    tvEvaluateSubmit.setAlpha(1);
                    if (isMax3) {
                        showMessage("最多选择三个标签");
                    }
                } else {
                    tvEvaluateSubmit.setEnabled(false);
                    tvEvaluateSubmit.setAlpha((float) 0.3);
                }
            }
        });

    }

    @Override
    public void setOssImage(String URLs) {
        tagPicture = URLs;
        if (presenter != null) {
            presenter.submitAssessInfo(orderSeq, tagId, tagDesc, tagPicture);
        }
    }


    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Creates the TakePhoto instance on first use and returns the same one afterwards, so
        // onCreate, the dialog actions and the lifecycle forwards all share it; the wrapper from
        // TakePhotoInvocationHandler.of(this) gets this fragment as its InvokeListener.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 配置TakePhoto压缩参数
     *
     * @param takePhoto takePhoto
     */
    private void configCompress(TakePhoto takePhoto) {
        // maxSize is 50 * 1024 = 51200, and setMaxPixel gets the larger of width and height, which
        // is 800 when both are 800.
        int maxSize = 50 * 1024;//压缩图片最大大小
        int width = 800;
        int height = 800;

        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .create();
        takePhoto.onEnableCompress(config, true);
        compressConfig = config;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes into the same bundle that onCreate later passes back to it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to TakePhoto, which was built with this fragment as
        // its TakeResultListener.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before initView, so the TakePhoto instance exists and receives the
        // saved bundle before any dialog can use it.
        getTakePhoto().onCreate(savedInstanceState);
    }

    /**
     * 获取成功
     */
    @Override
    public void takeSuccess(TResult result) {
        // Appends all returned images, so a multi-pick adds several at once, then refreshes the
        // strip.
        images.addAll(result.getImages());
        carEvaluateNativeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取失败
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // A message containing the compression-failure text becomes a photo-format toast; any
        // other message is shown as given.
        if (msg != null && msg.contains("图片压缩失败")) {
            ToastUtil.showToast("照片格式错误，请重新选择");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * 获取取消
     */
    @Override
    public void takeCancel() {
    }

    /**
     * 权限检查
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is still pending, so the parameters are kept until
        // onRequestPermissionsResult can hand them back.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and passes it, with the stored invokeParam
        // and this listener, to handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void getSatisfactionTags(List<CancelContent> detailList) {
        // A null list is ignored, so the grid keeps its earlier tags.
        if (detailList != null) {
            evaluateLabAdapter.setData(detailList);
        }
    }

    @Override
    public void submitSuccess() {
        // Posts code 0 and then pops; back press posts 1 instead, which lets a subscriber tell a
        // submitted review from leaving the screen without one.
        BusManager.getBus().post(new SendCarEvaluateSucess(0));
        pop();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Reuses the cached dialog when there is one; the message argument is not used, and the
        // fixed loading text is always shown.
        if (customDialog == null) {
            customDialog = custom.loadingDialog(_mActivity, "加载中...");
        }
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses and drops the dialog only while it is showing; otherwise the cached instance
        // is kept for the next show.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The event is posted before the base class handles the back press.
        BusManager.getBus().post(new SendCarEvaluateSucess(1));
        return super.onBackPressedSupport();
    }

    @Override
    public void getSendCity(List<CityBean> sendCityList) {

    }

    @Override
    protected boolean hasToolbar() {
        // Turns on the base fragment's toolbar, whose title comes from getToolbarTitle.
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "我要吐槽";
    }

    @Override
    public void getSendArea(SendVehicleResultInfo info) {

    }

    @Override
    public void getRule(PriceRuleInfo ruleInfo) {

    }

    @Override
    public void getHubService(HubShopPriceInfo hubShopPriceInfo) {

    }

    @Override
    public void addHubMarker(List<VehicleShop> list) {

    }

    @Override
    public void setServiceTime(SendServiceTimeInfo selectInfo) {

    }

    @Override
    public void getFence(List<VehicleShop> list) {

    }

    @Override
    public void showRecommendDialog() {

    }

}
