/*
 * Holds dispatch display data, a company name and a distribution type text, built either empty or
 * with both values.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DistributionBaseInfo implements Serializable {
    //派单类型，地助展示的是地助公司名称
    private String companyName;
    //" 拼车派车中" ;1: "拼车超时，正在为您重新派车"；2:"拼车超时转独享，正在为您重新派车";3:"正在为您重新派车";
    private String orderDistributionType;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The type is held as a String, not an int, so any code the field comment numbers must be
     * compared as text, for example with "1".equals(...) rather than ==.
     */
    public String getOrderDistributionType() {
        return orderDistributionType;
    }

    public void setOrderDistributionType(String orderDistributionType) {
        this.orderDistributionType = orderDistributionType;
    }

    public DistributionBaseInfo(String companyName, String orderDistributionType) {
        this.companyName = companyName;
        this.orderDistributionType = orderDistributionType;
    }

    public DistributionBaseInfo() {
    }
}
