/*
 * Screen contract for the user info page, adding callbacks for the head image, user and order
 * info, face loading, taking photos, permissions, profile fields, identity and licence data,
 * points and navigation.
 */
package com.telnerex.module_user.mvp.view;

import android.content.Intent;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DriverLicenseInfo;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.entity.UserPageInfo;

public interface UserInfoView extends BaseView {

    /**
     * The head image can be set three ways: by an int here, by a path with a new file name, or by
     * an image string.
     */
    void setHeadImg(int headImg);

    void setHeadImgByUrl(String path, String newFileName);

    void showHeadImg(String image);

    void showUserInfo(UserInfoResult userInfo);

    /**
     * showFaceLoading and hideFaceLoading form a pair that the implementer expects to be called in
     * order.
     */
    void showFaceLoading();

    void hideFaceLoading();

    void showTakePhoteDialog();

    /**
     * The implementer receives a prepared Intent and is expected to launch it to take a photo.
     */
    void startActivityTakePhoto(Intent intent);

    void showDriveInfo(DriverLicenseInfo driverInfo);

    void showPermissionDialog();

    void submitSuccess();

    void showOrderInfo(UserPageInfo userPageInfo);

    void toModifyPhoneView();

    void toLogin();

    void setPrivateCarsView(String privateCars);

    void setProfessionalView(String profession);

    void setRecordSchoolView(String recordSchool);

    void setIdCardIdentityInfo(IdCardIdentityBean infoBean);

    void queryUserPointSuccess(int remainPoint, int starNumer);

}
