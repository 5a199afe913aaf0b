/*
 * Request for banner configuration, filtered by city and display platform.
 */
package com.telnerex.dalrebex_module_store.entity

class QueryBannerConfigReq {
    var cityName = "" // 城市中文
    var displayPlatform = 0 // 投放平台
    var isExecute = 0 // 是否立即执行
}
