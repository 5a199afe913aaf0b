/*
 * Callbacks reporting whether a city is supported and asking the view to pick a city.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface StoreAndOutletOrderView extends BaseView {
    void isSupportCity(boolean b);

    void getCityOfOrigin();//选择取车城市
}
