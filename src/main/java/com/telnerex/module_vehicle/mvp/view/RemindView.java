package com.telnerex.module_vehicle.mvp.view;

import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.VehicleRemind;

/**
 * What the Remind screen offers its presenter.
 */
public interface RemindView extends BaseView {

    void cancleRemind(RemindBean bean);

    void getRemind(VehicleRemind remind);
}
