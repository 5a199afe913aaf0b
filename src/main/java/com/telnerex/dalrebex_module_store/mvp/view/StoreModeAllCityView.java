/*
 * Callback interface extending BaseView, through which a presenter hands the view one
 * StoreCityInfo result and, separately, a list of CityInfoBean entries.
 */
package com.telnerex.dalrebex_module_store.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CityInfoBean;
import com.telnerex.module_base.entity.StoreCityInfo;

import java.util.List;

public interface StoreModeAllCityView extends BaseView {

    void showStoreModeAllCity(StoreCityInfo info);

    void recentlyVisitedCity(List<CityInfoBean> listCity);
}
