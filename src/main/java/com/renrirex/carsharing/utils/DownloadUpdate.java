/*
 * Offers a newer app version, downloads and verifies it, and hands it to the system installer, or
 * otherwise sends the user to MainActivity. The constructor starts a thread that probes the update
 * address and compares version strings. Results come back as Handler messages: 0 asks the user, 1
 * means the probe failed, 2 means the download failed. Confirming starts a second thread that
 * fetches the file, checks its package name and signatures against the running app, waits, then
 * starts installation. The context must be an Activity, because the fallback finishes it.
 */
package com.renrirex.carsharing.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.renrirex.carsharing.ui.MainActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 版本更新类
 */
public class DownloadUpdate {

    private String path; // 更新文件地址
    private String serverVersion; // 服务器上的版本号
    private String appVersion; // 当前包的版本号
    private Context context;
    /**
     * Only the value "splash" is checked; there, cancelling the dialog opens the main screen
     * instead of just closing the dialog.
     */
    private String pageName;// 区别是从那个页面装入的

    public DownloadUpdate(Context context, String path, String serverVersion,
                          String appVersion, String pageName) {
        this.context = context;
        this.path = path;
        this.serverVersion = serverVersion;
        this.appVersion = appVersion;
        this.pageName = pageName;

        // The thread is started only after every field is set, because the task reads path,
        // serverVersion and appVersion.
        CheckVersionTask cv = new CheckVersionTask();
        new Thread(cv).start();
    }

    /**
     * The field initializer runs before the constructor body, so the handler exists before the
     * check thread can post. It has no Looper argument, so it binds to the constructing thread's
     * Looper, and the object must be built on a thread that has one, such as the main thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // If the Activity's window is no longer valid, showing the dialog throws
                        // BadTokenException, and the user is sent on to the main screen instead.
                        showUpdataDialog();
                    } catch (WindowManager.BadTokenException e) {
                        LoginLogin();
                    }
                    break;
                case 1:
                    Toast.makeText(context.getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
                    LoginLogin();
                    break;
                case 2:
                    Toast.makeText(context.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
                    LoginLogin();
                    break;
                default:
                    break;
            }
        }
    };

    @NBSInstrumented
    public class CheckVersionTask implements Runnable {
        public void run() {
            try {

                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                conn.setConnectTimeout(5000);
                try {
                    // The connection only confirms that the update address answers; nothing is
                    // read. Any failure here, including the 5-second connect timeout, lands in the
                    // catch and posts message 1.
                    conn.getInputStream().close();
                } finally {
                    conn.disconnect();
                }
                // Versions are compared as plain strings, so "1.0" and "1.0.0" count as different
                // and trigger the prompt; a null serverVersion throws and is reported as message
                // 1.
                if (serverVersion.equals(appVersion)) {
                    Log.i("版本比较", "版本号相同无需升级");
                    LoginLogin();
                } else {
                    Log.i("版本比较", "版本号不同 ,提示用户升级 ");
                    Message msg = new Message();
                    msg.what = 0;
                    handle.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 1;
                handle.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(context, 3);
        builer.setTitle("版本升级");
        builer.setMessage("检测到最新版本，请及时更新！");
        //取消更新
        builer.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //从启动页进入时取消则跳转主界面,否则只关闭对话框
                if (pageName.equals("splash")) {
                    LoginLogin();
                } else {
                    dialog.dismiss();
                }

            }
        });
        //确定更新
        builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("", "下载apk,更新");
                downLoadApk();

            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
        // Made non-cancelable, so the back key and outside taps cannot dismiss it, and the user
        // must choose one of the two buttons.
        dialog.setCancelable(false);
    }

    //下载更新
    protected void downLoadApk() {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        pd.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = ReplaceVersion.getFileFromServer(path, pd);
                    // Installation goes ahead only when the archive has the app's package name and
                    // signatures; otherwise the SecurityException is reported like any download
                    // failure, as message 2.
                    if (!isSignedLikeInstalledApp(file)) {
                        throw new SecurityException("安装包签名与当前应用不一致");
                    }
                    sleep(3000);
                    installApk(file);//自动安装
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = 2;
                    handle.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //校验安装包与当前应用的包名和签名是否一致
    private boolean isSignedLikeInstalledApp(File file) {
        // Returns false for a missing file, an archive the package manager cannot parse, or one
        // without signatures, so none of these reach the installer.
        if (file == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so the archive
            // must carry the same signatures in the same order as the installed package.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //跳转到主界面
    private void LoginLogin() {
        // The cast throws ClassCastException if the constructor's context is not an Activity.
        Intent main = new Intent(context, MainActivity.class);
        context.startActivity(main);
        ((Activity) context).finish();

    }

}
