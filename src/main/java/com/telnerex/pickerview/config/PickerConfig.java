package com.telnerex.pickerview.config;

import com.telnerex.pickerview.TimePickerDialog;
import com.telnerex.pickerview.data.Type;
import com.telnerex.pickerview.data.WheelCalendar;
import com.telnerex.pickerview.listener.OnDateSetListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Settings of a time wheel: which wheels, the bounds, the preselected time, labels and colours.
 */
public class PickerConfig {

    /** An {@link OnDateSetListener} under the name some screens give it. */
    public interface OnSureLisener extends OnDateSetListener {
    }

    public Type mType = Type.HOURS_MINS;
    /** Whether the wheels wrap around. */
    public boolean cyclic = false;
    /** true: every minute can be picked; false: only whole and half hours. */
    public boolean isAllTime = true;

    /** Earliest and latest moment that can be picked; null means no bound. */
    public WheelCalendar mMinCalendar;
    public WheelCalendar mMaxCalendar;
    /** Moment shown first, when no default hour is given. */
    public WheelCalendar mCurrentCalendar;

    /** Hour and minute shown first; -1 means none. */
    public int defaultSelectHour = -1;
    public int defaultSelectMinute = -1;
    /** Index of the minute shown first when neither a default minute nor a moment is given. */
    public int currentMinutIendex = -1;

    /** Unit labels after the numbers. */
    public String mHour = "时";
    public String mMinute = "分";

    public int mThemeColor = 0xFFE9E9E9;
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    /** Text size in sp. */
    public int mWheelTVSize = 12;

    /** Told the chosen moment: an {@link OnDateSetListener} or a Kotlin function of the same. */
    public Function2<? super TimePickerDialog, ? super Long, Unit> mCallBack;
}
