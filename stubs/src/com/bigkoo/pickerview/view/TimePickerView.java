// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): wheels for year, month,
// day, hour, minute, second (those the type shows), kept inside the range; returnData() hands the date
// shown to the OnTimeSelectListener, each move goes to the OnTimeSelectChangeListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    /** The date the wheels show (the hidden fields keep the value of the date given). */
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        else start.set(1900, 0, 1, 0, 0, 0);
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        else end.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            if (!shown) continue;
            final NumberPicker p = newWheel();
            wheels[i] = p;
            final int field = FIELDS[i];
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                int v = field == Calendar.MONTH ? newVal - 1 : newVal;
                if (field == Calendar.MONTH || field == Calendar.YEAR) {
                    // keep the day inside the new month
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, v);
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(field, v);
                }
                refresh();
                if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
            });
        }
        setDate(options.date);
    }

    /** Shows this date on the wheels (now when null), kept inside the range. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        refresh();
    }

    private void refresh() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = current.getActualMinimum(field), max = current.getActualMaximum(field);
            if (atStart) min = Math.max(min, start.get(field));
            if (atEnd) max = Math.min(max, end.get(field));
            int value = Math.max(min, Math.min(max, current.get(field)));
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // keep the day inside the month
                int day = current.get(Calendar.DAY_OF_MONTH);
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(field, value);
                current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                current.set(field, value);
            }
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker p = wheels[i];
            if (p == null) continue;
            int shift = field == Calendar.MONTH ? 1 : 0;
            // The label follows every number on the wheel whatever isCenterLabel says, unlike the
            // library, which with isCenterLabel set draws it only once beside the centre item.
            String label = mPickerOptions.labels != null && i < mPickerOptions.labels.length && mPickerOptions.labels[i] != null
                    ? mPickerOptions.labels[i] : "";
            String[] texts = new String[max - min + 1];
            for (int k = 0; k < texts.length; k++) {
                int shown = min + k + shift;
                String num = field == Calendar.YEAR ? String.valueOf(shown) : (shown < 10 ? "0" + shown : String.valueOf(shown));
                texts[k] = num + label;
            }
            setWheel(p, min + shift, max + shift, texts, value + shift);
        }
    }

    public Date getDate() {
        return current.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
    }
}
