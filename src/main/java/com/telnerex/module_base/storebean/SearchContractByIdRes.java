/*
 * Holds a contract lookup result: an int status code and a text app key, each read and written
 * through plain accessors, with no checks on either value.
 */
package com.telnerex.module_base.storebean;

public class SearchContractByIdRes {

    private int contractStatus;
    private String appKey;

    public int getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public SearchContractByIdRes(int contractStatus, String appKey) {
        this.contractStatus = contractStatus;
        this.appKey = appKey;
    }

    /**
     * Leaves contractStatus at 0 and appKey null until the setters are called.
     */
    public SearchContractByIdRes() {
    }
}
