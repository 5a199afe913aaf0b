package com.telnerex.module_base.entity.vehicleUser

/**
 * Unlike the other entities this is not Serializable. Every field may be null.
 */
data class CarUserUpdateOrSaveRes(
        val dataId:Long?,// 数据id
        val validateError:Int?,// 验证错误：0：无错误，1:姓名验证不通过 2：手机号验证不通过 3：证件验证不通过
        val validateErrorCodeList: List<Int>?//错误码列表
)
