/*
 * Holds every option of an OptionsPickerView in public fields, and each setter stores a value and
 * returns the builder for chaining. The view keeps a reference to the builder: it reads the
 * styling and starting positions when it is built and when setPicker runs, restoreItem each time a
 * wheel changes, and isDialog and outSideCancelable in show. Colours are ARGB ints.
 */
package com.telnerex.pickerview.builder;

import android.content.Context;

import com.telnerex.pickerview.listener.CustomListener;
import com.telnerex.pickerview.listener.OnOptionsSelectListener;
import com.telnerex.pickerview.view.OptionsPickerView;

/**
 * Collects the settings of an {@link OptionsPickerView}.
 */
public class OptionsPickerBuilder {

    public final Context context;
    /**
     * May be null; returnData then does nothing.
     */
    public final OnOptionsSelectListener optionsSelectListener;
    /**
     * Must name a layout before build, because the view inflates it in its constructor.
     */
    public int layoutRes;
    public CustomListener customListener;
    /**
     * Forces a Dialog even when an activity is available for the bottom overlay.
     */
    public boolean isDialog;
    /**
     * In dialog mode this sets the dialog's cancelable flag; in overlay mode it lets a tap on the
     * dimmed area dismiss the picker.
     */
    public boolean outSideCancelable = true;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    /**
     * Starting positions, clamped by the view to each list: option1 9 with 4 items selects
     * position 3.
     */
    public int option1;
    public int option2;
    public int option3;
    /**
     * Passed to each wheel as its number of visible items.
     */
    public int itemsVisibleCount = 7;
    public boolean alphaGradient;
    public boolean centerLabel = true;
    /**
     * When true, changing an outer wheel keeps the inner wheels at their current positions
     * (clamped) instead of returning them to the first item.
     */
    public boolean restoreItem;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    /** Height of the wheels in dp, when useCustomHeight. */
    public float wheelViewHeight;
    /**
     * Without this flag wheelViewHeight is ignored, as it is when the height is 0 or less.
     */
    public boolean useCustomHeight;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    /** The picker's own layout, holding wheels with ids options1, options2 and options3. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int count) {
        this.itemsVisibleCount = count;
        return this;
    }

    public OptionsPickerBuilder isAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        this.textSizeContent = textSizeSp;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setWheelViewHeightAndIsUseCustomHeight(float heightDp, boolean useCustomHeight) {
        this.wheelViewHeight = heightDp;
        this.useCustomHeight = useCustomHeight;
        return this;
    }

    /**
     * Inflates and styles the wheels immediately; the items arrive later through setPicker.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
