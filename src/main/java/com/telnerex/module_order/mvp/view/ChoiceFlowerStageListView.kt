/*
 * View contract that receives a possibly null list of HuaBeiInfo staging fees.
 */
package com.telnerex.module_order.mvp.view

import com.telnerex.module_base.base.BaseView
import com.telnerex.module_base.entity.HuaBeiInfo

interface ChoiceFlowerStageListView : BaseView {
    fun setHuaBeiStagingFee(data: List<HuaBeiInfo>?)

}
