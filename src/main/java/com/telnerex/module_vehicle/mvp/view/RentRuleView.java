/*
 * Rental-rules screen contract receiving billing-rule amounts and a full city list; setAllCity
 * matches RentSubmitView's signature.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CityInfo;
import com.telnerex.module_base.entity.RuleAmountInfo;

import java.util.List;

public interface RentRuleView extends BaseView {

    void setRuleAmountInfo(List<RuleAmountInfo> ruleAmountInfoList); //计费规则

    void setAllCity(List<CityInfo> list);
}
