/*
 * A full-screen update prompt that cannot be cancelled. It takes its download type from the given
 * bean (default 1) and records the matching channel label in the "count" preferences. The update
 * button closes the prompt. If the bean has no file name, it shows a toast; otherwise type 0 opens
 * an app store page and type 1 downloads the package with a progress dialog and then launches the
 * installer. The static compositeDisposable links the instance and the static download methods.
 * Each constructor assigns a new one, dismissing the progress dialog clears it and sets it to
 * null, and downFile recreates it when it is null.
 */
package com.telnerex.module_base.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.R;
import com.telnerex.module_base.appversion.DownLoadManager;
import com.telnerex.module_base.appversion.ProgressResponseListener;
import com.telnerex.module_base.appversion.ServiceGenerator;
import com.telnerex.module_base.appversion.UploadService;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 固定升级商店，去更新
 */
public class VersionTipDialog extends Dialog {
    private Context context;
    private VersionResultBean versionResultBean;
    /**
     * Static so that showAlterDialog and downFile, which are static, can reach the same container
     * as the dismiss listener.
     */
    private static CompositeDisposable compositeDisposable;
    private ImageView closeAdIV;
    private TextView uploadVersion;

    /**
     * 1 means download from the server and 0 means go to the store. It stays 1 when the bean is
     * null. Any other value makes showUploadDialog do nothing and writes no channel.
     */
    private int downLoadType = 1;

    public VersionTipDialog(Context context, VersionResultBean versionResultBean) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.versionResultBean = versionResultBean;
        if (null != versionResultBean) {
            downLoadType = versionResultBean.getDownLoadType();
        }
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every show, so the window fills the whole screen each time the dialog appears.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_version_tip_dialog, null);
        setContentView(view);

        closeAdIV = (ImageView) view.findViewById(R.id.close_version_tip_dialog);
        uploadVersion = (TextView) view.findViewById(R.id.upload_version_tv);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //设置下载渠道  0 应用宝  1 服务器
        SharedPreferences prefs = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Values other than 0 and 1 write nothing, so any channel stored earlier remains.
        if (downLoadType == 1) {  //服务器
            edit.putString("channel", "服务器");
        }else if (downLoadType == 0){
            edit.putString("channel", "应用宝");
        }

        // commit writes synchronously, so the channel is stored before either button can be
        // pressed.
        edit.commit();
        closeAdIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        uploadVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first, so the toast, the store page or the progress dialog
                // appears with this dialog already gone.
                dismiss();
                // A null bean, a null file name and an empty file name all count as no update
                // being available.
                if (null == versionResultBean || null == versionResultBean.getAppFilename() || versionResultBean.getAppFilename().isEmpty()) {
                    showMessage("已是最新版本");
                } else {
                    VersionTipDialog.this.showUploadDialog(versionResultBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * 是应用宝还是更新弹窗
     */
    public void showUploadDialog(VersionResultBean versionResultBean) {
        Tools.setUnDoubleClick(uploadVersion);

        if (downLoadType == 0) {    //应用宝
            init_getClick();
        } else if (downLoadType == 1) {    //服务器
            // Uses this dialog's context. The returned progress dialog is not kept here.
            VersionTipDialog.showAlterDialog(context, versionResultBean);
        }
    }

    //应用宝跳转===检查是否应安装手机qq应用宝
    private void init_getClick() {
        // If the store app is installed, its detail page for the package opens directly; otherwise
        // the same page opens through a web URL in a browser.
        boolean isHave = AppInfoUtil.isAvilible(context, "com.tencent.android.qqdownloader");
        if (isHave) {
            AppInfoUtil.launchAppDetail(context, "com.renrirex.carsharing", "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.renrirex.carsharing");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * 服务器软件更新
     */
    public static ProgressDialog showAlterDialog(Context context, VersionResultBean versionResultbean) {
        // A null bean shows nothing and returns null.
        if (versionResultbean == null) {
            return null;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载……");
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Shown before the download starts and cannot be cancelled. Only the progress callback or
        // onError closes it.
        progressDialog.show();
        // Dismissal is the cleanup point. clear() disposes every subscription in the shared
        // container, and setting it to null makes downFile build a new container on the next
        // download.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (compositeDisposable != null) {
                    compositeDisposable.clear();
                    compositeDisposable = null;
                }
            }
        });

        downFile(context, progressDialog, versionResultbean.getAppFilename());

        return progressDialog;
    }

    private static void downFile(Context context, final ProgressDialog progressDialog, String mAppFileNameServer) {
        // 下载
        UploadService uploadService = ServiceGenerator.createResponseService(UploadService.class, new ProgressResponseListener() {

            @Override
            public void onResponseProgress(long bytesLoaded, long bytesTotal, boolean done) {
                if (!done) {
                    // The float cast avoids integer division, which would stay 0 until the end.
                    // For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
                    int progress = (int) (((float) bytesLoaded / bytesTotal) * 100f);
                    if (progressDialog != null) {
                        progressDialog.setMax(100);
                        progressDialog.setProgress(progress);
                    }
                } else {
                    if (progressDialog != null) {
                        // When the body has been fully read, the dialog closes and its dismiss
                        // listener clears the shared container.
                        progressDialog.dismiss();
                    }
                }
            }
        });

        DisposableObserver<ResponseBody> subscriber = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                // The target is the app's external files directory, with a trailing separator
                // added.
                String dataSource = context.getExternalFilesDir(null) + File.separator;
                boolean isWrittenToDisk = DownLoadManager.writeResponseBodyToDisk(context, progressDialog, responseBody, dataSource);
                if (isWrittenToDisk) {
                    // Passes the directory; update() then opens update.apk inside it.
                    update(context, dataSource);
                } else {
                    ToastUtil.showToast("下载失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToast("下载失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        };

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Added before subscribing, so dismissing the progress dialog can dispose this download.
        compositeDisposable.add(subscriber);
        // Subscription and callbacks both run on the io scheduler, so writing the file in onNext
        // stays off the main thread.
        uploadService.downloadFile(mAppFileNameServer)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(subscriber);
    }

    public static void update(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName,"update.apk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the intent's flags rather than adding to them.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //表示读权限
            Uri contentUri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file);
            intent.setDataAndType(contentUri,
                "application/vnd.android.package-archive");
        } else {
            // Builds the same update.apk path as above, for the plain file URI used before Android
            // N.
            File file1 = new File(fileName,"update.apk");
            Uri uri = Uri.fromFile(file1);
            intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive");
        }
        context.startActivity(intent);

    }
}
