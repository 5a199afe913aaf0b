package com.telnerex.pickerview.adapters;

import java.util.Locale;

/**
 * Numbers from a minimum to a maximum in fixed steps, each shown with two digits and a unit
 * label, e.g. "08点" or "30分".
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final int step;
    private final String unit;

    public NumericWheelAdapter(int minValue, int maxValue, int step, String unit) {
        this.minValue = minValue;
        this.maxValue = Math.max(minValue, maxValue);
        this.step = Math.max(1, step);
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue) / step + 1;
    }

    /** The number at an index, or -1 outside the items. */
    public int getNumber(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return -1;
        }
        return minValue + index * step;
    }

    /** The index of the item nearest to a number. */
    public int indexOf(int number) {
        if (number <= minValue) {
            return 0;
        }
        int index = (number - minValue + step - 1) / step;
        return Math.min(index, getItemsCount() - 1);
    }

    @Override
    public String getItemValue(int index) {
        int number = getNumber(index);
        if (number < 0) {
            return null;
        }
        return String.format(Locale.US, "%02d", number) + unit;
    }
}
