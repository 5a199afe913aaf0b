package com.telnerex.dalrebex_module_store.entity

/**
 * @description: 网点详情 公告
 */
data class StoreAnnouncementInfo(
        var isDismiss: Boolean, // 公告是否关闭
        var leftIcon: Int,// 公告左边icon
        var msg: String,//公告文字
        var rightIconVisiable: Boolean,//右边箭头是否显示
        var contractId: String?,//订单contractId
        var msgType: Int? = 3,//公告类型，默认 3
        var clickType: Int? = 0//点击类型，默认 0
)
