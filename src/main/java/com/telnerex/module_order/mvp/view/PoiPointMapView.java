package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

/**
 * What the PoiPointMap screen offers its presenter.
 */
public interface PoiPointMapView extends BaseView {
}
