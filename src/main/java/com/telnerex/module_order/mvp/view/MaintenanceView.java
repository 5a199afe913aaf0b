/*
 * Extends BaseView with one setter that receives the risk order result and info together, and one
 * navigation callback.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;

/**
 * What the Maintenance screen offers its presenter.
 */
public interface MaintenanceView extends BaseView {

    void setData(RiskOrderResult riskOrderResult, RiskOrderInfo riskOrderInfo);

    void toMainFragment();
}
