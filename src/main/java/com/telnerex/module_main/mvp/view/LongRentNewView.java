/*
 * Declares one callback, beyond BaseView's, that hands the implementing screen a list of
 * LongRentVehicleModel entries.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.LongRentVehicleModel;

import java.util.List;

public interface LongRentNewView extends BaseView {

    /**
     * 获取长租车型名称成功后返回数据
     */
    void showVehicleModel(List<LongRentVehicleModel> datas);
}
