// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): up to three linked
// wheels of options (each item shown by its toString()); returnData() hands the chosen positions to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        if (wheel1 == null) {
            wheel1 = newWheel();
            wheel1.setOnValueChangedListener((p, o, n) -> fillLower(mPickerOptions.restoreItem));
        }
        if (options2 != null && wheel2 == null) {
            wheel2 = newWheel();
            wheel2.setOnValueChangedListener((p, o, n) -> fillThird(mPickerOptions.restoreItem));
        }
        if (options3 != null && wheel3 == null) wheel3 = newWheel();
        fill(wheel1, options1, 0);
        fillLower(true);
    }

    private void fillLower(boolean restore) {
        if (wheel2 == null) return;
        fill(wheel2, pick(options2, wheel1.getValue()), restore ? 0 : wheel2.getValue());
        fillThird(restore);
    }

    private void fillThird(boolean restore) {
        if (wheel3 == null) return;
        List<List<T>> second = pick(options3, wheel1.getValue());
        fill(wheel3, pick(second, wheel2.getValue()), restore ? 0 : wheel3.getValue());
    }

    private static <E> E pick(List<E> list, int i) {
        return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        if (n == 0) texts[0] = "";
        // Each item shows as String.valueOf in this stub, unlike the library, whose wheel shows
        // getPickerViewText() for items that implement its IPickerViewData.
        for (int i = 0; i < n; i++) texts[i] = String.valueOf(items.get(i));
        setWheel(wheel, 0, texts.length - 1, texts, selected);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener == null || wheel1 == null) return;
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                wheel2 != null ? wheel2.getValue() : 0, wheel3 != null ? wheel3.getValue() : 0, clickView);
    }
}
