/*
 * Holds three time values as strings plus an int range, with plain accessors; nothing here parses
 * the strings or relates them to one another.
 */
package com.telnerex.module_base.entity;

public class SystemTime {
    private String currentDate;//当前时间
    /**
     * Independent string, like currentAfterMinutes; this class does not derive either from
     * currentDate.
     */
    private String currentAfterTwoDate;
    private String currentAfterMinutes;
    private int timeDisplayRange;//时间选择范围

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentAfterTwoDate() {
        return currentAfterTwoDate;
    }

    public void setCurrentAfterTwoDate(String currentAfterTwoDate) {
        this.currentAfterTwoDate = currentAfterTwoDate;
    }

    public int getTimeDisplayRange() {
        return timeDisplayRange;
    }

    public void setTimeDisplayRange(int timeDisplayRange) {
        this.timeDisplayRange = timeDisplayRange;
    }

    public String getCurrentAfterMinutes() {
        return currentAfterMinutes;
    }

    public void setCurrentAfterMinutes(String currentAfterMinutes) {
        this.currentAfterMinutes = currentAfterMinutes;
    }
}
