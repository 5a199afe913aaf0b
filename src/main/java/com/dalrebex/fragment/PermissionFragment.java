/*
 * Shows a consent screen that the user must tick before going on. Tapping the checkbox image
 * toggles an agreement flag, and the confirm button moves on only when that flag is set. Moving on
 * stores "1" under the "app_start_count" and "app_guidePager_count" preference keys, opens
 * GuidePagerActivity and finishes the host activity. The exit button just finishes the host. A
 * separate routine requests six runtime permissions through RxPermissions and tallies each result
 * in shared counters. Once every result is in, it either continues to the guide pages, sends the
 * user to the app's settings screen, or does nothing.
 */
package com.dalrebex.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.dalrebex.activity.GuidePagerActivity;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends BaseFragment {
    private TextView tv_sure, tv_exit, tv_rule;
    private ImageView img_agree_rule;
    private int agreeRule = 1; // 1未同意，2已同意 (默认未同意)

    //动态权限申请
    private String[] permissions = {

            Manifest.permission.ACCESS_COARSE_LOCATION,

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * One entry is appended per emitted result; when its size reaches permissions.length, every
     * result is in and the decision block runs.
     */
    private List<Permission> permissionList = new ArrayList<>();//判断权限是否通过的list集合
    private int permissionCount = 0;//权限通过总个数
    private int rationaleCount = 0;//权限提示个数
    /**
     * Only the two storage permissions add to this count, so a value of 2 means both READ and
     * WRITE were granted.
     */
    private int mustPermissionCount = 0;//必需获取的权限个数
    private int shouldShowRequestPermissionRationale = 0;//权限已禁止个数

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Records a page-view analytics event each time the view is built.
        ToolsAnalysysBury.pageView(_mActivity, "权限开通提醒", "");
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_exit = view.findViewById(R.id.tv_exit);
        tv_rule = view.findViewById(R.id.tv_rule);
        img_agree_rule = view.findViewById(R.id.img_agree_rule);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(_mActivity, "权限开通提醒", "", "我知道了");
                // Only value 2 (ticked) lets the user continue; value 1 shows a toast asking them
                // to accept the privacy policy first.
                if (agreeRule == 2) {
                    // This is the same continuation as in checkAppPermissions: mark both keys "1",
                    // open GuidePagerActivity, and finish the host so Back does not return to this
                    // screen.
                    ApiUtils.setSharedPreferencesValue(_mActivity, "app_start_count", "1");
                    ApiUtils.setSharedPreferencesValue(_mActivity, "app_guidePager_count", "1");
                    Intent intent = new Intent(_mActivity, GuidePagerActivity.class);
                    startActivity(intent);
                    _mActivity.finish();
                } else {
                    ToastNoicon.getToastView(_mActivity, "请先同意隐私政策");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes the fragment returned by RouteUtils.startRegisterRule onto this
                // fragment's stack, with the policy title and a "register" source tag.
                start(RouteUtils.startRegisterRule(_mActivity,"《隐私政策》","https://policy.example/#/clause-detail-word?sourcePage=privacy&type=file&file=privacyPolicyWord&provisionType=2","register"));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_agree_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between 1 and 2 and swaps the image each time, so the checkbox always
                // matches the flag that the confirm button reads.
                if (agreeRule == 1) {
                    img_agree_rule.setImageResource(R.drawable.icon_checked);
                    agreeRule = 2;
                } else {
                    img_agree_rule.setImageResource(R.drawable.button_radio_unselected);
                    agreeRule = 1;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves by finishing the host activity, after any shared-element exit transition.
                _mActivity.finishAfterTransition();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 动态权限申请与提示
     */
    private void checkAppPermissions() {
        //每次调用必须清空集合等参数
        permissionList.clear();//清空权限list集合
        // The counters must be reset along with the list. Otherwise a second request starts with
        // the list already at permissions.length and stale tallies, so the == size check below
        // would never match again.
        permissionCount = 0;
        rationaleCount = 0;
        shouldShowRequestPermissionRationale = 0;
        mustPermissionCount = 0;
        // requestEach emits one Permission per requested name, so accept runs once for every entry
        // in permissions.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        AppLog.d("permission:" + permission.name);
                        permissionList.add(permission);
                        // Each result falls into exactly one bucket: granted, refused with "never
                        // ask" (no rationale), or refused but still askable.
                        if (permission.granted) { // 用户已经同意该权限
                            //勾选了对应权限
                            if (permission.name.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mustPermissionCount += 1;
                            }
                            permissionCount += 1;
                        } else if (!permission.shouldShowRequestPermissionRationale) { // 用户拒绝了该权限，并且选中『不再询问』
                            shouldShowRequestPermissionRationale += 1;
                        } else {// 用户拒绝了该权限，没有选中『不再询问』（Ask Never Again）,再次启动时，还会提示请求权限的对话框
                            rationaleCount += 1;
                        }

                        //全部权限结果返回后统一处理
                        if (permissionList.size() == permissions.length) {
                            // Storage comes first: if both storage permissions were granted, the
                            // app continues even if location or Bluetooth were refused. Otherwise,
                            // any refusal with "never ask" shows a toast and opens app settings.
                            // Otherwise, two or more askable refusals still continue. With exactly
                            // one askable refusal and no other outcome, no branch runs and the
                            // screen stays.
                            if (mustPermissionCount == 2) {
                                ApiUtils.setSharedPreferencesValue(_mActivity, "app_start_count", "1");
                                ApiUtils.setSharedPreferencesValue(_mActivity, "app_guidePager_count", "1");
                                Intent intent = new Intent(_mActivity, GuidePagerActivity.class);
                                startActivity(intent);
                                _mActivity.finish();
                            } else if (shouldShowRequestPermissionRationale >= 1) {
                                //提醒用户开启权限
                                Toast toast = Toast.makeText(_mActivity, "请授权定位和存储权限！", Toast.LENGTH_LONG);
                                toast.show();
                                //直接跳转到应用详情
                                DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                            } else if (rationaleCount > 1) {
                                ApiUtils.setSharedPreferencesValue(_mActivity, "app_start_count", "1");
                                ApiUtils.setSharedPreferencesValue(_mActivity, "app_guidePager_count", "1");
                                Intent intent = new Intent(_mActivity, GuidePagerActivity.class);
                                startActivity(intent);
                                _mActivity.finish();
                            }
                        }
                    }
                });
    }
}
