/*
 * Result bean for one coupon, adding an int coupon sequence, a type name and a float afterAmount
 * to the base result fields. Unlike most beans here it carries no ignoreUnknown annotation, and
 * its numbers start at 0.
 */
package com.renrirex.isv.app.domain;

public class OneCouponBeanRestult extends BaseBean {
    private int couponSeq;
    private String typeName;
    private float afterAmount;

    public float getAfterAmount() {
        return afterAmount;
    }

    public void setAfterAmount(float afterAmount) {
        this.afterAmount = afterAmount;
    }

    public int getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(int couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
