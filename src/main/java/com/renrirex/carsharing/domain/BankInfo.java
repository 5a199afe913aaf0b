/*
 * Holds one labelled entry of bank information as a pair of strings, the entry name and its
 * content, filled either through the two-argument constructor or through the setters.
 */
package com.renrirex.carsharing.domain;

public class BankInfo {
    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    private String lab;//字段条目名称

    private String bankInfo;//字段内容

    public BankInfo(String lab,String bankInfo){

        this.lab=lab;
        this.bankInfo=bankInfo;
    }

    public BankInfo() {
    }
}
