/*
 * Declares the callbacks a screen implements to receive available goods-model lists in either of
 * two response shapes, pickup info paired with an int position, and a request to open the store
 * calendar.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes;
import com.telnerex.module_base.entity.AvailableGoodsModelListRes;
import com.telnerex.module_base.entity.SendPickUpInfo;

public interface AppointCarListStoreView extends BaseView {

    void setAvailableGoodsModelList(AvailableGoodsModelListNewRes availableGoodsModelListNewRes);

    /**
     * Overload of the method above, chosen at compile time by the argument's declared type, so
     * passing a bare null literal will not compile.
     */
    void setAvailableGoodsModelList(AvailableGoodsModelListRes availableGoodsModelListRes);

    void setSendPickUpInfo(SendPickUpInfo sendPickUpInfo, int position);

    void jumpCalendarStoreFragment();

}
