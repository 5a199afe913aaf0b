/*
 * Contract for a pull header: getView supplies its view, and the other callbacks receive a view to
 * update through the start, drag, release and refresh stages.
 */
package com.telnerex.module_base.widget.recycleviewloadmore.view;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {

    public View getView(ViewGroup parent);

    public void onStart(int state, View view);

    public void onDragging(float distance, float percent, View view);

    public void onReadyToRelease(View view);

    public void onRefreshing(View view);

}
