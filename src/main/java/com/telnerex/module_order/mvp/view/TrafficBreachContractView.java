/*
 * Callbacks that either hand a risk order result and its order info to the view together, or send
 * the view back to the home page.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.RiskOrderResult;

public interface TrafficBreachContractView extends BaseView {
    void toMainFragment();//回到首页

    void setData(RiskOrderResult result, RiskOrderInfo riskOrderInfo);
}
