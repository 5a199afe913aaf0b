/*
 * Checks DateUtil.getLastDayOfMonth, which takes a year and month as strings.
 */
package com.telnerex.dalrebex.vehicle.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The vehicle part's date helper. */
public class DateUtilTest {

    @Test
    public void theLastDayIsThatOfTheMonthAsked() {
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("29", DateUtil.getLastDayOfMonth("2024", "2"));
    }
}
