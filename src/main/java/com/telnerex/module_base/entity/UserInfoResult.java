/*
 * Carries a user's profile and identity-verification record as one Serializable bean. It holds
 * personal and address details, driving-licence, passport and ID-card data with their image URLs,
 * review and authentication status codes, and balance values. Three ArrayList fields hold
 * RecordInfoMationBean option lists and sit beside int fields of the same names without the List
 * suffix; the bean does not link them. Every getter and setter stores and returns its value as is,
 * with no validation or cross-field checks, so keeping related flags consistent is up to callers.
 * Some fields are declared after the methods that use them, which Java allows.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResult implements Serializable {

    //职业列表
    private ArrayList<RecordInfoMationBean> professionList;
    //学历列表
    private ArrayList<RecordInfoMationBean> educationalList;
    //是否拥有私家车列表
    private ArrayList<RecordInfoMationBean> ownCarList;
    //职业
    private int profession;
    //学历
    private int educational;
    //是否拥有私家车
    private int ownCar;
    //老用户认证截止日期
    private String oldUserAuthenticationEndDate;
    //驾驶证初次领证日期
    private String firstGetLicenseDate;
    //是否是海外用户
    private int isForeign;
    //驾驶证类型
    private String  drivingLicenseType;
    //文件编号
    private String fileNo;
    /**
     * An int with no range check; it reads 0 until set, which cannot be told apart from an
     * explicit 0.
     */
    private int supplier;
    //是否老用户
    private int isOldUser;
    //是否授权
    private int authorize;
    // 是否是有效期过期的老用户
    private int isExpire;
    /**
     * Kept as a String, so any leading zeros in the number survive; converting it to a numeric
     * type would drop them.
     */
    private String cardNo;
    //押金
    private String deposit;
    //剩余预留金
    private String reserveAmount;
    //剩余租赁分钟数
    private float rentMins;
    //驾驶证号
    private String driverCode;
    //省
    private String province;
    //市
    private String city;
    //区
    private String area;
    //详细地址
    private String address;
    /**
     * One of several separate image URLs, alongside drivingLicenseImgUrl, idcardPicUrl,
     * holdIdcardPicUrl, fileNoImgUrl and faceRecognitionImgUrl. Each has its own accessor, and
     * none is derived from another.
     */
    private String imageUrl;
    /**
     * Independent of reviewStatus, reviewStatusDesc and reviewResult; setting one never updates
     * the others.
     */
    private int reviewMode;
    //认证状态
    private int authenticationStatus;
    //驾驶证录入方式
    private int driverLicenseInputType;
    //姓名
    private String userName;
    //用户id
    private String authId;
    //手机号
    private String mobilePhone;
    //邮箱
    private String email;
    //邮政编码
    private String zip;
    //审查状态
    private int reviewStatus;
    //审查状态描述
    private String reviewStatusDesc;

    //记录当前认证是用驾驶证还是护照
    private int idType;

    //护照号码
    private String passportNo;

    //手持身份证照片
    private String holdIdcardPicUrl;

    //身份证正面照
    private String idcardPicUrl;

    //需要再次录入驾驶证信息
    private int needLicenseElements;

    //文件编号图片
    private String fileNoImgUrl;
    //人脸识别图片
    private String faceRecognitionImgUrl;

    /**
     * Like isForeign, isOldUser and isExpire, this flag is an int rather than a boolean, and its
     * accessors keep the is prefix, giving getIsEdit and setIsEdit.
     */
    private int isEdit;
    private String drivingLicenseImgUrl;
    /**
     * Free text kept apart from reviewStatusDesc, which is also review text; each is set only
     * through its own setter.
     */
    private String reviewResult;
    /**
     * One of three authentication-related status ints, with licenseElementsAuthStatus and
     * authenticationStatus; the bean keeps no link between them.
     */
    private int licenseAuthStatus;

    /**
     * Reads licenseElementsAuthStatus, which is declared further down; placing the accessor ahead
     * of the field has no effect in Java.
     */
    public int getLicenseElementsAuthStatus() {
        return licenseElementsAuthStatus;
    }

    public void setLicenseElementsAuthStatus(int licenseElementsAuthStatus) {
        this.licenseElementsAuthStatus = licenseElementsAuthStatus;
    }

    public String getLicenseStatusMsg() {
        return licenseStatusMsg;
    }

    public void setLicenseStatusMsg(String licenseStatusMsg) {
        this.licenseStatusMsg = licenseStatusMsg;
    }

    private int licenseElementsAuthStatus;

    /**
     * Paired with licenseAuthStatus by name only; nothing sets one from the other.
     */
    private String licenseStatusMsg;
    //用户所在的城市id
    private int cityId;
    //城市
    private String cityOfOrigin;
    //驾驶证地址
    private String drivingLicenseAddress;


    public String getCityOfOrigin() {
        return cityOfOrigin;
    }

    public void setCityOfOrigin(String cityOfOrigin) {
        this.cityOfOrigin = cityOfOrigin;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getEducational() {
        return educational;
    }

    public void setEducational(int educational) {
        this.educational = educational;
    }

    public int getOwnCar() {
        return ownCar;
    }

    public void setOwnCar(int ownCar) {
        this.ownCar = ownCar;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it also changes
     * this bean's list. It is null until setProfessionList is called.
     */
    public ArrayList<RecordInfoMationBean> getProfessionList() {
        return professionList;
    }

    /**
     * Keeps the caller's list by reference. The parameter is typed ArrayList, so other List
     * implementations must be copied into one first.
     */
    public void setProfessionList(ArrayList<RecordInfoMationBean> professionList) {
        this.professionList = professionList;
    }

    public ArrayList<RecordInfoMationBean> getEducationalList() {
        return educationalList;
    }

    public void setEducationalList(ArrayList<RecordInfoMationBean> educationalList) {
        this.educationalList = educationalList;
    }

    public ArrayList<RecordInfoMationBean> getOwnCarList() {
        return ownCarList;
    }

    public void setOwnCarList(ArrayList<RecordInfoMationBean> ownCarList) {
        this.ownCarList = ownCarList;
    }

    public int getAuthorize() {
        return authorize;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public int getNeedLicenseElements() {
        return needLicenseElements;
    }

    public void setNeedLicenseElements(int needLicenseElements) {
        this.needLicenseElements = needLicenseElements;
    }

    public String getFaceRecognitionImgUrl() {
        return faceRecognitionImgUrl;
    }

    public void setFaceRecognitionImgUrl(String faceRecognitionImgUrl) {
        this.faceRecognitionImgUrl = faceRecognitionImgUrl;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getFileNoImgUrl() {
        return fileNoImgUrl;
    }

    public void setFileNoImgUrl(String fileNoImgUrl) {
        this.fileNoImgUrl = fileNoImgUrl;
    }

    public String getPassportNo() {
        return passportNo;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    /**
     * The bean does not check that passportNo or the licence fields match this code; both sets of
     * fields may be filled at once.
     */
    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getReviewMode() {
        return reviewMode;
    }

    public void setReviewMode(int reviewMode) {
        this.reviewMode = reviewMode;
    }

    public String getOldUserAuthenticationEndDate() {
        return oldUserAuthenticationEndDate;
    }

    public void setOldUserAuthenticationEndDate(String oldUserAuthenticationEndDate) {
        this.oldUserAuthenticationEndDate = oldUserAuthenticationEndDate;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * deposit and reserveAmount are Strings while rentMins is a float, so callers must parse the
     * first two before any arithmetic. A value that is not a number has to be handled by whoever
     * parses it.
     */
    public String getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(String reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    /**
     * Minutes held as a float, so fractional values such as 12.5 are kept rather than truncated.
     */
    public float getRentMins() {
        return rentMins;
    }

    public void setRentMins(float rentMins) {
        this.rentMins = rentMins;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * province, city, area and address are four separate strings. The bean neither builds a full
     * address from them nor checks them against drivingLicenseAddress.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDrivingLicenseImgUrl() {
        return drivingLicenseImgUrl;
    }

    public void setDrivingLicenseImgUrl(String drivingLicenseImgUrl) {
        this.drivingLicenseImgUrl = drivingLicenseImgUrl;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public String getHoldIdcardPicUrl() {
        return holdIdcardPicUrl;
    }

    public void setHoldIdcardPicUrl(String holdIdcardPicUrl) {
        this.holdIdcardPicUrl = holdIdcardPicUrl;
    }

    public String getIdcardPicUrl() {
        return idcardPicUrl;
    }

    public void setIdcardPicUrl(String idcardPicUrl) {
        this.idcardPicUrl = idcardPicUrl;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getFirstGetLicenseDate() {
        return firstGetLicenseDate;
    }

    public void setFirstGetLicenseDate(String firstGetLicenseDate) {
        this.firstGetLicenseDate = firstGetLicenseDate;
    }

    /**
     * Reads expirationDate, which is declared just below. Like firstGetLicenseDate and
     * oldUserAuthenticationEndDate, it is kept as text, so any date comparison needs parsing by
     * the caller.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    //驾驶证有效期至
    private String expirationDate;

    public String getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(String drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public String getReviewStatusDesc() {
        return reviewStatusDesc;
    }

    public void setReviewStatusDesc(String reviewStatusDesc) {
        this.reviewStatusDesc = reviewStatusDesc;
    }

    public int getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }

    public int getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(int isOldUser) {
        this.isOldUser = isOldUser;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getDriverLicenseInputType() {
        return driverLicenseInputType;
    }

    public void setDriverLicenseInputType(int driverLicenseInputType) {
        this.driverLicenseInputType = driverLicenseInputType;
    }

    /**
     * isExpire and isOldUser are separate ints; the bean does not force isExpire to 0 for a user
     * whose isOldUser is 0.
     */
    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }


    public int getSupplier() {
        return supplier;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }

    public int getLicenseAuthStatus() {
        return licenseAuthStatus;
    }

    public void setLicenseAuthStatus(int licenseAuthStatus) {
        this.licenseAuthStatus = licenseAuthStatus;
    }

    public String getDrivingLicenseAddress() {
        return drivingLicenseAddress;
    }

    public void setDrivingLicenseAddress(String drivingLicenseAddress) {
        this.drivingLicenseAddress = drivingLicenseAddress;
    }

    /**
     * cityId is an int kept apart from the city and cityOfOrigin names. Setting one never changes
     * the others, so a caller updating the user's city must set both.
     */
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

}
