/*
 * Checks that DateUtil.stringToLong gives the same value for one moment written in a compact
 * 14-digit pattern and in a separated pattern.
 */
package com.telnerex.dalrebex_module_store.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The store part's date helper. */
public class DateUtilTest {

    @Test
    public void aTimeInTheGivenPatternGivesItsTimestamp() {
        assertEquals(DateUtil.stringToLong("20240229103000", "yyyyMMddHHmmss"),
                DateUtil.stringToLong("2024-02-29 10:30:00", "yyyy-MM-dd HH:mm:ss"));
    }
}
