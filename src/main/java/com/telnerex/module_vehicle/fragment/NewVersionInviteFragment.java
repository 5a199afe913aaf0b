/*
 * Shows an invitation to a pre-release app build and, when the user accepts, downloads and opens
 * its installer package. initView binds the views, fills the version label and update notes from
 * the "versionResultBean" argument, and wires the accept button to showAlterDialog.
 * showAlterDialog shows a progress dialog and starts downFile, which streams the file on an IO
 * thread, updates the dialog's progress, writes the body to the app's external files directory and
 * then calls update to launch the package installer. The static compositeDisposable holds the
 * download subscription; dismissing the dialog clears it and sets it to null, and downFile creates
 * a new one when it is null.
 */
package com.telnerex.module_vehicle.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telnerex.module_base.appversion.DownLoadManager;
import com.telnerex.module_base.appversion.ProgressResponseListener;
import com.telnerex.module_base.appversion.ServiceGenerator;
import com.telnerex.module_base.appversion.UploadService;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/*
* 类描述：DALREBEX 内测版本介绍
*/

public class NewVersionInviteFragment extends BaseFragment {

    private TextView newVersionTv;//版本号
    private VersionResultBean versionResultBean;
    private TextView newVersionGetTv;//领取内测资格
    private TextView newVersionContentTv;//更新内容
    private TextView newVersionMessageTv;//提示

    /**
     * Static, so it is shared by every instance and by the static download methods; initView
     * replaces it with a new container each time a view is created.
     */
    private static CompositeDisposable compositeDisposable;//rxjava 订阅管理

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_version_invite;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        newVersionTv = (TextView) view.findViewById(R.id.new_version_tv);
        newVersionGetTv = (TextView) view.findViewById(R.id.new_version_get_tv);
        newVersionContentTv = (TextView) view.findViewById(R.id.new_version_content_tv);
        newVersionMessageTv = (TextView) view.findViewById(R.id.new_version_message_tv);
        compositeDisposable = new CompositeDisposable();
        initData();
        initEvent();
    }

    private void initData() {
        newVersionMessageTv.setText(Html.fromHtml("<font color = #666666>尊贵的EVCARD用户，现我们诚邀您参与EVCARD APP内测版本的体验试用计划，" +
                "若您愿意体验，请即刻开启您的体验试用之旅。\n" +
                "但在您参与体验试用计划之前，</font>" +
                "<font color = #2A2A2A>需提醒您注意：若在您通过内测版本的EVCARD APP使" +
                "用租车服务的过程中发生交通事故或其他争议纠纷，\n相关责任承担、事故处理、纠纷解决等均" +
                "需按照目前仍在运行的正式版本的EVCARD APP中的《\nEVCARD隐私政策》、《EVCARD会员守则》" +
                "等相关约定予以处理。</font>"));
        if (getArguments() != null) {
            // Without arguments, or with a null bean, the label and content keep their layout
            // defaults and the click later does nothing, because showAlterDialog returns at once
            // on a null bean.
            versionResultBean = (VersionResultBean) getArguments().getSerializable("versionResultBean");
            if (versionResultBean != null) {
                // Version "3.2" with gray-scale version "1" gives a label ending in "v3.2.1".
                newVersionTv.setText("DALREBEX v" + versionResultBean.getVersion() + "." + versionResultBean.getGrayScaleVersion());
                if (!TextUtils.isEmpty(versionResultBean.getUpdateContent())) {
                    newVersionContentTv.setText(versionResultBean.getUpdateContent());
                }
            }
        }
    }

    private void initEvent() {
        newVersionGetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlterDialog(_mActivity,versionResultBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "新版内测邀请";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    //点击获取资格后的样式
    public static ProgressDialog showAlterDialog(Context context, VersionResultBean bean) {
        // A null bean returns null without showing a dialog or starting a download.
        if (null == bean) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither an outside touch nor the back key can close the dialog, so it goes away only
        // when the download reports done or fails.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing disposes every observer still in the container; setting it to null
                // makes the next downFile call build a new one.
                if (compositeDisposable != null) {
                    compositeDisposable.clear();
                    compositeDisposable = null;
                }
            }
        });
        downFile(context,progressDialog,bean.getAppFilename());
        return progressDialog;
    }
    private static void downFile(Context context, ProgressDialog progressDialog, String url) {
        UploadService service = ServiceGenerator.createResponseService(UploadService.class, new ProgressResponseListener() {

            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                if (!done) {
                    // Progress is scaled to 0–100 before casting: 512 of 2048 bytes gives 0.25 *
                    // 100 = 25.
                    int percent = (int) ((float) bytesRead / (float) contentLength * 100);
                    if (progressDialog != null){
                        progressDialog.setMax(100);
                        progressDialog.setProgress(percent);
                    }

                } else{
                    // The final progress callback closes the dialog, which also runs the dismiss
                    // listener set in showAlterDialog.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }

            }
        });
        DisposableObserver<ResponseBody> observer = new DisposableObserver<ResponseBody>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // getExternalFilesDir returns the app's own directory on external storage; the
                // trailing separator lets a file name be appended directly.
                String savePathSDcard = context.getExternalFilesDir(null) + File.separator;
                // The installer starts only when the write reports success; a failed write leaves
                // the user with no installer and no message from this code.
                if (DownLoadManager.writeResponseBodyToDisk(context, progressDialog, responseBody, savePathSDcard)) {
                    update(context,savePathSDcard);
                }

            }
        };
        if (compositeDisposable == null) {

            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observer);

        // The network read runs on the IO scheduler and the callbacks on the main thread, so the
        // dialog can be updated safely from onNext and onError.
        service.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * Opens "update.apk" from the given directory with the Android package MIME type so the system
     * installer can handle it.
     */
    public static void update(Context context,String savePathSDcard) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(savePathSDcard, "update.apk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    AppInfoUtil.getAppPackageName(context) + ".fileProvider",
                    file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(savePathSDcard, "update.apk")), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }


}
