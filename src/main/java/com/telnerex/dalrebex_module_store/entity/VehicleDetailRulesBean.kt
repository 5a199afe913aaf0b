package com.telnerex.dalrebex_module_store.entity

/**
 * 车辆详情规则说明实体
 * //titleRightDrawable 标题后面是否有图标
 */
data class VehicleDetailRulesBean (var title:String,var titleRightDrawable:Boolean,var desc1:String,var desc2:String) {
    /** Text shown at the right of the title (the use-car rules list sets it). */
    var rightTitle: String? = null
}
