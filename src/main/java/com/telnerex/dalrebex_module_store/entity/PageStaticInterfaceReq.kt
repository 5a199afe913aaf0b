/*
 * Groups the request objects for the home page's static content into one value, one sub-request
 * per query.
 */
package com.telnerex.dalrebex_module_store.entity

/**
 * All nine fields are non-null, so every sub-request must be built before this can be constructed;
 * unlike PageDynamicInterfaceRes it is not Serializable.
 */
data class PageStaticInterfaceReq(
    //欢迎页
    val welcomePageReq: QueryWelcomePageReq,
    //查询会员条款与协议
    val memberClauseAddressReq: QueryMemberClauseAddressReq,
    //公告信息-根据城市获取
    val announcementByCityReq: GetAnnouncementByCityReq,
    //查询门店模式广告列表
    val bannerConfigReq: QueryBannerConfigReq,
    //获取附近门店
    val getNearestStoreReq: GetNearestStoreReq,
    //查询门店模式有车城市列表
    val getStoreModeAllCityReq: GetStoreModeAllCityReq,
    //查询有活动城市列表
    val getPrimeActByCityReq: GetPrimeActByCityReq,
    //查询活动车型车辆数量
    val qeryBrandModelActivityListReq: QueryBrandModelActivityListReq,
    //查询快捷导航栏配置
    val getQuickLinksConfigReq: GetQuickLinksConfigReq,
)
