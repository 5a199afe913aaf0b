/*
 * Two callbacks for package selection: a list of daily package averages and refreshed daily
 * package info.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DailyPackageAverage;
import com.telnerex.module_base.entity.QueryDailyPackAgeInfo;

import java.util.List;

public interface SelectPackageView extends BaseView {
    /** 平均价格接口 */
    void showAverage(List<DailyPackageAverage> list);
    /**日租保险回调*/
    void refreData(QueryDailyPackAgeInfo queryDailyPackAgeInfo);
}
