package com.telnerex.module_user.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Taps as a user does: on a word that is shown, through the control that wraps it, or on a control that has a size. */
final class ShownViews {
    private ShownViews() {
    }

    /** The shown label with this word (exact, else contained), walked up to the control that takes its tap. */
    static View control(View root, String word) {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        TextView label = null;
        for (View v : shown) if (label == null && v instanceof TextView && ((TextView) v).getText().toString().trim().equals(word)) label = (TextView) v;
        for (View v : shown) if (label == null && v instanceof TextView && ((TextView) v).getText().toString().contains(word)) label = (TextView) v;
        if (label == null) throw new AssertionError("nothing shows " + word);
        View v = label;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** Taps the control that wraps the shown word and hands it back. */
    static View tap(View root, String word) {
        return tap(control(root, word));
    }

    /** Taps a control that is shown and laid out with a size. */
    static View tap(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not shown to tap: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        v.performClick();
        return v;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
