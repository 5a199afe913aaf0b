package com.telnerex.dalrebex_module_store.entity

class QueryBrandModelActivityListReq {
    var activityCitys = ""//活动城市,多个以逗号分割
    var effectiveCityFlag = 1//是否按照门店所处城市筛选有效活动标识:0否 1是(默认)
    var activityStatuses = "3"//活动状态,多个以逗号分割
    var pageNum = 1 // 当前页码
    /**
     * 9999 per page effectively fetches every matching activity in one page.
     */
    var pageSize = 9999 // 每页条数
    var isExecute = 0 // 是否立即执行
}
