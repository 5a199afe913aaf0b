/*
 * Builds its content in code: a confirm text above two equally wide wheels with the ids hour and
 * minute, which TimeWheel finds and fills from the config. Tapping confirm builds a moment from
 * the date of the lower bound (or of now when there is none) and the wheels' hour and minute. It
 * passes the milliseconds to the config's callback and dismisses the dialog.
 */
package com.telnerex.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renrirex.carsharing.R;
import com.telnerex.pickerview.config.PickerConfig;
import com.telnerex.pickerview.wheel.WheelView;

import java.util.Calendar;

/**
 * A dialog with an hour and a minute wheel and a confirm text; on confirm it hands the chosen
 * time of the lower bound's day to the config's callback.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Default settings, used unless newInstance supplies a config.
     */
    private PickerConfig config = new PickerConfig();

    public static TimePickerDialog newInstance(PickerConfig config) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.config = config;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView sure = new TextView(requireContext());
        sure.setText("确定");
        sure.setGravity(Gravity.END);
        sure.setPadding(32, 24, 32, 24);
        root.addView(sure);
        LinearLayout wheels = new LinearLayout(requireContext());
        WheelView hour = new WheelView(requireContext());
        // These ids are required, because TimeWheel looks the wheels up by R.id.hour and
        // R.id.minute.
        hour.setId(R.id.hour);
        WheelView minute = new WheelView(requireContext());
        minute.setId(R.id.minute);
        // Width 0 with weight 1 splits the row evenly between the two wheels.
        wheels.addView(hour, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minute, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        // Created only after both wheels are inside root, since TimeWheel finds them with
        // findViewById on root.
        final TimeWheel timeWheel = new TimeWheel(root, config);
        sure.setOnClickListener(v -> {
            // Starting from the lower bound keeps its date; only the time fields are overwritten
            // below.
            Calendar calendar = Calendar.getInstance();
            if (config.mMinCalendar != null) {
                calendar.setTimeInMillis(config.mMinCalendar.millseconds);
            }
            calendar.set(Calendar.HOUR_OF_DAY, timeWheel.getCurrentHour());
            // With half-hour steps getCurrentMinute is an item position, so the minute comes from
            // the item's two-digit text: position 1 of a wheel starting at 00 shows "30" plus the
            // unit, giving 30.
            calendar.set(Calendar.MINUTE, config.isAllTime ? timeWheel.getCurrentMinute()
                    : Integer.parseInt(minute.getViewAdapter().getItemValue(timeWheel.getCurrentMinute()).substring(0, 2)));
            // Zeroing seconds and milliseconds makes the result an exact minute.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (config.mCallBack != null) {
                config.mCallBack.invoke(this, calendar.getTimeInMillis());
            }
            dismiss();
        });
        dialog.setContentView(root);
        return dialog;
    }
}
