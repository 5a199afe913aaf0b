/*
 * Carries the state of a vehicle return: actual and planned return times, stores and coordinates,
 * error text, amounts, and free-return limits and counters. It also holds flags about photos,
 * reductions and restrictions, plus two arrays of picture references. Objects are built by one of
 * three constructors and then filled through setters. No method checks or computes anything, so
 * each getter returns the last stored value. Several fields are public and also have accessors, so
 * callers can change them either way with the same effect.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ReturnVehicleInfoDto implements Serializable {

    //还车时间
    private String returnDateTime;
    //还车错误信息
    private String returnErrorContent;
    /**
     * Kept alongside returnErrorContent; both argument-taking constructors fill the two fields
     * together, but nothing here ties one to the other.
     */
    private String returnErrorMsg;
    //还车门店
    private String returnStoreName;
    //还车网点代码
    private String returnStoreSeq;
    //网点里程费
    private float returnVehAmount;
    //还车免费时长
    private int returnFreeDuration;
    //还车免费可操作次数上限
    private int returnFreeLimitCount;
    //还车剩余次数
    private int returnFreeRemainderCount;
    //预计还车网点代码
    private int planReturnStoreSeq;
    //预计还车网点
    private String planReturnStoreName;
    //预计还车时间
    private String planReturnDateTime;
    //自助还车免费
    private int isReturnFree;
    //自助还车标示
    private int isSelfReturn;
    //预计还车网点经度
    private int planReturnLon;
    //预计还车网点纬度
    private int planReturnLat;
    /**
     * Set only through setCrossAmount, since no constructor takes it; it stays 0.0f otherwise.
     */
    private float crossAmount;
    //是否提交取车照片
    public int takeVehiclePic;
    //是否提交还车照片
    public int submitReturnPicture;
    //是否拍摄还车照片
    public int takePhotoReturn;
    //网点类型
    private int  shopType;
    //自助还车照片
    private String[] selfHelpPictures;
//还车方式
    private int returnWay;
//还车网点
    public String navigateAddress;//地址
    //还车网点坐标
    private int planReturnShopLon;
    /**
     * This shop coordinate pair is separate from planReturnLon and planReturnLat; setting one pair
     * leaves the other unchanged, and both pairs are ints.
     */
    private int planReturnShopLat;
//网点或者门店
    public int shopKind;
    //还车照片
    private String[] returnVehiclePictures;
    /**
     * A public string with no constructor parameter; it is null until assigned directly or through
     * setLatestReturnTime.
     */
    public String  latestReturnTime;
    /**
     * This flag and the two below are public ints that start at 0, so an unset flag reads the same
     * as an explicit 0.
     */
    public int reduction;//还车减免费用标志
    public int restrict;//还车限制标志
    public int submitVehiclePic;//是否提交还车时车况照片

    /**
     * Returns the public field directly, so a value written to reduction without the setter is
     * seen here too.
     */
    public int getReduction() {
        return reduction;
    }

    public void setReduction(int reduction) {
        this.reduction = reduction;
    }

    public int getRestrict() {
        return restrict;
    }

    public void setRestrict(int restrict) {
        this.restrict = restrict;
    }

    /**
     * takeVehiclePic is public, so this getter and direct field access always see the same value.
     */
    public int getTakeVehiclePic() {
        return takeVehiclePic;
    }

    public void setTakeVehiclePic(int takeVehiclePic) {
        this.takeVehiclePic = takeVehiclePic;
    }

    public int getSubmitVehiclePic() {
        return submitVehiclePic;
    }

    public void setSubmitVehiclePic(int submitVehiclePic) {
        this.submitVehiclePic = submitVehiclePic;
    }

    public float getCrossAmount() {
        return crossAmount;
    }

    public void setCrossAmount(float crossAmount) {
        this.crossAmount = crossAmount;
    }

    public int getSubmitReturnPicture() {
        return submitReturnPicture;
    }

    public void setSubmitReturnPicture(int submitReturnPicture) {
        this.submitReturnPicture = submitReturnPicture;
    }

    public int getTakePhotoReturn() {
        return takePhotoReturn;
    }

    public void setTakePhotoReturn(int takePhotoReturn) {
        this.takePhotoReturn = takePhotoReturn;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to it alter this
     * object.
     */
    public String[] getSelfHelpPictures() {
        return selfHelpPictures;
    }

    /**
     * Stores the given array by reference, so a later change to the caller's array shows up here.
     */
    public void setSelfHelpPictures(String[] selfHelpPictures) {
        this.selfHelpPictures = selfHelpPictures;
    }

    public int getReturnWay() {
        return returnWay;
    }

    public void setReturnWay(int returnWay) {
        this.returnWay = returnWay;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getReturnErrorContent() {
        return returnErrorContent;
    }

    public void setReturnErrorContent(String returnErrorContent) {
        this.returnErrorContent = returnErrorContent;
    }

    public String getReturnErrorMsg() {
        return returnErrorMsg;
    }

    public void setReturnErrorMsg(String returnErrorMsg) {
        this.returnErrorMsg = returnErrorMsg;
    }

    public String getReturnStoreName() {
        return returnStoreName;
    }

    public void setReturnStoreName(String returnStoreName) {
        this.returnStoreName = returnStoreName;
    }

    public String getReturnStoreSeq() {
        return returnStoreSeq;
    }

    public void setReturnStoreSeq(String returnStoreSeq) {
        this.returnStoreSeq = returnStoreSeq;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getReturnFreeDuration() {
        return returnFreeDuration;
    }

    public void setReturnFreeDuration(int returnFreeDuration) {
        this.returnFreeDuration = returnFreeDuration;
    }

    /**
     * The limit and the remaining count are separate ints, and nothing here checks that the
     * remainder stays within the limit.
     */
    public int getReturnFreeLimitCount() {
        return returnFreeLimitCount;
    }

    public void setReturnFreeLimitCount(int returnFreeLimitCount) {
        this.returnFreeLimitCount = returnFreeLimitCount;
    }

    public int getReturnFreeRemainderCount() {
        return returnFreeRemainderCount;
    }

    public void setReturnFreeRemainderCount(int returnFreeRemainderCount) {
        this.returnFreeRemainderCount = returnFreeRemainderCount;
    }

    public int getPlanReturnStoreSeq() {
        return planReturnStoreSeq;
    }

    public void setPlanReturnStoreSeq(int planReturnStoreSeq) {
        this.planReturnStoreSeq = planReturnStoreSeq;
    }

    public String getPlanReturnDateTime() {
        return planReturnDateTime;
    }

    public void setPlanReturnDateTime(String planReturnDateTime) {
        this.planReturnDateTime = planReturnDateTime;
    }

    public String getPlanReturnStoreName() {
        return planReturnStoreName;
    }

    public void setPlanReturnStoreName(String planReturnStoreName) {
        this.planReturnStoreName = planReturnStoreName;
    }

    /**
     * Lon and lat are ints set independently, and nothing keeps the pair consistent.
     */
    public int getPlanReturnLon() {
        return planReturnLon;
    }

    public void setPlanReturnLon(int planReturnLon) {
        this.planReturnLon = planReturnLon;
    }

    public int getPlanReturnLat() {
        return planReturnLat;
    }

    public void setPlanReturnLat(int planReturnLat) {
        this.planReturnLat = planReturnLat;
    }

    public int getIsSelfReturn() {
        return isSelfReturn;
    }

    public void setIsSelfReturn(int isSelfReturn) {
        this.isSelfReturn = isSelfReturn;
    }

    /**
     * isReturnFree and isSelfReturn are int flags, not booleans, and default to 0.
     */
    public int getIsReturnFree() {
        return isReturnFree;
    }

    public void setIsReturnFree(int isReturnFree) {
        this.isReturnFree = isReturnFree;
    }

    public int getPlanReturnShopLon() {
        return planReturnShopLon;
    }

    public void setPlanReturnShopLon(int planReturnShopLon) {
        this.planReturnShopLon = planReturnShopLon;
    }

    public int getPlanReturnShopLat() {
        return planReturnShopLat;
    }

    public void setPlanReturnShopLat(int planReturnShopLat) {
        this.planReturnShopLat = planReturnShopLat;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    /**
     * Returns the public navigateAddress field, which may have been assigned without the setter.
     */
    public String getNavigateAddress() {
        return navigateAddress;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    /**
     * Fills the six core return fields; the picture arrays stay null, numbers stay 0 and the
     * remaining strings stay null.
     */
    public ReturnVehicleInfoDto(String returnDateTime, String returnErrorContent, String returnErrorMsg, String returnStoreName, String returnStoreSeq, float returnVehAmount) {
        this.returnDateTime = returnDateTime;
        this.returnErrorContent = returnErrorContent;
        this.returnErrorMsg = returnErrorMsg;
        this.returnStoreName = returnStoreName;
        this.returnStoreSeq = returnStoreSeq;
        this.returnVehAmount = returnVehAmount;
    }

    /**
     * Same as the six-argument constructor, but also stores the picture array by reference,
     * without copying it.
     */
    public ReturnVehicleInfoDto(String returnDateTime, String returnErrorContent, String returnErrorMsg, String returnStoreName, String returnStoreSeq, float returnVehAmount,String [] returnVehiclePictures) {
        this.returnDateTime = returnDateTime;
        this.returnErrorContent = returnErrorContent;
        this.returnErrorMsg = returnErrorMsg;
        this.returnStoreName = returnStoreName;
        this.returnStoreSeq = returnStoreSeq;
        this.returnVehAmount = returnVehAmount;
        this.returnVehiclePictures = returnVehiclePictures;
    }

    /**
     * Returns the stored array itself; it is null when the object was built by the six-argument or
     * no-argument constructor and the array was never set.
     */
    public String[] getReturnVehiclePictures() {
        return returnVehiclePictures;
    }

    public void setReturnVehiclePictures(String[] returnVehiclePictures) {
        this.returnVehiclePictures = returnVehiclePictures;
    }

    /**
     * Leaves every field at its default: null for strings and arrays and 0 for numbers.
     */
    public ReturnVehicleInfoDto() {
    }

    /**
     * May return null, since no constructor sets latestReturnTime.
     */
    public String getLatestReturnTime() {
        return latestReturnTime;
    }

    public void setLatestReturnTime(String latestReturnTime) {
        this.latestReturnTime = latestReturnTime;
    }
}
