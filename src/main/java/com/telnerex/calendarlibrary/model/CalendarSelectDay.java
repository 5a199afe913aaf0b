/*
 * Carries a selected range of generic values K for display outside the view: a default first and
 * last value, the current first and last selection, and a pair of display-only values. It holds no
 * logic, and each field is read and written only through its own getter and setter, starting as
 * null. Because the class is Serializable, an instance serializes only when the K values it holds
 * are themselves serializable.
 */
package com.telnerex.calendarlibrary.model;

import java.io.Serializable;

/**
 * 视图选择的时间段（用来显示给外部）
 */
public class CalendarSelectDay<K> implements Serializable {

    /**
     * 默认第一个选择的天
     */
    private K defaultFirstSelectDay;

    /**
     * 默认最后一个选择的天
     */
    private K defaultLastSelectDay;

    /**
     * 第一个选择的天
     */
    private K firstSelectDay;

    /**
     * 最后一个选择的天
     */
    private K lastSelectDay;
    /**
     * 选择结果 如 时间段开始的时间只显示时分秒，时间段结束的时间显示月日时分秒
     */
    private K onlySeeFirstSelectDay;

    /**
     * Display-only end value, paired with onlySeeFirstSelectDay.
     */
    private K onlyseeLastSelectDay;

    public K getDefaultFirstSelectDay() {
        return this.defaultFirstSelectDay;
    }

    public void setDefaultFirstSelectDay(K defaultFirstSelectDay) {
        this.defaultFirstSelectDay = defaultFirstSelectDay;
    }

    public K getDefaultLastSelectDay() {
        return this.defaultLastSelectDay;
    }

    public void setDefaultLastSelectDay(K defaultLastSelectDay) {
        this.defaultLastSelectDay = defaultLastSelectDay;
    }

    public K getFirstSelectDay() {
        return firstSelectDay;
    }

    public K getLastSelectDay() {
        return lastSelectDay;
    }

    public void setFirstSelectDay(K firstSelectDay) {
        this.firstSelectDay = firstSelectDay;
    }

    public void setLastSelectDay(K lastSelectDay) {
        this.lastSelectDay = lastSelectDay;
    }

    public K getOnlySeeFirstSelectDay() {
        return this.onlySeeFirstSelectDay;
    }

    public void setOnlySeeFirstSelectDay(K onlySeeFirstSelectDay) {
        this.onlySeeFirstSelectDay = onlySeeFirstSelectDay;
    }

    public K getOnlyseeLastSelectDay() {
        return this.onlyseeLastSelectDay;
    }

    public void setOnlyseeLastSelectDay(K onlyseeLastSelectDay) {
        this.onlyseeLastSelectDay = onlyseeLastSelectDay;
    }
}
