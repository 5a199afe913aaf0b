package com.telnerex.returnpickerview.data;

import com.telnerex.pickerview.data.WheelCalendar;

/**
 * A moment split into the fields a return-time wheel shows.
 */
public class TWheelCalendar extends WheelCalendar {

    public TWheelCalendar(long millseconds) {
        super(millseconds);
    }
}
