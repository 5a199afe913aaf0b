/*
 * Declares a single callback, beyond BaseView's, that hands the screen a LatesUseShop value.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.LatesUseShop;

public interface HomePoiView extends BaseView {
    void getLastUseShop(LatesUseShop latesUseShop);
}
