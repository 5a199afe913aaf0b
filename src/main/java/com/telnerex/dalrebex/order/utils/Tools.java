/*
 * Static helpers for an order screen: checking whether notifications and Bluetooth are enabled,
 * opening the matching system settings pages, sending a lock command over Bluetooth, saving a
 * photo to disk, turning minute counts and compact timestamps into display text, styling price
 * strings with spans, and running a payment countdown. Most methods are independent and keep no
 * state. The exception is the countdown, which keeps its subscription in the shared static field
 * so that starting a new countdown cancels the previous one. The span builders share one flow:
 * fill a format template with comma-separated values, find each value in the result, then style
 * that range.
 */
package com.telnerex.dalrebex.order.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.telnerex.dalrebex.order.R;
import com.telnerex.dalrebex.order.ble.lockBle.LockBluetooh;
import com.telnerex.dalrebex.order.ble.lockBle.Message0005;
import com.telnerex.dalrebex.order.dialog.LockDialog;
import com.telnerex.dalrebex.order.dialog.LockNumberDialog;
import com.telnerex.module_base.entity.OrderOverTimeDesc;
import com.telnerex.module_base.entity.OrderVehicleDetail;
import com.telnerex.module_base.entity.OverTimeDesc;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Tools {
    /**
     * The payment countdown currently running, or null. It is shared by every caller, so at most
     * one countdown updates a TextView at a time.
     */
    public static Disposable mdDisposable;

    /**
     * 检测通知权限是否开启判断的方法
     *
     * @param context
     * @return boolean  返回类型
     */
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled= notificationManagerCompat.areNotificationsEnabled();

        int sdkInt = Build.VERSION.SDK_INT;

        // Below API 19 the check is skipped and notifications count as enabled. API 19 to 25 reads
        // the app-ops setting, and API 26 and up asks the notification service directly.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT
                && sdkInt < Build.VERSION_CODES.O) {
            return isEnableV19(context);
        } else {
            return isEnableV26(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnableV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass = null;
        try {
            // AppOpsManager.checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection,
            // so any lookup or invoke failure lands in the catch and the method returns false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass
                    .getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored and the constant's int
            // value is read.
            int value = (Integer) opPostNotificationValue
                    .get(Integer.class);
            // Enabled only when the app-ops mode for this uid and package is MODE_ALLOWED. Any
            // other mode counts as disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid,
                    pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reflection reaches the hidden getService handle on NotificationManager, then calls
            // areNotificationsEnabledForPackage(pkg, uid) on it. If any step throws, the method
            // falls through and returns true, the opposite default from isEnableV19.
            Method method = mNotificationManager.getClass().getDeclaredMethod(
                    "getService");
            method.setAccessible(true);
            Object m = method.invoke(mNotificationManager);
            Method method1 = m.getClass().getDeclaredMethod(
                    "areNotificationsEnabledForPackage", String.class,
                    Integer.TYPE);
            method1.setAccessible(true);
            return (boolean) method1.invoke(m, pkg, uid);

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 跳转到本应用的通知设置页
     *
     * @param context
     */
    public static void gotoSet(Context context) {

        Intent intent = new Intent();
        // API 26 and up opens the app's notification settings using the standard package extra.
        // API 21 to 25 uses the same action with "app_package" and "app_uid" extras. Older systems
        // get the general app details page, built from a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        }
        // NEW_TASK lets the settings page start even when the context is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    //蓝牙是否已开启
    public static boolean BleIsOpen(Context mContext) {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Returns false both when the device reports no adapter and when the adapter exists but is
        // switched off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }
    //转为二进制字符串
    public static String function1(int a) {
        String result = "";
        // Integer.toBinaryString writes negatives in 32-bit two's complement. For example, 5 gives
        // "101" and -1 gives thirty-two 1s.
        result += Integer.toBinaryString(a);
        return result;
    }


    public static void stopLock(Context context, String vehicleNo, int lockSeq,Boolean isRequest ) {
        // Builds the lock command: control byte 1 and the lock sequence narrowed to a byte. Values
        // above 127 wrap, so 200 is stored as -56.
        Message0005 message0005 = new Message0005();
        message0005.setVehicleNo(vehicleNo);
        message0005.setControl((byte) 1);
        message0005.setLockSeq((byte) lockSeq);
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // isRequest is unboxed here, so a null value throws NullPointerException. true shows the
        // request-in-progress dialog, and false shows the dialog that displays the lock number.
        Dialog dialog=isRequest? new LockDialog().loadingDialog(context, "正在申请车位，请稍候"):new LockNumberDialog().loadingDialog(context, "" + lockSeq);
        // The LockBluetooh instance is not stored. All work is handed over through its
        // constructor, which receives the context, handler, dialog and command.
        new LockBluetooh(context, handler, dialog, message0005);
    }


    /**
     * 保存图片到本地
     *
     * @param dir
     * @param data
     */
    public static void saveBitmap(String dir, byte[] data) {
        // Creates the folder, including missing parents, if it does not exist yet.
        File file = new File(dir);// 文件夹路径
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file path is dir followed directly by "face.jpg" with no separator added, so dir
        // must end with a path separator or the file lands beside the folder instead of inside it.
        File file1 = new File(dir + "face.jpg");
        if (file1.exists()) {
            // Any earlier photo is removed, so each call leaves a single face.jpg holding only the
            // new bytes.
            file1.delete();
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(dir + "face.jpg");
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 分钟转x天x时x分
     *
     * @param minutes
     * @return
     */
    public static String getUseDate(int minutes) {
        String useDate = "";
        // Zero and negative inputs both give "0分钟".
        if (minutes > 0) {
            int hour = minutes / 60;//小时
            int day = 0;
            // Days are split off only once the hour count reaches 24. For example, 1500 minutes
            // gives hour 25, then day 1, hour 1, minute 0, and the text "1天1时0分".
            if (hour >= 24) {
                day = hour / 24;//天
                hour = hour % 24;
            }
            int minute = minutes % 60;//分钟
            // Units are dropped from the left only. A nonzero day keeps zero hours and minutes, as
            // in "2天0时0分", while under one hour only minutes are shown, for example 45 gives
            // "45分钟".
            if (day > 0) {
                useDate = useDate + day + "天" + hour + "时" + minute + "分";
            } else if (hour > 0) {
                useDate = useDate + hour + "时" + minute + "分";
            } else if (minute > 0) {
                useDate = useDate + minute + "分钟";
            } else {
                useDate = useDate + "0分钟";
            }
        } else {
            useDate = useDate + "0分钟";
        }
        return useDate;
    }

    /**
     * 获取时间字符串(格式  yyyy/MM/dd HH:mm)
     * @param strDate yyyyMMddHHmm
     * @return
     */
    public static String getStrDateTime(String strDate){
        String resStr="";
        // The input needs at least 12 characters laid out as year(4), month(2), day(2), hour(2),
        // minute(2). Anything after the twelfth character is ignored, and shorter, empty or null
        // input returns "".
        if (!TextUtils.isEmpty(strDate)&&strDate.length()>=12){
            resStr=strDate.substring(0,4)+"/"+strDate.substring(4,6)+"/"+strDate.substring(6,8)+" "+strDate.substring(8,10)+":"+strDate.substring(10,12);
        }
        return resStr;
    }

    public static SpannableString getBasePriceText(Context context, String str, String string) {
        Map<String, String> map = new HashMap<>();
        // The comma-separated values become the format arguments for the template. For example,
        // "10,1" with "A%s元/B%s元" yields "A10元/B1元".
        String[] pricestr = str.split(",");
        String pricestr2 = "" + string;
        String replace = String.format(pricestr2, pricestr);
        // When the text contains "-", it is split on "/" and the line break goes after the first
        // piece. The text must then contain a "/", because the second piece is read, and any
        // pieces after the second are not kept.
        if (replace.contains("-")){
            String[]datas=  replace.split("/");
            replace=datas[0]+"/\n"+datas[1];
        }
        // Positions are found in the final text, after the line break is inserted, so they match
        // the string that gets styled. Each value must appear followed by "元", or the start index
        // is -1. The span covers only the digits, not the "元".
        for (int i = 0; i < pricestr.length; i++) {
            int start = replace.indexOf(pricestr[i].toString() + "元");
            int end = replace.indexOf(pricestr[i].toString() + "元") + pricestr[i].toString().length();
            // The map is keyed by value, so duplicate values collapse into one entry and only the
            // first occurrence in the text is colored.
            map.put(pricestr[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(replace);
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            String[] split = stringStringEntry.getValue().split(",");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.order_return_shop))
                    , start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }



    public static SpannableString getSpannableText(Context context, String str, String string) {
        Map<String, String> map = new HashMap<>();
        // An empty result is returned when either argument is empty.
        if(TextUtils.isEmpty(str)|| TextUtils.isEmpty(string))
        {
            return new SpannableString("");
        }
        String[] pricestr = str.split(",");
        String pricestr2 = "" + string;
        // For example, "10,1" with "A%s元/B%s元" gives "A10元/B1元". "10" is found at index 1, giving
        // the span 1 to 3, and "1元" first matches at index 6, giving the span 6 to 7.
        String replace = String.format(pricestr2, pricestr);
        for (int i = 0; i < pricestr.length; i++) {
            int start = replace.indexOf(pricestr[i].toString() + "元");
            int end = replace.indexOf(pricestr[i].toString() + "元") + pricestr[i].toString().length();
            map.put(pricestr[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(replace);
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            String[] split = stringStringEntry.getValue().split(",");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            // Each value is drawn bold at 18 density-independent pixels, because the true flag
            // makes AbsoluteSizeSpan use dip units.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    public static SpannableString getSpannableText3(Context context, String str, String string) {
        Map<String, String> map = new HashMap<>();
        if(TextUtils.isEmpty(str)|| TextUtils.isEmpty(string))
        {
            return new SpannableString("");
        }
        String[] pricestr = str.split(",");
        String pricestr2 = "" + string;
        String replace = String.format(pricestr2, pricestr);
        for (int i = 0; i < pricestr.length; i++) {
            int start = replace.indexOf(pricestr[i].toString() + "元");
            int end = replace.indexOf(pricestr[i].toString() + "元") + pricestr[i].toString().length();
            map.put(pricestr[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(replace);
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        // Unlike getSpannableText, only one map entry is styled: the first one the HashMap
        // iterator returns. Its order does not follow the order of the values in str. With a
        // single value, that value is the one styled.
        if (iterator.hasNext()) {
            Map.Entry<String, String> stringStringEntry = iterator.next();
            String[] split = stringStringEntry.getValue().split(",");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    //车辆列表价格字符串转换
    public static SpannableStringBuilder getBaseSpannable(String str, String string) {
        Map<String, String> map = new HashMap<>();
        //100,100
        String[] strs = str.split(",");
        String resNors = "" + string;
        //驾车10.10元/房车0.50-1.00元
        String pricestr = String.format(resNors, strs);
        // When the text contains "-", it is split on "/" and only the first two pieces are
        // rejoined, with the line break after the "/". A "/" must therefore be present.
        if (pricestr.contains("-")) {
            //驾车10.10元/\n房车0.50-1.00元
            String[] pricestr2 = pricestr.split("/");
            pricestr = pricestr2[0] + "/\n" + pricestr2[1];
        }
        // Each price's range is its first occurrence in front of "元", so every price needs that
        // suffix in the formatted text or the span start becomes -1.
        for (int i = 0; i < strs.length; i++) {
            //驾车10元/房车1元
            int start = pricestr.indexOf(strs[i].toString() + "元");
            int end = pricestr.indexOf(strs[i].toString() + "元") + strs[i].toString().length();
            map.put(strs[i].toString(), start + "," + end);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(pricestr);
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            String[] split = stringStringEntry.getValue().split(",");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            //价格
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //"元/天"换行后的字体大小为12
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), end, pricestr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString getSpannableText2(Context context, String str, String string) {
        Map<String, String> map = new HashMap<>();
        // Same flow as the price builders, but the values are located in front of "折" instead of
        // "元". There is no empty-input check here, unlike getSpannableText.
        String[] pricestr = str.split(",");
        String pricestr2 = "" + string;
        String replace = String.format(pricestr2, pricestr);
        for (int i = 0; i < pricestr.length; i++) {
            int start = replace.indexOf(pricestr[i].toString() + "折");
            int end = replace.indexOf(pricestr[i].toString() + "折") + pricestr[i].toString().length();
            map.put(pricestr[i].toString(), start + "," + end);
        }
        SpannableString spannableString = new SpannableString(replace);
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            String[] split = stringStringEntry.getValue().split(",");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            // The matched values get both the order_return_shop color and the 18 dip size.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.order_return_shop)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    public static int dip2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, at density 1.5, 15dp gives 22.5 + 0.5, which is 23. At density 2.0, 10.2dp
        // gives 20.4 + 0.5, which is 20.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 超时
     * @return
     */
    public static List<OverTimeDesc> getOverList(OrderVehicleDetail result){
        List<OverTimeDesc> list=new ArrayList<>();
        List<OrderOverTimeDesc>overTimeDesc=result.getOverTimeDesc();
        // A null or empty source list gives an empty result list, never null.
        if (null!=overTimeDesc&&overTimeDesc.size()>0){
            for (int i=0;i<overTimeDesc.size();i++){
                OverTimeDesc ot=new OverTimeDesc();
                ot.setTitle(overTimeDesc.get(i).getTitle());
                List<String>contentList=overTimeDesc.get(i).getContentList();
                String str="";
                // Each content line is followed by "\r\n", so ["a","b"] becomes "a\r\nb\r\n". A
                // null content list leaves the description unset, but the item is still added with
                // its title.
                if (null!=contentList) {
                    for (int m = 0; m < contentList.size(); m++) {
                        str +=  contentList.get(m)+"\r\n";
                    }
                    ot.setDesc(str);
                }
                list.add(ot);
            }
        }
        return  list;
    }

    /**
     * 预付款支付倒计时，每秒刷新提示文字
     */
    public static void getgetCountDownTime(int timeSeconds,TextView tv_pay_tip) {
        // Disposes any countdown already running, including one bound to a different TextView, so
        // two timers never write at once.
        if (mdDisposable != null) {
            mdDisposable.dispose();
            mdDisposable = null;
        }

        // Emits ticks 0 to timeSeconds inclusive, one per second, with the first tick immediately,
        // so the display starts at the full time and ends at zero. Updates are moved to the main
        // thread because they touch the TextView.
        mdDisposable = Flowable.intervalRange(0, timeSeconds+1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // m is the number of seconds left. For example, with timeSeconds 605 the
                        // first tick gives m 605, shown as "10:05", and a later m of 65 is shown
                        // as "01:05".
                        int m = timeSeconds - aLong.intValue();
                        if(m>0) {
                            int minutes = m / 60;//分钟
                            int seconds = m % 60;//秒
                            // The four branches zero-pad minutes and seconds to two digits.
                            // Minutes of 100 or more print all their digits.
                            if (minutes >= 10) {
                                if (seconds >= 10) {
                                    String text = "请在 <font color='#3A3A3A'>" + minutes + ":" + seconds + "</font> 分钟内完成预付款的支付，超时订单自动取消";
                                    tv_pay_tip.setText(Html.fromHtml(text));
                                } else {
                                    String text = "请在 <font color='#3A3A3A'>" + minutes + ":0" + seconds + "</font> 分钟内完成预付款的支付，超时订单自动取消";
                                    tv_pay_tip.setText(Html.fromHtml(text));
                                }
                            } else {
                                if (seconds >= 10) {
                                    String text = "请在 <font color='#3A3A3A'>0" + minutes + ":" + seconds + "</font> 分钟内完成预付款的支付，超时订单自动取消";
                                    tv_pay_tip.setText(Html.fromHtml(text));
                                } else {
                                    String text = "请在 <font color='#3A3A3A'>0" + minutes + ":0" + seconds + "</font> 分钟内完成预付款的支付，超时订单自动取消";
                                    tv_pay_tip.setText(Html.fromHtml(text));
                                }
                            }
                        }
                        else {
                            // The last tick (m is 0) shows "00:00". The complete handler below
                            // writes the same text once the range is exhausted.
                            String text = "请在 <font color='#3A3A3A'> 00:00</font> 分钟内完成预付款的支付，超时订单自动取消";
                            tv_pay_tip.setText(Html.fromHtml(text));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        String text = "请在 <font color='#3A3A3A'> 00:00</font> 分钟内完成预付款的支付，超时订单自动取消";
                        tv_pay_tip.setText(Html.fromHtml(text));
                    }
                })
                .subscribe();



    }

    public static void enableBluetooth(Activity activity) {
        // Uses startActivity rather than startActivityForResult, so the Activity receives no
        // callback saying whether the user turned Bluetooth on. Callers have to check again, for
        // example with BleIsOpen.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(intent);
    }




}
