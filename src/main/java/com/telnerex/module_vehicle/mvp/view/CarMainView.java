/*
 * Main car screen contract covering ordering, identity and face checks, deposits, loading dialogs,
 * login and version updates. Every member returns void, so each call only pushes data or a
 * navigation request into the screen. The vehicle list arrives either with a list position or with
 * a refresh option.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

public interface CarMainView extends BaseView {

    void orderSuccess();

    void showVehicleDetailView(List<VehicleDetail> vehicleList, int position); //车辆列表

    void startFaceExampleView(String type, String faceId, String fragmentFlag);

    void hintShop(TransferStation transferStation,int flag);
    void setBackValue(boolean isResume);

    void showCheckingDialog();
    void hideBaseLoading();

    void showMyIllegal(String count);

    void updateIndicatorTv(int num);

    void showLivenessDialog();

    void cancelOrder(String orderNo);

    void toVipSuccess();

    void showInspection(String message);

    void showUpdataFaceDialog();

    void startIdentityView(Bundle detailsInfo, String type);

    void upDateIdentityView(UserInfoResult userInfoResult,String type);

    void startPassPort(String flag,Bundle bundle,String type);

    void faceUploadSuccess(String flag);

    void startIdentityFailView(UserInfoResult userInfoResult, String title);

    void toDeposit(String flag);

    void UnionPayDialog();


    /**
     * Same signature as ScanView.showBaseLoading, so one screen can implement both.
     */
    void showBaseLoading(String msg,int flag);

    void toLogin();

    void setVersion(VersionResultBean versionResultBean);

    void showVersionDialog();

    /**
     * Differs from showVehicleDetailView by taking a refresh option instead of a list position.
     */
    void reloadVehicleDetail(List<VehicleDetail> vehicleDetailList,int refreshOption);
}
