/*
 * Describes the pricing of one price package. It holds the package type, the discounted rent,
 * coupon counts, a corporate shared-account flag, parking-card counts and a display name. The
 * class only stores and returns these values. pricePackageType reads 0 when unset, and 0 is not
 * among the listed types.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PackageFeeInfo implements Serializable {
    /**
     * 第三方支付
     * 9购物专场
     * 10四川专场
     * 11任意取还
     * 12升级专场
     * 13兔子专场
     * 15广汽专场
     */
    private int pricePackageType;
    /**
     * This is a float, so decimal amounts such as 0.1 are not held exactly. Rounding for display
     * is left to callers.
     */
    private float rentAmount;//如果满足条件，优惠后的价格
    private int couponNum;//当前专场可用优惠券数量（用户身份和车型匹配）
    /**
     * Nothing here enforces that this total is at least couponNum.
     */
    private int couponTotalNum;//自己可用所有优惠券
    /**
     * This is an int default, so an unset value reads 0, the first case in the note.
     */
    private int corporateDiscountShareFlag;//(0有共用账户，1无共用账户及没车)企业共用账户数量
    private int userCardNum;//是否有停车卡，数量（0无卡）
    /**
     * Pairs with userCardNum the way couponTotalNum pairs with couponNum. Nothing here enforces an
     * order between the two counts.
     */
    private int userCardTotalNum;
    private String appDisplayName;//前端显示的活动名称

    public int getCouponTotalNum() {
        return couponTotalNum;
    }

    public void setCouponTotalNum(int couponTotalNum) {
        this.couponTotalNum = couponTotalNum;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public int getPricePackageType() {
        return pricePackageType;
    }

    public void setPricePackageType(int pricePackageType) {
        this.pricePackageType = pricePackageType;
    }

    public float getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(float rentAmount) {
        this.rentAmount = rentAmount;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getCorporateDiscountShareFlag() {
        return corporateDiscountShareFlag;
    }

    public void setCorporateDiscountShareFlag(int corporateDiscountShareFlag) {
        this.corporateDiscountShareFlag = corporateDiscountShareFlag;
    }

    public int getUserCardNum() {
        return userCardNum;
    }

    public void setUserCardNum(int userCardNum) {
        this.userCardNum = userCardNum;
    }

    public int getUserCardTotalNum() {
        return userCardTotalNum;
    }

    public void setUserCardTotalNum(int userCardTotalNum) {
        this.userCardTotalNum = userCardTotalNum;
    }
}
