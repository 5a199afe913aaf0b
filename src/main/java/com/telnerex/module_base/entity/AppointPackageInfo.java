/*
 * Describes one bookable price package: its name, a recommend flag, discount text, amount and
 * package type. It is built either all at once through the five-argument constructor or field by
 * field through setters.
 */
package com.telnerex.module_base.entity;

import java.math.BigDecimal;

public class AppointPackageInfo {


    private String packageName;// 包名

    private int   recommendFlag;// 是否推荐   0 为不推荐    1  为 推荐

    private String discontDesc;  // 折扣描述

    /**
     * BigDecimal keeps the amount exact, so 0.1 plus 0.2 stays 0.3 where float arithmetic would
     * drift; it is null if never set.
     */
    private BigDecimal amount   ;  //金额

    private int          packageType; // 预约类型
    public AppointPackageInfo() {
    }

    public AppointPackageInfo(String packageName, int recommendFlag, String discontDesc, BigDecimal amount, int packageType) {
        this.packageName = packageName;
        this.recommendFlag = recommendFlag;
        this.discontDesc = discontDesc;

        this.amount = amount;
        this.packageType = packageType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the raw int, so values other than 0 and 1 pass through unchecked.
     */
    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getDiscontDesc() {
        return discontDesc;
    }

    public void setDiscontDesc(String discontDesc) {
        this.discontDesc = discontDesc;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }


    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }
}
