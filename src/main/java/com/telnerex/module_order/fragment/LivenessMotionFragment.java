/*
 * Shows the preparation page that comes before face-scan door opening, with an optional countdown
 * to vehicle pickup, and launches the liveness check once the needed permissions are granted.
 * initView reads the order from the arguments, starts the countdown when the order status is 2,
 * and wires up the close button, the start button and the do-not-remind checkbox. The start button
 * goes through startLivenessActivity, which requests camera and storage permissions and starts
 * FaceLivenessExpActivity for a result. onActivityResult then posts either a ToLivenessEvent or a
 * ShowLivenessErrorDialogEvent on the bus, reports the outcome to analytics, and pops this page.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.MyVerticalAnimator;
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.BaiDuFaceEvent;
import com.telnerex.module_base.event.ShowLivenessErrorDialogEvent;
import com.telnerex.module_base.event.ToLivenessEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  刷脸动作提示fragment
 */
public class LivenessMotionFragment extends BaseFragment {
    private ImageView cloaseIV;
    private Button toLivenessBT;
    /**
     * Counts granted permissions from the current request; reset to 0 each time
     * startLivenessActivity runs so that repeated taps do not add up.
     */
    private int grantedCount = 0;
    private CheckBox checkBox;
    private String orderSeq;
    private int operationType;
    private int supplier;
    private OrderInfo orderInfo;
    private LinearLayout ll_time;
    private TextView tv_time;
    /**
     * Holds the running countdown subscription so that a new countdown can dispose the old one
     * before starting.
     */
    private Disposable disposable = null;
    /**
     * Created lazily by showPermissionDialog and set back to null by hidePermissionDialog, so a
     * null value means no dialog is currently held.
     */
    private DoubleButtonDialog doubleButtonDialog;
    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_liveness_tips;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        cloaseIV = (ImageView) view.findViewById(R.id.order_liveness_tips_iv);
        toLivenessBT = (Button) view.findViewById(R.id.to_liveness_bt);
        checkBox = (CheckBox) view.findViewById(R.id.order_no_tips_cb);
        ToolsAnalysysBury.pageView(_mActivity,"刷脸开门准备页","");
        // Arguments are optional; without them orderInfo stays null, the countdown row is hidden,
        // and orderSeq is passed on as null.
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            orderInfo = (OrderInfo)getArguments().getSerializable("orderInfo");
            operationType = getArguments().getInt("operationType");
            supplier = getArguments().getInt("supplier");
        }
        if (orderInfo!=null&&orderInfo.getOrderStatus()==2){
            ll_time.setVisibility(View.VISIBLE);
            // getSecond returns the seconds from now until the pickup time, which is negative if
            // that time has passed; setWaitTime then just shows 00:00.
            long second = getSecond(orderInfo.getPickupVehicleInfoDto().pickupDateTime);
            setWaitTime(second,tv_time);
        }else{
            ll_time.setVisibility(View.GONE);
        }
        cloaseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        toLivenessBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(_mActivity,"刷脸开门准备页","以后不再提示","去刷脸开门");
                // The checkbox state is not read here; the liveness flow starts on every tap.
                startLivenessActivity(orderSeq);

            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the checked state under the key liveness_tips on every toggle,
                // including unchecking.
                BLUtils.setBooleanValue(_mActivity,"liveness_tips",isChecked);
            }
        });
    }

    /**
     * Counts down from second to zero in mm:ss on the main thread, one tick per second; a
     * non-positive value shows 00:00 at once with no timer.
     */
    private void setWaitTime(final Long second, final TextView tv_time) {
        if (second>0) {
            if (disposable!=null){
                disposable.dispose();
                disposable = null;
            }
            // interval emits 0, 1, 2 and so on, and take(second + 1) stops after the value equal
            // to second, so the last tick shows 00:00. bindToLifecycle ends the stream with the
            // fragment's lifecycle.
            disposable = Observable.interval(1, 1, TimeUnit.SECONDS).take(second + 1)//设置循环次数
                    .compose(this.<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Remaining time is the start value minus the tick index. For example,
                            // with second = 125 the first tick (aLong 0) shows 02:05 and the tick
                            // with aLong 125 shows 00:00.
                            long currentTime = second - aLong;
                            if (currentTime==0){
                                tv_time.setText("00:00");
                            }else{
                                // Only values below 10 are zero-padded, so minutes are not capped:
                                // 3725 seconds gives minute 62, second 5 and the text 62:05.
                                long minute = currentTime / 60;
                                long second = currentTime % 60;
                                if (minute >= 10) {
                                    if (second >= 10) {
                                        tv_time.setText(minute + ":" + second);
                                    } else {
                                        tv_time.setText(minute + ":0" + second);
                                    }

                                } else {
                                    if (second >= 10) {
                                        tv_time.setText("0" + minute + ":" + second);
                                    } else {
                                        tv_time.setText("0" + minute + ":0" + second);
                                    }
                                }
                            }

                        }
                    });
        }else{
            tv_time.setText("00:00");
        }

    }
    /**
     * Subtracts the current time from the parsed target time and truncates to whole seconds; a
     * future time gives a positive result.
     */
    private long getSecond(String orderTime) {
        Date currentDate = new Date();
        Date date = getDate(orderTime);
        long longTime = (date.getTime() - currentDate.getTime()) / 1000;  // 相差秒数
        return longTime;
    }
    private Date getDate(String time) {
        // Expects a 14-digit timestamp string of year, month, day, hour, minute and second; on a
        // ParseException the trace is printed and null is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new MyVerticalAnimator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String errorType = "";
        // authType is always 1 for these analytics reports; only the first argument, 1 or 2,
        // distinguishes the two request-code branches.
        int authType = 1;
        // Request code 0 is the code used by startLivenessActivity. This branch reads the file
        // data as the string extra secBase64, while the other branch reads the byte-array extra
        // fileData.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful result that carries no data does nothing, and the page stays open.
                if (data != null) {
                    String photoString = data.getStringExtra("uploadUrl");
                    byte[] dataKey = data.getByteArrayExtra("dataKey");
                    String orderSeq = data.getStringExtra("requestIds");
                    String fileData = data.getStringExtra("secBase64");
                    ToolsAnalysysBury.face_recong_auth(_mActivity, 1,errorType , true, orderSeq, authType, operationType);
                    // Hands the photo URL, the key bytes and the file data to whichever subscriber
                    // handles the door-open request, then closes this page.
                    BusManager.getBus().post(new ToLivenessEvent(orderInfo.rentMethod, photoString, dataKey, fileData, operationType));
                    _mActivity.onBackPressed();
                }
            } else {
                String requestId = "";
                if (data != null) {
                    requestId = data.getStringExtra("requestIds");
                }
                // resultCode 为 0 表示用户退出识别，不上报失败
                if (resultCode != Activity.RESULT_CANCELED) {
                    // The non-OK result code is mapped to a failure reason, which is used both for
                    // the error dialog event and for the failure analytics report.
                    errorType = Tools.getFaceFailReason(resultCode);
                    BusManager.getBus().post(new ShowLivenessErrorDialogEvent(errorType, 2, orderInfo.rentMethod));
                    ToolsAnalysysBury.face_recong_auth(_mActivity, 1,errorType , false, requestId, authType, operationType);
                }
                // The page is closed after any non-OK result, whether the user cancelled or the
                // check failed.
                _mActivity.onBackPressed();

            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String photoString = data.getStringExtra("uploadUrl");
                    byte[] dataKey = data.getByteArrayExtra("dataKey");
                    byte[] fileData = data.getByteArrayExtra("fileData");
                    String orderSeq = data.getStringExtra("requestIds");
                    ToolsAnalysysBury.face_recong_auth(_mActivity, 2,errorType , true, orderSeq, authType, operationType);
                    BusManager.getBus().post(new ToLivenessEvent(orderInfo.rentMethod, photoString, dataKey, fileData, operationType));
                    _mActivity.onBackPressed();
                }
            } else {
                String requestId = "";
                if (data != null) {
                    requestId = data.getStringExtra("requestIds");
                }
                // resultCode 为 0 表示用户退出识别，不上报失败
                if (resultCode != Activity.RESULT_CANCELED) {
                    errorType = Tools.getFaceFailReason(resultCode);
                    BusManager.getBus().post(new ShowLivenessErrorDialogEvent(errorType, 2, orderInfo.rentMethod));
                    ToolsAnalysysBury.face_recong_auth(_mActivity, 2,errorType , false, requestId, authType, operationType);
                }
                _mActivity.onBackPressed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBaiduFaceData(BaiDuFaceEvent event) {
        // Any BaiDuFaceEvent received on the main thread closes this page.
        _mActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any permission dialog so that it does not outlive this fragment's view.
        hidePermissionDialog();
    }
    /**
     * 刷脸认证流程
     */
    private void startLivenessActivity(final String orderSeq) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        grantedCount = 0;
        try {
            // requestEach emits one Permission per requested entry, and the activity is started
            // only when the count reaches 3, meaning every entry of the three-element array was
            // granted.
            new RxPermissions(_mActivity)
                    .requestEach(permissions)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                grantedCount++;
                                if (grantedCount >= 3) {
                                    Intent intent = new Intent(_mActivity, FaceLivenessExpActivity.class);
                                    intent.putExtra("operationType", operationType);
                                    // orderSeq is only added when it is non-empty, so the activity
                                    // can tell a missing order from a blank one.
                                    if (orderSeq != null && !orderSeq.isEmpty()) {
                                        intent.putExtra("orderSeq", orderSeq);
                                    }
                                    startActivityForResult(intent, 0);
                                }
                            } else {
                                // A denial without the rationale flag is treated as permanent, so
                                // the dialog that points to system settings is shown; other
                                // denials are silent.
                                if (!permission.shouldShowRequestPermissionRationale) {
                                    showPermissionDialog();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while setting up the request are printed and swallowed, so the tap
            // simply has no effect.
            e.printStackTrace();
        }
    }
    private void showPermissionDialog() {
        // The dialog and its listeners are built only once and then reused until
        // hidePermissionDialog clears the field.
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消", "确定");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }
        doubleButtonDialog.show();
    }
    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }
}
