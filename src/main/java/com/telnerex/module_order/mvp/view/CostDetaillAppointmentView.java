/*
 * Extends BaseView with four setters: the chosen mode as an int, a BestAmount, a list of
 * FeePackage and the service amount taken from a CostDetailInfo.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.BestAmount;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import java.util.List;

/**
 * What the CostDetaillAppointment screen offers its presenter.
 */
public interface CostDetaillAppointmentView extends BaseView {

    void isChooseMode(int chooseMode);

    void setBestAmountView(BestAmount bestAmount);

    void setFeePackageData(List<FeePackage> feePackageList);

    void setServiceAmount(CostDetailInfo costDetailInfo);
}
