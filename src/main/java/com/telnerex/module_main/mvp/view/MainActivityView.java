/*
 * Marker interface that adds nothing to the callbacks inherited from BaseView.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface MainActivityView extends BaseView {
}
