/*
 * A hub screen for invoices. Each row opens a different activity; the breach and maintenance rows
 * pass a title, a type and an invoiceType, and the members row passes pageType 6. The screen shows
 * how many invoices are in progress, fetched on create and again whenever the String event
 * "submitInvoince" arrives. The contact-service row asks for CALL_PHONE and then dials a fixed
 * number directly, or sends the user to the app's settings page if the permission is refused.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analysys.ANSAutoPageTracker;
import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.renrirex.isv.app.domain.InvoiceCountBean;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 电子发票的选择界面
 */
public class ElectronicInvoiceActivity extends MyBaseActivity implements ANSAutoPageTracker {

    private RelativeLayout rl_charge, rl_breach, rl_maintenance, rl_record;//各类发票入口及开票记录
    private RelativeLayout rl_members;//会员
    private LinearLayout electroback;//返回按钮;
    /**
     * Visible only when the server reports a positive in-progress count.
     */
    private TextView tv_invoice_count;
    /**
     * type and invoiceType are assigned just before launching MaintenanceInvoiceActivity: 5 and 2
     * for the breach row, 4 and 3 for the maintenance row.
     */
    private int type;
    private int invoiceType;
    private TextView tv_electr_shuoming;//发票说明
    private LinearLayout llService;// 联系客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicinvoice);
        // Registered so onEventMainThread can refresh the count after an invoice is submitted
        // elsewhere.
        EventBus.getDefault().register(this);
        rl_charge = (RelativeLayout) findViewById(R.id.rl_charge);

        rl_breach = (RelativeLayout) findViewById(R.id.rl_breach);
        rl_maintenance = (RelativeLayout) findViewById(R.id.rl_maintenance);
        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        rl_members = (RelativeLayout) findViewById(R.id.rl_members);
        electroback = (LinearLayout) findViewById(R.id.electroback);
        tv_invoice_count = (TextView) findViewById(R.id.tv_invoice_count);
        tv_electr_shuoming = (TextView) findViewById(R.id.tv_electr_shuoming);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        ToolsAnalysysBury.trackViewScreen(context, "开具发票", "", "ElectronicInvoiceActivity");
        // First fetch of the in-progress count; later refreshes come only from the event.
        queryInvoiceCount();
        rl_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The charge row opens MakeInvoiceActivity with no extras, unlike the members row,
                // which adds pageType 6.
                Intent intent = new Intent(ElectronicInvoiceActivity.this, MakeInvoiceActivity.class);

                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rl_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ElectronicInvoiceActivity.this, MakeInvoiceActivity.class);
                intent.putExtra("pageType", 6);//会员页面进来
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rl_breach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 5;
                invoiceType = 2;
                Intent intent = new Intent(ElectronicInvoiceActivity.this, MaintenanceInvoiceActivity.class);
                intent.putExtra("title", "违章违约金");
                intent.putExtra("type", type);
                intent.putExtra("invoiceType", invoiceType);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_electr_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a title is passed to H5Activity.
                Intent intent = new Intent(ElectronicInvoiceActivity.this, H5Activity.class);
                intent.putExtra("title","发票说明");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rl_maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                invoiceType = 3;
                Intent intent = new Intent(ElectronicInvoiceActivity.this, MaintenanceInvoiceActivity.class);
                intent.putExtra("title", "其它费用订单");
                intent.putExtra("type", type);
                intent.putExtra("invoiceType", invoiceType);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rl_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElectronicInvoiceActivity.this, InvoiceHistory.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //返回监听
        electroback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElectronicInvoiceActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //联系客服
        llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.btn_click(ElectronicInvoiceActivity.this, "开具发票", "", "联系客服");
                // requestEach emits one Permission per requested name; only CALL_PHONE is
                // requested here, so accept runs once per tap.
                new RxPermissions((Activity) context)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // ACTION_CALL starts the call without a dialer confirmation,
                                    // which is why CALL_PHONE must be granted first.
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL,
                                            Uri.parse("tel:" + "4000000000"));
                                    // If starting the call fails, for example because no app
                                    // handles it, the exception is only printed and the user sees
                                    // nothing.
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // On refusal, shows a toast asking for the phone permission
                                    // and opens the settings page of the given package so the user
                                    // can grant it there.
                                    Toast.makeText(context, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                    DeviceUtil.gotoAppDetailSetting(context, "com.renrirex.carsharing");
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Asks the server for the count with type 1. When the code is 0 and the data is present, a
     * count of 3 shows "开票中 (3)" (3 being invoiced), and a count of 0 or below hides the label. A
     * non-zero code, null data or a failed request leaves the label as it was.
     */
    private void queryInvoiceCount() {
        Map<String,Object> values = new HashMap<>();
        values.put("type",1);
        ApiUtils.getnewApiRequest().create(AppService.class).queryInvoiceCount(AppInfoUtil.getAppReleaseVersionName(context), AppInfoUtil.getAppPreVersionName(context),Tools.getGlobalHeaders(this),values).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult<InvoiceCountBean>>() {
            @Override
            public void accept(HttpResult<InvoiceCountBean> result) throws Exception {
                if (result.getCode() == 0) {//code 0为成功
                    InvoiceCountBean invoiceCountBean = result.getData();
                    if (invoiceCountBean != null) {
                        if (invoiceCountBean.getInvoiceCount() > 0) {
                            tv_invoice_count.setText("开票中 (" + invoiceCountBean.getInvoiceCount() + ")");
                            tv_invoice_count.setVisibility(View.VISIBLE);
                        } else {
                            tv_invoice_count.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg.equals("submitInvoince")) {
            queryInvoiceCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the String subscriber is no longer called after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageJson = new HashMap<>();
        pageJson.put("page_name", "开具发票");
        pageJson.put("desc", "");
        return pageJson;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
