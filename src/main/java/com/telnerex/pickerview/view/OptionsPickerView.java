/*
 * Inflates the builder's layout once, styles each wheel found in it and links them: a choice on
 * wheel1 refills wheel2 from options2Items[first], which in turn refills wheel3 from
 * options3Items[first][second]. A wheel that is absent from the layout is skipped and reports
 * position 0. show either adds a dimmed full-screen overlay with the picker at the bottom to the
 * activity's content view, or opens a Dialog when isDialog is set or no activity is found; dismiss
 * undoes whichever one was used.
 */
package com.telnerex.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrirex.carsharing.R;
import com.telnerex.pickerview.builder.OptionsPickerBuilder;
import com.telnerex.wheelview.view.WheelView;

import java.util.List;

/**
 * A picker of up to three linked wheels (ids options1, options2, options3 in the builder's
 * layout): the second wheel lists the entries of the first wheel's choice, the third those of the
 * first two. It shows at the bottom of the activity, or as a dialog; {@link #returnData()} hands
 * the chosen positions to the builder's listener.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final View contentView;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private FrameLayout overlay;
    private Dialog dialog;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        // Inflated without a parent, so show can later attach it to an overlay or to a dialog.
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        wheel1 = contentView.findViewById(R.id.options1);
        wheel2 = contentView.findViewById(R.id.options2);
        wheel3 = contentView.findViewById(R.id.options3);
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            if (wheel == null) {
                continue;
            }
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setTextColorOut(builder.textColorOut);
            wheel.setItemsVisibleCount(builder.itemsVisibleCount);
            wheel.setAlphaGradient(builder.alphaGradient);
            wheel.setTextSize(builder.textSizeContent);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            // The height is in dp and is converted with the screen density: 200 dp at density 2.0
            // gives 400 px. Wheels without layout params keep their own height.
            if (builder.useCustomHeight && builder.wheelViewHeight > 0) {
                ViewGroup.LayoutParams params = wheel.getLayoutParams();
                if (params != null) {
                    params.height = (int) (builder.wheelViewHeight
                            * builder.context.getResources().getDisplayMetrics().density);
                    wheel.setLayoutParams(params);
                }
            }
        }
        if (wheel1 != null) {
            // A new first choice refills the second wheel, and through it the third; with
            // restoreItem the second keeps its position, otherwise it returns to 0.
            wheel1.setOnItemSelectedListener(index -> {
                fillSecond(index, builder.restoreItem && wheel2 != null ? wheel2.getCurrentItem() : 0);
            });
        }
        if (wheel2 != null) {
            wheel2.setOnItemSelectedListener(index -> {
                // The first wheel's current position is the outer index into options3Items.
                int first = wheel1 == null ? 0 : wheel1.getCurrentItem();
                fillThird(first, index, builder.restoreItem && wheel3 != null ? wheel3.getCurrentItem() : 0);
            });
        }
        // Runs after the wheels are styled and linked, so changes made by the caller's setup take
        // precedence.
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
    }

    /** The items of the three wheels; entries that are IPickerViewData show their picker text. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (wheel1 != null) {
            wheel1.setItems(options1Items);
            wheel1.setCurrentItem(bounded(builder.option1, options1Items));
        }
        // fillSecond also fills the third wheel, at its current or first position.
        fillSecond(wheel1 == null ? 0 : wheel1.getCurrentItem(), builder.option2);
        // Filled again so that option3, not the position fillSecond chose, is the one selected.
        if (wheel3 != null && options3Items != null) {
            fillThird(wheel1 == null ? 0 : wheel1.getCurrentItem(), wheel2 == null ? 0 : wheel2.getCurrentItem(),
                    builder.option3);
        }
    }

    /**
     * Clamps an index into a list: with 3 items, 5 gives 2 and -1 gives 0; a null or empty list
     * gives 0.
     */
    private static int bounded(int index, List<?> items) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private void fillSecond(int first, int select) {
        // When there is no entry for first, the second and third wheels keep their old items.
        if (wheel2 == null || options2Items == null || first >= options2Items.size()) {
            return;
        }
        List<?> items = options2Items.get(first);
        wheel2.setItems(items);
        wheel2.setCurrentItem(bounded(select, items));
        // The third wheel's list depends on the new second position, so it is always refilled as
        // well.
        fillThird(first, wheel2.getCurrentItem(), builder.restoreItem && wheel3 != null ? wheel3.getCurrentItem() : 0);
    }

    private void fillThird(int first, int second, int select) {
        if (wheel3 == null || options3Items == null || first >= options3Items.size()) {
            return;
        }
        List<? extends List<?>> byFirst = options3Items.get(first);
        // Both indexes are checked because the nested lists may be shorter than the outer ones.
        if (byFirst == null || second >= byFirst.size()) {
            return;
        }
        List<?> items = byFirst.get(second);
        wheel3.setItems(items);
        wheel3.setCurrentItem(bounded(select, items));
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears; a context
     * that wraps no activity yields null, and show then uses a dialog.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show() {
        // A second call while the picker is visible is ignored, so the overlay is never added
        // twice.
        if (isShowing()) {
            return;
        }
        // A view can have only one parent, and after dialog mode the content is still inside the
        // old dialog, so it is detached first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        Activity activity = activityOf(builder.context);
        if (builder.isDialog || activity == null) {
            dialog = new Dialog(builder.context);
            dialog.setCancelable(builder.outSideCancelable);
            dialog.setContentView(contentView);
            dialog.show();
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(builder.context);
        // Translucent black behind the picker; because the overlay is clickable, taps on it never
        // reach the screen below.
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        if (builder.outSideCancelable) {
            overlay.setOnClickListener(v -> dismiss());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Clickable so taps on the picker itself are consumed and do not reach the overlay's
        // dismiss listener.
        contentView.setClickable(true);
        overlay.addView(contentView, params);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return (overlay != null && overlay.getParent() != null) || (dialog != null && dialog.isShowing());
    }

    /** Hands the chosen positions to the listener. */
    public void returnData() {
        // Reads the wheels at the moment of the call.
        if (builder.optionsSelectListener != null) {
            builder.optionsSelectListener.onOptionsSelect(
                    wheel1 == null ? 0 : wheel1.getCurrentItem(),
                    wheel2 == null ? 0 : wheel2.getCurrentItem(),
                    wheel3 == null ? 0 : wheel3.getCurrentItem(),
                    contentView);
        }
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            // The content leaves the overlay first so the next show can place it in a new overlay.
            overlay.removeView(contentView);
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // Cleared in both modes, so isShowing is false afterwards.
        overlay = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
