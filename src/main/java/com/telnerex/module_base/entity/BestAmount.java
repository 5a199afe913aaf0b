/*
 * Price summary for a package card. It holds int amounts (original, minimum, reduction and day
 * price) next to display strings (price, price description, start price and its description),
 * together with the package id, type and display name. The numeric fields and the display texts
 * are set independently, so this class does not keep them consistent.
 */
package com.telnerex.module_base.entity;

import com.google.gson.annotations.SerializedName;

public class BestAmount {
    private int originalAmount;
    private int minPrice;
    /** 最优价格套餐类型 */
    @SerializedName("pricePackageType")

    private int packageType;

    /**  优惠价格过期时间 */
    private String packageTimeDesc;

    /**  套餐标题 */
    private String appDisplayName;

    /**  套餐ID */
    private long packageId;

    /**  价格Card显示 */
    private String priceDesc;
    /**  优惠价格 Card显示 */
    private String price;

    /**  优惠金额 Card显示 */
    private int reduceAmount;

    /**  起步价 */
    private int dayPrice;

    /**
     * The start price and its description are both strings with no link to the int dayPrice, so
     * the two can disagree.
     */
    public String getStartPriceDesc() {
        return startPriceDesc;
    }

    public void setStartPriceDesc(String startPriceDesc) {
        this.startPriceDesc = startPriceDesc;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    /**  起步价 */
    private String startPriceDesc;

    /**  起步价價格 */
    private String startPrice;


    public int getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(int originalAmount) {
        this.originalAmount = originalAmount;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    /**
     * A long, so package ids above the int range are held without overflow.
     */
    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getPackageTimeDesc() {
        return packageTimeDesc;
    }

    public void setPackageTimeDesc(String packageTimeDesc) {
        this.packageTimeDesc = packageTimeDesc;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Not derived from the other amounts: originalAmount 300 and minPrice 250 do not set this to
     * 50, and it holds whatever was set.
     */
    public int getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(int reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    /**
     * The int day price is separate from the startPrice string, and the two are never synced here.
     */
    public int getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(int dayPrice) {
        this.dayPrice = dayPrice;
    }


}
