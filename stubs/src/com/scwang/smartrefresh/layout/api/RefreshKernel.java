// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.api.RefreshKernel): what a header or
// footer may ask of the layout that holds it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Moves the layout to a state; None springs the layout back and ends a refresh or load. */
    RefreshKernel setState(RefreshState state);
}
