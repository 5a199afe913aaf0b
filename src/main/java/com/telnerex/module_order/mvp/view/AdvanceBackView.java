package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.AdvanceBackInfo;

/**
 * What the AdvanceBack screen offers its presenter.
 */
public interface AdvanceBackView extends BaseView {

    void setAccountInfo(AdvanceBackInfo info);

    void submitSuccess();
}
