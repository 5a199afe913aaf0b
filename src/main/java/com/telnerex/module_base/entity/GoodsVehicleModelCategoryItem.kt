package com.telnerex.module_base.entity

/**
 * 车型分类车型列表参数
 */
data class GoodsVehicleModelCategoryItem(val goodsModelId: Long, //车型id
                                    val goodsModelName: String?, //车型名称
                                    val approvedSeats: Int, //座位数
                                    val doorsNum: Int, //车门数
                                    val mileage: Int,//百公里油耗
                                    val oilType: Int, //油箱类型
                                    val grade: Int,  //车型等级（1-经济，2-舒适，3-豪华）
                                    val iosPicUrl: String?, //ios图片
                                    val androidPicUrl: String?, //android图片
                                    val vehicleModelType: Int,//是否是主打车型（1表示是，0表示不是）
                                    val vehicleModelZhiMaIntegral: Int,//购买车型获得芝麻信用
                                    val vehicleHelpUrl: String?,//用车帮助H5地址
                                    val isCrvalier: Int,//是否是华人专属车型（1表示是，0表示不是）
                                    val vehicleTag: List<String>?,
                                    val vehicleCapacity: String?, //续航里程，电动车型有效
                                    val dailyAverageFee: String?,//日均价
                                    val delayAvailableTime: String?,//续租可延长的时间
                                    val showVehicleDetail: Int, //传1展示车型详情，传0无展示
                                    val categoryItemCapacity: MutableList<GoodsVehicleModelCategoryItemCapacity>?,//电池续航能力
                                    var isAvailable: Int,//车型是否可用：1可用，0不可用
                                    val isDuplicate: Int,//是否重复选择车型 1是 0 否
                                    val vehicleBodyStyle: String?, //车身样式
    /**
     * 车型电池续航能力 所需字段
     */
                                    val electricMileageMin: String?,//电动续航公里数起
                                    val electricMileageMax: String?,//电动续航公里数止
                                    val vehicleCapacityMin: String?,//电池容量起
                                    val vehicleCapacityMax: String?,//电池容量止
                                    val batteryChargeDurationMin: String?,//充电时间起
                                    val batteryChargeDurationMax: String?,//充电时间止
                                    val brandType: Int = 0, // 0 自营 1 联营 2品牌专区 默认 0
                                    var expand: Boolean = false, //历史订单车型展开
                                    var isRecommendVehicle: Int = 0,//是否推荐车辆
                                    var isNonStockVehicle: Int = 0, //是否非总部车辆 0 否 1是
                                    var topPriority: Int = 0,   //是否置顶优先展示 0 否 1是
                                    var priceMark: String?,
                                    var storeCommentScore: String?,
                                    var storeCommentCount: Int,
                                    var pickUpType: Int,
                                    var pickUpTypeName: String?,
                                    var returnType: Int,
                                    var returnTypeName: String?,
                                    var pickUpStoreCode: String?,
                                    var returnStoreCode: String?,
                                    var vehicleCode: String?,
                                    var companyId: String?,
                                    var engineAspirateDesc: String?
)
