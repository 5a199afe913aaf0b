package com.telnerex.module_base.utils;

import android.widget.TextView;

/**
 * Fake-bold text (keeps the font, thickens the strokes).
 */
public class TextBoldUtil {

    public static void setTextBold(TextView textView, boolean bold) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }
}
