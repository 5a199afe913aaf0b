/*
 * Marker interface that adds no callbacks to those inherited from BaseView.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface AppointPayView extends BaseView {

}
