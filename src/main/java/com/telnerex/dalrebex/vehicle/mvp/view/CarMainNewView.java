/*
 * Declares the many callbacks a main booking view implements. They cover loading indicators,
 * calendar and pricing results, order outcomes, identity and face checks, assorted dialogs,
 * version info and login redirection. Each call is a separate event, and the interface imposes no
 * order among them, so an implementation must cope with any one arriving alone.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DayPriceCalendar;
import com.telnerex.module_base.entity.PrepaidInfo;
import com.telnerex.module_base.entity.RentDayFeeDetail;
import com.telnerex.module_base.entity.SystemTime;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

public interface CarMainNewView extends BaseView  {


    /**
     * cancelable is an int rather than a boolean, so the meaning of each value is left to the
     * implementation; hideBaseLoading below is its counterpart.
     */
    void showBaseLoading(String content, int cancelable);

    void hideBaseLoading();

    /**
     * This, showOrderVehicleReduce and packagePrepaidInfo have the same signatures as in
     * VehicleDetailTimeView, so a class implementing both interfaces satisfies each pair with one
     * method.
     */
    void showCalendar(SystemTime systemTime, int type);

    void showMyIllegal(String count);

    /**
     * Amounts arrive as float, so cent values may not be exact; format them for display rather
     * than comparing them for equality.
     */
    void showBookAmount(float totalAmount, float coupon_deduct);

    void orderSuccess();

    void alreadyBooking(int orderInfo, String orderId);

    void startFaceExampleView(String name,String idcard,String mobile);

    void startIdentityView(Bundle bundle,String openid);


    void startIdentityFailView(UserInfoResult result,String reject);

    void upPerfectDriveView(UserInfoResult result,String openID);

    void upDateIdentityView(UserInfoResult result,String openID);

    void driveElement(UserInfoResult result,String driveUrl);

    void checkTokenSuccess();

    void hintShop(TransferStation transferStation, int pickUpType);

    void toDeposit(String deposit);

    void showVehicleDetailView(List<VehicleDetail> vehicleDetails);



    void startPassPort(String title,Bundle bundle,String url);

    void cancelOrder(String msg);

    void showInspection(String msg);


    void toVipSuccess();

    void checkFaceFail();

    void pickedUpOrderDialog();

    /**
     * Unlike the other methods, this name starts with a capital; implementers override it by this
     * exact name, so renaming it breaks them.
     */
    void UnionPayDialog();

    void showUpdataFaceDialog();

    void showVersionDialog();

    void setVersion(VersionResultBean versionResultBean);

    void toLogin();

    void packagePrepaidInfo(PrepaidInfo prepaidInfo);

    void showOrderVehicleReduce(PrepaidInfo prepaidInfo);

    void showLivenessDialog();

    void showReload(int type);//0代表长租、1代表短租

    void showRentDayFeeDetail(RentDayFeeDetail rentDayFeeDetail);

    void setExistKeyAndCarCondition(List<Vehicle> model);

    /**
     * Despite the get prefix this returns nothing; it hands the day price calendar list to the
     * view.
     */
    void getDayPriceCalendar(List<DayPriceCalendar> dayPriceCalendars);

    void showCheckingDialog();

}
