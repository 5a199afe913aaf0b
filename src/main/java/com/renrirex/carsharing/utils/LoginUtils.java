/*
 * Keeps one process-wide helper, built on the application context, that handles
 * press-twice-to-exit and a prompt that leads to LoginActivity.
 */
package com.renrirex.carsharing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.renrirex.carsharing.ui.LoginActivity;

import java.util.Timer;

/**
 * 类描述：登录工具类，退出应用程序等需要验证
 */
public class LoginUtils {

    private static LoginUtils utils;
    private Context context;

    private LoginUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginUtils getInstance(Context context) {
        if (utils == null) utils = new LoginUtils(context.getApplicationContext());
        return utils;
    }

    /**
     * 退出软件的验证
     */
    private long exitTime = 0;

    public void exitApp(Timer timer) {
        // Exit needs two presses within 2000 ms. A press at 10000 stores that time, and a press at
        // 11500 (1500 later) exits. Because exitTime starts at 0, the first press always shows the
        // toast.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {//把所用Activity关闭掉
            if (timer != null) {
                timer.cancel();// 计时器关闭
            }
            SysApplication.getInstance().exit();
        }
    }

    /**
     * 提示登录
     *
     * @param activity the caller's activity, whose window shows the prompt
     */
    public void loginAlertTxt(Context activity) {
        // The dialog is built on the passed Activity because it needs a window. The button starts
        // LoginActivity from the stored application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您没有登录，请先登录！");
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消时不做处理
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
