/*
 * Builds its whole view tree in code. The three wheels cascade: setting or turning the province
 * wheel refills the city wheel, and each refill of the city wheel refills the district wheel.
 * Cities are looked up by the shown province name and districts by the shown city name. The popup
 * fills the whole window, with a dim backdrop and the panel anchored at the bottom. Confirming
 * reads the three shown names and posts them only when the province name is not empty.
 */
package com.renrirex.carsharing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.isv.app.domain.SelectArea;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Area picker over the bottom of the screen: province, city and (type other than 1) district
 * wheels filled from the names the screen read (BaseActivity.initProvinceDatas). "确定" posts the
 * choice as a {@link SelectArea} event; "取消" or a tap outside closes it.
 */
public class SelectAreaPopWindow extends PopupWindow {

    /**
     * Shown whenever a list is null or empty, so each wheel always has one entry. It reads back as
     * "", so with no provinces confirming posts nothing.
     */
    private static final String[] NONE = {""};

    private final String[] provinces;
    private final Map<String, String[]> citiesMap;
    private final Map<String, String[]> districtsMap;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;

    /**
     * @param type 1: province and city only; otherwise province, city and district
     */
    public SelectAreaPopWindow(Activity activity, Context context, String[] provinces,
                               Map<String, String[]> citiesMap, Map<String, String[]> districtsMap, int type) {
        super(context);
        this.provinces = provinces == null || provinces.length == 0 ? NONE : provinces;
        this.citiesMap = citiesMap;
        this.districtsMap = districtsMap;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        // A semi-transparent backdrop; with the popup at full height (set below), the bottom
        // gravity keeps the panel at the foot of the screen.
        root.setBackgroundColor(0x66000000);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消");
        TextView sure = button(context, "确定");
        View gap = new View(context);
        bar.addView(cancel);
        // The weighted gap takes the spare width, pushing "确定" to the right edge and "取消" to the
        // left.
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(sure);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = picker(context, wheels);
        cityPicker = picker(context, wheels);
        districtPicker = picker(context, wheels);
        // With type 1 the district wheel is still filled but hidden, and confirming then sends ""
        // as the district.
        if (type == 1) {
            districtPicker.setVisibility(View.GONE);
        }
        panel.addView(wheels);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Order matters here: the provinces must be in place before updateCities reads the first
        // one to fill the cities, which in turn fills the districts.
        setValues(provincePicker, this.provinces);
        updateCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDistricts();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String province = selected(provincePicker);
                String city = selected(cityPicker);
                // Reads the district only while its wheel is visible, so type 1 always yields "".
                String district = districtPicker.getVisibility() == View.VISIBLE ? selected(districtPicker) : "";
                dismiss();
                if (province.length() > 0) {
                    EventBus.getDefault().post(new SelectArea(province, city, district));
                }
            }
        });
        // A tap on the backdrop closes the popup. The panel is made clickable further down so that
        // taps on the panel are consumed there and do not close it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.setClickable(true);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        return tv;
    }

    private static NumberPicker picker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so values are chosen by scrolling and not
        // by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // Clears the old names before the range changes, so a wheel can switch between lists of
        // different lengths, for example from 3 cities to 10.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The values are never empty here: callers pass the provinces (already replaced when
        // empty) or pass through orNone. For example, 5 names give the range 0..4.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Each refill goes back to the first entry, so turning the province wheel resets the city
        // and district wheels to their tops.
        picker.setValue(0);
    }

    private static String selected(NumberPicker picker) {
        String[] values = picker.getDisplayedValues();
        // Before any values are set the array is null, and "" is returned.
        return values == null ? "" : values[picker.getValue()];
    }

    private static String[] orNone(String[] values) {
        return values == null || values.length == 0 ? NONE : values;
    }

    private void updateCities() {
        // Looks cities up by the province name as shown. A null map, or a name with no entry,
        // leaves the single empty entry, and the district lookup that follows uses "" as its key.
        String[] cities = citiesMap == null ? null : citiesMap.get(selected(provincePicker));
        setValues(cityPicker, orNone(cities));
        updateDistricts();
    }

    private void updateDistricts() {
        String[] districts = districtsMap == null ? null : districtsMap.get(selected(cityPicker));
        setValues(districtPicker, orNone(districts));
    }
}
