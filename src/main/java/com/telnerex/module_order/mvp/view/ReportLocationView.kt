/*
 * View contract for reporting a car's location: a finish callback with the order, an uploaded
 * image string, and type data.
 */
package com.telnerex.module_order.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.entity.ReturnVehicleLocationBean

interface ReportLocationView:BaseView {
    fun finishFragment(orderInfo: OrderInfo?)
    fun uploadSuccess(image:String)
    fun setTypeData(bean: ReturnVehicleLocationBean)
}
