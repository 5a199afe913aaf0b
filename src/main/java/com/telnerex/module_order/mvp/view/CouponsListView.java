package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CouponNewInfo;
import java.util.List;

/**
 * What the CouponsList screen offers its presenter.
 */
public interface CouponsListView extends BaseView {

    void refreshAdapter(List<CouponNewInfo> couponsAvailableInfos);
}
