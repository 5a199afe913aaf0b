/*
 * Lets the user enter a code either by camera scan or by typing it into a manual panel, then
 * passes it to ScanPresenter with the orderCode and vin taken from the launching Intent. Camera
 * results arrive through the QRCodeView delegate callback; typed input comes from the confirm
 * button of the panel scan2_ll. The presenter replies through the ScanView callbacks below:
 * loading and confirm dialogs, restarting recognition, or moving on to the charge-success screen
 * or the payment H5 page. Each mode has its own torch button and flag (isopen for the camera view,
 * isopen1 for the panel). Recognition is stopped while the panel is open and restarted when it
 * closes.
 */
package com.telnerex.module_vehicle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.dialog.BaseLoadingDialog;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.fragment.CommonDialogFragment;
import com.telnerex.module_vehicle.mvp.presenter.ScanPresenter;
import com.telnerex.module_vehicle.mvp.view.ScanView;
import com.telnerex.module_vehicle.widget.DialogFragmentHelper;
import com.telnerex.module_vehicle.widget.IDialogResultListener;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ScanActivity extends BaseMvpActivity<ScanView, ScanPresenter> implements ScanView, QRCodeView.Delegate {

    private LinearLayout scan_back_ll;
    private LinearLayout scan_back_l2;
    private TextView tv_scan_history;
    private TextView tv_scan_history2;
    private ImageButton ivCameraScanLight;
    private ImageView ivCameraScanLight1;
    /**
     * Torch state for the camera-mode button ivCameraScanLight; each toggle flips it together with
     * the icon and the flashlight.
     */
    private boolean isopen = false;
    /**
     * Torch state for the manual-panel button ivCameraScanLight1, kept apart from isopen so each
     * button's icon matches its own toggles.
     */
    private boolean isopen1 = false;
    private ClearEditText scan_number_cet;
    private TextView scan_sure_tv;
    private ImageButton input_ib;
    private LinearLayout scan2_ll;
    private QRCodeView mQRCodeView;
    private BaseLoadingDialog baseLoadingDialog;
    /**
     * Single dialog shared by every showBaseLoading call; while it is non-null, later calls only
     * show it again with its original text, and a new text takes effect only after
     * hideProgressDialog sets it back to null.
     */
    private Dialog baseCustomDialog;
    private String result;
    /**
     * Source of the last submitted code: 1 for a camera scan, 2 for manual input.
     */
    private int inputType;
    private String orderCode;
    private String vin;

    @Override
    public ScanPresenter initPresenter() {
        return new ScanPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_scan_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Slide-in animation; every exit path that calls overridePendingTransition uses the
        // matching slide-out animation.
        this.overridePendingTransition(R.anim.vehicle_bottom_quick_in, R.anim.vehicle_no);
        // Both extras are forwarded unchanged to every presenter.scan call, so an Intent without
        // them sends nulls.
        orderCode = getIntent().getStringExtra("orderCode");
        vin = getIntent().getStringExtra("vin");
        initUI();
        initEvent();
        baseLoadingDialog = new BaseLoadingDialog();
        ToolsAnalysysBury.pageView(this, "二维码扫描", "");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An exception from vibrate or the presenter is only printed, so that scan is neither
        // reported to the user nor retried.
        try {
            // Kept because rentPayment hands the last scanned or typed code to the payment page.
            this.result = result;
            vibrate();
            inputType = 1;
            // The fourth argument and inputType mark the source: 0 and 1 here for the camera, 1
            // and 2 in the manual confirm handler.
            presenter.scan(orderCode, this.result, 0, inputType, vin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void initUI() {
        // The delegate has to be set before startSpot so that decoded codes reach
        // onScanQRCodeSuccess.
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
        scan_back_ll = (LinearLayout) findViewById(R.id.scan_back_ll);
        scan_back_l2 = (LinearLayout) findViewById(R.id.scan_back_l2);
        tv_scan_history = (TextView) findViewById(R.id.tv_scan_history);
        tv_scan_history2 = (TextView) findViewById(R.id.tv_scan_history2);
        ivCameraScanLight = (ImageButton) findViewById(R.id.ivCameraScanLight);
        ivCameraScanLight1 = (ImageView) findViewById(R.id.ivCameraScanLight1);
        input_ib = (ImageButton) findViewById(R.id.input_ib);
        scan2_ll = (LinearLayout) findViewById(R.id.scan2_ll);
        scan_number_cet = (ClearEditText) findViewById(R.id.scan_number_cet);
        scan_sure_tv = (TextView) findViewById(R.id.scan_sure_tv);
    }

    private void initEvent() {
        scan_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanActivity.this.finish();
                ScanActivity.this.overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Closes the manual panel and goes back to camera scanning: hides the keyboard, clears the
        // input, turns the panel torch off and restarts recognition, the same steps
        // onBackPressedSupport takes.
        scan_back_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                scan2_ll.setVisibility(View.GONE);
                scan_number_cet.setText("");
                ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                mQRCodeView.closeFlashlight();
                isopen1 = false;
                mQRCodeView.startSpot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_scan_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the camera-mode torch off before the help page opens, so the icon and flag
                // still match once the user comes back.
                ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                mQRCodeView.closeFlashlight();
                isopen = false;
                RouteUtils.startH5Activity(ScanActivity.this, "扫码说明", "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_scan_history2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel torch is reset only when the panel is showing, because that is the
                // only case in which its button could have turned the light on.
                if(scan2_ll.getVisibility()==View.VISIBLE){
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                    mQRCodeView.closeFlashlight();
                    isopen1 = false;
                }
                RouteUtils.startH5Activity(ScanActivity.this, "扫码说明", "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivCameraScanLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen == false) {
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_open);
                    mQRCodeView.openFlashlight();
                    isopen = true;
                    ToolsAnalysysBury.btn_click(ScanActivity.this, "扫二维码页", "", "打开手电筒");
                } else {
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen = false;
                    ToolsAnalysysBury.btn_click(ScanActivity.this, "扫二维码页", "", "关闭手电筒");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivCameraScanLight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isopen1 == false) {
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch_open);
                    mQRCodeView.openFlashlight();
                    isopen1 = true;
                } else {
                    ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
                    mQRCodeView.closeFlashlight();
                    isopen1 = false;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Keeps the confirm button in step with the text. beforeTextChanged enables it on every
        // edit, and afterTextChanged disables it again when the trimmed text is empty; typing a
        // single space, for example, ends with the button disabled.
        scan_number_cet.addTextChangedListener(new TextWatcher() {
            boolean hint;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                scan_sure_tv.setAlpha(1);
                scan_sure_tv.setEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows its hint at 14sp, while entered text is shown at 24sp.
                if (s.length() == 0) {
                    hint = true;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    hint = false;
                    scan_number_cet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    scan_sure_tv.setAlpha(0.3f);
                    scan_sure_tv.setEnabled(false);
                }
            }
        });

        scan_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, including whitespace only, shows a toast and sends nothing to the
                // presenter.
                if (scan_number_cet.getText().toString().trim().equals("")) {
                    Toast.makeText(ScanActivity.this, "请输入编号", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //关闭软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                inputType = 2;
                // Stored trimmed so that rentPayment passes on exactly the code that was sent.
                result = scan_number_cet.getText().toString().trim();
                presenter.scan(orderCode, result, 1, inputType, vin);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        input_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition stops before the panel appears, so the camera cannot submit a code
                // while the user is typing.
                mQRCodeView.stopSpot();
                scan2_ll.setVisibility(View.VISIBLE);
                if(scan2_ll.getVisibility()==View.VISIBLE){
                    // Entering manual mode turns the camera-mode torch off and resets its icon.
                    ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
                    mQRCodeView.closeFlashlight();
                    isopen = false;
                }
                //使输入框获得焦点
                scan_number_cet.setFocusable(true);
                scan_number_cet.setFocusableInTouchMode(true);
                scan_number_cet.requestFocus();
                //调用软键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 500);
                ToolsAnalysysBury.btn_click(ScanActivity.this, "扫二维码页", "", "输入编号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 展示加载dialog
    @Override
    public void showBaseLoading(String message, int index) {
        // The index chooses the kind of dialog: 1 shows the message as is, 2 shows a title and
        // body, and 3 shows no text.
        if (index == 1) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialog(this, message);
            }
            baseCustomDialog.show();
        }
        if (index == 2) {
            // Index 2 expects the two texts joined by '#': for example "Title#Body" gives
            // messages[0] = "Title" and messages[1] = "Body".
            String[] messages = message.split("#");
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogText(this, messages[0], messages[1]);
            }
            baseCustomDialog.show();
        }
        if (index == 3) {
            if (baseCustomDialog == null) {
                baseCustomDialog = baseLoadingDialog.loadingDialogNoText(this);
            }
            baseCustomDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void showConfirmDialog(String title, String message, int type) {
        // Whatever result the user picks, recognition restarts and the dialog is dismissed; the
        // static DialogFragmentHelper.dialogFragment reference is cleared so the helper no longer
        // holds the dismissed fragment. Cancelling does nothing.
        DialogFragmentHelper.showConfirmDialog(this, getSupportFragmentManager(), title, message, type, new IDialogResultListener<Integer>() {
            @Override
            public void onDataResult(Integer result, CommonDialogFragment fragment) {
                mQRCodeView.startSpot();
                fragment.dismiss();
                if (DialogFragmentHelper.dialogFragment != null) {
                    DialogFragmentHelper.dialogFragment = null;
                }
            }
        }, false, new CommonDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void chargeSuccess() {
        // Stops recognition and resets the panel input and torch state before leaving for the
        // success screen; finish removes the scanner from the back stack.
        mQRCodeView.stopSpot();
        if(scan2_ll.getVisibility()==View.VISIBLE){
            scan_number_cet.setText("");
            ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
            isopen1 = false;
        }
        startActivity(new Intent(ScanActivity.this, ChargeSuccessActivity.class));
        finish();
    }

    @Override
    public void startSpot() {
        // Lets the presenter resume camera recognition, for example after a scan it did not
        // accept.
        mQRCodeView.startSpot();
    }

    @Override
    public void rentPayment() {
        // result holds the code last sent to the presenter, from a camera scan or manual input.
        RouteUtils.startH5Activity(ScanActivity.this, "短租支付", result, "");
        // Closing here means that backing out of the payment page does not return to the scanner.
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // With the panel open, Back closes the panel and resumes scanning instead of leaving the
        // screen.
        if (scan2_ll.getVisibility() == View.VISIBLE) {
            //关闭软键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            scan2_ll.setVisibility(View.GONE);
            scan_number_cet.setText("");
            ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
            mQRCodeView.closeFlashlight();
            isopen1 = false;
            mQRCodeView.startSpot();
        } else {
            finish();
            overridePendingTransition(R.anim.vehicle_no, R.anim.vehicle_bottom_quick_out);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(context, message);
    }

    @Override
    public void hideProgressDialog() {
        if (baseCustomDialog != null) {
            baseCustomDialog.dismiss();
            // Cleared so that the next showBaseLoading builds a dialog with the new message.
            baseCustomDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();//打开摄像头开始预览，但是并未开始识别
        mQRCodeView.showScanRect();//显示扫描界面
        // If the panel was open when the activity went to the background, recognition stays off,
        // because the panel stops it and only closing the panel restarts it.
        if (scan2_ll.getVisibility() != View.VISIBLE) {
            mQRCodeView.startSpot();//开始识别
        }
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();//关闭摄像头预览，并且隐藏扫描框
        // Stopping the camera also turns the light off, so both torch icons and flags are reset to
        // match it.
        ivCameraScanLight.setImageResource(R.drawable.icon_light_normal);
        ivCameraScanLight1.setImageResource(R.drawable.icon_torch);
        isopen = false;
        isopen1 = false;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Tells the main fragment to refresh whenever this screen is destroyed, whichever path
        // closed it, and then releases the scanner view.
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        mQRCodeView.onDestroy();
        super.onDestroy();
    }


}
