package com.telnerex.pickerview.listener;

import com.telnerex.pickerview.TimePickerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Receives the moment chosen in a time picker, in milliseconds. It is also a Kotlin function of
 * (dialog, milliseconds), so a config's callback can be given either way.
 */
public interface OnDateSetListener extends Function2<TimePickerDialog, Long, Unit> {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    @Override
    default Unit invoke(TimePickerDialog timePickerView, Long millseconds) {
        onDateSet(timePickerView, millseconds == null ? 0L : millseconds);
        return Unit.INSTANCE;
    }
}
