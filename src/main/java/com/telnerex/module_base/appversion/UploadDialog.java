/*
 * Shows an app-update dialog built from a VersionResultBean, with a title, an optional
 * release-notes page loaded through AgentWeb, a close button and an upgrade button. Download type
 * 0 sends the user to an app-store listing. Type 1 dismisses the dialog and calls the static
 * showAlterDialog, which shows a progress dialog and starts downFile. downFile streams the APK
 * through a progress-reporting service, passes the body to DownLoadManager with the app's external
 * files directory and, on success, calls update to open update.apk in the package installer. One
 * static compositeDisposable is shared by every instance and every download, and it is cleared and
 * nulled when the progress dialog is dismissed.
 */
package com.telnerex.module_base.appversion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.event.AppVersionDialogDismissEvent;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.mylibrary.widget.MyWebLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UploadDialog extends Dialog {

    private Context context;
    private ImageView img_closed;
    private TextView title,tv_upload;
    private RelativeLayout ry_upload_bg;
    private VersionResultBean versionResultBean;
    /**
     * Set in onCreate from downLoadType and saved to preferences; it stays null for any type other
     * than 0 or 1.
     */
    private String channel;

    private String versionTitle="";//版本名称
    private String versionUrl="";//版本内容描述地址
    private String apkDownUrl="";//版本下载地址
    /**
     * The constructor overwrites this with the bean's value, so the default 1 (server download)
     * applies only when the bean is null.
     */
    private int downLoadType=1;//0-应用宝跳转。1-服务器下载

    private FrameLayout webViewContainer;
    private AgentWeb agentWeb;
    /**
     * Loading placeholder, created only when there is a notes URL, which is why onPageFinished
     * checks it for null.
     */
    private ImageView webViewLoadIV;
    /**
     * Keeps default URL handling; its only added effect is hiding the loading image once a page
     * finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(webViewLoadIV != null) {
                webViewLoadIV.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Progress callbacks are deliberately left empty here.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) { }
    };



    /**
     * With a null bean the defaults stay, so the dialog shows an empty title, loads no web page
     * and uses server download.
     */
    public UploadDialog(Context context,VersionResultBean versionResultBean){
        super(context, R.style.MyDialog);
        this.context=context;
        this.versionResultBean=versionResultBean;
        if(versionResultBean!=null){
            versionTitle=versionResultBean.getTitle()!=null?versionResultBean.getTitle():"";
            versionUrl=versionResultBean.getVersionUpdateContent();
            apkDownUrl=versionResultBean.getAppFilename();
            downLoadType=versionResultBean.getDownLoadType();
        }
        // Assigns the static field that downFile also uses, replacing whatever set it held before.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        this.setContentView(view);
        ry_upload_bg=(RelativeLayout)view.findViewById(R.id.ry_upload_bg);
        img_closed = (ImageView)view.findViewById(R.id.img_closed);
        title = (TextView)view.findViewById(R.id.title);
        tv_upload = (TextView)view.findViewById(R.id.tv_upload);
        webViewContainer = (FrameLayout)view.findViewById(R.id.vehicle_webview_ll);

        // Records the channel under the key "channel" in the "count" preferences each time the
        // dialog is created; commit writes synchronously.
        SharedPreferences preferences = context.getSharedPreferences("count",
                Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = preferences.edit();

        if(downLoadType==1){
            channel="服务器";
        }else if(downLoadType==0){
            channel="应用宝";
        }
        editor.putString("channel", channel);
        // 提交当前数据
        editor.commit();


        // Both branches block dismissal by the back key and by outside touches; the only
        // difference is that a forced upgrade hides the close button.
        if(versionResultBean!=null && versionResultBean.getIsForceUpgrade()==1){ //是否强制更新
            setCancelable(false);//点击外部不可dismiss
            setCanceledOnTouchOutside(false);
            img_closed.setVisibility(View.GONE);

        }else{
            setCancelable(false);//点击外部不可dismiss
            setCanceledOnTouchOutside(false);
            img_closed.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams linearParams = null ;
        // The cast requires ry_upload_bg's parent in dialog_version to be a LinearLayout.
        linearParams =(LinearLayout.LayoutParams) ry_upload_bg.getLayoutParams(); //取背景控件当前的布局参数
        linearParams.width = Tools.dip2px(context, 315);// 宽设为315dp
        linearParams.height = Tools.dip2px(context, 407);// 高设为407dp
        ry_upload_bg.setLayoutParams(linearParams);


        // Copies the close button's existing params into RelativeLayout params and places it 280dp
        // from the left, which is 35dp short of the 315dp background width.
        RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(img_closed.getLayoutParams());
        int top2=Tools.dip2px(context,52);
        int rightMargin=Tools.dip2px(context,5);
        relParams2.setMargins(Tools.dip2px(context,280), top2, rightMargin, 0);
        img_closed.setLayoutParams(relParams2);

        // A 30dp margin on each side leaves the title 255dp of the 315dp background width,
        // starting 190dp from the top.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(title.getLayoutParams());
        int top=Tools.dip2px(context,190);
        int leftRight=Tools.dip2px(context,30);
        relParams.setMargins(leftRight, top, leftRight, 0);
        title.setLayoutParams(relParams);
        title.setText(versionTitle);



        // The notes page loads only when the bean supplied a non-empty URL, and the cast requires
        // the dialog's context to be a SupportActivity.
        if(null!=versionUrl&&!versionUrl.isEmpty()){
            agentWeb = AgentWeb.with((SupportActivity)context)
                    .setAgentWebParent(webViewContainer,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .setWebChromeClient(webChromeClient)
                    .setWebViewClient(webViewClient)
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setWebLayout(new MyWebLayout(context))
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                    .createAgentWeb()//创建AgentWeb。
                    .ready()//设置 WebSettings。
                    .go(versionUrl);

            // Added after AgentWeb attaches its view, so as the later child of the FrameLayout it
            // draws on top until onPageFinished hides it.
            webViewLoadIV = new ImageView(context);
            webViewLoadIV.setImageResource(R.drawable.base_webview_loading);
            webViewContainer.addView(webViewLoadIV);
        }

        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close works only for non-forced upgrades, and the posted event tells subscribers
                // that the dialog was closed; the click is tracked in every case.
                if(versionResultBean==null||versionResultBean.getIsForceUpgrade()!=1){
                    dismiss();
                    EventBus.getDefault().post(new AppVersionDialogDismissEvent());//升级弹窗，关闭监听
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务器下载时先关闭升级弹窗
                if(downLoadType==1){
                    dismiss();
                }

                Tools.setUnDoubleClick(tv_upload);
                // Type 0 keeps this dialog open and opens the store page, type 1 has already
                // dismissed it and starts the in-app download, and any other value does nothing
                // except track the click.
                if(downLoadType==0){ //应用宝升级

                    intit_getClick();
                }else if(downLoadType==1){
                    UploadDialog.showAlterDialog(context,versionResultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });






    }

    //升级进度条
    public static ProgressDialog showAlterDialog(Context context, VersionResultBean _beanList) {

        // Returns null without showing anything when no bean is given.
        if(_beanList==null)
            return null;

        // The dialog cannot be cancelled by the user, so it closes through the dismiss calls made
        // by the download callbacks.
        ProgressDialog pbDialogBuilder = new ProgressDialog(context, R.style.CustomProgressDialogTheme);
        pbDialogBuilder.setMessage("正在下载……");
        pbDialogBuilder.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pbDialogBuilder.setCanceledOnTouchOutside(false);
        pbDialogBuilder.setCancelable(false);
        pbDialogBuilder.show();

        // Clearing disposes any pending download observer, and nulling the field makes the next
        // downFile call create a fresh set.
        pbDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(compositeDisposable!=null){
                    compositeDisposable.clear();
                    compositeDisposable=null;
                }
            }
        });

        String apkUrl=_beanList.getAppFilename();
        downFile(context, pbDialogBuilder, apkUrl );
        return pbDialogBuilder;
    }

    /**
     * Wires a progress listener to the progress dialog, subscribes an observer that saves and
     * installs the APK, and registers that observer in the shared set so dismissing the progress
     * dialog cancels it.
     */
    private static void downFile(final Context context, final ProgressDialog builder, String apkUrl) {
        UploadService uploadApkService = ServiceGenerator.createResponseService(UploadService.class, new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                if (!done) {
                    // Percentage read, for example 2,500,000 of 10,000,000 bytes gives 0.25 × 100
                    // = 25; with a contentLength of 0 and some bytes read, the float division is
                    // infinite and the int cast yields Integer.MAX_VALUE.
                    int radio = (int) ((((float) bytesRead / (float) contentLength)) * 100);
                    if (builder != null) {
                        // A maximum of 100 matches the percentage scale computed above.
                        builder.setMax(100);
                        builder.setProgress(radio);
                    }
                } else {
                    if (builder != null) {
                        builder.dismiss();
                    }
                }
            }
        });
        DisposableObserver<ResponseBody> observer = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                // getExternalFilesDir returns a File, or null when shared storage is unavailable,
                // and it is joined into a string, so the path ends with a separator.
                String dirPath = context.getExternalFilesDir(null) + File.separator;
                // On a successful write, update opens update.apk from this same directory.
                if(DownLoadManager.writeResponseBodyToDisk(context,builder, responseBody, dirPath)) {
                    update(context,dirPath);
                } else {
                    ToastUtil.showToast("下载失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (builder != null) {
                    builder.dismiss();
                }
                ToastUtil.showToast("下载失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        };
        // Recreated when an earlier progress dialog's dismissal has nulled it, so the observer is
        // tracked from this point on.
        if(compositeDisposable==null){
            compositeDisposable=new CompositeDisposable();
        }
        compositeDisposable.add(observer);
        // Both subscription and delivery use the io scheduler, so the network read, the disk write
        // and the call to update run off the main thread.
        uploadApkService.downloadFile(apkUrl).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
    }
    private static CompositeDisposable compositeDisposable;


    public static void update(Context context, String dirPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(dirPath, "update.apk");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context,AppInfoUtil.getAppPackageName(context)+".fileProvider", apkFile);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(new File(dirPath, "update.apk")), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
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

    /**
     * If the store app's package is installed, its detail page for the target package is opened in
     * it; otherwise the store's web page for that package opens through an ACTION_VIEW intent.
     */
    private void intit_getClick(){

        if(AppInfoUtil.isAvilible(context, "com.tencent.android.qqdownloader")){
            AppInfoUtil.launchAppDetail(context,"com.renrirex.carsharing","com.tencent.android.qqdownloader");
        }else{
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.renrirex.carsharing");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(intent);
        }

    }





}
