/*
 * Extends BaseView with three callbacks: one reports a finished payment and two deliver an
 * AdvanceInfo and a PickedUpOrderCount result.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.PickedUpOrderCount;

/**
 * What the Advance screen offers its presenter.
 */
public interface AdvanceView extends BaseView {

    void paySuccess();

    void pickedUpOrderCount(PickedUpOrderCount result);

    void setValue(AdvanceInfo advanceInfos);
}
