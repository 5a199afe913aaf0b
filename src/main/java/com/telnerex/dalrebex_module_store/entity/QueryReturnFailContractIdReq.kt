/*
 * Request for return-failed contract IDs, carrying only the execution flag.
 */
package com.telnerex.dalrebex_module_store.entity

class QueryReturnFailContractIdReq {
    var isExecute = 0 // 是否立即执行
}
