package com.telnerex.returnpickerview.config;

import com.telnerex.returnpickerview.data.TType;
import com.telnerex.returnpickerview.data.TWheelCalendar;

/**
 * Settings of a return-time wheel: which wheels, the bounds, the preselected time, labels and
 * colours.
 */
public class ReturnPickerConfig {

    public TType mTType = TType.HOURS_MINS;
    /** Whether the wheels wrap around. */
    public boolean cyclic = false;
    /** true: every minute can be picked; false: only whole and half hours. */
    public boolean isAllTime = true;

    /** Earliest and latest moment that can be picked; null means no bound. */
    public TWheelCalendar mMinCalendar;
    public TWheelCalendar mMaxCalendar;

    /** Hour and minute shown first; -1 means none. */
    public int defaultSelectHour = -1;
    public int defaultSelectMinute = -1;

    /** Unit labels after the numbers. */
    public String mHour = "时";
    public String mMinute = "分";

    public int mThemeColor = 0xFFE9E9E9;
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    /** Text size in sp. */
    public int mWheelTVSize = 12;
}
