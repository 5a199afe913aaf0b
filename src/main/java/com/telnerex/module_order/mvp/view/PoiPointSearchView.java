package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * What the PoiPointSearch screen offers its presenter.
 */
public interface PoiPointSearchView extends BaseView {
}
