package com.telnerex.pickerview.listener;

import android.view.View;

/**
 * Receives the positions chosen on the three wheels of an options picker and the view tapped.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
