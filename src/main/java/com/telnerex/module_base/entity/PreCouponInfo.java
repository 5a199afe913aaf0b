/*
 * Describes one coupon: its id, name, validity text, amount, minimum amount, type, service type,
 * discount rate, limit flag, remaining-time tag, status, tags, usage-range mode and three further
 * fields. It is a serializable holder with only the implicit no-argument constructor and
 * getter/setter pairs. Nothing here computes or validates values.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class PreCouponInfo implements Serializable {

        private String couponSeq;
        private String couponName;
        private String expireDateFromTo;
        /**
         * Amounts are kept as strings, so a comparison such as checking an order total against
         * minAmount needs parsing by the caller.
         */
        private String couponAmount;
        private String minAmount;
        private int couponType;
        private String serviceType;
        /**
         * An int whose scale is not defined here, and no bounds are enforced.
         */
        private int discountRate;
        /**
         * An integer flag stored as given; the class attaches no meaning to its values.
         */
        private int hasLimitCondition;
        private String remainTimeTag;
        /**
         * 优惠券状态-可使用-1：不可用；2：可使用
         */
        private String couponStatus;
        /**
         * Held by reference and null until setCouponTags is called.
         */
        private List<String> couponTags;
        /**
         * 使用范围方式，1-通用；2-多选；3-单选；
         */
        private String rentMethodGroup = "";

        /**
         * Unlike the other reference fields, rentMethodGroup starts as an empty string, so this
         * getter returns "" rather than null before any set. Calling the setter with null does
         * make it return null.
         */
        public String getRentMethodGroup() {
            return rentMethodGroup;
        }

        public void setRentMethodGroup(String rentMethodGroup) {
            this.rentMethodGroup = rentMethodGroup;
        }

        public String getCouponSeq() {
            return couponSeq;
        }

        public void setCouponSeq(String couponSeq) {
            this.couponSeq = couponSeq;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getExpireDateFromTo() {
            return expireDateFromTo;
        }

        public void setExpireDateFromTo(String expireDateFromTo) {
            this.expireDateFromTo = expireDateFromTo;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(int discountRate) {
            this.discountRate = discountRate;
        }

        public int getHasLimitCondition() {
            return hasLimitCondition;
        }

        public void setHasLimitCondition(int hasLimitCondition) {
            this.hasLimitCondition = hasLimitCondition;
        }

        public List<String> getCouponTags() {
            return couponTags;
        }

        public void setCouponTags(List<String> couponTags) {
            this.couponTags = couponTags;
        }

    public String getRemainTimeTag() {
        return remainTimeTag;
    }

    public void setRemainTimeTag(String remainTimeTag) {
        this.remainTimeTag = remainTimeTag;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }


    /**
     * space1, space2 and space3 are touched only by their own accessors in this class, and they
     * default to null like the other reference fields.
     */
    private String space1;
    private List<String> space2;

    private List<String> space3;

    public String getSpace1() {
        return space1;
    }

    public void setSpace1(String space1) {
        this.space1 = space1;
    }

    public List<String> getSpace2() {
        return space2;
    }

    public void setSpace2(List<String> space2) {
        this.space2 = space2;
    }

    public List<String> getSpace3() {
        return space3;
    }

    public void setSpace3(List<String> space3) {
        this.space3 = space3;
    }
}
