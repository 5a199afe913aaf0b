package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one payable item with a title, an integer price, a return status code, display texts
 * and a list of ReturnAccountInfoDto title and account-info pairs, all read-only and set only by
 * deserialization.
 */
public class PayItemDetails implements Serializable {
    private String title;
    /**
     * An int, unlike the float amounts in OrderServiceFeeInfo, so no fractional value can be held
     * here.
     */
    private int price;
    private int returnStatus;
    private List<ReturnAccountInfoDto> returnAccountInfoDto;
    private String titleExplanation;
    private String appDisplayName;

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public List<ReturnAccountInfoDto> getReturnAccountInfoDto() {
        return returnAccountInfoDto;
    }

    public String getTitleExplanation() {
        return titleExplanation;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }
}
