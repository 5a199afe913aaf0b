/*
 * Shows a pre-upgrade dialog built from a VersionResultBean: the constructor copies the bean's
 * title, notes, version, beta label and download type into fields, and onCreate lays them out in a
 * fixed-size panel. onCreate also saves a download-channel label to the "count" preferences.
 * Forced upgrades hide the close icon. The close icon dismisses the dialog and posts
 * AppVersionDialogDismissEvent. The upgrade button dismisses it and asks, over BusManager, for the
 * new-version fragment that RouteUtils builds from the same bean.
 */
package com.telnerex.module_base.appversion;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.just.agentweb.AgentWeb;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 预升级弹出框
 */
public class UploadPreDialog extends Dialog {
    private ImageView img_closed;
    private TextView tv_upload;
    private TextView webViewContainer;
    private String updateContent;
    private TextView title;
    /**
     * Empty-string defaults keep the title and version heading free of "null" text when the bean
     * is null.
     */
    private String versionTitle="";
    private String versionUrl = "";
    private String apkDownUrl = "";
    private ImageView webViewLoadIV;
    private Context context;
    private AgentWeb agentWeb;
    /**
     * Defaults to 1, so a null bean gives the server channel label.
     */
    private int downLoadType = 1;
    private String channel;
    private RelativeLayout ry_upload_bg;
    private VersionResultBean versionResultBean;
    private String versionName = "";
    private TextView tv_version_name;
    private String grayScaleVersion = "";
    private static CompositeDisposable compositeDisposable;

    /**
     * Reads the bean once here; a null bean leaves every field at its default.
     */
    public UploadPreDialog(Context context, VersionResultBean versionResultBean) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.versionResultBean = versionResultBean;
        if (versionResultBean != null){
            versionTitle =versionResultBean.getTitle()!=null ? versionResultBean.getTitle() :"";
            versionUrl = versionResultBean.getVersionUpdateContent();
            apkDownUrl = versionResultBean.getAppFilename();
            downLoadType = versionResultBean.getDownLoadType();
            updateContent = versionResultBean.getUpdateContent();
            versionName = versionResultBean.getVersion();
            grayScaleVersion = "(beta: " +versionResultBean.getGrayScaleVersion() + ")";
        }
        compositeDisposable = new CompositeDisposable();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pre_version, null);
        setContentView(view);

        // Despite its id, this is a plain TextView; ScrollingMovementMethod lets long update notes
        // scroll inside the fixed-height panel.
        webViewContainer = (TextView) view.findViewById(R.id.vehicle_webview_ll);
        webViewContainer.setMovementMethod(ScrollingMovementMethod.getInstance());
        ry_upload_bg = (RelativeLayout) view.findViewById(R.id.ry_upload_bg);
        img_closed = (ImageView) view.findViewById(R.id.img_closed);
        title = (TextView) view.findViewById(R.id.title);
        tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
        if (!TextUtils.isEmpty(updateContent)){
            webViewContainer.setText(updateContent);
        }else {
            webViewContainer.setText("");
        }
        // Version "2.1.0" with beta "3" produces "v2.1.0(beta: 3)版本更新说明:"; with a null bean it is
        // "v版本更新说明:".
        tv_version_name.setText("v" + versionName +grayScaleVersion+"版本更新说明:");
        // Records which channel the upgrade comes from under key "channel"; commit writes
        // synchronously, and a downLoadType other than 0 or 1 leaves channel as it was before
        // storing.
        SharedPreferences.Editor sp  = context.getSharedPreferences("count", Context.MODE_PRIVATE).edit();
        if(downLoadType ==1){
            channel = "服务器";
        }else if(downLoadType==0){
            channel = "应用宝";
        }
        sp.putString("channel",channel);
        sp.commit();


        //强制升级时隐藏关闭按钮
        if (versionResultBean!=null&&versionResultBean.getIsForceUpgrade()==1){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            img_closed.setVisibility(View.GONE);

        }else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            img_closed.setVisibility(View.VISIBLE);
        }

        //设置dialog大小
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ry_upload_bg.getLayoutParams();
        linearParams.width = Tools.dip2px(context,315);
        linearParams.height = Tools.dip2px(context,407);
        ry_upload_bg.setLayoutParams(linearParams);
        // Copies the icon's existing width and height, then offsets it 280 from the left and 52
        // from the top so it sits near the right edge of the 315-wide panel.
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(img_closed.getLayoutParams());
        int headTopMargin = Tools.dip2px(context,52);
        int headLeftMargin = Tools.dip2px(context,280);
        int headrightMargin = Tools.dip2px(context,5);
        headParams.setMargins(headLeftMargin,headTopMargin,headrightMargin,0);
        img_closed.setLayoutParams(headParams);


        // Pushes the title 190 down with 22 side margins, below the header area of the panel.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(title.getLayoutParams());
        int titleTopMargin = Tools.dip2px(context,190);
        int titreleftMargin = Tools.dip2px(context,22);
        int titlerightMargin = Tools.dip2px(context,22);
        titleParams.setMargins(titreleftMargin,titleTopMargin,titlerightMargin,0);
        title.setLayoutParams(titleParams);

        title.setText(versionTitle);
        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the force flag so the icon can never close a forced-upgrade dialog;
                // the dismiss event lets listeners continue their startup flow.
                if (versionResultBean == null || versionResultBean.getIsForceUpgrade() !=1) {
                    UploadPreDialog.this.dismiss();
                    EventBus.getDefault().post(new AppVersionDialogDismissEvent());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then routes to the new-version page with the same bean, which
                // may be null.
                UploadPreDialog.this.dismiss();
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getVehicleNewVersionFragment(versionResultBean)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
