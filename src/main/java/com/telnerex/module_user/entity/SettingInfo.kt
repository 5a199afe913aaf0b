package com.telnerex.module_user.entity

/**
 * Both type and desc must be supplied; neither has a default.
 */
data class SettingInfo(
        //系统设置 类型
        var type : Int,
        //系统设置 描述
        var desc: String
)
