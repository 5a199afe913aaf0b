/*
 * Shows a screen listing six device capabilities (camera, storage, location, phone, Bluetooth,
 * notifications), each row with a status label. initView binds the rows, makes this fragment the
 * click handler for all of them and fills the labels through initPermissionStatus. onResume runs
 * that refresh again, so a change the user makes in system settings appears when they return.
 * Tapping the Bluetooth row opens the system Bluetooth settings; tapping any other row opens this
 * app's details page in system settings. The three rows that have a description give it a fixed
 * line break once layout shows it needs more than one line.
 */
package com.telnerex.module_user.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.R;
import com.telnerex.module_user.util.PermissionsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SystemAuthorityManagementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each ConstraintLayout row is a click target. Each *_setting label shows the status text.
     * Each *_desc label holds the description that may be rewrapped after layout.
     */
    private ConstraintLayout cl_samf_camera;//相机
    private TextView tv_samf_camera_setting;//相机-设置
    private TextView tv_samf_camera_desc;//相机-描述
    private ConstraintLayout cl_samf_storage;//存储
    private TextView tv_samf_storage_setting;//存储-设置
    private TextView tv_samf_storage_desc;//存储-描述
    private ConstraintLayout cl_samf_location;//位置信息
    private TextView tv_samf_location_setting;//位置信息-设置
    private TextView tv_samf_location_desc;//位置信息-描述
    private ConstraintLayout cl_samf_phone;//电话
    private TextView tv_samf_phone_setting;//电话-设置
    private ConstraintLayout cl_samf_blue;//蓝牙
    private TextView tv_samf_blue_setting;//蓝牙-设置
    private ConstraintLayout cl_samf_notify;//通知
    private TextView tv_samf_notify_setting;//通知-设置

    /**
     * Takes no arguments, because every status shown is read from the system when the view is
     * built and again on resume.
     */
    public static SystemAuthorityManagementFragment newInstance() {
        return new SystemAuthorityManagementFragment();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_authority_management;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        //相机
        cl_samf_camera = rootView.findViewById(R.id.cl_samf_camera);
        tv_samf_camera_setting = rootView.findViewById(R.id.tv_samf_camera_setting);
        tv_samf_camera_desc = rootView.findViewById(R.id.tv_samf_camera_desc);

        // The font is loaded from the app's assets each time the view is created. createFromAsset
        // throws if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        // titleTV is not assigned in this class, so it must already be set before initView runs.
        // The custom font applies only to that title, not to the rows.
        titleTV.setTypeface(typeface);

        // 为控件添加监听器，监听布局变化事件
        tv_samf_camera_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This runs after every layout pass until it is removed. getLineCount only returns a
            // real value once the view has been measured, which is why the check waits for layout
            // instead of running right after findViewById. The listener removes itself only when
            // the text wrapped, so a description that fits on one line keeps it registered.
            @Override
            public void onGlobalLayout() {
                // 检查文本行数
                if (tv_samf_camera_desc.getLineCount() > 1) {
                    // 如果超过一行，换用带换行符的文本
                    String text = "EVCARD想打开您的相机，为了帮您拍摄身份认证/订单\n评论等";
                    // Setting the text causes another layout pass. Removing the listener right
                    // after stops that pass from checking the new two-line text and setting it
                    // again.
                    tv_samf_camera_desc.setText(text);

                    // 移除监听器，避免重复调用
                    tv_samf_camera_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //存储
        cl_samf_storage = rootView.findViewById(R.id.cl_samf_storage);
        tv_samf_storage_setting = rootView.findViewById(R.id.tv_samf_storage_setting);
        tv_samf_storage_desc = rootView.findViewById(R.id.tv_samf_storage_desc);
        // 为控件添加监听器，监听布局变化事件
        tv_samf_storage_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Follows the same rule as the camera description: the first layout that shows more
            // than one line swaps in the text with its own line break, then detaches.
            @Override
            public void onGlobalLayout() {
                // 检查文本行数
                if (tv_samf_storage_desc.getLineCount() > 1) {
                    // 如果超过一行，换用带换行符的文本
                    String text = "EVCARD想打开您的相册，为了帮您将图片保存至相册\n或上传照片";
                    tv_samf_storage_desc.setText(text);

                    // 移除监听器，避免重复调用
                    tv_samf_storage_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //位置信息
        cl_samf_location = rootView.findViewById(R.id.cl_samf_location);
        tv_samf_location_setting = rootView.findViewById(R.id.tv_samf_location_setting);
        tv_samf_location_desc = rootView.findViewById(R.id.tv_samf_location_desc);
        // 为控件添加监听器，监听布局变化事件
        tv_samf_location_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Follows the same wrap-then-detach rule as the camera and storage descriptions.
            @Override
            public void onGlobalLayout() {
                // 检查文本行数
                if (tv_samf_location_desc.getLineCount() > 1) {
                    // 如果超过一行，换用带换行符的文本
                    String text = "EVCARD想访问您的位置，为了帮您查询周边网点/服务\n点等信息";
                    tv_samf_location_desc.setText(text);

                    // 移除监听器，避免重复调用
                    tv_samf_location_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        //电话
        cl_samf_phone = rootView.findViewById(R.id.cl_samf_phone);
        // The phone, Bluetooth and notification rows have no description view, so they get no
        // rewrap listener.
        tv_samf_phone_setting = rootView.findViewById(R.id.tv_samf_phone_setting);
        //蓝牙
        cl_samf_blue = rootView.findViewById(R.id.cl_samf_blue);
        tv_samf_blue_setting = rootView.findViewById(R.id.tv_samf_blue_setting);
        //通知
        cl_samf_notify = rootView.findViewById(R.id.cl_samf_notify);
        tv_samf_notify_setting = rootView.findViewById(R.id.tv_samf_notify_setting);

        // All six rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        cl_samf_camera.setOnClickListener(this);
        cl_samf_storage.setOnClickListener(this);
        cl_samf_location.setOnClickListener(this);
        cl_samf_phone.setOnClickListener(this);
        cl_samf_blue.setOnClickListener(this);
        cl_samf_notify.setOnClickListener(this);

        // Called once here so the labels are filled before the first display.
        initPermissionStatus();
    }

    /**
     * A granted row shows "已开启" in user_textcolor. Anything else shows "去设置" in
     * order_coupons_dalrebex. Bluetooth reflects whether the adapter is on rather than a permission,
     * and notifications use isNotificationEnabled.
     */
    private void initPermissionStatus() {
        // 相机
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCamera)) {
            // The boolean that setPermissions returns picks the label. A new PermissionsUtils is
            // built for each row rather than shared between them.
            tv_samf_camera_setting.setText("已开启");
            tv_samf_camera_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_camera_setting.setText("去设置");
            tv_samf_camera_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
        // 存储
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsREAD)) {
            tv_samf_storage_setting.setText("已开启");
            tv_samf_storage_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_storage_setting.setText("去设置");
            tv_samf_storage_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
        // 位置信息
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsLocation)) {
            tv_samf_location_setting.setText("已开启");
            tv_samf_location_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_location_setting.setText("去设置");
            tv_samf_location_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
        // 电话
        if (PermissionsUtils.from(_mActivity).setPermissions(PermissionsUtils.permissionsCallPhone)) {
            tv_samf_phone_setting.setText("已开启");
            tv_samf_phone_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_phone_setting.setText("去设置");
            tv_samf_phone_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
        // 蓝牙
        if (Tools.BleIsOpen(_mActivity)) {
            tv_samf_blue_setting.setText("已开启");
            tv_samf_blue_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_blue_setting.setText("去设置");
            tv_samf_blue_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
        // 通知
        if (PermissionsUtils.isNotificationEnabled(_mActivity)) {
            tv_samf_notify_setting.setText("已开启");
            tv_samf_notify_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.user_textcolor));
        } else {
            tv_samf_notify_setting.setText("去设置");
            tv_samf_notify_setting.setTextColor(ContextCompat.getColor(_mActivity, R.color.order_coupons_dalrebex));
        }
    }

    @Override
    public void onClick(View view) {
        // Five rows lead to the same app details page, because no row has a per-permission target.
        // Only Bluetooth has its own system page.
        if(view.getId()==R.id.cl_samf_camera || view.getId()==R.id.cl_samf_storage
                ||view.getId()==R.id.cl_samf_location||view.getId()==R.id.cl_samf_phone
                ||view.getId()==R.id.cl_samf_notify){
            // 前往app-info配置页面
            getAppDetailSettingIntent();
        }else if(view.getId()==R.id.cl_samf_blue){
            // 前往蓝牙配置页面
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
        // This runs on every click, including ids that match neither branch. The analytics event
        // is recorded after any navigation has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds an intent for this app's page in system settings and starts it in a new task. On API
     * level 9 and above it uses ACTION_APPLICATION_DETAILS_SETTINGS with a package URI built from
     * the package name. On level 8 and below it targets the settings app's installed-app-details
     * activity and passes the package name as an extra. Between them the two branches cover every
     * SDK level.
     */
    public void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", _mActivity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    _mActivity.getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up permission, Bluetooth or notification changes the user made on
        // the settings pages that onClick opened.
        initPermissionStatus();
    }

    @Override
    protected String getToolbarTitle() {
        return "系统权限管理";
    }

    @Override
    protected boolean userEventBus() {
        return false;
    }
}
