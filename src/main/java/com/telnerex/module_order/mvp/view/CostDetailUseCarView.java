/*
 * Extends BaseView with three callbacks: initData delivers a CostDetailInfo, notifyItemAdapter
 * passes fee items with the chosen mode, and resetCheck carries no data.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeeItemList;
import java.util.List;

/**
 * What the CostDetailUseCar screen offers its presenter.
 */
public interface CostDetailUseCarView extends BaseView {

    void initData(CostDetailInfo data);

    void notifyItemAdapter(List<FeeItemList> feeItemList, int chooseMode);

    void resetCheck();
}
