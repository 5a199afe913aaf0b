/*
 * One callback passing a boolean that switches the risk display on or off.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface BookTipView extends BaseView {
    void showDisplayRisk(boolean isDisplay);
}
