package com.telnerex.module_base.entity

/**
 * Every field is nullable, and coordinates are sent as strings rather than numbers.
 */
data class SendRemoteVehicleDoorCommandReq(//1：打开 2：关闭
    var commandType: Int?,
    var vin: String?,
    var contractId: String?,
    var lon: String?,
    var lat: String?,
    //定位信息状态：
    //0：获取成功
    //-1：请求定位失败
    //440：获取次数超上限
    //110：获取失败，请重新操作
    //111：获取失败，系统内部异常
    //115：获取失败，权限不足
    //3： 目前仅在小程序端存在
    var positionFlag: Int?
)
