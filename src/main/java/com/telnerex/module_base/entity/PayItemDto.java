/*
 * Describes one line in a fee breakdown: a title, a float price, optional sub-details, a display
 * mode, extra text and a deduction flag. The class only stores values; all formatting happens
 * elsewhere.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class PayItemDto implements Serializable {
    private String title;
    /**
     * This is a float, so amounts are not exact decimals.
     */
    private float price;
    /**
     * The list stays null until set. Callers should check for both null and empty before reading
     * it.
     */
    private List<PayItemDetails> details;//如果不为空，则要展示下拉箭头
    /**
     * This value is only stored. It selects a presentation, while the price field holds the
     * number.
     */
    private int priceType;//0:无折扣，正常显示 1：显示如“减4.51 ”  2：显示如“-296 ”  3：显示如“-296 红色”
    private String timeReduce; //费用种类为非时长收费分组的额外描述，若有该信息则显示。(预计需求类型:付费专享免费抽车。会有该创口文案显示)
    //费用项类型:1:抵扣项费用项, 0:其他费用项
    private int priceDetailType;

    /**
     * An unset value reads 0, which the note maps to the "other" item type.
     */
    public int getPriceDetailType() {
        return priceDetailType;
    }

    public void setPriceDetailType(int priceDetailType) {
        this.priceDetailType = priceDetailType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<PayItemDetails> getDetails() {
        return details;
    }

    public void setDetails(List<PayItemDetails> details) {
        this.details = details;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getTimeReduce() {
        return timeReduce;
    }

    public void setTimeReduce(String timeReduce) {
        this.timeReduce = timeReduce;
    }
}
