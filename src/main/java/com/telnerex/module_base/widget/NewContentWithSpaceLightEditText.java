/*
 * Groups its text as 3-4-4 after every edit by removing spaces and adding one before the 4th and
 * 8th characters. Writing the result back into the Editable re-enters the watcher, so a flag turns
 * that nested call into a no-op.
 */
package com.telnerex.module_base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框：按 3-4-4 自动插入空格（如 138 0013 8000），最多 11 位数字
 */
public class NewContentWithSpaceLightEditText extends AppCompatEditText {
    /**
     * Set only while the formatted text is being written back, so the nested afterTextChanged
     * returns at once.
     */
    private boolean formatting;

    public NewContentWithSpaceLightEditText(Context context) {
        this(context, null);
    }

    public NewContentWithSpaceLightEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewContentWithSpaceLightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The limit of 13 covers 11 digits and two separator spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Existing spaces are stripped so regrouping starts from the bare characters; only
                // spaces are removed.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Example: 1380013 becomes 138 0013, and 13800138000 becomes 138 0013 8000.
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                String formatted = sb.toString();
                // Writing back only when the grouping differs avoids an extra edit on text that is
                // already formatted.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }
}
