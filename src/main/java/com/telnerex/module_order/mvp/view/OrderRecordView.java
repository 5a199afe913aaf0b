package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.OrderHistoryInfo;
import java.util.List;

/**
 * What the OrderRecord screen offers its presenter.
 */
public interface OrderRecordView extends BaseView {

    void setOrderHistory(List<OrderHistoryInfo> list);
}
