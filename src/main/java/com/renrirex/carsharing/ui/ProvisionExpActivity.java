/*
 * Shows an explanation page inside a fragment whose address is fetched from the server. initView
 * reads the page, title and pageUrl extras. onCreate sets the title and the back button, shows a
 * loading dialog and requests the member clause address. On success the returned question URL is
 * joined with pageUrl and loaded into the container fragment; on failure the server's message
 * appears as a long toast. The dialog is hidden on either outcome and again in onDestroy.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ProvisionExpActivity extends BaseActivity{

    private LinearLayout help_shuoming_cancel;
    private TextView help_title;
    private String title;
    private Handler mHandler = new Handler();
    private String pageUrl;
    /**
     * Compared against "map" in the back handler, where TextUtils.isEmpty guards the case of an
     * absent extra.
     */
    private String page = "";
    private Dialog loadingDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        page = getIntent().getStringExtra("page");
        title = getIntent().getStringExtra("title");
        pageUrl = getIntent().getStringExtra("pageUrl");
        ToolsAnalysysBury.pageView(this,"押金说明页","");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        help_shuoming_cancel = findViewById(R.id.back_ll);
        help_title = findViewById(R.id.title_tv);
        // Concatenating with an empty string shows a null title as the text "null" instead of
        // passing null.
        help_title.setText(""+title);
        help_shuoming_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide transition is applied only when the caller marked the page as "map".
                // Otherwise the default exit animation plays.
                if(!TextUtils.isEmpty(page) && page.equals("map")){
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        showDialog();
        ExHttp.RETROFIT()
                .create(AppService.class)
                .queryMemberClauseAddress(AppInfoUtil.getAppReleaseVersionName(this), AppInfoUtil.getAppPreVersionName(this),Tools.getGlobalHeaders(this))
                .compose(RxHelper.<QueryMemberClauseAddressrResult>handleResult())
                .subscribe(new RxSubscribe<QueryMemberClauseAddressrResult>() {
                    @Override
                    protected void _onNext(QueryMemberClauseAddressrResult bean) {
                        hideDialog();
                        String questionUrl = bean.getQuestionUrl();
                        // The fragment address is the server's question URL followed directly by
                        // pageUrl, with no separator added between them.
                        loadRootFragment(R.id.fl_exp_container, RouteUtils.getProvisionExpFragment(page, title, questionUrl + pageUrl));
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        hideDialog();
                        Toast.makeText(ProvisionExpActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void showDialog() {
        // The dialog is created lazily and dropped in hideDialog, so each showDialog after a hide
        // builds a new one.
        if (loadingDialog == null){
            loadingDialog = new CustomDialog().loadingDialog(this);
        }
        loadingDialog.show();
    }

    private void hideDialog() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing if the activity closes before the request
        // answers. hideDialog does nothing when the dialog is already null.
        hideDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exp;
    }
}
