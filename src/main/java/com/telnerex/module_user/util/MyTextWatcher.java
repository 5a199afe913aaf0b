package com.telnerex.module_user.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose users only react to the text as it changes: onTextChanged is passed on to
 * onTextChange, the two other callbacks do nothing.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChange(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onTextChange(CharSequence s, int start, int before, int count);
}
