package com.telnerex.pickerview;

import android.view.View;

import com.renrirex.carsharing.R;
import com.telnerex.pickerview.adapters.NumericWheelAdapter;
import com.telnerex.pickerview.config.PickerConfig;
import com.telnerex.pickerview.data.WheelCalendar;
import com.telnerex.pickerview.wheel.OnWheelChangedListener;
import com.telnerex.pickerview.wheel.WheelView;

/**
 * Drives the hour and minute wheels (ids {@code hour} and {@code minute}) found in a view: fills
 * them within the bounds of the config, preselects the configured time and keeps the minutes in
 * bounds as the hour changes. Building a new TimeWheel on the same view replaces the old one.
 */
public class TimeWheel {

    /** Minute step when not every minute can be picked. */
    private static final int PART_TIME_STEP = 30;

    private final WheelView hourView;
    private final WheelView minuteView;
    private final boolean allTime;
    private final String hourUnit;
    private final String minuteUnit;
    private final int minHour;
    private final int maxHour;
    private final int minMinute;
    private final int maxMinute;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    private final OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int minute = getCurrentMinuteValue();
            fillMinutes(getCurrentHour());
            minuteView.setCurrentItem(minuteAdapter.indexOf(minute));
        }
    };

    public TimeWheel(View view, PickerConfig config) {
        this(view, R.id.hour, R.id.minute, config.mMinCalendar, config.mMaxCalendar,
                config.mCurrentCalendar, config.defaultSelectHour, config.defaultSelectMinute,
                config.currentMinutIendex, config.isAllTime, config.cyclic, config.mHour,
                config.mMinute, config.mWheelTVNormalColor, config.mWheelTVSelectorColor,
                config.mThemeColor, config.mWheelTVSize);
    }

    protected TimeWheel(View view, int hourId, int minuteId, WheelCalendar min, WheelCalendar max,
                        WheelCalendar current, int defaultHour, int defaultMinute,
                        int minuteIndex, boolean allTime, boolean cyclic, String hourUnit,
                        String minuteUnit, int normalColor, int selectorColor, int lineColor,
                        int textSize) {
        this.hourView = view.findViewById(hourId);
        this.minuteView = view.findViewById(minuteId);
        this.allTime = allTime;
        this.hourUnit = hourUnit;
        this.minuteUnit = minuteUnit;
        // The wheels show one day: the day of the lower bound. When the upper bound falls on a
        // later day the hours run to the end of the day.
        // A lower bound past the last step of its hour starts the wheels at the next hour.
        boolean roll = !allTime && min != null && min.minute > 60 - PART_TIME_STEP && min.hour < 23
                && (max == null || !min.isSameDay(max) || max.hour > min.hour);
        minHour = min == null ? 0 : (roll ? min.hour + 1 : min.hour);
        minMinute = (min == null || roll) ? 0 : min.minute;
        boolean sameDay = min == null || min.isSameDay(max);
        maxHour = (max == null || !sameDay) ? 23 : Math.max(minHour, max.hour);
        maxMinute = (max == null || !sameDay) ? 59 : max.minute;

        Object old = hourView.getTag(hourId);
        if (old instanceof OnWheelChangedListener) {
            hourView.removeChangingListener((OnWheelChangedListener) old);
        }
        hourView.setTag(hourId, hourListener);

        hourView.setTextStyle(normalColor, selectorColor, lineColor, textSize);
        minuteView.setTextStyle(normalColor, selectorColor, lineColor, textSize);
        hourView.setCyclic(cyclic);
        minuteView.setCyclic(cyclic);

        int hour;
        int minute;
        if (defaultHour >= 0) {
            hour = defaultHour;
            minute = Math.max(0, defaultMinute);
        } else if (current != null) {
            hour = current.hour;
            minute = current.minute;
        } else {
            hour = minHour;
            minute = -1;
        }
        hour = Math.max(minHour, Math.min(maxHour, hour));
        hourAdapter = new NumericWheelAdapter(minHour, maxHour, 1, hourUnit);
        hourView.setViewAdapter(hourAdapter);
        hourView.setCurrentItem(hourAdapter.indexOf(hour));
        fillMinutes(hour);
        if (minute >= 0) {
            minuteView.setCurrentItem(minuteAdapter.indexOf(minute));
        } else {
            minuteView.setCurrentItem(Math.max(0, minuteIndex));
        }
        hourView.addChangingListener(hourListener);
    }

    private void fillMinutes(int hour) {
        int step = allTime ? 1 : PART_TIME_STEP;
        int from = hour == minHour ? minMinute : 0;
        int to = hour == maxHour ? maxMinute : 59;
        // Round the first minute up to the step so every item is a whole step.
        from = ((from + step - 1) / step) * step;
        if (from > to) {
            // The hour holds no minute inside the bounds; its whole hour is offered.
            from = to = (to / step) * step;
        }
        to = from + ((to - from) / step) * step;
        minuteAdapter = new NumericWheelAdapter(from, to, step, minuteUnit);
        minuteView.setViewAdapter(minuteAdapter);
    }

    private int getCurrentMinuteValue() {
        return minuteAdapter == null ? 0 : Math.max(0, minuteAdapter.getNumber(minuteView.getCurrentItem()));
    }

    /** The hour on the wheel, 0 to 23. */
    public int getCurrentHour() {
        return hourAdapter.getNumber(hourView.getCurrentItem());
    }

    /**
     * The minute on the wheel when every minute can be picked; otherwise the position of the
     * current item on the minute wheel, whose text gives the minute.
     */
    public int getCurrentMinute() {
        return allTime ? getCurrentMinuteValue() : minuteView.getCurrentItem();
    }
}
