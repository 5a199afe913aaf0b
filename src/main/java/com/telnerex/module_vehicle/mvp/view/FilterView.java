/*
 * Marker contract for a filter screen; it adds nothing to BaseView.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface FilterView extends BaseView {


}
