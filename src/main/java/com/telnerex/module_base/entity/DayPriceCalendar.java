/*
 * Holds a day's date string, its floating price as an int, and a type code.
 */
package com.telnerex.module_base.entity;

public class DayPriceCalendar {

    /**
     * 例：2013-07-01
     */
    private String dayDate;


    /**
     * 单天浮动租金
     */
    private int floatDayPrice;

    /**
     * 0-正常日租，1-重型车浮动租金
     */
    private int floatType;

}
