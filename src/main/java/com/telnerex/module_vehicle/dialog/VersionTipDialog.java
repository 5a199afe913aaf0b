/*
 * Shows a full-screen update prompt that cannot be cancelled. When the user confirms, it either
 * opens an app-store page or downloads the APK from the server and starts the installer. The
 * constructor takes the download type from the version bean and creates the static disposable
 * container. onCreate saves the chosen channel to the "count" preferences and sets up the close
 * and update buttons. On the server path, showAlterDialog opens a progress dialog, then downFile
 * streams the body, saves it to the app's external files directory, and calls update to give
 * update.apk to the installer.
 */
package com.telnerex.module_vehicle.dialog;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.appversion.DownLoadManager;
import com.telnerex.module_base.appversion.ProgressResponseListener;
import com.telnerex.module_base.appversion.ServiceGenerator;
import com.telnerex.module_base.appversion.UploadService;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class VersionTipDialog extends Dialog {

    private ImageView closeAdIV;
    private TextView uploadVersion;
    private Context context;
    private VersionResultBean versionResultBean;
    /**
     * Stays 1 (server download) when the bean is null. 0 selects the app-store channel and 1 the
     * server download. Any other value matches no branch in onCreate or showUploadDialog, so no
     * channel is saved and the update button only dismisses.
     */
    private int downLoadType = 1;//下载类型 0:应用宝   1：服务器
    //下载任务管理类
    private static CompositeDisposable compositeDisposable;

    public VersionTipDialog(Context context, VersionResultBean versionResultBean) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.versionResultBean = versionResultBean;
        if (versionResultBean != null) {
            downLoadType = versionResultBean.getDownLoadType();
        }
        // The container is static, so every instance and the static download helpers share it, and
        // each new dialog replaces whatever container the previous one left.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the window exists, so the prompt covers the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(context).inflate(R.layout.vehicle_version_tip_dialog, null);
        setContentView(mView);
        closeAdIV = (ImageView) mView.findViewById(R.id.close_version_tip_dialog);
        uploadVersion = (TextView) mView.findViewById(R.id.upload_version_tv);
        // The two buttons are the only way out: back presses and taps outside the dialog are
        // ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Saves the active download channel under key "channel" in the private "count"
        // preferences; commit writes it synchronously before the buttons are set up.
        SharedPreferences sf = context.getSharedPreferences("count", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        if (downLoadType == 1) {
            editor.putString("channel", "服务器");
        } else if (downLoadType == 0) {
            editor.putString("channel", "应用宝");
        }
        editor.commit();
        closeAdIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAnalysysBury.btn_click(context, "开屏页", "", "关闭");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        uploadVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first, so the progress dialog or the external activity opened
                // next is not stacked under it.
                dismiss();
                ToolsAnalysysBury.btn_click(context, "开屏页", "信息更新弹窗", "强制更新");
                // A missing or empty file name is treated as "no update": only a toast is shown
                // and no download starts.
                if (versionResultBean != null && versionResultBean.getAppFilename() != null && !versionResultBean.getAppFilename().isEmpty()) {
                    showUploadDialog(versionResultBean);
                } else {
                    showMessage("已是最新版本");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showMessage(String s) {
        ToastUtil.showToast(s);
    }

    public void showUploadDialog(VersionResultBean bean) {
        Tools.setUnDoubleClick(uploadVersion);
        if (downLoadType == 0) {//应用宝
            init_getClick();
        } else if (downLoadType == 1) {//服务器
            showAlterDialog(context, bean);
        }
    }

    private void init_getClick() {
        // If the store client is installed, its detail page for the package opens in that client;
        // otherwise the store's web page opens through ACTION_VIEW.
        boolean isTxAppInstalled = AppInfoUtil.isAvilible(context, "com.tencent.android.qqdownloader");
        if (isTxAppInstalled) {
            AppInfoUtil.launchAppDetail(context, "com.renrirex.carsharing", "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.renrirex.carsharing");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

    }


    /**
     * A null bean returns null and shows nothing. Otherwise the progress dialog is shown before
     * the download starts and is returned so callers can dismiss it; it cannot be cancelled, so
     * the user cannot walk away from a running download.
     */
    public static ProgressDialog showAlterDialog(final Context context, VersionResultBean bean) {
        VersionResultBean versionBean = bean;
        if (versionBean == null) {
            return null;
        }
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);// 下载需要时间，设置不能取消
        progressDialog.show();
        // Any dismissal (finished, failed or caller-driven) clears the pending download and nulls
        // the shared container.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (compositeDisposable != null) {
                    compositeDisposable.clear();
                    compositeDisposable = null;
                }

            }
        });
        downFile(context, progressDialog, versionBean.getAppFilename());
        return progressDialog;
    }

    /**
     * 下载进度回调
     *       progressDialog  进度回调
     *       downLoadURL     下载url
     */
    private static void downFile(final Context context, ProgressDialog progressDialog, String downLoadURL) {

        // The listener turns byte counts into a 0–100 percentage, e.g. 512 of 2048 bytes gives
        // (512/2048)*100 = 25; when done is reported it dismisses the progress dialog.
        UploadService uploadService = ServiceGenerator.createResponseService(UploadService.class, new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                if (!done) {
                    int progress = (int) (((float) bytesRead / (float) contentLength) * 100);
                    if (progressDialog != null) {
                        progressDialog.setMax(100);
                        progressDialog.setProgress(progress);
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        DisposableObserver<ResponseBody> disposableObserver = new DisposableObserver<ResponseBody>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToast("下载失败，请稍后重试");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The body is saved under the app's external files directory; update then looks in
                // this same path for update.apk.
                String path = context.getExternalFilesDir(null) + File.separator;
                //下载文件存放名称
                boolean result = DownLoadManager.writeResponseBodyToDisk(context, progressDialog, responseBody, path);
                if (result) {
                    update(context, path);

                } else {
                    ToastUtil.showToast("下载失败，请稍后重试");
                }
            }
        };

        // The dismiss listener sets the container to null, so a later download creates a new one
        // before adding its observer.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposableObserver);

        // Subscription and delivery both run on the IO scheduler, so onNext writes the file off
        // the main thread.
        uploadService.downloadFile(downLoadURL)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(disposableObserver);

    }

    /**
     * 安装应用
     */
    public static void update(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path, "update.apk");
        // From API 24 on, the installer gets a content Uri from the FileProvider (authority
        // "<package>.fileProvider") plus a read grant; on older versions a plain file Uri is
        // passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0后私有目录下的文件不能直接通过Uri.fromFile的方式获取，会报异常
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file);
            intent.setDataAndType(uriForFile,
                    "application/vnd.android.package-archive");
        } else {
            //7.0以下直接使用
            //下载好的文件
            intent.setDataAndType(Uri.fromFile(new File(path, "update.apk")), "application/vnd.android.package-archive");
        }
        // Opens whichever activity handles the APK MIME type for the chosen Uri.
        context.startActivity(intent);
    }

}
