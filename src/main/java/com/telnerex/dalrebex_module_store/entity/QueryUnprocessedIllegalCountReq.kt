/*
 * Request for the unprocessed illegal count; isExecute defaults to 2, not 0.
 */
package com.telnerex.dalrebex_module_store.entity

class QueryUnprocessedIllegalCountReq {
    var isExecute = 2 // 是否立即执行
}
