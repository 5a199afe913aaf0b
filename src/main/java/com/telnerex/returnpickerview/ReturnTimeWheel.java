package com.telnerex.returnpickerview;

import android.view.View;

import com.renrirex.carsharing.R;
import com.telnerex.pickerview.TimeWheel;
import com.telnerex.returnpickerview.config.ReturnPickerConfig;

/**
 * Drives the return hour and minute wheels (ids {@code returnhour} and {@code returnminute})
 * found in a view, within the bounds of a {@link ReturnPickerConfig}.
 */
public class ReturnTimeWheel extends TimeWheel {

    public ReturnTimeWheel(View view, ReturnPickerConfig config) {
        super(view, R.id.returnhour, R.id.returnminute, config.mMinCalendar, config.mMaxCalendar,
                null, config.defaultSelectHour, config.defaultSelectMinute, -1, config.isAllTime,
                config.cyclic, config.mHour, config.mMinute, config.mWheelTVNormalColor,
                config.mWheelTVSelectorColor, config.mThemeColor, config.mWheelTVSize);
    }
}
