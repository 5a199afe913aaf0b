// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView): the picker's panel —
// the custom layout (setLayoutRes) or a default bar with cancel/confirm, above a row of wheels — shown at
// the bottom of the activity (or of setDecorView's view) over a dimmed backdrop, or in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** The panel: custom layout and wheels. */
    protected final LinearLayout contentContainer;
    /** The row the wheels go in. */
    protected final LinearLayout wheelsRow;
    private FrameLayout backdrop;
    private Dialog dialog;
    private boolean showing;
    private OnDismissListener onDismissListener;
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        wheelsRow = new LinearLayout(context);
        wheelsRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelsRow.setGravity(Gravity.CENTER);
        ViewGroup wheelsParent = contentContainer;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            // a custom layout may hold its own place for the wheels
            View slot = findByName(custom, options.pickerType == PickerOptions.TYPE_PICKER_TIME ? "timepicker" : "optionspicker");
            if (slot instanceof ViewGroup) wheelsParent = (ViewGroup) slot;
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            contentContainer.addView(defaultTopBar());
        }
        wheelsParent.addView(wheelsRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View findByName(View root, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private View defaultTopBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(12);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(context);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    protected int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /**
     * The wheels are the platform NumberPicker, which takes a text size and colour only from
     * Android 10 (API 29), so below that textSizeContent and textColorCenter have no effect;
     * textColorOut, dividerColor, itemsVisibleCount, lineSpacingMultiplier and isCenterLabel are
     * never applied in this stub, unlike the library, whose own wheel view draws with all of them.
     */
    protected NumberPicker newWheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            p.setTextColor(mPickerOptions.textColorCenter);
        }
        wheelsRow.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Gives a wheel the values min..max shown by the texts in labels (labels[i] for value min + i). */
    protected static void setWheel(NumberPicker p, int min, int max, String[] labels, int value) {
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(Math.max(min, max));
        if (labels != null) p.setDisplayedValues(labels);
        p.setValue(Math.max(min, Math.min(Math.max(min, max), value)));
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void show() {
        show(null, true);
    }

    public void show(boolean withAnim) {
        show(null, withAnim);
    }

    /**
     * withAnim is ignored in this stub: the panel appears at once and goes at once on dismiss,
     * unlike the library, which slides it in and out with an animation when asked.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        if (showing) return;
        detach(contentContainer);
        if (mPickerOptions.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentContainer);
            dialog.setCancelable(mPickerOptions.cancelable);
            dialog.setOnDismissListener(d -> onClosed());
            dialog.show();
            showing = true;
            return;
        }
        ViewGroup decor = mPickerOptions.decorView;
        if (decor == null) {
            Activity a = activityOf(context);
            if (a == null) return;
            decor = a.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x60000000);
        backdrop.setClickable(true);
        backdrop.setOnClickListener(view -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        backdrop.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        decor.addView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.dismiss();   // onClosed comes through the dialog's dismiss listener
            return;
        }
        if (backdrop != null) {
            detach(backdrop);
            backdrop.removeView(contentContainer);
            backdrop = null;
        }
        onClosed();
    }

    private void onClosed() {
        showing = false;
        dialog = null;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /** Sends the selection shown on the wheels to the select listener. */
    public abstract void returnData();
}
