package com.telnerex.pickerview.listener;

import android.view.View;

/**
 * Sets up a picker's own layout once it is inflated.
 */
public interface CustomListener {

    void customLayout(View v);
}
