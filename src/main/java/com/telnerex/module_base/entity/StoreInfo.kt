package com.telnerex.module_base.entity

/*
 * @describe 门店实体类
 */
data class StoreInfo(
    /**
     *  门店ID
     */
    var storeId: Long,
    /**
     *  门店名称
     */
    var storeName: String?,
    /**
     *  门店标记：标准店、加盟店
     */
    var storeCode: String?,
    /**
     *  门店营业开始时间 格式 hh:mm:ss
     */
    var businessStartTime: String?,
    /**
     *  门店营业结束时间 格式 hh:mm:ss
     */
    var businessEndTime: String,
    /**
     *  门店导航地址
     */
    var navigationAddress: String?,
    /**
     *  门店百度经度
     */
    var baiduLongitude: String?,
    /**
     *  门店百度纬度
     */
    var baiduLatitude: String?,
    /**
     *  门店标签
     */
    var storeLabel: List<String>?,
    /**
     * 门店休息时间信息
     */
    var restTime: List<RestTime>?,
    /*
     *最短不可租赁天数 默认 1天
     */
    var minRentDay: String = "1"
)
