package com.telnerex.module_base.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Is one payment-option row for the adapter library's multi-type list. getItemType picks the row
 * layout from payType. getThirdPaymentName turns a payment code into a display name.
 */
public class PayActivityInfo implements MultiItemEntity {
    private int selected;  //1被选中
    private int payType;
    private String activityInfo;
    private String activityDesc;
    private int displayType;//activityInfo 展示类型 0-默认正常展示 1-前端置为浅灰色

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public int getItemType() {
        // payType 7 yields view type 2; every other code, including an unset 0, yields 1. Example:
        // payType 3 returns 1.
        if (payType == 7) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * This reads its parameter, not the field, so it names any code given to it. To get this row's
     * name, pass getPayType(). Codes 1, 3 and 4 get names; any other code, such as 7, returns an
     * empty string.
     */
    public String getThirdPaymentName(int payType){

        switch (payType){
            case 1:
                return "云闪付";
            case 3:
                return "支付宝";
            case 4:
                return "微信";
            default:
                return "";
        }
    }
}
