/*
 * Shows a bottom sheet where the user picks a reason for cancelling an order, can type a
 * description and attach photos, then hands the request to CancelOrderPresenter. initView reads
 * the order from the fragment arguments, works out isNeedPay and the location, and then builds the
 * views, listeners, photo dialog and photo strip in a fixed order. Reason rows report a tap
 * through a ChooseCancelOrderEvent on the event bus, and that enables the confirm button.
 * TakePhoto's lifecycle and permission callbacks are routed through this fragment, and its picks
 * land in the images list that the photo adapter also shows. The presenter reports back through
 * the CancelOrderView methods, and closing runs an exit animation before the back stack is popped.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChooseCancelOrderEvent;
import com.telnerex.module_base.event.NewRefreshOrderEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_base.widget.PackageListView;
import com.telnerex.module_order.R;
import com.telnerex.module_order.adapter.CancelOrderAdapter;
import com.telnerex.module_order.adapter.CarEvaluateNativeAdapter;
import com.telnerex.module_order.mvp.presenter.CancelOrderPresenter;
import com.telnerex.module_order.mvp.view.CancelOrderView;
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

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class CancelOrderFragment extends BaseMvpFragment<CancelOrderView, CancelOrderPresenter> implements CancelOrderView, TakePhoto.TakeResultListener, InvokeListener {
    private LinearLayout ll_back;
    private PackageListView list_cancel_order;
    private TextView tv_cancel, tv_cancel_count, tv_cancel_tip, evaluate_tv;
    private CancelOrderAdapter cancelOrderAdapter;
    private Animation bottomAnimationIn, out;
    private RelativeLayout rl_cancel_centent;
    private LinearLayout ll_cancel_order;
    private View view_bg;
    private RecyclerView rv_cancel_photo;
    /**
     * Holds the reasons shown in the list. The selected reason is stored on each item as isCheck,
     * 1 or 0, and setContent replaces the whole list.
     */
    private List<CancelContent> cancelContentList = new ArrayList<>();
    /**
     * Remaining cancellations for today, read from the arguments. initUI shows it and decides
     * whether the tip is visible.
     */
    private int cancelCount;
    private int rentMethod = 0;
    private TakePhoto takePhoto;
    private CompressConfig compressConfig;
    private Dialog takePhotoDialog;
    private CarEvaluateNativeAdapter carEvaluateNativeAdapter;
    /**
     * The same list object is given to CarEvaluateNativeAdapter, so adding or removing items here
     * and then calling notifyDataSetChanged refreshes the photo strip.
     */
    private List<TImage> images = new ArrayList<>();

    /**
     * Kept only when the permission check answers WAIT, so that onRequestPermissionsResult can
     * resume the pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    private String vehicleNo, orderSeq, shopSeq, tagId, contractId;
    private int vehicleBrandType;
    private OrderInfo orderInfo;
    private boolean isNeedPay;
    private double lat, log;//经纬度
    private Dialog uploadingDialog;
    private CustomDialog custom;
    private DoubleButtonDialog doubleButtonDialog;
    private String tagName;
    private String bluetoothName;
    /**
     * Defaults to 1, but initView overwrites it with getInt whenever arguments exist, and getInt
     * gives 0 when the key is missing.
     */
    private int distributionType = 1;
    private EditText  et_cancel;

    @Override
    public CancelOrderPresenter initPresenter() {
        return new CancelOrderPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancel_order;
    }

    /**
     * Runs on the event bus because userEventBus returns true. It sets isCheck to 1 on the item at
     * event.location and to 0 on every other item, and records that item's id and text as tagId
     * and tagName for the confirm click.
     */
    @Subscribe
    public void ChooseCancel(ChooseCancelOrderEvent event) {
        for (int i = 0; i < cancelContentList.size(); i++) {

            if (i == event.location) {
                cancelContentList.get(i).setIsCheck(1);
                tagId = cancelContentList.get(i).getId();
                tagName = cancelContentList.get(i).getContent();
            } else {
                cancelContentList.get(i).setIsCheck(0);
            }
        }
        // The list is passed to the adapter again so it redraws the checked states.
        cancelOrderAdapter.setData(cancelContentList);
        // The confirm button starts disabled in initUI, and this first selection enables it so
        // that tagId is no longer null when it is sent.
        tv_cancel.setClickable(true);
        tv_cancel.setEnabled(true);
        tv_cancel.setAlpha(1f);
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // The first element of the parcelable list is cast to the reason list itself. An empty
            // list would throw on get(0).
            ArrayList list = getArguments().getParcelableArrayList("cancelContentList");
            if (list != null) {
                cancelContentList = (List<CancelContent>) list.get(0);
            }

            // getInt returns 0 for a missing key, so a missing count hides both the count and the
            // tip in initUI.
            cancelCount = getArguments().getInt("cancelCount");
            rentMethod = getArguments().getInt("rentMethod");

            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            contractId = getArguments().getString("contractId");
            isNeedPay = getArguments().getBoolean("isNeedPay");
            distributionType = getArguments().getInt("distributionType");

        }
        if (orderInfo != null) {
            orderSeq = orderInfo.getOrderSeq();
        }
        if (orderInfo != null && orderInfo.getBluetoothInfoDto() != null) {
            bluetoothName = orderInfo.getBluetoothInfoDto().getBluetoothName();
        }
        if (orderInfo != null && orderInfo.getVehicleInfoDto() != null) {
            vehicleNo = orderInfo.getVehicleInfoDto().getVehicleNo();
            vehicleBrandType = orderInfo.getVehicleInfoDto().getVehicleType();
        }
        if (orderInfo != null && orderInfo.getPickupVehicleInfoDto() != null) {
            // Appending "" turns the pickup store sequence into a String, whatever type it has.
            shopSeq = orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "";
        }
        String returnTime = "", pickTime = "";
        if (orderInfo != null && orderInfo.getPickupVehicleInfoDto() != null && orderInfo.getReturnVehicleInfoDto() != null) {
            pickTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            returnTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
        }
        // The isNeedPay value read from the arguments is always replaced here. If
        // getDistanceTwoDays is true it becomes false, otherwise true, and it is false whenever
        // either time is empty.
        if (!TextUtils.isEmpty(returnTime) && !TextUtils.isEmpty(pickTime)) {
            if (Tools.getDistanceTwoDays(pickTime, returnTime)) {
                isNeedPay = false;
            } else {
                isNeedPay = true;
            }
        } else {
            isNeedPay = false;
        }
        // When no location is known, both coordinates fall back to 0.
        if (MapUtil.getCurrentLocation() != null) {
            lat = MapUtil.getCurrentLocation().latitude;
            log = MapUtil.getCurrentLocation().longitude;
        } else {
            lat = 0;
            log = 0;
        }
        // The root is made transparent so the page underneath stays visible behind the sheet.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Order matters: initUI finds the views and creates cancelOrderAdapter, which initEvent
        // and setContent use. initDialog builds takePhotoDialog before the photo strip's take tile
        // can open it.
        initUI(view);
        initEvent();
        initDialog();
        initAdapter();
        setContent(cancelContentList);

    }

    private void initUI(View view) {
        ToolsAnalysysBury.pageView(_mActivity, "取消原因","");
        ll_cancel_order = view.findViewById(R.id.ll_cancel_order);
        rl_cancel_centent = view.findViewById(R.id.rl_cancel_centent);
        // The sheet is 90% of the display height with 8dp side and bottom margins. For example, a
        // 2000px tall display gives an 1800px sheet.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (Tools.getDisplayMetricsHeight(_mActivity) * 0.9));
        params.bottomMargin = Tools.dip2px(_mActivity, 8);
        params.leftMargin = Tools.dip2px(_mActivity, 8);
        params.rightMargin = Tools.dip2px(_mActivity, 8);
        rl_cancel_centent.setLayoutParams(params);
        ll_back = view.findViewById(R.id.ll_back);
        list_cancel_order = view.findViewById(R.id.list_cancel_order);
        tv_cancel_count = view.findViewById(R.id.tv_cancel_count);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel_tip = view.findViewById(R.id.tv_cancel_tip);
        view_bg = view.findViewById(R.id.view_bg);
        rv_cancel_photo = view.findViewById(R.id.rv_cancel_photo);
        // The text is parsed as HTML so that only the number shows in green.
        String content = "今日还剩余<font color='#38B43C'>" + cancelCount + "</font>次取消机会";
        tv_cancel_count.setText(Html.fromHtml(content));
        et_cancel = view.findViewById(R.id.et_cancel);
        evaluate_tv = view.findViewById(R.id.evaluate_tv);

        // With one cancellation left, both the tip and the count show. With 0, both hide. Any
        // other count shows only the count.
        if (cancelCount == 1) {
            tv_cancel_tip.setVisibility(View.VISIBLE);
            tv_cancel_count.setVisibility(View.VISIBLE);
        } else if (cancelCount == 0) {
            tv_cancel_tip.setVisibility(View.GONE);
            tv_cancel_count.setVisibility(View.GONE);
        } else {
            tv_cancel_tip.setVisibility(View.GONE);
            tv_cancel_count.setVisibility(View.VISIBLE);
        }
        // distributionType 2 hides the remaining cancel count
        if (distributionType==2){
            // INVISIBLE keeps the count's space in the layout, where GONE would not.
            tv_cancel_count.setVisibility(View.INVISIBLE);
        }
        // Disabled and half transparent until ChooseCancel picks a reason.
        tv_cancel.setClickable(false);
        tv_cancel.setEnabled(false);
        tv_cancel.setAlpha(0.5f);
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        rl_cancel_centent.startAnimation(bottomAnimationIn);
        cancelOrderAdapter = new CancelOrderAdapter(_mActivity);
        list_cancel_order.setAdapter(cancelOrderAdapter);

    }

    private void initEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against repeated taps on back while the exit animation is running.
                Tools.setUnDoubleClick(ll_back);
                removeSelf();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity, "取消原因", tagName,"确认取消");
                String msg = et_cancel.getText().toString().trim();
                // An empty description is allowed. A description of 1 to 4 characters is rejected
                // with a toast, so "abc" stops here and "abcde" goes on.
                if (!TextUtils.isEmpty(msg) && msg.length() < 5) {
                    showMessage("问题描述需要超过5个字符");
                    return;
                }
                // With photos attached, the presenter starts from getStsToken with the image list.
                // Without photos, cancleOrderVehicle is called directly with an empty string as
                // its sixth argument.
                if (images.size() > 0) {
                    presenter.getStsToken(images, orderSeq, tagId, bluetoothName, vehicleBrandType, msg, contractId);
                } else {
                    presenter.cancleOrderVehicle(orderSeq, tagId, bluetoothName, vehicleBrandType, msg, "", contractId);
                }
            }
        });

        et_cancel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the counter, so 12 characters shows "12/200". The 200 limit is not
                // enforced in this listener.
                evaluate_tv.setText(s.toString().length() + "/" + 200);

            }
        });
    }


    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Override
    public void setCancelAppointment() {

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public void showProgressDialog(String message) {
        // view_bg is the overlay behind the loading state. hideProgressDialog hides it again and
        // posts a BaseLoadingEvent with zero values.
        view_bg.setVisibility(View.VISIBLE);
        BusManager.getBus().post(new BaseLoadingEvent("", 3, 1));
    }


    @Override
    public void hideProgressDialog() {
        view_bg.setVisibility(View.GONE);
        BusManager.getBus().post(new BaseLoadingEvent(0, 0));
    }

    @Override
    public void showUploadingDialog() {
        // The uploading dialog is built once, on first use, and reused by later calls.
        if (uploadingDialog == null) {
            custom = new CustomDialog();
            uploadingDialog = custom.loadingDialog(_mActivity, "上传中...");
        }
        uploadingDialog.show();

    }

    @Override
    public void dismissUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used, because the sheet runs its own slide animations in
        // initUI and removeSelf.
        return new DefaultNoAnimator();
    }

    @Override
    public void setContent(List<CancelContent> content) {

        // The field points at the same list the adapter shows, so the indexes in ChooseCancel
        // match the visible rows.
        this.cancelContentList = content;
        cancelOrderAdapter.setData(content);
    }

    @Override
    public void toLogin() {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));

    }

    @Override
    public void removeFragment(final int isReservation, final int jump) {
        // Pops back to and including this fragment, then asks the order pages to refresh before
        // choosing a follow-up.
        popTo(CancelOrderFragment.class, true);
        BusManager.getBus().post(new NewRefreshOrderEvent());
        // 0 follows up at once. 1 waits one second, hides the progress state, then follows up. 2
        // opens the page that RouteUtils builds from contractId. Any other value only pops and
        // refreshes.
        if (isReservation == 0) {
            skip(jump);
        } else if (isReservation == 1) {
            RxTimerUtil.timer(1 * 1000, new RxTimerUtil.IRxNext() {

                @Override
                public void doNext(long number) {
                    hideProgressDialog();
                    skip(jump);
                }
            });
        } else if (isReservation == 2) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getDefaultValue(contractId)));
        }
    }

    private void skip(int jump) {
        // Only jump 1 opens the damage page, built from orderInfo, so orderInfo must not be null
        // on that path.
        if (jump == 1) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getNewDamageFragment(orderInfo.rentMethod, 1, orderSeq, vehicleNo, "")));
        }

    }

    @Override
    public void showDelayMessage(String msg) {
        ToastUtil.showToast1(msg);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed, and a second press within the fast-click window is ignored.
        if (Tools.isNotFastClick()) {
            removeSelf();
        }
        return true;
    }

    public void removeSelf() {
        // Clears the dimmed background first, so only the sheet is seen sliding out.
        ll_cancel_order.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (out == null) {
            // The exit animation is created lazily with a 500ms duration. It is reset to null at
            // its end, so the next call builds a fresh one.
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    out = null;
                    rl_cancel_centent.setVisibility(View.GONE);
                    // Waits 300ms after the sheet is hidden before popping. Without a contractId
                    // it pops back to the main fragment's entry, which stays on the stack because
                    // flag 0 is not inclusive. With a contractId it pops this fragment only.
                    RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {

                        @Override
                        public void doNext(long number) {
                            if (TextUtils.isEmpty(contractId)) {
                                if (getFragmentManager() != null) {
                                    getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                                }
                            } else {
                                pop();
                            }
                        }
                    });
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Starts the animation only if it has not started or has already ended, so repeated calls
        // during the slide-out do not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            rl_cancel_centent.startAnimation(out);
        }
    }

    private void initAdapter() {
        // A fixed-size horizontal strip of thumbnails that does not nested-scroll inside the
        // sheet.
        rv_cancel_photo.setHasFixedSize(true);
        rv_cancel_photo.setNestedScrollingEnabled(false);
        rv_cancel_photo.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_cancel_photo.setLayoutManager(layoutManager);
        carEvaluateNativeAdapter = new CarEvaluateNativeAdapter(_mActivity, images);
        rv_cancel_photo.setAdapter(carEvaluateNativeAdapter);
        carEvaluateNativeAdapter.setItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap on a thumbnail removes it. position must be its index in images.
                images.remove(position);
                carEvaluateNativeAdapter.notifyDataSetChanged();
            }
        });
        carEvaluateNativeAdapter.setTakeItemClickListener(new CarEvaluateNativeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The take tile opens the bottom dialog to choose between the camera and the
                // gallery.
                takePhotoDialog.show();
            }
        });
    }

    private void initDialog() {
        // The chooser dialog is anchored at the bottom of the window with its own enter and exit
        // animation.
        takePhotoDialog = new Dialog(_mActivity, R.style.MyDialog);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        takePhotoDialog.setContentView(view);
        takePhotoDialog.setCancelable(true);
        Window win = takePhotoDialog.getWindow();
        win.setWindowAnimations(R.style.dialogWindow);
        win.setGravity(Gravity.BOTTOM);
        TextView order_take_photo_tv = view.findViewById(R.id.order_take_photo_tv);
        TextView order_picture_tv = view.findViewById(R.id.order_picture_tv);
        TextView order_cancle_tv = view.findViewById(R.id.order_cancle_tv);
        order_take_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs external storage mounted. Otherwise it shows a toast and
                // does not ask for permission.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(_mActivity, "sdcard不存在，请检查手机sdcard", Toast.LENGTH_LONG).show();
                } else {
                    // requestEach emits one result for the camera permission. If it is granted, a
                    // photo is captured. If it is denied with no rationale allowed, a dialog
                    // offers the system settings. If it is denied but can still be asked again,
                    // nothing happens.
                    new RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                //显示相机
                                File file = new File(_mActivity.getExternalFilesDir(null), "/temp/" + System.currentTimeMillis() + ".jpg");
                                // The capture file lives under the app's external files temp
                                // folder and is named by the current time in milliseconds. The
                                // folder is created if it is missing, before the Uri is handed to
                                // the camera.
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                // Compression is configured again before each pick, so every
                                // capture and gallery selection is compressed.
                                configCompress(getTakePhoto());
                                getTakePhoto().onPickFromCapture(imageUri);
                                takePhotoDialog.dismiss();
                            } else if (!permission.shouldShowRequestPermissionRationale && doubleButtonDialog == null) {
                                doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "上传照片需要相机权限，请到设置打开", "", "确定", "取消");
                                doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                    @Override
                                    public void clickSure() {
                                        if (doubleButtonDialog != null) {
                                            doubleButtonDialog.dismiss();
                                            doubleButtonDialog = null;
                                        }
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
                    });
                }

            }
        });
        order_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configCompress(getTakePhoto());
                // Limits the gallery pick to the free slots out of five. For example, with 2
                // photos attached, at most 3 more can be picked.
                getTakePhoto().onPickMultiple(5 - images.size());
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

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so TakePhoto calls go through
     * invoke() for a permission check first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the permission result, together with the saved invokeParam, back to
        // PermissionManager so that a call held in WAIT can continue.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    private void configCompress(TakePhoto takePhoto) {
        // Gives a size limit of 51200 (50 * 1024), and images are also capped at 800 pixels.
        int maxSize = 50 * 1024;
        boolean showProgressBar = true;
        compressConfig = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, showProgressBar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved into the same bundle so a capture in progress can survive
        // recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so TakePhoto exists and gets any saved state before a pick can
        // start.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Appends every returned image. The five-photo cap is applied only to gallery picks, not
        // to camera captures.
        images.addAll(result.getImages());
        carEvaluateNativeAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A message containing the compression-failure text is replaced with a format-error toast.
        // Any other message is shown as it is.
        if (msg != null && msg.contains("图片压缩失败")) {
            ToastUtil.showToast("照片格式错误，请重新选择");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // A WAIT result means permissions were requested, so the call is stored for
        // onRequestPermissionsResult to resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
