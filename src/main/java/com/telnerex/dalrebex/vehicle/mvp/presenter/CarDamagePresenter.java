/*
 * Submits a car-damage report and reports the result to both the DamageView and
 * ToolsAnalysysBury.submit_info. It builds a text summary from the exterior and internal
 * descriptions, then sends the picture list, order number and vehicle number through VehicleModel.
 * The summary is kept in a field between the call and its response. Each branch of the response
 * passes that summary, the vehicle number and the picture count to the analytics call. Two helpers
 * turn a yyyyMMddHHmmss string into a Date and into seconds from now.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.DamageView;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.UserDamagePictureInfo;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CarDamagePresenter extends BasePresenter<DamageView> {

    private Context context;

    private SupportFragment carDamageFragment;

    private VehicleModel vehicleModel;

    private Handler handler = new Handler();

    private String cardamageDesc;


    public CarDamagePresenter(Context context, SupportFragment carDamageFragment) {
        this.context = context;
        this.carDamageFragment = carDamageFragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * Shows the progress dialog before anything else, and every exit from the response or error
     * callback hides it again when a view is attached. type changes only the last analytics
     * argument: 6 adds the "取车拍照" tag, and any other value sends an empty string.
     */
    public void submitDamagePicture(List<UserDamagePictureInfo> pictureList, String orderNo, String vehicleNo, String outExbody, String inExbody,int type) {
        if (view != null) {
            view.showProgressDialog("提交中...");
        }
        // Example: out "scratch" with in "" skips this branch, resets to null, and the first check
        // below gives "外观损伤：scratch". If both are empty the summary stays null, and analytics
        // receives null.
        if (!TextUtils.isEmpty(outExbody) && !TextUtils.isEmpty(inExbody)){
            cardamageDesc = "外观损伤：" +outExbody+" _ "+"内部故障："+inExbody;
        }else {
            // The reset keeps an earlier call's text out of this one. In this branch the two texts
            // are never both non-empty, so at most one of the next two checks assigns.
            cardamageDesc = null;
            if (!TextUtils.isEmpty(outExbody)){
                cardamageDesc = "外观损伤："+outExbody;
            }
            if (!TextUtils.isEmpty(inExbody)){
                cardamageDesc = "内部故障："+inExbody;
            }
        }
        // The callbacks read the summary field when the response arrives, not when the call is
        // made, so they use whatever the most recent call set.
        vehicleModel.submitDamagePicture(pictureList, orderNo,vehicleNo)
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        // Code 0 counts as success, and any other code is treated as a failure. On
                        // success the view is updated before analytics. On failure analytics runs
                        // first, with success=false and the result message, and then the view
                        // shows that message.
                        if (voidHttpResult.getCode() == 0) {
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("提交成功");
                                view.submitSuccess();
                            }
                            if (type == 6) {
                                ToolsAnalysysBury.submit_info(context,"车损上报","","","","",cardamageDesc,vehicleNo,true,"",pictureList.size(),"取车拍照");
                            }else {
                                ToolsAnalysysBury.submit_info(context,"车损上报","","","","",cardamageDesc,vehicleNo,true,"",pictureList.size(),"");
                            }
                        } else {
                            if (type == 6) {
                                ToolsAnalysysBury.submit_info(context,"车损上报","","","","",cardamageDesc,vehicleNo,false,voidHttpResult.getMessage(),pictureList.size(),"取车拍照");
                            }else {
                                ToolsAnalysysBury.submit_info(context,"车损上报","","","","",cardamageDesc,vehicleNo,false,voidHttpResult.getMessage(),pictureList.size(),"");
                            }

                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(voidHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // The error callback has no HttpResult, so its message argument is the
                        // failure text for both analytics and the view.
                        if (type == 6) {
                            ToolsAnalysysBury.submit_info(context, "车损上报", "", "", "", "", cardamageDesc, vehicleNo, false, message, pictureList.size(), "取车拍照");
                        }else {
                            ToolsAnalysysBury.submit_info(context,"车损上报","","","","",cardamageDesc,vehicleNo,false,message,pictureList.size(),"");
                        }
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    // 返回给定时间距当前时间的秒数
    public Long getSecond(String call_records_end_time) {
        // The result is positive for a time still ahead and negative for one already passed. The
        // division truncates toward zero, so 1,500 ms ahead gives 1 and 1,500 ms behind gives -1.
        Date date = new Date(System.currentTimeMillis());
        Date date3 = getDate(call_records_end_time);
        Long second = (date3.getTime() - date.getTime()) / 1000;
        return second;
    }

    //获取时间
    public Date getDate(String call_records_end_time) {
        // A new formatter is made on each call because SimpleDateFormat must not be shared across
        // threads. The pattern needs 14 digits, year through second, read in the default time
        // zone. If parsing fails, the stack trace is printed and null is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = formatter.parse(call_records_end_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
