/*
 * Bundles five sub-requests and a token into one immutable value; every field is non-null, so
 * callers must build each request first.
 */
package com.telnerex.dalrebex_module_store.entity

data class PageDynamicInterfaceReq(
        val queryNotEvaluateContractIdReq:QueryNotEvaluateContractIdReq,//待评价订单
        val queryReturnFailContractIdReq:QueryReturnFailContractIdReq,//异常还车
        val searchCurrentStoreContractReq:SearchCurrentStoreContractReq,//可修改订单
        val getUserCenterDisplayInfoReq:GetUserCenterDisplayInfoReq,
        val queryUnprocessedIllegalCountReq:QueryUnprocessedIllegalCountReq,//违章订单
        val token: String
)
