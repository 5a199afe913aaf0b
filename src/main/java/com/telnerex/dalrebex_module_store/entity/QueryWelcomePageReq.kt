package com.telnerex.dalrebex_module_store.entity

class QueryWelcomePageReq {
    var isExecute = 0 // 是否立即执行
    /**
     * Fixed to "Android"; the listed alternative platform value is IOS.
     */
    var appType = "Android" // Android IOS
    var openNum = 0 // 打开次数
    var city = "" // 中文城市名字
}
