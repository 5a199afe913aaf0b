/*
 * Wraps a single int day count for a daily rental, which reads 0 until set.
 */
package com.telnerex.module_base.entity;

public class DailyRentNum {


    /**
     * 日租租车天数
     */
    private int dailyDaysNum;

    public int getDailyDaysNum() {
        return dailyDaysNum;
    }

    public void setDailyDaysNum(int dailyDaysNum) {
        this.dailyDaysNum = dailyDaysNum;
    }
}
