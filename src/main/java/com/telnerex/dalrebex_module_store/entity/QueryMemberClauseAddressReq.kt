/*
 * Request for member clause addresses, carrying update time and version.
 */
package com.telnerex.dalrebex_module_store.entity

class QueryMemberClauseAddressReq {
    var updateTime = "" // 更新时间
    var version = "" // 软件版本号
    var isExecute = 0 // 是否立即执行
}
